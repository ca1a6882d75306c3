package com.mivotia.agentBuilder.util.shared;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class adds functionality to JTextField so that its used as
 * read only text field. Keystrokes without modifiers are consumed,
 * keystrokes with modifiers are passed to its root pane so that the
 * keyMaps there can work as expected.
 * HOME, END, LEFT and RIGHT are the only keystrokes passed
 * to its super class.
 *
 */
public class ReadOnlyTextField extends JTextField {

	/**
	 * Creates a new ReadOnlyTextField object.
	 */
	public ReadOnlyTextField() {
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Creates a new ReadOnlyTextField object.
	 */
	public ReadOnlyTextField(int parm1) {
		super(parm1);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Creates a new ReadOnlyTextField object.
	 */
	public ReadOnlyTextField(String parm1) {
		super(parm1);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Creates a new ReadOnlyTextField object.
	 */
	public ReadOnlyTextField(String parm1, int parm2) {
		super(parm1, parm2);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	public void processKeyEvent(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_END:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:

			super.processKeyEvent(e);
			break;

		default:
			if (e.getModifiers() == 0) {
				e.consume();
				return;
			}
			// send event to parent.
			JRootPane root = SwingUtilities.getRootPane((JTextField) e.getSource());

			if (root == null) {
				return;
			}

			root.dispatchEvent(e);
		}
	}
}
