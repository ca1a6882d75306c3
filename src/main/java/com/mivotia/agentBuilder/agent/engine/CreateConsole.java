/*
 * Runnable that sets up its thread, builds a ConsoleFrame and stores it on an engine through
 * AgentEngine's static setter.
 */
package com.mivotia.agentBuilder.agent.engine;

class CreateConsole implements Runnable
{

    AgentEngine agentEngine;
	private final AgentEngine owner;

	/**
	 * The first argument becomes owner, whose console options are read and which receives the new
	 * frame; the second is passed to the ConsoleFrame constructor.
	 */
	public CreateConsole(AgentEngine agentEngine1, AgentEngine engine)
	{
		owner = agentEngine1;
		this.agentEngine = engine;
	}

	public void run()
	{
		AgentEngine.setThreadAttributes(Thread.currentThread(), decodeString(""), 5);
		AgentEngine.setConsoleFrame(owner, new ConsoleFrame(agentEngine, AgentEngine.getConsoleOptions(owner)));
	}

	private static String decodeString (String obfuscated)
	{
		char [] result = obfuscated.toCharArray();
		for (int i=0,lim=result.length;i<lim;i++) switch (i%5) {
			case 0 : result [i] ^= 0x53;
			break;
			case 1 : result [i] ^= 0x19;
			break;
			case 2 : result [i] ^= 0x2d;
			break;
			case 3 : result [i] ^= 0x24;
			break;
			default : result [i] ^= 0x18;
		}; return new String (result);
	}
}
