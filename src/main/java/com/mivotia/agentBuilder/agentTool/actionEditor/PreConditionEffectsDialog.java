/*
 * Builds a dialog for editing an action's preconditions and effects. The dialog stacks four panels
 * in one column: an entry row of combo boxes and a text field, a precondition list, an effect
 * list, and a row of response buttons. Fonts and colours come from the owning ActionEditor. Any
 * response button hides the dialog rather than disposing of it. Every label and button caption
 * passes through zkmToString before display.
 */
package com.mivotia.agentBuilder.agentTool.actionEditor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class PreConditionEffectsDialog extends JDialog implements ActionListener
{
    
 /**
  * The owner frame cast to ActionEditor; it supplies the plain and bold fonts and the colours used
  * throughout.
  */
 private ActionEditor parent;


 private static final String TITLE = "";


 /**
  * Response buttons are kept as fields because they register this dialog as their listener; the
  * other buttons are not kept.
  */
 private JButton okay;
 private JButton cancel;
 private JButton help;


 /**
  * The frame must be an ActionEditor, or the cast throws ClassCastException before any component
  * is built.
  */
 public PreConditionEffectsDialog(Frame parent)
 {
  super(parent, zkmToString(TITLE));
  
  this.parent = ((ActionEditor)parent);
  

  Container cp = getContentPane();
  GridBagConstraints cons = new GridBagConstraints();
  cp.setLayout(new GridBagLayout());
  cp.setFont(this.parent.plainFont);
  cp.setBackground(this.parent.backgroundColor);
  cp.setForeground(this.parent.foregroundColor);
  
  // gridwidth 0 is GridBagConstraints.REMAINDER and fill 2 is HORIZONTAL, so the entry panel spans
  // the full row and stretches only in width.
  cons.gridx = 0;cons.gridy = 0;
  cons.gridwidth = 0;cons.gridheight = 1;
  cons.weightx = 1.0D;cons.weighty = 0.0D;
  cons.insets = new Insets(10, 10, 10, 10);
  cons.fill = 2;
  cp.add(createMainPanel(), cons);
  
  // gridx and gridy -1 are RELATIVE, so each later panel goes below the previous one. With weighty
  // 1 and fill 1 (BOTH), the two list panels share any extra height.
  cons.gridx = -1;cons.gridy = -1;
  cons.weighty = 1.0D;
  cons.insets = new Insets(0, 10, 10, 10);
  cons.fill = 1;
  cp.add(createPreconditionsPanel(), cons);
  
  // Reuses the same constraints, so the effects panel gets the same stretching as the precondition
  // panel.
  cp.add(createEffectsPanel(), cons);
  
  // The response row gets no extra height and stretches only in width, so the buttons stay at the
  // bottom.
  cons.weighty = 0.0D;
  cons.fill = 2;
  cp.add(createResponsePanel(), cons);
  
  addWindowListener(new WindowAdapter()
  {

   // Closing the window only hides it, so the instance and its components stay in place.
   public void windowClosing(WindowEvent e)
   {
    PreConditionEffectsDialog.this.setVisible(false);
   }
  });
  pack();
 }
 

 /**
  * Whatever the action command, the method ends by hiding the dialog, so OK, Cancel and Help all
  * close it.
  */
 public void actionPerformed(ActionEvent ae)
 {
  String command = ae.getActionCommand();
  
  if ((command.equals(zkmToString(""))) || 
   (command.equals(zkmToString(""))) || 
   (command.equals(zkmToString(""))))
  {
   

  }
  
  setVisible(false);
 }
 

 /**
  * Lays out three rows: three centred labels (alignment 1 is Label.CENTER), three combo boxes
  * beneath them, then a full-width text field and a pair of buttons.
  */
 private JPanel createMainPanel()
 {
  GridBagConstraints cons = new GridBagConstraints();
  JPanel panel = new JPanel(new GridBagLayout());
  JPanel pan; 
  cons.gridx = 0;cons.gridy = 0;
  cons.weightx = 1.0D;cons.weighty = 0.0D;
  cons.gridheight = 1;cons.gridwidth = 1;
  cons.insets = new Insets(0, 0, 0, 10);
  cons.fill = 2;
  

  panel.add(new Label(zkmToString(""), 1), cons);
  cons.gridx = -1;cons.gridy = -1;
  panel.add(new Label(zkmToString(""), 1), cons);
  // Setting gridwidth to REMAINDER on the third label ends the first row. The right inset is
  // dropped because nothing follows it.
  cons.gridwidth = 0;cons.insets = new Insets(0, 0, 0, 0);
  panel.add(new Label(zkmToString(""), 1), cons);
  cons.gridwidth = 1;cons.insets = new Insets(0, 0, 10, 10);
  panel.add(new JComboBox(), cons);
  panel.add(new JComboBox(), cons);
  // The third combo box ends the second row. From here each component fills its own full-width
  // row.
  cons.gridwidth = 0;cons.insets = new Insets(0, 0, 10, 0);
  panel.add(new JComboBox(), cons);
  cons.insets = new Insets(0, 0, 10, 0);
  panel.add(new JTextField(), cons);
  cons.insets = new Insets(0, 0, 0, 0);
  // A one-row, two-column GridLayout with a 10-pixel gap gives both buttons equal width.
  pan = new JPanel(new GridLayout(1, 2, 10, 0));
  JButton b = new JButton(zkmToString(""));
  b.setFont(this.parent.plainFont);
  pan.add(b);
  b = new JButton(zkmToString(""));
  b.setFont(this.parent.plainFont);
  pan.add(b);
  panel.add(pan, cons);
  
  return panel;
 }
 

 /**
  * Places a scrolling precondition list that takes all spare space, with a delete button in the
  * remaining column.
  */
 private JPanel createPreconditionsPanel()
 {
  GridBagConstraints cons = new GridBagConstraints();
  JPanel panel = new JPanel(new GridBagLayout());
  
  TitledBorder tb = BorderFactory.createTitledBorder(zkmToString(""));
  tb.setTitleFont(this.parent.boldFont);
  panel.setBorder(tb);
  

  cons.gridx = 0;cons.gridy = 0;
  cons.weightx = 1.0D;cons.weighty = 1.0D;
  cons.gridheight = 1;cons.gridwidth = 1;
  cons.insets = new Insets(0, 0, 0, 5);
  cons.fill = 1;
  
  JList preconditionList = new JList();
  JScrollPane sp = new JScrollPane(preconditionList);
  sp.setBorder(BorderFactory.createLoweredBevelBorder());
  panel.add(sp, cons);
  

  cons.gridx = -1;cons.gridy = -1;
  cons.gridwidth = 0;
  cons.weightx = 0.0D;cons.weighty = 0.0D;
  cons.insets = new Insets(0, 0, 0, 0);
  // fill 0 (NONE) with anchor 15 (SOUTH) keeps the delete button at its natural size, pinned to
  // the bottom of its cell beside the list.
  cons.fill = 0;
  cons.anchor = 15;
  JButton deleteButton = new JButton(zkmToString(""));
  deleteButton.setFont(this.parent.plainFont);
  panel.add(deleteButton, cons);
  

  return panel;
 }
 

 /**
  * Builds the same layout as createPreconditionsPanel, with its own list and delete button for
  * effects.
  */
 private JPanel createEffectsPanel()
 {
  GridBagConstraints cons = new GridBagConstraints();
  JPanel panel = new JPanel(new GridBagLayout());
  
  TitledBorder tb = BorderFactory.createTitledBorder(zkmToString(""));
  tb.setTitleFont(this.parent.boldFont);
  panel.setBorder(tb);
  

  cons.gridx = 0;cons.gridy = 0;
  cons.weightx = 1.0D;cons.weighty = 1.0D;
  cons.gridwidth = 1;cons.gridheight = 1;
  cons.fill = 1;
  cons.insets = new Insets(0, 0, 0, 5);
  
  JList effectsList = new JList();
  JScrollPane sp = new JScrollPane(effectsList);
  sp.setBorder(BorderFactory.createLoweredBevelBorder());
  panel.add(sp, cons);
  

  cons.gridx = -1;cons.gridy = -1;
  cons.gridwidth = 0;
  cons.weightx = 0.0D;cons.weighty = 0.0D;
  cons.insets = new Insets(0, 0, 0, 0);
  cons.anchor = 15;
  cons.fill = 0;
  JButton deleteButton = new JButton(zkmToString(""));
  deleteButton.setFont(this.parent.plainFont);
  panel.add(deleteButton, cons);
  

  return panel;
 }
 

 /**
  * The panel keeps JPanel's default FlowLayout, so the three buttons sit centred in a row at their
  * natural sizes.
  */
 private JPanel createResponsePanel()
 {
  GridBagConstraints cons = new GridBagConstraints();
  JPanel panel = new JPanel();
  
  this.okay = new JButton(zkmToString(""));
  this.okay.setFont(this.parent.plainFont);
  this.okay.addActionListener(this);
  panel.add(this.okay);
  
  this.cancel = new JButton(zkmToString(""));
  this.cancel.setFont(this.parent.plainFont);
  this.cancel.addActionListener(this);
  panel.add(this.cancel);
  
  this.help = new JButton(zkmToString(""));
  this.help.setFont(this.parent.plainFont);
  this.help.addActionListener(this);
  panel.add(this.help);
  
  return panel;
 }

 /**
  * Each character is XORed with one of five fixed key characters, chosen by its index modulo 5.
  * For example, index 7 uses the key at position 2. Running the result through again gives back
  * the input. An empty input returns an empty string.
  */
 private static String zkmToString(String s) {
   char[] ca = s.toCharArray();
   int l = ca.length;
   for (int i = 0; i < l; i++)
     switch (i % 5) {
    case 0: 
      ca[i] = ((char)(ca[i] ^ '\r'));
      break;
    case 1: 
      ca[i] = ((char)(ca[i] ^ '#'));
      break;
    case 2: 
      ca[i] = ((char)(ca[i] ^ 0x7));
      break;
    case 3: 
      ca[i] = ((char)(ca[i] ^ 0x3E));
      break;
    case 4: 
    default: 
      ca[i] = ((char)(ca[i] ^ ';'));
     }
   return new String(ca);
 }
}
