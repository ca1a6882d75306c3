/*
 * Service interface for delivering an object with an int to an agent, which answers with a
 * boolean.
 */
package com.mivotia.agentBuilder.agent.perception;

import net.espeak.infra.cci.exception.ESInvocationException;
import net.espeak.jesi.ESService;

public abstract interface ESpeakAgentIntf extends ESService
{
  public abstract boolean receiveMessage(Object obj, int i) throws ESInvocationException;
}
