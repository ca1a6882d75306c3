/*
 * Makes Observable's protected setChanged and clearChanged public, so other classes can mark
 * changes.
 */
package com.mivotia.agentBuilder.agentTool.agentManager;

import java.util.Observable;

class AgentManagerUpdateInfo extends Observable {
	public AgentManagerUpdateInfo(){
		super();

	}

	public void setChanged(){
		super.setChanged();
	}
	public void clearChanged(){
		super.clearChanged();
	}
}
