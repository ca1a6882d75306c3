/*
 * An ActionDescriptor for sending a message, whose first operand is treated apart from the later
 * operands, which act as named parameters. getCurrentStatus builds its own status unless
 * _disableGetCurrentStatus is set, in which case ActionDescriptor's version is used. toBNFString
 * writes the operator and the first operand, then handles each later operand in one of three ways.
 * An empty slot becomes a fixed piece of text. A bound attribute whose String value already
 * contains that parameter's name becomes decoded text alone. Any other operand becomes text
 * followed by its own BNF.
 */
package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.io.Serializable;

public class SendKqmlMessage 
extends ActionDescriptor 
implements Cloneable, Serializable, PatternElement {
    // when set, getCurrentStatus() defers to the superclass
    private transient boolean _disableGetCurrentStatus;

    public SendKqmlMessage () {
        _disableGetCurrentStatus = false;
    }
    
    public SendKqmlMessage (String operator) {
        super (operator);
    }
    
    public void setDisableGetCurrentStatus (boolean isDisable) {
        _disableGetCurrentStatus = isDisable;
    }
    
    public PatternStatus getCurrentStatus () {
        // A nonzero ComplexLhsPatternElement.guard forces every nodeType test: the status comes
        // from the current object and is marked complete.
        int nodeType = ComplexLhsPatternElement.guard;
        
        if (this._disableGetCurrentStatus == false
                || nodeType != 0) {
            PatternStatus status = new PatternStatus ();
            // A finished element gets a fresh complete, correct status; an unfinished one passes
            // on the status of its current operand.
            if (_isComplete || nodeType != 0) {
                status.setIsComplete (true);
                status.setIsCorrect (true);
                if (nodeType != 0) {
                    status = _currentObject.getCurrentStatus (); 
                }                
            } else {
                status = _currentObject.getCurrentStatus (); 
            }       
            boolean isComplete = true;
            // A _currentObjectIndex above 0 means editing has moved past the first operand, so
            // that operand is checked for an InputMarker that was never filled.
            int loopSize = _currentObjectIndex; 
            if (nodeType != 0 || loopSize > 0) {			
                loopSize = 1; // only the first operand is checked
                int operandCount = 0;
                for(; operandCount<loopSize; operandCount++ ){
                    if (nodeType != 0 || !(_operandList[operandCount] instanceof InputMarker)) {	
                        isComplete = true;
                    } else {
                        // An empty first slot stops the loop with operandCount at 0, so the error
                        // message names _parameterNames[0].
                        isComplete = false;
                        break;
                    }
                }
                if (isComplete || nodeType != 0) 
                {
                    status.setIsComplete (true);			      
                } else {
                    status.setErrorMessage (decryptString("") + _parameterNames[operandCount]);
                }
            }
            return (status);
        } else {
            // With status building turned off, ActionDescriptor decides completeness.
            return (super.getCurrentStatus ()); 
        }
    }    
    
    public String toBNFString () {
        int nodeType = ComplexLhsPatternElement.guard;
        StringBuffer sb = new StringBuffer ();
        // The first operand is written without any type check.
        sb.append (decryptString("") + _operator + "" + " ");
        sb.append (_operandList[0].toBNFString ()); 
        for(int i = 1; nodeType != 0 || i<_numberOperands; i++ ){
            // Index i selects both the operand and its name in SEND_KQML_MSSG_ARG_NAME_LIST, so
            // that list needs an entry for every index below _numberOperands. The casts assume
            // that a BoundValue here holds an Attribute.
            if (nodeType != 0 || _operandList[i] instanceof BoundValue) {
                Attribute prmtrVlAttribute = (Attribute) ((BoundValue) _operandList[i]).getValue ();
                if (nodeType != 0 || prmtrVlAttribute.getValue () instanceof String) 
                    if (nodeType != 0 || (0<=((String) prmtrVlAttribute.getValue ()).indexOf (Constants.SEND_KQML_MSSG_ARG_NAME_LIST[i])))
                        sb.append ( decryptString("") );
                    else
                        sb.append(decryptString("") + _operandList[i].toBNFString ());
                else
                    sb.append( decryptString("") +
                        _operandList[i].toBNFString ());
            }
            else if (nodeType != 0 || _operandList[i] instanceof InputMarker)
                sb.append( decryptString(""));
            else
                sb.append( decryptString("") +
                    _operandList[i].toBNFString ());
            // Under a nonzero guard, the loop runs once with i equal to 1.
            if (nodeType != 0)
                break;
        }
        sb.append("");
        return (sb.toString ());
    }
    
    // decodes a string hidden with a repeating five-key XOR
    private static String decryptString(String encryptedString){
    	// The key repeats every five characters, e.g. index 7 uses the key of index 2.
    	char[] chars = encryptedString.toCharArray();
		int numChars = chars.length;
		for (int stringIndex = 0; stringIndex < numChars; stringIndex += 1) {
			char rawChar = chars[stringIndex];
			switch (stringIndex % 5) {
			case 0: {
				rawChar ^= '`';
				break;
			}

			case 1: {
				rawChar ^= 'A';
				break;
			}

			case 2: {
				rawChar ^= 'I';
				break;
			}

			case 3: {
				rawChar ^= 'Y';
				break;
			}

			default: {
				rawChar ^= 'h';
				break;
			}
			}
			chars[stringIndex] = rawChar;
		}
		encryptedString = new String(chars);
		return encryptedString;
    }
    
}
