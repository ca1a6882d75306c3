package com.mivotia.agentBuilder.agent.rule;

/**
 * Contract for pattern nodes: move the cursor by direction, report status, add elements relative
 * to a selection, render BNF, clone.
 */
public abstract interface LhsPatternInterface extends Cloneable {
  public abstract PatternStatus setCurrentObject(int direction);

  public abstract PatternStatus getCurrentStatus();

  public abstract PatternStatus addPatternElement(PatternElement element, PatternElement selectedElement);

  public abstract String toBNFString();

  public abstract Object clone();
}
