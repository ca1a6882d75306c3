package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyRuntime;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyRuntimeInfo;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.util.persistentStore.Store;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 ** A class for processing messages as they are received by the agency
 ** viewer.  </p>
 *
 * @see AgencyViewer
 *
 */
public class
MessageHandler
    extends Thread
{
  private AgencyViewer parent;
  private AgencyPanel panel;

  private int sleepTime = 100;

  // add a small delay between messages.
  private int messageDelay = 50;

  private boolean isChecking;

  /** information about this agency run */
  AgencyRuntimeInfo info;

  /** the agency run-time structure */
  AgencyRuntime agencyRuntime;

  /**
   ** Creates a handler for the given viewer and initialises the
   ** run-time structure.  </p>
   */
  public MessageHandler(AgencyViewer parent) {
    this.parent = parent;
    this.panel = parent.agencyPanel;
    initAgencyRuntime();
  }

  /**
   ** Method to stop this thread.  </p>
   */
  public void
  stopThread()
  {
    isChecking = false;
  }

  /**
   ** Starts the process of monitoring messages in the communications
   ** subsystem.  </p>
   */
  public void
  run()
  {
    if (panel.commSystem == null)
    {
      return;
    }

    isChecking = true;

    while (isChecking) {
      if (panel.commSystem.getNumberOfIncomingMessages() > 0) {
	KqmlMessage[] msgs = panel.commSystem.getKqmlMessageList();
	for (int i = 0, n = msgs.length; i < n; i++) {
	  String performative = msgs[i].getPerformative();
	  // the display mode is 1.
	  boolean conditionOneTwo =
	    (panel.currentMode == 1);

	  // the display mode is 2.
	  boolean conditionOneThree =
	    (panel.currentMode == 2);

	  // are we logging?
	  boolean outputLogCondition =
	    (parent.isLogging() == true) && (parent.agencyPanel.getBufferSize() != 0);

	  // if we are logging, then go ahead and log the message.
	  if ( outputLogCondition == true ) {
	    parent.outputLog.println(decodeString(""));
	    parent.outputLog.println(msgs[i]);
	  }

	  // process message if it is:
	  // 1. an agent advertisement and the display mode is 1 or 2; or
	  // 2. a forwarded message and the display mode is 2; or
	  // 3. a shutdown message and the display mode is 2.
	  if ((conditionOneTwo || conditionOneThree) &&
	      performative.equals(decodeString("")))
	  {
	    registerAgent(msgs[i]);
	  } else if (conditionOneThree &&
		     performative.equals(decodeString("")))
	  {
	    forwardMessage(msgs[i].getContent());
	  } else if (conditionOneThree &&
		     performative.equals(decodeString("")))
	  {
	    shutdownAgent(msgs[i]);
	  }
	}
      }

      try {
	sleep(sleepTime);
      }
      catch (InterruptedException ie)
      {
      }
    }
    // end while
  }

  /**
   ** Method to init run time structure.  </p>
   */
  private void
  initAgencyRuntime()
  {
    String systemUser = System.getProperty(decodeString(""));
    String[] agentList = panel.getAgencyInfo().getAgentList();
    String agencyName = parent.getAgencyName();
    Store runtimeStore = parent.getAgencyRuntimeStore();

    String dateStamp =
      new SimpleDateFormat(decodeString("")).format(new Date());

    // Find an appropriate suffix by searching the agency run-time store.
    int i = 0;
    String prefix = dateStamp + " " + agencyName + decodeString("");

    while (runtimeStore.contains(prefix + i))
    {
      i++;
    }

    info = new AgencyRuntimeInfo();

    info.setName(prefix + i);
    info.setUser(systemUser);
    info.setAgency(agencyName);
    info.setAgents(agentList);

    agencyRuntime = new AgencyRuntime(info);
  }

  /**
   ** Method to shutdown a particular agent.  </p>
   */
  public void
  shutdownAgent(KqmlMessage msg)
  {
    if (msg == null) {
      System.err.println(decodeString(""));
    } else {
      Object obj = msg.getContent();

      if (! (obj instanceof AgentInfo)) {
	;
      } else {
	AgentInfo ai = (AgentInfo) obj;

	System.out.println();
	System.out.println(decodeString(""));
	System.out.println(decodeString("") + ai);

	String agentName = ai.getName();
	AgentRuntimeNode runtimeNode = parent.agencyPanel.getRuntimeNode(agentName);

	runtimeNode.setState(0);
      }
    }
  }

  /**
   ** Method to forward a particular message.  </p>
   */
  private void
  forwardMessage(Object msg)
  {
    if ((msg == null) || (!(msg instanceof KqmlMessage))) {
      System.err.println(decodeString(""));
    } else {
      KqmlMessage km = (KqmlMessage) msg;

      String receiver = km.getReceiver();
      String sender = km.getSender();
      Object message = km.getContent();

      if ((receiver == null) || (sender == null)) {
	System.err.println(decodeString(""));
      } else {
	String sys = System.getProperty(decodeString(""));


	panel.fireEdge(sender, receiver);


	if (parent.messages.getState() || parent.agencyPanel.getBufferSize() != 0 ) {
    	  parent.kqmlWindow.append(
	 	  sender + decodeString("") + receiver);
          parent.kqmlWindow.append(
            	  decodeString("") + message + sys);

	  String contents = parent.kqmlWindow.getText();

	  parent.kqmlWindow.setCaretPosition(contents.length());

	  // add/remove message from status display.
	  addRuntimeStatusMessage(km);

	  // Add the message to the agency run-time structure.
	  KqmlMessage removeMsg = null;
      	  removeMsg = agencyRuntime.addMessage(km);
	  if (removeMsg != null) {
	    // A message was dropped from the run-time structure, so
	    // remove it from the status display as well.
      	    removeRuntimeStatusMessage(removeMsg);
          }
	}

	try {
	  sleep(messageDelay);
	}
	catch (InterruptedException ie) {}
      }
    }
  }

  /**
   ** Method to register a particular agent.  </p>
   */
  private void
  registerAgent(KqmlMessage msg)
  {
    Object obj = (msg == null) ? null : msg.getContent();

    if (msg == null) {
      System.err.println(decodeString(""));
    } else if (! (obj instanceof AgentInfo)) {
      System.err.println(decodeString(""));
    } else {
      System.out.println();
      System.out.println(decodeString(""));
      System.out.println(decodeString("")
			 + (AgentInfo) obj);
      // Store a copy of the information about this agent..
      panel.commSystem.addAgent((AgentInfo) obj);

      KqmlMessage resp = new KqmlMessage();

      resp.setSender(msg.getReceiver());
      resp.setReceiver(msg.getSender());
      resp.setPerformative(decodeString(""));

      panel.addRuntimeMessage(resp);
    }
  }

  /**
   ** Method to add message to the current status display .<br>
   */
  private void
  addRuntimeStatusMessage(KqmlMessage km) {
    RuntimeStatus status = null;

    status = panel.getRuntimeStatus(km.getReceiver());

    if (status != null) {
	status.addIncoming(km);
    }

    status = panel.getRuntimeStatus(km.getSender());

    if (status != null) {
	status.addOutgoing(km);
    }
  }

  /**
   ** Method to remove message from the current status display.<br>
   */
  private void
  removeRuntimeStatusMessage(KqmlMessage km) {
    RuntimeStatus status = null;

    status = panel.getRuntimeStatus(km.getReceiver());

    if (status != null) {
	status.removeIncoming(km);
    }

    status = panel.getRuntimeStatus(km.getSender());

    if (status != null) {
	status.removeOutgoing(km);
    }
  }

  private static String
  decodeString(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0, n = chars.length; i < n; i++) {
      int c = chars[i];
      switch (i % 5) {
        case (0): c ^= 'U'; break;
        case (1): c ^= 'V'; break;
        case (2): c ^= '!'; break;
        case (3): c ^= 'z'; break;
        default: c ^= '>';
      }
      chars[i] = (char) c;
    }
    return new String(chars);
  }

}
