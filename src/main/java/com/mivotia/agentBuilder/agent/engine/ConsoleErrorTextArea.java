/*
 * Error text area that trims its oldest text once appends pass 300000 characters, then moves the
 * caret to the end.
 */
package com.mivotia.agentBuilder.agent.engine;

class ConsoleErrorTextArea extends javax.swing.JTextArea
{
	private final ConsoleFrame owner;

	ConsoleErrorTextArea(ConsoleFrame frame, String text)
	{
		super(text);
		this.owner = frame;
	}

	public void append(String msg)
	{
		int flowFlag = OptionList.a;

		int len = this.getText().length();
		int len1 = msg.length();

		if ((flowFlag == 0) && (len1 > 300000))
		{
			this.setText("");
			msg = msg.substring(len1 - 250000);
		}
		else if (((flowFlag == 0) ? (len + len1) : len1) > 300000)
		{
			// Removes the first max(50000, message length) characters, capped at the current
			// length; for example, 290000 held plus 20000 appended drops 50000.
			this.replaceRange("", 0, Math.min(Math.max(50000, len1), len));
		}

		super.append(msg);
		this.setCaretPosition(this.getText().length());
	}
}
