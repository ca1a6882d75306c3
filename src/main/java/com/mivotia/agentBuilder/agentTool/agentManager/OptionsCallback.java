/*
 * Handles options-menu commands: writing an agent definition file, generating and compiling belief
 * template classes, running the agent, and moving the tab strip of the manager's tabbed pane. The
 * first three need a loaded agentProfile and show an error otherwise, and each returns after its
 * branch, so the tab-placement tests are reached only for other commands.
 * handleAgentDefinitionGeneration serves both the definition and the run commands: it asks for a
 * target file, writes the definition, records the location in the profile and returns the absolute
 * path, or null. handleRunAgent passes that path with the profile's engine options to Shared.exec.
 */
package com.mivotia.agentBuilder.agentTool.agentManager;

import com.mivotia.agentBuilder.agent.engine.OptionList;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.RadlFileFilter;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Callback which handles the options menu tasks for the agent manager.
 *
 */
public class OptionsCallback implements ActionListener
{
    /** Title for the dialog. */
    public static final String RADL_FILE_DIALOG_TITLE = "";

    /** Enclosing agent manager. */
    private AgentManager parent;

    /** Instantiate the callback. */
    public OptionsCallback (AgentManager manager) {
	parent = manager;
    }

    /*************************************************************************
      ActionListener implementation
      *************************************************************************/

    /** Handle the menu events. */
    public void actionPerformed(ActionEvent e) {
	String s = e.getActionCommand();
	if(s.equals(zkmToString(""))) {
	    if (parent.agentProfile != null) {
		// A null result means the dialog was cancelled or generation failed with its own error
		// already shown, so no success message follows.
		String radlFile = handleAgentDefinitionGeneration();
		if (radlFile == null)
		    return;

		JOptionPane.showMessageDialog
		    (parent.frame,
		     zkmToString("")
		     + radlFile,
		     zkmToString(""),
		     JOptionPane.INFORMATION_MESSAGE);
	    }
	    else
		JOptionPane.showMessageDialog
		    (parent.frame,
		     zkmToString(""),
		     zkmToString(""),
		     JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// Class generation needs a profile; without one only an error box appears.
	if(s.equals(zkmToString(""))) {
	    if (parent.agentProfile != null)
		handleClassFileGeneration ();
	    else
		JOptionPane.showMessageDialog
		    (parent.frame,
		     zkmToString(""),
		     zkmToString(""),
		     JOptionPane.ERROR_MESSAGE);
	    
	    return;
	}
	
	// Running the agent also needs a loaded profile.
	if(s.equals(zkmToString(""))) {
	    if (parent.agentProfile == null) 
		JOptionPane.showMessageDialog
		    (parent.frame,
		     zkmToString(""),
		     zkmToString(""),
		     JOptionPane.ERROR_MESSAGE);
	    else
		handleRunAgent ();
	    return;
	}
	
	// Each placement branch calls validate so the tabbed pane lays itself out again after the tab
	// strip moves.
	if(s.equals(zkmToString(""))) {
	    parent.tabbedPane.setTabPlacement(JTabbedPane.LEFT);
	    parent.tabbedPane.validate();
	}
	else if(s.equals(zkmToString(""))) {
	    parent.tabbedPane.setTabPlacement(JTabbedPane.RIGHT);
	    parent.tabbedPane.validate();
	}
	else if(s.equals(zkmToString(""))) {
	    parent.tabbedPane.setTabPlacement(JTabbedPane.TOP);
	    parent.tabbedPane.validate();
	}
	else if(s.equals(zkmToString(""))) {
	    parent.tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
	    parent.tabbedPane.validate();
	}
    }
    
    /*************************************************************************
      Agent manager methods
      *************************************************************************/

    private void handleRunAgent () {
	// Running first writes the definition file; a null path stops before anything is launched.
	String success = handleAgentDefinitionGeneration ();
	parent.agentProfile.getEngineOptionList();

	if (success == null) return;

	// A missing multi-error print stream only produces a warning on standard error; the run still
	// goes ahead.
	if (Shared.getMultiErrorPrintStream () == null) 
	    System.err.println (zkmToString(""));

	// Options are parsed from the string form of the profile's engine option list, then pointed at
	// the definition file just written.
	OptionList options = new OptionList (parent.agentProfile.
					     getEngineOptionList().toString());
	options.setRadlFile (new File(success));
	try
	{
	    Shared.exec (options);
	}
	catch (AgentBuilderException abe)
	{
	    // A failed launch is shown in an ErrorDialog instead of being thrown on.
	    ErrorDialog.show (parent, zkmToString(""), abe);
	}
    }

    /**
     * Generates belief template classes into a directory taken from the preferences and compiles
     * them only if generation succeeded; a failure in either step gives one error box.
     */
    private void handleClassFileGeneration () {

	Status status = new Status ();

	File classDir = null;

	classDir = new File (Shared.preferences.
			     getProperty (zkmToString("")));

	status = parent.agentProfile.generateBeliefTemplateClasses 
	    (classDir);

	if (status.isCorrect ())
	    status = parent.agentProfile.compileBeliefTemplates 
		(classDir);

	if (! status.isCorrect ()) {
	    JOptionPane.showMessageDialog
		(parent.frame,
		 status.getErrorMessage (),
		 zkmToString(""),
		 JOptionPane.ERROR_MESSAGE);
	    System.err.println (zkmToString(""));
	}
    }

    /**
     * Shows a save dialog for the definition file, writes it, and returns its absolute path, or
     * null when the user cancels or generation fails.
     */
    private String handleAgentDefinitionGeneration () {
	boolean fileHasBeenSet = false;

	JFileChooser fd = new JFileChooser();
	fd.setFileFilter (new RadlFileFilter ());
	fd.setFileHidingEnabled(false);
	fd.setDialogTitle (zkmToString(""));
	fd.setBackground(RSIJFrame.backgroundColor);
	fd.setForeground(RSIJFrame.foregroundColor);

	String radlFile = parent.agentProfile.getLastRadlFileLocation();
	// A null or blank stored location falls back to the default built from the preferences and the
	// agent name.
	if (radlFile == null || radlFile.trim().length() == 0)
	    radlFile = generateDefaultRadlFileLocation ();

	// File.canWrite is true only for an existing writable file, so fileHasBeenSet stays false for
	// a location not yet written.
	if (radlFile != null && new File (radlFile).canWrite ())
	    fileHasBeenSet = true;

	// the looked-up value is not used
	if (! fileHasBeenSet)
	    Shared.preferences.getProperty (zkmToString(""));
	
	// try to open saved .radl file to set dialog to.. 
	File file2Open = new File (radlFile);
	// The dialog opens in the file's parent directory with the file preselected.
	fd.setCurrentDirectory(new File (file2Open.getParent()));
	fd.setSelectedFile (file2Open);

	int pressedButton = fd.showSaveDialog(parent.frame);

	// handle file and path selection
	if (pressedButton == JFileChooser.APPROVE_OPTION &&
	    fd.getCurrentDirectory() != null && 
	    fd.getSelectedFile() != null) {

	    // The target path joins the chooser's current directory with the selected file name.
	    String path = fd.getCurrentDirectory().getAbsolutePath ();
	    String filename = fd.getSelectedFile().getName();
	    File radlFileObject = new File (path,filename);
	    String target = radlFileObject.getAbsolutePath ();

	    // generate radl file
	    Status status = parent.agentProfile.generateAgentDefinition 
		(radlFileObject, parent.getAgencyStore());

	    // The location is stored only when it differs from the saved one and the repository is
	    // writable; a StoreException is printed, and the target is still returned.
	    if (status.isCorrect ()) {

		// save location of .radl file in agent profile
		if (! parent.agentProfile.
		    getLastRadlFileLocation ().equals (target)
		    && parent.repository.isWritable ()) {
		    parent.agentProfile.setLastRadlFileLocation (target);
		    try
		    {
			parent.agentProfile.save ();
		    }
		    catch (StoreException se)
		    {
			se.printStackTrace ();
		    }
		}

		return target;
	    }
	    else {
		JOptionPane.showMessageDialog
		    (parent.frame,
		     status.getErrorMessage (),
		     zkmToString(""),
		     JOptionPane.ERROR_MESSAGE);

		return null;
	    }
	}

	return null;
    }

    /**
     * The directory value is joined without inserting a separator, so a directory of /radl/ and an
     * agent named Bob yield /radl/Bob followed by the suffix.
     */
    public String generateDefaultRadlFileLocation () {
	String radlDir = Shared.preferences.getProperty (zkmToString(""));
	return new String (radlDir + 
	    parent.agentProfile.getInfo().getName ()
	    + zkmToString(""));
	}

	/**
	 * XORs character i with one of five keys picked by i%5, so index 0 uses '|' and index 7 uses
	 * 'E'; applying it twice returns the input.
	 */
	private static String zkmToString(String s)
	{
	    char[] c = s.toCharArray();
	    for(int i=0,l=c.length; i<l; i++)
		switch(i%5)
		{
		case 0 : c[i]^='|';break;
		case 1 : c[i]^='F';break;
		case 2 : c[i]^='E';break;
		case 3 : c[i]^='U';break;
		default : c[i]^='u';break;
		}
	    return new String(c);
	}
}
