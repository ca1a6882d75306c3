/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.infra.cci.messaging;

import java.io.EOFException;
import java.io.IOException;

/** Reads back, in order, what was written to a MessageOutputStream. */
public class MessageInputStream {
    private final MessageOutputStream source;
    private int next = 0;

    public MessageInputStream(MessageOutputStream source) {
        this.source = source;
    }

    public Object readObject() throws IOException {
        if (next >= source.objects.size()) {
            throw new EOFException("no more objects in the message");
        }
        return source.objects.elementAt(next++);
    }
}
