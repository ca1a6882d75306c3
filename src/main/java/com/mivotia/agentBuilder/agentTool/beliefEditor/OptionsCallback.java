/*
 * Switches the editor's main CardLayout to the card named by the selected radio button's text. For
 * one particular card, it also refills the templates combo box with a fixed first item followed by
 * every stored belief template name.
 */
package com.mivotia.agentBuilder.agentTool.beliefEditor;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JRadioButton;

/**
 * This class is the radio menu listener that responds to changes in the radio
 * menu.
 * 
 * @see BeliefEditor
 * @see FileCallback
 * @see BeliefTemplateCallback
 * 
 */
public class OptionsCallback implements ItemListener {
	private BeliefEditor parent;

	public OptionsCallback(Frame parent) {
		this.parent = (BeliefEditor) parent;
	}

	public void itemStateChanged(ItemEvent ie) {
		// The cast requires that this listener be attached only to JRadioButtons.
		JRadioButton source = (JRadioButton) ie.getSource();
		// The button that was turned off also fires an event, and that event is ignored here.
		if (!source.isSelected())
			return;

		CardLayout lt = (CardLayout) parent.mainPanel.getLayout();
		String value = source.getText();
		// Each card must be registered under the same text its radio button shows, or show finds
		// no card to display.
		lt.show(parent.mainPanel, value);

		if (value.equals(decodeString(""))) {
			String template;

			// Rebuilt each time the card is shown, so that templates added or deleted since the
			// last visit are listed.
			parent.templates.removeAllItems();
			parent.templates.addItem(decodeString(""));
			for (Enumeration e = parent.beliefTemplates.keys(); e
					.hasMoreElements();) {
				template = (String) e.nextElement();
				parent.templates.addItem(template);
			}
		}
	}

	/**
	 * Same XOR scheme as the other editor classes, but using this class's own key array.
	 */
	private static String decodeString(String s) {
		char data[] = s.toCharArray();
		int length = data.length;
		for (int pos = 0; pos < length; pos++) {
			data[pos] ^= keys[pos % keyLength];
		}
		return new String(data);
	}

	private static final char keys[] = { 95, 66, 40, 96, 52 };
	private static final int keyLength = keys.length;
}
