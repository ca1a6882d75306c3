package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

/**
This subclass supports the matching of <TT>LhsPattern</TT> commitments involving
temporary variables.
*/
public class TempVarLhsPattern extends SimpleLhsPattern {

/** Reference to the temporary variable being managed. */
private TemporaryVariable _temporaryVariable;

/**
Constructs an LHS pattern assigning the values of the given pattern
element to the given temporary variable.
*/
public TempVarLhsPattern( TemporaryVariable temporaryVariable, LhsPatternElement patternElement ) {
	// INVOKE SUPERCLASS CONSTRUCTOR
	super( patternElement );

	_temporaryVariable = temporaryVariable;
}

/**
Evaluates the single pattern element for each of its matches, assigning
each value to the temporary variable. Rule evaluation is continued via
{@link #continueRuleEvaluation} for every non-<TT>null</TT> value; a
failure notice is printed for a <TT>null</TT> value when pattern tracing
is on.
<P>
* @param		newBelief		A flag indicating whether the pattern we're validating is made up of
* 								one or more new beliefs.
* @return		Always <TT>true</TT>.
*/
public boolean evaluate( boolean newBelief ) {
	for ( int i = 1, n = _patternElements[0].findMatchingBeliefs(); i <= n; i++ ) {
		// EVALUATE THE SINGLE PATTERN ELEMENT
		Object matchingObject = _patternElements[0].getNextValue();

		// ASSIGN VALUE TO TEMPORARY VARIABLE
		_temporaryVariable.setCurrentValue( matchingObject );

		// PASS EVALUATION TO RULE OR NOTIFY IF FAILURE
		if ( matchingObject != null ) {
			continueRuleEvaluation( newBelief || _patternElements[0].isNewBelief( 0 ) );
		} else if ( _rule.patternTrace() ) {
			printFailureNotice();
		}
	}

	// PATTERN PASSED SUCCESSFULLY
	return true;
}

/**
Creates a commitment precondition from this pattern by converting the
variables of its pattern element.
*/
public LhsPattern makeCommitmentPrecondition( Variable[] variables, Object[] tempVariables, Vector common ) {
	TemporaryVariable newVariable = _temporaryVariable;
	LhsPatternElement newElement =
		(LhsPatternElement) _patternElements[0].convertVariables( variables, tempVariables, common );
	return new TempVarLhsPattern( newVariable, newElement );
}

/**
Returns a string representation of this pattern, usually for
diagnostic purposes.
*/
public String toString( boolean withValues ) {
	return ( unscramble( "" ) +
		_temporaryVariable.toString( false ) + unscramble( "" ) +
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
            case 0: key = 48; break;
            case 1: key = 96; break;
            case 2: key = 76; break;
            case 3: key = 91; break;
            default: key = 6; break;
        }
        temp[i] = (char)(temp[i] ^ key);
    }
    return new String(temp);
}

}
