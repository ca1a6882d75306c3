/*
 * Thread that shuts down an AgentEngine away from the caller's thread, passing along the invoker
 * name it was given.
 */
package com.mivotia.agentBuilder.agent.engine;

class ShutdownThread extends Thread
{
	private final AgentEngine owner;

	/**
	 * Passed unchanged to shutdownEngine when the thread runs.
	 */
	private String _invokerName;

	public ShutdownThread(AgentEngine owner, String invokerName)
	{
		super();
		this.owner = owner;
		_invokerName = invokerName;
	}

	public void run()
	{
		// Attributes are applied first, so shutdownEngine already runs with them.
		AgentEngine.setThreadAttributes(Thread.currentThread(), decodeString(""), 6);
		owner.shutdownEngine(_invokerName);
	}

	private static String decodeString (String obfuscated)
	{
		char [] result = obfuscated.toCharArray();
		for (int i=0,lim=result.length;i<lim;i++) switch (i%5) {
			case 0 : result [i] ^= 0x28;
			break;
			case 1 : result [i] ^= 0x5c;
			break;
			case 2 : result [i] ^= 0x3b;
			break;
			case 3 : result [i] ^= 0x28;
			break;
			default : result [i] ^= 0x2a;
		}; return new String (result);
	}
}
