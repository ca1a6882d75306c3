/*
 * Links a transition by name to its start and end states, also held as names, plus an integer
 * transition type. StateDiagram finds the entry whose name matches a TransitionInfo and looks
 * startNode and endNode up in its state table, so a name that no longer matches a state yields a
 * null state there.
 */
package com.mivotia.agentBuilder.protocolTool.protocol;

import java.io.Serializable;

public class TransitionLayoutInfo implements Serializable, Cloneable {

  public TransitionLayoutInfo() { }

  public TransitionLayoutInfo(String startNode, String endNode, int transitionType, String name) {
    this.startNode = startNode;
    this.endNode = endNode;
    this.transitionType = transitionType;
    this.name = name;
  }

  public String getStartNode() {
    return this.startNode;
  }
  public String getEndNode() {
    return this.endNode;
  }
  public void setStartNode(String startNode) {
    this.startNode = startNode;
  }
  public void setEndNode(String endNode) {
    this.endNode = endNode;
  }
  /**
   * getTransitionType and getType read the same field, and setTransitionType and setLinkType write
   * it, so either pair works.
   */
  public int getTransitionType() {
    return transitionType;
  }
  public void setTransitionType(int transitionType) {
    this.transitionType = transitionType;
  }
  public int getType() {
    return transitionType;
  }
  public void setLinkType(int transitionType) {
    this.transitionType = transitionType;
  }

  public void setName(String name) {
    this.name = name;
  }
  public String getName() {
    return this.name;
  }

  /**
   * Fields are Strings and an int, so the shallow copy from super.clone shares nothing mutable.
   */
  public Object clone() {
    TransitionLayoutInfo transitionLayoutInfo = null;

    try {
      transitionLayoutInfo = (TransitionLayoutInfo) super.clone();
    } catch( CloneNotSupportedException e ) {
      System.out.println(decode(""));
      e.printStackTrace();

    } catch( OutOfMemoryError e ) {
      System.out.println(decode(""));
      e.printStackTrace();
    }

    return transitionLayoutInfo;
  }

  /**
    * Decode an encoded String.
    * @param encoded The String to be decoded.
    * @return The decoded String.
    */
  private static String decode(String encoded) {
    // Each character is XORed with XOR_KEYS[i % 5], wrapping after five.
    char[] array = encoded.toCharArray();
    int n = array.length;

    for (int i = 0; i < n; i++)
      array[i] ^= XOR_KEYS[i % 5];

    return new String(array);
  }

  // Fields
  private String startNode; // state name
  private String endNode;
  private int transitionType;
  private String name;

  private static final int[] XOR_KEYS = { 87, 92, 1, 108, 110 };
}
