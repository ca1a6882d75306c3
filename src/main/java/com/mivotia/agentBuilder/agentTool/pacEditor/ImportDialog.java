package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacStatus;
import com.mivotia.agentBuilder.ontologyTool.ontology.ObjectInfo;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.persistentStore.ClassTable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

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
import javax.swing.border.TitledBorder;

/**
 * This class defines a dialog which allows a user to import Pacs from objects defined in
 * downloaded or defined ontologies.
 *
 */

public class ImportDialog extends JDialog implements ActionListener, ItemListener {

	//*****************************
	//	Instance Variables
	//*****************************

	/**
	 * Reference to parent frame for which this is a dialog.
	 */

	private PacEditor parent;

	/**
	 * Drop down menu listing ontologies to select one from which to retrieve a set of
	 * object models.
	 */

	private JComboBox objectModels;

	/**
	 * List displaying the objects within a complete object model that is
	 * currently under consideration by a user and can be imported.
	 */

	private JList availableObjectList;

	/**
	 * Stores the objects of the currently selected object model.
	 */

	private DefaultListModel availableObjectListModel = new DefaultListModel();

	/**
	 * Button which when pressed adds the objects currently selected in the
	 * availableObjectList to the set of objects to import.
	 */

	private JButton addObject;

	/**
	 * Button which when pressed adds all objects in the availableObjectList to the
	 * set of objects to import.
	 */

	private JButton addAllObjects;

	/**
	 * List displaying names of Pacs that the user has selected to import from an
	 * object model they were selected from.
	 */

	private JList selectedObjectList;

	/**
	 * Stores the objects a user selected to import as Pacs.
	 */

	private DefaultListModel selectedObjectListModel = new DefaultListModel();

	/**
	 * Button which when pressed deletes the currently selected Pacs from the list
	 */

	private JButton deleteObject;

	/**
	 * Button within response panel which when pressed should cause listed Pacs to be read in.
	 */

	private JButton okay;

	/**
	 * Button within response panel which when pressed should cancel the operation.
	 */

	private JButton cancel;

	/**
	 * Help button within the response panel; it is disabled.
	 */

	private JButton help;

	//*****************************
	//	Constant Values
	//*****************************

	/**
	 * Title of this dialog
	 */

	private static final String TITLE = "";

	/**
	 * Label for OK button
	 */

	private static final String OK_LABEL = "";

	/**
	 * Label for Cancel button
	 */

	private static final String CANCEL_LABEL = "";

	/**
	 * Label for Help button
	 */

	private static final String HELP_LABEL = "";

	/**
	 * Label for object model selection combo box
	 */

	private static final String OBJECT_MODEL_LABEL = "";

	/**
	 * Label for button to import a single Pac
	 */

	private static final String ADD_LABEL = "";

	/**
	 * Label for button to import all possible Pacs
	 */

	private static final String ADD_ALL_LABEL = "";

	/**
	 * Label for button to delete pacs from import set.
	 */

	private static final String DELETE_LABEL = "";

	/**
	 * Title for the panel showing Pac profiles that can be imported.
	 */

	private static final String AVAILABLE_OBJECTS_TITLE = "";

	/**
	 * Title for the panel showing Pac profiles that have been imported.
	 */

	private static final String SELECTED_OBJECTS_TITLE = "";

	//*****************************
	//	Constructor
	//*****************************

	public ImportDialog (Frame frame) {

		super (frame, unscramble(TITLE), true);
		this.parent = (PacEditor)frame;
		Container panel = getContentPane();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		panel.setFont(PacEditor.plainFont);
		panel.setBackground(PacEditor.backgroundColor);

		// Define the Available Object panel (top)

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets (10, 10, 10, 10);
		gbc.fill = GridBagConstraints.BOTH;
		JPanel availableObjectsPanel = createAvailablePanel();
		availableObjectsPanel.setBackground(PacEditor.backgroundColor);
		panel.add(availableObjectsPanel, gbc);

		// Define the Selected object panel (below the available objects)

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets (0, 10, 10, 10);
		JPanel selectedObjectsPanel = createSelectedPanel();
		selectedObjectsPanel.setBackground(PacEditor.backgroundColor);
		panel.add(selectedObjectsPanel, gbc);

		// Define the Response panel at the bottom

		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JPanel responsePanel = createResponsePanel();
		responsePanel.setBackground(PacEditor.backgroundColor);
		panel.add(responsePanel, gbc);

		// Add a listener to close the dialog if the user selects to close it via
		// the window menu

		addWindowListener (new WindowAdapter() {
			public void windowClosing (WindowEvent e) {
				ImportDialog.this.setVisible(false);
				}
			});

		pack();
	}

	//*****************************
	//	Dialog Methods
	//*****************************

	/**
	 *  Overrides JDialog setVisible method to center the dialog within its
	 *  parent frame and reset the data within its subcomponents.
	 */

	public void setVisible (boolean show) {

		if (show) {
			setInformation();
			Shared.centerComponent(parent, this);
			}
		super.setVisible(show);
	}

	//**************************************
	//	Basic Dialog Methods
	//**************************************

	/**
	 *  Clears the dialog's lists and reloads the names of the available ontologies.
	 */

	public void setInformation() {

		availableObjectListModel.clear();
		selectedObjectListModel.clear();
		objectModels.removeAllItems();
		objectModels.addItem(unscramble(OBJECT_MODEL_LABEL));
		String[] ontologyNames = parent.getOntologyStore().getKeys();
		for (String name : ontologyNames) {
			Shared.insertSorted(objectModels, name, 1);
			}

	}

	/**
	 *  Responds to push button action events called by center and response panel buttons
	 *
	 *  @param e  object describing action event which has occurred.
	 */

	public void actionPerformed (ActionEvent e) {

		String command = e.getActionCommand();

		if (command.equals(unscramble(ADD_LABEL))) {
			addSelectedObjects();
			return;
			}

		if (command.equals(unscramble(ADD_ALL_LABEL))) {
			int availableObjects = availableObjectListModel.getSize() - 1;
			if (availableObjects > 0) availableObjectList.setSelectionInterval(0, availableObjects);
			else if (availableObjects == 0) availableObjectList.setSelectedIndex(0);
			addSelectedObjects();
			return;
			}

		if (command.equals(unscramble(DELETE_LABEL))) {
			int selectedIndex = -1;
			while ((selectedIndex = selectedObjectList.getSelectedIndex()) != -1) {
				selectedObjectListModel.remove(selectedIndex);
				}
			selectedObjectList.revalidate();
			return;
			}

		if (command.equals(unscramble(OK_LABEL))) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ClassTable classTable = null;
			try {classTable = parent.repository.getClassTable();}
			catch (StoreException ex) {}

			// Convert the selected objects into Pac profiles and add new ones
			// to the list.

			Enumeration objects = selectedObjectListModel.elements();
			while (objects.hasMoreElements()) {
				PacInfo pacInfo = (PacInfo)objects.nextElement();
				ObjectInfo objectInfo = pacInfo.getObjectInfo();
				String name = objectInfo.getName();

				// See if a Pac in the set of elements has already been created for this
				// object, if not, start a new one, otherwise use the existing one

				boolean success = true;
				Pac pac = (Pac)parent.pacTable.get(name);
				String objectPkg = (objectInfo.getPackageName() == null) ? "" : objectInfo.getPackageName();
				if ((pac == null) || (!objectPkg.equals(pac.getPackageName()))) {
					pac = new Pac();
					pac.setName(name);
					String desc = objectInfo.getDescription();
					if (desc != null) pac.setDescription(desc);
					String pkg = objectInfo.getPackageName();
					if (pkg != null) pac.setPackageName(pkg);
					String ontology = pacInfo.getOntology();
					pac.setOntology(ontology);
					pac.getAttributes().setAttributes(objectInfo.getAttributes());
					pac.setMethods(objectInfo.getMethods());
					PacStatus status = pac.constructUndefinedTypes(parent.ontologyStore, parent.pacTable, classTable, parent.agentProfile.getNameTable());
					if (!status.isCorrect()) {
						success = false;

						// Report the problem and go on with the remaining objects

						JOptionPane.showMessageDialog(parent, status.getErrorMessage(), unscramble(OK_LABEL), JOptionPane.ERROR_MESSAGE);
						}
					}

				// Add the Pac to the list only if no Pac with this name exists yet or
				// the existing one has a different package name.

				boolean isNewPac = false;
				Pac namedPac = (Pac)parent.pacTable.get(pac.getName());
				if (namedPac == null) isNewPac = true;
				else {
					String currentPkg = namedPac.getPackageName().trim();
					String importPkg = pac.getPackageName().trim();
					if (!importPkg.equals(currentPkg)) isNewPac = true;
					}
				if (isNewPac && success) {

					// Place the Pac profile into the hash table and list of Pacs

					parent.pacTable.put(pac.getName(), pac);
					Shared.insertSorted(parent.pacListModel, pac);
					parent.isModified = true;
					}
				}

			// Update main pac display to incorporate the set of newly defined pacs.

			parent.pacList.revalidate();
			parent.loadDefinedPacs();
			parent.pacList.clearSelection();
			parent.loadPacs(parent.pacTable);
			parent.instanceList.clearSelection();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setVisible(false);
			return;
			}

		// Cancel button: just hide the dialog

		if (command.equals(unscramble(CANCEL_LABEL))) {
			setVisible(false);
			return;
			}
	}

	/**
	 *  Responds to change in state of the object model combo box.
	 *
	 *  @param e  object describing item event which called this method.
	 */

	public void itemStateChanged (ItemEvent e) {

		if (e.getStateChange() == ItemEvent.DESELECTED) return;

		// Only respond to selections in the object model combo box.

		Object evtSource = e.getSource();
		if (!evtSource.equals(objectModels)) return;
		String objectModel = (String)((JComboBox)e.getSource()).getSelectedItem();
		if (objectModel == null) return;
		if (objectModel.startsWith(unscramble(OBJECT_MODEL_LABEL))) return;

		// Put the objects of this object model into the available list, sorted
		// by package name and name.

		availableObjectListModel.clear();
		try {
			OntologyInfo ontologyInfo = (OntologyInfo)parent.ontologyStore.getInfo(objectModel);
			Enumeration elements = ontologyInfo.getOntology().getObjectModel().getObjects().elements();
			while (elements.hasMoreElements()) {
				ObjectInfo objectInfo = (ObjectInfo)elements.nextElement();
				int size = availableObjectListModel.getSize();
				int insertIndex = 0;
				for (; insertIndex < size; insertIndex++) {
					ObjectInfo element = (ObjectInfo)availableObjectListModel.getElementAt(insertIndex);
					String name = element.getPackageName() + "" + element.getName();
					String newName = objectInfo.getPackageName() + "" + objectInfo.getName();
					int result = newName.compareTo(name);
					if (result < 0) break;
					}
				availableObjectListModel.insertElementAt(objectInfo, insertIndex);
				}
			availableObjectList.revalidate();
			}
		catch (StoreException ex) {
			ex.printStackTrace();
			}

	}

	//**************************************
	//	Panel creation methods
	//**************************************

	/**
	 *  Create the panel at the top of the main panel which
	 *  allows a user to select objects to import.
	 *
     *	@return  panel showing objects that can be imported.
	 */

	private JPanel createAvailablePanel() {

		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel (new GridBagLayout());
		panel.setBackground(PacEditor.backgroundColor);
		TitledBorder pacBorder = BorderFactory.createTitledBorder(unscramble(AVAILABLE_OBJECTS_TITLE));
		pacBorder.setTitleFont(PacEditor.boldFont);
		pacBorder.setTitleColor(PacEditor.foregroundColor);
		panel.setBorder(pacBorder);

		// Create a box for selecting the Object Model

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets (0, 0, 10, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel typeLabel = new JLabel ("");
		typeLabel.setFont(PacEditor.plainFont);
		panel.add (typeLabel, gbc);

		gbc.weightx = 1.0;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets (0, 0, 10, 5);
		objectModels = new JComboBox();
		objectModels.setFont(PacEditor.plainFont);
		objectModels.setBackground(PacEditor.backgroundColor);
		objectModels.setForeground(PacEditor.foregroundColor);
		objectModels.addItemListener(this);
		objectModels.addItem(unscramble(OBJECT_MODEL_LABEL));
		panel.add(objectModels, gbc);

		// Create an empty block to fill the rest of the first row

		gbc.weightx = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets (0, 0, 10, 0);
		panel.add(new JLabel (""), gbc);

		// Create a listbox showing elements of the object model

		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets (0, 0, 0, 5);
		availableObjectList = new JList (availableObjectListModel);
		availableObjectList.setFont(PacEditor.plainFont);
		JScrollPane modelsScrollPane = new JScrollPane(availableObjectList);
		panel.add(modelsScrollPane, gbc);

		// Create a button panel beside the list to allow user to select Pacs to import

		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets (0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTH;

		JPanel buttonPanel = new JPanel (new GridLayout (2, 1, 0, 5));
		buttonPanel.setBackground(PacEditor.backgroundColor);
		addObject = new JButton (unscramble(ADD_LABEL));
		addObject.setFont(PacEditor.plainFont);
		addObject.setBackground(PacEditor.backgroundColor);
		addObject.setForeground(PacEditor.foregroundColor);
		addObject.addActionListener (this);
		buttonPanel.add(addObject);

		addAllObjects = new JButton (unscramble(ADD_ALL_LABEL));
		addAllObjects.setFont(PacEditor.plainFont);
		addAllObjects.setBackground(PacEditor.backgroundColor);
		addAllObjects.setForeground(PacEditor.foregroundColor);
		addAllObjects.addActionListener (this);
		buttonPanel.add(addAllObjects);

		panel.add(buttonPanel, gbc);
		return panel;
	}

	/**
	 *  Create the panel below the available objects panel which
	 *  allows user to view selected items and select ones to delete.
	 *
     *	@return  panel showing selected objects that will be imported.
	 */

	private JPanel createSelectedPanel() {

		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel (new GridBagLayout());
		panel.setBackground(PacEditor.backgroundColor);
		TitledBorder pacBorder = BorderFactory.createTitledBorder(unscramble(SELECTED_OBJECTS_TITLE));
		pacBorder.setTitleFont(PacEditor.boldFont);
		pacBorder.setTitleColor(PacEditor.foregroundColor);
		panel.setBorder(pacBorder);

		// Create a listbox (which begins empty and is filled in as
		// user select objects from above) showing objects user has selected to import

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets (0, 0, 0, 5);
		gbc.fill = GridBagConstraints.BOTH;
		selectedObjectList = new JList (selectedObjectListModel);
		selectedObjectList.setFont(PacEditor.plainFont);
		JScrollPane selectedScrollPane = new JScrollPane(selectedObjectList);
		panel.add(selectedScrollPane, gbc);

		// Create a single button to allow user to delete selected Pacs

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets (0, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTH;
		deleteObject = new JButton (unscramble(DELETE_LABEL));
		deleteObject.setFont(PacEditor.plainFont);
		deleteObject.setBackground(PacEditor.backgroundColor);
		deleteObject.setForeground(PacEditor.foregroundColor);
		deleteObject.addActionListener (this);
		panel.add(deleteObject, gbc);

		return panel;
	}

	/**
	 *  Create the response panel at the bottom of main panel
	 *  which allows a user to accept or cancel dialog.
	 *
     *	@return  response panel for dialog
	 */

	private JPanel createResponsePanel() {

		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel();

		okay = new JButton (unscramble(OK_LABEL));
		okay.setFont(PacEditor.plainFont);
		okay.setBackground(PacEditor.backgroundColor);
		okay.setForeground(PacEditor.foregroundColor);
		okay.addActionListener (this);
		panel.add(okay);

		cancel = new JButton (unscramble(CANCEL_LABEL));
		cancel.setFont(PacEditor.plainFont);
		cancel.setBackground(PacEditor.backgroundColor);
		cancel.setForeground(PacEditor.foregroundColor);
		cancel.addActionListener (this);
		panel.add(cancel);

		help = new JButton (unscramble(HELP_LABEL));
		help.setFont(PacEditor.plainFont);
		help.setBackground(PacEditor.backgroundColor);
		help.setForeground(PacEditor.foregroundColor);
		help.addActionListener (this);
		help.setEnabled(false);
		panel.add(help);

		return panel;
	}

	//*****************************
	//	Basic utiltiy methods
	//*****************************

	/**
	 *   Adds the objects selected in the available list to the list of
	 *   objects to import.
	 */

	private void addSelectedObjects() {

		// Get the name of the ontology whose objects are being imported.

		String objectModel = (String)objectModels.getSelectedItem();
		if (objectModel == null) return;
		if (objectModel.startsWith(unscramble(OBJECT_MODEL_LABEL))) return;

		// find the object profiles which have been selected and add them to the display.

		Object[] profiles = availableObjectList.getSelectedValues();
		int profileSize = profiles.length;
		if (profileSize <= 0) return;

		for (int i = 0; i < profileSize; i++) {
			ObjectInfo objectInfo = (ObjectInfo)profiles[i];
			PacInfo pacInfo = new PacInfo(objectInfo, objectModel);
			if (!selectedObjectListModel.contains(pacInfo)) {
				Shared.insertSorted(selectedObjectListModel, pacInfo);
				}
			}

		selectedObjectList.revalidate();

	}

/**
 * Decodes a scrambled string by XOR-ing each character with a repeating key.
 */

	private static String unscramble (String ch) {
		char[] chArray = ch.toCharArray();
		int chSize = chArray.length;
		for (int i = 0; i < chSize; i++) {
			int value;
			switch (i % 5) {
				case 0: value = 62; break;
				case 1: value = 77; break;
				case 2: value = 103; break;
				case 3: value = 83; break;
				default: value = 107; break;
				}
			chArray[i] = (char)((short)chArray[i] ^ value);
			}
		return(new String (chArray));
		}


}
