package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Method;
import java.util.Vector;

/** A class for <code>rhsPattern</code> elements corresponding to
  * variables whose value is taken from an array of action return values.
  * The variable is indexed by its position in the array of return values.
  */
public class ReturnVariable extends Variable
                            implements RhsPatternElement {
// Return variable field

    /** The index of the return value to which the variable is bound.
     */
    private int _actionPatternIndex;

    private ActionPattern _actionPattern;

    /** The return values from which this variable takes its value.
     */
    private Object[] _returnValueArray;

/** Construct a base return value rhs pattern variable. The return value
  * array for this variable is set when it becomes available.
  * @param theVariableClass The referenced class of this variable.
  * @param theVariableName The referenced name of this variable.
  * @param shortClassName A string representation of the defined class name
  * for expedient printing.
  * @param actionPatternIndex The index of the return value to which
  * the variable is bound.
  */
    public ReturnVariable(Class theVariableClass,
                          String theVariableName,
                          String shortClassName,
                          int actionPatternIndex) {
        super(theVariableClass, theVariableName, new Method[ 0 ],
              theVariableClass, shortClassName);
        _actionPatternIndex = actionPatternIndex;
        _returnValueArray = null;
    }

/** Construct a return value rhs pattern variable from a generic one,
  * with the given method array and value class.
  * @param genericVariable The generic return value rhs pattern variable.
  * @param methodArray The methods used to extract the value.
  * @param valueClass The type of the value returned by the return value variable.
  */
    public ReturnVariable(ReturnVariable genericVariable,
                          Method[] methodArray,
                          Class valueClass) {
        super(genericVariable.getVariableClass(),
              genericVariable.getVariableName(),
              methodArray,
              valueClass,
              genericVariable.getShortClassName()
        );
        _actionPatternIndex = genericVariable.getActionPatternIndex();
        _returnValueArray = null;
    }

/** Given a reference to an array of return values, assign the return value
  * array field of this return value rhs pattern variable.
  * @param returnValueArray An array of return values.
  */
    public void setReturnValueArray(Object[] returnValueArray) {
        _returnValueArray = returnValueArray;
    }

/** Return the index of the return value to which this variable is bound.
  * @return The index into the return value array.
  */
    public int getActionPatternIndex() {
        return _actionPatternIndex;
    }

/** Return a copy of this rhs pattern return variable with the same
  * fields, including the current return value array.
  * @override
  * @see RhsPatternElement#bindPatternElement
  */
    public RhsPatternElement bindPatternElement() {
        return new ReturnVariable(_variableClass,
                                _variableName,
                                _methodArray,
                                _valueClass,
                                _shortClassName,
                                _actionPatternIndex,
                                _returnValueArray);
    }

/** Does nothing; a return variable takes its value from the return
  * value array rather than from the belief base.
  * @param beliefBase The runtime belief base.
  * @override
  * @see Pattern#setBeliefBase
  */
    public void setBeliefBase(BeliefBase beliefBase) {
    }
/** Return the value extracted from the return value at this
  * variable's index in the return value array.
  * @overrides RhsPatternElement#getValue
  * @see RhsPatternElement#getValue
  */
	public Object getValue() {
        return extractSubobject(_returnValueArray[ _actionPatternIndex ]);
	}

/** Overrides the version in <code>Variable</code> to
  * return <code>null</code>.
  * @see Variable#getCurrentBelief
  * @overrides Variable#getCurrentBelief
  */
    public Belief getCurrentBelief() {
        return null;
    }

/** A return value variable is not converted; this method
  * returns <code>null</code>.
  * @param genericVariables The generic copies of variables converted.
  * @param boundVariables The copies of the variables converted
  * @param relevantBindings A list of the converted instance variables that are
  * relevant to this particular pattern.
  * @override
  * @see Variable#convertVariables
  */
	public PatternElement convertVariables(Variable[] genericVariables,
                                         Object[] boundVariables,
                                         Vector relevantBindings) {
        return null;
	}

/** Print out this ReturnVariable using its generic variable string.
  * @see Pattern#toString
  * @see Variable#toString
  * @override
  */
    public String toString(boolean printShortClassNames) {
        return this.getGenericVariableString();
    }

// Support for a bound return value pattern variable.

/** Construct a bound return value rhs pattern variable.
  * @param theVariableClass The class of the variable.
  * @param theVariableName The name by which a variable is referred in a rule.
  * @param variableMethodArray An array of methods used to build the
  * variable value from the returned value.
  * @param valueClass The type of object returned when the variable is
  * bound in an activation record.
  * @param shortClassName An abbreviation for printing.
  * @param actionPatternIndex The index referencing a return value object.
  * @param returnValueArray The array of return values.
  */
    private ReturnVariable(Class theVariableClass,
                         String theVariableName,
                         Method[] variableMethodArray,
                         Class valueClass,
                         String shortClassName,
                         int actionPatternIndex,
                         Object[] returnValueArray) {
        super(theVariableClass, theVariableName, variableMethodArray,
              valueClass, shortClassName);
        _actionPatternIndex = actionPatternIndex;
        _returnValueArray = returnValueArray;
    }

}
