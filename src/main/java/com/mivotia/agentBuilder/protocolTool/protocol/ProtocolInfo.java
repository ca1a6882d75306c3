package com.mivotia.agentBuilder.protocolTool.protocol;

import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.InfoNotEqualException;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.Serializable;
import java.util.Vector;

public class ProtocolInfo extends Info implements Serializable, Cloneable
{
	static final long serialVersionUID = -8709071232578751745L;

	private String date;

	private String user;

	/** The list of ontologies for the protocol. */
	private Vector ontologies;

	/** The list of reply-with entries for the protocol. */
	private Vector replyWithEntries;

	/**
	 * Create a new ProtocolInfo object.
	 */
	public ProtocolInfo()
	{
		ontologies = new Vector();
		replyWithEntries = new Vector();

		name = new String("");
		description = new String("");
	}

	public Storable getStorable()
	throws StoreException, InfoNotEqualException
	{
		Protocol ret = null;

		ret = (Protocol)super.getStorable();

		// If we didn't get one, create and save a new one for this info ...
		if (ret == null)
		{
			ret = new Protocol(this);
			ret.save();
		}

		return ret;
	}

	public Protocol getProtocol() throws StoreException, InfoNotEqualException
	{
		return (Protocol)getStorable();
	}

	public Vector getOntologies()
	{
		return ontologies;
	}

	public void setOntologies(Vector ontologies)
	{
		this.ontologies = ontologies;
	}

	public Vector getReplyWithEntries()
	{
		return replyWithEntries;
	}

	public void setReplyWithEntries(Vector replyWithEntries)
	{
		this.replyWithEntries = replyWithEntries;
	}
}
