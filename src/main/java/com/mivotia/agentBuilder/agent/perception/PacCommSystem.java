/*
 * A Perception that passes messages to a parent agent's communication system. The constructor
 * records the parent's name and a URL built from the parent's primary communication type.
 * setAgentCommSystem must be called before sendKqmlMessageToAgent. That method stamps the sender,
 * sender URL and receiver on the message and hands it to the parent's receiveKqmlMessage.
 */
package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

import java.security.KeyPair;

public class PacCommSystem extends Perception
    implements Cloneable
{

    public PacCommSystem(AgentInfo agentInfo, String agentName)
        throws AgentBuilderException
    {
        // Delegates to the three-argument constructor with a null key pair.
        this(agentInfo, agentName, null);
    }

    public PacCommSystem(AgentInfo agentInfo, String agentName, KeyPair myKey)
        throws AgentBuilderException
    {
        super(agentInfo, agentName, myKey);
        // The parent's name and URL are captured once here. Later changes to agentInfo are not
        // picked up.
        _parentAgentName = agentInfo.getName();
        _parentAgentUrl = getAgentURL(agentInfo);
        _parentAgentCommSystem = null;
    }

    /**
     * A null argument keeps any earlier parent and prints an error to standard error.
     */
    public void setAgentCommSystem(Perception agentCommSystem)
    {
        if(agentCommSystem != null)
        {
            _parentAgentCommSystem = agentCommSystem;
            if(!CommInfo.a)
                return;
        }
        System.err.println(decode(""));
    }

    /**
     * A null message or a missing parent prints to standard error and drops the message without
     * throwing. The message is changed in place: its sender becomes this system's agent name and
     * its receiver becomes the parent's name.
     */
    public void sendKqmlMessageToAgent(KqmlMessage kqml)
    {
        if(kqml == null)
        {
            System.err.println(decode(""));
            return;
        }
        if(_parentAgentCommSystem == null)
        {
            System.err.println(decode(""));
            return;
        } else
        {
            // setSender and setSenderURL copy with new String, so a null agent name or a null
            // parent URL throws NullPointerException here.
            kqml.setSender(getAgentName());
            kqml.setSenderURL(_parentAgentUrl);
            kqml.setReceiver(_parentAgentName);
            _parentAgentCommSystem.receiveKqmlMessage(kqml);
            return;
        }
    }

    public Object clone()
    {
        // Returns this object rather than a copy, so every "clone" shares the parent reference and
        // all other state.
        return this;
    }

    /**
     * Compares the primary communication type with four names and builds the type, address and
     * port from the matching comm-info object. If none of the four matches, the URL stays null. A
     * null primary type throws NullPointerException at the first equals.
     */
    private String getAgentURL(AgentInfo agentInfo)
    {
        String url = null;
        String commMethod = agentInfo.getPrimaryCommType();
        if(commMethod.equals(decode("")))
            url = commMethod + "" + agentInfo.getIPAddress() + "" + agentInfo.getRmiCommInfo().getRmiRegistryPort();
        else
        if(commMethod.equals(decode("")))
            url = commMethod + "" + agentInfo.getIPAddress() + "" + agentInfo.getSocketCommInfo().getPort();
        else
        if(commMethod.equals(decode("")))
            url = commMethod + "" + agentInfo.getIPAddress() + "" + agentInfo.getCorbaCommInfo().getPort();
        else
        if(commMethod.equals(decode("")))
            url = commMethod + "" + agentInfo.getIPAddress() + "" + agentInfo.getESpeakCommInfo().getPort();
        return url;
    }

    private String _parentAgentName;
    private String _parentAgentUrl;
    private Perception _parentAgentCommSystem;

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String s)
    {
        // The XOR key is chosen by the character's position modulo 5, and XOR is its own inverse,
        // so running this routine twice returns the input.
        char chars[] = s.toCharArray();
        int l = chars.length;
        for(int i = 0; i < l; i++)
            switch(i % 5)
            {
            case 0:
                chars[i] ^= 0x77;
                break;

            case 1:
                chars[i] ^= 0x11;
                break;

            case 2:
                chars[i] ^= 6;
                break;

            case 3:
                chars[i] ^= 0x2e;
                break;

            default:
                chars[i] ^= 0x44;
                break;
            }

        return new String(chars);
    }
}
