/*
 * CORBA struct value for one communication entry: a type string, a supported flag and a port, held
 * in public fields that default to null, false and 0.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.portable.IDLEntity;

public final class IDLCommInfo implements IDLEntity
{
  public String commType = null;
  public boolean isSupported = false;
  public int port = (int)0;

  public IDLCommInfo ()
  {
  }

  public IDLCommInfo (String _commType, boolean _isSupported, int _port)
  {
    commType = _commType;
    isSupported = _isSupported;
    port = _port;
  }
}
