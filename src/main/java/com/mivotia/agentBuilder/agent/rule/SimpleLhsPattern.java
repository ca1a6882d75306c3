/*
 * Wraps one pattern element, which starts as an InputMarker, and routes editing calls to it.
 * addPatternElement replaces the wrapped element when the slot is empty. It also replaces it when
 * the selected object is the wrapped element and the new element has the same class. Otherwise it
 * forwards into the wrapped element while that element is incomplete, and refuses the addition
 * once it is complete. Text output, status and offset selection are passed straight to the wrapped
 * element.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class SimpleLhsPattern
implements Cloneable, Serializable, LhsPatternInterface, PatternElement {
    
    /**
     * The constructor sets an InputMarker here; setCurrentObject(PatternElement) can store any
     * value, null included, which setCurrentObject(int) checks for.
     */
    PatternElement _currentObject = null;
    
    public SimpleLhsPattern () {
        _currentObject = new InputMarker ();
    }
    
    public String toString () {
        return (_currentObject.toString ());
    }
    
    public String toBNFString () {
        StringBuffer sb = new StringBuffer ();
        sb.append (_currentObject.toBNFString ());
        return (sb.toString ());
    }
    
    public String getCurrentObjectType () {
        return (_currentObject.getClass ().getName ());
    }
    
    public PatternStatus addPatternElement (PatternElement elementName, 
                                            PatternElement selectedObject) {
        // A nonzero ComplexLhsPatternElement.guard makes the first test true, so the new element
        // always replaces the wrapped one.
        int nodeType = ComplexLhsPatternElement.guard;
        
        // The status is read before any change, so the completeness test below sees the state as
        // it was before this addition.
        PatternStatus pstat = _currentObject.getCurrentStatus ();
        if (nodeType != 0 || _currentObject instanceof InputMarker) {
            _currentObject = elementName;
            return (_currentObject.getCurrentStatus ());
        }
        if (nodeType != 0 || selectedObject == _currentObject) {
            // A selected element can be swapped only for one of the same class, e.g. an Assertion
            // only for another Assertion.
            if (nodeType != 0 || (elementName.getClass ().getName () == _currentObject.getClass ().getName ())) {
                _currentObject = elementName;
                return (_currentObject.getCurrentStatus ());
            }
        }
        if (nodeType != 0 || !pstat.isComplete ()) {
            // The forwarded result is dropped; the wrapped element's fresh status is returned
            // instead.
            pstat = _currentObject.addPatternElement (elementName, selectedObject);
            return (_currentObject.getCurrentStatus ());
        }
        // Reached only when the wrapped element is complete and neither replacement applied: the
        // result is complete but incorrect, with an error message.
        pstat.setIsComplete (true);
        pstat.setIsCorrect (false);
        pstat.setErrorMessage (decryptString(""));
        return (pstat);
    }
    
    public PatternStatus getCurrentStatus () {
        return (_currentObject.getCurrentStatus ());
    }
    
    public PatternStatus setCurrentObject (int offset) {
    	PatternStatus status = new PatternStatus ();
        // A null wrapped element yields an incorrect status rather than a NullPointerException.
        if(_currentObject == null){
        	status.setIsCorrect (false);
        	return status;
        }
        return (_currentObject.setCurrentObject (offset));
    }

    public void setCurrentObject (PatternElement currentObject) {
        _currentObject = currentObject;
    }
        
    // - - - BEGIN Standard PatternElement Interface Functions and Interfaces - - -
    
    public boolean isInputMarker () {
        // All four element-kind queries report false for this wrapper.
        return (false);
    }
    
    public boolean isRhsPatternElement () {
        return (false);
    }
    
    public boolean isLhsPatternElement () {
        return (false);
    }
    
    public boolean isSimpleLhsPattern () {
        return (false);
    }
    
    /**
     * Object.clone copies fields shallowly, so the copy shares the same wrapped element; if
     * cloning fails, the error is printed and null is returned.
     */
    public Object clone () {
        Object newObject = null;
        System.out.println(decryptString(""));
        try {
            newObject = super.clone ();
        }
        catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace ();
        }
        catch (OutOfMemoryError oome) {
            oome.printStackTrace ();
        }
        return (newObject);
    }
    
    // - - - END Standard PatternElement Interface Functions and Interfaces - - -

    // decodes a string hidden with a repeating five-key XOR
    private static String decryptString(String encryptedString){
    	// The index mod 5 chooses one of this class's five keys, and the argument String is left
    	// unchanged.
    	char[] chars = encryptedString.toCharArray();
		int numChars = chars.length;
		for (int stringIndex = 0; stringIndex < numChars; stringIndex += 1) {
			char rawChar = chars[stringIndex];
			switch (stringIndex % 5) {
			case 0: {
				rawChar ^= '\035';
				break;
			}

			case 1: {
				rawChar ^= 'X';
				break;
			}

			case 2: {
				rawChar ^= 'Y';
				break;
			}

			case 3: {
				rawChar ^= '\016';
				break;
			}

			default: {
				rawChar ^= 'l';
				break;
			}
			}
			chars[stringIndex] = rawChar;
		}
		encryptedString = new String(chars);
		return encryptedString;
    }
}
