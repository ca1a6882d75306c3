/*
 * Negation pattern that succeeds when its single subpattern fails to match. A commitment
 * precondition is built by converting the subpattern and wrapping it in a new NotPattern. The
 * quantified-pattern checks are passed to the subpattern when it is compound; a simple subpattern
 * counts as neither quantified nor holding new-belief quantified variables.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class NotPattern extends CompoundLhsPattern {
	public NotPattern(LhsPattern subpattern) { super(subpattern); }

	public LhsPattern makeCommitmentPrecondition(Variable[] isolatedVariables, Object[] extractedSubobjects, Vector extractedSubobjectPatternElements) {
		LhsPattern nugget = _subpatterns[0].makeCommitmentPrecondition(isolatedVariables, extractedSubobjects, extractedSubobjectPatternElements);
		return new NotPattern(nugget);
	}

	public String toString(boolean useValue) {
		return xorText("") + _subpatterns[0].toString(useValue) + " " + "";
	}

	protected boolean evaluateSubpatterns(boolean isNewBelief) {
		boolean result = false;

		// A simple subpattern such as NullObjectPattern returns its match result only when it is
		// self-linked as nested; otherwise its evaluate returns false, which here makes the
		// negation succeed.
		if (_subpatterns[0].evaluate(true) == false) {                //BE CAREFUL! FORCE NEW BELIEF 'true'
			result = true;
		}
		// Only a failing top-level negation prints a failure notice; a nested one prints nothing.
		if ( (_rule.patternTrace() == true) && (result == false) && !isSubpattern() ) { 
			printFailureNotice();
		}

		return result;
	}

	protected boolean testForQuantifiedPattern() {
		// Reset first, so a true value left from an earlier call cannot persist when the
		// subpattern is no longer quantified.
		_containsQuantifiedPattern = false;

		if (_subpatterns[0] instanceof CompoundLhsPattern)
			if (((CompoundLhsPattern)_subpatterns[0]).testForQuantifiedPattern())
				_containsQuantifiedPattern = true;

		return _containsQuantifiedPattern;
	}

	protected boolean testQuantVarsForNewBelief() {
		boolean result = false;

		if (_subpatterns[0] instanceof CompoundLhsPattern)
			result = ((CompoundLhsPattern)_subpatterns[0]).testQuantVarsForNewBelief();

		return result;
	}

	// reverses the XOR encoding of obfuscated string literals
	static private String xorText(String text) {
		char[] c = text.toCharArray();

		for (int i = 0, n = c.length; i < n; ++i) {
			c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 'E':
							     (i % 5) == 1 ? 'W':
							     (i % 5) == 2 ? 'G':
							     (i % 5) == 3 ? 'd':'D'));
		}

		return new String(c);
	}
}
