/*
 * Holds an agent's RMI registry port and a supported flag, and renders the port as a BNF string
 * behind a fixed prefix. Equality depends on the port alone.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.Serializable;

public class RmiCommInfo
  extends CommInfo
  implements Cloneable, Serializable
{
  static final long serialVersionUID = -6632241415497352841L;
  private boolean _isSupported;
  private int _rmiRegistryPort;
  
  /**
   * Without a port argument the port comes from getRandomPort and the flag starts false; the
   * port-taking constructor sets it true.
   */
  public RmiCommInfo()
  {
    this._rmiRegistryPort = getRandomPort();
    this._isSupported = false;
  }
  
  public RmiCommInfo(int port)
  {
    this._rmiRegistryPort = port;
    this._isSupported = true;
  }
  
  public boolean equals(Object object)
  {
    // Two instances are equal when their ports match, whatever their supported flags; null or any
    // other type is unequal.
    return ((object instanceof RmiCommInfo)) && (this._rmiRegistryPort == ((RmiCommInfo)object)._rmiRegistryPort);
  }
  
  public String toBNFString()
  {
    return decodeString("") + Integer.toString(this._rmiRegistryPort);
  }
  
  public String getCommType()
  {
    return decodeString("");
  }
  
  /**
   * Returns the same field as getRmiRegistryPort.
   */
  public int getPort()
  {
    return this._rmiRegistryPort;
  }
  
  public void setIsSupported(boolean isSupported)
  {
    this._isSupported = isSupported;
  }
  
  public boolean getIsSupported()
  {
    return this._isSupported;
  }
  
  public int getRmiRegistryPort()
  {
    return this._rmiRegistryPort;
  }
  
  public void setRmiRegistryPort(int rmiRegistryPort)
  {
    this._rmiRegistryPort = rmiRegistryPort;
  }
  
  /**
   * Copies via super.clone; the two fields declared here are primitives, so the copy gets its own
   * values.
   */
  public Object clone()
  {
    Object obj = null;
    
    return (RmiCommInfo)super.clone();
  }
  
  /**
   * XORs each character with one of five keys chosen by index modulo 5, so index 5 wraps back to
   * the first key, 65.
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
        nKey = 65;
        break;
      case 1: 
        nKey = 93;
        break;
      case 2: 
        nKey = 124;
        break;
      case 3: 
        nKey = 105;
        break;
      default: 
        nKey = 61;
      }
      c[i] = ((char)(c[i] ^ nKey));
    }
    return new String(c);
  }
}
