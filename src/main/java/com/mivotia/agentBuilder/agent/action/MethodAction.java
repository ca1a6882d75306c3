/*
 * Fixes the method but picks the invocation target late: each execute uses the current value of a
 * pattern element, and bindPatternElement gives a copy tied to the bound element.
 */
package com.mivotia.agentBuilder.agent.action;

import com.mivotia.agentBuilder.agent.mentalState.BeliefBase;
import com.mivotia.agentBuilder.agent.mentalState.RhsPatternElement;

import java.lang.reflect.Method;

public class MethodAction extends Action {
    private RhsPatternElement _targetElement;

    public MethodAction(RhsPatternElement targetElement, Method pacMethod) {
        super("", null, pacMethod);
        _targetElement = targetElement;
    }

    public void setBeliefBase(BeliefBase bb) {
        _targetElement.setBeliefBase(bb);
    }

    public Action bindPatternElement() {
        return new MethodAction(_targetElement.bindPatternElement(),
                                _pacMethod);
    }

    public Object execute(Object[] arguments) {
        // Overwrites the inherited target before delegating, so the base null-target check applies
        // to the element's value.
        _pacObject = _targetElement.getValue();
        return super.execute(arguments);
    }

}
