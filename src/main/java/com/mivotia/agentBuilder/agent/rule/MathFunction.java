/*
 * Function-call element whose operands are filled one slot at a time. Parameter names come from
 * Constants.getArgumentNames for the operator, and the operand count from
 * Constants.getNumberOfArguments via setNumberOperands. Unfilled slots show their parameter name
 * in toString. addPatternElement accepts only right-side-capable elements into a marker or
 * selected slot, and leaves every other case to the superclass.
 */
package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.io.Serializable;

public class MathFunction extends ComplexLhsPatternElement
  implements Cloneable, Serializable, PatternElement
{
  private static final boolean DEBUG = false;

  public MathFunction()
  {
  }

  public MathFunction(String operator)
  {
    super(operator);
    this._parameterNames = Constants.getArgumentNames(operator);
  }

  /**
   * Prints the operator, then each operand separated by a fixed string, with unfilled InputMarker
   * slots printed as their parameter name. For example, two operands with only the first filled
   * print the first operand and then the second parameter's name. This assumes _parameterNames has
   * at least _numberOperands entries.
   */
  public String toString()
  {
    StringBuffer strBuf = new StringBuffer();

    strBuf.append(this._operator + zkmToString(""));
    if (this._numberOperands > 0) {
      if ((this._operandList[0] instanceof InputMarker)) {
        strBuf.append("" + this._parameterNames[0] + "");
      } else {
        strBuf.append(this._operandList[0]);
      }
      for (int i = 1; i < this._numberOperands; i++) {
        strBuf.append(zkmToString(""));
        if ((this._operandList[i] instanceof InputMarker)) {
          strBuf.append("" + this._parameterNames[i] + "");
        } else {
          strBuf.append(this._operandList[i]);
        }
      }
    }
    strBuf.append(zkmToString(""));
    return strBuf.toString();
  }

  /**
   * Each operand is rendered through its own toBNFString, so unfilled slots appear as the marker's
   * BNF form.
   */
  public String toBNFString() {
    StringBuffer strBuf = new StringBuffer();

    strBuf.append(zkmToString("") + this._operator + "");
    for (int i = 0; i < this._numberOperands; i++) {
      strBuf.append(" " + this._operandList[i].toBNFString());
    }

    strBuf.append(zkmToString(""));
    return strBuf.toString();
  }

  public void setNumberOperands(String operator)
  {
    // Only the count is set here; the operand array itself is not touched.
    this._numberOperands = Constants.getNumberOfArguments(operator);
  }

  public PatternStatus setCurrentObject(int dir)
  {
    return setCurrentObjectForParamNames(dir);
  }

  public boolean isLhsPatternElement() {
    return true;
  }

  public boolean isRhsPatternElement() {
    return true;
  }
  public PatternStatus addPatternElement(PatternElement searchElement, PatternElement selectedElement) {
    PatternStatus currentStatus = new PatternStatus();
    // When the slot being filled is a marker or the selection, elements that cannot appear on a
    // right side are rejected with an error; accepted ones, and all other cases, go to the
    // superclass's addPatternElement.
    if ((this._currentObject.isInputMarker()) || (this._currentObject == selectedElement))
    {
      if (!searchElement.isRhsPatternElement())
      {
        currentStatus.setErrorMessage(zkmToString(""));
        currentStatus.setIsCorrect(false);
      }
      else
      {
        currentStatus = super.addPatternElement(searchElement, selectedElement);
      }
    }
    else currentStatus = super.addPatternElement(searchElement, selectedElement);
    return currentStatus;
  }

  // Decodes an obfuscated string literal.
  private static String zkmToString(String s) {
    // XORs each character with a key picked by its position modulo 5.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 22;
          break;
        case 2:
          key = 29;
          break;
        case 3:
          key = 55;
          break;
        default:
          key = 60;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
