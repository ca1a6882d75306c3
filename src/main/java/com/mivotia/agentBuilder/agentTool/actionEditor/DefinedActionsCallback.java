/*
 * Keeps the action editor's list of defined actions in step with its name-keyed actions map and
 * with the action being edited. One command stores parent.currentAction, replacing any stored
 * action of the same name, and another deletes the selected action; both mark the editor modified
 * and clear it. Selecting a list entry loads a clone of it into currentAction and the editor's
 * fields. The constructor casts its Frame to ActionEditor, so any other Frame throws
 * ClassCastException.
 */
package com.mivotia.agentBuilder.agentTool.actionEditor;

import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DefinedActionsCallback implements ActionListener, ListSelectionListener {

  private ActionEditor parent;

  public DefinedActionsCallback(Frame actionEditor) {
    super();
    parent = (ActionEditor) actionEditor;
  }

  public void actionPerformed(ActionEvent ae) {
    String actionCommand = ae.getActionCommand();
    // The description is read first so it is stored with the action.
    boolean matches = actionCommand.equals(decodeString(""));
    if (matches) {
      parent.currentAction.setDescription(parent.actionDescription.getText());

      // The name lookup finds an earlier save of this action, which leaves both the map and the
      // model before the action is added again.
      Action existingAction = (Action) parent.actions.get(parent.currentAction.getName());
      // remove this action as it doesn't need to appear in the list twice
      if (existingAction != null) {
        parent.actions.remove(existingAction.getName());
        parent.actionListModel.removeElement(existingAction);
        parent.actionList.validate();
      }
      parent.actionList.clearSelection();

      parent.actions.put(parent.currentAction.getName(), parent.currentAction);
      Shared.insertSorted(parent.actionListModel, parent.currentAction);
      parent.actionList.validate();

      parent.isModified = true;
      parent.clear();
      return;
    }

    // Commands other than these two are ignored.
    matches = actionCommand.equals(decodeString(""));
    if (!matches) {
      return;
    }
    int index = parent.actionList.getSelectedIndex();
    // An index of -1 means no selection; the index removes the model entry and the name removes
    // the map entry.
    if (index != -1) {
      Action action = (Action) parent.actionList.getSelectedValue();
      parent.actions.remove(action.getName());
      parent.actionListModel.remove(index);
      parent.isModified = true;
      parent.clear();
    }
  }

  // When a list item is clicked

  public void valueChanged(ListSelectionEvent e) {
    // Only the final event of a selection change is handled.
    if (e.getValueIsAdjusting()) {
      return;
    }

    Action action = (Action) parent.actionList.getSelectedValue();
    // The selection can be empty, for example after clearSelection, leaving nothing to load.
    if (action == null) {
      return;
    }
    parent.currentAction = (Action) action.clone();
    parent.actionNameField.setText(action.getName());
    String desc = action.getDescription();
    if (desc != null && !desc.equals("")) {
      parent.actionDescription.setText(action.getDescription());
    } else {
      parent.actionDescription.setText("");
    }
    parent.pacs.setSelectedItem(action.getBaseObject());
    parent.methods.setSelectedItem(action.getMethod());
    parent.pacInstances.setSelectedItem(action.getPacInstance());
    parent.runOnThread.setSelected(action.getIsThreaded());
    parent.actionField.setText(parent.currentAction.toString());
  }
    /**
     * XORs each character with one of five fixed values picked by its index mod 5.
     */
    private static String decodeString(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 54;
                    break;
                case 1:
                    c[i] ^= 86;
                    break;
                case 2:
                    c[i] ^= 118;
                    break;
                case 3:
                    c[i] ^= 127;
                    break;
                default:
                    c[i] ^= 77;
                    break;

            }
        }
        return new String(c);
    }
}
