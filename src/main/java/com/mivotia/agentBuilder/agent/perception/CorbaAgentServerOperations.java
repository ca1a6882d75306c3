/*
 * Declares the single operation a CORBA agent server offers.
 */
package com.mivotia.agentBuilder.agent.perception;

public interface CorbaAgentServerOperations 
{
  /* operations  */
  boolean receiveMessage(IDLKqmlMessage idlKqmlMessage);
}
