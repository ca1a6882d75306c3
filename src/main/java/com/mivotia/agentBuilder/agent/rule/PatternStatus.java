/*
 * Result object returned by pattern editing and cursor calls. It carries the selected element, a
 * highlighted span given as a start offset and a length in the rendered text, the correctness flag
 * inherited from Status, and a completeness flag. Composite elements such as QuantifiedPattern and
 * Replacement take the status from a child and move its highlight start into their own text
 * coordinates before passing it on.
 */
package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Status;

/***************CLASS SUMMARY***********************************************
 *
 * This is a supporting class which is returned on calls to
 * methods in Pattern.
 ********************************************************************/
public
class PatternStatus
    extends Status {

    /***********CLASS CONSTANTS********************************************************/

    public final static String INVALID_PATTERN = "";
    public final static String ILLEGAL_REPLACEMENT_MESSAGE = "";
    public final static String ILLEGAL_INSERTION_MESSAGE = "";
    public final static String ILLEGAL_CURSOR_MESSAGE = "";
    private PatternElement _selectedObject = null;
    /**
     * Offset in the rendered pattern text where highlighting begins; together with _length it
     * defines the span that getHighlightEnd reports.
     */
    int _startHighlight = 0;
    int _length = 0;

    boolean _isComplete = false;
    /**
     * A new status is correct and incomplete, with an empty highlight at offset 0 and no selected
     * element.
     */
    public PatternStatus() {
        _isCorrect = true;
        _isComplete = false;
    }

    /**
     * Highlight start, length, correctness and completeness are joined in that order, each after a
     * label produced by xorChars.
     */
    public String toString(){
        StringBuffer buffer = new StringBuffer();

        buffer.append(xorChars("")).append(_startHighlight).append("").
            append(_length).append(xorChars("")).
            append(_isCorrect).append(xorChars("")).
            append(_isComplete);
        return buffer.toString();
    }
//(F)Selection - selected function that will be
//modified through one of the editing commands

    public void setSelectedObject(PatternElement s) {
        _selectedObject = s;
    }

    public PatternElement getSelectedObject() {
        return _selectedObject;
    }

    /** sets the position where highlighting begins
     * and the length of the highlighted text.
     */
    public void setHighlight(int _startHighlight, int _length) {
        // The parameters shadow the fields, which is why both assignments go through this.
        this._startHighlight = _startHighlight;
        this._length = _length;
    }

    public int getHighlightStart() {
        return _startHighlight;
    }

    public void setHighlightStart(int startHighlightPosition) {
        this._startHighlight = startHighlightPosition;
    }

    public void setLength(int newLength) {
        this._length = newLength;
    }

    public int getLength() {
        return _length;
    }

    /**
     * The end is derived rather than stored, so a start of 4 with a length of 3 gives 7.
     */
    public int getHighlightEnd() {
        return _startHighlight + _length;
    }

    public boolean getIsCorrect() {
        return _isCorrect;
    }

    public boolean isComplete() {
        return _isComplete;
    }

    /**
     * Same flag as isComplete; both names read _isComplete.
     */
    public boolean isPatternComplete() {
        return _isComplete;
    }

    public void setIsComplete(boolean newValue) {
        this._isComplete = newValue;
    }

    /**
     * Same per-index XOR scheme as the other classes but with its own five keys, so index 6 gives
     * 6 % 5 = 1 and key 56.
     */
    private static String xorChars(String plainText) {
        char[] textChars = plainText.toCharArray();
        char letter;
        int key=0;

        int newChar = 0;

        for (int i = 0; i < textChars.length; i++) {
            letter = textChars[i];
            switch(i % 5) {
            case 0:
                key = 103;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 72;
                break;
            case 4:
                key = 98;
                break;
            }
            newChar = letter ^ key;
            textChars[i] = (char)newChar;
        }
        return new String(textChars);
    }

}
