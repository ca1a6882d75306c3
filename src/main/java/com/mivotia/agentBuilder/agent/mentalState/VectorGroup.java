/*
 * Holds one class's entry in BeliefBase's table: beliefs of exactly that class, the subclasses
 * that have entries, and pending-change flags that reorganize processes and resets.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class VectorGroup
{
    public Vector beliefVector;
    public Vector subclassVector;
    public Class associatedClass;
    public boolean assertionOccurred;
    public boolean retractionOccurred;
    /**
     * Holds the match result for this class and its subclasses; it is built on first use and
     * cleared by reorganize.
     */
    public Belief cachedBeliefArray[];
    private final BeliefBase owner;

    public VectorGroup(BeliefBase beliefBase, Class groupClass)
    {
        owner = beliefBase;
        associatedClass = groupClass;
        beliefVector = new Vector();
        subclassVector = new Vector();
        assertionOccurred = false;
        retractionOccurred = false;
        cachedBeliefArray = null;
    }
}
