/*
 * Checks two AgentProfile rules. A communication protocol is refused when one of its messages
 * names a role the protocol does not define. Two profile infos that differ only in location are
 * unequal.
 */
package com.mivotia.agentBuilder.agent.profile;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** An agent's profile as the agency tools set it up. */
class AgentProfileTest {

    @Test
    void aProtocolWhoseMessageNamesAnUndefinedRoleIsRefused() {
        ProtocolInfo info = new ProtocolInfo();
        info.setName("trade");
        Protocol protocol = new Protocol(info);
        Role seller = new Role();
        seller.setName("seller");
        seller.getAgents().addElement("bob");
        // Only seller goes into the role table, so buyer, the offer's receiver, has no role.
        protocol.getRoleTable().put("seller", seller);
        KqmlMessage offer = new KqmlMessage();
        offer.setSender("seller");
        offer.setReceiver("buyer");
        protocol.getStateTable().addTransition("offer", "", offer);

        AgentProfileInfo bob = new AgentProfileInfo();
        bob.setName("bob");
        // bob plays seller, so the refusal comes from the undefined buyer role; it shows as a
        // status whose isCorrect is false.
        assertFalse(new AgentProfile(bob).setCommunicationProtocol(protocol).isCorrect());
    }

    @Test
    void aProfileKeepsTheLocationItIsMadeWith() {
        AgentProfileInfo here = new AgentProfileInfo("bob", "", "/agents/bob", "", "", new Vector(), new Vector());
        AgentProfileInfo there = new AgentProfileInfo("bob", "", "/elsewhere/bob", "", "", new Vector(), new Vector());
        // The third constructor argument is the location, and every other argument matches, so the
        // inequality rests on the location alone.
        assertNotEquals(here, there);
    }
}
