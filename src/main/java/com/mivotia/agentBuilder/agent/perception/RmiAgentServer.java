/*
 * Exports an agent as a remote object whose receiveMessage hands each incoming KQML message to a
 * Perception object. The constructor settles the registry port, starts or reuses a registry on
 * that port, builds a URL from the agent's IP address, port and name, and binds itself under it.
 * Shutdown later unbinds that same URL and drops the Perception reference.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class RmiAgentServer
  extends UnicastRemoteObject
  implements AgentInterface, RmiAgentInterface, Remote
{
  static final int RMI_REGISTRY_DEFAULT_PORT = 1299;
  private AgentInfo _agentInfo = null;
  private Perception _perceptionObject = null;
  private String _rmiAgentServerURL = null;
  
  public RmiAgentServer(AgentInfo agentNameInfo, RmiCommInfo rmiCommInfo, Perception perceptionObject)
    throws RemoteException
  {
    this._perceptionObject = perceptionObject;
    this._agentInfo = agentNameInfo;
    // A port of 0 is replaced by the default 1299, and the new port is written back into the
    // caller's RmiCommInfo, so the caller sees it too.
    if (rmiCommInfo.getRmiRegistryPort() == 0) {
      rmiCommInfo.setRmiRegistryPort(1299);
    }
    if ((System.getSecurityManager() == null) && (System.getProperty(decodeString("")) != null)) {
      System.setSecurityManager(new RMISecurityManager());
    }
    try
    {
      Registry localRegistry = null;
      int rmiRegistryPort = rmiCommInfo.getRmiRegistryPort();
      
      // create the registry, or use the one already running on this port
      try
      {
        // If creating a registry on the port fails with a RemoteException, the code takes it that
        // one is already running there and gets a reference to it instead.
        localRegistry = LocateRegistry.createRegistry(rmiRegistryPort);
      }
      catch (RemoteException localRemoteException) {
        localRegistry = LocateRegistry.getRegistry(rmiRegistryPort);
      }
      this._rmiAgentServerURL = (decodeString("") + agentNameInfo.getIPAddress() + "" + 
        rmiRegistryPort + "" + agentNameInfo.getName());
      System.out.println(decodeString("") + this._rmiAgentServerURL);
      
      // rebind replaces any object already bound under this URL rather than failing. Errors from
      // here or earlier are only printed, so the constructor can return an exported object that is
      // not bound, with its URL still null if the failure came before it was built.
      Naming.rebind(this._rmiAgentServerURL, this);
    }
    catch (Exception localException)
    {
      System.err.println(decodeString("") + agentNameInfo.getName());
      localException.printStackTrace();
    }
  }
  
  public String getName()
  {
    return this._agentInfo.getName();
  }
  
  public AgentInfo getAgentInfo()
  {
    return this._agentInfo;
  }
  
  /**
   * Overloads rather than overrides Object.equals; it compares the given name with the agent's
   * name and throws NullPointerException for a null argument.
   */
  public boolean equals(String agentName)
  {
    return agentName.equals(this._agentInfo.getName());
  }
  
  /**
   * Being synchronized, concurrent remote calls reach the Perception object one at a time;
   * versionNo is ignored and the result is always true.
   */
  public synchronized boolean receiveMessage(KqmlMessage message, int versionNo)
  {
    this._perceptionObject.receiveKqmlMessage(message);
    
    return true;
  }
  
  public void shutdown()
  {
    try
    {
      Naming.unbind(this._rmiAgentServerURL);
    }
    catch (Exception localException)
    {
      System.err.println(decodeString("") + this._rmiAgentServerURL);
    }
    // Once this is null, receiveMessage would dereference null, so no message may be delivered
    // after shutdown.
    this._perceptionObject = null;
  }
  
  /**
   * XORs each character with a key picked by its index modulo 5, so index 7 uses the third key,
   * 94; the output has the same length as the input.
   */
  private static String decodeString(String x)
  {
    char[] c = x.toCharArray();
    int l = c.length;
    for (int i = 0; i < l; i++)
    {
      int nChar = i % 5;int nKey;
      switch (nChar)
      {
      case 0: 
        nKey = 66;
        break;
      case 1: 
        nKey = 76;
        break;
      case 2: 
        nKey = 94;
        break;
      case 3: 
        nKey = 42;
        break;
      default: 
        nKey = 26;
      }
      c[i] = ((char)(c[i] ^ nKey));
    }
    return new String(c);
  }
}
