/*
 * Adds a tab to the defined-variables dialog that lists the rule's return variables, each expanded
 * into a tree of its class's attributes taken from the pac tables. Choosing a node on that tab
 * builds a ReturnVariable rooted at the top-level variable, with a field chain following the path
 * down to the node. A field node is added to the pattern as a return variable. A method node
 * becomes an object relation on a left-hand-side pattern or an action descriptor on a
 * right-hand-side one, and may also add a return variable named by the editor. The pattern field
 * is redrawn and highlighted after each change, and the chosen tab is remembered across hides.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.ActionDescriptor;
import com.mivotia.agentBuilder.agent.rule.FieldInfo;
import com.mivotia.agentBuilder.agent.rule.LhsPattern;
import com.mivotia.agentBuilder.agent.rule.ObjectRelation;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.agent.rule.ReturnVariable;
import com.mivotia.agentBuilder.agent.rule.RhsPattern;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.util.basic.Constants;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

class RhsDefinedVariablesDialog
  extends DefinedVariablesDialog
  implements ActionListener
{
  private JRadioButton showReturns;
  /**
   * Built during field initialization, after the superclass constructor has run, so
   * createReturnPanel can use the inherited parent, pacs and javaPacs; the tree reflects the
   * rule's return variables at that moment.
   */
  private JPanel returnPanel = createReturnPanel();
  private JTree returnVariablesTree;
  private static final String RADIO_RETURN_LABEL = "";
  private static final String RETURN_VARIABLES_LABEL = "";
  /**
   * Static, so one remembered tab index is shared by every instance; -1 means no tab has been
   * recorded yet.
   */
  private static int selectedTabIndex = -1;
  
  public RhsDefinedVariablesDialog(Frame frame, ReadOnlyPatternArea area, Pattern pattern, boolean flag)
  {
    super(frame, area, pattern, false, flag);
    // The return tab is appended after the superclass's tabs, and pack then resizes the window to
    // fit it.
    this.tabbedPane.addTab(unscramble(""), this.returnPanel);
    pack();
  }
  
  // Remembers the selected tab when hiding and restores it when showing again.
  public void setVisible(boolean visible)
  {
    // The open tab is read before hiding so the next show can restore it.
    if (!visible) {
      selectedTabIndex = this.tabbedPane.getSelectedIndex();
      super.callSuperSetVisible(visible);
      return;
    }
    // Example: hiding while the third tab is open stores 2, so the next show of any instance of
    // this dialog reopens index 2.
    if (selectedTabIndex != -1) {
      this.tabbedPane.setSelectedIndex(selectedTabIndex);
    }
    super.callSuperSetVisible(visible);
  }
  
  public void actionPerformed(ActionEvent event)
  {
    String actionCommand = event.getActionCommand();
    if (actionCommand.equals(unscramble("")))
    {
      Object selected = this.tabbedPane.getSelectedComponent();
      // Choices on the superclass's tabs are handled entirely by
      // DefinedVariablesDialog.actionPerformed.
      if (!selected.equals(this.returnPanel))
      {
        super.actionPerformed(event);
        return;
      }
      selected = this.returnVariablesTree.getLastSelectedPathComponent();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)selected;
      if ((node == null) || (node.isRoot())) {
        return;
      }
      // Path index 0 is the root, index 1 the return variable, and index 2 onward the fields
      // leading to the chosen node; picking variable order, then its field customer, then
      // customer's field name gives order's type and name plus two FieldInfo entries.
      Object[] userObjectPath = node.getUserObjectPath();
      int length = userObjectPath.length;
      Vector fields = new Vector();
      // Selecting a variable node directly gives a path of length 2 and an empty field list.
      String type = ((NodeInfo)userObjectPath[1]).getType();
      String name = ((NodeInfo)userObjectPath[1]).getName();
      for (int index = 2; index < length; index++)
      {
        Object pathObject = userObjectPath[index];
        // Path objects that are not NodeInfo are left out of the field chain.
        if ((pathObject instanceof NodeInfo))
        {
          NodeInfo info = (NodeInfo)pathObject;
          fields.addElement(new FieldInfo(info.getName(), info.getType(), info.getCastType()));
        }
      }
      ReturnVariable variable = new ReturnVariable(type, name, fields);
      PatternStatus status;
      // A Method user object selects one of the two method branches; any other node is added as a
      // plain return variable.
      boolean isMethod = node.getUserObject() instanceof Method;
      if (!isMethod)
      {
        status = this.pattern.addReturnVariable(variable);
        this.patternField.setText(this.pattern.toString());
        this.patternField.select(status.getHighlightStart(), status.getHighlightEnd());
      }
      else if (this.pattern instanceof LhsPattern)
      {
        Method method = (Method)node.getUserObject();
        ObjectRelation relation = new ObjectRelation(method, variable);
        status = ((LhsPattern)this.pattern).addObjectRelation(relation);
        this.patternField.setText(this.pattern.toString());
        this.patternField.select(status.getHighlightStart(), status.getHighlightEnd());
      }
      else
      {
        Method method = (Method)node.getUserObject();
        ActionDescriptor descriptor = new ActionDescriptor(variable, method);
        RhsPattern rhsPattern = (RhsPattern)this.pattern;
        status = rhsPattern.addActionDescriptor(descriptor);
        String methodType = method.getType();
        // No extra return variable is created when the method type is null, empty or equal to the
        // decoded comparison string.
        if ((methodType != null) && (!methodType.equals(unscramble(""))) && (!methodType.equals("")))
        {
          String returnType = methodType;
          // The new variable's type is the converted name for a Java primitive and the method type
          // unchanged otherwise.
          if (Constants.isJavaPrimitive(returnType)) {
            returnType = Constants.convertToWrapper(methodType);
          }
          // A null name from the editor skips the addition, leaving both the pattern and the rule
          // unchanged; there is no duplicate check against the rule here.
          String returnName = this.parent.getReturnVariableName(returnType);
          if (returnName != null) {
            ReturnVariable returnVariable = new ReturnVariable(returnType, returnName);
            rhsPattern.addReturnVariable(returnVariable);
            this.parent.rule.addReturnVariable(returnVariable);
          }
        }
        this.patternField.setText(this.pattern.toString());
        this.patternField.select(status.getHighlightStart(), status.getHighlightEnd());
      }
      // Each of the three branches above assigns status, so this check covers every kind of
      // addition.
      if (!status.getIsCorrect()) {
        JOptionPane.showMessageDialog(this.parent, status.getErrorMessage(), unscramble(""), 0);
      }
      // Hiding goes through the override above, so the open tab index is recorded.
      setVisible(false);
      return;
    }
    if (actionCommand.equals(unscramble(""))) {
      setVisible(false);
    }
  }
  
  /**
   * Fill 1 is BOTH and gridwidth 0 is REMAINDER, so the scroll pane fills the whole panel and
   * grows with it.
   */
  private JPanel createReturnPanel()
  {
    GridBagConstraints constraints = new GridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBackground(RuleEditor.backgroundColor);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 0;
    constraints.gridheight = 1;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;
    constraints.insets = new Insets(0, 0, 0, 0);
    constraints.fill = 1;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(unscramble(""));
    // Each return variable becomes a NodeInfo child of the root, with its class's attributes built
    // underneath.
    Enumeration variables = this.parent.rule.getReturnVariables().elements();
    while (variables.hasMoreElements())
    {
      ReturnVariable variable = (ReturnVariable)variables.nextElement();
      NodeInfo info = new NodeInfo(variable.getClassName(), variable.getVariableName());
      DefaultMutableTreeNode variableNode = new DefaultMutableTreeNode(info);
      buildReturnTree(variableNode, variable.getClassName());
      root.add(variableNode);
    }
    this.returnVariablesTree = new JTree(root);
    this.returnVariablesTree.setCellRenderer(new DialogTreeCellRenderer());
    this.returnVariablesTree.setDoubleBuffered(true);
    this.returnVariablesTree.setFont(RuleEditor.plainFont);
    JScrollPane scrollPane = new JScrollPane(this.returnVariablesTree);
    panel.add(scrollPane, constraints);
    return panel;
  }
  
  /**
   * Resolves a class name to a pac and hangs its attributes under the node. Any array type is
   * swapped for one fixed decoded class name, and a short name from the agent's name table
   * replaces the full one when present. Java built-in types get no children.
   */
  private void buildReturnTree(DefaultMutableTreeNode node, String className)
  {
    if (Constants.isArrayType(className)) {
      className = unscramble("");
    }
    String shortName = this.parent.agentProfile.getNameTable().getShortName(className);
    if (shortName != null) {
      className = shortName;
    }
    if (Constants.isJavaType(className)) {
      return;
    }
    // pacs is searched before javaPacs; if neither holds the class, two diagnostic lines go to
    // standard error and the node stays a leaf.
    Pac pac = (Pac)this.pacs.get(className);
    if (pac != null)
    {
      buildPacTree(node, pac.getAttributes());
    }
    else
    {
      pac = (Pac)this.javaPacs.get(className);
      if (pac != null) {
        buildPacTree(node, pac.getAttributes());
      } else {
        System.err.println(new StringBuffer().append(unscramble("")).append(className).toString());
        System.err.println(unscramble(""));
      }
    }
  }
  
  // Decodes a string with a repeating five-character XOR key.
  private static String unscramble(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    // The key position cycles with index modulo five, and XOR makes a second pass with the same
    // keys restore the input.
    for (int index = 0; index < length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 89;
        break;
      case 1: 
        key = 73;
        break;
      case 2: 
        key = 91;
        break;
      case 3: 
        key = 53;
        break;
      default: 
        key = 120;
        break;
      }
      chars[index] = ((char)(chars[index] ^ key));
    }
    return new String(chars);
  }
}
