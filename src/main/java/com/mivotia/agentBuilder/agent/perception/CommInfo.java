package com.mivotia.agentBuilder.agent.perception;

import java.io.Serializable;
import java.util.Random;

/**
 * This is class is used to 1) store information required for an agent to establish 
 * communication with another and 2) used by a client to set his preference regarding
 * the communication sub layer, and the protocols he wishes to receive or send the
 * KQML message. An RMI implementation would require a port and other information and
 * a Socket based implemention would require a port and IP address.
 *
 */
public abstract class CommInfo implements Cloneable, Serializable {
	public static boolean a;

	
	
	static final long serialVersionUID = -2218476313339140057L;
	
    /** The agent communication type for rmi communication */
    public static final String RMI_COMM_TYPE = "";
    
    /** The RMI port used by default by AgentBuilder is: DEFAULT_RMI_PORT 	 */
    public static final int DEFAULT_RMI_PORT = 2099;
    
    /** The agent communication type for socket communication */
    public static final String SOCKET_COMM_TYPE = "";
    
    /** The Socket port used by default by AgentBuilder is: DEFAULT_SOCKET_PORT	 */
    public static final int DEFAULT_SOCKET_PORT = 4099;

    /** The agent communication type for corba communication */
    public static final String CORBA_COMM_TYPE = "";

    /** The CORBA port used by default by AgentBuilder is: DEFAULT_CORBA_PORT	 */
    public static final int DEFAULT_CORBA_PORT = 14000;
    
    /** The agent communication type for eSpeak communication */
    public static final String ESPEAK_COMM_TYPE = "";

    /** The eSpeak port used by default by AgentBuilder is: DEFAULT_ESPEAK_PORT	 */
    public static final int DEFAULT_ESPEAK_PORT = 6099;
    
	
    private static final Random random = new Random();
    private static final int MIN_PORT = 1000;
    private static final int MAX_PORT = 6000;
    
    public abstract String toBNFString();
    
	/** Subclasses must define the getCommType() method that returns the 
	 *  communication type string used in building the KQML "from" and "by" 
	 *  types. 
	 *  
	 *  @return the type of the communication info.
	 */
	public abstract String getCommType();

	/** Subclasses must define the getPort: RMI needs a port and associated info while
	 *  socket protocol needs an IPAddress and associated port.
	 */
	public abstract int getPort();

	/** Subclasses must overwite the getIsSupported() method. It is the subclass 
	 * that can detect whether the interfaces used by the related communication 
	 * protocols (Socket, RMI, CORBA, HTTP) is supported (ie present) in the 
	 * JRE. If the implementation of the CommInfo's subclass is fully usable, 
	 * return true. If for any reason an additionnal installation is required, 
	 * return false.
	 * 
	 * @return if the underlying CommInfo's methods are usable.
	 */
	public abstract boolean getIsSupported();
	
	/** 
	 * Subclasses must implement the equals() method.
	 */
	public abstract boolean equals(Object commInfo);


	/**
	 * Makes a SHALLOW copy.
	 */
	public Object clone() {

	  	CommInfo agentInfo = null;
	  	
	  	try {
	  		agentInfo = (CommInfo)super.clone();         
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
	 * @return a random port between MIN_PORT and MAX_PORT
	 */
	protected int getRandomPort() {
		// find a random port, so we don't always use the same port
		int randomPort = (random.nextInt() & Integer.MAX_VALUE) % (MAX_PORT - MIN_PORT + 1) + MIN_PORT;
		
		return randomPort;
		}
	}
