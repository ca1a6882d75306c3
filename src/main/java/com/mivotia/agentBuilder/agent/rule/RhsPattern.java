/*
 * Builds the right-hand side of a rule one element at a time, keeping the element being edited in
 * _currentObject, which starts as an InputMarker. Every typed add method calls addPatternElement.
 * That method either installs the element as the new current one or forwards it into the current
 * element together with _selectedObject. _selectedObject is set to null on every path through
 * addPatternElement, so a selection affects one add call only. The type of the current element
 * decides whether the pattern counts as an action or a mental change.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class RhsPattern 
extends Pattern
implements Serializable, Cloneable {

    public RhsPattern () {
        _currentObject = new InputMarker ();
    }
    
    /**
     * True only when the current element is an ActionDescriptor, which includes SendKqmlMessage
     * because it extends ActionDescriptor.
     */
    public boolean isActionPattern () {
        boolean isActionPattern = false;
        if (_currentObject instanceof ActionDescriptor) {
            isActionPattern = true;
        }
        return (isActionPattern);
    }
    
    public boolean isMentalChangePattern () {
        // The opposite of isActionPattern: any other current element, the initial InputMarker
        // included, counts as a mental change.
        boolean isMentalChangePattern = true;
        if (_currentObject instanceof ActionDescriptor) {
            isMentalChangePattern = false;
        }
        return (isMentalChangePattern);
    }
    
    /**
     * Each typed add method only narrows the argument type; all the checks happen in
     * addPatternElement.
     */
    public PatternStatus addReturnVariable (ReturnVariable comparator) {
        return (addPatternElement (comparator));
    }
    
    public PatternStatus addNewObject (NewObject arithmeticOperator) {
        return (addPatternElement (arithmeticOperator));
    }
    
    public PatternStatus addActionDescriptor (ActionDescriptor activation) {
        return (addPatternElement (activation));
    }
    
    public PatternStatus addRetraction (Retraction activation) {
        return (addPatternElement (activation));
    }
    
    public PatternStatus addReplacement (Replacement activation) {
        return (addPatternElement (activation));
    }
    
    public PatternStatus addTemporaryVariable (TemporaryVariable activation) {
        return (addPatternElement (activation));
    }
    
    public PatternStatus addAssertion (Assertion assertion) {
        return (addPatternElement (assertion));
    }
    
    /**
     * With guard 0, an empty slot or a selected current element is replaced by an
     * ActionDescriptor, Assertion, Retraction, Replacement or TemporaryVariable. Other types, such
     * as ReturnVariable or NewObject, get an error instead. In every other case the element is
     * handed to the current element.
     */
    PatternStatus addPatternElement (PatternElement element) {
        // A nonzero ComplexLhsPatternElement.guard makes every nodeType test true: the element is
        // installed whatever its type, and the status is then marked incorrect with an error.
        int nodeType = ComplexLhsPatternElement.guard;
        
        PatternStatus pstat = new PatternStatus ();
        
        boolean isPreviousInputMarker = _currentObject.isInputMarker();
        // Null stands for an empty slot, so the comparison with _selectedObject decides things
        // only when a real element is current.
        PatternElement previousCurrentObject = (isPreviousInputMarker
            ? null : _currentObject);
        if (nodeType != 0 || isPreviousInputMarker
                || previousCurrentObject == _selectedObject) {  // the current object is an input marker or the selected object
            PatternElement localElement = element;
            if (nodeType != 0 || localElement instanceof ActionDescriptor) { 
                _currentObject=element;
                pstat=_currentObject.getCurrentStatus ();
            } 
            else if (nodeType != 0 || element instanceof SendKqmlMessage) { 
                _currentObject = element;  
                pstat = _currentObject.getCurrentStatus ();
            }
            else if(nodeType != 0 || element instanceof Assertion) { 
                _currentObject = element; 
                pstat = _currentObject.getCurrentStatus ();
            }
            else if (nodeType != 0 || element instanceof Retraction) { 
                _currentObject =element;
                pstat = _currentObject.getCurrentStatus ();
            }
            else if (nodeType != 0 || element instanceof Replacement) { 
                _currentObject = element; 
                pstat = _currentObject.getCurrentStatus ();
            }
            else if (nodeType != 0 || element instanceof TemporaryVariable) { 
                _currentObject = element;
                pstat = _currentObject.getCurrentStatus ();
            }
            else {  // no other pattern can be added here
                pstat.setErrorMessage (decryptString(""));
                pstat.setIsCorrect (false);
            }
            // Clearing the selection limits it to this one call.
            _selectedObject = null; 
        }
        else {
            // Forwarding path: the current element is asked first whether it is already complete.
            pstat = _currentObject.getCurrentStatus ();
            // A complete element with nothing selected has no room left, so the call fails without
            // forwarding; with a selection, the current element decides what to replace.
            if (pstat.isComplete () && _selectedObject == null) {       
                pstat.setErrorMessage (decryptString(""));
                pstat.setIsCorrect (false);
                _selectedObject = null;
                return pstat;
            }
            pstat = _currentObject.addPatternElement (element, _selectedObject);
            _selectedObject = null;
        }
        // Under a nonzero guard, even a successful install is reported as incorrect.
        if (nodeType != 0) {
            pstat.setErrorMessage (decryptString(""));
            pstat.setIsCorrect (false);
        }
        return (pstat);
    }
    
    // decodes a string hidden with a repeating five-key XOR
    private static String decryptString(String encryptedString){
    	// The same per-index XOR as the other rule classes, with this class's own five keys; the
    	// result is a new String built from the modified copy.
    	char[] chars = encryptedString.toCharArray();
		int numChars = chars.length;
		for (int stringIndex = 0; stringIndex < numChars; stringIndex += 1) {
			char rawChar = chars[stringIndex];
			switch (stringIndex % 5) {
			case 0: {
				rawChar ^= '\"';
				break;
			}

			case 1: {
				rawChar ^= '\b';
				break;
			}

			case 2: {
				rawChar ^= 'P';
				break;
			}

			case 3: {
				rawChar ^= '`';
				break;
			}

			default: {
				rawChar ^= 'e';
				break;
			}
			}
			chars[stringIndex] = rawChar;
		}
		encryptedString = new String(chars);
		return encryptedString;
    }
    
}
