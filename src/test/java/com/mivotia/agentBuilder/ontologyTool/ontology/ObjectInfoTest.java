/*
 * Checks the trailing statement writeMethodCode produces for a method by its type: a default
 * return value for a value type, and nothing for void or a typeless constructor.
 */
package com.mivotia.agentBuilder.ontologyTool.ontology;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ObjectInfoTest {

    @Test
    void generatedMethodsThatReturnAValueEndInAReturnStatement() {
        ObjectInfo info = new ObjectInfo("Foo");
        Method size = new Method("size");
        size.setType("int");
        Method text = new Method("toString");
        text.setType("String");
        Method clear = new Method("clear");
        clear.setType("void");

        // The expected strings are exact, six-space indent included, so any change to the
        // generated indentation breaks these asserts; int defaults to 0 and String to null.
        assertEquals("      return 0;", info.writeMethodCode(size));
        assertEquals("      return null;", info.writeMethodCode(text));
        assertEquals("", info.writeMethodCode(clear));
        // A constructor has no type and gets no return statement.
        assertEquals("", info.writeMethodCode(new Method("Foo")));
    }
}
