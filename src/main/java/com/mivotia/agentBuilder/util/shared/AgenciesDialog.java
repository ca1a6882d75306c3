/*
 * Modal dialog for choosing agencies from the repository's agency store, using a two-column table
 * of names and check boxes. Each time it is shown, setAgencyTable rebuilds the rows from the
 * store's keys in alphabetical order and pre-checks the names found in selectedAgencies. OK copies
 * the checked names into the parent AgentPropertiesDialog's agencyVector and closes only if at
 * least one name is checked. Cancel and the window close button just hide the dialog. Fonts and
 * colours are read from the parent dialog, so it must be non-null.
 */
package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public final class AgenciesDialog extends JDialog implements ActionListener {

	private Frame parent;
	private static final String TITLE = "";

	// From the calling frame:
	private AgentPropertiesDialog agentPropertiesDialog;
	private Repository repository;
	private Vector selectedAgencies;

	protected JButton okay;
	protected JButton cancel;
	protected JButton help;

	protected JTable agencyTable;
	protected AgencyTableModel agencyTableModel;

	protected static final String OK_LABEL = "";
	protected static final String CANCEL_LABEL = "";
	protected static final String HELP_LABEL = "";

	// Constructor
	public AgenciesDialog(Frame parent, AgentPropertiesDialog parentDialog, Repository repository, Vector selectedAgencies) {

		// The dialog is modal, so setVisible(true) blocks the caller until the dialog is hidden.
		super(parent, TITLE, true);
		
		this.parent = parent;
		this.agentPropertiesDialog = parentDialog;
		this.repository = repository;
		this.selectedAgencies = selectedAgencies;

		Container cp = getContentPane();
		GridBagConstraints gridCons = new GridBagConstraints();
		cp.setLayout(new GridBagLayout());
		cp.setFont(agentPropertiesDialog.plainFont);
		cp.setBackground(agentPropertiesDialog.backgroundColor);

		// Add main panel to contents
		gridCons.gridx = 0;
		gridCons.gridy = 0;
		gridCons.gridwidth = GridBagConstraints.REMAINDER;
		gridCons.gridheight = 1;
		gridCons.weightx = 1.0;
		gridCons.weighty = 1.0;
		gridCons.fill = GridBagConstraints.BOTH;
		gridCons.insets = new Insets(10, 10, 10, 10);

		JPanel mainPanel = createMainPanel();
		mainPanel.setBackground(agentPropertiesDialog.backgroundColor);
		cp.add(mainPanel, gridCons);

		// Add response panel to contents
		gridCons.gridx = GridBagConstraints.RELATIVE;
		gridCons.gridy = GridBagConstraints.RELATIVE;
		gridCons.weighty = 0.0;
		gridCons.insets = new Insets(0, 10, 10, 10);
		gridCons.fill = GridBagConstraints.HORIZONTAL;

		JPanel responsePanel = createResponsePanel();
		responsePanel.setBackground(agentPropertiesDialog.backgroundColor);
		cp.add(responsePanel, gridCons);

		// Closing the window goes through the overridden setVisible(false), so agencyVector is
		// left unchanged, just as with Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
			}
		});

		pack();
	}

	/**
	 * The table is refreshed and the dialog centred before the super call, because for a modal
	 * dialog super.setVisible(true) does not return until the dialog is hidden.
	 */
	public void setVisible(boolean theVal) {
		if (theVal) {

			setAgencyTable();
			Shared.centerComponent(parent, this);
		}
		super.setVisible(theVal);
	}

	public void actionPerformed(ActionEvent p_evt) {
		String comStr = p_evt.getActionCommand();

		// Commands are matched against the button labels, because a JButton's default action
		// command is its text.
		if (comStr.equals(OK_LABEL)) {
			// updateAgencies runs before the check. If nothing is checked, agencyVector has
			// already been emptied when the error is shown, and the dialog stays open.
			updateAgencies();

			if (agentPropertiesDialog.agencyVector.size() < 1) {
				JOptionPane.showMessageDialog(parent, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
				return;
			}

			setVisible(false);

		}
		else if (comStr.equals(CANCEL_LABEL)) {
			setVisible(false);
		}
	}

	public void setAgencyTable() {
		// better have selectedAgencies setup coming into the dialog

		// add agencies to the table
		Vector vc = new Vector();
		Vector row;
		String agencyName;
		boolean isSelectedAgency;
		Boolean initialIsChecked;

		// The store's keys come in hashtable order, so the loop below sorts each row into place as
		// it is added.
		Enumeration agencyEnum = repository.getAgencyStore().keys();
		while(agencyEnum.hasMoreElements()) {
			agencyName = (String) agencyEnum.nextElement();

			// Build the row
			row = new Vector(2);
			row.addElement(agencyName);

			// Names are matched with equals against the strings in selectedAgencies.
			isSelectedAgency = selectedAgencies.contains(agencyName);
			if (isSelectedAgency) {
				initialIsChecked = new Boolean(true);
			}
			else {
				initialIsChecked = new Boolean(false);
			}
			row.addElement(initialIsChecked);

			// Add alphabetically
			int nPos = 0;
			for (nPos = 0; nPos < vc.size(); nPos++) {
				String s1 = (String) ((Vector) vc.elementAt(nPos)).elementAt(0);
				if (agencyName.compareTo(s1) < 0) {
					break;
				}
			}

			vc.insertElementAt(row, nPos);
		}

		// If the store has no keys, the model keeps its previous rows.
		if (vc.size() > 0) {
			// setDataVector replaces the rows without firing a table-change event; revalidate then
			// lays the table out again.
			agencyTableModel.setDataVector(vc);

			// Update the UI
			agencyTable.revalidate();

		}

	}

	/**
	 * The parent's agencyVector is shared, not copied, and is cleared and refilled here in table
	 * order.
	 */
	private void updateAgencies() {
		agentPropertiesDialog.agencyVector.removeAllElements();
		
		for (int i = 0; i < agencyTableModel.getRowCount(); i++) {
			Boolean isChecked = (Boolean) agencyTableModel.getValueAt(i, AgencyTableModel.IS_AGENCY_CHECKED_COLUMN);

			// Check box values reach the row vectors through setValueAt when the user toggles a
			// cell.
			if (isChecked.equals(new Boolean(true))) {
				String theAgency = (String) agencyTableModel.getValueAt(i, AgencyTableModel.AGENCY_NAME_COLUMN);
				agentPropertiesDialog.agencyVector.addElement(theAgency);
			}
		}
	}

	// Create Main Panel
	private JPanel createMainPanel() {
		GridBagConstraints gridCons = new GridBagConstraints();
		JPanel mainPanel = new JPanel(new GridBagLayout());

		gridCons.gridx = 0;
		gridCons.gridy = 0;
		gridCons.gridwidth = GridBagConstraints.REMAINDER;
		gridCons.gridheight = 1;
		gridCons.weightx = 1.0;
		gridCons.weighty = 1.0;
		gridCons.fill = GridBagConstraints.BOTH;
		gridCons.insets = new Insets(0, 0, 0, 0);

		agencyTableModel = new AgencyTableModel();
		agencyTable = new JTable(agencyTableModel);
		// Selection is turned off, but the check boxes can still be edited because isCellEditable
		// allows column 1.
		agencyTable.setCellSelectionEnabled(false);
		agencyTable.setColumnSelectionAllowed(false);
		agencyTable.setRowSelectionAllowed(false);

		JScrollPane sp = new JScrollPane(agencyTable);
		sp.setPreferredSize(new Dimension(300, 100));
		mainPanel.add(sp, gridCons);

		return mainPanel;
	}

	// Create Response Panel
	private JPanel createResponsePanel() {
		JPanel responsePanel = new JPanel();

		okay = new JButton(OK_LABEL);
		okay.setFont(agentPropertiesDialog.plainFont);
		okay.setBackground(agentPropertiesDialog.backgroundColor);
		okay.setForeground(agentPropertiesDialog.foregroundColor);
		okay.addActionListener(this);
		responsePanel.add(okay);

		cancel = new JButton(CANCEL_LABEL);
		cancel.setFont(agentPropertiesDialog.plainFont);
		cancel.setBackground(agentPropertiesDialog.backgroundColor);
		cancel.setForeground(agentPropertiesDialog.foregroundColor);
		cancel.addActionListener(this);
		responsePanel.add(cancel);

		help = new JButton(HELP_LABEL);
		help.setFont(agentPropertiesDialog.plainFont);
		help.setBackground(agentPropertiesDialog.backgroundColor);
		help.setForeground(agentPropertiesDialog.foregroundColor);
		help.addActionListener(this);
		// Help is disabled, and actionPerformed has no branch for it.
		help.setEnabled(false);
		responsePanel.add(help);

		return responsePanel;
	}

	// Table model listing the agencies, with a check box column
	class AgencyTableModel extends AbstractTableModel {

		private final String AGENCY_HEADING = "";
		private final String ADD_TO_LIST_HEADING = "";

		private final String[] headers = {AGENCY_HEADING, ADD_TO_LIST_HEADING};

		public static final int AGENCY_NAME_COLUMN = 0;
		public static final int IS_AGENCY_CHECKED_COLUMN = 1;

		// How to populate the table;
		private Vector dataVector;

		// Constructor
		public AgencyTableModel() {
			super();
			
			dataVector = new Vector();
			// Placeholder row with no elements, so getRowCount returns 1 until setDataVector is
			// called.
			dataVector.addElement(new Vector());
		}

		// To set table structure on the fly:
		public void setDataVector(Vector dataVector) {
			this.dataVector = dataVector;
		}

		public int getColumnCount() {
			return headers.length;
		}

		public int getRowCount() {
			return dataVector.size();
		}

		public Object getValueAt(int r, int c) {
			Vector row = (Vector)dataVector.elementAt(r);
			return row.elementAt(c);
		}

		public String getColumnName(int c) {
			return headers[c];
		}

		/**
		 * The class is taken from row 0's value, so the Boolean column renders as check boxes and
		 * the name column as text.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

		/**
		 * Only the check box column is editable; names cannot be changed.
		 */
		public boolean isCellEditable(int row, int col) {
			if ( col == 0 ) {
				return false;
			}
			return true;
		}

		public void setValueAt(Object value, int row, int col) {
			Vector tableRow = (Vector) dataVector.elementAt(row);
			tableRow.setElementAt(value, col);
		}
	}


/**
 * Each character is XORed with one of five values chosen by its index mod 5. The result has the
 * same length as the input, and applying the method twice returns the original string.
 */
private static String decodeString(String encodedString) {
	char workCharArray[] = encodedString.toCharArray();
	int workLength = workCharArray.length;
	char chx;
	int n;
	int mode;

	for (int i = 0; i < workLength; i++) {
		mode = (i % 5);
		n = 71;
		switch (mode) {
			case 0 :
				n = 71;
				break;
			case 1 :
				n = 119;
				break;
			case 2 :
				n = 107;
				break;
			case 3 :
				n = 107;
				break;
			default :
				n = 98;
				break;
		}
		chx = (char) (workCharArray[i] ^ n);
		workCharArray[i] = chx;
	}

	return new String(workCharArray);
}}
