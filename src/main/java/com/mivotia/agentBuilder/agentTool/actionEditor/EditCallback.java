/*
 * Deletes the selected action on one command: it leaves both the parent's name-keyed actions map
 * and its list model, and the editor is marked modified and cleared. The Frame passed in must be
 * an ActionEditor.
 */
package com.mivotia.agentBuilder.agentTool.actionEditor;

import com.mivotia.agentBuilder.agent.profile.Action;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EditCallback implements ActionListener {
  private ActionEditor parent;

  public EditCallback(Frame dialog) {
    super();
    parent = (ActionEditor) dialog;
  }

  public void actionPerformed(ActionEvent ae) {
    String actionCommand = ae.getActionCommand();
    // Every other command is ignored.
    if (!actionCommand.equals(decodeString(""))) {
      return;
    }
    int index = parent.actionList.getSelectedIndex();
    // With no selection (-1) nothing changes; otherwise the index removes the list entry and the
    // name removes the map entry.
    if (index != -1) {
      Action action = (Action) parent.actionList.getSelectedValue();
      parent.actions.remove(action.getName());
      parent.actionListModel.remove(index);
      parent.isModified = true;
      parent.clear();
    }
  }
    /**
     * XORs each character with one of five fixed values picked by its index mod 5.
     */
    private static String decodeString(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 125;
                    break;
                case 1:
                    c[i] ^= 16;
                    break;
                case 2:
                    c[i] ^= 60;
                    break;
                case 3:
                    c[i] ^= 37;
                    break;
                default:
                    c[i] ^= 75;
                    break;

            }
        }
        return new String(c);
    }
}
