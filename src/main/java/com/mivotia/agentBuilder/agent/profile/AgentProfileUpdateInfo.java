/*
 * Makes Observable's protected setChanged and clearChanged public so outside callers can flag
 * changes before notifying observers.
 */
package com.mivotia.agentBuilder.agent.profile;

import java.util.Observable;


class AgentProfileUpdateInfo extends Observable {

    public AgentProfileUpdateInfo() {
    }

    public void setChanged() {
        super.setChanged();
    }

    public void clearChanged() {
        super.clearChanged();
    }
}
