package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public interface PatternElement
{
	/**
	 * PatternElement objects that reference a BeliefBase must have this method
	 * called.
	 */
    void setBeliefBase(BeliefBase beliefBase);

	/**
	 * Return class of value.
	 */
	Class getValueClass();

	/**
	 * This method manufactures version of the object that have new rule
	 * arguments substituted for variables.
	 */
	PatternElement convertVariables(
	Variable [] ruleArguments,Object [] ruleActualArguments,Vector failureComponents);

	/**
	 * Print representation of pattern element.  Subclasses must implement this,
	 * rather than toString() and print().
	 */
    String toString(boolean beneath);

	String toString();

	void print(boolean beneath);
}
