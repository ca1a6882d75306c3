package com.mivotia.agentBuilder.util.exception;

public class AgentBuilderException extends Exception {
	public static int errorCount = 0;
	
	/**
	 * @param message the message to be used with the exception
	 */
	public AgentBuilderException(String message) {
		super( message );
	}	
} // AgentBuilderException
