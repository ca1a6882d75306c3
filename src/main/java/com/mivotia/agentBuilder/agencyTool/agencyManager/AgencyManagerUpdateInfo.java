/*
 * Exposes Observable's protected setChanged and clearChanged as public, so code that only holds an
 * instance can flag or reset its changed state.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import java.util.Observable;

class AgencyManagerUpdateInfo extends Observable {

	public AgencyManagerUpdateInfo() {
		super();
	}

	public void setChanged() {
		super.setChanged();
	}

	public void clearChanged() {
		super.clearChanged();
	}
}
