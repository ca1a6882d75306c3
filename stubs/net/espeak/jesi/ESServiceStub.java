/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import net.espeak.infra.cci.exception.ESException;
import net.espeak.infra.cci.exception.ESInvocationException;
import net.espeak.infra.client.util.ParameterList;

/** The caller's side of a service: invokes the service interface's methods on the implementation. */
public class ESServiceStub implements ESService, ESAccessorHandle {
    protected short secondaryAbiVersion__;
    private ESAccessor accessor;

    public ESServiceStub() {
    }

    public ESServiceStub(ESConnection connection, ESAccessor accessor) {
        this.accessor = accessor;
    }

    public ESAccessor getAccessor() {
        return accessor;
    }

    /**
     * Calls the method of the service's interface that has this name (any
     * name, where it is blank) and takes as many arguments as the list holds.
     */
    protected Object invokeSynchronous(String interfaceName, String methodName, ParameterList parameters)
            throws ESException {
        ESServiceElement element = ((ESAccessorStub) accessor).element;
        if (ESServiceElement.registered.get(element.name) != element || !element.started) {
            throw new ESInvocationException(element.name + " is not running");
        }
        Object[] args = parameters.getObjects();
        for (Class type : element.implementation.getClass().getInterfaces()) {
            if (!ESService.class.isAssignableFrom(type)) {
                continue;
            }
            for (Method method : type.getMethods()) {
                if (method.getDeclaringClass() != ESService.class
                        && (methodName.length() == 0 || method.getName().equals(methodName))
                        && method.getParameterCount() == args.length) {
                    try {
                        return method.invoke(element.implementation, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof ESException) {
                            throw (ESException) e.getCause();
                        }
                        throw new ESInvocationException(String.valueOf(e.getCause()));
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        throw new ESInvocationException(e.toString());
                    }
                }
            }
        }
        throw new ESInvocationException("no method " + methodName + " on " + element.name);
    }
}
