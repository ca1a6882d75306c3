/*
 * Holds the keyword strings, delimiters, Java type names and built-in operation signatures shared
 * by the AgentBuilder parser and engine, and answers lookups about them. Most list entries and
 * table keys are computed while the class initializes, by passing literals through decodeString.
 * Java runs field initializers in source order before the static block, so every list exists
 * before the static block builds the lookup Hashtables; each init step checks its table size
 * against the matching list and prints a message on mismatch. The public query methods only read
 * those tables, and they depend on the static block having finished. String helpers for array and
 * class names, host platform tests based on a system property, and the evaluation agent check do
 * not use the tables.
 */
package com.mivotia.agentBuilder.util.basic;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//This class provides several useful constants needed by the AgentBuilder development 
//and runtime environments.
public class Constants {

   //------------------------------------------------------------------------------------------------
   // version constants
   //------------------------------------------------------------------------------------------------
   public static final String LITE_VERSION = "";

   public static final String PRO_VERSION = "";

   public static final String ENTERPRISE_VERSION = "";

   public static final String EVALUATION_VERSION = "";

   /**
    * A static final boolean set to a literal is a compile-time constant, so classes that test it
    * may have the value inlined when compiled. Changing it means recompiling those readers as well
    * as this class.
    */
   public static final boolean EVAL_VERSION = true;

   //disabled features (based on the current version)
   public static final String LITE_DISABLED_MESSAGE = ""; public static final String VERSION_KEYWORD = ""; 

   //the current version string (as it should be displayed) 
   public static final String CURRENT_VERSION_NUMBER = "";

   //the duration (in milliseconds) for which an agency program may run under the evaluation version
   public static final long EVAL_RUN_DURATION = 300000L;
   //the warning presented to evaluation users
   public static final String EVAL_WARNING_MESSAGE = "";



   //names of agents that can be run in the evaluation versions
   public static final String[] EVAL_RUNNABLE_AGENT_LIST = new String[]
   { 
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString("")
   };

   //returns true if the specified agent may be run under the evaluation version
   public static boolean isEvalAgent(String agencyFileName) {
      // Starts as false, so an empty EVAL_RUN_DURATION-independent agent list or a name matching
      // no entry gives false.
      boolean agentAvailable = false;
      // The loop test includes !agentAvailable, so the scan stops at the first entry that matches
      // and later entries are never compared.
      for(int i = 0; !agentAvailable && (i < EVAL_RUNNABLE_AGENT_LIST.length); i++) {
         // equals is called on the list entry, not on the argument, so a null agencyFileName makes
         // every comparison false and the method returns false instead of throwing. The ternary
         // keeps the earlier value when the entry does not match; only a match can turn the flag
         // to true.
         agentAvailable = (EVAL_RUNNABLE_AGENT_LIST[i].equals(agencyFileName) 
                      ? true 
                      : agentAvailable);
      }
      // Matching is exact and case-sensitive, so a name that differs from an entry only in case or
      // surrounding spaces is rejected.
      return agentAvailable;
   }


   //-----------------------------------------------------------------------------------------------
   //constants for identifying the different sections (or blocks) in an agency or object file
   //-----------------------------------------------------------------------------------------------
   public static final String ABBREVIATED_NAMES_KEYWORD = ""; 
   /**
    * Section keywords assigned a literal are compile-time constants and may be inlined into the
    * classes that read them. Entries produced by decodeString are computed at class initialization
    * and are not inlined.
    */
   public static final String INITIAL_OBJECTS_KEYWORD = "";
   public static final String ENGINE_PARAMETERS_KEYWORD = "";
   public static final String ACTION_DEFINITIONS_KEYWORD = "";
   public static final String BELIEF_TEMPLATES_KEYWORD = "";
   public static final String CAPABILITIES_KEYWORD = "";
   public static final String BEHAVIORAL_RULES_KEYWORD = ""; 
   public static final String INITIAL_BELIEFS_KEYWORD = "";
   public static final String INITIAL_AGENCY_BELIEFS_KEYWORD = "";
   public static final String INITIAL_COMMITMENTS_KEYWORD = "";
   public static final String INITIAL_INTENTIONS_KEYWORD = "";
   //the number of sections
   public static final int NUMBER_OF_SECTIONS = 10;


   
   //-----------------------------------------------------------------------------------------------
   //constants for various delimiters (or token separators)
   //-----------------------------------------------------------------------------------------------
   //the separator line between sections in an agency/agent file
   public static final String SEPARATOR_LINE = "";

   //the symbol placed at the beginning of a comment line
   public static final String COMMENT_LINE_CHAR = "";

   //left/right delimiters in object declarations
   public static final String DESCRIPTOR_LEFT_DELIMITER = "";
   /**
    * Each left delimiter pairs with the right delimiter declared next to it. A parser that finds
    * one of them looks for the other to close the same construct.
    */
   public static final String DESCRIPTOR_RIGHT_DELIMITER = "";

   //left/right delimiters for object names
   public static final String NAME_LEFT_DELIMITER = "";
   public static final String NAME_RIGHT_DELIMITER = "";

   //-----------------------------------------------------------------------------------------------
   //constants for keeping track of object names and class names during parsing
   //-----------------------------------------------------------------------------------------------
   public static final int INVALID_INDEX = -1;
   /**
    * Gives readers a named empty value so they do not repeat the literal.
    */
   public static final String EMPTY_STRING = "";
   //indices of the class name and the object name within an object declaration
   public static final int CLASS_NAME_INDEX = 0;
   /**
    * With CLASS_NAME_INDEX set to 0, an object declaration split into parts keeps the class name
    * in the first slot and the object name in the second.
    */
   public static final int OBJECT_NAME_INDEX = 1;



   //-----------------------------------------------------------------------------------------------
   // platform related constants
   //-----------------------------------------------------------------------------------------------
   //Windows operating systems
   public static final String WINDOWS_NT = "";
   /**
    * The single platform name constants are plain literals. The platform tests do not read them;
    * they read the platform lists below.
    */
   public static final String WINDOWS_95 = "";
   public static final String WINDOWS_98 = "";
   public static final String WINDOWS_2K = "";
   //Unix-based operating systems
   public static final String LINUX = "";
   public static final String SOLARIS = "";
   public static final String SUNOS = "";
   //Mac operating systems
   public static final String MACOSX = "";
   public static final String MACOS = "";

   //lists used to verify the platform on which the current Java VM runs
   public static final String[] WINDOWS_PLATFORM_LIST = new String[]
   {
		   decodeString(""),
		   decodeString(""),
		   decodeString(""),
		   decodeString(""), 
   };
   /**
    * isWindowsPlatform, isUnixPlatform and isMacPlatform compare the platform system property with
    * these entries using equals, so entries must match the reported name exactly, case included. A
    * trailing comma in an array initializer adds no element, so each of the Windows and Unix lists
    * holds four names.
    */
   public static final String[] UNIX_PLATFORM_LIST = new String[]
   {
	   decodeString(""),
	   decodeString(""),
	   decodeString(""),
	   decodeString(""), 	  
   };
   /**
    * The Mac list has one entry, so isMacPlatform succeeds only on an exact match with that single
    * name.
    */
   public static final String[] MAC_PLATFORM_LIST = new String[]
   {
	   decodeString("")	  
   };



   //-----------------------------------------------------------------------------------------------
   //miscellaneous constants
   //-----------------------------------------------------------------------------------------------
   //array delimiters
   public static final String ARRAY_LEFT_DELIMITER = "";
   /**
    * Array delimiters are kept apart from the array type suffix that the array helper methods test
    * with endsWith.
    */
   public static final String ARRAY_RIGHT_DELIMITER = "";

   //constants for constructor arguments during object instantiation
   public static final String CTOR_ARGS_KEYWORD = "";
   /**
    * Constructor arguments use their own delimiters, separate from METHOD_ARGS and FUNCTION_ARGS.
    * A parser can therefore tell an instantiation from a call by the delimiter it meets.
    */
   public static final String CTOR_ARG_LEFT_DELIMITER = "";
   public static final String CTOR_ARG_RIGHT_DELIMITER = "";

   //null and default keywords
   public static final String NULL_KEYWORD = "";
   public static final String DEFAULT_KEYWORD = "";
   //defaults, by type
   public static final String DEFAULT_NUMERICAL_VALUE = "";
   public static final String DEFAULT_BOOLEAN = "";
   public static final String DEFAULT_CHAR = "";
   /**
    * The only null constant here. convertToWrapper returns it for any name that is not a primitive
    * type, so callers of that method must expect null.
    */
   public static final String DEFAULT_STRING = null;

   //engine cycle time keyword, self-reference keyword and properties/agencies delimiters
   public static final String ENGINE_CYCLE_TIME_KEYWORD = "";
   /**
    * SELF_KEYWORD and the tool keywords are plain literals kept next to the properties delimiters
    * and separator they are written with.
    */
   public static final String SELF_KEYWORD = "";
   public static final String AGENCY_TOOL_KEYWORD = "";
   public static final String DEBUGGER_KEYWORD = "";
   public static final String REMOTE_AGENTS_KEYWORD = "";
   public static final String PROPERTIES_LEFT_DELIMITER = "";
   public static final String PROPERTIES_RIGHT_DELIMITER = "";
   public static final String PROPERTIES_SEPARATOR = "";
   /**
    * AGENCIES_SEPARATOR differs from PROPERTIES_SEPARATOR, so a list of agencies can sit inside a
    * properties block without the two being confused.
    */
   public static final String AGENCIES_SEPARATOR = "";

   //keyword for the current machine IP address
   public static final String CURRENT_IP_ADDRESS_KEYWORD = "";
   //keywords for the communication types
   public static final String RMI_COMM_TYPE_KEYWORD = "";
   /**
    * One keyword per communication type. These pair with the communication info class names
    * declared further down.
    */
   public static final String SOCKET_COMM_TYPE_KEYWORD = "";
   public static final String CORBA_COMM_TYPE_KEYWORD = "";
   public static final String ESPEAK_COMM_TYPE_KEYWORD = "";

   //default agent name and icon file name
   public static final String DEFAULT_AGENT_NAME = "";
   /**
    * The default agent name and icon file name used when none is given.
    */
   public static final String DEFAULT_AGENT_ICON = "";


   //-----------------------------------------------------------------------------------------------
   //constants for the performatives used in messages
   //-----------------------------------------------------------------------------------------------
   //registration messages
   public static final String REGISTER_MSSG_PERFORMATIVE = "";
   /**
    * Registration performatives come as a register and unregister pair.
    */
   public static final String UNREGISTER_MSSG_PERFORMATIVE = "";
   //agent pausing/unpausing/resetting
   public static final String PAUSE_MSSG_PERFORMATIVE = "";
   public static final String UNPAUSE_MSSG_PERFORMATIVE = "";
   /**
    * Reset joins pause and unpause as the performatives that control a running agent without
    * stopping its engine.
    */
   public static final String RESET_MSSG_PERFORMATIVE = "";
   public static final String CC_MSSG_PERFORMATIVE = "";
   //engine running and shutdown
   public static final String RUN_MSSG_PERFORMATIVE = "";
   /**
    * The run and shutdown performatives each come with a fixed content string, so a message is
    * recognized by its performative and its content together.
    */
   public static final String RUN_MSSG_CONTENT = "";
   public static final String SHUTDOWN_MSSG_PERFORMATIVE = "";
   public static final String SHUTDOWN_MSSG_CONTENT = "";



   //-----------------------------------------------------------------------------------------------
   // constants for calling methods on PacCommSystem objects
   //-----------------------------------------------------------------------------------------------
   public static final String PAC_OBJECT_KEYWORD = "";
   /**
    * The object keyword and the method keyword together name the target of a call on a
    * PacCommSystem object. SEPARATE_THREAD_KEYWORD says whether that call runs in its own thread.
    */
   public static final String PAC_METHOD_KEYWORD = "";
   //whether the called method runs in a separate thread
   public static final String SEPARATE_THREAD_KEYWORD = "";
   //the delimiters of the method arguments
   public static final String METHOD_ARGS_LEFT_DELIMITER  = "";
   /**
    * Method argument delimiters are separate from the constructor and function argument
    * delimiters.
    */
   public static final String METHOD_ARGS_RIGHT_DELIMITER = "";



   //-----------------------------------------------------------------------------------------------
   //constants for the built-in actions
   //-----------------------------------------------------------------------------------------------
   //action names
   public static final String ADD_CMT_KEYWORD = "";
   /**
    * These action names are compile-time literals. The keys of the built-in action tables are
    * computed separately by decodeString, so a new action needs both a name here and matching
    * entries in BUILTIN_ACTION_LIST and in every table built by initializeBuiltinActionsTable.
    */
   public static final String ADD_INT_KEYWORD = "";
   public static final String CONNECT_ACTION_KEYWORD = "";
   public static final String GET_HOST_ADDR_KEYWORD = "";
   public static final String GET_HOST_NAME_KEYWORD = "";
   public static final String GET_SYS_PROP_KEYWORD = "";
   public static final String OPEN_CONSOLE_KEYWORD = "";
   public static final String OPEN_INPUT_DIALOG_KEYWORD = "";
   public static final String OPEN_OUTPUT_DIALOG_KEYWORD = "";
   public static final String PLAN_STATUS_KEYWORD = "";
   public static final String REGISTER_AGENT_KEYWORD = "";
   public static final String REMOVE_CMT_KEYWORD = "";
   public static final String REMOVE_INT_KEYWORD = "";
   public static final String REMOVE_RULE_KEYWORD = "";
   public static final String SEND_KQML_MSSG_KEYWORD = "";
   public static final String GET_CYCLE_TIME_KEYWORD = "";
   public static final String SET_CYCLE_TIME_KEYWORD = "";
   public static final String SHUTDOWN_ENGINE_KEYWORD = "";
   public static final String START_NEW_AGENT_FROM_FILE_KEYWORD = "";
   public static final String START_NEW_AGENT_FROM_STRING_KEYWORD = "";
   public static final String SLEEP_KEYWORD = "";
   public static final String SLEEP_UNTIL_MSSG_KEYWORD = "";
   public static final String SLEEP_WHEN_IDLE_KEYWORD = "";
   public static final String SYS_OUT_PRINTLN_KEYWORD = "";

   /**
    * Holds 19 entries. Its length is the expected size of the three built-in action tables, and it
    * adds 19 to the expected size of the return type table.
    */
   public static final String[] BUILTIN_ACTION_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   }; 



   //action argument names
   public static final String[] SEND_KQML_MSSG_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
   };
   /**
    * Each argument name list lines up position by position with the type list of the same action
    * and with the Hashtable array stored for it in initializeBuiltinActionsTable. For example, the
    * KQML send action has 11 names, 11 types and an 11-slot table array.
    */
   public static final String[] REGISTER_AGENT_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] SLEEP_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };
   /**
    * A zero-length array rather than null. Callers that loop over the names of an action without
    * arguments do nothing, instead of having to test for null.
    */
   public static final String[] GET_CYCLE_TIME_ARG_NAME_LIST = new String[]
   {
   };
   public static final String[] SET_CYCLE_TIME_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };
   /**
    * Several actions share this empty shape. They are still registered separately, so each has its
    * own key in the name and type tables.
    */
   public static final String[] SLEEP_UNTIL_MSSG_ARG_NAME_LIST = new String[]
   {
   };
   public static final String[] SLEEP_WHEN_IDLE_ARG_NAME_LIST = new String[]
   {
   };
   public static final String[] SHUTDOWN_ENGINE_ARG_NAME_LIST = new String[]
   {
   };
   public static final String[] GET_SYS_PROP_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };
   public static final String[] GET_HOST_ADDR_ARG_NAME_LIST = new String[]
   {
   };
   public static final String[] GET_HOST_NAME_ARG_NAME_LIST = new String[]
   {
   };
   public static final String[] SYS_OUT_PRINTLN_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   /**
    * Two names, paired with the two entries of CONNECT_ACTION_ARG_TYPE_LIST at the same positions.
    */
   public static final String[] CONNECT_ACTION_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };
   public static final String[] REMOVE_RULE_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] ADD_INT_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] REMOVE_INT_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] ADD_CMT_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };   
   public static final String[] REMOVE_CMT_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] PLAN_STATUS_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] OPEN_CONSOLE_ARG_NAME_LIST = new String[]
   {
   };
   /**
    * Three names for the input dialog; its type list also has three entries.
    */
   public static final String[] OPEN_INPUT_DIALOG_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
   public static final String[] OPEN_OUTPUT_DIALOG_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] START_NEW_AGENT_FROM_FILE_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] START_NEW_AGENT_FROM_STRING_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };



   //action argument types
   public static final String[] SEND_KQML_MSSG_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
   /**
    * Type lists follow the same order and length as the name lists, and getArgumentTypes returns
    * them unchanged for built-in actions.
    */
   public static final String[] REGISTER_AGENT_ARG_TYPE_LIST = new String[]
   {
      decodeString("")
   };
   public static final String[] SLEEP_ARG_TYPE_LIST = new String[]
   {
      decodeString("")
   };
   public static final String[] GET_CYCLE_TIME_ARG_TYPE_LIST = new String[]
   {
   };
   public static final String[] SET_CYCLE_TIME_ARG_TYPE_LIST = new String[]
   {
      decodeString("")
   };
   public static final String[] SLEEP_UNTIL_MSSG_ARG_TYPE_LIST = new String[]
   {
   };
   public static final String[] SLEEP_WHEN_IDLE_ARG_TYPE_LIST = new String[]
   {
   };
   public static final String[] SHUTDOWN_ENGINE_ARG_TYPE_LIST = new String[]
   {
   };
   public static final String[] GET_SYS_PROP_ARG_TYPE_LIST = new String[]
   {
      decodeString("")
   };
   public static final String[] GET_HOST_ADDR_ARG_TYPE_LIST = new String[]
   {
   };
   public static final String[] GET_HOST_NAME_ARG_TYPE_LIST = new String[]
   {
   };
   public static final String[] SYS_OUT_PRINTLN_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   /**
    * Two types, at the same positions as the two connect argument names.
    */
   public static final String[] CONNECT_ACTION_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };
   public static final String[] REMOVE_RULE_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] ADD_INT_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] REMOVE_INT_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] ADD_CMT_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };   
   public static final String[] REMOVE_CMT_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] PLAN_STATUS_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] OPEN_CONSOLE_ARG_TYPE_LIST = new String[]
   {
   };
   /**
    * Three types, at the same positions as the three input dialog argument names.
    */
   public static final String[] OPEN_INPUT_DIALOG_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
   public static final String[] OPEN_OUTPUT_DIALOG_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] START_NEW_AGENT_FROM_FILE_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
   };
   public static final String[] START_NEW_AGENT_FROM_STRING_ARG_TYPE_LIST = new String[]
   {
      decodeString("")
   };



   //-----------------------------------------------------------------------------------------------
   //constants for KQML message fields and performatives
   //-----------------------------------------------------------------------------------------------
   public static final String KQML_SENDER_KEYWORD = "";
   /**
    * KQML field keywords are plain literals. The parallel lists below are computed by
    * decodeString.
    */
   public static final String KQML_RECEIVER_KEYWORD = "";
   public static final String KQML_PERFORMATIVE_KEYWORD = "";
   public static final String KQML_REPLY_WITH_KEYWORD = "";
   public static final String KQML_IN_REPLY_TO_KEYWORD = "";
   public static final String KQML_TO_KEYWORD = "";
   public static final String KQML_FROM_KEYWORD = "";
   public static final String KQML_LANGUAGE_KEYWORD = "";
   public static final String KQML_ONTOLOGY_KEYWORD = "";
   public static final String KQML_PROTOCOL_KEYWORD = "";
   public static final String KQML_CONTENT_KEYWORD = "";
   public static final String KQML_CONTENT_TYPE_KEYWORD = "";
   public static final String KQML_CONTENT_TYPE_NAME_KEYWORD = "";
    
   /**
    * Ten entries, all computed at class initialization. Nothing in this class reads this list or
    * the two lists after it.
    */
   public static final String[] KQML_MESSAGE_SEND_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };

   /**
    * Eleven entries; they are kept as a list rather than a table, so lookups in it are linear
    * scans.
    */
   public static final String[] KQML_MESSAGE_CONDITION_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
   };

   /**
    * Thirty-four performative entries computed at class initialization.
    */
   public static final String[] KQML_PERFORMATIVE_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   }; 

   //indices of the message parts
   public static final int KQML_MESSAGE_INDEX = 0;
   /**
    * The KQML part indices run from 0 to 10 without gaps, giving eleven distinct positions. A new
    * part needs an index no other part uses, or two parts would share a slot.
    */
   public static final int KQML_RECEIVER_INDEX  = 1;
   public static final int KQML_PERFORMATIVE_INDEX = 2;
   public static final int KQML_CONTENT_INDEX = 3;
   public static final int KQML_REPLY_WITH_INDEX = 4;
   public static final int KQML_IN_REPLY_TO_INDEX = 5;
   public static final int KQML_LANGUAGE_INDEX = 6;
   public static final int KQML_ONTOLOGY_INDEX = 7;
   public static final int KQML_PROTOCOL_INDEX = 8;
   public static final int KQML_TO_INDEX = 9;
   public static final int KQML_FROM_INDEX = 10;   

   /**
    * A marker value for a KQML attribute that is to be left unchanged.
    */
   public static final String KQML_ATTRIBUTE_UNCHANGED_KEYWORD = "";
 


   //-----------------------------------------------------------------------------------------------
   //constants for message definitions
   //-----------------------------------------------------------------------------------------------
   //preconditions and effects keywords
   public static final String PRECONDITIONS_KEYWORD = "";
   /**
    * Preconditions and effects keywords introduce the two parts of a message definition.
    */
   public static final String EFFECTS_KEYWORD = "";

   //field descriptor keyword and delimiters
   public static final String FIELDS_KEYWORD = "";
   /**
    * The fields keyword is followed by content enclosed in this left and right delimiter pair.
    */
   public static final String FIELDS_LEFT_DELIMITER = "";
   public static final String FIELDS_RIGHT_DELIMITER = "";

   /**
    * WHEN, IF and THEN keywords, plus the pattern trace keyword, sit beside the field delimiters
    * for message definitions.
    */
   public static final String WHEN_KEYWORD = "";
   public static final String IF_KEYWORD = "";
   public static final String THEN_KEYWORD = "";
   public static final String PATTERN_TRACE_KEYWORD = "";
    
   //separator strings
   public static final String STANDARD_SEPARATOR_STRING = "";
   /**
    * Each separator covers its own context (field, time, type specification, object name, class
    * name). A tokenizer picks the one that fits what it is reading.
    */
   public static final String FIELD_SEPARATOR_STRING = "";
   public static final String TIME_SEPARATOR_STRING = "";
   public static final String TYPE_SPEC_SEPARATOR_STRING = "";
   public static final String OBJECT_NAME_SEPARATOR_STRING = "";
   public static final String CLASS_NAME_SEPARATOR_STRING = "";
   //number of required time tokens
   public static final int REQUIRED_TIME_TOKENS = 6;
    


   //-----------------------------------------------------------------------------------------------
   //constants used in pattern parsing
   //-----------------------------------------------------------------------------------------------
   //field separator
   public static final String FIELD_SEPARATOR = "";

   //quote character
   public static final char QUOTE_MARK = '"';

   //pattern left/right delimiters
   public static final String PATTERN_LEFT_DELIMITER = "";
   /**
    * Pattern delimiters are kept apart from the element, section, time and type specification
    * pairs below, so each construct can be nested in another and still be told apart.
    */
   public static final String PATTERN_RIGHT_DELIMITER = "";

   //function arguments left/right delimiters
   public static final String FUNCTION_ARGS_LEFT_DELIMITER = "";
   /**
    * The function argument pair is separate from the pattern pair, so a function call inside a
    * pattern does not close the pattern.
    */
   public static final String FUNCTION_ARGS_RIGHT_DELIMITER = "";

   //element left/right delimiters
   public static final String ELEMENT_LEFT_DELIMITER = "";
   /**
    * Element delimiters enclose single elements within a pattern.
    */
   public static final String ELEMENT_RIGHT_DELIMITER = "";

   //section left/right delimiters
   public static final String SECTION_LEFT_DELIMITER = "";
   /**
    * Section delimiters enclose a whole section.
    */
   public static final String SECTION_RIGHT_DELIMITER = "";

   //delimiters for time values
   public static final String TIME_LEFT_DELIMITER = "";
   /**
    * Time delimiters enclose a time value whose parts are split by TIME_SEPARATOR_STRING.
    * REQUIRED_TIME_TOKENS above gives how many parts a time value needs.
    */
   public static final String TIME_RIGHT_DELIMITER = "";

   //type specification left/right delimiters 
   public static final String TYPE_SPEC_LEFT_DELIMITER = "";
   /**
    * The type specification pair encloses text that is split by TYPE_SPEC_SEPARATOR_STRING.
    */
   public static final String TYPE_SPEC_RIGHT_DELIMITER = "";



   //-----------------------------------------------------------------------------------------------
   //constants for instance and variable declarations
   //-----------------------------------------------------------------------------------------------
   public static final String INITIAL_OBJECT = "";

   /**
    * BOUND_VALUE and INITIAL_OBJECT mark two kinds of declaration. ACTION_KEYWORD comes next to
    * them.
    */
   public static final String BOUND_VALUE = "";

   /**
    * The action keyword introduces an action, which ASSIGNMENT_SYMBOL below links to its
    * definition.
    */
   public static final String ACTION_KEYWORD = "";



   //-----------------------------------------------------------------------------------------------
   //keywords for action definition
   //-----------------------------------------------------------------------------------------------
   public static final String ASSIGNMENT_SYMBOL = "";



   //-----------------------------------------------------------------------------------------------
   //keywords for patterns
   //-----------------------------------------------------------------------------------------------
   public static final String RETRACTION_KEYWORD = "";
   /**
    * Retraction, assertion and replacement keywords name the changes a pattern can make.
    * REPLACEMENT_INFIX_KEYWORD is the form written between its operands.
    */
   public static final String ASSERTION_KEYWORD = "";
   public static final String REPLACEMENT_KEYWORD = "";
   public static final String REPLACEMENT_INFIX_KEYWORD = "";
   public static final String TEMP_VAR_PATTERN_KEYWORD = "";
   public static final String AND_PATTERN_KEYWORD = "";
   public static final String OR_PATTERN_KEYWORD = "";
   public static final String OBJECT_RELATION_KEYWORD = "";
   public static final String NUMERICAL_RELATION_KEYWORD = "";    
   /**
    * Single-object, bind, not, for-all and exists keywords name further pattern kinds alongside
    * the and/or keywords above.
    */
   public static final String SINGLE_OBJECT_PATTERN_KEYWORD = "";
   public static final String BIND_PATTERN_KEYWORD = "";
   public static final String NOT_PATTERN_KEYWORD = "";
   public static final String FOR_ALL_PATTERN_KEYWORD = "";
   public static final String EXISTS_PATTERN_KEYWORD = "";    
   public static final String EQUALS_KEYWORD = "";
   public static final String NOT_EQUALS_KEYWORD = "";
   /**
    * EQUALS_METHOD_NAME is kept apart from the equals and not-equals keywords. It names a method,
    * while those are pattern keywords.
    */
   public static final String EQUALS_METHOD_NAME = "";



   //-----------------------------------------------------------------------------------------------
   //constants for variables
   //-----------------------------------------------------------------------------------------------
   public static final String PATTERN_VARIABLE_KEYWORD = "";
   /**
    * Pattern, message and return variables each have their own keyword, so the kind of a variable
    * can be read from how it is written.
    */
   public static final String MESSAGE_VARIABLE_KEYWORD = "";
   public static final String RETURN_VARIABLE_KEYWORD = "";
    


   //-----------------------------------------------------------------------------------------------
   //constants for new object creation
   //-----------------------------------------------------------------------------------------------
   public static final String NAMED_INSTANCE_KEYWORD = "";
   /**
    * Named instances, bound elements and new objects each have their own keyword for creating an
    * object.
    */
   public static final String BOUND_ELEMENT_KEYWORD = "";
   public static final String NEW_OBJECT_KEYWORD = "";



   //-----------------------------------------------------------------------------------------------
   //constants for functions
   //-----------------------------------------------------------------------------------------------
   public static final String FUNCTION_KEYWORD = "";



   //-----------------------------------------------------------------------------------------------
   //constants for predefined functions
   //-----------------------------------------------------------------------------------------------
   public static final String ARITH_FUNCTION_KEYWORD = "";
   /**
    * Arithmetic, math and string function keywords match the three function tables that
    * isArithmeticFunction, isMathFunction and isStringFunction check.
    */
   public static final String MATH_FUNCTION_KEYWORD = "";
   public static final String STRING_FUNCTION_KEYWORD = "";



   //-----------------------------------------------------------------------------------------------
   //constants for Java primitives and wrapper classes
   //-----------------------------------------------------------------------------------------------
   public static final String JAVA_LANG_PACKAGE_NAME = "";
   /**
    * Wrapper class names used as plain literals. The wrapper table is filled with names computed
    * by decodeString and with classes loaded through loadClass.
    */
   public static final String INTEGER_CLASS_NAME = "";
   public static final String FLOAT_CLASS_NAME = "";
   public static final String DOUBLE_CLASS_NAME = "";
   public static final String BOOLEAN_CLASS_NAME = "";
   public static final String CHARACTER_CLASS_NAME = "";
   public static final String LONG_CLASS_NAME = "";
   public static final String SHORT_CLASS_NAME = "";
   public static final String BYTE_CLASS_NAME = "" ;
   public static final String NUMBER_CLASS_NAME = "";
   public static final String STRING_CLASS_NAME = "";
   /**
    * Nine entries computed at class initialization.
    */
   public static final String[] JAVA_CLASS_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
   /**
    * Primitive type names, including void. void is not among the eight names that
    * initializeClassNameTables puts into the primitive table, so isJavaPrimitive does not treat it
    * as a primitive.
    */
   public static final String INT_PRIMITIVE_NAME = "";
   public static final String FLOAT_PRIMITIVE_NAME = "";
   public static final String DOUBLE_PRIMITIVE_NAME = "";
   public static final String BOOLEAN_PRIMITIVE_NAME = "";
   public static final String CHAR_PRIMITIVE_NAME = "";
   public static final String LONG_PRIMITIVE_NAME = "";
   public static final String SHORT_PRIMITIVE_NAME = "";
   public static final String BYTE_PRIMITIVE_NAME = "";
   public static final String VOID_PRIMITIVE_NAME = "";
   /**
    * Eight entries.
    */
   public static final String[] JAVA_PRIMITIVE_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
   /**
    * Seventeen entries computed at class initialization.
    */
   public static final String[] JAVA_TYPE_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };



   //-----------------------------------------------------------------------------------------------
   //other Java library classes
   //-----------------------------------------------------------------------------------------------
   public static final String OBJECT_CLASS_NAME = "";
   /**
    * Each library class name comes with a package constant; getFullClassName can join such a pair.
    */
   public static final String OBJECT_PACKAGE = "";
   public static final String VECTOR_CLASS_NAME = "";
   public static final String VECTOR_PACKAGE = "";
   public static final String HASHTABLE_CLASS_NAME = "";
   public static final String HASHTABLE_PACKAGE = "";
   public static final String ENUMERATION_CLASS_NAME = "";
   public static final String ENUMERATION_PACKAGE = "";
   public static final String CLASS_CLASS_NAME = "";
   public static final String CLASS_PACKAGE = "";
   /**
    * Four entries, the same count as the package list that follows.
    */
   public static final String[] JAVA_PAC_CLASS_LIST = new String[] 
   { 
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
   public static final String[] JAVA_PAC_PACKAGE_LIST = new String[] 
   {      
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };
      
   public static final String ARRAY_CLASS_NAME = "";
   /**
    * ARRAY_PACKAGE and ARRAY_WRAPPER_CLASS_NAME sit with ARRAY_CLASS_NAME, and the array keywords
    * below each come with a type string.
    */
   public static final String ARRAY_PACKAGE = "";
   public static final String ARRAY_WRAPPER_CLASS_NAME = "";
   //keyword for the component type of an array
   public static final String ARRAY_COMPONENTTYPE_KEYWORD = "";
   /**
    * The component type of an array is exposed under a keyword with a declared type, like a member
    * of the array.
    */
   public static final String ARRAY_COMPONENTTYPE_TYPE = "";
   //keyword for the length of an array
   public static final String ARRAY_LENGTH_KEYWORD = "";
   /**
    * The array length works the same way: a keyword with a declared type.
    */
   public static final String ARRAY_LENGTH_TYPE = "";
   //methods for accessing array elements
   public static final String ELEMENT_AT_METHOD_KEYWORD = "";
   /**
    * The element access methods are described by keyword, parameter types, parameter names and
    * return type, the same parts used to describe a method signature.
    */
   public static final String ELEMENT_AT_METHOD_PARAM_TYPE = "";
   public static final String ELEMENT_AT_METHOD_PARAM_NAME = "";
   public static final String ELEMENT_AT_METHOD_RETURN_TYPE = "";
   public static final String SET_ELEMENT_AT_METHOD_KEYWORD = "";
   public static final String SET_ELEMENT_AT_METHOD_RETURN_TYPE = "";
   public static final String SET_ELEMENT_AT_METHOD_PARAM1_TYPE = "";
   public static final String SET_ELEMENT_AT_METHOD_PARAM1_NAME = "";
   public static final String SET_ELEMENT_AT_METHOD_PARAM2_TYPE = "";
   /**
    * The element setter has two parameters, so it carries two type and name pairs.
    */
   public static final String SET_ELEMENT_AT_METHOD_PARAM2_NAME = "";

   //names of AgentBuilder run-time classes
   public static final String TIME_CLASS_NAME = "";
   /**
    * Names of the run-time classes that rules can refer to.
    */
   public static final String AGENT_CLASS_NAME = "";
   public static final String COMMITMENT_CLASS_NAME = "";
   public static final String INTENTION_CLASS_NAME = "";    
   public static final String AGENT_INFO_CLASS_NAME = "";
   //communication info classes
   public static final String COMM_INFO_CLASS_NAME = "";
   /**
    * One communication info class per communication type keyword, plus the base COMM_INFO class.
    */
   public static final String RMI_COMM_INFO_CLASS_NAME = "";
   public static final String SOCKET_COMM_INFO_CLASS_NAME = "";    
   public static final String CORBA_COMM_INFO_CLASS_NAME = "";    
   public static final String ESPEAK_COMM_INFO_CLASS_NAME = "";
   public static final String KQML_MESSAGE_CLASS_NAME = "";
   /**
    * The PacCommSystem class name, the class targeted by the PAC object and method keywords.
    */
   public static final String PAC_COMM_SYSTEM_CLASS_NAME = "";
   //a list of the built-in classes
   public static final String[] BUILTIN_CLASS_LIST = new String[] 
   { 
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };



   //-----------------------------------------------------------------------------------------------
   //other AgentBuilder engine constants
   //-----------------------------------------------------------------------------------------------
   //default ontology name
   public static final String DEFAULT_ONTOLOGY_KEYWORD = "";

   //resource types
   public static final String STANDARD = "";
   /**
    * STANDARD, INITIAL and FINAL are the three resource type values.
    */
   public static final String INITIAL = "";
   public static final String FINAL = "";



   //-----------------------------------------------------------------------------------------------
   //constants for numerical relations and arithmetic operations
   //-----------------------------------------------------------------------------------------------
   public static final String EQUAL_SYMBOL = "";
   /**
    * Relation symbols are literals; the list below mixes literals and values computed by
    * decodeString.
    */
   public static final String NOT_EQUAL_SYMBOL = "";
   public static final String LESS_THAN_SYMBOL = "";
   public static final String LESS_THAN_EQUAL_SYMBOL = "";
   public static final String GREATER_THAN_SYMBOL = "";
   public static final String GREATER_THAN_EQUAL_SYMBOL = "";

   /**
    * Six entries that alternate between a literal and a decodeString result.
    * initializeNumericalRelationSymbolsTable adds its keys in the same alternating order and
    * compares its size with this list length.
    */
   public static final String[] NUMERICAL_RELATION_SYMBOL_LIST = new String[]
   {
      "",
      decodeString(""),
      "",
      decodeString(""),
      "",
      decodeString("")
   };

   //add/subtract/multiply/divide symbols
   public static final String ADD_SYMBOL = "";
   /**
    * The arithmetic symbols are plain literals, and ARITHMETIC_FUNCTION_LIST holds four plain
    * literals; only the four keys put by initializeMathFunctionsTable decide what
    * isArithmeticFunction accepts.
    */
   public static final String SUBTRACT_SYMBOL = "";
   public static final String MULTIPLY_SYMBOL = "";
   public static final String DIVIDE_SYMBOL = "";

   //the list of arithmetic functions
   public static final String[] ARITHMETIC_FUNCTION_LIST = new String[]
   {
      "",
      "",
      "",
      "",
   };



   //-----------------------------------------------------------------------------------------------
   //constants for the supported math functions
   //-----------------------------------------------------------------------------------------------
   public static final String SQRT_KEYWORD = "";
   /**
    * Math function keywords are literals. The keys of the math function table and the entries of
    * MATH_FUNCTION_LIST are computed by decodeString.
    */
   public static final String LOG_KEYWORD = "";
   public static final String EXP_KEYWORD = "";
   public static final String RANDOM_KEYWORD = "";
   public static final String ROUND_KEYWORD = "";
   public static final String MOD_KEYWORD = "";
   public static final String POWER_KEYWORD = "";
   public static final String ABS_KEYWORD = "";
   public static final String MAX_KEYWORD = "";
   public static final String MIN_KEYWORD = "";
   public static final String FLOOR_KEYWORD = "";
   public static final String CEILING_KEYWORD = "";
   public static final String SIN_KEYWORD = "";
   public static final String COS_KEYWORD = "";
   public static final String TAN_KEYWORD = "";
   public static final String ASIN_KEYWORD = "";
   public static final String ACOS_KEYWORD = "";
   public static final String ATAN_KEYWORD = "";
   public static final String CONVERT_TO_INTEGER_KEYWORD = "";
   public static final String CONVERT_TO_FLOAT_KEYWORD = "";
   public static final String CONVERT_TO_STRING_KEYWORD = "";
   /**
    * Twenty-one entries. initializeMathFunctionsTable makes 21 puts and warns if the table size
    * differs from this list length.
    */
   public static final String[] MATH_FUNCTION_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };

   //argument names of math functions with 1 argument
   public static final String[] MATH_FUNC_ONE_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };

   //argument names of math functions with 2 arguments
   public static final String[] MATH_FUNC_TWO_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };
    
   //argument names for mod and power
   public static final String[] MOD_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };
   /**
    * getArgumentNames returns this list, or the mod list, by name before it looks at the argument
    * count of a math function.
    */
   public static final String[] POWER_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };



   //string functions
   public static final String CONCAT_KEYWORD = "";
   /**
    * String function keywords are literals. The string function tables are keyed by values
    * computed by decodeString.
    */
   public static final String SUBSTRING_KEYWORD = "";
   public static final String SUBSTRING_FROM_KEYWORD = "";
   public static final String LENGTH_KEYWORD = "";
   public static final String UPPERCASE_KEYWORD = "";
   public static final String LOWERCASE_KEYWORD = "";
   public static final String TRIM_KEYWORD = "";
   public static final String INDEX_OF_KEYWORD = "";
   public static final String INDEX_OF_FROM_KEYWORD = "";
   public static final String LAST_INDEX_OF_KEYWORD = "";
   public static final String LAST_INDEX_OF_FROM_KEYWORD = "";
   /**
    * Eleven entries, which set the expected size of both string function tables.
    */
   public static final String[] STRING_FUNCTION_LIST = new String[] 
   { 
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };

   //concatenation of two strings
   public static final String[] CONCAT_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };

   //substring with starting and ending points
   public static final String[] SUBSTRING_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString("")
   };

   //substring with a starting point
   public static final String[] SUBSTRING_FROM_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };

   //to get the length of a particular string
   public static final String[] LENGTH_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };

   //to get the uppercase version of a string 
   public static final String[] UPPERCASE_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };

   //to get the lowercase version of a string 
   public static final String[] LOWERCASE_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };

   //trim whitespace from a string
   public static final String[] TRIM_ARG_NAME_LIST = new String[]
   {
      decodeString("")
   };

   //get the index of a substring within another string
   public static final String[] INDEX_OF_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };

   //get the index of a substring within another string, from a starting point
   public static final String[] INDEX_OF_FROM_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString("")
   };

   //get the last index of a substring within another string
   public static final String[] LAST_INDEX_OF_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };

   //get the last index of a substring within another string, from a starting point
   public static final String[] LAST_INDEX_OF_FROM_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString("")
   };

   //conversion function
   public static final String CONVERT_TO_KEYWORD = "";
   /**
    * Two argument names for the conversion function, matching the two slots of the conversion
    * table array.
    */
   public static final String[] CONVERT_TO_ARG_NAME_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };
   /**
    * Two argument types for the conversion function, at the same positions as the two names.
    */
   public static final String[] CONVERT_TO_ARG_TYPE_LIST = new String[]
   {
      decodeString(""),
      decodeString("")
   };



   //-----------------------------------------------------------------------------------------------
   //time instance names and keywords
   //-----------------------------------------------------------------------------------------------
   public static final String CURRENT_TIME_INSTANCE_NAME = "";
   /**
    * Time instance names come in current, startup and shutdown forms. The startup and shutdown
    * ones also have keywords.
    */
   public static final String STARTUP_TIME_INSTANCE_NAME = "";
   public static final String SHUTDOWN_TIME_INSTANCE_NAME = "";

   public static final String SHUTDOWN_TIME_KEYWORD = "";
   public static final String STARTUP_TIME_KEYWORD = "";

   //engine cycle constants
   public static final float ENGINE_CYCLE_MIN_VALUE = 0.1f;
   /**
    * The cycle time is a float bounded by 0.1 and 60.
    */
   public static final float ENGINE_CYCLE_MAX_VALUE = 60f;
   /**
    * The default equals the minimum value.
    */
   public static final float ENGINE_CYCLE_DEFAULT_VALUE = 0.1f;
   /**
    * Nine preset cycle values computed at class initialization.
    */
   public static final String[] ENGINE_CYCLE_VALUES_LIST = new String[]
   {
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString(""),
      decodeString("")
   };


   //-----------------------------------------------------------------------------------------------
   //tables of primitive and wrapper classes
   //-----------------------------------------------------------------------------------------------
   private static Hashtable _javaPrimitivesHashtable;
   /**
    * _javaPrimitivesHashtable, _javaWrappersHashtable and _otherJavaTypesHashtable map a type name
    * to its Class. _primitiveToWrapperHashtable maps a primitive Class to its wrapper Class. All
    * four are filled only by initializeClassNameTables.
    */
   private static Hashtable _javaWrappersHashtable;
   private static Hashtable _otherJavaTypesHashtable;
   private static Hashtable _primitiveToWrapperHashtable;



   //-----------------------------------------------------------------------------------------------
   //return types and argument tables of built-in actions and functions
   //-----------------------------------------------------------------------------------------------
   private static Hashtable _returnTypesTable;
   /**
    * Maps an operation name to a Hashtable array holding one table per argument position; the
    * values of those tables only mark that a key is present. The same array or inner table can be
    * stored under several names, so changing one changes every name that shares it.
    */
   private static Hashtable _builtinActionsTable;
   /**
    * The name and type tables map a built-in action name to the argument name and type lists
    * declared above. The stored lists are the public constant arrays themselves.
    */
   private static Hashtable _builtinActionsArgNamesTable;
   private static Hashtable _builtinActionsArgTypesTable;
   /**
    * The math, string and arithmetic tables use the same shape as the built-in action table: a
    * function name maps to one table per argument position.
    */
   private static Hashtable _mathFunctionsTable;
   private static Hashtable _stringFunctionsTable;
   /**
    * Maps a string function name to its argument name list.
    */
   private static Hashtable _stringFunctionsArgNamesTable;
   /**
    * An array, not a table: the conversion function has one fixed shape of two argument positions,
    * so no name lookup is needed.
    */
   private static Hashtable[] _conversionFunctionTableArray;
   private static Hashtable _arithFunctionsTable;
   /**
    * Keys are the six relation symbols; the values are an unused marker string.
    */
   private static Hashtable _numericalRelationSymbolsTable;
   /**
    * Keys are Class objects: Number, six numeric wrappers and six numeric primitives. Neither char
    * nor boolean is present.
    */
   private static Hashtable _numericalClassTable;

   //lazily loaded classes
   static Class integerClass;
   /**
    * These class fields start as null and are set the first time an init step needs the class.
    * Later steps find them set and reuse them, so Class.forName runs once per class in a normal
    * start.
    */
   static Class longClass;
   static Class shortClass;
   static Class floatClass;
   static Class doubleClass;
   static Class byteClass;
   static Class characterClass;
   static Class booleanClass;
   static Class classClass;
   static Class objectClass;
   static Class numberClass;
   static Class vectorClass;
   static Class hashtableClass;
   static Class enumerationClass;



   //initialize the lookup tables
   static {

      // Every init step fills only its own fields, and none reads another step's tables.
      try {

         // A step that throws an Exception skips all later steps. Their fields then stay null, and
         // any lookup method that reads one of them throws NullPointerException.
         initializeClassNameTables();
         initializeMathFunctionsTable();
         initializeStringFunctionsTable();
         initializeConversionFunctionTableArray();
         initializeBuiltinActionsTable();
         initializeReturnTypesTable();
         initializeNumericalRelationSymbolsTable();
         initializeNumericalClassTable();

       }
       catch (Exception e) {
          // Only Exception subclasses are caught here. An Error such as the NoClassDefFoundError
          // from loadClass escapes the static block and fails the initialization of the class.
          e.printStackTrace();
    }
   }



   //-----------------------------------------------------------------------------------------------
   //static methods - type name formatting
   //-----------------------------------------------------------------------------------------------
   //returns the component type name of an array type name
   public static String getArrayType(String arrayName) {
      // A null name skips the suffix test and is returned as null.
      String componentClassName;
      // Only names ending with the array suffix are cut. Any other name is returned as it is.
      if((arrayName != null) && arrayName.endsWith(decodeString(""))) {
         // Keeps the text before the first occurrence of the searched marker, so everything from
         // that point on is dropped in one step.
         componentClassName = arrayName.substring(0, arrayName.indexOf("")); 
      }
      else {
         componentClassName = arrayName;
      }
      return componentClassName;
   }

   //returns true if the type name denotes an array
   public static boolean isArrayType(String arrayName) {
      // A null name gives false. The ternary adds nothing to the boolean already computed.
      return ((arrayName != null) && arrayName.endsWith(decodeString("")) ? true : false);
   }

   //how many dimensions in an array?
   public static int arrayDimensions(String arrayName) {
      // Counts one dimension per pass. A null name, or one without the suffix, gives 0.
      int dimensions = 0;
      while((arrayName != null) && arrayName.endsWith(decodeString("")))
      {
         dimensions++;
         // Each pass cuts the name at the first occurrence of the marker, and the loop ends once
         // the shortened name no longer ends with the suffix.
         arrayName = arrayName.substring(0, arrayName.indexOf(decodeString(""))); 
      }
      return dimensions;
   }

   //appends the given number of array dimensions to a non-array type name
   public static String makeArrayType(String componentClassName, int dimensions) {
      // Null names and names that already end with the array suffix are returned unchanged, so an
      // array name is never given extra dimensions here.
      if ((componentClassName != null) 
          && !componentClassName.endsWith(decodeString(""))) {
         // Appends the suffix once per dimension; for example, 2 appends it twice. Zero or a
         // negative count leaves the name unchanged.
         for(int i = 0; i < dimensions; i++) {    
            componentClassName = 
               new String(new StringBuffer(componentClassName)
                          .append(decodeString("")));
         }
      }
      return componentClassName;
    }

   //returns the package part of a fully qualified class name
   public static String getPackageName(String fullyQualifiedName) {
      // Looks for the last separator, so for a nested package everything before the final segment
      // is the package. A null name throws NullPointerException here.
      int lastPeriodIndex = fullyQualifiedName.lastIndexOf("");
      if(lastPeriodIndex < 0) {
         // No separator means the name has no package part, and a new String built from the
         // literal is returned.
         return new String("");
      }
      else{
         // The separator itself is left out of the package part.
         String packageName = fullyQualifiedName.substring(0, lastPeriodIndex);
         return packageName;
      }
   }

   //returns the class name without its package
   public static String getBaseClassName(String fullyQualifiedName) {
      String className;
      // Uses the same last-separator search as getPackageName, so the two methods split a name at
      // the same place.
      int index = fullyQualifiedName.lastIndexOf("");
      if(index < 0){
         className = fullyQualifiedName;
      }
      else{
         // Starts one character past the separator, so the separator belongs to neither part.
         className = fullyQualifiedName.substring(index+1,fullyQualifiedName.length());
      }
      return className; 
   }

   /**
    * Gives the same result as getBaseClassName, because substring(index+1) and substring(index+1,
    * length) return the same text.
    */
   public static String getClassName(String fullyQualifiedName) {
      String className;
      int index = fullyQualifiedName.lastIndexOf("");
      if(index < 0){
         className = fullyQualifiedName;
      }
      else{
         className = fullyQualifiedName.substring(index+1);
      }
      return className;
    }

   public static String getFullClassName(String packageName,String className) {
      // A className that already contains the separator is taken as already qualified and returned
      // as it is, whatever packageName says.
      if(className.indexOf("") != -1){
         return className;
      }
      // With no package, the class name is returned unchanged.
      if((packageName == null) || packageName.equals(""))
         return className;
         // This test runs whenever the package is non-empty, whatever its indentation suggests. An
         // empty class name then gives null rather than a bare package.
         if((className == null) || className.equals("")) {
            return null;   
         }
         else {
            // Joins package and class with the separator.
            return new String(new StringBuffer(packageName).append("").append(className));
         }
    }



   //-----------------------------------------------------------------------------------------------
   //static methods - print hashtable and vector elements
   //-----------------------------------------------------------------------------------------------
   public static void dumpHashtable(Hashtable hashtable) {
      // Hashtable enumeration order is unspecified, so lines may come out in any order. Hashtable
      // holds no null keys or values, so toString is reached on every key and value.
      Enumeration keys = hashtable.keys();
      while(keys.hasMoreElements()){
         Object key = keys.nextElement();
         Object clsAddr = hashtable.get(key);
         // One line per entry: the key, a fixed separator, then the value.
         System.out.println(new StringBuffer(key.toString()).append("")
                            .append(clsAddr.toString()));
      }
   }   

   public static void dumpVector(Vector vector) {

      // Prints elements in Vector index order, one per line.
      Enumeration clsAddrs = vector.elements();
      while(clsAddrs.hasMoreElements()) {
         Object clsAddr = clsAddrs.nextElement();
         System.out.println(clsAddr.toString());
      }
   } 



   //-----------------------------------------------------------------------------------------------
   //static methods - test operating system of the host machine
   //-----------------------------------------------------------------------------------------------
   public static boolean isWindowsPlatform() {
      // The platform system property is read once per call. A null property value matches no
      // entry, so the result is false.
      boolean windowsPlatform = false;
      String osName = System.getProperty(decodeString(""));
      // Stops at the first entry that equals the property value. Matching is exact and
      // case-sensitive.
      for(int i = 0; !windowsPlatform && (i < Constants.WINDOWS_PLATFORM_LIST.length); i++) {
         windowsPlatform = (WINDOWS_PLATFORM_LIST[i].equals(osName) ? true : windowsPlatform);
		 // The break and the loop test both end the scan after a match, so either one alone would
		 // stop it.
		 if(windowsPlatform)
			 break;
      }
      return windowsPlatform;
   }

   public static boolean isUnixPlatform() {
      // The same scan as isWindowsPlatform, over the Unix list.
      boolean unixPlatform = false;
      String osName = System.getProperty(decodeString(""));
      for(int i = 0; !unixPlatform && (i < Constants.UNIX_PLATFORM_LIST.length); i++) {
         unixPlatform = (UNIX_PLATFORM_LIST[i].equals(osName) ? true : unixPlatform);
		 if(unixPlatform)
			 break;
      }
      return unixPlatform;
   }

   public static boolean isMacPlatform() {
      // The same scan over the one-entry Mac list.
      boolean macPlatform = false;
      String osName = System.getProperty(decodeString(""));
      for(int i = 0; !macPlatform && (i < Constants.MAC_PLATFORM_LIST.length); i++) {
         macPlatform = (MAC_PLATFORM_LIST[i].equals(osName) ? true : macPlatform);
		 if(macPlatform)
			 break;
      }
      return macPlatform;
    }



   //-----------------------------------------------------------------------------------------------
   //static methods - check for built-in actions
   //-----------------------------------------------------------------------------------------------
   public static boolean isBuiltinAction(String opName) {

      // Hashtable rejects null keys, so a null opName throws NullPointerException. Otherwise this
      // tests membership in the built-in action table.
      if(_builtinActionsTable.containsKey(opName)){
         return true;
      }
      else {
         return false;
      }
   }



   //-----------------------------------------------------------------------------------------------
   //static methods - recognize built-in functions and look up their return types and arguments
   //-----------------------------------------------------------------------------------------------
   public static boolean isMathFunction(String opName) {
      // These three tests read separate tables, so one name could pass more than one of them.
      // getArgumentTypeTables and getArgumentNames settle that by checking in a fixed order.
      if(_mathFunctionsTable.containsKey(opName))
        return true;
      else
        return false;
   }

   public static boolean isArithmeticFunction(String opName) {
      if(_arithFunctionsTable.containsKey(opName))
        return true;
      else
        return false;
   }

   public static boolean isStringFunction(String opName) {
      if(_stringFunctionsTable.containsKey(opName))
        return true;
      else
        return false;
   }

   public static String getReturnType(String opName) {
      // One table covers every category of operation, so this lookup does not depend on the
      // dispatch order used for arguments.
      String returnType = 
         (String) _returnTypesTable.get(opName);
      if(returnType == null) {
         // An unknown name is reported on standard error and gives null, so callers must test for
         // null before using the result.
         System.err.println(new StringBuffer().append(decodeString(""))
                            .append(opName).append(decodeString("")).append(decodeString("")));
         return null;
      }
      else {

         return returnType;
      }
   }

   public static int getNumberOfArguments(String opName) {
      // The count is the number of argument slots in the table array for that name; a name with
      // the noArgs array gives 0.
      Hashtable[] tables = getArgumentTypeTables(opName);
      if(tables == null) {
         System.err.println(new StringBuffer().append(decodeString("")).append(opName)
                            .append(decodeString("")).append(decodeString("")));
         // -1 marks an unknown name, after a message on standard error.
         return -1;
      }
      else {
         // For a Hashtable array, Array.getLength equals its length field.
         return java.lang.reflect.Array.getLength(tables);
      }
   }

   public static Hashtable[] getArgumentTypeTables(String opName) {
      // The first category that matches wins, in this order: built-in action, string function,
      // arithmetic function, math function, then the conversion name. An unknown name gives null.
      Hashtable[] tables = null;
      if(Constants.isBuiltinAction(opName)) {
         tables = 
         (Hashtable[])(_builtinActionsTable.get(opName));
      }
      else if(Constants.isStringFunction(opName)) {
         tables =
            (Hashtable[]) (_stringFunctionsTable.get(opName));
      }
      else if(Constants.isArithmeticFunction(opName)) {
         tables = (Hashtable[]) (_arithFunctionsTable.get(opName));
      }
      else if(Constants.isMathFunction(opName)) {
         tables = (Hashtable[]) (_mathFunctionsTable.get(opName));
      }
      else if(opName.equals(decodeString(""))) {
         // Returns the shared conversion array itself, so a caller that writes into it changes
         // what every later caller sees.
         tables = _conversionFunctionTableArray;
      }
      return tables;
   }

   public static String[] getArgumentNames(String opName) {
      // Uses the same dispatch order as getArgumentTypeTables. A name that matches no category
      // gives null.
      String[] argNames = null;
      if(Constants.isBuiltinAction(opName)){
         argNames = (String[]) (_builtinActionsArgNamesTable.get(opName));
      }
      else if(Constants.isStringFunction(opName)){
         argNames = (String[]) (_stringFunctionsArgNamesTable.get(opName));
      }
      else if(Constants.isArithmeticFunction(opName)){
         // Arithmetic functions share the two-argument math name list.
         argNames = MATH_FUNC_TWO_ARG_NAME_LIST;
      }
      else if(Constants.isMathFunction(opName)){
         // Mod, power and the zero-argument name are tested by name first. Mod and power have
         // their own name lists, and without the zero-argument test a count of 0 would fall
         // through to the two-argument list.
         if(opName.equals(decodeString(""))) {
            argNames = MOD_ARG_NAME_LIST;
         }
         else if(opName.equals(decodeString(""))) {
            argNames = POWER_ARG_NAME_LIST;
         }
         else if(opName.equals(decodeString(""))){
            argNames = new String[0];
         }
         else if(getNumberOfArguments(opName) == 1){
            argNames = MATH_FUNC_ONE_ARG_NAME_LIST;
         }
         else{
            argNames = MATH_FUNC_TWO_ARG_NAME_LIST;
         }
      }
      else if(opName.equals(decodeString(""))) {
         // The conversion name gets its fixed two-name list.
         argNames = CONVERT_TO_ARG_NAME_LIST;
      }
      return argNames;
   }

   public static String[] getArgumentTypes(String opName) {

      // Only built-in actions have type lists. Every other name, including string and math
      // functions, gives null.
      String[] argTypes = null;
      if(isBuiltinAction(opName)) {
         argTypes = 
            (String[]) (_builtinActionsArgTypesTable.get(opName));
      }
      return argTypes;
   }



   //-----------------------------------------------------------------------------------------------
   //static methods - numerical relations and numerical classes
   //-----------------------------------------------------------------------------------------------
   public static boolean isNumericalRelationSymbol(String symbolString) {
      // The null test comes first because Hashtable.containsKey throws on a null key; null is
      // reported and treated as not a relation symbol.
      if(symbolString == null){
         System.err.println(decodeString(""));
         return false;
      }
      else {
         return _numericalRelationSymbolsTable.containsKey(symbolString);
      }
   }

   public static boolean isNumericalClass(Class cls) {
      // The same null guard for classes; null gives false after a message.
      if(cls == null){
         System.err.println(decodeString(""));
         return false;
      }
      else {
         // Both wrapper classes and numeric primitive classes are keys, so int.class and the
         // Integer class both give true.
         return _numericalClassTable.containsKey(cls);
      }
   }



   //-----------------------------------------------------------------------------------------------
   //static methods - Java type checks
   //-----------------------------------------------------------------------------------------------
   //if type name represents a java primitive or wrapper, return true
   public static boolean isJavaType(String typeName) {
      // True for a name in the primitive table, a name in the wrapper table, or one further name
      // compared directly. A null typeName throws NullPointerException from containsKey.
      if(_javaPrimitivesHashtable.containsKey(typeName)|| 
         _javaWrappersHashtable.containsKey(typeName) ||
         typeName.equals(decodeString("")))
   {
         return true;
      }
      else {
         return false;
       }
    }

   //if type name represents a java wrapper class, return true
   public static boolean isJavaClassType(String typeName) {
      // Primitive names are not tested here, so a primitive name gives false unless it equals the
      // extra compared name.
      if(_javaWrappersHashtable.containsKey(typeName)|| 
         typeName.equals(decodeString("")))
     {
         return true;
      }
      else {
         return false;
      }
   }

   //if type name is one of the other Java library types, return true
   public static boolean isJavaPacType(String typeName) {
      // Tests the table of other library types plus one name compared directly.
      if(_otherJavaTypesHashtable.containsKey(typeName)||
         typeName.equals(decodeString("")))
     {
        return true;
      }
      else {
        return false;
      }
   }

   public static boolean isJavaPrimitive(String typeName) {
      // Tests names only. A Class argument goes to the overload below.
      if(_javaPrimitivesHashtable.containsKey(typeName)) {
         return true;
      }
      else {
         return false;
      }
   }

   public static boolean isJavaPrimitive(Class cls) {
      // Tests the keys of the primitive-to-wrapper table, which are the eight primitive classes
      // put there. void.class is not among them and gives false.
      if(_primitiveToWrapperHashtable.containsKey(cls)) {
         return true;
      }
      else {
         return false;
      }
   }



   //-----------------------------------------------------------------------------------------------
   //static methods - check for built-in classes
   //-----------------------------------------------------------------------------------------------
   public static boolean isBuiltinClass(String typeName) {
      // A linear scan with exact, case-sensitive matching, so the order of BUILTIN_CLASS_LIST does
      // not change the result.
      boolean packageFound = false;
      for(int i = 0; !packageFound && (i < java.lang.reflect.Array.getLength(BUILTIN_CLASS_LIST)); 
          i++) {
         // equals is called on typeName, so a null typeName throws NullPointerException.
         packageFound = typeName.equals(BUILTIN_CLASS_LIST[i]);
		 if(packageFound)
			 break;
      }
      return packageFound;
   }



   //-----------------------------------------------------------------------------------------------
   //static methods - class lookup and conversion
   //-----------------------------------------------------------------------------------------------
   public static Class lookupJavaPacClass(String javaPacTypeString) {
      // Gives null for a name that is not in the table of other library types.
      Class javaPacRuntimeType = 
         (Class) (_otherJavaTypesHashtable.get(javaPacTypeString));
      return javaPacRuntimeType;
   }

   public static Class lookupPrimitiveClass(String name) {
      // Gives null for anything but the eight primitive names in the table. A null name throws
      // from Hashtable.get.
      Class javaPrimitiveRuntimeType = 
         (Class) (_javaPrimitivesHashtable.get(name));
      return javaPrimitiveRuntimeType;
   }

   public static Class lookupWrapperClass(String name) {
      // Gives null when the name is not a wrapper name in the table.
      Class javaPrimitiveWrapperType = 
         (Class) (_javaWrappersHashtable.get(name));
      return javaPrimitiveWrapperType;
   }

   public static Class convertToWrapperClass(Class primitiveClass) {
      // Gives null for a class that is not one of the eight primitive keys, for example a wrapper
      // class.
      Class wrappedClass = (Class) 
         _primitiveToWrapperHashtable.get(primitiveClass);
      return wrappedClass;
   }

   public static String convertToWrapper(String primitiveType) {
      String wrapperTypeName;
      // Only names in the primitive table reach the mapping below. Any other name gives
      // DEFAULT_STRING, which is null.
      if(isJavaPrimitive(primitiveType)) {
         // Each branch maps one primitive name to its wrapper name. The first matching branch
         // wins, so no two branches should test the same name.
         if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else if(primitiveType.equals(decodeString(""))) {
            wrapperTypeName = decodeString("");
         }
         else {
            // A name that is in the primitive table but matched by no branch is reported, and null
            // is returned.
            System.err.println(decodeString(""));
            wrapperTypeName = null;
         }
      }
      else{
         wrapperTypeName = Constants.DEFAULT_STRING;
       }
      return wrapperTypeName;
   }

   //unknown type names are reported and returned unchanged
   public static String convertWrapperToPrivitive(String primitiveType) {
      String wrapperTypeName;
      // Each branch maps one wrapper name back to a primitive name. No table is consulted, so a
      // name must match a branch literally.
      if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else if(primitiveType.equals(decodeString(""))){
         wrapperTypeName = decodeString("");
      }
      else {
         // Starts from the input, so the unchanged name is what the two cases below return unless
         // the extra name matches.
         wrapperTypeName = primitiveType;
         // One more name, checked only after the eight branches, is mapped to its own result
         // rather than reported.
         if(wrapperTypeName.equals(decodeString(""))){
            wrapperTypeName = decodeString("");
         }
         else{
            System.err.println(decodeString(""));
         }
      }
      return wrapperTypeName;
   }



   //-----------------------------------------------------------------------------------------------
   //init static fields - primitive, wrapper and other Java class tables
   //-----------------------------------------------------------------------------------------------
   private static void initializeClassNameTables() {

      // Eight primitive names map to the primitive Class literals, which need no loading.
      _javaPrimitivesHashtable = new Hashtable(10);
      _javaPrimitivesHashtable.put(decodeString(""),int.class);
      _javaPrimitivesHashtable.put(decodeString(""),long.class);
      _javaPrimitivesHashtable.put(decodeString(""),short.class);
      _javaPrimitivesHashtable.put(decodeString(""),float.class);
      _javaPrimitivesHashtable.put(decodeString(""),double.class);
      _javaPrimitivesHashtable.put(decodeString(""),byte.class);
      _javaPrimitivesHashtable.put(decodeString(""),char.class);
      _javaPrimitivesHashtable.put(decodeString(""),boolean.class);

      // Wrapper classes are loaded by name through loadClass, and each result is stored in its
      // lazy field for reuse further on.
      _javaWrappersHashtable = new Hashtable(10);
      // The ternary loads only when the field is still null and keeps the loaded class in the
      // field. loadClass returns a class or throws, so no null is ever handed to Hashtable.put,
      // which would reject it.
      _javaWrappersHashtable.put(decodeString(""),
                                 (integerClass == null ? 
                                  (integerClass = 
                                   Constants.loadClass(decodeString(""))) :
                                  integerClass));
      _javaWrappersHashtable.put(decodeString(""),
                                 (longClass == null ? 
                                  (longClass = Constants.loadClass(decodeString("")))
                                  : longClass));
      _javaWrappersHashtable.put(decodeString(""),
                                 (shortClass == null ? 
                                  (shortClass = Constants.loadClass(decodeString("")))
                                  : shortClass));
      _javaWrappersHashtable.put(decodeString(""),
                                 (floatClass == null ? 
                                  (floatClass = Constants.loadClass(decodeString("")))
                                  : floatClass));
      _javaWrappersHashtable.put(decodeString(""),
                                 (doubleClass == null ? 
                                  (doubleClass = Constants.loadClass(decodeString("")))
                                  :doubleClass));
      _javaWrappersHashtable.put(decodeString(""),
                                 (byteClass == null ? 
                                  (byteClass = Constants.loadClass(decodeString("")))
                                  : byteClass));
      _javaWrappersHashtable.put(decodeString(""),
                                 (characterClass == null ? 
                                  (characterClass = 
                                   Constants.loadClass(decodeString("")))
                                  : characterClass));
      _javaWrappersHashtable.put(decodeString(""),
                                 (booleanClass == null ? 
                                  (booleanClass = Constants.loadClass(decodeString("")))
                                  : booleanClass));
     // Six library types are loaded the same way into their own lazy fields.
     _otherJavaTypesHashtable = new Hashtable(10);
      _otherJavaTypesHashtable.put(decodeString(""),
                                   (classClass == null ? 
                                    (classClass = Constants.loadClass(decodeString("")))
                                    : classClass));
      _otherJavaTypesHashtable.put(decodeString(""),
                                   (objectClass == null ? 
                                    (objectClass = Constants.loadClass(decodeString("")))
                                    : objectClass));
      _otherJavaTypesHashtable.put(decodeString(""),
                                   (numberClass == null ? 
                                    (numberClass = Constants.loadClass(decodeString("")))
                                    : numberClass));
      _otherJavaTypesHashtable.put(decodeString(""),
                                   (vectorClass == null ? 
                                    (vectorClass = Constants.loadClass(decodeString("")))
                                    : vectorClass));
      _otherJavaTypesHashtable.put(decodeString(""),
                                   (hashtableClass == null ?
                                    (hashtableClass = Constants.loadClass(decodeString("")))
                                    : hashtableClass));
      _otherJavaTypesHashtable.put(decodeString(""),
                                   (enumerationClass == null ? 
                                    (enumerationClass = Constants.loadClass(decodeString(""))) 
                                    : enumerationClass));
      // The wrapper fields are already set by this point, so these ternaries reuse those classes
      // instead of loading them again.
      _primitiveToWrapperHashtable = new Hashtable(10);
      _primitiveToWrapperHashtable.put(int.class, 
           (integerClass == null ? 
            (integerClass = Constants.loadClass(decodeString("")))
            : integerClass));
      _primitiveToWrapperHashtable.put(long.class, 
           (longClass == null ? 
            (longClass = Constants.loadClass(decodeString("")))
            : longClass));
      _primitiveToWrapperHashtable.put(short.class, 
           (shortClass == null ? 
            (shortClass = Constants.loadClass(decodeString("")))
            : shortClass));
      _primitiveToWrapperHashtable.put(float.class, 
           (floatClass == null ? 
            (floatClass = Constants.loadClass(decodeString("")))
            : floatClass));
      _primitiveToWrapperHashtable.put(double.class, 
           (doubleClass == null ? 
            (doubleClass = Constants.loadClass(decodeString("")))
            : doubleClass));
      _primitiveToWrapperHashtable.put(byte.class, 
           (byteClass == null ? 
            (byteClass = Constants.loadClass(decodeString("")))
            : byteClass));
      _primitiveToWrapperHashtable.put(char.class, 
           (characterClass == null ? 
            (characterClass = Constants.loadClass(decodeString("")))
            : characterClass));
      _primitiveToWrapperHashtable.put(boolean.class, 
           (booleanClass == null ? 
            (booleanClass = Constants.loadClass(decodeString("")))
            : booleanClass));
   }



   //-----------------------------------------------------------------------------------------------
   //init static fields - initialize return types table
   //-----------------------------------------------------------------------------------------------
   private static void initializeReturnTypesTable() {
      // 80 is only the starting capacity; Hashtable grows as needed.
      _returnTypesTable = new Hashtable(80);
      // Each put maps one operation name to its return type name. A repeated key replaces the
      // earlier value, which makes the table smaller than the number of put calls.
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put("",decodeString(""));
      _returnTypesTable.put("",decodeString(""));
      _returnTypesTable.put("",decodeString(""));
      _returnTypesTable.put("",decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));
      _returnTypesTable.put(decodeString(""),decodeString(""));

      //check size of table
      int numberOfBuiltinFunctions = 
         1 + 
         Array.getLength(BUILTIN_ACTION_LIST) + 
         Array.getLength(STRING_FUNCTION_LIST) + 
         Array.getLength(MATH_FUNCTION_LIST) + 
         Array.getLength(ARITHMETIC_FUNCTION_LIST); 

      // A mismatch is only reported; initialization carries on with the table as it is.
      if(_returnTypesTable.size() != numberOfBuiltinFunctions) {
         System.err.println(decodeString(""));
      }
      return;
   } 



   //-----------------------------------------------------------------------------------------------
   //init static fields - initialize string function tables
   //-----------------------------------------------------------------------------------------------
   private static void initializeStringFunctionsTable() {
      //local initialization
      String strKey = "";
      //create first argument group
      Hashtable arg1Hashtable = new Hashtable();
      // Every value is the same marker string, so only the keys matter: they are what this
      // argument position accepts.
      arg1Hashtable.put(decodeString(""),strKey);
      //create second argument group
      Hashtable arg2Hashtable = new Hashtable();
      // The second group adds a second accepted key, so a position using it takes either entry.
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      //create groups for functions with one argument
      Hashtable[] one = new Hashtable[1];
      one[0] = arg1Hashtable;
      //create groups for functions with two arguments
      Hashtable[] two = new Hashtable[2];
      two[0] = arg1Hashtable;
      // Both slots share the first group, so the two arguments accept the same thing.
      two[1] = arg1Hashtable;
      //first argument simple, followed by second arg group
      Hashtable[] onethentwo = new Hashtable[2];
      onethentwo[0] = arg1Hashtable;
      // The first slot accepts only the single entry of the first group; the second accepts either
      // entry of the second group.
      onethentwo[1] = arg2Hashtable;
      //first argument simple, followed by two arg2s
      Hashtable[] onethentwothentwo = new Hashtable[3];
      onethentwothentwo[0] = arg1Hashtable;
      onethentwothentwo[1] = arg2Hashtable;
      // Three slots: the first from the first group, the next two from the second group.
      onethentwothentwo[2] = arg2Hashtable;
      //only the last argument is arg 2s
      Hashtable[] twothenonethentwo = new Hashtable[3];
      twothenonethentwo[0] = arg1Hashtable;
      twothenonethentwo[1] = arg1Hashtable;
      // Three slots: two from the first group, then one from the second.
      twothenonethentwo[2] = arg2Hashtable;
      // build the function table
      _stringFunctionsTable = new Hashtable(15);
      // Several function names map to the same array object (three to two, four to one), so an
      // edit to one shape changes every function that uses it.
      _stringFunctionsTable.put(decodeString(""),two);
      _stringFunctionsTable.put(decodeString(""),onethentwothentwo);
      _stringFunctionsTable.put(decodeString(""),onethentwo);
      _stringFunctionsTable.put(decodeString(""),one);
      _stringFunctionsTable.put(decodeString(""),one);
      _stringFunctionsTable.put(decodeString(""),one);
      _stringFunctionsTable.put(decodeString(""),one);
      _stringFunctionsTable.put(decodeString(""),two);
      _stringFunctionsTable.put(decodeString(""),twothenonethentwo);
      _stringFunctionsTable.put(decodeString(""),two);
      _stringFunctionsTable.put(decodeString(""),twothenonethentwo);
      //post check
      int numberOfStringFunctions = Array.getLength(STRING_FUNCTION_LIST);
      // Eleven puts are compared with the eleven list entries. A mismatch is only reported.
      if(_stringFunctionsTable.size() != numberOfStringFunctions){
         System.err.println(decodeString(""));
       }
      //load table of string function parameter names
      _stringFunctionsArgNamesTable = new Hashtable(15);
      // The name lists here must have as many entries as the slots in the shape stored for the
      // same function; getArgumentNames returns them as they are.
      _stringFunctionsArgNamesTable.put(decodeString(""),CONCAT_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(
                                        decodeString(""),
                                        SUBSTRING_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(
                                        decodeString(""),
                                        SUBSTRING_FROM_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(decodeString(""),LENGTH_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(decodeString(""),
                                        UPPERCASE_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(decodeString(""),
                                        LOWERCASE_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(decodeString(""),TRIM_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(
                                        decodeString(""),
                                        INDEX_OF_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(
                                        decodeString(""),
                                        INDEX_OF_FROM_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(
                                        decodeString(""),
                                        LAST_INDEX_OF_ARG_NAME_LIST);
      _stringFunctionsArgNamesTable.put(
                            decodeString(""),
                            LAST_INDEX_OF_FROM_ARG_NAME_LIST);
      //post names check
      if(_stringFunctionsArgNamesTable.size() != 
         numberOfStringFunctions){
    	  // The name table has to cover the same eleven functions as the shape table; a mismatch
    	  // is only reported.
    	  System.err.println(decodeString(""));
       }
   }



   //-----------------------------------------------------------------------------------------------
   //init static fields - initialize arithmetic and math function tables
   //-----------------------------------------------------------------------------------------------
   private static void initializeMathFunctionsTable() {
      //local initialization
      String strKey = "";
      //create first argument group
      Hashtable arg1Hashtable = new Hashtable();
      // The first math group gets twelve put calls. A slot using it accepts any of those keys.
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      arg1Hashtable.put(decodeString(""),strKey);
      //create second argument group
      Hashtable arg2Hashtable = new Hashtable();
      // The second group gets eight put calls.
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      arg2Hashtable.put(decodeString(""),strKey);
      //create groups for functions with no arguments
      Hashtable[] noArgs = new Hashtable[0];
      //create groups for functions with one argument
      Hashtable[] one = new Hashtable[1];
      one[0] = arg1Hashtable;
      //create groups for functions with two arguments
      Hashtable[] two = new Hashtable[2];
      two[0] = arg1Hashtable;
      two[1] = arg1Hashtable;
      //two arguments of the second group
      Hashtable[] onethentwo = new Hashtable[2];
      onethentwo[0] = arg2Hashtable;
      // Despite its name, both slots of this array use the second group.
      onethentwo[1] = arg2Hashtable;
      //create table of arithmetic functions
      _arithFunctionsTable = new Hashtable(5);
      // Every arithmetic function takes two slots from the first group.
      _arithFunctionsTable.put("",two);
      _arithFunctionsTable.put("",two);
      _arithFunctionsTable.put("",two);
      _arithFunctionsTable.put("",two);
      int numberOfArithmeticFunctions = 
         Array.getLength(ARITHMETIC_FUNCTION_LIST);
      // The four puts are compared with the length of ARITHMETIC_FUNCTION_LIST. A mismatch is only
      // reported.
      if(_arithFunctionsTable.size() != numberOfArithmeticFunctions) {
         System.err.println(decodeString(""));
      }
      //create table of math functions
      _mathFunctionsTable = new Hashtable(25);
      // Of the 21 puts, sixteen use one slot, three use two slots from the first group, one uses
      // no slots and one uses the two-slot second-group array.
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),noArgs);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),onethentwo);
      _mathFunctionsTable.put(decodeString(""),two);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),two);
      _mathFunctionsTable.put(decodeString(""),two);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      _mathFunctionsTable.put(decodeString(""),one);
      //post check
      int numberOfMathFunctions = 
         Array.getLength(MATH_FUNCTION_LIST);
      // The math table size is compared with the 21 list entries; a mismatch is only reported.
      if(_mathFunctionsTable.size() != numberOfMathFunctions) {
         System.err.println(decodeString(""));
      }
   }



   //-----------------------------------------------------------------------------------------------
   //init static fields - initialize convert-to function table
   //-----------------------------------------------------------------------------------------------
   private static void initializeConversionFunctionTableArray() {
      //local initialization
      String strKey = "";
      //first argument group
      Hashtable intHashtable = new Hashtable();
      // Each slot of the conversion function accepts a single key, and the two slots use different
      // keys.
      intHashtable.put(decodeString(""),strKey);
      //second argument group
      Hashtable floatHashtable = new Hashtable();
      floatHashtable.put(decodeString(""),strKey);
      //create array of hashtables
      _conversionFunctionTableArray = new Hashtable[2];
      _conversionFunctionTableArray[0] = intHashtable;
      // Stored in a fixed order, so slot 0 and slot 1 of a call are checked against different
      // tables.
      _conversionFunctionTableArray[1] = floatHashtable;
   }



   //-----------------------------------------------------------------------------------------------
   //init static fields - initialize built-in actions tables
   //-----------------------------------------------------------------------------------------------
   private static void initializeBuiltinActionsTable() {
      //local initialization
      String strKey = "";
      Hashtable builtinHashtable = new Hashtable(1);
      // The most shared group: a single accepted key, used by many slots of many actions.
      builtinHashtable.put(decodeString(""),strKey);
      //argument groups accepting two types
      Hashtable twoTypesHashtable = new Hashtable(2);
      // Two accepted keys for one slot. A second two-key group with different keys follows.
      twoTypesHashtable.put(decodeString(""),strKey);
      twoTypesHashtable.put(decodeString(""),strKey);
      Hashtable twoTypesHashtable2 = new Hashtable(2);
      twoTypesHashtable2.put(
                                  decodeString(""),
                                  strKey);
      twoTypesHashtable2.put(
                                  decodeString(""),
                                  strKey);
      //argument groups accepting a single type
      Hashtable singleTypeHashtable = new Hashtable(1);
      // Three single-key groups with different keys, for slots that take one particular kind of
      // value.
      singleTypeHashtable.put(decodeString(""),strKey);
      Hashtable singleTypeHashtable2 = new Hashtable(1);
      singleTypeHashtable2.put(
                              decodeString(""),
                              strKey);
      Hashtable singleTypeHashtable3 = new Hashtable(1);
      singleTypeHashtable3.put(
                              decodeString(""),
                              strKey);

      _builtinActionsTable = new Hashtable(20);

      // noArgs and builtinArg are each stored under several actions, so those actions share one
      // array object.
      Hashtable[] noArgs = new Hashtable[0];
      Hashtable[] builtinArg = new Hashtable[1];
      builtinArg[0] = builtinHashtable;

      // Eleven slots, matching the eleven KQML send argument names and types. Slot 0 gets its own
      // single-key table, slot 3 uses the first single-type group, and every other slot uses the
      // shared group.
      Hashtable[] sendKQMLMessageArgTypes = new Hashtable[11];
      sendKQMLMessageArgTypes[0] = new Hashtable(1);
      sendKQMLMessageArgTypes[0].put(decodeString(""),strKey);
      sendKQMLMessageArgTypes[1] = builtinHashtable;
      sendKQMLMessageArgTypes[2] = builtinHashtable;
      sendKQMLMessageArgTypes[3] = singleTypeHashtable;
      sendKQMLMessageArgTypes[4] = builtinHashtable;
      sendKQMLMessageArgTypes[5] = builtinHashtable;
      sendKQMLMessageArgTypes[6] = builtinHashtable;
      sendKQMLMessageArgTypes[7] = builtinHashtable;
      sendKQMLMessageArgTypes[8] = builtinHashtable;
      sendKQMLMessageArgTypes[9] = builtinHashtable;
      sendKQMLMessageArgTypes[10] = builtinHashtable;

      _builtinActionsTable.put(decodeString(""), sendKQMLMessageArgTypes);

      Hashtable[] singleType3Arg = new Hashtable[1];
      singleType3Arg[0] = singleTypeHashtable3;
      _builtinActionsTable.put(decodeString(""), singleType3Arg);

      Hashtable[] twoTypesArg = new Hashtable[1];
      twoTypesArg[0] = twoTypesHashtable;
      _builtinActionsTable.put(decodeString(""), twoTypesArg);

      // Seven actions in all share the noArgs array and take no arguments.
      _builtinActionsTable.put(decodeString(""), noArgs);
      _builtinActionsTable.put(decodeString(""), noArgs);
      _builtinActionsTable.put(decodeString(""), noArgs);
      _builtinActionsTable.put(decodeString(""), noArgs);
      _builtinActionsTable.put(decodeString(""), noArgs);
      _builtinActionsTable.put(decodeString(""), builtinArg);
      _builtinActionsTable.put(decodeString(""), noArgs);
      _builtinActionsTable.put(decodeString(""), noArgs);
      _builtinActionsTable.put(decodeString(""), builtinArg);

      Hashtable[] builtinThenSingleTypeArgs = new Hashtable[2];
      builtinThenSingleTypeArgs[0] = builtinHashtable;
      builtinThenSingleTypeArgs[1] = singleTypeHashtable;
      // Two slots: the shared group first, then the first single-type group.
      _builtinActionsTable.put(decodeString(""), builtinThenSingleTypeArgs);
      _builtinActionsTable.put(decodeString(""), builtinArg);

      Hashtable[] twoBuiltinThenSingleTypeArgs = new Hashtable[3];
      twoBuiltinThenSingleTypeArgs[0] = builtinHashtable;
      twoBuiltinThenSingleTypeArgs[1] = builtinHashtable;
      twoBuiltinThenSingleTypeArgs[2] = singleTypeHashtable2;
      // Three slots: the shared group twice, then the second single-type group.
      _builtinActionsTable.put(decodeString(""), twoBuiltinThenSingleTypeArgs);

      // builtinArg2, builtinArg3 and builtinArg4 hold the same content as builtinArg but are
      // separate arrays, so their actions do not share an array object.
      Hashtable[] builtinArg2 = new Hashtable[1];
      builtinArg2[0] = builtinHashtable;
      _builtinActionsTable.put(decodeString(""), builtinArg2);

      Hashtable[] twoTypesArg2 = new Hashtable[1];
      twoTypesArg2[0] = twoTypesHashtable2;
      _builtinActionsTable.put(decodeString(""), twoTypesArg2);

      Hashtable[] builtinArg3 = new Hashtable[1];
      builtinArg3[0] = builtinHashtable;
      _builtinActionsTable.put(decodeString(""), builtinArg3);

      Hashtable[] builtinArg4 = new Hashtable[1];
      builtinArg4[0] = builtinHashtable;
      _builtinActionsTable.put(decodeString(""), builtinArg4);
      //check current size
      int builtinActionNumber = Array.getLength(BUILTIN_ACTION_LIST);
      // Nineteen puts are compared with the nineteen built-in action entries. A mismatch is only
      // reported.
      if(_builtinActionsTable.size() != builtinActionNumber){
         System.err.println(decodeString(""));
       }
      // add argNames into a structure
      _builtinActionsArgNamesTable = new Hashtable(20);

      // Every action registered in the shape table needs an entry here too, or getArgumentNames
      // returns null for it.
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       SEND_KQML_MSSG_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       REGISTER_AGENT_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(decodeString(""), SLEEP_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       SLEEP_UNTIL_MSSG_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       SLEEP_WHEN_IDLE_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       SHUTDOWN_ENGINE_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       GET_SYS_PROP_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       GET_HOST_ADDR_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       GET_HOST_NAME_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       SYS_OUT_PRINTLN_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       CONNECT_ACTION_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       REMOVE_RULE_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       OPEN_CONSOLE_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       OPEN_INPUT_DIALOG_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       OPEN_OUTPUT_DIALOG_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       SET_CYCLE_TIME_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       GET_CYCLE_TIME_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       START_NEW_AGENT_FROM_FILE_ARG_NAME_LIST);
      _builtinActionsArgNamesTable.put(
                                       decodeString(""),
                                       START_NEW_AGENT_FROM_STRING_ARG_NAME_LIST);

      // The name table has to cover the same nineteen actions; a mismatch is only reported.
      if(_builtinActionsArgNamesTable.size() != builtinActionNumber) {
         System.err.println(decodeString(""));
       }
      //   add argTypes into a structure
      _builtinActionsArgTypesTable = new Hashtable(20);

      // Every action needs a type list here, or getArgumentTypes returns null for it.
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       SEND_KQML_MSSG_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       REGISTER_AGENT_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       SLEEP_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       SLEEP_UNTIL_MSSG_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       SLEEP_WHEN_IDLE_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       SHUTDOWN_ENGINE_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       GET_SYS_PROP_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       GET_HOST_ADDR_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       GET_HOST_NAME_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                          decodeString(""),
                          SYS_OUT_PRINTLN_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       CONNECT_ACTION_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       REMOVE_RULE_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       OPEN_CONSOLE_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       OPEN_INPUT_DIALOG_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       OPEN_OUTPUT_DIALOG_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       SET_CYCLE_TIME_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""),
                                       GET_CYCLE_TIME_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""), 
                                       START_NEW_AGENT_FROM_FILE_ARG_TYPE_LIST);
      _builtinActionsArgTypesTable.put(
                                       decodeString(""), 
                                       START_NEW_AGENT_FROM_STRING_ARG_TYPE_LIST);


      // The type table has to cover the same nineteen actions; a mismatch is only reported.
      if(_builtinActionsArgTypesTable.size() != builtinActionNumber) {
         System.err.println(decodeString(""));
      }
      return;
   }



   //-----------------------------------------------------------------------------------------------
   //init static fields - initialize numerical relation symbol hashtable
   //-----------------------------------------------------------------------------------------------
   private static void initializeNumericalRelationSymbolsTable() {

      // The values are a marker only; isNumericalRelationSymbol tests for the key alone.
      String arbitTableString = "";
      _numericalRelationSymbolsTable = new Hashtable(6);
      // Keys alternate between literals and decodeString results, in the same order as
      // NUMERICAL_RELATION_SYMBOL_LIST.
      _numericalRelationSymbolsTable.put("",arbitTableString);
      _numericalRelationSymbolsTable.put(decodeString(""),arbitTableString);
      _numericalRelationSymbolsTable.put("",arbitTableString);
      _numericalRelationSymbolsTable.put(decodeString(""),arbitTableString);
      _numericalRelationSymbolsTable.put("",arbitTableString);
      _numericalRelationSymbolsTable.put(decodeString(""),arbitTableString);
      int numberOfSymbols = 
         Constants.NUMERICAL_RELATION_SYMBOL_LIST.length;
      // Six puts are compared with the six list entries. A mismatch is only reported.
      if(_numericalRelationSymbolsTable.size() != numberOfSymbols) {
         System.err.println(decodeString(""));
      }
      return;
   }



   //-----------------------------------------------------------------------------------------------
   //init static fields - initialize numerical class hashtable
   //-----------------------------------------------------------------------------------------------
   private static void initializeNumericalClassTable() {

      String arbitTableString = "";
      // Thirteen puts, with no size check against any list.
      _numericalClassTable = new Hashtable(20);
      // Number and six wrapper classes reuse the lazy fields set by initializeClassNameTables when
      // that step has run, and load the class otherwise.
      _numericalClassTable.put(
                               (numberClass == null ? 
                                (numberClass = Constants.loadClass(decodeString(""))) :
                                numberClass),
                               arbitTableString);
      _numericalClassTable.put(
                               (integerClass == null ? 
                                (integerClass = Constants.loadClass(decodeString(""))) :
                                integerClass),
                               arbitTableString);
      _numericalClassTable.put(
                               (floatClass == null ? 
                                (floatClass = Constants.loadClass(decodeString(""))) :
                                floatClass),
                               arbitTableString);
      _numericalClassTable.put(
                               (doubleClass == null ? 
                                (doubleClass = Constants.loadClass(decodeString(""))) :
                                doubleClass),
                               arbitTableString);
      _numericalClassTable.put(
                               (byteClass == null ? 
                                (byteClass = Constants.loadClass(decodeString(""))) :
                                byteClass),
                               arbitTableString);
      _numericalClassTable.put(
                               (shortClass == null ? 
                                (shortClass = Constants.loadClass(decodeString(""))) :
                                shortClass),
                               arbitTableString);
      _numericalClassTable.put(
                               (longClass == null ? 
                                (longClass =Constants.loadClass(decodeString("")))          
                                : longClass),
                               arbitTableString);
      // Numeric primitive classes are keys too, so isNumericalClass accepts both the primitive and
      // the wrapper form.
      _numericalClassTable.put(int.class,arbitTableString);
      _numericalClassTable.put(float.class,arbitTableString);
      _numericalClassTable.put(double.class,arbitTableString);
      _numericalClassTable.put(byte.class,arbitTableString);
      _numericalClassTable.put(short.class,arbitTableString);
      _numericalClassTable.put(long.class,arbitTableString);
      return;
   }

   /**
    * Called by the init steps for each wrapper and library class.
    */
   static Class loadClass(String className) {
	      try {
	         // Class.forName with one argument uses the class loader of the calling class and
	         // initializes the loaded class.
	         return Class.forName(className);
	      } catch (ClassNotFoundException e) {
	         // Turns the checked exception into an unchecked Error that keeps its message. The
	         // static block catches only Exception, so this Error ends the initialization of the
	         // class.
	         throw new NoClassDefFoundError(e.getMessage());
	      }
	   }
   
   //decodes a string by XOR-ing each character with a repeating five-value key
   private static String decodeString(String str) {
      // toCharArray returns a new array, so the input String is never changed.
      char[] charArray = str.toCharArray();
      int length = charArray.length;
      
      for(int i = 0; i < length; i++) {
         // j always equals i.
         int j = i;
         char c = charArray[j];
         int value;
         
         // The key value depends only on the position modulo 5. For example, index 7 gives 7 % 5 =
         // 2 and uses the third case, and index 5 wraps back to the first case.
         switch(i % 5) {
            case 0:
               value = (int)'j';
               break;
            case 1:
               value = (int)'P';
               break;
            case 2:
               value = (int)'*';
               break;
            case 3:
               value = (int)31;
               break;
            default:
               value = (int)'(';
               break;
         }
         
         // XOR with the same value undoes itself, so passing a result through decodeString again
         // gives back the input. The output always has the same length as the input.
         charArray[j] = (char)(c ^ value);
      }
      
      return new String(charArray);
   }
}
