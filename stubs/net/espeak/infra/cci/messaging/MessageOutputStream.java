/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.infra.cci.messaging;

import java.io.IOException;
import java.util.Vector;

/** Carries the objects written to it, in order, to a MessageInputStream. */
public class MessageOutputStream {
    final Vector objects = new Vector();

    public void writeObject(Object object) throws IOException {
        objects.addElement(object);
    }
}
