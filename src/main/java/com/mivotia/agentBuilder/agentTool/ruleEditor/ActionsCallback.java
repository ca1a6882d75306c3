/*
 * Turns mouse clicks, button commands and combo-box selections in the rule editor's action panel
 * into edits of the parent's actionPattern, and shows each edit in actionField. Each edit goes
 * through an actionPattern add method that returns a PatternStatus. The handler then rewrites the
 * field from actionPattern.toString(), selects the status's highlight range, and opens an error
 * dialog with the status message when the status is not correct. The status field is shared by
 * every handler and holds the most recent result. One command commits the finished pattern to the
 * rule and adds it to rhsListModel.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.ActionDescriptor;
import com.mivotia.agentBuilder.agent.rule.ArithmeticFunction;
import com.mivotia.agentBuilder.agent.rule.Assertion;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.BoundValue;
import com.mivotia.agentBuilder.agent.rule.MathFunction;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.agent.rule.Replacement;
import com.mivotia.agentBuilder.agent.rule.Retraction;
import com.mivotia.agentBuilder.agent.rule.ReturnVariable;
import com.mivotia.agentBuilder.agent.rule.SendKqmlMessage;
import com.mivotia.agentBuilder.agent.rule.StringFunction;
import com.mivotia.agentBuilder.agent.rule.TemporaryVariable;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class ActionsCallback extends MouseAdapter
  implements ActionListener, ItemListener
{
  /**
   * Reaches the editor's fields directly (actionField, actionPattern, rule, combo boxes), so this
   * class depends on the RuleEditor layout it is built for.
   */
  private RuleEditor parent;
  /**
   * Latest PatternStatus from actionPattern; later steps read its highlight range and error text,
   * so every branch that edits the pattern must assign it first.
   */
  private PatternStatus status = null;
  /**
   * Hands the chosen literal to the Runnable posted in itemStateChanged, since the anonymous class
   * reads it only when it runs later.
   */
  private String literalType;

  public ActionsCallback(Frame parent)
  {
    // The cast throws ClassCastException unless the Frame passed in is a RuleEditor.
    this.parent = ((RuleEditor)parent);

    // Starts with a fresh status so the highlight calls never see null before the first edit.
    this.status = new PatternStatus();
  }

  public void mousePressed(MouseEvent e)
  {
    if (e.getSource().equals(this.parent.actionField))
    {
      // The caret offset is taken after the press, so the pattern can report the element under the
      // click.
      int cursorPosition = this.parent.actionField.getCaretPosition();

      // actionPattern maps the offset to the range of the element containing it; the field is
      // selected only when that lookup reports success.
      this.status = this.parent.actionPattern.setCursorPosition(cursorPosition);

      if (this.status.getIsCorrect()) {
        this.parent.actionField.select(this.status.getHighlightStart(), this.status.getHighlightEnd());
      }
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();

    // Each command string is matched in turn and the first match wins; an unmatched command does
    // nothing.
    if (command.equals(unscramble("")))
    {
      // With no pattern under construction there is nothing to commit.
      if (this.parent.actionPattern == null) {
        return;
      }

      // The rule validates the pattern. On success the pattern is listed and the panel is cleared
      // for the next one; on failure the pattern stays so the user can fix it.
      this.status = this.parent.rule.addActionPattern(this.parent.actionPattern);

      if (this.status.getIsCorrect()) {
        this.parent.rhsListModel.addElement(this.parent.actionPattern);
        this.parent.rhsList.validate();
        // Marks the editor dirty only after a pattern is really added.
        this.parent.isModified = true;
        this.parent.clearActionPanel();
        return;
      }
      // Re-renders the text before selecting so the error range lines up with the field contents.
      // Message type 0 is JOptionPane.ERROR_MESSAGE.
      this.parent.actionField.setText(this.parent.actionPattern.toString());
      this.parent.actionField.select(this.status.getHighlightStart(), this.status.getHighlightEnd());
      JOptionPane.showMessageDialog(this.parent, this.status.getErrorMessage(), unscramble(""), 0);

      return;
    }
    if (command.equals(unscramble("")))
    {
      new ReturnVariableDialog(this.parent).setVisible(true);

      return;
    }
    if (command.equals(unscramble("")))
    {
      // The three dialogs below get the field and pattern so they can insert into them directly;
      // the boolean flags are passed through to their constructors.
      new RhsDefinedVariablesDialog(this.parent, this.parent.actionField, this.parent.actionPattern, true).setVisible(true);

      return;
    }
    if (command.equals(unscramble("")))
    {
      new InstancesDialog(this.parent, this.parent.actionField, this.parent.actionPattern, false, true).setVisible(true);

      return;
    }
    if (command.equals(unscramble("")))
    {
      new NewObjectDialog(this.parent, this.parent.actionField, this.parent.actionPattern, false).setVisible(true);

      return;
    }
    if (command.equals(unscramble("")))
      this.parent.clearActionPanel();
  }

  public void itemStateChanged(ItemEvent e)
  {
    Object source = e.getSource();

    int stateChange = e.getStateChange();
    // ignore deselection events
    if (stateChange == 2) return;

    // The operator combo is reset to index 0 after each use. JComboBox only fires when the
    // selection changes, so this lets the same entry be picked twice in a row.
    if (source.equals(this.parent.actionOperators)) {
      handleOperator((String)this.parent.actionOperators.getSelectedItem());
      this.parent.actionOperators.setSelectedIndex(0);
      return;
    }

    if (source.equals(this.parent.privateActions)) {
      String name = (String)this.parent.privateActions.getSelectedItem();
      if (name == null) return;

      if (name.equals(unscramble(""))) return;

      // Looks up the action by its display name in the profile's action map; an unknown name is
      // ignored.
      Action action = 
        (Action)this.parent.agentProfile.getActions().get(name);

      if (action == null) {
        return;
      }

      ActionDescriptor actionDescriptor = 
        new ActionDescriptor(name, action.getMethod());

      // The descriptor result is kept in the field status. The return-variable block below uses
      // its own local status, so the final highlight and error report refer to the descriptor.
      this.status = this.parent.actionPattern.addActionDescriptor(actionDescriptor);

      String returnType = action.getMethod().getType();
      // A return variable is asked for only when the method declares a non-blank type that is not
      // the one excluded type.
      if ((returnType != null) && (!returnType.trim().equals("")) && 
        (!returnType.equals(unscramble(""))))
      {
        // A null name means the user gave no name, and the action is added without a return
        // variable.
        String returnVariableName = this.parent.getReturnVariableName(returnType);
        if (returnVariableName != null) {
          ReturnVariable returnVariable = new ReturnVariable(returnType, returnVariableName);
          PatternStatus status = this.parent.actionPattern.addReturnVariable(returnVariable);

          if (!status.isCorrect()) {
            JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(), unscramble(""), 0);
          }
          else if (!this.parent.rule.getReturnVariables().contains(returnVariable))
          {
            this.parent.rule.addReturnVariable(returnVariable);
          }
        }
      }
      this.parent.actionField.setText(this.parent.actionPattern.toString());
      this.parent.actionField.select(this.status.getHighlightStart(), this.status.getHighlightEnd());

      this.parent.privateActions.setSelectedIndex(0);

      if (this.status.getIsCorrect()) return;

      JOptionPane.showMessageDialog(this.parent, this.status.getErrorMessage(), unscramble(""), 0);

      return;
    }
    if (source.equals(this.parent.builtInActions)) {
      String opName = (String)this.parent.builtInActions.getSelectedItem();
      if (opName == null) return;

      if (opName.equals(unscramble(""))) return;

      ActionDescriptor actionDescriptor = null;
      // One built-in name gets the SendKqmlMessage subclass; every other built-in uses a plain
      // ActionDescriptor carrying just the name.
      if (opName.equals(unscramble("")))
      {
        actionDescriptor =
          new SendKqmlMessage(opName);
      }
      else {
        actionDescriptor = new ActionDescriptor(opName);
      }
      this.status = this.parent.actionPattern.addActionDescriptor(actionDescriptor);

      // Built-in return types come from the Constants table instead of a method signature; the
      // rest mirrors the private-action branch.
      String returnType = Constants.getReturnType(opName);
      if ((returnType != null) && (!returnType.trim().equals("")) && 
        (!returnType.equals(unscramble(""))))
      {
        String returnVariableName = this.parent.getReturnVariableName(returnType);
        if (returnVariableName != null) {
          ReturnVariable returnVariable = new ReturnVariable(returnType, returnVariableName);
          PatternStatus status = this.parent.actionPattern.addReturnVariable(returnVariable);

          if (!status.isCorrect()) {
            JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(), unscramble(""), 0);
          }
          else if (!this.parent.rule.getReturnVariables().contains(returnVariable))
          {
            this.parent.rule.addReturnVariable(returnVariable);
          }
        }
      }
      this.parent.actionField.setText(this.parent.actionPattern.toString());
      this.parent.actionField.select(this.status.getHighlightStart(), this.status.getHighlightEnd());

      this.parent.builtInActions.setSelectedIndex(0);

      if (this.status.getIsCorrect()) return;

      JOptionPane.showMessageDialog(this.parent, this.status.getErrorMessage(), unscramble(""), 0);

      return;
    }

    // Any other source is ignored.
    if (!source.equals(this.parent.actionLiterals)) return;

    String message = (String)this.parent.actionLiterals.getSelectedItem();

    if (message == null) return;

    if (!message.equals(unscramble("")))
    {
      this.literalType = message;

      // handleLiteral may open modal dialogs, so it is posted to run after this selection event
      // finishes. The combo reset on the next line therefore happens before the dialog appears.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          ActionsCallback.this.handleLiteral(ActionsCallback.this.literalType);
        }
      });
      this.parent.actionLiterals.setSelectedIndex(0);
    }
  }

  private void handleOperator(String operator)
  {
    // Each branch below sets status. An operator that matches none of them leaves the previous
    // status in place, and the field is still re-rendered with that old highlight.
    if (operator == null) return;

    if (operator.equals(unscramble(""))) return;

    if (operator.equals(unscramble("")))
    {
      Retraction retraction = new Retraction(operator);
      this.status = this.parent.actionPattern.addRetraction(retraction);
    }
    else if (operator.equals(unscramble("")))
    {
      Replacement replacement = new Replacement(operator);
      this.status = this.parent.actionPattern.addReplacement(replacement);
    }
    else if (operator.equals(unscramble("")))
    {
      // Type -1 is JOptionPane.PLAIN_MESSAGE; a null result means Cancel and leaves the pattern
      // unchanged.
      String value = JOptionPane.showInputDialog(this.parent, unscramble(""), unscramble(""), -1);

      if (value == null) {
        return;
      }
      boolean bound = false;

      // a non-empty value is asserted together with a bound value
      if ((value != null) && (!value.equals(""))) {
        // For input "5", a bound Assertion is added, followed by a BoundValue whose Attribute
        // value is "5". status then comes from addBoundValue, and the addAssertion result is
        // dropped.
        bound = true;

        Assertion assertion = new Assertion(operator, bound);
        this.parent.actionPattern.addAssertion(assertion);
        Attribute attribute = new Attribute(null, unscramble(""), value);

        BoundValue boundValue = new BoundValue(attribute);

        this.status = this.parent.actionPattern.addBoundValue(boundValue);
      } else {
        // Empty input adds an unbound assertion and reports its own status.
        Assertion assertion = new Assertion(operator, bound);
        this.status = this.parent.actionPattern.addAssertion(assertion);
      }
    }
    else if (operator.equals(unscramble("")))
    {
      TemporaryVariable te = new TemporaryVariable(operator);
      this.status = this.parent.actionPattern.addTemporaryVariable(te);
    }
    else if (Constants.isArithmeticFunction(operator))
    {
      ArithmeticFunction arithFunc = new ArithmeticFunction(operator);
      this.status = 
        this.parent.actionPattern.addArithmeticFunction(arithFunc);
    }
    else if (Constants.isMathFunction(operator)) {
      MathFunction mathFunc = new MathFunction(operator);
      this.status = 
        this.parent.actionPattern.addMathFunction(mathFunc);
    }
    else if (Constants.isStringFunction(operator)) {
      StringFunction stringFunc = new StringFunction(operator);
      this.status = 
        this.parent.actionPattern.addStringFunction(stringFunc);
    }

    this.parent.actionField.setText(this.parent.actionPattern.toString());
    this.parent.actionField.select(this.status.getHighlightStart(), this.status.getHighlightEnd());

    if (this.status.getIsCorrect()) return;

    JOptionPane.showMessageDialog(this.parent, this.status.getErrorMessage(), unscramble(""), 0);
  }

  public void handleLiteral(String literal)
  {
    // A literal with no match falls through to the generic ValueDialog, which receives the literal
    // itself.
    if (literal == null) return;

    if (literal.equals(unscramble(""))) return;

    if (literal.equals(unscramble("")))
    {
      new MessageValueDialog(this.parent, this.parent.actionField, this.parent.actionPattern).setVisible(true);
      return;
    }

    if (literal.equals(unscramble("")))
    {
      // Adds a bound value with a fixed attribute name and value, with no user input.
      Attribute attribute = new Attribute(null, unscramble(""), unscramble(""));

      BoundValue value = new BoundValue(attribute);

      this.status = this.parent.actionPattern.addBoundValue(value);
      this.parent.actionField.setText(this.parent.actionPattern.toString());
      this.parent.actionField.select(this.status.getHighlightStart(), this.status.getHighlightEnd());

      if (this.status.getIsCorrect()) return;

      JOptionPane.showMessageDialog(this.parent, this.status.getErrorMessage(), unscramble(""), 0);

      return;
    }
    if ((literal.equals(unscramble(""))) || (literal.equals(unscramble(""))))
    {
      // Offers exactly two choices, with the first preselected; the dialog returns null on Cancel.
      Object[] options = new Object[2];

      options[0] = unscramble("");
      options[1] = unscramble("");

      String value = (String)JOptionPane.showInputDialog(this.parent, unscramble(""), unscramble(""), -1, null, options, options[0]);

      if (value != null) {
        Attribute attribute = new Attribute(null, unscramble(""), value);

        BoundValue boundValue = new BoundValue(attribute);
        PatternStatus status = this.parent.actionPattern.addBoundValue(boundValue);

        this.parent.actionField.setText(this.parent.actionPattern.toString());
        this.parent.actionField.select(status.getHighlightStart(), status.getHighlightEnd());

        if (!status.getIsCorrect()) {
          JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(), unscramble(""), 0);
        }
      }
      return;
    }
    if (literal.equals(unscramble("")))
    {
      // Capacity 25 with growth 5; the Vector only gathers names to turn into the array the dialog
      // needs.
      Vector classLists = new Vector(25, 5);

      // Standard class names, package class names (minus one skipped entry) and the profile's Pac
      // names all become children of this root via Shared.insertSorted.
      DefaultMutableTreeNode classTree = new DefaultMutableTreeNode(unscramble(""));

      // size counts the insertions so the loop below reads back the same number of children. This
      // assumes each insertSorted call adds exactly one child.
      int size = 0;
      for (int i = 0; i < Constants.JAVA_CLASS_LIST.length; i++) {
        Shared.insertSorted(classTree, new DefaultMutableTreeNode(Constants.JAVA_CLASS_LIST[i]));

        size++;
      }
      for (int i = 0; i < Constants.JAVA_PAC_CLASS_LIST.length; i++) {
        if (!Constants.JAVA_PAC_CLASS_LIST[i].equals(unscramble(""))) {
          Shared.insertSorted(classTree, new DefaultMutableTreeNode(Constants.JAVA_PAC_CLASS_LIST[i]));

          size++;
        }
      }

      Enumeration pacsEle = parent.getAgentProfile().getPacs().elements();

      while (pacsEle.hasMoreElements()) {
        Pac currentPac = (Pac)pacsEle.nextElement();

        Shared.insertSorted(classTree, new DefaultMutableTreeNode(currentPac.getName()));

        size++;
      }

      // collect the sorted class names from the tree
      for (int j = 0; j < size; j++) {
        // Reads the children in the order insertSorted left them, so the dialog lists names in
        // tree order.
        classLists.addElement(classTree.getChildAt(j).toString());
      }

      String[] targetClassLists = new String[classLists.size()];
      classLists.copyInto(targetClassLists);

      ClassValueDialog dialog = new ClassValueDialog(this.parent, targetClassLists);

      dialog.setVisible(true);
      // getSelectedValue is read after setVisible returns, so ClassValueDialog is expected to
      // block until closed; null means nothing was chosen.
      String className = dialog.getSelectedValue();
      if (className == null) {
        return;
      }

      if (className.startsWith("")) {
        return;
      }

      // The chosen class name becomes the value of a bound attribute, and the local status drives
      // the highlight.
      Attribute attribute = new Attribute(null, unscramble(""), className);

      BoundValue value = new BoundValue(attribute);
      PatternStatus status = this.parent.actionPattern.addBoundValue(value);

      this.parent.actionField.setText(this.parent.actionPattern.toString());
      this.parent.actionField.select(status.getHighlightStart(), status.getHighlightEnd());

      if (!status.getIsCorrect()) {
        JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(), unscramble(""), 0);
      }

      return;
    }

    if (literal.equals(unscramble(""))) {
      // Like the other value dialogs, TimeDialog gets the field and pattern and edits them itself.
      new TimeDialog(this.parent, this.parent.actionField, this.parent.actionPattern).setVisible(true);

      return;
    }
    new ValueDialog(this.parent, this.parent.actionField, this.parent.actionPattern, literal).setVisible(true);
  }

  // decodes an obfuscated string literal with a repeating five-value XOR key
  private static String unscramble(String value) {
    char[] content = value.toCharArray();

    // The key depends only on i % 5, so characters 0, 5, 10 and so on share one key. Because XOR
    // undoes itself, running the output through again returns the input.
    for (int i = 0; i < content.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 62;
          break;
        case 1:
          key = 12;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 24;
          break;
      }
      // XOR with a key below 128 changes only the low seven bits, so each char keeps its upper
      // bits.
      content[i] = (char)(content[i] ^ key);
    }

    return new String(content);
  }
}
