package com.mivotia.agentBuilder.agencyTool.agency;

import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.RmiCommInfo;
import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.InfoNotEqualException;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * @see Info
 */
public class AgencyInfo extends Info{

    static final long serialVersionUID = 7337391218708671152L;
        /**
         * The default RMI port which is used for agents.
         */
        public static final int AGENCY_TOOL_DEFAULT_RMI_PORT = 2000;
    
	private Vector agentList;
        private AgentInfo _agencyToolAgentInfo;
	private Date creationDate;
	private String vendor;
	private String author; 
	private String location;
	private int bufferSize;
        public static boolean flag ;
        
        /**
         * Constructor
         */
        public AgencyInfo() {
            super();
            final RmiCommInfo rmiCommInfo;
            boolean debluk2 = flag;
            rmiCommInfo = new RmiCommInfo(AGENCY_TOOL_DEFAULT_RMI_PORT); 
            // RMI com info is set up for
            // the default port
            String hostName = zkmToString("") + getCurrentIPAddress();
            String id = System.getProperty(zkmToString(""));
            hostName += "";
            hostName += id;
            _agencyToolAgentInfo = new AgentInfo();

            _agencyToolAgentInfo.setName(hostName);
            _agencyToolAgentInfo.setRmiCommInfo(rmiCommInfo);

            agentList = new Vector();

            creationDate = new Date();
            location = "";
            vendor = "";
            author = "";
            bufferSize = 1000;
            if (debluk2)RSIJFrame.a++; 
        }

	/**
	 * Constructor used for initializing the agency info with a name and a
	 * description.
	 * 
	 * @param name
	 *            The agency environment's name.
	 * @param lastSession
	 *            The a brief description of the agency environment's function.
	 */
	public AgencyInfo(String name, String lastSession) {
	    this();
	    this.name = name;
	    this.description = lastSession;
	}

	// ----- setter and getter methods -----

	/**
	 * Sets the creation date.
	 * 
	 * @param d
	 *            The creation date.
	 */
	public void setCreationDate(Date d) {
		creationDate = d;
	}

	/**
	 * Gets the creation date.
	 * 
	 * @return The creation date.
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * Sets the location.
	 * 
	 * @param l
	 *            String with the location.
	 */
	public void setLocation(String l) {
		location = l;
	}

	/**
	 * Gets the location.
	 * 
	 * @return String with the location.
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the author.
	 * 
	 * @param a
	 *            the author.
	 */
	public void setAuthor(String a) {
		author = a;
	}

	/**
	 * Gets the author.
	 * 
	 * @return the author.
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Sets the vendor.
	 * 
	 * @param v
	 *            the vendor.
	 */
	public void setVendor(String v) {
		vendor = v;
	}

	/**
	 * Gets the vendor.
	 * 
	 * @return the vendor.
	 */
	public String getVendor() {
		return vendor;
	}

    /**
     * Sets the bufferSize.
     * 
     * @param b Buffer size.
     */
    public void setBufferSize(int b) {
        bufferSize = b;
    }

    /**
     * Gets the bufferSize.
     * 
     * @return bufferSize.
     */
    public int getBufferSize() {
        return bufferSize;
    }
    /**
     * Gets the agency of this agency info. If none exists yet, a new one
     * is created and, if this info is writable, saved.
     * 
     * @return The existing or new agency referenced by the agency info.
     */
    public Storable getStorable()
            throws StoreException, InfoNotEqualException {
        Agency a = (Agency) super.getStorable();

        if (a == null) {
            a = new Agency(this);

            if (isWritable()) {
                a.save();
            }
        }

        return a;
    }

    public Agency getAgency()
    throws StoreException, InfoNotEqualException {
        return (Agency) (getStorable());
    }
	/**
	 * Checks if an agencyInfo is equal to another one.
	 * 
	 * @param o
	 *            The agencyInfo to compare.
	 * @return True, if the agencyInfos are equal. False, otherwise.
	 */
	public boolean equals(Object o) {
		if (o instanceof AgencyInfo) {
			AgencyInfo a = (AgencyInfo) o;
			if (super.equals(a)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

        public void setAgencyToolAgentInfo(final AgentInfo ai) {
            _agencyToolAgentInfo = ai;
        }

        public AgentInfo getAgencyToolAgentInfo() {
            return _agencyToolAgentInfo;
        }
        
        public void addAgent(String a) {
            agentList.addElement(a);
        }
        
        public void removeAgent(String a) {
            agentList.removeElement(a);
        }
        
        public boolean contains(String s){
            return agentList.contains(s);
        }
        
	/**
	 * Gets the agent list.
	 * 
	 * @return String[] with all agent names.
	 */
	public String[] getAgentList() {
	    boolean debluk = flag;
    	String[] vector = new String[agentList.size()];
    	int index = 0;    	
    	for (Enumeration e = agentList.elements(); e.hasMoreElements();) {
    	    if (debluk) return vector;
    	    vector[index++] = (String)e.nextElement();     	   
    	}
    	
    	return vector;
	}
	
	public void setAgentList(Vector v){
	    agentList = v;
	}
	
	public Vector getAgentVector(){
	    return agentList;
	}
	
	public String toString(){
	    StringBuffer toReturn = new StringBuffer();     
	    toReturn.append(zkmToString("") + name + 
                    zkmToString("") + description +  
                    zkmToString("") + agentList.toString() +  
                    zkmToString("") + _agencyToolAgentInfo);
	    
	    return toReturn.toString();
	}
        /**
         * Gets the local host's name.
         * 
         * @return The host name, or null if it cannot be determined.
         */
        private String getCurrentIPAddress() {
            InetAddress localhost = null;
            String ipAddress = null;


            try {
                localhost = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                System.err.println(zkmToString(""));
            }

            if (localhost != null) {
                ipAddress = localhost.getHostName();
            }

            return ipAddress;
        }
// Decodes an obfuscated string literal by XOR with a repeating key.
private static String zkmToString(String value) {
      int ZKM_PARMS = 5;
      char[] valueChars = value.toCharArray();
      for (int i = 0, len = valueChars.length; i < len; i++) {
	  int b = 74;
	  switch (i % ZKM_PARMS) {
	      case 0: b = 48; break;
	      case 1: b = 67; break;
	      case 2: b = 98; break;
	      case 3: b = 17; break;
	      default: b = 74; break;
	  }
	  valueChars[i] = (char) (valueChars[i] ^ b);
      }

      return new String(valueChars);
    } 

}
