package com.mivotia.agentBuilder.util.shared;

import java.util.Observable;

/** Whenever something in the module is updated call setUpdatedObject() and the observers will be notified */
public class Updatable extends Observable {

  /** Object that was updated and now must be changed in the framework. This can be any object dealing with the framework */
  private static Object _updatedObject = null;
  /** Old name of the object that was changed */
  private static String _oldName = null;

  /** Deals with objects that change in a separate module and need to be updated in the framework.
   An observer must be interested in knowing when the object has been updated and act accordingly.*/
 public Updatable() {
   super();
   _updatedObject = null;
   _oldName = null;
 }

 /** Set which object has been updated in the module
  @param obj Object that was updated
  @param oldName Old name
  */
 public void setUpdatedObject(Object obj, String oldName){
   _updatedObject = obj;
   _oldName = oldName;

   setChanged();
   notifyObservers(_oldName);
   clearChanged();
 }

 /** @return Object that was updated */
  public Object getUpdatedObject() {
    return _updatedObject;
  }

  /** @return Old name of object */
  public String getOldName(){
    return _oldName;
  }
}
