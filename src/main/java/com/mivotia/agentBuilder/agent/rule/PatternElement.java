/*
 * Contract for every node of a pattern: finding the node under a cursor offset, inserting a child
 * relative to a current node, telling whether it is an input marker or a left-hand or right-hand
 * element, rendering itself as text or BNF, and cloning.
 */
package com.mivotia.agentBuilder.agent.rule;

/**********CLASS SUMMARY*********************************************
 * this is the interface implemented by all pattern elements
 ********************************************************************/
public interface PatternElement
    extends Cloneable {
    PatternStatus setCurrentObject(int cursorPosition);

    PatternStatus getCurrentStatus();

    PatternStatus addPatternElement(PatternElement currentObject,
                                             PatternElement
                                             patternElement);

    boolean isInputMarker();

    boolean isRhsPatternElement();

    boolean isLhsPatternElement();

    boolean isSimpleLhsPattern();

    String toBNFString();

    public String toString();

    Object clone();

}
