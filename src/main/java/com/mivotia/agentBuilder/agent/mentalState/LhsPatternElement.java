/*
 * Contract for the elements a pattern iterates over: count the matching beliefs, fetch their
 * values in turn, and tell whether the current belief is new.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Hashtable;

public interface LhsPatternElement extends PatternElement {

	static public final int		CURRENT_BELIEF = 0;
	static public final int		ALL_MATCHING_BELIEFS = 1;

	int findMatchingBeliefs();
	void resetMatchingBeliefs();

	Object getNextValue();

	boolean isNewBelief(int evaluationMode);

	void initializeEvaluationTable(Hashtable evaluatable, Rule rule);

}
