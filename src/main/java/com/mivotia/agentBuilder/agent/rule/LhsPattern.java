/*
 * Root of a rule's left side, starting with an InputMarker as its current object.
 * addPatternElement either places a new top-level element or forwards it to the element already
 * placed.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class LhsPattern extends Pattern
  implements Serializable, Cloneable
{
  public LhsPattern()
  {
    this._currentObject = new InputMarker();
  }

  /**
   * A new element replaces the current object only when that object is a marker or the selected
   * object, and only if it is a simple LHS pattern, a quantified pattern or a boolean operator.
   * Otherwise it is forwarded to the current object. When that object is already complete,
   * forwarding needs a selection, and without one the add fails.
   */
  PatternStatus addPatternElement(PatternElement searchElement) {

      PatternStatus currentStatus = new PatternStatus();
      if ((this._currentObject.isInputMarker()) || (this._currentObject == this._selectedObject))
      {
      if ((searchElement.isSimpleLhsPattern()) || (searchElement instanceof QuantifiedPattern) || (searchElement instanceof BooleanOperator))
      {
          this._currentObject = searchElement;
          currentStatus = this._currentObject.getCurrentStatus();
              } else {
                  currentStatus.setErrorMessage(zkmToString(""));
                  currentStatus.setIsCorrect(false);
              }
      }
      else
      {
          currentStatus = this._currentObject.getCurrentStatus();

          if (currentStatus.isComplete()) {
              if (this._selectedObject == null) {
                  currentStatus.setErrorMessage(zkmToString(""));
                  currentStatus.setIsCorrect(false);
              } else {
                  currentStatus = this._currentObject.addPatternElement(searchElement, this._selectedObject);
              }
          }
          else {
              currentStatus = this._currentObject.addPatternElement(searchElement, this._selectedObject);
          }
      }

          // The selection is cleared after every add, success or failure, so it applies to one
          // call only.
          this._selectedObject = null;
          return currentStatus;
  }

  // Decodes an obfuscated string literal.
  private static String zkmToString(String s) {
    // Each character is XORed with one of five keys chosen by its index modulo 5.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 93;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 95;
          break;
        default:
          key = 6;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
