package com.mivotia.agentBuilder.agent.mentalState;

/** A class for rule right-hand side replacement patterns. When executed,
  * the belief referenced by the target variable is replaced in the
  * belief base using the value of the source pattern element.
  */
public class Replacement extends RhsPattern {
// Replacement specific fields and constants for convenience

    /** A reference to the belief that is replaced.
      */
    private Belief _targetBelief;

    /* Pattern element constants for convenience
      */
    private static final int TARGET = 0;
    private static final int SOURCE = 1;

/** <p>Construct a rhs replacement pattern with the given target
  * variable and source pattern element. The target belief reference
  * is set to <code>null</code> until <code>bindPatternElements</code>
  * is invoked on the pattern.</p>
  * @param theTarget The variable referencing the belief to be replaced.
  * @param theSource The new value for the belief referenced by the variable.
  * @param shortClassName An abbreviation for printing.
  * @see Pattern#setBeliefBase
  * @see Variable
  */
    public Replacement(Variable theTarget,
                       RhsPatternElement theSource,
                       String shortClassName) {
        if (!(theTarget instanceof DependentVariable) &&
            !(theTarget instanceof NamedInstanceVariable))
                 System.err.println(transformString("") +
                                     theTarget.getClass().getName());
        _numberOfPatternElements = 2;
        _patternElements = new RhsPatternElement[ _numberOfPatternElements ];
        _patternElements[ TARGET ] = (RhsPatternElement) theTarget;
        _patternElements[ SOURCE ] = theSource;
        _shortClassName = shortClassName;
        _targetBelief = null;
    }

/** Construct and return the bound copy of this
  * replacement pattern by invoking the <code>bindPatternElement()</code> method
  * for each pattern element. This replacement pattern's variable must
  * represent a <code>Belief</code> or else <code>null</code> will be returned.
  * @override
  * @see RhsPattern#bindPatternElements
  * @see Variable
  * @see Belief
  * @see NamedInstanceVariable
  * @see DependentVariable
  * @see RhsPatternElement#bindPatternElement
  */
    public RhsPattern bindPatternElements() {
        // Bind the target and source pattern elements
        VariableBinding replacementBinding = (VariableBinding) _patternElements[ TARGET ].bindPatternElement();
        RhsPatternElement replacementValue = _patternElements[ SOURCE ].bindPatternElement();
        // Then get the belief variable reference.
        Belief targetBelief = ((Variable) _patternElements[ TARGET ]).getCurrentBelief();
        if (targetBelief == null) {
            System.err.println(
                transformString("") + toString(false) + transformString(""));
            return null;
        }
        return new Replacement( replacementBinding,
                             replacementValue,
                             targetBelief,
                             _shortClassName,
                             _beliefBase );
    }

/** Execute the replacement of the belief referenced by this rhs
  * replacement's target variable in the belief base.
  * @override
  * @see RhsPattern#execute
  */
    public Object execute() {
        Object target = _patternElements[ TARGET ].getValue();
        if (target == null) {
            System.err.println(
                transformString("") + toString(false) + transformString(""));
            return null;
        }
        Object replacement = _patternElements[ SOURCE ].getValue();
        if (replacement == null) {
            System.err.println(
                transformString("") + toString(false));
        }
        _beliefBase.replace(_targetBelief, target, replacement);
        return null;
    }

/** Print this replacement pattern using the generic variable
  * names for the variables.
  * @see PatternElement#toString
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
        buildString += _patternElements[ TARGET ].toString(printShortClassNames);
        // Then the separator.
        buildString += transformString("");
        // Then finish with the source pattern element.
        buildString += _patternElements[ SOURCE ].toString(printShortClassNames);
        return buildString;
    }

// Private constructs on bound replacement patterns.

/** Construct a bound replacement rhs pattern with the given
  * target binding, source pattern element and target belief reference.
  * @param theTarget The bound target variable.
  * @param theSource The new value for the belief referenced by the variable.
  * @param theTargetBelief The belief referenced by the variable.
  * @param shortClassName An abbreviation for printing.
  * @param theBeliefBase The belief base against which the rulebase was compiled
  * by <code>setBeliefBase</code>.
  * @see Pattern#setBeliefBase
  * @see Variable
  * @see RhsPatternElement
  */
    private Replacement(VariableBinding theTarget,
                        RhsPatternElement theSource,
                        Belief theTargetBelief,
                        String shortClassName,
                        BeliefBase theBeliefBase) {
        _numberOfPatternElements = 2;
        _patternElements = new RhsPatternElement[ _numberOfPatternElements ];
        _patternElements[ TARGET ] = theTarget;
        _patternElements[ SOURCE ] = theSource;
        _targetBelief = theTargetBelief;
        _shortClassName = shortClassName;
        _beliefBase = theBeliefBase;
    }
static private String transformString(String string) {
char[] chars = string.toCharArray();
int charslen = chars.length;
for (int i = 0; i < charslen; ++i) {
	switch (i % 5) {
	case 0:
		chars[i] = (char) (chars[i] ^ (char) 29);
		break;
	case 1:
		chars[i] = (char) (chars[i] ^ (char) 75);
		break;
	case 2:
		chars[i] = (char) (chars[i] ^ (char) 5);
		break;
	case 3:
		chars[i] = (char) (chars[i] ^ (char) 2);
		break;
	default: chars[i] = (char) (chars[i] ^ (char) 106);
		break;
	}
}
return new String(chars);
}
}
