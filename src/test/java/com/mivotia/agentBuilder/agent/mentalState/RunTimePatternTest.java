/*
 * Exercises the engine's left-hand-side patterns by asserting beliefs into a fresh BeliefBase,
 * putting one pattern in a Rule and counting the activation records that one evaluation yields.
 * Numerical, quantified and AND patterns are checked this way. Other tests drive an
 * IndependentVariable and its DependentVariable by hand to build an object and run an action. One
 * test checks that a BeliefBase empties its class entries after a retract and still accepts new
 * beliefs.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotia.agentBuilder.util.basic.Constants;
import java.lang.reflect.Method;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * The run-time patterns in a Rule, evaluated against a BeliefBase as the
 * engine evaluates them. The relation symbols and quantifier keywords of
 * Constants are blank in this build, so every relation compares by
 * Constants.EQUAL_SYMBOL and the EXISTS quantifier is given as a word of its own.
 */
class RunTimePatternTest {

    /**
     * Builds a variable named n over Integer beliefs with no accessor methods; each call returns a
     * new variable, so each quantified pattern gets its own.
     */
    private static IndependentVariable integers() {
        return new IndependentVariable(Integer.class, "n", new Method[0], Integer.class, "Integer");
    }

    /**
     * Counts the records that one evaluation of a one-pattern rule with no right-hand side adds to
     * the vector. It initializes, flags and then evaluates, in that order. Repeated beliefs such
     * as 7, 3, 7 are each asserted separately.
     */
    private static int activations(LhsPattern pattern, Object... beliefs) {
        BeliefBase beliefBase = new BeliefBase();
        for (Object belief : beliefs) {
            beliefBase.assertAction(belief, null);
        }
        Rule rule = new Rule("rule", new LhsPattern[] {pattern}, new RhsPattern[0], new Object[0]);
        rule.initializePatternMatching(beliefBase);
        rule.setEvaluationFlag();
        Vector records = new Vector();
        rule.evaluate(records);
        return records.size();
    }

    @Test
    void numericalRelationFiresForEachValueItHoldsFor() {
        // Of the beliefs 7, 3, 7 the relation n equals 7 holds once for each asserted 7, giving
        // two activations. Against 7, 3 the value 5 matches nothing, giving none.
        assertEquals(2, activations(new NumericalRelation(integers(), new BoundElement(7), Constants.EQUAL_SYMBOL), 7, 3, 7));
        assertEquals(0, activations(new NumericalRelation(integers(), new BoundElement(5), Constants.EQUAL_SYMBOL), 7, 3));
    }

    private static QuantifiedPattern quantified(int value, String quantifier) {
        IndependentVariable n = integers();
        // The relation reads n through a DependentVariable while the same n is the quantified
        // variable, so the quantifier decides which values it is tried with.
        LhsPattern sub = new NumericalRelation(new DependentVariable(n), new BoundElement(value), Constants.EQUAL_SYMBOL);
        return new QuantifiedPattern(sub, new IndependentVariable[] {n}, quantifier);
    }

    @Test
    void forAllHoldsOnlyWhenEveryValueMatches() {
        // Beliefs 7, 7 all equal 7 and give one activation for the whole pattern, not one per
        // value. With 7, 3 the 3 makes it fail.
        assertEquals(1, activations(quantified(7, Constants.FOR_ALL_PATTERN_KEYWORD), 7, 7));
        assertEquals(0, activations(quantified(7, Constants.FOR_ALL_PATTERN_KEYWORD), 7, 3));
    }

    @Test
    void existsHoldsWhenSomeValueMatches() {
        // 3 is among 7, 3 and gives a single activation; 5 is absent and gives none.
        assertEquals(1, activations(quantified(3, "exists"), 7, 3));
        assertEquals(0, activations(quantified(5, "exists"), 7, 3));
        assertEquals(0, activations(quantified(5, "exists")), "no values: nothing exists");
    }

    @Test
    void quantifiedPatternNestedInAndPattern() {
        // Both quantified parts are tried on the same beliefs. 3 and 7 are present, giving one
        // activation; 9 is absent, so the AND gives none.
        LhsPattern and = new AndPattern(quantified(3, "exists"), quantified(7, "exists"));
        assertEquals(1, activations(and, 7, 3));
        assertEquals(0, activations(new AndPattern(quantified(3, "exists"), quantified(9, "exists")), 7, 3));
    }

    @Test
    void newObjectIsBuiltFromItsBoundArguments() {
        BeliefBase beliefBase = new BeliefBase();
        beliefBase.assertAction("alpha", null);
        beliefBase.assertAction("beta", null);
        IndependentVariable word = new IndependentVariable(String.class, "w", new Method[0], String.class, "String");
        word.setBeliefBase(beliefBase);
        NewObjectPatternElement element = new NewObjectPatternElement(StringBuilder.class,
                new Class[] {String.class}, new RhsPatternElement[] {new DependentVariable(word)}, "StringBuilder");

        // Two String beliefs are found. The first getNextValue moves word to alpha, and
        // bindPatternElement takes that value. The second call then moves word on, yet the bound
        // element still builds from alpha.
        assertEquals(2, word.findMatchingBeliefs());
        word.getNextValue();
        RhsPatternElement bound = element.bindPatternElement();
        word.getNextValue();
        Object made = bound.getValue();
        assertEquals(StringBuilder.class, made.getClass());
        assertEquals("alpha", made.toString());
        // Each getValue call constructs a new StringBuilder, so two calls give distinct objects.
        assertNotSame(made, bound.getValue());
        assertEquals(StringBuilder.class, element.getValueClass());
    }

    @Test
    void retractingTheLastBeliefEmptiesItsClassesUpToTheRoot() {
        BeliefBase beliefBase = new BeliefBase();
        beliefBase.assertAction(7, null);
        // reorganize is called after each assert and each retract, before the next match.
        beliefBase.reorganize();
        beliefBase.retract(beliefBase.match(Integer.class)[0]);
        beliefBase.reorganize();
        // After its only belief is retracted, even Object, an ancestor of Integer, matches
        // nothing. A belief asserted afterwards is again found through Number.
        assertEquals(0, beliefBase.match(Object.class).length);

        beliefBase.assertAction(3, null);
        beliefBase.reorganize();
        assertEquals(3, beliefBase.match(Number.class)[0].getBeliefContent());
    }

    @Test
    void anActionOnAVariableWithNoBeliefBindsAndDoesNothing() throws Exception {
        IndependentVariable word = new IndependentVariable(String.class, "w", new Method[0], String.class, "String");
        word.setBeliefBase(new BeliefBase());
        Action action = new DynamicAction(new DependentVariable(word), String.class.getMethod("length"), false);
        action.setBeliefBase(new BeliefBase());
        // Calls String.length on word, whose belief base holds no strings. Binding still succeeds
        // and execute returns null rather than throwing.
        assertNull(action.bindPatternElement().execute(new Object[0]));
    }
}
