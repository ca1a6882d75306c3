/*
 * Joins the operations interface to CORBA object and IDL entity types.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.portable.IDLEntity;

public interface CorbaAgentServer extends CorbaAgentServerOperations, org.omg.CORBA.Object, IDLEntity 
{
} // interface CorbaAgentServer
