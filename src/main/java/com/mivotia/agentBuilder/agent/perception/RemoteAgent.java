/*
 * A handle to another agent: it can send it a KqmlMessage, compare it by name, and return its name
 * and AgentInfo.
 */
package com.mivotia.agentBuilder.agent.perception;

public interface RemoteAgent
{

    public abstract boolean sendMessage(KqmlMessage message);

    public abstract boolean equals(String name);

    public abstract String getName();

    public abstract AgentInfo getAgentInfo();
}
