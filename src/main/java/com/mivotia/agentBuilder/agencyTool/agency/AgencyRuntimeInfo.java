package com.mivotia.agentBuilder.agencyTool.agency;

import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.InfoNotEqualException;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.io.Serializable;
import java.util.Date;

/**
 * Stores runtime information about an agency: the user, the agency name,
 * the date and the registered agents.
 */
public class AgencyRuntimeInfo extends Info
implements Serializable, Cloneable {

    private String user = "";
	private String agency = "";
	private String date = new Date().toString();
	private String[] agents;
	
	public AgencyRuntimeInfo(){
		super();

	}
	
	/**
	 * Sets the user that creates this agency runtime information for an
	 * agency.
	 * @param u	The user that creates this agency runtime information.
	 */	
	public void setUser(String u){
		user = u;
	}
	
	/**
	 * Returns the user that creates this agency runtime information for an
	 * agency.
	 * @return The user that creates this agency runtime information.
	 */	
	public String getUser(){
		return user;
	}

	/**
	 * Sets the agency for which this runtime information data is created for.
	 * @param a	The name of the agency for which this runtime information data
	 * is created for.
	 */	
	public void setAgency(String a){
		agency = a;
	}
	
	/**
	 * Returns the agency for which this runtime information data is created for.
	 * @return The name of the agency for which this runtime information data
	 * is created for.
	 */	
	public String getAgency(){
		return agency;
	}	
	
	/**
	 * Sets the date at which information for the agency is created. 
	 * @param d	The date at which information for the agency is created.
	 */	
	public void setDate(String d){
		date = d;
	}
	
	/**
	 * Returns the date at which information for the agency is created.
	 * @return The date at which information for the agency is created.
	 */	
	public String getDate(){
		return date;
	}
	
	/**
	 * Sets all agents that are registered at this agency.
	 * @param a	All agents that are registered at this agency.
	 */	
	public void setAgents(String[] a){
		agents = a;
	}
	
	/**
	 * Returns all agents that are registered at this agency.
	 * @return All agents that are registered at this agency.
	 */	
	public String[] getAgents(){
		return agents;
	}

	/**
	 * Returns the AgencyRuntime Storable that registers all
	 * runtime information about the agency.
	 * @return The AgencyRuntime Storable that registers all
	 * 	runtime information about the agency.
	 */	
	public Storable getStorable() throws StoreException, InfoNotEqualException {
		AgencyRuntime a = (AgencyRuntime) super.getStorable();
		if (a == null) {
			a = new AgencyRuntime(this);
			a.save();	  
		}
		return a;
}

	public AgencyRuntime getAgencyRuntime()throws StoreException, InfoNotEqualException{
		return (AgencyRuntime)(getStorable());
	}	
				
				
	/**
	 * Yields a string representation of this info object.
	 * @see Object#toString().
	 */	
	public String toString(){
		boolean debluk = AgencyInfo.flag;
		StringBuffer b = new StringBuffer();
		b.append(zkmToString("") + getName() + 
				zkmToString("") + user + zkmToString("") +
                agency + zkmToString("") + date);
		b.append(zkmToString(""));
		if (!(debluk)) {
			if (agents != null){
				for (int i = 0; agents.length > i; i++){
					b.append(agents[i]);
					if ((debluk)) break;
					if (!((debluk))) if (i+1 < agents.length){
						b.append(zkmToString(""));
					}
				}
			}
			b.append(zkmToString(""));
		}
		String retu = b.toString();
		if (RSIJFrame.a != 0) AgencyInfo.flag = !debluk;
		return retu;
	}
// Decodes an obfuscated string literal by XOR with a repeating key.
private static String zkmToString(String value) {
      int ZKM_PARMS = 5;
      char[] valueChars = value.toCharArray();
      for (int i = 0, len = valueChars.length; i < len; i++) {
	  int b = 42;
	  switch (i % ZKM_PARMS) {
	      case 0: b = 55; break;
	      case 1: b = 101; break;
	      case 2: b = 61; break;
	      case 3: b = 87; break;
	      default: b = 42; break;
	  }
	  valueChars[i] = (char) (valueChars[i] ^ b);
      }
      return new String(valueChars);
    } 
  

    }
