package com.mivotia.agentBuilder.agentTool.ruleEditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Class representing the callback when user selects edit menus.
 * 
 */
public class EditCallback extends FocusAdapter implements ActionListener {

	private RuleEditor parent;
	private Object currentFocus;

	/**
	 * Constructor of <strong>EditCallback</strong>.
	 * 
	 * @param parent
	 *            Parent frame of this class.
	 */
	public EditCallback(Frame parent) {
		this.parent = (RuleEditor) parent;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		Object clazz = null;
		Object object = null;

		if (cmd.equals("") && currentFocus != null) {
			// nothing is done for this command
		} else if (cmd.equals("") && currentFocus != null) {
			// nothing is done for this command
		} else if (cmd.equals("")) {
			if (parent.rule == null)
				return;
			RulePropertiesDialog propertiesDialog = new RulePropertiesDialog(
					parent, parent.rule.getName(), parent.rule.getDescription());
			propertiesDialog.setMenuSelection("");
			propertiesDialog.setVisible(true);
			propertiesDialog = null;
		}
	}

	public void focusGained(FocusEvent e) {
		if (e.isTemporary())
			return;
		currentFocus = e.getSource();
	}
}
