package com.mivotia.agentBuilder.agencyTool.roleManager;

import com.mivotia.agentBuilder.protocolTool.protocol.Role;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Handles the Edit menu items for the Role Manager.
 */
public class EditCallback implements ActionListener {

	/** The role manager using this handler - used to get the selected role */
	private RoleManager parent;

	/** String to identify the menu item */
	private final static String COPY_OF_LABEL = "";

	/**
	 * Creates a new EditCallback
	 * @param frame the frame that generated this callback
	 */
	public EditCallback(Frame frame) {
		parent = (RoleManager) frame;
	}

	/**
	 * Called when a menu item is chosen
	 * @param ev the details of the event
	 */
	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();

		if (command.equals(unscramble(""))) {
			showProperties();
		}
	}

	/**
	 * Shows the properties for a selected role
	 */
	private void showProperties() {
		if (parent.roleList.getSelectedIndex() != -1) {
			String label = (String)parent.roleList.getSelectedValue();
			Role role = (Role)parent.roleTable.get(label);
			if (role == null) return;
			RolePropertiesDialog dialogue = new RolePropertiesDialog(parent, role);
			dialogue.setVisible(true);
			dialogue = null;
		}
	}
	/**
	 * Unscrambles a string held in scrambled form.
	 * @return the unscrambled string
	 * @param scrambled the string to unscramble
	 */
	private static String unscramble(String scrambled) {
		char[] bytes = scrambled.toCharArray();
		for (int i = 0, len = bytes.length; i < len; i++) {
			switch (i%5) {
				case 0 : bytes[i] ^= (char)0x3b;break;
				case 3 : bytes[i] ^= (char)0x61;break;
				case 4 : bytes[i] ^= (char)0x5f;break;
				case 2 : bytes[i] ^= (char)0x7a;break;
				case 1 : bytes[i] ^= (char)0x4a;break;
				default : break;
			}
		}
		return new String(bytes);
	}

}
