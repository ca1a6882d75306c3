package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.io.Serializable;

/**
 * <p> ArithmeticFunction represents a binary operator applied to two operands.
 */
public class ArithmeticFunction extends ComplexLhsPatternElement implements Cloneable, Serializable,  PatternElement {

    private static final String OPERAND_SEPARATOR = " ";

    private static final boolean DEBUG = false;

    /**
     * Class Constructor
     */
    public ArithmeticFunction() { super();  };

    /**
     * Class Constructor
     *
     * @param str -  a JessString of the ArithmeticFunction
     */
    public ArithmeticFunction(String str) { super(str); }

    /**
     * Returns the Jess code equivalent of this Jess Expression Object
     *
     * @return the Jess code equivalent of this Jess Expression Object
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();

        sb.append(getPrefixString() + _operandList[0] + OPERAND_SEPARATOR + _operator + OPERAND_SEPARATOR + _operandList[1] + getPostfixString());

        return sb.toString();
    }

    /**
     * Returns the BNF String value of this element
     *
     * @return String value of this element
     */
    public String toBNFString() {

        StringBuffer sb = new StringBuffer();

        sb.append(getPrefixString()
                + _operandList[0].toBNFString() + OPERAND_SEPARATOR + _operator + OPERAND_SEPARATOR +
                _operandList[1].toBNFString() + OPERAND_SEPARATOR + getPostfixString() + " ");

        return sb.toString();

    }

    /**
     * Returns the String after the second operand
     *
     * @return the String after the second operand
     */
    private String getPostfixString() {

        return decodeString("");
    }

    /**
     * Returns the String before the first operand
     *
     * @return The String before the first operand
     */
    private String getPrefixString() {

        return decodeString("");
    }

    /**
     * Set the selected object and set the term that was selected in
     * the expression. Highlighting is also done.
     *
     * @param ndx -  the x position of the cursor in the text area
     */
    public PatternStatus setCurrentObject(int ndx) {

        PatternStatus patternStatus = new PatternStatus();
        patternStatus.setIsCorrect(true);

        int tLength;
        int currentIndex = 0;

        currentIndex += getPrefixString().length();

        tLength = _operandList[0].toString().length();
        if (ndx < currentIndex + tLength) {
            patternStatus = _operandList[0].setCurrentObject(ndx - currentIndex);
            patternStatus.setHighlightStart(currentIndex + patternStatus.getHighlightStart());

            _currentObject = _operandList[0];
            _currentObjectIndex = 0;

            return patternStatus;
        }
        currentIndex += tLength;

        currentIndex += OPERAND_SEPARATOR.length();

        tLength = _operator.length();
        if (ndx < currentIndex + tLength)
        {
            // The operator itself was selected
            patternStatus.setSelectedObject(this);
            patternStatus.setHighlight(0, toString().length());
            return patternStatus;
        }
        currentIndex += tLength;

        currentIndex += OPERAND_SEPARATOR.length();

        tLength = _operandList[1].toString().length();
        if (ndx < currentIndex + tLength) {
            patternStatus = _operandList[1].setCurrentObject(ndx - currentIndex);
            patternStatus.setHighlightStart(currentIndex + patternStatus.getHighlightStart());

            _currentObject = _operandList[1];
            _currentObjectIndex = 1;

            return patternStatus;
        }

        return patternStatus;
    }

    /**
     * Set how many operands can this object have
     *
     * @param operatorString - how many operands can this object have
     */
    public void setNumberOperands(String operatorString) {

        _numberOperands = Constants.getNumberOfArguments(operatorString);
    }

    /**
     * Return true to signify that this object can belong to the RHS
     *
     * @return true to signify that this object can belong to the RHS
     */
    public boolean isRhsPatternElement() {

        return true;
    }

    /**
     * Return true to signify that this object can belong to the LHS
     *
     * @return true to signify that this object can belong to the LHS
     */
    public boolean isLhsPatternElement() {

        return true;
    }

    /**
     * Add the specified element to this element. If the specified
     * element cannot be added to this element a pattern error is returned,
     * othewise a complete pattern status is returned.
     *
     * @param objectToBeAdded - the object that has to be added to this element
     * @param currentObject     -  the current object this element is attached to
     * @return the pattern status of the addition
     */
    public PatternStatus addPatternElement(PatternElement objectToBeAdded, PatternElement currentObject) {

        boolean boolVal;
        PatternStatus patternStatus = new PatternStatus();

        boolVal = _currentObject.isInputMarker();
        // Not on an input marker of this element: let the superclass handle it
        if (!boolVal && (_currentObject != currentObject))
            return super.addPatternElement(objectToBeAdded, currentObject);

        boolVal = objectToBeAdded.isRhsPatternElement();

        if (boolVal) {

            patternStatus = super.addPatternElement(objectToBeAdded, currentObject);
            return patternStatus;

        } else {

            patternStatus.setErrorMessage(decodeString(""));
            patternStatus.setIsCorrect(false);

            return patternStatus;
        }
    }

    private static String decodeString(String str) {
        StringBuffer sb = new StringBuffer(str);
         int k=0;
        for (int i = 0, j = sb.length(); i < j; i++) {
            switch (i % 5) {
                case 0:
                    k = 0x60;
                    break;
                case 1:
                    k = 0x58;
                    break;
                case 2:
                    k = 0x30;
                    break;
                case 3:
                    k = 0x42;
                    break;
                default:
                    k = 0x20;
                    break;
            }
            sb.setCharAt(i, (char) (sb.charAt(i) ^ k));
        }
        return (sb.toString());
    }
}
