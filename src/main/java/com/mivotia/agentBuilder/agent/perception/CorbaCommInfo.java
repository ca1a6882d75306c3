/*
 * Holds the CORBA port of an agent's communication info, either given explicitly or chosen by
 * getRandomPort, together with a support flag that callers set. Equality and the BNF string depend
 * only on the port.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.Serializable;

/**
 * <p>Title: CorbaCommInfo</p>
 *
 * <p>Description: Communication info for CORBA</p>
 */

public class CorbaCommInfo extends CommInfo implements Cloneable, Serializable {
  static final long serialVersionUID = -5401344550917147603L;

  private int _port;
  /**
   * Has no effect on equals or toBNFString.
   */
  private boolean _isSupported;


  public CorbaCommInfo() {
    _port = getRandomPort();
  }

  public CorbaCommInfo(int port) {
    _port = port;
  }

  public boolean equals(Object o) {
    boolean retval;

    // Two instances with the same port are equal even when their _isSupported values differ.
    if ((o instanceof CorbaCommInfo) && (_port == ((CorbaCommInfo)o)._port)
        ) {
      retval=true;
    }
    else {
      retval=false;
    }

    return retval;
  }

  public String toBNFString() {
    StringBuffer sb = new StringBuffer();

    sb.append(zkmToString(""));
    sb.append(Integer.toString(_port));

    return sb.toString();
  }

  public String getCommType() { return zkmToString(""); }
  public int getPort() { return _port; }
  public void setPort(int value) { _port = value; }
  public void setIsSupported(boolean value) {_isSupported = value;}

  public boolean getIsSupported() {return _isSupported;}

  public Object clone() {
    CorbaCommInfo retval = null;

    try {
      // A shallow copy made by the superclass's clone method; only OutOfMemoryError is caught, and
      // in that case null is returned.
      retval = (CorbaCommInfo)super.clone();
    }
    catch(OutOfMemoryError e) {
      e.printStackTrace();
    }

    return retval;
  }

  /**
   * Uses the same index-modulo-5 XOR scheme as the other classes, with different constants.
   */
  private static String zkmToString(String s) {
    char[] arrCh=s.toCharArray();
    for(int i=0,size=arrCh.length;i<size;i++){
      arrCh[i]^=((i%5)==0?0x27:((i%5)==1?0x1B:((i%5)==2?0x49:((i%5)==3?0x60:0x22))));
    }
    return new String(arrCh);
  }
}
