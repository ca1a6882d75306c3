package com.mivotia.agentBuilder.agent.perception;

import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class CorbaRemoteAgentReference
    implements RemoteAgent {

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
  public CorbaRemoteAgentReference(AgentInfo remoteAgentInfo) {

    if (!remoteAgentInfo.getPrimaryCommType().equals(zkmToString(""))) {
      System.err.println(zkmToString("")+remoteAgentInfo.toString());
    }
    else{

      _remoteAgentInfo = remoteAgentInfo;
      CorbaCommInfo commInfo = (CorbaCommInfo)_remoteAgentInfo.getPrimaryCommInfo();

      try {

        // Initialize the ORB.
        if (CorbaAgentServerImpl.orb == null) {
          // configure and initialize orb
          Properties p = System.getProperties();

          p.setProperty(zkmToString(""),_remoteAgentInfo.getIPAddress());
          p.setProperty(zkmToString(""),
                        Integer.toString(commInfo.getPort()));
          System.out.print(zkmToString(""));
          CorbaAgentServerImpl.orb = ORB.init((String[])null, p);
        }

        getNamingContext();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Member Variables
  ///////////////////////////////////////////////////////////////////////////
  private AgentInfo _remoteAgentInfo;
  org.omg.CosNaming.NamingContext _namingContext;
  CorbaAgentServer _remoteAgent;

  ///////////////////////////////////////////////////////////////////////////
  // RemoteAgent Interface
  ///////////////////////////////////////////////////////////////////////////
  public String getName() {
    return _remoteAgentInfo.getName();
  }

  public AgentInfo getAgentInfo() {
    return _remoteAgentInfo;
  }

  public boolean equals(String remoteAgentName) {

    boolean retval = true;
    if (remoteAgentName == null) {
      retval = false;
    }
    else if (!remoteAgentName.equals(_remoteAgentInfo.getName())) {
      retval = false;
    }

    return retval;
  }

  public boolean sendMessage(KqmlMessage message) {
    // test certain aspects of the performative before sending.
    if (CorbaUtil.verifyIdlEntity(message) == false) {
      // Print error -- this is not through an exception.
      System.err.println(zkmToString("")
                         + message.getContent().getClass().getName()
                         +zkmToString("")
                         +zkmToString("")
                         +zkmToString("")
                         +zkmToString("")
                         +zkmToString("")
                         +zkmToString("")+message);

      return false;
    }

    int attempts = 0;            // number of times we've tried to send this message
    boolean success = false;     // Returned value to signify that the function was successful
    try {
      do
      {
        try {
          IDLKqmlMessage idlMessage = CorbaUtil.getIdlKqmlMessage(message,
              CorbaAgentServerImpl.orb);

          // Send the message to the remote agent
          getRemoteAgentReference().receiveMessage(
              idlMessage);

          // signal that return was ok.
          success = true;
        }
        catch (COMM_FAILURE e) {
          // Drop the cached references so they are looked up again
          _namingContext = null;
          _remoteAgent = null;
          // update the number of attempts made.
          attempts++;
        }
      } // Retry until the message is sent or two attempts have failed
      while (!success && (attempts < 2));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return success;
  }

  private org.omg.CosNaming.NamingContext getNamingContext() throws
      InvalidName,
      org.omg.CosNaming.NamingContextPackage.InvalidName {
    if (_namingContext == null) {
      _namingContext = NamingContextHelper.narrow(CorbaAgentServerImpl.orb.
          resolve_initial_references(zkmToString("")));
    }
    return _namingContext;
  }

  private CorbaAgentServer getRemoteAgentReference() throws NotFound,
      CannotProceed, InvalidName,
      org.omg.CosNaming.NamingContextPackage.InvalidName {
    if (_remoteAgent == null) {
      NameComponent localname[] = null;
      // resolve the Object Reference in Naming with the agent name
      localname = new NameComponent[] {new NameComponent(_remoteAgentInfo.
          getName(), "")};
      _remoteAgent = CorbaAgentServerHelper.narrow(getNamingContext().resolve(localname));
    }
    return _remoteAgent;
  }

  private void listBindings(NamingContext cntxt) {
    try {
      // Initialize a Binding List
      BindingListHolder bl = new BindingListHolder();
      // Initialize a Binding Iterator to iterate over the bindings
      // of the naming context;
      BindingIteratorHolder biter = new BindingIteratorHolder();
      cntxt.list(1000, bl, biter);
      Binding b[] = bl.value;
      if (b.length == 0) {
        return;
      }
      System.out.println(zkmToString(""));
      // print each object reference in the list of bindings
      for (int i = 0; i < b.length; i++) {
        org.omg.CORBA.Object obj = cntxt.resolve(b[i].binding_name);
        CorbaAgentServerImpl.orb.object_to_string(obj);
        // just print the last object in the names string
        int last = b[i].binding_name.length - 1;
        if (b[i].binding_type == BindingType.ncontext) {
          System.out.println(zkmToString("") + b[i].binding_name[last].id);
        }
        else {
          System.out.println(zkmToString("") + b[i].binding_name[last].id);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static String zkmToString(String s) {
    char[] arrCh=s.toCharArray();
    for(int i=0,size=arrCh.length;i<size;i++){
      arrCh[i]^=((i%5)==0?0x54:((i%5)==1?0x5B:((i%5)==2?0x60:((i%5)==3?0x68:0x43))));
    }
    return new String(arrCh);
  }
}
