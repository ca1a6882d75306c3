/*
 * Handles tool actions for an AgencyManager. It shows an error and does nothing while the agency
 * has no name or an empty one. Otherwise it opens the agency viewer or the role manager, whichever
 * decoded command string matches. Any other command is ignored.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class ToolsCallback implements ActionListener {
  private AgencyManager parent;

  public ToolsCallback(AgencyManager parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent e) {

    String command = e.getActionCommand();

    // the default is to check if an agency has been named or not.
    // before attempting to use any tools.

    if (parent.agencyName == null || parent.agencyName.equals("")) {

      JOptionPane.showMessageDialog(parent.frame, decodeString(
          ""), decodeString(""),
          JOptionPane.ERROR_MESSAGE);

      return;
    }

    if (command.equals(decodeString(""))) {
      parent.openAgencyViewer();
      return;
    }

    if (command.equals(decodeString(""))) {
      parent.openRoleManager();
      return;
    }
  }
  
  /**
   * Same per-index XOR as the dialog's decoder, but with a different five-char key cycle, e.g.
   * index 3 uses the space char.
   */
  private static String decodeString(String input) {
    char[] chars = input.toCharArray();
    final int size = chars.length;
    for(int i=0; i < size; i++) {
      char key;
      switch(i % 5) {
        case 0: key = 'o'; break;
        case 1: key = 'j'; break;
        case 2: key = 'W'; break;
        case 3: key = ' '; break;
        default: key = 'J';
      }
      chars[i] ^= key;
    }
    return new String(chars);
  }
}
