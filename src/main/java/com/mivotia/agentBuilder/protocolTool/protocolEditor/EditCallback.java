package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.StateInfo;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** handles the basic editing functions (cut, copy, paste, delete)
 * for the Edit Menu of the Protocol Editor window.
 */
public class EditCallback implements ActionListener {

    /**
     * the protocolEditor parent
     */
    private ProtocolEditor parent;

    private static final String COPY_OF_LABEL = "";

    /** Creates a new instance of EditCallback */
    public EditCallback(Frame frame) {
        parent = (ProtocolEditor) frame;
    }

    /** captures the String command fired from the menu items of
     * the Edit menu and performs the corresponding action: cutting,
     * copying or deleting state diagram nodes.
     */
    public void actionPerformed(ActionEvent e) {

        String command = (String) e.getActionCommand();
        parent.diagramArea.setActionCommand(command);

        if ( command.equals(readString("")) ) {
            copy();
            delete();
        }
        else if ( command.equals(readString("")) ) {
            copy();
        }
        else if ( command.equals(readString("")) ) {
            parent.diagramArea.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            parent.diagramArea.repaint(0L);
        }
        else if ( command.equals(readString("")) ) {
            delete();
        }
    }

    /** pastes a copied state from the clipboard into the DiagramArea
     * in the ProtocolEditor, renaming it while its name is already taken.
     */
    public void paste() {
        Transferable content = Shared.clipboard.getContents(parent.diagramArea);
        if ( content == null ) {
            parent.diagramArea.getToolkit().beep();
            return;
        }
        try {
            Object object = content.getTransferData(Selection.STATE_FLAVOR);
            StateInfo stateInfo = (StateInfo) object;
            String paste_name = stateInfo.getName();
            String paste_description = stateInfo.getDescription();
            String paste_type = stateInfo.getType();
            while (parent.diagramArea.stateDiagram.getState(paste_name) != null) {
                paste_name = new String(COPY_OF_LABEL+paste_name);
            }
            parent.diagramArea.addState(paste_name, paste_type, parent.diagramArea.xLoc, parent.diagramArea.yLoc);
            parent.diagramArea.stateDiagram.addState(paste_name, paste_description, paste_type);
        }
        catch (UnsupportedFlavorException e) {
            parent.diagramArea.getToolkit().beep();
        }
        catch (Exception e) {
            parent.diagramArea.getToolkit().beep();
        }
    }

    /** deletes the state or transition currently selected in the
     * DiagramArea; deleting a state asks the user for confirmation.
     */
    private void delete() {
        Component component = parent.diagramArea.selected;
        if ( component == null )
        {
            return;
        }
        if (component instanceof StateNode) {
            int action = JOptionPane.showConfirmDialog(parent, readString(""), readString(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if ( action != 0 ) {
                parent.isModified = true;
                return;
            }
            StateNode node = (StateNode) component;
            parent.diagramArea.removeState(node);
            parent.isModified = true;
        }
        else if (component instanceof TransitionLink)  {
            TransitionLink link = (TransitionLink) component;
            parent.diagramArea.removeTransition(link);
        }
        parent.isModified = true;
    }

    /** copies the state of the currently selected state diagram node
     * to the shared clipboard, from where it can be pasted.
     */
    private void copy() {
        Component component = parent.diagramArea.selected;
        if ( component == null )
        {
            return;
        }
        if (component instanceof StateNode) {
            StateNode node = (StateNode) component;
            String name = node.getLabel();
            StateInfo info = parent.diagramArea.stateDiagram.getState(name);
            if ( info != null ) {
                Selection selection = new Selection(info, Selection.STATE_FLAVOR);
                Shared.clipboard.setContents(selection, selection);
            }
        }
    }




    // Local Helper: decodes an obfuscated string
    private static String readString(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars);
    }

}
