/*
 * Checks that ConceptMap and ObjectModel each keep a link added with a name and a description, and
 * give it back when asked by that name.
 */
package com.mivotia.agentBuilder.ontologyTool.ontology;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LinkInfoTest {

    @Test
    void conceptMapAndObjectModelKeepTheirLinks() {
        ConceptMap map = new ConceptMap();
        map.addLink("is-a", "a kind of");
        assertEquals("a kind of", map.getLink("is-a").getDescription());

        ObjectModel model = new ObjectModel();
        model.addLink("owns", "holds");
        assertEquals("owns", model.getLink("owns").getName());
        assertEquals("holds", model.getLink("owns").getDescription());
    }
}
