/*
 * Holds the RHS elements that form an action's arguments, together with the action's name.
 * bindPatternElements returns a new list of bound elements, and getValues reads each element's
 * value, unwrapping ArrayWrapper to its raw array. toString chooses one of two formats by action
 * name. The KQML format labels each argument after the first with a keyword that a static table
 * maps from the argument's index. execute performs nothing and returns null.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.util.Hashtable;

/**
 * Consists of a list of right-hand side (RHS) pattern elements that are bound to their values when an action function
 * calls them.
 */
public class ArgumentList extends RhsPattern {

    // Hold KQML argument types
    private static Hashtable _indexKeywordHashtable;

    // Specify the rule's RHS action function
    private String _actionName;

    //
    //  Constructors
    //

    public ArgumentList(RhsPatternElement[] patternElements, String actionName) {
        // The element count is taken from the array's length, so the array must be non-null.
        super(patternElements, patternElements.length);

        _actionName = actionName;
    }

    public ArgumentList(Object[] objectValues, String actionName) {
        super();

        // Each raw value is wrapped in a BoundElement, so every element of this list already holds
        // a value.
        _numberOfPatternElements = Array.getLength(objectValues);
        _patternElements = new RhsPatternElement[_numberOfPatternElements];
        for (int i = 0; i < _numberOfPatternElements; i++) {
            _patternElements[i] = new BoundElement(objectValues[i]);
        }

        _actionName = actionName;
    }

    public ArgumentList(RhsPatternElement patternElement, String actionName) {
        // This constructor calls no superclass constructor with arguments and sets the inherited
        // fields directly. The belief base and short class name are left null.
        _numberOfPatternElements = 1;

        _patternElements = new RhsPatternElement[_numberOfPatternElements];
        _patternElements[0] = patternElement;

        _beliefBase = null;
        _shortClassName = null;

        _actionName = actionName;
    }

    static {
        // The keyword table is filled when the class loads, before any KQML-format toString can
        // look it up.
        initializeHashtable();
    }

    //
    //  Methods
    //

    public RhsPattern bindPatternElements() {
        // Binding yields a new list with the same action name and leaves this list unchanged.
        RhsPatternElement[] boundPatternElements = new RhsPatternElement[_numberOfPatternElements];
        for (int i = 0; i < _numberOfPatternElements; i++) {
            boundPatternElements[i] = _patternElements[i].bindPatternElement();
        }

        return new ArgumentList(boundPatternElements, _actionName);
    }

    public Object execute() {
        return null;
    }

    public Object[] getValues() {
        Object[] patternValues = new Object[this._numberOfPatternElements];
        for (int i = 0; i < _numberOfPatternElements; i++) {
            patternValues[i] = _patternElements[i].getValue();
            // Arrays travel as ArrayWrapper inside pattern elements. Unwrapping them here gives
            // the action function the raw array.
            if (patternValues[i] instanceof ArrayWrapper) {
                patternValues[i] = ((ArrayWrapper) patternValues[i]).getArrayObject();
            }
        }

        return patternValues;
    }

    public String toString(boolean embeddedVariablesUseVariableSymbols) {
        String argListString = _actionName;

        // The action name must be non-null, since equals is called on it. When it matches this
        // constant, the KQML helper builds the whole string. Otherwise the string starts with an
        // opening constant.
        if (argListString.equals(zkmToString(""))) {
            return toStringSendKqmlMessageArgs(embeddedVariablesUseVariableSymbols);
        } else {
            argListString = zkmToString("");
        }

        if (_numberOfPatternElements > 0) {
            argListString =
                    new StringBuffer().append(argListString).append(
                            _patternElements[0].toString(
                                    embeddedVariablesUseVariableSymbols)).toString();
        }

        // Element 0 is appended without a separator above, so the loop starts at 1 and puts a
        // separator before each later element.
        for (int i = 1; i < _numberOfPatternElements; i++) {
            argListString =
                    new StringBuffer().append(argListString).append(zkmToString("")).append(
                            _patternElements[i].toString(
                                    embeddedVariablesUseVariableSymbols)).toString();
        }

        argListString = new StringBuffer().append(argListString).append(zkmToString("")).toString();

        return argListString;
    }

    /**
     * The table maps argument positions to keyword strings. Its keys are 1 to 7, 9 and 10.
     */
    private static void initializeHashtable() {
        _indexKeywordHashtable = new Hashtable(10);

        // Position 0 has no key because the KQML helper writes the first element without a
        // keyword.
        _indexKeywordHashtable.put(new Integer(1), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(2), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(3), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(4), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(5), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(6), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(7), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(9), zkmToString(""));
        _indexKeywordHashtable.put(new Integer(10), zkmToString(""));
    }

    /**
     * Reads _patternElements[0] unconditionally, so the list needs at least one element. The first
     * element is written bare, and every later element is written after a separator and the
     * keyword for its index.
     */
    private String toStringSendKqmlMessageArgs(boolean embeddedVariablesUseVariableSymbols) {
        String argListString = zkmToString("");

        argListString =
                new StringBuffer().append(argListString).append(
                        _patternElements[0].toString(
                                embeddedVariablesUseVariableSymbols)).toString();

        // Check to see if the index is for a bound variable,
        // and determine if the bound variable is empty.
        for (int i = 1; i < _numberOfPatternElements; i++) {
            String kqmlMessageArgument = "";
            // A bound String element equal to this constant is skipped entirely, keyword included.
            // For example, with three elements whose element 2 is that string, the output holds
            // element 0, keyword 1 with element 1, and the closing constant.
            if ((_patternElements[i] instanceof BoundElement) && _patternElements[i].getValue() instanceof String
                    && _patternElements[i].getValue().equals(zkmToString(""))) {
            } else {
                kqmlMessageArgument = (String) _indexKeywordHashtable.get(new Integer(i));

                argListString =
                        new StringBuffer().append(argListString).append(zkmToString("")).
                                append(kqmlMessageArgument).append("").
                                append(_patternElements[i].toString(embeddedVariablesUseVariableSymbols)).toString();
            }
        }

        argListString = new StringBuffer().append(argListString).append(zkmToString("")).toString();

        return argListString;
    }

    // Decodes a string constant stored in obfuscated form
    private static String zkmToString(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
