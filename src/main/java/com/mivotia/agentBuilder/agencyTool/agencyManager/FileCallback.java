/*
 * Handles file-menu actions for an AgencyManager by matching the action command. It then creates
 * an agent, opens or saves the agency, imports or updates protocols, creates or assigns a JVM, or
 * closes the manager. Each handler reads and changes the parent's fields: its agency, repository,
 * stores, JVM table and lists. Handlers that need an agency show an error dialog and stop when
 * none is open. Dialog results are read back after setVisible returns, and JVM changes are saved
 * through parent.save() at once.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.AgentPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.ListDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class is responsible for responding to events from the file
 * menu.  It contains methods for creating agents, opening and saving
 * agencies, importing and updating protocols, and managing JVMs.
 */

public class FileCallback implements ActionListener{

    /**
     * Manager whose fields every handler uses; set once by the constructor.
     */
    private AgencyManager parent;

    public FileCallback(AgencyManager parent){
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent event){

        String action = event.getActionCommand();

        // Branches are tested in order and only the first match runs.
        if(action.equals(decodeText("")))
            newAgent();

        else if(action.equals(decodeText("")))
            openAgency();

        else if(action.equals(decodeText(""))){
            parent.save();
        }

        else if(action.equals(decodeText(""))){
            importProtocols();
        }

        else if(action.equals(decodeText(""))){
            updateProtocols();
        }

        else if(action.equals(decodeText("")))
            createJVM();

        else if(action.equals(decodeText("")))
            assignJVM();

        else if(action.equals(decodeText("")))
            parent.close();
    }

    private void newAgent(){

        // A null or blank agency name blocks agent creation with an error dialog.
        if(parent.agencyName == null || parent.agencyName.trim().equals("")){

            JOptionPane.showMessageDialog(parent.frame,
                                          decodeText(""),
                                          decodeText(""),
                                   JOptionPane.ERROR_MESSAGE);
        }

        else{

            Repository repository = parent.repository;
            Vector agencies = new Vector();

            // The new agent starts listed under the current agency only, and the dialog gets null
            // info.
            agencies.addElement(parent.agencyName);

            AgentPropertiesDialog dialog = new AgentPropertiesDialog(parent.frame,
                                                                     null,
                                                                     repository);

            dialog.setAgencies(agencies);
            dialog.setIconFile(decodeText(""));
            dialog.setVisible(true);

            AgentProfileInfo info = dialog.getInfo();

            // A null result means nothing was created; otherwise observers are attached before
            // save(), the launcher and viewer only when present.
            if(info != null)
                try{
                    AgentProfile profile = (AgentProfile)info.getStorable();
                    if(parent != null) profile.addObserver(parent);
                    if(parent.launcher != null) profile.addObserver(parent.launcher);
                    if(parent.agencyViewer != null) profile.addObserver(parent.agencyViewer);
                    profile.save();
                }

                catch(StoreException e){
                    System.err.println(decodeText("") + e.getMessage());
                }
        }
    }

    private void openAgency(){

        int code = parent.checkModified();

        // Unsaved changes are settled first: Cancel aborts, Yes saves and aborts if saving fails,
        // and any other answer goes on without saving.
        if(code == JOptionPane.CANCEL_OPTION) return;
        else if(code == JOptionPane.YES_OPTION && !parent.save()) return;

        ListDialog dialog=new ListDialog(parent.frame,
                                           decodeText(""),
                                           decodeText(""),
                                         parent.agencyStore.getKeys(),
                                         true);

        dialog.setVisible(true);
        // The chosen agency key, or null when none was chosen, is read after the dialog closes.
        String name = (String)dialog.getSelectedValue();
        dialog=null;

        if(name!=null) {

            try{

                // The busy flag is reset in finally even if switching the agency throws.
                parent.frame.setBusy(true);
                parent.setAgencyName(name);
            }

            finally{
                parent.frame.setBusy(false);
            }

            // An agency viewer that is already visible is opened again once the agency has been
            // switched.
            if(parent.agencyViewer != null && parent.agencyViewer.isVisible())
                parent.openAgencyViewer();
        }
    }

    private void importProtocols(){

        // Importing protocols needs an open agency.
        if(parent.agency == null){

            JOptionPane.showMessageDialog(parent.frame,
                                          decodeText(""),
                                          decodeText(""),
                                   JOptionPane.ERROR_MESSAGE);
        }

        else{

            ImportDialog importDialog = new ImportDialog(parent);
            importDialog.setVisible(true);
            importDialog=null;
        }
    }

    private void updateProtocols(){

        // Updating protocols also needs an open agency.
        if(parent.agency == null){

            JOptionPane.showMessageDialog(parent.frame,
                                          decodeText(""),
                                          decodeText(""),
                                   JOptionPane.ERROR_MESSAGE);
        }

        else{

            UpdateDialog updateDialog = new UpdateDialog(parent);
            updateDialog.setVisible(true);
            updateDialog=null;
        }
    }

    public void createJVM(){

        if(parent.agency == null){

            JOptionPane.showMessageDialog(parent.frame,
                                          decodeText(""),
                                          decodeText(""),
                                   JOptionPane.ERROR_MESSAGE);
            return;
        }

        final String title = decodeText("");
        final String prompt = decodeText("");

        String name = JOptionPane.showInputDialog(parent.frame,
                                                  prompt,
                                                  title,
                                                  JOptionPane.QUESTION_MESSAGE);

        // A null result means the input dialog was cancelled.
        if(name == null)
            return;

        // A name already in the JVM list model is rejected with an error dialog.
        if(parent.jvmListModel.contains(name)){

            final String title1 = decodeText("");
            final String prompt1 = decodeText("");

            JOptionPane.showMessageDialog(parent.frame,
                                          prompt1,
                                          title1,
                                   JOptionPane.ERROR_MESSAGE);

            return;
        }

        // A new JVM is stored with an empty String array as its value, and the manager is saved at
        // once.
        parent.jvmTable.put(name,new String[0]);
        parent.save();
    }

    public void assignJVM(){

        if(parent.agency == null){

            JOptionPane.showMessageDialog(parent.frame,
                                          decodeText(""),
                                          decodeText(""),
                                   JOptionPane.ERROR_MESSAGE);
            return;
        }

        AssignJVMDialog dialog = new AssignJVMDialog(parent);
        dialog.setVisible(true);

        // After the dialog closes, the manager's JVM table is handed to the agency and saved,
        // whatever was chosen in the dialog.
        parent.agency.setJvmTable(parent.jvmTable);
        parent.save();

        dialog=null;
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key.
    private static String decodeText(java.lang.String str) {

        char chars[] = str.toCharArray();

        for (int i = 0, l = chars.length; i < l; i++) {

            int key;

            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 45;
                    break;
            }

            // Each character is XORed with its position's key; the compound form narrows the
            // result back to char.
            chars[i] ^= key;
        }

        return new java.lang.String(chars);
    }
}
