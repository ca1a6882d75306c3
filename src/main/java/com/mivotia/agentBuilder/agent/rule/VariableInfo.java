/*
 * Holds one variable's name and type, plus a flag marking it as a message variable; toString
 * prints type then name between spaces, equals compares both, and clone returns a field-by-field
 * copy.
 */
package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;

public class VariableInfo implements Cloneable, Serializable {

	private String variableName = null;
	private String type;
	
	private boolean _isMessageVariable = false;

	public VariableInfo() {
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// A type or name that was never set prints as "null".
		buffer.append(" "+
				            type+" "+ variableName+" ");

		return buffer.toString();
	}

	
	public void setIsMessageVariable(boolean isMessageVariable){
		
		_isMessageVariable = isMessageVariable;
		
	}
	
	public boolean isMessageVariable() {
		return _isMessageVariable;
	}
	
	
	/**
	 * This overloads equals for VariableInfo arguments, so a call through an Object-typed
	 * reference runs Object.equals. It needs this object's name and type to be set.
	 */
	public boolean equals(VariableInfo var) {

		if (variableName.equals(var.getVariableName())
				&& type.equals(var.getType())) {
			return true;
		}

		return false;
	}

	/**
	 * Sets variable type
	 * @param type is String containing type
	 */

	public void setType(String type) {
		// A null type keeps the previous type and only prints a message to standard error.
		if(type != null){
		this.type = type;
		} else {
		System.err.println(
				xorText(""));
		}
		}

	/**
	 * Gets variable type
	 * @return String containing type 
	 */
	public String getType() {

		return type;
	}

	/**
	 * Sets the variable name
	 * @param variableName is String containing variable name such as $var_name
	 */
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
	
	/**
	 * Gets variable name
	 * @return String containing variable name
	 */
	public String getVariableName() {
		return variableName;
	}

	public Object clone() {
		VariableInfo v = null;
		try {
			// Fields are Strings and a boolean, so the copy shares the same strings; on a caught
			// error the method returns null.
			v = (VariableInfo) super.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return v;
	}
	
	private static String xorText(String text) {
		  char[] chars=text.toCharArray();
		  int xor=0;
		  int length=chars.length;
		  // Each character is XORed with a key picked by its position modulo 5, so applying the
		  // method twice gives back the input.
		  for (int i=0;i<length;i++) {
			  xor=(i % 5);
			  switch (xor) {
			    	case 0: xor= 100 ;
			    		break;
			    	case 1: xor= 91 ;
			    		break;
			    	case 2: xor= 4 ;
			    		break;
			    	case 3: xor= 39 ;
			    		break;
			    	default: xor= 103 ;
			    		break;
			  }
			  chars[i]=(char)(chars[i] ^ xor);
		  }
		  return new String(chars);
	}


}
