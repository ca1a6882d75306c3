package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.BoundElement;
import com.mivotia.agentBuilder.agent.mentalState.NullElement;
import com.mivotia.agentBuilder.agent.mentalState.Time;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class Parser {
	/**
	 * Maps short class names to their long (qualified) class names.
	 */
	protected NameTable _classNameTable;
	/**
	 * Set of all Action objects.
	 */
	protected Action[] _actions;
	// constants used by framework
	protected static final int INVALID_INDEX = -1;
	protected static final String EMPTY_STRING = "";
	 //////////////////////////////////////////////////////////////////////
	 ////////////////////// protected constructors ////////////////////////
	 //////////////////////////////////////////////////////////////////////
	/**
	 * Constructor.
	 */
	protected Parser() {
		_classNameTable = new NameTable();
	}
	/**
	 * Constructor.
	 */
	protected Parser(NameTable classNameTable) {
		if (classNameTable != null) {
			_classNameTable = classNameTable;
		}
		else {
			_classNameTable = new NameTable();
		}
	}
	 //////////////////////////////////////////////////////////////////////
	 ////////////////// protected bound element methods ///////////////////
	 //////////////////////////////////////////////////////////////////////
	/**
	 * Parses the given string into a BoundElement. If no value can be
	 * built from the string, a NullElement is returned.
	 * @param boundElementString an instance of a bound element.
	 * @return the bound element corresponding to the given string.
	 */
	protected BoundElement parseBoundElement(String boundElementString) {
		String shortClassName, token;
		Class wrapperClass;
		Object object;
		int beginIndex;

		// get next token
		token = getNextToken(boundElementString, 0);

		// check to see if this is a null bound element
		if (token.equals(unscramble(""))) { 
			return new NullElement();
		}

		// index of remaining string
		beginIndex = boundElementString.indexOf(token) + token.length();

		// get short class name for given bound element
		shortClassName = _classNameTable.getShortName(token);
		if (shortClassName.equals(unscramble(""))) {
			// if string. it might not be quoted so this is special case
			String dataString = getQuotedString(boundElementString, beginIndex); 
			if (dataString == null) {
				return new NullElement();
			}
			return new BoundElement(dataString);
		}

		// if wrapper class use string ctor, also try primitive
		wrapperClass = Constants.lookupWrapperClass(shortClassName);
		if (wrapperClass == null) {
			wrapperClass = Constants.lookupPrimitiveClass(shortClassName);
		}
		if (wrapperClass != null) { 
			object = makeWrapperObject(wrapperClass, boundElementString, beginIndex);
		}
		else {
			Class classObj2;
			// class object: the rest of the string names the class
			if (shortClassName.equals(unscramble(""))) { 
				classObj2 = (classClass == null 
						? classClass = lookupClass(unscramble(""))
								: classClass);

				String dataString = (boundElementString.substring(beginIndex)).trim();

				if (dataString.equals(unscramble("")) || dataString.equals(unscramble(""))) {
					object = null;
				}

				object = getClassFromName(dataString);
			}
			else {
				// get the class object associated with this bound element
				object = makeUserDefinedObject(getClassFromName(shortClassName), boundElementString, beginIndex);
			}
		}
		// if unable to construct the object then create a NullElement
		BoundElement ret = null;
		if (object == null) {
			ret = new NullElement();
		}
		// otherwise create a bound element containing the object
		else {
			ret = new BoundElement(object);
		}
		return ret;
	}

	/**
	 * Parses the given string into a Time object. 
	 * (This method assumes that the string, 
	 * `time', contains exactly one Time object.)
	 * @param time an instance of a valid Time object.
	 * @return an instance of a Time object corresponding to the 
	 * 	given string.
	 */
	protected Time parseTime(String time) {
		Time ret;
		String[] timeTokens;
		StringTokenizer tokenizer;
		tokenizer = new StringTokenizer(time, unscramble(""));
		if (tokenizer.countTokens() != 6) {
		}
		timeTokens = new String[ 6 ];
		for (int i = 0; i < 6; i++ ) {
			timeTokens[ i ] = tokenizer.nextToken();
		}
		ret = new Time(timeTokens);
		return ret;
	}

	/**
	 * Parses the given string into an array of substrings. Each
	 * substring begins with `firstCharacter' and ends with 
	 * `lastCharacter').
	 * @param line the string to divide into an array of substrings
	 * @param firstCharacter the character that signals the start of
	 * 	a substring.
	 * @param lastCharacter the character that signals the end of a 
	 * 	substring.
	 * @return an array of strings, where each element is a complete
	 * 	substring from `line'.
	 */
	protected String[] splitIntoSubstrings(String line,
			String firstCharacter,
			String lastCharacter) {
		if (line.trim().equals(EMPTY_STRING)) {
			// empty line
			return new String[0];
		}
		int numOpen = 0;
		int startIndex = INVALID_INDEX;
		Vector searchVector = new Vector();
		// get a new vector and fill it with a subcomponent of `line'.
		char openCharacter = firstCharacter.charAt(0);
		char closeCharacter = lastCharacter.charAt(0);
		// for each character in `line' build up next substring
		for (int index = 0; index < line.length(); index++) {
			char currChar = line.charAt(index);
			if (currChar == closeCharacter) {
				if (--numOpen == 0) {
					// matching close char for an open char, store 
					// substring
					if (startIndex == INVALID_INDEX) {
						// empty substring
						searchVector.addElement(new String(EMPTY_STRING));
					}
				}
			}
			if ((numOpen == 0) && (startIndex != INVALID_INDEX)) {
				// substring closed, store it
				searchVector.addElement((line.substring(startIndex, index)).trim());
				startIndex = INVALID_INDEX;
			}
			else if (numOpen == 1) {
				if (startIndex == INVALID_INDEX) {
					// first character of new token
					startIndex = index;
				}
			}
			if (currChar == openCharacter) {
				// open chars must be other than close chars
				numOpen++;
				continue;
			}
		}
		String subrules[] = new String[searchVector.size()];
		searchVector.copyInto(subrules);
		return subrules;
	}

	/**
	 * Gets next substring delimited by `firstCharacter' and 
	 * 'last character', starting after `index' in `line'.
	 * @param line the line whose next substring is to be returned.
	 * @param index the index of the first character to be scanned for
	 * 	the next substring.
	 * @param firstCharacter the character that signals the start of 
	 * 	a substring.
	 * @param lastCharacter the character that signals the end of a 
	 * 	substring.
	 * @return the next substring from `line'.
	 */
	protected String getNextSubstring(String line, int index,
			String firstCharacter,
			String lastCharacter) {
		String nextString = null;
		int numOpen = 0;
		int startIndex = INVALID_INDEX;
		int firstIndex = index;
		// get the next substring delimited by `firstCharacter' and 
		// 'last character', starting after index in `line'
		char openCharacter = firstCharacter.charAt(0);
		char closeCharacter = lastCharacter.charAt(0);
		// for each character in `line' build up next substring
		for (; ((index < line.length()) && 
				(nextString == null)); index++) {
			char currChar = line.charAt(index);
			if (currChar == closeCharacter) {
				if (--numOpen == 0) {
					// matching close char for an open char, store 
					// substring
					if (startIndex == INVALID_INDEX) {
						// empty substring
						nextString = new String(EMPTY_STRING);
					}
				}
			}
			if ((numOpen == 0) && (startIndex != INVALID_INDEX)) {
				// substring closed, store it
				nextString = line.substring(startIndex, index);
				startIndex = INVALID_INDEX;
			}
			else if (numOpen == 1) {
				if (startIndex == INVALID_INDEX) {
					// first character of new token
					startIndex = index;
				}
			}
			if (currChar == openCharacter) {
				// open chars must be other than close chars
				numOpen++;
			}
		}
		if (nextString == null) {
			// didnt find anything
			System.err.println(unscramble("") + 
					line.substring(firstIndex));
			return null;
		}
		nextString = (nextString.trim());
		return nextString;
	}

	 ////////////////////////////////////////////////////////////////////////////////
	 /////////////////////////////// protected general parsing methods //////////////
	 ////////////////////////////////////////////////////////////////////////////////
	/** 
	 * Returns the short class name and the object name found in the
	 * given line, as { class name, object name }.
	 */
	protected String[] parseClassAndObjectNames(String line) {
		String dataString, shortClassName;
		String[] classNames;
		String[] tokens = getTokens(line, unscramble(""));
		if (Array.getLength(tokens) < 2) {
		}
		String[] ret = new String[2];
		dataString = tokens[1];
		ret[1] = dataString;
		classNames = getTokens(tokens[0], unscramble(""));
		shortClassName = classNames[ Array.getLength(classNames) - 1];
		ret[0] = shortClassName;
		if (shortClassName.equals(unscramble(""))) {
			ret[0] = unscramble("");
		}
		return ret;
	}
	/**
	 * Returns index into line at start of token after index.
	 */
	protected int findStartOfToken(String line, int index) {
		int tokenIndex = index;
		// skip preceding blanks...
		while (tokenIndex < line.length()) {
			if (Character.isWhitespace(line.charAt(tokenIndex))) {
				tokenIndex++;
			}
			else {
				break;
			}
		}
		if (tokenIndex == line.length()) {
			printError(unscramble(""), unscramble(""), line);
			printError(unscramble("") + Integer.toString(index));
			printError(unscramble("") + line.substring(index) + "");
		}
		return tokenIndex;
	}

	/**
	 * Returns the next token delimited by blank spaces (leading 
	 * blank spaces are not considered part of the token), starting
	 * after index in line.
	 * @param line the line whose next token is to be returned.
	 * @param index the index of the first character to be scanned 
	 * 	for the next token.
	 * @return the next token from `line'.
	 */
	protected String getNextToken(String line, int index) {
		if (index >= line.length()) {
			return "";
		}
		index = findStartOfToken(line, index);
		int startIndex = index;
		for (; index < line.length(); index++) {
			if (Character.isLetterOrDigit(line.charAt(index))) {
				continue;
			}
			if (line.charAt(index) == '.') {
				continue;  // allow dots in tokens
			}
			if (line.charAt(index) == '_') {
				continue;
			}
			if (line.charAt(index) == '-') {
				continue;
			}
			if (line.charAt(index) == '%') {
				continue;
			}
			break;
		}
		String nextToken = new String(line.substring(startIndex, index));
		return nextToken;
	}
	/** 
	 * Returns the trimmed object name found after index, or null if it is empty.
	 */
	protected String getObjectName(String line, int index) {
		String name;
		int startIndex, endIndex;
		startIndex = line.indexOf("", index);
		endIndex = line.indexOf("", startIndex);
		name = line.substring(startIndex + 1, endIndex);
		name = (name.trim());
		// null object name?
		if (name.equals("")) {
			name = null;
		}
		return name;
	}
	/**
	 * Returns a quoted string substring, starting after index in line.
	 * @param line the line whose next quoted string is to be returned.
	 * @param index the index at which to start looking for the quoted
	 *	string.
	 * @return the quoted string at location `index' in `line'.
	 */
	protected String getQuotedString(String line, int index) {
		// find first quote...
		int startIndex = line.indexOf('"', index);
		if (startIndex < 0) {
			// no first quote?
			if (line.indexOf(unscramble(""), index) >= 0) {
				// treat weirdness...
				return null;
			}
			else if (line.indexOf(unscramble(""), index) >= 0) {
				// treat weirdness...
				return null;
			}
			else {
				// otherwise take the next token
				String symbolToken = getNextToken(line, index);
				if (symbolToken.equals(unscramble(""))) {
					return null;
				}
				else if (symbolToken.equals(unscramble(""))) {
					return Constants.DEFAULT_STRING;
				}
				return symbolToken;
			}
		} // if first quote not found
		// first quote found...
		// get second quote...
		int endIndex = line.indexOf('"', startIndex + 1);
		// no second quote?
		if (endIndex < 0) {
			printError(unscramble(""), unscramble(""), line);
			printError(unscramble("") + Integer.toString(index));
			printError(unscramble("") + line.substring(index) + "");
			return null;
		}
		String nextToken = line.substring(startIndex + 1, endIndex);
		return nextToken;
	}
	/**
	 * Returns all tokens in the given line, using the default delimiters.
	 */
	protected String[] getTokens(String line) {
		return getTokens(line, unscramble(""));
	}
	/**
	 * Return all tokens in given line, using the specified set of delimeters.
	 */
	protected String[] getTokens(String line, String delims) {
		// get a string tokenizer
		StringTokenizer st = new StringTokenizer(line, delims);
		// get a string array to put tokens into
		String[] tokens = new String[st.countTokens()];
		// get all tokens from new tokenizer
		int ind = 0;
		while (st.hasMoreTokens()) {
			try {
				tokens[ind++] = st.nextToken();
			}
			catch (NoSuchElementException nsee) {
				printError(unscramble(""), unscramble(""));
			}
		}
		return tokens;
	}

	 ////////////////////////////////////////////////////////////////////////////////////////////////////
	 //////////////////////////////////// protected   parse helper methods ///////////////////////////////////////
	 ////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the `Action'  specified by `actionName'.
	 */
	protected Action lookupAction(String actionName) {
		int size = Array.getLength(_actions);
		for (int i = 0; i < size; i++) {
			if (_actions[ i ].getName().equals(actionName)) {
				return _actions[ i ];
			}
		}
		return null;
	}

	 ///////////////////////////////////////////////////////////////////////
	 ///////////////////////// reflection methods //////////////////////////
	 ///////////////////////////////////////////////////////////////////////
	/**
	 * Returns the class (and its dimensions) that corresponds to the given name.
	 */
	protected Class getClassFromName(String name) {
		// init to null
		String className, itemClassName;
		Class foundClass = null, defClass = null;
		int dim = 0;

		// array dimensions, if any
		int arrayIndex = name.indexOf("");

		if (arrayIndex > 0) {
			String[] dimensions = splitIntoSubstrings(name, 
					"", "");    
			dim = (dimensions).length;
			name = name.substring(0, arrayIndex).trim();
		}

		itemClassName = _classNameTable.getLongName(name);

		if (itemClassName.equals(unscramble(""))) {
			itemClassName = unscramble("");
		}

		className = itemClassName;

		// is it primitive data type?
		defClass = Constants.lookupPrimitiveClass(className);

		if (defClass != null) {
			foundClass = defClass;
		}
		else {
			try {
				// get the class object
				foundClass = Class.forName(className);
			}
			catch (ClassNotFoundException cnfexcept) {
				printError("", unscramble("") + name + "");
			}
		}
		if (dim <= 0) {
			return foundClass;
		}
		int dimensions[] = new int[dim];

		for (int i = 0; i < dimensions.length; i++) {
			dimensions[i] = 0;
		} 
		Object o = Array.newInstance(foundClass, dimensions);
		foundClass = (o.getClass()); 
		return foundClass;
	}
	/**
	 * Returns a Constructor for the given class and list of argument
	 * types, or null if no suitable constructor is found.
	 */
	protected Constructor getConstructor(Class classType,   Class[] ctorArgTypes) {
		Constructor ctor = null;

		try {
			// look for a constructor taking exactly `ctorArgTypes'
			ctor = classType.getConstructor(ctorArgTypes);
		}
		catch (NoSuchMethodException nsmexcept) {
			// no such constructor, search through all
			// constructors for that class and see if one 
			// of them takes arguments that match `ctorArgs'.
			ctor = searchConstructorList(classType,  ctorArgTypes);
		}
		catch (SecurityException sexcept) {
			printError(unscramble(""), unscramble("") + classType.getName());
		}
		return ctor;
	}
	/**
	 * Searches through all available constructors for `classType' 
	 * and finds a constructor that takes the types specificed by 
	 * `ctorArgTypes'.
	 */
	protected Constructor searchConstructorList(Class classType, Class[] ctorArgTypes) {
		// get list of available constructors for the class given by
		// `classType'.
		Constructor[] ctors = null;
		Constructor ctor = null;
		try {
			ctors = classType.getConstructors();
		}
		catch (SecurityException sexcept) {
			printError(unscramble(""), unscramble("") + classType.getName());
		}
		// search through list of all constructors for this 
		// class to find one that takes the args stored in 
		// `ctorArgTypes'.
		while ((ctor == null)) {
			for (int i = 0, sz = Array.getLength(ctors); 
			i < sz; i++) {
				Class[] paramTypes = ctors[i].getParameterTypes();
				boolean argsMismatch = false;
				int numParams = Array.getLength(paramTypes);
				int argCnt = Array.getLength(ctorArgTypes);

				if (numParams != argCnt) {
					// cannot match
					argsMismatch=true;
				}
				else {
					// match...
					for (int index = 0; ((index < argCnt) && 
							(!argsMismatch)); index++) {
						if (!(paramTypes[ index].isAssignableFrom(ctorArgTypes[ index]))) {
							argsMismatch = true;
						}
					}
				}
				// if args mismatch, don't use this `ctor'.
				if (!argsMismatch) {
					ctor = ctors[i];
					break;
				}
			} 
			// prevent infinite loops
			break;
		} 
		return ctor;
	}
	 //////////////////////////////////////////////////////////////////////
	 /////////////////////// constructor argument methods /////////////////
	 //////////////////////////////////////////////////////////////////////
	/**
	 * Returns the class name at the start of the given constructor
	 * argument string.
	 */
	protected String getArgClassName(String constructorArgString) {
		int startIndex = findStartOfToken(constructorArgString, 0);
		int index = startIndex;

		for (; index < constructorArgString.length(); index++) {
			if (Character.isWhitespace(constructorArgString.charAt(index))) {
				break;
			}
		}
		// get the correct substring
		String ret = constructorArgString.substring(startIndex, index);
		return ret;
	}
	/**
	 * Returns an array of Class objects that specifies the types
	 * that correspond to `ctorArgs'.
	 */
	protected Class[] getArgClasses(String[] ctorArgs) {
		// get the class name for each Constructor
		// argument (bound element) so we can make each argument.
		Class[] classArgs = new Class[ Array.getLength(ctorArgs)];
		for (int i = 0; i < classArgs.length; i++) {
			// get next arg class name
			String itemClassName = getArgClassName(ctorArgs[i]);
			classArgs[i] = getClassFromName(itemClassName);
		}
		return classArgs;
	}
	/**
	 * Creates all the appropriate objects for the Constructor arguments
	 * given by `ctorArgs'. The types of the arguments to the constructor
	 * are addded to `ctorArgTypes' and the actual objects are added to 
	 * `ctorArgValues'.
	 */
	protected void makeConstructorArgs(String[] ctorArgs,
			Class[] ctorArgTypes,
			Object[] ctorArgValues) {
		for (int j = 0, sz = Array.getLength(ctorArgs); 
		j < sz; j++) {
			String argString = ctorArgs[ j ];
			// get first argument to determine class type
			String token = getNextToken(argString, 0);
			// get length of argument
			int endIndex = (token.length());
			// get short class name for this data type
			String shortClassName = _classNameTable.getShortName(token);
			// See if it is a primitive value and if so get wrapper class
			// name
			ctorArgTypes[ j ] = Constants.lookupPrimitiveClass(shortClassName);
			if (ctorArgTypes[ j ] == null) {
				ctorArgTypes[ j ] = Constants.lookupWrapperClass(shortClassName);
			}
			if (ctorArgTypes[j] != null) {
				// corresponding wrapper class for data type
				ctorArgValues[ j ] = makeWrapperObject (ctorArgTypes[j], ctorArgs[j],
						endIndex);
			}
			// is argument a String object?
			else if (shortClassName.equals(unscramble(""))) {
				Class stringClass = (classString == null
						? classString = lookupClass(unscramble(""))
								: classString); 
				ctorArgTypes[j] = stringClass; 
				ctorArgValues[j] = getQuotedString(ctorArgs[j], endIndex);
			}
			// ClassObject?
			else if (shortClassName.equals(unscramble(""))) {
				Class classClassObj = (classClass == null
						? classClass = lookupClass(unscramble(""))
								: classClass);
				ctorArgTypes[ j] = classClassObj; 
				ctorArgValues[j] = null;
			}
			// is argument any other class object?
			else {
				// now 'fill' class object associated with class name
				ctorArgTypes[j]   = getClassFromName(shortClassName);
				// array arguments are left without a value
				if (!ctorArgTypes[j].isArray()) {
					ctorArgValues[j] = makeUserDefinedObject(ctorArgTypes[ j ], ctorArgs[ j ], endIndex);
				}
			}
		} 
	}
	 ///////////////////////////////////////////////////////////////////////
	 /////////////////////////////// object methods ///////////////////////
	 ///////////////////////////////////////////////////////////////////////
	/**
	 * Returns a wrapper object of the given type for the value token
	 * found after index in the given string.
	 */
	protected Object makeWrapperObject(Class type, String boundElementString, int index) {
		Class[] ctorArgTypes;
		Object[]  ctorArgValues;

		// create ctor args
		Class stringClass = (classString == null
				? classString = lookupClass(unscramble(""))
						: classString);
		ctorArgTypes = new Class[1];
		ctorArgTypes[  0 ] = stringClass;
		ctorArgValues = new Object[1]; 
		// get the string portion for a composite value parse...
		String token = getNextToken(boundElementString, index);
		if (token.equals(unscramble("")) || token.equals(unscramble(""))) { 
			// no usable value, just return default value
			return makeDefaultValuedObject(type);
		}
		Object object;
		if (type.isPrimitive()) {
			type = Constants.convertToWrapperClass(type);  // promote if primitive
		}
		if  (type.equals(classCharacter == null
				? classCharacter = lookupClass(unscramble(""))
						: classCharacter ))   {
			object = new Character(token.charAt(0));
		}
		else {
			ctorArgValues[ 0 ] = token;
			object = makeObject(type, ctorArgTypes, ctorArgValues);
		}
		return object;
	}
	/**
	 * Returns a default-valued wrapper object for a primitive type,
	 * or null for any other type.
	 */
	protected Object makeDefaultValuedObject(Class type) {
		Object object;
		Class[] ctorArgTypes;
		Object[] ctorArgValues;

		ctorArgTypes = new Class[1];
		ctorArgValues = new Object[1];
		if (type.isPrimitive()) {
			type = Constants.convertToWrapperClass(type);
		}
		else {
			return null;
		}
		if  (type.equals(classCharacter == null
				? classCharacter = lookupClass(unscramble(""))
						: classCharacter ))   {
			object = new Character(EMPTY_STRING.charAt(0));
		}
		else {
			// set string type arg
			ctorArgTypes[0] = (classString == null
					? classString = lookupClass(unscramble(""))
							: classString);
			// set value arg
			if  (type.equals(classBoolean == null
					? classBoolean = lookupClass(unscramble(""))
							: classBoolean ))  {
				ctorArgValues[ 0] = unscramble("");
			}
			else {
				ctorArgValues[0] = EMPTY_STRING;
			}
			object = makeObject(type, ctorArgTypes, ctorArgValues);
		}
		return object;
	}
	/**
	 * Creates a new object of the `userClass'
	 * class type for the portion of `parenString' that
	 * begins at `startIndex'.
	 */
	protected Object makeUserDefinedObject(Class userClass, String parenString, int startIndex) {
		String substring = parenString.substring(startIndex);
		int i = substring.indexOf("");
		if (i < 0) {
			String token = getNextToken(substring, 0);
			if (token.equals(unscramble("")) || token.equals(unscramble(""))) { 
				return null;
			}
			printError(unscramble(""), unscramble("") + parenString.substring(startIndex) + "");
		}
		// get all of the constructor argument strings
		String[] ctorArgs = splitIntoSubstrings(substring, "", "");
		// now split them up by class type
		Class[] ctorArgTypes = new Class[ Array.getLength(ctorArgs)];
		Object[] ctorArgValues = new Object[ Array.getLength(ctorArgs)];
		makeConstructorArgs(ctorArgs, ctorArgTypes, ctorArgValues);

		// now make object
		return makeObject(userClass, ctorArgTypes, ctorArgValues);
	}
	/**
	 * Creates a new object of the `userClass'
	 * class type.
	 */
	protected Object makeObject(Class userClass, Class[] ctorArgTypes, Object[] ctorArgValues)
	{
		Object object=null;
		// get correct ctor method
		Constructor ctor = getConstructor(userClass, ctorArgTypes);
		// make object here
		if (ctor != null) { 
			// try to instantiate an instance
			try {
				object = ctor.newInstance(ctorArgValues);
			}
			catch (IllegalAccessException illAccExcept) {
				printBadCtorInvocation(unscramble(""), userClass, ctorArgValues);
			}
			catch (IllegalArgumentException illArgExcept) {
				printBadCtorInvocation(unscramble(""), userClass, ctorArgValues);
			}
			catch (InstantiationException instExcept) {
				printBadCtorInvocation(unscramble(""), userClass, ctorArgValues);
			}
			catch (InvocationTargetException invExcept) {            
				printBadCtorInvocation(unscramble(""), userClass, ctorArgValues);
			}
		} // ctor not null
		else {            
			String error = userClass.getName() + unscramble("");
			// make multi-bound element error string
			for (int i = 0; i < Array.getLength(ctorArgTypes); i++) {
				error = (error + ctorArgTypes[i].getName() + " ");
			} 
			error = (error + "");
			printError(unscramble(""), unscramble("") + error);
		}
		return object;
	}
	 ////////////////////////////////////////////////////////////////////////////////
	 ////////////////////////// protected parser debug methods /////////////////////
	 ///////////////////////////////////////////////////////////////////////////////
	/**
	 * Prints the contents of `line' to standard output.
	 */
	protected void print(String[] line) {
		int index = 0;
		if (line == null) {
			System.out.println(unscramble(""));
			System.out.println();
			return;
		}
		// save time if empty
		if (Array.getLength(line) == 0) {
			System.out.println(unscramble(""));
			System.out.println();
			return;
		}
		for (index = 0; index < Array.getLength(line); index++) {
			System.out.println(unscramble("") + index + unscramble("") + line[index] + "");
		} 
		System.out.println();
	}
	/**
	 * Prints the contents of `line' to standard output, preceded by `header'.
	 */
	protected void print(String header, String[] line) {
		if (header == null) {
			System.out.println(unscramble(""));
			print(line);
			return;
		}
		System.out.println(unscramble("") + header + unscramble(""));
		print(line);
	}
	/**
	 * Prints the contents of `line' to standard output.
	 */
	protected void print(String line) {
		if (line == null) {
			System.out.println(unscramble(""));
			return;
		}
		System.out.println(line);
	}
	/**
	 * Prints the contents of `header' and `line' to standard output.
	 */
	protected void print(String header, String line) {
		if (header == null) {
			if (line == null) {
				System.out.println(unscramble(""));
				return;
			}
			System.out.println(unscramble("") + 
					line + "");
			return;
		}
		if (line == null) {
			System.out.println(header + 
					unscramble(""));
			return;
		}
		System.out.println(header + line);
	}
	/**
	 * Prints the contents of `header' and `line' to standard output.
	 */
	protected void printd(String header, String line) {
		if (line == null) {
			System.out.println(header + unscramble(""));
			return;
		}
		System.out.println(header + "" + line + "");
	}
	/**
	 * Prints the given error message to standard error.
	 */
	protected void printError(String header, String errString) {
		System.err.println(unscramble("") + header + " " + errString);
	}
	/**
	 * Prints the given error message to standard error.
	 */
	protected void printError(String header1, String header2, String error) {
		System.err.println(unscramble("") + header1 + " " + header2);
		System.err.println(unscramble("") + error);
	}

	static public boolean flag = false;
	static Class classClass, classString, classCharacter, classBoolean;

	protected void printRuleError(String ruleName, String header, String value) {
		System.err.println(unscramble("") + header + unscramble("") + ruleName + unscramble("") + value);
	}
	/**
	 * Prints a rule error and the problem description to standard error.
	 */
	protected void printRuleError(String ruleName, String header, String functionName, String problem) {
		System.err.println(unscramble("") + header + unscramble("") + ruleName + unscramble("") + functionName);
		System.err.println(unscramble("") + problem);
	}
	/**
	 * Prints a failed method lookup on the given class to standard error.
	 */
	protected void printMethodLookupError(Class externalClass, String functionName, Class[] paramTypes) {
		System.err.print(unscramble(""));
		System.err.print(externalClass.getName() + "" + functionName + "");
		if (paramTypes.length > 0) {
			System.err.print(paramTypes[0]);
			for (int i = 1; i < paramTypes.length; i++) {
				System.err.print("" + paramTypes[i]);
			}
		}
		System.err.println("");
	}
	// another alternate
	protected void printRuleError(String ruleName, String header, String[] tokens, String problem) {
		System.err.println(unscramble("") + header + unscramble("") + ruleName + unscramble("")
				+ Integer.toString(Array.getLength(tokens)));
		System.err.println(unscramble("") + problem);
	}
	/**
	 * Prints the given error message to standard error.
	 */
	protected void printError(String errString) {
		System.err.println(unscramble("") + errString);
	}
	/**
	 * Prints an error with the number of `tokens' to standard error,
	 * followed by `problem'.
	 */
	// what about arrays?	
	protected void printError(String header, String[] tokens, String problem) {
		System.err.println(unscramble("") + header + unscramble("") + 
				Integer.toString(Array.getLength(tokens)));
		System.err.println(unscramble("") + problem);
	}
	/**
	 * Prints the given error message to standard error.
	 */
	protected void printBadCtorInvocation(String header, Class classObj, Object[] ctorArgs) {
		System.err.println(unscramble("") + header);
		if (classObj == null) {
			System.err.println(unscramble(""));
			return;
		}
		System.err.print(unscramble("") + classObj.getName() + "");
		for (int i = 0; i < Array.getLength(ctorArgs); i++) {
			if (ctorArgs[i] == null) {
				System.err.println(unscramble(""));
				continue;
			}
			System.err.print(ctorArgs[i].toString() + " ");
		}
		System.err.println("");
	}
	/**
	 * A helper method for looking up (in an instance context) a Class by name.
	 */
	static Class lookupClass(String name) {
		try {
			return Class.forName( name );
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError( exception.getMessage() );
		} 
	}

	/**
	 * Decodes a scrambled string constant.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 96;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
