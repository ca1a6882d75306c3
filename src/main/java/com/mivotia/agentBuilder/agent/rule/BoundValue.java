/*
 * Wraps one attribute value as a simple pattern element allowed on both the left and the right
 * side of a rule. Its text, BNF and type all come from that value.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class BoundValue extends SimpleLhsPatternElement implements Cloneable, Serializable, PatternElement {

	AttributeInterface value;

	/**
	 * This leaves value null, so setValue must run before toString, toBNFString or getType, which
	 * dereference it without a check.
	 */
	public BoundValue() {
		value = null;
	}

	public BoundValue(AttributeInterface attribute) {
		value = attribute;
	}

	public String toString() {
		return value.toString();
	}

	public String toBNFString() {
		StringBuffer temps = new StringBuffer();
		// The value builds its own BNF form from a fixed text decoded with this class's key cycle.
		temps.append(value.toBNFString(decodeString("")));
		return temps.toString();
	}

	public String getType() {
		return value.getType();
	}

	public void setValue(AttributeInterface v) {
		value = v;
	}

	public AttributeInterface getValue() {
		return value;
	}

	public boolean isRhsPatternElement() {
		return true;
	}

	public boolean isLhsPatternElement() {
		return true;
	}

	/**
	 * XORs each character with a key from a five-key cycle, picked by the character's position mod
	 * 5.
	 */
	private static String decodeString(String encodedText) {
		char[] temText = encodedText.toCharArray();
		int size = temText.length;
		for (int i = 0; i < size; i++) {
			int temKey;
			switch (i % 5) {
			case 0:
				temKey = 't';
				break;
			case 1:
				temKey = ',';
				break;
			case 2:
				temKey = 'F';
				break;
			case 3:
				temKey = '7';
				break;
			default:
				temKey = '\r';
			}
			temText[i] = (char) (temText[i] ^ temKey);
		}
		return new String(temText);
	}

}
