/*
 * Package-private class whose only constructor sets its private field to 1.
 */
package com.mivotia.agentBuilder.util.io;

class DummyClass {
	private int val;
	DummyClass() {
		val = 1;
	}
}
