package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.agent.rule.Attribute;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public abstract class DefaultAttributesDialog extends JDialog implements ActionListener
//
// The class provides an interface dialog for setting up attributes of
// RSI objects.
//
{

  private Frame parent;

  private JButton okay;

  private JButton cancel;

  private JButton help;

  private Font plainFont;

  private Font boldFont;

  private Color backgroundColor;

  private Color foregroundColor;

  private ComplexAttributeFolder attributeRoot;

  /*--------------- IMPLEMENTATION SPECIFIC ------------------*/

  // The title for the dialog.
  private static final String TITLE = "";

  // The title for the tree panel.
  private static final String ATTRIBUTE_TREE_TITLE = "";

  // The checkbox label for specifying a partially bound
  // complex attribute.
  private static final String PARTIALLY_SPECIFIED_ATTRIBUTE_LABEL = "";

  // The title for the attribute properties panel.
  private static final String ATTRIBUTE_PROPERTIES_TITLE = "";

  // The label for the name field in the attribute properties panel.
  private static final String NAME_LABEL = "";

  // The label for the type field in the attribute properties panel.
  private static final String TYPE_LABEL = "";

  // The label for the value field in the attribute properties panel.
  private static final String VALUE_LABEL = "";

  // The label for the "add value" button in the attribute properties panel.
  private static final String ENTER_LABEL = "";

  /*---------------------------------*/

  protected ComplexAttribute complexAttribute = new ComplexAttribute();

  // The actual tree widget that presents the list of attributes.
  protected DefaultAttributeTree attributeTree;

  // The 'panes' on which the tree widget and "attribute properties" panel reside.
  protected JPanel treePanel, attributePanel;

  // The checkbox to specify whether this complex attribute is partially bound.
  protected JCheckBox partiallySpecified;

  // The individual textfields for the name, type, and value 
  // of the attribute being viewed.
  protected JTextField nameField, typeField, valueField;
  
  // The button that adds the text in the value field to the
  // selected attribute.
  protected JButton addValue;

  // The literal action commands for the buttons.
  protected static final String ADD_VALUE_COMMAND = "";

  /*--------------- IMPLEMENTATION SPECIFIC ------------------*/

  // The 'ok' button text.
  protected static final String OK_LABEL = "";

  // The 'cancel' button text.
  protected static final String CANCEL_LABEL = "";

  // The 'help' button text.
  protected static final String HELP_LABEL = "";

/*---------------------------------*/

  /**
   * Constructor; initializes the dialog.
   */
  public DefaultAttributesDialog( Frame parent,
                                  ComplexAttribute name )
  {
    super( parent, decodeString(""), true );

    // Initialize.
    this.parent = parent;
    complexAttribute = name;

    setGlobalProperties();

    Container pane = getContentPane();
    pane.setLayout(new GridBagLayout());
    pane.setFont(plainFont);
    pane.setBackground(backgroundColor);
    pane.setBackground(backgroundColor);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 0;
    c.gridheight = 1;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = new Insets( 10, 10, 10, 10 );
    c.fill = c.BOTH;

    // Add the tree panel to this dialog.
    treePanel = createTreePanel();
    treePanel.setBackground(backgroundColor);
    pane.add(treePanel, c);

    c.gridx = c.RELATIVE;
    c.gridy = c.RELATIVE;
    c.weighty = 0;
    c.insets = new Insets( 0, 10, 10, 10 );
    c.fill = c.HORIZONTAL;

    // Add the attribute panel to this dialog.
    attributePanel = createAttributePanel();
    attributePanel.setBackground(backgroundColor);
    pane.add(attributePanel, c);

    // Add the response panel to this dialog.
    JPanel response = createResponsePanel();
    response.setBackground(backgroundColor);
    pane.add(response, c);

    addWindowListener(new WindowAdapter()
            {

              public void windowClosing( WindowEvent e )
              {
                DefaultAttributesDialog.this.setVisible(false);
              }

            });

    pack();

  }

  /**
   * Load in the properties that are global across the entire
   * editor.
   * */
  public void setGlobalProperties()
  {
    String fontFamilyName = Shared.preferences.getProperty(
            decodeString(""));
    String defaultSize = Shared.preferences.getProperty(
            decodeString(""));
    String backgroundRed = Shared.preferences.getProperty(
            decodeString(""));
    String backgroundGreen = Shared.preferences.getProperty(
            decodeString(""));
    String backgroundBlue = Shared.preferences.getProperty(
            decodeString(""));
    String foregroundRed = Shared.preferences.getProperty(
            decodeString(""));
    String foregroundGreen = Shared.preferences.getProperty(
            decodeString(""));
    String foregroundBlue = Shared.preferences.getProperty(
            decodeString(""));

    int size = Integer.parseInt(defaultSize);
    plainFont = new Font( fontFamilyName, Font.PLAIN, size );
    boldFont = new Font( fontFamilyName, Font.BOLD, size );

    backgroundColor = new Color( Integer.parseInt(backgroundRed),
            Integer.parseInt(backgroundGreen),
            Integer.parseInt(backgroundBlue) );
    foregroundColor = new Color( Integer.parseInt(foregroundRed),
            Integer.parseInt(foregroundGreen),
            Integer.parseInt(foregroundBlue) );

  } // setGlobalProperties()

  /**
   * Overide the <code>setVisible</code> method to center the dialog
   * with respect to its parent before actually setting it visible.
   * */
  public void setVisible( boolean flag )
  {
    if( flag )
    {
      partiallySpecified.setSelected(complexAttribute.getIsPartialBindingAllowed());
      Shared.centerComponent(parent, this);
    }
    super.setVisible(flag);

  } // setVisible()

  /**
   * Sets the complex attribute for this dialog.
   */
  public void setAttributes( ComplexAttribute name )
  {
    complexAttribute = name;

  }

  /**
   * Returns the complex attribute for this dialog.
   */
  public ComplexAttribute getAttributes()
  {
    return complexAttribute;

  }

  /**
   * Sets the root node for this tree.
   */
  public void setRootNode( ComplexAttributeFolder root )
  {
    this.attributeRoot = root;

  }

  /**
   * Gets the root node for this tree.
   */
  public ComplexAttributeFolder getRootNode()
  {
    return this.attributeRoot;

  }

  /**
   * Define an interface for attribute-based dialogs.
   */
  public abstract void  actionPerformed( ActionEvent e );

  /**
   * Constructs a new panel for the tree itself.
   */
  private JPanel createTreePanel()
  //
  // The method creates a new tree model for this object
  // based on the information stored in attribute list.
  // We then add this 'tree' to a panel.
  //
  {
    GridBagConstraints c = new GridBagConstraints();

    JPanel tempPanel = new JPanel(new GridBagLayout());
    TitledBorder border = BorderFactory.createTitledBorder(decodeString(""));
    border.setTitleFont(boldFont);
    border.setTitleColor(this.foregroundColor);
    tempPanel.setBorder(border);
    tempPanel.setBackground(backgroundColor);

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = c.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.insets = new Insets( 0, 0, 10, 0 );
    c.fill = c.BOTH;

    //
    // Create the hierarchy tree (and root node) that represents 
    // this list of attributes.
    //
    String name = complexAttribute.getName();
    String type = complexAttribute.getType();
    attributeRoot = new ComplexAttributeFolder(name, type);
    if( complexAttribute.isValueFullySpecified() )
      attributeRoot.setSpecified(true);

    buildTree(attributeRoot, complexAttribute);

    // 
    // Create the tree.
    // 
    attributeTree = new DefaultAttributeTree(this,
            attributeRoot);
    attributeTree.setDoubleBuffered(true);
    attributeTree.setFont(plainFont);
    attributeTree.setRequestFocusEnabled(true);
    attributeTree.setNextFocusableComponent(valueField);

    // 
    // Add the tree to a scrolling pane and then add it to 
    // the actual panel.
    // 
    tempPanel.add(new JScrollPane(attributeTree),
            c);

    c.gridx = c.RELATIVE;
    c.gridy = c.RELATIVE;
    c.weighty = 0;
    c.insets = new Insets( 0, 0, 0, 0 );
    c.fill = c.HORIZONTAL;
    c.anchor = c.WEST;

    partiallySpecified = new JCheckBox(
            decodeString(""));
    partiallySpecified.setBackground(backgroundColor);
    partiallySpecified.setForeground(foregroundColor);
    partiallySpecified.setFont(plainFont);
    partiallySpecified.addItemListener(
            new PartialBindingItemListener(this));
    tempPanel.add(partiallySpecified, c);
    return tempPanel;

  } // createTreePanel()

  /**
   * Builds the tree for a complex attribute.
   */
  private void buildTree( ComplexAttributeFolder node,
                          ComplexAttribute object )
  {
    Enumeration children = object.getAttributes().elements();

    // recursively traverse the entire complex attribute heirarchy,
    // attaching nodes as they are encountered in the hierarchy.
    while( children.hasMoreElements() )
    {
      Object nextObject = children.nextElement();
      if( nextObject instanceof Attribute )
      {
        Attribute nextAttribute = (Attribute)nextObject;
        String name = nextAttribute.getName();
        String type = nextAttribute.getType();
        Object value = nextAttribute.getValue();
        AttributeFolder attributeNode = new AttributeFolder(name,
                type, value);
        Shared.insertSorted(node, attributeNode);
      }
      else if( nextObject instanceof ComplexAttribute )
      {
        ComplexAttribute nextAttribute = (ComplexAttribute)nextObject;
        String name = nextAttribute.getName();
        String type = nextAttribute.getType();
        ComplexAttributeFolder nodeChild = new ComplexAttributeFolder(name,
                type);
        if( nextAttribute.isValueFullySpecified() )
          nodeChild.setSpecified(true);
        Shared.insertSorted(node, nodeChild);
        buildTree(nodeChild, nextAttribute);
      }
    }

  } // buildTree()

  /**
   * Constructs a new panel for the attribute properties itself.
   */
  private JPanel createAttributePanel()
  {
    GridBagConstraints c = new GridBagConstraints();

    JPanel temp = new JPanel(new GridBagLayout());
    TitledBorder border = BorderFactory.createTitledBorder(decodeString(""));
    border.setTitleFont(boldFont);
    border.setTitleColor(this.foregroundColor);
    temp.setBorder(border);
    temp.setBackground(backgroundColor);

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets( 0, 0, 10, 0 );
    c.fill = c.HORIZONTAL;
    c.anchor = c.EAST;

    JLabel label = new JLabel(decodeString(""), JLabel.RIGHT);
    label.setFont(plainFont);
    label.setForeground(foregroundColor);
    temp.add(label, c);

    c.gridx = c.RELATIVE;
    c.gridy = c.RELATIVE;
    c.weightx = 1;
    c.insets = new Insets( 0, 0, 10, 5 );
    c.anchor = c.CENTER;

    nameField = new JTextField(20);
    nameField.setFont(plainFont);
    nameField.setEnabled(false);
    temp.add(nameField, c);

    c.gridwidth = c.REMAINDER;
    c.weightx = 0;
    c.insets = new Insets( 0, 0, 10, 0 );
    temp.add(new JLabel(""), c);

    c.gridwidth = 1;
    label = new JLabel(decodeString(""), JLabel.RIGHT);
    label.setFont(plainFont);
    label.setForeground(foregroundColor);
    temp.add(label, c);

    c.weightx = 1;
    c.insets = new Insets( 0, 0, 10, 5 );
    c.anchor = c.CENTER;

    typeField = new JTextField(20);
    typeField.setFont(plainFont);
    typeField.setEnabled(false);
    temp.add(typeField, c);

    c.gridwidth = c.REMAINDER;
    c.weightx = 0;
    c.insets = new Insets( 0, 0, 10, 0 );
    temp.add(new JLabel(""), c);

    c.gridwidth = 1;
    c.insets = new Insets( 0, 0, 0, 0 );
    label = new JLabel(decodeString(""), JLabel.RIGHT);
    label.setFont(plainFont);
    label.setForeground(foregroundColor);
    temp.add(label, c);

    c.weightx = 1;
    c.insets = new Insets( 0, 0, 0, 5 );
    c.anchor = c.CENTER;

    valueField = new JTextField(20);
    valueField.setFont(plainFont);
    valueField.setActionCommand(decodeString(""));
    valueField.addActionListener(
            new ValueActionListener(this));
    valueField.setRequestFocusEnabled(true);
    temp.add(valueField, c);

    c.gridwidth = c.REMAINDER;
    c.weightx = 0;
    c.insets = new Insets( 0, 0, 0, 0 );

    addValue = new JButton(decodeString(""));
    addValue.setFont(plainFont);
    addValue.setBackground(backgroundColor);
    addValue.setForeground(foregroundColor);
    addValue.setActionCommand(decodeString(""));
    addValue.addActionListener(
            new ValueActionListener(this));
    temp.add(addValue, c);

    return temp;

  } // createAttributePanel()

  /**
   * Constructs a new panel for the response buttons.
   */
  private JPanel createResponsePanel()
  //
  // The method creates the 'response' buttons for the dialog and to
  // add them to a panel.
  //
  {
    GridBagConstraints c = new GridBagConstraints();
    JPanel response = new JPanel(new FlowLayout(FlowLayout.CENTER));

    okay = new JButton(decodeString(""));
    okay.setFont(plainFont);
    okay.setBackground(backgroundColor);
    okay.setForeground(foregroundColor);
    okay.addActionListener(this);
    response.add(okay);

    cancel = new JButton(decodeString(""));
    cancel.setFont(plainFont);
    cancel.setBackground(backgroundColor);
    cancel.setForeground(foregroundColor);
    cancel.addActionListener(this);
    response.add(cancel);

    help = new JButton(decodeString(""));
    help.setFont(plainFont);
    help.setBackground(backgroundColor);
    help.setForeground(foregroundColor);
    help.setEnabled(false);
    help.addActionListener(this);
    response.add(help);

    return response;
    
  } // createResponsePanel()

  /**
   * Decodes an obfuscated string literal.
   * */
  private static String decodeString(String value)
  {
    char array[] = value.toCharArray();
    for( int i = 0; i < array.length; i++ )
    {
      char temp = array[i];
      switch( i%5 )
      {
        case 0:
          temp ^= 39;
          break;
        case 1:
          temp ^= 113;
          break;
        case 2:
          temp ^= 16;
          break;
        case 3:
          temp ^= 45;
          break;
        default:
          temp ^= 84;
          break;
      }
      array[i] = temp;
    }
    return new String(array);
  }

} // DefaultAttributesDialog
