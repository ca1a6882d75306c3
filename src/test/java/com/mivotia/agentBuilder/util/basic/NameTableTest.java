/*
 * Tests NameTable, which pairs short class names with full package-qualified ones. One table is
 * looked up in both directions, and names it does not know come back unchanged. Another table
 * registers the same short name from two packages, then moves a class to another package. The
 * static short-name helper is checked on its own.
 */
package com.mivotia.agentBuilder.util.basic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NameTableTest {

    @Test
    void pairsAreLookedUpBothWaysAndUnknownNamesStandForThemselves() {
        NameTable table = new NameTable(2);
        table.addNamePair("Order", "shop.model.Order");
        assertEquals("shop.model.Order", table.getLongName("Order"));
        assertEquals("Order", table.getShortName("shop.model.Order"));
        assertEquals("String", table.getShortName("String"));
        assertEquals("java.lang.String", table.getLongName("java.lang.String"));
        assertTrue(table.isShortNameUsed("Order"));
        assertEquals("(Order shop.model.Order)\n", table.toString());
    }

    @Test
    void registeringAClassWhoseNameIsTakenGivesItsLongNameAndADuplicate() {
        NameTable table = new NameTable();
        // The first package to claim "Order" keeps the short name, and asking again with the same
        // package returns it without a new entry; "bank" then gets its full name back and is
        // listed as a duplicate, leaving two entries.
        assertEquals("Order", table.getShortName("shop.model", "Order"));
        assertEquals("Order", table.getShortName("shop.model", "Order"));
        assertEquals("bank.Order", table.getShortName("bank", "Order"));
        assertEquals(2, table.size());
        assertEquals(java.util.List.of("bank.Order"), table.getDuplicates("Order"));

        // After replace, Order's long name is shop.core.Order, and the old long name no longer
        // maps to Order, so it comes back unchanged.
        table.replace("shop.model", "shop.core", "Order");
        assertEquals("shop.core.Order", table.getLongName("Order"));
        assertEquals("Order", table.getShortName("shop.core.Order"));
        assertEquals("shop.model.Order", table.getShortName("shop.model.Order"));
    }

    @Test
    void standardShortNameDropsThePackageBeforeAnAt() {
        assertEquals("Order", NameTable.makeStandardShortName("shop.model.Order"));
        // The package part is dropped while the "@1f" suffix is kept.
        assertEquals("Order@1f", NameTable.makeStandardShortName("shop.model.Order@1f"));
        assertEquals("Order", NameTable.makeStandardShortName("Order"));
    }
}
