package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.perception.PacCommSystem;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.lang.reflect.Array;
import java.util.Vector;

/***************************************************************
 * Create Objects specified in the 'initialObject' clause of the agent file.
 */
public class InitialObjectParser extends Parser{
	
	/************************************************************************************ 
	 * Keep a list of all PacCommSystems created.
	 **/
	private Vector _pacCommSystemVector;

	public InitialObjectParser( NameTable classNameTable ){
        super( classNameTable );
		_pacCommSystemVector = new Vector();
	}

	public void makeObjects( 
			String[] lines, 
			int numLines, 
			Object[] objects, 
			String[] objectNames )
    {
		String className;
		String instanceName;
        for (int c = 0; c < numLines; c++) {
            className = getNextToken(lines[c], 0);
            instanceName = getObjectName(lines[c], 0);
			objectNames[c] = instanceName;
            Class objectClass = getClassFromName( className );
            objects[c] = makeInitialObject( lines[c], objectClass );
			if ( objects[c] instanceof PacCommSystem )
				_pacCommSystemVector.addElement( objects[c] ); // save away the PacCommSystems
        }
	}
	
	
	/******************************************************************************
	 * Accessor for the PacCommSystems created by makeObjects.
     **/
	public Vector getPacCommSystemVector(){
		return _pacCommSystemVector;
	}
	

	private Object makeInitialObject( String line, Class objectClass )
	{
		String[] substrings = splitIntoSubstrings( line, "(", ")" );

        int numArgs = Array.getLength( substrings );
		Class[] parameterTypes = new Class[numArgs];
		Object[] arguments = new Object[numArgs];
		makeConstructorArgs( substrings, parameterTypes, arguments );
		
		// make the Object using the Class and set of arguments;

		return makeObject( objectClass, parameterTypes, arguments );
    }
}
