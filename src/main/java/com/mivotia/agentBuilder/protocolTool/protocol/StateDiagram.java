/*
 * Keeps a protocol's state machine in two parts: name-keyed tables of StateInfo and TransitionInfo
 * for the logical data, and vectors of StateLayoutInfo and TransitionLayoutInfo for positions and
 * each transition's start and end state names. The parts are joined only by name. getStartState
 * and getEndState scan the transition layout for a transition's name, then look the node name up
 * in the state table. generateFile walks both layout vectors in order, fetching the matching
 * records by name, and clone gives the copy its own four containers.
 */
package com.mivotia.agentBuilder.protocolTool.protocol;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.basic.Status;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class StateDiagram implements Serializable, Cloneable {

  public StateDiagram() {
    stateInfoTable = new Hashtable();
    transitionInfoTable = new Hashtable();
    stateLayoutVector = new Vector();
    transitionLayoutVector = new Vector();
    stateInfoTable = new Hashtable(10);
    transitionInfoTable = new Hashtable(10);
    stateLayoutVector = new Vector(10);
    transitionLayoutVector = new Vector(10);
  }

  public StateInfo getStartState(TransitionInfo transitionInfo) {
    StateInfo startState = null;
    String name = transitionInfo.getName();
    // the last matching layout entry wins
    for (Enumeration e = transitionLayoutVector.elements(); e.hasMoreElements(); ) {
      TransitionLayoutInfo lInfo = (TransitionLayoutInfo) e.nextElement();
      if (lInfo.getName().equals(name)) {
        startState = (StateInfo) stateInfoTable.get(lInfo.getStartNode());
      }
    }

    // Null is returned when no layout entry has this name or its node names no state in the table,
    // so callers must handle it.
    if (startState == null) {
      System.err.println(decode(""));
    }

    return startState;
  }

  /**
   * Relies on getStartState finding a state; a null result makes getType throw
   * NullPointerException, and the same holds for the end-state helpers.
   */
  public String getStartStateType(TransitionInfo transitionInfo) {
    return getStartState(transitionInfo).getType();
  }

  public String getTransitionStartState(TransitionInfo transitionInfo) {
    return getStartState(transitionInfo).getName();
  }

  public StateInfo getEndState(TransitionInfo transitionInfo) {
    StateInfo endState = null;
    String name = transitionInfo.getName();
    // the last matching layout entry wins
    for (Enumeration e = transitionLayoutVector.elements(); e.hasMoreElements(); ) {
      TransitionLayoutInfo lInfo = (TransitionLayoutInfo) e.nextElement();
      if (lInfo.getName().equals(name)) {
        endState = (StateInfo) stateInfoTable.get(lInfo.getEndNode());
      }
    }

    if (endState == null) {
      System.err.println(decode(""));
    }

    return endState;
  }

  public String getEndStateType(TransitionInfo transitionInfo) {
    return getEndState(transitionInfo).getType();
  }

  public String getTransitionEndState(TransitionInfo transitionInfo) {
    return getEndState(transitionInfo).getName();
  }

  /**
   * An existing name is replaced. No layout entry is added, so the start and end lookups fail
   * until a matching TransitionLayoutInfo is put in the transition layout vector.
   */
  public void addTransition(String name, String description, KqmlMessage kqmlMessage) {
    TransitionInfo t = new TransitionInfo();
    t.setName(name);
    t.setDescription(description);
    t.setKqmlMessage(kqmlMessage);
    transitionInfoTable.put(name, t);
  }

  /**
   * Only the table entry goes; a layout entry with this name stays in the vector.
   */
  public void removeTransition(String name) {
    transitionInfoTable.remove(name);
  }

  public Hashtable getTransitionInfoTable() {
    return transitionInfoTable;
  }

  public void removeAllTransitions() {
    transitionInfoTable.clear();
  }

  public TransitionInfo getTransition(String name) {
    return (TransitionInfo) transitionInfoTable.get(name);
  }

  public void setStateInfoTable(Hashtable h) {
    stateInfoTable = h;
  }

  public void setTransitionInfoTable(Hashtable h) {
    transitionInfoTable = h;
  }

  /**
   * An existing name is overwritten, and generateFile writes only states that also have a layout
   * entry.
   */
  public void addState(String name, String description, String type) {
    StateInfo s = new StateInfo(name);
    s.setDescription(description);
    s.setType(type);
    stateInfoTable.put(name, s);
  }

  /**
   * Layout entries naming this state as start or end stay, so their lookups then return null.
   */
  public void removeState(String name) {
    stateInfoTable.remove(name);
  }

  public StateInfo getState(String name) {
    return (StateInfo) stateInfoTable.get(name);
  }

  public Hashtable getStateInfoTable() {
    return stateInfoTable;
  }

  public void removeAllStates() {
    stateInfoTable.clear();
  }

  public void setStateLayoutVector(Vector v) {
    stateLayoutVector = v;
  }

  public Vector getStateLayoutVector() {
    return stateLayoutVector;
  }

  public void setTransitionLayoutVector(Vector v) {
    transitionLayoutVector = v;
  }

  public Vector getTransitionLayoutVector() {
    return transitionLayoutVector;
  }

  /**
   * The correct flag is set only after everything is written. A null file, a directory or an
   * existing unwritable file fails before opening, with only an error message set.
   */
  public Status generateFile(File file, ProtocolInfo protocolInfo) {
    Status status = new Status();
    if (file == null) {
      status.setErrorMessage(decode(""));
      return status;
    } else if (file.isDirectory()) {
      status.setErrorMessage(decode(""));
      return status;
    } else if (file.exists()) {
      if (!file.canWrite()) {
        status.setErrorMessage(decode(""));
        return status;
      }
    }

    try {
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      PrintWriter pw = new PrintWriter(fileOutputStream);

      pw.println(decode(""));
      pw.println(decode(""));
      pw.println(decode("") + new Date());
      pw.println();
      pw.println(decode("") + protocolInfo.getName());
      pw.println(decode("") + protocolInfo.getDescription());
      pw.println();

      pw.println(decode(""));
      // States follow layout order; a layout name missing from the state table leaves s null, and
      // the exception is caught below as a failure.
      for (Enumeration e = stateLayoutVector.elements(); e.hasMoreElements(); ) {
        StateLayoutInfo sInfo = (StateLayoutInfo) e.nextElement();
        StateInfo s = getState(sInfo.getName());
        pw.println(decode("") + s.getName());
        pw.println(decode("") + s.getDescription());
        pw.println(decode("") + s.getType());
        Point pt = sInfo.getPoint();
        pw.println(decode("") + pt.x + "" + pt.y + "");
        pw.println();
      }
      pw.println(decode(""));

      // Start and end names come from the layout entry; description and message come from the
      // TransitionInfo found by name.
      for (Enumeration e = transitionLayoutVector.elements(); e.hasMoreElements(); ) {
        TransitionLayoutInfo tInfo = (TransitionLayoutInfo) e.nextElement();
        TransitionInfo t = getTransition(tInfo.getName());
        pw.println(decode("") + t.getName());
        pw.println(decode("") + t.getDescription());
        pw.println(decode("") + tInfo.getStartNode());
        pw.println(decode("") + tInfo.getEndNode());
        pw.println(decode("") + t.getKqmlMessage());
        pw.println();
      }
      pw.flush();
      pw.close();
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception e) {
      System.err.println(decode(""));
      e.printStackTrace();
      status.setErrorMessage(decode(""));
      return status;
    }

    status.setIsCorrect(true);
    return status;
  }

  /**
   * super.clone copies only the four references; the setters then install Cloner copies, so adding
   * or removing entries in one diagram leaves the other's containers alone.
   */
  public Object clone() {
    StateDiagram stateDiagram = null;
    try {
      stateDiagram = (StateDiagram) super.clone();
    }
    catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    stateDiagram.setStateInfoTable(Cloner.cloneHashtable(stateInfoTable));
    stateDiagram.setStateLayoutVector(Cloner.cloneVector(stateLayoutVector));
    stateDiagram.setTransitionInfoTable(Cloner.cloneHashtable(transitionInfoTable));
    stateDiagram.setTransitionLayoutVector(Cloner.cloneVector(transitionLayoutVector));

    return stateDiagram;
  }

  Hashtable stateInfoTable; // StateName to StateInfo
  Hashtable transitionInfoTable; // TransitionName to TransitionInfo
  Vector stateLayoutVector; // StateLayoutInfo
  Vector transitionLayoutVector; // TransitionLayoutInfo

  /**
   * Each character is XORed with XOR_KEYS[i % 5]; XOR is its own inverse, so one call reverses an
   * encoding made with these keys.
   */
  private static String decode(String encoded) {
    char[] array = encoded.toCharArray();
    int n = array.length;

    for (int i = 0; i < n; i++)
      array[i] ^= XOR_KEYS[i % 5];

    return new String(array);
  }

  private static final int[] XOR_KEYS = { 62, 122, 12, 17, 33 };
}
