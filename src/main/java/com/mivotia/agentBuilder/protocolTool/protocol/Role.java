package com.mivotia.agentBuilder.protocolTool.protocol;

import java.io.Serializable;
import java.util.Vector;

/**
 * A role of a protocol: its name, description, how many agents may take
 * it (InstanceNumber: a count, ANY_NUMBER or ONE_OR_MORE) and the names
 * of the agents that take it.
 */
public class Role implements Serializable, Cloneable
{
	/**
	 * Negative, so they can never clash with an actual count.
	 */
	public static final int ANY_NUMBER = -1;
	public static final int ONE_OR_MORE = -2;

	private String _name = "";
	private String _description = "";
	private int _instanceNumber = ANY_NUMBER;
	private Vector _agents = new Vector();

	public Role()
	{
	}

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public String getDescription() { return _description; }
	public void setDescription(String description) { _description = description; }
	public int getInstanceNumber() { return _instanceNumber; }
	public void setInstanceNumber(int instanceNumber) { _instanceNumber = instanceNumber; }
	public Vector getAgents() { return _agents; }
	/**
	 * Stores the given vector itself, not a copy.
	 */
	public void setAgents(Vector agents) { _agents = agents; }

	public Object clone()
	{
		try {
			Role role = (Role) super.clone();
			// The copy gets its own vector, so adding or removing agents leaves the original's
			// vector alone; the elements are shared.
			role._agents = (Vector) _agents.clone();
			return role;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
