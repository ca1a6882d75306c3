/*
 * Supplies the leaf behaviour shared by simple left-hand-side elements: each one is complete and
 * correct from the start, and any selection highlights all of its toString() text. Adding an
 * element to one is refused with an error status that is also marked complete, and the four
 * element-kind queries all report false. clone makes a shallow copy through Object.clone.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

/**
 * Base class for simple left-hand-side pattern elements.
 * It accepts no sub-elements: adding one always fails.
 */

public abstract class SimpleLhsPatternElement
implements Cloneable, Serializable, PatternElement {
	
    public SimpleLhsPatternElement () {
    }
    
    public PatternStatus addPatternElement (PatternElement elementName, 
                                            PatternElement selectedObject) {
        PatternStatus currentStatus = new PatternStatus ();
        // Marked complete as well as incorrect: there is no slot to fill, and the element is
        // refused.
        currentStatus.setIsCorrect (false);
        currentStatus.setIsComplete (true);
        currentStatus.setErrorMessage (decryptString(""));
        return (currentStatus);
    }
        
    public PatternStatus getCurrentStatus () {
        // A leaf has no slots, so it is finished as soon as it exists.
        PatternStatus currentStatus = new PatternStatus ();
        currentStatus.setIsComplete (true);
        currentStatus.setIsCorrect (true);
        return (currentStatus);
    }
    
    public PatternStatus setCurrentObject (int selectedAttribute) {
        // The offset is ignored and any position selects this element, e.g. an element whose text
        // is 5 characters long is highlighted from 0 to 5.
        PatternStatus currentStatus = new PatternStatus ();
        currentStatus.setHighlight (0, toString ().length ());
        currentStatus.setIsComplete (true);
        currentStatus.setIsCorrect (true);
        currentStatus.setSelectedObject (this);
        return (currentStatus);
    }
    
    // - - - BEGIN Standard PatternElement Interface Functions and Interfaces - - -
    
    public boolean isInputMarker () {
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
    
    public Object clone () {
        SimpleLhsPatternElement simpleLhspatEl = null;
        try {
            // A shallow copy made by Object.clone; on failure the error is printed and null is
            // returned.
            simpleLhspatEl = (SimpleLhsPatternElement)super.clone ();
        }
        catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace ();
        }
        catch (OutOfMemoryError oome) {
            oome.printStackTrace ();
        }
        return (simpleLhspatEl);
    }
    
    // - - - END Standard PatternElement Interface Functions and Interfaces - - -
    
    // decodes a string hidden with a repeating five-key XOR
    private static String decryptString(String arg){
    	// Each character is XORed with the key for its index mod 5, and a new String is built from
    	// the modified array.
    	char[] chars = arg.toCharArray();
        int numChars = chars.length;
        for (int j = 0; j < numChars; j++) {
            char c = chars[j];
            switch (j % 5) {
            case 0:
                c ^= 'T';
                break;
                
            case 1:
                c ^= '|';
                break;
                
            case 2:
                c ^= '[';
                break;
                
            case 3:
                c ^= '~';
                break;
                
            default:
                c ^= '{';
                break;
            }
            chars[j] = c;
        }
    	return new String(chars);
    }
}
