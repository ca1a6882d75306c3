/*
 * Describes an e-speak communication endpoint through a port and a supported flag, as a cloneable,
 * serializable CommInfo. The port comes either from the caller or from getRandomPort. Equality
 * depends only on the port.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.Serializable;

public class ESpeakCommInfo
	extends CommInfo
	implements Cloneable, Serializable
{
	static final long serialVersionUID = 4902528458898930513L;
	// Instance Variables
    private int _port;
    private boolean _isSupported;

	public ESpeakCommInfo() {
		_port = getRandomPort();
	}

    public ESpeakCommInfo(int port) {
        _port = port;
    }

    /**
     * Returns equals based on port
     */

    public boolean equals(Object o) {
        // _isSupported is ignored, so two instances with the same port are equal even if their
        // flags differ.
        return (o instanceof ESpeakCommInfo) &&
            (_port == ((ESpeakCommInfo)o)._port);
    }


    /**
     * Builds a fixed decoded prefix followed by the port in decimal; port 8080, for example, gives
     * that prefix followed by "8080".
     */
    public String toBNFString() {
        return (decodeString("") + Integer.toString(_port));
    }

    public String getCommType() {
        return decodeString("");
    }

    public int getPort(){
        return _port;
    }

    public void setPort(int port){
        _port = port;
    }

    public void setIsSupported(boolean isSupported) {
        _isSupported = isSupported;
    }

    public boolean getIsSupported() {
        return _isSupported;
    }

    /**
     * Only OutOfMemoryError is caught; in that case the trace is printed and null is returned.
     */
    public Object clone() {
        ESpeakCommInfo cip = null;
        try {
            cip = (ESpeakCommInfo)super.clone();
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
        return cip;
    }
    
    /**
     * Same position-keyed XOR as elsewhere in the package, with this class's own five keys.
     */
    private static String decodeString(String src) {
		char[] data = src.toCharArray();
		int len = data.length;
		for (int i = 0; i < len; i++) {
		    int k = 0;
		    switch (i % 5) {
		    case 0:
		        k = 0x72;
		        break;
		    case 1:
		        k = 0x74;
		        break;
		    case 2:
		        k = 0x10;
		        break;
		    case 3:
		        k = 0x4c;
		        break;
		    default:
		        k = 0x4c;
		        break;
		    }
		    data[i] = (char) (data[i] ^ k);
		}
		return new String(data);
	}

}
