package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** includes the action listener and actionPerformed callback for
 * the Diagram menu in the ProtocolEditor (whose parent is
 * referenced).
 */
public class DiagramCallback implements ActionListener {
    
    
    /**
     * the protocolEditor parent
     */
    private ProtocolEditor parent;
    
    /**
     * a RolesDialog that allows role-type mapping for a
     * generated protocol.
     */
    private RolesDialog rolesDialog;
    
    /** Creates a new instance of DiagramCallback */
    public DiagramCallback(Frame frame) {
        parent = (ProtocolEditor) frame;
    }
    
    /** provides an action listener for the event fired from
     * the Diagram menu in the ProtocolEditor.
     */
    public void actionPerformed(ActionEvent e) {
        
        String command = (String) e.getActionCommand();
        parent.diagramArea.setActionCommand(command);
        
        if ( command.equals(readString("")) ) {
            createState();
        }
        else if ( command.equals(readString("")) ) {
            parent.diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            parent.diagramArea.repaint();
        }
        else if ( command.equals(readString("")) ) {
            parent.diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            parent.diagramArea.repaint();
        }
        else if ( command.equals(readString("")) )  {
            showProperties();
        }
        else if ( command.equals(readString("")) ) {
            showStateTable();
        }
        else if ( command.equals(readString("")) ) {
            showRoles();
        }
        else if ( command.equals(readString(""))) {
            parent.diagramArea.update(parent.diagramArea.getGraphics());
        }
        else if ( command.equals(readString("") )) {
            clearDiagramArea();
        }
        
        
    }
    
    /** instantiates and shows the RolesDialog which allows a role-type
     * mapping to be created for the protocol in the ProtocolEditor.
     * Uses the SwingUtilities.invokeLater to function the dialog
     * launch through the event thread.
     */
    public void showRoles() {
        if ( rolesDialog != null ) {
            rolesDialog.setVisible(true);
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rolesDialog = new RolesDialog(parent);
                    rolesDialog.setVisible(true);
                }
            });
        }
    }
    
    /** shows a more concise StateTableDialog, outlining just the
     * important aspects of the DiagramArea, states and transitions.
     */
    public void showStateTable() {
        if ( parent.diagramArea.stateDiagram.getTransitionInfoTable().size() <= 0 ) {
            String title = readString("");
            String message = readString("");
            JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        StateTableDialog stateTableDialog = new StateTableDialog(parent);
        Shared.centerComponent(parent, stateTableDialog);
        stateTableDialog.setVisible(true);
        stateTableDialog = null;
    }
    
    /** shows either the NodePropertiesDialog or LinkPropertiesDialog, depending
     * on the Component selected in the DiagramArea.
     */
    public void showProperties() {
        Component component = parent.diagramArea.selected;
        if ( (component == null)  )
        {
            return;
        }
        if (component instanceof StateNode) {
            NodePropertiesDialog nodePropertiesDialog = new NodePropertiesDialog(parent, (StateNode) component);
            Shared.centerComponent(parent, nodePropertiesDialog);
            nodePropertiesDialog.setVisible(true);
            nodePropertiesDialog = null;
        }
        else {
            try {
                parent.setBusy(true);
                LinkPropertiesDialog linkPropertiesDialog = new LinkPropertiesDialog(parent, (TransitionLink) component);
                Shared.centerComponent(parent, linkPropertiesDialog);
                linkPropertiesDialog.setVisible(true);
                linkPropertiesDialog = null;
            }
            finally {
                parent.setBusy(false);
            }
        }
    }
    
    /** creates a new State Node via a NodePropertiesDialog that will
     * allow the user to set the settings of this StateNode (and add it
     * to the DiagramArea).
     */
    private void createState() {
        NodePropertiesDialog nodePropertiesDialog = new NodePropertiesDialog(parent, null);
        Shared.centerComponent(parent, nodePropertiesDialog);
        nodePropertiesDialog.setVisible(true);
        nodePropertiesDialog = null;
    }
    
    /** removes all Nodes and Links from the DiagramArea, after
     * asking the user for verification of the action.
     */
    private void clearDiagramArea() {
        String message = readString("");
        String title = readString("");
        int action = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if ( action != JOptionPane.YES_OPTION) {
            return;
        }
        parent.diagramArea.removeAll();
        parent.diagramArea.repaint();
        parent.isModified = true;
    }
    
    
    
    // Local Helper: decodes an obfuscated string
    private static String readString(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }
    
}
