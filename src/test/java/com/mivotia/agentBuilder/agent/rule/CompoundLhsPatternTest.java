package com.mivotia.agentBuilder.agent.rule;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A left-hand side joined by a boolean operator, as the rule editor's patterns are built. */
class CompoundLhsPatternTest {

    @Test
    void whatFollowsABinaryOperatorBecomesItsRightPattern() {
        CompoundLhsPattern pattern = new CompoundLhsPattern();
        pattern.addPatternElement(new BoundValue(), null);
        pattern.addBooleanOperator(new BooleanOperator("and"), null);
        assertFalse(pattern.getCurrentStatus().isComplete());

        pattern.addPatternElement(new BoundValue(), null);
        assertTrue(pattern.getCurrentStatus().isComplete());
    }
}
