/*
 * Handles the agency manager's Options menu: writing an agent definition (RADL) file for each
 * agent of the agency into a directory the user picks, running the agency's agents from such
 * files, and moving the tab strip of the manager's tabbed pane. Generation and running both get
 * the target directory from getRadlFileLocation and write each file through
 * handleAgentDefinitionGeneration, which also records the written path on the agent's profile.
 * Running hands one option set per agent list in the agency's JVM table to Shared.exec, then one
 * per agent that appears in no list. Both tasks mark the parent frame busy and clear that flag in
 * a finally block.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.engine.OptionList;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Each instance is bound to one AgencyManager and reads its frame, tabbed pane, agency, agent
 * store and repository fields directly on every action.
 */
public class OptionsCallback implements ActionListener
{
    /* Action Callbacks */

    /** The agency manager whose options are handled here. */
    private AgencyManager parent;

    /**
     * Creates a new OptionsCallback from the supplied <code>AgencyManager</code>
     * instance.
     * @param parent the <code>AgencyManager</code> to associate with the OptionsCallback.
     */
    public OptionsCallback (AgencyManager parent)
    {
        this.parent = parent;
    } // end constructor

    /**
     * Called when anything in the Options menu is selected.
     * @param evt A reference to the action event triggered by the user.
     */
    public void actionPerformed (ActionEvent evt)
    {
        // The action command picks the branch; the first matching comparison wins, and a command
        // that matches none of them does nothing.
        String name = evt.getActionCommand();
        if (name.equals("")) {
            // Generate the RADL files off the event thread.
            new Thread() {
                public void run() {
                    generateAgencyRadlFiles();
                }
            }.start();
        }
        else if (name.equals("")) {
            // Unlike generation, running is done on the thread that delivered the event.
            runAgency();
        }
        else if (name.equals("")) {
            parent.tabbedPane.setTabPlacement(JTabbedPane.LEFT);
            // validate lays the pane out again so the new tab placement is shown.
            parent.tabbedPane.validate();
        }
        else if (name.equals("")) {
            parent.tabbedPane.setTabPlacement(JTabbedPane.RIGHT);
            parent.tabbedPane.validate();
        }
        else if (name.equals("")) {
            parent.tabbedPane.setTabPlacement(JTabbedPane.TOP);
            parent.tabbedPane.validate();
        }
        else if (name.equals("")) {
            parent.tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
            parent.tabbedPane.validate();
        }
    } // end method actionPerformed

    /**
     * The busy flag is set before the directory dialog and cleared in finally, so it is reset even
     * when a profile lookup or a generation throws. Any exception stops the loop over the
     * remaining agents and shows a single error dialog.
     */
    private void generateAgencyRadlFiles ()
    {
        try {
            parent.frame.setBusy(true);
            String radlFileLocation = getRadlFileLocation();
            // Null means no agency is loaded or the user cancelled the chooser, so nothing is
            // generated and no message is shown.
            if (radlFileLocation != null) {
                String[] agentList = ((AgencyInfo) parent.agency.getInfo()).getAgentList();
                String agentName;
                for (int i = 0; i < agentList.length; i ++) {
                    agentName = agentList[i];
                    System.err.println("" + agentName);
                    // The returned path is ignored here, so an agent whose generation fails is
                    // skipped silently and the success message below is still shown.
                    handleAgentDefinitionGeneration(radlFileLocation,
                                                    ((AgentProfileInfo) parent.getAgentStore().getInfo(agentName)).getAgentProfile(),
                                                    parent.repository);
                }
                String message = "" + radlFileLocation;

                JOptionPane.showMessageDialog(parent.frame,
                                              message,
                                              "",
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
                ErrorDialog.show(parent,
                                 "",
                                 ex);
        } finally {
            parent.frame.setBusy(false);
        }
    }

    /**
     * Works in two passes over the agency: first grouped agents from the JVM table, then every
     * remaining agent on its own.
     */
    private void runAgency ()
    {
        try {
            parent.frame.setBusy(true);
            String radlFileLocation = getRadlFileLocation();
            if (radlFileLocation != null) {
                // Each value of the JVM table is a String array of agent names, cast at the call
                // below; every array is run as one group.
                Hashtable jvmTable           = parent.agency.getJvmTable();
                Enumeration agentLists       = jvmTable.elements();
                while (agentLists.hasMoreElements()) {
                    handleRunAgentList((String[]) agentLists.nextElement(), radlFileLocation, parent.repository);
                }
                String[] agentList = ((AgencyInfo) parent.agency.getInfo()).getAgentList();
                // Example: agents A, B and C with a table holding only the list [A, B] give one
                // exec for A and B together and then one exec for C alone.
                for (int i = 0; i < agentList.length; i ++) {
                    String agentName = agentList[i];
                    if (!containsAgent(agentName, jvmTable)) {
                        handleRunAgent(radlFileLocation,
                                       ((AgentProfileInfo) parent.getAgentStore().getInfo(agentName)).getAgentProfile(),
                                       parent.repository);
                    }
                }
            }
        } catch (Exception ex) {
                ErrorDialog.show(parent,
                                 "",
                                 ex);
        } finally {
            parent.frame.setBusy(false);
        }
    }

    /**
     * Returns the chosen directory as an absolute path ending with the file separator, or null
     * when no agency is loaded or the dialog is not approved.
     */
    private String getRadlFileLocation ()
    {
        if (parent.getAgencyName() == null) {
            String title = "";
            String message = "";
            JOptionPane.showMessageDialog(parent,
                                          message,
                                          title,
                                          JOptionPane.ERROR_MESSAGE);
            return null;
        }
        JFileChooser fs = new JFileChooser();
        fs.setBackground(RSIJFrame.backgroundColor);
        fs.setForeground(RSIJFrame.foregroundColor);
        fs.setDialogTitle(RADL_FILE_DIALOG_TITLE);
        fs.setFileHidingEnabled(false);
        fs.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Start from the directory stored in the preferences, if any.
        String fileLocation = Shared.preferences.getProperty("");
        if (fileLocation != null && !fileLocation.trim().equals("")) {
            // The trailing separator is dropped so that getParent and getName split off the last
            // path element, e.g. "/home/u/radl/" becomes "/home/u/radl", giving current directory
            // "/home/u" and selected entry "radl".
            if (fileLocation.charAt(fileLocation.length() - 1) == File.separatorChar) {
                fileLocation = fileLocation.substring(0, fileLocation.length() - 1);
            }
            File file = new File(fileLocation);
            fs.setCurrentDirectory(new File(file.getParent()));
            fs.setSelectedFile(new File(file.getName()));
        }
        int result = fs.showOpenDialog(parent.frame);
        if (result == JFileChooser.APPROVE_OPTION && (fs.getCurrentDirectory() != null)
                                                  && (fs.getSelectedFile() != null))
        {
            // The result is joined from the current directory and the selected name, and the
            // trailing separator lets callers append a file name directly.
            String path = fs.getCurrentDirectory().getAbsolutePath();
            String name = fs.getSelectedFile().getName();
            return (path + File.separator + name + File.separator);
        }
        return null;
    }

    /**
     * The profile's engine options are copied through their string form, so pointing the copy at
     * the new file leaves the stored options unchanged. Nothing runs if generation fails, and an
     * exec failure is shown as a dialog rather than thrown, so the caller's loop goes on.
     */
    private void handleRunAgent (String location, AgentProfile profile, Repository repos)
    {
        String path = handleAgentDefinitionGeneration(location, profile, repos);
        if (path != null) {
            OptionList options = new OptionList(profile.getEngineOptionList().toString());
            options.setRadlFile(new File(path));
            try {
                Shared.exec(options);
            } catch (AgentBuilderException ex) {
                ErrorDialog.show(parent,
                                 "",
                                 ex);
            }
        }
    }

    /**
     * Collects the files of every agent in the list into one OptionList and execs it once. Agents
     * with no stored profile, a failing address check or a failed generation are left out, and a
     * StoreException is printed so the loop continues. Exec is called even when no file was added.
     */
    private void handleRunAgentList (String[] agentList, String radlFileLocation, Repository repos)
    {
        Store agentStore  = repos.getAgentStore();
        OptionList options = new OptionList();
        for (int i = 0; i < agentList.length; i ++) {
            try {
                AgentProfileInfo profileInfo = (AgentProfileInfo) agentStore.getInfo(agentList[i]);
                if (profileInfo != null) {
                    if (isValidIPAddress(profileInfo)) {
                        String path = handleAgentDefinitionGeneration(radlFileLocation, profileInfo.getAgentProfile(), repos);
                        if (path != null) {
                            options.addRadlFile(new File(path));
                        }
                    }
                }
            } catch (StoreException ex) {
                System.err.println("" + ex.getMessage());
            }
        }
        try {
            Shared.exec(options);
        } catch (AgentBuilderException ex) {
            ErrorDialog.show(parent,
                             "",
                             ex);
        }
    }

    /**
     * The file path is the location followed by the profile's name and a string literal. On a
     * correct generation the path is returned, and a save failure is only printed; otherwise null
     * is returned and the profile is left untouched.
     */
    private String handleAgentDefinitionGeneration (String location, AgentProfile profile, Repository repos)
    {
        String path = new String(location + profile.getInfo().getName() + "");
        if (profile.generateAgentDefinition(new File(path), repos.getAgencyStore()).isCorrect()) {
            // The profile is saved only when the path has changed and the repository is writable,
            // which avoids a save for each repeated run to the same directory.
            if (!profile.getLastRadlFileLocation().equals(path) && repos.isWritable()) {
                profile.setLastRadlFileLocation(path);
                try {
                    profile.save();
                } catch (StoreException ex) {
                    ex.printStackTrace();
                }
            }
            return path;
        }
        return null;
    }

    /**
     * Linear scan over every name in every list of the table; true on the first equal name.
     */
    private boolean containsAgent (String agentName, Hashtable jvmTable)
    {
        Enumeration agentLists = jvmTable.elements();
        while (agentLists.hasMoreElements()) {
            String[] agentList = (String[]) agentLists.nextElement();
            for (int i = 0; i < agentList.length; i ++) {
                if (agentName.equals(agentList[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The address passes when it is empty, equals the local host's address or name, or is a prefix
     * of the host name, e.g. "alpha" for host "alpha.lab". Any other value shows a warning naming
     * the agent and returns false, which keeps that agent out of its group run.
     */
    private boolean isValidIPAddress (AgentProfileInfo profileInfo)
    {
        boolean valid = true;
        String agentName = profileInfo.getName();
        String ipAddress = profileInfo.getPerceptionConfig().getIPAddress();
        if (!ipAddress.equals("") && !ipAddress.equals(getHostAddress()) &&
             !ipAddress.equals(getHostName()) && !getHostName().startsWith(ipAddress)) {
            valid = false;
            String title = "";
            String message =
                "" + agentName + "" +
                "" +
                "" + ipAddress +
                "";
            JOptionPane.showMessageDialog(parent,
                                          message,
                                          title,
                                          JOptionPane.WARNING_MESSAGE);
        }
        return valid;
    }

    /**
     * Returns null, after printing to standard error, when the local host cannot be resolved; each
     * call looks the host up again.
     */
    private String getHostName ()
    {
        java.net.InetAddress localHost = null;
        String hostName = null;
        try {
            localHost = java.net.InetAddress.getLocalHost();
        } catch (UnknownHostException ex) {
            System.err.println("");
        }
        if (localHost != null) {
            hostName = localHost.getHostName();
        }
        return hostName;
    }

    /**
     * Same lookup as getHostName, returning the textual address or null on failure.
     */
    private String getHostAddress ()
    {
        java.net.InetAddress localHost = null;
        String hostAddress = null;
        try {
            localHost = java.net.InetAddress.getLocalHost();
        } catch (UnknownHostException ex) {
            System.err.println("");
        }
        if (localHost != null) {
            hostAddress = localHost.getHostAddress();
        }
        return hostAddress;
    }

    /**
     * Title of the directory chooser opened by getRadlFileLocation.
     */
    private static final String RADL_FILE_DIALOG_TITLE = "";
}
