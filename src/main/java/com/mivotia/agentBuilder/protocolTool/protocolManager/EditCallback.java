/*
 * Routes action commands from the protocol manager to operations on the selected node of its
 * protocol tree. Copying looks up the selected protocol's info in its repository store and puts
 * the protocol on the shared clipboard. Pasting reads the protocol back, renames it until the
 * target store has no entry of that name, stores and saves it, then inserts a sorted tree node for
 * it. One command deletes the selection only after a copy that did not fail. Copy and paste both
 * mark the manager's frame busy and clear the flag in a finally block.
 */
package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

public class EditCallback implements ActionListener {
    private ProtocolManager parent;
    private static final String COPY_OF_LABEL = "";

    public EditCallback(ProtocolManager parent) {
        this.parent = parent;
    }

    /**
     * Commands are compared with decodeString results in order, and the first match wins; a
     * command matching none does nothing.
     */
    public void actionPerformed(ActionEvent e){
        String command = e.getActionCommand();
        if (command.equals(decodeString(""))) {
            // Deletion depends on copy's result, so a store failure leaves the selected node in
            // place.
            if (copy())
                delete();
        } else if (command.equals(decodeString(""))) {
            copy();
        } else if (command.equals(decodeString(""))) {
            paste();
        } else if (command.equals(decodeString(""))) {
            delete();
        } else if (command.equals(decodeString(""))) {
            parent.showProtocolProperties();
        }
    }

    private void delete(){
        parent.protocolTree.removeSelected();
    }

    /**
     * Returns false only when the store throws a StoreException; a selection that is not a
     * ProtocolFolder, including no selection, copies nothing and still returns true.
     */
    private boolean copy(){
        DefaultMutableTreeNode selectedNode = parent.protocolTree.getSelected();
        if (selectedNode instanceof ProtocolFolder) {
            try {
                // The outer finally clears the busy flag even on the early return false inside the
                // inner catch.
                parent.frame.setBusy(true);
                ProtocolFolder s = (ProtocolFolder) selectedNode;
                String base = s.getLabel();
                Repository repository = s.getRepository();
                ProtocolInfo info = null;
                try {
                    info =
                            (ProtocolInfo) repository.getProtocolStore().getInfo(base);
                    Protocol protocol = info.getProtocol();
                    // The same Selection object is both the clipboard contents and the clipboard
                    // owner.
                    Selection selection = new Selection(protocol, Selection.PROTOCOL_FLAVOR);
                    Shared.clipboard.setContents(selection, selection);
                } catch (StoreException ex) {
                    ex.printStackTrace();
                    return false;
                }
                } finally {
                    parent.frame.setBusy(false);
                }
            }
        return true;
    }

    public void paste() {
        ProtocolInfo restoredInfo;
        DefaultMutableTreeNode selectedNode = parent.protocolTree.getSelected();
        // Any selection other than a RepositoryFolder makes paste return without action or
        // feedback.
        if (selectedNode instanceof RepositoryFolder) {
            Transferable contents = Shared.clipboard.getContents(parent.protocolTree);
            // An empty clipboard beeps and returns before the busy flag is set, so this path needs
            // no reset.
            if (contents == null) {
                parent.protocolTree.getToolkit().beep();
                return;
            }
            RepositoryFolder s = (RepositoryFolder) selectedNode;
            Repository repository = s.getRepository();
            try {
                try {
                    parent.frame.setBusy(true);
                    Object restored = contents.getTransferData(Selection.PROTOCOL_FLAVOR);
                    Protocol protocol = (Protocol) restored;
                    restoredInfo = (ProtocolInfo) protocol.getInfo();
                    // Prefix the name until it no longer clashes with an existing protocol
                    while (true) {
                        ProtocolInfo test = (ProtocolInfo) repository.getProtocolStore().getInfo(restoredInfo.getName());
                        if (test == null) break;
                        // Each clash prepends the decodeString result again, so a name that
                        // clashes twice carries the prefix twice.
                        restoredInfo.setName(decodeString("") + restoredInfo.getName());
                    }
                    // The info returned by putInfo replaces the local one and gets the
                    // repository's writable flag before it is attached to the protocol and saved.
                    restoredInfo = (ProtocolInfo) repository.getProtocolStore().putInfo(restoredInfo);
                    restoredInfo.setIsWritable(repository.isWritable());
                    protocol.setInfo(restoredInfo);
                    protocol.save();
                    ProtocolFolder newFolder = new ProtocolFolder(parent, repository, restoredInfo.getName(), repository.isWritable());
                    // The new node goes under the selected repository folder in sorted position,
                    // and the tree's lead selection row is then expanded.
                    Shared.insertSorted(parent.protocolTree.treeModel, s, newFolder);
                    int newSelectionRow =
                            parent.protocolTree.getLeadSelectionRow();
                    parent.protocolTree.expandRow(newSelectionRow);
                } catch (UnsupportedFlavorException ex) {
                    parent.protocolTree.getToolkit().beep();
                }catch (Exception ex) {
                    parent.protocolTree.getToolkit().beep();
                }
            }finally {
                parent.frame.setBusy(false);
            }
        }
    }

    // XOR-decodes an obfuscated string literal
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        // The mask cycles through five values by position: index 7 gives 7 % 5 = 2, so mask 119.
        // Because XOR undoes itself, running the routine twice returns the input.
        for (int i = 0, mask; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                default:
                    mask = 66;
                    break;

            }
            chars[i] ^= mask;
        }
        return new String(chars);
    }
}
