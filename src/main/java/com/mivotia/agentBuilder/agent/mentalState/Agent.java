/*
 * Holds an agent's AgentInfo, a copy of its agency names and a user name, and forwards name, IP
 * address, communication type and key pair access to that AgentInfo. Equality looks only at the
 * AgentInfo, so agents with different agencies or user names are still equal when their AgentInfo
 * values are equal. Cloning is shallow, so a clone shares the AgentInfo and the agency array with
 * the source. toBNFString joins the AgentInfo's BNF text with the agency names.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.agent.perception.AgentInfo;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Represents an agent, described by its agent info, the agencies it belongs to and its user name.
 */
public class Agent implements Cloneable, java.io.Serializable {

    // Names of the agencies this agent belongs to
    private String[] _agencies;

    /**
     * Every name, address, communication type and key accessor reads this field, as do equals,
     * toString and toBNFString, so it must be non-null before any of them is called.
     */
    private AgentInfo _agentInfo;

    // The user name associated with this agent
    private String _userName;

    public Agent(AgentInfo agentInfo, String[] agencies) {
        _agentInfo = agentInfo;

        // Array.getLength throws on a null array, so agencies must be non-null. Copying element by
        // element keeps later changes to the caller's array out of this agent.
        int numberOfAgence = Array.getLength(agencies);
        _agencies = new String[numberOfAgence];
        for (int i = 0; i < numberOfAgence; i++) {
            _agencies[i] = agencies[i];
        }
    }

    public Agent(AgentInfo agentInfo) {
        _agentInfo = agentInfo;

        // The agency array stays null here, and toBNFString reads its length, so toBNFString only
        // works on agents built with the other constructor.
        _agencies = null;
    }

    /**
     * A null or non-Agent argument fails the instanceof test and gives false. Otherwise only
     * AgentInfo equality decides the result.
     */
    public boolean equals(Object obj) {
        if ((obj instanceof Agent) && _agentInfo.equals(((Agent) obj).getAgentInfo())) {
            return true;
        } else {
            return false;
        }
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public String getUserName() {
        return _userName;
    }

    public AgentInfo getAgentInfo() {
        return _agentInfo;
    }

    public void setAgentInfo(AgentInfo agentInfo) {
        _agentInfo = agentInfo;
    }

    public String getName() {
        return _agentInfo.getName();
    }

    /**
     * Writes through to the AgentInfo, which a clone shares, so the clone sees the new name as
     * well.
     */
    public void setName(String name) {
        _agentInfo.setName(name);
    }

    public String getIPAddress() {
        return _agentInfo.getIPAddress();
    }

    public void setIPAddress(String ipAddress) {
        _agentInfo.setIPAddress(ipAddress);
    }

    public String getCommType() {
        return _agentInfo.getPrimaryCommType();
    }

    public KeyPair getKeyPair() {
        return _agentInfo.getKeyPair();
    }

    public void setKeyPair(KeyPair keyPair) {
        _agentInfo.setKeyPair(keyPair);
    }

    /**
     * Returns null instead of failing when no key pair has been set; getPrivateKey follows the
     * same rule.
     */
    public PublicKey getPublicKey() {
        KeyPair keyPair = _agentInfo.getKeyPair();
        if (keyPair != null) {
            return keyPair.getPublic();
        } else {
            return null;
        }
    }

    public PrivateKey getPrivateKey() {
        KeyPair keyPair = _agentInfo.getKeyPair();
        if (keyPair != null) {
            return keyPair.getPrivate();
        } else {
            return null;
        }
    }

    /**
     * super.clone copies fields only, so the copy shares the AgentInfo and the agency array. If
     * cloning fails, or memory runs out, the stack trace is printed and null is returned.
     */
    public Object clone() {
        Agent agent = null;
        try {
            agent = (Agent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return agent;
    }

    public void print() {
        System.out.print(toString());
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer(zkmToString(""));
        buffer.append(_agentInfo.getName()).append(zkmToString("")).append(_agentInfo.getIPAddress());

        return buffer.toString();
    }

    /**
     * The AgentInfo BNF text and a space come first, then the first agency without a separator.
     * Each further agency is preceded by a separator constant, so agencies {a, b} give a, then the
     * separator, then b.
     */
    public String toBNFString() {
        String bnfString = new StringBuffer().append(_agentInfo.toBNFString()).append(" ").append("").toString();

        int numberOfAgencies = Array.getLength(_agencies);
        if (numberOfAgencies > 0) {
            bnfString = new StringBuffer().append(bnfString).append("").append(_agencies[0]).append("").toString();
        }

        for (int i = 1; i < Array.getLength(_agencies); i++) {
            bnfString = new StringBuffer().append(bnfString).append(zkmToString("")).append(_agencies[i]).append("").toString();
        }

        bnfString = new StringBuffer().append(bnfString).append("").toString();

        return bnfString;
    }

    // Decodes a string constant stored in obfuscated form
    private static String zkmToString(String encoded) {
        // Each character is XORed with one of five keys chosen by its position mod 5. Because XOR
        // undoes itself, the same call maps a result back to its input.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
