package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.ActionDescriptor;
import com.mivotia.agentBuilder.agent.rule.FieldInfo;
import com.mivotia.agentBuilder.agent.rule.LhsPattern;
import com.mivotia.agentBuilder.agent.rule.ObjectRelation;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.PatternStatus;
import com.mivotia.agentBuilder.agent.rule.PatternVariable;
import com.mivotia.agentBuilder.agent.rule.ReturnVariable;
import com.mivotia.agentBuilder.agent.rule.RhsPattern;
import com.mivotia.agentBuilder.agent.rule.VariableInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** <P>Overview:</P>
<P>Provides the user with the ability to manipulate the rule pattern by inserting
existing defined object/method names into the pattern.
*/
public class DefinedVariablesDialog extends AbstractVariablesDialog implements ActionListener, TreeSelectionListener, ItemListener, ChangeListener {

	/** This is the string representing the Pac ontology choice in the dialog*/
	protected static final String PACS_RADIO_LABEL = "";
	/** This is the string representing the Java ontology choice in the dialog*/
	protected static final String RADIO_JAVA_LABEL = "";
	  /** The title for this dialog*/
	private static final String TITLE = "";

	private static final String VARIABLE_OPTIONS_TITLE = "";

	/** Labels the list with all the Pac variables*/
	private static final String PAC_VARIABLES_LABEL = "";

	/** Labels the list with all the Java ontology terms*/
	private static final String JAVA_VARIABLES_LABEL = "";

	/** Labels the Cast variables button*/
	private static final String CAST_LABEL = "";

	private static int selectedTabIndex = -1;



	/** This constructor builds the dialog with trees of all the Pac and Java
	variables available in the rule.	*/
	public DefinedVariablesDialog(Frame parent, ReadOnlyPatternArea patternField, Pattern originalPattern, boolean isLeftHandSide, boolean showEndInsert) {
		super(parent, unscramble(""), patternField, originalPattern, isLeftHandSide, showEndInsert);
		//set background color
		Container contentPane = this.getContentPane();
		contentPane.setBackground(RuleEditor.backgroundColor);
		contentPane.setFont(RuleEditor.plainFont);
		//Since a tab box and a text box will both fill out the entire width, it
		//should be okay to have everything vertically centered
		GridBagConstraints c = new GridBagConstraints();
		contentPane.setLayout(new GridBagLayout());
		c.gridx = 0; c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets= new Insets(10, 10, 10, 10);
		c.fill = GridBagConstraints.BOTH;
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		pacPanel = createPacPanel();
		javaPanel = createJavaPanel();
		tabbedPane.addTab(unscramble(""), pacPanel);
		tabbedPane.addTab(unscramble(""), javaPanel);
		tabbedPane.setFont(RuleEditor.plainFont);
		tabbedPane.addChangeListener(this);
		tabbedPane.setBackground(RuleEditor.backgroundColor.darker());
		tabbedPane.setForeground(RuleEditor.foregroundColor);
		contentPane.add(tabbedPane, c);
		c.gridx=GridBagConstraints.RELATIVE;
		c.gridy=GridBagConstraints.RELATIVE;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0,10,10,10);
		castPanel = createCastPanel(this);
		castPanel.setBackground(RuleEditor.backgroundColor);
		contentPane.add(castPanel, c);
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		JPanel responsePanel = createResponsePanel();
		responsePanel.setBackground(RuleEditor.backgroundColor);
		contentPane.add(responsePanel, c);

		//window must listen for a close window event
		this.addWindowListener(new WindowAdapter() {
							   public void windowClosing(WindowEvent e) {
								    setVisible(false);
							   }
							   });

		this.pack();
	}
	// Remembers the selected tab when hiding and restores it when showing
	public void setVisible(boolean b) {
		if (!b) {
			selectedTabIndex = tabbedPane.getSelectedIndex();
			super.setVisible(b);
			return;
		}
		if (selectedTabIndex != -1) {
				tabbedPane.setSelectedIndex(selectedTabIndex);
		}
		super.setVisible(b);
	}

	public void callSuperSetVisible(boolean b) {
		super.setVisible(b);
	}


	/** Simple handling for when the tabs are switched in the tab pane. */
	public void stateChanged(ChangeEvent e) {
		if (!e.getSource().equals(tabbedPane)) {
			return;
		}
	    //Get current tab
	    int selected_tab = tabbedPane.getSelectedIndex();
	    //Set all other tabs to the darker background
		
	    int	 totalTabs = tabbedPane.getTabCount();
		for(int i =0; i < totalTabs; i++) {
			if (i != selected_tab) {
				tabbedPane.setBackgroundAt(i, ((RuleEditor)parent).backgroundColor.darker());
				tabbedPane.setForegroundAt(i, ((RuleEditor)parent).foregroundColor);
			} else {
				tabbedPane.setBackgroundAt(selected_tab, ((RuleEditor)parent).backgroundColor);
				tabbedPane.setForegroundAt(selected_tab, ((RuleEditor)parent).foregroundColor);
			}
		}


	}

	/** Handler for any of the buttons in the panel.
	*/
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if (s.equals(unscramble(""))) {
			DefaultMutableTreeNode node = null;
			//get which tree is currently being used
			Component tab = tabbedPane.getSelectedComponent();
			if (tab.equals(pacPanel)) {
				node = (DefaultMutableTreeNode) pacTree.getLastSelectedPathComponent();
			} else if (tab.equals(javaPanel)) {
				node = (DefaultMutableTreeNode) javaTree.getLastSelectedPathComponent();
			}

		    if (node == null) {
				return;
		    }
			
		    if (node.isRoot()) {
				return;
		    }
			

		    Object[] nodeArray = node.getUserObjectPath();
			int length = nodeArray.length;

			Object o;
		    //get the appropriate variables
		    Vector v = new Vector();
			
		    String type = ((NodeInfo)nodeArray[1]).getType();
			String var_name = ((NodeInfo)nodeArray[1]).getName();

		    if (length > 2) {
				for (int i=2; i < length; i++) {
					o=nodeArray[i];
					if (o instanceof NodeInfo) {
					 	NodeInfo ni = (NodeInfo)o;
					 	v.addElement(
						new FieldInfo(ni.getName(), ni.getType(), ni.getCastType()));
				    }
				}
		    }

		    PatternVariable patternVariable = new PatternVariable(type, var_name, v);
			if (((NodeInfo)nodeArray[1]).isMessage()) {
				patternVariable.setIsMessageVariable(true);
				//automatically set message condition
				pattern.setIsMessageCondition(true);
			}
		    //need to determine what type of rule to create
		    PatternStatus status;
			if (!(node.getUserObject() instanceof Method)) {
				status = pattern.addPatternVariable(patternVariable);
				//update the sentence
				patternField.setText(pattern.toString());
				patternField.select(status.getHighlightStart(), status.getHighlightEnd());
			} else if (pattern instanceof LhsPattern) {

				Method method = (Method)node.getUserObject();
				ObjectRelation r = new ObjectRelation(method, patternVariable);

				//create object relation for the object created and
				status = ((LhsPattern)pattern).addObjectRelation(r);

			    //update the sentence
			    patternField.setText(pattern.toString());
			    patternField.select(status.getHighlightStart(), status.getHighlightEnd());
			} else {
				Method method = (Method)node.getUserObject();
				ActionDescriptor ad = new ActionDescriptor(patternVariable, method);
				RhsPattern p = (RhsPattern)pattern;
				status = p.addActionDescriptor(ad);
				type = method.getType();
				if (type != null) {
					if (!type.equals(unscramble("")) && !type.equals("")) {
						if (Constants.isJavaPrimitive(type)) {
							type = Constants.convertToWrapper(type);
						}
						//if retval not created yet
						String retval_name = parent.getReturnVariableName(type);
						if (retval_name != null) {
							ReturnVariable retVariable = new ReturnVariable(type, retval_name);
							p.addReturnVariable(retVariable);
							((RuleEditor)parent).rule.addReturnVariable(retVariable);
						}
					}
				}
			    //update the sentence in RHS
				patternField.setText(pattern.toString());
				patternField.select(status.getHighlightStart(), status.getHighlightEnd());
			}
			//if status is not 100% right, show the error
			if (!status.getIsCorrect()) {
			    JOptionPane.showMessageDialog(parent,
			    status.getErrorMessage(), unscramble(""),
			    JOptionPane.ERROR_MESSAGE);
			}
			//exit either way
			setVisible(false);
			return;
		}
		if (s.equals(unscramble(""))) {
	    	setVisible(false);
		}
	}


	public void valueChanged(TreeSelectionEvent e) {
			TreePath p = e.getNewLeadSelectionPath();
			if (p == null) {
				return;
			}

			Object obj = p.getLastPathComponent();
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
			
			if (node.isRoot()) {
			    castTypes.setEnabled(false);
			} else {
			    castTypes.setEnabled(true);
			}

			return;
	}





//--------Some hidden methods for creating common internal interface pieces--------

	private JPanel createPacPanel() {
		//BUILD PAC PANEL

		//create a panel
		JPanel p = new JPanel(new GridBagLayout());
		p.setBackground(((RuleEditor)parent).backgroundColor);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.BOTH;

		//add pac info
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(unscramble(""));

		for (Enumeration e = parent.rule.getPacInfoVariables().elements(); e.hasMoreElements();) {
			VariableInfo var_info = (VariableInfo)e.nextElement();
		    String name = var_info.getVariableName();
		    String type = var_info.getType();
		    NodeInfo info = new NodeInfo(type, name);
		    DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
		    Pac pac = (Pac)pacs.get(type);
		    //see if this is a message variable
		    if (var_info.isMessageVariable()) {
		    	info.setIsMessage(true);
		    }
		    if (pac != null) {
				buildPacTree(node, pac.getAttributes());
		    }
			Shared.insertSorted(root, node);
		}

		//create tree by passing in root node
		pacTree = new JTree(root);
		pacTree.setCellRenderer(new DialogTreeCellRenderer());
		pacTree.addTreeSelectionListener(this);

		JScrollPane treeView = new JScrollPane(pacTree);
		p.add(treeView, c);
		return p;
	}

	private JPanel createJavaPanel() {
		//BUILD JAVA PANEL

		//create a panel
		JPanel p = new JPanel(new GridBagLayout());
		p.setBackground(((RuleEditor)parent).backgroundColor);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		c.fill = GridBagConstraints.BOTH;

		//add java info
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(unscramble(""));


		for (Enumeration e = parent.rule.getJavaInfoVariables().elements(); e.hasMoreElements();) {
			VariableInfo var_info = (VariableInfo)e.nextElement();
		    String name = var_info.getVariableName();
		    String type = var_info.getType();
		    NodeInfo info = new NodeInfo(type, name);
		    DefaultMutableTreeNode node = new DefaultMutableTreeNode(info);
		    Pac pac = (Pac)javaPacs.get(type);
			
		    if (Constants.isArrayType(type)) {
		    	pac = (Pac)javaPacs.get(unscramble(""));
			}
			if (pac != null) {
				buildPacTree(node, pac.getAttributes());
			}
			Shared.insertSorted(root, node);

		}
		//create tree by passing in root node
		javaTree = new JTree(root);
		// since this should not show node icons with connections, use custom
		// renderer class
		javaTree.setCellRenderer(new DialogTreeCellRenderer());

		javaTree.setDoubleBuffered(true);
		javaTree.setFont(((RuleEditor)parent).plainFont);
		javaTree.addTreeSelectionListener(this);
		JScrollPane treeView = new JScrollPane(javaTree);
		p.add(treeView, c);
		return p;
	}
	private static String unscramble(String in) {

		char[] buf = in.toCharArray();

		for (int i = 0, n = buf.length; i < n; i++) {
			int      shift = 0;
			switch (i % 5) {	
				case 0: shift = 32; break;
				case 1: shift = 124; break;
				case 2: shift = 52; break;
				case 3: shift = 7; break;
				case 4: shift = 55; break;
			}
			buf[i] = (char) (buf[i] ^ shift);
		}
		return String.valueOf(buf);
	}
}
