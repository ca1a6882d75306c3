/*
 * A rule variable that ranges over the beliefs of one class: findMatchingBeliefs asks the belief
 * base for matches, and getNextValue walks them with a cursor that starts at -1, extracting a
 * subobject from each belief's content. setBeliefBase must be called before findMatchingBeliefs,
 * since the belief base field is only set there. sortMatchingBeliefs reorders the matches so new
 * beliefs come first, while getCurrentBelief, isNewBelief and toString read the belief under the
 * cursor without advancing it.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Vector;

public class IndependentVariable extends Variable implements LhsPatternElement {
    protected Belief[] _matchingBeliefs;                // array of beliefs in belief base which match pattern
    protected int _numberOfMatchingBeliefs = 0;         // number of beliefs in belief base which match pattern
    /**
     * -1 means no belief has been returned yet; getCurrentBelief and isNewBelief treat any
     * negative value as having no current belief.
     */
    protected int _nextBeliefIndex = -1;                // next matching belief to be returned
    /**
     * Cleared each time getNextValue advances, and set when getCurrentBelief hands out the current
     * belief.
     */
    protected boolean _accessedDuringCurrentEvaluation; // true if this variable was accessed during the current
    //    evaluation of the rule
    protected BeliefBase _beliefBase;                   // pointer to belief base

    public IndependentVariable(Class variableClass, String variableName, Method[] methodList, Class valueClass, String shortClassName) {
        super(variableClass, variableName, methodList, valueClass, shortClassName);
    }

    public void setBeliefBase(BeliefBase beliefBase) {
        _beliefBase = beliefBase;
    }

    public int findMatchingBeliefs() {
        // Resets the cursor so the next getNextValue returns the first match; the returned count
        // is what Function.findMatchingBeliefs multiplies across operands.
        _matchingBeliefs = _beliefBase.match(_variableClass);
        _numberOfMatchingBeliefs = Array.getLength(_matchingBeliefs);
        _nextBeliefIndex = -1;

        return _numberOfMatchingBeliefs;
    }

    /**
     * Stable partition: new beliefs first in their original order, then old ones in theirs; for
     * example old A, new B, old C, new D becomes B, D, A, C. The cursor is not reset.
     */
    public void sortMatchingBeliefs() {
        Belief[] oldBeliefs = new Belief[_numberOfMatchingBeliefs];
        Belief[] newBeliefs = new Belief[_numberOfMatchingBeliefs];
        int oldBeliefCount = 0;
        int newBeliefCount = 0;

        for (int i = 0; i < _numberOfMatchingBeliefs; i++)
            if (_matchingBeliefs[i].isNewBelief())
                newBeliefs[newBeliefCount++] = _matchingBeliefs[i];
            else
                oldBeliefs[oldBeliefCount++] = _matchingBeliefs[i];

        for (int j = 0; j < oldBeliefCount; j++)
            newBeliefs[newBeliefCount++] = oldBeliefs[j];

        _matchingBeliefs = newBeliefs;
    }

    public void resetMatchingBeliefs() {
        _nextBeliefIndex = -1;
    }

    public Object getNextValue() {
        // With 3 matches and the cursor at 2 this returns null after printing messages to
        // System.err; with no matches the cursor of -1 already equals the limit of -1, so the
        // first call also returns null.
        if (_nextBeliefIndex >= (_numberOfMatchingBeliefs - 1)) {
            System.err.println(IndependentVariable.unscrambleString(""));
            System.err.println(getGenericVariableString());
            return null;
        }
        _accessedDuringCurrentEvaluation = false;
        // The pre-increment moves the cursor before indexing, so after a reset the first call
        // reads index 0.
        return extractSubobject(_matchingBeliefs[++_nextBeliefIndex].getBeliefContent());
    }

    public Belief getCurrentBelief() {
        if (_nextBeliefIndex < 0)
            return null;

        _accessedDuringCurrentEvaluation = true;
        return _matchingBeliefs[_nextBeliefIndex];
    }

    public boolean accessedDuringCurrentEvaluation() {
        return _accessedDuringCurrentEvaluation;
    }

    /**
     * Leaves the variable with no extraction methods and sets its value class to its own variable
     * class.
     */
    public void removeExtractionMethods() {
        _methodArray = new Method[0];
        _numberOfMethods = 0;
        _valueClass = _variableClass;
    }

    public boolean isNewBelief(int ruleIndex) {
        if (_nextBeliefIndex < 0)
            return false;

        if (_nextBeliefIndex >= Array.getLength(_matchingBeliefs)) {
            System.err.println(IndependentVariable.unscrambleString(""));
            System.err.println(getGenericVariableString());
            return false;
        }

        // Rule index 0 checks only the belief under the cursor; any other index reports true if
        // any matching belief is new, stopping at the first one found.
        if (ruleIndex == 0)
            return _matchingBeliefs[_nextBeliefIndex].isNewBelief();
        else {
            boolean newBelief = false;
            for (int i = 0; (i < _numberOfMatchingBeliefs) && !newBelief; i++)
                newBelief = _matchingBeliefs[i].isNewBelief();

            return newBelief;
        }
    }

    /**
     * The variable list and bindings are not used; the copy shares this variable's class, name,
     * method array and value class, starts with no matches and a cursor of -1, and is appended to
     * boundElements.
     */
    public PatternElement convertVariables(Variable[] variableList, Object[] variableBindings, Vector boundElements) {
        IndependentVariable newVariable = new IndependentVariable(_variableClass, _variableName, _methodArray, _valueClass, _shortClassName);

        boundElements.addElement((PatternElement) newVariable);
        return (PatternElement) newVariable;
    }

    public String toString(boolean printValue) {
        Object value = null;

        if (printValue) {
            if (_nextBeliefIndex >= 0) {
                // Stepping back one and calling getNextValue returns the value at the current
                // cursor and leaves the cursor where it was, though it also clears the access
                // flag.
                _nextBeliefIndex--;
                value = getNextValue();
            } else
                return getGenericVariableString();

            return BoundElement.getObjectString(value);
        }
        return getGenericVariableString();
    }

///////////////////////////////////////////////////////////////////////////
//                     Class methods
//////////////////////////////////////////////////////////////////////////

    private static String unscrambleString(String s) {
        char[] in = s.toCharArray();
        int length = in.length;

        // Same position-based XOR scheme as Function.unscrambleString, with a different set of
        // five masks.
        for (int i = 0; i < length; i += 1) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 69;
                    break;
            }
            in[i] ^= mask;
        }

        return new String(in);
    }

}
