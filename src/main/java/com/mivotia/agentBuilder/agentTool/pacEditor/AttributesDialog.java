/*
 * Backs a modal editor for the attribute tree of the current PacEditor instance. Selecting a tree
 * node shows one of two cards: a read-only name/type panel with a constructor combo for complex
 * attributes, or the inherited value panel for simple ones. Picking a constructor rebuilds that
 * node's children from the constructor's parameters and writes a matching ComplexAttribute into
 * the inherited complexAttribute at the node's path. On the accept command the edited attributes
 * are copied into the parent's current instance. All labels and commands are stored encoded and go
 * through unscramble before use.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.AttributeFolder;
import com.mivotia.agentBuilder.util.shared.ComplexAttributeFolder;
import com.mivotia.agentBuilder.util.shared.DefaultAttributesDialog;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AttributesDialog extends DefaultAttributesDialog implements ActionListener, TreeSelectionListener, ItemListener {

	private PacEditor parent;
	
	/**
	 * Stored encoded and decoded by unscramble at each use; the two card names come from
	 * ATTRIBUTE_LABEL and COMPLEX_ATTRIBUTE_LABEL, so every lookup must decode the same constant.
	 */
	private static final String ATTRIBUTE_LABEL = "",
								COMPLEX_ATTRIBUTE_LABEL = "",
								CONSTRUCTOR_LABEL = "",
								NAME_LABEL = "",
								TYPE_LABEL = "",
								CONSTRUCTOR_COMBO_LABEL = "";
	private static final String TITLE = "",
								PARTIALLY_SPECIFIED_LABEL = "",
                                TREE_LABEL = "";
	

	private JComboBox constructors;
	private JTextField complexNameField, complexTypeField;
	private JPanel cardLayoutPanel, complexAttributePanel;
	
	/**
	 * Fetched once at construction; loadConstructors searches it after the parent's pacTable.
	 */
	private Hashtable javaPacs;
	
	/**
	 * The frame must be a PacEditor, or the cast throws ClassCastException; the fonts and colours
	 * read here and in the panel builders come from it.
	 */
	public AttributesDialog(Frame parent, ComplexAttribute attributes) {
		super(parent, attributes);
		javaPacs = Pac.getJavaPacs();
		this.parent = (PacEditor)parent;
		setTitle(unscramble(TITLE));
		setBackground(this.parent.backgroundColor);
		setFont(this.parent.plainFont);
		
		// title the subterm tree
		TitledBorder treeBorder = (TitledBorder)treePanel.getBorder();
		treeBorder.setTitle(unscramble(TREE_LABEL));
		
		partiallySpecified.setText(unscramble(PARTIALLY_SPECIFIED_LABEL));
		
		attributeTree.addTreeSelectionListener(this);
		
		Container myContentPane = getContentPane();
		// Relies on the inherited content pane already using a GridBagLayout.
		GridBagLayout gbl = (GridBagLayout)myContentPane.getLayout();
		
		// remove the parent's attribute panel
		myContentPane.remove(attributePanel);
		
		// add a card layout panel in it's place
		GridBagConstraints clpc = new GridBagConstraints();
		clpc.weightx = 1;
		clpc.weighty = 0;
		clpc.gridheight = 1; clpc.gridwidth = clpc.REMAINDER;
		clpc.insets = new Insets(0, 10, 10, 10);
		clpc.fill = GridBagConstraints.HORIZONTAL;
		clpc.gridx = clpc.gridy = clpc.RELATIVE;
		
		// Must run after this.parent is set, because the card panel builders read its colours and
		// fonts.
		this.cardLayoutPanel = createCardLayoutPanel();
		this.cardLayoutPanel.setBackground(this.parent.backgroundColor);
		this.cardLayoutPanel.setForeground(this.parent.foregroundColor);
		gbl.setConstraints(cardLayoutPanel, clpc);
		// Inserted at component index 1 rather than appended, so it keeps a fixed place in the
		// content pane's layout order.
		myContentPane.add(cardLayoutPanel, 1);
		
		// Re-packed because the removed panel is now nested inside the card panel.
		pack();
	}
	

	/**
	 * For the first command, the dialog closes only if the built attributes are fully specified or
	 * allow partial binding; otherwise it shows an error and stays open. The second command closes
	 * without copying anything.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(unscramble(""))) {
			ComplexAttribute tempAttributes = getAttributes();
			if (tempAttributes.isValueFullySpecified() || tempAttributes.getIsPartialBindingAllowed()) {
				parent.currentInstance.setAttributes(tempAttributes);
				// The instance is revalidated before its text is shown, so instanceField reflects
				// the state after the change.
				parent.checkValidInstance();
				parent.instanceField.setText(parent.currentInstance.toString());
				this.setVisible(false);
			}
			else {
				JOptionPane.showMessageDialog(parent, unscramble(""),
														unscramble(""),
													  	JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (command.equals(unscramble(""))) {
			this.setVisible(false);
		}
	}
	
	/**
	 * Switches the card to the selected node's kind and loads that node's data into it.
	 */
	public void valueChanged(TreeSelectionEvent tse) {
		TreePath selectedPath = tse.getNewLeadSelectionPath();
		// A null lead path comes from a cleared selection, which leaves the current card as it is.
		if (selectedPath == null) {
			return;
		}
		
		Object selectedNode = selectedPath.getLastPathComponent();
		DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)selectedNode;		
		CardLayout cl = (CardLayout)cardLayoutPanel.getLayout();
		
		if (selectedNode instanceof ComplexAttributeFolder) {
			cl.show(cardLayoutPanel, unscramble(AttributesDialog.COMPLEX_ATTRIBUTE_LABEL));
			ComplexAttributeFolder caf = (ComplexAttributeFolder)selectedTreeNode;
			String attributeName = caf.getAttributeName();
			String attributeType = caf.getAttributeType();
			
			complexNameField.setText(attributeName);
			complexTypeField.setText(attributeType);
			constructors.setEnabled(true);
			
			// Refills the combo for this type, which discards any constructor chosen for an
			// earlier node.
			loadConstructors(attributeType);
		}
		else if (selectedNode instanceof AttributeFolder) {
			AttributeFolder af = (AttributeFolder)selectedTreeNode;
			String attributeName = af.getAttributeName();
			String attributeType = af.getAttributeType();
			Object attributeValue = af.getAttributeValue();
			
			cl.show(cardLayoutPanel, unscramble(AttributesDialog.ATTRIBUTE_LABEL));
			nameField.setText(attributeName);
			typeField.setText(attributeType);
			this.valueField.setEnabled(true);
			if (attributeValue != null) {
				// The stored value is cast to String, so simple folder values must be strings
				// here.
				this.valueField.setText((String)attributeValue);
				// Selecting the text and then taking focus lets typing replace the old value at
				// once.
				this.valueField.selectAll();
			}
			else { 
				valueField.setText("");
			}

			addValue.setEnabled(true);
			this.valueField.requestFocus();			
		}
	}
	
	/**
	 * Acts only on a real constructor pick for a selected complex node and ignores all other item
	 * events.
	 */
	public void itemStateChanged(ItemEvent ie) {
		Object source = ie.getSource();
		int choice = ie.getStateChange();
		
		// JComboBox sends a DESELECTED event for the old item before the SELECTED one, so only the
		// second is handled.
		if (choice == ie.DESELECTED) {
			return;
		}
		else if (!(source.equals(constructors))) {
			return;
		}
		Object o = constructors.getSelectedItem();
		if (o == null) {
			return;
		}
		else if (o instanceof String) {
			return;
		}

		Method method = (Method)o;
		Vector parameters = method.getParameters();
		
		// make sure a treepath is selected in the tree
		TreePath path = attributeTree.getLeadSelectionPath();
		if(path == null) {
			return;
		}
		Object lastPath = path.getLastPathComponent();
		DefaultMutableTreeNode tempSelectedNode = (DefaultMutableTreeNode)lastPath;
		if (!(tempSelectedNode instanceof ComplexAttributeFolder)) {
			return;
		}
		ComplexAttributeFolder cbf = (ComplexAttributeFolder)tempSelectedNode;
		
		// get the name and type of the selected complexAttribute
		String name = cbf.getAttributeName();
		String type = cbf.getAttributeType();
		
		// remove the folder's children and rebuild them from the constructor's parameters
		cbf.removeAllChildren();
		// Notifies the view right after clearing, so it drops the old children before new ones are
		// inserted.
		attributeTree.treeModel.nodeStructureChanged(cbf);
		ComplexAttribute ca = new ComplexAttribute(name, type);
		Vector attributes = new Vector();
		int index = 0;
		// A constructor with no parameters fully determines the value, so the node is marked
		// specified and gets no children.
		if (parameters.size() <= 0) {
			cbf.setSpecified(true);
		}
		else {
			Enumeration parameterEnum = parameters.elements();
			
			while (parameterEnum.hasMoreElements()) {
				Parameter tempParameter = (Parameter)parameterEnum.nextElement();
				String tempParameterName = tempParameter.getName();
				String tempParameterType = tempParameter.getType();
				
				// is the parameter a java type?
				if (Constants.isJavaType(tempParameterType)) {
					Attribute tempFullyUnspecifiedAttribute = new Attribute(tempParameterName, tempParameterType, null);
					AttributeFolder tempServiceAttributeFolder = new AttributeFolder(tempParameterName, tempParameterType, null);
					attributes.addElement(tempFullyUnspecifiedAttribute);
					attributeTree.treeModel.insertNodeInto(tempServiceAttributeFolder, cbf, index++);
					attributeTree.treeModel.nodeStructureChanged(cbf);
				}
				else {
					ComplexAttribute tempUnspecifiedComplexAttribute = new ComplexAttribute(tempParameterName, tempParameterType);
					ComplexAttributeFolder tempSerivceAtributeFolder = new ComplexAttributeFolder(tempParameterName, tempParameterType);
					attributes.addElement(tempUnspecifiedComplexAttribute);
					attributeTree.treeModel.insertNodeInto(tempSerivceAtributeFolder, cbf, index++);
					attributeTree.treeModel.nodeStructureChanged(cbf);
				}
			}
			// Any parameters leave the node unspecified until each child gets a value.
			cbf.setSpecified(false);
		}

		// add the created attributes to the temp complex attribute
		ca.setAttributes(attributes);		
		
		// Builds the attribute path from the folder names, starting at index 1 so the root node is
		// skipped.
		Object[] pathArray = path.getPath();
		int pathLength = pathArray.length;
		StringBuffer tempAttributePath = new StringBuffer();
		for (int i = 1; i < pathLength; i++) {
			Object tempAttributeFolder = pathArray[i];
			if (tempAttributeFolder instanceof ComplexAttributeFolder) {
				ComplexAttributeFolder tempComplexAttributeFolder = (ComplexAttributeFolder)tempAttributeFolder;
				tempAttributePath.append(tempComplexAttributeFolder.getAttributeName() + "");
			}
			else if (tempAttributeFolder instanceof AttributeFolder) {
				AttributeFolder tempAttributeFolder2 = (AttributeFolder)tempAttributeFolder;
				tempAttributePath.append(tempAttributeFolder2.getAttributeName() + "");
			}
		}

		String tempAttributePathString = tempAttributePath.toString();
		// When the root itself is selected, the path holds one element, the loop never runs and
		// the string is empty, so the whole complexAttribute is replaced by a copy of ca.
		if (tempAttributePathString == null) {
			// update the complexAttribute
			complexAttribute = (ComplexAttribute) ca.clone();
			return;
		}
		else if (tempAttributePathString.equals("")) {
			// update the complexAttribute
			complexAttribute = (ComplexAttribute) ca.clone();
			return;
		}

		// update the attribute at the selected path
		String attributePath = tempAttributePathString.substring(0, tempAttributePath.length()-1);
		// Replaces only the sub-attribute at that path and leaves its siblings unchanged.
		complexAttribute.setAttributeValue(attributePath, ca);
		return;		
	}
	
	/**
	 * Card names here must decode to the same strings that valueChanged passes to CardLayout.show.
	 */
	private JPanel createCardLayoutPanel() {
		JPanel result = new JPanel(new CardLayout());
		result.add(unscramble(AttributesDialog.COMPLEX_ATTRIBUTE_LABEL), createComplexAttributePanel());
		// Reuses the inherited attributePanel, which the constructor removed from the content
		// pane, as the simple-value card.
		result.add(unscramble(AttributesDialog.ATTRIBUTE_LABEL), attributePanel);
		result.setBackground(this.parent.backgroundColor);
		return result;
	}
	
	public JPanel createComplexAttributePanel() {
		// a shared GridBagConstraint
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel result = new JPanel(new GridBagLayout());

		// the titled border
		TitledBorder titledBorder = BorderFactory.createTitledBorder(unscramble(COMPLEX_ATTRIBUTE_LABEL));
		titledBorder.setTitleFont(this.parent.boldFont);
		titledBorder.setTitleColor(this.parent.foregroundColor);
		result.setBorder(titledBorder);
		result.setBackground(this.parent.backgroundColor);
		
		// lay out the name label and field
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.weightx = 0;   gbc.weighty = 0;
		gbc.insets = new Insets(0,0,10,0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		// Each row puts a right-aligned label with weight 0 in column 0 and a field with weight 1
		// that takes the rest of the row, so only the fields stretch.
		JLabel nl = new JLabel(unscramble(NAME_LABEL), SwingConstants.RIGHT);
		nl.setFont(this.parent.plainFont);
        nl.setForeground(this.parent.foregroundColor);
		result.add(nl, gbc);
		
		gbc.gridx = gbc.gridy = gbc.RELATIVE;
    	gbc.weightx = 1;
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,0,10,0);
    	gbc.anchor = GridBagConstraints.CENTER;
		this.complexNameField = new JTextField(20);
		complexNameField.setFont(this.parent.plainFont);
		// Disabled because these fields only display the selected node's name and type.
		complexNameField.setEnabled(false);
		result.add(complexNameField, gbc);
		
		// lay out the type label and field
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		JLabel tl = new JLabel(unscramble(TYPE_LABEL), SwingConstants.RIGHT);
		tl.setFont(this.parent.plainFont);
        tl.setForeground(this.parent.foregroundColor);
		result.add(tl, gbc);
		
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,0,10,0);
		gbc.anchor = GridBagConstraints.CENTER;
		this.complexTypeField = new JTextField(20);
		complexTypeField.setFont(this.parent.plainFont);
		complexTypeField.setEnabled(false);
		result.add(complexTypeField, gbc);

		// lay out the constructor label and combo box
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0,0,0,0);
		JLabel cl = new JLabel(unscramble(CONSTRUCTOR_LABEL), SwingConstants.RIGHT);
		cl.setFont(this.parent.plainFont);
        cl.setForeground(this.parent.foregroundColor);
		result.add(cl, gbc);
		
        gbc.weightx = 1;
        gbc.insets = new Insets(0,0,0,0);
    	gbc.anchor = GridBagConstraints.CENTER;
		this.constructors = new JComboBox();
		this.constructors.setFont(this.parent.plainFont);
		this.constructors.setBackground(this.parent.backgroundColor);
		this.constructors.setForeground(this.parent.foregroundColor);
		// The prompt item is added before the listener is registered, so building the panel fires
		// no itemStateChanged.
		this.constructors.addItem(unscramble(CONSTRUCTOR_COMBO_LABEL));
		this.constructors.addItemListener(this);
		result.add(this.constructors, gbc);	
		return result;
	}
	
	/**
	 * Resets the combo to the prompt entry, then appends the constructors of the first Pac found
	 * for the type.
	 */
	public void loadConstructors(String type) {
		this.constructors.removeAllItems();
		this.constructors.addItem(unscramble(CONSTRUCTOR_COMBO_LABEL));
		
		if (type == null) {
			return;
		}
		
		if (type.equals("")) {
			return;
		}
		
		Pac tempPac = null;
		// The short-name form is a second key for both tables, used when the full type name has no
		// entry.
		String shortName = parent.agentProfile.getShortName(type);
		
		// Lookup order is pacTable by full name, pacTable by short name, javaPacs by full name,
		// then javaPacs by short name; the first hit wins and the rest are never checked.
		if ((tempPac = (Pac) parent.pacTable.get(type)) != null) {
			Method[] constructors = tempPac.getConstructors();
			for (int i = 0; i < constructors.length; i++) {
				this.constructors.addItem(constructors[i]);
			}
		}
		else if ((tempPac = (Pac) parent.pacTable.get(shortName)) != null) {
			Method[] constructors = tempPac.getConstructors();
			for (int i = 0; i < constructors.length; i++) {
				this.constructors.addItem(constructors[i]);
			}
		}
		else if ((tempPac = (Pac) javaPacs.get(type)) != null) {
			Method[] constructors = tempPac.getConstructors();
			for (int i = 0; i < constructors.length; i++) {
				this.constructors.addItem(constructors[i]);
			}
		}
		else if ((tempPac = (Pac) javaPacs.get(shortName)) != null) {
			Method[] constructors = tempPac.getConstructors();
			for (int i = 0; i < constructors.length; i++) {
				this.constructors.addItem(constructors[i]);
			}
		}
		else {
			// With no match, only the prompt stays in the combo and the type is printed to
			// standard output.
			System.out.println(unscramble("") + type);
		}
	}

	/**
	 * XORs each character with one of five keys, chosen by its index mod 5; since XOR undoes
	 * itself, the same call both encodes and decodes a string.
	 */
	private static String unscramble(String s)
	{
		char chars[] = s.toCharArray();
		int length = chars.length;
		
		for(int i=0;i<length;i++)
		{
			int key;
			// Example: index 7 gives 7 % 5 = 2, so that character is XORed with 11.
			switch (i % 5) {
				case 0: key = 124; break;
				case 1: key = 4; break;
				case 2: key = 11; break;
				case 3: key = 60; break;
				default: key = 37; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		
		s = new String(chars);
		return s;
	}
}
