package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class NullElement extends BoundElement implements LhsPatternElement, RhsPatternElement {
	public Class getValueClass() { return null; }	// value class for a null value is null

	public PatternElement convertVariables(Variable[] instantiatedVariables, Object[] extractedSubobjects, Vector extractedSubobjectPatternElements) {
		return new NullElement();
	}

	public String toString(boolean useValue) {
		return xorText("");
	}

	// reverses the XOR encoding of obfuscated string literals
	static private String xorText(String text) {
		char[] c = text.toCharArray();

		for (int i = 0, n = c.length; i < n; ++i) {
			c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 'p':
							     (i % 5) == 1 ? '\u000E':
							     (i % 5) == 2 ? '\u0010':
							     (i % 5) == 3 ? '{':'y'));
		}

		return new String(c);
	}
}
