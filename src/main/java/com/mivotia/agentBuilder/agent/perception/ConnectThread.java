/*
 * Opens the shared eSpeak connection on its own thread so that a caller can wait for it with a
 * time limit. run builds the connection properties from the stored host and port. It then writes
 * the result into the static field of the agent class rather than returning it.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.util.Properties;

import net.espeak.jesi.ESConnection;

class ConnectThread extends Thread
{
  String _hostname;
  int _port;
  private final ESpeakAgent agent;

  ConnectThread(ESpeakAgent agent, String hostnm, int port)
  {
    this.agent = agent;
    _hostname = hostnm;
    _port = port;
  }

  public void run()
  {
    Properties prop = new Properties();
    prop.put(unscramble(""), _hostname);
    prop.put(unscramble(""), new Integer(_port));

    // Open the connection at the specified host and port
    try {
      // On any failure, including errors, this assignment never happens, so the static field keeps
      // its previous value and the caller decides the outcome by reading it.
      ESpeakAgent.connection = new ESConnection(prop);
    }
    catch (Throwable t) {
      System.err.println(unscramble(""));
      t.printStackTrace();
    }
  }
  private static String unscramble(String s) {

	char[] chars = s.toCharArray();
	final int length = chars.length;
	for (int i = 0; i < length; i++) {
		chars[i] ^= "R}q,B".charAt(i%5);
	}
	return new String(chars);
}
}
