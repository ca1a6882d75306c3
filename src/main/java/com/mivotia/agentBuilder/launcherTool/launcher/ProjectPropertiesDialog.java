/*
 * Modal dialog for editing a Project's name and description and storing it in the repository's
 * project store. Each time setVisible(true) is called, it centres on the launcher and reloads the
 * fields through setInformation, which also records the current name in _oldName. On save,
 * actionPerformed checks the trimmed name and, when it differs from _oldName, checks for a clash
 * and renames the store entry. It then sets the name and description, puts the project in the
 * store and saves it. Cancel or any StoreException sets _project to null before hiding, so
 * getProject() returns null afterwards, while closing the window frame only hides the dialog.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>This dialog opens to show and edit project properties.
 * </p>
 */
public class ProjectPropertiesDialog extends JDialog implements ActionListener {
	/**
	 * The owner frame cast to Launcher; it supplies colours and fonts and is the parent of every
	 * message box, so a Frame that is not a Launcher makes the constructor throw
	 * ClassCastException.
	 */
	private Launcher _parent;
	/**
	 * Project being edited; when null, saving creates a new Project, and cancel or a store failure
	 * resets it to null.
	 */
	private Project _project;
	private Repository _repository;

	private JTextField _nameField;
	private JTextArea _descriptionArea;
	private JButton _browse;
	private JButton _okay;
	private JButton _cancel;
	private JButton _help;
	
	/**
	 * Name shown when the dialog was last opened; comparing the typed name with it decides whether
	 * the clash check and store rename run, and it stays null for a new project so no rename is
	 * tried.
	 */
	private String _oldName = null;
	
	private static final String TITLE = "";
	private final String PROJECT_NAME_LABEL = decodeString("");
	private final String DESCRIPTION_LABEL = decodeString("");
	private final String OK_LABEL = decodeString("");
	private final String CANCEL_LABEL = decodeString("");
	private final String HELP_LABEL = decodeString("");
	
	
	/**
	 * Creates ProjectPropertiesDialog.
	 */
	public ProjectPropertiesDialog(Frame parent, Project project, Repository repository) {		
		// The true flag makes the dialog modal, so setVisible(true) blocks the caller until the
		// dialog is hidden.
		super(parent,decodeString(""),true);
		
		_parent = (Launcher)parent;
		_project = project;
		_repository = repository;
		
		Container contentPane = getContentPane();
		// One constraints object is reused for every add; each block below overrides only some
		// fields, and the rest carry over from the previous component.
		GridBagConstraints c = new GridBagConstraints();
		contentPane.setLayout(new GridBagLayout());
		contentPane.setBackground(_parent.backgroundColor);
		contentPane.setFont(_parent.plainFont);
		//Setup Constraints
		c.gridx = 0; //start at 0
		c.gridy = 0;  //start at 0
		c.gridwidth = 1; //default to 1 cell
		c.gridheight = 1; //default to 1 cell
		c.weightx = 0.0; //default to 0
		c.weighty = 0.0; //default to 0
		c.fill = GridBagConstraints.NONE; //default to none
		c.insets = new Insets(10,10,10,0);
		c.anchor = GridBagConstraints.EAST;
		
		//Setup Project Name label    
		JLabel nameLabel = new JLabel(PROJECT_NAME_LABEL,JLabel.RIGHT);
		nameLabel.setFont(_parent.boldFont);
		nameLabel.setForeground(_parent.foregroundColor);
		contentPane.add(nameLabel,c);
		
		//Setup Project Name Field
		c.gridx = GridBagConstraints.RELATIVE; //next column
		c.gridy = GridBagConstraints.RELATIVE; //same row
		c.weightx = 1.0; //expanding horizontally
		// REMAINDER ends the row, so the next RELATIVE component starts on a new row.
		c.gridwidth = GridBagConstraints.REMAINDER; //end of row
		c.fill = GridBagConstraints.HORIZONTAL; //only expand horizontally
		c.insets = new Insets(10,0,10,10);
		c.anchor = GridBagConstraints.CENTER;
		_nameField = new JTextField();
		_nameField.setFont(_parent.plainFont);
		// Pressing Enter in the name field fires actionPerformed with this command.
		_nameField.setActionCommand(decodeString(""));
		_nameField.addActionListener(this);
		contentPane.add(_nameField,c);
		
		//Setup Project Description label
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = GridBagConstraints.RELATIVE;
		c.weightx = 0.0; //not expanding horizontally
		c.gridwidth = 1;
		c.insets = new Insets(0,10,0,0);
		c.anchor = GridBagConstraints.NORTHEAST;
		JLabel descriptionLabel = new JLabel(DESCRIPTION_LABEL,JLabel.RIGHT);
		descriptionLabel.setFont(_parent.boldFont);
		descriptionLabel.setForeground(_parent.foregroundColor);
		contentPane.add(descriptionLabel,c);
		
		//Setup Project Description Field
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		// Only the description area gets vertical weight, so extra height on resize goes to it
		// alone.
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0,0,0,10);
		c.anchor = GridBagConstraints.CENTER;
		_descriptionArea = new JTextArea(5,20);
		_descriptionArea.setFont(_parent.plainFont);
		_descriptionArea.setLineWrap(true);
		_descriptionArea.setWrapStyleWord(true);		
		contentPane.add(new JScrollPane(_descriptionArea),c);
		
		//Setup Buttons
		c.weighty = 0.0;
		c.insets = new Insets(10,10,10,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.setBackground(_parent.backgroundColor);
		_okay = new JButton(OK_LABEL);
		_okay.setFont(_parent.plainFont);
		_okay.setBackground(_parent.backgroundColor);
		_okay.setForeground(_parent.foregroundColor);
		_okay.addActionListener(this);
		buttonPanel.add(_okay);
		
		_cancel = new JButton(CANCEL_LABEL);
		_cancel.setFont(_parent.plainFont);
		_cancel.setForeground(_parent.foregroundColor);
		_cancel.setBackground(_parent.backgroundColor);
		_cancel.addActionListener(this);
		buttonPanel.add(_cancel);
		
		_help = new JButton(HELP_LABEL);
		_help.setFont(_parent.plainFont);
		_help.setBackground(_parent.backgroundColor);
		_help.setForeground(_parent.foregroundColor);
		_help.addActionListener(this);
		// The Help button is disabled, so its events never reach actionPerformed.
		_help.setEnabled(false);
		buttonPanel.add(_help);
		contentPane.add(buttonPanel,c);

		// Closing from the window frame only hides the dialog and, unlike cancel(), leaves
		// _project as it was.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		this.pack();
	}

	/**
	 * Copies the project's name and description into the fields and remembers the name; with no
	 * project it returns at once, so the fields and _oldName keep whatever they last held.
	 */
	public void setInformation() {
		if (_project == null) return;
		String text = _project.getName();
		_oldName = new String(text);
		_nameField.setText(text);
		_descriptionArea.setText(_project.getDescription());
	}
	
	public void setVisible(boolean visible) {
		if (visible) {
			// Centring and loading happen before super.setVisible, because for a modal dialog that
			// call returns only after the dialog is hidden.
			Shared.centerComponent(_parent,this);
			setInformation();
			_nameField.requestFocus();
		}
		super.setVisible(visible);
	}
	
	public String getOldName() {
		return _oldName;
	}
	
	public Project getProject() {
		return _project;
	}
	
	/**
	 * Invoked when an action occurs.
	 */	
	public void actionPerformed(ActionEvent evt) {
		// Buttons without an explicit action command report their label text as the command.
		String command = evt.getActionCommand();
		if (command.equals(decodeString(""))) {
			String name = _nameField.getText().trim();
			String description = _descriptionArea.getText();
			boolean doit = true;
			// A name that is empty after trimming shows an error and leaves the dialog open.
			if (!name.equals("")) {				
				// An unchanged name skips the clash check, so re-saving a project does not collide
				// with its own store entry.
				if (!name.equals(_oldName)) {
					try {
						// An existing entry under the new name blocks the save and keeps the
						// dialog open so the user can choose another name.
						if (_repository.getProjectStore().getInfo(name) != null) {
							doit = false;
							String msg = decodeString("");
							msg += name;
							msg += decodeString("");
							JOptionPane.showMessageDialog(_parent,msg,decodeString(""),
							   JOptionPane.ERROR_MESSAGE);
						}
						else if (_oldName != null) {
							InfoStatus status = _repository.getProjectStore().rename(_oldName,name);
							if (!status.isCorrect()) {
								doit = false;
								JOptionPane.showMessageDialog(_parent,status.getErrorMessage(),decodeString(""),
								  JOptionPane.ERROR_MESSAGE);
							}
						}
					}
					catch (StoreException e) {
						// A store failure aborts the whole edit: cancel() clears _project and
						// hides the dialog.
						JOptionPane.showMessageDialog(_parent,e.getMessage(),decodeString(""),
						  JOptionPane.ERROR_MESSAGE);
						cancel();
						return;
					}
				}					
			}
			else {
				JOptionPane.showMessageDialog(_parent,decodeString(""),
				  decodeString(""), JOptionPane.ERROR_MESSAGE);
				doit = false;
			}
			// Example: old name "A", typed " B ": the name is trimmed to "B", no entry named "B"
			// exists, so the store renames A to B, then setName("B"), putInfo and save run and the
			// dialog hides.
			if (doit) {
				if (_project == null) {
					_project = new Project();
				}
				// setName may reject the name; in that case an error is shown and the dialog stays
				// open.
				InfoStatus status = _project.setName(name);
				if (!status.isCorrect()) {
					JOptionPane.showMessageDialog(_parent,status.getErrorMessage(),
					  decodeString(""), JOptionPane.ERROR_MESSAGE);
					doit = false;
				}
				else {
					_project.setDescription(description);
					try {
						// A StoreException from either putInfo or save takes the same cancel path
						// as above.
						_repository.getProjectStore().putInfo(_project);
						_project.save();
					}
					catch (StoreException e) {
						JOptionPane.showMessageDialog(_parent,e.getMessage(),decodeString(""),
						  JOptionPane.ERROR_MESSAGE);
						cancel();
						return;
					}
				}
			}
			// The dialog hides only when every check passed; otherwise it stays open for
			// correction.
			if (doit) this.setVisible(false);
		}
		else if (command.equals(decodeString(""))) {
			cancel();
		}
	}
	
	/**
	 * Clears _project so getProject() returns null afterwards, then hides the dialog.
	 */
	private void cancel() {
		_project = null;
		this.setVisible(false);
	}

	/**
	 * Decodes an obfuscated string.
	 */
	private static String decodeString(String string) {
		// XORs each character with one of five constants chosen by its index modulo 5, so index 7
		// uses the third constant; because XOR undoes itself, applying the method twice gives back
		// the input.
		char[] s = string.toCharArray();
		for (int i = 0,n = s.length; i < n; i++) {
			char c = s[i];
			switch(i%5) {
				case 0: c = (char)((int)c^72); break;
				case 1: c = (char)((int)c^17); break;
				case 2: c = (char)((int)c^127); break;
				case 3: c = (char)((int)c^12); break;
				default: c = (char)((int)c^43); break;
			}
			s[i] = c;
		}
		return new String(s);
	}

}
