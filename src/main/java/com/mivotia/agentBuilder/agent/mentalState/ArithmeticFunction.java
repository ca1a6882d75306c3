/*
 * Models a binary arithmetic expression from an operator keyword, operands and a return type,
 * which are passed to MathFunction. Binding and variable conversion each build a new
 * ArithmeticFunction from transformed operands and leave this one unchanged. toString writes the
 * expression in infix form.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

/**
 * Declares two operands and an arithmetic operator.
 */
public class ArithmeticFunction extends MathFunction {
    //
    //  Constants
    //
    public static final int SYMBOL_POSITION = 1;
    /**
     * These constants give the position of each part in infix order: first operand 0, operator
     * symbol 1, second operand 2.
     */
    public static final int OP1_POSITION = 0;
    public static final int OP2_POSITION = 2;

    //
    //  Constructors
    //

    public ArithmeticFunction(String symbol, PatternElement[] operands, Class returnType) {
        super(symbol, operands, returnType);
    }

    //
    //  Methods
    //

    public RhsPatternElement bindPatternElement() {
        // The operand count comes from _numberOfOperands. Each operand is cast to
        // RhsPatternElement, so an operand of any other type throws ClassCastException.
        PatternElement[] boundOperands = new PatternElement[_numberOfOperands];
        for (int i = 0; i < _numberOfOperands; i++) {
            boundOperands[i] = ((RhsPatternElement) _operands[i]).bindPatternElement();
        }

        return new ArithmeticFunction(_functionKeyword, boundOperands, _returnType);
    }

    public PatternElement convertVariables(Variable[] newActionVariables, Object[] newActionVarValues,
                                           Vector edgeHashedVariablesVector) {
        // Conversion of each operand is left to the inherited convertOperands, which gets the same
        // arrays and vector.
        PatternElement[] convertedOperands =
                this.convertOperands(newActionVariables, newActionVarValues, edgeHashedVariablesVector);

        return new ArithmeticFunction(_functionKeyword, convertedOperands, _returnType);
    }

    public String toString(boolean embeddedVariablesUseVariableSymbols) {
        String stringRepresentation = "";

        // Only operands 0 and 1 are printed, whatever _numberOfOperands is. With operands x and 3
        // and keyword +, the text after the leading constant is "x + 3 )".
        stringRepresentation =
                new StringBuffer().append(stringRepresentation).append(zkmToString("")).append(
                        _operands[0].toString(embeddedVariablesUseVariableSymbols)).append(
                        " ").append(_functionKeyword).append(" ").append(
                        _operands[1].toString(embeddedVariablesUseVariableSymbols)).append(" ").append(
                        ")").toString();

        return stringRepresentation;
    }

    // Decodes a string constant stored in obfuscated form
    private static String zkmToString(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
