package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.rule.Rule;
import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.protocolTool.protocol.TransitionInfo;
import com.mivotia.agentBuilder.util.basic.NameTable;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

/**
 *        This class contains the profile of an agent, is modified by calls
 *        from the GUI, and contains methods to generate the agent's files.
 */
public class AgentProfile extends Storable implements Cloneable, Serializable
{
	public static int mode;

  static final long serialVersionUID = 8925637047188404847L;
  public static final String RADL_FILE_EXTENSION = "";
  public static final String INTERNAL_ERROR_MESSAGE = "";
  public static final String INITIAL_OBJECT = "";
  public static final String EMPTY_STRING = "";

  final static boolean DEBUG = false;
  final static int BELIEF_TEMPLATE_HASHTABLE_INIT_SIZE = 10;
  final static int BELIEF_INSTANCE_HASHTABLE_INIT_SIZE = 10;
  final static int ACTION_HASHTABLE_INIT_SIZE = 10;
  final static int RULE_HASHTABLE_INIT_SIZE = 10;
  final static int COMMITMENT_HASHTABLE_INIT_SIZE = 10;
  final static int PAC_HASHTABLE_INIT_INIT_SIZE = 10;
  final static int PAC_INSTANCE_HASHTABLE_INIT_SIZE = 10;
  final static int BNF_STRING_ALLOCATION_SIZE = 2048;
  final static int BNF_STRING_SECTION_ALLOCATION_SIZE = 1024;
  final static int BNF_COMPLEX_ATTRIBUTE_ALLOCATION_SIZE = 1024;
  final static int JAVA_TYPE_INSTANCE_HASHTABLE_INIT_SIZE = 10;
  final static int PROTOCOLS_HASHTABLE_INIT_SIZE = 10;
 
 private Vector agentNodeList;
 private Hashtable _protocols;
 private Hashtable beliefTemplates;
 private Hashtable beliefInstances;
 private Hashtable pacs;
 private Hashtable pacInstances;
 private Hashtable javaTypeInstances;
 private Hashtable rules;
 private Hashtable initialCommitments;
 private Hashtable actions;
 private NameTable nameTable;
 private StringBuffer engineOptionList;

  private String lastRadlFileLocation;
  private transient AgentProfileUpdateInfo updateInfo;
  private transient Hashtable _ontologyList;

  /**
   *  Default constructor.
   */
  public AgentProfile()
  {
    super(null);
    initialize();
  }

  /**
   *  Constructs an AgentProfile object that will be
   *  persistently stored based on the specified
   *  AgentProfileInfo object
   *
   *  @param ai the specified AgentProfileInfo object
   */ 
  public AgentProfile(AgentProfileInfo ai) 
  { 
    super(ai); 
    initialize();
  }

  /**
   *  Initializes the Agent Profile
   */
  private void initialize()
  {
    agentNodeList = new Vector(5, 1);
    engineOptionList = null;
    beliefTemplates  = new Hashtable(BELIEF_TEMPLATE_HASHTABLE_INIT_SIZE);
    beliefInstances = new Hashtable(BELIEF_INSTANCE_HASHTABLE_INIT_SIZE);
    rules = new Hashtable(RULE_HASHTABLE_INIT_SIZE);
    actions = new Hashtable(ACTION_HASHTABLE_INIT_SIZE);
    initialCommitments = new Hashtable(COMMITMENT_HASHTABLE_INIT_SIZE);
    pacs = new Hashtable(PAC_HASHTABLE_INIT_INIT_SIZE);
    pacInstances = new Hashtable(PAC_INSTANCE_HASHTABLE_INIT_SIZE);
    javaTypeInstances = new Hashtable(JAVA_TYPE_INSTANCE_HASHTABLE_INIT_SIZE);
    _protocols = new Hashtable(PROTOCOLS_HASHTABLE_INIT_SIZE);
    nameTable = new NameTable();
    this.engineOptionList = new StringBuffer(EMPTY_STRING);
    lastRadlFileLocation = null;

    updateInfo = new AgentProfileUpdateInfo();
  }
  
/**
  *   save() interface method notifies all observers of update
  *
  *   @exception  StoreException  is thrown when the AgentProfile can not
  *               be persistently saved 
  */
  @Override
  public void save() throws StoreException
  {
    super.save();

    if (updateInfo != null)
    {
      // An observer could throw an exception after the object has been
      // successfully saved; trap any exception here so it does not escape

      try
      {
        updateInfo.setChanged();
        updateInfo.notifyObservers(this);
        updateInfo.clearChanged();
      }
      catch (Exception e)
      {
        System.err.println(decode(""));
      }
    }

  }

/**
  * To respond to Agent Profile changes, an Observer calls this method
  *
  * @param  o  Specified object to be added to Observers list
  * @see    java.util.Observer
  */
  public void addObserver(Observer o)
  {
    if (updateInfo == null)
    {
      updateInfo = new AgentProfileUpdateInfo();
    }

    updateInfo.addObserver(o);
  }

/**
  * Removes observer from list of Observers on this AgentProfile object
  *
  * @param  o  Specified object that implements Observer and currently on list
  * @see    java.util.Observer
*/
  public void deleteObserver(Observer o)
  {
    updateInfo.deleteObserver(o);
  }

  /**
   *  Adds the CommunicationProtocol to the Agent Profile, adds its rules to the Rules Hashtable
   *
   *  @param  cp  a CommunicationProtocol
   *  @return     a Status specifying whether the CommunicationProtocol
   *              was successfully added, and if not, why
   */
  public Status setCommunicationProtocol(Protocol cp)
  {
    int  count = 0; 
    Hashtable tiTable;
    Hashtable roleTable;
    Enumeration tiEnum;
    Enumeration stringEnum;
    TransitionInfo ti;
    KqmlMessage kqmlMessage;
    Rule rule = null;
    String protocolReceiverRuleName; 
    String protocolSenderRuleName; 
    Role senderRole;
    Role receiverRole;
    Status status = new Status();
    boolean isCorrect;

    // Replaces any protocol of the same name already in the AgentProfile
    Protocol previous = (Protocol) _protocols.put(cp.getName(), cp);

    if (previous != null)
    {
      System.out.println(decode("")
        + cp.getName()
        + decode("")
        + getInfo().getName()
      );
    }

    status.setIsCorrect(true);

    tiTable = cp.getStateTable().getTransitionInfoTable();
    roleTable = cp.getRoleTable();
    tiEnum = tiTable.elements();

    while (tiEnum.hasMoreElements()) 
    {
      ti = (TransitionInfo) tiEnum.nextElement();
      kqmlMessage = ti.getKqmlMessage();
      receiverRole = (Role) roleTable.get(kqmlMessage.getReceiver());

      if (receiverRole == null)
      {
        System.err.println(decode("")
          + kqmlMessage.getReceiver()
          + decode("")                                            
        );
        status.setIsCorrect(false);
        return status;
      }

      senderRole = (Role) roleTable.get(kqmlMessage.getSender());

      if (senderRole == null)
      {
        System.err.println(decode("")
          + kqmlMessage.getSender()
          + decode("")
        );
        status.setIsCorrect(false);
        return status;
      }

      // if this agent is in the agent list of the receiver role,
      // add the receiver patterns for this transition to its rule

      stringEnum = receiverRole.getAgents().elements();
      boolean isIncludedInRole;
      
      while (stringEnum.hasMoreElements()) 
      {
        isIncludedInRole = (getInfo().getName().equals((String) stringEnum.nextElement()));
        if (isIncludedInRole)
        {
          protocolReceiverRuleName = Rule.generateProtocolReceiverRuleName(cp.getName(), ti);

          // reuse an existing rule of that name, or create a new one
          rule = (Rule) this.rules.get(protocolReceiverRuleName);

          if (rule == null)
          {
            rule = new Rule();
          }

          status = rule.addProtocolReceiverPatterns(cp, ti);

          if (status.isCorrect())
          {
            addRule(rule);
          }
          else
          {
            System.err.println(decode("")
              + ti.getName()
              + decode("")
              + getInfo().getName()
            );
          }
        }
        count++;
      }

      // if this agent is in the agent list of the sender role,
      // add the sender patterns for this transition to its rule

      stringEnum = senderRole.getAgents().elements();
      
      while (stringEnum.hasMoreElements()) 
      {
        isCorrect = (getInfo().getName().equals( (String) stringEnum.nextElement()));
        if (isCorrect)
        {
          receiverRole = (Role) roleTable.get(kqmlMessage.getReceiver());

          protocolSenderRuleName = Rule.generateProtocolSenderRuleName(cp.getName(), ti);

          // reuse an existing rule of that name, or create a new one
          rule = (Rule) rules.get(protocolSenderRuleName);

          if (rule == null)
          {
            rule = new Rule();
          }

          rule.addProtocolSenderPatterns(cp, ti);

          if (status.isCorrect())
          {
            addRule(rule);
          }
          else
          {
            System.err.println(decode("")
              + ti.getName()
              + decode("")
              + getInfo().getName()
            );
          }
        }
        count++;
      }
    }

    return status;
  }

/**
 *  Sets the last radl file location of this Agent Profile to the specified String
 *
 *  @param str the specified String
 */
public void setLastRadlFileLocation(String str) 
{
  lastRadlFileLocation = new String(str);
}

  /**
   *  Returns the last radl file location of this Agent Profile
   *
   *  @return  the last radl file location if it exists and can be written to, or an empty String
   */
  public String getLastRadlFileLocation() 
  {
    boolean file = (lastRadlFileLocation != null);

    if (file)
    {
      File ioFile = new File(lastRadlFileLocation);
      file = ioFile.canWrite();
    }

    return (file) ? lastRadlFileLocation : AgentProfile.EMPTY_STRING;
  }

  /**
   *  Sets the protocols of this Agent Profile to the specified Hashtable
   *
   *  @param  cpsIn the specified Hashtable
   */
  public void setProtocols(Hashtable cpsIn)
  {
    _protocols = cpsIn;
  }

  /**
   *  Runs an external command to compile the Java BeliefTemplates
   *  of the specified file, and waits for it to finish
   *
   *  @param  fileName the file passed to the command
   *  @return a Status specifying whether the command succeeded, and if
   *          not why not
   */
  public Status compileBeliefTemplates(File fileName)
  {
    Status status = new Status();
    Runtime runtime;
    Process process; 
    InputStream is;
    byte [] inStream;
    String str = null; 
    String commandStart;
    String classPath;
    String classPathSeparator;

    runtime = Runtime.getRuntime();
    process = null;
    inStream = null;

    classPath = System.getProperty(decode(""));
    classPathSeparator =  System.getProperty(decode(""));

    try
    {
      commandStart = decode("")
        + fileName + decode("")
        + fileName + decode("");
      process = runtime.exec(commandStart);

      is = process.getInputStream();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      str = e.getMessage();

      status.setErrorMessage(decode("")); 

      return status;
    }

    // wait for the command to finish, then drain what it wrote

    try
    {
      process.waitFor(); 

      inStream = new byte[is.available()];
      is.read(inStream);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      str = e.getMessage();

      status.setErrorMessage(decode("")); 

      return status;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      str = e.getMessage();

      status.setErrorMessage(decode("")); 

      return status;
    }

    process.destroy(); 

    status.setIsCorrect(true);
    return status;
  }

  /**
   *  Returns a String representation of this Agent Profile
   *
   *  @return a String representation of this Agent Profile
   */
  public String dump() 
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;

    stringBuffer = new StringBuffer();

    try
    {
      stringBuffer.append(((AgentProfileInfo)getInfo()).toString());
      stringBuffer.append(decode(""));

      stringBuffer.append(decode(""));
      enumeration = this.actions.elements();
      while (enumeration.hasMoreElements())
      {
        stringBuffer.append(((Action) enumeration.nextElement()).toString());
      }
      stringBuffer.append(decode(""));

      stringBuffer.append(decode(""));
      enumeration = this.initialCommitments.elements();

      while (enumeration.hasMoreElements()) 
      { 
        stringBuffer.append(((InitialCommitment) enumeration.nextElement()).toString());
      }
      stringBuffer.append(decode(""));

      stringBuffer.append(decode(""));
      enumeration = this.javaTypeInstances.elements();
      while (enumeration.hasMoreElements()) 
      { 
        stringBuffer.append(((JavaTypeInstance) enumeration.nextElement()).toString());
      }
      stringBuffer.append(decode(""));

      stringBuffer.append(decode(""));
      enumeration = pacs.elements();
      while (enumeration.hasMoreElements()) 
      { 
        stringBuffer.append(((Pac) enumeration.nextElement()).toString());
      }
      stringBuffer.append(decode(""));

      stringBuffer.append(decode(""));
      enumeration = pacInstances.elements();
      while (enumeration.hasMoreElements()) 
      { 
        stringBuffer.append(((PacInstance) enumeration.nextElement()).toString());
      }
      stringBuffer.append(decode(""));

      stringBuffer.append(decode(""));
      enumeration = rules.elements();
      while (enumeration.hasMoreElements()) 
      { 
        stringBuffer.append(((Rule) enumeration.nextElement()).toString());
        stringBuffer.append(decode(""));
      }
      stringBuffer.append(decode(""));
    }
    catch (Exception e)
    {
      System.err.println(decode(""));
      e.printStackTrace();
    }

    return stringBuffer.toString();
  }

  /**
   *  Writes a text representation of this Agent Profile to the file
   *  agentName in the specified directory
   *
   *  If the file already exists and cannot be written to, no
   *  file is written
   *  If unsuccessful, errorMessage specifies the reason why 
   *
   *  @param  directory the directory to write the file to
   *  @param  agentName the name of the file
   *  @return a Status specifying whether the file was successfully generated
   *
   *  @see com.mivotia.agentBuilder.util.basic.Status
   */
  public Status generateFile(String directory, String agentName)
  {
    File file = new File(directory, agentName);
    FileOutputStream fw = null;
    Status status = new Status();
    status.setIsCorrect(true);

    if (file == null)
    {
      System.err.println(decode("")); 
      status.setIsCorrect(false);
      status.setErrorMessage(decode("")); 
      return status;
    }

    if (file.isDirectory())
    {
      status.setErrorMessage(decode("")); 
      return status;
    }

    if ((file.exists()) && (!file.canWrite()))
    {
      status.setIsCorrect(false);
      status.setErrorMessage(decode("")); 
      return status;
    }

    try
    {
      fw = new FileOutputStream(file);

      PrintWriter pw = new PrintWriter(fw);

      pw.print(((AgentProfileInfo)getInfo()).toString());
      pw.print("");
      pw.println(decode("")); 

      Enumeration elems;
      elems = this.actions.elements();
      while (elems.hasMoreElements()) 
      { 
        pw.println(((Action) elems.nextElement()).toString());
      }
      pw.println("");
      pw.println(decode("")); 
      elems = this.initialCommitments.elements();
      while (elems.hasMoreElements()) 
      { 
        pw.println(((InitialCommitment) elems.nextElement()).toString());
      }
      pw.println("");
      pw.println(decode("")); 
      elems = this.javaTypeInstances.elements();
      while (elems.hasMoreElements()) 
      { 
        pw.println(((JavaTypeInstance) elems.nextElement()).toString());
      }
      pw.println("");
      pw.println(decode("")); 
      elems = this.pacs.elements();
      while (elems.hasMoreElements()) 
      { 
        pw.println(((Pac) elems.nextElement()).toString());
      }
      pw.println("");
      pw.println(decode("")); 
      elems = this.pacInstances.elements();
      while (elems.hasMoreElements()) 
      { 
        pw.println(((PacInstance) elems.nextElement()).toString());
      }
      pw.println("");
      pw.println(decode("")); 
      elems = this.rules.elements();
      while (elems.hasMoreElements()) 
      { 
        pw.println(((Rule) elems.nextElement()).toString());
        pw.println(""); 
      }
      pw.println(decode("")); 

      pw.flush();
      fw.flush();
      pw.close();
    }
    catch (Exception e)
    {
      System.err.println(decode("")); 
      e.printStackTrace();
      status.setIsCorrect(false);
      status.setErrorMessage(decode("")); 
      return status;
    }

    return status;
  }

  /**
   *  Calls generateFile() for every BeliefTemplate in order to create all 
   *  BeliefTemplate classes
   *
   *  @param  directory the directory to write the files to
   *  @return a Status generic object
   */
  public Status generateBeliefTemplateClasses(File directory)
  {
    Status status = new Status();
    BeliefTemplate bt;

    Enumeration enum1 = this.beliefTemplates.elements();

    if (directory == null)
    {
      status.setErrorMessage(decode(""));
      return status;
    }

    if (!directory.isDirectory())
    {
      status.setErrorMessage(decode(""));
      return status;
    }

    while (enum1.hasMoreElements()) 
    { 
      bt = (BeliefTemplate) enum1.nextElement();
      status = bt.generateFile(directory);
      if (!status.isCorrect()) 
      { 
        return status;
      }
    }

    return status;
  }

/**
  *  Generates the Agent Definition file from the BNF representation
  *  of this Agent Profile
  *
  *  If the file already exists and is not writable, no file is written
  *  and an errorMessage specifies the reason why
  *  This method creates a new file with the specified name if need be.
  */
  public Status generateAgentDefinition(File fileName, Store apStore)
  {
    FileOutputStream fw = null;
    Status status = new Status();

    if (fileName != null)
    {
      if (fileName.isDirectory()) 
      {
        status.setErrorMessage(decode(""));
        return status;
      }
      if (fileName.exists()) 
      {
        if (fileName.canWrite() == false) 
        {
          System.out.println(decode("")
            + fileName.getPath()
          );
          status.setErrorMessage(decode(""));
          return status;
        }
      }
    }
    else
    {
      System.err.println(decode(""));
      status.setErrorMessage(decode(""));
      return status;
    }

    try
    {
      fw = new FileOutputStream(fileName);
      PrintWriter pw = new PrintWriter(fw);

      String agentInfoString = generateBNFString(apStore);

      if (agentInfoString != null) 
      {
        pw.print(agentInfoString);
      }
      else
      {
        System.err.println(decode("")
        );
      }

      pw.flush();
      pw.close();

      status.setIsCorrect(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      status.setErrorMessage(decode(""));
    }

    return status;
  }

  /**      
   *  Returns a String representation of the Agent Profile
   *
   *  @return this AgentProfile object represented as a String
   */
  public String toString()
  {
    return decode("");
  }

  /**
   *  Sets the NameTable contained by the Profile to the specified
   *  NameTable
   *
   *  @param  aNameTable the specified NameTable 
   */
  public void setNameTable(NameTable aNameTable)
  {
    nameTable = aNameTable;
  }

  /**
   *  Returns the NameTable contained by the Profile
   *
   *  @return the NameTable of this Profile
   */
  public NameTable getNameTable()
  {
    return nameTable;
  }

  /**
   *  Looks up the full name of the ontology element using the short name index
   *
   *  @param shortName the generic reference to the agent profile attribute that has been mapped
   */
  public String getLongName(String shortName)
  { 
    return nameTable.getLongName(shortName); 
  }

  /**
   *  Looks up the shortName of the ontology element using the full name index
   *
   *  @param longName the full name of the ontology element that has been mapped
   */
  public String getShortName(String longName)
  {
    return nameTable.getShortName(longName); 
  }

  public StringBuffer getEngineOptionList()
  {
    return engineOptionList;
  }

  public void setEngineOptionList(StringBuffer list)
  {
    engineOptionList = list;
  }

  public AgentNode getNode(String agencyIn)
  {
    Enumeration elems;
    AgentNode node;

    elems = agentNodeList.elements(); node = null;
    while (elems.hasMoreElements()) 
    { 
      node = (AgentNode) elems.nextElement();
      if (agencyIn.equals(node.getAgencyName()))
      {
        return node;
      }
    }
    return null;
  }

  public void putNode(AgentNode aNode)
  {

    Enumeration elems;
    AgentNode n;
    String str;

    elems = agentNodeList.elements(); n = null;
    str = new String(aNode.getAgencyName());

    for (int i = 0; i < agentNodeList.size(); i++)
    {
      n = (AgentNode)agentNodeList.elementAt(i);
      if (str.equals(n.getAgencyName())) 
      { 
        agentNodeList.removeElementAt(i); 
        break; 
      }
    }
    agentNodeList.addElement(aNode);
  }

  public void setAgentNodeList(Vector agentNodeList)
  {
    this.agentNodeList = agentNodeList;
  }

  public void setBeliefTemplates(Hashtable bts)
  {
    beliefTemplates = bts;
  }

  public Hashtable getBeliefTemplates()
  {
    Hashtable hashTable = new Hashtable(BELIEF_TEMPLATE_HASHTABLE_INIT_SIZE);

    Enumeration elements = this.beliefTemplates.elements();
    Enumeration keys = null;
    BeliefTemplate bt = null;
    String key = null;

    for (int i = 0; elements.hasMoreElements(); i++)
    {
      bt = (BeliefTemplate) elements.nextElement();
      key = bt.getName();
      hashTable.put(key, (BeliefTemplate) bt.clone());
    }

    return hashTable;
  }

  public BeliefTemplate getBeliefTemplate(String fn)
  {
    return (BeliefTemplate) this.beliefTemplates.get(fn);
  }

  public void addBeliefTemplate(BeliefTemplate bt)
  {
    this.beliefTemplates.put(bt.getName(), bt);
  }

  public Hashtable getJavaPacs()
  {
     return Pac.getJavaPacs();
  }

  public Pac getJavaPac(String name)
  {
     return (Pac) Pac.getJavaPac(name);
  }

  public PacStatus setPacs(Hashtable pacs)
  {
    PacStatus ps = new PacStatus();
    ps.setIsCorrect(true);
    this.pacs = pacs;
    return ps;
  }

  public Hashtable getPacs()
  {
    Hashtable hashTable = new Hashtable();

    Enumeration eles = this.pacs.elements();
    Enumeration keys = null;
    Pac pac = null;
    String key = null;
    String[] subs = null;

    for (int i = 0; eles.hasMoreElements(); i++)
    {
      pac = (Pac) eles.nextElement();
      key = pac.getName();
      hashTable.put(key, (Pac) pac.clone());
    }

    return hashTable;
  }

  public Pac getPac(String fn)
  {
    return (Pac) this.pacs.get(fn);
  }

  public Hashtable getJavaTypeInstances()
  {
    JavaTypeInstance jti = null;

    Hashtable hashTable = new Hashtable(JAVA_TYPE_INSTANCE_HASHTABLE_INIT_SIZE);

    Enumeration eles = this.javaTypeInstances.elements();
    Enumeration keys = null;
    String key = null;

    for (int i = 0; eles.hasMoreElements(); i++)
    {
      jti = (JavaTypeInstance) eles.nextElement();
      key = jti.getName();
      hashTable.put(key, (JavaTypeInstance) jti.clone());
    }

    return hashTable;
  }

  public void setJavaTypeInstances(Hashtable jas)
  {
    javaTypeInstances = jas;
  }

  public void setPacInstances(Hashtable pas)
  {
    pacInstances = pas;
  }

  public Hashtable getPacInstances()
  {
    Hashtable hashTable = new Hashtable(PAC_INSTANCE_HASHTABLE_INIT_SIZE);

    Enumeration elements = this.pacInstances.elements();
    Enumeration keys = null;
    PacInstance pi = null;
    String key = null;

    for (int i = 0; elements.hasMoreElements(); i++)
    {
      pi = (PacInstance) elements.nextElement();
      key = pi.getName();
      hashTable.put(key, (PacInstance) pi.clone());
    }

    return hashTable;
  }

  public PacInstance getPacInstance(String fn)
  {
    return (PacInstance) this.pacInstances.get(fn);
  }

  public JavaTypeInstance getJavaTypeInstance(String fn)
  {
    return (JavaTypeInstance) this.javaTypeInstances.get(fn);
  }

  public void addPacInstance(PacInstance pi)
  {
    this.pacInstances.put(pi.getName(), pi);
  }

  public void addJavaTypeInstance(JavaTypeInstance jti)
  {
    this.javaTypeInstances.put(jti.getName(), jti);
  }

  public void setBeliefInstances(Hashtable beliefInstances)
  {
    this.beliefInstances = beliefInstances;
  }

  public Hashtable getBeliefInstances()
  {
    Hashtable hashTable = new Hashtable(BELIEF_INSTANCE_HASHTABLE_INIT_SIZE);

    Enumeration elements = this.beliefInstances.elements();
    Enumeration keys = null;
    BeliefInstance bi = null;
    String key = null;

    for (int i = 0; elements.hasMoreElements(); i++)
    {
      bi = (BeliefInstance) elements.nextElement();
      key = bi.getName();
      hashTable.put(key, (BeliefInstance) bi.clone());
    }

    return hashTable;
  }

  public BeliefInstance getBeliefInstance(String fn)
  {
    return (BeliefInstance) this.beliefInstances.get(fn);
  }

  public void addBeliefInstance(BeliefInstance bi)
  {
    this.beliefInstances.put(bi.getName(), bi);
  }

  public void setActions(Hashtable as)
  {
    this.actions = as;
  }

  public Hashtable getActions()
  {
    Hashtable hashTable = new Hashtable(ACTION_HASHTABLE_INIT_SIZE);

    Enumeration elements = this.actions.elements();
    Enumeration keys = null;
    Action a = null;
    String key = null;

    for (int i = 0; elements.hasMoreElements(); i++)
    {
      a = (Action) elements.nextElement();
      key = a.getName();
      hashTable.put(key, (Action) a.clone());
    }

    return hashTable;
  }

  public Action getAction(String fn) { return (Action) this.actions.get(fn);
  }

  public void addAction(Action a)
  {
    this.actions.put(a.getName(), a);
  }

  public void setInitialCommitments(Hashtable ics)
  {
    this.initialCommitments = ics;
  }

  public Hashtable getInitialCommitments()
  {
    Hashtable hashTable = new Hashtable(COMMITMENT_HASHTABLE_INIT_SIZE);

    Enumeration elements = this.initialCommitments.elements();
    Enumeration keys = null;
    InitialCommitment ic = null;
    String key = null;

    for (int i = 0; elements.hasMoreElements(); i++)
    {
      ic = (InitialCommitment) elements.nextElement();
      key = ic.getAction() + AgentProfile.INITIAL_OBJECT + ic.getCommitTo(); //consistency with addInitialCommitment
      hashTable.put(key, (InitialCommitment) ic.clone());
    }

    return hashTable;
  }

  public InitialCommitment getInitialCommitment(String fn)
  {
    return (InitialCommitment) this.initialCommitments.get(fn);
  }

  public void addInitialCommitment(InitialCommitment ic)
  {
    String key = new String(
      ic.getAction() + AgentProfile.INITIAL_OBJECT + ic.getCommitTo()); //consistency with getInitialCommitments
    initialCommitments.put(key, ic);
  }

  public void setRules(Hashtable rs)
  {
    this.rules = rs;
  }

  public Hashtable getRules()
  {
    Hashtable hashTable = new Hashtable(RULE_HASHTABLE_INIT_SIZE);

    Enumeration elements = this.rules.elements();
    Enumeration keys = null;
    Rule r = null;
    String key = null;

    for (int i = 0; elements.hasMoreElements(); i++)
    {
      r = (Rule) elements.nextElement();
      key = r.getName();
      hashTable.put(key, (Rule) r.clone());
    }

    return hashTable;
  }

  public Enumeration getRuleKeys() { return rules.keys();
  }

  public void setRule(Rule r)
  {
    this.rules.put(r.getName(), r);
  }

  public Rule getRule(String fn)
  {
    Rule r = null;
    r = ((Rule) this.rules.get(fn));
    if (r == null)
    {
      return null;
    }
    else
    {
      return (Rule) r.clone();
    }
  }

  public void addRule(Rule r)
  {
    this.rules.put(r.getName(), r);
  }

  public void removeRule(String key)
  {
    if (this.rules.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

  public void removeAction(String key)
  {
    if (this.actions.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

  public void removeBeliefTemplate(String key)
  {
    if (this.beliefTemplates.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

  public void removeBeliefInstance(String key)
  {
    if (this.beliefInstances.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

  public void removeCommitment(String key)
  { 
    if (initialCommitments.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

  public void removePac(String key)
  {
    if (this.pacs.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

  public void removePacInstance(String key)
  {
    if (this.pacInstances.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

  public void removeJavaTypeInstance(String key)
  {
    if (this.javaTypeInstances.remove(key) == null)
    {
      System.err.println(decode(""));
    }
  }

 private String generateBNFString(Store apStore)
 {
  StringBuffer stringBuffer;
  stringBuffer = new StringBuffer(BNF_STRING_ALLOCATION_SIZE);

  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));

  stringBuffer.append(decode(""));

  stringBuffer.append(decode(""));

  stringBuffer.append(getInfo().getName());
  stringBuffer.append(decode(""));
  stringBuffer.append(getInfo().getDescription());

  stringBuffer.append(decode(""));

  // The agencies of this agent
  stringBuffer.append(toBNFStringAgencies(
    ((AgentProfileInfo)getInfo()).getAgencies()));

  stringBuffer.append(decode(""));

  stringBuffer.append(decode(""));

  // NameTable
  stringBuffer.append(nameTable.toString() + "\n");

  // Initial PacInstances
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(toBNFStringPacInitialInstances());

  // Initial JavaTypeInstance
  stringBuffer.append(toBNFStringJavaTypeInitialInstances());

  // Actions
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(toBNFStringActions());

  // Initial BeliefInstances
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(toBNFStringBeliefTemplateInitialInstances());

  // Agency beliefs
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append("\n" + toBNFStringAgencyBeliefs(apStore) + "\n");

  // Initial commitments
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append("\n" + toBNFStringInitialCommitments() + "\n");

  // Rules 
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append(decode(""));
  stringBuffer.append("\n" + toBNFStringRules() + "\n");

  stringBuffer.append(decode(""));

  return stringBuffer.toString();
 }


  private String toBNFStringPacInitialInstances()
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;
    PacInstance pi;

    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);

    enumeration = this.pacInstances.elements(); 

    while (enumeration.hasMoreElements()) 
    {
      pi = ((PacInstance) enumeration.nextElement());
      if (pi.isInitialPac)
      {
        stringBuffer.append(pi.toBNFString());
      }
    }

    return stringBuffer.toString();
  }

  private String toBNFStringJavaTypeInitialInstances()
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;
    JavaTypeInstance ja;

    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);
    enumeration = this.javaTypeInstances.elements(); 
    while (enumeration.hasMoreElements()) 
    {
      ja = (JavaTypeInstance) enumeration.nextElement();
      if (ja.isInitialInstance)
      {
        stringBuffer.append(ja.toBNFString());
      }
    }

    float ctFlt = ((AgentProfileInfo)this.getInfo()).getCycleTime();

    if ( (ctFlt != 0.1f) &&
         ( ctFlt > 0.1f) && 
         ( (ctFlt < 60.0f) ) )
    {
      stringBuffer.append(decode(""));
    }
 
    stringBuffer.append(decode("") + ctFlt + " " + "" + " " + "");

    return stringBuffer.toString();
  }

  private String toBNFStringBeliefTemplateInitialInstances()
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;
    BeliefInstance bi;

    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);

    enumeration = this.beliefInstances.elements(); 

    while (enumeration.hasMoreElements()) 
    {
      stringBuffer.append(((BeliefInstance) enumeration.nextElement()).toBNFString());
    }

    return stringBuffer.toString();
  }

  private String toBNFStringActions()
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;
    Action a;
 
    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);

    enumeration = this.actions.elements(); 

    while (enumeration.hasMoreElements()) 
    {
      stringBuffer.append(((Action) enumeration.nextElement()).toBNFString());
    }

    return stringBuffer.toString();
  }

  private String toBNFStringRules()
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;
    Rule r;

    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);

    enumeration = rules.elements(); 

    while (enumeration.hasMoreElements()) 
    {
      stringBuffer.append(((Rule) enumeration.nextElement()).toBNFString());
    }

    return stringBuffer.toString();
  }

  private String toBNFStringInitialCommitments()
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;
    InitialCommitment ic;

    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);

    enumeration = initialCommitments.elements(); 

    while (enumeration.hasMoreElements()) 
    {
      stringBuffer.append(((InitialCommitment) enumeration.nextElement()).toBNFString());
    }

    return stringBuffer.toString();
  }

  private String toBNFStringAgencyBeliefs(Store apStore)
  {
    StringBuffer stringBuffer;
    Enumeration enumeration;
    AgentProfileInfo agentProfileInfo = null;
    AgencyInfo agencyInfo = null;
    AgentInfo agent;
    Vector agencies;

    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);

    stringBuffer.append(decode(""));
    stringBuffer.append(decode("")
    + getInfo().getName()
    + decode("")
    );

    // needs to give the perceptionConfig info about the agent 

    stringBuffer.append(((AgentProfileInfo)getInfo()).getPerceptionConfig(
      ).toBNFString());

    agencies = ((AgentProfileInfo)getInfo()).getAgencies();

    // The agencies that this agent is in
    stringBuffer.append(toBNFStringAgencies(agencies));
    stringBuffer.append(decode(""));

    try
    { 
      agencyInfo = (AgencyInfo) apStore.getInfo(
        (String) agencies.elementAt(0));
    }
    catch (StoreException e)
    {
      e.printStackTrace();
    }
 
    agent = agencyInfo.getAgencyToolAgentInfo();

    stringBuffer.append(decode(""));
    stringBuffer.append(decode("")
    + agent.getName()
    + decode("")
    );

    // The state of the agent's outgoing interface to the agency tool
    stringBuffer.append(agent.toBNFString());

    stringBuffer.append(toBNFStringAgencies(agencies));
    stringBuffer.append(decode(""));

    // The state of ALL the other agents in the agencies, if feature selected

    if (((AgentProfileInfo)getInfo()).getGenerateAllAgentBeliefs())
    {
      stringBuffer.append(toBNFStringAllAgentsInAgency(apStore));
    }

    return stringBuffer.toString();
  }

  private String toBNFStringAgencies(Vector agencies)
  {
    Enumeration enumeration;
    StringBuffer stringBuffer;
    String str; 
    boolean isMoreData;

    stringBuffer = new StringBuffer();

    stringBuffer.append(decode(""));
    enumeration = agencies.elements();
    isMoreData = enumeration.hasMoreElements();

    if (isMoreData) 
    {
      str = (String) enumeration.nextElement();
      stringBuffer.append(decode("")
        + str.toString()
        + "");

      while (enumeration.hasMoreElements()) 
      {
        stringBuffer.append(decode(""));

        str = (String) enumeration.nextElement();

        stringBuffer.append(decode("")
        + str.toString()
        + "");
      }
    }
    stringBuffer.append(decode(""));

    return stringBuffer.toString();
  }

  private String toBNFStringAllAgentsInAgency(Store apStore)
  {
    StringBuffer stringBuffer;

    stringBuffer = new StringBuffer(BNF_STRING_SECTION_ALLOCATION_SIZE);

    Enumeration enumeration;
    AgencyInfo agencyInfo = null;
    AgentProfileInfo agentProfileInfo = null;
    String[] agentArray = null;
    Store apdStore;

    apdStore = this.getInfo().getStore(); 
    stringBuffer.append(decode("")); 

    // go through all the agencies that this agent is in
    for (enumeration = ((AgentProfileInfo)getInfo()).getAgencies().elements();
         enumeration.hasMoreElements(); 
    )
    {

      // for a given agency, get the list of all the agents in it,
      // and for all OTHER agents, get their profile info and
      // append their BNF
      try
      { 
        agencyInfo = (AgencyInfo) apStore.getInfo(
          (String) enumeration.nextElement());
      }
      catch (StoreException e)
      {
        e.printStackTrace();
      }
 
      agentArray = agencyInfo.getAgentList();

      for (int i = 0; i < agentArray.length; i++) 
      {
        // skip this agent itself
        if (agentArray[i].equals(getInfo().getName())) 
        {
          continue; 
        }
        // get info from the agent profile store
        try
        { 
          agentProfileInfo = (AgentProfileInfo) apdStore.getInfo(agentArray[i]);
        }
        catch (StoreException e)
        {
          e.printStackTrace();
        }
        stringBuffer.append(decode("")
        + agentProfileInfo.getName()
        + decode("")
        );

        stringBuffer.append(agentProfileInfo.getPerceptionConfig().toBNFString());
        stringBuffer.append(toBNFStringAgencies(agentProfileInfo.getAgencies()));
        stringBuffer.append(decode(""));
      }

    }
    
 
    return stringBuffer.toString();
  }

  // Decodes a string that was XORed with a repeating five-character key
  private static String decode(String str) 
  {
    char[] ia = str.toCharArray();
    int il = ia.length;
    char mod;

    for (int i=0; i < il; i++) 
    {
      switch(i % 5) 
      {
        case 0:
        {
          mod = '#';
          break;
        }

        case 1:
        {
          mod = 'c';
          break;
        }

        case 2:
        {
          mod = '~';
          break;
        }

        case 3:
        {
          mod = '5'; 
          break;
        }
        default:
        {
          mod = 0x05;
          break;
        }
      }

      ia[i] ^= mod;
    }

    return new String(ia);
  }

}
