/*
 * Reacts to selection and button events on the parent RuleEditor's list of RHS patterns. Selecting
 * an action or mental-change pattern puts a clone of it into the editor's actionPattern and shows
 * its text in actionField. Any other selected pattern only prints an error line. Button commands
 * swap the selected entry with the one above or below it, or delete it, and each of these marks
 * the editor as modified.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.RhsPattern;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** <P>Overview:</P>
<P>Listens to the list of defined RHS patterns.  Copies the selected pattern into
the action field and moves or removes patterns in the list on request.
*/
public class DefinedRhsCallback implements ActionListener, ListSelectionListener{

	private RuleEditor parent;

	/**
	 * The Frame is cast to RuleEditor, so passing any other Frame class throws ClassCastException.
	 */
	public DefinedRhsCallback(Frame parent) {
		this.parent = (RuleEditor)parent;
	}
	public void valueChanged(ListSelectionEvent e) {

		// Skips events fired while the selection is still adjusting, so the pattern is copied once
		// per finished change.
		if (e.getValueIsAdjusting()) {
			return;
		}
		RhsPattern p = (RhsPattern)parent.rhsList.getSelectedValue();
		if (p == null) {
			return;
		}
		if (!p.isActionPattern()) {
			if (!p.isMentalChangePattern()) {
				System.err.println(unscramble(""));
				return;
			}
		}
		// The editor gets a clone rather than the list entry itself.
		parent.actionPattern = (RhsPattern)p.clone();
		parent.actionField.setText(parent.actionPattern.toString());
		parent.actionField.repaint();
		return;
	}

	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if (s.equals(unscramble(""))) {

			int index = parent.rhsList.getSelectedIndex();
			if (index == -1) {
				return;
			}
			Pattern p = (Pattern)parent.rhsList.getSelectedValue();
			// Moving up from index 0 is refused; with index 3 selected, entries 2 and 3 swap and
			// the selection follows to 2.
			index = index-1;
			if (index < 0) {
				return;
			}
			Pattern temp = (Pattern)parent.rhsListModel.elementAt(index);
			parent.rhsListModel.setElementAt(p, index);
			parent.rhsListModel.setElementAt(temp, index+1);
			parent.rhsList.validate();
			parent.rhsList.setSelectedIndex(index);
			parent.isModified = true;
			return;
		}
		if (s.equals(unscramble(""))) {

			int index = parent.rhsList.getSelectedIndex();
			if (index == -1) {
				return;
			}
			Pattern p = (Pattern)parent.rhsList.getSelectedValue();
			index = index+1;
			// The last entry cannot move down.
			if (index >= parent.rhsListModel.size()) {
				return;
			}
			Pattern temp = (Pattern)parent.rhsListModel.elementAt(index);
			parent.rhsListModel.setElementAt(p, index);
			parent.rhsListModel.setElementAt(temp, index-1);
			parent.rhsList.validate();
			parent.rhsList.setSelectedIndex(index);
			parent.isModified = true;
			return;
		}
		if (s.equals(unscramble(""))) {
			
			int index = parent.rhsList.getSelectedIndex();
			if (index == -1) {
				return;
			}
			parent.rhsListModel.remove(index);
			parent.rhsList.revalidate();
			parent.isModified = true;
		}
	}
	/**
	 * XORs each char with one of five keys chosen by position modulo 5, so applying it twice
	 * restores the input.
	 */
	private static String unscramble(String in) {

		char[] buf = in.toCharArray();

		for (int i = 0, n = buf.length; i < n; i++) {
			int      shift = 0;
			switch (i % 5) {
				case 0: shift = 71; break;
				case 1: shift = 97; break;
				case 2: shift = 30; break;
				case 3: shift = 77; break;
				case 4: shift = 21; break;
			}
			buf[i] = (char) (buf[i] ^ shift);
		}
		return String.valueOf(buf);
	}
}
