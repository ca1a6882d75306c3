package com.mivotia.agentBuilder.agentTool.util;

import com.mivotia.agentBuilder.agent.rule.Attribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class ActionCallback implements ActionListener {

    private final DefaultAttributesDialog attributesDialog;

    ActionCallback (DefaultAttributesDialog attributesDialog) {
        this.attributesDialog = attributesDialog;
    }

    public void actionPerformed (ActionEvent event) {
        String command = event.getActionCommand();
        if (!command.equals (decode("")))
            return;
        // To set an attribute's value, activate the tree, select a
        // particular attribute, enter its value (using the keyboard),
        // and then click the add-value button. This callback
        // method handles the button's action, i.e. it will appropriately
        // add the value to the specified attribute.
        String newValue =
            attributesDialog.valueField.getText().trim();
        DefaultMutableTreeNode selectedNode = attributesDialog.
                                              attributeTree.getSelected();
        // If the attribute folder is not selected, do nothing. 
        if (selectedNode == null)
            return;
        if (!(selectedNode instanceof AttributeFolder))
            return;
        AttributeFolder selectedFolder = (AttributeFolder) selectedNode;
        // Only add to an attribute's value if this attribute folder is
        // the one currently selected in the attribute tree.
        if (newValue.equals (decode("")))
            selectedFolder.setAttributeValue (null);
        else
            selectedFolder.setAttributeValue (newValue);
        // Notify the tree model that this node was changed
        // so that it repaints itself, i.e. redraws the selected
        // node along with its new value.
        attributesDialog.attributeTree.treeModel.
        nodeChanged (selectedFolder);
        // Copy the selected tree path to an array containing TreeNode
        // objects. The first element is the root node, which is skipped.
        Object[] path = attributesDialog.attributeTree.getSelectionPath().
                        getPath();
        int pathLength = path.length;
        // Build the qualified attribute name from the selected path.
        String attributeName = new String ("");
        for (int i = 1; i < pathLength; i++) {
            Object treeNode = path[i];
            if (treeNode instanceof ComplexAttributeFolder) {
                ComplexAttributeFolder complexNode =
                    (ComplexAttributeFolder) treeNode;
                attributeName =
                    attributeName.concat (complexNode.getAttributeName() + "");
            } else if (treeNode instanceof AttributeFolder) {
                AttributeFolder folderNode = (AttributeFolder) treeNode;
                attributeName =
                    attributeName.concat (folderNode.getAttributeName() + "");
            } // end if/else..
        } // end for..
        // Drop the last character of the attribute name.
        attributeName = attributeName.substring (0, attributeName.length() -
                                             1);
        Attribute value = null;
        String name, type;
        // Check to see if the old value has been unspecified.
        if (newValue.equals (decode(""))) {
            name = selectedFolder.getAttributeName();
            type = selectedFolder.getAttributeType();
            value = new Attribute (name, type, null);
            attributesDialog.complexAttribute.setAttributeValue (
                attributeName, value);
        }
        // Check if a new value was entered for this attribute.
        else {
            name = selectedFolder.getAttributeName();
            type = selectedFolder.getAttributeType();
            value = new Attribute (name, type, newValue);
            attributesDialog.complexAttribute.setAttributeValue (attributeName,
                    value);
        } // end if
        attributesDialog.valueField.setText ("");
        attributesDialog.attributeTree.requestFocus();
    } // end actionPerformed..
  private static String decode(String s) {
    char[] buffer = s.toCharArray();
    int n = buffer.length;
    for (int i = 0; i < n; i++) {
        switch (i % 5) {
        case 0:
            buffer[i] = (char)(buffer[i] ^ 75);
            break;
        case 1:
            buffer[i] = (char)(buffer[i] ^ 61);
            break;
        case 2:
            buffer[i] = (char)(buffer[i] ^ 53);
            break;
        case 3:
            buffer[i] = (char)(buffer[i] ^ 13);
            break;
        default:
            buffer[i] = (char)(buffer[i] ^ 89);
        }
    }
    return new String(buffer);

}
  
} // end class ActionCallback..
