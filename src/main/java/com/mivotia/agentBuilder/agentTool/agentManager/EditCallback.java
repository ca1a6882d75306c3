/*
 * Runs the agent manager's edit commands (cut, copy, paste, delete and agent properties) against
 * the agent profile held by the parent AgentManager. Each edit step checks which tab of
 * parent.tabbedPane is showing and hands off to a helper for that kind of item: actions, initial
 * commitments, PACs, PAC instances, Java type instances or rules. Each kind has a name-keyed table
 * and a list model; delete and paste update both and set parent.isModified. Copy puts a Selection
 * on Shared.clipboard, and paste reads it back by flavor, clones it and renames it so the name
 * does not clash. Command and message strings go through decodeText each time they are used.
 */
package com.mivotia.agentBuilder.agentTool.agentManager;

import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agent.profile.InitialCommitment;
import com.mivotia.agentBuilder.agent.profile.JavaTypeInstance;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.agent.rule.Rule;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.AgentPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Stateless apart from the parent reference, so one instance can serve every edit menu item that
 * shares the same AgentManager.
 */
public class EditCallback implements ActionListener {

  /**
   * Source of all shared state: the profile, the per-kind tables, list models, lists, description
   * areas, the frame and the isModified flag.
   */
  private AgentManager parent;

  public EditCallback(AgentManager parent) {
    this.parent = parent;
  }

  /**
   * Picks one branch by comparing the event's action command with decoded strings; if nothing
   * matches, nothing happens.
   */
  public void actionPerformed(ActionEvent event) {

    String command = event.getActionCommand();

    // cut
    if (command.equals(decodeText(""))) {
      // Cut copies before deleting, so the clipboard is already filled before the delete
      // confirmation is shown; declining that dialog leaves the item in place but still on the
      // clipboard.
      copy();
      delete();
    }  // copy
    else if (command.equals(decodeText(""))) {
      copy();
    }  // paste
    else if (command.equals(decodeText(""))) {
      paste();
    }  // delete
    else if (command.equals(decodeText(""))) {
      delete();
    }  // agent properties
    else if (command.equals(decodeText(""))) {
      showAgentProperties();
    }
  }

  /**
   * Opens the properties dialog for the loaded profile and saves the profile to the repository
   * only when the edited name differs from the name the dialog started with.
   */
  private void showAgentProperties() {

    // With no profile loaded there is no info to edit, so an error dialog is shown and nothing
    // else runs.
    if (parent.agentProfile == null) {
      JOptionPane.showMessageDialog(parent.frame, decodeText(""),
              decodeText(""), JOptionPane.ERROR_MESSAGE);
      return;
    }

    Repository repository = parent.repository;
    // The cast assumes getInfo returns an AgentProfileInfo; any other type throws
    // ClassCastException here, before the dialog opens.
    AgentProfileInfo info = (AgentProfileInfo) parent.agentProfile.getInfo();

    AgentPropertiesDialog dialog =
            new AgentPropertiesDialog(parent.frame, info, repository);
    // getInfo is read only after setVisible returns, so the result reflects whatever the user did
    // in the dialog.
    dialog.setVisible(true);

    // perform modification
    AgentProfileInfo newInfo = dialog.getInfo();
    // A null result means no change was accepted, so neither the description refresh nor the save
    // runs.
    if (newInfo != null) {
      parent.showAgentDescription();
      // A change of name triggers an immediate save; changes that keep the name only refresh the
      // description and are not saved here.
      if (!newInfo.getName().equals(dialog.getOldName())) {
        try {
          parent.agentProfile.save();
        }
        catch (StoreException exception) {
          // A failed save is only printed to standard error; the dialog's changes stay in memory
          // and no error reaches the user.
          System.err.println(decodeText("")
                  + exception.getMessage());
        }
      }
    }
  }

  // **************************************************************************************
  // cut/copy/paste stuff
  // **************************************************************************************

  private static final String COPY_OF_LABEL = "";

  /**
   * Copies the selected item of the visible tab; if the tab matches none of the six panels,
   * nothing is copied.
   */
  private void copy() {

    // copy whatever is selected
    Component component = parent.tabbedPane.getSelectedComponent();
    // action
    if (component.equals(parent.actionPanel)) {
      copyAction();
    }  // commitment
    else if (component.equals(parent.commitmentPanel)) {
      copyCommitment();
    } // PACs
    else if (component.equals(parent.pacPanel)) {
      copyPac();
    } // PAC instances
    else if (component.equals(parent.pacInstancePanel)) {
      copyPacInstance();
    } // JAVA instances
    else if (component.equals(parent.javaInstancePanel)) {
      copyJavaInstance();
    }// rules
    else if (component.equals(parent.rulePanel)) {
      copyRule();
    }
  }

  /**
   * Pastes clipboard contents into the visible tab; the matching helper decides whether the
   * clipboard holds the right flavor.
   */
  private void paste() {

    // parent is passed as the requestor; a null result means the clipboard holds nothing, which is
    // signalled with a beep.
    Transferable clip = Shared.clipboard.getContents(parent);
    // nothing on the clipboard
    if (clip == null) {
      parent.getToolkit().beep();
      return;
    }

    try {
      // The frame is marked busy for the whole paste, and the finally block clears it even when a
      // helper throws.
      parent.frame.setBusy(true);

      // paste whatever is selected
      Component component = parent.tabbedPane.getSelectedComponent();
      // action
      if (component.equals(parent.actionPanel)) {
        pasteAction(clip);
      }  // commitment
      else if (component.equals(parent.commitmentPanel)) {
        pasteCommitment(clip);
      } // PACs
      else if (component.equals(parent.pacPanel)) {
        pastePac(clip);
      } // PAC instances
      else if (component.equals(parent.pacInstancePanel)) {
        pastePacInstance(clip);
      } // JAVA instances
      else if (component.equals(parent.javaInstancePanel)) {
        pasteJavaInstance(clip);
      } // rules
      else if (component.equals(parent.rulePanel)) {
        pasteRule(clip);
      } // unknown panel, beep
      else {
        // The visible tab has no paste target, so the user gets a beep instead of silence.
        parent.getToolkit().beep();
      }
    }
    finally {
      parent.frame.setBusy(false);
    }
  }

  /**
   * Deletes the selected item of the visible tab after the helper's confirmation; other tabs are
   * ignored.
   */
  private void delete() {

    // delete whatever is selected
    Component component = parent.tabbedPane.getSelectedComponent();
    // action
    if (component.equals(parent.actionPanel)) {
      deleteAction();
    }  // commitment
    else if (component.equals(parent.commitmentPanel)) {
      deleteCommitment();
    } // PACs
    else if (component.equals(parent.pacPanel)) {
      deletePac();
    } // PAC instances
    else if (component.equals(parent.pacInstancePanel)) {
      deletePacInstance();
    } // JAVA instances
    else if (component.equals(parent.javaInstancePanel)) {
      deleteJavaInstance();
    } // rules
    else if (component.equals(parent.rulePanel)) {
      deleteRule();
    }
  }

  // actions

  private void deleteAction() {

    // make sure something is selected
    int index = parent.actionList.getSelectedIndex();
    // -1 is what the list returns when nothing is selected, so there is nothing to delete or
    // confirm.
    if (index == -1) {
      return;
    }

    // confirm delete
    if (JOptionPane.showConfirmDialog(parent, decodeText(""),
            decodeText(""), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    // delete action
    String key = (String) parent.actionList.getSelectedValue();
    // The table entry is removed by the selected name and the list model entry by its index; both
    // must refer to the same item, or the table and list drift apart.
    parent.actionTable.remove(key);
    parent.actionListModel.remove(index);
    parent.actionList.revalidate();
    // The description area showed the item that was just removed, so it is cleared.
    parent.actionDescription.setText("");
    parent.isModified = true;
  }

  /**
   * Looks up the selected name in the agent profile, not in actionTable, and wraps the result in a
   * Selection tagged with ACTION_FLAVOR.
   */
  private void copyAction() {

    // make sure something is selected
    int index = parent.actionList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // copy action
    String key = (String) parent.actionList.getSelectedValue();
    Action action = parent.agentProfile.getAction(key);
    Selection selection = new Selection(action, Selection.ACTION_FLAVOR);
    // The same Selection is passed as both the contents and the clipboard owner.
    Shared.clipboard.setContents(selection, selection);
  }

  /**
   * Pastes a clone of the clipboard action so that the clipboard object stays separate and each
   * paste adds its own object.
   */
  private void pasteAction(Transferable clip) {

    // copy action from clipboard, need to change name
    try {
      // Throws if the clipboard does not hold ACTION_FLAVOR data; the catch below turns any such
      // failure into a beep with no change made.
      Action oldAction = (Action) clip.getTransferData(Selection.ACTION_FLAVOR);

      // clone the action
      Action newAction = (Action) oldAction.clone();

      // The decoded COPY_OF_LABEL text is prepended again and again until actionTable has no entry
      // under the name, and only then is that name set on the clone.
      String name = newAction.getName();
      // make sure there is no conflict with names
      while (parent.actionTable.get(name) != null) {
        name = new String(decodeText(EditCallback.COPY_OF_LABEL) + name);
      }

      // add new name
      newAction.setName(name);

      // add copy to list
      parent.actionTable.put(name, newAction);
      // The list model gets the name string, while actionTable gets the action object under the
      // same name.
      Shared.insertSorted(parent.actionListModel, newAction.getName());
      parent.actionList.clearSelection();
      parent.actionList.revalidate();
      parent.isModified = true;
    }
    catch (Exception exception) {
      // Clone, flavor or cast failures all end here; nothing was put into the table before a
      // failure in those steps.
      parent.getToolkit().beep();
      return;
    }
  }

  // commitments

  private void deleteCommitment() {


    // make sure something is selected
    int index = parent.commitmentList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // confirm delete
    if (JOptionPane.showConfirmDialog(parent, decodeText(""),
            decodeText(""), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    // delete commitment
    String key = (String) parent.commitmentList.getSelectedValue();
    parent.commitmentTable.remove(key);
    parent.commitmentListModel.remove(index);
    parent.commitmentList.revalidate();
    parent.commitmentDescription.setText("");
    parent.isModified = true;
  }

  private void copyCommitment() {

    // make sure something is selected
    int index = parent.commitmentList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // copy commitment
    String key = (String) parent.commitmentList.getSelectedValue();
    InitialCommitment commitment = parent.agentProfile.getInitialCommitment(key);
    Selection selection = new Selection(commitment, Selection.COMMITMENT_FLAVOR);
    Shared.clipboard.setContents(selection, selection);
  }

  /**
   * Unlike the other kinds, a commitment is neither cloned nor renamed: the clipboard object
   * itself is added under its own key.
   */
  private void pasteCommitment(Transferable clip) {

    // if no commitment exists with this name, paste it in
    try {
      InitialCommitment commitment = (InitialCommitment) clip
              .getTransferData(Selection.COMMITMENT_FLAVOR);

      String key = commitment.getKey();
      // If the key is already in commitmentTable, the paste is silently skipped, with no beep and
      // no modified flag.
      if (parent.commitmentTable.get(key) == null) {
        // add copy to list
        parent.commitmentTable.put(key, commitment);
        Shared.insertSorted(parent.commitmentListModel, key);
        parent.commitmentList.clearSelection();
        parent.commitmentList.revalidate();
        parent.isModified = true;
      }
    }
    catch (Exception exception) {
      parent.getToolkit().beep();
      return;
    }
  }

  // PACs

  private void deletePac() {

    // make sure something is selected
    int index = parent.pacList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // confirm delete
    if (JOptionPane.showConfirmDialog(parent, decodeText(""),
            decodeText(""), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    // delete PAC
    String key = (String) parent.pacList.getSelectedValue();
    parent.pacTable.remove(key);
    parent.pacListModel.remove(index);
    parent.pacList.revalidate();
    parent.pacDescription.setText("");
    parent.isModified = true;
  }

  private void copyPac() {

    // make sure something is selected
    int index = parent.pacList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // copy PAC
    String key = (String) parent.pacList.getSelectedValue();
    Pac pac = parent.agentProfile.getPac(key);
    Selection selection = new Selection(pac, Selection.PAC_FLAVOR);
    Shared.clipboard.setContents(selection, selection);
  }

  /**
   * Same steps as pasteAction, using pacTable, pacListModel and PAC_FLAVOR.
   */
  private void pastePac(Transferable clip) {

    // copy Pac from clipboard, need to change name
    try {
      Pac oldPac = (Pac) clip.getTransferData(Selection.PAC_FLAVOR);

      // clone the PAC
      Pac newPac = (Pac) oldPac.clone();

      String name = newPac.getName();
      // make sure there is no conflict with names
      while (parent.pacTable.get(name) != null) {
        name = new String(decodeText(EditCallback.COPY_OF_LABEL) + name);
      }

      // add new name
      newPac.setName(name);

      // add copy to list
      parent.pacTable.put(name, newPac);
      Shared.insertSorted(parent.pacListModel, newPac.getName());
      parent.pacList.clearSelection();
      parent.pacList.revalidate();
      parent.isModified = true;
    }
    catch (Exception exception) {
      parent.getToolkit().beep();
      return;
    }
  }

  // PAC instances

  private void deletePacInstance() {

    // make sure something is selected
    int index = parent.pacInstanceList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // confirm delete
    if (JOptionPane.showConfirmDialog(parent, decodeText(""),
            decodeText(""), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    // delete PAC instance
    String key = (String) parent.pacInstanceList.getSelectedValue();
    parent.pacInstanceTable.remove(key);
    parent.pacInstanceListModel.remove(index);
    parent.pacInstanceList.revalidate();
    parent.pacInstanceDescription.setText("");
    parent.isModified = true;
  }

  private void copyPacInstance() {

    // make sure something is selected
    int index = parent.pacInstanceList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // copy PAC instance
    String key = (String) parent.pacInstanceList.getSelectedValue();
    PacInstance instance = parent.agentProfile.getPacInstance(key);
    Selection selection = new Selection(instance, Selection.PAC_INSTANCE_FLAVOR);
    Shared.clipboard.setContents(selection, selection);
  }

  /**
   * Same steps as pasteAction, using the PAC instance table, list model and PAC_INSTANCE_FLAVOR.
   */
  private void pastePacInstance(Transferable clip) {

    // copy PAC instance from clipboard, need to change name
    try {
      PacInstance oldInstance = (PacInstance) clip.getTransferData(Selection.PAC_INSTANCE_FLAVOR);

      // clone the PAC instance
      PacInstance newInstance = (PacInstance) oldInstance.clone();

      String name = newInstance.getName();
      // make sure there is no conflict with names
      while (parent.pacInstanceTable.get(name) != null) {
        name = new String(decodeText(EditCallback.COPY_OF_LABEL) + name);
      }

      // add new name
      newInstance.setName(name);

      // add copy to list
      parent.pacInstanceTable.put(name, newInstance);
      Shared.insertSorted(parent.pacInstanceListModel, newInstance.getName());
      parent.pacInstanceList.clearSelection();
      parent.pacInstanceList.revalidate();
      parent.isModified = true;
    }
    catch (Exception exception) {
      parent.getToolkit().beep();
      return;
    }
  }

  // JAVA instances

  private void deleteJavaInstance() {

    // make sure something is selected
    int index = parent.javaInstanceList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // confirm delete
    if (JOptionPane.showConfirmDialog(parent, decodeText(""),
            decodeText(""), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    // delete JAVA instance
    String key = (String) parent.javaInstanceList.getSelectedValue();
    parent.javaInstanceTable.remove(key);
    parent.javaInstanceListModel.remove(index);
    parent.javaInstanceList.revalidate();
    parent.javaInstanceDescription.setText("");
    parent.isModified = true;
  }

  private void copyJavaInstance() {

    // make sure something is selected
    int index = parent.javaInstanceList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // copy JAVA instance
    String key = (String) parent.javaInstanceList.getSelectedValue();
    JavaTypeInstance instance = parent.agentProfile.getJavaTypeInstance(key);
    Selection selection = new Selection(instance, Selection.JAVA_INSTANCE_FLAVOR);
    Shared.clipboard.setContents(selection, selection);
  }

  /**
   * Same steps as pasteAction, using the Java instance table, list model and JAVA_INSTANCE_FLAVOR.
   */
  private void pasteJavaInstance(Transferable clip) {

    // copy JAVA instance from clipboard, need to change name
    try {
      JavaTypeInstance oldInstance = (JavaTypeInstance) clip.getTransferData(Selection.JAVA_INSTANCE_FLAVOR);

      // clone the JAVA instance
      JavaTypeInstance newInstance = (JavaTypeInstance) oldInstance.clone();

      String name = newInstance.getName();
      // make sure there is no conflict with names
      while (parent.javaInstanceTable.get(name) != null) {
        name = new String(decodeText(EditCallback.COPY_OF_LABEL) + name);
      }

      // add new name
      newInstance.setName(name);

      // add copy to list
      parent.javaInstanceTable.put(name, newInstance);
      Shared.insertSorted(parent.javaInstanceListModel, newInstance.getName());
      parent.javaInstanceList.clearSelection();
      parent.javaInstanceList.revalidate();
      parent.isModified = true;
    }
    catch (Exception exception) {
      parent.getToolkit().beep();
      return;
    }
  }

  // rules

  private void deleteRule() {

    // make sure something is selected
    int index = parent.ruleList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // confirm delete
    if (JOptionPane.showConfirmDialog(parent, decodeText(""),
            decodeText(""), JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
      return;
    }

    // delete rule
    String key = (String) parent.ruleList.getSelectedValue();
    parent.ruleTable.remove(key);
    parent.ruleListModel.remove(index);
    parent.ruleList.revalidate();
    parent.ruleDescription.setText("");
    parent.isModified = true;
  }

  private void copyRule() {

    // make sure something is selected
    int index = parent.ruleList.getSelectedIndex();
    if (index == -1) {
      return;
    }

    // copy rule
    String key = (String) parent.ruleList.getSelectedValue();
    Rule rule = parent.agentProfile.getRule(key);
    Selection selection = new Selection(rule, Selection.RULE_FLAVOR);
    Shared.clipboard.setContents(selection, selection);
  }

  /**
   * Same steps as pasteAction for rules, plus a save of the parent at the end.
   */
  private void pasteRule(Transferable clip) {

    // copy rule from clipboard, need to change name
    try {
      Rule oldRule = (Rule) clip.getTransferData(Selection.RULE_FLAVOR);

      // clone the rule
      Rule newRule = (Rule) oldRule.clone();

      String name = newRule.getName();
      // make sure there is no conflict with names
      while (parent.ruleTable.get(name) != null) {
        name = new String(decodeText(EditCallback.COPY_OF_LABEL) + name);
      }

      // add new name
      newRule.setName(name);

      // add copy to list
      parent.ruleTable.put(name, newRule);
      Shared.insertSorted(parent.ruleListModel, newRule.getName());
      parent.ruleList.clearSelection();
      parent.ruleList.revalidate();
      parent.isModified = true;
      // Rule paste is the only paste that saves right away; because the save is inside the try, a
      // failed save beeps even though the rule has already been added to the table and list.
      parent.save();
    }
    catch (Exception exception) {
      parent.getToolkit().beep();
      return;
    }
  }

  /**
   * XORs each character with a five-character key repeated along the text; running the output
   * through again restores the input, because XOR with the same value undoes itself.
   */
  private static String decodeText(String encodedText) {

    char[] charArray = encodedText.toCharArray();
    // The key is rebuilt on every call; its length sets the cycle, so indexes 0 to 4 use key[0] to
    // key[4] and index 5 wraps back to key[0].
    char[] key = new char[]{75, 126, 41, 74, 32};
    for (int index = 0, length = charArray.length; index < length; ++index) {
      // The XOR is done on int values and cast back to char; both operands fit in 16 bits, so no
      // bits are lost.
      charArray[index] = (char) (charArray[index] ^ key[index % key.length]);
    }
    // An empty input gives an empty output, because the loop body never runs.
    return new String(charArray);
  }
}
