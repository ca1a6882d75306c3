/*
 * A reduced NewVariableDialog that asks for one return variable: a name typed in the field and a
 * class picked from the pac tree or the Java primitive tree, depending on the open tab. On
 * confirmation it adds the variable to the editor's action pattern and, if it is not already
 * there, to the rule. It then redraws the action field and selects the range the pattern reports.
 * A failed status is shown in an error dialog, and the field is then cleared and the dialog
 * hidden.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.agent.rule.ReturnVariable;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class ReturnVariableDialog
  extends NewVariableDialog
  implements ActionListener
{
  private RuleEditor parent;
  private static final String TITLE = "";
  
  public ReturnVariableDialog(Frame frame)
  {
    super(frame);
    // The add button, the scrolling variable list and the delete button are removed, leaving only
    // the name field and the type trees.
    this.variablePanel.remove(this.addVariable);
    this.variablePanel.remove(this.scrollList);
    this.variablePanel.remove(this.delete);
    // Sets the command the name field sends on Enter, which actionPerformed compares against.
    this.variableField.setActionCommand(unscramble(""));
    setTitle(unscramble(""));
    this.parent = ((RuleEditor)frame);
  }
  
  public void actionPerformed(ActionEvent event)
  {
    String actionCommand = event.getActionCommand();
    if (actionCommand.equals(unscramble("")))
    {
      // A blank or all-space name leaves the dialog open with nothing added.
      String variableName = this.variableField.getText().trim();
      if ((variableName == null) || (variableName.equals(""))) {
        return;
      }
      DefaultMutableTreeNode node = null;
      Component selectedComponent = this.tabbedPane.getSelectedComponent();
      if (selectedComponent.equals(this.pacPanel)) {
        node = (DefaultMutableTreeNode)this.pacTree.getLastSelectedPathComponent();
      } else if (selectedComponent.equals(this.javaPanel)) {
        node = (DefaultMutableTreeNode)this.primitiveTree.getLastSelectedPathComponent();
      }
      // No selection, or only the root selected, means no type was chosen, so the request is
      // ignored and the dialog stays open.
      if ((node == null) || (node.isRoot())) {
        return;
      }
      PatternStatus status = new PatternStatus();
      ReturnVariable variable = new ReturnVariable();
      // The node's user object is cast to String, so both trees must hold class-name strings in
      // their nodes.
      variable.setClassName((String)node.getUserObject());
      variable.setVariableName(variableName);
      // The status is kept even when the add fails, because its highlight range and error message
      // drive the steps below.
      status = this.parent.actionPattern.addReturnVariable(variable);
      // contains relies on ReturnVariable equality, so a variable already listed in the rule is
      // not added a second time.
      if (!this.parent.rule.getReturnVariables().contains(variable)) {
        this.parent.rule.addReturnVariable(variable);
      }
      this.parent.actionField.setText(this.parent.actionPattern.toString());
      this.parent.actionField.select(status.getHighlightStart(), status.getHighlightEnd());
      if (!status.getIsCorrect()) {
        // Message type 0 is JOptionPane.ERROR_MESSAGE.
        JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(), unscramble(""), 0);
      }
      this.variableField.setText("");
      setVisible(false);
      return;
    }
    // The second command only hides the dialog and does not clear the typed name.
    if (actionCommand.equals(unscramble(""))) {
      setVisible(false);
    }
  }
  
  // Decodes a string with a repeating five-character XOR key.
  private static String unscramble(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    // The key position cycles with index modulo five, so character 5 uses the same key as
    // character 0, and because XOR is its own inverse the same call also reverses the change.
    for (int index = 0; index < length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 114;
        break;
      case 1: 
        key = 114;
        break;
      case 2: 
        key = 45;
        break;
      case 3: 
        key = 15;
        break;
      default: 
        key = 125;
        break;
      }
      chars[index] = ((char)(chars[index] ^ key));
    }
    return new String(chars);
  }
}
