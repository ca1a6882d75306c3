/*
 * Drives AgencyPanel on its own, through fireEdge, fadeEdges, addRuntimeMessage and
 * findSelectedNode. The checks cover the message counters, the node states and pixels painted into
 * an off-screen image. Each test builds its own two-agent panel, so no state passes between tests.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.profile.AgentNode;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

/**
 * AgencyPanel's own rules. Its host, AgencyViewer, is an RSIJFrame and stops in
 * RSIJFrame's class initialisation (Shared's preferences, AgentBuilderProperties.java:158),
 * and so do loadAgency's profile look-up through it and the printer's font
 * (AgencyPanelPrinter.java:54); MessageHandler stops at System.getProperty("") in
 * initAgencyRuntime. The nodes are made here as loadAgency makes them.
 */
class AgencyPanelTest {

    /**
     * Buyer sits at (20,20) and seller at (200,20), both in agency "shop"; the click and pixel
     * positions checked below depend on these coordinates.
     */
    private static AgencyPanel panelWithTwoAgents() {
        AgencyPanel panel = new AgencyPanel(null);
        panel.agentNodeVector.addElement(new AgentRuntimeNode(new AgentNode("buyer", "shop", 20, 20, "b.gif"), "b.gif"));
        panel.agentNodeVector.addElement(new AgentRuntimeNode(new AgentNode("seller", "shop", 200, 20, "s.gif"), "s.gif"));
        return panel;
    }

    @Test
    void aMessageBetweenTwoAgentsDrawsAnEdgeThatFades() {
        AgencyPanel panel = panelWithTwoAgents();
        panel.fireEdge("buyer", "seller");
        // The send to an unknown name is not counted, since buyer's sent count stays at 1 after
        // both calls.
        panel.fireEdge("buyer", "nobody");
        assertEquals(1, panel.getRuntimeNode("buyer").sent);
        assertEquals(1, panel.getRuntimeNode("seller").received);
        assertEquals(0, panel.getRuntimeNode("buyer").received);

        BufferedImage image = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
        panel.setSize(300, 120);
        panel.paintComponent(image.getGraphics());
        // (140,36) lies between the two nodes and (20,115) is taken as plain background, so
        // differing colours show a line was drawn.
        assertNotEquals(image.getRGB(20, 115), image.getRGB(140, 36), "the edge is drawn between the nodes");

        // Forty-nine fades leave the edge visible and the fiftieth removes it, so the test pins an
        // edge's life at exactly 50 fade steps.
        for (int i = 0; i < 49; i++) panel.fadeEdges();
        panel.paintComponent(image.getGraphics());
        // Masking keeps only the RGB bits, since getRGB on a TYPE_INT_RGB image also reports a
        // full alpha byte; 0xffffff is the white background.
        assertNotEquals(0xffffff, image.getRGB(140, 36) & 0xffffff);
        panel.fadeEdges();
        panel.paintComponent(image.getGraphics());
        assertEquals(0xffffff, image.getRGB(140, 36) & 0xffffff, "the edge is gone");
    }

    @Test
    void aRegistrationAnswerMarksItsAgentRegistered() {
        AgencyPanel panel = panelWithTwoAgents();
        KqmlMessage answer = new KqmlMessage();
        answer.setSender("shop");
        answer.setReceiver("seller");
        // A message from the agency name "shop" to seller is expected to mark only its receiver
        // registered, leave buyer at STOP and be kept in runtimeMessages.
        panel.addRuntimeMessage(answer);
        assertEquals(AgentRuntimeNode.REGISTERED, panel.getRuntimeNode("seller").getState());
        assertEquals(AgentRuntimeNode.STOP, panel.getRuntimeNode("buyer").getState());
        assertEquals(1, panel.runtimeMessages.size());
    }

    @Test
    void aClickSelectsTheNodeUnderItOrNone() {
        AgencyPanel panel = panelWithTwoAgents();
        // (230,30) is expected to fall on seller, placed at (200,20), so selected becomes its
        // index 1 in agentNodeVector; (150,300) is below both nodes and gives -1.
        panel.findSelectedNode(230, 30, false);
        assertEquals(1, panel.selected);
        panel.findSelectedNode(150, 300, false);
        assertEquals(-1, panel.selected);
    }
}
