package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.io.Serializable;

/**
 * String function for string utility constants compare with these string
 * utility constants
 */
public class StringFunction extends ComplexLhsPatternElement
		implements Cloneable, Serializable, PatternElement {

	// BEGIN CLASS STATIC INFO AND METHODS
private final static String OPERAND_SEPARATOR=  "";

private final static String SPACE= " ";

private final static String OPERAND_PREFIX= "", OPERAND_POSTFIX= "";

private final static String LEFT_BRACKET= "", RIGHT_BRACKET= "";

private final static boolean DEBUG = false;
	// END CLASS STATIC INFO AND METHODS

	/**
	 * Empty constructor.
	 */
	public StringFunction() {
		super();
	}

	/**
	 * Constructor, set operator for string function
	 * 
	 * @param operator
	 *            operator for string function
	 */
	public StringFunction(String operator) {
		super(operator);
		_parameterNames = Constants.getArgumentNames(operator);
	}

	/**
	 * Produce text representation of this lhs pattern.
	 */
	public String toString() {
		StringBuffer ruleBuffer = new StringBuffer();

		ruleBuffer.append(_operator + xorText(LEFT_BRACKET));

		if (_numberOperands > 0) // guard for empty operand list
		{
			if (_operandList[0] instanceof InputMarker) {
				ruleBuffer.append(OPERAND_PREFIX + _parameterNames[0]
						+ OPERAND_POSTFIX);
			} else {
				ruleBuffer.append(_operandList[0]);
			}

			for (int i = 1; i < _numberOperands; i++) {
				ruleBuffer.append(xorText(OPERAND_SEPARATOR));

				if (_operandList[i] instanceof InputMarker) {
					ruleBuffer.append(OPERAND_PREFIX + _parameterNames[i]
							+ OPERAND_POSTFIX);
				} else {
					ruleBuffer.append(_operandList[i]);
				}
			}
		}
		ruleBuffer.append(xorText(RIGHT_BRACKET));

		return ruleBuffer.toString();
	}

	/**
	 * Produce BNF text representation of this rhs pattern element.
	 */
	public String toBNFString() {
		StringBuffer buff = new StringBuffer();
		buff.append(xorText(LEFT_BRACKET) + _operator + SPACE );

		for (int i = 0; i < _numberOperands; i++) {
			buff.append( " " + _operandList[i].toBNFString());
		}
		buff.append(xorText(RIGHT_BRACKET));
		return buff.toString();

	}

	/**
	 * Set number of operands from the argument names in the given text.
	 * 
	 * @param[in] arg
	 *            text holding the arguments
	 */
	public void setNumberOperands(String arg) {
		_numberOperands = Constants.getNumberOfArguments(arg);
	}

	/**
	 * Set current object for BNF and rule mode
	 * 
	 * @param[in] index
	 *             The position within the BNF template or the rule.
	 * @param[out] PatternStatus
	 *             Return the type of object and the completion status.
	 */
	public PatternStatus setCurrentObject(int index) {
		return super.setCurrentObjectForParamNames(index);

	}

	/**
	 * isRhsPatternElement
	 * 
	 * @return boolean return is Rhs Pattern Element true
	 */
	public boolean isRhsPatternElement() {
		return true;
	}

	/**
	 * isLhsPatternElement
	 * 
	 * @return boolean return is Lhs Pattern Element true
	 */
	public boolean isLhsPatternElement() {
		return true;
	}

	/**
	 * Add a new element or text to the lhs pattern.
	 * 
	 * @param newElement
	 *            element to add
	 * @param replaceElement
	 *            element to be replaced
	 * @return
	 */
	public PatternStatus addPatternElement(PatternElement newElement,
			PatternElement replaceElement) {
		PatternStatus retval = new PatternStatus();

		boolean isRhsPE = _currentObject.isInputMarker();
		if (!isRhsPE && _currentObject != replaceElement) {
			return super.addPatternElement(newElement, replaceElement);
		}

		// an input marker or the replaced operand only accepts an rhs
		// pattern element
		isRhsPE = newElement.isRhsPatternElement();
		if (isRhsPE) {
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
			    	case 0: xor= 90 ;
			    		break;
			    	case 1: xor= 95 ;
			    		break;
			    	case 2: xor= 45 ;
			    		break;
			    	case 3: xor= 49 ;
			    		break;
			    	default: xor= 7 ;
			    		break;
			  }
			  chars[i]=(char)(chars[i] ^ xor);
		  }
		  return new String(chars);
	}


}
