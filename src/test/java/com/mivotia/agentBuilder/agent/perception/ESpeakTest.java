package com.mivotia.agentBuilder.agent.perception;

import static org.junit.jupiter.api.Assertions.*;

import net.espeak.infra.cci.exception.LookupFailedException;
import org.junit.jupiter.api.Test;

/**
 * The ESpeak transport, as far as it runs. A Perception's constructor sets up
 * the agent's ESpeakAgentServer, then stops at Perception.java:188 (the blank
 * comm-type names send every agent to the RMI branch), so the test keeps the
 * Perception through the one method the server calls on it. The remote
 * reference's own look-up stops at ESpeakRemoteAgentReference.java:87
 * (Class.forName("")), so the look-up is made as initESpeakAgent makes it.
 */
class ESpeakTest {
    static Perception receiving;

    static class BobsPerception extends Perception {
        BobsPerception(AgentInfo info) throws Exception {
            super(info);
        }

        public synchronized void receiveKqmlMessage(KqmlMessage message) {
            receiving = this;
            super.receiveKqmlMessage(message);
        }
    }

    @Test
    void aMessageSentThroughTheFoundStubArrivesInTheServersPerception() throws Exception {
        AgentInfo bob = new AgentInfo("bob", "127.0.0.1", new ESpeakCommInfo(0));
        assertThrows(ClassCastException.class, () -> new BobsPerception(bob));

        ESpeakRemoteAgentReference reference = new ESpeakRemoteAgentReference(bob);
        ESpeakAgentIntf remote = (ESpeakAgentIntf) reference.getESService(
                ESpeakAgentIntf.class.getName(), reference.getName());
        KqmlMessage message = new KqmlMessage();
        message.setSender("alice");
        message.setReceiver("bob");
        message.setContent("hello");
        assertTrue(remote.receiveMessage(message, -1));

        KqmlMessage[] received = receiving.getKqmlMessageList();
        assertEquals(1, received.length);
        assertEquals("hello", received[0].getContent());
    }

    @Test
    void aServiceThatShutDownIsNotFoundAndItsNameCanBeTakenAgain() throws Exception {
        AgentInfo carol = new AgentInfo("carol", "127.0.0.1", new ESpeakCommInfo(0));
        ESpeakAgentServer server = new ESpeakAgentServer(null, carol, 0);
        assertThrows(Exception.class, () -> new ESpeakAgentServer(null, carol, 0), "name taken");
        ESpeakRemoteAgentReference reference = new ESpeakRemoteAgentReference(carol);
        ESpeakAgentIntf remote = (ESpeakAgentIntf) reference.getESService(
                ESpeakAgentIntf.class.getName(), "carol");

        server.shutdown();
        assertThrows(LookupFailedException.class, () -> reference.getESService(
                ESpeakAgentIntf.class.getName(), "carol"));
        assertThrows(Exception.class, () -> remote.receiveMessage(new KqmlMessage(), -1));
        new ESpeakAgentServer(null, carol, 0).shutdown();
    }

    @Test
    void theServersListenerThreadWaitsForMessages() throws Exception {
        ESpeakAgentServer server = new ESpeakAgentServer(null, new AgentInfo("dave", "127.0.0.1", new ESpeakCommInfo(0)), 0);
        Thread listener = new Thread(server);
        listener.setDaemon(true);
        listener.start();
        listener.join(500);
        assertTrue(listener.isAlive());
        server.shutdown();
    }
}
