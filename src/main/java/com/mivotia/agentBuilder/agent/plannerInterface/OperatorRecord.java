/*
 * Pairs a planner operator id with the facts passed as its parameters, either as a caller's array
 * or wrapped in a one-element array.
 */
package com.mivotia.agentBuilder.agent.plannerInterface;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;

public class OperatorRecord {
    private int _operatorID;
    private Object[] _parameterFacts;
/**
 * Static switch shared by every record; while it is nonzero, each call to the single-fact
 * constructor increments RSIJFrame.a.
 */
public static int flag = 0; 

    public OperatorRecord(int operatorID, Object[] parameterFacts) {
        _operatorID = operatorID;
        // The array is stored as given, so changes the caller makes to it later show through
        // getParameterFacts.
        _parameterFacts = parameterFacts;
    }

    public OperatorRecord(int operatorID, Object parameterFact) {
    	if (flag!=0) {
    		RSIJFrame.a++; 
    	}
        _operatorID = operatorID;
        _parameterFacts = new Object[1];
        _parameterFacts[0] = parameterFact;
    }

    public Object[] getParameterFacts() {
        return _parameterFacts;
    }

    public int getOperatorID() {
        return _operatorID;
    }

    public void print() {
    }
}
