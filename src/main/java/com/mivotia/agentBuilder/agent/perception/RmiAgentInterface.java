/*
 * RMI remote interface for delivering a KqmlMessage together with an int. Callers must handle
 * RemoteException, and the message travels by serialization.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiAgentInterface
    extends Remote
{

    public abstract boolean receiveMessage(KqmlMessage message, int value)
        throws RemoteException;
}
