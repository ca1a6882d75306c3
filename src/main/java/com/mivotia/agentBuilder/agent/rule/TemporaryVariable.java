package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

/**
 * Temporary variable definition
 */
public class TemporaryVariable extends ComplexLhsPatternElement implements
		Cloneable, Serializable, PatternElement {

	// BEGIN CLASS STATIC INFO AND METHODS
	private final static String OPERAND_SEPARATOR =" ";

	private final static String SPACE =" ";

	private final static boolean DEBUG = false;
	// END CLASS STATIC INFO AND METHODS

	/**
	 * Default constructor.
	 */
	public TemporaryVariable() {
		super();
	}

	/**
	 * Constructor with _operator passed in; the number of operands is fixed
	 * to two.
	 * 
	 * @param[in] operator
	 *                 operator
	 */
	public TemporaryVariable(String operator) {
		super(operator, 2);
	}

	/**
	 * Get text representation of this object.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(_operator + SPACE + _operandList[0] + SPACE
				+ xorText("")
				+ SPACE + _operandList[1] + SPACE);
		return buff.toString();
	}

	/**
	 * Get single-line BNF string representation of this object.
	 */
	public String toBNFString() {
		StringBuffer buff = new StringBuffer();
		buff.append(_operator + SPACE);

		buff.append(_operandList[0].toBNFString()
				+ SPACE
				+xorText("")+ SPACE
				+ _operandList[1].toBNFString() + SPACE);

		return buff.toString();
	}

	/**
	 * Set current object for BNF and rule mode
	 * 
	 * @param[in] index
	 *                 The position within the BNF template or the rule.
	 * @return PatternState Return the type of object and the completion status.
	 */
	public PatternStatus setCurrentObject(int index) {
		PatternStatus retStatus = new PatternStatus();
		retStatus.setIsCorrect(true);

		int operWidth = SPACE.length() + _operator.length();

		if (index < operWidth) {
			retStatus.setSelectedObject(this);
			retStatus.setHighlight(0, this.toString().length());
		} else {
			int operandWidth = _operandList[0].toString().length();

			if (index < operWidth + operandWidth) {
				retStatus = _operandList[0].setCurrentObject(index - operWidth);
				retStatus.setHighlightStart(operWidth
						+ retStatus.getHighlightStart());
				_currentObject = _operandList[0];
				_currentObjectIndex = 0;
			} else {
				operWidth += operandWidth;
				operWidth += SPACE.length();
				operWidth += xorText("").length();
				operWidth += SPACE.length();

				if (index < operWidth
						+ _operandList[1].toString().length()) {
					retStatus = _operandList[1]
							.setCurrentObject(index - operWidth);
					retStatus.setHighlightStart(operWidth
							+ retStatus.getHighlightStart());
					_currentObject = _operandList[1];
					_currentObjectIndex = 1;
				}
			}
		}
		return retStatus;
	}

	/**
	 * set number of operands Since TemporaryVariable is a fixed length, we
	 * don't need to use any parameter at all.
	 * 
	 * @param[in] arg
	 *                 unused
	 */
	public void setNumberOperands(String arg) {
	}

	/**
	 * Whether this Lhs pattern is a simple Lhs pattern or not
	 * 
	 * @return boolean pattern is or is not simple lhs pattern
	 */

	public boolean isSimpleLhsPattern() {
		return true;
	}

	/**
	 * Add a new element or text to the lhs pattern.
	 * 
	 * @param newElement
	 *                 element to add
	 * @param replaceElement
	 *                 element to be replaced
	 * @return PatternStatus
	 */
	public PatternStatus addPatternElement(PatternElement newElement,
			PatternElement replaceElement) {
		PatternStatus retval = new PatternStatus();

		int index = _currentObjectIndex;
		boolean replacement = false;

		switch (index) {
			case 0:
				if (newElement instanceof PatternVariable) { // must be a pattern variable
					retval = super.addPatternElement(newElement,
							replaceElement);
				} else {
					retval.setErrorMessage(
							xorText(""));
					retval.setIsCorrect(false);
				}
				return retval;
                
			default:
				replacement = newElement.isRhsPatternElement();
		}

		if (replacement) {
			retval = super.addPatternElement(newElement, replaceElement);
		} else {
			retval.setErrorMessage(
					xorText(""));
			retval.setIsCorrect(false);
		}
		return retval;
	}
	
	
private static String xorText(String text) {
	  char[] chars=text.toCharArray();
	  int xor=0;
	  int length=chars.length;
	  for (int i=0;i<length;i++) {
		  xor=(i % 5);
		  switch (xor) {
		    	case 0: xor= 30 ;
		    		break;
		    	case 1: xor= 76 ;
		    		break;
		    	case 2: xor= 75 ;
		    		break;
		    	case 3: xor= 95 ;
		    		break;
		    	default: xor= 38 ;
		    		break;
		  }
		  chars[i]=(char)(chars[i] ^ xor);
	  }
	  return new String(chars);
}


}
