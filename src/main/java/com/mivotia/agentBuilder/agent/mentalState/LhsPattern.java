/*
 * Base for left-hand-side rule patterns that are chained into a list. Each pattern, once it
 * matches, hands evaluation on to the next one through continueRuleEvaluation. At the end of the
 * chain, the rule is asked for an activation record only if some matched belief was new. A pattern
 * whose next link points to itself is nested in a compound pattern, and its chain stops there.
 * Subclasses need the belief base, rule and next link set before evaluate is called.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Hashtable;
import java.util.Vector;

public abstract class LhsPattern extends Pattern {
	static public final int		 		CURRENT_BELIEF = 0;
	static public final int		 		ALL_MATCHING_BELIEFS = 1;
	protected LhsPattern 				_nextPattern = null;
	protected Rule 						_rule = null;

	protected LhsPattern() {}

	abstract public void setBeliefBase(BeliefBase beliefBase);
	abstract public void setNextPattern(LhsPattern nextPattern);
	abstract public void setRule(Rule rule);
	abstract public boolean evaluate(boolean isNewBelief);

	abstract public LhsPattern makeCommitmentPrecondition(Variable[] variableArray, Object[] extractedSubobjects, Vector extractedSubobjectPatternElements);
	abstract public void initializeEvaluationTable(Hashtable extractedSubobjects, Rule rule);
	abstract public void convertIndependentVariables(Vector independentVariables);

	/**
	 * A self-link marks a nested pattern: the enclosing compound pattern uses its evaluate result
	 * instead of letting it continue the chain.
	 */
	protected boolean isSubpattern() { return (_nextPattern == this); }

	protected boolean isLastPattern() { return (_nextPattern == null); }

	/**
	 * isNewBelief carries forward whether any pattern so far matched a new belief, so in a chain
	 * A, B where only B's belief is new, the rule still gets its activation record at the end of
	 * B.
	 */
	protected void continueRuleEvaluation(boolean isNewBelief) {
		boolean DEBUG = _rule.patternTrace();
		if (DEBUG) print(true);
		if (isSubpattern()) return;
		if (isLastPattern()) {
			if (isNewBelief == true) {
				_rule.generateActivationRecord();
				return;
			}

			if (_rule.patternTrace() == true) {
				System.out.println("");
				System.out.println(xorText(""));
			}
			return;
		}

		_nextPattern.evaluate(isNewBelief);
	}

	protected void printFailureNotice() {
		print(true);
		System.out.println(xorText("") + _rule.getName() + '\n');
	}

	// reverses the XOR encoding of obfuscated string literals
	static private String xorText(String text) {
		char[] c = text.toCharArray();

		for (int i = 0, n = c.length; i < n; ++i) {
			c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 's':
							     (i % 5) == 1 ? 'B':
							     (i % 5) == 2 ? 'd':
							     (i % 5) == 3 ? '#':'T'));
		}

		return new String(c);
	}
}
