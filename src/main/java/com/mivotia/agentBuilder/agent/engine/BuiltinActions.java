/*
 * Provides the built-in actions an agent can run and exposes them to the engine as reflective
 * action objects. The action methods do their work through the shared AgentEngine: its
 * communication system queues messages and registers agents, its mental state manages commitments,
 * rules and action bindings, and its writers take output and error text. initializeActions looks
 * up 23 public methods, 14 on this class and 9 on the engine, and wraps each in a StaticAction
 * bound to the object that must receive the call. The parameter lists for those lookups are built
 * from Class objects loaded once and cached in static fields. Dialogs run on their own threads, so
 * the calling action returns at once.
 */
package com.mivotia.agentBuilder.agent.engine;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.Commitment;
import com.mivotia.agentBuilder.agent.mentalState.Intention;
import com.mivotia.agentBuilder.agent.mentalState.MentalState;
import com.mivotia.agentBuilder.agent.mentalState.StaticAction;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.perception.PacCommSystem;
import com.mivotia.agentBuilder.agent.perception.Perception;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class defines a number of actions
 */
public class BuiltinActions {

  /**
   * Engine shared by every action here; each call reads the communication system, mental state or
   * writers from it afresh rather than caching them.
   */
  private AgentEngine _agentEngine;

  public BuiltinActions(AgentEngine agentEngine) {
    _agentEngine = agentEngine;
  }

  /**
   * Queues a KQML message, to be sent via the agent's communication system
   * 
   * @param pacAgentMessage
   *          A message queued from the agent, which will be sent via the
   *          agent's communication system.
   */
  public void sendKqmlMessage(KqmlMessage pacAgentMessage, String receiver,
      String performative, Object pacContent, String replyWith,
      String inReplyTo, String pacLanguage, String ontology, String protocol,
      String to, String from) {

    // The communication system is fetched per call, so a message sent before the engine has one is
    // dropped after one error line, and the queued flag is not set.
    Perception commSystem = _agentEngine.getCommSystem();

    if (commSystem == null) {
      _agentEngine._errorWriter.println(decode(""));
      return;
    }

    // Each header field follows one rule: a value equal to the fixed marker string is skipped,
    // which keeps whatever the message already holds, while null or any other value is written.
    // For example, a null receiver clears the receiver field, but the marker leaves it untouched.
    if (receiver == null || !receiver.equals(decode("")) == true) {
      pacAgentMessage.setReceiver(receiver);
    }
    if (performative == null || !performative.equals(decode("")) == true) {
      pacAgentMessage.setPerformative(performative);
    }
    // Content is an Object, so the marker test applies only to String content; null content or
    // non-String content such as an Integer is always written to the message.
    if (pacContent != null && pacContent instanceof String
        && pacContent.equals(decode(""))) {
      ;
    } else {
      pacAgentMessage.setContent(pacContent);
    }
    if (replyWith == null || replyWith.equals(decode("")) != true) {
      pacAgentMessage.setReplyWith(replyWith);
    }
    if (inReplyTo == null || inReplyTo.equals(decode("")) != true) {
      pacAgentMessage.setInReplyTo(inReplyTo);
    }
    if (pacLanguage == null || pacLanguage.equals(decode("")) != true) {
      pacAgentMessage.setLanguage(pacLanguage);
    }
    if (ontology == null || ontology.equals(decode("")) != true) {
      pacAgentMessage.setOntology(ontology);
    }
    if (protocol == null || protocol.equals(decode("")) != true) {
      pacAgentMessage.setProtocol(protocol);
    }
    if (to == null || to.equals(decode("")) != true) {
      pacAgentMessage.setTo(to);
    }
    if (from == null || from.equals(decode("")) != true) {
      pacAgentMessage.setFrom(from);
    }

    // Queue only after every field is set, because the queued object is the same instance the
    // setters changed; the engine flag follows so the engine learns of an entry that already
    // exists.
    commSystem.queueKqmlMessage(pacAgentMessage);

    // notify the engine that a new entry has been added to the message queue
    _agentEngine.setMessagesQueuedFlag();
  }

  /**
   * Registers an agent with the communication system
   * 
   * @param agentInfo
   *          The agent to add.
   */
  public void registerAgent(AgentInfo agentInfo) {

    Perception commSystem = _agentEngine.getCommSystem();

    // Without a communication system the agent is not registered; the failure is only logged to
    // the engine's error writer and the caller is not told.
    if (commSystem == null) {
      _agentEngine._errorWriter.println(decode(""));
      return;
    }

    commSystem.addAgent(agentInfo);
  }

  /**
   * Brings up an input dialog
   * 
   * @param title
   *          The title of the input dialog.
   * @param prompt
   *          The prompt to display for the user.
   * @param clazz
   *          The type of the expected input.
   */
  public void openInputDialog(String title, String prompt, Class clazz) {

    // Unlike the message and registration actions, this path does not test the communication
    // system for null before asking it for the agent's info.
    Perception commSystem = _agentEngine.getCommSystem();
    AgentInfo agentInfo = commSystem.getAgentInfo();

    PacCommSystem agentCommSystem = null;
    try {
      // A separate PacCommSystem is built for the dialog from the agent's info and the dialog
      // title, then linked to the agent's own system in the next step.
      agentCommSystem = new PacCommSystem(agentInfo, title);
      agentCommSystem.setAgentCommSystem(commSystem);

      KqmlMessage pacAgentMessage = new KqmlMessage();
      // The reply message template gets its performative here, before the dialog receives it.
      pacAgentMessage.setPerformative(decode(""));

      InputDialog inputDialog = new InputDialog(title, prompt, clazz,
          pacAgentMessage, agentCommSystem, true);

      // The dialog is given to a Thread, so it runs as a Runnable away from the engine thread;
      // this method returns as soon as the thread starts, before any input arrives.
      Thread inputDialogThread = new Thread(inputDialog);
      inputDialogThread.start();

    } catch (AgentBuilderException e) {

      // An AgentBuilderException from building the comm system or dialog is reported on System.err
      // with a stack trace, not on the engine's error writer, and no dialog is opened.
      System.err.println(decode(""));

      e.printStackTrace();
    }
  }

  /**
   * Open an output dialog
   * 
   * @param title
   *          The title of the output dialog.
   */
  public void openOutputDialog(String title) {

    OutputDialog outputDialog = new OutputDialog(title);

    // The output dialog also runs on its own thread, so the action returns immediately.
    Thread outputDialogThread = new Thread(outputDialog);
    outputDialogThread.start();
  }

  /**
   * Get a system property
   * 
   * @param propertyName
   *          The name of the property.
   * @return the property value, or null if it is not set or not accessible
   */
  public String getSystemProperty(String propertyName) {

    String property = null;
    try {
      // Only SecurityException is caught; System.getProperty throws NullPointerException for a
      // null name and IllegalArgumentException for an empty one, and both reach the caller.
      property = System.getProperty(propertyName);
    } catch (SecurityException e) {
      // After a denied read the error is logged and null is returned, the same result as for a
      // property that is not set.
      _agentEngine._errorWriter.println(decode(""));
    }

    return property;
  }

  /**
   * Get the address of the local host
   * 
   * @return the address text, or null if the local host cannot be resolved
   */
  public String getHostAddress() {

    InetAddress localhost = null;
    String byteAddress = null;

    try {
      // Resolution failure is logged, localhost stays null, and the null check below turns that
      // into a null result instead of an exception.
      localhost = java.net.InetAddress.getLocalHost();

    } catch (UnknownHostException e) {
      _agentEngine._errorWriter.println(decode(""));
    }
    if (localhost != null) {
      // Returns the textual IP form of the resolved local address.
      byteAddress = localhost.getHostAddress();
    }
    return byteAddress;
  }

  /**
   * Get the name of the local host
   * 
   * @return the host name, or null if the local host cannot be resolved
   */
  public String getHostName() {

    InetAddress localhost = null;
    String byteAddress = null;

    try {
      // Same resolve-then-check pattern as getHostAddress; a failed lookup yields null.
      localhost = java.net.InetAddress.getLocalHost();

    } catch (UnknownHostException e) {
      _agentEngine._errorWriter.println(decode(""));
    }
    if (localhost != null) {
      // The name is read from the resolved local InetAddress.
      byteAddress = localhost.getHostName();
    }
    return byteAddress;
  }

  /**
   * Connect a pac action with a java object
   * 
   * @param pacActionName
   *          The name of the action, which must be a static action.
   * @param pacObject
   *          The object to connect.
   */
  public void connectAction(String pacActionName, Object pacObject) {

    MentalState mentalState = _agentEngine.getMentalState();

    // Only a StaticAction can hold a target object; a null result from the lookup also fails the
    // instanceof test, so an unknown name and a non-static action both end in the error branch.
    Action action = mentalState.getAction(pacActionName);

    if (action instanceof StaticAction == true) {
      StaticAction staticAction = (StaticAction) action;
      // Binds the given object to the action, so later runs of that action use it.
      staticAction.setPacObject(pacObject);
    } else {
      _agentEngine._errorWriter.println(decode(""));
    }
  }

  /**
   * Print a line to the agent's output writer
   * 
   * @param str
   *          The text to print.
   */
  public void systemOutPrintln(String str) {

    // Goes to the engine's output writer, not to System.out, so redirecting that writer redirects
    // this action.
    _agentEngine._outputWriter.println(str);
  }

  // ---------- Mental state actions ----------

  /**
   * Add a pac commitment
   * 
   * @param pacCommitment
   *          The commitment to add.
   */
  public void addCommitment(Commitment pacCommitment) {

    // The commitment names its own action; two more actions are looked up under fixed names for
    // every commitment.
    String pacActionName = pacCommitment.getActionName();

    MentalState mentalState = _agentEngine.getMentalState();

    Action action = mentalState.getAction(pacActionName);

    Action actionIfNoPerception = mentalState.getAction(decode(""));

    Action checkAction = mentalState.getAction(decode(""));

    // The argument order here is action, check action, then fallback action, which differs from
    // the lookup order above; keep these in step with the parameters of MentalState.addCommitment.
    mentalState.addCommitment(pacCommitment, action, checkAction,
        actionIfNoPerception);
  }

  /**
   * Remove a pac commitment
   * 
   * @param commitmentName
   *          The name of the commitment to remove.
   */
  public void removeCommitment(String commitmentName) {

    MentalState mentalState = _agentEngine.getMentalState();

    // Delegates directly; whatever MentalState does with an unknown name is what the caller gets.
    mentalState.removeCommitment(commitmentName);
  }

  /**
   * Add a pac intention; currently does nothing
   */
  public void addIntention(Intention pacBelief) {
  }

  /**
   * Remove a pac intention; currently does nothing
   */
  public void removeIntention(String intentionName) {
  }

  /**
   * Remove a pac rule
   * 
   * @param ruleName
   *          The name of the rule to remove.
   */
  public void removeRule(String ruleName) {

    MentalState mentalState = _agentEngine.getMentalState();

    // A false result is the only failure signal; it is reported as two lines on System.err and not
    // raised to the caller.
    boolean succeeded = mentalState.removeRule(ruleName);

    if (succeeded != true) {
      System.err.println(decode("") + ruleName + decode(""));
      System.err.println(decode("") + ruleName);
    }
  }

  // ---------- Action declarations ----------

  /**
   * Initialize the actions and their associated methods
   */
  public Action[] initializeActions() {

    decode("");

    // Must equal the number of slots filled below; adding an action without raising it throws
    // ArrayIndexOutOfBoundsException, and raising it alone leaves trailing null slots.
    final int numberOfActions = 23;

    Action[] actions = new Action[numberOfActions];

    // If a lookup throws NoSuchMethodException or SecurityException, the later slots stay null and
    // the partly filled array is still returned.
    try {

      // each action wraps a public method looked up by reflection;
      // methods of this class

      Class[] paramTypes0 = {
          kqmlMessageClass == null
              ? kqmlMessageClass = loadClass(decode(""))
              : kqmlMessageClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          objectClass == null ? objectClass = loadClass(decode(""))
              : objectClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass, };

      // The class reference is loaded on first use and cached in the static field; getMethod finds
      // only public methods and needs the parameter types to match the target's signature exactly,
      // in order.
      Method actionMethod0 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes0);
      // Bound to this instance, so invoking the action calls the method on this BuiltinActions
      // object.
      actions[0] = new StaticAction(decode(""), actionMethod0, this);

      Class[] paramTypes1 = {
          agentInfoClass == null
              ? agentInfoClass = loadClass(decode(""))
              : agentInfoClass, };

      Method actionMethod1 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes1);
      actions[1] = new StaticAction(decode(""), actionMethod1, this);

      // An empty type array selects the no-argument overload.
      Class[] paramTypes2 = {};

      Method actionMethod2 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes2);
      actions[2] = new StaticAction(decode(""), actionMethod2, this);

      Class[] paramTypes3 = {};

      Method actionMethod3 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes3);
      actions[3] = new StaticAction(decode(""), actionMethod3, this);

      Class[] paramTypes4 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod4 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes4);
      actions[4] = new StaticAction(decode(""), actionMethod4, this);

      Class[] paramTypes5 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod5 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes5);
      actions[5] = new StaticAction(decode(""), actionMethod5, this);

      Class[] paramTypes6 = { intentionClass == null
          ? intentionClass = loadClass(decode(""))
          : intentionClass };

      Method actionMethod6 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes6);
      actions[6] = new StaticAction(decode(""), actionMethod6, this);

      Class[] paramTypes7 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod7 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes7);
      actions[7] = new StaticAction(decode(""), actionMethod7, this);

      Class[] paramTypes8 = { commitmentClass == null
          ? commitmentClass = loadClass(decode(""))
          : commitmentClass };

      Method actionMethod8 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes8);
      actions[8] = new StaticAction(decode(""), actionMethod8, this);

      Class[] paramTypes9 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod9 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes9);
      actions[9] = new StaticAction(decode(""), actionMethod9, this);

      Class[] paramTypes10 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod10 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes10);
      actions[10] = new StaticAction(decode(""), actionMethod10, this);

      // Two parameters, a String then an Object, so the target method must declare exactly that
      // pair.
      Class[] paramTypes11 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass, objectClass == null
              ? objectClass = loadClass(decode(""))
              : objectClass };

      Method actionMethod11 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes11);
      actions[11] = new StaticAction(decode(""), actionMethod11, this);

      // Three parameters, two Strings then a Class object; the order of entries is the order
      // getMethod compares against.
      Class[] paramTypes12 = {
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          stringClass == null ? stringClass = loadClass(decode(""))
              : stringClass,
          classClass == null ? classClass = loadClass(decode(""))
              : classClass, };

      Method actionMethod12 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes12);
      actions[12] = new StaticAction(decode(""), actionMethod12, this);

      Class[] paramTypes13 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod13 = (builtinActionsClass == null
          ? builtinActionsClass = loadClass(decode(""))
          : builtinActionsClass).getMethod(decode(""), paramTypes13);
      actions[13] = new StaticAction(decode(""), actionMethod13, this);

      // methods of the agent engine

      Class[] paramTypes14 = {};

      // From here on, the lookups run against the engine's class rather than this one.
      Method actionMethod14 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes14);
      // The receiver is the engine, not this object, so these actions run engine methods directly.
      actions[14] = new StaticAction(decode(""), actionMethod14,
          _agentEngine);

      // Primitive types use int.class directly; no loading or caching is needed, and a method
      // taking Integer would not match.
      Class[] paramTypes15 = { int.class };

      Method actionMethod15 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes15);
      actions[15] = new StaticAction(decode(""), actionMethod15,
          _agentEngine);

      Class[] paramTypes16 = {};

      Method actionMethod16 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes16);
      actions[16] = new StaticAction(decode(""), actionMethod16,
          _agentEngine);

      Class[] paramTypes17 = {};

      Method actionMethod17 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes17);
      actions[17] = new StaticAction(decode(""), actionMethod17,
          _agentEngine);

      Class[] paramTypes18 = {};

      Method actionMethod18 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes18);
      actions[18] = new StaticAction(decode(""), actionMethod18,
          _agentEngine);

      Class[] paramTypes19 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod19 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes19);
      actions[19] = new StaticAction(decode(""), actionMethod19,
          _agentEngine);

      Class[] paramTypes20 = { stringClass == null
          ? stringClass = loadClass(decode(""))
          : stringClass };

      Method actionMethod20 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes20);
      actions[20] = new StaticAction(decode(""), actionMethod20,
          _agentEngine);

      // float.class matches only a method declared with a primitive float parameter.
      Class[] paramTypes21 = { float.class };

      Method actionMethod21 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes21);
      actions[21] = new StaticAction(decode(""), actionMethod21,
          _agentEngine);

      Class[] paramTypes22 = {};

      Method actionMethod22 = (agentEngineClass == null
          ? agentEngineClass = loadClass(decode(""))
          : agentEngineClass).getMethod(decode(""), paramTypes22);
      actions[22] = new StaticAction(decode(""), actionMethod22,
          _agentEngine);

    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    }

    return actions;
  }

  /**
   * Load the class with the specified name, turning a missing class into a
   * NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    Class theClass = null;

    try {
      theClass = Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes NoClassDefFoundError, an Error, so it escapes
      // initializeActions' catch clauses and aborts the whole setup rather than leaving null
      // slots.
      throw new NoClassDefFoundError(e.getMessage());
    }

    return theClass;
  }

  // XOR-decodes an obfuscated string literal
  private static String decode(String str) {
    // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
    // index 6 gives 6 % 5 = 1 and uses k2, so a character code 65 becomes 65 ^ 22 = 87.
    final int k1 = 104, k2 = 22, k3 = 5, k4 = 111, k5 = 81;
    char[] chars = str.toCharArray();
    // XOR is its own inverse, so running the result through this loop again restores the input.
    for (int i = 0, n = chars.length; i < n; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= k1;
        break;
      case 1:
        chars[i] ^= k2;
        break;
      case 2:
        chars[i] ^= k3;
        break;
      case 3:
        chars[i] ^= k4;
        break;
      default:
        chars[i] ^= k5;
      }
    }
    // A new String is built from the modified copy; the argument string itself is not changed.
    return new String(chars);
  }

  /**
   * Class references are shared by all instances and start null; the conditional expressions in
   * initializeActions fill each one on first use, and every later lookup reuses it.
   */
  static Class kqmlMessageClass;
  static Class stringClass;
  static Class objectClass;
  static Class builtinActionsClass;
  static Class agentInfoClass;
  static Class intentionClass;
  static Class commitmentClass;
  static Class classClass;
  static Class agentEngineClass;
} // end BuiltinActions class
