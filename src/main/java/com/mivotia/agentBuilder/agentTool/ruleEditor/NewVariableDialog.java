/*
 * Modal dialog that edits the variables of the parent RuleEditor's rule in place. The constructor
 * builds two type tabs, a tree of the agent profile's PAC names and a tree of Java type names,
 * plus a name field with Add, the list of current variables with Delete, and Close. Add takes the
 * typed name and the leaf selected in the shown tab, then stores a new VariableInfo in the rule's
 * PAC or Java list according to that tab. Delete removes the selected entries. After each change
 * the list is rebuilt from the rule. The owning frame must be a RuleEditor with a rule set.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.LhsPattern;
import com.mivotia.agentBuilder.agent.rule.VariableInfo;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Defines the variables of the rule being edited: the user names a variable,
 * picks its type among the agent's PAC classes or the Java types, and adds
 * it; selected variables can be deleted. The list shows the rule's variables.
 */
public class NewVariableDialog extends JDialog implements ActionListener
{
	/**
	 * The Add, Delete and Close labels double as the action commands that actionPerformed compares
	 * against.
	 */
	protected static final String TITLE = "New Variable";
	protected static final String ADD_LABEL = "Add";
	protected static final String DELETE_LABEL = "Delete";
	protected static final String CLOSE_LABEL = "Close";
	protected static final String NAME_LABEL = "Name:";
	protected static final String PAC_LABEL = "PACs";
	protected static final String JAVA_LABEL = "Java Types";

	protected JTabbedPane tabbedPane;
	protected JPanel pacPanel, javaPanel;
	protected JTree pacTree, primitiveTree;
	protected JPanel variablePanel;
	protected JTextField variableField;
	protected JButton addVariable, delete, close;
	protected JList variableList;
	protected JScrollPane scrollList;

	/**
	 * Owner whose rule receives every added or deleted variable. The constructor's cast throws
	 * ClassCastException for any frame that is not a RuleEditor.
	 */
	private RuleEditor parent;
	/**
	 * Mirrors the rule's variables. showRuleVariables rebuilds it in full after each change rather
	 * than editing single items.
	 */
	private DefaultListModel variableListModel = new DefaultListModel();

	public NewVariableDialog(Frame frame)
	{
		super(frame, TITLE, true);
		this.parent = (RuleEditor) frame;
		// Without an agent profile the PAC tree holds only its root, so no PAC type can be picked.
		Hashtable pacs = (this.parent.agentProfile != null) ? this.parent.agentProfile.getPacs() : new Hashtable();

		this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		this.pacTree = new JTree(createRoot(PAC_LABEL, pacs.keys(), new String[0]));
		this.pacPanel = createTreePanel(this.pacTree);
		Vector javaTypes = new Vector();
		for (Enumeration e = Pac.getJavaPacs().elements(); e.hasMoreElements();)
			javaTypes.addElement(((Pac) e.nextElement()).getName());
		// The Java tree merges the built-in Java PAC names with Constants.JAVA_CLASS_LIST, and
		// insertSorted keeps the leaves in order.
		this.primitiveTree = new JTree(createRoot(JAVA_LABEL, javaTypes.elements(), Constants.JAVA_CLASS_LIST));
		this.javaPanel = createTreePanel(this.primitiveTree);
		this.tabbedPane.add(PAC_LABEL, this.pacPanel);
		this.tabbedPane.add(JAVA_LABEL, this.javaPanel);

		this.variableField = new JTextField(20);
		// Pressing Enter in the name field fires the same Add command as the button.
		this.variableField.setActionCommand(ADD_LABEL);
		this.variableField.addActionListener(this);
		this.addVariable = new JButton(ADD_LABEL);
		this.addVariable.addActionListener(this);
		this.variableList = new JList(this.variableListModel);
		this.variableList.addListSelectionListener(new NewVariableDialogSelectionHandler(this));
		this.scrollList = new JScrollPane(this.variableList);
		this.delete = new JButton(DELETE_LABEL);
		// Starts disabled; the selection handler enables it once a list entry is selected.
		this.delete.setEnabled(false);
		this.delete.addActionListener(this);
		this.variablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.variablePanel.add(new JLabel(NAME_LABEL));
		this.variablePanel.add(this.variableField);
		this.variablePanel.add(this.addVariable);
		this.variablePanel.add(this.scrollList);
		this.variablePanel.add(this.delete);

		this.close = new JButton(CLOSE_LABEL);
		this.close.addActionListener(this);
		JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		responsePanel.add(this.close);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this.tabbedPane, BorderLayout.NORTH);
		contentPane.add(this.variablePanel, BorderLayout.CENTER);
		contentPane.add(responsePanel, BorderLayout.SOUTH);
		addWindowListener(new NewVariableDialogWindowHandler(this));
		// Fills the list before pack so the dialog's size accounts for the current variables.
		showRuleVariables();
		pack();
	}

	public NewVariableDialog(RuleEditor parent, ReadOnlyPatternArea patternField, LhsPattern pattern)
	{
		this(parent);
	}

	/** A root holding a leaf for each type name; the leaves' user objects are the names. */
	private static DefaultMutableTreeNode createRoot(String label, Enumeration names, String[] moreNames)
	{
		// The root's user object is the tab label. addVariable refuses a selected root, so only
		// leaves supply a type.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(label);
		while (names.hasMoreElements())
			Shared.insertSorted(root, new DefaultMutableTreeNode((String) names.nextElement()));
		for (int i = 0; i < moreNames.length; i++)
			Shared.insertSorted(root, new DefaultMutableTreeNode(moreNames[i]));
		return root;
	}

	private static JPanel createTreePanel(JTree tree)
	{
		tree.setCellRenderer(new DialogTreeCellRenderer());
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
		return panel;
	}

	/** The list shows the rule's PAC variables, then its Java variables. */
	private void showRuleVariables()
	{
		// Cleared first so that repeated calls do not duplicate entries.
		this.variableListModel.removeAllElements();
		for (Enumeration e = this.parent.rule.getPacInfoVariables().elements(); e.hasMoreElements();)
			this.variableListModel.addElement(e.nextElement());
		for (Enumeration e = this.parent.rule.getJavaInfoVariables().elements(); e.hasMoreElements();)
			this.variableListModel.addElement(e.nextElement());
	}

	public void setVisible(boolean visibility)
	{
		// Recentred on the RuleEditor every time it is shown.
		if (visibility)
			Shared.centerComponent(this.parent, this);
		super.setVisible(visibility);
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();
		// Close only hides the dialog, so its fields and selections remain when it is shown again.
		if (command.equals(ADD_LABEL))
			addVariable();
		else if (command.equals(DELETE_LABEL))
			deleteVariables();
		else if (command.equals(CLOSE_LABEL))
			setVisible(false);
	}

	/** Adds the named variable, of the type selected in the shown tree, to the rule. */
	private void addVariable()
	{
		// Example: typing "  x " with a leaf named Foo selected on the Java tab adds a Java
		// variable "x" of type Foo. If the name is empty, nothing is selected, or the root is
		// selected, the rule is left unchanged and the typed text is kept.
		String name = this.variableField.getText().trim();
		// The shown tab decides both the tree read and the target list. A selection left in the
		// hidden tab is ignored.
		boolean isPac = this.tabbedPane.getSelectedComponent() == this.pacPanel;
		JTree tree = isPac ? this.pacTree : this.primitiveTree;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		if (name.length() == 0 || node == null || node.isRoot())
			return;
		VariableInfo variable = new VariableInfo();
		variable.setVariableName(name);
		variable.setType((String) node.getUserObject());
		if (isPac)
			this.parent.rule.addPacInfoVariable(variable);
		else
			this.parent.rule.addJavaInfoVariable(variable);
		// The field is cleared only after a variable was actually added.
		this.variableField.setText("");
		showRuleVariables();
	}

	/** Removes the selected variables from the rule. */
	private void deleteVariables()
	{
		// The list does not record which rule list an entry came from, so removal is tried on
		// both. removeElement drops the first equal entry and does nothing when there is none.
		Object[] selected = this.variableList.getSelectedValues();
		for (int i = 0; i < selected.length; i++) {
			this.parent.rule.getPacInfoVariables().removeElement(selected[i]);
			this.parent.rule.getJavaInfoVariables().removeElement(selected[i]);
		}
		showRuleVariables();
	}
}
