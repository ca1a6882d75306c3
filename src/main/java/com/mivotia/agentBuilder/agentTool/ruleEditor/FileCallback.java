/*
 * Routes file-menu action commands from a RuleEditor frame to its rule operations: creating,
 * opening, saving, closing and exiting, or clearing the conditions or action panel and switching
 * to its tab. The new and open paths first check whether the editor is empty and whether it has
 * unsaved changes. They then require a loaded agent profile before showing a dialog.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.util.shared.ListDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class representing the callback when user selects file menus.
 * 
 */
public class FileCallback implements ActionListener {

	private RuleEditor parent;

	/**
	 * Constructor of FileCallback
	 * 
	 * @param parent
	 *            Parent frame of this class.
	 */
	public FileCallback(Frame parent) {
		// The cast requires the frame to be a RuleEditor; any other Frame throws
		// ClassCastException here.
		this.parent = (RuleEditor) parent;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (cmd.equals("")) {
			newRule();
			return;
		}
	
		if (cmd.equals("")) {
			parent.clearConditionsPanel();
			parent.tabbedPane.setSelectedComponent(parent.lhsPanel);
			return;
		}

		if (cmd.equals("")) {
			parent.clearActionPanel();
			parent.tabbedPane.setSelectedComponent(parent.rhsPanel);
			return;
		}

		if (cmd.equals("")) {
			openRule();
			return;
		}

		if (cmd.equals("")) {
			parent.save();
			return;
		}

		if (cmd.equals("")) {
			parent.close();
			return;
		}

		if (cmd.equals("")) {
			parent.exit();
			return;
		}
	}

	/**
	 * Creates a new rule.
	 */
	private void newRule() {
		if (parent.checkIsEmpty() == 1)
			return;
		// checkModified is read like a JOptionPane answer: CANCEL_OPTION aborts, YES_OPTION saves
		// first and aborts if saving fails, and any other answer continues without saving.
		int selection = parent.checkModified();

		if (selection == JOptionPane.CANCEL_OPTION)
			return;
		else
			// yes selected
			if (selection == JOptionPane.YES_OPTION)
			// save current and continue
			if (!parent.save())
				return;

		// Without an agent profile, an error message is shown and no properties dialog opens.
		if (parent.agentProfile == null) {
			JOptionPane.showMessageDialog(parent,
					"", "", JOptionPane.ERROR_MESSAGE);
					return;
		}
	

		RulePropertiesDialog propertiesDialog = new RulePropertiesDialog(
				parent, "", "");
		propertiesDialog.setMenuSelection("");
		propertiesDialog.setVisible(true);
		propertiesDialog = null;
	}

	/**
	 * Opens an existing rule in the editor.
	 */
	public void openRule() {
		int selection = parent.checkIsEmpty();
		
		if (selection == 1)
			return;
		selection = parent.checkModified();

		if (selection == JOptionPane.CANCEL_OPTION)
			return;
		
		if (selection == JOptionPane.YES_OPTION)
			if (!parent.save())
				return;

		if (parent.agentProfile == null) {
			JOptionPane.showMessageDialog(parent,
					"", "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		

		// Rule names are copied from the profile's rule keys, and each key is cast to String, so a
		// non-String key throws ClassCastException.
		Vector ruleNames = new Vector();
		Enumeration keys = parent.agentProfile.getRuleKeys();
		while (keys.hasMoreElements())
			ruleNames.addElement((String) keys.nextElement());

		ListDialog selDialog = new ListDialog(parent, "", 
				"", ruleNames, true);
		selDialog.setVisible(true);
		String selectedRule = (String) selDialog.getSelectedValue();
		selDialog = null;

		// A null selection returns before any panel is cleared, leaving the editor state
		// untouched.
		if (selectedRule == null)
			return;
				
		parent.clearConditionsPanel();
		parent.clearActionPanel();
		parent.setRuleName(selectedRule);
		// Resetting isModified last marks the freshly opened rule as unchanged.
		parent.isModified = false;
	}
	
}
