package com.mivotia.agentBuilder.agent.perception;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.security.KeyPair;

/**
 * This class is used to encapsulate relevant information required to establish 
 * communication between agents. It consits of a name, IP address and 
 * communication info (port, type).
 *
 */
public class AgentInfo implements Cloneable, Serializable {
	
	static final long serialVersionUID = -9067647156697511600L;
	
	private String _name;
	private String _IPAddress;
	private CommInfo[] _commInfoArray;    // Array of CommInfo objects; if only
										    // one will be used, it will go in 
										    // the first element of the array,
										    // and the rest of the elements will 
										    // be null (CommInfo objects would 
										   // be RmiCommInfo, SocketCommInfo, 
										  // etc).
	private KeyPair _keyPair; // public/private key pair
	
    private static final int NUMBER_OF_COMM_TYPES = 4;
    
    /**
     * Default constructor. The RmiCommInfo constructor will fill in the info
     * automatically.
     */
    public AgentInfo() {
    	_commInfoArray = new CommInfo[NUMBER_OF_COMM_TYPES];
        RmiCommInfo rmiCommInfo = new RmiCommInfo();
        rmiCommInfo.setIsSupported(true);
        _commInfoArray[0] = rmiCommInfo;
		setIPAddress(decodeString(""));
    }
    
    /**
     * Primary constructor
     * 
     * @param name
     *            The agent's name
     * @param IPAddress
     *            The machine's IP address
     * @param commInfoArray
     *            The array of CommInfo that the agent supports. This is used 
     *             if the agent wants to tell people that it supports many 
     *             communication protocols (e.g. RMI and Sockets).
     * @param keyPair
     *            The agent's key pair.
     */
    public AgentInfo(String name, String IPAddress, CommInfo[] commInfoArray,
            KeyPair keyPair) {
    	_name = name;
        setIPAddress(IPAddress);
        _keyPair = keyPair;
		_commInfoArray = new CommInfo[NUMBER_OF_COMM_TYPES];
		if (commInfoArray != null) {
			for (int i=0; i<Array.getLength(commInfoArray); i++) {
				_commInfoArray[i] = commInfoArray[i];
				}
			}
    }

	/**
	 * This constructor is NOT RECOMMENDED FOR GENERAL USE. It exists only for
	 * clients who want to support ONLY one communication protocol. If the client
	 * only supports RMI, the second constructor which just requires the
	 * RmiCommInfo should be used.
	 * 
	 * @param name The agent's name
	 * @param IPAddress The machine's IP address
	 * @param commInfo	The comm information for just the communication protocol
	 * 					that the user plans to support.
	 * 
	 * @see RmiCommInfo
	 */
	public AgentInfo(String name, String IPAddress, CommInfo commInfo,
			KeyPair keyPair) {
		_name = name;
		_keyPair = keyPair;
		setIPAddress(IPAddress);
		_commInfoArray = new CommInfo[NUMBER_OF_COMM_TYPES];
		_commInfoArray[0] = commInfo;
	}

	/**
	 * Same as the single-protocol constructor above, without a key pair.
	 * 
	 * @param name The agent's name
	 * @param IPAddress The machine's IP address
	 * @param commInfo The comm information for the supported protocol
	 */
	public AgentInfo(String name, String IPAddress, CommInfo commInfo) {
		this(name, IPAddress, commInfo, null);
	}

    /**
     * This constructor is NOT RECOMMENDED FOR GENERAL USE. It exists only for
     * clients who want to support ONLY one communication protocol. However,
     * this particular constructor assumes that you want to support RMI, and is
     * just a convenience.  If, for some reason, you want to support both RMI 
     * and sockets, you can use this constructor and set the commInfoArray
     * yourself.
     * 
     * @param name The client's name
     * @param IPAddress The client's IP address
     * @param rmiCommInfo The rmi communication info (typically
     *                       <CODE>new RmiCommInfo()</CODE>
     * 
     * @see RmiCommInfo
     */
    public AgentInfo(String name, String IPAddress, RmiCommInfo rmiCommInfo) {
        // The null argument is for the keyPair
        this(name, IPAddress, rmiCommInfo, null);
    }
    
    public boolean equals(Object obj) {
        return ((obj instanceof AgentInfo) && 
                (_name.equals(((AgentInfo)obj)._name)) && 
                (_IPAddress.equals(((AgentInfo)obj)._IPAddress)));
      }
    
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	
    	buf.append(decodeString("") + _name);
    	buf.append(decodeString("") + _IPAddress);
		int port = 0;
		CommInfo firstComm = _commInfoArray[0];
		if (firstComm != null) {
			if (firstComm instanceof RmiCommInfo)
				port = ((RmiCommInfo) firstComm).getRmiRegistryPort();
			else if (firstComm instanceof SocketCommInfo)
				port = ((SocketCommInfo) firstComm).getPort();
			else if (firstComm instanceof CorbaCommInfo)
				port = ((CorbaCommInfo) firstComm).getPort();
			else if (firstComm instanceof ESpeakCommInfo)
				port = ((ESpeakCommInfo) firstComm).getPort();
			buf.append(decodeString("") + port);
			}

    	return buf.toString();
    }

    /**
     * Used to provide a BNF string version of the AgentInfo object.
     */
    public String toBNFString() {
    	String dbl_quote = "";

    	String str = " " + dbl_quote + _IPAddress + dbl_quote + " ";
    	
		if (_commInfoArray[0] != null) {
			for (int i = 0; i < _commInfoArray.length; i++)
				if (_commInfoArray[i] != null)
					if (_commInfoArray[i].getIsSupported())
						str += dbl_quote + _commInfoArray[i].toBNFString() + dbl_quote + " ";
			}
		else
			str += dbl_quote + dbl_quote + " ";

		str += dbl_quote;

    	if (_keyPair != null)
    		str += _keyPair.toString();
    	
    	str += dbl_quote + " ";

    	return str;
	}
    
    /**
     * @return name of the client
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name name of the client
     */
    public void setName(String name) {
        _name = name;
    }

    	
	/**
	 * @return name of the agent 
	 */
	public String getAgentName() {
		return _name;
	}

	/**
	 * @param name name of the agent 
	 */
	public void setAgentName(String name) {
		_name = name;
	}
	
    
    /**
     * @return IP address of the client
     */
    public String getIPAddress() {
        return _IPAddress;
    }

    /**
     * @param IPAddress IP address of the client
     */
    public void setIPAddress(String IPAddress) {
 		if (IPAddress == null) {
 			System.err.println(decodeString(""));
 			_IPAddress = null;
 			return;
 			}
		_IPAddress = IPAddress;
    }

    /**
     * This method will return the primary communication type (e.g., RmiCommInfo) 
     * that an agent supports. If it doesn't have one, it returns the default
     * value.
     * 
     * @return the communication type.
     */
    public String getPrimaryCommType() {
        String commType = decodeString("");
        
        if (_commInfoArray[0] != null) {
        	commType = _commInfoArray[0].getCommType();
        	}
        
        return commType;
    }

    /**
     * This method will return the primary CommInfo object
     * @return a CommInfo object
     */
    public CommInfo getPrimaryCommInfo() {
    	if (_commInfoArray[0] != null) {
    		return _commInfoArray[0];
    		}

		return null;
    }
    
	/**
	 * Sets the primary CommInfo object. If a slot in the CommInfo array is 
	 * already filled with the same type of CommInfo object (e.g. there is 
	 * already a RmiCommInfo object in that slot), it will overwrite it.
	 */
	public void setPrimaryCommInfo(CommInfo commInfo) {
        boolean typesAreTheSame = false;

        if (_commInfoArray[0] != null) {
            typesAreTheSame  = 
                (_commInfoArray[0].getClass().equals(commInfo.getClass()));
            }
            
        if ((_commInfoArray[0] == null) || (typesAreTheSame)) {
			_commInfoArray[0] = commInfo;
			return;
        	}

        // if we get here, need to append in the array and not overwrite
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        int i = 0;
		for (i = 1; i < NUMBER_OF_COMM_TYPES; i++) {
			if ((_commInfoArray[i] == null) || 
                    (_commInfoArray[i].getClass().equals(commInfo.getClass())))
				break;	// found an empty slot or one filled with the same type
			}

        _commInfoArray[i] = _commInfoArray[0];
        _commInfoArray[0] = commInfo;
	}

	/**
	 * Sets the CommInfo array. An array shorter than NUMBER_OF_COMM_TYPES is 
	 * copied into a new array of that size.
	 */
	public void setCommInfoArray(CommInfo[] commInfoArray) {
		if (commInfoArray == null || commInfoArray.length > NUMBER_OF_COMM_TYPES)
			System.err.println(decodeString("") + commInfoArray.toString());

		_commInfoArray = adjustCommInfoArray(_commInfoArray);
		if (commInfoArray.length == NUMBER_OF_COMM_TYPES)
			_commInfoArray = commInfoArray;
		else {
			_commInfoArray = new CommInfo[NUMBER_OF_COMM_TYPES];
			for (int i=0; i<commInfoArray.length; i++)
				_commInfoArray[i] = commInfoArray[i];
			}
	}

	/**
	 * Gets the CommInfo array.	
	 */
	public CommInfo[] getCommInfoArray() {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
		return _commInfoArray;
	}
    
	
	/**
	 * Sets the RMI-specific information. If the first slot in the array is 
	 * empty, this method will fill it up with the rmiCommInfo object. If 
	 * a slot in the array already has a RmiCommInfo object, it will overwrite
	 * it.
	 */
	public void setRmiCommInfo(RmiCommInfo rmiCommInfo) {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        for (int i = 0; i < NUMBER_OF_COMM_TYPES; i++) {
        	if (_commInfoArray[i] instanceof RmiCommInfo) {
        		_commInfoArray[i] = rmiCommInfo;
        		return;
        		}
        	else if (_commInfoArray[i] == null) {
        		_commInfoArray[i] = rmiCommInfo;
        		return;
        		}
        	}
	}
    
    /**
     * @return RmiCommInfo object if the client supports RMI, null otherwise
     */
    public RmiCommInfo getRmiCommInfo() { 
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        if (_commInfoArray != null) {
			for (int i = 0; i < _commInfoArray.length; i++) {
        		if (_commInfoArray[i] instanceof RmiCommInfo)
        			return(RmiCommInfo)_commInfoArray[i];
				}
			}
		
		return null;
    }
    
	/**
	 * Sets the socket-specific information. If the first slot in the array is 
	 * empty, this method will fill it up with the socketCommInfo object. If 
	 * a slot in the array already has a SocketCommInfo object, it will overwrite
	 * it.
	 */
	public void setSocketCommInfo(SocketCommInfo socketCommInfo) {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        for (int i = 0; i < NUMBER_OF_COMM_TYPES; i++) {
        	if (_commInfoArray[i] instanceof SocketCommInfo) {
				_commInfoArray[i] = socketCommInfo;
				return;
				}
        	else if (_commInfoArray[i] == null) {
        		_commInfoArray[i] = socketCommInfo;
        		return;
        		}
        	}
	}

    /**
     * @return SocketCommInfo object if the client supports sockets, null otherwise
     */
    public SocketCommInfo getSocketCommInfo() {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        if (_commInfoArray != null) {
			for (int i = 0; i < _commInfoArray.length; i++) {
        		if (_commInfoArray[i] instanceof SocketCommInfo)
        			return (SocketCommInfo)_commInfoArray[i];
		    	}
		    }
        
        return null;
    }

	/**
	 * Sets the CORBA-specific information. If the first slot in the array is 
	 * empty, this method will fill it up with the corbaCommInfo object. If
	 * a slot in the array already has a CorbaCommInfo object, it will overwrite
	 * it.
	 */
    public void setCorbaCommInfo(CorbaCommInfo corbaCommInfo) {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        for (int i = 0; i < NUMBER_OF_COMM_TYPES; i++) {
        	if (_commInfoArray[i] instanceof CorbaCommInfo) {
				_commInfoArray[i] = corbaCommInfo;
				return;
				}
        	else if (_commInfoArray[i] == null) {
        		_commInfoArray[i] = corbaCommInfo;
        		return;
        		}
        	}
    }
    
    /**
     * @return CorbaCommInfo object if the client supports corba, null otherwise
     */
    public CorbaCommInfo getCorbaCommInfo() {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        if (_commInfoArray != null) {
			for (int i = 0; i < _commInfoArray.length; i++) {
        		if (_commInfoArray[i] instanceof CorbaCommInfo)
        			return (CorbaCommInfo)_commInfoArray[i];
				}
			}
        
        return null;
    }

	/**
	 * Sets the eSpeak-specific information. If the first slot in the array is 
	 * empty, this method will fill it up with the eSpeakCommInfo object. If 
	 * a slot in the array already has a ESpeakCommInfo object, it will overwrite
	 * it.
	 */
    public void setESpeakCommInfo(ESpeakCommInfo eSpeakCommInfo) {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
        for (int i = 0; i < NUMBER_OF_COMM_TYPES; i++) {
        	if (_commInfoArray[i] instanceof ESpeakCommInfo) {
				_commInfoArray[i] = eSpeakCommInfo;
				return;
				}
        	else if (_commInfoArray[i] == null) {
        		_commInfoArray[i] = eSpeakCommInfo;
        		return;
        		}
        	}
	}
	
	/**
	 * Gets the ESpeak-specific information, if it exists. If not, return null.
	 */
	public ESpeakCommInfo getESpeakCommInfo() {
		_commInfoArray = adjustCommInfoArray(_commInfoArray);
		if (_commInfoArray != null) {
			for (int i = 0; i < _commInfoArray.length; i++) {
				if (_commInfoArray[i] instanceof ESpeakCommInfo)
					return (ESpeakCommInfo)_commInfoArray[i];
				}
			}
		
		return null;
	}
	
	public KeyPair getKeyPair() {
    	return _keyPair;
    }
    
    public void setKeyPair(KeyPair keyPair) {
    	_keyPair = keyPair;
    }
    
	/**
	 * Makes a SHALLOW copy.
	 */
	public Object clone() {
	 	AgentInfo agentInfo = null;
	 	
		try { 
	 		agentInfo = (AgentInfo)super.clone();  		   	
	 	  	}
	 	catch (CloneNotSupportedException e) {
		 	e.printStackTrace();
		 	}
		 catch (OutOfMemoryError e) {
		   	e.printStackTrace();
		 	}
		 
		return agentInfo;
	}
	
	/**
	 * Check if we need to expand the size of the array. If so, expand it.
	 */
	private CommInfo[] adjustCommInfoArray(CommInfo[] commInfoArray) {
		// make sure we have as many indices in the array as there are
		// communication types
		if (commInfoArray.length < NUMBER_OF_COMM_TYPES) {
			CommInfo[] newCommInfoArray = new CommInfo[NUMBER_OF_COMM_TYPES];
			System.arraycopy(commInfoArray, 0, newCommInfoArray, 0, 
                                commInfoArray.length);
			return newCommInfoArray;
			}
			
		return commInfoArray;
	}
    
	// constants encryption
  	private static String decodeString(String toDecode) {
  		char[] charArray = toDecode.toCharArray();
  		int len = charArray.length;
  		
  		for (int i = 0; i < len; i++) {
  		  	switch (i % 5) {
  		  	  case 0: charArray[i] = (char) (charArray[i] ^ 93); break;
  		  	  case 1: charArray[i] = (char) (charArray[i] ^ 112); break;
  		  	  case 2: charArray[i] = (char) (charArray[i] ^  18); break;
  		  	  case 3: charArray[i] = (char) (charArray[i] ^  81); break;
  		  	  default: charArray[i] = (char) (charArray[i] ^  11);
  		  	}
  		}
  		
  		return new String(charArray);
  	}
}
