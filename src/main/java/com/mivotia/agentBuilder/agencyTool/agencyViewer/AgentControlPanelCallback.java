/*
 * Handles the control-panel events for the node currently selected in the viewer's AgencyPanel. A
 * checkbox change sends one of two performatives, and button commands either run the agent, send a
 * performative or open that agent's message history dialog. sendMessage sends a KqmlMessage
 * through the shared commSystem only when the performative is allowed from the node's current
 * state. It first updates the node's state, and after sending it records the message in the
 * agent's runtime status. Every path except running the agent reads ap.selected, so a node must be
 * selected before these events arrive.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.perception.Perception;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class AgentControlPanelCallback implements ActionListener, ItemListener {

    private AgencyViewer parent;
    
    public AgentControlPanelCallback(Frame parent) {
        this.parent = (AgencyViewer) parent;
    }
    
    public void itemStateChanged(ItemEvent ie) {
        String msg = null;
        int n = ie.getStateChange();
        // The performative depends only on whether the item became selected or deselected.
        if (n == ItemEvent.SELECTED) {
            msg = decodeString("");
        } else {
            msg = decodeString("");
        }

        sendMessage(msg);
    }
    
    public void actionPerformed(ActionEvent ae) {
        String command = new String(ae.getActionCommand());
        AgencyPanel ap = parent.agencyPanel;

        if (command.equals(decodeString(""))) {
            handleRunAgent();
        } else if (command.equals(decodeString(""))) {
            sendMessage(decodeString(""));
        } else if (command.equals(decodeString(""))) {
            sendMessage(decodeString(""));
        } else if (command.equals(decodeString(""))) {
            displayMessageHistoryDialog();
        }
    }   

    private void displayMessageHistoryDialog() {

        AgencyPanel ap = parent.agencyPanel;
        AgentRuntimeNode ctn = (AgentRuntimeNode) ap.agentNodeVector.elementAt(ap.selected);
        String agentName = new String(ctn.name);
        // One dialog is kept per agent name, so reopening it shows the same dialog; none is
        // created while the agent has no runtime status.
        MessageHistoryDialog dialog = (MessageHistoryDialog) ap.messageDialogs.get(agentName);
        if (dialog == null) {
            RuntimeStatus runtimeStatus = ap.getRuntimeStatus(agentName);
            if (runtimeStatus != null) {
                dialog = new MessageHistoryDialog(parent, runtimeStatus);
                ap.messageDialogs.put(agentName, dialog);
            }
        }
        if (dialog != null) {
            dialog.setVisible(true);
        }
    }

    private void sendMessage(String msgType) {

        AgencyPanel ap = parent.agencyPanel;
        // Without a communication system nothing is sent and the node's state is left unchanged.
        Perception commSys = AgencyPanel.commSystem;
        if (commSys == null)
            return;

        AgentRuntimeNode ctn = (AgentRuntimeNode) ap.agentNodeVector.elementAt(ap.selected);
        String agent = new String(ctn.name);
        String sender = parent.getAgencyName();
        int newState = -1;
        // isCancelled and isRunning are the only two states from which any of the four transitions
        // below can start.
        boolean isCancelled = ctn.getState() == 3;
        boolean isRunning = ctn.getState() == 4;

        // Each performative is allowed only from certain states (the first from 3 to 0, the second
        // from 3 or 4 to 1, the third from 3 to 4, the fourth from 4 to 3); for example, a node in
        // state 4 given the first one keeps newState at -1 and nothing is sent.
        if (msgType.equals(decodeString(""))) {
            if (isCancelled) {
                newState = 0;
            }
        } else if (msgType.equals(decodeString(""))) {
            if (isCancelled || isRunning) {
                newState = 1;
            }
        } else if (msgType.equals(decodeString(""))) {
            if (isCancelled)
                newState = 4;
        } else if (msgType.equals(decodeString(""))) {
            if (isRunning)
                newState = 3;
        }

        if (newState != -1) {
            // The node's state changes before the message is queued.
            ctn.setState(newState);

            KqmlMessage km = new KqmlMessage();
            // The agent's name is both addressee and receiver, and the agency name is the sender.
            km.setTo(agent);
            km.setReceiver(agent);
            km.setSender(sender);
            km.setPerformative(msgType);
            commSys.queueKqmlMessage(km);
            // Queueing adds the message, and this call sends whatever is queued.
            commSys.sendKqmlMessages();
            RuntimeStatus runtimeStatus = ap.getRuntimeStatus(agent);
            // Outgoing messages are recorded so that the message history dialog can show them.
            runtimeStatus.addOutgoing(km);
        }
    }
    
    private void handleRunAgent() {

        try {
            // The finally block clears the busy flag even when running the selected agent throws.
            parent.setBusy(true);
            parent.agencyPanel.handleRunSelectedAgent();
            }
            finally {
                parent.setBusy(false);
            }
    }
    
    /**
     * Same scheme as the dialog's decodeString: an XOR with one of five keys picked by the
     * character's index mod 5, using different key values.
     */
    private static String decodeString(String str) {
        char[] cArray = str.toCharArray();
        
        for (int i = 0, length=cArray.length; i < length; i++) {
            int n;
            
            switch(i%5) {
                
                case 0:
                    n = 'P';
                    break;
                    
                case 1:
                    n = 27;
                    break;
                    
                case 2:
                    n = 'e';
                    break;
                    
                case 3:
                    n = 2;
                    break;
                    
                default:
                    n = '.';
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ n);
        }

        return new String(cArray);
    }
}
