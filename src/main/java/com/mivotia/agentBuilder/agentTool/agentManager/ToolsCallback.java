/*
 * Dispatches tools-menu commands to four editor-opening methods of the AgentManager, and does so
 * only when an agent name has been set.
 */
package com.mivotia.agentBuilder.agentTool.agentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Callback class which handles the tools menu task for the agent manager.
 *
 */
public class ToolsCallback implements ActionListener
{
    /** Enclosing agent manager. */
    private AgentManager parent;

    /** Create the callback. */
    public ToolsCallback (AgentManager manager) {
	parent = manager;
    }

    /*************************************************************************
      ActionListener implementation
      *************************************************************************/

    /** Handle the menu events. */
    public void actionPerformed(ActionEvent e) {
	String s = e.getActionCommand();

	// The name check runs before the command is read, so with no agent selected no editor opens
	// whatever item was chosen.
	if (parent.agentName == null || 
	    parent.agentName.equals("")) {
	    JOptionPane.showMessageDialog
		(parent.frame,
		 zkmToString(""),
		 zkmToString(""),
		 JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// A command matching none of the four strings is ignored.
	if(s.equals(zkmToString(""))) parent.openRuleEditor();
	else if(s.equals(zkmToString(""))) parent.openActionEditor();
	else if(s.equals(zkmToString(""))) parent.openCommitmentEditor();
	else if(s.equals(zkmToString(""))) parent.openPacEditor();    
    }

    /**
     * XORs character i with one of five keys picked by i%5, so index 0 uses 'm' and index 4 uses
     * '\023'; an empty input gives an empty result.
     */
    private static String zkmToString(String s)
    {
	char[] c = s.toCharArray();
	for(int i=0,l=c.length; i<l; i++)
	    switch(i%5)
	    {
	    case 0 : c[i]^='m';break;
	    case 1 : c[i]^='v';break;
	    case 2 : c[i]^='9';break;
	    case 3 : c[i]^='Z';break;
	    default : c[i]^='\023';break;
	    }
	return new String(c);
    }
}
