/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

import java.io.IOException;
import java.io.InterruptedIOException;
import net.espeak.infra.cci.exception.ESInvocationException;

/** Receives the messages sent to a service. */
public class ESServiceMessenger {
    public ESServiceMessenger(ESConnection connection) {
    }

    public ESMessage receive(ESServiceElement element) throws IOException, ESInvocationException {
        try {
            return new ESMessage(element.inbox.take());
        } catch (InterruptedException e) {
            throw new InterruptedIOException(e.getMessage());
        }
    }
}
