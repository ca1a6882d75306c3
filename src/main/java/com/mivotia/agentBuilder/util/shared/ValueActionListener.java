package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.agent.rule.Attribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

class ValueActionListener implements ActionListener
//
// The class handles the action of the user creating or modifying an 
// attribute value for an object.
//
{

  private final DefaultAttributesDialog dialog;

  /**
   * Constructor; initializes the object.
   */
  ValueActionListener( DefaultAttributesDialog dialog )
  {
    this.dialog = dialog;
  }

  public void actionPerformed( ActionEvent e )
  {
    String command = e.getActionCommand();
    String value;

    if( command.equals(decodeString("")) )
      value = dialog.valueField.getText().trim();
    else
      return;

    // Retrieve the selected attribute and insert the value.
    DefaultMutableTreeNode node = dialog.attributeTree.getSelected();
    if( node == null )
      return;    // no node selection
    if( !(node instanceof AttributeFolder) )
      return;  // node is not an attribute

    AttributeFolder attribute = (AttributeFolder)node;

    if( !value.equals(decodeString("")) )
      attribute.setAttributeValue(value);
    else
      attribute.setAttributeValue(null);

    // Refresh the changed tree node.
    dialog.attributeTree.treeModel.nodeChanged(attribute);

    Object[] path = dialog.attributeTree.getSelectionPath().getPath();

    // Construct the PATH of the selected attribute
    // and then add it to the complex attribute.
    String pathString = new String("");
    for( int i = 1; i < path.length; i++ )
    {
      Object currentObject = path[i];
      if( currentObject instanceof ComplexAttributeFolder )
      {
        ComplexAttributeFolder folder = (ComplexAttributeFolder)currentObject;
        pathString = pathString.concat(folder.getAttributeName()+
                "");
      }
      else if( currentObject instanceof AttributeFolder )
      {
        AttributeFolder folder = (AttributeFolder)currentObject;
        pathString = pathString.concat(folder.getAttributeName()+
                "");
      }
    }
    // Remove the last character of the path.
    pathString = pathString.substring(0, pathString.length()-1);

    Attribute attributeValue = null;

    if( value.equals(decodeString("")) )
    {
      String name = attribute.getAttributeName();
      String type = attribute.getAttributeType();
      attributeValue = new Attribute(name, type,
              null);
    }
    else
    {
      String name = attribute.getAttributeName();
      String type = attribute.getAttributeType();
      Object objectValue = value;
      attributeValue = new Attribute(name, type,
              objectValue);
    }
    dialog.complexAttribute.setAttributeValue(pathString, attributeValue);

    dialog.valueField.setText("");
    dialog.attributeTree.requestFocus();

  } // actionPerformed()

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
          temp ^= 13;
          break;
        case 1:
          temp ^= 100;
          break;
        case 2:
          temp ^= 50;
          break;
        case 3:
          temp ^= 6;
          break;
        default:
          temp ^= 80;
          break;
      }
      array[i] = temp;
    }
    return new String(array);
  }

} // ValueActionListener
