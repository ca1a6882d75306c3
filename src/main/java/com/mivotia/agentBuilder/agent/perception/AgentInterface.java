package com.mivotia.agentBuilder.agent.perception;

/**
 * <p/>
 * Interface to the outside agent
 * Provides methods that enables interoperation with the surrounding agents
 *
 */
public interface AgentInterface {

    /**
     * Returns the name of this AbstractAgent, that must be uniquely identified
     * from other AbstractAgents of this machine
     *
     * @return this AbstractAgent's name
     */
    public String getName();

    /**
     * Asks this agent if it equals a given agent name
     */

    public boolean equals(String agentName);


    //-----------------------------------------------------------------------------
    public boolean receiveMessage(KqmlMessage kqmlArgument, int communicationType);

    /**
     * Method to shutdown the server
     */
    public void shutdown();
    
    /**
     * @return AgentInfo
     *
     */
    public AgentInfo getAgentInfo();
    
}
