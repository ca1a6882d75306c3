/*
 * Represents an RHS action that adds one object to the belief base under an object name. The
 * public constructor passes a null belief base. bindPatternElements binds the single element and
 * uses the private constructor so the bound copy keeps the current belief base. execute reads the
 * element's value, reports a null value and skips it, and otherwise asserts a clone of that value.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.util.basic.Cloner;

/**
 * Instantiates a belief object and adds it to the belief base.
 */
public class Assertion extends RhsPattern {

    // Object name passed to the belief base together with the asserted object
    private String _objectName;

    //
    //  Constructors
    //

    public Assertion(RhsPatternElement patternElement, String objectName, String shortClassName) {
        // The belief base passed up is null, so an instance built here has none of its own.
        super(patternElement, shortClassName, null);

        _objectName = objectName;
    }

    //
    //  Methods
    //

    public RhsPattern bindPatternElements() {
        // Going through the private constructor keeps _beliefBase on the bound copy, which the
        // public constructor would drop.
        return new Assertion(_patternElements[0].bindPatternElement(), _objectName, _shortClassName,
                _beliefBase);
    }

    public Object execute() {

        Object patternElementValue = _patternElements[0].getValue();

        // A null value prints an error that contains this pattern's text, and nothing is asserted.
        if (patternElementValue == null) {
            System.err.println(zkmToString("") + this.toString(false) +
                    zkmToString(""));
            return null;
        }

        // Add a clone of the object to the belief base
        _beliefBase.assertAction(Cloner.cloneObject(patternElementValue), _objectName);

        // execute returns null whether or not an object was asserted.
        return null;
    }

    public String toString(boolean embeddedVariablesUseVariableSymbols) {
        String assertionString = zkmToString("");

        // A null object name is replaced with an empty string in the field itself, so any later
        // execute passes the empty name to the belief base.
        if (_objectName == null) {
            _objectName = "";
        }

        assertionString = new StringBuffer().append(assertionString).
                append(_shortClassName).append("").append(_objectName).
                append("").append(" ").toString();

        assertionString = new StringBuffer().append(assertionString).
                append(_patternElements[0].toString(embeddedVariablesUseVariableSymbols)).toString();

        return assertionString;
    }

    /**
     * Only bindPatternElements calls this constructor, to carry the belief base across to the
     * bound copy.
     */
    private Assertion(RhsPatternElement patternElement, String objectName, String shortClassName, BeliefBase beliefBase) {
        super(patternElement, shortClassName, beliefBase);

        _objectName = objectName;
    }

    // Decodes a string constant stored in obfuscated form
    private static String zkmToString(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
