/*
 * Observable holder of an agent's name and its incoming and outgoing message vectors. Every
 * mutator calls setChanged and then notifies observers with the affected vector itself, so
 * observers can tell the two lists apart by identity. The getters return the live vectors, which
 * keeps index lookups in step with what observers last displayed.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;

import java.io.Serializable;
import java.util.Observable;
import java.util.Vector;

public class RuntimeStatus extends Observable implements Serializable {

  private String name;

  /**
   * Initial capacity 10, growing by 5 elements at a time.
   */
  private Vector incomingMessages;
  private Vector outgoingMessages;

  public RuntimeStatus (String name) {
    this.name = name;
    incomingMessages = new Vector (10, 5);
    outgoingMessages = new Vector (10, 5);
  }

  /**
   * getName returns null for an instance built this way.
   */
  public RuntimeStatus () {
    this.name = null;
    incomingMessages = new Vector (10, 5);
    outgoingMessages = new Vector (10, 5);
  }

  public String getName() {
    return name;
  }

  public Vector getIncomingList() {
    return incomingMessages;
  }

  /**
   * Notifies observers even when the list was already empty.
   */
  public void clearIncomingList() {
    incomingMessages.removeAllElements();
    // Without setChanged, notifyObservers calls no observers.
    setChanged();
    notifyObservers(incomingMessages);
  }

  /**
   * An index out of range throws ArrayIndexOutOfBoundsException.
   */
  public KqmlMessage getIncomingMessage(int i) {
    return (KqmlMessage)incomingMessages.elementAt(i);
  }

  public void addIncoming(KqmlMessage m) {
    incomingMessages.addElement(m);
    setChanged();
    notifyObservers(incomingMessages);
  }

  /**
   * removeElement drops only the first element equal to m, and observers are notified whether or
   * not anything was removed.
   */
  public void removeIncoming(KqmlMessage m) {
    if (!incomingMessages.removeElement(m)) {
      //Warning already gone
    }
    setChanged();
    notifyObservers(incomingMessages);
  }

  public Vector getOutgoingList() {
    return outgoingMessages;
  }

  public void clearOutgoingList() {
    outgoingMessages.removeAllElements();
    setChanged();
    notifyObservers(outgoingMessages);
  }

  public KqmlMessage getOutgoingMessage(int i) {
    return (KqmlMessage)outgoingMessages.elementAt(i);
  }

  public void addOutgoing(KqmlMessage m) {
    outgoingMessages.addElement(m);
    setChanged();
    notifyObservers(outgoingMessages);
  }

  public void removeOutgoing(KqmlMessage m) {
    if (!outgoingMessages.removeElement(m)) {
      //Warning already gone
    }
    setChanged();
    notifyObservers(outgoingMessages);
  }

}
