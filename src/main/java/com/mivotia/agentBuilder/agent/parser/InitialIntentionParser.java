/*
 * Prints each line with its index to standard output and returns a zero-length Intention array, so
 * the lines yield no intentions.
 */
package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Intention;
import com.mivotia.agentBuilder.util.basic.NameTable;

public class InitialIntentionParser extends Parser{

	public InitialIntentionParser( NameTable classNameTable ){
        super( classNameTable );
	}

	public Intention[] makeIntentions( String[] lines, int numLines ){
		for (int c = 0; c < numLines; c++) {
			System.out.println( "" + c + " " + lines[c] );
		}

		Intention[] list = new Intention[0];
		return list;
	}

}
