/*
 * Reacts to clicks and combo selections in the commitment editor by editing the editor's working
 * commitment, parent.currentCommitment, which every handler reads and changes. After each change
 * it rewrites commitmentField from the commitment's toString and asks the editor to recheck
 * validity. An action selection goes through handleAction, which records the action and its type
 * and rebuilds the parameter template with one of the two get*ActionParameters methods. Events not
 * stopped earlier end by enabling specifyParameters only when the chosen action takes arguments.
 * The one handled button shows an AttributesDialog for the current attributes.
 */
package com.mivotia.agentBuilder.agentTool.commitmentEditor;

import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.agent.profile.InitialCommitment;
import com.mivotia.agentBuilder.agent.profile.Time;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The CommitmentPropertiesCallback class handles callback if any component in
 * the commitment editor window is clicked or selected.
 */
public class CommitmentPropertiesCallback implements ItemListener, ActionListener {

  /**
   * Editor whose public fields (combos, vectors, agentProfile, currentCommitment) are read and
   * written directly by every handler here.
   */
  private CommitmentEditor parent;

  public CommitmentPropertiesCallback(Frame parent) {
    // The cast makes construction fail with ClassCastException unless the Frame given is a
    // CommitmentEditor.
    this.parent = (CommitmentEditor) parent;
  }

  //callback if any button except radio button in the window is clicked
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    if (cmd.equals(zkmToString(""))) {
      String action = parent.currentCommitment.getAction();
      // Parameters belong to an action, so with no action chosen an error dialog is shown and the
      // attributes dialog is not opened.
      if (action == null || action.equals("")) {
        JOptionPane.showMessageDialog(parent, zkmToString(""),
                zkmToString(""),
                JOptionPane.ERROR_MESSAGE);
        return;
      }

      ComplexAttribute params = (ComplexAttribute) parent.currentCommitment.getAttributes().clone();
      AttributesDialog attributesDlg = new AttributesDialog(parent, params);
      attributesDlg.setVisible(true);
      params = null;
    }
  }

  //callback if any one of the item is selected in the ComboBox
  public void itemStateChanged(ItemEvent itemEvent) {

    Object source = itemEvent.getSource();
    int state = itemEvent.getStateChange();

    // An item change fires DESELECTED for the old item as well as SELECTED for the new one;
    // returning here keeps each change from being handled twice.
    if (state == ItemEvent.DESELECTED) {
      return;
    } else {
      if (source.equals(parent.actions)) { //if action is selected in the ComboBox
        String name = (String) parent.actions.getSelectedItem();

        if (name == null) {
          return;
        }

        if (name.equals(zkmToString(""))) {
          return;
        }

        // handleAction may replace the commitment's attributes, so the display and validity check
        // must follow it.
        handleAction(name);

        parent.commitmentField.setText(parent.currentCommitment.toString());
        parent.checkValidCommitment();

      } else if (source.equals(parent.committedTo)) { //if committed to is selected in the ComboBox

        String name = (String) parent.committedTo.getSelectedItem();

        if (name == null) {
          return;
        }

        if (name.equals(zkmToString(""))) {
          return;
        }

        // A name not yet in agents is added to both the combo and the vector together, keeping the
        // two lists in step.
        if (!parent.agents.contains(name)) {
          parent.committedTo.addItem(name);
          parent.agents.addElement(name);
        }

        if (name.equals(zkmToString(""))) {
          name = parent.agentProfile.getInfo().getName();
        }

        parent.currentCommitment.setCommitTo(name);

        parent.commitmentField.setText(parent.currentCommitment.toString());
        parent.checkValidCommitment();

      } else if (source.equals(parent.time)) { //if time is selected in the ComboBox

        Object object = parent.time.getSelectedItem();

        if (object == null) {
          return;
        }

        // The time combo holds String entries as well as Time objects; only a Time is stored on
        // the commitment.
        if (object instanceof String) {
          String timeString = (String) object;

          if (timeString.startsWith(zkmToString(""))) {
            return;
          } else if (timeString.equals(zkmToString(""))) {
            // This branch sets no time on the commitment itself.
            TimeDialog timeDlg = new TimeDialog(parent);
            timeDlg.setVisible(true);
            timeDlg = null;
            object = null;
          }

        } else if (object instanceof Time) {

          Time time = (Time) object;

          parent.currentCommitment.setTime(time);
          parent.commitmentField.setText(parent.currentCommitment.toString());

          // Uses equals on the times vector, so an equal Time is not added a second time.
          if (!parent.times.contains(time)) {
            parent.time.addItem(object);
            parent.times.addElement(object);
          }

          parent.checkValidCommitment();
        }

      } else if (source.equals(parent.userDefinedActionButton)) {
        parent.loadUserDefinedActions();
      } else if (source.equals(parent.builtinActionButton)) {
        parent.loadBuiltinActions();
      }

      // Branches that did not return early all reach this step, which decides whether
      // specifyParameters is enabled.
      String action = parent.currentCommitment.getAction();

      if (action == null) {
        return;
      }
      if (action.equals("")) {
        return;
      }
      InitialCommitment commitment = parent.currentCommitment;

      int numberOfArguments = 0;
      int actionType = 0;

      if (commitment == null) {
        numberOfArguments = Constants.getNumberOfArguments(action);
      } else {
        actionType = parent.currentCommitment.getActionType();
        // For a user-defined action the count is taken from its Method's parameter list and
        // collapsed to 1 or 0; three parameters give 1, no Method gives 0.
        if (actionType == 0) { //user-defined action
          Method method = ((Action) parent.agentProfile.getActions().get(action)).getMethod();

          if (method == null) {
            numberOfArguments = 0;
          } else {
            numberOfArguments = method.getParameters().size();
            if (numberOfArguments > 0) {
              numberOfArguments = 1;
            } else {
              numberOfArguments = 0;
            }
          }

        } else {
          numberOfArguments = Constants.getNumberOfArguments(action);
        }

        // Only zero versus nonzero matters below, so built-in counts are collapsed the same way.
        if (numberOfArguments > 0) {
          numberOfArguments = 1;
        }
      }

      if (numberOfArguments != 0) {
        parent.specifyParameters.setEnabled(true);
      } else {
        parent.specifyParameters.setEnabled(false);
      }

    }
  }

  /**
   * The selected radio button sets the action type, 0 for user-defined and 1 for built-in.
   * Choosing the action already set with the same type returns early and keeps the attributes
   * already entered; any other choice replaces them with a fresh template.
   */
  private void handleAction(String action) {

    //handle User-defined actions (action type 0) - begin
    if (parent.userDefinedActionButton.isSelected()) {

      if (parent.currentCommitment.getAction().equals(action)) {
        if (parent.currentCommitment.getActionType() == 0) {
          return;
        } else {
          parent.currentCommitment.setAction(action);
          parent.currentCommitment.setActionType(0);
        }

      } else {
        parent.currentCommitment.setAction(action);
        parent.currentCommitment.setActionType(0);
      }

      // Null when the action name is not in the profile's action table, and that null is stored as
      // the attributes.
      ComplexAttribute params = getUserDefinedActionParameters(action);
      parent.currentCommitment.setAttributes(params);

      return;
    }
    //Handle User-defined actions - finished

    //handle built-in actions (action type 1)
    if (parent.builtinActionButton.isSelected()) {

      if (parent.currentCommitment.getAction().equals(action)) {
        if (parent.currentCommitment.getActionType() == 1) {
          return;
        } else {
          parent.currentCommitment.setAction(action);
          parent.currentCommitment.setActionType(1);
        }

      } else {
        parent.currentCommitment.setAction(action);
        parent.currentCommitment.setActionType(1);
      }

      ComplexAttribute params = getBuiltInActionParameters(action);
      parent.currentCommitment.setAttributes(params);

      return;
    }

    // Reached only when neither radio button is selected; the commitment is left unchanged.
    System.err.println(zkmToString(""));
  }

  /**
   * Retrieve the parameters of built-in actions associated with the
   * 'action'.
   *
   * @param action represents action name
   * @return A ComplexAttribute object associated with 'action' and
   * having all its primitive parameters set with value Null
   */
  public ComplexAttribute getBuiltInActionParameters(String action) {
    // types and names are read by the same index, so names must be at least as long as types.
    String[] types = Constants.getArgumentTypes(action);
    String[] names = Constants.getArgumentNames(action);

    ComplexAttribute params = new ComplexAttribute(action, zkmToString(""));

    for (int i = 0; i < types.length; i++) {
      String type = types[i];
      String name = names[i];
      // Java types become plain Attribute entries and any other type a nested ComplexAttribute
      // with an empty Vector; an int argument and an ontology-typed argument give one of each.
      if (Constants.isJavaType(type)) {
        Attribute param = new Attribute(name, type);
        params.addAttribute(param);
      } else {
        Vector vec = new Vector();
        ComplexAttribute value = new ComplexAttribute(name, type, vec);
        params.addAttribute(value);
      }
    }

    return params;
  }

  private ComplexAttribute getUserDefinedActionParameters(String action) {
    Action actionObject = (Action) parent.agentProfile.getActions().get(action);

    if (actionObject == null) {
      return null;
    }

    // The container is built from the action's base object rather than the fixed second argument
    // used for built-in actions.
    ComplexAttribute params = new ComplexAttribute(action, actionObject.getBaseObject());

    // an action with no method takes no parameters
    if (actionObject.getMethod() == null) {
      return params;
    }

    Enumeration enum1 = actionObject.getMethod().getParameters().elements();

    while (enum1.hasMoreElements()) {
      Parameter param = (Parameter) enum1.nextElement();
      String type = param.getType();
      String name = param.getName();

      // Same mapping as for built-in actions: Java types give an Attribute, other types an empty
      // nested ComplexAttribute.
      if (Constants.isJavaType(type)) {
        Attribute parameter = new Attribute(name, type);
        params.addAttribute(parameter);
      } else {
        Vector vec = new Vector();
        ComplexAttribute paramComplex = new ComplexAttribute(name, type, vec);
        params.addAttribute(paramComplex);
      }

    }

    return params;
  }

  //decodes an obfuscated string literal
  private static String zkmToString(String s) {
    // Each char is XORed with one of five keys picked by its position mod 5, so position 7 uses
    // key 59; XOR undoes itself, so applying the method twice returns the input.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 108;
          break;
        case 1:
          key = 95;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 41;
          break;
        default:
          key = 23;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
