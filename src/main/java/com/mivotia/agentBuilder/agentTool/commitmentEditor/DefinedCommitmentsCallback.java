package com.mivotia.agentBuilder.agentTool.commitmentEditor;

import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.InitialCommitment;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.agent.profile.Time;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The DefinedCommitmentsCallback class handles callback if anything is clicked
 * or selected from the defined commitments list of the commitment editor
 * window.
 */
public class DefinedCommitmentsCallback implements ActionListener, ListSelectionListener {

  private CommitmentEditor parent;

  public DefinedCommitmentsCallback(Frame parent) {
    this.parent = (CommitmentEditor) parent;
  }

  /**
   * callback if a button is clicked.
   *
   * @param actionEvent represents the button clicked
   */
  public void actionPerformed(ActionEvent actionEvent) {
    String buttonName = actionEvent.getActionCommand();//get name of button clicked

    if (buttonName.equals(zkmToString(""))) {
      addCommitment();
    } else if (buttonName.equals(zkmToString(""))) {
      deleteCommitment();
    }

  }

  //callback if any item is selected from the list
  public void valueChanged(ListSelectionEvent lselectionEvent) {
    if (lselectionEvent.getValueIsAdjusting()) //if the selection is still changing
    {
      return;
    }

    displayCommitment();

  }

  /**
   * display the selected commitment in the window.
   */
  private void displayCommitment() {

    //retrieve selected commitment value
    InitialCommitment commitment = (InitialCommitment) parent.commitmentList.getSelectedValue();

    if (commitment == null) {
      return;
    }

    if (!actionExists(commitment.getAction())) {
      return;
    }

    //create new object of type commitment to work with it
    parent.currentCommitment = (InitialCommitment) commitment.clone();

    String description = commitment.getDescription();

    if (description != null) {
      if (!(description.equals(""))) //if description is valid
      {
        parent.commitmentDescription.setText(description);
      }
    }

    parent.committedTo.setSelectedItem(commitment.getCommitTo());
    parent.time.setSelectedItem(commitment.getTime());

    parent.commitmentField.setText(parent.currentCommitment.toString());

    int actionType;

    actionType = commitment.getActionType();

    if (actionType == 0) { //user-defined action
      parent.userDefinedActionButton.setSelected(true);
    } else {
      parent.builtinActionButton.setSelected(true);
    }

    parent.actions.setSelectedItem(commitment.getAction());

    return;
  }

  /**
   * delete the selected commitment from the list
   */
  private void deleteCommitment() {
    //retrieve index of selected item
    int index = parent.commitmentList.getSelectedIndex();

    if (index < 0) {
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

  /**
   * add a commitment to the list.
   */
  private void addCommitment() {

    if (!(parent.currentCommitment.getAttributes().isValueFullySpecified())) {
      if (!(parent.currentCommitment.getAttributes().getIsPartialBindingAllowed())) {
        JOptionPane.showMessageDialog(parent, zkmToString(""),
                zkmToString(""), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    //else parameters of the action is partially or fully specified - so proceed

    parent.currentCommitment.setDescription(parent.commitmentDescription.getText());

    String action = parent.currentCommitment.getAction();

    AgentProfile profile = parent.agentProfile;

    //check the PAC instance of a user-defined action (action type 0)
    //when the time is of type 1
    Time time = parent.currentCommitment.getTime();
    int timeType = time.getType();

    if (timeType == 1 && parent.currentCommitment.getActionType() == 0) {
      //if PAC instance is not selected then alert user and return
      Action act = (Action) profile.getActions().get(action);
      if (act.getPacInstance() == null || act.getPacInstance().equals("")) {
        JOptionPane.showMessageDialog(parent,
                zkmToString(""),
                zkmToString(""), JOptionPane.ERROR_MESSAGE);
        return;
      }

      String pacInstanceName = act.getPacInstance();
      PacInstance pacInstance = (PacInstance) profile.getPacInstances().get(pacInstanceName);

      if (pacInstance != null && !pacInstance.getIsInitialPac()) {
        JOptionPane.showMessageDialog(parent,
                zkmToString(""),
                zkmToString(""), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    String key = parent.currentCommitment.getKey();

    //check if there is an existing commitment in hashtable
    //associated with 'key', if any, then remove both from 
    //hashtable and listModel
    InitialCommitment existingCommitment = (InitialCommitment) parent.commitments.get(key);
    if (existingCommitment != null) {
      //removing existing commitment from hashtable
      String existingKey = existingCommitment.getKey();
      parent.commitments.remove(existingKey);

      //removing existing commitment from commitmentListModel
      parent.commitmentListModel.removeElement(existingCommitment);
      parent.commitmentList.validate();
    }

    //clear the selection in list
    parent.commitmentList.clearSelection();

    //adding new commitment into hashtable
    parent.commitments.put(key, parent.currentCommitment);

    //adding the same object into the list
    Shared.insertSorted(parent.commitmentListModel, parent.currentCommitment);

    parent.commitmentList.validate();

    parent.isModified = true;

    //clear the GUI fields so that user can define new commitment
    parent.clear();
  }

  /**
   * check whether 'action' exists with the agent profile else alert user
   *
   * @param action represents action name
   * @return true if 'action' exists otherwise return false.
   */
  public boolean actionExists(String action) {
    AgentProfile profile = parent.agentProfile;

    if ((action == null) || (action.trim().equals(""))) {
      String key = zkmToString("");
      String content = zkmToString("");
      if (JOptionPane.showConfirmDialog(parent, content, key, JOptionPane.YES_NO_OPTION,
              JOptionPane.ERROR_MESSAGE) == 0) {
        deleteCommitment();
      }
      return false;
    }

    Action actionObject = (Action) profile.getActions().get(action);


    if (actionObject == null) {

      String key = zkmToString("");
      String content = zkmToString("");
      if (JOptionPane.showConfirmDialog(parent, content, key, JOptionPane.YES_NO_OPTION,
              JOptionPane.ERROR_MESSAGE) == 0) {
        deleteCommitment();
      }
      return false;
    }

    return true;

  }

  //decodes an obfuscated string literal
  private static String zkmToString(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 16;
          break;
        case 1:
          key = 7;
          break;
        case 2:
          key = 14;
          break;
        case 3:
          key = 39;
          break;
        default:
          key = 29;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
