/*
 * Registers a CORBA servant for one agent in the naming service under the agent's name, and hands
 * each incoming KQML message to the agent's Perception object. The ORB is a static field shared by
 * all instances; a constructor creates it only while it is still null, from system properties set
 * to this agent's IP address and port, so later instances reuse the first configuration. IDL
 * messages arriving over CORBA are converted by CorbaUtil and routed through the two-argument
 * receiveMessage. The naming context is looked up on first use and then cached per instance.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * <p>Title: CorbaAgentServerImpl</p>
 * <p>Description: The implementation class of CorbaAgentServer </p>
 */

public class CorbaAgentServerImpl extends _CorbaAgentServerImplBase implements CorbaAgentServer, AgentInterface {

  ///////////////////////////////////////////////////////////////////////////
  // Static Member Variables
  ///////////////////////////////////////////////////////////////////////////
  final static int CORBA_NAMESERVER_DEFAULT_PORT = 14000;
  /**
   * Null until the first initialization, which may also happen in CorbaRemoteAgentReference; once
   * set, a later agent's own IP and port are never applied to it.
   */
  static ORB orb;

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
  public CorbaAgentServerImpl(AgentInfo agentInfo, CorbaCommInfo commInfo, Perception perception) {
    // Assigned before the try block so that getName, getAgentInfo and equals still work if ORB
    // setup or registration fails.
    _agentInfo = agentInfo;
    _perception = perception;

    try {
      // Initialize the ORB.
      if (orb == null) {
	// configure and initialize orb
	Properties p = System.getProperties();

	// System.getProperties returns the live JVM property set, so these values stay visible to the
	// whole process and not only to this ORB.
	p.setProperty(zkmToString(""), _agentInfo.getIPAddress());
	p.setProperty(zkmToString(""),
		      Integer.toString(commInfo.getPort()));
        System.out.println(zkmToString("")+agentInfo.getIPAddress()+""+commInfo.getPort());

	// Passing null arguments means the ORB takes its configuration only from the properties in p.
	orb = ORB.init((String[]) null, p);
      }

      // Register this server in the naming service under the agent name.
      getNamingContext().rebind(new NameComponent[]
						{new NameComponent(_agentInfo.getName(),"")},
						this);

    }
    catch (Exception e) {
      // Failures are only printed, so the object is still built but may not be registered in the
      // naming service.
      e.printStackTrace();
    }

  }

  ///////////////////////////////////////////////////////////////////////////
  // Member Variables
  ///////////////////////////////////////////////////////////////////////////
  private AgentInfo _agentInfo;
  /**
   * Filled lazily by getNamingContext and kept for the life of this instance.
   */
  private NamingContext _namingContext;
  private Perception _perception;

  ///////////////////////////////////////////////////////////////////////////
  // AgentInterface
  ///////////////////////////////////////////////////////////////////////////
  public String getName() {
    return _agentInfo.getName();
  }

  public AgentInfo getAgentInfo() { return _agentInfo; }

  /**
   * Overloads equals with a String parameter and does not override Object.equals; it is true only
   * when the argument is non-null and equal to the agent's name.
   */
  public boolean equals(String agentName) {

    boolean retval = true;
    if (agentName == null) {
      retval = false;
    }
    else if (!agentName.equals(_agentInfo.getName())) {
      retval = false;
    }

    return retval;
  }

  ///////////////////////////////////////////////////////////////////////////
  // CorbaAgentServer Interface
  ///////////////////////////////////////////////////////////////////////////
  public boolean receiveMessage(KqmlMessage kqmlMessage, int connectionId) {

    // Send the KQML message to the perception object.
    _perception.receiveKqmlMessage(kqmlMessage);

    // Always reports success; connectionId is not used here.
    return true;
  }

  public boolean receiveMessage(IDLKqmlMessage idlKqmlMessage) {

    try {

      // Turn the IDL object back into a regular KQML object.
      KqmlMessage kqmlMessage = CorbaUtil.getKqmlMessage(idlKqmlMessage);

      // Send the KQML message to the perception object.
      // The connection id is not available from CORBA, so -1 is passed.
      return receiveMessage(kqmlMessage, -1);
    }
    catch (Exception e) {
      e.printStackTrace();
      // Conversion or delivery failures are reported to the CORBA caller as false, not as an
      // exception.
      return false;
    }
  }

   ///////////////////////////////////////////////////////////////////////////
  // Other operations
  ///////////////////////////////////////////////////////////////////////////
  public void shutdown() {}

  ///////////////////////////////////////////////////////////////////////////
  // Private operations
  ///////////////////////////////////////////////////////////////////////////
  private org.omg.CosNaming.NamingContext getNamingContext()
                                                            throws InvalidName,
                                                                   org.omg.CosNaming.NamingContextPackage.InvalidName {
    // A failed lookup throws before assignment, leaving the field null so the next call tries
    // again.
    if (_namingContext == null) {
      _namingContext = NamingContextHelper.narrow(
                                                  orb.resolve_initial_references(zkmToString("")) );
    }
    return _namingContext;
  }

  /**
   * XORs each character with one of five constants chosen by index modulo 5; for example, indexes
   * 0 and 5 both use 0xB and index 6 uses 0x68. Applying it twice returns the input.
   */
  private static String zkmToString(String s) {
    char[] arrCh=s.toCharArray();
    for(int i=0,size=arrCh.length;i<size;i++){
      arrCh[i]^=((i%5)==0?0xB:((i%5)==1?0x68:((i%5)==2?0x7D:((i%5)==3?0x71:0x29))));
    }
    return new String(arrCh);
  }
}
