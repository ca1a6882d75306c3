package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

/**
<B>Introduction</B><BR>
A specialized subclass of {@link Function} to apply a function to a string
object in a {@link Pattern}.
<P>
The first operand of every function is a string; further operands are
strings or integers depending on the function.
*/
public class StringFunction extends Function {

/**
Constant used internally to indicate that the <TT>indexOf</TT> function
was not successful and thus has no non-negative integer return value to
report.
*/
public final static int INVALID_INDEX = -1;

/** Current value of first operand. */
private String _op0String = null;

/** Current value of second operand. */
private Object _op1Object = null;

/** Utility link to <TT>java.lang.Number</TT> class descriptor. */
static Class numberClass = null;

/** Utility link to <TT>java.lang.String</TT> class descriptor. */
static Class stringClass = null;

/**
Constructor specifying function name and operands.
*/
public StringFunction( String function, PatternElement[] operands ) {
	super( function, operands );
}

/**
Prepares the function for pattern matching by clearing information and
cycling to the next operand set.
*/
public void resetMatchingBeliefs() {

	// CLEAR WORKING VARIABLES
	_op1Object = _op0String = null;

	// CYCLE TO NEXT OPERAND SET
	for ( int i = 0; i < _numberOfOperands; i++ ) {
		((LhsPatternElement) _operands[i]).resetMatchingBeliefs();
		_currentValueCounts[i] = 0;
	}
}

/**
Cycles through the values of this function. A valid non-<TT>null</TT>
result is guaranteed for a successful return; a <TT>null</TT> return
signals failure.
<P>
This method is not 'efficient' around failure; it simply propogates failure
up the line.
*/
public Object getNextValue() {
	switch ( _numberOfOperands ) {
		case 1 :
			if ( _currentValueCounts[0] < _operandValueCounts[0] ) {
				_op0String = (String) ((LhsPatternElement) _operands[0]).getNextValue();
				_currentValueCounts[0]++;
			} else {
				System.err.println( unscramble( "" ) );
			}

			// PERFORM FUNCTION AND RETURN VALUE
			if ( _op0String != null ) {
				return execute( _op0String );
			} else {
				return null;
			}

		case 2 :
			// MANAGE FIRST VALUE OF FIRST OPERAND
			if ( _currentValueCounts[0] == 0 ) {
				_op0String = (String) ((LhsPatternElement) _operands[0]).getNextValue();
				_currentValueCounts[0] = 1;
			}

			// MANAGE VALUES OF SECOND OPERAND
			if ( _currentValueCounts[1] < _operandValueCounts[1] ) {
				_op1Object = ((LhsPatternElement) _operands[1]).getNextValue();
				_currentValueCounts[1]++;

			// ERROR IF NO MORE MATCHES IN ANY OPERAND
			} else if ( _currentValueCounts[0] >= _operandValueCounts[0] ) {
				System.err.println( unscramble( "" ) );

			// CYCLE FIRST OPERAND AND GET ITS FIRST MATCH
			} else {
				_op0String = (String) ((LhsPatternElement) _operands[0]).getNextValue();
				_currentValueCounts[0]++;
				((LhsPatternElement) _operands[1]).resetMatchingBeliefs();
				_op1Object = ((LhsPatternElement) _operands[1]).getNextValue();
				_currentValueCounts[1] = 1;
			}

			// PERFORM FUNCTION AND RETURN VALUE
			if ( _op0String != null && _op1Object != null ) {
				return execute( _op0String, _op1Object );
			} else {
				return null;
			}

		case 3 :
			// MANAGE FIRST VALUE OF FIRST OPERAND
			if ( _currentValueCounts[0] == 0 ) {
				_op0String = (String) ((LhsPatternElement) _operands[0]).getNextValue();
				_currentValueCounts[0] = 1;

				// MANAGE FIRST VALUE OF SECOND OPERAND
				_op1Object = ((LhsPatternElement) _operands[1]).getNextValue();
				_currentValueCounts[1] = 1;
			}

			// VALUE BY DEFAULT
			Object op2String = null;

			// MANAGE VALUES OF THIRD OPERAND
			if ( _currentValueCounts[2] < _operandValueCounts[2] ) {
				op2String = ((LhsPatternElement) _operands[2]).getNextValue();
				_currentValueCounts[2]++;

			// CYCLE SECOND OPERAND AND GET FIRST MATCH OF THIRD OPERAND
			} else if ( _currentValueCounts[1] < _operandValueCounts[1] ) {
				_op1Object = ((LhsPatternElement) _operands[1]).getNextValue();
				_currentValueCounts[1]++;
				((LhsPatternElement) _operands[2]).resetMatchingBeliefs();
				op2String = ((LhsPatternElement) _operands[2]).getNextValue();
				_currentValueCounts[2] = 1;

			// ERROR IF NO MORE MATCHES IN ANY OPERAND
			} else if ( _currentValueCounts[0] >= _operandValueCounts[0] ) {
				System.err.println( unscramble( "" ) );

			// CYCLE FIRST OPERAND AND GET FIRST MATCHES FOR THE LAST TWO
			} else {
				_op0String = (String) ((LhsPatternElement) _operands[0]).getNextValue();
				_currentValueCounts[0]++;
				((LhsPatternElement) _operands[1]).resetMatchingBeliefs();
				((LhsPatternElement) _operands[2]).resetMatchingBeliefs();
				_op1Object = ((LhsPatternElement) _operands[1]).getNextValue();
				op2String = ((LhsPatternElement) _operands[2]).getNextValue();
				_currentValueCounts[1] = 1;
				_currentValueCounts[2] = 1;
			}

			// PERFORM FUNCTION AND RETURN VALUE
			if ( _op0String != null && _op1Object != null && op2String != null ) {
				return execute( _op0String, _op1Object, op2String );
			} else {
				return null;
			}

		default:
	}

	// FAILSAFE
	return null;
}

/**
Creates an <TT>RhsPatternElement</TT> version of this <TT>StringFunction</TT>
which binds all operands to RHS pattern elements.
*/
public RhsPatternElement bindPatternElement() {
	PatternElement[] boundOperands = new PatternElement[_numberOfOperands];

	for ( int i = 0; i < _numberOfOperands; i++ ) {
		boundOperands[i] = ((RhsPatternElement) _operands[i]).bindPatternElement();
	}

	return new StringFunction( _functionKeyword, boundOperands );
}

/**
 * Returns the desired function value, or <TT>null</TT> if any operand
 * has no value.
 */
public Object getValue() {
	// EXTRACT FUNCTION OPERANDS
	String op0String = (String) ((RhsPatternElement) _operands[0]).getValue();
	if ( op0String == null ) {
		System.err.println( unscramble( "" ) + toString( false ) + unscramble( "" ) );
		return null;
	}

	// PERFORM FUNCTION AND RETURN VALUE
	switch ( _numberOfOperands ) {
		case 1 :
			return execute( op0String );
		case 2 :
			Object op1Object = ((RhsPatternElement) _operands[1]).getValue();
			if ( op1Object == null ) {
				System.err.println( unscramble( "" ) + toString( false ) + unscramble( "" ) );
				return null;
			} else {
				return execute( op0String, op1Object );
			}
		case 3 :
			op1Object = ((RhsPatternElement) _operands[1]).getValue();
			if ( op1Object == null ) {
				System.err.println( unscramble( "" ) + toString( false ) + unscramble( "" ) );
				return null;
			} else {
				Object op2String = ((RhsPatternElement) _operands[2]).getValue();
				if ( op2String == null ) {
					System.err.println( unscramble( "" ) + toString( false ) + unscramble( "" ) );
					return null;
				} else {
					return execute( op0String, op1Object, op2String );
				}
			}
	}

	// JUST IN CASE...
	return null;
}

/**
 * Returns the class of the desired function value.
 */
public Class getValueClass() {
	// EXTRACT NEED CLASS BASED ON FUNCTION CODE
	switch ( _functionCode ) {
		case 31 :	// concatenate
		case 32 :	// substring with begin and end index
		case 33 :	// substring with begin index
		case 35 :	// upper case
		case 36 :	// lower case
		case 37 :	// trim
			return ( stringClass == null ? ( stringClass = classForName( unscramble( "" ) ) ) : stringClass );

		case 34 :	// length
		case 38 :	// indexOf
		case 39 :	// indexOf with start index
		case 40 :	// lastIndexOf
		case 41 :	// lastIndexOf with start index
			return ( numberClass == null ? ( numberClass = classForName( unscramble( "" ) ) ) : numberClass );
	}

	// JUST IN CASE...
	return null;
}

/**
Creates a copy of this function with its operands' variables converted.
*/
public PatternElement convertVariables( Variable[] variables, Object[] tempVariables, Vector common ) {
	PatternElement[] temporaryOperands = convertOperands( variables, tempVariables, common );
	return new StringFunction( _functionKeyword, temporaryOperands );
}

//------------------------------------------------------------------------
// PRIVATE METHODS
//------------------------------------------------------------------------

/**
Executes the function. (String function specific code.)
*/
private Object execute( String operand0 ) {
	Object returnValue = null;

	switch ( _functionCode ) {
		case 34 :
			returnValue = new Integer( operand0.length() );
			break;
		case 35 :
			returnValue = new String( operand0.toUpperCase() );
			break;
		case 36 :
			returnValue = new String( operand0.toLowerCase() );
			break;
		case 37 :
			returnValue = new String( operand0.trim() );
			break;
	}

	// JUST IN CASE...
	return returnValue;
}

/**
Executes the function. (String function specific code.)
*/
private Object execute( String operand0, Object operand1 ) {
	Object returnValue = null;

	switch ( _functionCode ) {
		case 31 :
			returnValue = new String( operand0.concat( (String) operand1 ) );
			break;
		case 33 :
			int beginIndex = (Integer) operand1;
			if ( beginIndex < 0 || beginIndex > operand0.length() ) {
				returnValue = null;
			} else {
				returnValue = new String( operand0.substring( beginIndex ) );
			}
			break;
		case 38 :
			returnValue = new Integer( operand0.indexOf( (String) operand1 ) );
			break;
		case 40 :
			returnValue = new Integer( operand0.lastIndexOf( (String) operand1 ) );
			break;
	}

	// JUST IN CASE...
	return returnValue;
}

/**
Executes the function. (String function specific code.)
*/
private Object execute( String operand0, Object operand1, Object operand2 ) {
	Object returnValue = null;

	switch ( _functionCode ) {
		case 32 :
			int beginIndex = (Integer) operand1;
			int endIndex = (Integer) operand2;
			if ( beginIndex < 0 || beginIndex > operand0.length() || endIndex < 0 || endIndex > operand0.length()
					|| beginIndex > endIndex ) {
				returnValue = null;
			} else {
				returnValue = new String( operand0.substring( beginIndex, endIndex ) );
			}
			break;
		case 39 :
			endIndex = (Integer) operand2;
			returnValue = new Integer( operand0.indexOf( (String) operand1, endIndex ) );
			break;
		case 41 :
			endIndex = (Integer) operand2;
			returnValue = new Integer( operand0.lastIndexOf( (String) operand1, endIndex ) );
			break;
	}

	// JUST IN CASE...
	return returnValue;
}

/**
Gets java class descriptor and traps errors.
*/
static Class classForName( String className ) {
   try {
      return Class.forName( className );
   }
   catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
   }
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
            case 0: key = 96; break;
            case 1: key = 78; break;
            case 2: key = 90; break;
            case 3: key = 122; break;
            default: key = 76; break;
        }
        temp[i] = (char)(temp[i] ^ key);
    }
    return new String(temp);
}

}
