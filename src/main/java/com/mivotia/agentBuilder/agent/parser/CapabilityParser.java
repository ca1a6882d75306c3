/*
 * Extends the rule parser and keeps the action list given at construction; makeCapabilities
 * returns a new zero-length array whatever lines it receives, and parseArgumentVariable returns
 * null.
 */
package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.Capability;
import com.mivotia.agentBuilder.agent.mentalState.Variable;
import com.mivotia.agentBuilder.util.basic.NameTable;

/*****************************************************************************
 * Create agent capability objects from declarations.
 */
public class CapabilityParser extends RuleParser{
	
	private Action[] _actions;
	
	public CapabilityParser( NameTable classNameTable, Action[] actions ){
        super( classNameTable );
		_actions = actions;
	}
	
	public Capability[] makeCapabilities( String[] lines, int numLines ){
		Capability[] array = new Capability[0];
		return array;
	}


	private Variable parseArgumentVariable( String string ){
		return null;
	}
}
