package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Method;

/**
 * An action that invokes a method on the value of its target pattern element.
 * It keeps the target element and the method to invoke.
 */
 
public class DynamicAction extends Action {
    private RhsPatternElement _targetElement;
    private Method            _method;

    /**
     * Constructor
     *
     * @param the targeted pattern element
     * @param a method of the targeted element
     * @param a boolean indicating whether or not the action should execute in a separate thread
     */
    public DynamicAction(RhsPatternElement targetElement, Method method, boolean runInThread) {
	super(method, runInThread);
	_method = method;
	_targetElement = targetElement;
    }


    /**
     * Assign the specified belief base to the action and its pattern element.
     *
     * @param the belief base the pattern uses when matching
     */
     public void setBeliefBase(BeliefBase beliefBase) {
	_beliefBase = beliefBase;
	if (_targetElement != null) // a dependent variable whose source had no belief binds to null
	    _targetElement.setBeliefBase(beliefBase);
    }    


    /**
     * Get the name of the method together with its declaring class.
     *
     * @return the declaring class and the name of the method being invoked
     */
    public String getName() {
	StringBuffer buffer = new StringBuffer();
	buffer.append(_method.getDeclaringClass());
	buffer.append(decodeString(""));
	buffer.append(_method.getName());
	return buffer.toString();
    }

    /**
     * Binds the target element and returns a new DynamicAction on the bound
     * element, with the same method, thread setting and belief base.
     *
     * @return the action
     */
    public Action bindPatternElement() {
	return new DynamicAction(_targetElement.bindPatternElement(),
				 _method, _executeOnSeparateThread, _beliefBase);
    }

    /**
     * Executes the method on the value of the target element with the arguments passed.
     * If the action does not run on a separate thread and the value's class differs
     * from the method's declaring class, the same-named method of the value's class is used.
     *
     * @param the arguments for the method
     * @return the result of the execution, or null if the target element has no value
     */

    public Object execute (Object[] inputArguments) {
	Object methodArgument = (_targetElement != null) ? _targetElement.getValue() : null;
	if (methodArgument == null) {
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(decodeString(""));
	    buffer.append(_method.getDeclaringClass());
	    buffer.append(decodeString(""));
	    buffer.append(_method.getName());
	    System.err.println(buffer.toString());
	    return null;
	}
	Method method = _method;
	if ( !_executeOnSeparateThread) {
	    Class methodArgumentClass = methodArgument.getClass();

	    if ( !methodArgumentClass.equals(_method.getDeclaringClass())) {
		try {
		    method = methodArgumentClass.getMethod(_method.getName(),
							   _method.getParameterTypes());
		} catch (NoSuchMethodException e) {
		} catch (SecurityException e) {}
	    }
	}
	Belief localMathBelief = null;
	if (_invokesSetMethod) {

	    if (_targetElement instanceof VariableBinding) {
		localMathBelief = ((VariableBinding) _targetElement).getBelief();
	    } else if (_targetElement instanceof Variable) {
		localMathBelief = ((Variable) _targetElement).getCurrentBelief();
	    }
	}
	return super.execute (method, methodArgument, localMathBelief, inputArguments);
    }


    /**
     * Private constructor
     *
     * @param a binding element
     * @param a method of a particular class
     * @param a boolean indicating whether the action should run in a separate thread
     * @param a belief base to which the action's pattern element is bound
     */
    private DynamicAction(RhsPatternElement targetElement, Method method,
			  boolean runInThread, BeliefBase beliefBase) {
	super(method, runInThread);
	_method = method;
	_targetElement = targetElement;
	setBeliefBase (beliefBase);
    }

    /**
     * Decodes an obfuscated literal string.
     *
     * @param the text to decode
     */
    private static String decodeString(String str) {
	char[] chars = str.toCharArray();
	int max = chars.length;
	for (int index = 0; index < max; index++) {
	    char c = chars[index];
	    int key;
	    switch (index%5) {
	    case 0: key = 0x7e; break;
	    case 1: key = 0x58; break;
	    case 2: key = 0x53; break;
	    case 3: key = 0x4a; break;
	    default:key = 0x49; break;
	    }
	    chars[index] = (char) (((int)c) ^ key);
	}
	return new String(chars);
    }
}
