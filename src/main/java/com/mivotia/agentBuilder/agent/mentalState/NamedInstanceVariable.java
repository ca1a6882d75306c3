/*
 * Variable that refers to a single belief found by class and name, instead of iterating over many.
 * findMatchingBeliefs, bindPatternElement and toString(true) each repeat the lookup and cache the
 * result as the current belief, which getNextValue and isNewBelief then read. setBeliefBase must
 * be called first, because every lookup goes through the belief base.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Method;
import java.util.Vector;

public class NamedInstanceVariable extends Variable implements LhsPatternElement, RhsPatternElement {
	private Belief _currentBelief = null;
	private BeliefBase _beliefBase = null;

	public NamedInstanceVariable(Class variableClass, String variableName, Method[] methodArray, Class valueClass, String variableDescription) {
		super(variableClass, variableName, methodArray, valueClass, variableDescription);
	}

	public void setBeliefBase(BeliefBase beliefBase) { _beliefBase = beliefBase; }

	/**
	 * Returns 0 or 1, so a caller's loop over the matches runs at most once.
	 */
	public int findMatchingBeliefs() {
		_currentBelief = _beliefBase.match(_variableClass, _variableName);

		if (_currentBelief != null) return 1;
		else return 0;
	}

	/**
	 * There is no iteration index to reset; the next findMatchingBeliefs call repeats the lookup.
	 */
	public void resetMatchingBeliefs() {}

	/**
	 * Gives the same value on every call, because it reads the cached belief instead of advancing;
	 * with no successful lookup yet, it prints an error and returns null.
	 */
	public Object getNextValue() {
		if (_currentBelief == null) {
			System.err.println(xorText(""));
			System.err.println(getGenericVariableString());
			return null;
		}

		return extractSubobject(_currentBelief.getBeliefContent());
	}

	/**
	 * Also refreshes the cached belief; if the lookup fails, it prints the class and name and
	 * returns null instead of a binding.
	 */
	public RhsPatternElement bindPatternElement() {
		_currentBelief = _beliefBase.match(_variableClass, _variableName);

		if (_currentBelief == null) {
			System.err.println(xorText("") + _variableClass + "" + _variableName + "");
			return null;
		}

		return new VariableBinding(this, _currentBelief);  // return a variable binding
	}

	/**
	 * Requires a prior lookup that found a belief, since it reads the cached belief directly.
	 */
	public boolean isNewBelief(int evaluationContext) { return _currentBelief.isNewBelief(); }

	/**
	 * The copy starts with no belief base and no cached belief, so setBeliefBase must be called on
	 * it before any lookup; it is also appended to extractedSubobjectPatternElements.
	 */
	public PatternElement convertVariables(Variable[] variableArray, Object[] extractedSubobjects, Vector extractedSubobjectPatternElements) {
		NamedInstanceVariable nugget = new NamedInstanceVariable(_variableClass, _variableName, _methodArray,
			_valueClass, _shortClassName);
		extractedSubobjectPatternElements.addElement(nugget);

		return nugget;
	}

	public Belief getCurrentBelief() { return _currentBelief; }

	public String toString(boolean useValue) {
		String s = null;

		// Printing with values replaces the cached belief as a side effect; when no belief
		// matches, it falls back to the generic variable form.
		if (useValue == true) {
			_currentBelief = _beliefBase.match(_variableClass, _variableName);

			if (_currentBelief != null) {
				s = BoundElement.getObjectString(this.getNextValue());
			}
			else {
				s = getGenericVariableString();
			}
		}
		else {
			s = getGenericVariableString();
		}

		return s;

	}

	// reverses the XOR encoding of obfuscated string literals
	static private String xorText(String text) {
		char[] c = text.toCharArray();

		for (int i = 0, n = c.length; i < n; ++i) {
			c[i] = (char)(c[i] ^ ((i % 5) == 0 ? '~':
							     (i % 5) == 1 ? ':':
							     (i % 5) == 2 ? '4':
							     (i % 5) == 3 ? 'Z':'p'));
		}

		return new String(c);
	}
}
