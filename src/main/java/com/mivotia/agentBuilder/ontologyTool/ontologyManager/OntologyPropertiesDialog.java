/*
 * Modal dialog that edits an ontology's name, description, children, parents and axioms, and
 * writes the result to the repository's ontology store. Each time the dialog is shown,
 * setInformation copies the current OntologyInfo into the text components and records its name as
 * oldName. actionPerformed later checks the entered name against oldName and the store, renames or
 * creates the entry, copies the fields back into the info, stores and saves it, and asks the
 * OntologyManager to display it. A store failure or a cancel clears info, so getInfo then returns
 * null; closing the window only hides the dialog.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class OntologyPropertiesDialog 
			extends JDialog implements ActionListener {

	private JTextField nameField;
	private JTextArea description;
	private JTextArea axiomsEnter;
	private JTextArea childrenEnter;
	private JTextArea parentsEnter;
	private JButton okay;
	private JButton cancel;
	private JButton help;

	/**
	 * Name of the ontology when the dialog was last filled. It stays null until setInformation
	 * runs with a non-null info, and it is compared with the entered name to decide whether a
	 * duplicate check and a rename are needed.
	 */
	private String oldName = null;
	/**
	 * Ontology being edited. A null value means a new one is created on accept, and cancel or a
	 * store failure resets it to null.
	 */
	private OntologyInfo info = null;
	private Repository repository;
	private OntologyManager parent;

   private static final String TITLE = "";
   private static final String OK_LABEL = "";
   private static final String CANCEL_LABEL = "";
   private static final String HELP_LABEL = "";

	public OntologyPropertiesDialog(OntologyManager parent, 
			Repository repository, 
			OntologyInfo info) {

		// The third argument, true, makes the dialog modal over the manager's frame, so
		// setVisible(true) does not return until the dialog is hidden.
		super(parent.frame, unscramble(TITLE), true);
		this.parent = parent;
		this.info = info;
		this.repository = repository;

		// One constraints object is reused for every component, so each block below resets the
		// fields it needs; any field a block leaves alone carries over from the block before.
		GridBagConstraints constraints = new GridBagConstraints();

		Container content = getContentPane();
		content.setLayout(new GridBagLayout());
		content.setBackground(RSIJFrame.backgroundColor);
		content.setFont(RSIJFrame.plainFont);

		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets (5, 20, 0, 20);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		// Name label
		JLabel label = new JLabel(unscramble(""));
		label.setFont(RSIJFrame.plainFont);
		label.setForeground(RSIJFrame.foregroundColor);
		content.add(label, constraints);

		// Name
		constraints.gridwidth = 4;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets (0, 20, 5, 20);
		nameField = new JTextField(20);
		nameField.setActionCommand(unscramble(""));
		nameField.addActionListener(this);
		nameField.setFont(RSIJFrame.plainFont);
		label.setForeground(RSIJFrame.foregroundColor);
		content.add(nameField, constraints);

		//Description
		constraints.gridx = 0;           
		constraints.gridy = 2;           
		constraints.gridwidth = 2;      
		constraints.insets = new Insets (5, 20, 0, 20);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		label = new JLabel(unscramble(""));
		label.setFont(RSIJFrame.plainFont);
		label.setForeground(RSIJFrame.foregroundColor);
		content.add(label, constraints);

		constraints.gridwidth = 4;
		constraints.gridy = 3;
		// Text areas get weighty 1.0 and labels 0.0, so on resize the extra height is shared among
		// the four scroll panes while the label rows keep their height.
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets (0, 20, 5, 20);
		description  = new JTextArea(4,60);
		description.setFont(RSIJFrame.plainFont);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		JScrollPane scrollerDoc = new JScrollPane(description);
		content.add(scrollerDoc, constraints);

		//Children label
		constraints.gridwidth = 2;      
		constraints.gridy = 4;                     
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets (5, 20, 0, 20);
		label = new JLabel(unscramble(""));
		label.setFont(RSIJFrame.plainFont);
		label.setForeground(RSIJFrame.foregroundColor);
		content.add(label, constraints);

		// Children class 
		constraints.gridwidth = 4;                      
		constraints.gridy = 5;                     
		constraints.weighty = 1.0;          	   
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets (0, 20, 5, 20);
		childrenEnter  = new JTextArea(4,25);
		childrenEnter.setFont(RSIJFrame.plainFont);
		childrenEnter.setLineWrap(true);
		childrenEnter.setWrapStyleWord(true);
		JScrollPane scrollerChildren = new JScrollPane(childrenEnter);
		content.add(scrollerChildren, constraints);

		// Superclass label
		constraints.gridwidth = 2;     
		constraints.gridy = 6;
		constraints.weighty = 0.0;	
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets (5, 20, 0, 20);
		label = new JLabel(unscramble(""));
		label.setFont(RSIJFrame.plainFont);
		label.setForeground(RSIJFrame.foregroundColor);
		content.add(label, constraints);

		// Superclass class 
		constraints.gridwidth = 4;                      
		constraints.gridy = 7;
		constraints.weighty = 1.0;			
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets (0, 20, 5, 20);
		parentsEnter  = new JTextArea(4,25);
		parentsEnter.setFont(RSIJFrame.plainFont);
		parentsEnter.setLineWrap(true);
		parentsEnter.setWrapStyleWord(true);
		JScrollPane scrollerParents = new JScrollPane(parentsEnter);
		content.add(scrollerParents, constraints);

		// Ontology Axioms label  
		constraints.gridwidth = 2;     
		constraints.gridy = 8; 
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets (5, 20, 0, 20);
		label = new JLabel(unscramble("")); 
		label.setFont(RSIJFrame.plainFont);
		label.setForeground(RSIJFrame.foregroundColor);
		content.add(label, constraints);

		// Ontology Axioms class 
		constraints.gridwidth = 4;                      
		constraints.gridy = 9;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets (0, 20, 5, 20);
		axiomsEnter = new JTextArea(4,25);
		axiomsEnter.setFont(RSIJFrame.plainFont);
		axiomsEnter.setLineWrap(true);
		axiomsEnter.setWrapStyleWord(true);
		JScrollPane scrollerAxioms = new JScrollPane(axiomsEnter);
		content.add(scrollerAxioms, constraints);

		//Buttons
		constraints.gridx = 0;
		constraints.gridy = 10;
		constraints.weighty = 0.0;
		// REMAINDER makes the button panel fill the rest of the last row, across the four-column
		// span used by the text areas.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets (5, 10, 10, 10);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.setBackground(RSIJFrame.backgroundColor);

		//OK button
		okay = new JButton(unscramble(""));
		okay.setFont(RSIJFrame.plainFont);
		okay.setBackground(RSIJFrame.backgroundColor);
		okay.setForeground(RSIJFrame.foregroundColor);
		okay.addActionListener(this);
		buttons.add(okay);

		//Cancel button
		cancel = new JButton(unscramble(""));
		cancel.setFont(RSIJFrame.plainFont);
		cancel.setBackground(RSIJFrame.backgroundColor);
		cancel.setForeground(RSIJFrame.foregroundColor);
		cancel.addActionListener(this);
		buttons.add(cancel);

		//Help	button
		help = new JButton(unscramble("")); 
		help.setFont(RSIJFrame.plainFont);
		help.setBackground(RSIJFrame.backgroundColor);
		help.setForeground(RSIJFrame.foregroundColor);
		help.addActionListener(this);
		// The help button is created disabled, so it cannot fire an action even though it has a
		// listener.
		help.setEnabled(false);
		buttons.add(help);

		content.add(buttons, constraints);

		// Closing the window through its frame only hides the dialog and, unlike cancel, keeps
		// info.
		addWindowListener(new DialogCloseListener(this));
		// pack sizes the dialog from the components' preferred sizes, such as the 20-column name
		// field and the 4-row by 60-column description area.
		pack();
	}

	public OntologyInfo getInfo() {
		return info;
	}

	public String getOldName() {
		return oldName;
	}

	/**
	 * Copies each property of info into its text component and uses an empty string for any null
	 * value, so no text from a previous ontology remains. When info is null it returns at once and
	 * leaves the fields and oldName untouched.
	 */
	public void setInformation() {

		String childrenStr, parentStr,axiomsStr, doc;
		childrenStr = parentStr = axiomsStr = doc = null;

		if (info == null) 
			return;

		childrenStr = info.getChildren();
		parentStr = info.getParent();
		axiomsStr = info.getAxioms();
		doc = info.getDescription();
		// Records the name as it stands before editing; actionPerformed compares the entered name
		// with it to detect a rename.
		oldName = info.getName();

		if (oldName != null) {
			nameField.setText(oldName);
		}
		else {
			nameField.setText("");
		}
		if (doc != null) {
			description.setText(doc);
		}
		else {
			description.setText("");
		}

		if (childrenStr != null) {
			childrenEnter.setText(childrenStr);
		}
		else {
			childrenEnter.setText("");
		}
		if (parentStr != null) {
			parentsEnter.setText(parentStr);
		}
		else {
			parentsEnter.setText("");
		}
		if (axiomsStr != null) {
			axiomsEnter.setText(axiomsStr);
		}
		else {
			axiomsEnter.setText("");
		}
	}


	


	/**
	 * The fields are refreshed, the dialog is centred and focus is requested before
	 * super.setVisible, because that call blocks for this modal dialog until it is hidden again.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			setInformation();
			Shared.centerComponent(parent, this);
			nameField.requestFocus();
		}
		super.setVisible(visible);
	}



	/**
	 * Compares the action command against two values and ignores any other command. The first
	 * branch validates the input and saves it; the second discards the edit.
	 */
	public void actionPerformed(ActionEvent evt) {
		String arg = evt.getActionCommand();

		// Each failed check shows an error and returns with the dialog still open, so the user can
		// correct the input. Store exceptions are the exception to this: they also cancel the
		// edit.
		if (arg.equals(unscramble(""))) {
			String nameStr = nameField.getText();
			String descStr = description.getText();

			String childrenStr = childrenEnter.getText();
			String parentStr = parentsEnter.getText();
			String axiomsStr = axiomsEnter.getText();


			// Test OntologyName
			if (nameStr.equals("")) {
				JOptionPane.showMessageDialog(parent, 
						unscramble(""), 
						unscramble(""),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// An unchanged name skips the lookup, so saving an existing ontology again does not
			// find itself as a duplicate. For a new ontology oldName is null, so equals is false
			// and any non-empty name is checked.
			if (!nameStr.equals(oldName)) {
				try {
					OntologyInfo ontology = 
							(OntologyInfo) (repository.getOntologyStore().getInfo(nameStr));
					if (ontology != null) {
						String message = unscramble("") + nameStr + 
								unscramble("");
						JOptionPane.showMessageDialog(parent, 
								message, 
								unscramble(""),
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Only an existing ontology has a store entry to rename; a new one is added
					// later by putInfo.
					if (oldName != null) {
						InfoStatus status = 
								(repository.getOntologyStore().rename(oldName, nameStr));
						if (!status.isCorrect()) {
							JOptionPane.showMessageDialog(parent, status.getErrorMessage(),
									unscramble(""),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
				catch (StoreException se) {
					JOptionPane.showMessageDialog(parent, se.getMessage(),
							unscramble(""),
							JOptionPane.ERROR_MESSAGE);
					// A store failure abandons the edit: cancel sets info to null and hides the
					// dialog.
					cancel();
					return;
				}
			}

			if (info == null) {
				info = new OntologyInfo();
			}    

			// setName can reject the name; its status message is then shown and the dialog stays
			// open.
			InfoStatus status = info.setName(nameStr);
			if (!status.isCorrect()) {
				JOptionPane.showMessageDialog(parent, 
						status.getErrorMessage(),
						unscramble(""),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			info.setDescription(descStr);
			info.setChildren(childrenStr);
			info.setParent(parentStr);
			info.setAxioms(axiomsStr);

			// The info is first put into the store and then saved; if either call throws, the edit
			// is abandoned through cancel.
			try {
				repository.getOntologyStore().putInfo(info);
				info.save();
			}
			catch(StoreException se) {
				JOptionPane.showMessageDialog(parent, se.getMessage(),
						unscramble(""),
						JOptionPane.ERROR_MESSAGE);
				cancel();
				return;
			}

			// Only after a successful save does the manager show the ontology and the dialog hide,
			// with info still set for getInfo.
			parent.showOntologyDescription(info);
			setVisible(false);
		}
		else if (arg.equals(unscramble(""))) {
			cancel();
		}
	}

	/**
	 * Discards the edit by clearing info, so getInfo returns null, then hides the dialog.
	 */
	private void cancel() {
		info = null;
		setVisible(false);
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, cycling through 40, 5, 78,
	 * 89 and 58. For example, the character at index 7 uses 7 % 5 = 2 and is XORed with 78. XOR is
	 * its own inverse, so running the result through again returns the input.
	 */
	private static String unscramble(String scramble) {
		char chars[] = scramble.toCharArray();
		int nChars = chars.length;
		for (int i = 0; i < nChars; i++) {
			int c = (int)chars[i];
			switch(i % 5) {
			case 0:
				c ^= 40;
				break;
			case 1:
				c ^= 5;
				break;
			case 2:
				c ^= 78;
				break;
			case 3:
				c ^= 89;
				break;
			default:
				c ^= 58;
			}
			chars[i] = (char)c;
		}
		return new String(chars);
	}
}
