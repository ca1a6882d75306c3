/*
 * Models a boolean operator over lhs patterns, with either one or two operands, chosen once from
 * the operator text in the constructor. toString and toBNFString lay out the operator and operands
 * in the order that arity calls for. setCurrentObject walks the same pieces to turn a text
 * position into the selected element, passing a relative offset to an operand. Inserts at the
 * current add point are limited to simple lhs patterns, quantified patterns and other boolean
 * operators.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class BooleanOperator extends ComplexLhsPatternElement implements Cloneable, Serializable, PatternElement {

	private static final String LHS_SEPARATOR = "";
	private static final String RHS_SEPARATOR = "";
	private static final String NOT_SEPARATOR = "";
	private static final boolean DEBUG = false;

	public BooleanOperator() {
		super();
	}

	public BooleanOperator(String r) {
		super();

		// One specific operator text gives the single-operand form; every other text, including
		// one that is not recognised, gives two operands.
		if (!r.equals(decodeString(""))) {
			_numberOperands = 2;
		} else {
			_numberOperands = 1;
		}
		initialize(r);
	}

	public String toString() {
		StringBuffer temps = new StringBuffer();
		// The single-operand form writes its leading text and its one operand, then returns early,
		// so _operandList[1] is only read for two-operand operators.
		if (_operator.equals(decodeString(""))) {
			temps.append(decodeString("") + LHS_SEPARATOR);
			temps.append(_operandList[0]);
			temps.append(this.getPostfixString());
			return temps.toString();
		} else {
			temps.append(this.getPrefixString() + LHS_SEPARATOR);
			temps.append(_operandList[0]);
			temps.append(decodeString("") + RHS_SEPARATOR);
			temps.append(_operator);
		}
		temps.append(decodeString("") + RHS_SEPARATOR);
		temps.append(_operandList[1]);
		temps.append(this.getPostfixString());
		return temps.toString();
	}

	public String toBNFString() {
		StringBuffer temps = new StringBuffer();

		// In BNF the single-operand form puts the operator first, while the two-operand form puts
		// it between the two wrapped operands.
		if (_operator.equals(decodeString(""))) {
			temps.append(" " + _operator + " ");
			temps.append(decodeString(""));
			temps.append(_operandList[0].toBNFString());
			temps.append(decodeString(""));
			return temps.toString();
		} else {
			temps.append(decodeString(""));
			temps.append(_operandList[0].toBNFString());
			temps.append(decodeString(""));
			temps.append(" " + _operator + " ");
			temps.append(decodeString(""));
			temps.append(_operandList[1].toBNFString());
		}
		temps.append(decodeString(""));
		return temps.toString();
	}

	private String getPrefixString() {
		if (!_operator.equals(decodeString(""))) {
			return decodeString("");
		} else {
			return decodeString("");
		}
	}

	private String getPostfixString() {
		return decodeString("");
	}

	public PatternStatus setCurrentObject(int position) {
		PatternStatus stat = new PatternStatus();
		stat.setIsCorrect(true);
		int len = 0;
		int tlen;

		// The two-operand layout is prefix, first operand, separator text, operator, separator
		// text, then second operand. With prefix 1, first operand 5, separators 1 and operator 3,
		// positions 1 to 5 go to operand 0 as 0 to 4. Positions 7 to 9 select the whole element.
		// Position 12 goes to operand 1 as 1, with 11 added to its highlight start.
		if (!_operator.equals(decodeString(""))) {
			// get prefix highlight
			tlen = this.getPrefixString().length();
			len += tlen;

			// get first operand highlight
			tlen = _operandList[0].toString().length();
			if (position < len + tlen) {
				int tLen = len;
				stat = _operandList[0].setCurrentObject(position - len);
				stat.setHighlightStart(tLen + stat.getHighlightStart());
				_currentObject = _operandList[0];
				_currentObjectIndex = 0;
			} else {
				len += tlen;
				// get operator highlight
				tlen = decodeString("").length();
				len += tlen;
				tlen = _operator.length();
				if (position < len + tlen) {
					stat.setSelectedObject(this);
					stat.setHighlight(0, toString().length());
				} else {
					len += tlen;
					tlen = decodeString("").length();
					len += tlen;
					// get second operand highlight
					tlen = _operandList[1].toString().length();
					if (position < len + tlen) {
						int tLen = len;
						stat = _operandList[1].setCurrentObject(position - len);
						stat.setHighlightStart(tLen + stat.getHighlightStart());
						_currentObject = _operandList[1];
						_currentObjectIndex = 1;
					}
				}
			}
		} else {
			// get operator highlight
			tlen = _operator.length();
			// The single-operand layout starts with the operator itself, so a position from 0 up
			// to the operator's length selects the whole element.
			if (position < len + tlen) {
				stat.setSelectedObject(this);
				stat.setHighlight(0, toString().length());
			} else {
				len += tlen;
				// skip the separator
				tlen = decodeString("").length();
				len += tlen;
				// get first operand highlight
				tlen = _operandList[0].toString().length();
				if (position < len + tlen) {
					int tLen = len;
					stat = _operandList[0].setCurrentObject(position - len);
					stat.setHighlightStart(tLen + stat.getHighlightStart());
					_currentObject = _operandList[0];
					_currentObjectIndex = 0;
				}
			}
		}

		// A position past the last operand leaves the default correct status with nothing
		// selected.
		return stat;
	}

	/**
	 * Does nothing; the number of operands follows from the operator.
	 * 
	 * @param ops the desired number of operands
	 */
	public void setNumberOperands(String ops) {
	}

	/**
	 * Adds an element at the add point; only simple lhs patterns, quantified
	 * patterns and boolean operators are accepted there.
	 */
	public PatternStatus addPatternElement(PatternElement ape, PatternElement add_point) {
		PatternStatus stat = new PatternStatus();
		// The type check applies only when inserting at the current object or at an input marker;
		// any other insert goes to the superclass without the check.
		if (_currentObject.isInputMarker() || _currentObject == add_point) {
			if (ape.isSimpleLhsPattern() || ape instanceof QuantifiedPattern || ape instanceof BooleanOperator) {
				stat = super.addPatternElement(ape, add_point);
			} else {
				stat.setErrorMessage(decodeString(""));
				stat.setIsCorrect(false);
			}
		} else
			return super.addPatternElement(ape, add_point);
		return stat;
	}

	/**
	 * This is the same XOR routine as in BindPattern but with its own five-key cycle, so text
	 * stored for this class only reads back through this copy.
	 */
	private static String decodeString(String encodedText) {
		char[] temText = encodedText.toCharArray();
		int size = temText.length;
		for (int i = 0; i < size; i++) {
			int temKey;
			switch (i % 5) {
			case 0:
				temKey = '\r';
				break;
			case 1:
				temKey = '`';
				break;
			case 2:
				temKey = ':';
				break;
			case 3:
				temKey = '?';
				break;
			default:
				temKey = ':';
			}
			temText[i] = (char) (temText[i] ^ temKey);
		}
		return new String(temText);
	}
}
