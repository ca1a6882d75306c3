/*
 * Routes file-menu commands from an AgentManager's menu to new, open, save, print and close
 * actions. actionPerformed compares the event's action command against strings built by
 * zkmToString and dispatches to one handler. newAgent and openAgent first ask the manager about
 * unsaved changes, stopping on cancel or on a failed save, then pass the chosen name to
 * setAgentName. print writes the current agent profile to a file picked in a save dialog and
 * reports failures in a message box.
 */
package com.mivotia.agentBuilder.agentTool.agentManager;

import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.shared.AgentPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.ListDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Callback handling file menu tasks for the agent manager.
 *
 */
public class FileCallback implements ActionListener
{
    /** Encapsulating agent manager. */
    private AgentManager parent;

    /**
     * Intialize the callback.
     */
    public FileCallback(AgentManager parent){
	this.parent = parent;
    }

    /*************************************************************************
      ActionListener imlementation
      *************************************************************************/

    /** Handle the menu events. */
    public void actionPerformed(ActionEvent e) {
	String s = e.getActionCommand();
	// The chain stops at the first match; a command matching none of the five does nothing.
	if(s.equals(zkmToString(""))) newAgent();
	else if(s.equals(zkmToString(""))) openAgent();
	else if(s.equals(zkmToString(""))) parent.save();
	else if(s.equals(zkmToString(""))) print();
	else if(s.equals(zkmToString(""))) parent.close();
    }

    /*************************************************************************
      File menu actions
      *************************************************************************/

    /** Open the properties dialog for a new agent. */
    private void newAgent () {

	// check if agent had been modified in first place
	int result = parent.checkModified();
	// CANCEL aborts, YES saves first and aborts if save returns false, and any other answer goes
	// on without saving.
	if (result == JOptionPane.CANCEL_OPTION)
	    return;
	else if (result == JOptionPane.YES_OPTION) {
	    if(!parent.save()) return;
	}
	
	// get repository
	Repository agentStore = this.parent.repository;
	
	// open properties dialog
	AgentPropertiesDialog dialog =
	    new AgentPropertiesDialog (this.parent.frame, null, agentStore);
	
	// getInfo is read right after setVisible returns; a null info leaves the current agent
	// unchanged.
	dialog.setVisible(true);
	
	// check if dialog has info
	AgentProfileInfo info = dialog.getInfo();
	if (info != null) parent.setAgentName(info.getName());
    }
    
    /**
     * Lets the user pick a stored agent key and loads it, guarded by the same unsaved-changes
     * check as newAgent.
     */
    private void openAgent () {

	// check if agent had been modified in first place
	int result = parent.checkModified();
	if (result == JOptionPane.CANCEL_OPTION)
	    return;
	else if (result == JOptionPane.YES_OPTION) {
	    if(!parent.save()) return;
	}
	
	// The choices are the keys of parent.agentStore, whereas newAgent hands parent.repository to
	// its dialog.
	ListDialog dlg =
	    new ListDialog(parent.frame, zkmToString(""),
			   zkmToString(""), parent.agentStore.getKeys(), true);

	dlg.setVisible(true);

	String selectedKey = (String) dlg.getSelectedValue();
	if(selectedKey != null)  {
	    // Clearing the busy flag in finally keeps the frame from staying busy if setAgentName
	    // throws.
	    try  {
		parent.frame.setBusy(true);
		parent.setAgentName(selectedKey);
	    }
	    finally  {
		parent.frame.setBusy(false);
	    }
	}
    }

    private void print () {
	// With no profile loaded only an error box is shown and no file dialog opens.
	if (parent.agentProfile == null) {
	    JOptionPane.showMessageDialog
		(parent.frame,
		 zkmToString(""),
		 zkmToString(""),
		 JOptionPane.ERROR_MESSAGE);
	    return;
	}

	JFileChooser fd = new JFileChooser();
	fd.setFileHidingEnabled(false);
	fd.setBackground(RSIJFrame.backgroundColor);
	fd.setForeground(RSIJFrame.foregroundColor);

	// The chooser starts in the directory named by a system property, with a default file name of
	// the agent name plus a suffix from zkmToString.
	String curPath = System.getProperty(zkmToString(""));
	fd.setCurrentDirectory(new File (curPath));

	String xmlFile = parent.agentName + 
	    zkmToString("");
	fd.setSelectedFile(new File (xmlFile));
	
	int pressedButton = fd.showSaveDialog(parent);
	
	
	if (pressedButton == JFileChooser.APPROVE_OPTION &&
	    fd.getCurrentDirectory() != null && 
	    fd.getSelectedFile() != null) {
	    // Only the name of the selected file is kept and joined with the chooser's current
	    // directory, so generateFile receives directory and file name separately.
	    String dir = fd.getCurrentDirectory().getAbsolutePath();
	    String file = fd.getSelectedFile().getName();
	    
	    Status status =
		parent.agentProfile.generateFile (dir,file);
	    
	    // Success shows nothing; only a failed Status produces a message box.
	    if (! status.isCorrect ()) {
		JOptionPane.showMessageDialog
		    (parent.frame,
		     status.getErrorMessage (),
		     zkmToString(""),
		     JOptionPane.ERROR_MESSAGE);
		return;
	    }
	}
    }

/**
 * XORs character i with one of five keys picked by i%5, so index 0 uses ']' and index 6 uses '(';
 * applying it twice returns the input, and an empty input gives an empty result.
 */
private static String zkmToString(String s)
{
    char[] c = s.toCharArray();
    for(int i=0,l=c.length; i<l; i++)
        switch(i%5)
        {
        case 0 : c[i]^=']';break;
        case 1 : c[i]^='(';break;
        case 2 : c[i]^='g';break;
        case 3 : c[i]^=5;break;
        default : c[i]^='%';break;
        }
    return new String(c);
}
}
