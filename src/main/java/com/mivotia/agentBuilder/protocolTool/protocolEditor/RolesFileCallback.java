package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 *  Callback for the file menu of the roles dialog
 */
public class RolesFileCallback implements ActionListener
{
	private RolesDialog parent;

	public RolesFileCallback(JDialog theParent) {
		parent = (RolesDialog) theParent;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals(unscramble(RolesDialog.NEW_LABEL))) {
			newRole();
		} else if (command.equals(unscramble(RolesDialog.CLOSE_LABEL))) {
			parent.setVisible(false);
		}
	}

	// make a new Role and display its properties dialog box
	private void newRole() {
		RolePropertiesDialog pd =
			new RolePropertiesDialog((Frame) parent.getParent(), parent, null);
		pd.setVisible(true);
		pd = null;
	}

	// decodes a string encoded with a repeating five-value XOR key
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 122;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
