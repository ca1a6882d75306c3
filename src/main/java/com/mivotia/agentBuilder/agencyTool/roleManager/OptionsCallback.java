package com.mivotia.agentBuilder.agencyTool.roleManager;

import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** Handles the Options menu items for the Role Manager */

public class OptionsCallback implements ActionListener {

	/** The role manager using this handler */
	private RoleManager parent;

	/**
	 * Creates a new OptionsCallback
	 * @param frame the frame that generated this callback
	 */
	public OptionsCallback(Frame frame) {
		parent = (RoleManager)frame;
	}

	/**
	 * Called when a menu item is chosen
	 * @param ev the details of the event
	 */
	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();

		if (command.equals(unscramble(""))) {
			assignAgents();
		}

		else if (command.equals(unscramble(""))) {
			String[] choices = new String[parent.agentVector.size()];
			parent.agentVector.copyInto(choices);
			String choice = (String) JOptionPane.showInputDialog(parent, unscramble(""),
				unscramble(""), JOptionPane.PLAIN_MESSAGE, null, choices, choices.length > 0 ? choices[0] : null);

			if (choice != null) updateAgent(choice);
		}

		else if (command.equals(unscramble(""))) {
			try {
				parent.setBusy(true);
				updateAllAgents();
			}
			finally {
				parent.setBusy(false);
			}
		}

	}

	/**
	 * Allows the user to assign one or more agents to run a selected role.
	 */
	private void assignAgents() {
		// Get the selected role
		Object selected = parent.roleList.getSelectedValue();
		Role selectedRole;

		if (selected == null) {
			JOptionPane.showMessageDialog(parent,
				unscramble(""),
				unscramble(""),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		else selectedRole = (Role) parent.roleTable.get((String)selected);

		// Show assignment dialogue
		AssignAgentDialog dialogue = new AssignAgentDialog(parent, selectedRole);
		dialogue.setVisible(true);

		// Clean up
		dialogue = null;
	}

	/**
	 * Allows the communication protocol information for a named agent to be updated.
	 * @param name the name of the agent to update
	 */
	private void updateAgent(String name) {
		AgentProfileInfo info = null;
		AgentProfile profile = null;

		try {info = (AgentProfileInfo) parent.agentStore.getInfo(name);}
		catch (StoreException e) {e.printStackTrace();}

		if (info == null) {
			System.out.println(unscramble("")+name);
			JOptionPane.showMessageDialog(parent,
				unscramble("") + name,
				unscramble(""),
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {profile = (AgentProfile) info.getStorable();}
		catch (StoreException e) {e.printStackTrace();}

		if (profile == null || !profile.setCommunicationProtocol(parent.protocol).isCorrect()) {
			System.out.println(unscramble("")+name);
			JOptionPane.showMessageDialog(parent,
				unscramble("") + name,
				unscramble(""),
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {profile.save();}
		catch (StoreException e) {e.printStackTrace();}
	}

	/**
	 * Allows the communication protocol information for all agents who may run this role to be updated.
	 */
	private void updateAllAgents() {
		String[] effected;
		if (parent.protocol == null) return;
		effected = parent.protocol.getEffectedAgents();
		for (int i = 0, len = effected.length; i < len; i++) {
			updateAgent(effected[i]);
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
				case 0 : bytes[i] ^= (char)0x35;break;
				case 4 : bytes[i] ^= (char)0x25;break;
				case 3 : bytes[i] ^= (char)0x2c;break;
				case 2 : bytes[i] ^= (char)0x7f;break;
				case 1 : bytes[i] ^= (char)0x65;break;
				default : break;
			}
		}
		return new String(bytes);
	}

}
