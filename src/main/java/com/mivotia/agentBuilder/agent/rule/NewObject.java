package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A representation for a new object with attributes.
 * <P>
 */
public class NewObject extends ComplexLhsPatternElement implements Cloneable,
		Serializable, PatternElement {

    /**
     * The name of the class.
     */
    private String _className;

    /**
     * List of parameter class names we're expecting.
     */
    private String[] _parameterList;

    /** Debugging flag. */
    private static final boolean DEBUG = false;

    /**
     * Constructor; creates new, empty NewObject object.
     */
    public NewObject() {
    }

    /**
     * Constructor: creates a NewObject object for a specified class.
     *
     * @param className The name of the class to be instantiated
     * @param callParams Method object for parameters.
     */
    public NewObject(String className, Method callParams) {
        super();
	Parameter param;
	_className = className;

	// save parameter types
	Vector v = callParams.getParameters();
	_numberOperands = v.size();
	_parameterList = new String[v.size()];
	Enumeration e = v.elements();
	int index = 0;
	while (e.hasMoreElements()) {
	    param = (Parameter) e.nextElement();
	    _parameterList[index++] = param.getType();
	}

	// save parameter names
	v = callParams.getParameters();
	_parameterNames = new String[v.size()];
	index = 0;
	e = v.elements();
	while (e.hasMoreElements()) {
	    param = (Parameter) e.nextElement();
	    _parameterNames[index++] = param.getName();
	}
	initialize(className);
    }

    /**
     * Get a string representation of this NewObject.
     *
     * @return	String representation of this NewObject.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
	buffer.append(_operator + decodeString(""));
	if (_numberOperands > 0) {
	    if (_operandList[0] instanceof InputMarker) {
		buffer.append("" + _parameterNames[0] + "");
	    } else
	    buffer.append(_operandList[0]);
	    for (int i = 1; i < _numberOperands; i++) {
		buffer.append(decodeString(""));
		if (_operandList[i] instanceof InputMarker) {
		    buffer.append("" +
			_parameterNames[i] + "");
		} else
		    buffer.append(_operandList[i]);
	    }
	}
	buffer.append(decodeString(""));
        return buffer.toString();
    }

    /**
     * Get a Backus-Naur Form (BNF) string representation of this NewObject.
     *
     * @return	BNF string representation of this NewObject.
     */
    public String toBNFString() {
        StringBuffer buffer = new StringBuffer();
	buffer.append(decodeString("") + _className + " ");
	for (int i = 0; i < _numberOperands; i ++) {
	    buffer.append("" + _parameterList[i] + " "
			    + _operandList[i].toBNFString() + "" + " ");
	}
	buffer.append("");

        return buffer.toString();
    }

    /**
     * Set the parameter list for this NewObject.
     *
     * @param parameterList	list of expected parameter types.
     */
    public void setParameterList(String[] parameterList) {
        _parameterList = parameterList;
        return;
    }

    /**
     * Set the class name for this class.
     *
     * @param className	name of the Java class.
     */
    public void setClassName(String className) {
        _className = className;
    }

    /**
     * Overridden method, since we're already initialized with the
     * correct number of operands.
     *
     * @param numberOperands	dummy number operands.
     */
    public void setNumberOperands(java.lang.String numberOperands) {
        _numberOperands = _parameterList.length;
        return;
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
        return(setCurrentObjectForParamNames(position));
    }

    /**
     * Determine whether this PatternElement can be in an RHS pattern.
     *
     * @return	true, since all parts of an RHS pattern are possible
     *		on the RHS.
     */
    public boolean isRhsPatternElement() {
        return(true);
    }

    /**
     * Add a pattern element to this NewObject.  When the current object
     * is an input marker or is the target element, elements that can't
     * appear in an RHS pattern are rejected.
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
	    if (pattern.isRhsPatternElement()) {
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
        case 0: key = (char)96; break;
        case 1: key = (char)30; break;
        case 2: key = (char)26; break;
        case 3: key = (char)90; break;
        default: key = (char)56; break; 
        }  
        cs[i] = (char) (cs[i] ^ key);
	} 
    return new String(cs);
} 
}
