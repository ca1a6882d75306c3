/*
 * Records where a state is drawn: its name, a type string and integer x and y coordinates.
 * StateDiagram joins it to a StateInfo by name and reads the position through getPoint when
 * writing a file.
 */
package com.mivotia.agentBuilder.protocolTool.protocol;

import java.awt.Point;
import java.io.Serializable;

public class StateLayoutInfo implements Serializable, Cloneable {

  public StateLayoutInfo() { }

  public StateLayoutInfo(String name, String type, int xLoc, int yLoc) {
    this.name = name;
    this.type = type;
    this.xLoc = xLoc;
    this.yLoc = yLoc;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return this.type;
  }

  /**
   * A new Point is built on each call, so changing the returned Point does not move the state;
   * setXLoc and setYLoc do.
   */
  public Point getPoint() {
    return new Point(xLoc, yLoc);
  }

  public void setXLoc(int xLoc) {
    this.xLoc = xLoc;
  }

  public void setYLoc(int yLoc) {
    this.yLoc = yLoc;
  }

  /**
   * A shallow copy suffices because the fields are Strings and ints.
   */
  public Object clone() {
    StateLayoutInfo stateLayoutInfo = null;
    try {
      stateLayoutInfo = (StateLayoutInfo) super.clone();
    }
    catch (CloneNotSupportedException e) {
      System.out.println(decode(""));
      e.printStackTrace();
    }
    catch (OutOfMemoryError e) {
      System.out.println(decode(""));
      e.printStackTrace();
    }
    return stateLayoutInfo;
  }

  /**
    * Decode an encoded String.
    * @param encoded The String to be decoded.
    * @return The decoded String.
    */
  private static String decode(String encoded) {
    // Each character is XORed with XOR_KEYS[i % 5], the key index wrapping after five characters.
    char[] array = encoded.toCharArray();
    int n = array.length;

    for (int i = 0; i < n; i++)
      array[i] ^= XOR_KEYS[i % 5];

    return new String(array);
  }

  // Fields
  private String name;
  private String type;
  private int xLoc, yLoc; // the coordinates of this state

  private static final int[] XOR_KEYS = { 81, 40, 63, 17, 10 };
}
