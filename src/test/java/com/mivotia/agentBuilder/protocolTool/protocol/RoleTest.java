/*
 * Checks that Role.clone gives a copy whose name and agents vector can change freely: renaming the
 * copy and adding bob to it leaves the original as buyer with alice only.
 */
package com.mivotia.agentBuilder.protocolTool.protocol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class RoleTest {

    @Test
    void aPastedCloneHasItsOwnAgents() {
        Role role = new Role();
        role.setName("buyer");
        role.getAgents().addElement("alice");
        Role copy = (Role) role.clone();
        copy.setName("Copy of buyer");
        copy.getAgents().addElement("bob");
        assertEquals("buyer", role.getName());
        assertEquals(new Vector<>(java.util.List.of("alice")), role.getAgents());
        assertEquals(2, copy.getAgents().size());
    }
}
