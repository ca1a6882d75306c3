package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Extend the Variable class, and extract a sub-object of the belief content
 * of the source variable it depends on, using the <i>extractSubobject</i>
 * method in Variable.
 */

public class DependentVariable extends Variable implements LhsPatternElement, RhsPatternElement {
    private Variable     _sourceVariable;
    private Belief       _currentBelief;

    public DependentVariable(Variable sourceVariable, Method[] methodArray,
			     Class valueClass) {
	super(sourceVariable.getVariableClass(), sourceVariable.getVariableName(),
	      methodArray, valueClass, sourceVariable.getShortClassName());
	_sourceVariable = sourceVariable;
	_currentBelief = null;
    }


    public DependentVariable(IndependentVariable sourceVariable) {
	super(sourceVariable.getVariableClass(), sourceVariable.getVariableName(),
	      sourceVariable.getMethodArray(), sourceVariable.getValueClass(),
	      sourceVariable.getShortClassName());
	_sourceVariable = sourceVariable;
	_currentBelief = null;
    }

    /**
     * Does nothing
     */
    public void setBeliefBase(BeliefBase beliefBase) {}


    /**
     * Takes the current belief of the source variable.
     *
     * @return 1 if the source variable has a current belief, 0 otherwise
     */
    public int findMatchingBeliefs() {
	_currentBelief = _sourceVariable.getCurrentBelief();
	if (_currentBelief != null)  return 1;
	return 0;
    }


    /**
     * Does nothing
     */
    public void resetMatchingBeliefs() {}


    /**
     * Returns what the extractSubobject method returns for the current belief's content.
     *
     * @return the extracted object, or null if there is no current belief
     */
    public Object getNextValue() {
	if (_currentBelief == null) {
	    System.err.println(decodeString(""));
	    return null;
	}
	return extractSubobject(_currentBelief.getBeliefContent());
    }


    /**
     * Binds this variable to the current belief of its source variable.
     *
     * @return the variable binding, or null if the source variable has no current belief
     */
    public RhsPatternElement bindPatternElement() {
	_currentBelief = _sourceVariable.getCurrentBelief();
	if (_currentBelief == null) {
	    System.err.println(decodeString(""));
	    System.err.println(getGenericVariableString());
	    return null;
	}
	return new VariableBinding(this, _currentBelief);
    }


    /**
     * Returns true if the variable is bound to a new belief, false otherwise
     *
     * @param an integer indicating the relative position of the fact that has just matched
     * @return true if the variable is bound to a new belief, false otherwise
     */
    public boolean isNewBelief(int factNIndex) {
	return _currentBelief.isNewBelief();
    }


    /**
     * Returns a reference to the most recent variable binding
     *
     * @return a reference to the most recent variable binding
     */
    public Belief getCurrentBelief() {
	return _currentBelief;
    }


    /**
     * Looks for a reference variable with the same class and name as this one.
     * If one is found, returns a BoundElement holding its binding value.
     * Otherwise looks through the list of bound variables and returns a new
     * DependentVariable on the matching one, or null if there is none.
     *
     * @param a reference to the array of reference variables
     * @param a reference to the array of variable binding values
     * @param a reference to the list of bound variables
     */
    public PatternElement convertVariables(Variable[] refVariables, Object[] varBindings,
					   Vector boundVarList) {
	PatternElement newPatternElement = null;
	Object newValue = null;
	int size = Array.getLength(refVariables);
	Class existingClass = getVariableClass();
	String existingName = getVariableName();

	for (int ii=0; ii<size && newValue==null; ii++) {
	    if (refVariables[ii].getVariableClass().equals(existingClass)) {
		if (refVariables[ii].getVariableName().equals(existingName)) {
		    newValue = varBindings[ii];
		}
	    }
	}

	if (newValue != null) {
	    newPatternElement = new BoundElement(newValue);  // bind it to the value
	} else {
	    Enumeration dVarList = boundVarList.elements();
	    while (dVarList.hasMoreElements() && newPatternElement ==null) {
		try {
		    Variable candidate = (Variable) dVarList.nextElement();
		    boolean foo = candidate.getVariableClass().equals(existingClass);
		    if (foo) {
			if (candidate.getVariableName().equals(existingName)) foo = true;
			else foo = false;
		    }
		    if (foo)
			newPatternElement = new DependentVariable (candidate, _methodArray, _valueClass);
		} catch (NoSuchElementException e) {
		    System.err.println(decodeString(""));
		}
	    }
	}
	return newPatternElement;
    }


    /**
     * If the argument is true, binds the variable to the current belief of its source
     * variable and returns the string of its value; if there is no such belief, or the
     * argument is false, returns a generic name for the variable.
     *
     * @param a boolean indicating whether the variable should be bound to the most recent variable binding
     * @return a string representing the value to which the pattern element is bound
     */
    public String toString(boolean getValue) {
	String patternMatchString = null;
	if (getValue) {
	    _currentBelief = _sourceVariable.getCurrentBelief();
	    if (_currentBelief != null) {
		patternMatchString = BoundElement.getObjectString (getNextValue());
	    } else {
		patternMatchString = getGenericVariableString();
	    }
	} else {
	    patternMatchString = getGenericVariableString();
	}
	return patternMatchString;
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
	    case 0: key = 0x72; break;
	    case 1: key = 0x3a; break;
	    case 2: key = 0x6c; break;
	    case 3: key = 0x11; break;
	    default:key = 0x01; break;
	    }
	    chars[index] = (char) (((int)c) ^ key);
	}
	return new String(chars);
    }
}
