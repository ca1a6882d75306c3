/*
 * Describes one action in a rule pattern. The action is either a built-in action, looked up by
 * operator name in Constants, or a call of an ontology Method, made alone or on a target variable
 * or instance. The constructors fix the operand count, the parameter names and the return type. A
 * real return type adds an operand slot at index 0 for the return variable. toString gives the
 * editable text, and setCurrentObject walks that same text to map a cursor offset to an operand.
 * addPatternElement checks what may replace the selected operand before handing off to the
 * inherited logic.
 */
package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;
import com.mivotia.agentBuilder.util.basic.Constants;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ActionDescriptor extends ComplexLhsPatternElement implements Cloneable, Serializable, PatternElement {
	/**
	 * Null until a constructor or setter runs. The constructors turn null or blank types into a
	 * marker string from decodeString. Any other value means operand 0 is the return-variable
	 * slot.
	 */
	protected String _returnVarType = null;
	/**
	 * Set by the Method constructors or setMethod. toBNFString reads it whenever _target is
	 * non-null.
	 */
	protected Method _method;
	//target of the user's method call; null for built-in actions
	protected PatternElement _target = null;

	/**
	 * These spacing constants feed the width arithmetic in setCurrentObject, so they must stay in
	 * step with what toString appends.
	 */
	private static final String OPERAND_SEPARATOR = "";
	private static final String SPACE = " ";
	private static final String OPERAND_PREFIX = "";
	private static final String OPERAND_POSTFIX = "";
	private static final String LEFT_BRACKET = "";
	private static final String RIGHT_BRACKET= "";

	private static final boolean DEBUG = false;

	public ActionDescriptor() {
	}

	public ActionDescriptor (String operator)
	{
		_isComplete = false;//instruct the builder to get more input from the user

		//test if built-in Java method or user's method:
		if (Constants.isBuiltinAction(operator))
		{
			// Operand count and return type both come from the Constants tables for this operator.
			_numberOperands = Constants.getNumberOfArguments(operator);
			_returnVarType = Constants.getReturnType(operator);
		} else
		{
			// For an operator that is not built in, a message is printed and the constructor
			// returns early. _parameterNames stays unset and initialize never runs.
			System.err.println(decodeString(""));
			return;
		}
		//a return value counts as an additional operand
		if (_returnVarType == null)
		{
			_returnVarType = decodeString(""); // no return val
		} else if (_returnVarType.trim().equals("") || _returnVarType.equals(decodeString("")))
		{
			_returnVarType = decodeString(""); // no return val
		} else
		{
			// Example: a built-in with two arguments and a real return type ends with
			// _numberOperands of 3, with slot 0 for the return variable.
			_numberOperands++;
		}

		_parameterNames = Constants.getArgumentNames(operator);
		// Runs last, so it sees the final operand count, including any return slot.
		initialize(operator);
	}

	public ActionDescriptor (String a_OperatorName, Method a_Method)
	{
		_isComplete = false;//instruct the builder to get more input from the user
		_method = a_Method;
		// The count starts at the number of method parameters and grows by one below if there is a
		// return type.
		_numberOperands = _method.getParameters().size();
		_operator = a_OperatorName;
		//get return type
		String tempType = _method.getType();
		//get argument names
		Vector tempParameters = a_Method.getParameters();
		// Holds one name per parameter, not per operand, so with a return slot it is one shorter
		// than _numberOperands.
		_parameterNames = new String[tempParameters.size()];
		int i = 0;

		Enumeration e = tempParameters.elements();
		while (e.hasMoreElements())
		{
			Parameter temp = (Parameter)e.nextElement();
			_parameterNames[i++] = temp.getName();
		}

		if (tempType == null)
		{
			_returnVarType = decodeString(""); // no return val
		} else if (tempType.trim().equals("") || tempType.equals(decodeString("")))
		{
			_returnVarType = decodeString(""); // no return val
		}
		else
		{
			// Only a non-blank type other than the marker string gives a return slot.
			_returnVarType = tempType;
			_numberOperands++;
		}

		initialize(_operator);		
	}

	public ActionDescriptor(PatternElement a_Target, Method a_Method)
	{
		_isComplete = false;//instruct the builder to get more input from the user.
		_method = a_Method;
		_numberOperands = _method.getParameters().size();
		//get return type
		String tempType = _method.getType();

		// Only a pattern variable, a named instance or a return variable is accepted as a target.
		// For any other kind, a message is printed, _target and _operator stay unset, and
		// construction still goes on.
		if (a_Target instanceof PatternVariable || a_Target instanceof NamedInstance || a_Target instanceof ReturnVariable)
		{
			// _operator is built from the target's text plus the method name, so the call displays
			// as a single action.
			_target = a_Target;
			//append the method name so it displays as an action!
			_operator = a_Target.toString() + "" + a_Method.getName();
		} else
		{
			System.err.println(decodeString(""));
		}


		//retrieve parameter names			
		Vector tempOperands = a_Method.getParameters();
		_parameterNames = new String[tempOperands.size()];
		int i = 0;

		Enumeration e = tempOperands.elements();
		while (e.hasMoreElements())
		{
			Parameter temp = (Parameter)e.nextElement();
			_parameterNames[i++] = temp.getName();
		}

		if (tempType == null)
		{
			_returnVarType = decodeString(""); // no return val
		} else if (tempType.trim().equals("") || tempType.equals(decodeString("")))
		{
			_returnVarType = decodeString(""); // no return val
		} else
		{
			_returnVarType = tempType;
			_numberOperands++;
		}
		initialize(_operator);
	}

	public String toString()
	{
		StringBuffer tempBuffer = new StringBuffer();
		// i walks _operandList and j walks _parameterNames. When there is a return slot, j trails
		// i by one.
		int i = 0, j = 0;
		tempBuffer.append(decodeString(""));

		//add return variable if any:

		if ((_returnVarType != null) && !(_returnVarType.equals(decodeString(""))))
		{
			tempBuffer.append(_operandList[i++].toString() + SPACE + OPERAND_SEPARATOR + SPACE);
		}
		tempBuffer.append(_operator + decodeString(""));

		// The first operand is written without the leading separator that the loop below puts
		// before each later operand.
		if (i < _numberOperands)
		{
			if (_operandList[i] instanceof InputMarker)
			{
				i++;
				tempBuffer.append(""+ _parameterNames[j++]+ "");
			}
			else
			{
				j++;
				tempBuffer.append(_operandList[i++]);
			}
		}

		// Example: with a return type and two parameters, where operand 1 is filled and operand 2
		// is an InputMarker, i runs 1 then 2 while j runs 0 then 1. The text shows operand 1, then
		// the name _parameterNames[1].
		while (i < _numberOperands)
		{
			if (_operandList[i] instanceof InputMarker)
			{
				tempBuffer.append(decodeString("")+_parameterNames[j]+"");
			}
			else
			{
				tempBuffer.append(decodeString("")+_operandList[i]);
			}

			i++;
			j++;
		}
		tempBuffer.append(decodeString(""));
		return tempBuffer.toString();
	}

	public String toBNFString()
	{
		StringBuffer tempBuffer = new StringBuffer();
		int i = 0;
		tempBuffer.append(decodeString(""));

		//add return variable if any:
		if ((_returnVarType != null) && !(_returnVarType.equals(decodeString(""))))
		{
				tempBuffer.append(" "+ _operandList[i++].toBNFString() + " " + OPERAND_SEPARATOR + " ");
		}
		// With no target, the operator is followed by each operand's BNF text. With a target, the
		// method call form is used, with a type before each argument.
		if (_target == null)
		{
			tempBuffer.append(_operator + " ");
			tempBuffer.append(decodeString(""));

			if (i < _numberOperands) tempBuffer.append(_operandList[i++].toBNFString());

			while (i < _numberOperands)
			{
				tempBuffer.append(decodeString("") + _operandList[i++].toBNFString());
			}
			tempBuffer.append(OPERAND_POSTFIX);
		} else
		{
				tempBuffer.append(_target.toBNFString() + " " + _method.getName());
			tempBuffer.append(decodeString(""));
			Vector tempOperands = _method.getParameters();
			// Parameter types are collected in declaration order. j walks them in step with i,
			// which has already skipped any return slot.
			String[] tempTypes = new String[tempOperands.size()];
			int j = 0;

			Enumeration e = tempOperands.elements();
			while (e.hasMoreElements())
			{
				Parameter temp = (Parameter)e.nextElement();
				tempTypes[j++] = temp.getType();
			}
			j = 0;

			if (i < _numberOperands) tempBuffer.append("" + tempTypes[j++] + " " + _operandList[i++].toBNFString() + "" + " ");
			while (i < _numberOperands)
			{
				tempBuffer.append(decodeString("") + tempTypes[j++] + " ");
				tempBuffer.append(_operandList[i++].toBNFString() + " ");
			}

			tempBuffer.append(OPERAND_POSTFIX);
			if(_operator.endsWith(decodeString(""))) tempBuffer.append(decodeString(""));
		}
		return tempBuffer.toString();
	}

	/**
	 * Maps a cursor offset in the toString text to the element under it. tempBase1 is the start
	 * offset of the current segment and tempBase is its width.
	 */
	public PatternStatus setCurrentObject (int a_CursorPosition)
	{
		PatternStatus tempStatus = new PatternStatus();
		tempStatus.setIsCorrect(true);

		String tempStr1 = decodeString("");
		int tempBase1 = tempStr1.length() + SPACE.length();
		int tempBase = 0;
		int tempLength = 0;

		int i = 0;
		if (_returnVarType != null)
		{
			if (!_returnVarType.equals(decodeString("")))
			{
				tempLength = _operandList[i++].toString().length();

				//check if cursor is over return variable (PatternVariable)
				if (a_CursorPosition < tempBase1 + tempLength)
				{
					// Delegates with an offset relative to the return variable, then shifts the
					// highlight back to an offset within the whole action.
					tempStatus = _operandList[0].setCurrentObject(a_CursorPosition - tempBase1);
					tempStatus.setHighlightStart(tempBase1 + tempStatus.getHighlightStart());
					_currentObject = _operandList[0];
					_currentObjectIndex = 0;
					return tempStatus;
				}
				//not over the return variable --> skip it and the separator
				tempBase1 += tempLength + SPACE.length() + OPERAND_SEPARATOR.length() + SPACE.length();
			}
		}
		//get base for operator:
		tempBase = _operator.length();

		//check if cursor is over the operator:
		if  (a_CursorPosition < tempBase1 + tempBase)
		{
			// A cursor over the operator selects the whole action and highlights its full text.
			tempStatus.setSelectedObject(this);
			tempStatus.setHighlight(0,toString().length());
			return tempStatus;
		}

		// There are no argument operands after the return slot.
		if (_numberOperands <= i) return tempStatus;

		//cursor is not over the operator.
		//starting search at the first operand after the return variable

		int j = 0;

		// The segment width mirrors toString: an InputMarker shows as its parameter name, and any
		// other operand as its own text.
		if (_operandList[i] instanceof InputMarker)
		{
			tempBase1 += tempBase + decodeString("").length();
			tempBase = _parameterNames[j].toString().length() + "".length();
		} else
		{
			tempBase1 += tempBase + decodeString("").length();
			tempBase = _operandList[i].toString().length();
		}

		//check if cursor is over the operands
		while (i < _numberOperands)
		{
			if (a_CursorPosition < tempBase1 + tempBase)
			{
				//cursor is over operand
				_currentObject = _operandList[i];
				_currentObjectIndex = i;
				//find correct pattern element (in case operand is a complex pattern):
				tempStatus = _operandList[i].setCurrentObject(a_CursorPosition - tempBase1);
				tempLength = 0;
				// An InputMarker is highlighted across its parameter-name width. Other operands
				// use the length the nested call reports.
				if (_operandList[i] instanceof InputMarker) tempLength = _parameterNames[j].toString().length() + "".length();
				else
				{
					tempLength = tempStatus.getLength();
				}
				tempStatus.setHighlight (tempBase1+tempStatus.getHighlightStart(), tempLength);

				return tempStatus;
			}
			else
			{
				//cursor is not over an operand, move on to the next one:
				if (i+1 < _numberOperands)
				{
					// Moves past the current segment and measures the next one, using the same
					// rule as above.
					if (_operandList[i+1] instanceof InputMarker)
					{
						tempBase1 += tempBase + decodeString("").length();
						tempBase = _parameterNames[j+1].toString().length() + "".length();
					} else
					{
						tempBase1 += tempBase + decodeString("").length();
						tempBase = _operandList[i + 1].toString().length();
					}
				}
			}
			i++;
			j++;
		}
		// A cursor past the last operand gets back the initial status, which is marked correct.
		return tempStatus;
	}


	public void setMethod(Method a_Method)
	{
		_method = a_Method;
	}
	public void setTarget(PatternElement a_PatternElement)
	{
		_target = a_PatternElement;
	}


	public String getReturnVarType()
	{
		return _returnVarType;
	}
	/**
	 * For a built-in name, the return type is looked up. If the lookup gives null, a message is
	 * printed and the field is left null. Any other string is stored as the type itself. Unlike
	 * the constructors, neither setter changes _numberOperands.
	 */
	public void setReturnType(String a_Str)
	{
		if (Constants.isBuiltinAction(a_Str))
		{
			_returnVarType = Constants.getReturnType(a_Str);
			if (_returnVarType != null) return;
			System.err.println(decodeString("") + a_Str);
			return;
		}
		_returnVarType = a_Str;
	}
	public void setReturnVarType (String a_ReturnVarType)
	{
		_returnVarType = a_ReturnVarType;
	}

	public void setNumberOperands (String a_Str)
	{
	}

	public PatternStatus addPatternElement (PatternElement a_NewPatternElement, PatternElement a_OldPatternElement)
	{
		PatternStatus tempStatus = new PatternStatus();
		// Index 0 is the return slot only when the return type is not the marker string. Then only
		// a ReturnVariable may go there, and anything else gets an error status.
		if(_currentObjectIndex == 0)
		{
				if (!(_returnVarType.equals(decodeString(""))))
			{
				//only a return variable may replace the return variable
					if (a_NewPatternElement instanceof ReturnVariable)
					{
						return super.addPatternElement(a_NewPatternElement, a_OldPatternElement);
					}
					tempStatus.setErrorMessage(decodeString(""));
					tempStatus.setIsCorrect(false);
					return tempStatus;
			}
		}
		// When a filled operand other than the one being replaced is selected, the element is
		// passed straight to the inherited logic.
		if (!_currentObject.isInputMarker() && (_currentObject != a_OldPatternElement))
		{
			return super.addPatternElement(a_NewPatternElement, a_OldPatternElement);
		}
		// When an InputMarker or the replaced element itself is selected, the new element must be
		// a right-hand-side pattern element.
		if (!a_NewPatternElement.isRhsPatternElement())
		{
			tempStatus.setErrorMessage(decodeString(""));
			tempStatus.setIsCorrect(false);
			return tempStatus;
		}
		return super.addPatternElement(a_NewPatternElement, a_OldPatternElement);
	}
    /**
     * XORs each character with one of five keys, chosen by its index modulo 5. The result has the
     * same length as the input, and applying the method twice gives back the input.
     */
    private static String decodeString(String a_String) {
        char[] p_chars = a_String.toCharArray();
        int p_len = p_chars.length;
        char p_char;
        for (int p_i = 0; p_i < p_len; p_i++) {
            p_char = p_chars[p_i];
            switch(p_i % 5) {
                case 0: p_char ^= 'p';
                    break;
                case 1: p_char ^= 8;
                    break;
                case 2: p_char ^= 'l';
                    break;
                case 3: p_char ^= '$';
                    break;
                default: p_char ^= 'j';
                    break;
            }
            p_chars[p_i] = p_char;
        }
        return new String(p_chars);
    }
}
