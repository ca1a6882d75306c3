package com.mivotia.agentBuilder.agent.mentalState;

/** <p>Abstract base class for rule right-hand side patterns, which are
  * bound to the current variable values and then executed when a rule fires.</p>
  *
  * @see Pattern
  */
public abstract class RhsPattern extends Pattern {
  /** Array of pattern elements.
    * The arity of this array is <code>_numberOfPatternElements</code>.
    */
    protected RhsPatternElement[] _patternElements;

    /** The arity of the pattern element array.
      * All sub-classes must initialize this field when constructing bound or
      * unbound copies of patterns.
      */
    protected int _numberOfPatternElements;

    /** A reference to the runtime belief base.
      */
    protected BeliefBase _beliefBase;

    /** Abbreviation used for printing.
      */
    protected String _shortClassName;

/** Initialize the arguments to <code>null</code> or zero.
  * @see Pattern#Pattern
  */
    public RhsPattern() {
        _patternElements = null;
        _numberOfPatternElements = 0;
        _beliefBase = null;
        _shortClassName = null;
    }
  /** Construct a RhsPattern with the given number of pattern elements
  * copied from the given pattern element array.
  * @param patternElements The array of pattern elements.
  * @param numberOfPatternElements The number of pattern elements to copy.
  * @see Pattern#Pattern
  */
    protected RhsPattern(RhsPatternElement[] patternElements, int numberOfPatternElements ) {
        super();
        _numberOfPatternElements = numberOfPatternElements;
        _patternElements = new RhsPatternElement[ _numberOfPatternElements ];
        for (int i = 0; i <  _numberOfPatternElements; i++) {
            _patternElements[ i ] = patternElements[ i ];
        }
        _beliefBase = null;
        _shortClassName = null;
    }

  /** Construct a RhsPattern with a single pattern element, the given class
  * abbreviation and belief base.
  * @param patternElement The single pattern element.
  * @param shortClassName A short name for the class used for printing.
  * @param beliefBase The runtime belief base.
  * @see Pattern#Pattern
  */
    protected RhsPattern(RhsPatternElement patternElement,
                         String shortClassName,
                         BeliefBase beliefBase) {
        super();
        _numberOfPatternElements = 1;
        _patternElements = new RhsPatternElement[ _numberOfPatternElements ];
        _patternElements[ 0 ] = patternElement;
        _beliefBase = beliefBase;
        _shortClassName = shortClassName;
    }

//--------------------------------- RhsPattern methods ------------------------------

  /** Set the belief base on this pattern and on each of its pattern elements.
   * @override
   * @param beliefBase The runtime belief base to passed to the pattern.
   * @see Pattern#setBeliefBase
   */
  public void setBeliefBase(BeliefBase beliefBase) {
    _beliefBase = beliefBase;
    for (int i = 0; i < _numberOfPatternElements; i++)
      _patternElements[ i ].setBeliefBase(beliefBase);
  }

/** Return a copy of this rhs pattern bound to the current values of its
  * pattern elements.
  * @override
  */
  public abstract RhsPattern bindPatternElements();

/** Execute this bound rhs pattern.
  * @return The result of the execution, if any.
  * */
  public abstract Object execute();

}
