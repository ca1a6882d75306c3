/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import net.espeak.infra.cci.exception.ESInvocationException;
import net.espeak.infra.cci.exception.ESLibException;
import net.espeak.infra.cci.exception.ESServiceException;
import net.espeak.infra.cci.exception.NameCollisionException;

/** A service of this JVM, registered under its name with its implementation. */
public class ESServiceElement {
    /** the core: registered services by name */
    static final Hashtable registered = new Hashtable();

    final String name;
    Object implementation;
    boolean advertised;
    boolean started;
    final LinkedBlockingQueue inbox = new LinkedBlockingQueue();

    public ESServiceElement(ESConnection connection, String name) {
        this.name = name;
    }

    public void setImplementation(Object implementation) {
        this.implementation = implementation;
    }

    public void register() throws ESLibException, NameCollisionException, ESInvocationException {
        if (implementation == null) {
            throw new ESLibException("no implementation for " + name);
        }
        synchronized (registered) {
            if (registered.containsKey(name)) {
                throw new NameCollisionException(name + " is registered already");
            }
            registered.put(name, this);
        }
    }

    public void advertise() throws ESServiceException, ESInvocationException {
        checkRegistered();
        advertised = true;
    }

    public void start() throws ESInvocationException, ESLibException {
        checkRegistered();
        started = true;
    }

    public void unadvertise() throws ESServiceException, ESInvocationException {
        advertised = false;
    }

    public void stop() throws ESInvocationException, ESLibException {
        started = false;
    }

    public void unregister() throws ESInvocationException, ESLibException, ESServiceException {
        registered.remove(name, this);
    }

    private void checkRegistered() throws ESInvocationException {
        if (registered.get(name) != this) {
            throw new ESInvocationException(name + " is not registered");
        }
    }
}
