/*
 * Shows a modal dialog where the user enters or edits a concept's name, description and
 * make-object flag, then applies the result to the parent ConceptMapper's map area and concept
 * map. setInformation fills the fields from the node selected in the map area. actionPerformed
 * reads them back and, depending on the map area's action command, either adds a new concept or
 * renames and updates the selected one. Names are checked by isValidName and against existing
 * concepts before anything changes, and each successful change sets the parent's modified flag.
 */
package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptInfo;
import com.mivotia.agentBuilder.util.basic.Status;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A dialog for showing, and editing, the properties of a concept.
 */
public class NodePropertiesDialog extends JDialog implements ActionListener {

    /**
     * The owning frame, kept as a ConceptMapper so its fonts, colors, map area and modified flag
     * can be reached; set once in the constructor.
     */
    private ConceptMapper parent;

    private JTextField conceptNameField;
    private JTextArea description;
    private JCheckBox makeObject;
    private JButton browse, okay, cancel, help;

    private static final String TITLE = "";
    private static final String OK_LABEL = "";
    private static final String CANCEL_LABEL = "";
    private static final String HELP_LABEL = "";
    private static final String NAME_LABEL = "";
    private static final String DESCRIPTION_LABEL = "";
    private static final String BROWSE_LABEL = "";
    private static final String MAKE_OBJECT_LABEL = "";

    /**
     * Clears all three inputs, so a selection that is not a concept node, or no selection, shows
     * an empty form instead of values left from the previous use.
     */
    private void resetFields(){
        conceptNameField.setText("");
        description.setText("");
        makeObject.setSelected(false);
    }

    /**
     * Accepts a name whose first character is a letter or digit and whose other characters are
     * letters, digits or underscores; e.g. "a_b1" passes, "_ab" fails the first check and "a-b"
     * fails at index 1. It reads c[0] without a length check, so callers must pass a non-empty
     * string. The returned Status carries an error message that begins with the name.
     */
    private Status isValidName(String name){
        Status s = new Status();
        s.setIsCorrect(true);
        char c[] = name.toCharArray();
        if ( !Character.isLetterOrDigit(c[0])){
            s.setIsCorrect(false);
            s.setErrorMessage(name+this.decodeString(""));
            return s;
        }
        for (int i=1; i<c.length;i++){
            if ( !Character.isLetterOrDigit(c[i]) && c[i] != '_'){
                s.setIsCorrect(false);
                s.setErrorMessage(name+this.decodeString(""));
                return s;
            }
        }
        return s;
    }

    /**
     * The frame must be a ConceptMapper, since it is cast and its colors and font are read at
     * once; the true argument makes the dialog modal.
     */
    public NodePropertiesDialog(Frame parent) {
        super(parent, decodeString(""), true);

        this.parent = (ConceptMapper) parent;

            //GridBagConstraints for the various panels...
        GridBagConstraints gbc= new GridBagConstraints();

        //Container for Application's GUI...
        Container content = getContentPane();
        content.setLayout(new GridBagLayout());
        content.setBackground(this.parent.backgroundColor);
        content.setFont(this.parent.plainFont);

        // First row: the name label sits in column 0, anchored right so it lines up against the
        // field.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(10, 0, 5, 0);
        gbc.anchor = GridBagConstraints.EAST;
        JLabel conceptNameLabel = new JLabel(decodeString(""));
        conceptNameLabel.setFont(this.parent.plainFont);
        conceptNameLabel.setForeground(this.parent.foregroundColor);
        content.add(conceptNameLabel, gbc);

        // The field takes all extra width and shares this listener, so pressing Enter in it fires
        // actionPerformed with the command set here.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 0, 5, 5);
        gbc.anchor = GridBagConstraints.CENTER;
        conceptNameField = new JTextField(20);
        conceptNameField.setFont(this.parent.plainFont);
        conceptNameField.selectAll();
        conceptNameField.setActionCommand(this.decodeString(""));
        conceptNameField.addActionListener(this);
        content.add(conceptNameField, gbc);

        // REMAINDER makes the browse button the last cell of the first row; it is created disabled
        // and nothing here enables it.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.insets = new Insets(10, 5, 5, 10);
        browse = new JButton(this.decodeString(""));
        browse.setFont(this.parent.plainFont);
        browse.setBackground(this.parent.backgroundColor);
        browse.setForeground(this.parent.foregroundColor);
        browse.addActionListener(this);
        browse.setEnabled(false);
        content.add(browse, gbc);

        // From here the row advances automatically, so the description label starts the second
        // row.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 10, 0, 0);
        gbc.anchor = GridBagConstraints.EAST;
        JLabel descriptionLabel = new JLabel(this.decodeString(""));
        descriptionLabel.setFont(this.parent.plainFont);
        descriptionLabel.setForeground(this.parent.foregroundColor);
        content.add(descriptionLabel, gbc);

        // The text area spans two rows and takes both extra width and height, so it is the part
        // that grows when the dialog is resized; it wraps at word boundaries inside its scroll
        // pane.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 0, 5, 10);
        gbc.anchor = GridBagConstraints.CENTER;
        description = new JTextArea(5, 25);
        description.setFont(this.parent.plainFont);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        content.add(new JScrollPane(description), gbc);

        // Back to a single unstretched cell, so the check box keeps its preferred size and stays
        // left aligned.
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.anchor = GridBagConstraints.WEST;
        makeObject = new JCheckBox(decodeString(""), false);
        makeObject.setFont(this.parent.plainFont);
        makeObject.setBackground(this.parent.backgroundColor);
        makeObject.setForeground(this.parent.foregroundColor);
        makeObject.setBackground(this.parent.backgroundColor);
        content.add(makeObject, gbc);

        // The fixed row 4 and full width put the button panel below the rows above, and its
        // FlowLayout pushes the buttons to the right edge.
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 10, 10);
        gbc.anchor =  GridBagConstraints.CENTER;
        JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        choicePanel.setBackground(this.parent.backgroundColor);
        okay = new JButton(decodeString(""));
        okay.setFont(this.parent.plainFont);
        okay.setBackground(this.parent.backgroundColor);
        okay.setForeground(this.parent.foregroundColor);
        okay.addActionListener(this);
        choicePanel.add(okay);
        cancel = new JButton(decodeString(""));
        cancel.setFont(this.parent.plainFont);
        cancel.setBackground(this.parent.backgroundColor);
        cancel.setForeground(this.parent.foregroundColor);
        cancel.addActionListener(this);
        choicePanel.add(cancel);
        help = new JButton(decodeString(""));
        help.setFont(this.parent.plainFont);
        help.setBackground(this.parent.backgroundColor);
        help.setForeground(this.parent.foregroundColor);
        help.addActionListener(this);
        help.setEnabled(false);
        choicePanel.add(help);
        content.add(choicePanel, gbc);

        // Closing the window only hides it, so the same dialog instance and its fields can be
        // shown again.
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                setVisible(false);
            }
        });
        // Sizes the dialog to the preferred sizes set above, so it has to come after every add.
        pack();
    }

    /**
     * Only a selected ConceptMapNode fills the form, using its label as the key into the concept
     * map, so that label must match a stored concept.
     */
    public void setInformation(){
        Component selected = this.parent.mapArea.selected;
        resetFields();
        if (selected != null){
            if (selected instanceof ConceptMapNode){
                ConceptMapNode node = (ConceptMapNode)selected;
                String name = node.getLabel();
                conceptNameField.setText(name);
                ConceptInfo concept = this.parent.mapArea.conceptMap.getConcept(name);
                description.setText(concept.getDescription());
                makeObject.setSelected(concept.getMakeObjectFlag());
            }
        }
    }

    /**
     * Focus is requested before calling super because, for this modal dialog,
     * super.setVisible(true) does not return until the dialog is hidden again.
     */
    public void setVisible(boolean visible){

        if (visible) {
            conceptNameField.requestFocus();
        }
        super.setVisible(visible);
    }

    /**
     * Handles two commands: the first validates and commits the form, the second only hides the
     * dialog, and any other command does nothing.
     */
    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals(this.decodeString(""))){

            // Trimming makes a name of only spaces count as empty, so it is rejected here before
            // isValidName, which needs at least one character.
            String name = conceptNameField.getText().trim();
            String action = this.parent.mapArea.getActionCommand();
            if (name.equals("")){
                JOptionPane.showMessageDialog(this, this.decodeString(""), this.decodeString(""), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (action.equals(this.decodeString(""))){
                Status s = isValidName(name);
                if (!s.isCorrect()){
                    JOptionPane.showMessageDialog(this, s.getErrorMessage(), this.decodeString(""), JOptionPane.ERROR_MESSAGE);
                    return;
                } else {
                    if (this.parent.mapArea.conceptMap.getConcept(name) != null){
                        JOptionPane.showMessageDialog(this, this.decodeString("")+name+this.decodeString(""), this.decodeString(""), JOptionPane.ERROR_MESSAGE);
                        return;
                    } else {
                        this.parent.mapArea.addConcept(name);
                        String descriptionText = description.getText().trim();
                        boolean makeObjectFlag = makeObject.isSelected();
                        this.parent.mapArea.conceptMap.addConcept(name, descriptionText, makeObjectFlag);
                        this.parent.isModified=true;
                        setVisible(false);
                        // Returns right after hiding, so the shared setVisible(false) at the end
                        // is not reached.
                        return;
                    }
                }
            } else if (action.equals(this.decodeString(""))){
                Component selected = this.parent.mapArea.selected;
                if (selected != null){
                    if (selected instanceof ConceptMapNode){
                        ConceptMapNode node = (ConceptMapNode)selected;
                        String oldName = node.getLabel();
                        Status s = isValidName(name);
                        if (!s.isCorrect()){
                            JOptionPane.showMessageDialog(this, s.getErrorMessage(), this.decodeString(""), JOptionPane.ERROR_MESSAGE);
                            return;
                        } else {
                            if (!oldName.equals(name)){
                                if (this.parent.mapArea.conceptMap.getConcept(name) != null){
                                    JOptionPane.showMessageDialog(this, this.decodeString("")+name+this.decodeString(""), this.decodeString(""), JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }
                            String descriptionText = description.getText().trim();
                            boolean makeObjectFlag = makeObject.isSelected();
                            node.setLabel(name);
                            // Removing the old entry before adding keeps an unchanged name
                            // working: for "x" to "x", remove then add leaves one entry with the
                            // new data, while the reverse order would add it and then delete it.
                            this.parent.mapArea.conceptMap.removeConcept(oldName);
                            this.parent.mapArea.conceptMap.addConcept(name, descriptionText, makeObjectFlag);
                            // Repaints so the node's new label shows on the map.
                            this.parent.mapArea.repaint();
                            this.parent.isModified=true;
                        }
                    }
                }
            }
            // Reached after a successful edit, and also when edit mode has no concept node
            // selected or the mode matches neither branch, so the dialog then closes without
            // changes.
            setVisible(false);
        } else if (e.getActionCommand().equals(this.decodeString(""))){
            setVisible(false);
        }
    }

    // Undoes the XOR masking (five-character repeating key) applied to the string literals.
    private static String decodeString(String s){
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the same key as index 2; the output has the input's length, and running the method
        // twice gives back the input.
        char c[] = s.toCharArray();
        for (int i=0; i<c.length; i++){
            int key;
            switch (i % 5){
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 55;
                    break;
            }
            c[i] = (char)(c[i] ^ key);
        }
        return new String(c);
    }
}
