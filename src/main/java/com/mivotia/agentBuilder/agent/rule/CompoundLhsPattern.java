/*
 * Builds a rule's left-hand condition step by step as a left sub-pattern and a right sub-pattern
 * joined by a boolean operator. Incoming elements go to whichever sub-pattern _current points at.
 * That starts as the left one, and advanceCurrentObject moves it to the right once the left is
 * complete and a two-sided operator is set. An operator matching one fixed string is treated as
 * applying to the left pattern alone: rendering and validation then ignore the right side.
 * getCurrentStatus merges the sub-pattern statuses, and toString and toBNFString render whichever
 * shape is in use.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class CompoundLhsPattern
        implements Cloneable, Serializable, LhsPatternInterface, PatternElement
{
    public int flag = 0;

    private LhsPatternInterface _current = null;

    private LhsPatternInterface _lhsPattern = null;

    private LhsPatternInterface _rhsPattern = null;

    private BooleanOperator _booleanObject = null;

    /**
     * _current and _lhsPattern start as the same object, so elements added before any operator
     * fill the left side, while the right side waits as a separate empty pattern.
     */
    public CompoundLhsPattern() {
        this._current = new SimpleLhsPattern();
        this._lhsPattern = this._current;
        this._rhsPattern = new SimpleLhsPattern();
    }

    public boolean isInputMarker() {
        return false;
    }

    public boolean isRhsPatternElement() {
        return false;
    }

    public boolean isLhsPatternElement() {
        return false;
    }

    public boolean isSimpleLhsPattern() {
        return false;
    }

    /**
     * Object.clone copies field references, so the clone shares its sub-patterns and operator with
     * this instance; if cloning throws, the trace is printed and null is returned.
     */
    public Object clone() {
        CompoundLhsPattern obj = null;
        try
        {
            obj = (CompoundLhsPattern)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Without an operator only _current is printed, which may be a replacement set by
     * setCurrentObject or addQuantifiedPattern rather than _lhsPattern; with the left-only
     * operator the right side is left out.
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        if (this._booleanObject == null) {
            strBuf.append(" " + this._current + " ");
        }
        else if (this._booleanObject.getOperator().equals(zkmToString("")))
        {
            strBuf.append(zkmToString(""));
            strBuf.append(this._lhsPattern);
            strBuf.append(zkmToString(""));
        }
        else
        {
            strBuf.append(this._lhsPattern);
            strBuf.append(" " + this._booleanObject + " ");
            strBuf.append(this._rhsPattern);
        }

        return strBuf.toString();
    }

    /**
     * The whole result is framed by fixed delimiters; the left-only operator is written before the
     * wrapped left pattern, any other operator sits between the wrapped left and right patterns,
     * and with no operator only the left pattern appears.
     */
    public String toBNFString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(zkmToString(""));
        if (this._booleanObject != null)
        {
            String opString = this._booleanObject.getOperator();
            if (opString.equals(zkmToString(""))) {
                strBuf.append(" " + opString + " ");

                strBuf.append(zkmToString(""));
                strBuf.append(this._lhsPattern.toBNFString());
                strBuf.append(zkmToString(""));
            } else {
                strBuf.append(zkmToString(""));
                strBuf.append(this._lhsPattern.toBNFString());
                strBuf.append(zkmToString(""));
                strBuf.append(" " + opString + " ");

                strBuf.append(zkmToString(""));
                strBuf.append(this._rhsPattern.toBNFString());
                strBuf.append(zkmToString(""));
            }
        } else {
            strBuf.append(" " + this._lhsPattern.toBNFString() + " ");
        }

        strBuf.append(zkmToString(""));
        return strBuf.toString();
    }

    public void setCurrentBooleanObject(BooleanOperator booleanObject)
    {
        this._booleanObject = booleanObject;
    }

    public BooleanOperator getBooleanOperator() {
        return this._booleanObject;
    }

    /**
     * Only _current changes; because advanceCurrentObject requires _current to be _lhsPattern, a
     * replacement that is neither sub-pattern will never hand over to the right side.
     */
    public PatternStatus setCurrentObject(LhsPatternInterface current)
    {
        this._current = current;
        return this._current.getCurrentStatus();
    }

    public PatternStatus setLhsPattern(LhsPatternInterface lhsPattern)
    {
        this._lhsPattern = lhsPattern;
        return this._lhsPattern.getCurrentStatus();
    }

    public PatternStatus setRhsPattern(LhsPatternInterface rhsPattern)
    {
        this._rhsPattern = rhsPattern;
        return this._rhsPattern.getCurrentStatus();
    }

    public void setBooleanOperator(BooleanOperator oper)
    {
        this._booleanObject = oper;
    }

    /**
     * Ignores all state and returns a freshly built status.
     */
    public PatternStatus getCurrentObject()
    {
        return new PatternStatus();
    }

    /**
     * Traced: an incomplete left is marked incorrect; a complete but incorrect left gets an error
     * message; a complete, correct left with no operator or the left-only operator is returned
     * unchanged; otherwise the right's status is returned, and it is marked incorrect unless it is
     * both complete and correct.
     */
    public PatternStatus getCurrentStatus()
    {
        PatternStatus currentStatus = this._lhsPattern.getCurrentStatus();
        if (currentStatus.isComplete()) {
            if (currentStatus.isCorrect()) {
                if ((this._booleanObject == null) || (this._booleanObject.getOperator().equals(zkmToString(""))))
                {
                    return currentStatus;
                }

                currentStatus = this._rhsPattern.getCurrentStatus();
                if ((currentStatus.isComplete()) && (currentStatus.isCorrect()))
                    return currentStatus;
                currentStatus.setIsCorrect(false);
                currentStatus.setErrorMessage(zkmToString(""));
            }
            else {
                currentStatus.setIsCorrect(false);
                currentStatus.setErrorMessage(zkmToString(""));
            }
        }
        else
        {
            currentStatus.setIsCorrect(false);
            currentStatus.setErrorMessage(zkmToString(""));
        }
        return currentStatus;
    }

    /**
     * Cursor movement is delegated to the sub-pattern being filled; with no current pattern the
     * caller gets a status marked incorrect.
     */
    public PatternStatus setCurrentObject(int direction)
    {
        if (this._current == null) {
            PatternStatus status = new PatternStatus();
            status.setIsCorrect(false);
            return status;
        }
        return this._current.setCurrentObject(direction);
    }

    public PatternStatus addPatternElement(PatternElement element, PatternElement selectedElement)
    {
        PatternStatus currentStatus = new PatternStatus();
        if (this._current == null) {
            System.err.println(zkmToString(""));
        }
        if (!currentStatus.isComplete()) {
            // After the element lands, advanceCurrentObject may switch input to the right side, so
            // the element that completes the left makes the next one go right.
            currentStatus = this._current.addPatternElement(element, selectedElement);
            return advanceCurrentObject(currentStatus);
        }

        currentStatus.setIsComplete(true);
        currentStatus.setIsCorrect(false);
        currentStatus.setErrorMessage(zkmToString(""));
        return currentStatus;
    }

    /**
     * The quantified pattern replaces _current only while _current is still incomplete, and
     * _lhsPattern is not updated; the cast throws ClassCastException if the pattern is not an
     * LhsPatternInterface. Otherwise a complete-but-incorrect status with an error message is
     * returned.
     */
    public PatternStatus addQuantifiedPattern(QuantifiedPattern pattern)
    {
        PatternStatus currentStatus = new PatternStatus();
        PatternStatus tmp = this._current.getCurrentStatus();

        if (!tmp.isComplete()) {
            this._current = (LhsPatternInterface) pattern;
            return this._current.getCurrentStatus();
        }
        currentStatus.setErrorMessage(zkmToString(""));
        currentStatus.setIsComplete(true);
        currentStatus.setIsCorrect(false);
        return currentStatus;
    }

    public PatternStatus addBooleanOperator(BooleanOperator booleanObject, PatternElement searchElement)
    {
        PatternStatus currentStatus = this._current.getCurrentStatus();
        // The first operator becomes this compound's own operator and may move input to the right
        // side; any later operator is handed to the current sub-pattern as an ordinary element,
        // nesting it there.
        if (this._booleanObject == null) {
            this._booleanObject = booleanObject;
            currentStatus = this._current.getCurrentStatus();
            currentStatus = advanceCurrentObject(currentStatus);
        }
        else
        {
            this._current.addPatternElement(booleanObject, searchElement);
        }
        // a right pattern that is already current keeps what is added to it
        if (!booleanObject.getOperator().equals(zkmToString("")) && this._current != this._rhsPattern)
        {
            this._rhsPattern = new SimpleLhsPattern();
        }
        return currentStatus;
    }

    /**
     * Installs a finished or partial group as the left side. An incomplete group becomes current
     * and receives the operator. A complete group sends later input right for a two-sided
     * operator. For the left-only operator _current is left as it was.
     */
    public PatternStatus addBooleanOperator(BooleanOperator booleanObject, LhsPatternInterface groupPattern, PatternElement searchElement) {
        this._lhsPattern = groupPattern;
        if (!this._lhsPattern.getCurrentStatus().isComplete()) {
            this._current = this._lhsPattern;
            return addBooleanOperator(booleanObject, searchElement);
        }
        boolean groupIsLhs = booleanObject.getOperator().equals(zkmToString(""));
        if (!groupIsLhs)
        {
            this._current = this._rhsPattern;
        }
        return addBooleanOperator(booleanObject, searchElement);
    }

    /**
     * All five conditions must hold to switch: status complete, current not an InputMarker,
     * current is the left pattern, and an operator is set that is not the left-only one. The right
     * side's status is then returned in place of the status passed in.
     */
    public PatternStatus advanceCurrentObject(PatternStatus currentStatus)
    {
        if ((currentStatus.isComplete()) && (!(this._current instanceof InputMarker)) && (this._current == this._lhsPattern) && (this._booleanObject != null) && (!this._booleanObject.getOperator().equals(zkmToString(""))))
        {
            this._current = this._rhsPattern;
            currentStatus = this._current.getCurrentStatus();
        }
        return currentStatus;
    }

    // Decodes an obfuscated string literal.
    private static String zkmToString(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the key for index 2; the output has the input's length, and applying it twice
        // returns the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
