/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.infra.client.util;

import java.util.Vector;

/** The arguments of a call, in order (their names are not needed here). */
public class ParameterList {
    private final Vector objects = new Vector();

    public void addObject(Object value, String name) {
        objects.addElement(value);
    }

    public Object[] getObjects() {
        return objects.toArray();
    }
}
