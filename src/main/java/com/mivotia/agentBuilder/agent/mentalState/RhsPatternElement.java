package com.mivotia.agentBuilder.agent.mentalState;

/** Interface for pattern elements that can occur in rhs patterns.
  * @see Variable
  * @see ReturnVariable
  */
public interface RhsPatternElement extends PatternElement {

      /** Return a copy of this rhs pattern element bound to its current
       * values, for use in an activation record.
       * @return The bound rhs pattern element.
       */
      public RhsPatternElement bindPatternElement();

      /** Extract the value represented by this pattern element.
       * @return The value of this rhs pattern element.
       */
      public Object getValue();
}
