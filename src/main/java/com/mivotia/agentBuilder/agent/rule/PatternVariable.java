/*
 * Variable that can be placed in a pattern on either side of a rule, since it reports itself as
 * both a left-hand and a right-hand element. A flag marks it as a message variable, and that flag
 * picks which of two keywords getVariableKeyword returns. The remaining PatternElement methods are
 * inherited from Variable.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;
import java.util.Vector;

/**********CLASS SUMMARY***********************************************************
 * A variable used in patterns; it can be marked as a message variable.
 **********************************************************************************/
public class PatternVariable
    extends Variable
    implements Cloneable, Serializable,
               PatternElement {

    /**
     * Starts false, so a new variable takes the non-message keyword until
     * setIsMessageVariable(true) is called.
     */
    private boolean _isMessageVariable = false;

    /*********************CONSTRUCTOR*******************************************/

    public PatternVariable() {
    }

    public PatternVariable(String className, String name, Vector fields) {
        super(className, name, fields);
    }

    /**
     * The given Vector becomes the field list as it is, so later changes by the caller to that
     * Vector show up here.
     */
    public void setFields(Vector fields) {
        this._fields = fields;
    }

    public void setIsMessageVariable(boolean isMessageVariable) {
        this._isMessageVariable = isMessageVariable;
    }

    public boolean isMessageVariable() {
        return this._isMessageVariable;
    }

    /**
     * The keyword starts as the message-variable string and is replaced by a second xorChars
     * result whenever the flag is false.
     */
    public String getVariableKeyword() {
        String keyword = xorChars("");
        if (!_isMessageVariable) {
            keyword = xorChars("");
        }

        return keyword;
    }

    /**
     * Returning true on both sides lets QuantifiedPattern accept this class in its variable slots
     * and lets Replacement accept it in either of its two slots.
     */
    public boolean isLhsPatternElement() {
        return true;
    }

    public boolean isRhsPatternElement() {
        return true;
    }

    /**
     * Per-index XOR with this class's five keys; index 3 gives key 97.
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
                key = 31;
                break;
            case 1:
                key = 11;
                break;
            case 2:
                key = 10;
                break;
            case 3:
                key = 97;
                break;
            case 4:
                key = 85;
                break;
            }
            newChar = letter ^ key;
            textChars[i] = (char)newChar;
        }
        return new String(textChars);
    }

}
