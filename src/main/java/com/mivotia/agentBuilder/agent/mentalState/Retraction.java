package com.mivotia.agentBuilder.agent.mentalState;

/** A class for rule right-hand side retraction patterns that affect
  * the current belief base in response to a matching rule activation.
  * The effect is implemented with a call
  * to <code>retract</code> on the current belief base passing a reference
  * to the belief designated by the argument variable.
  * @see BeliefBase#retract
  */
public class Retraction extends RhsPattern {

// Retraction-specific field

    /** A reference to the belief subject to the retraction.
      * If the variable's belief reference is not available in
      * <code>variable.getCurrentBelief()</code> when
      * <code>bindPatternElements</code> is invoked, then an error
      * message is generated and <code>null</code> is returned.
      */
    private Belief _targetBelief;

/** Construct an rhs pattern responsible for retracting a specific belief
  * when the rule fires.
  * @param theTarget The target of the effect of retraction.
  * @param shortClassName An abbreviation for printing.
  * @see RhsPattern#RhsPattern
  * @see Pattern#setBeliefBase
  * @see Variable
  * @see PatternElement
  */
    public Retraction(Variable theTarget,
                      String shortClassName) {
        super( (RhsPatternElement) theTarget, shortClassName, null );
        if (!(theTarget instanceof DependentVariable) &&
            !(theTarget instanceof NamedInstanceVariable))
                System.err.println(transformString("") +
                                   theTarget.getClass().getName());
        _targetBelief = null;
    }

/** Construct and return a bound retraction rhs pattern
  * by retrieving the current belief bound
  * to the variable and invoking the <code>bindPatternElement()</code> method
  * on the variable. If the variable has no current belief, an error
  * message is printed and <code>null</code> is returned.
  * @override
  * @see RhsPattern#bindPatternElements
  * @see Variable
  * @see Belief
  * @see NamedInstanceVariable
  * @see PatternElement#bindPatternElement
  */
    public RhsPattern bindPatternElements() {
        RhsPatternElement target =  _patternElements[ 0 ].bindPatternElement();
        Belief targetBelief = ((Variable) _patternElements[ 0 ]).getCurrentBelief();
        if (targetBelief == null) {
            System.err.println(
                transformString("") + toString(false) + transformString(""));
            return null;
        }
        return new Retraction( target, targetBelief, _shortClassName, _beliefBase );
    }

/** Retract the bound belief object by invoking the <code>retract()</code>
  * method on the belief base passing a reference to _targetBelief as the argument.
  * @see RhsPattern#execute
  * @see BeliefBase#retract
  */
    public Object execute() {
        _beliefBase.retract( _targetBelief );
        return null;
    }

/** Print out this retraction pattern using the generic
  * names (or aliases) for the variables.
  * @see Pattern#toString
  * @override
  */
    public String toString(boolean printShortClassNames) {
        String buildString = transformString("");
        if (printShortClassNames) {
            if (_targetBelief == null) {
                System.err.println(transformString(""));
                return transformString("") + this.toString(false);
            }
            String beliefName = _targetBelief.getName();
            if (beliefName == null) beliefName = "";
            buildString += _shortClassName + Rule.LHS_RHS_DIVIDER +
                           beliefName + Rule.LHS_RHS_DIVIDER + " ";
        }
        // Then print the target variable.
        buildString += _patternElements[ 0 ].toString(printShortClassNames);
        return buildString;
    }

// Private stuff for bound retraction rhs patterns.

/** Construct an rhs pattern responsible for retracting a specific belief
  * when the rule fires. This constructor is called in <code>bindPatternElements</code>
  * once the current belief of the variable is known.
  * @param target The target of the effect of retraction.
  * @param targetBelief A reference to a belief currently in the belief base.
  * @param shortClassName An abbreviation for printing.
  * @param beliefBase The belief base against which the rulebase was
  * compiled by <code>setBeliefBase</code>.
  * @see RhsPattern#RhsPattern
  * @see Pattern#setBeliefBase
  * @see Variable
  * @see PatternElement
  * @see Belief
  * @see BeliefBase
  */
    private Retraction(RhsPatternElement target,
                       Belief targetBelief,
                       String shortClassName,
                       BeliefBase beliefBase) {
        super( target, shortClassName, beliefBase );
        _targetBelief = targetBelief;
    }
static private String transformString(String string) {
char[] chars = string.toCharArray();
int charslen = chars.length;
for (int i = 0; i < charslen; ++i) {
	switch (i % 5) {
	case 0:
		chars[i] = (char) (chars[i] ^ (char) 96);
		break;
	case 1:
		chars[i] = (char) (chars[i] ^ (char) 90);
		break;
	case 2:
		chars[i] = (char) (chars[i] ^ (char) 18);
		break;
	case 3:
		chars[i] = (char) (chars[i] ^ (char) 90);
		break;
	default: chars[i] = (char) (chars[i] ^ (char) 107);
		break;
	}
}
return new String(chars);
}
}
