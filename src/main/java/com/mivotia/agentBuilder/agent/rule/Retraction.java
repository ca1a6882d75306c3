/*
 * A single-operand rule element whose text is its operator followed by its one operand.
 * setCurrentObject turns a character offset in that text into a selection of either the whole
 * element or the operand. addPatternElement type-checks an addition only when the operand slot is
 * still an InputMarker or the caller selected the current object. In that case it passes
 * NamedInstance and PatternVariable on to ComplexLhsPatternElement and refuses every other type.
 * The inherited _operandList, _currentObject and _currentObjectIndex are the state shared between
 * these methods.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class Retraction 
extends ComplexLhsPatternElement
implements Cloneable, Serializable, PatternElement {
	
	// beginingString / endingString
	private static final String OPERAND_PREFIX = "";
	private static final String OPERAND_POSTFIX = "";
	private static final String SPACE = " ";
    private static final boolean DEBUG = false;

    public Retraction () {}
    
    public Retraction (String operator) {
        // Passes an operand count of 1; every method in this class reads only _operandList[0].
        super (operator, 1);
    }
    
    /**
     * Operator text comes first, then the operand; setCurrentObject depends on this layout when it
     * converts offsets.
     */
    public String toString () {
        StringBuffer sb = new StringBuffer ();
        sb.append(_operator);
        sb.append(decryptString(OPERAND_PREFIX));
        sb.append(_operandList[0]);
        sb.append(decryptString(OPERAND_POSTFIX));
        return (sb.toString());
    }
    
    /**
     * toBNFString
     *
     * @return String
     */
    public String toBNFString () {
        // Unlike toString, the BNF form leaves out the operator and puts a space after the
        // operand's BNF text.
        StringBuffer sb = new StringBuffer ();
        sb.append (decryptString(OPERAND_PREFIX));
        sb.append (_operandList[0].toBNFString () + SPACE);
        sb.append (OPERAND_POSTFIX);
        return (sb.toString ());
    }
    
    /**
     * Maps an offset in toString() to the part under it, e.g. with operandOffset 8 and offset 10
     * the operand receives 2, and a highlight start of 0 that it returns becomes 8.
     */
    public PatternStatus setCurrentObject (int offset) {
        PatternStatus currentStatus = new PatternStatus ();
        currentStatus.setIsCorrect (true);
        int operatorOffset = 0;
        int operatorSize = _operator.length ();
        int operandOffset = operatorOffset+operatorSize + OPERAND_PREFIX.length ();
        System.out.println (OPERAND_PREFIX+offset);
        // An offset inside the operator selects this element and highlights all of its text.
        if (offset < operatorSize + operatorOffset) {
            // set the highlight offsets in the status here
            currentStatus.setSelectedObject (this);
            currentStatus.setHighlight (0, this.toString ().length ());
        }
        else if (offset < _operandList[0].toString ().length () + operandOffset) {
            // set the highlight offsets in the status here
            PatternStatus status = null;
            // The operand's own status replaces this one, so its flags and selected object are
            // returned as they are; only the highlight start is shifted into this element's
            // coordinates.
            status = _operandList[0].setCurrentObject (offset-operandOffset);
            status.setHighlightStart (operandOffset+status.getHighlightStart());
            // Marks the operand as current so that a later addPatternElement call acts on it.
            _currentObject = _operandList[0];
            _currentObjectIndex = 0;
            currentStatus = status;
        }
        // An offset past the operand's end gets a status that is only marked correct, with no
        // selection or highlight.
        return (currentStatus);
    }
    
    /**
     * Ignores its argument, so the operand count of 1 given to the constructor is left in place.
     */
    public void setNumberOperands (String operator) {
    }

    public PatternStatus addPatternElement (PatternElement elementName, 
                                            PatternElement selectedObject) {
        PatternStatus currentStatus = new PatternStatus ();
        // The type check applies only when the operand slot is empty or the selected object is the
        // current one; any other addition goes to ComplexLhsPatternElement without a check.
        if (_currentObject.isInputMarker () || selectedObject == _currentObject) {
            if (elementName instanceof NamedInstance
                    || elementName instanceof PatternVariable) {
                currentStatus = super.addPatternElement (elementName, selectedObject);
            }
            else {
                // Any type other than NamedInstance or PatternVariable gets an error message and
                // is marked incorrect.
                currentStatus.setErrorMessage (decryptString(""));
                currentStatus.setIsCorrect (false);
            }
        }
        else {
            currentStatus = super.addPatternElement (elementName, selectedObject);
        }
        return (currentStatus);
    }
    
    // decodes a string hidden with a repeating five-key XOR
    private static String decryptString(String arg) {
    	// XOR undoes itself, so the same five keys both encode and decode; the argument String is
    	// left unchanged because only the array from toCharArray is modified.
    	char[] encryptedString = arg.toCharArray();
    	char[] chars = encryptedString;
		int numChars = chars.length;
		for (int i=0; i<numChars; i++) {
			char c = chars[i];
			switch (i % 5) {
			case 0:
				c ^= 'L';
				break;
			case 1:
				c ^= '(';
				break;
			case 2:
				c ^= 'E';
				break;
			case 3:
				c ^= 'q';
				break;
			default:
				c ^= '\026';
				break;
			}
			chars[i] = c;
		}
		encryptedString=chars;
		String decryptedString = new String(encryptedString);
		return decryptedString;
    }
    
}
