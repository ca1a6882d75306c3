package com.mivotia.agentBuilder.agentTool.actionEditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The class used to receive the events from the File menu of the tool.
 */
public class FileCallback implements ActionListener {

  /**
   * The action editor is passed in to provide access to all
   * variables.
   */
  private ActionEditor parent;

  /**
   * The constructor of the file callback class.
   *
   * @param parent the action editor
   */
  public FileCallback(Frame parent) {
    super();
    this.parent = (ActionEditor) parent;
  }

  /**
   * Dispatches the file menu commands.
   *
   * @param ae the action event to be processed.
   */
  public void actionPerformed(ActionEvent ae) {

    String actionCommand = ae.getActionCommand();

    if (actionCommand.equals(decodeString(""))) {
      newAction();
      return;
    }
    if (actionCommand.equals(decodeString(""))) {
      parent.save();
      return;
    }
    if (actionCommand.equals(decodeString(""))) {
      parent.close();
      return;
    }
    if (actionCommand.equals(decodeString(""))) {
      parent.exit();
    }
  }

  /**
   * Clears the editor for a new action, first asking for confirmation when an
   * action is being edited.
   */
  private void newAction() {
    if (parent.currentAction != null) {
      int result = JOptionPane.showConfirmDialog(parent, decodeString(""),
          decodeString(""), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.NO_OPTION || result == JOptionPane.CLOSED_OPTION) {
        return;
      }
    }
    parent.clear();
  }
    private static String decodeString(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 13;
                    break;
                case 1:
                    c[i] ^= 76;
                    break;
                case 2:
                    c[i] ^= 119;
                    break;
                case 3:
                    c[i] ^= 106;
                    break;
                default:
                    c[i] ^= 68;
                    break;

            }
        }
        return new String(c);
    }
}
