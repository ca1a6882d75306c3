/*
 * Represents the conjunction of the two LHS subpatterns that the CompoundLhsPattern superclass
 * keeps in _subpatterns[0] and [1]. Evaluation succeeds only when both sides hold. A commitment
 * precondition is built by converting each side recursively and joining the results in a new
 * AndPattern. testForQuantifiedPattern caches, for each side, whether it contains a quantified
 * pattern, and testQuantVarsForNewBelief reads that cache, so the first must run before the
 * second.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

/**
 * Provides a conjunction operation between left-hand side (LHS) patterns of a rule.
 */
public class AndPattern extends CompoundLhsPattern {

    // Determines whether subpatterns contain quantified patterns
    private boolean _subpattern0ContainsQuantifiedPattern;
    /**
     * Both flags are set only by testForQuantifiedPattern. Until it runs they are false, and
     * testQuantVarsForNewBelief then returns false without asking either side.
     */
    private boolean _subpattern1ContainsQuantifiedPattern;

    //
    //  Constructors
    //

    public AndPattern(LhsPattern subpattern0, LhsPattern subpattern1) {
        super(subpattern0, subpattern1, zkmToString(""));
    }

    //
    //  Methods
    //

    public LhsPattern makeCommitmentPrecondition(Variable[] newActionVariables, Object[] newActionVarValues,
                                                 Vector edgeHashedVariablesVector) {
        // Both sides get the same variable arrays and the same vector, so anything one conversion
        // adds to the vector is seen by the other. This pattern itself is left unchanged.
        LhsPattern commitmentPrecondition0 = _subpatterns[0].makeCommitmentPrecondition(newActionVariables,
                newActionVarValues, edgeHashedVariablesVector);

        LhsPattern commitmentPrecondition1 = _subpatterns[1].makeCommitmentPrecondition(newActionVariables,
                newActionVarValues, edgeHashedVariablesVector);

        return new AndPattern(commitmentPrecondition0, commitmentPrecondition1);
    }

    /**
     * The useNegativeBeliefs argument is ignored, and both sides are always evaluated with true.
     * Because && short-circuits, the second side is not evaluated when the first is false.
     */
    protected boolean evaluateSubpatterns(boolean useNegativeBeliefs) {
        boolean subpatternsEvaluateTrue = false;

        if (_subpatterns[0].evaluate(true) && _subpatterns[1].evaluate(true)) {
            subpatternsEvaluateTrue = true;
        }

        // The failure notice prints only when the rule's pattern trace is on, and only for a
        // top-level pattern, so a failing nested AndPattern does not print its own notice.
        if (_rule.patternTrace() && !subpatternsEvaluateTrue && !isSubpattern()) {
            printFailureNotice();
        }

        return subpatternsEvaluateTrue;
    }

    /**
     * All three flags are reset first so that a result from an earlier call cannot linger. Only
     * CompoundLhsPattern sides are asked; any other side counts as not quantified. Both sides are
     * always tested, so both flags are current afterwards.
     */
    protected boolean testForQuantifiedPattern() {
        _containsQuantifiedPattern = false;
        _subpattern0ContainsQuantifiedPattern = false;
        _subpattern1ContainsQuantifiedPattern = false;

        if (_subpatterns[0] instanceof CompoundLhsPattern) {
            if (((CompoundLhsPattern) _subpatterns[0]).testForQuantifiedPattern()) {

                _subpattern0ContainsQuantifiedPattern = true;
            }
        }

        if (_subpatterns[1] instanceof CompoundLhsPattern) {
            if (((CompoundLhsPattern) _subpatterns[1]).testForQuantifiedPattern()) {
                _subpattern1ContainsQuantifiedPattern = true;
            }
        }

        if (_subpattern0ContainsQuantifiedPattern || _subpattern1ContainsQuantifiedPattern) {
            _containsQuantifiedPattern = true;
        }

        return _containsQuantifiedPattern;
    }

    protected boolean testQuantVarsForNewBelief() {
        boolean testVariable = false;
        if (_subpattern0ContainsQuantifiedPattern) {
            testVariable = ((CompoundLhsPattern) _subpatterns[0]).testQuantVarsForNewBelief();
        }

        // The second side is asked only when the first gave false, so the result is true as soon
        // as one quantified side reports true.
        if (!testVariable && _subpattern1ContainsQuantifiedPattern) {
            testVariable = ((CompoundLhsPattern) _subpatterns[1]).testQuantVarsForNewBelief();
        }

        return testVariable;
    }

    // Decodes a string constant stored in obfuscated form
    private static String zkmToString(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
