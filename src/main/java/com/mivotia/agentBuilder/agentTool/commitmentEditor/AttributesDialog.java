/*
 * Edits an initial commitment's complex attribute as a tree, building on the shared attributes
 * dialog. The constructor moves the inherited value panel into a card panel that also holds a
 * complex-attribute panel with a constructor combo box. Selecting a tree node (valueChanged) picks
 * the card and fills its fields. Choosing a constructor (itemStateChanged) rebuilds the selected
 * node's children from the constructor's parameters and stores a new ComplexAttribute under the
 * node's joined path. The accept action writes the attributes into the editor's current
 * commitment, creating one if none exists.
 */
package com.mivotia.agentBuilder.agentTool.commitmentEditor;

import com.mivotia.agentBuilder.agent.profile.InitialCommitment;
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

/**
 * Dialog for editing the attributes of an initial commitment, including
 * choosing constructors for complex attributes.
 */
public class AttributesDialog
	extends DefaultAttributesDialog
	implements ActionListener, TreeSelectionListener, ItemListener {
	/**
	 * Owning editor, cast from the Frame given to the constructor; it supplies fonts, colours, the
	 * agent profile and the current commitment.
	 */
	private CommitmentEditor parent;
	/**
	 * Pacs keyed by type name. It starts as an empty table so lookups in loadConstructors return
	 * null when the editor has no profile.
	 */
	private Hashtable pacs = new Hashtable();
	/**
	 * Java pacs keyed by type name; loadConstructors searches it only after a miss in pacs.
	 */
	private Hashtable javaPacs = new Hashtable();
	static private final String title = "";
    /**
     * Holds two cards, the complex-attribute panel and the inherited attributePanel; valueChanged
     * switches between them.
     */
    private JPanel cardLayoutPanel;
	private JPanel complexAttributePanel;
	private JTextField complexNameField;
	private JTextField complexTypeField;
	/**
	 * Its first item is always a String placeholder, followed by Method objects. itemStateChanged
	 * ignores String selections, so picking the placeholder never touches the tree.
	 */
	private JComboBox constructors;
	static private final String NAME_LABEL = "";
	static private final String TYPE_LABEL = "";
	static private final String CONSTRUCTOR_LABEL = "";
	static private final String CONSTRUCTOR_COMBO_LABEL = "";
	static private final String ATTRIBUTE_LABEL = "";
	static private final String COMPLEX_ATTRIBUTE_LABEL = "";
	static private final String PARTIALLY_SPECIFIED_LABEL = "";
	static private final String TREE_LABEL = "";
	/**
	 * The frame must be a CommitmentEditor or the cast below throws ClassCastException. When the
	 * editor has no agent profile, both pac tables stay empty.
	 */
	public AttributesDialog(Frame parent, ComplexAttribute att) {
		super(parent,att);
		setTitle(unscramble(""));
		this.parent = (CommitmentEditor)parent;
		if (this.parent.agentProfile != null) {
			pacs = this.parent.agentProfile.getPacs();
			javaPacs = Pac.getJavaPacs();
		}
		setTitle(unscramble(""));
		((TitledBorder)treePanel.getBorder()).setTitle(unscramble(""));
		((TitledBorder)attributePanel.getBorder()).setTitle(unscramble(""));
		partiallySpecified.setText(unscramble(""));
		attributeTree.addTreeSelectionListener(this);
		Container contentPane = getContentPane();
		GridBagLayout layout = (GridBagLayout)contentPane.getLayout();
		// The inherited attributePanel is taken out of the content pane so it can become a card. A
		// Swing component has only one parent, so leaving it here would clash with adding it to
		// the card panel.
		contentPane.remove(attributePanel);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 10, 10, 10);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		cardLayoutPanel = createCardLayoutPanel();
		layout.setConstraints(cardLayoutPanel, constraints);
		// Index 1 places the card panel second in the content pane's order. REMAINDER width with
		// RELATIVE position gives it a row of its own.
		contentPane.add(cardLayoutPanel,1);
		pack();
	}
	/**
	  * Handles the dialog's button actions
	  */
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals(unscramble(""))) {
			ComplexAttribute currentAttributes = getAttributes();
			// The value is accepted if it is fully specified or if partial binding is allowed.
			// Otherwise an error message is shown and the dialog stays open.
			boolean fullySpecified = currentAttributes.isValueFullySpecified();
			if (!fullySpecified)
				fullySpecified = currentAttributes.getIsPartialBindingAllowed();
			if (!fullySpecified) {
				JOptionPane.showMessageDialog(parent,
					unscramble(""),
					unscramble(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			InitialCommitment currentCommitment = parent.currentCommitment;
			// A commitment is created on demand, so the first accept works even if the editor has
			// none yet.
			if (currentCommitment == null) {
				currentCommitment = new InitialCommitment();
				parent.currentCommitment = currentCommitment;
			}
			currentCommitment.setAttributes(currentAttributes);
			// Validation runs after the attributes are set and before the field text is refreshed,
			// so both see the new attributes.
			parent.checkValidCommitment();
			parent.commitmentField.setText(parent.currentCommitment.toString());
			// The dialog is hidden rather than disposed, so it can be shown again.
			setVisible(false);
			return;
		}
		// The other command closes the dialog without saving.
		if (command.equals(unscramble(""))) {
			setVisible(false);
		}
	}
	/**
	  * The TreePanel is controlled from this function
	  */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();
		// A null path means the selection was cleared; nothing changes.
		if (path == null) return;
		Object resource = path.getLastPathComponent();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)resource;
		CardLayout cardLayout = (CardLayout)cardLayoutPanel.getLayout();
		// The root is treated as a ComplexAttributeFolder. Its combo box is disabled and not
		// reloaded, so the root's constructor cannot be changed here.
		if (node.isRoot()) {
// Put the complex name into the text panel and disable
			cardLayout.show(cardLayoutPanel, unscramble(""));
			ComplexAttributeFolder folder = (ComplexAttributeFolder)node;
			String complexName = folder.getAttributeName();
			String complexType = folder.getAttributeType();
			complexNameField.setText(complexName);
			complexTypeField.setText(complexType);
			constructors.setEnabled(false);
		} else if (resource instanceof ComplexAttributeFolder) {
			cardLayout.show(cardLayoutPanel, unscramble(""));
			ComplexAttributeFolder folder = (ComplexAttributeFolder)node;
			String complexName = folder.getAttributeName();
			String complexType = folder.getAttributeType();
			complexNameField.setText(complexName);
			complexTypeField.setText(complexType);
			constructors.setEnabled(true);
			loadConstructors(complexType);
		} else if (resource instanceof AttributeFolder) {
			AttributeFolder folder = (AttributeFolder)node;
			String attributeName = folder.getAttributeName();
			String attributeType = folder.getAttributeType();
			Object value = folder.getAttributeValue();
			cardLayout.show(cardLayoutPanel, unscramble(""));
			nameField.setText(attributeName);
			typeField.setText(attributeType);
			valueField.setEnabled(true);
			// The stored value is cast to String, so a non-String value would throw
			// ClassCastException. Any existing text is selected so that typing replaces it.
			if (value != null) {
				valueField.setText((String)value);
				valueField.selectAll();
			} else
				valueField.setText("");
			addValue.setEnabled(true);
			valueField.requestFocus();
		}
	}
	/**
	  * a constructor has been selected from the combobox
	  */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		int state = e.getStateChange();
		// Events are filtered in order: deselection, another source, no selection, or the String
		// placeholder. Only a Method selection continues.
		if (state == ItemEvent.DESELECTED)
			return;
		if (!source.equals(constructors))
			return;
		Object selected = constructors.getSelectedItem();
		if (selected == null)
			return;
		if (selected instanceof String)
			return;
		Method method = (Method)selected;
		Vector parameters = method.getParameters();
		// Acts on the tree's lead selection, which is the complex node valueChanged last
		// displayed. Any other node kind is ignored.
		TreePath path = attributeTree.getLeadSelectionPath();
		if (path == null)
			return;
		Object resource = path.getLastPathComponent();
		if (! (resource instanceof ComplexAttributeFolder))
			return;
		ComplexAttributeFolder pFolder = (ComplexAttributeFolder)resource;
		String attributeName = pFolder.getAttributeName();
		String attributeType = pFolder.getAttributeType();
		// Existing children are removed first, so choosing a new constructor replaces the subtree
		// instead of appending to it.
		pFolder.removeAllChildren();
		attributeTree.treeModel.nodeStructureChanged(pFolder);
		// A new Complex Attribute called parentAttribute holds one element for
		// each constructor parameter.  Each element is an Attribute or a
		// ComplexAttribute.
		ComplexAttribute parentAttribute = new ComplexAttribute(attributeName, attributeType);
		Vector elements = new Vector();
// Scroll through each parameter of the constructor and create an
// Attribute or ComplexAttribute.  Add
// this element to the Vector elements kept by the parentAttribute
		int i=0;
		int size = parameters.size();
		if (size > 0) {
			Enumeration enumeration = parameters.elements();
			while (enumeration.hasMoreElements()) {
				Parameter parameter = (Parameter)enumeration.nextElement();
				String name = parameter.getName();
				String type = parameter.getType();
				// A Java-typed parameter becomes a leaf Attribute with a null value. Any other
				// type becomes a ComplexAttribute whose own constructor can be chosen later.
				if (Constants.isJavaType(type)) {
					Attribute value = new Attribute(name, type, null);
					AttributeFolder folder = new AttributeFolder(name, type, null);
					elements.addElement(value);
					attributeTree.treeModel.insertNodeInto(folder, pFolder, i++);
					attributeTree.treeModel.nodeStructureChanged(pFolder);
				} else {
					ComplexAttribute value = new ComplexAttribute(name, type);
					ComplexAttributeFolder folder = new ComplexAttributeFolder(name, type);
					elements.addElement(value);
					attributeTree.treeModel.insertNodeInto(folder, pFolder, i++);
					attributeTree.treeModel.nodeStructureChanged(pFolder);
				}
			}
			// A node with parameters is left unspecified until its children get values. A
			// zero-argument constructor marks it specified at once.
			pFolder.setSpecified(false);
		} else {
			pFolder.setSpecified(true);
		}
		// add all the elements to the ComplexAttribute
		parentAttribute.setAttributes(elements);
		// Element 0 of the path is the root, so the loop starts at 1 and joins the names of the
		// remaining folders.
		Object path2[] = path.getPath();
		// Skip the root element
		int len = path2.length;
		StringBuffer buf = new StringBuffer();
		for (int k=1;k<len;k++) {
			resource = path2[k];
			if (resource instanceof ComplexAttributeFolder) {
				ComplexAttributeFolder cfolder = (ComplexAttributeFolder)resource;
				buf.append(cfolder.getAttributeName()+"");
			} else if (resource instanceof AttributeFolder) {
				AttributeFolder afolder = (AttributeFolder)resource;
				buf.append(afolder.getAttributeName()+"");
			}
		}
// Drop the last character of the joined path
		String string = buf.toString();
		// Needs at least one non-root element on the path; with an empty buffer, substring(0, -1)
		// would throw StringIndexOutOfBoundsException.
		string = string.substring(0,string.length()-1);
		// The joined path is the key under which the inherited complexAttribute stores the rebuilt
		// parentAttribute.
		complexAttribute.setAttributeValue(string,parentAttribute);
	}
	/**
	 * CardLayout shows the first card added, so the complex-attribute panel is visible until
	 * valueChanged switches cards.
	 */
	private JPanel createCardLayoutPanel() {
		JPanel cardPanel = new JPanel(new CardLayout());
		cardPanel.add(unscramble(""), createComplexAttributePanel());
		cardPanel.add(unscramble(""), attributePanel);
		cardPanel.setBackground(parent.backgroundColor);
		return cardPanel;
	}
	/**
	 * Also assigns complexNameField, complexTypeField and constructors. It must run before
	 * valueChanged or loadConstructors use them, which the constructor ensures through
	 * createCardLayoutPanel.
	 */
	public JPanel createComplexAttributePanel() {
		GridBagConstraints constraints = new GridBagConstraints();
// Create Name field
		JPanel panel = new JPanel(new GridBagLayout());
		TitledBorder border = BorderFactory.createTitledBorder(unscramble(""));
		border.setTitleFont(parent.boldFont);
		border.setTitleColor(parent.foregroundColor);
		panel.setBorder(border);
		panel.setBackground(parent.backgroundColor);
		// Only the first label is pinned at 0,0. Later components use RELATIVE placement, and
		// REMAINDER width ends each row after its field.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(0, 0, 10, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.EAST;
		JLabel label = new JLabel(unscramble(""), SwingConstants.RIGHT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, constraints);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 0, 10, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		complexNameField = new JTextField(20);
		complexNameField.setFont(parent.plainFont);
		// The name and type fields are display-only; valueChanged fills them from the selected
		// folder.
		complexNameField.setEnabled(false);
		panel.add(complexNameField, constraints);
// Type Field
		constraints.weightx = 0.0;
		constraints.gridwidth = 1;
		label = new JLabel(unscramble(""), SwingConstants.RIGHT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, constraints);
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 0, 10, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		complexTypeField = new JTextField(20);
		complexTypeField.setFont(parent.plainFont);
		complexTypeField.setEnabled(false);
		panel.add(complexTypeField, constraints);
// Constructor Label
		constraints.weightx = 0.0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(0, 0, 0, 0);
		label = new JLabel(unscramble(""), SwingConstants.RIGHT);
		label.setFont(parent.plainFont);
		label.setForeground(parent.foregroundColor);
		panel.add(label, constraints);
// Constructor Type Combobox
		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		constructors = new JComboBox();
		constructors.setFont(parent.plainFont);
		constructors.setBackground(parent.backgroundColor);
		constructors.setForeground(parent.foregroundColor);
		// The placeholder is added before the listener is registered, so its first selection fires
		// no handler.
		constructors.addItem(unscramble(""));
		constructors.addItemListener(this);
		panel.add(constructors, constraints);
		return panel;
	}
	/**
	 * The combo box is reset to the placeholder before any early return, so an unknown or empty
	 * type leaves only the placeholder.
	 */
	public void loadConstructors(String type) {
		constructors.removeAllItems();
		constructors.addItem(unscramble(""));
// null check
		if (type == null) return;
		if (type.equals("")) return;
		Pac pac = null;
// Look in the agent profile's pacs first
		pac  = (Pac) pacs.get(type);
		// A type found in the profile's pacs wins, and the Java pacs are not consulted for it.
		if (pac != null) {
			Method constructorsA[] = pac.getConstructors();
			for (int i = 0; i < constructorsA.length; i++)
				constructors.addItem(constructorsA[i]);
			return;
		}
		pac  = (Pac)javaPacs.get(type);
		if (pac == null) return;
// The type is a Java Pac
		Method constructorsB[] = pac.getConstructors();
		for (int i = 0; i < constructorsB.length; i++)
			constructors.addItem(constructorsB[i]);
	}
/**
 * Each character is XORed with one of five constants chosen by its index mod 5. The length never
 * changes, and applying the method twice returns the input.
 */
private static String unscramble(String input) {
		char[] chars = input.toCharArray();
		int len = chars.length;
		int i;
		for (i=0;i<len;i++) {
			int c = chars[i];
			switch(i % 5) {
				case 0:
					chars[i] = (char)(c ^ 105);
					break;
				case 1:
					chars[i] = (char)(c ^ 3);
					break;
				case 2:
					chars[i] = (char)(c ^ 8);
					break;
				case 3:
					chars[i] = (char)(c ^ 59);
					break;
				default:
					chars[i] = (char)(c ^ 16);
					break;
			}
		}
		return new String(chars);
	}
}
