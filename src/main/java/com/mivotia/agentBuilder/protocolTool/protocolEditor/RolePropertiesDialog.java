/*
 * A non-modal dialog for creating or editing one protocol Role: its name, free-text description
 * and instance count. The constructor builds a form panel and a button row. Each time the dialog
 * is shown, setInformation copies the role's values into the controls. On OK, actionPerformed
 * checks the input, writes it back into the Role, and updates the editor's role table and the
 * owning roles dialog's sorted name list. The label constants are passed through decodeString
 * before they are shown or compared.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.util.shared.Shared;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RolePropertiesDialog extends JDialog implements ActionListener {
    /**
     * The roles dialog that opened this one; OK rewrites its roleListModel and selection, and
     * setVisible centres this dialog over it.
     */
    private RolesDialog dialog;
    /**
     * The editor frame whose roleTable maps role names to Role objects and whose isModified flag
     * is raised after a successful OK.
     */
    private ProtocolEditor parent;

    private static final String TITLE = "";

    private JTextField nameField;
    private JTextArea description;
    private JComboBox instances;
    private JButton okay;
    private JButton cancel;
    private JButton help;

    private static final String OK_LABEL = "";
    private static final String CANCEL_LABEL = "";
    private static final String HELP_LABEL = "";
    private static final String NAME_LABEL = "";
    private static final String DESCRIPTION_LABEL = "";
    private static final String NUMBER_OF_INSTANCES_LABEL = "";
    private static final String INSTANCES_COMBO_LABEL = "";
    private static final String ZERO_OR_MORE_LABEL = "";
    private static final String ONE_OR_MORE_LABEL = "";
    private static final String ONE_LABEL = "";

    /**
     * When null, pressing OK creates a new Role, and later OKs keep editing that same object.
     */
    private Role role = null;

    /**
     * Both arguments are cast to their concrete types, so callers must pass a ProtocolEditor and a
     * RolesDialog or a ClassCastException is thrown.
     */
    public RolePropertiesDialog(Frame parent, JDialog dialog,
                                Role role) {
        super(parent, decodeString(TITLE), false);

        this.parent = (ProtocolEditor) parent;
        this.dialog = (RolesDialog) dialog;
        this.role = role;

        GridBagConstraints gbc = new GridBagConstraints();
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());

        contentPane.setFont(ProtocolEditor.plainFont);
        contentPane.setBackground(ProtocolEditor.backgroundColor);
        contentPane.setForeground(ProtocolEditor.foregroundColor);

        // The form panel takes the whole first row and all spare space in both directions, so
        // resizing the dialog grows the text fields.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 5, 10);

        JPanel mainPanel = createMainPanel();
        mainPanel.setBackground(ProtocolEditor.backgroundColor);
        contentPane.add(mainPanel, gbc);

        // The button row sits below with no vertical weight, so it keeps its preferred height and
        // only stretches sideways.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 10, 10);

        JPanel responsePanel = createResponsePanel();
        responsePanel.setBackground(ProtocolEditor.backgroundColor);

        contentPane.add(responsePanel, gbc);

        // Closing the window only hides it, so the same instance can be shown again through
        // setVisible(true).
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                setVisible(false);
            }
        });

        pack();
    }

    /**
     * Showing the dialog always reloads the fields from the role first, so edits abandoned with
     * Cancel are not shown next time.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            setInformation();
            Shared.centerComponent(dialog, this);

            nameField.requestFocus();
        }

        super.setVisible(visible);
    }

    public void setInformation() {
        if (role == null)
            return;

        String name = role.getName();
        String description = role.getDescription();
        int number = role.getInstanceNumber();

        nameField.setText(name);
        this.description.setText(description);

        // The instance count is stored as an int, with -1 meaning "zero or more" and -2 meaning
        // "one or more"; any other value is shown as its decimal text, for example 3 selects or
        // types "3".
        if (number == -1)
            instances.setSelectedItem(decodeString(ZERO_OR_MORE_LABEL));
        else if (number == -2)
            instances.setSelectedItem(decodeString(ONE_OR_MORE_LABEL));
        else
            instances.setSelectedItem(String.valueOf(number));
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();

        // The name field uses the OK label as its action command, so pressing Enter there runs
        // this same OK branch.
        if (command.equals(decodeString(OK_LABEL))) {
            String name = nameField.getText();
            String description = this.description.getText();
            String number = (String) instances.getSelectedItem();

            // An empty name stops here, before anything is changed.
            if (name.equals("")) {
                JOptionPane.showMessageDialog(this,
                        decodeString(NAME_LABEL),
                        decodeString(TITLE),
                        JOptionPane.ERROR_MESSAGE);

                return;
            }

            if (role == null)
                role = new Role();

            String oldName = role.getName();

            // The duplicate check only runs when the name changed, so saving a role under its
            // current name is not rejected as a clash with itself.
            if (!name.equals(oldName)) {
                Role test = (Role) parent.roleTable.get(name);

                if (test != null) { // a role with this name already exists

                    JOptionPane.showMessageDialog(this,
                            decodeString(NAME_LABEL),
                            decodeString(TITLE),
                            JOptionPane.ERROR_MESSAGE);


                    return;
                }

                role.setName(name);
            }
            else
                role.setName(name);

            role.setDescription(description);

            // The combo box is editable, so the text may be a preset label or anything typed; free
            // text must parse as an int or an error is shown.
            if (number.equals(decodeString(ZERO_OR_MORE_LABEL)))
                role.setInstanceNumber(-1);
            else if (number.equals(decodeString(ONE_OR_MORE_LABEL)))
                role.setInstanceNumber(-2);
            else {
                try {
                    role.setInstanceNumber(Integer.parseInt(number));
                }
                catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(this,
                            decodeString(NUMBER_OF_INSTANCES_LABEL),
                            decodeString(TITLE),
                            JOptionPane.ERROR_MESSAGE);

                    // Returning here leaves roleTable and the list untouched, although the name
                    // and description were already set on the role.
                    return;
                }
            }

            // Rename order matters: the old key is dropped from the table and the list before the
            // new one goes in. For example, renaming "Buyer" to "Seller" removes "Buyer", inserts
            // "Seller" at its sorted place and maps "Seller" to the same Role.
            parent.roleTable.remove(oldName);
            dialog.roleListModel.removeElement(oldName);

            // The contains check keeps the list free of duplicates when the name did not change.
            if (!dialog.roleListModel.contains(name))
                Shared.insertSorted(dialog.roleListModel, name);

            parent.roleTable.put(name, role);
            // Selecting the entry and refreshing the description keeps the roles dialog in step
            // with the saved role.
            dialog.roleList.setSelectedValue(name, true);
            dialog.showRoleDescription(role.getName());

            parent.isModified = true;
            setVisible(false);
            return;
        }

        if (command.equals(decodeString(CANCEL_LABEL)))
            setVisible(false);

        // help
    }

    /**
     * The form is a two-column grid: labels sit in a fixed-width first column, and each input ends
     * its row with REMAINDER and takes the horizontal weight.
     */
    public JPanel createMainPanel() {
        GridBagConstraints gbc = new GridBagConstraints();

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBackground(parent.backgroundColor);
        mainPanel.setFont(parent.plainFont);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;

        gbc.insets = new Insets(0, 0, 5, 0);
        gbc.anchor = GridBagConstraints.WEST;

        JLabel nameLabel = new JLabel(decodeString(NAME_LABEL), JLabel.LEFT);
        nameLabel.setFont(parent.plainFont);
        nameLabel.setForeground(parent.foregroundColor);

        mainPanel.add(nameLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 5, 0);

        nameField = new JTextField(20);
        nameField.setFont(parent.plainFont);
        nameField.setActionCommand(decodeString(OK_LABEL));
        nameField.addActionListener(this);

        mainPanel.add(nameField, gbc);

        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5, 0, 5, 0);

        JLabel descriptionLabel =
                new JLabel(decodeString(DESCRIPTION_LABEL),
                        JLabel.LEFT);

        descriptionLabel.setFont(parent.plainFont);
        descriptionLabel.setForeground(parent.foregroundColor);

        mainPanel.add(descriptionLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Giving the description two grid rows and the only vertical weight in this panel makes
        // the text area absorb extra height.
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 0, 5, 0);

        description = new JTextArea(5, 25);
        description.setFont(parent.plainFont);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);

        mainPanel.add(new JScrollPane(description), gbc);

        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(5, 0, 5, 0);

        JLabel instancesLabel =
                new JLabel(decodeString(INSTANCES_COMBO_LABEL),
                        JLabel.LEFT);

        instancesLabel.setFont(parent.plainFont);
        instancesLabel.setForeground(parent.foregroundColor);

        mainPanel.add(instancesLabel, gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 0, 5, 0);

        // The four choices are added in this order, and index 0 is only a default until
        // setInformation selects the role's own value.
        instances = new JComboBox();
        instances.setBackground(parent.backgroundColor);
        instances.setForeground(parent.foregroundColor);
        instances.setFont(parent.plainFont);

        instances.setEditable(true);
        instances.addItem(decodeString(ZERO_OR_MORE_LABEL));
        instances.addItem("");
        instances.addItem(decodeString(ONE_OR_MORE_LABEL));
        instances.addItem(decodeString(ONE_LABEL));

        instances.setSelectedIndex(0);

        mainPanel.add(instances, gbc);

        return mainPanel;
    }

    /**
     * All three buttons report to actionPerformed, which tells them apart by their decoded label
     * as the action command.
     */
    private JPanel createResponsePanel() {
        GridBagConstraints gbc = new GridBagConstraints();

        JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        okay = new JButton(decodeString(OK_LABEL));
        okay.setFont(parent.plainFont);
        okay.setBackground(parent.backgroundColor);
        okay.setForeground(parent.foregroundColor);

        okay.addActionListener(this);

        responsePanel.add(okay);

        cancel = new JButton(decodeString(CANCEL_LABEL));
        cancel.setFont(parent.plainFont);
        cancel.setBackground(parent.backgroundColor);
        cancel.setForeground(parent.foregroundColor);

        cancel.addActionListener(this);

        responsePanel.add(cancel);

        help = new JButton(decodeString(HELP_LABEL));
        help.setFont(parent.plainFont);
        help.setBackground(parent.backgroundColor);
        help.setForeground(parent.foregroundColor);

        help.addActionListener(this);

        responsePanel.add(help);

        return responsePanel;
    }

    /**
     * Each character is XORed with the next of five keys in turn (38, 52, 55, 94, 75), and the
     * cycle then restarts. The length stays the same, and running the result through again gives
     * back the input.
     */
    private static String decodeString(String s) {
        char[] c = s.toCharArray();

        final int array_length = c.length;
        int ci = 0;
        for(int i = 0; i < array_length; ++i)
        {
            char ch = c[i];
            switch(ci)
            {
                case 0:
                    ci = 1;
                    ch ^= 38;
                    break;
                case 1:
                    ci = 2;
                    ch ^= 52;
                    break;
                case 2:
                    ci = 3;
                    ch ^= 55;
                    break;
                case 3:
                    ci = 4;
                    ch ^= 94;
                    break;
                default:
                    ci = 0;
                    ch ^= 75;
                    break;
            }
            c[i] = ch;
        }

        return new String(c);
    }
}
