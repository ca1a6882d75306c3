package com.mivotia.agentBuilder.agencyTool.agency;

import java.util.Observable;

/**
 * Makes the protected setChanged method of the Observable abstract class useable.
 */
class AgencyUpdateInfo extends Observable{

	public AgencyUpdateInfo() {
		super();
	}
	
	public void setChanged() {
		super.setChanged();
	}
	
	public void clearChanged(){
		super.clearChanged();
	}
}
