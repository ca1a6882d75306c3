/*
 * Extends JTextField so that the caret can be moved and the text read, while keystrokes cannot
 * change the text. Every constructor enables key events, so processKeyEvent always runs, and that
 * method passes only the navigation keys on to normal handling.
 */
package com.mivotia.agentBuilder.agentTool.util;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ReadOnlyTextField extends JTextField
{
	public ReadOnlyTextField() {
		// Without this mask, processKeyEvent would not be called unless a key listener were
		// registered.
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	
	public ReadOnlyTextField(String text) {
		super(text);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	
	public ReadOnlyTextField(int numChar) {
		super(numChar);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	public ReadOnlyTextField(String text, int numChar) {
		super(text, numChar);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	
	public void processKeyEvent(KeyEvent ke) {
		
		// Home, End, Left and Right reach the normal JTextField handling, so the caret moves and
		// selection works.
		switch (ke.getKeyCode()) {
			case KeyEvent.VK_HOME: {
				super.processKeyEvent(ke);
				return;
			}
			case KeyEvent.VK_END: {
				super.processKeyEvent(ke);
				return;
			}
			case KeyEvent.VK_LEFT: {
				super.processKeyEvent(ke);
				return;
			}
			case KeyEvent.VK_RIGHT: {
				super.processKeyEvent(ke);
				return;
			}
			default:
				// Plain keys are swallowed; keys with modifiers are
				// passed on to the root pane for shortcut handling.
				if (ke.getModifiers() == 0) {
					// Typed characters have an undefined key code, so they land here too and never
					// reach the document.
					ke.consume();
					return;
				}
				// Any event with a modifier skips the field's own handling, so even Shift plus a
				// letter does not insert text.
				JRootPane rootPane = SwingUtilities.getRootPane( (JTextField) ke.getSource() );
				if (rootPane != null)
					rootPane.dispatchEvent( ke );
				return;
		}
	}	
}
