/*
 * A Variable that reports itself as a right-hand-side pattern element and supplies its own keyword
 * text; its constructors pass name, value type and an optional value Vector straight to Variable.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;
import java.util.Vector;

public class ReturnVariable 
extends Variable
implements Cloneable, Serializable, PatternElement {
    
    public ReturnVariable () {
    }
    
    public ReturnVariable (String name, String valueType) {
        // No value is given, so null is passed to Variable as the value Vector.
        super (name, valueType, null);
    }
    
    public ReturnVariable (String name, String valueType, Vector value) {
        super (name, valueType, value);
    }
    
    /**
     * The keyword comes from this class's own decoder and its own five keys, not from Variable.
     */
    public String getVariableKeyword () {
        return decryptString("");
    }
    
    public boolean isRhsPatternElement () {
        // Overrides the element-kind query so that this variable reports itself as
        // right-hand-side.
        return true;        
    }
    
    // decodes a string hidden with a repeating five-key XOR
    private static String decryptString(String encryptedString) {
		// The index mod 5 chooses the key, so characters 0, 5, 10 and so on share the first key.
		char[] chars = encryptedString.toCharArray();
		int numChars = chars.length;
		for (int stringIndex = 0; stringIndex < numChars; stringIndex += 1) {
			char rawChar = chars[stringIndex];
			switch (stringIndex % 5) {
			case 0: {
				rawChar ^= 'a';
				break;
			}

			case 1: {
				rawChar ^= 'd';
				break;
			}

			case 2: {
				rawChar ^= '\b';
				break;
			}

			case 3: {
				rawChar ^= '\u007f';
				break;
			}

			default: {
				rawChar ^= '/';
				break;
			}
			}
			chars[stringIndex] = rawChar;
		}
		encryptedString = new String(chars);
		return encryptedString;
	}
}
