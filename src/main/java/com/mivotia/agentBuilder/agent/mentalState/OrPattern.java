/*
 * Combines two left-hand-side patterns as a disjunction on top of CompoundLhsPattern.
 * evaluateSubpatterns tries subpattern 0 first and subpattern 1 only if 0 fails, and records in
 * _evaluatedSubpattern1 whether the second was reached. testForQuantifiedPattern caches which
 * sides hold quantified patterns. testQuantVarsForNewBelief reads both that cache and
 * _evaluatedSubpattern1, so it depends on the other two having run first.
 * makeCommitmentPrecondition keeps the disjunction by pairing the preconditions of both sides.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class OrPattern extends CompoundLhsPattern
{
	/**
	 * State variables
	 */
	/**
	 * Subpattern 0 is always evaluated.  Subpattern 1 is evaluated only when
	 * subpattern 0 is false.  _evaluatedSubpattern1 is set by
	 * evaluateSubpatterns and referenced by testQuantVarsForNewBelief to
	 * determine whether to test the bindings for subpattern1 (if any).
	 */
	private boolean _evaluatedSubpattern1;
	/**
	 * These two are set by testForQuantifiedPattern.
	 */
	private boolean _subpattern0ContainsQuantifiedPattern;
	private boolean _subpattern1ContainsQuantifiedPattern;


  
    /**
     * Each character is XORed with one of five constants, chosen by its index modulo 5; applying
     * it twice gives back the input.
     */
    private static String xorText(String str) {
    	
        int length = str.length();
        char[] c_arr = str.toCharArray();
        int n;
        for (int i = 0; i < length; i++) {
            n = i % 5;
            switch (n) {
                case 0: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 75);
                    break;
                }
                case 1: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 59);
                    break;
                }
                case 2: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 50);
                    break;
                }
                case 3: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 117);
                    break;
                }
                default: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 35);
                }
            }
        }
        return new String(c_arr);
    }

	/**
	 * Constructors
	 */
	public OrPattern(LhsPattern op1,LhsPattern op2)
	{
		// Both operands and a label built by xorText are handed to the CompoundLhsPattern
		// constructor.
		super(op1,op2,xorText(""));
	}
	

	public LhsPattern makeCommitmentPrecondition(
	Variable [] ruleArguments, Object [] ruleActualArguments, Vector failureComponents)
	{
		// Both sides are converted with the same rule arguments and share one failureComponents
		// vector, so anything either call adds to it collects there. The two results are joined in
		// a new disjunction.
		LhsPattern precondition1 = _subpatterns[0].makeCommitmentPrecondition(
			ruleArguments,ruleActualArguments,failureComponents);
		LhsPattern precondition2 = _subpatterns[1].makeCommitmentPrecondition(
			ruleArguments,ruleActualArguments,failureComponents);
		return new OrPattern(precondition1,precondition2);
	}


	/**
	 * Subpattern 1 is evaluated only when subpattern 0 fails.
	 */
	protected boolean evaluateSubpatterns(boolean tryHarder)
	{
		// Cleared on every call, so testQuantVarsForNewBelief never sees the flag left by an
		// earlier evaluation.
		_evaluatedSubpattern1 = false;
		// Both sides are evaluated with tryHarder set to true, whatever value this method was
		// given.
		boolean leftVal = _subpatterns[0].evaluate(true);
		boolean result = false;
		if (leftVal)
			result = true;
		else {
			_evaluatedSubpattern1 = true;
			boolean rightVal = _subpatterns[1].evaluate(true);
			if (rightVal)
				result = true;
		}

		// A failure notice is printed only for a top-level pattern, and only when tracing is on.
		if (_rule.patternTrace() == true) {
			if (result == false && !isSubpattern())
				printFailureNotice();
		}
		return result;
	}

	protected boolean testForQuantifiedPattern()
	{
        // All three flags are reset first, so the result reflects the current subpatterns only.
        // Only CompoundLhsPattern sides can report a quantified pattern, and each side's test runs
        // even when the other side already found one.
        _containsQuantifiedPattern = false;
        _subpattern0ContainsQuantifiedPattern = false;
        _subpattern1ContainsQuantifiedPattern = false;
        if (_subpatterns[0] instanceof CompoundLhsPattern
		&&  ((CompoundLhsPattern)_subpatterns[0]).testForQuantifiedPattern())
			_subpattern0ContainsQuantifiedPattern = true;
        if (_subpatterns[1] instanceof CompoundLhsPattern
		&&  ((CompoundLhsPattern)_subpatterns[1]).testForQuantifiedPattern())
			_subpattern1ContainsQuantifiedPattern = true;

        if (_subpattern0ContainsQuantifiedPattern ||
			_subpattern1ContainsQuantifiedPattern)
            _containsQuantifiedPattern = true; 
        else
            _containsQuantifiedPattern = false; 
		return _containsQuantifiedPattern;
	}


	protected boolean testQuantVarsForNewBelief()
	{
		boolean result = false;
		// Subpattern 1 is consulted only when subpattern 0 reported no new belief and subpattern 1
		// was actually evaluated in the last pass; otherwise its bindings do not come from this
		// evaluation.
		if (_subpattern0ContainsQuantifiedPattern)
			result =
				((CompoundLhsPattern)_subpatterns[0]).testQuantVarsForNewBelief();
		if (!result && _subpattern1ContainsQuantifiedPattern &&
		_evaluatedSubpattern1)
			result =
				((CompoundLhsPattern)_subpatterns[1]).testQuantVarsForNewBelief();
		return result;
	}


}
