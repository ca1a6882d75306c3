/*
 * Provides a modal dialog base that shows the attributes of rule pattern types (pacs) as trees and
 * lets the user cast a chosen node to another type. The constructor takes the owner as the
 * RuleEditor and reads user pacs from its agent profile and Java pacs from Pac. buildPacTree fills
 * a tree node recursively from a ComplexAttribute and can add action or predicate methods.
 * createCastPanel fills the cast combo box through loadCastingTypes. Picking a type there makes
 * itemStateChanged rebuild the selected node's subtree under that type. Subclasses must assign the
 * trees, tabbed pane and panels before a cast selection arrives.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public abstract class AbstractVariablesDialog extends JDialog
  implements ActionListener, TreeSelectionListener, ChangeListener {
	/**
	 * The tree for user pacs; itemStateChanged uses it when pacPanel is the selected tab.
	 */
	protected JTree pacTree;
	protected JTree javaTree;
	protected JComboBox castTypes;
	
	protected Pattern pattern;
	protected ReadOnlyPatternArea patternField;
	
	protected JPanel pacPanel;
	protected JPanel javaPanel;
	protected JPanel castPanel;
	protected JTabbedPane tabbedPane;
	protected JButton okay;
	protected JButton cancel;
	protected JButton help;
	
	/**
	 * Both tables map a type name to its Pac; buildPacTree looks up short names from the name
	 * table and also raw attribute types.
	 */
	protected Hashtable javaPacs = new Hashtable();
	protected Hashtable pacs = new Hashtable();

	protected RuleEditor parent;
	
	/**
	 * In buildPacTree showAllMethods wins: when both flags are set, only action methods are
	 * listed.
	 */
	protected boolean showPredicateMethods;
	protected boolean showAllMethods;
	
	protected static final String   OK_LABEL = "";
	protected static final String   CANCEL_LABEL = "";
	protected static final String   HELP_LABEL = "";
	protected static final String   CAST_LABEL = "";
	
    static final boolean DEBUG = false;
	
	/**
	 * The owner must be a RuleEditor or the cast throws ClassCastException; without an agent
	 * profile pacs stays empty.
	 */
	public AbstractVariablesDialog(Frame owner, String title, ReadOnlyPatternArea patternField, Pattern pattern, boolean showPredicateMethods, boolean showAllMethods) {
		super(owner, title, true);
		
		this.parent = (RuleEditor)owner;
		this.patternField = patternField;
		this.pattern = pattern;
		this.showPredicateMethods = showPredicateMethods;
		this.showAllMethods = showAllMethods;
		this.javaPacs = Pac.getJavaPacs();
		if(parent.agentProfile != null){
			this.pacs = parent.agentProfile.getPacs();
			this.javaPacs = Pac.getJavaPacs();
		}
	}
	
	/**
	 * buildPacTree needs parent.agentProfile whenever a method flag is set or a ComplexAttribute
	 * occurs, because it reads the profile's name table.
	 */
	protected void buildPacTree(DefaultMutableTreeNode node, ComplexAttribute att){
		Vector subAtts = att.getAttributes();

		boolean f = showAllMethods;
		if(f || showPredicateMethods){
			String type = att.getType();
			String shortType = parent.agentProfile.getNameTable().getShortName(type);
			// Lookup order is user pacs, then Java pacs, then, for array types only, one fixed
			// Java pac entry.
			Pac pac = (Pac)pacs.get(shortType);
			if(pac == null){
				pac = (Pac)javaPacs.get(shortType);
				if(pac == null){
					if(Constants.isArrayType(shortType)){
						pac = (Pac)javaPacs.get(decodeString(""));
					}
				}
			}
			if(pac != null){
				if(showAllMethods){
					// Methods are inserted sorted from the current child count, so they sort among
					// themselves after any children already present.
					int index = node.getChildCount();
					Method[] methods = pac.getActionMethods();
					for(int i=0; i<methods.length; i++){
						Method m = methods[i];
						type = m.getType();
						shortType = parent.agentProfile.getNameTable().getShortName(type);
						// This rewrites each Method's type to its short name. setType runs even
						// when the name is null or empty, and those methods are then left out of
						// the tree.
						m.setType(shortType);
						if((shortType != null) && !shortType.equals("")){
							DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(m);
							Shared.insertSorted(node, childNode, index);
						}
					}
				}else if(showPredicateMethods){
					int index = node.getChildCount();
					Method[] methods = pac.getPredicateMethods();
					for(int i=0; i<methods.length; i++){
						Method m = methods[i];
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(m);
						Shared.insertSorted(node, childNode, index);
					}
				}
			}else{
				// With no pac found, the attribute's name and type are written to stderr and its
				// subattributes are still added below.
				System.err.println(decodeString("")+att.getName()+decodeString("")+att.getType());
			}
		}
		
		Enumeration elements = subAtts.elements();
		while(elements.hasMoreElements()){
			Object element = elements.nextElement();
			if(element instanceof Attribute){
				Attribute a = (Attribute)element;
				NodeInfo ni = new NodeInfo(a.getType(), a.getName());
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(ni);
				// Plain attributes are sorted in among all children; a node's children are then
				// expanded from the pac named by the attribute's raw type, not its short name.
				Shared.insertSorted(node, childNode);
				String type = a.getType();
				Pac pac = (Pac)pacs.get(type);
				if(pac != null){
					System.err.println(decodeString(""));
					buildPacTree(childNode, pac.getAttributes());
				}else{
					pac = (Pac)javaPacs.get(type);
					if(pac != null){
						System.err.println(decodeString(""));
						buildPacTree(childNode, pac.getAttributes());
					}
				}
			}else if(element instanceof ComplexAttribute){
				ComplexAttribute ca = (ComplexAttribute)element;
				String simpleType = 
					parent.agentProfile.getNameTable().getShortName(ca.getType());
				// Falls back to the full type name when the name table has no short form.
				if(simpleType == null){
					simpleType = ca.getType();
				}
				NodeInfo ni = new NodeInfo(simpleType, ca.getName());
				DefaultMutableTreeNode complexNode = new DefaultMutableTreeNode(ni);
				Shared.insertSorted(node, complexNode);
				// A ComplexAttribute carries its own subattributes, so it recurses on itself
				// rather than on a pac lookup.
				buildPacTree(complexNode, ca);
			}
		}
	}
	
	/**
	 * The dialog is centered before super.setVisible because a modal dialog blocks inside
	 * setVisible(true) until it closes.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			Shared.centerComponent(parent, this);
		}
		
		super.setVisible(visible);
	}
	
	/**
	 * The dialog is the one ActionListener for all three buttons, so actionPerformed must tell
	 * them apart by source; help starts disabled.
	 */
	protected JPanel createResponsePanel(){
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel responsePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okay = new JButton(OK_LABEL);
		okay.setFont(parent.plainFont);
		okay.setBackground(parent.backgroundColor);
		okay.setForeground(parent.foregroundColor);
		okay.addActionListener(this);
		responsePanel.add(okay);
		cancel = new JButton(CANCEL_LABEL);
		cancel.setFont(parent.plainFont);
		cancel.setBackground(parent.backgroundColor);
		cancel.setForeground(parent.foregroundColor);
		cancel.addActionListener(this);
		responsePanel.add(cancel);
		help = new JButton(HELP_LABEL);
		help.setFont(parent.plainFont);
		help.setBackground(parent.backgroundColor);
		help.setForeground(parent.foregroundColor);
		help.setEnabled(false);
		help.addActionListener(this);
		responsePanel.add(help);
		return responsePanel;
	}
	
	/**
	 * User pac names are inserted sorted from position 0; index then marks where the second sorted
	 * group begins. That group holds a fixed entry, Constants.JAVA_TYPE_LIST and Java pac names,
	 * and stays after the user types.
	 */
	public void loadCastingTypes(){
		// first load the user-level types
		Enumeration pacCastEnum = pacs.elements();
		while (pacCastEnum.hasMoreElements()) {
			Pac pac1 = (Pac) pacCastEnum.nextElement();
			Shared.insertSorted(castTypes, pac1.getName(), 0);
		}
		
		int index = castTypes.getItemCount();
		Shared.insertSorted(castTypes, decodeString(""), index);
		String[] types = Constants.JAVA_TYPE_LIST;
		for (int i = 0; i < types.length; i++) {
			Shared.insertSorted(castTypes, types[i], index);
		}
		
		Enumeration pac1Enum = javaPacs.elements();
		while (pac1Enum.hasMoreElements()) {
			Pac pac1 = (Pac) pac1Enum.nextElement();
			Shared.insertSorted(castTypes, pac1.getName(), index);
		}
	}
	
	/**
	 * The combo spans the whole row and stretches horizontally. Its listener is attached only
	 * after it is filled, so the selection changes made while filling reach no listener.
	 */
	protected JPanel createCastPanel(ItemListener itemListener){
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel castPanel = new JPanel(new GridBagLayout());
		castPanel.setBackground(parent.backgroundColor);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		castTypes = new JComboBox();
		castTypes.setFont(parent.plainFont);
		castTypes.setBackground(parent.backgroundColor);
		castTypes.setForeground(parent.foregroundColor);
		castTypes.addItem(decodeString(""));
		loadCastingTypes();
		castTypes.addItemListener(itemListener);
		castPanel.add(castTypes, gbc);
		return castPanel;
	}
	
	/**
	 * The selected tab picks which tree and model to use; if it is neither panel, selectedNode
	 * stays null and the cast is refused.
	 */
	public void itemStateChanged(ItemEvent e){
		Object source = e.getSource();
		if(source.equals(castTypes)){
			String cast = null;
			cast = (String)castTypes.getSelectedItem();
			if(cast == null){
				return;
			}
			if(cast.equals(decodeString(""))){
				return;
			}
			DefaultMutableTreeNode selectedNode = null;
			DefaultTreeModel model = null;
			Component selectedTab = tabbedPane.getSelectedComponent();
			if(selectedTab.equals(pacPanel)){
				Object selectionPath = 
					pacTree.getLastSelectedPathComponent();
				selectedNode = 
					(DefaultMutableTreeNode)selectionPath;
				model =
					(DefaultTreeModel)pacTree.getModel();
			}else if(selectedTab.equals(javaPanel)){
				Object selectionPath = 
					javaTree.getLastSelectedPathComponent();
				selectedNode = 
					(DefaultMutableTreeNode)selectionPath;
				model =
					(DefaultTreeModel)javaTree.getModel();
			}
			// Each refused cast resets the combo to its first entry, so the bad choice is not left
			// showing.
			if(selectedNode == null){
				// nothing selected to cast
				castTypes.setSelectedIndex(0);
				return;
			}
			if(selectedNode.isRoot()){
				// cannot cast, the root node
				castTypes.setSelectedIndex(0);
				return;
			}
			Object nodeInfo = selectedNode.getUserObject();
			if(!(nodeInfo instanceof NodeInfo)){
				// cannot cast
				castTypes.setSelectedIndex(0);
				return;
			}
			NodeInfo ni = (NodeInfo)nodeInfo;
			// The cast is stored on the NodeInfo and the old children are dropped. They are
			// rebuilt from the pac of the cast name, user pacs first; with no matching pac the
			// node is left childless.
			ni.setCastType(cast);
			selectedNode.setUserObject(ni);
			selectedNode.removeAllChildren();
			Pac pac = (Pac)pacs.get(cast);
			if(pac != null){
				buildPacTree(selectedNode, pac.getAttributes());
			}else{
				pac = (Pac)javaPacs.get(cast);
				if(pac != null){
					buildPacTree(selectedNode, pac.getAttributes());
				}
			}
			// nodeStructureChanged makes the tree redraw the replaced subtree, which the model
			// would not otherwise detect.
			model.nodeStructureChanged(selectedNode);
			// The combo is reset so the same type can be picked again, since reselecting the
			// current item fires no ItemEvent.
			castTypes.setSelectedIndex(0);
		}
	}
	/**
	 * Each character is XORed with a key that repeats every five positions, so output length
	 * equals input length and applying it twice gives back the input.
	 */
	private static String decodeString(String s){
		char[] c = s.toCharArray();
		int count = 5;
		int mod = c.length;
		for(int i=0; i<mod; i++){
		 int k = i % count;
		 switch(k){
		  case 0  : c[i] = (char)(c[i]^110); break;
		  case 1  : c[i] = (char)(c[i]^7); break;
		  case 2  : c[i] = (char)(c[i]^30); break;
		  case 3  : c[i] = (char)(c[i]^6); break;
		  default : c[i] = (char)(c[i]^78);
		  }
		 }
		 return new String(c);
	}
}
