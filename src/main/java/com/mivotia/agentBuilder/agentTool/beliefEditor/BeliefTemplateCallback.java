/*
 * Handles the belief editor's action, list-selection and item events by reading and changing the
 * editor's fields directly. Action commands build a template step by step: they name it, add or
 * remove attributes in the editor's attribute list, commit the current template into the
 * name-keyed map and sorted list, or delete the selected one. Selecting a template in the list
 * loads a clone of it into the editing fields. Choosing an attribute category refills the
 * attribute type combo box, and the vector kept beside it, from plan names, template names or Java
 * type names. Every command string is compared only after passing through decodeString.
 */
package com.mivotia.agentBuilder.agentTool.beliefEditor;

import com.mivotia.agentBuilder.agent.profile.BeliefTemplate;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.basic.Constants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is the parent framework listener that responds
 * to events sent from the belief editor.
 * 
 * @see BeliefEditor
 * @see FileCallback
 * @see OptionsCallback
 * 
 */
public class BeliefTemplateCallback
        implements ActionListener, ListSelectionListener, ItemListener {
    /**
     * Every handler works through this editor's fields. The constructor casts the given Frame, so
     * any Frame that is not a BeliefEditor throws ClassCastException.
     */
    private BeliefEditor parent;
    /**
     * Java type names offered for the Java type category, taken from Constants once at
     * construction.
     */
    private String[] types;

    public BeliefTemplateCallback(Frame parent) {
        types = Constants.JAVA_TYPE_LIST;
        this.parent = (BeliefEditor) parent;
    }

    public void actionPerformed(ActionEvent ae) {
        // Each branch compares this command with its own string and returns after handling it, so
        // at most one branch runs per event.
        String source = ae.getActionCommand();

        // ADD TEMPLATE BUTTON
        if (source.equals(decodeString(""))) {
            // Trimmed so that a name of only spaces counts as empty and is refused.
            String name = parent.templateNameField.getText().trim();

            if (name.equals("")) // Can't save templates with empty names
                return;

            // Set the name of the template and show it
            parent.currentTemplate.setName(name);
            // The preview field shows the renamed template through its toString.
            parent.templateField.setText(parent.currentTemplate.toString());

            // isValidTemplate only checks for an empty name, which the earlier check already rules
            // out.
            if (!isValidTemplate())
                return;

            // everything is ok
            this.parent.addTemplate.setEnabled(true);
            return;
        }

        // ADD ATTRIBUTE BUTTON
        if (source.equals(decodeString(""))) {
            // The name is trimmed, and an empty name adds nothing.
            String name = parent.attributeNameField.getText().trim();

            if (name.equals(""))
                return;

            // Null when the combo box holds no items, for example right after one of the load
            // methods clears it.
            String type = (String) parent.attributeTypes.getSelectedItem();

            if (type == null)
                return;

            // don't allow the header
            if (type.startsWith(""))
                return;

            // The attribute goes only into the editor's list model. The template's own attributes
            // are rebuilt from the whole list when it is committed.
            Attribute attrib = new Attribute(name, type, null);
            parent.insertAttributeSorted(attrib);
            parent.templateAttributeList.revalidate();
            // Clears the name field so the next attribute starts blank.
            parent.attributeNameField.setText("");
            parent.templateField.setText(parent.currentTemplate.toString());
            return;
        }

        // REMOVE ATTRIBUTE BUTTON
        if (source.equals(decodeString(""))) {
            // -1 means no row is selected, and nothing is removed. Like adding, removing changes
            // the list model only until the next commit.
            int index = parent.templateAttributeList.getSelectedIndex();

            if (index != -1)
                parent.templateAttributeListModel.remove(index);
            return;
        }

        // Commits currentTemplate: it copies the description, drops any stored template with the
        // same name, rebuilds the attributes from the list, stores and lists the template, marks
        // the editor modified and clears the panel.
        if (source.equals(decodeString(""))) {
            parent.currentTemplate
                    .setDescription(parent.templateDescription.getText());

            // Check to see if a template with same name already exists
            BeliefTemplate oldTemp = (BeliefTemplate) parent.beliefTemplates
                    .get(parent.currentTemplate.getName());

            // Templates are keyed by name, so a same-named entry is removed from both the map and
            // the list model first. Without this the list would show two entries for one map key.
            if (oldTemp != null) {
                parent.beliefTemplates.remove(oldTemp.getName());
                parent.templateListModel.removeElement(oldTemp);
                parent.templateList.revalidate();
            }

            // Clear the list
            parent.templateList.clearSelection();

            // add the attributes to the template
            setTemplateAttributes();

            // Add to the list
            parent.beliefTemplates.put(parent.currentTemplate.getName(),
                    parent.currentTemplate);

            // Places the template in sorted position in the list model, after the map entry above
            // has been stored.
            parent.insertTemplateSorted(parent.currentTemplate);
            parent.templateList.revalidate();

            // Marks the editor as having unsaved changes.
            parent.isModified = true;

            // Clear the panel
            parent.clearTemplatePanel();
            return;
        }

        // DELETE TEMPLATE BUTTON
        if (source.equals(decodeString(""))) {
            BeliefTemplate template;
            // Deleting needs a selection. The template is removed from the map by its name and
            // from the list model by its index.
            int index = parent.templateList.getSelectedIndex();

            if (index != -1) {
                template = (BeliefTemplate) parent.templateListModel
                        .getElementAt(index);

                parent.beliefTemplates.remove(template.getName());
                parent.templateListModel.remove(index);

                parent.isModified = true;

                parent.clearTemplatePanel();
            }
        }
    }

    /**
     * A combo box sends a DESELECTED event for the old item and a SELECTED event for the new one,
     * so only SELECTED events are handled.
     */
    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();
        int selected = ie.getStateChange();

        if (selected == ItemEvent.DESELECTED)
            return;

        if (source.equals(parent.attributeTypes)) {
            String type = (String) parent.attributeTypes.getSelectedItem();

            if (type == null)
                return;

            // An entry equal to this fixed string is not recorded.
            if (type.equals(decodeString("")))
                return;

            // The vector mirrors the combo box items and serves as the membership test, so each
            // type is added to both at most once.
            if (!parent.attributeTypeVector.contains(type)) {
                parent.attributeTypes.addItem(type);
                parent.attributeTypeVector.addElement(type);
            }

            return;
        }

        // The selected category decides which source refills the attribute types.
        if (source.equals(parent.attributeCategories)) {
            String cat = (String) parent.attributeCategories.getSelectedItem();

            if (cat == null)
                return;

            if (cat.equals(decodeString("")))
                return;

            if (cat.equals(decodeString(""))) {
                loadPacTypes();
                return;
            }

            if (cat.equals(decodeString(""))) {
                loadBeliefTemplateTypes();
                return;
            }

            if (cat.equals(decodeString("")))
                loadJavaTypes();
        }
    }

    public void valueChanged(ListSelectionEvent lse) {
        // Waits until the selection stops changing so that each final selection is loaded once.
        if (lse.getValueIsAdjusting())
            return;

        BeliefTemplate template = (BeliefTemplate) parent.templateList.getSelectedValue();

        if (template == null)
            return;

        // A clone, so that edits change the stored template only when they are committed.
        parent.currentTemplate = (BeliefTemplate) template.clone();
        parent.templateNameField.setText(template.getName());

        String desc = template.getDescription();
        // A null description and an empty one both leave the description area blank.
        if (desc != null && !desc.equals(""))
            parent.templateDescription.setText(desc);
        else
            parent.templateDescription.setText("");

        parent.attributeNameField.setText("");

        parent.loadTemplateAttributes();
        parent.templateField.setText(template.toString());
        // The loaded template can be committed again, which replaces the stored copy under its
        // name.
        parent.addTemplate.setEnabled(true);
    }

    // OTher miscelaneous functions**********************************************************************************
    private boolean isValidTemplate() {
        // currently on these conditions
        if (parent.currentTemplate.getName().equals(""))
            return false;

        // A name is the only requirement a template has to meet.
        return true;
    }

    /**
     * Builds one ComplexAttribute named after the template, holding each Attribute from the list
     * model in list order, and sets it as the template's attributes. With a list of a and b, the
     * template gets one complex attribute containing a and then b.
     */
    private void setTemplateAttributes() {
        ComplexAttribute temp = new ComplexAttribute();
        temp.setName(parent.currentTemplate.getName());

        Enumeration enumeration = parent.templateAttributeListModel.elements();
        while (enumeration.hasMoreElements()) {
            Attribute attribute = (Attribute) enumeration.nextElement();
            temp.addAttribute(attribute);
        }

        parent.currentTemplate.setAttributes(temp);
    }

    /**
     * Each load method clears the vector and the combo box and adds one fixed first item. It then
     * adds every key, or every type name, to both, so that the vector matches the combo box items
     * after the first.
     */
    private void loadPacTypes() {
        String pacName;

        parent.attributeTypeVector.removeAllElements();
        parent.attributeTypes.removeAllItems();
        parent.attributeTypes.addItem(decodeString(""));

        for (Enumeration e = parent.pacs.keys(); e.hasMoreElements();) {
            pacName = (String) e.nextElement();
            parent.attributeTypes.addItem(pacName);
            parent.attributeTypeVector.addElement(pacName);
        }
    }

    private void loadBeliefTemplateTypes() {
        String templateName;

        parent.attributeTypeVector.removeAllElements();
        parent.attributeTypes.removeAllItems();
        parent.attributeTypes.addItem(decodeString(""));

        for (Enumeration e = parent.beliefTemplates.keys(); e
                .hasMoreElements();) {
            templateName = (String) e.nextElement();

            parent.attributeTypes.addItem(templateName);
            parent.attributeTypeVector.addElement(templateName);
        }
    }

    private void loadJavaTypes() {
        String attribute;
        // Adds one entry per element of types.
        int size = types.length;

        parent.attributeTypeVector.removeAllElements();
        parent.attributeTypes.removeAllItems();
        parent.attributeTypes.addItem(decodeString(""));

        for (int i = 0; i < size; i++) {
            attribute = types[i];
            parent.attributeTypes.addItem(attribute);
            parent.attributeTypeVector.addElement(attribute);
        }
    }

    /**
     * XORs each character with the key at pos modulo the key length, so the character at position
     * 7 uses keys[2]. Applying it twice gives back the input.
     */
    private static String decodeString(String s) {
        char data[] = s.toCharArray();
        int length = data.length;
        for (int pos = 0; pos < length; pos++) {
            data[pos] ^= keys[pos % keyLength];
        }
        return new String(data);
    }

    /**
     * Five key characters, used in turn and repeated.
     */
    private static final char keys[] = { 3, 23, 3, 1, 18 };
    private static final int keyLength = keys.length;
}
