package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Variable pattern element made of a class name, a variable name and a list
 * of fields (field names or FieldInfo objects).
 */
public abstract class Variable extends SimpleLhsPatternElement implements
		Cloneable, Serializable, PatternElement {

	protected String _className;
	protected String _variableName;
	protected Vector _fields;

	public Variable() {
	}

	public Variable(String className, String variableName, Vector fields) {
		super();
		_className = className;
		_variableName = variableName;
		_fields = fields;
	}

	public String toString() {

		StringBuffer ruleBuffer = new StringBuffer();
		if (_variableName != null) {
			ruleBuffer.append(_variableName);
		}

		if (_fields == null) {
			return ruleBuffer.toString();
		}

		Enumeration e = _fields.elements();
		String field = null;
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();
			if (obj instanceof String) {
				field = (String) obj;
				ruleBuffer.append("" + field.toString());
			} else {
				FieldInfo fieldInfo = (FieldInfo) obj;
				field = fieldInfo.getName();
				ruleBuffer.append("" + field.toString());
			}
		}

		return ruleBuffer.toString();
	}

	/**
	 * Output BNF string representation of a variable.
	 */
	public String toBNFString() {
		StringBuffer buff = new StringBuffer();
		String field = null;
		String castType = null;
		int insertionPoint = 0;
		buff.append(xorText("")
				+ getVariableKeyword() + " ");
		insertionPoint = buff.length();

		String className = _className;
		if (Constants.isArrayType(_className)) {
			className = xorText("");
		}
		buff.append(className + "" + _variableName + "");

		if (_fields == null) {
			buff.append(xorText(""));
			return buff.toString();
		}

		Enumeration e = _fields.elements();
		while (e.hasMoreElements()) {

			castType = null;
			Object obj = e.nextElement();
			if (obj instanceof String) {
				field = (String) obj;
			} else {
				FieldInfo fieldInfo = (FieldInfo) obj;
				field = fieldInfo.getName();
				castType = fieldInfo.getCastType();
			}
			if (castType != null && !castType.equals("")) {
				// the cast goes in front of the class name
				castType = xorText("")
						+ castType
						+ " "
						+ ""
						+ "";
				buff.insert(insertionPoint, castType);

				buff.append("" + field + "");
			} else {
				buff.append("" + field);
			}

		}

		buff.append(xorText(""));
		return buff.toString();
	}

	/**
	 * Get the keyword for the variable def
	 * 
	 * @return String the keyword
	 */
	public abstract String getVariableKeyword();

	/**
	 * Whether the two variables are the same
	 * 
	 * @param var :
	 *             variable
	 * @return boolean two variables are equal or not
	 */
	public boolean equals(ReturnVariable var) {

		if (_variableName.equals(var.getVariableName())
				&& _className.equals(var.getClassName())) {
			return true;
		}
		return false;
	}

	/**
	 * Set class name
	 * 
	 * @param className :
	 *             class name
	 */
	public void setClassName(String className) {
		_className = className;
	}

	/**
	 * Get class name
	 * 
	 * @return String Class name
	 */
	public String getClassName() {
		return _className;
	}

	/**
	 * Set variable name
	 * 
	 * @param variableName
	 *             variable name
	 */
	public void setVariableName(String variableName) {
		_variableName = variableName;
	}

	/**
	 * Get variable name
	 * 
	 * @return String variable name
	 */
	public String getVariableName() {
		return _variableName;
	}

	public void setFields(Vector fieldList) {
		_fields = fieldList;
	}

	private static String xorText(String text) {
		char[] chars = text.toCharArray();
		int xor = 0;
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			xor = (i % 5);
			switch (xor) {
			case 0:
				xor = 118;
				break;
			case 1:
				xor = 29;
				break;
			case 2:
				xor = 89;
				break;
			case 3:
				xor = 89;
				break;
			default:
				xor = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ xor);
		}
		return new String(chars);
	}

}
