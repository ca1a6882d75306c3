/*
 * Builds a modal dialog that shows a ComplexAttribute as a tree of folders and lets the user set
 * leaf values and the partial-binding flag. The constructor stores the attribute first, then
 * builds the tree panel from it by recursive descent, then the name, type and value panel, then
 * the response buttons, stacking all three with one reused GridBagConstraints. Enter in the value
 * field and the add-value button both go to an ActionCallback, which reads valueField and
 * attributeTree and writes into complexAttribute through the protected fields. The OK, Cancel and
 * Help buttons go to actionPerformed, which each concrete subclass must supply.
 */
package com.mivotia.agentBuilder.agentTool.util;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public abstract class DefaultAttributesDialog extends JDialog
        implements ActionListener, ItemListener {

    // Declare and initialize fonts.
    private Frame parent;
    private JButton okay, cancel, help;
    /**
     * Set by createTreePanel during construction; setRootNode later replaces only this reference,
     * not the root the tree was built with.
     */
    private ComplexAttributeFolder attributeRoot;
    private Font plainFont = new Font(decode(""), Font.PLAIN, 12);
    private Font boldFont = new Font(decode(""), Font.BOLD, 12);
    private Color backgroundColor = Color.lightGray;

    // Declare and initialize string literals.
    private static final String TITLE = "";
    private static final String ATTRIBUTE_TREE_TITLE = "";
    private static final String PARTIALLY_SPECIFIED_ATTRIBUTE_LABEL = "";
    private static final String ATTRIBUTE_PROPERTIES_TITLE = "";
    private static final String NAME_LABEL = "";
    private static final String TYPE_LABEL = "";
    private static final String VALUE_LABEL = "";
    private static final String ENTER_LABEL = "";

    /**
     * This default instance is replaced by the constructor before any panel reads it.
     */
    protected ComplexAttribute complexAttribute = new ComplexAttribute();
    protected DefaultAttributeTree attributeTree;
    protected JPanel treePanel, attributePanel;
    protected JCheckBox partiallySpecified;
    protected JTextField nameField, typeField, valueField;
    protected JButton addValue;
    protected static final String ADD_VALUE_COMMAND = "";
    protected static final String OK_LABEL = "";
    protected static final String CANCEL_LABEL = "";
    protected static final String HELP_LABEL = "";

    /**
    * The DefaultAttributesDialog constructor instantiates a
    * DefaultAttributesDialog object.
    * @param parent the Frame that spawns this dialog.
    * @param complexAttribute the rule's antecedent or consequent.
    */
    public DefaultAttributesDialog (Frame parent, ComplexAttribute
            complexAttribute) {
        // The true argument makes the dialog modal, so setVisible(true) blocks the caller until
        // the dialog is hidden.
        super (parent, decode(""), true);
        this.parent = parent;
        // Must run before createTreePanel, which reads the name, type and children of this field
        // to build the tree.
        this.complexAttribute = complexAttribute;
        Container cp = getContentPane();
        cp.setLayout (new GridBagLayout());
        cp.setFont (plainFont);
        cp.setBackground (backgroundColor);

        // Use a GridBagConstraints object to specify
        // the layout of contained components.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // REMAINDER stays set for all three adds, so the tree, attribute and response panels each
        // take a full row of their own.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        // Only the tree panel has vertical weight, so it alone grows when the dialog is resized
        // taller; the later panels reset weighty to 0 and fill horizontally only.
        c.weighty = 1.0;
        c.insets = new Insets (10, 10, 10, 10);
        c.fill = GridBagConstraints.BOTH;
        treePanel = createTreePanel();
        treePanel.setBackground (backgroundColor);
        cp.add (treePanel, c);

        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weighty = 0;
        c.insets = new Insets (0, 10, 10, 10);
        c.fill = GridBagConstraints.HORIZONTAL;
        attributePanel = createAttributePanel();
        attributePanel.setBackground (backgroundColor);
        cp.add (attributePanel, c);

        JPanel responsePanel = createResponsePanel();
        responsePanel.setBackground (backgroundColor);
        cp.add (responsePanel, c);
        // Closing only hides the dialog, so the same instance, with its tree and field contents,
        // can be shown again.
        addWindowListener (new WindowAdapter() {
            public void windowClosing (WindowEvent e) {
                DefaultAttributesDialog.this.setVisible (false);
            }
        }); // end addWindowListener..
        // Packing here fixes the size that centerOnFrame reads each time the dialog is shown.
        pack();
    } // end DefaultAttributesDialog..

    /**
    * The setVisible method refreshes the "partial" check box and centers
    * the dialog on its parent before showing it.
    * @param visible true if making visible.
    */
    public void setVisible (boolean visible) {
        // The check box is resynced from the current complexAttribute on every show. Because
        // isVisible() is still false at this point, an ItemEvent fired by setSelected updates the
        // flag without showing the warning.
        if (visible) {
            partiallySpecified.setSelected (complexAttribute.
                    getIsPartialBindingAllowed());
            centerOnFrame();
        } // end if..
        super.setVisible (visible);
    } // end setVisible..

    /**
    * The setAttributes() method assigns the specified complex attribute
    * (in this case, either an antecedent or a consequent) to the
    * dialog's complexAttribute field.
    */
    public void setAttributes (ComplexAttribute complexAttribute) {
        // Only the reference changes; the tree built from the earlier attribute is not rebuilt,
        // but setVisible, itemStateChanged and ActionCallback all use the new one.
        this.complexAttribute = complexAttribute;
    } // end setAttributes..

    /**
    * The getAttributes() returns the complex attribute associated with
    * this dialog.
    * @return antecedent or consequent (complex attribute).
    *
    */
    public ComplexAttribute getAttributes() {
        return complexAttribute;
    } // end getAttributes..

    /**
    * The setRootNode() method specifies the root node of the attribute
    * tree associated with this dialog.
    * @param complexAttributeFolder the root node.
    */
    public void setRootNode (ComplexAttributeFolder complexAttributeFolder) {
        // Specify root node of tree.
        attributeRoot = complexAttributeFolder;
    } // end setRootNode..

    /**
    * The getRootNode() method returns the root node of the attribute
    * tree associated with this dialog.
    * @return root node.
    */
    public ComplexAttributeFolder getRootNode() {
        return attributeRoot;
    } // end getRootNode

    /**
     * Receives the OK, Cancel and Help clicks; the subclass decides what each does.
     */
    public abstract void actionPerformed(ActionEvent event);

    /**
    * The itemStateChanged() method deals with the case in which the
    * selection state of the CheckBox, which determines whether "partial"
    * binding is allowed, changes.
    */
    public void itemStateChanged (ItemEvent event) {
        // The cast holds because partiallySpecified is the only component this dialog registers
        // itself on as an ItemListener.
        JCheckBox checkBox = (JCheckBox) event.getSource();
        boolean partial = checkBox.isSelected();
        // The flag is written on every change, in both directions, while the warning appears only
        // when enabling it on a visible dialog.
        complexAttribute.setIsPartialBindingAllowed (partial);
        // Notify the user that he has enabled the "partial" property.
        if (partial && isVisible())
            JOptionPane.showMessageDialog (this,
                                           decode(""),
                                           decode(""),
                                           JOptionPane.WARNING_MESSAGE);
    } // end itemStateChanged..

    private void centerOnFrame() {
        Point loc = new Point();
        // The parent must be showing on screen; getLocationOnScreen throws
        // IllegalComponentStateException otherwise.
        Point ploc = parent.getLocationOnScreen();
        Dimension d1 = getSize(), d2 = parent.getSize();
        // Example: a parent at (100, 50) sized 800x600 and a dialog sized 400x300 give x = 100 +
        // 400 - 200 = 300 and y = 50 + 300 - 150 = 200.
        loc.x = ploc.x + d2.width / 2 - d1.width / 2;
        loc.y = ploc.y + d2.height / 2 - d1.height / 2;
        setLocation (loc.x, loc.y);
    } // end centerOnFrame..

    private JPanel createTreePanel() {
        GridBagConstraints c = new GridBagConstraints();
        JPanel panel = new JPanel (new GridBagLayout());
        TitledBorder b = BorderFactory.createTitledBorder (decode(""));
        b.setTitleFont (boldFont);
        panel.setBorder (b);
        panel.setBackground (backgroundColor);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets (0, 0, 10, 0);
        c.fill = GridBagConstraints.BOTH;

        String name = complexAttribute.getName(),
               type = complexAttribute.getType();
        // A new root is built from the attribute each time this runs, so any root set earlier
        // through setRootNode is overwritten.
        attributeRoot = new ComplexAttributeFolder (name, type);

        // Indicate if complex attribute is fully specified.
        if (complexAttribute.isValueFullySpecified())
            attributeRoot.setSpecified (true);

        // The whole folder hierarchy is filled in before DefaultAttributeTree is constructed
        // around it.
        buildTree (attributeRoot, complexAttribute);
        // Create the tree.
        attributeTree = new DefaultAttributeTree (this, attributeRoot);
        // Turn on double buffering for tree.
        attributeTree.setDoubleBuffered (true);
        attributeTree.setFont (plainFont);
        attributeTree.setRequestFocusEnabled (true);
        attributeTree.setNextFocusableComponent (valueField);
        panel.add (new JScrollPane (attributeTree), c);

        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weighty = 0;
        c.insets = new Insets (0, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        partiallySpecified = new JCheckBox (decode(""));
        partiallySpecified.setBackground (backgroundColor);
        partiallySpecified.setFont (plainFont);
        partiallySpecified.addItemListener (this);
        panel.add (partiallySpecified, c);
        return panel;
    } // end createTreePanel..

    /**
     * Walks the attribute list depth first, adding one child per element in enumeration order.
     * Plain attributes become leaf folders carrying their value, and complex ones become
     * subfolders that are filled by recursion. Elements of any other type are skipped.
     */
    private void buildTree (ComplexAttributeFolder parent,
                            ComplexAttribute complexAttribute) {
        AttributeFolder attributeLeaf;
        ComplexAttributeFolder complexAttributeNode;

        // Iterate through this ComplexAttribute's attribute list.
        for (Enumeration e = complexAttribute.getAttributes().elements();
                e.hasMoreElements(); ) {
            Object nextAttribute = e.nextElement();
            // Attribute is tested first, so an element that matches it never reaches the
            // ComplexAttribute branch.
            if (nextAttribute instanceof Attribute) {
                Attribute attribute = (Attribute) nextAttribute;
                String name = attribute.getName(),
                       type = attribute.getType();
                Object value = attribute.getValue();
                attributeLeaf = new AttributeFolder (name, type, value);
                parent.add (attributeLeaf);
            } else if (nextAttribute instanceof ComplexAttribute) {
                ComplexAttribute subComplexAttribute =
                    (ComplexAttribute) nextAttribute;
                String name = subComplexAttribute.getName(),
                       type = subComplexAttribute.getType();
                complexAttributeNode = new ComplexAttributeFolder (name, type);
                // Indicate if complex attribute is fully specified.
                if (subComplexAttribute.isValueFullySpecified())
                    complexAttributeNode.setSpecified (true);
                parent.add (complexAttributeNode);
                // Recursion ends at complex attributes with no complex children; nesting depth is
                // bounded only by the data.
                buildTree (complexAttributeNode, subComplexAttribute);
            } // end if/else..
        } // end for..
    } // end buildTree..

    private JPanel createAttributePanel() {
        GridBagConstraints c = new GridBagConstraints();
        JPanel panel = new JPanel (new GridBagLayout());
        TitledBorder b =
            BorderFactory.createTitledBorder (decode(""));
        b.setTitleFont (boldFont);
        panel.setBorder (b);
        panel.setBackground (backgroundColor);

        // Display attribute name.
        c.gridx = 0;
        c.gridy = 0;
        // Each of the three rows is a label, a text field with horizontal weight, and a REMAINDER
        // cell that ends the row.
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets (0, 0, 10, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        JLabel nameLabel = new JLabel (decode(""),
                                       SwingConstants.RIGHT);
        nameLabel.setFont (plainFont);
        panel.add (nameLabel, c);

        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;
        c.insets = new Insets (0, 0, 10, 5);
        c.anchor = GridBagConstraints.CENTER;
        nameField = new JTextField (20);
        nameField.setFont (plainFont);
        // Name and type are display only; the user edits only valueField.
        nameField.setEnabled (false);
        panel.add (nameField, c);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        c.insets = new Insets (0, 0, 10, 0);
        // The blank label fills the third column so the name field lines up with the value field,
        // whose row ends with the add-value button.
        panel.add (new JLabel (""), c);

        // Display attribute type.
        c.gridwidth = 1;
        JLabel typeLabel = new JLabel (decode(""),
                                       SwingConstants.RIGHT);
        typeLabel.setFont (plainFont);
        panel.add (typeLabel, c);

        c.weightx = 1.0;
        c.insets = new Insets (0, 0, 10, 5);
        c.anchor = GridBagConstraints.CENTER;
        typeField = new JTextField (20);
        typeField.setFont (plainFont);
        typeField.setEnabled (false);
        panel.add (typeField, c);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        c.insets = new Insets (0, 0, 10, 0);
        panel.add (new JLabel (""), c);

        // Display attribute value.
        c.gridwidth = 1;
        c.insets = new Insets (0, 0, 0, 0);
        JLabel valueLabel = new JLabel (decode(""),
                                        SwingConstants.RIGHT);
        valueLabel.setFont (plainFont);
        panel.add (valueLabel, c);

        c.weightx = 1.0;
        c.insets = new Insets (0, 0, 0, 5);
        c.anchor = GridBagConstraints.CENTER;
        valueField = new JTextField (20);
        valueField.setFont (plainFont);
        // The field and the button are given the same action command, which ActionCallback checks
        // before it acts, so pressing Enter does the same as clicking add-value.
        valueField.setActionCommand (decode(""));
        // Each ActionCallback holds only a reference to this dialog, so the two instances share
        // all their state through the dialog's fields.
        valueField.addActionListener (new ActionCallback (this));
        valueField.setRequestFocusEnabled (true);
        panel.add (valueField, c);

        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.0;
        c.insets = new Insets (0, 0, 0, 0);
        addValue = new JButton (decode(""));
        addValue.setFont (plainFont);
        addValue.setActionCommand (decode(""));
        addValue.addActionListener (new ActionCallback (this));
        panel.add (addValue, c);
        return panel;
    } // end createAttributePanel..

    private JPanel createResponsePanel() {
        GridBagConstraints c = new GridBagConstraints();
        JPanel panel = new JPanel (new FlowLayout (FlowLayout.CENTER));
        // All three buttons share this dialog as their listener, so the subclass's actionPerformed
        // must tell them apart by source or command.
        okay = new JButton (decode(""));
        okay.setFont (plainFont);
        okay.addActionListener (this);
        panel.add (okay);
        cancel = new JButton (decode(""));
        cancel.setFont (plainFont);
        cancel.addActionListener (this);
        panel.add (cancel);
        help = new JButton (decode(""));
        help.setFont (plainFont);
        help.addActionListener (this);
        panel.add (help);
        return panel;
    } // end createResponsePanel..

    /**
     * Each character is XORed with one of five constants chosen by its index modulo 5, so the
     * result is always as long as the input, and an empty input gives an empty result.
     */
    private static String decode (String s) {
      char[] buffer = s.toCharArray();
      int    n      = buffer.length;

      for (int i = 0; i < n; i++) {
          switch (i % 5) {
          case 0:
              buffer[i] = (char)(buffer[i] ^ 53);
              break;

          case 1:
              buffer[i] = (char)(buffer[i] ^ 78);
              break;

          case 2:
              buffer[i] = (char)(buffer[i] ^ 75);
              break;

          case 3:
              buffer[i] = (char)(buffer[i] ^ 61);
              break;

          default:
              buffer[i] = (char)(buffer[i] ^ 42);
              break;
          }
      }

      return new String(buffer);
  }
}
// end class DefaultAttributesDialog..
