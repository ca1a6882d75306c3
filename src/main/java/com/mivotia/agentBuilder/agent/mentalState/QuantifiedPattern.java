/*
 * Evaluates the subpattern once per combination of the quantified variables' values and stops at
 * the first result that settles the quantifier. For FOR_ALL that is a failure; for EXISTS it is a
 * success. Combinations are stepped like an odometer, with the last variable changing fastest. If
 * any variable has no values, the subpattern is never evaluated and the default result stands:
 * true for FOR_ALL, false for EXISTS. Belief base and evaluation-table setup reach the subpattern
 * through the superclass and the quantified variables directly.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A subpattern quantified over variables of its own: with the FOR_ALL
 * keyword it holds when the subpattern holds for every combination of the
 * quantified variables' values, otherwise (EXISTS) when it holds for one.
 */
public class QuantifiedPattern extends CompoundLhsPattern
{
	protected IndependentVariable[] _quantifiedVariables;
	/**
	 * True only for the FOR_ALL keyword; any other quantifier string is treated as EXISTS.
	 */
	protected boolean _isForAll;

	public QuantifiedPattern(LhsPattern subpattern, IndependentVariable[] quantifiedVariables, String quantifier)
	{
		super(subpattern);
		_keyword = quantifier;
		_quantifiedVariables = quantifiedVariables;
		_isForAll = quantifier.equals(Constants.FOR_ALL_PATTERN_KEYWORD);
	}

	protected boolean evaluateSubpatterns(boolean monitor)
	{
		int n = _quantifiedVariables.length;
		int[] valueCounts = new int[n];
		int[] currentCounts = new int[n];
		// FOR_ALL holds vacuously over no combinations, while EXISTS stays false until some
		// combination holds.
		boolean result = _isForAll;
		boolean hasValues = true;
		for (int i = 0; i < n; i++) {
			valueCounts[i] = _quantifiedVariables[i].findMatchingBeliefs();
			// One variable with zero values means there are no combinations, so the loop below is
			// skipped entirely.
			if (valueCounts[i] == 0)
				hasValues = false;
		}
		if (hasValues) {
			// Each variable moves to its first value. currentCounts holds the 1-based position of
			// the value each variable is on.
			for (int i = 0; i < n; i++) {
				_quantifiedVariables[i].getNextValue();
				currentCounts[i] = 1;
			}
			for (;;) {
				boolean holds = _subpatterns[0].evaluate(true);
				// A result that differs from the default decides the quantifier: false for
				// FOR_ALL, true for EXISTS.
				if (holds != _isForAll) {
					result = holds;
					break;
				}
				// Finds the rightmost variable not yet on its last value. Example: with counts
				// {2,3} and current {1,3}, k becomes 0, variable 0 moves to its second value and
				// variable 1 restarts, giving {2,1}. When every variable is on its last value, k
				// is -1 and the default result stands.
				int k = n - 1;
				while (k >= 0 && currentCounts[k] == valueCounts[k])
					k--;
				if (k < 0)
					break;
				_quantifiedVariables[k].getNextValue();
				currentCounts[k]++;
				for (int j = k + 1; j < n; j++) {
					// The reset comes before getNextValue so the later variable restarts from its
					// first value.
					_quantifiedVariables[j].resetMatchingBeliefs();
					_quantifiedVariables[j].getNextValue();
					currentCounts[j] = 1;
				}
			}
		}
		// A failure notice is printed only for a top-level pattern.
		if (_rule.patternTrace() && !result && !isSubpattern())
			printFailureNotice();
		return result;
	}

	protected boolean testForQuantifiedPattern()
	{
		if (_subpatterns[0] instanceof CompoundLhsPattern)
			((CompoundLhsPattern) _subpatterns[0]).testForQuantifiedPattern();
		// The nested call is made for its effect on a compound subpattern; its return value is not
		// used.
		_containsQuantifiedPattern = true;
		return true;
	}

	/**
	 * True when any quantified variable here, or in a nested compound subpattern, reports a new
	 * belief.
	 */
	protected boolean testQuantVarsForNewBelief()
	{
		for (int i = 0; i < _quantifiedVariables.length; i++) {
			if (_quantifiedVariables[i].isNewBelief(1))
				return true;
		}
		if (_subpatterns[0] instanceof CompoundLhsPattern)
			return ((CompoundLhsPattern) _subpatterns[0]).testQuantVarsForNewBelief();
		return false;
	}

	public void setBeliefBase(BeliefBase beliefBase)
	{
		super.setBeliefBase(beliefBase);
		for (int i = 0; i < _quantifiedVariables.length; i++)
			_quantifiedVariables[i].setBeliefBase(beliefBase);
	}

	public void initializeEvaluationTable(Hashtable evaluationTable, Rule rule)
	{
		super.initializeEvaluationTable(evaluationTable, rule);
		for (int i = 0; i < _quantifiedVariables.length; i++)
			_quantifiedVariables[i].initializeEvaluationTable(evaluationTable, rule);
	}

	public LhsPattern makeCommitmentPrecondition(Variable[] variables, Object[] values, Vector elements)
	{
		return new QuantifiedPattern(_subpatterns[0].makeCommitmentPrecondition(variables, values, elements),
				_quantifiedVariables, _keyword);
	}

	public String toString(boolean printValue)
	{
		String s = "(" + _keyword + " (";
		for (int i = 0; i < _quantifiedVariables.length; i++)
			s += (i > 0 ? " " : "") + _quantifiedVariables[i].toString(printValue);
		return s + ") " + _subpatterns[0].toString(printValue) + " )";
	}
}
