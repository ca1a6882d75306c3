/*
 * Serializable record of one agent's place on a canvas: agent and agency names, an (x, y) position
 * and an icon file. It has plain accessors, a four-line toString and a clone. Two nodes count as
 * equal when their agency names match, even if the agent names, positions and icons differ.
 */
package com.mivotia.agentBuilder.agent.profile;

import java.io.Serializable;

public class AgentNode implements Serializable, Cloneable
{
	
	
	/**
	 * A fixed id keeps serialized nodes readable across builds as long as the field layout stays
	 * compatible.
	 */
	static final long serialVersionUID = -5271812853389991744L;
	private String agentName;
	private String agencyName;
	private int x;
	private int y;
	private String iconFile;


	/**
	 * Leaves the strings null and the coordinates 0 until the setters fill them.
	 */
	public AgentNode ()
	{
		// default constructor
	}

	public AgentNode (String agentName,
                      String agencyName,
                      int x,
                      int y,
                      String iconFile)
	{
		this.agentName = agentName;
		this.agencyName = agencyName;
		this.x = x;
		this.y = y;
		this.iconFile = iconFile;
	}

	public void setAgentName (String agentName)
	{
		this.agentName = agentName;
	}

	public String getAgentName ()
	{
		return agentName;
	}

	public void setAgencyName (String agencyName)
	{
		this.agencyName = agencyName;
	}

	public String getAgencyName ()
	{
		return agencyName;
	}

	public void setPosition (int x,
                             int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX ()
	{
		return x;
	}

	public void setX (int x)
	{
		this.x = x;
	}

	public int getY ()
	{
		return y;
	}

	public void setY (int y)
	{
		this.y = y;
	}

	public void setIconFile (String icon)
	{
		this.iconFile = icon;
	}

	public String getIconFile ()
	{
		return iconFile;
	}

	/**
	 * Requires this node's agencyName to be non-null, since equals is called on it directly.
	 */
	public boolean equals (Object anObject)
	{
		if (anObject instanceof AgentNode)
		{
			AgentNode theAgent = (AgentNode)anObject;

			if (agencyName.equals(theAgent.getAgencyName()))
				return true;
		}

		return false;
	}

	public String toString ()
	{
		// Builds four newline-terminated lines: agent name, agency name, position with x before y,
		// and icon file.
		StringBuffer agentString = new StringBuffer();

		agentString.append(decodeString("") + agentName + "\n");
		agentString.append(decodeString("") + agencyName + "\n");
		agentString.append(decodeString("") + x + decodeString("") + y + "" + "\n");
		agentString.append(decodeString("") + iconFile + "\n");

		return agentString.toString();
	}

	/**
	 * All fields are ints or immutable strings, so the Object.clone copy can be changed through
	 * its setters without affecting the original; null is returned only after an OutOfMemoryError.
	 */
	public Object clone ()
	{
		AgentNode clonedAgentNode = null;

		try
		{
			clonedAgentNode = (AgentNode)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// this should never happen since AgentNode implements Cloneable
			e.printStackTrace();
		}
		catch (OutOfMemoryError ofme)
		{
			ofme.printStackTrace();
		}

		return clonedAgentNode;
	}

    /**
     * XORs each character with one of five values chosen by index modulo 5, so index 5 wraps to
     * case 0 and uses 0x2c.
     */
    private static String decodeString(String string)
    {
        char[] chars = string.toCharArray();

        for (int i = 0, len = chars.length; i < len; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] = (char)(chars[i] ^ 0x2c);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ 0x38);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ 0x41);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ 0x5c);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ 0x18);
                    break;
            }
        }

        return new String(chars);
    }

}
