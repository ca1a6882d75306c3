package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Method;

/**
* The <b><code>StaticAction</code></b> class extends <code>Action</code> and 
* represents an <i>action</i> that is invoked in the <code>RHS</code> of a <code>Rule</code>, 
* and involves a static target object. The target of a <code>StaticAction</code> may be specified 
* by a <code>String</code>, rather than by an <code>LHS</code> reference.
*/

public class StaticAction extends Action {
  private String _actionName;
  private Method _method;
  private Object _targetObject;
  private String _targetObjectName;
  private Belief _targetBelief;

  /**
  * Creates a new StaticAction named <code>actionName</code>, and described by the method <code>method</code>
  * The constructor also specifies a static target object for this action, and a <code>boolean</code> value
  * indicating whether this action invokes a <i>set</i> method.
  * 
  * @param actionName      name of the action.
  * @param method          the method pertaining to this action.
  * @param targetObject    the <code>Object</code> for which this action is intended to target.  
  * @param targetObjectName the name of object for which this action is intended to target.  
  * @param invokesSetMethod boolean value representing whether this <code>StaticAction</code> invokes a
  *        <i>set</i> method.
  *
  **/
  public StaticAction(String actionName, Method method, Object targetObject, String targetObjectName, boolean invokesSetMethod) {
    super(method, invokesSetMethod);
    _method = method;
    _actionName = actionName;
    _targetBelief = null;
    _targetObject = targetObject;
    _targetObjectName = targetObjectName;
  }

  /**
  * Creates a new StaticAction named <code>actionName</code>, and described by the method <code>method</code>
  * The constructor also specifies the target object for this action.  The action does not invoke
  * a <i>set</i> method.
  *
  * @param actionName      name of the action.
  * @param method          the method pertaining to this action.
  * @param targetObject    the <code>Object</code> for which this action is intended to target.  
  **/
  public StaticAction(String actionName, Method method, Object targetObject) {
    super(method, false);
    _method = method;
    _actionName = actionName;
    _targetBelief = null;
    _targetObject = targetObject;
    _targetObjectName = null;
    _invokesSetMethod = false;
  }

  /** 
  * Executes this <code>StaticAction</code> on its target object using the array of arguments given as input.
  * If no target object is set, it is looked up by name first; if none is found, an error is
  * printed and <code>null</code> is returned.
  *
  * @param methodSignatureVector the arguments for this <code>Action</code>'s invocation.
  * @return the result of the invocation, or <code>null</code> if there is no target object.
  **/
  public Object execute(Object[] methodSignatureVector) {
     if (_targetObject==null) {
      lookupTargetObject();
      if (_targetObject==null) {
        System.err.println(unmask("") + _actionName +
          unmask("") + unmask("") + _method.getDeclaringClass().getName());
        return null;
      }
    }

    if (_invokesSetMethod && _targetBelief==null) {
      _targetBelief = _beliefBase.getBelief(_targetObject);
    }
    
    return super.execute(_method, _targetObject, _targetBelief, methodSignatureVector);

  }

  /**
  * Returns the name of this <code>StaticAction</code>.
  *
  * @return _actionName name of this <code>StaticAction</code>.
  **/
  public String getName() {
    return _actionName;
  }

  /**
  * Sets the <code>BeliefBase</code> for the invoking agent.
  *
  * @param beliefBase the <code>BeliefBase</code> for the invoking agent.
  **/
  public void setBeliefBase(BeliefBase beliefBase) {
    _beliefBase = beliefBase;
  }


  /**
  * Returns this <code>Action</code> unchanged; a <code>StaticAction</code> has no pattern
  * element to bind.
  *
  **/
  public Action bindPatternElement() {
    return this;
  }

  /**
  * Sets the target object of this action.  If this action invokes a <i>set</i> method, the
  * belief for the target object is looked up as well.  A <code>null</code> argument is
  * reported as an error.
  *
  * @param pac the new target object.
  **/
  public void setPacObject(Object pac) {
    if (pac==null) {
      System.err.println(unmask("") + _actionName);
    }
    else {
      _targetObject = pac;
      if (_invokesSetMethod) {
        _targetBelief = _beliefBase.getBelief(_targetObject);
      }
    }
    
  }

  private void lookupTargetObject() {
    
    if (_targetObjectName!=null) {
      _targetBelief = _beliefBase.match(_method.getDeclaringClass(), _targetObjectName);
      if (_targetBelief!=null) {
        _targetObject = _targetBelief.getBeliefContent();
        return;
      }
      else {
        _targetObject = null;
        System.err.println(unmask("") + _actionName +
          unmask("") + _targetObjectName);
        return;
      }
    }
    
    System.err.println(unmask("") + _actionName);
  } 

  private void printError(String errorMessage, Object[] methodSignatureVector) {

    System.err.println(unmask("") + errorMessage +
      unmask("") + _actionName);
    if (_method==null) {
      System.err.println(unmask(""));
      return;
    }
    else if (_targetObject==null) {
      System.err.println(unmask(""));
    }

    System.err.print(unmask("") +
      _method.getDeclaringClass().getName() + unmask("") +
      _method.getName() + "");

    Class[] parameterClasses = _method.getParameterTypes();
    
    int startingPoint = 1;
    if (parameterClasses.length > 0) {
      String pName = parameterClasses[0].getName();
      if (pName.startsWith(unmask("")))
        pName = pName.substring(unmask("").length());
      System.err.print(pName);
    }
    for (int i=startingPoint; i<parameterClasses.length; i++) {
      String paramName = parameterClasses[i].getName();

      boolean isArray = paramName.startsWith(unmask(""));
      if (isArray) {
        paramName = paramName.substring(unmask("").length());
      }
      System.err.print("" + paramName);
    }
    System.err.println("");

    System.err.print(unmask(""));
    startingPoint = 0;
    int numArgs = methodSignatureVector.length;

    if (numArgs > 0) {
      System.err.print(unmask(""));
      if (methodSignatureVector[0] == null) {
        System.err.print(unmask(""));
      }
      else {
        String sName = methodSignatureVector[0].getClass().getName();
        if (sName.startsWith(unmask("")))
          sName = sName.substring(unmask("").length());
        System.err.print(unmask("")+ sName +
          unmask("") + methodSignatureVector[0].toString() + "");
      }
      startingPoint = 1;
    }
    for (int i=startingPoint; i<methodSignatureVector.length; i++) {
      System.err.print(unmask("") + i + unmask(""));
      if (methodSignatureVector[i] == null) {
        System.err.print(unmask(""));
      }
      else {
        String sName = methodSignatureVector[i].getClass().getName();
        if (sName.startsWith(unmask("")))
          sName = sName.substring(unmask("").length());
        System.err.print(
          "" + sName +
          " " + methodSignatureVector[i].toString() + "");
      }
    }
    System.err.println();
  }

  private static String unmask(String obf) {

     char[] chars = obf.toCharArray();
     for (int i = 0, len=chars.length; i < len; i++) { 
        char ch = chars[i];
        int bb = 0;
        switch(i % 5) {
           case 0:
              bb = 0x29; break;
           case 1:
              bb = 0x34; break;
           case 2:
              bb = 0x50; break;
           case 3:
              bb = 0x68; break;
           default:
              bb = 0x45; break;
        } 
        chars[i] = (char)(ch ^ bb);
     }  

     return new String(chars); 


  }

}
