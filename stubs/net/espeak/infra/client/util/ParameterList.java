/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.infra.client.util;

import java.util.Vector;

/** The named arguments of a call, in order. */
public class ParameterList {
    private final Vector objects = new Vector();
    private final Vector names = new Vector();

    public void addObject(Object value, String name) {
        objects.addElement(value);
        names.addElement(name);
    }

    public Object[] getObjects() {
        return objects.toArray();
    }
}
