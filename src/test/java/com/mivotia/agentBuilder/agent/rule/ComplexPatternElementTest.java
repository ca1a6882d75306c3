/*
 * Checks how rule-editor pattern elements respond to the cursor, how a quantified pattern prints,
 * and how cloning keeps nested operands apart. The selection tests place the cursor at a character
 * offset in an element's toString text and read the PatternStatus that comes back.
 */
package com.mivotia.agentBuilder.agent.rule;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** The rule editor's relations and quantified patterns, as it selects and shows them. */
class ComplexPatternElementTest {

    @Test
    void theCursorAfterARelationWithNoArgumentsSelectsNoOperand() {
        ObjectRelation relation = new ObjectRelation(new Method("isEmpty"), new PatternVariable("Bag", "bag", new Vector()));
        // The cursor sits just past the text of isEmpty on bag, where there is no operand to
        // select; the status must still be correct.
        PatternStatus status = relation.setCurrentObject(relation.toString().length());
        assertTrue(status.isCorrect());
    }

    @Test
    void aQuantifiedPatternOfOneVariableEndsWithItsCondition() {
        QuantifiedPattern pattern = new QuantifiedPattern("exists", 1);
        pattern.setVariableListSize(1);
        // Setting the variable list size to the one variable it already has must leave the printed
        // text unchanged.
        assertEquals(new QuantifiedPattern("exists", 1).toString(), pattern.toString());
    }

    @Test
    void whatIsAddedToACloneLeavesTheOriginalAsItWas() {
        ArithmeticFunction sum = new ArithmeticFunction();
        sum.setNumberOperands(2);
        sum.initialize("+");
        NumericalRelation original = new NumericalRelation("=");
        original.addPatternElement(sum, null);
        NumericalRelation copy = (NumericalRelation) original.clone();
        copy.addPatternElement(new BoundValue(), null);
        // The sum's first operand starts as an InputMarker. Filling it in the clone leaves the
        // original's marker in place, so the clone holds its own nested function.
        assertTrue(((ArithmeticFunction) original._operandList[0])._operandList[0] instanceof InputMarker);
        assertTrue(((ArithmeticFunction) copy._operandList[0])._operandList[0] instanceof BoundValue);
    }

    @Test
    void theFirstCharacterOfATemporaryVariablesOperandHighlightsItWhereItStands() {
        TemporaryVariable temp = new TemporaryVariable("var");
        PatternVariable bag = new PatternVariable("Bag", "bag", new Vector());
        temp.addPatternElement(bag, null);
        PatternStatus status = temp.setCurrentObject("var ".length());
        assertSame(bag, status.getSelectedObject());
        // The offset just past var and its space is where the bag operand begins; the operand is
        // selected and its highlight starts there.
        assertEquals("var ".length(), status.getHighlightStart());
    }
}
