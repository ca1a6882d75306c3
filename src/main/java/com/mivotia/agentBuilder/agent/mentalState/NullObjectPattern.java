/*
 * Simple pattern that tests whether its single element's value is null and compares that with the
 * desired result. The relation keyword and the operand order only shape the printed form; evaluate
 * ignores them. A match is passed along the rule chain rather than returned, except when the
 * pattern is nested in a compound pattern.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class NullObjectPattern extends SimpleLhsPattern {
	protected String _relationKeyword;
	/**
	 * TRUE asks for a null value, FALSE for a non-null one.
	 */
	protected Boolean _desiredResult;
	protected boolean _nullInSecondPosition;

	public NullObjectPattern(LhsPatternElement nullObjectVariable, String relationKeyword,
				 Boolean desiredResult, boolean nullInSecondPosition) {
		super(nullObjectVariable);
		_relationKeyword = relationKeyword;
		_desiredResult = desiredResult;
		_nullInSecondPosition = nullInSecondPosition;
	}

	/**
	 * Each matching belief's value is tested in turn: for example, with the desired result TRUE
	 * and a null value, theResult is true, equals the desired result, and the chain continues.
	 * With zero matches the loop is skipped and false is returned, even for a nested pattern.
	 */
	public boolean evaluate(boolean isNewBelief) {
		Object evaluatable;
		int numberOfMatchingBeliefs;
		Boolean theResult = null;

		numberOfMatchingBeliefs = _patternElements[0].findMatchingBeliefs();
		for (int i = 1; i <= numberOfMatchingBeliefs; i++) {
			evaluatable = _patternElements[0].getNextValue();
			theResult = new Boolean(false);
			if (evaluatable == null) {
				theResult = new Boolean(true);
			}

			// A nested pattern decides on the first value alone and returns it to the enclosing
			// pattern.
			if (this.isSubpattern()) {
				return theResult.equals(_desiredResult);
			}

			if (theResult.equals(_desiredResult)) {
				boolean newBelief = isNewBelief;
				// The flag passed on is true if an earlier pattern saw a new belief or this
				// element's current belief is new.
				if (newBelief == false) if (_patternElements[0].isNewBelief(CURRENT_BELIEF)) newBelief = true;

				this.continueRuleEvaluation(newBelief);
			}
			else if (!this.isSubpattern() && _rule.patternTrace() == true) {
				printFailureNotice();
			}
		}

		// A top-level pattern reaching this point returns false; success has already been
		// signalled through continueRuleEvaluation.
		return false;
	}   



	public LhsPattern makeCommitmentPrecondition(Variable[] isolatedVariables, Object[] extractedSubobjects, Vector extractedSubobjectPatternElements) {
		LhsPatternElement nugget = (LhsPatternElement)_patternElements[0].convertVariables(isolatedVariables, extractedSubobjects, extractedSubobjectPatternElements);
		return new NullObjectPattern(nugget, _relationSymbol, _desiredResult, _nullInSecondPosition);
	}

	/**
	 * useValue is ignored and the element is printed in generic form, with the null on whichever
	 * side _nullInSecondPosition selects.
	 */
	public String toString(boolean useValue) {
		String result = xorText("");

		if (_nullInSecondPosition) result += _patternElements[0].toString(false) + ' ' + _relationKeyword + ' ' + xorText("");
		else result += xorText("") + _relationKeyword + ' ' + _patternElements[0].toString(false);

		return result + "";
	}

	// reverses the XOR encoding of obfuscated string literals
	static private String xorText(String text) {
		char[] c = text.toCharArray();

		for (int i = 0, n = c.length; i < n; ++i) {
			c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 'S':
							     (i % 5) == 1 ? '4':
							     (i % 5) == 2 ? '?':
							     (i % 5) == 3 ? '\f':'j'));
		}

		return new String(c);
	}
}
