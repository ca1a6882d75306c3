/*
 * Opens the selected protocol folder in a protocol editor when the action command matches one
 * decoded label. It reads the selection from the owning manager's tree, then passes the folder's
 * repository to the manager's editor. The editor is created on first use and reused after that.
 * The manager's frame is marked busy while this runs, and a failure or a non-folder selection is
 * shown in an error dialog.
 */
package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.protocolTool.protocolEditor.ProtocolEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Callback listener for the tool actions of the ProtocolManager.
 */
public class ToolsCallback implements ActionListener {
    
    /**
     * Owning manager whose frame, protocol tree and editor fields are read and assigned directly.
     */
    private ProtocolManager parent;
    
    /* -----------------------------------------------------------------------*/
    /* Public                                                                 */
    /* -----------------------------------------------------------------------*/
    
    /**
     * Creates a new ToolsCallback object.
     *
     * @param parent the owning ProtocolManager.
     */
    public ToolsCallback(ProtocolManager parent) {
        this.parent = parent;
    }
    
    /**
     * Receive and process a callback event.
     *
     * @param event the callback event.
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        DefaultMutableTreeNode node = null;
        ProtocolFolder folder = null;
        
        // Any other action command is ignored.
        if (command.equals(decodeText(""))) {
            try {
                parent.frame.setBusy(true);
                node = parent.protocolTree.getSelected();
                
                if (node instanceof ProtocolFolder) {
                    folder = (ProtocolFolder) node;
                    
                    try {
                        // The editor is kept on the manager, so later actions point the same
                        // editor at a new repository instead of building another.
                        if (parent.protocolEditor == null) {
                            parent.protocolEditor = new ProtocolEditor(folder.getRepository());
                        } else {
                            parent.protocolEditor.setRepository(folder.getRepository());
                        }
                        
                        parent.protocolEditor.setProtocolManager(parent);
                        parent.protocolEditor.start();
                        parent.protocolEditor.setProtocolName(folder.getLabel());
                    } catch (Exception ex) {
                        // Any exception while setting up or starting the editor is logged and
                        // reported here, and the outer finally still clears the busy flag.
                        ex.printStackTrace(System.err);
                        JOptionPane.showMessageDialog(parent, decodeText(""),
                            decodeText(""), JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // Reached when the selected node is null or is not a ProtocolFolder.
                    JOptionPane.showMessageDialog(parent, decodeText(""),
                        decodeText(""), JOptionPane.ERROR_MESSAGE);
                }
            } finally {
                // Runs on every exit path, so the busy flag is cleared even after an error.
                parent.frame.setBusy(false);
            }
        }
    }
    /**
     * XORs each char with one of five fixed keys chosen by index modulo 5; for example, index 7
     * uses the case 2 key. Empty input returns an empty string.
     */
    private static String decodeText(String in) {
  char t[] = in.toCharArray();
  for (int n = 0, N = t.length; n < N; ++n) {
       switch (n%5) {
          case 0: t[n] ^= 0x5b; break;
          case 1: t[n] ^= 0x6a; break;
          case 2: t[n] ^= 0x13; break;
          case 3: t[n] ^= 0x15; break;
          default: t[n] ^= 0x5f;
       }

  }
  return new String(t);
}
}
