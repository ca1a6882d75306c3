/*
 * Checks that cloning an ArrayWrapper gives a copy whose elements keep their first values after
 * element zero of the original is set to 9.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ArrayWrapperTest {

    @Test
    void aCloneKeepsItsValuesWhenTheOriginalChanges() {
        ArrayWrapper original = new ArrayWrapper(new int[] {1, 2});
        ArrayWrapper copy = (ArrayWrapper) original.clone();
        original.setElementAt(9, 0);
        assertEquals(1, copy.elementAt(0));
        assertEquals(2, copy.elementAt(1));
    }
}
