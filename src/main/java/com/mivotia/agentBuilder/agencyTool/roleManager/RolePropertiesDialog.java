/*
 * Shows a non-modal dialog for editing a Role's name, description and instance count, and writes
 * the result back into the owning RoleManager's table and sorted list. The constructor builds a
 * form panel and a button row and keeps the role. Each time the dialog is shown, setVisible copies
 * the role's values into the fields. Pressing OK, or Enter in the name field, runs
 * actionPerformed, which checks the input, updates the role and re-files it under its current
 * name. The owner must be a RoleManager, whose fonts, colours, table, list model and modified flag
 * the dialog reads and writes.
 */
package com.mivotia.agentBuilder.agencyTool.roleManager;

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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**********************************************************
 *  <BR><B>Description:</B>
 *  This class is used to create a dialog panel for defining
 *  new Role objects and modifying existing ones.
 *
 */

public class RolePropertiesDialog extends JDialog implements ActionListener{
  /**
   * The owner, cast once in the constructor; it supplies the shared fonts and colours and holds
   * the role table and list that OK updates.
   */
  private RoleManager parent;

  private static final String TITLE = ""; 

  private JTextField nameField;
  private JTextArea description;
  private JTextField instances;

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

  /**
   * When this is null, showing the dialog leaves the fields as they were, and OK creates a new
   * Role.
   */
  private Role role = null; //the role being modified or displayed.

  public RolePropertiesDialog(Frame owner, Role role) {
    // The false argument makes the dialog modeless, so the owner window stays usable while it is
    // open.
    super(owner, unscramble(TITLE), false);

    // Throws ClassCastException if the owner frame is not a RoleManager.
    this.parent = (RoleManager) owner;
    this.role = role;

    GridBagConstraints gbc = new GridBagConstraints();

    Container container = this.getContentPane();
    container.setLayout(new GridBagLayout());
    container.setFont(this.parent.plainFont);
    container.setBackground(this.parent.backgroundColor);
    container.setForeground(this.parent.foregroundColor);
 
    gbc.gridx = 0;
    gbc.gridy = 0;
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the form spans the whole first row,
    // and its weights give it all extra space when the dialog is resized.
    gbc.gridwidth = 0;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(10, 10, 5, 10);

    JPanel mainpanel = this.createMainPanel();
    mainpanel.setBackground(parent.backgroundColor);
    container.add(mainpanel, gbc);

    // RELATIVE in both directions places the button row below the form; weighty 0 keeps its height
    // fixed while the form grows.
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 10, 10, 10);

    JPanel responsepanel = this.createResponsePanel();
    responsepanel.setBackground(parent.backgroundColor);
    container.add(responsepanel, gbc);

    // Closing the window only hides it, so the same dialog and its fields can be shown again
    // later.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        setVisible(false);
      }});
    this.pack();
  }


  public void setVisible(boolean visible) {
    // The fields are refreshed on every show, so edits abandoned with Cancel are replaced by the
    // role's stored values next time.
    if(visible) {
      this.setInformation();
      Shared.centerComponent(parent, this);
      this.nameField.requestFocus();
    }
    super.setVisible(visible);
  }

  //use to initialize the dialog
  public void setInformation() {
    // A new role has nothing to copy, so the fields keep their earlier contents.
    if(role == null) return;

    String name = this.role.getName();
    String desc = this.role.getDescription();
    int num = this.role.getInstanceNumber();

    this.nameField.setText(name);
    this.description.setText(desc);
    // -1 and -2 are sentinel counts shown as labels. Any other number is shown as digits, e.g. 3
    // shows as "3".
    if(num == -1)
      this.instances.setText(ZERO_OR_MORE_LABEL);
    else if(num == -2)
      this.instances.setText(ONE_OR_MORE_LABEL);
    else
      this.instances.setText(String.valueOf(num));
  }


  public void actionPerformed(ActionEvent ae) {
    String value = ae.getActionCommand();

    // The OK button and Enter in the name field both send this command. Only the OK and cancel
    // commands have any effect here.
    if(value.equals(OK_LABEL)) {
      String name = this.nameField.getText();
      String desc = this.description.getText();
      String num = this.instances.getText();

      // An empty name is rejected before any role is created or changed.
      if(name.equals("")) {
        String message = "";
        String title = "";
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
        return;
      }

      // The Role is created only after the name passes the check. It is kept in this.role, so
      // later OKs edit the same object.
      if(this.role == null) this.role = new Role();

      //need to check if the name was changed and if so, make sure that this role name does not exist already
      String originalRoleName = this.role.getName();
      // The duplicate check runs only for a changed name, because an unchanged name would find the
      // role itself in the table. Renaming "A" to "B" while "B" is already stored shows an error
      // and returns.
      if(!name.equals(originalRoleName)) {
        Role r = (Role) this.parent.roleTable.get(name);
        if(r != null) {
          //this role already exists!
          String message = "";
          String title = "";
          JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
          return;
        }
        this.role.setName(name);
      }
      else {
        this.role.setName(name);
      }

      this.role.setDescription(desc);
      // Reverses the mapping in setInformation. Text such as "4" is stored as 4, while text that
      // is not an integer shows an error and stops before the table is touched.
      if(num.equals(ZERO_OR_MORE_LABEL))
        this.role.setInstanceNumber(-1);
      else if(num.equals(ONE_OR_MORE_LABEL))
        this.role.setInstanceNumber(-2);
      else {
        try {
          int instances = Integer.parseInt(num);
          this.role.setInstanceNumber(instances);
        }
        catch(NumberFormatException e) {
          String message = "";
          String title = "";
          JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
          return;
        }
      }

      //update the contents of the table and the JList
      this.parent.roleTable.remove(originalRoleName);
      // Because the old key is removed before the new one is put, a rename from "A" to "B" leaves
      // only "B" in both table and list. insertSorted keeps the list ordered, and the contains
      // check prevents a second list entry for the same name.
      this.parent.roleListModel.removeElement(originalRoleName);
      if(!this.parent.roleListModel.contains(name)) {
        Shared.insertSorted(this.parent.roleListModel, name);
      }
      this.parent.roleTable.put(name, this.role);
      // Selects and scrolls to the edited role, refreshes its description in the owner, and marks
      // the owner as modified.
      this.parent.roleList.setSelectedValue(name, true);
      this.parent.showRoleDescription(role.getName());
      this.parent.isModified = true;
      this.setVisible(false);
    }
    else if(value.equals(CANCEL_LABEL)) {
      this.setVisible(false);
    }
  }

  /**
   * Lays out three label-and-field rows, with labels in the first column and fields filling the
   * second.
   */
  public JPanel createMainPanel() {
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel mainpanel = new JPanel(new GridBagLayout());
    mainpanel.setBackground(parent.backgroundColor);
    mainpanel.setFont(this.parent.plainFont);

    //set up name panel
    gbc.gridx = 0; //column 1, row 1
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(0, 0, 5, 0);
    gbc.anchor = GridBagConstraints.WEST;

    JLabel nameLabel = new JLabel(NAME_LABEL, JLabel.LEFT);
    nameLabel.setFont(this.parent.plainFont);
    nameLabel.setForeground(this.parent.foregroundColor);
    mainpanel.add(nameLabel, gbc);

    // REMAINDER ends the row, so the next label starts a new row in column one.
    gbc.gridwidth = GridBagConstraints.REMAINDER; //column 2, row 1
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 5, 0);

    this.nameField = new JTextField(20);
    this.nameField.setFont(this.parent.plainFont);
    // Gives the name field the OK command, so pressing Enter there submits the form just as the OK
    // button does.
    this.nameField.setActionCommand(OK_LABEL);
    this.nameField.addActionListener(this);
    this.nameField.setEditable(false);
    mainpanel.add(this.nameField, gbc);

    //set up description panel
    gbc.gridy = GridBagConstraints.RELATIVE; //for column 1, row 2
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.insets = new Insets(5, 0, 5, 0);
    JLabel descriptionLabel = new JLabel(DESCRIPTION_LABEL, JLabel.LEFT);
    descriptionLabel.setFont(this.parent.plainFont);
    descriptionLabel.setForeground(this.parent.foregroundColor);
    mainpanel.add(descriptionLabel, gbc);

    gbc.gridwidth = GridBagConstraints.REMAINDER; //for column 2, row 2
    // Spanning two rows with weighty 1 lets the description area take the vertical space when the
    // dialog grows.
    gbc.gridheight = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 0, 5, 0);

    this.description = new JTextArea(5, 25);
    this.description.setFont(this.parent.plainFont);
    this.description.setLineWrap(true);
    this.description.setWrapStyleWord(true);
    JScrollPane jsp = new JScrollPane(this.description);
    mainpanel.add(jsp, gbc);

    //set up instance panel
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.insets = new Insets(5, 0, 5, 0);

    JLabel numberLabel = new JLabel(NUMBER_OF_INSTANCES_LABEL, JLabel.LEFT);
    numberLabel.setFont(this.parent.plainFont);
    numberLabel.setForeground(this.parent.foregroundColor);
    mainpanel.add(numberLabel, gbc);

    // The instance field is read-only and shaded in the dialog's colours; setInformation fills it
    // from the role.
    gbc.gridwidth = GridBagConstraints.REMAINDER; //for column 2
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 0, 5, 0);

    this.instances = new JTextField(20);
    this.instances.setBackground(this.parent.backgroundColor);
    this.instances.setForeground(this.parent.foregroundColor);
    this.instances.setFont(this.parent.plainFont);
    this.instances.setEditable(false);
    mainpanel.add(this.instances, gbc);

    return mainpanel;
  }
	
  private JPanel createResponsePanel() {
    GridBagConstraints gbc = new GridBagConstraints();

    // The three buttons sit centred in a single flowing row beneath the form.
    JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    okay = new JButton(OK_LABEL);
    okay.setFont(this.parent.plainFont);
    okay.setBackground(parent.backgroundColor);
    okay.setForeground(parent.foregroundColor);
    okay.addActionListener(this);

    responsePanel.add(okay);

    cancel = new JButton(CANCEL_LABEL);
    cancel.setFont(this.parent.plainFont);
    cancel.setBackground(parent.backgroundColor);
    cancel.setForeground(parent.foregroundColor);
    cancel.addActionListener(this);

    responsePanel.add(cancel);

    help = new JButton(HELP_LABEL);
    help.setFont(this.parent.plainFont);
    help.setBackground(parent.backgroundColor);
    help.setForeground(parent.foregroundColor);
    // The help button is disabled, and actionPerformed has no branch for its command.
    help.setEnabled(false);
    help.addActionListener(this);
  
    responsePanel.add(help);

    return responsePanel;
  }



    //decodes a string constant at runtime by XOR'ing each character
    //with a repeating five-character key
    private static String unscramble(String s1) {
        // The key character is chosen by i % 5, so positions 0 and 5 use the same key. Because XOR
        // is its own inverse, applying this method twice returns the input.
        char ac[] = s1.toCharArray();
        for(int i = 0, j = ac.length; i < j; i++) {
            switch(i % 5) {
                case 0: // '\0'
                ac[i] ^= '}';
                break;

                case 1: // '\001'
                ac[i] ^= 'd';
                break;

                case 2: // '\002'
                ac[i] ^= '\'';
                break;

                case 3: // '\003'
                ac[i] ^= 'e';
                break;

                default:
                ac[i] ^= '\030';
                break;
            }
        }
        return new String(ac);
    }

}
