/* Stand-in for the e-speak service platform (net.espeak), which no registry serves: an in-JVM core with only the members this project calls. */
package net.espeak.jesi;

import java.io.IOException;
import net.espeak.infra.cci.exception.ESInvocationException;
import net.espeak.infra.cci.exception.LookupFailedException;
import net.espeak.infra.cci.messaging.MessageInputStream;
import net.espeak.infra.cci.messaging.MessageOutputStream;
import net.espeak.infra.cci.messaging.MessageRegistry;

/** Finds an advertised, started service and hands back the stub that the domain's factory makes for it. */
public class ESServiceFinder {
    private final ESConnection connection;
    private final String domain;

    public ESServiceFinder(ESConnection connection, String domain) {
        this.connection = connection;
        this.domain = domain;
    }

    public ESService find(ESQuery query) throws LookupFailedException, ESInvocationException {
        ESServiceElement element = (ESServiceElement) ESServiceElement.registered.get(query.text);
        if (element == null || !element.advertised || !element.started) {
            throw new LookupFailedException("no service " + query.text);
        }
        MessageRegistry.MessagableFactory factory = MessageRegistry.lookup(domain);
        if (factory == null) {
            throw new LookupFailedException("no stub factory for " + domain);
        }
        try {
            MessageOutputStream out = new MessageOutputStream();
            out.writeObject(new ESAccessorStub(connection, element).getReference());
            return (ESService) factory.receiveObject(new MessageInputStream(out));
        } catch (IOException e) {
            throw new ESInvocationException(e.getMessage());
        }
    }
}
