package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.util.Vector;

/**
 * A relation between two numerical pattern elements, such as a belief's
 * value against a number, compared by one of the numerical relation symbols.
 * Every combination of the two elements' values is tried; each one for which
 * the relation holds continues the rule's evaluation.
 */
public class NumericalRelation extends SimpleLhsPattern
{
	public NumericalRelation(LhsPatternElement left, LhsPatternElement right, String relationSymbol)
	{
		super(left, right, relationSymbol);
	}

	/**
	 * Tries every pairing, for example 2 left values by 3 right values gives 6 pairs. As a
	 * subpattern it returns true at the first pair that holds. Otherwise each holding pair
	 * continues the rule, and false is returned.
	 */
	public boolean evaluate(boolean isNewBelief)
	{
		int leftCount = _patternElements[0].findMatchingBeliefs();
		int rightCount = _patternElements[1].findMatchingBeliefs();
		for (int i = 1; i <= leftCount; i++) {
			Object left = _patternElements[0].getNextValue();
			// Restarts the right values so that each left value meets all of them.
			_patternElements[1].resetMatchingBeliefs();
			for (int j = 1; j <= rightCount; j++) {
				Object right = _patternElements[1].getNextValue();
				// A null on either side makes the pair fail.
				boolean holds = left != null && right != null
						&& holds(toDouble(left), toDouble(right));
				if (isSubpattern()) {
					if (holds)
						return true;
				}
				else if (holds) {
					continueRuleEvaluation(isNewBelief
							|| _patternElements[0].isNewBelief(0)
							|| _patternElements[1].isNewBelief(0));
				}
				else if (_rule.patternTrace()) {
					printFailureNotice();
				}
			}
		}
		return false;
	}

	/** Compares the two values by this relation's symbol. */
	protected boolean holds(double left, double right)
	{
		if (_relationSymbol.equals(Constants.EQUAL_SYMBOL))
			return left == right;
		if (_relationSymbol.equals(Constants.NOT_EQUAL_SYMBOL))
			return left != right;
		if (_relationSymbol.equals(Constants.LESS_THAN_SYMBOL))
			return left < right;
		if (_relationSymbol.equals(Constants.LESS_THAN_EQUAL_SYMBOL))
			return left <= right;
		if (_relationSymbol.equals(Constants.GREATER_THAN_SYMBOL))
			return left > right;
		if (_relationSymbol.equals(Constants.GREATER_THAN_EQUAL_SYMBOL))
			return left >= right;
		// A symbol that is none of the six never holds.
		return false;
	}

	private static double toDouble(Object value)
	{
		// A Character is compared by its char code.
		if (value instanceof Character)
			return ((Character) value).charValue();
		return ((Number) value).doubleValue();
	}

	public LhsPattern makeCommitmentPrecondition(Variable[] ruleArguments,
			Object[] ruleActualArguments, Vector failureComponents)
	{
		return null;
	}
}
