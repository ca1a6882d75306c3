/*
 * Abstract base for a function call inside a rule pattern, holding its keyword, the numeric code
 * looked up for that keyword, and an array of operand pattern elements. Three static tables
 * (keyword to code, keyword to operand count, value class to return-type code) are filled by the
 * static initializer when the class is initialized, which Java completes before any constructor
 * runs; the constructor depends on this because it reads its code from the first table. Belief
 * matching is delegated operand by operand: setBeliefBase, findMatchingBeliefs, isNewBelief and
 * initializeEvaluationTable each walk the operand array, and findMatchingBeliefs multiplies the
 * per-operand match counts into a number of value combinations. Subclasses supply value retrieval,
 * reset and binding, while convertOperands and convertIndependentVariables rewrite operands during
 * binding.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every operand loop below casts operands to LhsPatternElement, so each operand must also
 * implement that interface or a ClassCastException is thrown at the first such call.
 */
public abstract class Function implements LhsPatternElement, RhsPatternElement {
    /**
     * Function codes fall into bands whose tops are the limit constants: 0 to
     * ARITH_FUNC_CODE_LIMIT (3) arithmetic, up to MATH_FUNC_CODE_LIMIT (30) math and conversion,
     * up to STRING_FUNC_CODE_LIMIT (50) string, and CONVERT_TO above that; values 25 to 30 and 42
     * to 50 are not assigned.
     */
    protected static final int ADD = 0;
    protected static final int SUBTRACT = 1;
    protected static final int MULTIPLY = 2;
    protected static final int DIVIDE = 3;
    protected static final int ARITH_FUNC_CODE_LIMIT = 3;  // arithmetic function tests
    protected static final int SQRT = 4;
    protected static final int LOG = 5;
    protected static final int EXP = 6;
    protected static final int RANDOM = 7;
    protected static final int ROUND = 8;
    protected static final int MOD = 9;
    protected static final int POWER = 10;
    protected static final int ABS = 11;
    protected static final int MAX = 12;
    protected static final int MIN = 13;
    protected static final int FLOOR = 14;
    protected static final int CEILING = 15;
    protected static final int SIN = 16;
    protected static final int COS = 17;
    protected static final int TAN = 18;
    protected static final int ASIN = 19;
    protected static final int ACOS = 20;
    protected static final int ATAN = 21;
    protected static final int CONVERT_TO_INTEGER = 22;
    protected static final int CONVERT_TO_FLOAT = 23;
    protected static final int CONVERT_TO_STRING = 24;
    protected static final int MATH_FUNC_CODE_LIMIT = 30;
    protected static final int CONCAT = 31;  // string functions
    protected static final int SUBSTRING = 32;
    protected static final int SUBSTRING_FROM = 33;
    protected static final int LENGTH = 34;
    protected static final int UPPERCASE = 35;
    protected static final int LOWERCASE = 36;
    protected static final int TRIM = 37;
    protected static final int INDEX_OF = 38;
    protected static final int INDEX_OF_FROM = 39;
    protected static final int LAST_INDEX_OF = 40;
    protected static final int LAST_INDEX_OF_FROM = 41;
    protected static final int STRING_FUNC_CODE_LIMIT = 50;  // string operator tests
    protected static final int CONVERT_TO = 51;
    /**
     * Return-type codes, stored as values in _returnTypeCodeTable against the matching Class
     * objects.
     */
    protected static final int DOUBLE_CODE = 0;
    protected static final int FLOAT_CODE = 1;
    protected static final int LONG_CODE = 2;
    protected static final int INTEGER_CODE = 3;
    protected static final int SHORT_CODE = 4;
    protected static final int BYTE_CODE = 5;
    protected static final int STRING_CODE = 6;
    protected static final int OBJECT_CODE = 6;

    protected String _functionKeyword;  // the function keyword
    protected int _functionCode;        // the function code
    protected PatternElement[] _operands;  // pattern elements for operands of function
    /**
     * Filled by findMatchingBeliefs with each operand's own match count, one slot per operand.
     */
    protected int[] _operandValueCounts;     // number of value combinations for each operand
    /**
     * Set to 0 for every operand by findMatchingBeliefs; nothing in this class advances it.
     */
    protected int[] _currentValueCounts;     // current index for each operand
    protected int _numberOfOperands;    // number of operands

    /**
     * Static and shared by every Function instance; built once by initializeHashtables from the
     * static initializer.
     */
    protected static Hashtable _functionCodeTable;     // table of function key phrases and their codes
    protected static Hashtable _operandNumberTable;    // table of number of operands for each function
    protected static Hashtable _returnTypeCodeTable;   // table of return types and their codes

    public Function(String functionKeyword, PatternElement[] operandList) {
        _functionKeyword = functionKeyword;
        // An unknown keyword makes get return null, and calling intValue on it throws a
        // NullPointerException, so only keywords present in the table can be used.
        _functionCode = ((Integer) _functionCodeTable.get(functionKeyword)).intValue();
        _numberOfOperands = Array.getLength(operandList);
        // Operand references are copied into a new array of the same length, so later replacement
        // of slots here (by convertIndependentVariables) does not touch the caller's array, though
        // the elements themselves are shared.
        _operands = new PatternElement[_numberOfOperands];
        _operandValueCounts = new int[_numberOfOperands];
        _currentValueCounts = new int[_numberOfOperands];

        for (int i = 0; i < _numberOfOperands; i++)
            _operands[i] = operandList[i];

    }

    abstract public RhsPatternElement bindPatternElement();

    public void setBeliefBase(BeliefBase beliefBase) {
        for (int i = 0; i < _numberOfOperands; i++) {
            _operands[i].setBeliefBase(beliefBase);
        }
    }

    /**
     * Returns the size of the cross product of all operands' matches; for example operands with 3
     * and 2 matches give 6, any operand with 0 matches gives 0, and a function with no operands
     * gives 1. Each operand's index slot is also reset to 0 here.
     */
    public int findMatchingBeliefs() {
        int numberOfValueCombinations = 1;
        for (int i = 0; i < _numberOfOperands; i++) {
            _operandValueCounts[i] = ((LhsPatternElement) _operands[i]).findMatchingBeliefs();
            _currentValueCounts[i] = 0;
            numberOfValueCombinations *= _operandValueCounts[i];
        }

        return numberOfValueCombinations;
    }

    abstract public void resetMatchingBeliefs();

    abstract public Object getNextValue();

    abstract public Object getValue();

    /**
     * Stops at the first operand that reports a new belief, so later operands are not queried once
     * one returns true.
     */
    public boolean isNewBelief(int ruleIndex) {
        boolean newBelief = false;
        for (int i = 0; (i < _numberOfOperands) && !newBelief; i++)
            newBelief = ((LhsPatternElement) _operands[i]).isNewBelief(ruleIndex);

        return newBelief;
    }

    public void initializeEvaluationTable(Hashtable neededExtractionMethods, Rule asscociateRule) {
        for (int i = 0; i < _numberOfOperands; i++)
            ((LhsPatternElement) _operands[i]).initializeEvaluationTable(neededExtractionMethods, asscociateRule);
    }

    /**
     * Replaces each IndependentVariable operand with a DependentVariable made from it; the new
     * variable is constructed before removeExtractionMethods runs, so it is created from the old
     * one while that still has its extraction methods. The stripped old variable is then appended
     * to boundElements.
     */
    public void convertIndependentVariables(Vector boundElements) {
        for (int i = 0; i < _numberOfOperands; i++)
            if (_operands[i] instanceof IndependentVariable) {
                IndependentVariable oldVariable = (IndependentVariable) _operands[i];
                _operands[i] = new DependentVariable(oldVariable);
                oldVariable.removeExtractionMethods();
                boundElements.addElement((PatternElement) oldVariable);
            }
    }

    /**
     * Keys come from unscrambleString; Hashtable.put replaces the value for a key already present,
     * so an equal key entered later wins. The capacities 45, 30 and 10 are only initial sizing
     * hints.
     */
    protected static void initializeHashtables() {
        _functionCodeTable = new Hashtable(45);
        _functionCodeTable.put("", new Integer(ADD));
        _functionCodeTable.put("", new Integer(SUBTRACT));
        _functionCodeTable.put("", new Integer(MULTIPLY));
        _functionCodeTable.put("", new Integer(DIVIDE));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(SQRT));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(LOG));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(EXP));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(RANDOM));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(ROUND));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(MOD));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(POWER));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(ABS));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(MAX));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(MIN));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(FLOOR));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(CEILING));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(SIN));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(COS));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(TAN));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(ASIN));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(ACOS));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(ATAN));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(CONVERT_TO_INTEGER));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(CONVERT_TO_FLOAT));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(CONVERT_TO_STRING));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(CONCAT));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(SUBSTRING));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(SUBSTRING_FROM));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(LENGTH));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(UPPERCASE));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(LOWERCASE));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(TRIM));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(INDEX_OF));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(INDEX_OF_FROM));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(LAST_INDEX_OF));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(LAST_INDEX_OF_FROM));
        _functionCodeTable.put(Function.unscrambleString(""), new Integer(CONVERT_TO));

        _operandNumberTable = new Hashtable(30);
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(0));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(3));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(1));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(3));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(3));
        _operandNumberTable.put(Function.unscrambleString(""), new Integer(2));

        _returnTypeCodeTable = new Hashtable(10);
        // Each Class field is loaded through classForName only while it is still null and then
        // kept, so a later call to this method reuses the cached Class instead of loading it
        // again.
        _returnTypeCodeTable.put(doubleClass == null
                ? (doubleClass = classForName(Function.unscrambleString(""))) : doubleClass, new Integer(DOUBLE_CODE));
        _returnTypeCodeTable.put(floatClass == null
                ? (floatClass = classForName(Function.unscrambleString(""))) : floatClass, new Integer(FLOAT_CODE));
        _returnTypeCodeTable.put(longClass == null
                ? (longClass = classForName(Function.unscrambleString(""))) : longClass, new Integer(LONG_CODE));
        _returnTypeCodeTable.put(integerClass == null
                ? (integerClass = classForName(Function.unscrambleString(""))) : integerClass, new Integer(INTEGER_CODE));
        _returnTypeCodeTable.put(shortClass == null
                ? (shortClass = classForName(Function.unscrambleString(""))) : shortClass, new Integer(SHORT_CODE));
        _returnTypeCodeTable.put(byteClass == null
                ? (byteClass = classForName(Function.unscrambleString(""))) : byteClass, new Integer(BYTE_CODE));
        _returnTypeCodeTable.put(stringClass == null
                ? (stringClass = classForName(Function.unscrambleString(""))) : stringClass, new Integer(STRING_CODE));
        _returnTypeCodeTable.put(objectClass == null
                ? (objectClass = classForName(Function.unscrambleString(""))) : objectClass, new Integer(OBJECT_CODE));

    }

    /**
     * As in the constructor, a keyword absent from the table causes a NullPointerException when
     * the null result is unboxed.
     */
    protected static int numberOfOperands(String functionKeyword) {
        return ((Integer) _operandNumberTable.get(functionKeyword)).intValue();
    }

    /**
     * Builds the keyword plus fixed text, then the first operand, then each further operand
     * preceded by a separator, then closing text; with zero operands only the keyword part and the
     * closing text appear. printValue is passed to each operand so it decides whether to show a
     * bound value.
     */
    public String toString(boolean printValue) {
        String functionString = _functionKeyword + "" + " ";
        int operandCount = 0;
        if (_numberOfOperands > operandCount)
            functionString += _operands[operandCount].toString(printValue);

        for (operandCount = 1; operandCount < _numberOfOperands; operandCount++)
            functionString += Function.unscrambleString("") + _operands[operandCount].toString(printValue);

        functionString += Function.unscrambleString("");
        return functionString;
    }

    public String toString() {
        return toString(false);
    }

    public void print(boolean printValue) {
        System.out.println(this.toString(printValue));
    }

    /**
     * Returns a new operand array in which each operand has converted itself against the bindings;
     * this function's own _operands are left unchanged.
     */
    protected PatternElement[] convertOperands(Variable[] variableList, Object[] variableBindings, Vector boundElements) {
        PatternElement[] operands = new PatternElement[_numberOfOperands];

        for (int i = 0; i < _numberOfOperands; i++)
            operands[i] = _operands[i].convertVariables(variableList, variableBindings, boundElements);

        return operands;
    }

    static Class doubleClass,
        floatClass,
        longClass,
        integerClass,
        shortClass,
        byteClass,
        stringClass,
        objectClass;

///////////////////////////////////////////////////////////////////////////
//                     Class methods
//////////////////////////////////////////////////////////////////////////

// Initializes function hashtables 
/////////////

    static {
        initializeHashtables();
    }

    /**
     * Rethrows the checked ClassNotFoundException as NoClassDefFoundError, an unchecked error, so
     * it can be used inside the ternary expressions of initializeHashtables without a try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * XORs each character with one of five fixed masks chosen by its position modulo 5, so
     * character 0 uses the first mask, character 5 uses it again, and so on. The output has the
     * same length as the input, and applying the method twice restores the original string since
     * XOR with the same mask undoes itself.
     */
    private static String unscrambleString(String s) {
        char[] in = s.toCharArray();
        int length = in.length;

        for (int i = 0; i < length; i += 1) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 68;
                    break;
            }
            in[i] ^= mask;
        }

        return new String(in);
    }

}
