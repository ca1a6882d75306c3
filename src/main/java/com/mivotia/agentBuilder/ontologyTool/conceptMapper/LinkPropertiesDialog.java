/*
 * Modal Swing dialog that edits the name, description and type of the link currently selected in
 * the parent ConceptMapper's map area. The constructor builds a GridBagLayout form in the parent's
 * colours and font, and fills the type combo box with a leading placeholder followed by the
 * parent's LINK_TYPES. Each time the dialog is shown, setVisible reloads the fields from the
 * selected ConceptMapLink and from the link info that the concept map stores under its label. On
 * OK, actionPerformed writes the name and the chosen type back to the link, replaces the concept
 * map entry under the old label, repaints and marks the parent as modified. Every visible label
 * and every compared command passes through decodeText, so the button commands matched in
 * actionPerformed are the decoded labels.
 */
package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import com.mivotia.agentBuilder.ontologyTool.ontology.ConceptInfo;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog containing properties associated with a link.
 * 
 */
public class LinkPropertiesDialog extends JDialog implements ActionListener {

  //parent concept mapper app
  private ConceptMapper parent;

  //widgets
  private JTextField linkNameField;
  private JTextArea description;
  /**
   * Index 0 is the placeholder entry; picking it on OK leaves the link's type unchanged, while the
   * later entries come from parent.LINK_TYPES in order.
   */
  private JComboBox linkTypes;
  private JButton browse, okay, cancel, help;

  // gui labels for dialog components
  private static final String TITLE = "";
  /**
   * Every label constant is passed through decodeText before it is used; the decoded OK_LABEL and
   * CANCEL_LABEL also serve as the action commands that actionPerformed matches.
   */
  private static final String OK_LABEL = "";
  private static final String CANCEL_LABEL = "";
  private static final String HELP_LABEL = "";
  private static final String NAME_LABEL = "";
  private static final String DESCRIPTION_LABEL = "";
  private static final String BROWSE_LABEL = "";
  private static final String LINK_TYPE_LABEL = "";
  private static final String LINK_TYPE_COMBO_LABEL = "";

  /**
   * Constructs a nice attractive dialog
   */
  public LinkPropertiesDialog(Frame parent) {
    // The third argument makes the dialog modal, so setVisible(true) blocks the caller until the
    // dialog is hidden.
    super(parent, decodeText(TITLE), true);
    // The frame must be a ConceptMapper, or this cast throws ClassCastException; its colours,
    // font, mapArea and LINK_TYPES are read throughout.
    this.parent = (ConceptMapper)parent;
    Container contentPane = getContentPane();
    GridBagConstraints constraints = new GridBagConstraints();
    contentPane.setLayout(new GridBagLayout());
    contentPane.setBackground(this.parent.backgroundColor);
    contentPane.setFont(this.parent.plainFont);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(10, 0, 5, 0);
    constraints.anchor = GridBagConstraints.EAST;
    JLabel nameLabel = new JLabel(decodeText(NAME_LABEL));
    nameLabel.setFont(this.parent.plainFont);
    nameLabel.setForeground(this.parent.foregroundColor);
    contentPane.add(nameLabel, constraints);
    // -1 is GridBagConstraints.RELATIVE, which places the name field just after the label in the
    // same row.
    constraints.gridx = -1;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(10, 0, 5, 5);
    constraints.anchor = GridBagConstraints.CENTER;
    linkNameField = new JTextField(20);
    linkNameField.setFont(this.parent.plainFont);
    // Pressing Enter in the name field fires this command, but actionPerformed acts only on
    // commands equal to the decoded OK or Cancel label.
    linkNameField.setActionCommand(decodeText(TITLE));
    linkNameField.addActionListener(this);
    contentPane.add(linkNameField, constraints);
    // REMAINDER makes the browse button the last cell of the first row.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0.0;
    constraints.insets = new Insets(10, 5, 5, 10);
    browse = new JButton(decodeText(BROWSE_LABEL));
    browse.setFont(this.parent.plainFont);
    browse.setBackground(this.parent.backgroundColor);
    browse.setForeground(this.parent.foregroundColor);
    browse.addActionListener(this);
    browse.setEnabled(false); //not implemented
    contentPane.add(browse, constraints);
    // With gridy and gridx both RELATIVE and the previous row closed by REMAINDER, the description
    // label starts a new row.
    constraints.gridy = -1;
    constraints.gridx = -1;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(5, 10, 0, 0);
    constraints.anchor = GridBagConstraints.EAST;
    JLabel descLabel = new JLabel(decodeText(DESCRIPTION_LABEL));
    descLabel.setFont(this.parent.plainFont);
    descLabel.setForeground(this.parent.foregroundColor);
    contentPane.add(descLabel, constraints);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    // The description area spans two rows and takes every weight in both directions, so resizing
    // the dialog mostly grows this area.
    constraints.gridheight = 2;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(5, 0, 5, 10);
    constraints.anchor = GridBagConstraints.CENTER;
    description = new JTextArea(5, 25);
    description.setFont(this.parent.plainFont);
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    JScrollPane scroller = new JScrollPane(description);
    contentPane.add(scroller, constraints);
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.gridwidth = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(0, 10, 10, 0);
    JLabel typeLabel = new JLabel(decodeText(LINK_TYPE_LABEL), SwingConstants.RIGHT);
    typeLabel.setFont(this.parent.plainFont);
    typeLabel.setForeground(this.parent.foregroundColor);
    contentPane.add(typeLabel, constraints);
    constraints.weightx = 1.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(0, 0, 10, 10);
    linkTypes = new JComboBox();
    // One row more than the number of types, so the placeholder and every type show without a
    // scrollbar.
    linkTypes.setMaximumRowCount(this.parent.LINK_TYPES.length + 1);
    loadLinkTypes();
    linkTypes.setFont(this.parent.plainFont);
    linkTypes.setBackground(this.parent.backgroundColor);
    linkTypes.setForeground(this.parent.foregroundColor);
    contentPane.add(linkTypes, constraints);
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(0, 10, 10, 10);
    JPanel flow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    flow.setBackground(this.parent.backgroundColor);
    okay = new JButton(decodeText(OK_LABEL));
    okay.setFont(this.parent.plainFont);
    okay.setBackground(this.parent.backgroundColor);
    okay.setForeground(this.parent.foregroundColor);
    okay.addActionListener(this);
    flow.add(okay);
    cancel = new JButton(decodeText(CANCEL_LABEL));
    cancel.setFont(this.parent.plainFont);
    cancel.setBackground(this.parent.backgroundColor);
    cancel.setForeground(this.parent.foregroundColor);
    cancel.addActionListener(this);
    flow.add(cancel);
    help = new JButton(decodeText(HELP_LABEL));
    help.setFont(this.parent.plainFont);
    help.setBackground(this.parent.backgroundColor);
    help.setForeground(this.parent.foregroundColor);
    help.addActionListener(this);
    help.setEnabled(false);
    flow.add(help);
    contentPane.add(flow, constraints);
    // Closing the window goes through the overridden setVisible(false) and only hides the dialog;
    // nothing is written back to the link.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) { setVisible(false); }
    });
    pack();
  }

  /**
   * Set the relevant fields when shown 
   */
  public void setInformation() {
    // The fields are cleared first, so a selection that is not a link, or a link without a label,
    // shows empty text fields; the combo box keeps whatever selection it had.
    Component comp = parent.mapArea.selected;
    resetFields();
    if(comp == null || !(comp instanceof ConceptMapLink)) return;
    ConceptMapLink link = (ConceptMapLink) comp;
    String name = link.getLabel();
    int type = link.getType();
    // Type codes 0, 1 and 2 each select a fixed decoded entry; any other code leaves the combo box
    // selection as it was.
    if(type == 0)
      linkTypes.setSelectedItem(decodeText(""));
    else if(type == 1)
      linkTypes.setSelectedItem(decodeText(""));
    else if(type == 2)
      linkTypes.setSelectedItem(decodeText(""));
    // A null or empty label returns before the lookup, so the description stays empty.
    if(name == null) return;
    if(name.equals("")) return;
    linkNameField.setText(name);
    //get description 
    ConceptInfo info = parent.mapArea.conceptMap.getLink(name);
    if(info != null) description.setText(info.getDescription());
    else description.setText("");
  }
  
  /**
   * Set visibility of this dialog and if true set the labels appropriately.
   */
  public void setVisible(boolean bool) {
    // The fields must be loaded before super.setVisible(true), because that call blocks for a
    // modal dialog until the dialog is hidden.
    if(bool) {
      linkNameField.requestFocus();
      setInformation();
    }
    super.setVisible(bool);
  }

  /**
   * Handles user events.
   */
  public void actionPerformed(ActionEvent event) {
    // A JButton's action command defaults to its text, so the buttons send their decoded labels as
    // commands.
    String commandString = event.getActionCommand();
    if(commandString.equals(decodeText(OK_LABEL))) {
      String name = linkNameField.getText();
      // Leading and trailing spaces are dropped, so "  causes " is stored as "causes".
      name = name.trim();
      String desc = description.getText();
      desc = desc.trim();
      Component comp = parent.mapArea.selected;
      // If no link is selected when OK is pressed, the dialog just hides without changing
      // anything.
      if(comp != null && comp instanceof ConceptMapLink) {
        ConceptMapLink link = (ConceptMapLink) comp;
        String oldLabel = link.getLabel();
        String type = (String) linkTypes.getSelectedItem();
        // The placeholder keeps the current type; a selection that matches none of the three
        // comparisons also keeps it.
        if(!type.equals(decodeText(LINK_TYPE_COMBO_LABEL))) {
          if(type.equals(decodeText("")))
            link.setType(0);
          else if(type.equals(decodeText("")))
            link.setType(1);
          else if (type.equals(decodeText(""))) link.setType(2);
        }
        // The label is set even when the trimmed name is empty.
        link.setLabel(name);
        // The old entry is removed before the new one is added. If the label is unchanged, the
        // reverse order would delete the entry that was just added; this order re-stores it with
        // the new description.
        if(oldLabel != null) parent.mapArea.conceptMap.removeLink(oldLabel);
        parent.mapArea.conceptMap.addLink(name, desc);
        parent.mapArea.repaint();
        parent.isModified = true;
      }
      // Hiding ends the modal wait in whichever call showed the dialog.
      setVisible(false);
    } else if(commandString.equals(decodeText(CANCEL_LABEL))) {
      setVisible(false);
    }
  }

  /**
   * Resets all the text fields.
   */
  private void resetFields() {
    // Only the two text fields are cleared; the combo box selection is not touched.
    linkNameField.setText("");
    description.setText("");
  }
  
  /**
   * Loads link types into the combo box.
   */
  public void loadLinkTypes() {
    // Existing items are removed first, so calling this again rebuilds the list instead of
    // appending duplicates.
    int itemCount = linkTypes.getItemCount();
    if(itemCount > 0) linkTypes.removeAllItems();
    linkTypes.addItem(decodeText(LINK_TYPE_COMBO_LABEL));
    for(int i = 0; i < parent.LINK_TYPES.length; i ++) linkTypes.addItem(parent.LINK_TYPES[i]);
  }
  
  /**
   * Quick dirty decode
   */
  private static String decodeText(String in) {
    // Each character is XORed with one of five values chosen by its index mod 5; for example,
    // index 7 gives 7 % 5 = 2 and uses 0x4F. Because XOR undoes itself, applying the method twice
    // returns the input, and an empty input returns an empty string.
    char[] chars = in.toCharArray();
    int linear = 0;
    int shift = 0;
    for(int i = 0, n = chars.length; i < n; i++) {
      linear = i % 5;
      switch(linear) {
        case 0: shift = 0x60; break;
        case 1: shift = 0x3D; break;
        case 2: shift = 0x4F; break;
        case 3: shift = 0x63; break;
        default: shift = 0x4B;
      }

      // Every shift value is below 0x80, so only the low seven bits of each character can change.
      chars[i] = (char)(chars[i] ^ shift);
    }

    return new String(chars);
  }
}
