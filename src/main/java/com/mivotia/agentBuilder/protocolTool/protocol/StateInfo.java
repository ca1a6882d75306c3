/*
 * Holds one state's name, description and type as plain fields; StateDiagram keys its state table
 * by the name and writes all three fields in generateFile.
 */
package com.mivotia.agentBuilder.protocolTool.protocol;

import java.io.Serializable;

public class StateInfo implements Serializable, Cloneable {

  public StateInfo() { }

  public StateInfo(String name) {
    _name = name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public String getDescription() {
    return _description;
  }

  /**
   * new String throws NullPointerException on a null argument, so a type must be given.
   */
  public void setType(String type) {
    _type = new String(type);
  }

  public String getType() {
    return _type;
  }

  /**
   * The string form is the name alone.
   */
  public String toString() {
    return _name;
  }

  /**
   * super.clone is shallow, but every field is an immutable String, so either copy can be changed
   * through its setters without touching the other.
   */
  public Object clone() {
    Object stateInfo = null;
    try {
      stateInfo = super.clone();
    }
    catch (CloneNotSupportedException e) {
      System.out.println(decode(""));
      e.printStackTrace();
    }
    catch (OutOfMemoryError e) {
      System.out.println(decode(""));
      e.printStackTrace();
    }
    return stateInfo;
  }

  /**
    * Decode an encoded String.
    * @param encoded The String to be decoded.
    * @return The decoded String.
    */
  private static String decode(String encoded) {
    char[] array = encoded.toCharArray();
    int n = array.length;

    for (int i = 0; i < n; i++)
      array[i] ^= XOR_KEYS[i % 5];

    return new String(array);
  }

  // Fields
  private String _name;
  private String _description;
  private String _type;

  private static final int[] XOR_KEYS = { 106, 81, 109, 114, 34 };
}
