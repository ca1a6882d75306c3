/*
 * CORBA struct value holding an agent's name, IP address and IDLCommInfo array as public fields;
 * the no-argument constructor leaves all three null.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.portable.IDLEntity;

public final class IDLAgentInfo implements IDLEntity {
	public String name = null;
	public String ipAddress = null;
	public IDLCommInfo[] commInfoArray = null;

	public IDLAgentInfo() {
	}

	public IDLAgentInfo(String itsName, String itsIpAddress, IDLCommInfo[] itsCommInfoArray) {
		name = itsName;
		ipAddress = itsIpAddress;
		commInfoArray = itsCommInfoArray;
	}
}
