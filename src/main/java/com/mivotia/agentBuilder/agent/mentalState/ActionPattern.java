/*
 * Pairs an Action with an ArgumentList. execute takes the list's current values, runs the action
 * and wraps any non-null array result in an ArrayWrapper. bindPatternElements builds a fresh
 * pattern from the bound action and the bound argument list.
 */
package com.mivotia.agentBuilder.agent.mentalState;

public class ActionPattern extends RhsPattern {

    private Action _action;
    private ArgumentList _argumentList;
    private boolean _returnTypeIsArray;

    public ActionPattern(Action action, ArgumentList argumentList) {
        super();
        _action = action;
        _argumentList = argumentList;
        // Read once here, so the action's return type must be non-null when the pattern is built.
        _returnTypeIsArray = (_action.getReturnType().isArray()) ? (true) : (false);
    }
    
    public void setBeliefBase(BeliefBase beliefBase) {
        _action.setBeliefBase(beliefBase);
        _argumentList.setBeliefBase(beliefBase);
    }

    /*
     * Returns a new ActionPattern built from the bound action and the bound argument list.
     */
    public RhsPattern bindPatternElements() {
        return new ActionPattern(_action.bindPatternElement(), (ArgumentList) _argumentList.bindPatternElements());
    }

    public Object execute() {
        Object[] argumentValues = _argumentList.getValues();
        Object returnValue = _action.execute(argumentValues);
        
        // A null result is passed through as null, even for array return types.
        if (returnValue == null) {
            return null;
        }
        
        if (_returnTypeIsArray) {
            return new ArrayWrapper(returnValue);
        } else {
            return returnValue;
        }        
    }

    public String toString(boolean printingNegative) {
        return "";
    }
}
