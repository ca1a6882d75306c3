package com.mivotia.agentBuilder.agentTool.commitmentEditor;

import com.mivotia.agentBuilder.agent.profile.InitialCommitment;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The EditCallback class handles callback if anything is clicked or selected
 * from the defined commitments list of the commitment editor window.
 */
public class EditCallback implements ActionListener {

  private CommitmentEditor parent;//root window handle

  public EditCallback(Frame parent) {
    this.parent = (CommitmentEditor) parent;
  }

  /**
   * callback if a button is clicked
   *
   * @param e represents the button clicked
   */
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();//get name of button clicked

    if (cmd.equals(zkmToString(""))) {
      int index = parent.commitmentList.getSelectedIndex();

      if (index == -1) {
        return; //If there is no selection
      }

      InitialCommitment commitment = (InitialCommitment) parent.commitmentList.getSelectedValue();

      //delete commitment from underlying hashtable
      parent.commitments.remove(commitment.getAction() + "" + commitment.getCommitTo());

      //delete commitment from list
      parent.commitmentListModel.remove(index);

      //clear text fields
      parent.clear();

      parent.isModified = true;
    }
  }

  //decodes an obfuscated string literal
  private static String zkmToString(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 48;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 90;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 106;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
