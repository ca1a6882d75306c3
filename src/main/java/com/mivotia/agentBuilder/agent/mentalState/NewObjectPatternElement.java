/*
 * Builds a fresh object each time a rule action asks for its value. getValue evaluates every
 * argument element in order and passes those values, with the declared argument classes, to the
 * parser's makeObject. A resulting PacCommSystem is then wired to the stored comm system.
 * bindPatternElement and convertVariables return copies whose arguments are bound or converted
 * recursively. The class, argument classes, short name and comm system carry over to those copies
 * unchanged. setBeliefBase only reaches down to the arguments.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.agent.parser.Parser;
import com.mivotia.agentBuilder.agent.perception.PacCommSystem;
import com.mivotia.agentBuilder.agent.perception.Perception;

import java.util.Vector;

/**
 * A rule action's new object: its value is a new instance of the class,
 * made with the constructor that takes the argument classes, from the
 * arguments' current values. A new PacCommSystem is handed the agent's comm
 * system.
 */
public class NewObjectPatternElement implements RhsPatternElement
{
	protected Class _objectClass;
	protected Class[] _argumentClasses;
	protected RhsPatternElement[] _arguments;
	protected String _abbreviatedClassName;
	/**
	 * Null until setAgentCommSystem is called. Copies made by bindPatternElement and
	 * convertVariables take whatever reference is here at copy time, so it must be set before
	 * copying for the copies to carry it.
	 */
	protected Perception _agentCommSystem;

	public NewObjectPatternElement(Class objectClass, Class[] argumentClasses,
			RhsPatternElement[] arguments, String abbreviatedClassName)
	{
		_objectClass = objectClass;
		_argumentClasses = argumentClasses;
		_arguments = arguments;
		_abbreviatedClassName = abbreviatedClassName;
	}

	/** The comm system that each new PacCommSystem reports to. */
	public void setAgentCommSystem(Perception agentCommSystem)
	{
		_agentCommSystem = agentCommSystem;
	}

	public Object getValue()
	{
		// Arguments are evaluated afresh on every call, so each call builds a new object from the
		// current values. values[i] lines up with _argumentClasses[i] for the constructor look-up.
		Object[] values = new Object[_arguments.length];
		for (int i = 0; i < _arguments.length; i++)
			values[i] = _arguments[i].getValue();
		// The ObjectMaker subclass exists only to reach Parser's makeObject.
		Object object = new ObjectMaker().make(_objectClass, _argumentClasses, values);
		// A null result fails instanceof, so nothing is set on it.
		if (object instanceof PacCommSystem)
			((PacCommSystem) object).setAgentCommSystem(_agentCommSystem);
		return object;
	}

	public RhsPatternElement bindPatternElement()
	{
		RhsPatternElement[] arguments = new RhsPatternElement[_arguments.length];
		for (int i = 0; i < _arguments.length; i++)
			arguments[i] = _arguments[i].bindPatternElement();
		NewObjectPatternElement bound = new NewObjectPatternElement(_objectClass,
				_argumentClasses, arguments, _abbreviatedClassName);
		// Assigned directly because the constructor does not take the comm system. Without this
		// line, a bound copy would hand null to each new PacCommSystem.
		bound._agentCommSystem = _agentCommSystem;
		return bound;
	}

	public Class getValueClass()
	{
		return _objectClass;
	}

	public void setBeliefBase(BeliefBase beliefBase)
	{
		for (int i = 0; i < _arguments.length; i++)
			_arguments[i].setBeliefBase(beliefBase);
	}

	public PatternElement convertVariables(Variable[] variables, Object[] values, Vector boundElements)
	{
		RhsPatternElement[] arguments = new RhsPatternElement[_arguments.length];
		for (int i = 0; i < _arguments.length; i++)
			arguments[i] = (RhsPatternElement) _arguments[i].convertVariables(variables, values, boundElements);
		NewObjectPatternElement converted = new NewObjectPatternElement(_objectClass,
				_argumentClasses, arguments, _abbreviatedClassName);
		converted._agentCommSystem = _agentCommSystem;
		return converted;
	}

	public String toString(boolean printValue)
	{
		// Example: short name "Point" with two arguments printing as "1" and "2" gives "(Point 1
		// 2)". With no arguments it gives "(Point)".
		String s = "(" + _abbreviatedClassName;
		for (int i = 0; i < _arguments.length; i++)
			s += " " + _arguments[i].toString(printValue);
		return s + ")";
	}

	public String toString()
	{
		return toString(false);
	}

	public void print(boolean printValue)
	{
		System.out.println(toString(printValue));
	}

	/** Makes objects with the parser's own constructor look-up. */
	private static class ObjectMaker extends Parser
	{
		Object make(Class objectClass, Class[] argumentClasses, Object[] values)
		{
			return makeObject(objectClass, argumentClasses, values);
		}
	}
}
