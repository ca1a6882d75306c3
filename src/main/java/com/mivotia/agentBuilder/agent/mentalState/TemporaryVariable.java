package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Method;
import java.util.Vector;

/**
<B>Introduction</B><BR>
A variable whose value is held in memory rather than in a belief base. Values
are either set directly or taken from a source temporary variable, and sub-objects
are extracted from them through the inherited method sequence.
*/
public class TemporaryVariable extends Variable implements LhsPatternElement, RhsPatternElement {

/** Reference to the variable being managed. */
private TemporaryVariable _sourceVariable;

/** Current value of this variable. */
private Object _currentValue;

/**
This constructor is used to produce an "initial" instance of a temporary variable,
which has no source variable.
<P>
Note inherited field <TT>_methods</TT> is instantiated as an empty array.
*/
public TemporaryVariable( Class variableClass, String variableName, String shortClassName ) {
	super( variableClass, variableName, new Method[0], variableClass, shortClassName );

	_sourceVariable = null;
	_currentValue = null;
}

/**
Constructor used for cloning from a source temporary variable.
*/
public TemporaryVariable( TemporaryVariable sourceVariable, Method[] methods, Class valueClass ) {
	super( sourceVariable.getVariableClass(), sourceVariable.getVariableName(), methods, valueClass,
		sourceVariable.getShortClassName() );

	_sourceVariable = sourceVariable;
	_currentValue = null;
}

/**
There is no beliefBase to set for a temporary variable, so simply ignore the call.
*/
public void setBeliefBase( BeliefBase beliefBase ) {
	// NO OP
}

/**
Takes the current value from the source variable and remembers it until
a value request is issued.
<P>
* @return		One if the current value of the
* 	associated <TT>_sourceVariable</TT> is non-<TT>null</TT>;
* 	otherwise zero.
*/
public int findMatchingBeliefs() {
	_currentValue = _sourceVariable.getCurrentValue();
	if ( _currentValue != null ) {
		return 1;
	} else {
		return 0;
	}
}

/**
Trivial method does nothing.
*/
public void resetMatchingBeliefs() {
	// DO NOTHING
}

/**
Sets the current value of this variable.
*/
public void setCurrentValue( Object object ) {
	_currentValue = object;
}

/**
Retrieves the sub-object of the current value of this variable, or prints
an error notice and returns <TT>null</TT> if there is no current value.
*/
public Object getNextValue() {
	// CHECK EXISTENCE OF A VALUE AND ISSUE ERROR NOTICE IF APPROPRIATE
	if ( _currentValue == null ) {
		System.err.println( unscramble( "" ) + getGenericVariableString( ) + unscramble( "" ) );
		return null;
	}

	// RETRIEVE CURRENT VALUE BY AUTOMATICALLY HANDLING THE OBJECT METHOD SEQUENCE
	return extractSubobject( _currentValue );
}

/**
Takes the current value from the source variable and returns its sub-object,
or prints an error notice and returns <TT>null</TT> if there is no current value.
* <P>
* @return		The current value of this variable.
*/
public Object getValue() {
	// CHECK EXISTENCE OF A VALUE AND ISSUE ERROR NOTICE IF APPROPRIATE
	_currentValue = _sourceVariable.getCurrentValue();
	if ( _currentValue == null ) {
		System.err.println( unscramble( "" ) + getGenericVariableString( ) + unscramble( "" ) );
		return null;
	}

	// RETRIEVE CURRENT VALUE BY AUTOMATICALLY HANDLING THE OBJECT METHOD SEQUENCE
	return extractSubobject( _currentValue );
}

/**
A temporary variable is its own bound element, so this returns this object.
*/
public RhsPatternElement bindPatternElement() {
	return this;
}

/**
Trivial method returns false.
*/
public boolean isNewBelief( int index ) {
	return false;
}

/**
Trivial method returns <tt>null</tt>.
*/
public Belief getCurrentBelief() {
	return null;
}

/**
Not supported for temporary variables; always returns <tt>null</tt>.
*/
public PatternElement convertVariables( Variable[] originalVariables, Object[] newPatternElements, Vector commonVariables ) {
	return null;
}

/**
Returns the current value string of the source variable, or the variable
name if it has no value, when values are requested; otherwise the generic
variable string.
* @param		withValue		Flag which causes <TT>toString( )</TT> to return current variable value strings.
*/
public String toString( boolean withValue ) {
	Object initialValue = null;
	String returnString;

	if ( withValue ) {
		_currentValue = _sourceVariable.getCurrentValue();
		if ( _currentValue == null ) {
			returnString = getVariableName();
		} else {
			returnString = BoundElement.getObjectString( _currentValue );
		}
	} else {
		returnString = getGenericVariableString();
	}
	return returnString;
}

/**
Returns the stored current value without any extraction.
* @return		The current value of this variable (which may be <tt>null</tt>).
*/
private Object getCurrentValue() {
	return _currentValue;
}

/**
Decodes an obfuscated string literal.
*/
private static String unscramble(String scrambled)
{
    char [ ] temp = scrambled.toCharArray();

    for (int i=0, n=temp.length ; i<n ; i++) {
        int key;
        switch (i % 5) {
            case 0: key = 120; break;
            case 1: key = 59; break;
            case 2: key = 20; break;
            case 3: key = 34; break;
            default: key = 63; break;
        }
        temp[i] = (char)(temp[i] ^ key);
    }
    return new String(temp);
}

}
