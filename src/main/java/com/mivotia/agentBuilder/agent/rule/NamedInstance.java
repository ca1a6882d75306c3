package com.mivotia.agentBuilder.agent.rule;

import java.io.Serializable;
import java.util.Vector;

/**
 * A Variable with an instance name and a class name, usable on both
 * the LHS and the RHS of a rule.
 * <P>
 */

public class NamedInstance extends Variable implements Cloneable,
			Serializable, PatternElement {

    public NamedInstance() {
    }

    public NamedInstance(String name, String type, Vector values) {
        super(name, type, values);
    }

    public String getVariableKeyword() {
	return(decodeString(""));
    }

    public boolean isLhsPatternElement() {
	return(true);
    }

    public boolean isRhsPatternElement() {
	return(true);
    }

    private static String decodeString(String s) {
    char[] cs = s.toCharArray();
    int l = cs.length;
    for (int i = 0; i < l; i++) {
        int m = i % 5;
        char key;
        switch (m) {
        case 0: key = (char)71; break;
        case 1: key = (char)66; break;
        case 2: key = (char)98; break;
        case 3: key = (char)121; break;
        default: key = (char)104; break; 
        }  
        cs[i] = (char) (cs[i] ^ key);
	} 
    return new String(cs);
} 
}
