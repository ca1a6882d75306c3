package com.mivotia.agentBuilder.util.shared;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class PartialBindingItemListener implements ItemListener
//
// The class determines whether the current complex attribute
// being built is partially bound.
//
{

  private final DefaultAttributesDialog dialog;

  /**
   * Constructor; initializes the object.
   */
  PartialBindingItemListener( DefaultAttributesDialog dialog )
  {
    this.dialog = dialog;
  }

  public void itemStateChanged( ItemEvent e )
  {
    JCheckBox checkBox = (JCheckBox)e.getSource();
    boolean state = checkBox.isSelected();

    // Update the complex attribute.
    dialog.complexAttribute.setIsPartialBindingAllowed(state);

    if( state && dialog.isVisible() )
    {
      // Show a warning when partial binding is turned on
      // while the dialog is visible.
      JOptionPane.showMessageDialog(dialog,
              decodeString(""),
              decodeString(""), JOptionPane.WARNING_MESSAGE);

    }

  } // itemStateChanged()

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
          temp ^= 102;
          break;
        case 1:
          temp ^= 38;
          break;
        case 2:
          temp ^= 30;
          break;
        case 3:
          temp ^= 6;
          break;
        default:
          temp ^= 35;
          break;
      }
      array[i] = temp;
    }
    return new String(array);
  }

} // PartialBindingItemListener
