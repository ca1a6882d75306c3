package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.StaticAction;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/***************************************************************
 * Create Action objects from text read from file.
 * A declaration should have the form:
 * <p><pre><code>
 * actionName  className	objectName	methodName (argument classes) [conditional]
 * </code></pre><p>
 * If the declaration carries the fixed-method marker,
 * then the class is a subclass of Action, and the argument classes list is empty.
 */
public class ActionParser extends Parser {
	
	private Object[] _initialObjects;
	private String[] _initialObjectNames;

	public ActionParser(
			NameTable classNameTable, 
			Object[] initialObjects, 
			String[] initialObjectNames) 
	{
		super(classNameTable);
		_initialObjects = initialObjects;
		_initialObjectNames = initialObjectNames;
	}
	
	
	/************************************************************************
	 * Create Action objects from text read from file.
	 * A declaration should have the form:
	 * <p><pre><code>
	 * actionName  className	objectName	methodName (argument classes) [conditional]
	 * </code></pre><p>
	 * If the declaration carries the fixed-method marker,
	 * then the class is a subclass of Action, and the argument classes list is empty.
	 **/
    public Action[] makeActions(String[] lines, int numLines) {
       
		Action[] list = new Action[numLines];
		Method method;
        int paramStart;
        Object targetObject;
        String actionClassName;
        String objectName;
        String methodName;
		String actionName;
		Class actionClass;
		Class[] argumentClasses;

        for (int c = 0; c < numLines; c++){
            actionName = getNextToken(lines[c], 0);

            paramStart = lines[c].indexOf( decode("") );
            boolean fixedMethod = (  paramStart > 0 ); // true if the fixed method without arguments is used
            paramStart = lines[c].indexOf( decode("") );
            paramStart += decode("").length();

            actionClassName = getNextToken(lines[c], paramStart );
            objectName = getObjectName(lines[c], paramStart);
            actionClass = getClassFromName( actionClassName );
            targetObject = null;
			if ( (objectName != null) && (!objectName.equals("")) ){ 
				targetObject = lookupTargetObject( actionClass, objectName );
			}
			method = null;
            
            argumentClasses = null;
            
            if ( fixedMethod ){ // i.e., no arguments to the action
                methodName = decode("");
                argumentClasses = new Class[0];
            }else{
               methodName = parseMethodName( lines[c] );
               argumentClasses = parseArgClasses( lines[c] );
            }

            method = lookupMethod( 
					actionClass, methodName, argumentClasses );

            list[c] = new StaticAction(
                    actionName, 
                    method, 
                    targetObject, 
                    objectName,
                    fixedMethod);
            
		}
        
		return list;
	}
	
	
	private Method lookupMethod( 
			Class actionClass, 
			String methodName,
			Class[] argumentClasses ) 
	{
		  Method m = null;
		  try{
			  m = actionClass.getMethod( methodName, argumentClasses );
		  }
		  catch(NoSuchMethodException e) { 
			  printMethodLookupError( actionClass, methodName, argumentClasses );
		      e.printStackTrace();
			}
		  catch(SecurityException e){
			  printMethodLookupError( actionClass, methodName, argumentClasses );
		      e.printStackTrace();
		  }
		  return m; 
	}



	private String parseMethodName( String line ){

		int paramStart = line.indexOf( decode("") );
		paramStart += decode("").length();
		return getNextToken( line, paramStart );
	}


	private Class[] parseArgClasses( String line ){

		int argStart = 0;
		String argString = 
			getNextSubstring( line, argStart,  "", "" );
		String[] argTokens = getTokens( argString );
		int numArgs = Array.getLength( argTokens );
		Class[] argList = new Class[numArgs];
		for (int c = 0; c < numArgs; c++) {
            argList[c] = getClassFromName( argTokens[c] );
		}
		
		return argList;
	}
	

	/**************************************************************************
	 * Find the object used to initialize the Action, given its class and name.
	 **/
	private Object lookupTargetObject(Class objectClass, String objectName) {
		Object targetObject = null;
	    boolean found = false;
		Class objClass;
        int arraySize = Array.getLength (_initialObjects);
		for (int c = 0; c < arraySize; c++) {
            if ( _initialObjects[c] == null ){
                break;
            }
			if ( found ) {
				break;
			}
			objClass = _initialObjects[c].getClass();
			if ( objClass.equals( objectClass ) ){
				// check that object names also match
                String name = _initialObjectNames[c];
				if ( name.equals( objectName ) ) {
				  found = true; 
				  targetObject = _initialObjects[c];
				 }
			}
		}
		return targetObject;
	}	

	// Decodes an obfuscated string literal.
	private static String decode( String s ) {
		char[] ca = s.toCharArray();
		int magic = 0;
		for ( int i = 0, n = ca.length; i < n; i++ ) {
			switch ( i%5 ) {
			case 0: magic = 0x0e; break;
			case 1: magic = 0x0e; break;
			case 2: magic = 0x3d; break;
			case 3: magic = 0x2f; break;
			default: magic = 0x3d;
			}
			ca[i] = (char) ( ca[i] ^ magic );
		}
		return new String( ca );
	}
}
