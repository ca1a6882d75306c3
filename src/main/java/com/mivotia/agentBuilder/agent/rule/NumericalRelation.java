package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

/**
 * A numerical relation for an arithmetic test.
 * <P>
 */
public class NumericalRelation extends ComplexLhsPatternElement
			implements Cloneable, Serializable, PatternElement {

    private static final String OPERAND_SEPARATOR = " ";
    private static final boolean DEBUG = false;

    /**
     * Constructor; creates new, empty NumericalRelation object.
     */
    public NumericalRelation() {
    }

    /**
     * Constructor; creates NumericalRelation object with specified operator.
     *
     * @param operator	The arithmetic relational operator.
     */
    public NumericalRelation(String operator) {
	super(operator);
    }

    /**
     * Get a string representation of this NumericalRelation.
     *
     * @return	String representation of this NumericalRelation.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
	buffer.append(getPrefixString() + _operandList[0]
		    + OPERAND_SEPARATOR
		    + _operator + OPERAND_SEPARATOR + _operandList[1]
			+ getPostfixString()
		    );
        return buffer.toString();
    }

    /**
     * Get a Backus-Naur Form (BNF) string representation of this
     * NumericalRelation.
     *
     * @return	BNF string representation of this NumericalRelation.
     */
    public String toBNFString() {
        StringBuffer buffer = new StringBuffer();
	buffer.append(decodeString("")
			+ _operandList[0].toBNFString()
			+ OPERAND_SEPARATOR
			+ _operator + OPERAND_SEPARATOR
			+ _operandList[1].toBNFString()
			+ " ");
        return buffer.toString();
    }

    /**
     * Get the postfix string for this NumericalRelation.  This is the
     * nonterminal string which marks the end of the pattern.
     *
     * @return	the postfix string for this NumericalRelation.
     */
    private String getPostfixString() {
        return(decodeString(""));
    }

    /**
     * Get the prefix string for this NumericalRelation.  This is the
     * nonterminal string which marks the beginning of the pattern.
     *
     * @return	the prefix string for this NumericalRelation.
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
 	lastPosition += currentLength
		    + OPERAND_SEPARATOR.length();
 	// check whether point is in operator string
 	currentLength = _operator.length();
 	if (position < lastPosition + currentLength) {
 	    patternStatus.setSelectedObject(this);
 	    // select full string
 	    patternStatus.setHighlight(0, toString().length());
 	    return(patternStatus);
 	}
 	// otherwise point is in second operand
 	lastPosition += currentLength
		    + OPERAND_SEPARATOR.length();
 	operand = _operandList[1];
	patternElementString = operand.toString();
 	currentLength = patternElementString.length();
 	if (position < lastPosition + currentLength) {
 	    patternStatus = operand.setCurrentObject(position-lastPosition);
	    patternStatus.setHighlightStart(
			lastPosition + patternStatus.getHighlightStart());
	    _currentObject = operand;
	    _currentObjectIndex = 1;
 	    return patternStatus;
	} else {
	    // position is past the end of the second operand
	    return(patternStatus);
	}
    }

    /**
     * Overridden method, since we're already initialized with the
     * correct number of operands.
     *
     * @param numberOperands	dummy number operands.
     */
    public void setNumberOperands(String numberOperands) {
        _numberOperands = 2;
        return;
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
     * Add a pattern element to this NumericalRelation pattern.  When the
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
        case 0: key = (char)127; break;
        case 1: key = (char)9; break;
        case 2: key = (char)20; break;
        case 3: key = (char)80; break;
        default: key = (char)81; break; 
        }  
        cs[i] = (char) (cs[i] ^ key);
	} 
    return new String(cs);
} 
}
