/*
 * Handles edit-menu actions for an AgencyManager by matching the action command and running copy,
 * paste, delete or show-properties. Each action looks at which tab of the parent's tabbed pane is
 * selected and works on the agency, the selected agent, protocol or JVM. All state is the
 * parent's: its lists, tables, stores, repository and open agency. Copy puts the selected agent's
 * profile info on the shared clipboard. Paste reads it back, clones it, renames it until it is
 * unique in the agent store, stores it with fresh data, saves its profile and adds it to the open
 * agency.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.AgencyPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.AgentPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class is responsible for responding to events from the edit
 * menu.  It contains editing methods, such as copying, pasting and
 * removing elements, and showing their properties.
 */

public class EditCallback implements ActionListener{

    /**
     * Manager whose tabbed pane, lists, tables, stores and agency every handler reads and changes;
     * set once by the constructor.
     */
    private AgencyManager parent;

    private static final String COPY_OF_LABEL = "";

    public EditCallback(AgencyManager parent){
        this.parent = parent;
    }

    public void actionPerformed(final ActionEvent event){

        String action = event.getActionCommand();

        // Branches are tested in order and only the first match runs; this one copies before
        // deleting, so the agent's info goes to the clipboard while it is still in the store,
        // since deleteAgent may delete it.
        if(action.equals(decodeText(""))){

            copy();
            delete();
        }

        else if(action.equals(decodeText("")))
            copy();

        else if(action.equals(decodeText("")))
            paste();

        else if(action.equals(decodeText("")))
            delete();

        else if(action.equals(decodeText("")))
            showProperties();
    }

    private void showProperties(){

        // Properties follow the selected tab; the JVM tab and any other tab fall through with no
        // action.
        java.awt.Component selected = parent.tabbedPane.getSelectedComponent();

        if(selected.equals(parent.agencyPanel))
            agencyProperties();

        else if(selected.equals(parent.agentPanel))
            agentProperties();

        else if(selected.equals(parent.protocolPanel))
            protocolProperties();
    }

    private void agencyProperties(){

        // With no open agency there is nothing to show, so an error dialog is raised instead.
        if(parent.agency == null){

            JOptionPane.showMessageDialog(parent.frame,
                                          decodeText(""),
                                          decodeText(""),
                                   JOptionPane.ERROR_MESSAGE);
        }

        else{

            Repository repository = parent.repository;
            AgencyInfo info = (AgencyInfo)parent.agency.getInfo();

            AgencyPropertiesDialog dialog = new AgencyPropertiesDialog(parent.frame,info,repository,false);

            dialog.setVisible(true);

            dialog = null;
        }
    }

    private void agentProperties(){

        if(parent.agentList.getSelectedIndex() != -1){

            try{

                String name = (String)parent.agentList.getSelectedValue();
                // The selected list entry is the key into the agent store.
                AgentProfileInfo info = (AgentProfileInfo)parent.agentStore.getInfo(name);

                AgentPropertiesDialog dialog = new AgentPropertiesDialog(parent.frame, info, parent.repository);
                dialog.setVisible(true);

                // The edited info is read back after the dialog; a null result ends the method
                // with nothing saved.
                info = dialog.getInfo();

                if(info == null) return;

                // Only a rename leads to a save: the manager, the launcher and, when present, the
                // agency viewer are attached as observers before save() runs.
                if(!dialog.getOldName().equals(info.getName())){

                    AgentProfile profile = info.getAgentProfile();
                    profile.addObserver(parent);
                    profile.addObserver(parent.launcher);

                    if(parent.agencyViewer != null)
                        profile.addObserver(parent.agencyViewer);

                    profile.save();
                }
            }

            catch(StoreException e){
                System.err.println(decodeText("") + e.getMessage());
            }
        }

        else JOptionPane.showMessageDialog(parent.frame,
                                           decodeText(""),
                                           decodeText(""),
                                    JOptionPane.ERROR_MESSAGE);
    }

    private void protocolProperties(){

        if(parent.protocolList.getSelectedIndex() != -1){

            String name = (String)parent.protocolList.getSelectedValue();
            // A listed name missing from the table returns silently, without the error dialog used
            // when nothing is selected.
            Protocol protocol = (Protocol)parent.protocolTable.get(name);

            if(protocol == null)
                return;

            ProtocolInfo info = (ProtocolInfo)protocol.getInfo();

            ProtocolPropertiesDialog dialog = new ProtocolPropertiesDialog(parent, info);

            dialog.setVisible(true);

            dialog = null;
        }

        else JOptionPane.showMessageDialog(parent.frame,
                                           decodeText(""),
                                           decodeText(""),
                                    JOptionPane.ERROR_MESSAGE);
    }

    private void copy(){

        // Only agents can be copied; on any other tab copy does nothing.
        if(parent.tabbedPane.getSelectedComponent().equals(parent.agentPanel))
            copyAgent();
    }

    private void paste(){

        // The parent is passed as requestor; an empty clipboard, or any tab but the agent tab,
        // only beeps.
        Transferable item = Shared.clipboard.getContents(parent);

        if(item != null){

            java.awt.Component selected = parent.tabbedPane.getSelectedComponent();

            if(selected.equals(parent.agentPanel))
                pasteAgent(item);

            else parent.getToolkit().beep();
        }

        else parent.getToolkit().beep();
    }

    private void delete(){

        java.awt.Component selected = parent.tabbedPane.getSelectedComponent();

        if(selected.equals(parent.agentPanel))
            deleteAgent();

        else if(selected.equals(parent.protocolPanel))
            deleteProtocol();

        else if(selected.equals(parent.jvmPanel))
            deleteJVM();
    }

    private void deleteAgent(){

        if(parent.agentList.getSelectedIndex() != -1){

            final String title = decodeText("");
            final String prompt = decodeText("");

            int answer = JOptionPane.showConfirmDialog(parent.frame,
                                                       prompt,
                                                       title,
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE);

            // Any answer other than Yes, including closing the dialog, aborts the deletion.
            if(answer != JOptionPane.YES_OPTION)
                return;

            String name = (String)parent.agentList.getSelectedValue();

            try{

                // The agent is first removed from the open agency, and the agency is saved; then
                // its profile is deleted outright if this was its only agency (size 1). Otherwise
                // only this agency is dropped from the profile's list and the profile is saved. An
                // agent in agencies A and B, deleted from A, keeps its profile with [B]; a count
                // of zero also takes the else branch.
                AgencyInfo agencyInfo = (AgencyInfo)parent.agency.getInfo();

                agencyInfo.removeAgent(name);
                parent.agency.save();

                AgentProfileInfo info = (AgentProfileInfo)parent.repository.getAgentStore().getInfo(name);

                int entries = info.getAgencies().size();

                if(entries == 1)
                    info.delete();

                else{

                    info.removeAgency(parent.agencyName);
                    info.save();
                }
            }

            catch(StoreException e) {e.printStackTrace();}

            catch(NullPointerException e1){
                // A null agency or a name missing from the store ends here with a console message,
                // after any steps already done stay done.
                System.err.println(decodeText("") + name + decodeText(""));
            }
        }
    }

    public void deleteProtocol(){

        if(parent.protocolList.getSelectedIndex() != -1){

            final String title = decodeText("");
            final String prompt = decodeText("");

            int answer = JOptionPane.showConfirmDialog(parent.frame,
                                                       prompt,
                                                       title,
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE);

            if(answer != JOptionPane.YES_OPTION)
                return;

            String name = (String)parent.protocolList.getSelectedValue();
            // The table, the list model and the description field are all cleared for the name,
            // and nothing is saved here; isModified records the pending change instead.
            parent.protocolTable.remove(name);
            parent.protocolListModel.removeElement(name);
            parent.protocolDescription.setText("");
            parent.protocolList.revalidate();
            parent.isModified = true;
        }
    }

    public void deleteJVM(){

        if(parent.jvmList.getSelectedIndex() != -1){

            final String title = decodeText("");
            final String prompt = decodeText("");

            int answer = JOptionPane.showConfirmDialog(parent.frame,
                                                       prompt,
                                                       title,
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE);

            if(answer != JOptionPane.YES_OPTION)
                return;

            String name = (String)parent.jvmList.getSelectedValue();
            // Unlike protocol deletion, removing a JVM saves the manager at once.
            parent.jvmTable.remove(name);
            parent.save();
        }
    }

    private void copyAgent(){

        if(parent.agentList.getSelectedIndex() != -1){

            try{

                String name = (String)parent.agentList.getSelectedValue();
                AgentProfileInfo info = (AgentProfileInfo)parent.repository.getAgentStore().getInfo(name);

                Selection selection = new Selection(info,
                                                    Selection.ACTION_FLAVOR);

                // The selection object is passed as both contents and clipboard owner.
                Shared.clipboard.setContents(selection,selection);
            }

            catch(StoreException e){
                System.err.println(decodeText("") + e.getMessage());
            }
        }
    }

    private void pasteAgent(Transferable item){

        try{

            // The busy flag is cleared in the finally block on every exit, including the early
            // returns inside.
            parent.frame.setBusy(true);
            AgentProfileInfo info = (AgentProfileInfo)item.getTransferData(Selection.ACTION_FLAVOR);
            // Later setters change the clone, not the object read from the clipboard.
            info = (AgentProfileInfo)info.clone();

            String name = info.getName();

            // The prefix is prepended again on each collision until the store has no entry for the
            // name, so a second paste of the same agent gets the prefix twice.
            while(parent.agentStore.getInfo(name) != null)
                name = new String(decodeText("") + name);

            // setName validates the name; a failed status ends the paste with a console message
            // before anything is stored.
            InfoStatus status = info.setName(name);

            if(!status.isCorrect()){

                System.err.println(decodeText("") + status.getErrorMessage());
                return;
            }

            // The copy gets a fresh creation date, an empty agent node list and a new perception
            // config instead of the source's; the info returned by putInfo replaces the local
            // reference.
            info.setCreationDate(new Date());
            info.setAgentNodeList(new Vector());
            info.setPerceptionConfig(new AgentInfo());
            info = (AgentProfileInfo)parent.agentStore.putInfo(info);

            // A default profile from Shared, when there is one, is saved first. Then the info's
            // own profile is given the info and saved. A store failure in either shows an error
            // dialog and returns before the agency is updated.
            AgentProfile profile = Shared.getDefaultAgentProfile(info);

            if(profile != null)

                try{
                    profile.save();
                }

                catch(StoreException e){
                    ErrorDialog.show(parent.frame,e.getMessage(),e);
                    return;
                }

            try{

                profile = info.getAgentProfile();
                profile.setInfo(info);
                profile.save();
            }

            catch(StoreException e){
                ErrorDialog.show(parent.frame,e.getMessage(),e);
                return;
            }

            catch(NullPointerException e1){
                // A null profile only logs a message; the agent is still added to the agency
                // below.
                System.err.println(decodeText("") + info.getName());
            }

            // Finally the new name joins the open agency, which is saved.
            AgencyInfo agencyInfo = (AgencyInfo)parent.agency.getInfo();
            agencyInfo.addAgent(name);
            parent.agency.save();
        }

        catch(Exception e){
            // Any other failure, such as an unsupported clipboard flavor or a failed cast, beeps
            // and prints the stack trace.
            parent.getToolkit().beep();
            e.printStackTrace();
        }

        finally{
            parent.frame.setBusy(false);
        }
    }

    // Decodes an obfuscated string literal with a repeating five-value XOR key.
    private static String decodeText(java.lang.String str) {

        char chars[] = str.toCharArray();

        for (int i = 0, l = chars.length; i < l; i++) {

            int key;

            // Index modulo 5 picks the key, and the default case serves index 4, so keys repeat
            // every five characters.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 59;
                    break;
            }

            // The compound XOR narrows the int back to char without a cast; running the method
            // twice gives back the input, since XOR with the same key undoes itself.
            chars[i] ^= key;
        }

        return new java.lang.String(chars);
    }
}
