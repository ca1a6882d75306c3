/*
 * Builds one Commitment per line for the agent named at construction. Each line gives a quoted
 * commitment name, a time from its first split part, an action name token, and arguments whose
 * values come from parsing each later part. The result has exactly numLines entries, in line
 * order.
 */
package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.Commitment;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.lang.reflect.Array;

public class InitialCommitmentParser extends Parser{

	private String _selfAgentName;
    
    public InitialCommitmentParser( 
            String selfAgentName, 
            NameTable classNameTable,
            Action[] actions ) 
    {
		super( classNameTable );
		_selfAgentName = selfAgentName;
        _actions = actions;
	}

	public Commitment[] makeCommitments( String[] lines, int numLines ){
		Commitment[] commitments = new Commitment[numLines];
        int commitClassStart;
        String actionName;
		Object commitTime;
        Object[] argumentArray;

		String[] inputList;
		int len2;

		for (int c = 0; c < numLines; c++){
            String commitName = getQuotedString( lines[c], 0 );

            String[] substrings = splitIntoSubstrings( lines[c], "", "" );
			// A missing part is only reported; substrings[0] is still read next and throws on a
			// zero-length array.
			if ( Array.getLength( substrings ) < 1 ) System.err.println( decode("") );

            if ( !substrings[0].equals( decode("") ) ){
				commitTime = parseTime( substrings[0] );
			}
			else{
            	commitTime = decode("");
			}

			commitClassStart = lines[c].indexOf( "" ) + 1;
            actionName = getNextToken( lines[c], commitClassStart );
			// mark points just past the action name: a name of length 4 starting at index 10 gives
			// 14, where the argument text begins.
			int mark = lines[c].indexOf( actionName, commitClassStart ) + actionName.length();

            String restOfLine = lines[c].substring( mark );
            inputList = splitIntoSubstrings( restOfLine, "", "" );
            len2 = Array.getLength( inputList );
			argumentArray = new Object[len2];
			
            for (int c2 = 0; c2 < len2; c2++){
				String firstToken = getNextToken( inputList[c2], 0 );
                int firstTokenLength = firstToken.length();
                // Drops as many leading characters as the first token has, then keeps only the
                // value of the parsed bound element as the argument.
                String valueString = inputList[c2].substring( firstTokenLength );
				argumentArray[c2] = parseBoundElement( valueString ).getValue();
            }

            commitments[c] = new Commitment( commitName, _selfAgentName, commitTime, actionName, argumentArray);
		}

 		return commitments;
	}
	
	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		char[] ca = s.toCharArray();
		int magic = 0;
		for ( int i = 0, n = ca.length; i < n; i++ ) {	
			switch ( i%5 ) {
			case 0: magic = 0x71; break;
			case 1: magic = 0x5d; break;
			case 2: magic = 0x46; break;
			case 3: magic = 0x7d; break;
			default: magic = 0x05;	
			}
			ca[i] = (char) ( ca[i] ^ magic );
		}
		return new String(ca);
	}
}
