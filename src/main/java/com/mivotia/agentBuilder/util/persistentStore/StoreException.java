package com.mivotia.agentBuilder.util.persistentStore;

import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

/**
 * Thrown when an exceptional condition occurs when a store is accessed or used.
 */
public class StoreException extends AgentBuilderException {
	public StoreException(String message) {
		super(message);
	}
}
