/*
 * Receives text split into normal output and errors; the two constants tell a stream which method
 * to call.
 */
package com.mivotia.agentBuilder.agent.engine;

public interface Console
{
	public static final int DISPLAY_OUTPUT = 0;
	public static final int DISPLAY_ERROR = 1;

	public void displayOutput(String msg);

	public void displayError(String msg);
}
