/*
 * Checked store exception that only passes its message to the superclass.
 */
package com.mivotia.agentBuilder.util.persistentStore;

public class InfoNotEqualException extends StoreException {

	public InfoNotEqualException (String msg) {
		super(msg);
	}
}
