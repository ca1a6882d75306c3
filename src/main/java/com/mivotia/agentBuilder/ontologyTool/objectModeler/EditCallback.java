/*
 * Handles the object modeler's edit actions. Each action command is first handed to the map area,
 * then dispatched to copy, delete, copy followed by delete, or a switch to a crosshair cursor.
 * Copy puts the ObjectInfo behind a selected BoxNode on the shared clipboard. Paste reads it back,
 * picks a name not yet in the object model, and adds both the object and a new box node at the map
 * area's stored location. Deletions set the modeler's modified flag.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.util.basic.Constants;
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

/**
 * Implementa las acciones de edición del modelador,
 * incluyendo cortar, copiar y pegar con el clipboard del sistema.
  */

public class EditCallback implements ActionListener {

    private static final String COPY_OF_LABEL = "";
    private ObjectModeler parent;

    public EditCallback(Frame parent) {
        this.parent = (ObjectModeler) parent;
    }

    public void actionPerformed(ActionEvent evt) {
    	
        String action = evt.getActionCommand();
        // The map area receives the command on every event, including commands that match none of
        // the branches below.
        this.parent.mapArea.setActionCommand(action);

        // Copy ignores anything but a BoxNode, so when a link is selected this copy-then-delete
        // branch only removes the link.
        if (action.equals(xorString(""))) {
            copy();
            delete();

        } else if (action.equals(xorString(""))) {
            copy();
        } else if (action.equals(xorString(""))) {
            this.parent.mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            this.parent.mapArea.repaint(0);
        } else if (action.equals(xorString(""))) {
            delete();
        }
    }

    /**
     * Delete selected node/link.
     */
    private void delete() {
        Component selected = this.parent.mapArea.selected;
        if (selected == null) return;

        if (selected instanceof ObjectNode) {
            // Any answer other than YES_OPTION (0), including closing the dialog, returns before
            // the node is removed.
            if (JOptionPane.showConfirmDialog(this.parent, xorString(""), xorString(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != 0) {
                this.parent.isModified = true;
                return;
            }

            // DELETE NODE
            ObjectNode node = (ObjectNode) selected;
            this.parent.mapArea.removeNode(node);

            // DELETE LINK
        } else if (selected instanceof ObjectLink) {
            ObjectLink link = (ObjectLink) selected;
            this.parent.mapArea.removeLink(link);
        }

        this.parent.isModified = true;
    }

    /**
     * Copy selected node.
     */
    private void copy() {
        Component selected = this.parent.mapArea.selected;

        // Can only copy BoxNode components.
        if (selected == null || !(selected instanceof BoxNode)) {
            return;
        }

        // Get associated object of selected node
        String objectName = ((ObjectNode) selected).getLabel();
        // The node label is the key used to find the object in the model; if no object matches,
        // nothing reaches the clipboard.
        ObjectInfo object = this.parent.mapArea.objectModel.getObject(objectName);
        if (object == null) return;

        // Create selection and put on clip board.
        Selection selection =
                new Selection(object, Selection.OBJECT_FLAVOR);
        // The same Selection is passed as both the contents and the clipboard owner.
        Shared.clipboard.setContents(selection, selection);
    }

    /**
     * Paste object node from clip board.
     */
    public void paste() {
        Transferable transfer = Shared.clipboard.getContents(this.parent.mapArea);
        // An empty clipboard gives only a beep and leaves the model and map untouched.
        if (transfer == null) {
            this.parent.mapArea.getToolkit().beep();
            return;
        }

        try {
            Object data = transfer.getTransferData(Selection.OBJECT_FLAVOR);
            ObjectInfo newObject = (ObjectInfo) data;
            String objectName = newObject.getName();
            String packageName = newObject.getPackageName();
            objectName = Constants.getFullClassName(packageName, objectName);

            // Find unique object name.
            while (true) {
                ObjectInfo object = this.parent.mapArea.objectModel.getObject(objectName);
                if (object == null) break;

                // Generate new Name
                String className = Constants.getClassName(objectName);
                String partialClassName = xorString("") +
                        className;
                objectName = Constants.getFullClassName(packageName, partialClassName);
            }

            // Create object in model and add node to map.
            this.parent.mapArea.objectModel.addObject(objectName,
                    newObject.getDescription(),
                    packageName,
                    newObject.getAttributes(),
                    newObject.getMethods()
            );
            this.parent.mapArea.addBoxNode(objectName,
                    this.parent.mapArea.xLoc,
                    this.parent.mapArea.yLoc);
        } catch (UnsupportedFlavorException error) {
            this.parent.mapArea.getToolkit().beep();
        } catch (Exception error) {
            this.parent.mapArea.getToolkit().beep();
        }
    }

    /**
     * XORs each char with a five-char key chosen by position modulo 5; running it twice returns
     * the input, and an empty input gives an empty result.
     */
    private static String xorString(String string) {
        char[] charray = string.toCharArray();
        for (int keyloc = 0, length = charray.length; keyloc < length; ++keyloc)
            charray[keyloc] ^= "O\u0010Wt^".charAt(keyloc % 5);
        return new String(charray);
    }
}
