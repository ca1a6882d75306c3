/*
 * Tests a predicate over belief values matched by its pattern elements. Element 0 supplies the
 * receiver and the remaining elements supply the arguments. evaluate walks every combination of
 * their matches and calls the predicate reflectively on each combination that has no null member.
 * A result equal to _desiredResult either answers a subpattern directly or passes control on
 * through continueRuleEvaluation. _valueCounts and _currentCounts are scratch state for that
 * enumeration, and evaluate calls findMatchingBeliefs, resetMatchingBeliefs and getNextValue on
 * each element in that order.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * 
 * For evaluation, it iterates over value but always resets and iterates over
 * all others.
 */
public class ObjectRelation extends SimpleLhsPattern
{
	/** _valueCounts holds, for each pattern element, the number of matching
	 * values returned by findMatchingBeliefs().  _currentCounts holds how many
	 * of those values have been enumerated so far.
	 */
	protected Method _predicateMethod;
	protected Boolean _desiredResult;
	protected int [] _valueCounts;
	protected int [] _currentCounts;
	/**
	 * Set to true by the constructor; when true, evaluate looks up the predicate again on each
	 * receiver's own class.
	 */
	protected boolean _useDynamicBinding;


	public ObjectRelation(
	LhsPatternElement [] patternElements, Method predicateMethod, 
	Boolean desiredResult, String relationSymbol)
	{
		super(patternElements,relationSymbol);
		_predicateMethod = predicateMethod;
		_useDynamicBinding = true;
		_desiredResult = desiredResult;
		// One slot per pattern element, refilled on every call to evaluate.
		_valueCounts = new int[_numberOfPatternElements];
		_currentCounts = new int[_numberOfPatternElements];
	}

	/**
	 * Evaluate all possible combinations of predicate argument values. For each
	 * combination without null values, invoke the predicate method.
	 */
	public boolean evaluate(boolean tryHarder)
	{
		int i;

		// Counts are taken once, up front. The outer loop then draws exactly _valueCounts[0]
		// receivers, and the stepping below relies on the other counts to know when an element is
		// used up.
		for (i = 0; i < this._numberOfPatternElements; i++) {
			this._valueCounts[i] = this._patternElements[i]
					.findMatchingBeliefs();
		}
		for (i = 1; i <= this._valueCounts[0]; i++) {
			Object value;
			value = _patternElements[0].getNextValue();
			if (value != null) {
				Method method = _predicateMethod;
				// Dynamic binding search for method when called for each object
				if (_useDynamicBinding) {
					// The lookup happens only when the receiver's runtime class is not exactly the
					// declaring class, for example a subclass instance. getMethod finds public
					// methods, inherited ones included, and if it fails the original method is
					// kept.
					if (!value.getClass().equals(
							_predicateMethod.getDeclaringClass())) {
						// Look up a method with the same name and parameter
						// types on the value's own class
						try {
							method = value.getClass().getMethod(
									_predicateMethod.getName(),
									_predicateMethod.getParameterTypes());
						} catch (NoSuchMethodException e) {
						} catch (SecurityException e) {
						}
					}
				}
				Object [] arguments = new Object[this._numberOfPatternElements - 1];

				int k;

				// Each argument element is rewound and its first value taken, so every receiver
				// starts from the first combination. An element with no matches yields a null
				// argument and a count of 0.
				for (k = 1; k < this._numberOfPatternElements; k++) {
					this._patternElements[k].resetMatchingBeliefs();
					if (this._valueCounts[k] > 0) {
						arguments[k - 1] = this._patternElements[k].getNextValue();
						this._currentCounts[k] = 1;
					} else {
						arguments[k - 1] = null;
						this._currentCounts[k] = 0;
					}
				}

				k = this._numberOfPatternElements - 1;

				for (;;) {
					Boolean flagResult = new Boolean(false);

					// The predicate is invoked only when the value and all
					// arguments are non-null
					Object argument = value;
					// The loop stops at the first null and leaves argument null, so a combination
					// with any null member skips the call and keeps flagResult false.
					for (int j = 0; j < this._numberOfPatternElements - 1
							&& argument != null; j++)
						argument = arguments[j];

					if (argument != null) {
						try {
							Object result = method.invoke(value, arguments);
							flagResult = (Boolean) result;
						} catch (InvocationTargetException e) {
							printErrorInfo(method, value, arguments,
									xorText(""));
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							printErrorInfo(method, value, arguments,
									xorText(""));
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							printErrorInfo(method, value, arguments,
									xorText(""));
							e.printStackTrace();
						}
					}

					// A subpattern reports only the first combination it reaches. Because a
					// skipped call leaves false, a combination with a null argument counts as a
					// match when _desiredResult is false.
					if (isSubpattern()) {
						return flagResult.equals(_desiredResult);
					}

					if (flagResult.equals(_desiredResult)) {
						// The match is flagged as new if tryHarder is set or any element reports a
						// new belief at index 0, and continueRuleEvaluation receives that flag.
						boolean newBelief = tryHarder;
						for (int j = 0; !newBelief
								&& j < this._numberOfPatternElements; j++) {
							if (_patternElements[j] != null
									&& _patternElements[j].isNewBelief(0))
								newBelief = true;
						}
						continueRuleEvaluation(newBelief);
					} else if (!isSubpattern()) {
						if (_rule.patternTrace())
							printFailureNotice();
					}

					// Advance to the next combination of argument values
					if (_currentCounts[k] == _valueCounts[k])
						while (k > 0
								&& _currentCounts[k] == _valueCounts[k])
							k--;

					// Stepping, worked for counts [2, 2, 3]: element 2 runs through 1, 2, 3. At 3,
					// k falls to 1, element 1 moves to 2 and element 2 is rewound to 1. When both
					// elements are at their counts, k reaches 0 and this receiver's 2 × 3 = 6
					// combinations are done. Elements with zero matches sit at 0 == 0 and are
					// skipped.
					if (k == 0) {
						break;
					}
					arguments[k - 1] = _patternElements[k].getNextValue();
					_currentCounts[k]++;

					// Every element to the right of k is rewound to its first value, as in the
					// setup above.
					for (int w4 = k + 1; w4 < this._numberOfPatternElements; w4++) {
						_patternElements[w4].resetMatchingBeliefs();
						if (this._valueCounts[w4] > 0) {
							arguments[w4 - 1] = _patternElements[w4]
									.getNextValue();
							_currentCounts[w4] = 1;
						} else {
							arguments[w4 - 1] = null;
							_currentCounts[w4] = 0;
						}
					}

					// After each step, stepping restarts from the rightmost element.
					k = this._numberOfPatternElements - 1;
				}
			}
		}

		// Outside a subpattern, matches are delivered through continueRuleEvaluation, so the
		// return value here is false.
		return false;
	}


	public LhsPattern makeCommitmentPrecondition(
	Variable [] ruleArguments,Object [] ruleActualArguments,Vector failureComponents)
	{
		return null;
	}

	/**
	 * With a relation symbol the relation is shown in infix form, otherwise
	 * as the predicate name followed by its arguments.
	 */
	public String toString(boolean numbered)
	{
		// With a relation symbol, only elements 0 and 1 are shown, in infix order. Otherwise the
		// predicate name is followed by elements 1 onward, each followed by a space.
		String w = xorText("") + this._patternElements[0].toString(numbered) + " ";

		if (_relationSymbol != null) {
			w += _relationSymbol + " "
					+ _patternElements[1].toString(numbered) + " ";
		} else {
			w += _predicateMethod.getName() + xorText("");
			for (int i = 1; i < _numberOfPatternElements; i++) {
				w += _patternElements[i].toString(numbered) + " ";
			}
			w += "";
		}
		w += "";
		return w;
	}

	/**
	 * Reports the configured _predicateMethod, where the four-argument overload below reports the
	 * method passed to it.
	 */
	protected void printErrorInfo(Object value, Object [] arguments,
			String message)
	{
		System.err.println(xorText("") + message);
		System.err.println(xorText("")
				+ _rule.getName());
		System.err.println(xorText("") + this.toString(false));
		if (value == null)
			System.err.println(xorText(""));
		else
			System.err.println(xorText("")
					+ value.getClass().getName() + " " + value.toString());

		if (arguments == null)
			System.err.println(xorText(""));
		else {
			System.err.print(xorText(""));
			for (int i = 0; i < Array.getLength(arguments); i++) {
				System.err.print(arguments[i].getClass().getName() + " "
						+ arguments[i].toString() + xorText(""));
			}
			System.err.println();
		}

		/*
		 * Now print the predicate.
		 */
		if (_predicateMethod == null)
			System.err.println(xorText(""));
		else
			System.err.println(xorText("")
					+ _predicateMethod.getDeclaringClass().getName()
					+ xorText("") + _predicateMethod.getName());
	}

	/**
	 * evaluate calls this overload with the method it actually invoked, which may be the one found
	 * by dynamic binding rather than _predicateMethod.
	 */
	protected void printErrorInfo(Method method, Object value,
			Object [] arguments, String message)
	{
		/*
		 * Print the title
		 */
		System.err.println(xorText("") + message);
		System.err.println(xorText("")
				+ _rule.getName());
		System.err.println(xorText("") + this.toString(false));
		if (value == null)
			System.err.println(xorText(""));
		else
			System.err.println(xorText("")
					+ value.getClass().getName() + " " + value.toString());

		if (arguments == null)
			System.err.println(xorText(""));
		else {
			System.err.print(xorText(""));
			for (int i = 0; i < Array.getLength(arguments); i++) {
				System.err.print(arguments[i].getClass().getName() + " "
						+ arguments[i].toString() + xorText(""));
			}
			System.err.println();
		}

		/*
		 * Now print the predicate.
		 */
		if (method == null)
			System.err.println(xorText(""));
		else
			System.err.println(xorText("")
					+ method.getDeclaringClass().getName() + xorText("")
					+ method.getName());
	}
	
    /**
     * Each character is XORed with one of five constants, chosen by its index modulo 5. Since XOR
     * is its own inverse, applying this twice gives back the input.
     */
    private static String xorText(String str) {
    	
        int length = str.length();
        char[] c_arr = str.toCharArray();
        int n;
        for (int i = 0; i < length; i++) {
            n = i % 5;
            switch (n) {
                case 0: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 1);
                    break;
                }
                case 1: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 36);
                    break;
                }
                case 2: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 36);
                    break;
                }
                case 3: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 80);
                    break;
                }
                default: {
                    c_arr[i] = (char) ((int) c_arr[i] ^ 56);
                }
            }
        }
        return new String(c_arr);
    }
}
