package com.mivotia.agentBuilder.agent.rule;

import static org.junit.jupiter.api.Assertions.*;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/** A relation that calls a method on a pattern variable, as the rule editor selects in it. */
class ObjectRelationTest {

    @Test
    void theCursorAfterARelationWithNoArgumentsSelectsNoOperand() {
        ObjectRelation relation = new ObjectRelation(new Method("isEmpty"), new PatternVariable("Bag", "bag", new Vector()));
        PatternStatus status = relation.setCurrentObject(relation.toString().length());
        assertTrue(status.isCorrect());
    }
}
