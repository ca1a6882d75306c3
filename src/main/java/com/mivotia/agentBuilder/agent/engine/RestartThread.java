/*
 * Thread that restarts an AgentEngine away from the caller. run first applies thread attributes
 * through AgentEngine.setThreadAttributes, then calls restartEngine on the engine given at
 * construction.
 */
package com.mivotia.agentBuilder.agent.engine;

class RestartThread extends Thread
{
	private final AgentEngine owner;

	RestartThread(AgentEngine owner)
	{
		super();
		this.owner = owner;
	}

	public void run()
	{
		AgentEngine.setThreadAttributes(Thread.currentThread(), decodeString(""), 6);
		owner.restartEngine();
	}

	private static String decodeString (String obfuscated)
	{
		char [] result = obfuscated.toCharArray();
		for (int i=0,lim=result.length;i<lim;i++) switch (i%5) {
			case 0 : result [i] ^= 0x9;
			break;
			case 1 : result [i] ^= 0x1c;
			break;
			case 2 : result [i] ^= 0xf;
			break;
			case 3 : result [i] ^= 0x3e;
			break;
			default : result [i] ^= 0xd;
		}; return new String (result);
	}
}
