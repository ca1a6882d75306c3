/*
 * Modal dialog that creates a new state or edits an existing one in the protocol editor's state
 * diagram. The constructor builds the form once, and each setVisible(true) reloads the fields from
 * the node given at construction, or clears them when that node is null. On OK, actionPerformed
 * checks the name, the one-state-per-type rule in initialExists and whether the name is already
 * used. It then adds the state through the editor's diagram area, or relabels the node and removes
 * its old entry. Finally it stores name, description and type in the state diagram and repaints;
 * the parent frame must be a ProtocolEditor, whose fonts, colors and diagram are used throughout.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.StateInfo;
import com.mivotia.agentBuilder.util.basic.Status;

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
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NodePropertiesDialog extends JDialog
        implements ActionListener {

    /**
     * Owning editor, cast from the Frame passed in; it supplies fonts, colors, the diagram area
     * and the modified flag.
     */
    private ProtocolEditor parent;

    private JTextField stateNameField;
    private JTextArea description;
    private JComboBox nodeTypes;

    private JButton okay;
    private JButton cancel;
    private JButton help;

    /**
     * State being edited, or null when the dialog creates a new one; it is only set in the
     * constructor, so editing another node needs a new dialog.
     */
    private StateNode node;


    /**
     * A JButton's default action command is its text, so actionPerformed tells OK from Cancel by
     * comparing the command against these labels.
     */
    private static final String TITLE = "";
    private static final String OK_LABEL = "";
    private static final String CANCEL_LABEL = "";
    private static final String HELP_LABEL = "";
    private static final String NAME_LABEL = "";
    private static final String DESCRIPTION_LABEL = "";
    private static final String NODE_TYPE_LABEL = "";
    private static final String NODE_TYPE_COMBO_LABEL =
            "";

    /**
     * Clears only name and description; setInformation sets the combo selection right after.
     */
    private void resetFields() {
        stateNameField.setText("");
        description.setText("");
    }

    /**
     * Returns a correct Status unless the first character is not a letter or digit, or a later one
     * is not a letter, digit or underscore; the message is the name plus a fixed text. For example
     * "a_b1" passes, "_ab" fails at index 0 and "a-b" fails at index 1. The string must be
     * non-empty because chars[0] is read unconditionally, so actionPerformed rejects empty names
     * first.
     */
    private Status isValidName(String string) {

        char[] chars = string.toCharArray();
        Status status = new Status();
        status.setIsCorrect(true);
        int i = 0;
        if (!Character.isLetterOrDigit(chars[i])) {
            status.setIsCorrect(false);
            status.setErrorMessage(string + decodeString(""));
            return (status);
        }

        // Index 0 is checked on its own because an underscore is allowed only after the first
        // character.
        for (i = 1; i < chars.length; i++) {
            char c = chars[i];
            if (!(Character.isLetterOrDigit(c) || (c == '_'))) {
                status.setIsCorrect(false);
                status.setErrorMessage(string + decodeString(""));
                return (status);
            }
        }
        return (status);
    }

    /**
     * Return true if a state other than the named one already has the type
     * checked here.
     */
    private boolean initialExists(String name) {
        // Walks every StateInfo in the diagram's table, skips the entry with the given name and
        // stops at the first one of the checked type.
        boolean found = false;
        Enumeration e = parent.diagramArea.stateDiagram.getStateInfoTable().elements();
        while (e.hasMoreElements()) {
            StateInfo info = (StateInfo) e.nextElement();
            String type = info.getType();
            // Skipping the named state lets an edited node keep its current type without counting
            // as a second one.
            if (info.getName().equals(name)) {
                continue;
            } else {
                if (type.equals(decodeString(""))) {
                    found = true;
                    break;
                }
            }
        }
        return (found);
    }

    public NodePropertiesDialog(Frame parent,
                                StateNode node) {
        // Modal, so setVisible(true) blocks the caller until the dialog is hidden.
        super(parent, TITLE, true);

        // Throws ClassCastException if the frame is not a ProtocolEditor.
        this.parent = (ProtocolEditor) parent;
        this.node = node;

        Container contentPane = getContentPane();
        GridBagConstraints g = new GridBagConstraints();

        contentPane.setLayout(new GridBagLayout());
        contentPane.setBackground(this.parent.backgroundColor);
        contentPane.setFont(this.parent.plainFont);

        // Add the Name label and text field.
        g.gridx = 0;
        g.gridy = 0;
        g.gridwidth = 1;
        g.gridheight = 1;
        g.weightx = 0;
        g.weighty = 0;
        g.fill = GridBagConstraints.NONE;
        g.insets = new Insets(10, 10, 5, 0);
        g.anchor = GridBagConstraints.WEST;
        JLabel nameLabel = new JLabel(NAME_LABEL,
                SwingConstants.LEFT);
        nameLabel.setFont(this.parent.plainFont);
        nameLabel.setForeground(
                this.parent.foregroundColor);
        contentPane.add(nameLabel, g);
        // REMAINDER makes the text field the last cell of its row, so the next component starts a
        // new row.
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.gridx = GridBagConstraints.RELATIVE;
        g.weightx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(10, 0, 5, 10);
        stateNameField = new JTextField(20);
        stateNameField.setFont(this.parent.plainFont);
        stateNameField.selectAll();
        // Pressing Enter in the field fires actionPerformed with this command, which acts only if
        // it equals one of the button labels.
        stateNameField.setActionCommand(decodeString(""));
        stateNameField.addActionListener(this);

        contentPane.add(stateNameField, g);

        // Add the Description label.
        g.gridy = GridBagConstraints.RELATIVE;
        g.gridx = GridBagConstraints.RELATIVE;
        g.gridwidth = 1;
        g.weightx = 0;
        g.insets = new Insets(5, 10, 0, 0);
        JLabel descriptionLabel = new JLabel(DESCRIPTION_LABEL,
                SwingConstants.LEFT);
        descriptionLabel.setFont(this.parent.plainFont);
        descriptionLabel.setForeground(this.parent.foregroundColor);
        contentPane.add(descriptionLabel, g);

        // Add the description text area.
        g.gridwidth = GridBagConstraints.REMAINDER;
        // A height of 2 and weighty 1 let the scrolled text area take any extra height when the
        // dialog grows.
        g.gridheight = 2;
        g.weightx = 1;
        g.weighty = 1;
        g.fill = GridBagConstraints.BOTH;
        g.insets = new Insets(5, 0, 5, 10);
        description = new JTextArea(5, 25);
        description.setFont(this.parent.plainFont);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        contentPane.add(new JScrollPane(description), g);

        // Add the Node Type label and combo box.
        g.weighty = 0;
        g.gridwidth = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0, 10, 10, 0);
        JLabel typeLabel = new JLabel(NODE_TYPE_LABEL,
                SwingConstants.RIGHT);
        typeLabel.setFont(this.parent.plainFont);
        typeLabel.setForeground(this.parent.foregroundColor);
        contentPane.add(typeLabel, g);
        g.weightx = 1;
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.insets = new Insets(0, 0, 10, 10);
        nodeTypes = new JComboBox();
        loadNodeTypes();
        nodeTypes.setFont(this.parent.plainFont);
        nodeTypes.setBackground(this.parent.backgroundColor);
        nodeTypes.setForeground(this.parent.foregroundColor);
        contentPane.add(nodeTypes, g);

        // Add the Okay, Cancel and Help buttons.
        g.weighty = 0;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.insets = new Insets(5, 10, 10, 10);
        g.anchor = GridBagConstraints.CENTER;
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPane.setBackground(this.parent.backgroundColor);
        okay = new JButton(OK_LABEL);
        okay.setFont(this.parent.plainFont);
        okay.setBackground(this.parent.backgroundColor);
        okay.setForeground(this.parent.foregroundColor);
        okay.addActionListener(this);
        buttonPane.add(okay);

        cancel = new JButton(CANCEL_LABEL);
        cancel.setFont(this.parent.plainFont);
        cancel.setBackground(this.parent.backgroundColor);
        cancel.setForeground(this.parent.foregroundColor);
        cancel.addActionListener(this);
        buttonPane.add(cancel);

        help = new JButton(HELP_LABEL);
        help.setFont(this.parent.plainFont);
        help.setBackground(this.parent.backgroundColor);
        help.setForeground(this.parent.foregroundColor);
        help.addActionListener(this);
        // Help stays disabled, and actionPerformed has no branch for it.
        help.setEnabled(false);
        buttonPane.add(help);
        contentPane.add(buttonPane, g);

        // Define the behavior when closing the window through its menu.
        addWindowListener(new WindowAdapter() {
            // Goes through the overridden setVisible, so closing the window discards edits like
            // Cancel.
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });

        // Sizes the dialog once from its components' preferred sizes; it is not packed again when
        // shown later.
        pack();

    }

    /**
     * For an existing node, fills name, description and type from the diagram entry under the
     * node's label; that entry must exist, since getState's result is used without a null check.
     * For a new state it selects the entry that loadNodeTypes puts first.
     */
    public void setInformation() {

        resetFields();
        if (node != null) {
            String name = node.getLabel();
            stateNameField.setText(name);
            StateInfo info = parent.diagramArea.stateDiagram.
                    getState(name);
            description.setText(info.getDescription());
            nodeTypes.setSelectedItem(info.getType());
        } else {
            nodeTypes.setSelectedItem(decodeString(""));
        }

    }

    /**
     * Each time the dialog is shown, the fields are reloaded from node, which drops text left over
     * from a cancelled edit; hiding it leaves them untouched.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            setInformation();
            stateNameField.requestFocus();
        }
        super.setVisible(visible);

    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        // Any other command is ignored.
        if (command.equals(OK_LABEL)) {

            // Check the properties.
            String name = stateNameField.getText().trim();
            String desc = description.getText().trim();
            String type = (String) nodeTypes.getSelectedItem();


            // The name is trimmed first, so input of only spaces counts as empty and never reaches
            // isValidName, which needs at least one character.
            if (name.equals("")

            ) {

                JOptionPane.showMessageDialog(parent, decodeString(""),
                        decodeString(""), JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                Status status = isValidName(name);
                if (!status.isCorrect()) {
                    JOptionPane.showMessageDialog(this, status.getErrorMessage(),
                            decodeString(""), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // Check the node type.
            if (node == null) {

                boolean isInitial = type.equals(decodeString(""));
                if (isInitial) {
                    if (initialExists(""

                    )) {
                        JOptionPane.showMessageDialog(this,
                                decodeString(""),
                                decodeString(""),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                StateInfo info = parent.diagramArea.stateDiagram.
                        getState(name);
                if (info != null) {
                    JOptionPane.showMessageDialog(this,
                            decodeString("") + name
                                    + decodeString(""),
                            decodeString(""),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Replace the placeholder selection with the default type.
                if (type.equals(decodeString(""))) {
                    type = new String(decodeString(""));
                }

                // Only name and type go to the diagram area; the shared addState call after both
                // branches stores the description.
                parent.diagramArea.addState(name, type);
                parent.isModified = true;

            } else {

                // Work on a state that has already been added to the list.
                boolean sameName = false;
                // Old label, used to leave the node itself out of the type check and to remove its
                // old diagram entry.
                String initialName = node.getLabel();
                boolean isInitial = type.equals(decodeString(""));
                if (isInitial) {
                    boolean exists = initialExists(initialName);
                    if (exists) {
                        JOptionPane.showMessageDialog(this,
                                decodeString(""),
                                decodeString(""),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    } else {
                        sameName = initialName.equals(name);
                    }
                } else {
                    sameName = initialName.equals(name);
                }

                // A rename needs an unused name. For example, renaming A to B fails if B exists;
                // otherwise the node becomes B, A is removed, and B is added back with the new
                // values below.
                if (!sameName) {
                    StateInfo info = parent.diagramArea.stateDiagram.
                            getState(name);
                    if (info != null) {
                        JOptionPane.showMessageDialog(this,
                                decodeString("")
                                        + name
                                        + decodeString(""),
                                decodeString(""),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    } else {
                        node.setLabel(name);
                        node.setType(type);
                        // Removing the old entry before the shared addState keeps the diagram from
                        // holding the node under both names.
                        parent.diagramArea.stateDiagram.removeState(initialName);
                    }
                } else {
                    node.setLabel(name);
                    node.setType(type);
                    // With the name unchanged, removing and then re-adding replaces the entry with
                    // the new description and type.
                    parent.diagramArea.stateDiagram.removeState(initialName);
                }

                parent.isModified = true;
            }


            // Store the new or updated description and type in the state diagram.
            parent.diagramArea.stateDiagram.addState(name, desc, type);
            // The dialog is hidden only at the end, so each earlier error return leaves it open
            // for correction.
            parent.diagramArea.repaint();
            setVisible(false);

        } else if (command.equals(CANCEL_LABEL)) {

            setVisible(false);
        }
    }


    /**
     * Rebuilds the combo: clears any items, adds one leading entry, then the StateNode.getTypes()
     * values in order; the constructor calls it once.
     */
    private void loadNodeTypes() {
        String[] types = StateNode.getTypes();

        if (nodeTypes.getItemCount() > 0) {
            nodeTypes.removeAllItems();
        }

        nodeTypes.addItem(decodeString(""));

        for (int t = 0; t < types.length; t++) {
            nodeTypes.addItem(types[t]);
        }
    }

    /**
     * XORs each character with one of five constants chosen by its index modulo 5. The length is
     * unchanged, and applying it twice gives back the input.
     */
    private static String decodeString(String s) {
        char[] chs = s.toCharArray();
        for (int i = 0, n = chs.length; i < n; i++) {
            chs[i] ^= (i % 5 == 0) ? 0x3D :
                    (i % 5 == 1) ? 0x3D :
                            (i % 5 == 2) ? 125 :
                                    (i % 5 == 3) ? 30 : 84;
        }
        return new String(chs);
    }
}
