package com.mivotia.agentBuilder.agentTool.actionEditor;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The class used to receive the events from the action properties panel of the
 * tool.
 */
public class ActionPropertiesCallback implements ItemListener, ActionListener {

  /**
   * The GUI window preconditions/effects dialog instance.
   */
  private PreConditionEffectsDialog dialog;

  /**
   * The action editor is passed in to provide access to all
   * variables.
   */
  private ActionEditor parent;

  /**
   * The constructor of the action properties listener class.
   *
   * @param actionEditor the action editor
   */
  public ActionPropertiesCallback(Frame actionEditor) {
    super();
    parent = (ActionEditor) actionEditor;
    dialog = new PreConditionEffectsDialog(actionEditor);
  }

  /**
   * Handles the panel's action events: either sets the name of the current
   * action or shows the preconditions/effects dialog.
   *
   * @param ae the action event to be processed.
   */
  public void actionPerformed(ActionEvent ae) {
    String actionCommand = ae.getActionCommand();

    if (actionCommand.equals(decodeString(""))) {
      String name = parent.actionNameField.getText().trim();
      if (name.equals("")) {
        return;
      }
      parent.currentAction.setName(name);
      parent.actionField.setText(parent.currentAction.toString());

      if (!isValidAction()) {
        return;
      }
      parent.addAction.setEnabled(true);
      return;
    }

    if (actionCommand.equals(decodeString(""))) {
      dialog.setVisible(true);
    }
  }

  /**
   * Finds the component which sent the event and updates the current action
   * with the selected value.
   *
   * @param e the item event to process.
   */
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
    if (e.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }

    if (source.equals(parent.pacInstances)) {
      String pacInstance = (String) parent.pacInstances.getSelectedItem();

      if (pacInstance == null) {
        return;
      }
      if (pacInstance.equals(decodeString(""))) {
        return;
      }

      parent.currentAction.setPacInstance(pacInstance);
      parent.actionField.setText(parent.currentAction.toString());

      if (isValidAction()) {
        parent.addAction.setEnabled(true);
      }
    }

    //When a base object object is selected
    if (source.equals(parent.pacs)) {
      String object = (String) parent.pacs.getSelectedItem();

      if (object == null) {
        return;
      }

      if (object.equals(decodeString(""))) {
        return;
      }

      parent.currentAction.setBaseObject(object);
      parent.loadMethods(object);
      parent.loadPacInstances(object);

      parent.actionField.setText(parent.currentAction.toString());
      if (!isValidAction()) {
        return;
      }
      parent.addAction.setEnabled(true);
      return;
    }

    // When a method is selected
    if (source.equals(parent.methods)) {
      Object selMethod = parent.methods.getSelectedItem();
      if (selMethod == null) {
        return;
      }
      if (selMethod instanceof String) {
        return;
      }
      Method method = (Method) selMethod;

      // running on a thread is only allowed for particular methods
      if (method.getName().equals(decodeString(""))
              || (method.getName().equals(decodeString(""))
              && method.getParameters().size() == 0)) {
        parent.runOnThread.setEnabled(true);
      } else {
        parent.runOnThread.setEnabled(false);
      }

      parent.currentAction.setMethod(method);
      parent.actionField.setText(parent.currentAction.toString());

      if (!isValidAction()) {
        return;
      }
      parent.addAction.setEnabled(true);
      return;
    }
    // when the run on thread selector is selected
    if (source.equals(parent.runOnThread)) {
      parent.currentAction.setIsThreaded(parent.runOnThread.isSelected());
      parent.actionField.setText(parent.currentAction.toString());
    }

  }

  /**
   * Checks that the current action has a name, a base object and a method.
   *
   * @return a boolean to say if all necessary inputs are valid
   */
  private boolean isValidAction() {
    String name = parent.currentAction.getName();
    if (name == null) {
      return false;
    }
    if (name.equals("")) {
      return false;
    }
    String base = parent.currentAction.getBaseObject();
    if (base == null) {
      return false;
    }
    if (base.equals("")) {
      return false;
    }
    if (parent.currentAction.getMethod() == null) {
      return false;
    }

    return true;
  }
    private static String decodeString(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 8;
                    break;
                case 1:
                    c[i] ^= 9;
                    break;
                case 2:
                    c[i] ^= 61;
                    break;
                case 3:
                    c[i] ^= 50;
                    break;
                default:
                    c[i] ^= 88;
                    break;

            }
        }
        return new String(c);
    }
}
