/*
 * Modal dialog that edits a Hashtable shared with the agency manager, mapping each JVM name to an
 * array of agent class names. Each time it is shown it snapshots that table, lists the agency's
 * agents that no JVM holds yet, and fills a combo box with the table's JVM names. Choosing a name
 * shows that JVM's agents in the selected list. Add, add-all and delete move names between the two
 * lists and at once write the selected list back into the table for the chosen JVM. Cancel
 * restores the snapshot; OK only hides the dialog and keeps the edits.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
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
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Assigns agents to JVMs.
 */

public class AssignJVMDialog extends JDialog implements ActionListener, ItemListener {

// constants

	private static final String
	TITLE						= "",
	OK_LABEL					= "",
	CANCEL_LABEL				= "",
	HELP_LABEL					= "",
	AGENT_MODEL_LABEL			= "",
	ADD_LABEL					= "",
	ADD_ALL_LABEL				= "",
	DELETE_LABEL				= "",
	AVAILABLE_AGENTS_TITLE		= "",
	SELECTED_AGENTS_TITLE		= ""
	;

// variables

	private RSIJFrame frame;
	/**
	 * Selecting an item here drives itemStateChanged; the decoded OK_LABEL is its first item,
	 * added before any JVM names.
	 */
	private JComboBox jvmNames;
	private JList availableAgentList;
	/**
	 * Backs availableAgentList: agency agents that no JVM in jvmTable lists.
	 */
	private DefaultListModel availableAgentListModel = new DefaultListModel();
	private JButton addAgent, addAllAgents;
	private JList selectedAgentList;
	/**
	 * Backs selectedAgentList: the agents of the JVM chosen in jvmNames, copied back into jvmTable
	 * after each add or delete.
	 */
	private DefaultListModel selectedAgentListModel = new DefaultListModel();
	private JButton deleteAgent, okay, cancel, help;
	private AgencyManager agencyManager;
	/**
	 * Same Hashtable object as agencyManager.jvmTable, so edits made here are seen by the agency
	 * manager directly.
	 */
	private Hashtable jvmTable;
	/**
	 * Shallow copy of jvmTable. Add and delete put new arrays into jvmTable rather than changing
	 * the old ones, so this copy still holds the earlier assignment for Cancel.
	 */
	private Hashtable savedJvmTable;

// constructor

	public AssignJVMDialog(AgencyManager agencyManager) {

		// Modal, so showing the dialog blocks the caller until it is hidden.
		super(agencyManager.frame, decodeString(TITLE), true);

		this.frame = agencyManager.frame;
		this.agencyManager = agencyManager;

		this.jvmTable = agencyManager.jvmTable;

		// The components must exist before pack() can size the dialog from their preferred sizes.
		createMainPanel(this.getContentPane());

		this.addWindowListener(new WindowAdapter() {

									// Sends the close box through the overridden
									// setVisible(false); unlike Cancel, this does not restore
									// savedJvmTable.
									public void windowClosing(WindowEvent event) {
										setVisible(false);
									}

		});

		pack();

	}

// displays the JVM Names dialog contents

	public void setVisible(boolean value) {

		if (value == true) {

			// The snapshot is retaken on every show, so Cancel reverts only the edits made since
			// the dialog last opened.
			if (jvmTable != null)
				savedJvmTable = (Hashtable)jvmTable.clone();

			// Both lists and the combo box are refilled before the dialog appears.
			this.setInformation();
			Shared.centerComponent(this.agencyManager, this);

		}

		super.setVisible(value);

	}

// sets the information for the dialog contents

	public void setInformation() {

		// Clearing first keeps repeated shows from stacking duplicate entries.
		availableAgentListModel.clear();
		selectedAgentListModel.clear();

		jvmNames.removeAllItems();
		// Adding the first item to the emptied combo box selects it, which fires itemStateChanged
		// for that item.
		jvmNames.addItem(decodeString(OK_LABEL));

		if (jvmTable == null)
			return;

		// Agents come from the agency's agent vector. containsAgent drops any agent already
		// assigned to some JVM, so no agent is both listed as available and held by a JVM.
		Enumeration agentEnumeration = ((AgencyInfo)agencyManager.agency.getInfo()).getAgentVector().elements();
		Enumeration jvmEnumeration;

		while (agentEnumeration.hasMoreElements()) {

			String agentClassName = (String)agentEnumeration.nextElement();

			if (!this.containsAgent(agentClassName))
				Shared.insertSorted(availableAgentListModel, agentClassName);

		}

		// Hashtable key order is unspecified, so the order shown depends on Shared.insertSorted.
		jvmEnumeration = jvmTable.keys();

		while (jvmEnumeration.hasMoreElements()) {

			String jvmName = (String)jvmEnumeration.nextElement();

			Shared.insertSorted(jvmNames, jvmName, 1);

		}

	}

// action performed

	public void actionPerformed(ActionEvent event) {

		String actionCommand = event.getActionCommand();

		// A JButton's action command defaults to its label text, so each branch matches the button
		// built with the same decoded constant; the first matching branch wins.
		if (actionCommand.equals(decodeString(ADD_LABEL)))
			this.addSelectedAgents();
		else if (actionCommand.equals(decodeString(ADD_ALL_LABEL)))
			this.addAllAgents();
		else if (actionCommand.equals(decodeString(DELETE_LABEL)))
			this.removeSelectedAgents();
		else if (actionCommand.equals(decodeString(CANCEL_LABEL))) {

			// Restores in place with clear and putAll rather than replacing the reference, because
			// agencyManager holds the same table object.
			if (savedJvmTable != null) {

				jvmTable.clear();
				jvmTable.putAll(savedJvmTable);

			}

			setVisible(false);

		}
		else if (actionCommand.equals(decodeString(OK_LABEL)))
			setVisible(false);

	}

// item listener

	public void itemStateChanged(ItemEvent event) {

		// Changing the combo selection fires a DESELECTED event for the old item and a SELECTED
		// event for the new one; only the latter is handled.
		if (event.getStateChange() == ItemEvent.DESELECTED)
			return;

		Object source = event.getSource();

		if (!source.equals(jvmNames))
			return;

		// Cleared before the lookups, so a name that is not a key of jvmTable leaves the list
		// empty.
		selectedAgentListModel.clear();
		
		String jvmName = (String)jvmNames.getSelectedItem();

		if (jvmTable == null)
			return;
		else if (!jvmTable.containsKey(jvmName))
			return;

		// The available list is left alone here, since it already excludes agents held by every
		// JVM.
		String[] agentClassNames = (String[])jvmTable.get(jvmName);

		for (int i = 0; i < agentClassNames.length; i++) {

			Shared.insertSorted(selectedAgentListModel, agentClassNames[i]);

		}

	}

// contains agent

	private boolean containsAgent(String agentClassName) {

		// Linear scan over every JVM's array; with 4 JVMs of 10 agents each, one call makes up to
		// 40 comparisons.
		Enumeration jvmEnumeration = jvmTable.elements();

		while (jvmEnumeration.hasMoreElements()) {

			String[] agentClassNames = (String[])jvmEnumeration.nextElement();

			for (int i = 0; i < agentClassNames.length; i++) {

				if (agentClassName.equals(agentClassNames[i]))
					return true;

			}

		}

		return false;

	}

// adds all the selected agents to the selected list

	private void addSelectedAgents() {

		// The chosen JVM must be a key of jvmTable; otherwise nothing moves.
		String jvmName = (String)jvmNames.getSelectedItem();

		if (jvmName == null)
			return;
		else if (!jvmTable.containsKey(jvmName))
			return;

		Object[] agentClassNames = availableAgentList.getSelectedValues();
		int n = agentClassNames.length;

		if (n <= 0)
			return;

		for (int i = 0; i < n; i++) {

			String agentClassName = (String)agentClassNames[i];
			// Names already in the selected list are skipped and stay in the available list.
			String isDuplicated = selectedAgentListModel.contains(agentClassName) ? "true" : "false";

			if (isDuplicated.equals("false")) {

				availableAgentListModel.removeElement(agentClassName);
				Shared.insertSorted(selectedAgentListModel, agentClassName);

			}

		}

		// The whole selected list, not just the new names, replaces the JVM's entry as a fresh
		// array.
		int size = selectedAgentListModel.getSize();

		String[] agents = new String[size];

		selectedAgentListModel.copyInto(agents);
		jvmTable.put(jvmName, agents);

		availableAgentList.revalidate();
		selectedAgentList.revalidate();

	}

// adds all available agents to the selected list

	private void addAllAgents() {

		// n is the last index. Three agents give n = 2 and select indices 0 to 2; one agent gives
		// n = 0 and selects index 0; an empty list gives n = -1, selects nothing, and
		// addSelectedAgents returns at its length check.
		int n = availableAgentListModel.getSize() - 1;

		if (n > 0) {

			availableAgentList.setSelectionInterval(0, n);
			this.addSelectedAgents();

		} else {

			if (n == 0)
				availableAgentList.setSelectedIndex(0);

			this.addSelectedAgents();

		}

	}

// removes the selected agents from the selected list

	public void removeSelectedAgents() {

		String jvmName, agentClassName;

		// Each pass takes the lowest selected index, removes that row and returns the name to the
		// available list. The loop exits once getSelectedIndex reports -1, and only then reads the
		// chosen JVM.
		while (true) {

			int index = selectedAgentList.getSelectedIndex();

			if (index != -1) {

				agentClassName = (String)selectedAgentListModel.remove(index);

				Shared.insertSorted(availableAgentListModel, agentClassName);

			} else {

				jvmName = (String)jvmNames.getSelectedItem();
				break;
			}

		}

		if (jvmName == null)
			return;
		else if (!jvmTable.containsKey(jvmName))
			return;

		// As in addSelectedAgents, the remaining list replaces the JVM's entry as a new array.
		String[] agents = new String[selectedAgentListModel.getSize()];

		selectedAgentListModel.copyInto(agents);
		jvmTable.put(jvmName, agents);

		selectedAgentList.revalidate();
		availableAgentList.revalidate();

	}

// creates the main panel

	private Container createMainPanel(Container mainPanel) {

		// The grid bag stacks three panels vertically. The first uses REMAINDER to end its row,
		// and RELATIVE then places each later panel in a new row below.
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setFont(frame.plainFont);

		mainPanel.setBackground(frame.backgroundColor);

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.weightx = 1.0d;
		// weighty 1.0 on both list panels splits extra height between them; the button panel later
		// gets 0.0 and horizontal fill, so it keeps its preferred height.
		constraints.weighty = 1.0d;
		constraints.insets = new Insets(10, 10, 10, 10);
		constraints.fill = GridBagConstraints.BOTH;

		JPanel panel;

		// displays the available agents

		panel = this.createAvailablePanel();
		panel.setBackground(frame.backgroundColor);
		mainPanel.add(panel, constraints);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0, 10, 10, 10);

		// displays the agents that can be instantiated on the selected JVM

		panel = this.createSelectedPanel();
		panel.setBackground(frame.backgroundColor);
		mainPanel.add(panel, constraints);

		// displays the Ok, Cancel, Help buttons

		constraints.weighty = 0.0d;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		panel = this.createResponsePanel();
		panel.setBackground(frame.backgroundColor);
		mainPanel.add(panel, constraints);

		return mainPanel;

	}

// creates the available panel

	private JPanel createAvailablePanel() {

		GridBagConstraints constraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBackground(frame.backgroundColor);

		TitledBorder border =  BorderFactory.createTitledBorder(decodeString(AVAILABLE_AGENTS_TITLE));
		border.setTitleFont(frame.boldFont);
		border.setTitleColor(frame.foregroundColor);
		panel.setBorder(border);

		// available list

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		// weightx 1.0 gives the list all spare width; the button column beside it keeps its
		// preferred width and is anchored to the bottom.
		constraints.insets = new Insets(0, 0, 0, 5);
		constraints.fill = GridBagConstraints.BOTH;

		availableAgentList = new JList(availableAgentListModel);
		availableAgentList.setFont(frame.plainFont);
		
		panel.add(new JScrollPane(availableAgentList), constraints);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.SOUTH;

		// add button panel

		JPanel addPanel = new JPanel(new GridLayout(2, 1, 0, 5));
		addPanel.setBackground(frame.backgroundColor);

		// Add sits above Add All in a two-row GridLayout with a 5-pixel gap, so both buttons get
		// the same size.
		addAgent = new JButton(decodeString(ADD_LABEL));
		addAgent.setFont(frame.plainFont);
		addAgent.setBackground(frame.backgroundColor);
		addAgent.setForeground(frame.foregroundColor);
		addAgent.addActionListener(this);
		addPanel.add(addAgent);

		addAllAgents = new JButton(decodeString(ADD_ALL_LABEL));
		addAllAgents.setFont(frame.plainFont);
		addAllAgents.setBackground(frame.backgroundColor);
		addAllAgents.setForeground(frame.foregroundColor);
		addAllAgents.addActionListener(this);
		addPanel.add(addAllAgents);

		// add next to list

		panel.add(addPanel, constraints);

		return panel;

	}

// creates the selected panel

	private JPanel createSelectedPanel() {

		GridBagConstraints constraints = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBackground(frame.backgroundColor);

		TitledBorder border =  BorderFactory.createTitledBorder(decodeString(SELECTED_AGENTS_TITLE));
		border.setTitleFont(frame.boldFont);
		border.setTitleColor(frame.foregroundColor);
		panel.setBorder(border);

		// JVM names panel

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(0, 0, 10, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		// Row 0 holds a label, the combo box and a trailing empty label; only the combo box gets
		// weightx 1.0, so it takes the spare width.
		JLabel label = new JLabel("");
		label.setFont(frame.plainFont);
		panel.add(label, constraints);

		constraints.weightx = 1.0d;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0, 0, 10, 5);
		jvmNames = new JComboBox();
		jvmNames.setFont(frame.plainFont);
		jvmNames.setBackground(frame.backgroundColor);
		jvmNames.setForeground(frame.foregroundColor);
		jvmNames.addItemListener(this);
		jvmNames.addItem(decodeString(OK_LABEL));
		panel.add(jvmNames, constraints);

		constraints.weightx = 0.0d;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0, 0, 10, 0);
		panel.add(new JLabel(""), constraints);

		// selected list

		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		// gridwidth 2 spans the label and combo columns, leaving the third column for the delete
		// button, whose REMAINDER ends the row.
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 5);
		selectedAgentList = new JList(selectedAgentListModel);
		selectedAgentList.setFont(frame.plainFont);
		panel.add(new JScrollPane(selectedAgentList), constraints);

		// delete button panel

		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.SOUTH;
		deleteAgent = new JButton(decodeString(DELETE_LABEL));
		deleteAgent.setFont(frame.plainFont);
		deleteAgent.setBackground(frame.backgroundColor);
		deleteAgent.setForeground(frame.foregroundColor);
		deleteAgent.addActionListener(this);
		panel.add(deleteAgent, constraints);

		return panel;

	}

// creates the response panel

	private JPanel createResponsePanel() {

		GridBagConstraints constraints = new GridBagConstraints();
		// JPanel's default FlowLayout centres the three buttons in one row.
		JPanel panel = new JPanel();

		okay = new JButton(decodeString(OK_LABEL));
		okay.setFont(frame.plainFont);
		okay.setBackground(frame.backgroundColor);
		okay.setForeground(frame.foregroundColor);
		okay.addActionListener(this);
		panel.add(okay);

		cancel = new JButton(decodeString(CANCEL_LABEL));
		cancel.setFont(frame.plainFont);
		cancel.setBackground(frame.backgroundColor);
		cancel.setForeground(frame.foregroundColor);
		cancel.addActionListener(this);
		panel.add(cancel);

		help = new JButton(decodeString(HELP_LABEL));
		help.setFont(frame.plainFont);
		help.setBackground(frame.backgroundColor);
		help.setForeground(frame.foregroundColor);
		help.addActionListener(this);
		// Help is shown but disabled, so it never sends an action.
		help.setEnabled(false);
		panel.add(help);

		return panel;

	}

// method for converting encoded string

	private static String decodeString(String encodedString) {

		// Each character is XORed with one of five key values, chosen by its position modulo 5, so
		// the key cycles every five characters; position 7, for example, uses the case-2 key. The
		// length never changes, and applying the method twice gives back the input.
		char[] characters = encodedString.toCharArray();
		int numberOfCharacters = characters.length;

		for (int i = 0; i < numberOfCharacters; i++) {

			int index = i;
			char character = characters[index];
			int key;

			switch (i % 5) {
				case 0 :	key = 0x18;		break;
				case 1 :	key = 0x30;		break;
				case 2 :	key = 0x56;		break;
				case 3 :	key = 0x0f;		break;
				default :	key = 0x33;		break;
			}

			character = (char)(character ^ key);
			characters[index] = character;

		}

		String decodedString = new String(characters);
		return decodedString;
	}

}
