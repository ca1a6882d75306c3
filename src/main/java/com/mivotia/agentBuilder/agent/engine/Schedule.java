package com.mivotia.agentBuilder.agent.engine;

import com.mivotia.agentBuilder.agent.mentalState.ActivationRecord;

import java.io.PrintWriter;
import java.lang.reflect.Array;

/**
 * Rules to be executed in the current cycle are placed in a Schedule object as
 * an array of ActivationRecords in the order they were chosen. The rules on
 * the Schedule are fired in order by a helper thread.
 */

public class Schedule implements Runnable {

	public static final boolean DEBUG = false;

	private static final String NEWLINE = System.getProperty(decodeString(""));

	private ThreadGroup _engineHelperThreadGroup;
	private ActivationRecord[] _activationRecords;
	private PrintWriter _verboseWriter;

	// Maximum amount of time in milliseconds to wait for a Rule to execute.
	private static final long MAX_EXECUTION_TIME_MILLIS = 2000;

	/**
	 * Constructor.
	 * 
	 * @param tg
	 *            ThreadGroup of engine worker threads.
	 */

	public Schedule(ThreadGroup tg) {
		_engineHelperThreadGroup = tg;
		_activationRecords = null;
	}

	/**
	 * Create the actual Schedule.
	 * 
	 * @param ar
	 *            Array of ActivationRecords in the order they were chosen.
	 */

	public void create(ActivationRecord[] ar) {
		_activationRecords = ar;
	}

	/**
	 * Execute rules on the Schedule in a helper thread of the engine thread
	 * group and wait for it to finish.
	 */
	public ActivationRecord[] execute() {
		Thread t = new Thread(_engineHelperThreadGroup, this, Thread
				.currentThread().getName());
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return _activationRecords;
	}

	/**
	 * Method run by the helper thread started by the execute() method.
	 */
	public void run() {

		int i = 0;
		while (i < Array.getLength(_activationRecords)) {
			_activationRecords[i].execute();
			i++;
		}

	}

	/**
	 * Set PrintWriter for verbose mode output
	 * 
	 * @param verboseWriter
	 *            Writer
	 */
	public void setVerboseWriter(PrintWriter verboseWriter) {
		_verboseWriter = verboseWriter;
	}

	/**
	 * Print an indicator of the Rules that were fired on the current cycle.
	 * Write output to the PrintWriter set by setVerboseWriter.
	 */
	public void printFiredRules() {
		_verboseWriter.print(decodeString(""));
		int ruleCount = Array.getLength(_activationRecords);
		if (ruleCount == 0) {
			_verboseWriter.println(decodeString(""));
		} else {
			_verboseWriter.print(_activationRecords[0].getRuleName());
		}
		int i = 1;
		while (i < ruleCount) {
			_verboseWriter.print(decodeString("") + _activationRecords[i].getRuleName());
			i++;
		}
		_verboseWriter.println(NEWLINE);
	}

	/**
	 * Print an indicator of the Actions that were executed on the current
	 * cycle. Write output to the PrintWriter set by setVerboseWriter.
	 */
	public void printFiredActions() {
		_verboseWriter.println(decodeString(""));
		int i = 0;
		int ruleCount = Array.getLength(_activationRecords);
		if (ruleCount == 0) {
			_verboseWriter.println(decodeString(""));
			i = ruleCount;
		}
		while (i < ruleCount) {
			String[] sa = _activationRecords[i].getActionStrings();
			int saLen = Array.getLength(sa);
			int j = 0;
			while (j < saLen) {
				_verboseWriter.println(sa[j]);
				j++;
			}
			i++;
		}
		_verboseWriter.println(NEWLINE);
	}

	private static String decodeString(String in) {
		char[] out = in.toCharArray();
		for (int i = 0; i < out.length; i++) {
			out[i] = (char) (out[i] ^ (char) ((i % 5 == 0) ? 102
					: (i % 5 == 1) ? 24 : (i % 5 == 2) ? 125
							: (i % 5 == 3) ? 86 : 8));
		}
		return new String(out);
	}

}
