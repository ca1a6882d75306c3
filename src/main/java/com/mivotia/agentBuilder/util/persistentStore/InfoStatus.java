/*
 * Holds the result of a check as a correct flag and an error message. A new status starts not
 * correct with an empty message, so callers must call setCorrect(true) on success.
 */
package com.mivotia.agentBuilder.util.persistentStore;

import java.io.Serializable;

public class InfoStatus implements Cloneable, Serializable {

	public String toString() {
		if(this._isCorrect) {
			return decodeText("");
		} else {
			// The failure text is a prefix plus the stored message; a null message appends "null".
			return decodeText("") + this._errorMessage;
		}
	}
	String _errorMessage = null;
	boolean _isCorrect = false;

	public InfoStatus() {
		this._errorMessage = new String("");
	}

	public boolean isCorrect() {
		return this._isCorrect;
	}

	public void setCorrect(boolean flag) {
		this._isCorrect = flag;
	}

	public void setErrorMessage(String message) {
		this._errorMessage = message;
	}

	public String getErrorMessage() {
		return this._errorMessage;
	}

	public Object clone() {
		InfoStatus ts = null;
		try {
			ts = (InfoStatus)super.clone();
		} catch(CloneNotSupportedException cne) {
			cne.printStackTrace();
		} catch(OutOfMemoryError oom) {
			oom.printStackTrace();
		}
		// Null if cloning fails, since both errors are printed and swallowed; the copy is shallow.
		return ts;
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, so applying it twice
	 * restores the input.
	 */
	private static String decodeText(String text) {
			 char a[] = text.toCharArray();
			 for (int i = 0; i < a.length; i++) {
			    char c = a[i];
				switch(i%5) {
				   case 0: c = (char)(c ^ 59) ;break;
				   case 1: c = (char)(c ^ 11) ;break;
				   case 2: c = (char)(c ^ 125) ;break;
				   case 3: c = (char)(c ^ 40) ;break;
				   default: c = (char)(c ^ 98) ;break;
				}
				a[i] = c;
			}
			return new String(a);
	}
}
