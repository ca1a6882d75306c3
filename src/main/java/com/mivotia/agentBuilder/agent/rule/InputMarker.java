/*
 * Placeholder element marking the slot where the next input goes in a pattern. It reports itself
 * incomplete but correct, so containers treat it as a slot still to be filled. It counts as valid
 * on both the left and right side.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class InputMarker extends SimpleLhsPatternElement
  implements Cloneable, Serializable, PatternElement
{
  public static final String CURSOR = "";

  public String toString()
  {
    return zkmToString("");
  }
  public boolean isInputMarker() {
    return true;
  }
  public String toBNFString() {
    String cursor = "";
    return cursor;
  }
  /**
   * This incomplete-but-correct status is what keeps CompoundLhsPattern.advanceCurrentObject from
   * moving on while _current is a marker, and lets LhsPattern and MathFunction replace it
   * directly.
   */
  public PatternStatus getCurrentStatus() {
    PatternStatus currentStatus = new PatternStatus();
    currentStatus.setIsComplete(false);
    currentStatus.setIsCorrect(true);
    return currentStatus;
  }
  public boolean isRhsPatternElement() {
    return true;
  }
  public boolean isLhsPatternElement() {
    return true;
  }

  // Decodes an obfuscated string literal.
  private static String zkmToString(String s) {
    // Characters are XORed with five keys that cycle by position.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 15;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 66;
          break;
        default:
          key = 43;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
