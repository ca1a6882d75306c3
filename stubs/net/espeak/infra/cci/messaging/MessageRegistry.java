/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.infra.cci.messaging;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * The factories that turn a received service reference into a stub, by the
 * service's interface name. An interface's factories are registered by the
 * class named after it, INTERFACE + "MessageRegistry", through its
 * initialize(): the first look-up for the interface runs it.
 */
public class MessageRegistry {
    public interface MessagableFactory {
        Object receiveObject(MessageInputStream stream) throws IOException;
    }

    private static final Hashtable factories = new Hashtable();

    public static void register(String interfaceName, MessagableFactory factory) {
        factories.put(interfaceName, factory);
    }

    public static MessagableFactory lookup(String interfaceName) {
        if (!factories.containsKey(interfaceName)) {
            try {
                Constructor c = Class.forName(interfaceName + "MessageRegistry").getDeclaredConstructor();
                c.setAccessible(true);
                Object registry = c.newInstance();
                Method initialize = registry.getClass().getDeclaredMethod("initialize");
                initialize.setAccessible(true);
                initialize.invoke(registry);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return (MessagableFactory) factories.get(interfaceName);
    }
}
