package com.mivotia.agentBuilder.agent.mentalState;

/**
 * Abstract base class of patterns.
 */
public abstract class Pattern
{
	public static int flag;

	/**
	 * Pattern objects that reference a BeliefBase must have this set.
	 */
	public abstract void setBeliefBase(BeliefBase beliefBase);

	/**
	 * Print representation of pattern.  Subclasses must implement this,
	 * rather than toString() and print().
	 */
    public abstract String toString(boolean beneath);


	/**
	 * Print the representation of the pattern.
	 */
	public void print(boolean beneath)
	{
		System.out.println(toString(beneath));
	}

	public String toString()
	{
		return toString(false);
	}
}
