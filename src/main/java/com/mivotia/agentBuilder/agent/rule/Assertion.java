package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

/**
 * <p> Assertion represents an expression of elements that directly
 * belong to the LHS, where an operand of the operator
 * might be PatternVariable, ReturnVariable, BoundValue, NewObject or NamedInstance
 */
public class Assertion extends ComplexLhsPatternElement implements Cloneable, Serializable,  PatternElement {

    private boolean _isNamed = true;

    private static final String OPERAND_PREFIX = "";
    private static final String OPERAND_POSTFIX = "";
    private static final String SPACE = " ";

    private static final boolean DEBUG = false;

    /**
     * Class Constructor
     */
    public Assertion() { super();  };

    /**
     * Class Constructor
     *
     * @param str -  a string of the JessExpression
     * @param isObjectNamed - true if this Assertion is Named
     */
    public Assertion(String str, boolean isObjectNamed) {

        super();

        _isNamed = isObjectNamed;
        if (!_isNamed)
            _numberOperands = 1;
        else
            _numberOperands = 2;

        initialize(str);
    }

    /**
     * Returns the Jess code equivalent of this Jess Assertion object
     *
     * @return the Jess code equivalent of this Jess Assertion object
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append(_operator
                + decodeString("") + _operandList[0]);

        if (_isNamed)
            sb.append(SPACE + _operandList[1]);

        sb.append(decodeString(""));

        return sb.toString();
    }

    /**
     * Returns the String representation of this Jess Assertion Object
     * based on the JESS BNF syntax
     *
     * @return the StringRep of the Object
     */
    public String toBNFString() {

        StringBuffer sb = new StringBuffer();

        sb.append(decodeString(""));
        sb.append(_operandList[0].toBNFString() + SPACE);

        if (_isNamed)
            sb.append(_operandList[1].toBNFString() + SPACE);

        sb.append(OPERAND_POSTFIX);

        return sb.toString();

    }

    /**
     * Set the selected object and set the term that was selected in
     * the assertion. Highlighting is also done.
     *
     * @param ndx -  the x position of the cursor in the text displayer
     */
    public PatternStatus setCurrentObject(int ndx) {

        PatternStatus patternStatus = new PatternStatus();
        patternStatus.setIsCorrect(true);

        int tLength;
        int currentIndex = 0;

        tLength = _operator.length();
        if (ndx < currentIndex + tLength) {
            // The operator itself was selected
            patternStatus.setSelectedObject(this);
            patternStatus.setHighlight(0, toString().length());
            return patternStatus;
        }
        currentIndex += tLength;

        currentIndex += decodeString("").length();

        tLength = _operandList[0].toString().length();
        if (ndx < currentIndex + tLength) {
            patternStatus = _operandList[0].setCurrentObject(ndx - currentIndex);
            patternStatus.setHighlightStart(currentIndex + patternStatus.getHighlightStart());

            _currentObject = _operandList[0];
            _currentObjectIndex = 0;

            return patternStatus;
        }
        currentIndex += tLength;

        if (_isNamed) {
            currentIndex += SPACE.length();

            tLength = _operandList[1].toString().length();
            if (ndx < currentIndex + tLength) {
                patternStatus = _operandList[1].setCurrentObject(ndx - currentIndex);
                patternStatus.setHighlightStart(currentIndex + patternStatus.getHighlightStart());

                _currentObject = _operandList[1];
                _currentObjectIndex = 1;

                return patternStatus;
            }
        }

        return patternStatus;
    }

    /**
     * Set whether this Assertion is Named or Unnamed
     *
     * @param isNamed - true if this Assertion is Named
     */
    public void setIsNamed(boolean isNamed) {

        _isNamed = isNamed;
    }

    /**
     * Does nothing; the number of operands is fixed by whether the assertion is named
     *
     * @param str - ignored
     */
    public void setNumberOperands(String str) {
        return;
    }

    /**
     * Add the specified element to this element. If the specified
     * element cannot be added to this element a pattern error is returned,
     * other wise a complete pattern status is returned.
     *
     * @param objectToBeAdded - the object that has to be added to this element
     * @param currentObject     -  the current object this element is attached to
     * @return the pattern status of the addition
     */
    public PatternStatus addPatternElement(PatternElement objectToBeAdded, PatternElement currentObject) {

        boolean boolVal;
        PatternStatus patternStatus = new PatternStatus();

        // The first operand of a named assertion must be a bound value holding an attribute
        boolVal = (_currentObjectIndex == 0 && _numberOperands == 2);
        if (boolVal) {
            if (!(objectToBeAdded instanceof BoundValue)) {
                patternStatus.setErrorMessage(decodeString(""));
                patternStatus.setIsCorrect(false);
                return patternStatus;
            }
            AttributeInterface value = ((BoundValue) objectToBeAdded).getValue();

            if (value instanceof Attribute) {
                if (((Attribute) value).getType().equals(decodeString(""))) {
                    patternStatus = super.addPatternElement(objectToBeAdded, currentObject);
                    return patternStatus;
                }
                patternStatus.setErrorMessage(decodeString(""));
                patternStatus.setIsCorrect(false);
                return patternStatus;
            }
            patternStatus.setErrorMessage(decodeString(""));
            patternStatus.setIsCorrect(false);
            return patternStatus;
        }
        boolVal = _currentObject.isInputMarker();
        // Not on an input marker of this element: let the superclass handle it
        if (!boolVal && (_currentObject != currentObject))
            return super.addPatternElement(objectToBeAdded, currentObject);

        boolVal = objectToBeAdded instanceof PatternVariable ||
                objectToBeAdded instanceof ReturnVariable ||
                objectToBeAdded instanceof BoundValue ||
                objectToBeAdded instanceof NewObject ||
                objectToBeAdded instanceof NamedInstance;

        if (boolVal) {
            patternStatus = super.addPatternElement(objectToBeAdded, currentObject);
            return patternStatus;
        }
        patternStatus.setErrorMessage(decodeString(""));
        patternStatus.setIsCorrect(false);

        return patternStatus;
    }

    /**
     * This function takes an encoded string
     * and decodes it into a regular string.
     *
     * @param str the encoded string
     * @return the decoded string
     */
    private static String decodeString(String str) {
        StringBuffer sb = new StringBuffer(str);
        int k=0;
        for (int i = 0, j = sb.length(); i < j; i++) {
            switch (i % 5) {
                case 0:
                    k = 0x43;
                    break;
                case 1:
                    k = 0x32;
                    break;
                case 2:
                    k = 0x6A;
                    break;
                case 3:
                    k = 0x44;
                    break;
                default:
                    k = 0x13;
                    break;
            }
            sb.setCharAt(i, (char) (sb.charAt(i) ^ k));
        }
        return (sb.toString());
    }

}
