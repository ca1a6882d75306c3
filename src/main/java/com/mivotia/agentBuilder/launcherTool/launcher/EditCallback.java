/*
 * Routes edit commands from the launcher's menus and toolbar to actions on the project tree and
 * the shared clipboard. Copying reads the selected agent's profile from its repository's agent
 * store and places it on Shared.clipboard as a Selection of AGENT_FLAVOR. Pasting onto an agency
 * folder takes that profile back, renames it until its name is free in the target repository,
 * stores it, links it to the agency and adds it to the tree. Delete and the properties command act
 * on whatever node the tree reports as selected. Copy, paste and building the preferences dialog
 * set parent.setBusy(true) and clear it in a finally block, so the busy state is reset even when
 * an exception escapes.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class handles the edit menu and toolbar items.
 */
public class EditCallback implements ActionListener{
    
    //
    // Data
    //
    
        private Launcher parent;            // The parent window
        /**
         * Prepended to a pasted agent's name each time that name already exists in the target
         * agent store, so repeated clashes stack the prefix.
         */
        private final String COPY_OF_LABEL = 
            zkmToString("");                    // prefix for renamed pasted agents
    
    //            
    // Constructors
    //
        
        /**
         * Construct an EditCallback object.
         * @param parent the parent window
         */
        public EditCallback(Frame parent) {
            // The cast throws ClassCastException unless the frame is a Launcher; the casted
            // reference is needed for projectTree, setBusy and the tool windows used below.
            this.parent = (Launcher)parent;
            
        }
    
    //
    // New methods
    //

        /**
         * Responds to edit menu and toolbar items.
         * @param e the event that is to be handled
         */
        public void actionPerformed(ActionEvent e) {
            // Delete runs only when copy returns true, and copy returns false only when reading
            // the agent from the store throws StoreException.
            if (e.getActionCommand().equals(zkmToString(""))) {
                if (copy())
                    delete();
            }
            else if (e.getActionCommand().equals(zkmToString(""))) {
                copy();
            }
            else if (e.getActionCommand().equals(zkmToString(""))) {
                paste();
            }
            else if (e.getActionCommand().equals(zkmToString(""))) {
                delete();
            }
            else if (e.getActionCommand().equals(zkmToString(""))) {
                // The dialog is declared outside the try so it can be shown after the finally
                // block has cleared the busy state; if the constructor throws, busy is still
                // cleared and the exception propagates.
                PreferencesDialog dialog;
                try {
                    parent.setBusy(true);
                    dialog = new PreferencesDialog(parent);
                } finally {
                    parent.setBusy(false);
                }
                dialog.setVisible(true);
            }
            else if (e.getActionCommand().equals(zkmToString(""))) {
                // The properties view is chosen by the selected node's type; no selection, or any
                // other node type, shows an error dialog instead.
                DefaultMutableTreeNode node = parent.projectTree.getSelected();
                if (node != null && node instanceof ProjectFolder) {
                    parent.projectTree.showProjectProperties();
                }
                else if (node != null && node instanceof AgencyFolder) {
                    parent.projectTree.showAgencyProperties();
                }
                else if (node != null && node instanceof AgentItem) {
                    parent.projectTree.showAgentProperties();
                }
                else 
                    JOptionPane.showMessageDialog(parent,
                        zkmToString(""),
                        zkmToString(""), JOptionPane.ERROR_MESSAGE);
            }
        }
        
    
        /**
         * Copy the selected data item.
         * @return false if the selected agent could not be read to be copied
         */
        private boolean copy() {
            // Only AgentItem nodes are copied; for any other selection, including none, nothing
            // reaches the clipboard and the method still returns true.
            DefaultMutableTreeNode node = parent.projectTree.getSelected();
            if (node instanceof AgentItem) {
                try {
                    parent.setBusy(true);
                    AgentItem item = (AgentItem)node;
                    String label = (String)item.getLabel();
                    Repository repository = (Repository)item.getRepository();
                    try {
                        // The tree label is used as the key into the agent store, and the stored
                        // info supplies the full profile to place on the clipboard.
                        AgentProfileInfo profileInfo = (AgentProfileInfo)repository.getAgentStore().getInfo(label);
                        AgentProfile profile = (AgentProfile)profileInfo.getAgentProfile();
                        Selection selection = new Selection(profile, Selection.AGENT_FLAVOR);      
                        // The Selection is passed both as the contents and as the clipboard owner.
                        Shared.clipboard.setContents(selection, selection);
                    } catch (StoreException ex) {
                        ex.printStackTrace();
                        // The finally block still runs on this early return, so busy is cleared
                        // before false reaches actionPerformed.
                        return false;
                    }
                }
                finally {
                    // Reached on success, on the StoreException return, and when any other
                    // exception propagates.
                    parent.setBusy(false);
                }
            }
            return true;
        }
        
        
        /**
         * Paste the selected data item.
         */
        public void paste() {
            // Pasting is only possible onto an agency folder; any other selection makes this a
            // silent no-op.
            DefaultMutableTreeNode node = parent.projectTree.getSelected();
            if (node instanceof AgencyFolder) {
                DataFlavor dataFlavor = Selection.AGENT_FLAVOR;
                Transferable transferable = Shared.clipboard.getContents(parent.projectTree);
                AgencyFolder agencyFolder = (AgencyFolder)node;
                Repository repository = agencyFolder.getRepository();
                String agencyName = agencyFolder.getLabel();

                // nothing on the clipboard to paste
                if (transferable == null) {
                    // An empty clipboard gives only an audible beep, with no dialog.
                    parent.projectTree.getToolkit().beep();
                }
                else {
                    try {
                        parent.setBusy(true);
                        try {
                            Object data = transferable.getTransferData(dataFlavor);
                            // Clipboard data that is not an AgentProfile throws ClassCastException
                            // here, which the general catch below turns into a beep.
                            AgentProfile profile = (AgentProfile)data;
                            AgentProfileInfo profileInfo = (AgentProfileInfo)profile.getInfo();
                            AgentProfileInfo sameName = null;
                            // is this agent name already in the repository
                            // keep making new name until there is no clash
                            do {
                                // This lookup is repeated after each rename. For example, if the
                                // name and the once-prefixed name both exist, the loop prepends
                                // COPY_OF_LABEL twice before it finds a free name.
                                sameName = (AgentProfileInfo)repository.getAgentStore().getInfo(profileInfo.getName());
                                if (sameName != null) {
                                    profileInfo.setName(COPY_OF_LABEL + profileInfo.getName());
                                }
                                else {
                                    // When the name is free, creation date, node list and
                                    // perception config are reset, so the pasted agent keeps none
                                    // of the source's runtime state.
                                    profileInfo.setCreationDate(new Date());
                                    profileInfo.setAgentNodeList(new Vector());
                                    profileInfo.setPerceptionConfig(new AgentInfo());     
                                    break;
                                }
                            } while(true);
                                    
                            // first save the agent into the repository
                            AgencyInfo agencyInfo = (AgencyInfo)repository.getAgencyStore().getInfo(agencyName);
                            // The agency record is updated and saved before the agent itself is
                            // stored; a missing agency record is skipped without an error.
                            if (agencyInfo != null) {
                                agencyInfo.addAgent(profileInfo.getName());
                                agencyInfo.save();
                            }
                            // The pasted agent belongs only to the target agency, whatever
                            // agencies the copied profile listed.
                            Vector agencyList = new Vector(1, 1);
                            agencyList.addElement(agencyName);
                            profileInfo.setAgencies(agencyList);
                            String author = (String)Shared.preferences.getProperty(zkmToString(""));
                            profileInfo.setAuthor(author);
                            profileInfo.setCreationDate(new Date());
                            // putInfo returns the stored info, which replaces the local reference,
                            // so later calls act on what the store holds.
                            profileInfo = (AgentProfileInfo)repository.getAgentStore().putInfo(profileInfo);
                            profileInfo.setIsWritable(repository.isWritable());
                            profile.setInfo(profileInfo);
                            // Only tool windows that are currently visible are registered as
                            // observers of the new profile.
                            if (parent.agencyTool != null && parent.agencyTool.isVisible())
                                profile.addObserver(parent.agencyTool); 
                            if (parent.agencyViewer != null && parent.agencyViewer.isVisible())
                                profile.addObserver(parent.agencyViewer); 
                            if (parent.agentTool.isVisible())
                                profile.addObserver(parent.agentTool);
                            profile.save(); 

                            //then save the agent in the project tree
                            parent.projectTree.addNewAgent(repository, agencyList, profileInfo);
                            // Expands the row of the lead selection, normally the target agency
                            // folder, so the newly added agent can be seen.
                            parent.projectTree.expandRow(parent.projectTree.getLeadSelectionRow());

                        } catch (UnsupportedFlavorException ex) {
                            parent.projectTree.getToolkit().beep();
                        } catch (Exception ex) {
                            // Any failure, including store errors and casts, ends in a beep only;
                            // steps already done, such as the agency save, stay in place.
                            parent.projectTree.getToolkit().beep();
                        }
                    } finally {
                        parent.setBusy(false);
                    }
                }
            }
        }
        
            
        /**
         * Delete the selected data item.
         */
        public void delete() {
            // Removes whatever the tree has selected; the tree itself decides what that means for
            // each node type.
            parent.projectTree.removeSelected();
        }
    
        /**
         * Decodes an obfuscated string literal.
         */
        private static String zkmToString(String s) {
            // Each char is XORed with one of five keys chosen by its index mod 5; applying the
            // method twice with the same keys returns the input.
            char[] cs = s.toCharArray();
            int length = cs.length;
            for (int i = 0; i < length; i++) {
                char c = cs[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 36;
                        break;
                    default:
                        key = 30;
                        break;
                }
                cs[i] = (char) (c ^ key);
            }
            return new String(cs);
        }
        
}
