/*
 * Handles launcher actions that run one agent, run a whole agency, or write agent definition files
 * for every agent of an agency. Each action reads the node selected in the parent's project tree
 * and looks up the stored profile or agency through that node's repository. Profiles write the
 * definition files, and option lists pointing at those files go to Shared.exec. The run and
 * generate methods set the parent busy while working and clear it in a finally block; when the
 * repository is writable, a definition path that differs from a profile's remembered location is
 * saved back on the profile.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.agencyTool.agency.Agency;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.engine.OptionList;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;

public class ToolsCallback implements ActionListener {

	/**
	 * Set by the constructor, which casts the given Frame to Launcher, so passing any other Frame
	 * fails with ClassCastException at construction.
	 */
	private Launcher parent;

	private static final String RADL_FILE_DIALOG_TITLE = "";
	
	public ToolsCallback(Frame parent) {

		this.parent = (Launcher) parent;
	}

	/**
	 * Compares the action command with decoded constants; a command that matches none is ignored.
	 * Opening and single-agent runs happen on the calling thread, while agency runs and file
	 * generation each start a new Thread.
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();
		if (cmd.equals(unscramble(""))) {
			parent.openAgent();
		}
		else if (cmd.equals(unscramble("")) || cmd.equals(unscramble(""))) {
			runAgent();
		}
		else if (cmd.equals(unscramble(""))) {
			parent.openAgency();
		}
		else if (cmd.equals(unscramble(""))) {
			new Thread() {

				public void run() {

					runAgency();
				}
			}.start();
		}
		else if (cmd.equals(unscramble(""))) {
			new Thread() {

				public void run() {

					generateAgencyRadlFiles();
				}
			}.start();
		}
	}//End actionPerformed method

	private void runAgent() {

		DefaultMutableTreeNode selectedNode = parent.projectTree.getSelected();
		// Only an AgentItem selection is accepted; otherwise an error dialog is shown and the
		// method returns before the busy flag is set.
		if (!(selectedNode instanceof AgentItem)) {
			JOptionPane.showMessageDialog(parent, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			parent.setBusy(true);
			AgentItem item = (AgentItem) selectedNode;
			String agentName = item.getLabel();
			Repository repository = item.getRepository();
			Store agentStore = repository.getAgentStore();
			AgentProfileInfo info = (AgentProfileInfo) agentStore.getInfo(agentName);
			AgentProfile profile = info.getAgentProfile();
			// Any exception from the store lookup or profile access is shown in an error dialog;
			// handleRunAgent reports its own exec failures.
			handleRunAgent(profile, repository);
		}
		catch (Exception e) {
			ErrorDialog.show(parent, unscramble(""), e);
		}
		finally {
			parent.setBusy(false);
		}
	}

	private void runAgency() {

		DefaultMutableTreeNode selectedNode = parent.projectTree.getSelected();
		if (!(selectedNode instanceof AgencyFolder)) {
			JOptionPane.showMessageDialog(parent, unscramble(""), unscramble(""), JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			parent.setBusy(true);
			AgencyFolder folder = (AgencyFolder) selectedNode;
			String agencyName = folder.getLabel();
			// Expects the agency folder's tree parent to be a ProjectFolder; otherwise the
			// ClassCastException is caught and shown below.
			ProjectFolder project = (ProjectFolder) folder.getParent();
			Repository repository = project.getRepository();
			Store agencyStore = repository.getAgencyStore();
			Store agentStore = repository.getAgentStore();
			AgencyInfo info = (AgencyInfo) agencyStore.getInfo(agencyName);
			Agency agency = info.getAgency();
			// The user picks a target directory; cancelling returns null, and nothing is generated
			// or run.
			String radlFileLocation = getRadlFileLocation();
			if (radlFileLocation != null) {
				// Each table value is an array of agent names started together by one Shared.exec
				// call in handleRunAgentList. Afterwards, each listed agent absent from every
				// table entry gets its own exec call. Example: table entry {A, B} and agent list
				// A, B, C give one exec for A and B and one for C.
				Hashtable jvmTable = agency.getJvmTable();
				Enumeration e = jvmTable.elements();
				while (e.hasMoreElements()) {
					String[] jvmAgents = (String[]) e.nextElement();
					handleRunAgentList(jvmAgents, radlFileLocation, repository);
				}
				String[] agentList = info.getAgentList();
				for (int i = 0; i < agentList.length; i++) {
					String hostedAgent = agentList[i];
					// containsAgent rescans the whole table for each agent, so cost grows with
					// agent count times table size.
					if (!containsAgent(hostedAgent, jvmTable)) {
						AgentProfileInfo agentInfo = (AgentProfileInfo) agentStore.getInfo(hostedAgent);
						handleRunAgent(radlFileLocation, agentInfo.getAgentProfile(), repository);
					}
				}
			}
		}
		catch (Exception e) {
			ErrorDialog.show(parent, unscramble(""), e);
		}
		finally {
			parent.setBusy(false);
		}
	}

	private void generateAgencyRadlFiles() {

		// Set only after every agent's file has been written, so the success message needs a
		// chosen directory and no exception.
		boolean generated = false;
		try {
			parent.setBusy(true);
			DefaultMutableTreeNode selectedNode = parent.projectTree.getSelected();
			if (selectedNode instanceof AgencyFolder) {
				AgencyFolder folder = (AgencyFolder) selectedNode;
				String agencyName = folder.getLabel();
				ProjectFolder project = (ProjectFolder) folder.getParent();
				Repository repository = project.getRepository();
				Store agencyStore = repository.getAgencyStore();
				Store agentStore = repository.getAgentStore();
				AgencyInfo info = (AgencyInfo) agencyStore.getInfo(agencyName);
				info.getAgency();
				String radlFileLocation = getRadlFileLocation();
				if (radlFileLocation != null) {
					String[] agentList = info.getAgentList();
					for (int i = 0; i < agentList.length; i++) {
						String hostedAgent = agentList[i];
						// An exception for one agent stops the loop; files already written for
						// earlier agents remain.
						AgentProfileInfo agentInfo = (AgentProfileInfo) agentStore.getInfo(hostedAgent);
						AgentProfile profile = agentInfo.getAgentProfile();
						handleAgentDefinitionGeneration(radlFileLocation, profile, repository);
					}
					generated = true;
				}
			}
		}
		catch (Exception e) {
			ErrorDialog.show(parent, unscramble(""), e);
		}
		finally {
			parent.setBusy(false);
		}
		// Checked after the finally block, so the busy flag is cleared before the message appears.
		if (generated) {
			JOptionPane.showMessageDialog(parent, unscramble(""), unscramble(""), JOptionPane.INFORMATION_MESSAGE);
		}
	}//End generateAgencyRadlFiles method

	/**
	 * Asks the user where to save the definition file, then runs the agent with its own engine
	 * options pointed at that file. A cancelled dialog or failed generation yields null, and
	 * nothing is executed.
	 */
	private void handleRunAgent(AgentProfile profile, Repository repository) {

		String radlFilePath = handleAgentDefinitionGeneration(profile, repository);
		if (radlFilePath != null) {
			String localOpts = profile.getEngineOptionList().toString();
			// A new OptionList is built from the profile options' string form, and setRadlFile
			// acts on that new instance rather than on the object returned by getEngineOptionList.
			OptionList opts = new OptionList(localOpts);
			opts.setRadlFile(new File(radlFilePath));
			try {
				Shared.exec(opts);
			}
			catch (AgentBuilderException abe) {
				ErrorDialog.show(parent, unscramble(""), abe);
			}
		}
	}

	/**
	 * Same as the other overload, but the file path is derived from the chosen directory without a
	 * dialog.
	 */
	private void handleRunAgent(String radlFileLocation, AgentProfile profile, Repository repository) {

		String radlFilePath = handleAgentDefinitionGeneration(radlFileLocation, profile, repository);
		if (radlFilePath != null) {
			String localOpts = profile.getEngineOptionList().toString();
			OptionList opts = new OptionList(localOpts);
			opts.setRadlFile(new File(radlFilePath));
			try {
				Shared.exec(opts);
			}
			catch (AgentBuilderException abe) {
				ErrorDialog.show(parent, unscramble(""), abe);
			}
		}
	}

	private String handleAgentDefinitionGeneration(AgentProfile profile, Repository repository) {

		// Directories are always accepted so the user can navigate; other files must end with the
		// decoded suffix.
		FileFilter filter = new FileFilter() {

			public boolean accept(File pathname) {

				if (pathname.isDirectory()) {
					return true;
				}
				String fileName = pathname.getName();
				if (fileName.endsWith(unscramble(""))) {
					return true;
				}
				return false;
			}

			public String getDescription() {

				return unscramble("");
			}

			// XORs each character with one of five values picked by index modulo 5; the values
			// differ from the class-level decoder's. Since XOR undoes itself, applying it twice
			// returns the input, and empty input returns an empty string.
			private String unscramble(String str) {

				char[] tempArray = str.toCharArray();
				int temp = 0;
				int size = tempArray.length;
				for (int i = 0; i < size; i++) {
					switch (i%5) {
						case 0:
							temp = 97;
							break;
						case 1:
							temp = 25;
							break;
						case 2:
							temp = 55;
							break;
						case 3:
							temp = 14;
							break;
						default:
							temp = 50;
							break;
					}
					tempArray[i] = (char)(tempArray[i] ^ temp);
				}
				return new String(tempArray);
			}
		};
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(filter);
		fileChooser.setDialogTitle(unscramble(""));
		fileChooser.setFileHidingEnabled(false);
		fileChooser.setBackground(parent.backgroundColor);
		fileChooser.setForeground(parent.foregroundColor);
		// The last location is reused only when File.canWrite is true, which needs an existing
		// writable file; otherwise the default is the preference directory plus profile name plus
		// suffix.
		boolean validpath = false;
		String origradlfilepath = profile.getLastRadlFileLocation();
		if (origradlfilepath != null) {
			File theRadlFile = new File(origradlfilepath);
			if (theRadlFile.canWrite()) {
				validpath = true;
			}
		}
		if (!validpath) {
			origradlfilepath = Shared.preferences.getProperty(unscramble(""));
			origradlfilepath = new String(origradlfilepath + profile.getInfo().getName() + unscramble(""));
		}
		File radlFile = new File(origradlfilepath);
		File dir = new File(radlFile.getParent());
		fileChooser.setCurrentDirectory(dir);
		fileChooser.setSelectedFile(radlFile);
		int btn = fileChooser.showSaveDialog(parent);
		if (btn == JFileChooser.APPROVE_OPTION && fileChooser.getCurrentDirectory() != null && fileChooser.getSelectedFile() != null) {
			// The path is rebuilt from the chooser's current directory and the selected file's
			// name.
			String radlFileLocation = fileChooser.getCurrentDirectory().getAbsolutePath();
			String radlFileName = fileChooser.getSelectedFile().getName();
			radlFile = new File(radlFileLocation, radlFileName);
			String radlFilePath = new String(radlFile.getAbsolutePath());
			// Definitions are generated against the repository's agency store.
			Status status = profile.generateAgentDefinition(radlFile, repository.getAgencyStore());
			if (status.isCorrect()) {
				// A failed save is only printed; the path is still returned, so the agent still
				// runs.
				if (!radlFilePath.equals(profile.getLastRadlFileLocation()) && repository.isWritable()) {
					profile.setLastRadlFileLocation(radlFilePath);
					try {
						profile.save();
					}
					catch (StoreException e) {
						e.printStackTrace();
					}
				}
				return radlFilePath;
			}
			else {
				JOptionPane.showMessageDialog(parent, status.getErrorMessage(), unscramble(""), JOptionPane.ERROR_MESSAGE);
			}
		}
		return null;
	}

	private String handleAgentDefinitionGeneration(String radlFileLocation, AgentProfile profile, Repository repository) {

		// Expects radlFileLocation to end with a separator, as getRadlFileLocation returns; the
		// name and suffix are appended directly, e.g. "/work/defs/" + "Alpha" + suffix.
		radlFileLocation = new String(radlFileLocation + profile.getInfo().getName() + unscramble(""));
		File radlFile = new File(radlFileLocation);
		Status status = profile.generateAgentDefinition(radlFile, repository.getAgencyStore());
		if (status.isCorrect()) {
			if (!radlFileLocation.equals(profile.getLastRadlFileLocation()) && repository.isWritable()) {
				profile.setLastRadlFileLocation(radlFileLocation);
				try {
					profile.save();
				}
				catch (StoreException e) {
					e.printStackTrace();
				}
			}
			return radlFileLocation;
		}
		else {
			JOptionPane.showMessageDialog(parent, status.getErrorMessage(), unscramble(""), JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

	/**
	 * Collects definition files for the agents of one table entry into a single OptionList. Agents
	 * not found, or failing isValidIPAddress, are skipped, and a store failure is printed before
	 * moving to the next name. exec is still called even when no file was added.
	 */
	private void handleRunAgentList(String[] jvmAgents, String radlFileLocation, Repository repository) {

		Store agentStore = repository.getAgentStore();
		OptionList opts = new OptionList();
		for (int i = 0; i < jvmAgents.length; i++) {
			try {
				AgentProfileInfo info = (AgentProfileInfo) agentStore.getInfo(jvmAgents[i]);
				if (info != null && isValidIPAddress(info)) {
					AgentProfile profile = info.getAgentProfile();
					String radlFilePath = handleAgentDefinitionGeneration(radlFileLocation, profile, repository);
					if (radlFilePath != null) {
						opts.addRadlFile(new File(radlFilePath));
					}
				}
			}
			catch (StoreException e) {
				System.err.println(unscramble("") + e.getMessage());
			}
		}
		try {
			Shared.exec(opts);
		}
		catch (AgentBuilderException abe) {
			ErrorDialog.show(parent, abe.getMessage(), abe);
		}
	}

	//Used to get a file path to save agent definition files
	private String getRadlFileLocation() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setBackground(parent.backgroundColor);
		fileChooser.setForeground(parent.foregroundColor);
		fileChooser.setDialogTitle(unscramble(""));
		fileChooser.setFileHidingEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String curdir = Shared.preferences.getProperty(unscramble(""));
		if (curdir != null && !curdir.trim().equals("")) {
			// A trailing separator is stripped so getParent and getName split off the last
			// component, e.g. "/work/defs/" becomes "/work/defs" with current directory "/work"
			// and selected "defs".
			if (curdir.charAt(curdir.length() - 1) == File.separatorChar) {
				curdir = curdir.substring(0, curdir.length() - 1);
			}
			File directory = new File(curdir);
			fileChooser.setCurrentDirectory(new File(directory.getParent()));
			fileChooser.setSelectedFile(new File(directory.getName()));
		}
		int btn = fileChooser.showOpenDialog(parent);
		if (btn == JFileChooser.APPROVE_OPTION && fileChooser.getCurrentDirectory() != null && fileChooser.getSelectedFile() != null) {
			String radlFileLocation = fileChooser.getCurrentDirectory().getAbsolutePath();
			String radlFileName = fileChooser.getSelectedFile().getName();
			// The returned path ends with a separator, which the three-argument
			// handleAgentDefinitionGeneration relies on.
			return radlFileLocation + File.separator + radlFileName + File.separator;
		}
		return null;
	}

	private boolean containsAgent(String agentName, Hashtable jvmTable) {

		// Linear search over every name array in the table.
		Enumeration e = jvmTable.elements();
		while (e.hasMoreElements()) {
			String[] jvmAgents = (String[]) e.nextElement();
			for (int i = 0; i < jvmAgents.length; i++) {
				if (agentName.equals(jvmAgents[i])) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isValidIPAddress(AgentProfileInfo info) {

		boolean isValid = true;
		String agentName = info.getName();
		// An address equal to the decoded constant skips the check. Otherwise it must equal the
		// local address or host name, or be a prefix of the host name: "alpha" passes on host
		// "alpha01". On failure a warning is shown, and the caller leaves the agent out.
		String ipAddress = info.getPerceptionConfig().getIPAddress();
		if (!(ipAddress.equals(unscramble("")))) {
			if (!(ipAddress.equals(getHostAddress()) || ipAddress.equals(getHostName()) || getHostName().startsWith(ipAddress))) {
				isValid = false;
			}
		}//End outer if
		if (!isValid) {
			String title = unscramble("");
			String message = unscramble("") + agentName + unscramble("");
			message += unscramble("");
			message += unscramble("") + ipAddress + unscramble("");
			JOptionPane.showMessageDialog(parent, message, title, JOptionPane.WARNING_MESSAGE);
		}
		return isValid;
	}

	private String getHostName() {

		// Resolves the local host on each call; on UnknownHostException a message is printed and
		// null is returned.
		InetAddress addr = null;
		String host = null;
		try {
			addr = InetAddress.getLocalHost();
		}
		catch (UnknownHostException e) {
			System.err.println(unscramble(""));
		}
		if (addr != null) {
			host = addr.getHostName();
		}
		return host;
	}

	private String getHostAddress() {

		// Like getHostName, resolves anew each call and returns null when the local host can't be
		// resolved.
		InetAddress addr = null;
		String hostAddr = null;
		try {
			addr = InetAddress.getLocalHost();
		}
		catch (UnknownHostException e) {
			System.err.println(unscramble(""));
		}
		if (addr != null) {
			hostAddr = addr.getHostAddress();
		}
		return hostAddr;
    }

    /**
     * Decoder for every string literal the class uses outside the file filter: the same
     * position-modulo-5 XOR scheme with a different set of five values.
     */
    private static String unscramble(String str) {

    	char[] tempArray = str.toCharArray();
    	int temp = 0;
    	int size = tempArray.length;
    	for (int i = 0; i < size; i++) {
    		switch (i%5) {
    			case 0:
    				temp = 14;
    				break;
    			case 1:
    				temp = 110;
    				break;
    			case 2:
    				temp = 23;
    				break;
    			case 3:
    				temp = 37;
    				break;
    			default:
    				temp = 125;
    				break;
    		}
    		tempArray[i] = (char)(tempArray[i] ^ temp);
    	}
    	return new String(tempArray);
    }

}//End Tools callback class
