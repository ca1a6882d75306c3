/*
 * Handles the edit menu's delete command by passing it to the PacEditor delete method that matches
 * the tab currently selected.
 */
package com.mivotia.agentBuilder.agentTool.pacEditor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EditCallback implements ActionListener {
	
	private PacEditor parent;
	
	public EditCallback(Frame parent) {
		this.parent = (PacEditor)parent;
	}
	
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(unscramble(""))) {
			delete();
		}
	}
	
	/**
	 * Compares the selected tab with the editor's three panels; any other tab makes this a no-op.
	 */
	public void delete() {
		Component c = parent.tabbedPane.getSelectedComponent();
		if (c.equals(parent.pacPanel)) {
			parent.deletePac();
		}
		else if (c.equals(parent.pacInstancePanel)) {
			parent.deletePacInstance();
		}
		else if (c.equals(parent.javaInstancePanel)) {
			parent.deleteJavaInstance();
		}
	}

	/**
	 * Same position-keyed XOR scheme as the dialog's, but with its own five keys; index i uses key
	 * i mod 5.
	 */
	private static String unscramble(String s)
	{
		char chars[] = s.toCharArray();
		int length = chars.length;
		
		for(int i=0;i<length;i++)
		{
			int key;
			switch (i % 5) {
				case 0: key = 9; break;
				case 1: key = 79; break;
				case 2: key = 24; break;
				case 3: key = 47; break;
				default: key = 15; break;
			}
			chars[i] = (char)(chars[i]^key);
		}
		
		s = new String(chars);
		return s;
	}
}
