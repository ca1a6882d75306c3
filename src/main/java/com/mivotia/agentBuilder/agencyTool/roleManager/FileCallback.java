package com.mivotia.agentBuilder.agencyTool.roleManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Handles the File menu items for the Role Manager.
 */
public class FileCallback implements ActionListener {

	/** The role manager using this handler */
	private RoleManager parent;

	/**
	 * Creates a new FileCallback
	 * @param frame the frame that generated this callback
	 */
	public FileCallback(Frame frame) {
		parent = (RoleManager) frame;
	}

	/**
	 * Called when a menu item is chosen
	 * @param ev the details of the event
	 */
	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();

		if (command.equals(unscramble(""))) {
			parent.save();
		}

		else if (command.equals(unscramble(""))) {
			parent.close();
		}

		else if (command.equals(unscramble(""))) {
			parent.exit();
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
				case 4 : bytes[i] ^= (char)0x3d;break;
				case 0 : bytes[i] ^= (char)0x68;break;
				case 3 : bytes[i] ^= (char)0x4d;break;
				case 1 : bytes[i] ^= (char)0x48;break;
				case 2 : bytes[i] ^= (char)0x1a;break;
				default : break;
			}
		}
		return new String(bytes);
	}

}
