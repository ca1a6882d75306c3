/*
 * Handles the roles dialog's Edit menu by mapping each action command to cut, copy, paste, delete
 * or properties, all acting on the role selected in the dialog's list. Copy puts the Role on the
 * shared clipboard. Paste clones the clipboard's Role, gives it a name not yet in the table, and
 * adds it to both the editor's role table and the dialog's list. Delete asks for confirmation,
 * then removes the selected name from the table and the list. Both paste and delete set the
 * editor's modified flag.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.util.shared.Selection;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Callback for the edit menu of the roles dialog
 */
public class RolesEditCallback implements ActionListener
{
	private ProtocolEditor parent;

	private RolesDialog dialog;
	private static final String COPY_OF_LABEL = "";

	/**
	 * Throws ClassCastException unless rd is a RolesDialog.
	 */
	public RolesEditCallback(ProtocolEditor theParent, JDialog rd) {
		dialog = (RolesDialog) rd;
		parent = theParent;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals(unscramble(RolesDialog.CUT_LABEL))) {
			// Cut is copy followed by delete, so the role reaches the clipboard even if the user
			// then declines the deletion prompt.
			copy();
			delete();
		} else if (command.equals(unscramble(RolesDialog.COPY_LABEL))) {
			copy();
		} else if (command.equals(unscramble(RolesDialog.PASTE_LABEL))) {
			paste();
		} else if (command.equals(unscramble(RolesDialog.DELETE_LABEL))) {
			delete();
		} else if (command.equals(unscramble(RolesDialog.PROPERTIES_LABEL))) {
			showProperties();
		}
	}

	// copy the Role currently displayed
	private void copy() {

		if (dialog.roleList.getSelectedIndex() == -1) {
			return; // no selection
		} else {
			String roleName = (String) dialog.roleList.getSelectedValue();
			Role r = (Role) parent.roleTable.get(roleName);
			// The Selection serves as both the transferable contents and the clipboard owner.
			Selection ss = new Selection(r, Selection.ROLE_FLAVOR);
			Shared.clipboard.setContents(ss, ss);
		}
	}

	// paste a Role from the clipboard
	private void paste() {
		// Empty clipboard contents, or data unavailable as ROLE_FLAVOR, produce a beep and leave
		// everything unchanged.
		Transferable t = Shared.clipboard.getContents(parent);
		if (t == null) {
			parent.getToolkit().beep();
			return;
		}

		Role r;
		try {
			r = (Role) t.getTransferData(Selection.ROLE_FLAVOR);
		} catch (Exception e) {
			parent.getToolkit().beep();
			return;
		}

		try {
			// Cloning keeps the inserted role a separate object from the clipboard's, so pasting
			// the same role twice yields two independent entries.
			r = (Role) r.clone();
			String roleName = r.getName();
			Role or = null;

			// find a unique name.
			while ((or = (Role) parent.roleTable.get(roleName)) != null) {
				// While the name is taken, each pass prepends the unscrambled COPY_OF_LABEL and
				// checks again, so the prefix stacks until the name is free.
				roleName = new String(unscramble(COPY_OF_LABEL) + roleName);
			}

			// add the new one to the list and table
			r.setName(roleName);
			// The table key and the list entry use the same name, so later lookups by the selected
			// list value find this role.
			parent.roleTable.put(roleName, r);
			Shared.insertSorted(dialog.roleListModel, r.getName());
			// With the selection cleared, a following cut, copy, delete or properties command does
			// nothing until the user picks a role.
			dialog.roleList.clearSelection();
			dialog.roleList.revalidate();

			parent.isModified = true;
		} catch (Exception e) {
			parent.getToolkit().beep();
			return;
		}
	}


	// delete the Role currently displayed
	private void delete() {
		int i = dialog.roleList.getSelectedIndex();

		if (i == -1) {
			return; // no selection
		} else {
			// Index i is read before the prompt and is used below to remove the list item.
			int answer = JOptionPane.showConfirmDialog(dialog,
				unscramble(""),
				unscramble(""),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
			if (answer == JOptionPane.NO_OPTION) {
				return;
			}

			String roleName = (String) dialog.roleList.getSelectedValue();
			// dialog.roleTable is the editor's own table, so this removes the role from the
			// protocol's roles, not just from the dialog.
			dialog.roleTable.remove(roleName);
			dialog.roleListModel.remove(i);
			dialog.roleList.revalidate();
			// The description is blanked because it was showing the role just deleted.
			dialog.roleDescription.setText("");

			// set the modified flag
			parent.isModified = true;
		}
	}

	// show a dialog box displaying properties for the selected role
	private void showProperties() {
		if (dialog.roleList.getSelectedIndex() == -1) {
			return; // no selection
		}
		Role r;
		String RoleName = (String) dialog.roleList.getSelectedValue();
		if ((r = (Role) parent.roleTable.get(RoleName)) == null) {
			return;
		}
		RolePropertiesDialog pd =
			new RolePropertiesDialog(parent, dialog, r);
		pd.setVisible(true);
		pd = null;
	}

	// decodes a string encoded with a repeating five-value XOR key
	private static String unscramble(String s) {
		// Uses the same position-mod-5 XOR scheme as RolesDialog but with its own five keys; for
		// example, index 3 uses key 102.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
