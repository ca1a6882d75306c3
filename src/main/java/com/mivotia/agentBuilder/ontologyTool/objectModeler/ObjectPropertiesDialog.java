/*
 * Provides a modal dialog for editing one class node of the object modeler: its name, description,
 * package, attributes and methods. The constructor builds the list of known classes from the
 * parent's object model, lays out four panels and fills the type combo boxes. setInformation must
 * then be called to load the fields from the node's ObjectInfo. The attribute and method list
 * models are held by this dialog and shared with the AttributesCallback and MethodsCallback
 * helpers, which receive the editing widgets' events, while actionPerformed handles name entry,
 * confirm and cancel. Confirming validates the name, checks for duplicates and undefined types,
 * relabels the node and writes the result through objectModel.addObject. Cancelling or closing
 * puts the ObjectInfo loaded by setInformation back into the model.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A class to manipulate and display the properties of the currently
 * selected ObjectNode.
 */

public class ObjectPropertiesDialog extends JDialog implements ActionListener {

	/**
	 * The owning modeler window, cast from the constructor's Frame argument, so the owner passed
	 * in must be an ObjectModeler. It supplies the colours, fonts, mapArea, repository and the
	 * duplicate and type checks used throughout.
	 */
	private ObjectModeler parent;

	/**
	 * The list of Java types.
	 */
	private String[] types = null;

	/**
	 * The maximum number of rows shown in a combo box
	 */
	private static final int MAX_COMBO_ITEMS = 10;

	private JButton enterName;
	private JTextArea description;
	private JButton addMethod;
	private JButton addParameter;
	private JButton newParameter;
	private JButton enterMethod;
	private JButton newMethod;
	private JButton deleteMethod;
	private JButton addAttribute;
	private JButton enterAttribute;
	private JButton deleteAttribute;
	private JButton okay;
	private JButton cancel;
	private JButton help;
	/**
	 * Text constants; those without the private modifier can also be read by other classes in this
	 * package.
	 */
	private static final String TITLE = "";
	private static final String OK_LABEL = "";
	private static final String CANCEL_LABEL = "";
	private static final String HELP_LABEL = "";
	private static final String NAME_LABEL = "";
	private static final String DESCRIPTION_LABEL = "";
	private static final String PACKAGE_LABEL = "";
	private static final String METHODS_TITLE = "";
	private static final String ATTRIBUTES_TITLE = "";
	private static final String METHOD_LABEL = "";
	private static final String ENTER_LABEL = "";
	private static final String PARAMETERS_LABEL = "";
	private static final String ADD_LABEL = "";
	private static final String TYPE_LABEL = "";
	static final String ATTRIBUTE_TYPE_LABEL = "";
	static final String PARAMETER_TYPE_LABEL = "";
	static final String RETURN_TYPE_LABEL = "";
	static final String ADD_NAME_COMMAND = "";
	static final String ADD_METHOD_NAME_COMMAND = "";
	static final String ADD_ATTRIBUTE_COMMAND = "";
	static final String ADD_PARAMETER_COMMAND = "";
	static final String ADD_METHOD_COMMAND = "";
	static final String DELETE_LABEL = "";
	static final String NEW_LABEL = "";
	static final String VOID_LABEL = "";
	/**
	 * Besides the enter button, this field is registered with actionPerformed, so pressing Enter
	 * in it runs the same name-entry branch as clicking that button.
	 */
	JTextField objectNameField;
	JComboBox attributeTypes;
	JTextField attributeNameField;
	/**
	 * Backing model of attributeList. setInformation, resetFields, getAttributes and
	 * updateAttributesAndMethods all read or rewrite it, and the attributes callback receives this
	 * dialog.
	 */
	DefaultListModel attributeListModel = new DefaultListModel();
	JList attributeList;
	JTextField methodNameField;
	JComboBox returnTypes;
	JComboBox parameterTypes;
	JTextField parameterNameField;
	JTextField methodField;
	DefaultListModel methodListModel = new DefaultListModel();
	JList methodList;
	/**
	 * Each vector records the type strings that the load methods insert into a combo box. The load
	 * methods append to these vectors without clearing them.
	 */
	Vector attributeTypesVector = new Vector();
	Vector parameterTypesVector = new Vector();
	Vector returnTypesVector = new Vector();
	Method method = new Method();
	/**
	 * Node being edited. The confirm branch replaces it with a newly created box node when the map
	 * area's command selects creation.
	 */
	ObjectNode selectedNode = null;
	private JTextField packageField;
	/**
	 * Label of the node before the current edit. Comparing it with the entered name detects a
	 * rename, and the stale model entry is removed under this key.
	 */
	private String oldName = null;
	/**
	 * ObjectInfo found by setInformation. Cancel and window closing put it back under the node's
	 * label; while it is null, nothing is written back.
	 */
	private ObjectInfo originalObject = null;
	/**
	 * Full names of every class in the object model at construction time. It is not rebuilt later,
	 * so classes added while the dialog exists do not appear in the type combo boxes.
	 */
	String [] classList = null;

	/**
	 * Builds the whole dialog but leaves the fields empty; setInformation fills them. The steps
	 * are ordered because the panel builders call the load methods, which read types and
	 * classList.
	 */
	public ObjectPropertiesDialog(Frame owner, ObjectNode node) {
		super(owner, decodeString(""), true);

		
		// The cast must come before buildClassList, which reads parent.mapArea.
		parent = (ObjectModeler) owner;
		selectedNode = node;

		// The dialog keeps its own copy of the Java type list, and the three load methods read
		// this copy.
		int numOfJavaTypes = Constants.JAVA_TYPE_LIST.length;
		types = new String[numOfJavaTypes];
		
		// Copy the Java types from Constants
		for (int i=0; i<numOfJavaTypes; i++)
			types[i] = Constants.JAVA_TYPE_LIST[i];		
		
		// Build the list of defined classes
		classList = buildClassList();

		// types and classList are filled by this point, so the load methods called from the panel
		// builders find both arrays ready.
		Container container = getContentPane();
		GridBagConstraints constraints = new GridBagConstraints();
		container.setLayout(new GridBagLayout());
		container.setBackground(parent.backgroundColor);
		container.setFont(parent.plainFont);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10, 10, 10, 10);
		// The main panel takes cell (0,0) and stretches in both directions.
		container.add(createMainPanel(), constraints);

		// With RELATIVE placement and REMAINDER width, the attributes panel sits to the right of
		// the main panel and ends the first row. The methods panel and the response panel then
		// each take a full row below.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 0, 10, 10);
		container.add(createAttributesPanel(), constraints);
		constraints.insets = new Insets(0, 10, 10, 10);
		container.add(createMethodsPanel(), constraints);

		// The button row gets no vertical weight and fills only horizontally, so extra height goes
		// to the panels above.
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		container.add(createResponsePanel(), constraints);

		// Closing the window undoes the edit the same way the cancel branch of actionPerformed
		// does.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if(originalObject != null)
					parent.mapArea.objectModel.getObjects().put(selectedNode.getLabel(), originalObject);
				setVisible(false);
			}
		});

		pack();

	}

	/**
	 * Load the list of return type
	 */
	public void loadReturnTypes() {
		// Clears the combo box, adds a first entry, then the Java types, then the known class
		// names, then one further fixed entry. The first entry added ends at index 0, which
		// resetFields and createMethodsPanel select.
		int size = returnTypes.getItemCount();

		if(size > 0)
			returnTypes.removeAllItems();

		returnTypes.addItem(decodeString(""));

		int typeListLength = types.length;

		// For each Java type, the inner scan stops at the first existing item that compares
		// greater. For example, "boolean".compareTo("int") is negative, so the scan stops at
		// "int". Either way the type goes through Shared.insertSorted with 0, so that helper
		// decides its position, and the type is recorded in returnTypesVector.
		for(int i = 0; i < typeListLength; i++) {
			String type = types[ i ];
			size = returnTypes.getItemCount();
			boolean inserted = false;

			for(int j = 0; j < size; j++) {
				String aType = (String) returnTypes.getItemAt(j);

				if(type.compareTo(aType) < 0) {
					Shared.insertSorted(returnTypes, type, 0);
					returnTypesVector.addElement(type);
					inserted = true;
					break;
				}
			}

			if(! inserted) {
				Shared.insertSorted(returnTypes, type, 0);
				returnTypesVector.addElement(type);
			}
		}

		// Class names from classList are inserted after all built-in types, with no comparison
		// scan.
		typeListLength = classList.length;

		for(int i = 0; i < typeListLength; i++) {
			Shared.insertSorted(returnTypes, classList[ i ], 0);
			attributeTypesVector.addElement(classList[ i ]);
		}

		// One last fixed entry is inserted and also recorded in returnTypesVector.
		Shared.insertSorted(returnTypes, decodeString(""), 0);
		returnTypesVector.addElement(decodeString(""));
	}

	/**
	 * Load the list of parameter types
	 */
	public void loadParameterTypes() {
		// Fills the parameter type combo box with the same steps as loadReturnTypes, minus the
		// trailing extra entry. Every inserted type and class name is appended to
		// parameterTypesVector.
		int size = parameterTypes.getItemCount();

		if(size > 0)
			parameterTypes.removeAllItems();

		parameterTypes.addItem(decodeString(""));

		int typeListLength = types.length;

		for(int i = 0; i < typeListLength; i++) {
			String type = types[ i ];
			size = parameterTypes.getItemCount();
			boolean inserted = false;

			for(int j = 0; j < size; j++) {
				String aType = (String) parameterTypes.getItemAt(j);

				if(type.compareTo(aType) < 0) {
					Shared.insertSorted(parameterTypes, type, 0);
					parameterTypesVector.addElement(type);
					inserted = true;
					break;
				}
			}

			if(! inserted) {
				Shared.insertSorted(parameterTypes, type, 0);
				parameterTypesVector.addElement(type);
			}
		}

		typeListLength = classList.length;

		for(int i = 0; i < typeListLength; i++) {
			Shared.insertSorted(parameterTypes, classList[ i ], 0);
			parameterTypesVector.addElement(classList[ i ]);
		}

	}

	/**
	 * Loads the attribute types into the attribute types combo box. The
	 * values need to be in alphabetical ordering.
	 */
	public void loadAttributeTypes() {
		// Fills the attribute type combo box the same way, recording each inserted type and class
		// name in attributeTypesVector.
		int size = attributeTypes.getItemCount();

		if(size > 0)
			attributeTypes.removeAllItems();

		attributeTypes.addItem(decodeString(""));

		int typeListLength = types.length;
		for(int i = 0; i < typeListLength; i++) {

			String type = types[i];

			size = attributeTypes.getItemCount();
			boolean inserted = false;

			for(int j = 0; j < size; j++) {

				String aType =
					(String) attributeTypes.getItemAt(j);

				if(type.compareTo(aType) < 0) {
					Shared.insertSorted(attributeTypes,type, 0);
					attributeTypesVector.addElement(type);
					inserted = true;
					break;
				}
			}

			if(!inserted) {
				Shared.insertSorted(attributeTypes,type, 0);
				attributeTypesVector.addElement(type);
			}
		}

		typeListLength = classList.length;

		for(int i = 0; i < typeListLength; i++) {
			Shared.insertSorted(attributeTypes,classList[i], 0);
			attributeTypesVector.addElement(classList[i]);
		}
	}

	/**
	 * Loads the fields from the node's ObjectInfo. It resets every field first, so a null node or
	 * a missing model object leaves the dialog blank. Because resetFields selects combo index 0,
	 * this must run only after the constructor has built and filled the combo boxes.
	 */
	public void setInformation() {
		resetFields();
		if(selectedNode == null)
			return;

		String name = selectedNode.getLabel();

		// A separate copy of the label, so a later rename is detected by comparing the entered
		// name with this value.
		oldName = new String(name);
		// The name field shows only the class-name part of the label, while the package field is
		// filled from the ObjectInfo below.
		objectNameField.setText(Constants.getClassName(name));
		ObjectInfo object = parent.mapArea.objectModel.getObject(name);
		// Stored before the null check, so a missing object leaves originalObject null and cancel
		// then writes nothing back.
		originalObject = object;

		if(object == null) {
			System.err.println(decodeString(""));
			return;
		}

		description.setText(object.getDescription());

		String packageName = object.getPackageName();
		packageField.setText(packageName);
		Vector attributesVector = object.getAttributes();
		Enumeration attributes = attributesVector.elements();

		attributeListModel.removeAllElements();

		while(attributes.hasMoreElements()) {
			AttributeInterface attribute = (AttributeInterface) attributes.nextElement();
			// Each attribute goes through Shared.insertSorted rather than being appended, so list
			// order is decided by that helper, not by the ObjectInfo's vector.
			Shared.insertSorted(attributeListModel, attribute);
		}

		// Scrolls to the last entry after loading; the methods list below does the same.
		attributeList.ensureIndexIsVisible
			(attributeListModel.getSize() - 1);

		methodListModel.removeAllElements();

		Vector methodsVector = object.getMethods();
		Enumeration methods = methodsVector.elements();

		while(methods.hasMoreElements()) {
			Method aMethod = (Method) methods.nextElement();
			Shared.insertSorted(methodListModel,aMethod);
		}

		methodList.ensureIndexIsVisible(methodListModel.getSize() - 1);

	}

	/**
	 * Focus is requested on the name field before the dialog is shown, so typing starts in that
	 * field.
	 */
	public void setVisible(boolean aFlag) {
		if(aFlag == true)
			objectNameField.requestFocus();

		super.setVisible(aFlag);
	}
	
	/**
	 * Linear scan of the method list using Method.equals; returns false for an empty list.
	 */
	public boolean methodExists(Method method){
		
		Enumeration enumMethod = methodListModel.elements();
				
		while(enumMethod.hasMoreElements()){
			Method tempMethod = (Method)enumMethod.nextElement();
			if(tempMethod.equals(method))
				return(true);
		}
					
		return(false);
	}


	/**
	 * This is used to handle button presses.
	 * <br><br>
	 * @param e the button press event
	 */
	public void actionPerformed(ActionEvent e) {

		// The name field and enter button set their action commands explicitly. The okay and
		// cancel buttons set none, so Swing reports each button's text as its command, and that
		// text is what the later branches match.
		String command = e.getActionCommand();

		// this is used to enter the object's name
		if(command.equals(decodeString(""))) {
			// Refreshes oldName from the node's current label, so the rename check compares
			// against what the map shows now.
			if(selectedNode != null)
				oldName = new String(selectedNode.getLabel());

			String name = objectNameField.getText().trim();
			Status valid = isValidName(name);

			if(!valid.isCorrect()) {
				JOptionPane.showMessageDialog(this,
					valid.getErrorMessage(),
					decodeString(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			// References are retargeted only when the base class name actually changes. The
			// matching attribute types and method names are updated, and the model entry stored
			// under the old label is removed.
			if (oldName != null) {
				String previous = Constants.getBaseClassName(name);
				String base = Constants.getBaseClassName(oldName);

				if (! previous.equals(base)) {
					updateAttributesAndMethods(oldName, name);
					previous = oldName;
					if (previous != null)
						parent.mapArea.objectModel.removeObject
							(oldName);
				}
			}
			// getMethods returns a fresh vector, so in this branch only the list model keeps the
			// default methods that are added.
			addDefaultMethods(getMethods(), name);
			return;
		}
		else if(command.equals(decodeString(""))) {

			String name = objectNameField.getText().trim();
			String description = this.description.getText().trim();
			// The map area's action command decides whether this confirm creates a new node or
			// edits selectedNode.
			String command1 = parent.mapArea.getActionCommand();
			String packageName = packageField.getText().trim();
			String fullname = Constants.getFullClassName(packageName, name);

			// Reloads the class table from the repository. On a StoreException the trace is
			// printed, classTable keeps its previous value and the confirm continues.
			try {
				parent.classTable = parent.repository.getClassTable();
			}
			catch(StoreException StoreEx) {
					StoreEx.printStackTrace();
			}

			// An empty name stops the confirm before any model or map change.
			if(name.equals("")) {
				JOptionPane.showMessageDialog(this,
					decodeString(""),
					decodeString(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(command1.equals(decodeString(""))) {

				Status valid = isValidName(name);
				boolean notCreated = name.equals("");

				if(!valid.isCorrect()) {
					JOptionPane.showMessageDialog(this,
						valid.getErrorMessage(),
						decodeString(""),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(notCreated) {
					JOptionPane.showMessageDialog(this,
						decodeString(""),
						decodeString(""),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A duplicate full class name aborts creation with an error dialog, and no node is
				// added.
				if(parent.duplicateExists(fullname)) {
					JOptionPane.showMessageDialog(this,
						decodeString("") +
						fullname +
						decodeString(""),
						decodeString(""),
						JOptionPane.ERROR_MESSAGE);
					return;
				}

				// The new map node becomes selectedNode, so the relabel and addObject below apply
				// to it.
				selectedNode =
					parent.mapArea.addBoxNode(fullname);
			}
			else if(selectedNode != null) {

				Status valid = isValidName(name);

				if(!valid.isCorrect()) {
					JOptionPane.showMessageDialog(this,
						valid.getErrorMessage(),
						decodeString(""),
						JOptionPane.ERROR_MESSAGE);
					return;
				}

				// When the full name is unchanged, created is true and all rename steps are
				// skipped.
				boolean created = oldName.equals(fullname);

				if(!created) {
					// A rename to a name that already exists shows an error and returns, leaving
					// the model untouched. Otherwise the old name is queued in the parent's
					// deleteObjectVector.
					created =
						parent.duplicateExists(fullname);
					if(created) {
						JOptionPane.showMessageDialog
							(this,
							decodeString("") +
							fullname +
							decodeString(""),
							decodeString(""),
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					else
						parent.deleteObjectVector.
							addElement(oldName);

					// Base class names are compared so that references in attributes and methods
					// are retargeted only when the base name differs.
					String old =
						Constants.getBaseClassName(oldName);
					String newer =
						Constants.getBaseClassName(fullname);
					boolean same = old.equals(newer);

					if(!same)
						updateAttributesAndMethods
							(oldName, name);

					// The entry under the old label is removed here, and addObject below stores
					// the edited class under its full name.
					parent.mapArea.objectModel.removeObject
						(oldName);
					oldName = new String(name);
				}
			}

			// Types reported as undefined by verifyAttributes and verifyMethods are merged into
			// one list model. The contains checks skip a type already listed, so each type is
			// shown once.
			DefaultListModel listModel = new DefaultListModel();
			JList displayList = new JList(listModel);
			Vector attributesVector = getAttributes();
			Vector undefinedAttributes =
				parent.verifyAttributes
					(attributesVector, fullname);
			Enumeration details = undefinedAttributes.elements();

			while(details.hasMoreElements()) {
				String type = (String) details.nextElement();

				if(listModel.contains(type))
					continue;

				Shared.insertSorted(listModel, type);
			}

			Vector methodsVector = getMethods();
			Vector undefinedMethods =
				parent.verifyMethods(methodsVector, fullname);
			details = undefinedMethods.elements();

			while(details.hasMoreElements()) {
				String type = (String) details.nextElement();

				if(listModel.contains(type))
					continue;

				Shared.insertSorted(listModel, type);
			}

			// Ask whether to go on when undefined types were found
			if(listModel.getSize() > 0) {
				Object panel = createUndefinedTypePanel(displayList);
				int action = JOptionPane.showOptionDialog
					(this, panel, decodeString(""),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE, null,
					null, null);

				// Only the Cancel choice keeps the dialog open. Closing the warning with its
				// window button returns CLOSED_OPTION, which is not CANCEL_OPTION, so that also
				// goes on to save.
				if(action == JOptionPane.CANCEL_OPTION)
					return;
			}


			// The default methods are added to methodsVector as well as the list model, so the
			// vector stored by addObject includes them.
			addDefaultMethods(methodsVector, name);
			// The node is relabelled with the full name before addObject, so the map label and the
			// model key agree.
			selectedNode.setLabel(fullname);

			parent.mapArea.objectModel.addObject(fullname, description, packageName,
				attributesVector, methodsVector);

			parent.mapArea.repaint();
			// Marks the parent as modified before hiding the dialog.
			parent.isModified = true;
			setVisible(false);
		}
		else if(command.equals(decodeString(""))) {

			// Cancel puts the originally loaded ObjectInfo back under the node's label and hides
			// the dialog without saving the fields.
			if(originalObject != null)
				parent.mapArea.objectModel.getObjects().put(selectedNode.getLabel(), originalObject);
			setVisible(false);
		}
	}

	/**
	 * Returns the list of attributes as a Vector,
	 * @return a Vector of Attributes
	 */
	public Vector getAttributes() {
		// Builds a new Vector in list-model order holding the same attribute objects as the list,
		// and returns an empty vector for an empty list.
		Vector attributesVector = new Vector();
		int size = attributeListModel.getSize();

		for(int i = 0; i < size; i++) {
			AttributeInterface attribute = (AttributeInterface) attributeListModel.getElementAt(i);
			attributesVector.addElement(attribute);
		}
		return attributesVector;
	}

	/**
	 * Returns the list of methods as a Vector,
	 * @return a Vector of methods
	 */
	public Vector getMethods() {
		// Builds a new Vector of the Method objects in list-model order. Adding to it later does
		// not change the list model.
		Vector methodsVector = new Vector();
		int size = methodListModel.getSize();

		for(int i = 0; i < size; i++) {
			Method method = (Method) methodListModel.getElementAt(i);
			methodsVector.addElement(method);
		}
		return methodsVector;
	}

	/**
	 * Sizes the array from the object table and fills it with package-qualified names. Order
	 * follows the Hashtable enumeration, so it is not sorted. An empty model gives a zero-length
	 * array, and the load methods then add no class names.
	 */
	private String[] buildClassList() {

		Hashtable objectNodes = parent.mapArea.objectModel.getObjects();
		String [] classList = new String [objectNodes.size()];

		Enumeration enumClassList = objectNodes.elements();

		int index = 0;
		while (enumClassList.hasMoreElements()) {
			ObjectInfo object = (ObjectInfo) enumClassList.nextElement();
			classList[index] = Constants.getFullClassName(object.getPackageName(), object.getName());
			index++;
		}
		return classList;
	}

	/**
	 * Builds the body of the undefined-type warning: a label, the scrolling list of type names and
	 * a one-column grid of two further labels. The regions are passed as strings to the
	 * BorderLayout panel.
	 */
	private JPanel createUndefinedTypePanel(JList list) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JLabel(decodeString(""),
			JLabel.LEFT), decodeString(""));
		// Five rows are visible; longer lists scroll inside the lowered-bevel scroll pane.
		list.setVisibleRowCount(5);

		JScrollPane sp = new JScrollPane(list);
		sp.setBorder(BorderFactory.createLoweredBevelBorder());
		panel.add(sp, decodeString(""));

		JPanel innerPanel = new JPanel(new GridLayout(0, 1));
		innerPanel.add(new JLabel(decodeString(""), JLabel.LEFT));
		innerPanel.add(new JLabel(decodeString(""), JLabel.LEFT));
		panel.add(innerPanel, decodeString(""));
		return panel;
	}

	/**
	 * This helper method makes sure that the method vector contains
	 * the default methods: one named after the class and a second
	 * predefined one.
	 */
	private void addDefaultMethods(Vector methods, String className) {
		// Scans method names once to see whether a method named after the class and the second
		// predefined method already exist, so neither is added twice.
		Enumeration methodsEnum = methods.elements();
		boolean hasClassMethod = false;
		boolean hasDefaultMethod = false;
		while(methodsEnum.hasMoreElements()) {
			String methodName = ((Method)methodsEnum.nextElement()).getName();
			if(methodName.equals(className))
				hasClassMethod = true;
			else if(methodName.equals(decodeString("")))
				hasDefaultMethod = true;
		}

		// Add the method named after the class
		if(!hasClassMethod) {
			// The class-named method goes to the front of the vector and is also inserted into the
			// list model.
			Method method = new Method(className);
			methods.insertElementAt(method, 0);
			Shared.insertSorted(methodListModel, method);
		}

		// Add the second default method
		if(!hasDefaultMethod) {
			// The second default method is given a return type, appended to the end of the vector
			// and inserted into the list model.
			Method method = new Method(decodeString(""));
			method.setType(decodeString(""));
			methods.addElement(method);
			Shared.insertSorted(methodListModel, method);
		}
		methodList.validate();
	}


	/**
	 * A method to clear the data from the dialog.
	 */
	private void resetFields() {
		// setSelectedIndex(0) on each combo box requires at least one item. The load methods add a
		// first entry before anything else, so this works only after the panels have been built.
		objectNameField.setText(""); // Clear field
		description.setText(""); // Clear field
		attributeNameField.setText(""); // Clear field
		attributeTypes.setSelectedIndex(0); // Select first entry
		attributeTypes.repaint();
		attributeListModel.removeAllElements(); // Clear list
		methodNameField.setText(""); // Clear field
		returnTypes.setSelectedIndex(0); // Select first entry
		returnTypes.repaint();
		parameterTypes.setSelectedIndex(0); // Select first entry
		parameterTypes.repaint();
		parameterNameField.setText(""); // Clear field
		methodField.setText(""); // Clear field
		methodListModel.removeAllElements(); // Clear list
	}

		/**
		 * This method returns whether the object name entered is
		 * valid or not.
		 * <br><br>
		 * @param proposed the proposed name for an object.
		 */
		private Status isValidName(String proposed) {

			// Returns a Status marked correct only if the name passes every check. The empty-name
			// case returns its message before isCorrect is ever set.
			Status status = new Status();
			String name = proposed;

			if(name == null || name.equals("")) {
				status.setErrorMessage
					(decodeString(""));
				return status;
			}

			// The first character must be a letter or digit, and every later one a letter, digit
			// or underscore. For example, "Order2_x" passes, "9a" passes because digits may start
			// the name, "_a" fails on its first character, and "a.b" fails at the dot.
			char [] characters = name.toCharArray();
			status.setIsCorrect(true);
			boolean start =
				Character.isLetterOrDigit(characters[ 0 ]);
			if(! start) {
				status.setIsCorrect(false);
				status.setErrorMessage(name +
					decodeString(""));
				return status;
			}

			for(int i = 1; i < characters.length; i++) {
				char character = characters[i];
				if(Character.isLetterOrDigit(character)
					|| character == '_')
					continue;

				status.setIsCorrect(false);
				status.setErrorMessage
					(name + decodeString(""));
				return status;
			}

			return status;
		}

	/**
	 * This is a helper method that updates the list of attributes
	 * and methods. It is called when an object name has been changed.
	 * <br><br>
	 */
	private void updateAttributesAndMethods
		(String oldName, String newName) {

		// Type matches use exact string equality with oldName. Only Attribute and ComplexAttribute
		// are retyped; any other AttributeInterface implementation is left unchanged.
		int size = attributeListModel.getSize();
		boolean found = false;

		for(int i = 0; i < size; i++) {
			int index = i;

			AttributeInterface attribute =
				(AttributeInterface) attributeListModel.getElementAt(i);
			String type = attribute.getType();

			found = type.equals(oldName);
			if(found) {
				if(attribute instanceof Attribute)
					((Attribute) attribute).setType(newName);
				else if(attribute instanceof ComplexAttribute)
					((ComplexAttribute) attribute).
						setType(newName);
				// Writing the element back into its slot makes the list model fire a change, so
				// the JList repaints the new type.
				attributeListModel.setElementAt
					(attribute, index);
			}
		}
		attributeList.validate();

		size = methodListModel.getSize();

		int methodIndex = 0;
		int index = 0;

		for(methodIndex = 0; methodIndex < size; methodIndex++) {
			Method method =
				(Method)methodListModel.getElementAt(methodIndex);
			String type = method.getType();
			Vector parameters = method.getParameters();

			// A method whose name equals the old class name, such as the class-named default
			// method, is renamed along with matching return and parameter types.
			if(method.getName().equals(oldName))
				method.setName(newName);

			if(type.equals(oldName))
				method.setType(newName);

			for(index = 0; index < parameters.size(); index++) {
				Parameter parameter =
					(Parameter) parameters.elementAt(index);
				type = parameter.getType();
				if(type.equals(oldName))
					parameter.setType(newName);
			}
			// Parameters are changed in place and then set back on the method, which is rewritten
			// into its slot so the list updates.
			method.setParameters(parameters);
			methodListModel.setElementAt(method, methodIndex);
		}
		methodList.validate();
	}


		/**
		 * Lays out three rows: name label, name field and enter button; description label and a
		 * wrapping text area; package label and field.
		 */
		private JPanel createMainPanel() {
			GridBagConstraints constraints = new GridBagConstraints();
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBackground(parent.backgroundColor);

			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0, 0, 10, 0);
			constraints.anchor = GridBagConstraints.EAST;
			JLabel nameLabel = new JLabel
				(decodeString(""), JLabel.RIGHT);
			nameLabel.setFont(parent.plainFont);
			nameLabel.setForeground(parent.foregroundColor);
			panel.add(nameLabel, constraints);

			constraints.gridx = GridBagConstraints.RELATIVE;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.weightx = 1.0;
			constraints.insets = new Insets(0, 0, 10, 5);
			constraints.anchor = GridBagConstraints.CENTER;
			objectNameField = new JTextField(20);
			objectNameField.setFont(parent.plainFont);
			objectNameField.setActionCommand(decodeString(""));
			objectNameField.addActionListener(this);
			panel.add(objectNameField, constraints);

			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.fill = GridBagConstraints.NONE;
			constraints.weightx = 0;
			constraints.insets = new Insets(0, 0, 10, 0);
			enterName = new JButton(decodeString(""));
			enterName.setFont(parent.plainFont);
			enterName.setBackground(parent.backgroundColor);
			enterName.setForeground(parent.foregroundColor);
			enterName.setActionCommand(decodeString(""));
			enterName.addActionListener(this);
			panel.add(enterName, constraints);

			constraints.gridwidth = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0, 0, 10, 0);
			constraints.anchor = GridBagConstraints.NORTHEAST;
			JLabel descriptionLabel = new JLabel(decodeString(
				""), JLabel.RIGHT);
			descriptionLabel.setFont(parent.plainFont);
			descriptionLabel.setForeground(parent.foregroundColor);
			panel.add(descriptionLabel, constraints);

			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.weighty = 1.0;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(0, 0, 10, 0);
			constraints.anchor = GridBagConstraints.CENTER;

			// The description area is wrapped in a scroll pane. Its row carries vertical weight 1,
			// so it takes the panel's extra height.
			description = new JTextArea(5, 25);
			description.setFont(parent.plainFont);
			description.setLineWrap(true);
			description.setWrapStyleWord(true);
			panel.add(new JScrollPane(description), constraints);

			constraints.gridwidth = 1;
			constraints.weighty = 0.0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.anchor = GridBagConstraints.NORTHEAST;
			JLabel packageLabel = new JLabel(decodeString(
				""), JLabel.RIGHT);
			packageLabel.setFont(parent.plainFont);
			packageLabel.setForeground(parent.foregroundColor);
			panel.add(packageLabel, constraints);

			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.anchor = GridBagConstraints.CENTER;
			packageField = new JTextField(20);
			packageField.setFont(parent.plainFont);
			panel.add(packageField, constraints);

			return panel;
		}

 /**
	 * This helper method creates the methods panel. It also specifies
	 * the callbacks for the widgets that appear in the panel.
	 */
	private JPanel createMethodsPanel() {

		// A single MethodsCallback handles every widget in this panel.
		MethodsCallback callback = new MethodsCallback(this);
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		TitledBorder border =
			BorderFactory.createTitledBorder(decodeString(""));
		border.setTitleFont(parent.boldFont);
		border.setTitleColor(parent.foregroundColor);
		panel.setBorder(border);
		panel.setBackground(parent.backgroundColor);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 10, 0);
		constraints.anchor = GridBagConstraints.EAST;
		JLabel methodLabel = new JLabel
			(decodeString(""), JLabel.RIGHT);
		methodLabel.setFont(parent.plainFont);
		methodLabel.setForeground(parent.foregroundColor);
		panel.add(methodLabel, constraints);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0, 0, 10, 5);

		returnTypes = new JComboBox();
		returnTypes.setEditable(true);
		returnTypes.setFont(parent.plainFont);
		returnTypes.setBackground(parent.backgroundColor);
		returnTypes.setForeground(parent.foregroundColor);
		returnTypes.setMaximumRowCount(MAX_COMBO_ITEMS);
		// The combo box is filled and its first entry selected before the item listener is
		// attached, so loading does not send events to the callback. The parameter combo below
		// follows the same order.
		loadReturnTypes();
		returnTypes.setSelectedIndex(0);
		returnTypes.addItemListener(callback);
		panel.add(returnTypes, constraints);

		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 10, 5);
		constraints.anchor = GridBagConstraints.CENTER;
		methodNameField = new JTextField(20);
		methodNameField.setFont(parent.plainFont);
		methodNameField.setActionCommand(decodeString(""));
		methodNameField.addActionListener(callback);
		panel.add(methodNameField, constraints);

		constraints.weightx = 0.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 0, 10, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		addMethod = new JButton(decodeString(""));
		addMethod.setFont(parent.plainFont);
		addMethod.setBackground(parent.backgroundColor);
		addMethod.setForeground(parent.foregroundColor);
		addMethod.setActionCommand(decodeString(""));
		addMethod.addActionListener(callback);
		panel.add(addMethod, constraints);

		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.EAST;
		JLabel parametersLabel = new JLabel
			(decodeString(""), JLabel.RIGHT);
		parametersLabel.setFont(parent.plainFont);
		parametersLabel.setForeground(parent.foregroundColor);
		panel.add(parametersLabel, constraints);

		constraints.weightx = 1.0;
		constraints.insets = new Insets(0, 0, 10, 5);
		constraints.anchor = GridBagConstraints.CENTER;
		parameterTypes = new JComboBox();
		parameterTypes.setEditable(true);
		parameterTypes.setFont(parent.plainFont);
		parameterTypes.setBackground(parent.backgroundColor);
		parameterTypes.setForeground(parent.foregroundColor);
		parameterTypes.setMaximumRowCount(MAX_COMBO_ITEMS);
		loadParameterTypes();
		parameterTypes.setSelectedIndex(0);
		parameterTypes.addItemListener(callback);
		panel.add(parameterTypes, constraints);

		parameterNameField = new JTextField();

		parameterNameField = new JTextField(20);
		parameterNameField.setFont(parent.plainFont);
		parameterNameField.setActionCommand(decodeString(""));
		parameterNameField.addActionListener(callback);
		panel.add(parameterNameField, constraints);

		constraints.weightx = 0.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 10, 0);
		addParameter = new JButton(decodeString(""));
		addParameter.setFont(parent.plainFont);
		addParameter.setBackground(parent.backgroundColor);
		addParameter.setForeground(parent.foregroundColor);
		addParameter.setActionCommand(decodeString(""));
		addParameter.addActionListener(callback);
		panel.add(addParameter, constraints);

		constraints.weightx = 1.0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 10, 5);

		// A read-only field spanning three columns, next to the enter-method button.
		methodField = new JTextField();
		methodField.setFont(parent.plainFont);
		methodField.setEditable(false);
		panel.add(methodField, constraints);

		constraints.weightx = 0.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 10, 0);
		enterMethod = new JButton(decodeString(""));
		enterMethod.setFont(parent.plainFont);
		enterMethod.setBackground(parent.backgroundColor);
		enterMethod.setForeground(parent.foregroundColor);
		enterMethod.setActionCommand(decodeString(""));
		enterMethod.addActionListener(callback);
		panel.add(enterMethod, constraints);

		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 5);
		// The list shows methodListModel, the same model that setInformation, getMethods and
		// addDefaultMethods use.
		methodList = new JList(methodListModel);
		methodList.setFont(parent.plainFont);
		methodList.addListSelectionListener(callback);
		JScrollPane scrollPane = new JScrollPane(methodList);
		scrollPane.setBorder
			(BorderFactory.createLoweredBevelBorder());
		panel.add(scrollPane, constraints);

		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets(0, 0, 0, 0);
		// newMethod and deleteMethod set no action command, so the callback receives their button
		// text as the command.
		JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 0, 5));
		buttonPanel.setBackground(parent.backgroundColor);
		newMethod = new JButton(decodeString(""));
		newMethod.setFont(parent.plainFont);
		newMethod.setBackground(parent.backgroundColor);
		newMethod.setForeground(parent.foregroundColor);
		newMethod.addActionListener(callback);
		buttonPanel.add(newMethod);

		deleteMethod = new JButton(decodeString(""));
		deleteMethod.setFont(parent.plainFont);
		deleteMethod.setBackground(parent.backgroundColor);
		deleteMethod.setForeground(parent.foregroundColor);
		deleteMethod.addActionListener(callback);
		buttonPanel.add(deleteMethod);

		panel.add(buttonPanel, constraints);

		return panel;
	}

/**
 * This helper method creates the attributes panel. It also specifies
 * the callbacks for the widgets that appear in the panel.
 */
		private JPanel createAttributesPanel() {

			// Lays out the attribute type combo box, the name field with its add button, and the
			// attribute list with a column of two buttons, all reporting to one
			// AttributesCallback.
			AttributesCallback callback = new AttributesCallback(this);
			GridBagConstraints constraints = new GridBagConstraints();
			JPanel panel = new JPanel(new GridBagLayout());
			TitledBorder border = BorderFactory.createTitledBorder
				(decodeString(""));
			border.setTitleFont(parent.boldFont);
			border.setTitleColor(parent.foregroundColor);
			panel.setBorder(border);
			panel.setBackground(parent.backgroundColor);

			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0, 0, 10, 0);
			constraints.anchor = GridBagConstraints.EAST;
			JLabel typeLabel = new JLabel
				(decodeString(""), JLabel.RIGHT);
			typeLabel.setFont(parent.plainFont);
			typeLabel.setForeground(parent.foregroundColor);

			panel.add(typeLabel, constraints);

			constraints.gridx = GridBagConstraints.RELATIVE;
			constraints.gridy = GridBagConstraints.RELATIVE;
			constraints.weightx = 1.0;
			constraints.insets = new Insets(0, 0, 10, 5);
			constraints.anchor = GridBagConstraints.CENTER;
			attributeTypes = new JComboBox();
			attributeTypes.setEditable(true);
			attributeTypes.setFont(parent.plainFont);
			attributeTypes.setBackground(parent.backgroundColor);
			attributeTypes.setForeground(parent.foregroundColor);
			attributeTypes.setMaximumRowCount(MAX_COMBO_ITEMS);
			// As in the methods panel, the combo box is loaded and its first entry selected before
			// the listener is attached.
			loadAttributeTypes();
			attributeTypes.setSelectedIndex(0);
			attributeTypes.addItemListener(callback);
			panel.add(attributeTypes, constraints);

			constraints.weightx = 0.0;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 0, 10, 0);
			// An empty label ends the first row, so the type combo box lines up with the name
			// field on the row below.
			JLabel temporaryLabel = new JLabel("");
			temporaryLabel.setFont(parent.plainFont);
			panel.add(temporaryLabel, constraints);

			constraints.gridwidth = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.EAST;
			JLabel nameLabel = new JLabel
				(decodeString(""), JLabel.RIGHT);
			nameLabel.setFont(parent.plainFont);
			nameLabel.setForeground(parent.foregroundColor);
			panel.add(nameLabel, constraints);

			constraints.weightx = 1.0;
			constraints.insets = new Insets(0, 0, 10, 5);
			constraints.anchor = GridBagConstraints.CENTER;
			attributeNameField = new JTextField(20);
			attributeNameField.setFont(parent.plainFont);
			attributeNameField.setActionCommand(decodeString(""));
			attributeNameField.addActionListener(callback);
			panel.add(attributeNameField, constraints);

			constraints.weightx = 0.0;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0, 0, 10, 0);
			addAttribute = new JButton(decodeString(""));
			addAttribute.setFont(parent.plainFont);
			addAttribute.setBackground(parent.backgroundColor);
			addAttribute.setForeground(parent.foregroundColor);
			addAttribute.setActionCommand(decodeString(""));
			addAttribute.addActionListener(callback);
			panel.add(addAttribute, constraints);

			constraints.weightx = 0.0;
			constraints.weighty = 1.0;
			// The list spans two columns and takes all extra height in this panel.
			constraints.gridwidth = 2;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(0, 0, 0, 5);
			attributeList = new JList(attributeListModel);
			attributeList.setFont(parent.plainFont);
			JScrollPane scrollPane = new JScrollPane(attributeList);
			scrollPane.setBorder
				(BorderFactory.createLoweredBevelBorder());
			panel.add(scrollPane, constraints);

			constraints.weightx = 0.0;
			constraints.weighty = 0.0;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.NORTH;
			constraints.insets = new Insets(0, 0, 0, 0);
			// The button column holds newParameter and deleteAttribute. Neither sets an action
			// command, so the callback sees each button's text.
			JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 0, 5));
			buttonPanel.setBackground(parent.backgroundColor);
			newParameter = new JButton(decodeString(""));
			newParameter.setFont(parent.plainFont);
			newParameter.setBackground(parent.backgroundColor);
			newParameter.setForeground(parent.foregroundColor);
			newParameter.addActionListener(callback);
			buttonPanel.add(newParameter);

			deleteAttribute = new JButton(decodeString(""));
			deleteAttribute.setFont(parent.plainFont);
			deleteAttribute.setBackground(parent.backgroundColor);
			deleteAttribute.setForeground(parent.foregroundColor);
			deleteAttribute.addActionListener(callback);
			buttonPanel.add(deleteAttribute);

			panel.add(buttonPanel, constraints);

			return panel;
		}

	/**
	 * A helper method, used by the class constructor, to build the
	 * button panel at the bottom of the dialog box.
	 */
	private JPanel createResponsePanel() {
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel panel = new JPanel();
		panel.setBackground(parent.backgroundColor);

		// okay and cancel report to actionPerformed, where their button text selects the confirm
		// or cancel branch.
		okay = new JButton(decodeString(""));
		okay.setFont(parent.plainFont);
		okay.setBackground(parent.backgroundColor);
		okay.setForeground(parent.foregroundColor);
		okay.addActionListener(this);
		panel.add(okay);

		cancel = new JButton(decodeString(""));
		cancel.setFont(parent.plainFont);
		cancel.setBackground(parent.backgroundColor);
		cancel.setForeground(parent.foregroundColor);
		cancel.addActionListener(this);
		panel.add(cancel);

		help = new JButton(decodeString(""));
		help.setFont(parent.plainFont);
		help.setBackground(parent.backgroundColor);
		help.setForeground(parent.foregroundColor);
		help.addActionListener(this);
		// The help button is disabled, so it never sends an event.
		help.setEnabled(false);
		panel.add(help);

		return panel;
	}

/**
	 * Decodes an obfuscated String.
	 * <br><br>
	 * @param s the String to decode.
	 * @return the decoded String.
	 */
	private static String decodeString(String s) {
		// XORs each character with one of five fixed values, chosen by its index mod 5, so the
		// pattern repeats every five characters. The result has the same length, and applying the
		// method twice returns the input because XOR undoes itself.
		char [] chars = s.toCharArray();
		for(int i = 0, n = chars.length; i < n; i++)
			chars[i] ^= ((i%5)==0 ? 88 : (i%5)==1 ? 20 :
				(i%5)==2 ? 18 : (i%5)==3 ? 14 : 5);
		return new String(chars);
	}
}
