/*
 * Variable whose candidate beliefs are the belief base's inbound messages; the length of that list
 * sets how many values the inherited iteration yields.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class MessageVariable extends IndependentVariable implements LhsPatternElement {

	public MessageVariable(Class variableClass, String variableName, Method[] methodArray, Class valueClass, String variableDescription) {
		super(variableClass, variableName, methodArray, valueClass, variableDescription);
	}

	public int findMatchingBeliefs() {
		_matchingBeliefs = _beliefBase.getInboundMessageList();
		// Array.getLength accepts any array type and throws IllegalArgumentException if the list
		// is not an array.
		_numberOfMatchingBeliefs = Array.getLength(_matchingBeliefs);
		_nextBeliefIndex = -1;                       // no beliefs have been retrieved
		return _numberOfMatchingBeliefs;
	}
}
