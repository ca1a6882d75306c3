/*
 * Models a binding pattern with exactly one operand. It renders itself as display text and as BNF,
 * and it maps a character position in its text to the element found there. It also limits inserts
 * to pattern variables and named instances. setCurrentObject adds up the lengths of the prefix,
 * operator and separator to find the piece that holds a position, then passes the rest of the
 * position to the operand.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class BindPattern extends ComplexLhsPatternElement implements Cloneable, Serializable, PatternElement {

	private static final String OPERAND_SEPARATOR = " ";

	public BindPattern() {
		super();
	}

	public BindPattern(String operation) {
		super(operation, 1);
	}

	public String toString() {
		StringBuffer temps = new StringBuffer();
		temps.append(this.getPrefixString() + decodeString("") + OPERAND_SEPARATOR);
		temps.append(_operandList[0]);
		temps.append(this.getPostfixString());
		return temps.toString();
	}

	public String toBNFString() {
		StringBuffer temps = new StringBuffer();
		temps.append(OPERAND_SEPARATOR + _operator + OPERAND_SEPARATOR);
		temps.append(_operandList[0].toBNFString() + OPERAND_SEPARATOR);
		return temps.toString();
	}

	private String getPrefixString() {
		return decodeString("");
	}

	private String getPostfixString() {
		return decodeString("");
	}

	/**
	 * The position is an offset into this element's text. With prefix length 2, operator length 3
	 * and separator length 1, the operand starts at 6. Position 8 is passed to the operand as 2,
	 * and 6 is added to the highlight start it returns. A position past the operand gets back a
	 * correct status with nothing selected.
	 */
	public PatternStatus setCurrentObject(int position) {
		PatternStatus stat = new PatternStatus();
		stat.setIsCorrect(true);
		int len = 0;
		int tlen;

		// get prefix highlight
		tlen = this.getPrefixString().length();
		if (position < len + tlen) {
			stat.setSelectedObject(this);
			stat.setHighlight(len, toString().length());
			return stat;
		} else
			len += tlen;

		// get operator highlight
		tlen = _operator.length();
		if (position < len + tlen) {
			stat.setSelectedObject(this);
			stat.setHighlight(0, toString().length());
			return stat;
		} else
			len += tlen;

		// skip the separator
		len += OPERAND_SEPARATOR.length();

		// get first operand highlight
		tlen = _operandList[0].toString().length();
		if (position < len + tlen) {
			int tLen = len;
			stat = _operandList[0].setCurrentObject(position - len);
			stat.setHighlightStart(tLen + stat.getHighlightStart());
			_currentObject = _operandList[0];
			_currentObjectIndex = 0;
		}
		return stat;
	}

	/**
	 * Does nothing; a binding always has one operand.
	 * 
	 * @param ops the desired number of operands
	 */
	public void setNumberOperands(String ops) {
	}

	/**
	 * Always returns true for a binding.
	 */
	public boolean isSimpleLhsPattern() {
		return true;
	}

	public PatternStatus addPatternElement(PatternElement ape, PatternElement add_point) {
		PatternStatus stat = new PatternStatus();
		// An insert goes through only when the current object is an input marker or the add point
		// itself; otherwise an unfilled status comes back. _currentObject must be set before this
		// call.
		if (!_currentObject.isInputMarker() && _currentObject != add_point)
			return stat;
		if (ape instanceof PatternVariable || ape instanceof NamedInstance) {
			stat = super.addPatternElement(ape, add_point);
		} else {
			stat.setErrorMessage(decodeString(""));
			stat.setIsCorrect(false);
		}
		return stat;
	}

	/**
	 * XORs each character with one of five keys, picked by its index mod 5. XOR undoes itself, so
	 * this one routine turns plain text into stored text and back again.
	 */
	private static String decodeString(String encodedText) {
		char[] temText = encodedText.toCharArray();
		int size = temText.length;
		for (int i = 0; i < size; i++) {
			int temKey;
			switch (i % 5) {
			case 0:
				temKey = '7';
				break;
			case 1:
				temKey = '|';
				break;
			case 2:
				temKey = ']';
				break;
			case 3:
				temKey = 'R';
				break;
			default:
				temKey = 'A';
			}
			temText[i] = (char) (temText[i] ^ temKey);
		}
		return new String(temText);
	}

}
