/*
 * Handles the pac instance panel of a PacEditor, always working on the editor's currentInstance.
 * Buttons name, save or delete that instance, or open an attributes dialog for it. The pac type
 * combo box and the initial-instance check box change its type and flag, and list selections load
 * a clone of the chosen instance into the panel. Saving replaces any stored instance of the same
 * name in both instanceTable and the list model. An unnamed instance first gets a generated name
 * not already in the table.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.shared.Shared;

/**
 * <p>Responds to the actions performed within the panel used
 * to specify pac instances.
 */

public
class PacInstanceCallback implements java.awt.event.ActionListener, java.awt.event.ItemListener,
            javax.swing.event.ListSelectionListener {
	
    private PacEditor parent;
    /**
     * Grows with each generated name and is never reset, so suffixes do not repeat while this
     * listener lives.
     */
    private int nameCounter = 0;
    private static final String baseName = "";

    public PacInstanceCallback(java.awt.Frame f)
    {
        parent = (PacEditor)f;
    }

    /**
     * <p>Listens for button clicks for the pac instance actions
     * add and delete. Also builds and shows a new dialog if the
     * instance attribute button is clicked.
     * @param e action event.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if (cmd.equals(decodeString(""))) {
            // The text is trimmed, and a blank name is ignored, leaving the instance unchanged.
            String name = parent.instanceNameField.getText().trim();
            if (name.equals(""))
                return;
            parent.currentInstance.setName(name);
            // Keeps the attribute set's name in step with the instance name.
            parent.currentInstance.getAttributes().setName(name);
            // Marks the name as user-given, so checkInstanceName keeps it and valueChanged shows
            // it in the name field.
            parent.currentInstance.setIsNamed(true);
            parent.instanceField.setText(parent.currentInstance.toString());
            parent.checkValidInstance();
        }
        else if (cmd.equals(decodeString(""))) {
            // An initial instance whose attributes are not fully specified is refused unless
            // partial binding is allowed. An error is shown and the panel is kept as it is.
            if (parent.currentInstance.getIsInitialPac() &&
                !parent.currentInstance.getAttributes().isValueFullySpecified() &&
                !parent.currentInstance.getAttributes().getIsPartialBindingAllowed())
            {
                javax.swing.JOptionPane.showMessageDialog(parent,
                                        decodeString(""),
                                        decodeString(""),
                                        javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
            parent.currentInstance.setDescription(parent.instanceDescription.getText());
            PacInstance inst;
            // An existing entry under this name is removed from both table and model, so saving
            // acts as a replace.
            inst = (PacInstance)parent.instanceTable.get(parent.currentInstance.getName());
            if (inst != null)
            {
                parent.instanceTable.remove(inst.getName());
                parent.instanceListModel.removeElement(inst);
                parent.instanceList.validate();
            }
            // A cleared selection makes valueChanged return early, so currentInstance is not
            // swapped out mid-save.
            parent.instanceList.clearSelection();
            // Must run before put so the table key is the final, possibly generated, name.
            checkInstanceName();
            parent.instanceTable.put(parent.currentInstance.getName(),
                                     parent.currentInstance);
            Shared.insertSorted(parent.instanceListModel,
                                parent.currentInstance);
            parent.instanceList.validate();
            parent.isModified = true;
            parent.clearInstancePanel();
        }
        else if (cmd.equals(decodeString("")))
            parent.deletePacInstance();
        else if (cmd.equals(decodeString(""))) {
            // The dialog opens only once a pac type is chosen; otherwise an error message is
            // shown.
            String type = parent.currentInstance.getType();
            if (type != null && !type.equals("")) {
                // The dialog edits a clone of the attributes, with its type defaulted to the
                // instance type when null or empty and its name set to the instance name.
                ComplexAttribute attr = (ComplexAttribute)parent.currentInstance.getAttributes().clone();
                String attrType = attr.getType();
                if (attrType == null) {
                    attr.setType(type);
                }
                else if (attrType.equals(""))
                {
                    attr.setType(type);
                }
                String name = parent.currentInstance.getName();
                if (name != null)
                    attr.setName(name);
                AttributesDialog paDialog = new AttributesDialog(parent, attr);
                paDialog.setVisible(true);
                paDialog = null;
                return;
            }
            javax.swing.JOptionPane.showMessageDialog(parent,
                                        decodeString(""),
                                        decodeString(""),
                                        javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * <p>Sets the type for the pac instance
     * @param e item event.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e)
    {
        Object src = e.getSource();
        // The check box state both enables the specify-values control and sets the initial-pac
        // flag.
        if (src.equals(parent.initialInstance))
        {
            boolean isInitialInstance = parent.initialInstance.isSelected();
            parent.specifyInstanceValues.setEnabled(isInitialInstance);
            parent.currentInstance.setIsInitialPac(isInitialInstance);
            parent.instanceField.setText(parent.currentInstance.toString());
            parent.checkValidInstance();
            return;
        }
        else if (src.equals(parent.pacs))
        {
            // A combo box change sends DESELECTED for the old item and SELECTED for the new one,
            // and only the latter is handled.
            if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
                return;
            String pacName = (String)parent.pacs.getSelectedItem();
            if (pacName != null)
            {
                // A null or empty pac name unchecks and disables the initial-instance box and
                // leaves the type unchanged.
                if (pacName.equals(""))
                {
                    parent.initialInstance.setSelected(false);
                    parent.initialInstance.setEnabled(false);
                    return;
                }
                else
                    parent.initialInstance.setEnabled(true);
            }
            else
            {
                parent.initialInstance.setSelected(false);
                parent.initialInstance.setEnabled(false);
                return;
            }
            // Reselecting the current type returns early, keeping any attribute values already
            // entered.
            if (parent.currentInstance.getType().equals(pacName))
                return;
            // A known type replaces the attributes with a clone of that pac's set. An unknown name
            // changes only the type.
            Pac pac = (Pac)parent.pacTable.get(pacName);
            if (pac != null)
            {
                ComplexAttribute attr = (ComplexAttribute)pac.getAttributes().clone();
                parent.currentInstance.setAttributes(attr);
            }
            parent.currentInstance.setType(pacName);
            parent.instanceField.setText(parent.currentInstance.toString());
            parent.checkValidInstance();
        }
    }

    /**
     * <p>Updates the fields based on the pac instance
     * that is selected in the list box.
     * @param e list selection event.
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting())
            return;
        PacInstance instance = (PacInstance)parent.instanceList.getSelectedValue();
        if (instance == null)
            return;
        parent.currentInstance = (PacInstance)instance.clone();
        // Generated names are kept out of the name field.
        if (parent.currentInstance.getIsNamed())
            parent.instanceNameField.setText(instance.getName());
        else
            parent.instanceNameField.setText("");
        String description = instance.getDescription();
        if (description == null)
            parent.instanceDescription.setText("");
        else
            parent.instanceDescription.setText(description);
        // This fires itemStateChanged, but currentInstance already has this type, so the handler
        // returns at the type check without replacing the attributes.
        parent.pacs.setSelectedItem(instance.getType());
        parent.initialInstance.setSelected(instance.getIsInitialPac());
        parent.instanceField.setText(instance.toString());
    }

    /**
     * A user-given name is kept. Otherwise the decoded base plus nameCounter is tried until the
     * table has no such key: if the counter is 3 and that name is taken, the name ending in 4 is
     * tried next. The instance is then marked unnamed.
     */
    private void checkInstanceName()
    {
        String name = parent.currentInstance.getName();
        if ((name == null) || (name.equals("")))
        {
            name = decodeString("") + nameCounter++;
        }
        else
            return;
        while (parent.instanceTable.get(name) != null)
        {
            name = decodeString("") + nameCounter++;
        }
        parent.currentInstance.setIsNamed(false);
        parent.currentInstance.setName(name);
    }
    /**
     * Same cycling XOR as in PacCallback, with its own key.
     */
    private static  String decodeString(String str) {
		
		final int key[] = {44, 94, 91, 75, 53};
		
		char[] cs = str.toCharArray();
		int m = cs.length;
		for (int i=0; i<m; i++)
			cs[i] = (char) (cs[i] ^ key[i%5]);
		
		return new String(cs);
	}
}
