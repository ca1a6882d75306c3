/*
 * Sends toolbar button actions to the HelpFrame given at construction by matching the action
 * command against strings built by xorChars. When HelpMenu.flag is false, a match runs one page
 * action and returns; otherwise only two of the commands are tested, and the command is always
 * echoed to standard output.
 */
package com.mivotia.agentBuilder.util.help;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ToolBarCallback implements ActionListener {
	private HelpFrame parent;
	
	public ToolBarCallback(Frame parent) {
		// The cast throws ClassCastException unless the frame is a HelpFrame.
		this.parent = (HelpFrame)parent;
	}
	
	public void actionPerformed(ActionEvent e) {
		boolean c = HelpMenu.flag;
		String arg = e.getActionCommand();
		
		if (!c) {
			if (arg.equals(xorChars(""))) {
				parent.viewPreviousPage();
				return;
			}
			if (arg.equals(xorChars(""))) {
				parent.viewNextPage();
				return;
			}
			if (arg.equals(xorChars(""))) {
				parent.viewHomePage();
				return;
			}
			if (arg.equals(xorChars(""))) {
				parent.print();
				return;
			}
		} else {
			// with the flag set, only the home and print commands are handled
			if (arg.equals(xorChars("")))
				parent.viewHomePage();
			if (arg.equals(xorChars("")))
				parent.print();
		}
		
		System.out.println(arg+xorChars(""));
	}
	
	/**
	 * XORs each character with a five-entry key that repeats, so index 5 reuses the first key
	 * entry.
	 */
	private static String xorChars(String s) {
		int t[]={88,91,69,105,67}, i=0, length=0;
		char[] chars = s.toCharArray();
		for(i=0, length=s.length(); i<length; i++)
			chars[i]^=t[i%5];
		return(new String(chars));
	}
	
}
