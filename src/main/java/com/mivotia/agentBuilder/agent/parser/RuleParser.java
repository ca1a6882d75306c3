/*
 * Turns textual rule specifications into Rule objects. Each rule string is split into a quoted
 * name, a list of left-hand condition patterns and a list of right-hand consequence patterns. Each
 * pattern is sent, by its leading keyword, to a parse method that builds the matching mentalState
 * object. Variable names resolve through per-rule hash tables (pattern, temporary, return and
 * quantified variables), which initializeVariableTables resets at the start of every makeRule
 * call, so a name bound earlier in a rule becomes a dependent reference later in it. Keywords and
 * messages pass through decodeString before use, and reflected methods are found on the value
 * classes of parsed elements.
 */
package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.ActionPattern;
import com.mivotia.agentBuilder.agent.mentalState.AndPattern;
import com.mivotia.agentBuilder.agent.mentalState.ArgumentList;
import com.mivotia.agentBuilder.agent.mentalState.ArithmeticFunction;
import com.mivotia.agentBuilder.agent.mentalState.Assertion;
import com.mivotia.agentBuilder.agent.mentalState.BindPattern;
import com.mivotia.agentBuilder.agent.mentalState.BoundElement;
import com.mivotia.agentBuilder.agent.mentalState.CompoundLhsPattern;
import com.mivotia.agentBuilder.agent.mentalState.ConversionFunction;
import com.mivotia.agentBuilder.agent.mentalState.DependentVariable;
import com.mivotia.agentBuilder.agent.mentalState.DynamicAction;
import com.mivotia.agentBuilder.agent.mentalState.Function;
import com.mivotia.agentBuilder.agent.mentalState.IndependentVariable;
import com.mivotia.agentBuilder.agent.mentalState.LhsPattern;
import com.mivotia.agentBuilder.agent.mentalState.LhsPatternElement;
import com.mivotia.agentBuilder.agent.mentalState.MathFunction;
import com.mivotia.agentBuilder.agent.mentalState.MessageVariable;
import com.mivotia.agentBuilder.agent.mentalState.NamedInstanceVariable;
import com.mivotia.agentBuilder.agent.mentalState.NewObjectPatternElement;
import com.mivotia.agentBuilder.agent.mentalState.NotPattern;
import com.mivotia.agentBuilder.agent.mentalState.NullElement;
import com.mivotia.agentBuilder.agent.mentalState.NullObjectPattern;
import com.mivotia.agentBuilder.agent.mentalState.NumericalRelation;
import com.mivotia.agentBuilder.agent.mentalState.ObjectRelation;
import com.mivotia.agentBuilder.agent.mentalState.OrPattern;
import com.mivotia.agentBuilder.agent.mentalState.Pattern;
import com.mivotia.agentBuilder.agent.mentalState.PatternElement;
import com.mivotia.agentBuilder.agent.mentalState.QuantifiedPattern;
import com.mivotia.agentBuilder.agent.mentalState.Replacement;
import com.mivotia.agentBuilder.agent.mentalState.Retraction;
import com.mivotia.agentBuilder.agent.mentalState.ReturnVariable;
import com.mivotia.agentBuilder.agent.mentalState.RhsPattern;
import com.mivotia.agentBuilder.agent.mentalState.RhsPatternElement;
import com.mivotia.agentBuilder.agent.mentalState.Rule;
import com.mivotia.agentBuilder.agent.mentalState.StringFunction;
import com.mivotia.agentBuilder.agent.mentalState.TempVarLhsPattern;
import com.mivotia.agentBuilder.agent.mentalState.TempVarRhsPattern;
import com.mivotia.agentBuilder.agent.mentalState.TemporaryVariable;
import com.mivotia.agentBuilder.agent.mentalState.Variable;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Relies on the inherited Parser for token and substring scanning, the error printers,
 * getClassFromName, lookupAction and the _actions and _classNameTable fields. Several checks here
 * only print to System.err and then either go on or return null.
 */
public class RuleParser extends Parser {

	public static final boolean DEBUG = false;
	
	/**
	 * Maps each variable name first bound in the current rule to its Variable, so that later
	 * mentions of the same name resolve to a DependentVariable that shares it instead of a new
	 * binding.
	 */
	private Hashtable _patternVarTable;
	/**
	 * Holds the return variables declared by action patterns of the current rule, keyed by name;
	 * parseVariable consults it only for the return-variable token.
	 */
	private Hashtable _returnVarTable;
	/**
	 * Holds the temporary variables declared by temporary-variable patterns of the current rule,
	 * keyed by name, so that later references get a TemporaryVariable view of the declared one.
	 */
	private Hashtable _tempVarTable;
	
	// _quantVarTable is used to find the values of variables that
	// are internal to quantified patterns. It is 
	// initialized to null, and then set, when a quantified pattern is
	// parsed. After the outermost quantified pattern is parsed,
	// _quantVarTable is again set to null.
	private Hashtable _quantVarTable;
	// _previouslyUsedQuantVarTable contains all of the quantified variable
	// names that have previously been used. It is used to report
	// quantified variables (or other variables) that have the same name.
	private Hashtable _previouslyUsedQuantVarTable;
	
	/**
	 * Records every ReturnVariable reference created while the current rule is parsed, so that
	 * makeRule can hand each of them the rule's shared replacement array once all patterns are
	 * known.
	 */
	private Vector _returnVarVector;
	/**
	 * Collects new-object elements whose class is the cached communication-system class. Unlike
	 * the variable tables it is never reset between rules, so it accumulates across every rule
	 * this parser instance handles.
	 */
	private Vector _pacCommSystemVector;
	
	private static final int WHEN_SECTION = 0;
	private static final int IF_SECTION = 1;
	
	private String _ruleName;
	
	/**
	 * Side selectors passed to parseVariable, parseTempVarPattern and the function parsers; they
	 * decide whether sub-elements are parsed with parseLhsPatternElement or
	 * parseRhsPatternElement.
	 */
	private static final int LHS_PATTERN_ELEMENT = 0;
	private static final int RHS_PATTERN_ELEMENT = 1;
	
	protected static final int ACTION_CODE = 0;
	protected static final int RETRACTION_CODE = 1;
	protected static final int ASSERTION_CODE = 2;
	protected static final int TEMP_VAR_CODE = 3;
	
	private static final int UNKNOWN_ACTION_INDEX       = -1;
	
	/**
	 * Delimiter strings used by splitIntoSubstrings, getNextSubstring and the first-character
	 * checks to separate elements, nested patterns and type specifications within a spec.
	 */
	private static final String ELEMENT_LEFT_DELIM      = "";
	private static final String ELEMENT_RIGHT_DELIM     = "";
	private static final String PATTERN_LEFT_DELIM      = "";
	private static final String PATTERN_RIGHT_DELIM     = "";
	private static final String TYPE_SPEC_LEFT_DELIM    = "";
	private static final String TYPE_SPEC_RIGHT_DELIM   = "";

	/**
	 * Class caches filled lazily through classForName on first use; each use site tests for null
	 * and assigns inside the same expression.
	 */
	static Class javaObjectClass;
	static Class variableClass;
	static Class kqmlMessageClass;
	static Class pacCommSystemClass;
	
	/**
	 * Stores the predefined actions in the inherited _actions field; lookupAction works from what
	 * the parser holds when an action pattern names an action rather than a method call.
	 */
	public RuleParser(NameTable nameTable, Action [] actions) {
		super(nameTable);
		_actions = actions;
		_pacCommSystemVector = new Vector();
	}
	
	/**
	 * Leaves _actions at whatever the inherited field holds, while still creating the
	 * communication-system vector.
	 */
	public RuleParser(NameTable nameTable) {
		super(nameTable);
		_pacCommSystemVector = new Vector();
	}
	
	/**
	 * Parses the first ruleCount entries of ruleList in order, one Rule per entry; ruleList must
	 * hold at least that many strings. A count of zero returns an empty array, and a negative
	 * count throws NegativeArraySizeException.
	 */
	public Rule[] makeRules(String [] ruleList, int ruleCount) {
		Rule [] rules = new Rule[ruleCount];
		
		for (int i = 0; i < ruleCount; i++) {
			rules[i] = makeRule(ruleList[i]);
		}

		return rules;
	}
	
	/**
	 * Returns the field itself, so the caller sees elements that later calls to makeRules add.
	 */
	public Vector getPacCommSystemVector() {
		return _pacCommSystemVector;
	}
	// To parse a rule, strip off the name and parse the rest to get the patterns.
	private Rule makeRule(String ruleSpec) {
		// Must run before anything else in a rule: it replaces all variable tables, so names from
		// a previous rule cannot resolve here and _quantVarTable starts out null.
		initializeVariableTables();
		
		// The rule name is the first quoted string in the spec; it also anchors where the search
		// for the left-hand side begins.
		_ruleName = getQuotedString(ruleSpec, 0);
		
		int startRightPos = -1;
		
		// Scanning starts one character past the end of the name's first occurrence in the spec,
		// skipping the closing quote.
		int nextPos = ruleSpec.indexOf(_ruleName) + _ruleName.length() + 1;
		// The left-hand side may open with either of two section markers; the first is tried, then
		// the second only if the first is absent. In both cases leftStartPos is moved past the
		// marker so it points at the first pattern.
		int leftStartPos = ruleSpec.indexOf(decodeString(""), nextPos);
		if (leftStartPos >= 0) {
			leftStartPos += decodeString("").length();
		}
		
		if (leftStartPos < 0) {
			leftStartPos = ruleSpec.indexOf(decodeString(""), nextPos);
			if (leftStartPos >= 0) {
				leftStartPos += decodeString("").length();
			}
			else {
				// Neither marker was found, so leftStartPos is still negative at this point.
				printRuleError(_ruleName, decodeString(""), decodeString(""), ruleSpec);
			}
		}
		
		// Header text from just after the name up to the end of the section marker is searched for
		// a type-specification marker; if present, the built rule gets pattern tracing switched
		// on.
		boolean typeSpecFlag = 
			ruleSpec.substring(nextPos, leftStartPos). 
				indexOf(decodeString("")) >= 0;
		// The right-hand marker is searched only after the left side starts, so everything between
		// the two markers is condition text and everything after the marker is consequence text.
		startRightPos = ruleSpec.indexOf(decodeString(""), leftStartPos);
		
		if (startRightPos < 0) {
			printRuleError(_ruleName, decodeString(""), 
				decodeString(""), ruleSpec);
		}
		
		String leftPart = ruleSpec.substring(leftStartPos, startRightPos);
		String rightPart = ruleSpec.substring(startRightPos + decodeString("").length());
		
		// Each side is split into its top-level patterns by the pattern delimiters; nested
		// patterns stay inside their parent substring for recursive parsing.
		String [] preAntPatterns  = splitIntoSubstrings(leftPart,  
			PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
		String [] postAntPatterns = splitIntoSubstrings(rightPart, 
			PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
		
		int preAntPatternCount  = Array.getLength(preAntPatterns);
		int postAntPatternCount = Array.getLength(postAntPatterns);
		// An empty side is only reported; the rule is still built, with a zero-length pattern
		// array for that side.
		if (preAntPatternCount == 0) {
			System.err.println(decodeString("") +
				_ruleName + decodeString(""));
		}
		if (postAntPatternCount == 0) {
			System.err.println(decodeString("") +
				_ruleName + decodeString(""));
		}
		
		// Left-hand patterns are parsed before right-hand ones because right-hand elements resolve
		// names against the variables that the left side entered into _patternVarTable.
		LhsPattern [] antPatterns = new LhsPattern[preAntPatternCount];
		for (int i = 0; i < preAntPatternCount; i++) {
			antPatterns[i] = parseLhsPattern(preAntPatterns[i]);
		}
		
		RhsPattern [] consPatterns = new RhsPattern[postAntPatternCount];
		for (int i = 0; i < postAntPatternCount; i++) {
			// The index i is passed as the position so that a return variable declared by the i-th
			// consequence records i as its action number.
			consPatterns[i] = parseRhsPattern(postAntPatterns[i], i);
		}

		// One slot per consequence pattern. The same array object is given to every ReturnVariable
		// of this rule and to the Rule itself, so all of them refer to one shared array.
		Object [] replacementArray = new Object[postAntPatternCount];
		int size = _returnVarVector.size();
		for (int i = 0; i < size; i++) {
			ReturnVariable returnVar =
				(ReturnVariable)(_returnVarVector.elementAt(i));
			returnVar.setReturnValueArray(replacementArray);
		}
		
		Rule rule =
			new Rule(_ruleName, antPatterns, consPatterns, replacementArray);
		// Set only when the header carried the type-specification marker found earlier.
		if (typeSpecFlag) {
			rule.setPatternTrace();
		}
		
		return rule;
	}

	////////////////////////////////////////////////////////////////////////
	//                  LHS patterns
	////////////////////////////////////////////////////////////////////////
	protected LhsPattern parseLhsPattern(String patternSpec) {
		LhsPattern pattern = null;
		
		if (isAndOrPattern(patternSpec)) {
			pattern = parseAndOrPattern(patternSpec);
		}
		else {
		  String leadingToken = getNextToken(patternSpec, 0);
		  if (leadingToken.equals(decodeString(""))) {
		    pattern = parseObjectRelation(patternSpec);
		  }
		  else if (leadingToken.equals(decodeString("")) ) {
		    pattern = parseNumericalRelation(patternSpec);
		  }
		  else if (leadingToken.equals(decodeString("")) ) {
		    pattern = parseBindPattern(patternSpec);
		  }
		  else if (leadingToken.equals(decodeString("")) ) {
		    pattern = parseNotPattern(patternSpec);
		  }
		  else if (leadingToken.equals(decodeString("")) ||
			leadingToken.equals(decodeString(""))) {
		    pattern = parseQuantifiedPattern(patternSpec);
		  }
		  else if (leadingToken.equals(decodeString(""))) {
		    // Offset 0 is LHS_PATTERN_ELEMENT, so the value part of the temporary-variable pattern
		    // is parsed as a left-hand element.
		    pattern = (LhsPattern)parseTempVarPattern(patternSpec, 0);
		  }
		  else {
			printRuleError(_ruleName, 
				decodeString(""), decodeString("") + leadingToken + "", patternSpec);
		  }
		}  
			
		return pattern;
	}
	
	/**
	 * Reads the left object element, then the token after it. Any token other than the two
	 * relation keywords is taken as a method name. After a relation keyword, the next non-blank
	 * character chooses between the element-argument format and the nested-pattern format.
	 */
	private LhsPattern parseObjectRelation(String patternSpec) {
		LhsPattern objectRel = null;
		
		String leftElement = getNextSubstring(patternSpec, 0,
			ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			
		// Moves past the left element and then one character beyond the separator that follows it,
		// so getNextToken starts on the relation word.
		int startPos = patternSpec.indexOf(leftElement) + leftElement.length();
		startPos = patternSpec.indexOf("", startPos) + 1;
		String token = getNextToken(patternSpec, startPos);
		if (!token.equals(decodeString("")) && 
			!token.equals(decodeString(""))) {
			// The token is a method name: new method notation.
			objectRel = parseObjectRelationNewFormat(patternSpec, 
				startPos, leftElement, token);	
		}
		else { // The token is a relation keyword; the next character decides the format.
			startPos = patternSpec.indexOf(token, startPos) + token.length();
			startPos = findStartOfToken(patternSpec, startPos);
			char ruleChar = patternSpec.charAt(startPos);
			if (ruleChar == ELEMENT_LEFT_DELIM.charAt(0)) {
				objectRel = parseObjectRelationNewFormat(patternSpec, 
					startPos, leftElement, token);	
			}
			else if (ruleChar == PATTERN_LEFT_DELIM.charAt(0)) {
				objectRel = parseObjectRelationOldFormat(patternSpec, 
					startPos, leftElement, token);	
			}
			else { // This is erroneous
				// Neither format character follows the relation keyword; the pattern is abandoned
				// and the caller receives null.
				System.err.println(decodeString("") + 
					 _ruleName + decodeString("") +
					 decodeString("") + patternSpec);
				return null;
			}
		}
		
		return objectRel;
	}
	
	/**
	 * Builds a two-element comparison. The relation keyword sets valBool, the result the
	 * comparison must produce (true for one keyword, false for the other). A null element on
	 * either side yields a NullObjectPattern. Otherwise a one-argument method on the more general
	 * of the two value classes performs the comparison.
	 */
	private LhsPattern parseObjectRelationOldFormat(String patternSpec, int pos,
		String leftToken, String objectRelToken) {
		
		Boolean valBool = null; 
		
		String rightToken = getNextSubstring(patternSpec, pos, 
			ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		if (rightToken == null) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""));
		}
		
		String methodName = null;
		
		if (objectRelToken.equals(decodeString(""))) {
			valBool = new Boolean(true);
		}
		else if (objectRelToken.equals(decodeString(""))) {
			valBool = new Boolean(false);
		}
		else {
			printRuleError(_ruleName, 
				decodeString(""), decodeString("") + objectRelToken + "", patternSpec);
			return null;
		}
		
		LhsPatternElement lhsElement1 = parseLhsPatternElement(leftToken);
		LhsPatternElement lhsElement2 = parseLhsPatternElement(rightToken);
		
		// Comparisons with a null element become null object patterns.
		if (lhsElement1 instanceof NullElement) {
			// The final flag tells which side held the null element: false when it was the left
			// one, true when it was the right one.
			return new NullObjectPattern(lhsElement2, 
				objectRelToken, valBool, false);
		}
		else if (lhsElement2 instanceof NullElement) {
			return new NullObjectPattern(lhsElement1, 
				objectRelToken, valBool, true);
		}
		
		Class objectClass1 = lhsElement1.getValueClass();
		Class objectClass2 = lhsElement2.getValueClass();
		
		if (objectClass1 == null) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), patternSpec);
		}
		if (objectClass2 == null) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), patternSpec);
		}
		
		Class objectClass = null;
		// The common class is whichever is assignable from the other. For example, with Number and
		// Integer, Number.isAssignableFrom(Integer) holds, so Number is used. Unrelated classes
		// are reported and objectClass stays null.
		if (objectClass1.isAssignableFrom(objectClass2)) {
			objectClass = objectClass1;
		}
		else if (objectClass2.isAssignableFrom(objectClass1)) {
			objectClass = objectClass2;
		}
		else {
			printRuleError(_ruleName, decodeString(""), decodeString(""), patternSpec);
			printError(decodeString("") +
				objectClass1.getName() + decodeString("") +
				objectClass2.getName());
		}
		
		methodName = decodeString("");	
		
		// The comparison method takes a single parameter of the cached javaObjectClass, which is
		// resolved by name the first time it is needed.
		Class [] parameterTypes = new Class[1];
		parameterTypes[0] = 
		(javaObjectClass == null)?
			(javaObjectClass = classForName(decodeString(""))): javaObjectClass;
		Method method = null;
		try {
			method = objectClass.getMethod(
				methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			printRuleError(_ruleName, decodeString(""), decodeString("") + objectClass.getName() + decodeString("") +
				methodName, patternSpec);
		} catch (SecurityException e) {
			printRuleError(_ruleName, decodeString(""), decodeString("") + objectClass.getName() + decodeString("") +
				methodName, patternSpec);
		}
		
		LhsPatternElement [] lhsElements = new LhsPatternElement[2];
		lhsElements[0] = lhsElement1;
		lhsElements[1] = lhsElement2;
		// Element order is left then right, matching the order in which the two sides were
		// written.
		ObjectRelation objectRel = 
			new ObjectRelation(lhsElements, method, valBool, 
				objectRelToken);
		
		return (LhsPattern)objectRel;
	}
	
	/**
	 * Represents a call of methodName on the object element, with typed arguments written as
	 * type-element pairs. Parameter classes come from the declared type names, not from the
	 * elements' value classes, so getMethod needs an exact match for the declared signature. The
	 * expected result is always true, and the relation keyword is passed as null.
	 */
	private LhsPattern parseObjectRelationNewFormat(String patternSpec, 
		int pos, String objectSpec, String methodName) {
		
		Boolean valBool = null; 
		
		LhsPatternElement objectElement = 
				parseLhsPatternElement(objectSpec);
		Class objectClass = objectElement.getValueClass();
		
		valBool = new Boolean(true);
		
		String argumentSpec = getNextSubstring(patternSpec, pos,
		ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM).trim();
		String [] typeArgElementPairs = null;
		int argCount = 0;
		// An empty argument list leaves argCount at 0, so the lookup is for a method without
		// parameters.
		if (!argumentSpec.equals("")) {
			typeArgElementPairs = 
				splitIntoSubstrings(argumentSpec, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			argCount = Array.getLength(typeArgElementPairs);
		}
		
		Class [] argumentClasses = new Class[argCount];
		// Slot 0 holds the target object and slots 1 to argCount hold the arguments, so
		// lhsElements is always one longer than argumentClasses.
		LhsPatternElement [] lhsElements = new LhsPatternElement[argCount + 1];
		lhsElements[0] = objectElement;
		for (int j = 0; j < argCount; j++) {
			String argumentClassName =
					getNextToken(typeArgElementPairs[j], 0);
			argumentClasses[j] = getClassFromName(argumentClassName);
			
			String argumentElement = getNextSubstring(
				typeArgElementPairs[j], 0, 
				ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			
			lhsElements[j + 1] = parseLhsPatternElement(argumentElement);
		}
		
		Method method = null;
		try {
			method =
			  objectClass.getMethod(methodName, argumentClasses);
		} catch (NoSuchMethodException e) {
			printRuleError(_ruleName,
				decodeString(""), decodeString("") + objectClass.getName() +
				decodeString("") + methodName, patternSpec);
		} catch (SecurityException e) {
			printRuleError(_ruleName, decodeString(""), 
				decodeString("") + objectClass.getName() +
				decodeString("") + methodName, patternSpec);
		}
		
		ObjectRelation objectRel = 
			new ObjectRelation(lhsElements, method, valBool, null);
		
		return (LhsPattern)objectRel;	
	}
	
	/**
	 * Exactly two operand elements are expected. The relation symbol is the token written after
	 * the first operand and must pass Constants.isNumericalRelationSymbol, and both operands need
	 * numeric value classes.
	 */
	private LhsPattern parseNumericalRelation(String patternSpec) {
		LhsPattern pattern = null;
	    
		String [] elements                  = splitIntoSubstrings(patternSpec, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		
		if (Array.getLength(elements) != 2) {
			printRuleError(_ruleName, 
				decodeString(""), elements, patternSpec);
		}
		LhsPatternElement element1           = parseLhsPatternElement(elements[0]);
		LhsPatternElement element2           = parseLhsPatternElement(elements[1]);
		       
		// The symbol is read from between the operands rather than from the split elements, which
		// contain only the operands.
		String relationType = 
			getInfixToken(patternSpec, elements[0], ELEMENT_RIGHT_DELIM);
		if (!Constants.isNumericalRelationSymbol(relationType)) {
		    printRuleError(_ruleName, 
		    	decodeString(""), decodeString("") + relationType, patternSpec);
		}
		
		if (!isNumericalOperand(element1)) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString("") + elements[0], patternSpec);
		}
		if (!isNumericalOperand(element2)) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString("") + elements[1], patternSpec);
		}
		pattern = (LhsPattern)new NumericalRelation(element1, element2, relationType);
		return pattern;
	}
		
	/**
	 * Only independent, dependent or named-instance variables can be bound. Any other element is
	 * reported, and the BindPattern is built with a null variable.
	 */
	private LhsPattern parseBindPattern(String patternSpec) {
		LhsPattern pattern = null;
	    
		String element = getNextSubstring(patternSpec, 0, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		LhsPatternElement lhsElement = parseLhsPatternElement(element);
		Variable variable = null;
		if (!(lhsElement instanceof IndependentVariable) && 
			!(lhsElement instanceof DependentVariable) && 
			!(lhsElement instanceof NamedInstanceVariable)) {
			printRuleError(_ruleName,
				decodeString(""), decodeString(""), patternSpec);
		}
		else {
			variable = (Variable)lhsElement;
		}
		pattern = (LhsPattern)
			new BindPattern(variable);
			
		return pattern;
	}
		
	/**
	 * The spec must contain exactly one nested pattern. That pattern is parsed recursively through
	 * parseLhsPattern, so any left-hand pattern kind may be negated.
	 */
	private LhsPattern parseNotPattern(String patternSpec) {
		LhsPattern pattern = null;
	    
		String [] subPattern = 
			splitIntoSubstrings(patternSpec, PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
		if (Array.getLength(subPattern) != 1) {
			printRuleError(_ruleName, 
				decodeString(""), subPattern, patternSpec);
		}
		
		LhsPattern lhsPattern = parseLhsPattern(subPattern[0]);
		pattern = (LhsPattern)
			new NotPattern(lhsPattern);
			
		return pattern;
	}
	
	/**
	 * The first quantified pattern of a nest creates _quantVarTable. A nested one records its own
	 * variables so that it can remove them after parsing its body, which leaves the outer
	 * variables in scope. Example: outer over x containing inner over y; y is removed after the
	 * inner body, x stays until the outer body ends, and then the table becomes null.
	 */
	private LhsPattern parseQuantifiedPattern(String patternSpec) {
		LhsPattern pattern = null;
		
		boolean nestingFlag = false;
		Vector nestedPatternVector = null;
		if (_quantVarTable == null) {
			_quantVarTable = new Hashtable();
		}
		else {
			nestingFlag = true;
			nestedPatternVector = new Vector();
		}
	    
		String quantifier = getNextToken(patternSpec, 0);
		// The variable list runs from just after the quantifier keyword to the first closing
		// element delimiter after it.
		int variableStartPos = patternSpec.indexOf(quantifier) + quantifier.length();
		int variableEndPos = patternSpec.indexOf(ELEMENT_RIGHT_DELIM, variableStartPos);
		
		if (variableEndPos < 0) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), patternSpec);
		}
		
		String variableString = patternSpec.substring(variableStartPos, variableEndPos);	
		// parseQuantifiedVariables adds each variable to _quantVarTable, which exists at this
		// point because it was created above.
		IndependentVariable [] quantVars = parseQuantifiedVariables(variableString);
		
		// Nested quantifiers remove their own variables again afterwards.
		if (nestingFlag) {
			for (int i = 0; i < quantVars.length; i++) {
				nestedPatternVector.addElement(quantVars[i]);
			}
		}
		
		String [] subPattern = splitIntoSubstrings(patternSpec, PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
		if (Array.getLength(subPattern) != 1) {
			printRuleError(_ruleName, 
				decodeString(""), subPattern, patternSpec);
		}
		
		// The body is parsed while the quantified variables are in _quantVarTable, so
		// parseVariable resolves their names to dependent references instead of new bindings.
		LhsPattern lhsPattern = parseLhsPattern(subPattern[0]);
		if (nestingFlag) {
			removeFromQuantifiedVarTable(nestedPatternVector);
		}
		else {
			_quantVarTable = null;
		}
		
		pattern =
			(LhsPattern)(new QuantifiedPattern(lhsPattern, quantVars, quantifier));
		
		return pattern;
	}
	
	/**
	 * Each spec begins with one of two variable kinds, the independent kind or the message kind,
	 * followed by the variable text. Any other kind is reported and the whole list comes back as
	 * null.
	 */
	private IndependentVariable [] parseQuantifiedVariables(String variableString) {
		String [] variableSpecs = splitIntoSubstrings(variableString, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		
		int vsl = Array.getLength(variableSpecs);
		
		IndependentVariable [] quantVars = new IndependentVariable[vsl];
		for (int i = 0; i < vsl; i++) {
			String variableClass = getNextToken(variableSpecs[i], 0);
			int variableNameStartPos = variableSpecs[i].indexOf(variableClass) + variableClass.length();
			
			String variableName = null;
			if (variableClass.equals(decodeString("")) || variableClass.equals(decodeString(""))) {
				variableName = variableSpecs[i].substring(variableNameStartPos).trim();
			}
			else {
				System.err.println(decodeString("") + 
					_ruleName + decodeString("") + decodeString("") + variableString);
				return null;
			}
			
			quantVars[i] = parseQuantifiedVariable(variableName, variableClass);
		}
		
		return quantVars;
	}
	
	/**
	 * Quantified variables get an empty method array and no cast class, so a field access written
	 * on one is only reported. Reuse of a quantified, pattern, temporary or earlier-quantifier
	 * name is reported too, but the variable is still created and registered.
	 */
	private IndependentVariable parseQuantifiedVariable(String variableString, String variableClass) { // may be a MessageVariable
		Hashtable variableComponents = new Hashtable();
		parseVariableComponents(variableString, variableComponents);
		String variableName = (String)variableComponents.get(decodeString(""));
		String variableClassName = (String)variableComponents.get(decodeString(""));
		String abbreviatedClassName = 
			(String)variableComponents.get(decodeString(""));
		Vector fieldNames = (Vector)variableComponents.get(decodeString(""));
		Class variableClassClass = getClassFromName(variableClassName);
		Class castClass = null;
		
		if (fieldNames.size() > 0) {
			System.err.println(decodeString("") + _ruleName +
				decodeString("") + variableString + decodeString(""));
		}
		Method [] methodArray = new Method[0];
		
		// lookupQuantifiedVariable needs _quantVarTable to be non-null, which
		// parseQuantifiedPattern ensures before it reaches this method.
		if (lookupQuantifiedVariable(variableName) != null) {
			System.err.println(decodeString("") + _ruleName +
				decodeString("") + variableName +
				decodeString("") + decodeString(""));
		}
			
		if (lookupPatternVariable(variableName) != null) {
			System.err.println(decodeString("") + _ruleName +
				decodeString("") + variableName +
				decodeString("") + decodeString("") +
				decodeString("") + decodeString(""));
		}
		
		if (lookupTemporaryVariable(variableName) != null) {
			System.err.println(decodeString("") + _ruleName +
				decodeString("") + variableName +
				decodeString("") + decodeString("") +
				decodeString("") + decodeString(""));
		}
			
		// The previously-used table keeps names even after their quantifier closes, so reuse
		// anywhere later in the same rule is caught.
		if (isPreviouslyUsedQuantVarName(variableName)) {
			System.err.println(decodeString("") + _ruleName +
				decodeString("") + variableName +
				decodeString("") + decodeString("") +
				decodeString("") + decodeString(""));
		}
		
		IndependentVariable ruleVariable = null;
		if (variableClass.equals(decodeString(""))) {
			ruleVariable = 
				new IndependentVariable(variableClassClass, variableName, methodArray, castClass, abbreviatedClassName);
		}
		else if (variableClass.equals(decodeString(""))) {
			ruleVariable = 
				new  MessageVariable(variableClassClass, variableName, methodArray, castClass, abbreviatedClassName);
		}
		
		// Registers the variable in the current quantifier scope and in the rule-wide
		// previously-used table.
		addToQuantifiedVarTable(ruleVariable);
		
		return ruleVariable;
	}
	
	/**
	 * Expects two elements: a temporary-variable declaration and a value element parsed on the
	 * side chosen by lhsOrRhs. The declared class must be assignable from the value's class, so a
	 * Number variable accepts an Integer value but not the reverse. A missing class on either side
	 * is reported and returns null.
	 */
	private Pattern parseTempVarPattern(String patternSpec, int lhsOrRhs) {
		Pattern pattern = null;
		
		String [] elements = splitIntoSubstrings(patternSpec, 
			ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		if (Array.getLength(elements) != 2) {
			printRuleError(_ruleName, 
				decodeString(""), elements, patternSpec);
		}
    	
		// Declaring the variable also registers it in _tempVarTable before the value element is
		// parsed.
		TemporaryVariable temporaryVariable = parseTemporaryVariable(elements[0]);
		PatternElement element = null;
		if (lhsOrRhs == LHS_PATTERN_ELEMENT) {
			element = parseLhsPatternElement(elements[1]);
		}
		else {
			element = parseRhsPatternElement(elements[1]);
		}
		Class temporaryVariableClass = temporaryVariable.getValueClass();
		Class elementClass = element.getValueClass();
		if (temporaryVariableClass == null) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), patternSpec);
			return null;
		}
		if (elementClass == null) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), patternSpec);
			return null;
		}
		
		if (!temporaryVariableClass.isAssignableFrom(elementClass)) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString("") + temporaryVariableClass.getName() +
				decodeString("") + elementClass.getName(), patternSpec );
		}
		
		// The same parse yields a left-hand or right-hand pattern class; the element cast matches
		// the parser chosen above.
		if (lhsOrRhs == LHS_PATTERN_ELEMENT) {
			pattern = new TempVarLhsPattern(temporaryVariable, (LhsPatternElement)element);
		}
		else {
			pattern = new TempVarRhsPattern(temporaryVariable, (RhsPatternElement)element);
		}
		
		return pattern;
	}
	
	/**
	 * Expects exactly two nested patterns and parses both before deciding on the connective. The
	 * text between them must contain the and-keyword or the or-keyword, otherwise the result is
	 * null.
	 */
	private LhsPattern parseAndOrPattern(String patternSpec) {
		CompoundLhsPattern compoundPattern = null;
		
		String [] lhsPatternSpecs =
    		splitIntoSubstrings(patternSpec, PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
		int sublen = Array.getLength(lhsPatternSpecs);
		if (sublen != 2) {
			printRuleError(_ruleName, 
				decodeString(""), lhsPatternSpecs, patternSpec);
		}
		
		LhsPattern pattern1 = parseLhsPattern(lhsPatternSpecs[0]);
		LhsPattern pattern2 = parseLhsPattern(lhsPatternSpecs[1]);
		
		// The connective text starts one past the length of the first sub-spec, which assumes that
		// sub-spec begins right after a one-character opening delimiter. It ends where the last
		// occurrence of the second sub-spec starts.
		int boolStartPos = lhsPatternSpecs[0].length() + 1;
		int boolEndPos = patternSpec.lastIndexOf(lhsPatternSpecs[1]);
		String booleanType = patternSpec.substring(boolStartPos, boolEndPos);
		// The test is greater than zero, so a keyword sitting at the very first character of the
		// connective text is not recognised.
		if (booleanType.indexOf(decodeString("")) > 0) {
		    compoundPattern = new AndPattern(pattern1, pattern2);
		}
		else if (booleanType.indexOf(decodeString("")) > 0) {
		    compoundPattern = new OrPattern(pattern1, pattern2);
		}
		else {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), patternSpec);
		}
	  
		return (LhsPattern)compoundPattern;
	}
		
	////////////////////////////////////////////////////////////////////////
	//                  RHS patterns
	////////////////////////////////////////////////////////////////////////
	
	protected RhsPattern parseRhsPattern(String patternSpec, int position) {
		RhsPattern pattern = null;
	    
		String leadingToken = getNextToken(patternSpec, 0);
		if (leadingToken.equals(decodeString(""))) {
			pattern = parseActionPattern(patternSpec, position);
		}
		else if (leadingToken.equals(decodeString("")) ) {
			pattern = parseRetraction(patternSpec);
		}
		else if (leadingToken.equals(decodeString("")) ) {
			pattern = parseAssertion(patternSpec);
		}
		else if (leadingToken.equals(decodeString(""))) {
			pattern = (RhsPattern)parseTempVarPattern(patternSpec, 1);
		}
		else {
			printRuleError(_ruleName,
				decodeString(""), decodeString(""), 
				patternSpec);
		}

		return (RhsPattern)pattern;
	}
	
	/**
	 * An optional leading nested pattern declares a return variable for this action. The first
	 * character of the action part then decides: an element delimiter means a method called on a
	 * variable element (DynamicAction), anything else is a predefined action name looked up
	 * through lookupAction.
	 */
	private RhsPattern parseActionPattern(String patternSpec, int position) {
		String actionSpec;
		int actionNameStartPos = patternSpec.indexOf(PATTERN_LEFT_DELIM);
		int replaceStartPos = patternSpec.indexOf("");
		// A return-variable declaration exists only when a pattern delimiter appears before the
		// replacement marker. If the marker is absent, replaceStartPos is -1 and this branch is
		// skipped.
		if ((actionNameStartPos >= 0) && (actionNameStartPos < replaceStartPos)) {
		  String returnVarSpec = 
				getNextSubstring(patternSpec, 0,
					PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
			String token = getNextToken(returnVarSpec, 0);
			if (!token.equals(decodeString(""))) {
				printRuleError(_ruleName, 
					decodeString(""), decodeString(""), patternSpec);
			}
			ReturnVariable rhsReturnVar =
				parseReturnVariable(returnVarSpec.substring(token.length() + 1), position);
			addToReturnVarTable(rhsReturnVar);
			actionNameStartPos = actionNameStartPos + PATTERN_LEFT_DELIM.length();
		}
		else {
			// Without a declaration, the action name is searched from one character past the
			// length of the leading keyword.
			actionNameStartPos = 
				decodeString("").length() + 1;
		}
		
		actionNameStartPos = findStartOfToken(patternSpec, actionNameStartPos);
		char ruleChar = patternSpec.charAt(actionNameStartPos);
		actionSpec = 
			getNextSubstring(patternSpec, actionNameStartPos, PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
		Class methodObjectClass = null;
		Method method = null;
		Action action;
		String [] actionArgumentStrings;
		if (ruleChar == ELEMENT_LEFT_DELIM.charAt(0)) {
			String methodObjectSpec = 
				getNextSubstring(patternSpec, actionNameStartPos, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			RhsPatternElement rhsPatternElement = 
				parseRhsPatternElement(methodObjectSpec);
			methodObjectClass = variableClass == null ?
							(variableClass = classForName(decodeString(""))) : variableClass;
			// The element object itself, not its value class, must be an instance of the cached
			// variableClass; otherwise this action is reported and null returned. The method is
			// then looked up on the element's value class.
			if (!methodObjectClass.isAssignableFrom(rhsPatternElement.getClass())) {
				printRuleError(_ruleName, 
					decodeString(""), decodeString(""), patternSpec);
				return null;
			}
			methodObjectClass = rhsPatternElement.getValueClass();
			
			int methodObjectEndPos = patternSpec.indexOf("",
				patternSpec.indexOf(methodObjectSpec) + methodObjectSpec.length());
			// The method name is the token after the separator that follows the object spec.
			String methodName = getNextToken(patternSpec, methodObjectEndPos + 1);
			
			String [] typeArgumentStrings = splitIntoSubstrings(actionSpec, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			actionArgumentStrings = new String[typeArgumentStrings.length];
			Class [] methodParameterTypes = new Class[typeArgumentStrings.length];
			for (int i = 0; i < typeArgumentStrings.length; i++) {
				// Each argument has a type name and an element. The type names form the reflective
				// parameter signature, and the element text after the type name becomes the
				// argument string.
				String argumentClassName = getArgClassName(typeArgumentStrings[i]);
				methodParameterTypes[i] = getClassFromName(argumentClassName);
				int actionArgumentStartPos = typeArgumentStrings[i].indexOf(argumentClassName) + argumentClassName.length();
				actionArgumentStrings[i] = 
					getNextSubstring(typeArgumentStrings[i].substring(actionArgumentStartPos), 0, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			}
			boolean objectIsReadOnlyFlag = false;
			// Only for a particular method name called with no arguments, the action is marked
			// read-only when a marker appears after the start of the spec.
			if (methodName.equals(decodeString("")) && typeArgumentStrings.length == 0) {
				objectIsReadOnlyFlag =
					patternSpec.indexOf(decodeString("")) > 0;
			}
			try {
				method = methodObjectClass.getMethod(methodName, methodParameterTypes);
			} catch (NoSuchMethodException e) {
				printMethodLookupError(methodObjectClass, methodName, methodParameterTypes);
				e.printStackTrace();
			} catch (SecurityException e) {
				printMethodLookupError(methodObjectClass, methodName, methodParameterTypes);
				e.printStackTrace();
			}
			action = (Action)new DynamicAction(rhsPatternElement, method, objectIsReadOnlyFlag);
		}
		else {
			String actionName = getNextToken(patternSpec, actionNameStartPos);
			action = lookupAction(actionName);	      
	    
			// An unknown action name is reported. parseArgumentList calls action.getName(), so a
			// null action there raises NullPointerException unless printRuleError stops first.
			if (action == null) {
				printRuleError(_ruleName, 
					decodeString(""), decodeString("") + actionName + decodeString(""), patternSpec);
			}
			actionArgumentStrings = splitIntoSubstrings(actionSpec, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		}
		
		ArgumentList argList = parseArgumentList(actionArgumentStrings, action);
	    
		ActionPattern pattern = new ActionPattern(action, argList);
			
		return (RhsPattern)pattern;
	}
     
	/**
	 * Turns argument strings into right-hand elements after adjusting two named actions. Example,
	 * message sending with ten arguments: entries 0 to 7 stay, an empty entry is inserted at 8,
	 * and entries 8 and 9 move to 9 and 10, giving eleven. The remote action with four arguments
	 * drops the first, shifting entries 1 to 3 into 0 to 2.
	 */
	private ArgumentList parseArgumentList(String [] actionArgumentStrings, Action action) {
		boolean sendMessageFlag = action.getName().equals(decodeString(""));
		boolean remoteActionFlag = action.getName().equals(decodeString(""));
		int argCount = actionArgumentStrings.length;
		RhsPatternElement [] elementArguments = new RhsPatternElement[argCount];
		int startIndex = 0;
		
		// The two special actions get their argument lists
		// adjusted to the expected counts.
		if (sendMessageFlag && argCount == 10) {
			argCount = 11;
			String [] newActionArgumentStrings =
				new String[argCount];
			elementArguments =
				new RhsPatternElement[argCount];
			for (int i = 0; i <= 7; i++) {
				newActionArgumentStrings[i] = actionArgumentStrings[i];
			}
			newActionArgumentStrings[8] = "";
			newActionArgumentStrings[9] = actionArgumentStrings[8];
			newActionArgumentStrings[10] = actionArgumentStrings[9];
			actionArgumentStrings = 
				newActionArgumentStrings;
		}
		else if (remoteActionFlag && argCount == 4) {
			argCount = 3;
			String [] newActionArgumentStrings =
				new String[argCount];
			elementArguments =
				new RhsPatternElement[argCount];
			for (int i = 0; i < argCount; i++) {
				newActionArgumentStrings[i] = actionArgumentStrings[i+1];
			}
			actionArgumentStrings = 
				newActionArgumentStrings;
		}
		for (int i = startIndex; i < argCount; i++) {
			// An empty argument becomes, for the message-sending action, a BoundElement holding a
			// fixed variable name, and for any other action a NullElement. The empty slot inserted
			// at index 8 is filled this way.
			if (actionArgumentStrings[i].equals("")) {
				if (sendMessageFlag) {
					String messageVariableName = new String(decodeString(""));
					elementArguments[i] = new BoundElement(messageVariableName);
				}
				else {
					elementArguments[i] = new NullElement();
				}
			}
			else {
				elementArguments[i] = parseRhsPatternElement(actionArgumentStrings[i]);
			}
		}
		
		if (action.getName().equals(decodeString(""))) {
			RhsPatternElement priorityOrIntent = elementArguments[3];
			boolean priorityOrIntentSpecified =
				priorityOrIntent != null &&
				!(priorityOrIntent instanceof BoundElement &&
					priorityOrIntent.getValue() != null &&
					priorityOrIntent.getValue().equals(decodeString(""))) &&
				priorityOrIntent.getValueClass() != null;
		}
		
		// The elements are handed over together with the action name.
		ArgumentList argList = new ArgumentList(elementArguments, action.getName());
		
		return argList;
	}
    
	/**
	 * Two forms exist. If the predicate contains the replacement marker, the value of an existing
	 * variable is replaced. Otherwise a new value is asserted, optionally under an object name,
	 * with the predicate taken as the short name of the value's class.
	 */
	protected RhsPattern parseAssertion(String patternSpec) {	
		RhsPattern pattern = null;
	    
		String assertedPredicate = getNextSubstring(patternSpec, 0, PATTERN_LEFT_DELIM, PATTERN_RIGHT_DELIM);
	    
		// A variable followed by a value is a replacement.
		if (assertedPredicate.indexOf(decodeString("")) >= 0) {
			String [] elements =               
				splitIntoSubstrings(assertedPredicate, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			if (Array.getLength(elements) != 2) {
				printRuleError(_ruleName, 
					decodeString(""), elements, assertedPredicate);
			}
			RhsPatternElement variableElement = parseRhsPatternElement(elements[0]);
			Variable variable              = null;
			String predicate = null;
			
			// Only a dependent or named-instance variable can be replaced, which means the name
			// must already be bound or be a named instance. Its class's short name becomes the
			// predicate.
			if ( variableElement instanceof DependentVariable ||
				 variableElement instanceof NamedInstanceVariable) {
				variable = (Variable)variableElement;
				String classNameString = (variable).getVariableClass().getName();
				predicate = _classNameTable.getShortName(classNameString);
			}
			else {
				printRuleError(_ruleName, 
					decodeString(""), decodeString(""), assertedPredicate);
				return null;
			}
			RhsPatternElement valueElement = parseRhsPatternElement(elements[1]);
			Method method = variable.convertToReplacementTarget();
			
			// The target method is called on the variable with the value
			// as its single argument.
			if (method != null) { 
				// The variable supplies the target method. The ActionPattern carries an empty
				// action name, and its single argument is the new value. When no target method
				// exists, the else branch builds a plain Replacement.
				DynamicAction sideEffectAction = 
					new DynamicAction(variableElement, method, false);
				RhsPatternElement [] oneArg = new RhsPatternElement[1];
				oneArg[0] = valueElement;
				ArgumentList argList = new ArgumentList(oneArg, "");
				pattern = new ActionPattern(sideEffectAction, argList);
			}
			else {
				pattern = new Replacement(variable, valueElement, predicate);
			}
		}
		else {
			String [] elements =               
				splitIntoSubstrings(assertedPredicate, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			String objectName = null;
			String valueSpec = null;
			int length = Array.getLength(elements);
			// With one element, that element is the value, and an object name is read only if the
			// predicate starts with an element delimiter. With two elements, the first is a quoted
			// object name and the second the value. Any other count is reported and leaves
			// valueSpec null.
			if (length == 1) {
				if (assertedPredicate.startsWith(ELEMENT_LEFT_DELIM)) {
					objectName = getObjectName(assertedPredicate, 0);
				}
				valueSpec = elements[0];
			}
			else if (length == 2) {
				objectName = getQuotedString(elements[0], 0);
				valueSpec = elements[1];
			}
			else {
				printRuleError(_ruleName,
					decodeString(""), decodeString("") + Array.getLength(elements) + decodeString(""),
					assertedPredicate);
			}
			RhsPatternElement valueElement = parseRhsPatternElement(valueSpec);
			// The predicate is derived from the value's class, so assertions are grouped by the
			// short name that _classNameTable gives that class.
			String classNameString = valueElement.getValueClass().getName();
			String predicate = _classNameTable.getShortName(classNameString);
			
			pattern = 
				new Assertion(valueElement, objectName, predicate);
		}
			
		return pattern;
	}
			
	/**
	 * Only a dependent or named-instance variable can be retracted, and it must have no field
	 * accessors (an empty method array). The predicate is the short name of its class. Other
	 * elements are reported, and a Retraction with null variable and predicate is returned.
	 */
	protected RhsPattern parseRetraction(String patternSpec) {
	  
		RhsPattern pattern = null;
	    
		String retractedPredicate = getNextSubstring(patternSpec, 0, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		RhsPatternElement valueElement = parseRhsPatternElement(retractedPredicate);
		
		String predicate = null;
		Variable variable = null;
		if ( valueElement instanceof DependentVariable ||
			 valueElement instanceof NamedInstanceVariable) {
			variable = (Variable)valueElement;
			String classNameString = variable.getVariableClass().getName();
			predicate = _classNameTable.getShortName(classNameString);
			if (variable.getMethodArray().length != 0) {
				printRuleError(_ruleName, 
					decodeString(""), decodeString("") + variable.toString(false), patternSpec);
			}
		}
		else {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), patternSpec);
		}
		
		pattern = new Retraction(variable, predicate);
			
		return pattern;
	}
			
	/**
	 * The leading token selects the element kind: one of three variable tokens, a bound value, or
	 * an arithmetic, math, string or conversion function. The text after the token and one
	 * separator character is trimmed and passed on. The spec must extend past the token or
	 * substring throws.
	 */
	private LhsPatternElement parseLhsPatternElement(String elementStr) {
		LhsPatternElement returnedElement = null;
		
		String token = getNextToken(elementStr, 0);
		String elementString = elementStr.substring(token.length() + 1).trim();
		
		if (token.equals(decodeString("")) || token.equals(decodeString("")) || token.equals(decodeString(""))) {
			Variable variable = parseVariable(elementString, LHS_PATTERN_ELEMENT, token);
			returnedElement = (LhsPatternElement)variable;
		}
		else if (token.equals(decodeString(""))) {
			returnedElement = parseBoundElement(elementString);
		}
		else if (token.equals(decodeString(""))) { 
			returnedElement = 
				(LhsPatternElement)parseArithFunction(elementString, LHS_PATTERN_ELEMENT);
		}
		else if (token.equals(decodeString(""))) {
			returnedElement = 
				(LhsPatternElement)parseMathFunction(elementString, LHS_PATTERN_ELEMENT);
		}
		else if (token.equals(decodeString(""))) {
			returnedElement = 
				(LhsPatternElement)parseStringFunction(elementString, LHS_PATTERN_ELEMENT);
		}
		else if (token.equals(decodeString(""))) {
		    returnedElement = 
		    	(LhsPatternElement)parseFunction(elementString, LHS_PATTERN_ELEMENT);
		}
		else {
			printRuleError(_ruleName, 
				decodeString(""), decodeString("") + token, elementStr);
		}
		return returnedElement;
	}
	
	/**
	 * Uses the same dispatch as the left-hand version plus a fourth variable token and a
	 * new-object element, so objects can only be created in consequences.
	 */
	private RhsPatternElement parseRhsPatternElement(String elementStr) {
		RhsPatternElement returnedElement = null;
		
		String token = getNextToken(elementStr, 0);
		String elementString = elementStr.substring(token.length() + 1).trim();
		
		if (token.equals(decodeString("")) || token.equals(decodeString("")) || 
			 token.equals(decodeString("")) || token.equals(decodeString("")) ) {
			Variable variable = parseVariable(elementString, RHS_PATTERN_ELEMENT, token);
			returnedElement = (RhsPatternElement)variable;
		}
		else if (token.equals(decodeString(""))) {
			returnedElement = parseBoundElement(elementString);
		}
		else if (token.equals(decodeString(""))) {
			returnedElement = parseNewObject(elementString);
		}
		else if (token.equals(decodeString(""))) {
			returnedElement = 
				(RhsPatternElement)parseArithFunction(elementString, RHS_PATTERN_ELEMENT);
		}
		else if (token.equals(decodeString(""))) {
			returnedElement =  
				(RhsPatternElement)parseMathFunction(elementString, RHS_PATTERN_ELEMENT);
		}
		else if (token.equals(decodeString(""))) {
			returnedElement = 
			( RhsPatternElement)parseStringFunction(elementString, RHS_PATTERN_ELEMENT);
		}
		else if (token.equals(decodeString(""))) {
		    returnedElement = 
		    	( RhsPatternElement)parseFunction(elementString, RHS_PATTERN_ELEMENT);
		}
		else {
			printRuleError(_ruleName, 
				decodeString(""), decodeString("") + token, elementStr);
		}
		
		return returnedElement;
	}
		
    ////////////////////////////////////////////////////////////////////////
    //                  Variables
    ////////////////////////////////////////////////////////////////////////
	private void parseCastedVariable(String castedVariableString, 
		Hashtable variableComponents) {
		String castedClassName = 
			getNextSubstring(castedVariableString, 0, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		Class castedClassClass;
		if (castedClassName.charAt(0) == TYPE_SPEC_LEFT_DELIM.charAt(0)) {
			castedClassName =
				getNextSubstring(castedClassName, 0, TYPE_SPEC_LEFT_DELIM, TYPE_SPEC_RIGHT_DELIM);
		}
		castedClassClass = getClassFromName(castedClassName);
		int castedClassEndPos = 
			castedVariableString.indexOf(ELEMENT_RIGHT_DELIM,
			 castedVariableString.indexOf(castedClassName) + castedClassName.length());
		int variableStartPos =
			castedVariableString.indexOf(ELEMENT_LEFT_DELIM, castedClassEndPos);
		// No variable follows the cast class, so an error is printed and variableComponents stays
		// as it was.
		if (variableStartPos < 0) {
			printError(decodeString(""), castedVariableString);
			return;
		}
		
		String variableNameString = 
			getNextSubstring(castedVariableString, variableStartPos, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		// Nested cast: the inner cast text ends at the last closing element delimiter. Whatever
		// follows is a chain of field names whose last entry receives this outer cast class.
		if (variableNameString.charAt(0) == ELEMENT_LEFT_DELIM.charAt(0)) {
			int startPos = variableNameString.lastIndexOf(ELEMENT_RIGHT_DELIM);
			parseCastedVariable(variableNameString.substring(0, startPos + 1), 
				variableComponents);
			startPos = startPos + 1;
			int numberOfCharacters = variableNameString.length();
			if (startPos < numberOfCharacters) {
				String fieldNameString = variableNameString.substring(startPos).trim();
				if (!fieldNameString.equals("")) {
					String [] tokens = getTokens(fieldNameString, decodeString(""));
					Vector fieldNames = (Vector)variableComponents.get(decodeString(""));
					addFieldNames(tokens, fieldNames);
					String [] lastFieldTypePair = (String [])(fieldNames.lastElement());
					lastFieldTypePair[1] = castedClassName;
				}
			}
		}
		else {
			// Plain inner variable: its components are parsed first, then the cast is recorded on
			// the last field pair if there is one, and a Class entry is stored in either case.
			parseVariableComponents(variableNameString, variableComponents);
			Vector fieldNames = (Vector)variableComponents.get(decodeString(""));
			if (fieldNames != null) {
				if (fieldNames.size() > 0) {
					String [] lastFieldTypePair = (String [])(fieldNames.lastElement());
					lastFieldTypePair[1] = castedClassName;
				}
				variableComponents.put(decodeString(""), castedClassClass);
			}
			else {
				variableComponents.put(decodeString(""), castedClassClass);
			}
		}
		
		// Field names written after the whole cast are appended after any already collected, with
		// an empty cast name each.
		int classNameStartPos = castedVariableString.indexOf(variableNameString) + variableNameString.length();
		int startPos = castedVariableString.indexOf(ELEMENT_RIGHT_DELIM, classNameStartPos) + 1;
		if (startPos >= castedVariableString.length()) {
			return;
		}
		
		String fieldNameString = castedVariableString.substring(startPos).trim();
		if (!fieldNameString.equals("")) {
		  String [] tokens = getTokens(fieldNameString, decodeString(""));
		  Vector fieldNames = (Vector)variableComponents.get(decodeString(""));
		  addFieldNames(tokens, fieldNames);
		}
	}
	
	/**
	 * Appends each token as a {fieldName, castClassName} pair with an empty cast name. The pairs
	 * are mutable arrays, which lets parseCastedVariable overwrite the cast name of the last one
	 * afterwards.
	 */
	private void addFieldNames(String [] tokens, Vector fieldNames) {
		if (fieldNames == null) {
			System.err.println(decodeString(""));
		}
		for (int j = 0; j < tokens.length; j++) {
			String [] fieldNameCastPair = {tokens[j], 
				""};
			fieldNames.addElement(fieldNameCastPair);	
		}
	}
    
	/**
	 * Stores four entries in variableComponents: the variable name, the class name, the short
	 * class name from _classNameTable and the field-name chain. The chain is the text after the
	 * first closing element delimiter, split into tokens; the vector is present even when nothing
	 * follows.
	 */
	public void parseVariableComponents(String variableString, 
		Hashtable variableComponents) {
		String [] classAndObjectNames = parseClassAndObjectNames(variableString);
		
		String variableClassName = classAndObjectNames[0];
		String variableName = classAndObjectNames[1];
		String abbreviatedClassName = _classNameTable.getShortName(variableClassName);
		
		variableComponents.put(decodeString(""), variableName);
		variableComponents.put(decodeString(""), variableClassName);
		variableComponents.put(decodeString(""), abbreviatedClassName);
				
		int fieldNameStartPos = 
			variableString.indexOf(ELEMENT_RIGHT_DELIM);
		
		String [] tokens = new String[0];
		if ((fieldNameStartPos + 1) < variableString.length()) {
			tokens = 
				getTokens(variableString.substring(fieldNameStartPos + 1), decodeString(""));
		}
		Vector fieldNames = new Vector();
		addFieldNames(tokens, fieldNames);
		variableComponents.put(decodeString(""), fieldNames);
	}
    
	/**
	 * Resolves a reference in this order: return variables (for the return token, reporting
	 * unknown ones), pattern variables, quantified variables while a quantifier is open, then
	 * temporary variables. A known name yields a ReturnVariable or DependentVariable sharing it; a
	 * temporary yields a new TemporaryVariable view. A new name creates and registers a
	 * named-instance, message or independent variable.
	 */
	private Variable parseVariable(String variableString, int lhsOrRhs, String token) {		
		String [] fieldNameCastPair;
		Class castClass = null;
		
		char castedVariableChar = TYPE_SPEC_LEFT_DELIM.charAt(0);
		char ignore = ELEMENT_LEFT_DELIM.charAt(0);
		
		Hashtable variableComponents = new Hashtable();
		Variable ruleVariable = null;
		
		if (variableString.charAt(0) == castedVariableChar) {
			parseCastedVariable(variableString, variableComponents);
		}
		else {
			parseVariableComponents(variableString, variableComponents);
		}
		
		String variableName = (String)variableComponents.get(decodeString(""));
		String variableClassName = (String)variableComponents.get(decodeString(""));
		String abbreviatedClassName = 
			(String)variableComponents.get(decodeString(""));
		Vector fieldNames = (Vector)variableComponents.get(decodeString(""));
		
		// castClass comes only from the cast name on the last field pair; with no field accesses
		// it stays null here.
		if (fieldNames.size() > 0) {
			fieldNameCastPair = (String [])(fieldNames.lastElement());
			if (!fieldNameCastPair[1].equals("")) {
				castClass = getClassFromName(fieldNameCastPair[1]);
			}
		}
		
			ReturnVariable returnVariable = null;
			if (token.equals(decodeString(""))) {
				returnVariable = lookupReturnVariable(variableName);
				if (returnVariable == null) {
					printRuleError(_ruleName, 
						decodeString(""), 
						decodeString("") + variableName, variableString);
				}
			}
		
			Variable patternVariable = returnVariable;
			if (patternVariable == null) {
				patternVariable = lookupPatternVariable(variableName);
			}
		
			// Quantified names are searched only while _quantVarTable exists, that is, inside a
			// quantified pattern's body.
			if (_quantVarTable != null && patternVariable == null) {
				patternVariable = lookupQuantifiedVariable(variableName);
			}
		
			
			if (patternVariable == null) {
				Variable temporaryVariable = lookupTemporaryVariable(variableName);
				if (temporaryVariable != null) {
					// The getter chain starts from the declared class of the temporary variable,
					// not from a class name written at this reference.
					Method [] methodArray =
						getMethodArray(temporaryVariable.getVariableClass(), fieldNames);
					ruleVariable = (Variable)
						new TemporaryVariable((TemporaryVariable)temporaryVariable, 
							methodArray, castClass);
				}
			
				if (temporaryVariable == null) {
					// The name was used by a quantifier that is now out of scope; this is only
					// reported and a new variable is still created.
					if (isPreviouslyUsedQuantVarName(variableName)) {
						System.err.println(decodeString("") + _ruleName +
							decodeString("") + variableName +
							decodeString("") + decodeString("") +
							decodeString(""));
					}
					Class variableClassClass = getClassFromName(variableClassName);
					Method [] methodArray =
						getMethodArray(variableClassClass, fieldNames);
					// The named-instance token is checked before the side test, so named instances
					// may first appear on either side, while other new names on the right-hand
					// side are reported.
					if (token.equals(decodeString(""))) {
						ruleVariable = (Variable)
							new NamedInstanceVariable(variableClassClass,
							variableName, methodArray, castClass,
							abbreviatedClassName);
					}
					else if (lhsOrRhs == RHS_PATTERN_ELEMENT) {
						printRuleError(_ruleName, 
							decodeString(""), decodeString("") + variableName + decodeString(""), variableString);
					}
					else if (token.equals(decodeString(""))) {
						// Message variables must be of exactly the cached message class; equals is
						// used, so a subclass is reported too.
						if (!variableClassClass.equals(
							(kqmlMessageClass == null) ?
								(kqmlMessageClass = classForName(decodeString(""))): kqmlMessageClass)) {
							printRuleError(_ruleName,
								decodeString(""), decodeString("") + variableName + decodeString(""), variableString);
						}
						ruleVariable = (Variable)
							new MessageVariable(variableClassClass,
							variableName, methodArray, castClass,
							abbreviatedClassName);
					}
					else {
						ruleVariable = (Variable)
							new IndependentVariable(variableClassClass,
							variableName, methodArray, castClass,
							abbreviatedClassName);
					}
				
					// Registering here turns every later mention of this name in the rule into a
					// DependentVariable.
					addToPatternVarTable(ruleVariable);
				}
			}
		
		else { // patternVariable != null
			Method [] methodArray =
				getMethodArray(patternVariable.getVariableClass(), fieldNames);
			if (token.equals(decodeString(""))) {
				ruleVariable = 
					(Variable)new ReturnVariable((ReturnVariable)patternVariable, 
						methodArray, castClass);
				// Each ReturnVariable reference is recorded so that makeRule can give it the
				// rule's replacement array after all patterns are parsed.
				_returnVarVector.addElement(ruleVariable);
			}
			else {
				ruleVariable = (Variable)
					new DependentVariable(patternVariable, methodArray, castClass);
			}
		}
		
		return ruleVariable;
	}
    
	/**
	 * Reads a type and a name from the declaration; one particular type token is swapped for
	 * another before the class is resolved. A name clashing with a temporary, return or pattern
	 * variable is reported. The resulting variable carries actionNumber, the position of the
	 * declaring action.
	 */
	private ReturnVariable parseReturnVariable(String returnVariableString, int actionNumber) {		
		String typeSpec = getNextToken(returnVariableString, 0);
		if (typeSpec.equals(decodeString(""))) {
			typeSpec = decodeString("");
		}
		int startCharPos = 0;
		String variableName = getObjectName(returnVariableString, startCharPos);
		if (variableName == null) {
			printRuleError(_ruleName, 
				decodeString(""), 
				decodeString(""), returnVariableString);
			return null;
		}
		
		if (lookupTemporaryVariable(variableName) != null || 
			lookupReturnVariable(variableName) != null ||
			lookupPatternVariable(variableName) != null) {
			printRuleError(_ruleName, decodeString(""), 
				decodeString(""), returnVariableString);
		}
		
		Class typeSpecClass = getClassFromName(typeSpec);
		String abbreviatedClassName = _classNameTable.getShortName(typeSpec);
		ReturnVariable rhsReturnVar = 
			new ReturnVariable(typeSpecClass, variableName, abbreviatedClassName, actionNumber);
		return rhsReturnVar;
	}
	
	/**
	 * Expects the temporary-variable keyword, then a type and a name. Clashes with temporary,
	 * return or pattern names are reported, reuse of an earlier quantified name gets a warning,
	 * and the new variable is entered in _tempVarTable before it is returned.
	 */
	private TemporaryVariable parseTemporaryVariable(String variableString) {
		TemporaryVariable temporaryVariable;
		
		String token = getNextToken(variableString, 0);
		String elementString = variableString.substring(token.length() + 1).trim();
		if (!token.equals(decodeString(""))) {
			printRuleError(_ruleName, 
				decodeString(""), decodeString(""), variableString);
		}
		String typeSpec = getNextToken(elementString, 0);
		String variableName = getObjectName(elementString, 0);
		if (variableName == null) {
			printRuleError(_ruleName, 
				decodeString(""), 
				decodeString(""), variableString);
			return null;
		}
		
		if (lookupTemporaryVariable(variableName) != null || 
			lookupReturnVariable(variableName) != null ||
			lookupPatternVariable(variableName) != null) {
			printRuleError(_ruleName, decodeString(""), 
				decodeString(""), variableString);
		}
		
		if (isPreviouslyUsedQuantVarName(variableName)) {
			System.err.println(decodeString("") + _ruleName +
				decodeString("") + variableName +
				decodeString("") + decodeString("") +
				decodeString(""));
		}
		
		Class typeSpecClass = getClassFromName(typeSpec);
		String abbreviatedClassName = _classNameTable.getShortName(typeSpec);
		temporaryVariable = 
			new TemporaryVariable(typeSpecClass, variableName, abbreviatedClassName);
		addToTemporaryVarTable(temporaryVariable);
		
		return temporaryVariable;
	}
    
	/**
	 * The first token names the class to instantiate. Type-element pairs, split only when a
	 * closing element delimiter occurs, supply the constructor argument classes and values.
	 * Instances of the cached communication-system class are also appended to
	 * _pacCommSystemVector.
	 */
	private NewObjectPatternElement parseNewObject(String newObjectString) {
		String predicate = getNextToken(newObjectString, 0);
		Class objectClass = getClassFromName(predicate);
		String abbreviatedClassName = _classNameTable.getShortName(predicate);
		
		String [] typeElementPairs = new String[0];
		if (newObjectString.indexOf(ELEMENT_RIGHT_DELIM) >= 0) {
			typeElementPairs =
				splitIntoSubstrings(newObjectString, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		}
		Class [] argClasses = getArgClasses(typeElementPairs);
		RhsPatternElement [] argElements = getArgElements(typeElementPairs);
		
		NewObjectPatternElement newObject = 
			new NewObjectPatternElement(objectClass, argClasses, argElements, abbreviatedClassName);
		if (objectClass.equals(pacCommSystemClass == null ?
			(pacCommSystemClass = classForName(decodeString(""))) : pacCommSystemClass)) {
			_pacCommSystemVector.addElement(newObject);
		}
		return newObject;
	}
	
	/**
	 * Produces one right-hand element per pair, in pair order, from the element part of each pair.
	 */
	private RhsPatternElement [] getArgElements(String [] typeArgElementPairs) {
		int argCount = Array.getLength(typeArgElementPairs);
		
		RhsPatternElement [] argElements = new RhsPatternElement[argCount];
		for (int i = 0; i < argCount; i++) {
			int objectNameStartPos = 0;
			String objectSpec = 
				getNextSubstring(typeArgElementPairs[i], objectNameStartPos, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			RhsPatternElement element = parseRhsPatternElement(objectSpec);
			argElements[i] = element;
		}
		
		return argElements;
	}
	
	/**
	 * An optional leading type spec sets the result class. Exactly two operands are expected, and
	 * the operator is the token after the first operand's closing delimiter, up to the next
	 * whitespace.
	 */
	private ArithmeticFunction parseArithFunction(String patternElementSpec, int lhsOrRhs) {
		Class objectClass = null;
		char classDelim = TYPE_SPEC_LEFT_DELIM.charAt(0);
		if (patternElementSpec.charAt(0) == classDelim) {
			int typeSpecEndPos = patternElementSpec.indexOf(TYPE_SPEC_RIGHT_DELIM);
			if (typeSpecEndPos < 0) {
				printRuleError(_ruleName, 
					decodeString(""), decodeString(""), patternElementSpec);
			}
			// The class name begins at index 1 because the opening type delimiter is one character
			// long, and it runs up to the first closing type delimiter.
			String objectClassName = patternElementSpec.substring(1, typeSpecEndPos);
			objectClass = getClassFromName(objectClassName);
		}
		
		PatternElement [] arguments = new PatternElement[2];
		String [] protoArguments = splitIntoSubstrings(patternElementSpec, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		if (Array.getLength(protoArguments) != 2) {
			printRuleError(_ruleName, 
				decodeString(""), protoArguments, patternElementSpec);
		}
		
		String predicate = getInfixToken(patternElementSpec, protoArguments[0], ELEMENT_RIGHT_DELIM);
		if (lhsOrRhs == LHS_PATTERN_ELEMENT) {
			arguments[0] = parseLhsPatternElement(protoArguments[0]);
			arguments[1] = parseLhsPatternElement(protoArguments[1]);
		}
		else {
			arguments[0] = parseRhsPatternElement(protoArguments[0]);
			arguments[1] = parseRhsPatternElement(protoArguments[1]);
		}
		
		ArithmeticFunction functionElement = 
			new ArithmeticFunction(predicate, arguments, objectClass);
		
		return (ArithmeticFunction)functionElement;
	}
    
	/**
	 * The function name follows any type spec, and Constants.getNumberOfArguments fixes how many
	 * operands it takes; a different count in the spec is reported. The loop runs to the expected
	 * count, so if the spec has fewer operands, protoArguments is indexed past its end.
	 */
	private MathFunction parseMathFunction(String patternElementSpec, int lhsOrRhs) {
		Class objectClass = null;
		int predicateStartIndex = 0;
		
		char classDelim = TYPE_SPEC_LEFT_DELIM.charAt(0);
		if (patternElementSpec.charAt(0) == classDelim) {
			int typeSpecEndPos = patternElementSpec.indexOf(TYPE_SPEC_RIGHT_DELIM);
			if (typeSpecEndPos < 0) {
				printRuleError(_ruleName, 
					decodeString(""), decodeString(""), patternElementSpec);
			}
			String objectClassName = patternElementSpec.substring(1, typeSpecEndPos);
			objectClass = getClassFromName(objectClassName);
			predicateStartIndex = typeSpecEndPos + 1;
		}
		
		// predicateStartIndex stays 0 without a type spec, and otherwise points just past the
		// closing type delimiter.
		String predicate = getNextToken(patternElementSpec, predicateStartIndex);
		int argumentCount = Constants.getNumberOfArguments(predicate);
		
		PatternElement [] arguments = new PatternElement[argumentCount];
		String [] protoArguments = splitIntoSubstrings(patternElementSpec, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		int protoArgLen = Array.getLength(protoArguments);
		if (protoArgLen != argumentCount) {
			printRuleError(_ruleName, 
				decodeString(""), protoArguments, patternElementSpec);
			printError(decodeString("") + argumentCount + decodeString(""));
		}
		
		for (int i = 0; i < argumentCount; i++) {
			if (lhsOrRhs == LHS_PATTERN_ELEMENT) {
				arguments[i] = parseLhsPatternElement(protoArguments[i]);
			}
			else {
				arguments[i] = parseRhsPatternElement(protoArguments[i]);
			}
		}
		
		MathFunction functionElement =
			new MathFunction(predicate, arguments, objectClass);
		return (MathFunction)functionElement;
	}
								
	private StringFunction parseStringFunction(String patternElementSpec, int lhsOrRhs) {
		String predicate = getNextToken(patternElementSpec, 0);
		// What if this is a user-defined function? How does the parser know
		// the count is correct?
		
		String [] protoArguments = splitIntoSubstrings(patternElementSpec, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
		int protoArgumentCount = Array.getLength(protoArguments);
		
		PatternElement [] arguments = new PatternElement[protoArgumentCount];
		for (int i = 0; i < protoArgumentCount; i++) {
			if (lhsOrRhs == LHS_PATTERN_ELEMENT) {
				arguments[i] = parseLhsPatternElement(protoArguments[i]);
			}
			else {
				arguments[i] = parseRhsPatternElement(protoArguments[i]);
			}
		}
		StringFunction functionElement = new StringFunction(predicate, arguments);
		return (StringFunction)functionElement;
	}
	
	/**
	 * Accepts only the conversion function; every element in the spec becomes one of its
	 * arguments. Any other name is reported and null is returned.
	 */
	private Function parseFunction(String elementString, int lhsOrRhs) {
		String token = getNextToken(elementString, 0);
		if (token.equals(decodeString(""))) {
			String [] args =  
				splitIntoSubstrings(elementString, ELEMENT_LEFT_DELIM, ELEMENT_RIGHT_DELIM);
			int argumentCount = Array.getLength(args);
			
			PatternElement [] arguments = new PatternElement[argumentCount];
			for (int i = 0; i < argumentCount; i++) {
				if (lhsOrRhs == LHS_PATTERN_ELEMENT) {
					arguments[i] = parseLhsPatternElement(args[i]);
				}
				else {
					arguments[i] = parseRhsPatternElement(args[i]);
				}
			}
			ConversionFunction functionElement = 
				new ConversionFunction(arguments);
			return (Function)functionElement;
		}
		else {
			printRuleError(_ruleName,
				decodeString(""), elementString);
		}
		
		return null;
	}
    
	
	/**
	 * Finds the first closing delimiter after the first occurrence of firstArg, moves to the next
	 * non-blank character, and returns the characters up to the next whitespace or the end of the
	 * spec.
	 */
	private String getInfixToken(String patternSpec, String firstArg, String leftElementStr) {
		int firstArgEndIndex = patternSpec.indexOf(firstArg) + firstArg.length();
		int delimIndex = patternSpec.indexOf(ELEMENT_RIGHT_DELIM, firstArgEndIndex);
		int leftTokenIndex = findStartOfToken(patternSpec, delimIndex + 1);
		
		int rightTokenIndex = 0;
		for (rightTokenIndex = leftTokenIndex; rightTokenIndex < patternSpec.length(); rightTokenIndex++) {
			if (Character.isWhitespace(patternSpec.charAt(rightTokenIndex))) {
				break;
			}
		}
		
		String token = new String(patternSpec.substring(leftTokenIndex, rightTokenIndex));
		return token;
	}
    
	/**
	 * Builds the getter chain for a field path. Each field name becomes a getter name that is
	 * looked up as a public no-argument method; a null parameter array means no parameters to
	 * getMethod. Each later lookup uses that step's cast class if given, otherwise the previous
	 * getter's return type. Example: fields a then b on C look up a's getter on C, then b's getter
	 * on its return type.
	 */
	private Method [] getMethodArray(Class objectClass, Vector fieldNames) {
		Method [] methodArray = new Method[fieldNames.size()];
		Class methodClass = objectClass;
		for (int j = 0; j < methodArray.length; j++) {
			String [] fieldNamePair = (String [])(fieldNames.elementAt(j));
			String fieldName = fieldNamePair[0].trim();
			String castClassName = fieldNamePair[1].trim();
			String methodName = getMethodName(fieldName);

			try {
				methodArray[j] =
					methodClass.getMethod(methodName, null);
			} catch (NoSuchMethodException e) {
				printRuleError(_ruleName,
					decodeString(""), decodeString("") 
						+ methodClass.getName() + decodeString("") + methodName);	
			} catch (SecurityException e) {
				printRuleError(_ruleName,
					decodeString(""), decodeString("") +
					methodClass.getName() + decodeString("") + methodName);	
			}
			
			// The next method is looked up on the cast class, if any,
			// or else on the return type of this one.
			if (!castClassName.equals("")) {
				methodClass = getClassFromName(castClassName);
			}
			else {
				// If the lookup above failed, methodArray[j] is null here and getReturnType throws
				// NullPointerException, unless printRuleError already stopped.
				methodClass = methodArray[j].getReturnType();
			}
		}
		
		return methodArray;
	}    
    
	/**
	 * Capitalises the first character and puts a fixed prefix in front, so a field named age
	 * yields the prefix followed by Age. An empty field name throws
	 * StringIndexOutOfBoundsException at charAt(0).
	 */
	private String getMethodName(String fieldName) {
		char firstChar = Character.toUpperCase(fieldName.charAt(0));
		Character firstCharUC = new Character(firstChar);
		String methodName =
			new String(decodeString("")).concat(firstCharUC.toString()).concat(fieldName.substring(1));
		return methodName;
	}
    
    ////////////////////////////////////////////////////////////////////////
    //                  Other utilities
    ////////////////////////////////////////////////////////////////////////
    
	private boolean isNumericalOperand(LhsPatternElement element) {
		// Decided solely by Constants.isNumericalClass applied to the element's value class.
		if (Constants.isNumericalClass(element.getValueClass())) {
			return true;
		}
		else {
			return false;
		}
	}
  
	/**
	 * A compound pattern is recognised only by its very first character, so leading whitespace
	 * makes the spec go down the keyword path instead.
	 */
	private boolean isAndOrPattern(String patternSpec) {
		char patternChar = patternSpec.charAt(0);
		char leftPatternChar = PATTERN_LEFT_DELIM.charAt(0);
		if (patternChar == leftPatternChar) {
			return true;
		}
		else {
			return false;
		}
	}
    
    
	/**
	 * _quantVarTable starts null and exists only while a quantified pattern is being parsed,
	 * whereas _previouslyUsedQuantVarTable lasts for the whole rule.
	 */
	protected void initializeVariableTables() {
		_patternVarTable = new Hashtable();
		_tempVarTable = new Hashtable();
		_quantVarTable = null;
		_previouslyUsedQuantVarTable = new Hashtable();
		_returnVarTable = new Hashtable();
		_returnVarVector = new Vector();
	}
    
	protected Variable lookupPatternVariable(String variableName) {
		Variable rhsVariable = 
			(Variable)_patternVarTable.get(variableName);
		return rhsVariable;
	}
    
	protected void addToPatternVarTable(Variable ruleVariable) {
		_patternVarTable.put(ruleVariable.getVariableName(), ruleVariable);
	}
    
	/**
	 * Requires _quantVarTable to be non-null; parseVariable tests for that, and
	 * parseQuantifiedVariable runs only after parseQuantifiedPattern has created the table.
	 */
	protected Variable lookupQuantifiedVariable(String variableName) {
		Variable rhsVariable = 
			(Variable)_quantVarTable.get(variableName);
		return rhsVariable;
	}
    
	/**
	 * A later variable with the same name replaces the earlier entry in both tables.
	 */
	protected void addToQuantifiedVarTable(Variable ruleVariable) {
		String variableName = ruleVariable.getVariableName();
		_quantVarTable.put(variableName, ruleVariable);
		// This table keeps track of all quantified variable names 
		// that have previously been used.
		_previouslyUsedQuantVarTable.put(variableName, ruleVariable);
	}
	
	/**
	 * Removes by name from the current scope only; the names stay in the previously-used table so
	 * later reuse is still reported.
	 */
	public void removeFromQuantifiedVarTable(Vector varVector) {
		for (int j = 0; j < varVector.size(); j++) {
			Variable ruleVariable = 
				(Variable)(varVector.elementAt(j));
			_quantVarTable.remove(ruleVariable.getVariableName());
		}
	}
	
	protected boolean isPreviouslyUsedQuantVarName(String name) {
		return _previouslyUsedQuantVarTable.containsKey(name);
	}

   
	private ReturnVariable lookupReturnVariable(String variableName) {
		ReturnVariable rhsVariable = 
			(ReturnVariable)_returnVarTable.get(variableName);
		return rhsVariable;
	}
    
	private void addToReturnVarTable(ReturnVariable rhsReturnVar) {
		String variableName = rhsReturnVar.getVariableName();
		_returnVarTable.put(variableName, rhsReturnVar);
	}
	
	protected Variable lookupTemporaryVariable(String variableName) {
		Variable rhsVariable = 
			(Variable)_tempVarTable.get(variableName);
		return rhsVariable;
	}
    
	protected void addToTemporaryVarTable(Variable ruleVariable) {
		_tempVarTable.put(ruleVariable.getVariableName(), ruleVariable);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, which lets
	 * the lazy class caches be filled inside conditional expressions.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	// Decodes the strings stored in this class.
	private static String decodeString(String encoded) {
		char [] chars = encoded.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			// The key cycles with period five, so characters five positions apart use the same
			// key. XOR is its own inverse, so running the method twice returns the input.
			switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
    
}
