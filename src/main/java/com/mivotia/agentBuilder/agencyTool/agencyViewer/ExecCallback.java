package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.perception.Perception;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class ExecCallback implements ActionListener, ItemListener {
    private AgencyViewer parent;

    public ExecCallback(Frame p) {
        parent = (AgencyViewer)p;
    }

    /**
     * dispatch the action that is caused by the operation of pressing the button.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ( cmd.equals( decodeString("") ) ) {
            setRegisterMode();
        } else if ( cmd.equals( decodeString("") ) ) {
            runAllAgents();
        } else if ( cmd.equals( decodeString("")) ) {
            startAllAgents();
        } else if ( cmd.equals( decodeString("") ) ) {
            resetAgency();
        } else if ( cmd.equals( decodeString("") ) ) {
            sendMessageToAll( decodeString("") );
            parent.agencyPanel.setAgencyMode( 0 );
            parent.pause.setState( false );
        }
    }

    public void itemStateChanged(ItemEvent e) {
        Object mi = e.getItem();
        int state = e.getStateChange();
        if( mi.equals( parent.pause ) == false ) {
            return;
        }

        if( state == ItemEvent.SELECTED ) {
            sendMessageToAll( decodeString("") );
        } else {
            sendMessageToAll( decodeString("") );
        }
    }

    /**
     * reset agency, that is, set pause option to false, set the
     * agency's mode back and start all agents again.
     */
    public void resetAgency() {
        if( parent.pause.getState() ) {
            parent.pause.setState( false );
        }
        parent.agencyPanel.setAgencyMode( 1 );
        sendMessageToAll( decodeString("") );
        startAllAgents();
    }

    /**
     * verify the agency is saved, prepare for communication
     * and, if that succeeded, switch the agency's mode.
     */
    private void setRegisterMode() {
        AgencyPanel p = parent.agencyPanel;
        try {
            parent.setBusy( true );
            parent.verifyAgencyRuntimeSave();
            p.perceptionInit();
            if ( p.commSystem != null ) {
                p.setAgencyMode( 1 );
            }
        } finally {
            parent.setBusy( false );
        }
    }

    private void runAllAgents() {
        try {
            parent.setBusy( true );
            parent.agencyPanel.handleRunAllAgents();
        } finally {
            parent.setBusy( false );
        }
    }

    /**
     * set the mode of the agency, change the state of every agent that
     * receives a runtime message to RUNNING, and send those messages.
     */
    private void startAllAgents() {
        AgencyPanel p = parent.agencyPanel;
        KqmlMessage msg;
        AgentRuntimeNode node;

        p.setAgencyMode( 2 );
        Perception s = p.commSystem;


        if ( s == null ) {
            return;
        }
        for ( int i = 0; i < p.runtimeMessages.size(); i++ ) {
            msg = (KqmlMessage)p.runtimeMessages.elementAt( i );
            node = p.getRuntimeNode( msg.getReceiver() );
            if ( node != null )
                node.setState( AgentRuntimeNode.RUNNING );
            s.queueKqmlMessage( msg );
        }

        s.sendKqmlMessages();
    }

    private void sendMessageToAll( String pf ) {
        String sender = parent.agencyPanel.getAgencyInfo().getName();
        AgencyPanel p = parent.agencyPanel;
        Perception s = p.commSystem;
        Vector agentNodes = parent.agencyPanel.agentNodeVector;
        KqmlMessage msg;
        AgentRuntimeNode node;

        if ( s == null ) {
            return;
        }
        for ( int i = 0; i < agentNodes.size(); i++ ) {
            node = (AgentRuntimeNode)agentNodes.elementAt( i );
            int mode = -1;
            boolean running = ( node.getState() == AgentRuntimeNode.RUNNING );
            boolean paused  = ( node.getState() == AgentRuntimeNode.PAUSED );
            if ( pf.equals(decodeString("")) &&
                 ( running || paused ) ) {
                mode = AgentRuntimeNode.STOP;
            } else if ( pf.equals(decodeString("") ) &&
                        ( running || paused ) ) {
                mode = AgentRuntimeNode.REGISTERING;
            } else if ( pf.equals(decodeString("") ) &&
                        running ) {
                mode = AgentRuntimeNode.PAUSED;
            } else if ( pf.equals(decodeString("")) &&
                        paused ) {
                mode = AgentRuntimeNode.RUNNING;
            }
            if ( mode != -1 ) {
                node.setState( mode );
                msg = new KqmlMessage();
                msg.setSender( sender );
                msg.setReceiver( node.name );
                msg.setPerformative( pf );
                s.queueKqmlMessage( msg );
            }
        }

        s.sendKqmlMessages();
    }


	private static String decodeString(String s2) {
		int n = 5;
		char[] arrc;
		int n2 = (arrc = s2.toCharArray()).length;
		for (int i2 = 0; i2 < n2; ++i2) {
			char c = arrc[i2];
			char c2 = '\u0000';
			switch (i2 % n) {
			case 0: {
				c2 = '\u0004';
				break;
			}
			case 1: {
				c2 = '\u007f';
				break;
			}
			case 2: {
				c2 = '\b';
				break;
			}
			case 3: {
				c2 = 'h';
				break;
			}
			default: {
				c2 = '\"';
			}
			}
			arrc[i2] = (char) (c ^ c2);
		}
		return new String(arrc);
	}
}
