/*
 * Checks that isFullyQualified follows whether class names carry their package. Foo in package a.b
 * is not qualified, while a.b.Foo is, and asking twice gives the same answer both times.
 */
package com.mivotia.agentBuilder.ontologyTool.ontology;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ObjectModelTest {

    @Test
    void isFullyQualifiedGivesTheSameAnswerOnEveryCall() {
        ObjectModel plain = new ObjectModel();
        ObjectInfo foo = new ObjectInfo("Foo");
        foo.setPackageName("a.b");
        plain.addObjectInfo(foo);
        assertFalse(plain.isFullyQualified());
        assertFalse(plain.isFullyQualified());

        ObjectModel qualified = new ObjectModel();
        ObjectInfo full = new ObjectInfo("a.b.Foo");
        full.setPackageName("a.b");
        qualified.addObjectInfo(full);
        assertTrue(qualified.isFullyQualified());
        assertTrue(qualified.isFullyQualified());
    }
}
