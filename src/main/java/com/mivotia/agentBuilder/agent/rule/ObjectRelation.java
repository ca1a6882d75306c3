package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An object relation for a test on objects.
 * <P>
 */
public class ObjectRelation extends ComplexLhsPatternElement
			implements Cloneable, Serializable, PatternElement {

    /**
     * Operand separator for this pattern.
     */
    private static final String OPERAND_SEPARATOR = "";

    /** Debugging flag. */
    private static final boolean DEBUG = false;

    /**
     * The Method object associated with this ObjectRelation
     */
    private Method _method;

    /**
     * List of parameter class names we're expecting.
     */
    private String[] _parameterList;

    /**
     * Constructor; creates new, empty ObjectRelation object.
     */
    public ObjectRelation() {
    }

    /**
     * Constructor; creates ObjectRelation object with specified operator.
     *
     * @param operator	The object test operator.
     */
    public ObjectRelation(String operator) {
	super(operator, 2);
    }

    /**
     * Constructor; creates an ObjectRelation calling the specified method
     * on the specified object.
     *
     * @param method	The method to call.
     * @param object	The pattern variable or named instance the
     *			method is called on.
     */
    public ObjectRelation(Method method, PatternElement object) {
	super(method.getName(), method.getParameters().size() + 1);
	_method = method;
	Vector v = _method.getParameters();
	_parameterList = new String[v.size()];
	int index = 0;
	Parameter param;
	Enumeration e = v.elements();
	while (e.hasMoreElements()) {
	    param = (Parameter) e.nextElement();
	    _parameterList[index++] = param.getType();
	}
	if ((object instanceof PatternVariable)
	    || (object instanceof NamedInstance)) {
	    addPatternElement(object, null);
	} else {
	    System.err.println(decodeString(""));
	}
    }

    /**
     * Get a string representation of this ObjectRelation.
     *
     * @return	String representation of this ObjectRelation.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
	int i = 1;
	buffer.append(getPrefixString() + _operandList[0]
		    + getOperatorString());
	if (_numberOperands > 1) {
	    buffer.append(_operandList[1]);
	    i++;
	}
	for (; i < _numberOperands; i++) {
	    buffer.append(decodeString("") +
			    _operandList[i]);
	}
	buffer.append(getTerminatorString());
        return buffer.toString();
    }

    /**
     * Get a Backus-Naur Form (BNF) string representation of this
     * ObjectRelation.
     *
     * @return	BNF string representation of this ObjectRelation.
     */
    public String toBNFString() {
        StringBuffer buffer = new StringBuffer();
	if (_method != null) {
	    buffer.append(decodeString("") +
			    _operandList[0].toBNFString() + " "
			    + _operator + " "
			    + "");
	    for (int i = 1; i < _numberOperands; i ++) {
		buffer.append("" + _parameterList[i-1] + " ");
		buffer.append(_operandList[i].toBNFString() + ""
			    + " ");
	    }
	    buffer.append(decodeString(""));
	} else {
	    buffer.append(decodeString("") +
			    _operandList[0].toBNFString()
			    + " " + _operator + " "
			    + _operandList[1].toBNFString()
			    + " ");
	}
        return buffer.toString();
    }

    /**
     * Get the operator string for this ObjectRelation.  Without a
     * method the operator is surrounded by spaces.
     *
     * @return	the operator string for this ObjectRelation.
     */
    private String getOperatorString() {
	if (_method != null) {
	    return("" + _operator + "");
	} else {
	    return(" " + _operator + " ");
	}
    }

    /**
     * Get the terminator string for this ObjectRelation.  This is the
     * nonterminal string which terminates the ObjectRelation call.
     *
     * @return	the terminator string for this ObjectRelation.
     */
    private String getTerminatorString() {
	if (_method != null) {
	    return(decodeString(""));
	} else {
	    return(decodeString(""));
	}
    }

    /**
     * Get the prefix string for this ObjectRelation.  This is the
     * nonterminal string which marks the beginning of the pattern.
     *
     * @return	the prefix string for this ObjectRelation.
     */
    private String getPrefixString() {
        return(decodeString(""));
    }

    /**
     * Set the current object to the one associated with the specified
     * position, and return information about the new current object.
     *
     * @param position	The position at which to find the current object.
     * @return		PatternStatus with information about the new
     * 			current object and its components, or an
     *			error indicator.
     */
    public PatternStatus setCurrentObject(int position) {
        PatternStatus patternStatus = new PatternStatus();
 	patternStatus.setIsCorrect(true);
	String patternElementString;
	int lastPosition = getPrefixString().length();
 	PatternElement operand = _operandList[0];
	patternElementString = operand.toString();
 	int currentLength = patternElementString.length();
 	if (position < lastPosition + currentLength) {
 	    patternStatus = operand.setCurrentObject(position-lastPosition);
	    patternStatus.setHighlightStart(
			lastPosition + patternStatus.getHighlightStart());
	    _currentObject = operand;
	    _currentObjectIndex = 0;
 	    return patternStatus;
 	}
 	// point is not in first operand
 	lastPosition += currentLength;
 	// check whether point is in first operator string
 	currentLength = getOperatorString().length();
 	if (position < lastPosition + currentLength) {
 	    patternStatus.setSelectedObject(this);
 	    // select full string
 	    patternStatus.setHighlight(0, toString().length());
 	    return(patternStatus);
 	}
 	// otherwise point is in second operand
 	lastPosition += currentLength;
	if (_numberOperands <= 1) {
	    // error condition, or no operand after the operator
	    return(patternStatus);
	}
	// process each of the remaining operands; lastPosition is the end
	// of the current operand
	int operandIndex = 1;
	boolean isPositionInTerminator = false;
	int terminatorLength;
 	lastPosition = lastPosition
		+ _operandList[operandIndex].toString().length();
	while (!isPositionInTerminator) {
	    if (position < lastPosition) {
		_currentObject = _operandList[operandIndex];
		_currentObjectIndex = operandIndex;
		patternStatus = _operandList[operandIndex].setCurrentObject(
			position-(lastPosition
			- _operandList[operandIndex].toString().length()));
		patternStatus.setHighlightStart(
		    (lastPosition - _operandList[operandIndex].toString().length())
			+ patternStatus.getHighlightStart());
		return(patternStatus);
	    }
	    // skip the separator and move on to the next operand
	    terminatorLength = decodeString("").length();
	    lastPosition += terminatorLength;
	    operandIndex += 1;
	    if (operandIndex < _numberOperands) {
		lastPosition += _operandList[operandIndex].toString().length();
	    } else {
		isPositionInTerminator = true;
	    }
	}
 	return patternStatus;
    }

    /**
     * Overridden method, dummy operation.
     *
     * @param numberOperands	dummy number operands.
     */
    public void setNumberOperands(String numberOperands) {
	return;
    }

    public void setOperator(java.lang.String operator) {
        _operator = operator;
        return;
    }

    /**
     * Set the parameter list for this ObjectRelation.
     *
     * @param parameterList	list of expected parameter types.
     */
    public void setParameterList(String[] parameterList) {
        _parameterList = parameterList;
        return;
    }

    /**
     * Set the Method for this ObjectRelation.
     *
     * @param method	method for calling the ObjectRelation.
     */
    public void setMethod(Method method) {
        _method = method;
    }

    /**
     * Determine whether this PatternElement is a simple LHS pattern, i.e.
     * whether it can be made a child of a compound LHS pattern.
     *
     * @return		true since this PatternElement is always
     *			a simple LHS pattern.
     */
    public boolean isSimpleLhsPattern() {
        return(true);
    }

    /**
     * Add a pattern element to this ObjectRelation pattern.  When the
     * current object is an input marker or is the target element,
     * elements that can't appear in an LHS pattern are rejected.
     *
     * @param pattern	The pattern element to be added.
     * @param patternElement	The existing pattern element to which the
     *			pattern will be added.
     * @return		PatternStatus specifying whether the pattern was
     *			added.
     */
    public PatternStatus addPatternElement(PatternElement pattern,
			PatternElement patternElement) {
        PatternStatus patternStatus = new PatternStatus();
	if (_currentObject.isInputMarker()
	    || (_currentObject == patternElement)) {
	    if (pattern.isLhsPatternElement()) {
		patternStatus = super.addPatternElement(pattern, patternElement);
	    } else {
		patternStatus.setErrorMessage(decodeString(""));
		patternStatus.setIsCorrect(false);
	    }
	} else {
	    patternStatus = super.addPatternElement(pattern, patternElement);
	}
	return(patternStatus);
    }

    private static String decodeString(String s) {
    char[] cs = s.toCharArray();
    int l = cs.length;
    for (int i = 0; i < l; i++) {
        int m = i % 5;
        char key;
        switch (m) {
        case 0: key = (char)35; break;
        case 1: key = (char)7; break;
        case 2: key = (char)86; break;
        case 3: key = (char)39; break;
        default: key = (char)99; break; 
        }  
        cs[i] = (char) (cs[i] ^ key);
	} 
    return new String(cs);
} 
}
