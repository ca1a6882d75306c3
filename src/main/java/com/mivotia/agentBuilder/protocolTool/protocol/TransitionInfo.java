/*
 * Holds a transition's name, description and attached KqmlMessage, all null until set;
 * StateDiagram.addTransition fills one in and keys it by name.
 */
package com.mivotia.agentBuilder.protocolTool.protocol;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;

import java.io.Serializable;

public class TransitionInfo implements Serializable, Cloneable {

  public KqmlMessage getKqmlMessage() { return _kqmlMessage; }

  public void setKqmlMessage(KqmlMessage kqmlMessage) {
    _kqmlMessage = kqmlMessage;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * The copy is shallow, so original and clone share the same KqmlMessage object, and changes to
   * that message show through both.
   */
  public Object clone() {
    TransitionInfo transitionInfo = null;
    try {
      transitionInfo = (TransitionInfo) super.clone();
    }
    catch (CloneNotSupportedException e) {
      System.out.println(decode(""));
      e.printStackTrace();
    }
    catch (OutOfMemoryError e) {
      System.out.println(decode(""));
      e.printStackTrace();
    }
    return transitionInfo;
  }

  /**
    * Decode an encoded String.
    * @param encoded The String to be decoded.
    * @return The decoded String.
    */
  private static String decode(String encoded) {
    // Same per-character XOR over XOR_KEYS[i % 5], with this class's own five keys.
    char[] array = encoded.toCharArray();
    int n = array.length;

    for (int i = 0; i < n; i++)
      array[i] ^= XOR_KEYS[i % 5];

    return new String(array);
  }

  // Fields
  private String name;
  private String description;

  private KqmlMessage _kqmlMessage;

  private static final int[] XOR_KEYS = { 20, 108, 52, 118, 75 };
}
