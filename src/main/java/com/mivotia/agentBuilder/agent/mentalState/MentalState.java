package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Mental state for an agent.
 */
public class MentalState {

    public static final String CMT_DESIGNATOR = "";
    public static final String TIME_ATTR_LABEL = "";
    public static final String CMT_SUCCESS_LABEL = "";
    public static final String CMT_FAILURE_LABEL = "";
    public static final String INT_DESIGNATOR = "";
    public static final String INT_TEST_LABEL = "";
    public static final String INT_FAILED_LABEL = "";
    public static final String CMT_SUCCEEDED_STATUS = "";
    public static final String CMT_FAILED_STATUS = "";
    public static final String INT_SUCCEEDED_STATUS = "";
    public static final String CMT_STATUS_MSSG_PERFORMATIVE = "";
    public static final String CMT_REQUEST_MSSG_PERFORMATIVE = "";

    
    //
    //  Properties set at construct time:
    //
    private BeliefBase _beliefBase = null;
    private RuleBase _ruleBase = null;
    private Action[] _actionArray;
    private NameTable _classNameTable;

    //  
    //  Agent identity and time-belief state
    //
    private String _selfAgentName;
    private boolean _initializedTimeBeliefs;
   

    //
    // Cached Class objects, loaded on first use
    //
    static Class agentClass = null;
    static Class commitmentClass = null;
    static Class timeClass = null;
    static Class capabilityClass = null;

    /**
     * MentalState constructor. 
     *
     * @param beliefBase the BeliefBase of the agent
     * @param ruleBase the RuleBase of the agent
     * @param actionArray the Actions of the agent
     * @param classNameTable NameTable for doing reverse lookup on Java classes of beliefs
     */
    public MentalState(BeliefBase beliefBase, RuleBase ruleBase, Action[] actionArray, NameTable classNameTable) {
	//
	//  Parameter values
	//
	_beliefBase = beliefBase;
	_ruleBase = ruleBase;
	_actionArray = actionArray;
	_classNameTable = classNameTable;

	_initializedTimeBeliefs = false;

	if (_beliefBase == null) {
	    System.err.println(zkmTransform(""));
	    return;
	    
	} else if (_ruleBase == null) {
	    System.err.println(zkmTransform(""));
	    return;
	    
	} else if (_actionArray == null) {
	    System.err.println(zkmTransform(""));
	    return;
	}
	//
	//  Initialize agent's name
	//
	Belief agentBelief;
	if (agentClass == null) {
	    agentBelief = _beliefBase.match(agentClass = classForName(zkmTransform("")), zkmTransform(""));
	} else {
	    agentBelief = _beliefBase.match(agentClass, zkmTransform(""));
	}	    
	if (agentBelief == null) {
	    _selfAgentName = "";
	} else {
	    _selfAgentName = ((Agent) agentBelief.getBeliefContent()).getName();
	}

	_ruleBase.initializePatternMatching(_beliefBase);

	//
	//  Give each action a reference to the belief base.
	//
	for (int i = 0; i < _actionArray.length; i++) 
	    _actionArray[i].setBeliefBase(_beliefBase);
    }

    //--- General query operator --
    /**
     * Returns a reference to the MentalState object's BeliefBase
     *
     * @return the BeliefBase
     */
    public BeliefBase getBeliefBase() {
	return _beliefBase;
    }
    public void setBeliefBase(BeliefBase beliefBase) {
	_beliefBase = beliefBase;
	if (_beliefBase == null) {
	    System.err.println(zkmTransform(""));
	    return;
	}
	_ruleBase.initializePatternMatching(_beliefBase);
    }
    
    /**
     * Returns a reference to the MentalState object's RuleBase
     *
     * @return the RuleBase
     */
    public RuleBase getRuleBase() {
	return _ruleBase;
    }    

    public void setRuleBase(RuleBase ruleBase) {
	_ruleBase = ruleBase;
	if (_ruleBase == null) {
	    System.err.println(zkmTransform(""));
	    return;
	}
	_ruleBase.initializePatternMatching(_beliefBase);
    }    

    public Action getAction(String actionName) {
        for (int i = 0; i < _actionArray.length; i++) {
        	if (actionName.equals(_actionArray[i].getName())) {
        		return _actionArray[i];
        	}
        }
        System.err.println(zkmTransform("") + actionName);
        return null;
   }

    //-----------------------------------------------------------------------
    //  Belief processing methods:
    //-----------------------------------------------------------------------

    /**
     * Takes in messages from perception and propagates their effects through the BeliefBase and RuleBase;
     * returning an array of activation records derived during the process
     *
     * @param perceivedObjectArray an array of Objects coming from perception
     * @return the activation records produced by the rule evaluation
     */
    public ActivationRecord[] analyze(Object[] perceivedObjectArray) {
	//
	//  (1) Update the belief base with the inbound objects array:
	//
	_beliefBase.buildInboundMessageList(perceivedObjectArray);
	Hashtable classTable = _beliefBase.getNewBeliefClassTable();

	//
	//  (2a) Mark the rules affected by the new beliefs:
	//
	_ruleBase.markRulesForEvaluation(classTable);
	//
	//  (2b) Get the resulting Activation Records
	//
	ActivationRecord[] activationRecordArray = _ruleBase.evaluate();

	//
	//  (3) Prepare the belief base for any updates resulting
	//  from the rules' RHS consequent patterns:
	//
	_beliefBase.prepareForMentalChanges();

	return activationRecordArray;
    }

    public void reorganize() {
	_beliefBase.reorganize();
    }
    
    //-----------------------------------------------------------------------
    //  Commitment-related methods:
    //-----------------------------------------------------------------------
    
    /**
	 * Asserts a new Commitment into the BeliefBase and adds the rules
	 * that monitor its status to the RuleBase.
	 *
	 * @param commitment the Commitment to store
	 * @param cmtSucceededAction Action performing the committed action
	 * @param cmtFailedAction Action sending the commitment status message
	 * @param reportCmtStatusAction Action invoked with the commitment name
	 */
    public void addCommitment(Commitment commitment, Action cmtSucceededAction, 
			      Action cmtFailedAction, Action reportCmtStatusAction) {
	String commitmentName = makeCommitmentName(commitment);

	//  Assert the commitment into the belief base
	//
	_beliefBase.assertAction(commitment, commitmentName);

	// Create and insert the commitment success rule
	//
	Rule cmtSucceededRule;
	cmtSucceededRule = makeCommitmentSuccessRule(commitment, cmtSucceededAction, 
						     cmtFailedAction, reportCmtStatusAction, commitmentName);
	_ruleBase.add(cmtSucceededRule);

	// Create and insert the commitment failure rule, if there is one

	Rule cmtFailedRule;
	cmtFailedRule = makeCommitmentFailureRule(commitment, cmtFailedAction, 
						    reportCmtStatusAction, commitmentName);
	if (cmtFailedRule != null)
	    _ruleBase.add(cmtFailedRule);
    }

    /**
     * Removes unsatisfied status-test rules for a Commitment object
     *
     * @param commitmentName the String name of the Commitment object
     */
    public void removeCommitment(String commitmentName) {
	//
	//  Look up the corresponding Commitment object in the beliefBase:
	//
	if (commitmentClass == null) {
	    commitmentClass = classForName(zkmTransform(""));
	}

	_beliefBase.match(commitmentClass, commitmentName);
	//
	//  Delete (retract) the corresponding status-test rules from the Rule Base:
	//
	String ruleName = makeCommitmentRuleName(zkmTransform(""), commitmentName);
	_ruleBase.remove(ruleName);
	
	ruleName = makeCommitmentRuleName(zkmTransform(""), commitmentName);
	_ruleBase.remove(ruleName);

    }

    /**
     * Removes a rule by its name
     *
     * @param ruleName String used to identify the rule
     * @return the result of removing the rule from the RuleBase
     */
    public boolean removeRule(String ruleName) 
    {
    	return _ruleBase.remove(ruleName);
    }
    
    //-----------------------------------------------------------------------
    //  Time-related methods:
    //-----------------------------------------------------------------------

    /**
     * Updates the clock associated with this agent.
     *
     * @param currentTimeInMilliseconds new time for this agent's clock
     */
    public void setCurrentTime(long currentTimeInMilliseconds) {
	Time newTime;

	Time currTime = new Time(new Date(currentTimeInMilliseconds));
	
	Belief timeBelief = null;
	if (!_initializedTimeBeliefs) {
	    newTime = new Time(new Date(currentTimeInMilliseconds));
	    
	    _beliefBase.setCurrentTime(newTime, zkmTransform(""));

	    _initializedTimeBeliefs = true;
	    
	} else {
	    //  Time beliefs already initialized: look up the current-time belief
	    //
	    if (timeClass == null) 
		timeBelief = _beliefBase.match(timeClass = classForName(zkmTransform("")), 
					       zkmTransform(""));
	    else
		timeBelief = _beliefBase.match(timeClass, zkmTransform(""));
	}

	if (timeBelief == null) 
	    _beliefBase.setCurrentTime(currTime, zkmTransform(""));
	else {
	    //
	    //  Supersede cur-time belief with new time:
	    //
	    timeBelief.setBeliefContent(currTime);

	    //
	    //  Mark the cur-time belief as a changed belief.
	    //
	    _beliefBase.markChangedBelief(timeBelief);
	}
    }

    /**
     * Receives newly known agents; currently nothing is done with them.
     *
     * @param agentInfoArray array of new agents
     */
    public void addNewAgentBeliefs(AgentInfo[] agentInfoArray) {
	for (int ii = 0; ii < Array.getLength(agentInfoArray); ii++) {
	}
    }
    
    /**
     * Sets the writer used by the BeliefBase for verbose output
     *
     * @param vWriter the PrintWriter to record any verbose output to
     */
    public void setVerboseWriter(PrintWriter vWriter) {
	_beliefBase.setVerboseWriter(vWriter);
    }

    /**
     * Record changed beliefs to verbose output
     *
     */
    public void recordChangedBeliefs() {
	_beliefBase.recordChangedBeliefs();
    }

    /**
     * Print the RuleBase
     *
     */
    public void printRuleBase() {
	_ruleBase.print();
    }

    /**
     * Print the BeliefBase
     *
     */
    public void printBeliefBase() {
	_beliefBase.print();
    }
    
    /**
     * Print any new beliefs added to the BeliefBase
     *
     */
    public void printChangedBeliefs() {
	_beliefBase.printChangedBeliefs();
    }

    /**
     * Print all the beliefs in the BeliefBase
     *
     */
    public void printAllBeliefs() {
	_beliefBase.printAllBeliefs();
    }

    /**
     * Shutdown processing
     *
     */
    public void shutdown() {
	_beliefBase.shutdown();
    }
    
    //-----------------------------------------------------------------------
    //--- Private stuff ---
    //-----------------------------------------------------------------------


    /**
	 * Returns a Rule whose conditions are the commitment deadline and the
	 * commitment belief, and whose actions perform the committed action,
	 * report the commitment status and update the commitment's status.
	 *
	 * @param commitment the Commitment the rule is built for
	 * @param cmtStatusRetrieveAction Action performing the committed action
	 * @param cmtSucceededAction Action sending the status message to the requester
	 * @param cmtStatusSendAction Action invoked with the commitment name
	 * @param commitmentName identifies commitment this rule is keeping tabs on
	 */
    private Rule makeCommitmentSuccessRule(Commitment commitment, 
					   Action cmtStatusRetrieveAction, 
					   Action cmtSucceededAction,
					   Action cmtStatusSendAction, 
					   String commitmentName) {
	boolean selfIsTheRequesterAgent = false;

	if (commitment.getRequesterAgentName().equals(_selfAgentName))
	    selfIsTheRequesterAgent = true;

	LhsPattern[] lhsPatternArray;
	String ruleName;

	//
	//  Create the LHS pattern array:
	//
	Object[] argumentValueList = commitment.getArgumentValues();
	lhsPatternArray = new LhsPattern[2];

	//  Pattern for the commitment's deadline:
	//
	LhsPattern timePattern = makeCommitmentTimePattern(commitment);
	lhsPatternArray[0] = (LhsPattern) timePattern;

	//  Make the COMMITMENT$ pattern:
	//
	String shortName = _classNameTable.getShortName(((commitmentClass == null) ? (commitmentClass = classForName(zkmTransform(""))) : commitmentClass).getName());
	Method[] methodList = new Method[0];
	NamedInstanceVariable variable;
	variable = new NamedInstanceVariable((commitmentClass == null) ? (commitmentClass = classForName(zkmTransform(""))) : commitmentClass, commitmentName, methodList, null, shortName);
	lhsPatternArray[1] = (LhsPattern) new BindPattern(variable);
	
	//
	//  Create the action patterns (for the RHS):
	//
	Vector rhsVector = new Vector();

	//  Action pattern performing COMMITMENT.ACTION:
	//
	ArgumentList argumentList;
	argumentList = new ArgumentList(argumentValueList, cmtStatusRetrieveAction.getName());
	rhsVector.addElement((RhsPattern) new ActionPattern(cmtStatusRetrieveAction, argumentList));


	//  Action pattern taking the commitment name
	//
	argumentList = new ArgumentList(new BoundElement(commitmentName), cmtStatusSendAction.getName());
	rhsVector.addElement((RhsPattern) new ActionPattern(cmtStatusSendAction, argumentList));


	//  Status message to the requester, only when the requester
	//  is another agent.
	//
	if (!selfIsTheRequesterAgent) {
	    argumentList = makeCmtStatusMssgArgList(commitment);

	    rhsVector.addElement((RhsPattern) new ActionPattern(cmtSucceededAction, argumentList));
	}

	//  Update the commitment object itself with its new status:
	//
	rhsVector.addElement((RhsPattern) makeCmtStatusUpdatePattern(variable, CMT_SUCCEEDED_STATUS));

       	RhsPattern[] rhsPatternArray = new RhsPattern[rhsVector.size()];
	rhsVector.copyInto(rhsPatternArray);
	//
	//  Function-pattern array, one (empty) slot per RHS pattern:
	//
	Object[] functionPatternArray = new Object[rhsPatternArray.length];
	//
	//  Deal with the rule's name:
	//
	ruleName = makeCommitmentRuleName(zkmTransform(""),
					  commitmentName);

	return new Rule(ruleName, lhsPatternArray, rhsPatternArray, functionPatternArray);
    }
	
    /**
     * Returns the argument list of a message reporting the commitment's status.
     *
     * @param commitment object which status update is reported for
     */
    private ArgumentList makeCmtStatusMssgArgList(Commitment commitment) {
	Object[] argValueArray;
		
	argValueArray =  new Object[Constants.getNumberOfArguments(zkmTransform(""))];

	argValueArray[0] = new KqmlMessage();
	argValueArray[1] = commitment.getRequesterAgentName();
	argValueArray[2] = zkmTransform("");
	argValueArray[3] = commitment;
	argValueArray[4] = zkmTransform("");
	//
	//  Send back the :REPLY-WITH tag when the commitment has one:
	//
	if (commitment.getReplyWith() != null)
	    argValueArray[5] = commitment.getReplyWith();
	else
	    argValueArray[5] = zkmTransform("");
	argValueArray[6] = zkmTransform("");
	argValueArray[7] = zkmTransform("");
	argValueArray[9] = zkmTransform("");
	argValueArray[10] = zkmTransform("");
	
	return  new ArgumentList(argValueArray, CMT_STATUS_MSSG_PERFORMATIVE);
    }

    /**
     * Returns a Pattern that will replace the commitment object with an updated
     * commitment object having changed internal attributes.
     *
     * @param variable NamedInstanceVariable that needs to be updated (for status update)
     * @param value the new value for the commitment's internal attribute
     */
    private RhsPattern makeCmtStatusUpdatePattern(NamedInstanceVariable variable, String value) {
	Method[] methodArray = new Method[1];
	methodArray[0] = getMethod(commitmentClass == null ? (commitmentClass = classForName(zkmTransform(""))) : commitmentClass, 
				   zkmTransform(""));
	
	DependentVariable dependentVariable;
	dependentVariable = new DependentVariable(variable, methodArray, 
						  (commitmentClass == null) ? (commitmentClass = classForName(zkmTransform(""))) : commitmentClass);

	BoundElement staticValue = (BoundElement) new BoundElement(value);

	String relation;
	relation = zkmTransform("");
       
	return (RhsPattern) new Replacement(dependentVariable, staticValue, relation);
    }
    

    /**
	 * Returns a Rule for a failed commitment; currently always null.
     *
     * @param commitment the Commitment the rule would be built for
     * @param cmtFailedAction Action sending the commitment status message
     * @param reportCmtStatusAction Action invoked with the commitment name
     * @param commitmentName identifies commitment this rule is keeping tabs on
	 */
    private Rule makeCommitmentFailureRule(Commitment commitment, 
					   Action cmtFailedAction,
					   Action reportCmtStatusAction,
					   String commitmentName) {
	
	//  Not implemented yet.
	//
	return null;
    }

    /**
     * Retrieves an agent's capability from the BeliefBase
     *
     * @param actionName name of the Action the Capability is associated with
     */
    private Capability getCapability(String actionName) {
	Belief[] beliefArray;
	
	if (capabilityClass == null)
	    beliefArray = _beliefBase.match(capabilityClass = classForName(zkmTransform("")));
	else
	    beliefArray = _beliefBase.match(capabilityClass);

	for (int ii = 0; ii < Array.getLength(beliefArray); ii++) {
		Capability capability;
		capability = (Capability) beliefArray[ii].getBeliefContent();
		if (capability.getActionName().equals(actionName))
		    return capability;
	}
	// Didn't get a match:
	//
	return null;
    }

    /**
     * Returns a Pattern for matching against the current time or a future time
     *
     * @param commitment the Commitment our status mechanism is monitoring
     */
    private LhsPattern makeCommitmentTimePattern(Commitment commitment) {
	LhsPattern timePattern = null;
        String shortName;
        String timeKeyword;
        Method[] methodArray = new Method[0];
        Class tClass = (timeClass == null) ? (timeClass = classForName(zkmTransform(""))) : timeClass;
        
        shortName = _classNameTable.getShortName(tClass.getName());
        
        // Check if the commitment's deadline is specified as a keyword.
        if ((timeKeyword = commitment.getTimeKeyword()) != null) {
    		if (timeKeyword.equals(zkmTransform(""))) {
                NamedInstanceVariable variable;
                variable = new NamedInstanceVariable(tClass, zkmTransform(""), methodArray, null, shortName);
                timePattern = new BindPattern(variable);
                return timePattern;
    		} else {
    		    System.err.println(zkmTransform("") + timeKeyword + zkmTransform(""));
    		    return timePattern;
    		}
        }

        //  Deadline given as an explicit time:
	//
	methodArray = new Method[1];
	methodArray[0] = getMethod((timeClass == null) ? (timeClass = classForName(zkmTransform(""))) : timeClass,
				   zkmTransform(""));
	
	NamedInstanceVariable variable;
	variable = new NamedInstanceVariable(tClass, zkmTransform(""), methodArray, null, shortName);

	Time time = commitment.getTime();
	if (time == null)
	    System.err.println(zkmTransform(""));
	BoundElement staticValue = new BoundElement(time.getNumber());
	String relation = zkmTransform("");
	timePattern = new NumericalRelation(variable, staticValue, relation);
	return timePattern;
    }


    /**
	 * Create a name for a commitment from the requester agent's name, the
	 * committed action's name, the deadline and the commitment's hash code.
	 *
	 * @param commitment Commitment we are naming
	 */
    private String makeCommitmentName(Commitment commitment) {
	String commitmentName;
	String timeFragment = null;
	String keyword;

	keyword = commitment.getTimeKeyword();
	if (keyword != null) {
	    timeFragment = keyword;
	} else {
	    Date date = commitment.getTime().getDateObject();
	    timeFragment = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
	}	

	commitmentName = commitment.getRequesterAgentName()
	    + ""
	    + commitment.getActionName()
	    + ""
	    + timeFragment
	    + ""
	    + commitment.hashCode();

	return commitmentName;
    }
    
    /**
     * Generate a rule name based on a rule-prefix String and the
     * name of the commitment
     *
     * @param rulePrefixString indicates what function this rule serves
     * @param commitmentName ID of the commitment our rule keeps tabs on
     */
    private String makeCommitmentRuleName(String rulePrefixString, String commitmentName) {
	return zkmTransform("") + rulePrefixString + "" + commitmentName;
    }

    private Method getMethod(Class tClass, String methodName) {
	Method methodObject = null;
	Class[] parameterClasses = new Class[0];

	//
	//  Load the Java Method object:
	//
	try {
	    methodObject = (Method) tClass.getMethod(methodName, parameterClasses);
	} catch (NoSuchMethodException e) {
	    System.err.println(zkmTransform("")
			       + tClass.getName() + "" + methodName);
	} catch (SecurityException e) {
	    System.err.println(zkmTransform("")
			       + tClass.getName() + "" + methodName);
	}

	return methodObject;
    }
    
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    private static String zkmTransform(String obfuscated) {
        char[] str = obfuscated.toCharArray();
        int len = str.length;

        for (int i=0; i<len; i++) {
            int key;
            switch (i%5) {
            case 0: key = 0x78; break;
            case 1: key = 0x7f; break;
            case 2: key = 0xa; break;
            case 3: key = 0x6d; break;
            default: key = 0x7a; break;
            }
            str[i] = (char)(str[i] ^ key);
        }
        return new String(str);
    }
}
