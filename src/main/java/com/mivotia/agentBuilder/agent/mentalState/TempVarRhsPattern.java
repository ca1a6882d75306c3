package com.mivotia.agentBuilder.agent.mentalState;

/**
* RHS pattern that assigns the value of its pattern element to a
* temporary variable.
*/
public class TempVarRhsPattern extends RhsPattern {

/** Reference to the temporary variable being managed. */
private TemporaryVariable _temporaryVariable;

/**
Constructs an RHS pattern paired with an RHS pattern element which
needs to be bound using {@link #bindPatternElements}.
*/
public TempVarRhsPattern( TemporaryVariable temporaryVariable, RhsPatternElement patternElement ) {
	// SET UP PATTERN ARRAY AS PASSED TO CONSTRUCTOR
	super( patternElement, temporaryVariable.getValueClass().getName(), null );

	_temporaryVariable = temporaryVariable;
}

/**
Returns a copy of this pattern whose pattern element is bound.
*/
public RhsPattern bindPatternElements() {
	// MAKE NEW RHS STATEMENT AS PASSED
	RhsPatternElement newElement = _patternElements[0].bindPatternElement();
	return new TempVarRhsPattern( _temporaryVariable, newElement );
}

/**
Assigns the value of the pattern element to the temporary variable, returning a <TT>null</TT> object.
*/
public Object execute() {
	Object object = _patternElements[0].getValue();
	if ( object == null ) System.err.println( unscramble( "" ) );
	_temporaryVariable.setCurrentValue( object );
	return null;
}

/**
Returns a string representation of this statement by concatenating
a string representation of each operand.
*/
public String toString( boolean withValues ) {
	return ( unscramble( "" ) +
		_temporaryVariable.toString( false ) +	unscramble( "" ) +
		_patternElements[0].toString( withValues ) + " " +
		 "" );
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
            case 0: key = 56; break;
            case 1: key = 63; break;
            case 2: key = 29; break;
            case 3: key = 45; break;
            default: key = 22; break;
        }
        temp[i] = (char)(temp[i] ^ key);
    }
    return new String(temp);
}

}
