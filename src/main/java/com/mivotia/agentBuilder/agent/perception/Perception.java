/*
 * Manages an agent's message traffic. The constructor starts a server endpoint for the agent's
 * primary comm type and registers the agent in a table of known agents keyed by name.
 * queueKqmlMessage stamps and queues outgoing messages. sendKqmlMessages hands a cloned batch to a
 * background KqmlSender thread, which delivers each message through sendMessage and collects
 * failures in the unable-to-send list. receiveKqmlMessage splits incoming messages into control
 * and ordinary inboxes and learns unknown senders from their sender URL; the get...List methods
 * drain these queues, and a send counter blocks reset while a batch is in flight.
 */
package com.mivotia.agentBuilder.agent.perception;

import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

import java.rmi.RemoteException;
import java.security.KeyPair;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Perception
{
  public static final boolean DEBUG = false;

  /**
   * Inbox of ordinary incoming messages, filled by receiveKqmlMessage and emptied by
   * getKqmlMessageList.
   */
  protected Vector kqmlInputList = null;
  /**
   * Messages whose receiver was unknown or whose remote send returned false, each flagged with
   * setSendError(true); emptied by getUnableToSendList.
   */
  protected Vector unableToSendList = null;

  /**
   * Maps an agent name to its RemoteAgent reference; sendMessage finds receivers only here, so a
   * message to an unregistered name cannot be delivered.
   */
  private Hashtable _knownAgentTable = null;
  /**
   * Receiver names that had no entry in the known-agent table; names are appended each time, so
   * duplicates are kept.
   */
  private Vector badAgentList = null;
  /**
   * Inbox for messages from the agency tool or debugger agent, used only while the matching mode
   * is on.
   */
  private Vector _controlMessageInputVector;
  private AgentInfo _agencyToolAgentInfo;
  private AgentInfo _debuggerAgentInfo;
  private boolean _inAgencyMode;
  private boolean _inDebugMode;
  /**
   * Outgoing messages waiting for the next sendKqmlMessages call.
   */
  private Vector kqmlSendList = null;
  /**
   * AgentInfo objects built from senders first seen in incoming messages, handed out once by
   * getNewAgentInfoList.
   */
  private Vector newAgentInfoList = null;
  private Vector clonedMessageVector = null;
  /**
   * Server endpoint built by setupAgentServer; it supplies this agent's name and AgentInfo, and
   * stays null if no server was created.
   */
  private AgentInterface _agentServer = null;
  /**
   * Number of send batches in flight, raised in sendKqmlMessages and lowered when a KqmlSender
   * finishes.
   */
  private int _sendCount = 0;


  public Perception(AgentInfo paramAgentInfo)
    throws AgentBuilderException
  {
    // The queues and table must exist before addAgent writes to them.
    initializePerceptionObject();
    setupAgentServer(paramAgentInfo);
    // Registering the agent under its own name lets sendMessage resolve messages this agent
    // addresses to itself.
    addAgent(paramAgentInfo);
  }

  protected Perception(AgentInfo paramAgentInfo, String paramString, KeyPair paramKeyPair)
    throws AgentBuilderException
  {
    initializePerceptionObject();
    // The server runs under a different name and key pair, reusing the given agent's IP address
    // and primary comm info; the given agent is the one registered as known.
    setupAgentServer(new AgentInfo(paramString, paramAgentInfo.getIPAddress(), paramAgentInfo.getPrimaryCommInfo(), paramKeyPair));
    addAgent(paramAgentInfo);
  }

  public synchronized boolean getIsSending()
  {
    // True while at least one batch from sendKqmlMessages has not yet had its KqmlSender finish.
    return _sendCount > 0;
  }

  public synchronized KqmlMessage[] getKqmlMessageList()
  {
    KqmlMessage[] arrayOfKqmlMessage = null;

    // Copying and clearing happen under one lock, so a message arriving concurrently ends up in
    // this array or the next one, never lost; an empty inbox gives a zero-length array.
    arrayOfKqmlMessage = new KqmlMessage[kqmlInputList.size()];
    kqmlInputList.copyInto(arrayOfKqmlMessage);
    kqmlInputList.removeAllElements();
    return arrayOfKqmlMessage;
  }

  public synchronized KqmlMessage[] getControlMessageList()
  {
    KqmlMessage[] arrayOfKqmlMessage = null;

    arrayOfKqmlMessage = new KqmlMessage[_controlMessageInputVector.size()];
    _controlMessageInputVector.copyInto(arrayOfKqmlMessage);
    _controlMessageInputVector.removeAllElements();
    return arrayOfKqmlMessage;
  }

  public int getNumberOfKqmlMessages()
  {
    // Not synchronized, so the count may change before a following getKqmlMessageList call.
    return kqmlInputList.size();
  }

  public int getNumberOfIncomingMessages()
  {
    // Same count as getNumberOfKqmlMessages; control messages are not included.
    return kqmlInputList.size();
  }

  public int getNumberOfQueuedMessages()
  {
    return kqmlSendList.size();
  }

  public int getNumberOfControlMessages()
  {
    return _controlMessageInputVector.size();
  }

  public synchronized KqmlMessage[] getUnableToSendList()
  {
    KqmlMessage[] arrayOfKqmlMessage = null;

    arrayOfKqmlMessage = new KqmlMessage[unableToSendList.size()];
    unableToSendList.copyInto(arrayOfKqmlMessage);
    unableToSendList.removeAllElements();
    return arrayOfKqmlMessage;
  }

  public synchronized AgentInfo[] getNewAgentInfoList()
  {
    AgentInfo[] arrayOfAgentInfo = null;

    // Unlike the other drain methods, returns null rather than an empty array when no new agents
    // have been learned.
    if (newAgentInfoList.size() > 0)
    {
      arrayOfAgentInfo = new AgentInfo[newAgentInfoList.size()];
      newAgentInfoList.copyInto(arrayOfAgentInfo);
      newAgentInfoList.removeAllElements();
    }
    return arrayOfAgentInfo;
  }

  public synchronized int getNumberOfUnableToSendMessage()
  {
    return unableToSendList.size();
  }

  public synchronized void queueKqmlMessage(KqmlMessage paramKqmlMessage)
  {
    KqmlMessage localKqmlMessage1 = null;
    KqmlMessage localKqmlMessage2 = null;

    if (paramKqmlMessage == null)
    {
      // A null message is reported and dropped.
      System.err.println(zkmToString(""));

      return;
    }

    // The caller's message object itself gets the time and sender, and a clone is queued, so later
    // edits to the argument do not change the queued copy.
    paramKqmlMessage.setSentTime(new GregorianCalendar().getTime().toString());
    paramKqmlMessage.setSender(getAgentName());
    localKqmlMessage1 = (KqmlMessage)paramKqmlMessage.clone();
    kqmlSendList.addElement(localKqmlMessage1);
    // In agency mode each non-control message is also sent to the agency tool, wrapped as the
    // content of a new message with the same sent time. With both modes on, one call queues three
    // entries: the clone, the agency copy and the debugger copy.
    if ((_inAgencyMode) && (!isControlMessage(paramKqmlMessage)))
    {
      localKqmlMessage1 = (KqmlMessage)paramKqmlMessage.clone();
      localKqmlMessage2 = new KqmlMessage();
      localKqmlMessage2.setSentTime(localKqmlMessage1.getSentTime());
      localKqmlMessage2.setSender(getAgentName());
      localKqmlMessage2.setReceiver(_agencyToolAgentInfo.getName());
      localKqmlMessage2.setPerformative(zkmToString(""));
      localKqmlMessage2.setContent(localKqmlMessage1);
      kqmlSendList.addElement(localKqmlMessage2);
    }
    // The debugger copy is queued for control messages too, and gets no sent time.
    if (_inDebugMode)
    {
      localKqmlMessage1 = (KqmlMessage)paramKqmlMessage.clone();
      localKqmlMessage2 = new KqmlMessage();
      localKqmlMessage2.setSender(getAgentName());
      localKqmlMessage2.setReceiver(_debuggerAgentInfo.getName());
      localKqmlMessage2.setPerformative(zkmToString(""));
      localKqmlMessage2.setContent(localKqmlMessage1);
      kqmlSendList.addElement(localKqmlMessage2);
    }
  }

  public synchronized void reset()
  {
    // Refused while a batch is in flight, because the KqmlSender thread still reads the table and
    // lists through sendMessage.
    if (getIsSending())
    {
      System.err.println(zkmToString(""));

      return;
    }

    // The new table drops every registration, including this agent, the agency tool and the
    // debugger; the mode flags and their AgentInfo fields are kept.
    _knownAgentTable = new Hashtable(10);
    badAgentList = new Vector(10);
    kqmlInputList = new Vector(10);
    _controlMessageInputVector = new Vector(10);
    kqmlSendList = new Vector(10);
    unableToSendList = new Vector(10);
    newAgentInfoList = new Vector(10, 5);
  }

  public synchronized void addAgent(AgentInfo paramAgentInfo)
  {
    RemoteAgent localRemoteAgent = null;

    // Each name is registered once; a later call with the same name keeps the existing reference
    // and ignores the new AgentInfo.
    if (!_knownAgentTable.containsKey(paramAgentInfo.getName()))
    {
      // The reference class is chosen by comparing the primary comm type with constants from
      // zkmToString, tested in RMI, socket, CORBA, eSpeak order; an unmatched type is only printed
      // and the agent stays unknown.
      String str = paramAgentInfo.getPrimaryCommType();
      if (str.equals(zkmToString("")))
        _knownAgentTable.put(paramAgentInfo.getName(), new RmiRemoteAgentReference(paramAgentInfo));
      else if (str.equals(zkmToString("")))
        _knownAgentTable.put(paramAgentInfo.getName(), new SocketRemoteAgentReference(this, paramAgentInfo));
      else if (str.equals(zkmToString("")))
        _knownAgentTable.put(paramAgentInfo.getName(), new CorbaRemoteAgentReference(paramAgentInfo));
      else if (str.equals(zkmToString("")))
        _knownAgentTable.put(paramAgentInfo.getName(), new ESpeakRemoteAgentReference(paramAgentInfo));
      else
        System.out.println(zkmToString("") + str);
    }
    else
    {
      localRemoteAgent = (RemoteAgent)_knownAgentTable.get(paramAgentInfo.getName());
      localRemoteAgent.getAgentInfo();
    }
  }

  public AgentInfo getAgentInfo()
  {
    return _agentServer.getAgentInfo();
  }

  public String getAgentName()
  {
    return _agentServer.getName();
  }

  public void setAgentName(String paramString)
  {
    // Renames through the server's AgentInfo; the known-agent table keeps the name the agent was
    // registered under.
    getAgentInfo().setName(paramString);
  }

  public String getIPAddress()
  {
    return getAgentInfo().getIPAddress();
  }

  public void setIPAddress(String paramString)
  {
    getAgentInfo().setIPAddress(paramString);
  }

  public synchronized void receiveKqmlMessage(KqmlMessage paramKqmlMessage)
  {
    // Messages from the agency tool or debugger count as control messages only while the matching
    // mode is on; otherwise they go to the ordinary inbox.
    if ((_inAgencyMode) && (paramKqmlMessage.getSender().equals(_agencyToolAgentInfo.getName())))
    {
      _controlMessageInputVector.addElement(paramKqmlMessage);
    }
    else if ((_inDebugMode) && (paramKqmlMessage.getSender().equals(_debuggerAgentInfo.getName())))
    {
      _controlMessageInputVector.addElement(paramKqmlMessage);
    }
    else
    {
      kqmlInputList.addElement(paramKqmlMessage);
    }

    // In both cases, a sender missing from the table is learned from the message's sender URL.
    if (!_knownAgentTable.containsKey(paramKqmlMessage.getSender()))
      addUnknownAgent(paramKqmlMessage);
  }

  public synchronized void addUnknownAgents()
  {
    int i = 0;
    // Registers unknown senders of messages still in the ordinary inbox; control messages are not
    // scanned.
    while (i < kqmlInputList.size())
    {
      KqmlMessage localKqmlMessage = (KqmlMessage)kqmlInputList.elementAt(i);
      if (!_knownAgentTable.containsKey(localKqmlMessage.getSender()))
        addUnknownAgent(localKqmlMessage);
      i++;
    }
  }

  public synchronized void sendKqmlMessages()
  {
    // The counter rises before the empty check, so both paths pair one increment with exactly one
    // decrement.
    incrementSendCount();
    clonedMessageVector = new Vector();
    if (kqmlSendList.size() == 0)
    {
      decrementSendCount();
      return;
    }

    // The batch is cloned and the queue cleared under the lock, so messages queued later wait for
    // the next call and the thread works on its own copies.
    for (Enumeration localEnumeration = kqmlSendList.elements(); localEnumeration.hasMoreElements(); )
    {
      KqmlMessage localKqmlMessage = (KqmlMessage)localEnumeration.nextElement();
      clonedMessageVector.addElement(localKqmlMessage.clone());
    }

    kqmlSendList.removeAllElements();

    KqmlSender localKqmlSender = new KqmlSender(this, clonedMessageVector);

    // Delivery runs on a new thread named after the agent, so this returns before any message is
    // sent.
    new Thread(localKqmlSender, getAgentName()).start();
  }

  public void setAgencyMode(boolean paramBoolean)
  {
    // Agency mode can only be turned on once an agency tool AgentInfo is set, because
    // queueKqmlMessage and receiveKqmlMessage read its name.
    if ((paramBoolean) && (_agencyToolAgentInfo == null))
    {
      System.err.println(zkmToString(""));
      return;
    }

    _inAgencyMode = paramBoolean;
  }

  public boolean inAgencyMode()
  {
    return _inAgencyMode;
  }

  public void setAgencyToolAgentInfo(AgentInfo paramAgentInfo)
  {
    // The agency tool info cannot be cleared while agency mode is on; a non-null AgentInfo is also
    // registered so the wrapped copies can be delivered.
    if ((_inAgencyMode) && (paramAgentInfo == null))
    {
      System.err.println(zkmToString(""));
      return;
    }

    _agencyToolAgentInfo = paramAgentInfo;
    if (paramAgentInfo == null)
      return;
    addAgent(paramAgentInfo);
  }

  public AgentInfo getAgencyToolAgentInfo()
  {
    return _agencyToolAgentInfo;
  }

  public void setDebugMode(boolean paramBoolean)
  {
    // Same guard as setAgencyMode, applied to the debugger info.
    if ((paramBoolean) && (_debuggerAgentInfo == null))
    {
      System.err.println(zkmToString(""));
      return;
    }

    _inDebugMode = paramBoolean;
  }

  public boolean inDebugMode()
  {
    return _inDebugMode;
  }

  public void setDebuggerAgentInfo(AgentInfo paramAgentInfo)
  {
    // Same rule as setAgencyToolAgentInfo, applied to the debugger.
    if ((_inDebugMode) && (paramAgentInfo == null))
    {
      System.err.println(zkmToString(""));
      return;
    }

    _debuggerAgentInfo = paramAgentInfo;
    if (paramAgentInfo == null)
      return;
    addAgent(paramAgentInfo);
  }

  public AgentInfo getDebuggerAgentInfo()
  {
    return _debuggerAgentInfo;
  }

  public synchronized void shutdown()
  {
    // Drops every queue and table; sendMessage checks unableToSendList for null before adding to
    // it.
    _knownAgentTable = null;
    badAgentList = null;
    kqmlInputList = null;
    _controlMessageInputVector = null;
    _agencyToolAgentInfo = null;
    _debuggerAgentInfo = null;
    kqmlSendList = null;
    newAgentInfoList = null;
    clonedMessageVector = null;
    unableToSendList = null;

    if (_agentServer != null)
    {
      _agentServer.shutdown();
      _agentServer = null;
    }
  }

  public synchronized boolean synchronousSendMessage(KqmlMessage paramKqmlMessage)
  {
    // Delivers on the calling thread while holding the lock, skipping the queue and the agency and
    // debugger copies; returns whether delivery succeeded.
    return sendMessage(paramKqmlMessage);
  }

  private boolean isControlMessage(KqmlMessage paramKqmlMessage)
  {
    String str = paramKqmlMessage.getPerformative();
    // Compares the performative with six constants from zkmToString; a null performative counts as
    // not a control message.
    if ((str != null) && ((str.equals(zkmToString("")))
      || (str.equals(zkmToString("")))
      || (str.equals(zkmToString("")))
      || (str.equals(zkmToString(""))) || (str.equals(zkmToString("")))
      || (str.equals(zkmToString("")))))
      return true;
    return false;
  }

  private void incrementSendCount()
  {
    // Not synchronized itself; its only caller, sendKqmlMessages, already holds the lock.
    _sendCount += 1;
  }

  private synchronized void decrementSendCount()
  {
    // An underflow is reported, but the count is lowered anyway.
    if (_sendCount <= 0)
      System.err.println(zkmToString(""));

    _sendCount -= 1;
  }

  /**
   * Called by both constructors; modes start off, so nothing is copied or routed as control until
   * the info and the mode are both set.
   */
  private void initializePerceptionObject()
  {
    _knownAgentTable = new Hashtable(10);
    badAgentList = new Vector(10);
    kqmlInputList = new Vector(10);
    _controlMessageInputVector = new Vector(10);
    kqmlSendList = new Vector(10);
    unableToSendList = new Vector(10);
    newAgentInfoList = new Vector(10, 5);
    _agencyToolAgentInfo = null;
    _debuggerAgentInfo = null;
    _inAgencyMode = false;
    _inDebugMode = false;
  }

  private void setupAgentServer(AgentInfo paramAgentInfo)
    throws AgentBuilderException
  {
    CommInfo localCommInfo = paramAgentInfo.getPrimaryCommInfo();
    // The server is chosen by the runtime class of the primary CommInfo; an unmatched class is
    // only reported, leaving _agentServer null.
    if ((localCommInfo instanceof RmiCommInfo))
      setupRmiServer(paramAgentInfo, (RmiCommInfo)localCommInfo);
    else if ((localCommInfo instanceof SocketCommInfo))
      setupSocketServer(paramAgentInfo, (SocketCommInfo)localCommInfo);
    else if ((localCommInfo instanceof CorbaCommInfo))
      setupCorbaServer(paramAgentInfo, (CorbaCommInfo)localCommInfo);
    else if ((localCommInfo instanceof ESpeakCommInfo))
      setupESpeakServer(paramAgentInfo, (ESpeakCommInfo)localCommInfo);
    else
      System.err.println(zkmToString("") + localCommInfo.getClass().getName());
  }

  private void setupRmiServer(AgentInfo paramAgentInfo, RmiCommInfo paramRmiCommInfo)
  {
    System.out.println(zkmToString(""));
    try
    {
      _agentServer = new RmiAgentServer(paramAgentInfo, paramRmiCommInfo, this);
    }
    catch (RemoteException localRemoteException)
    {
      System.err.println(zkmToString("") + paramAgentInfo.getName());

      localRemoteException.printStackTrace();
    }
  }

  private void setupSocketServer(AgentInfo paramAgentInfo, SocketCommInfo paramSocketCommInfo)
    throws AgentBuilderException
  {
    System.out.println(zkmToString(""));
    _agentServer = new SocketAgentServer(this, paramAgentInfo, paramSocketCommInfo.getPort());
  }

  private void setupCorbaServer(AgentInfo paramAgentInfo, CorbaCommInfo paramCorbaCommInfo)
    throws AgentBuilderException
  {
    System.out.println(zkmToString(""));
    _agentServer = new CorbaAgentServerImpl(paramAgentInfo, paramCorbaCommInfo, this);
  }

  private void setupESpeakServer(AgentInfo paramAgentInfo, ESpeakCommInfo paramESpeakCommInfo)
    throws AgentBuilderException
  {
    System.out.println(zkmToString(""));
    _agentServer = new ESpeakAgentServer(this, paramAgentInfo, paramESpeakCommInfo.getPort());
  }

  private boolean addUnknownAgent(KqmlMessage paramKqmlMessage)
  {
    String str1 = null;
    CommInfo localCommInfo = null;
    int i = 0;
    AgentInfo localAgentInfo = null;

    // The sender URL is read as three tokens (comm type, address and port), the same order
    // sendMessage writes them; a malformed URL makes nextToken or parseInt throw.
    if (paramKqmlMessage.getSenderURL() == null)
    {
      System.err.println(zkmToString(""));

      return false;
    }
    StringTokenizer localStringTokenizer = new StringTokenizer(paramKqmlMessage.getSenderURL(), "", false);

    str1 = localStringTokenizer.nextToken();
    String str2 = localStringTokenizer.nextToken();
    i = Integer.parseInt(localStringTokenizer.nextToken());
    // The port is wrapped in the CommInfo class matching the type token; an unmatched type returns
    // false with nothing registered.
    if (str1.equals(zkmToString("")))
      localCommInfo = new RmiCommInfo(i);
    else if (str1.equals(zkmToString("")))
      localCommInfo = new SocketCommInfo(i);
    else if (str1.equals(zkmToString("")))
      localCommInfo = new CorbaCommInfo(i);
    else if (str1.equals(zkmToString("")))
      localCommInfo = new ESpeakCommInfo(i);
    else
    {
      System.err.println(zkmToString("") + str1 + zkmToString("") + paramKqmlMessage.toString());

      return false;
    }
    // The learned agent has no key pair, and is both registered and queued for
    // getNewAgentInfoList.
    localAgentInfo = new AgentInfo(paramKqmlMessage.getSender(), str2, localCommInfo, null);
    addAgent(localAgentInfo);
    newAgentInfoList.addElement(localAgentInfo);
    return true;
  }

  private boolean sendMessage(KqmlMessage paramKqmlMessage)
  {
    RemoteAgent localRemoteAgent = null;
    boolean bool1 = false;
    String str = null;
    boolean bool2 = true;

    localRemoteAgent = (RemoteAgent)_knownAgentTable.get(paramKqmlMessage.getReceiver());
    if (localRemoteAgent != null)
    {
      // The sender URL is built from this agent's comm type and IP address, plus the port or
      // registry port of that comm type, so receivers can learn this agent through
      // addUnknownAgent.
      str = getAgentInfo().getPrimaryCommType() + "" + getIPAddress() + "";

      if (getAgentInfo().getPrimaryCommType().equals(zkmToString("")))
      {
        str = str + getAgentInfo().getRmiCommInfo().getRmiRegistryPort();
        paramKqmlMessage.setSenderURL(str);

        if (localRemoteAgent.getName().equals(getAgentName()))
        {
          bool1 = true;
        }
      }
      else if (getAgentInfo().getPrimaryCommType().equals(zkmToString("")))
      {
        str = str + getAgentInfo().getSocketCommInfo().getPort();
        paramKqmlMessage.setSenderURL(str);

        if (localRemoteAgent.getName().equals(getAgentName()))
        {
          bool1 = true;
        }
      }
      else if (getAgentInfo().getPrimaryCommType().equals(zkmToString("")))
      {
        str = str + getAgentInfo().getCorbaCommInfo().getPort();
        paramKqmlMessage.setSenderURL(str);

        if (localRemoteAgent.getName().equals(getAgentName()))
        {
          bool1 = true;
        }
      }
      else
      {
        if (getAgentInfo().getPrimaryCommType().equals(zkmToString("")))
        {
          str = str + getAgentInfo().getESpeakCommInfo().getPort();
        }
        paramKqmlMessage.setSenderURL(str);

        if (localRemoteAgent.getName().equals(getAgentName()))
        {
          bool1 = true;
        }
      }
      try
      {
        if (bool1)
        {
          System.err.println(zkmToString(""));
        }
        // A thrown exception returns false at once without adding to unableToSendList; only a
        // false result from the remote side is recorded there below.
        bool2 = localRemoteAgent.sendMessage(paramKqmlMessage);
      } catch (Exception localException1) {
        bool2 = false;
        System.err.println(zkmToString(""));

        localException1.printStackTrace();
        return bool2;
      }
    }
    else
    {
      // An unknown receiver is recorded in both badAgentList and unableToSendList and the send
      // fails without any remote call.
      System.err.println(zkmToString("") + paramKqmlMessage.getReceiver() + "");

      badAgentList.addElement(paramKqmlMessage.getReceiver());
      // The synchronized blocks matter because the KqmlSender thread calls this method without
      // holding the lock.
      if (unableToSendList != null) synchronized (this)
        {
          paramKqmlMessage.setSendError(true);
          unableToSendList.addElement(paramKqmlMessage);
        }
      return false;
    }
    try
    {
      if ((!bool2) && (unableToSendList != null)) synchronized (this)
        {
          paramKqmlMessage.setSendError(true);
          unableToSendList.addElement(paramKqmlMessage);
        }
    }
    catch (Exception localException2)
    {
      bool2 = false;
      System.err.println(zkmToString(""));

      localException2.printStackTrace();
    }
    return bool2;
  }

  // XOR-decodes an obfuscated string literal with a repeating five-character key
  private static String zkmToString(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;

    // Applying the method twice returns the input, since XOR with the same key character cancels
    // out.
    for (int j = 0; j < i; j++)
    {
      arrayOfChar[j] = (char)(arrayOfChar[j] ^ "2f-\002,".charAt(j % 5));
    }
    return new String(arrayOfChar);
  }

  /**
   * Runnable body that delivers one batch; sendKqmlMessages wraps it in a new Thread rather than
   * starting it directly.
   */
  class KqmlSender extends Thread
    implements Runnable
  {
    Vector _localMessageVector;
    private final Perception perception;

    public KqmlSender(Perception paramPerception, Vector paramVector)
    {
      this.perception = paramPerception;
      _localMessageVector = null;

      _localMessageVector = paramVector;
    }

    public void run()
    {
      // Messages are sent in queue order; sendMessage records failures itself, so one failure does
      // not stop the loop.
      for (int i = 0; i < _localMessageVector.size(); i++)
      {
        KqmlMessage localKqmlMessage = (KqmlMessage)_localMessageVector.elementAt(i);

        this.perception.sendMessage(localKqmlMessage);
      }
      // Lowering the counter after the last message is what lets reset run again.
      this.perception.decrementSendCount();
    }
  }
}
