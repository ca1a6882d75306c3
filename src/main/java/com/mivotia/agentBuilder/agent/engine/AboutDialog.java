/*
 * Shows a modal dialog with a read-only text area above a single button, and clicking the button
 * hides it again. The constructor builds both panels and packs the dialog, so its size is already
 * known when setVisible centres it over the parent frame.
 */
package com.mivotia.agentBuilder.agent.engine;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AboutDialog extends Dialog implements ActionListener
{
	private static final int HEIGHT = 225;
	private static final int WIDTH = 700;
	private static final Font TEXT_FONT = new Font(decodeString(""), Font.PLAIN, 14);
	private static final String TITLE_LABEL = "";
	private static final String AGENTBUILDER_ICON = "";

	private ConsoleFrame parent;

	public AboutDialog(Frame parent)
	{
		super(parent, decodeString(""), true);
		// The cast requires the parent to be a ConsoleFrame; any other Frame throws
		// ClassCastException here, after the super constructor has already run.
		this.parent = (ConsoleFrame) parent;
		setLayout(new BorderLayout());
		add(decodeString(""), createCenterPanel());
		add(decodeString(""), createResponsePanel());
		pack();
	}

	/**
	 * Listener for the button added in createResponsePanel; it hides rather than disposes, so the
	 * same dialog can be shown again.
	 */
	public void actionPerformed(ActionEvent e)
	{
		setVisible(false);
	}

	/**
	 * Centring example: parent at (100, 50) sized 800x600 and this dialog 700x225 give x = 100 +
	 * 50 = 150 and y = 50 + 187 = 237. Negative results are clamped to 0 when the dialog is larger
	 * than the parent. getLocationOnScreen needs the parent to be showing.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			Point position = parent.getLocationOnScreen();
			Dimension d = getSize();
			Dimension d2 = parent.getSize();
			int x = position.x, y = position.y;
			int diff = d2.width - d.width;
			if (diff != 0) x += diff / 2;
			diff = d2.height - d.height;
			if (diff != 0) y += diff / 2;
			x = (x >= 0)? x : 0;
			y = (y >= 0)? y : 0;
			setLocation(x, y);
		}
		super.setVisible(visible);
	}

	private Panel createResponsePanel()
	{
		Panel responsePanel = new Panel();
		Button okButton = new Button(decodeString(""));
		okButton.addActionListener(this);
		responsePanel.add(okButton);
		return responsePanel;
	}

	public Panel createCenterPanel()
	{
		String text = decodeString("");
		// No scrollbars and the dialog's own background make the 3-row, 45-column area read like a
		// label.
		TextArea textArea = new TextArea(text, 3, 45, TextArea.SCROLLBARS_NONE);
		textArea.setBackground(getBackground());
		textArea.setFont(TEXT_FONT);
		textArea.setEditable(false);
		Panel centerPanel = new Panel();
		// Panel's default FlowLayout keeps the text area at its preferred size instead of letting
		// the outer BorderLayout stretch it.
		centerPanel.add(textArea);
		Panel aboutPanel = new Panel(new BorderLayout());
		aboutPanel.add(decodeString(""), centerPanel);
		return aboutPanel;
	}

	/**
	 * XORs each character with one of five keys picked by index mod 5; the result has the same
	 * length, and applying it twice returns the input.
	 */
	private static String decodeString (String obfuscated)
	{
		char [] result = obfuscated.toCharArray();
		for (int i=0,lim=result.length;i<lim;i++) switch (i%5) {
			case 0 : result [i] ^= 0x53;
			break;
			case 1 : result [i] ^= 0x78;
			break;
			case 2 : result [i] ^= 0x4e;
			break;
			case 3 : result [i] ^= 0x7c;
			break;
			default : result [i] ^= 0x2e;
		}; return new String (result);
	}
}
