package com.mivotia.agentBuilder.agent.engine;

import java.io.File;
import java.lang.reflect.Array;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * OptionList parses and stores options that are passed to an agent interpreter on the
 * command line. A primary constructor, whether the top-level constructor or invoked
 * implicitly through one of the single-argument constructors, stores option information including
 * the name of a RADL source file and the classpath of the version of the
 * agent interpreter that is running.
 * 
 */
public class OptionList implements Cloneable {
	public static int a;


	// /////////////////////////////////////////////////////////////
	// Interpreter executable name.
	// /////////////////////////////////////////////////////////////

	public static final String ENGINE_EXECUTABLE_NAME = "";

	// /////////////////////////////////////////////////////////////
	// Command-line option keywords and characters.
	// /////////////////////////////////////////////////////////////

	// Each command-line option keyword (or partial keyword) begins with a marker character.
	public static final char OPTION_KEYWORD_MARKER        = 0x2d;

	// The following keywords use this nomenclature:
	//
	//     XXX_KEYWORD    keyword to invoke feature in command-line
	//     XXX_CHAR       command-line character to set or avoid feature

	// General option keywords.
	public static final String AGENCY_MODE_KEYWORD        = "";
	public static final String DEBUG_MODE_KEYWORD         = "";
	public static final String JVM_OPTION_KEYWORD         = "";
	public static final String TRACE_KEYWORD              = "";

	// Verbosity options.
	public static final String VERBOSE_MODE_KEYWORD       = "";
	public static final char VERBOSE_MESSAGE_CHAR         = 'm';
	public static final char VERBOSE_CHANGED_BELIEF_CHAR  = 'c';
	public static final char VERBOSE_ALL_BELIEF_CHAR      = 'b';
	public static final char VERBOSE_FIRED_RULE_CHAR      = 'r';
	public static final char VERBOSE_EVERYTHING_CHAR      = 'e';
	public static final String EMPTY_STRING               = "";

	// Output options.
	public static final String OUTPUT_KEYWORD             = "";
	public static final String NO_SYSTEM_OUT_KEYWORD      = "";
	public static final String NO_CONSOLE_KEYWORD         = "";
	public static final String NO_AGENT_CONSOLE_KEYWORD   = "";

	// Error options.
	public static final String ERROR_KEYWORD              = "";
	public static final String NO_SYSTEM_ERR_KEYWORD      = "";

	// Cycle time options.
	public static final String CYCLE_TIME_KEYWORD         = "";
	public static final String DEFINE_KEYWORD             = "";

	// Classpath options.
	public static final String CLASSPATH_KEYWORD          = "";

	// /////////////////////////////////////////////////////////////
	// Primary data members.
	// /////////////////////////////////////////////////////////////

	/**
	 * The radl file must be the un-flagged argument.
	 */
	private File[] _radlFiles;

	/**
	 * Classpath for this interpreter process.
	 */
	private String _thisClasspath;

	/**
	 * Classpath requested in command line for next process.
	 */
	private String _requestedClasspath;

	/** Current working directory. */
	private String _currentWorkingDirectory;

	/**
	 * Output files.
	 */
	private Vector _outputFileVector;

	/**
	 * Error files.
	 */
	private Vector _errorFileVector;

	/**
	 * Trace files.
	 */
	private Vector _traceFileVector;

	/**
	 * Flags for execution modes.
	 */
	private boolean[] _executionModeFlags;
	private static final int VERBOSE_MODE = 0;
	private static final int AGENCY_MODE  = 1;
	private static final int DEBUG_MODE   = 2;

	/**
	 * Flag for verbosity of interpreter.
	 */
	private boolean _verboseEverything;

	/**
	 * Array of flags for various levels of verbose output.
	 */
	private boolean[] _verbosityLevel;

	/**
	 * Number of verbosity levels for array dimension value.
	 */
	private int _numberOfLevels = 5;

	/**
	 * Flag for console.
	 */
	private boolean _noConsole;

	/**
	 * Flag for System.out.
	 */
	private boolean _noSystemOut;

	/**
	 * Flag for System.err.
	 */
	private boolean _noSystemErr;

	/**
	 * Flag for agent console.
	 */
	private boolean _noAgentConsole;

	/**
	 * Time between cycles in seconds.
	 */
	private double _cycleTimeInSeconds;

	// /////////////////////////////////////////////////////////////
	//
	//                         CONSTRUCTORS
	//
	// /////////////////////////////////////////////////////////////

	/**
	 * Create an empty instance of an OptionList.
	 */
	public OptionList() {
		initializeOptionList();
	}

	/**
	 * Create an instance of an OptionList with the contents parsed from a list of command-line
	 * arguments stored in a string array.
	 *
	 * @param args the array of command-line arguments to parse.
	 */
	public OptionList(String[] args) {
		initializeOptionList();
		parse(args);
	}

	/**
	 * Create an instance of an OptionList with the contents parsed from a list of command-line
	 * arguments stored in a single string.
	 *
	 * @param argStrings the string containing a list of command-line arguments to parse.
	 */
	public OptionList(String argStrings) {
		initializeOptionList();
		parse(splitIntoArgStrings(argStrings));
	}

	/**
	 * Create a clone of the object on which this method is called.
	 *
	 * @return the clone, or <code>null</code> if cloning failed.
	 */
	public Object clone() {
		Object returnObject = null;
		try {
			returnObject = super.clone();
		}
		catch (CloneNotSupportedException exception) {
			exception.printStackTrace();
		}
		catch (java.lang.OutOfMemoryError error) {
			error.printStackTrace();
		}
		return(returnObject);
	}

	// /////////////////////////////////////////////////////////////
	//
	//                  METHODS TO SET AND GET VALUES
	//
	// /////////////////////////////////////////////////////////////

	// /////////////////////////////////////////////////////////////
	// Methods for file of object.
	// /////////////////////////////////////////////////////////////

	/**
	 * Assign a file for this agent.
	 *
	 * @param file the single RADL file.
	 */
	public void setRadlFile(File file) {
		_radlFiles    = new File[1];
		_radlFiles[0] = file;
	}

	/**
	 * Get the single RADL file, if there is one, for this command-line option list.
	 *
	 * @return the RADL file, or <code>null</code> if there is no file.
	 */
	public File getRadlFile() {
		File file = null;
		if (_radlFiles.length > 0) {
			file = _radlFiles[0];
		}
		return(file);
	}

	/**
	 * Append a file for this agent.
	 *
	 * @param file the file to add.
	 */
	public void addRadlFile(File file) {
		File[] radlFiles = new File[_radlFiles.length + 1];
		System.arraycopy(_radlFiles, 0, radlFiles, 0, _radlFiles.length);
		radlFiles[_radlFiles.length] = file;
		_radlFiles                    = radlFiles;
	}

	/**
	 * Assign files for this agent.
	 *
	 * @param files an array of one or more RADL files.
	 */
	public void setRadlFiles(File[] files) {
		_radlFiles = files;
	}

	/**
	 * Get the RADL files for this command-line option list.
	 *
	 * @return an array of RADL files.
	 */
	public File[] getRadlFiles() {
		return(_radlFiles);
	}

	// /////////////////////////////////////////////////////////////
	// Methods for classpath.
	// /////////////////////////////////////////////////////////////

	/**
	 * Assign a classpath for this agent.
	 *
	 * @param classpathString a string representing the classpath to use.
	 */
	public void setClasspath(String classpathString) {
		if ((classpathString != null) && !classpathString.equals(_thisClasspath)) {
			_requestedClasspath = classpathString.trim();
		}
	}

	/**
	 * Get the classpath for this agent.
	 *
	 * @return the classpath, either the custom path specified or the classpath of this process.
	 */
	public String getClasspath() {
		String classpath = _thisClasspath;
		if (_requestedClasspath != null) {
			classpath = _requestedClasspath;
		}
		return(classpath);
	}

	/**
	 * Get the requested classpath for this agent.
	 *
	 * @return the requested classpath, or <code>null</code> if none was specified.
	 */
	public String getRequestedClasspath() {
		return(_requestedClasspath);
	}

	/**
	 * Clear custom JVM options that have been included previously in the command-line option list.
	 */
	public void clearJvmOptions() {
	}

	// /////////////////////////////////////////////////////////////
	// Methods for normal output.
	// /////////////////////////////////////////////////////////////

	/**
	 * Assign console output files.
	 *
	 * @param files an array of output files.
	 */
	public void setOutputFiles(File[] files) {
		if (files == null) {
			return;
		}
		for (int i = 0; i < Array.getLength(files); i++) {
			_outputFileVector.addElement(files[i]);
		}
	}

	/**
	 * Get console output files.
	 *
	 * @return an array of output files.
	 */
	public File[] getOutputFiles() {
		File[] files = new File[_outputFileVector.size()];
		_outputFileVector.copyInto(files);
		return((File[]) files);
	}

	/**
	 * Add a console output file.
	 *
	 * @param file the file to add to the vector of output files.
	 */
	public void addOutputFile(File file) {
		if (!_outputFileVector.contains(file)) {
			_outputFileVector.addElement(file);
		}
	}

	/**
	 * Specify whether the no-console flag is set.
	 *
	 * @param flag True if no console is to be used, false otherwise.
	 */
	public void setNoConsole(boolean flag) {
		_noConsole = flag;
	}

	/**
	 * Determine whether the no-console flag is set.
	 *
	 * @return True if no console is to be used, false otherwise.
	 */
	public boolean getNoConsole() {
		return(_noConsole);
	}

	/**
	 * Determine whether a console is to be used.
	 *
	 * @return True if a console is to be used, false otherwise.
	 */
	public boolean useConsole() {
		return(!_noConsole);
	}

	/**
	 * Specify whether no agent console is to be used.
	 *
	 * @param flag True if there is to be no agent console, false otherwise.
	 */
	public void setAgentConsole(boolean flag) {
		_noAgentConsole = flag;
	}

	/**
	 * Get the setting for whether an agent console is to be used.
	 *
	 * @return True if an agent console is to be used, false otherwise.
	 */
	public boolean getAgentConsole() {
		return(!_noAgentConsole);
	}

	/**
	 * Specify whether System.out is not to be used.
	 *
	 * @param flag True if System.out is not to be used, false otherwise.
	 */
	public void setNoSystemOut(boolean flag) {
		_noSystemOut = flag;
	}

	/**
	 * Determine whether System.out is to be used.
	 *
	 * @return True if System.out is to be used, false otherwise.
	 */
	public boolean useSystemOut() {
		return(!_noSystemOut);
	}

	/**
	 * Call this method to clear normal output options.
	 */
	public void clearOutputOptions() {
		_outputFileVector = new Vector();
		_noSystemOut      = false;
		_noConsole        = false;
		_noAgentConsole   = false;
	}

	// /////////////////////////////////////////////////////////////
	// Methods for error output.
	// /////////////////////////////////////////////////////////////

	/**
	 * Assign error output files.
	 *
	 * @param files an array of error output files.
	 */
	public void setErrorFiles(File[] files) {
		if (files == null) {
			return;
		}
		for (int i = 0; i < Array.getLength(files); i++) {
			_errorFileVector.addElement(files[i]);
		}
	}

	/**
	 * Get error output files.
	 *
	 * @return an array of error output files.
	 */
	public File[] getErrorFiles() {
		File[] files = new File[_errorFileVector.size()];
		_errorFileVector.copyInto(files);
		return((File[]) files);
	}

	/**
	 * Add an error output file.
	 *
	 * @param file the file to add to the vector of error output files.
	 */
	public void addErrorFile(File file) {
		if (!_errorFileVector.contains(file)) {
			_errorFileVector.addElement(file);
		}
	}

	/**
	 * Specify whether System.err is not to be used.
	 *
	 * @param flag True if System.err is not to be used, false otherwise.
	 */
	public void setNoSystemErr(boolean flag) {
		_noSystemErr = flag;
	}

	/**
	 * Determine whether System.err is to be used.
	 *
	 * @return True if System.err is to be used, false otherwise.
	 */
	public boolean useSystemErr() {
		return(!_noSystemErr);
	}

	/**
	 * Call this method to clear error output options.
	 */
	public void clearErrorOptions() {
		_errorFileVector = new Vector();
		_noSystemErr     = false;
	}

	// /////////////////////////////////////////////////////////////
	// Methods for trace output.
	// /////////////////////////////////////////////////////////////

	/**
	 * Assign trace output files.
	 *
	 * @param files an array of trace output files.
	 */
	public void setTraceFiles(File[] files) {
		if (files == null) {
			return;
		}
		for (int i = 0; i < Array.getLength(files); i++) {
			_traceFileVector.addElement(files[i]);
		}
	}

	/**
	 * Get trace output files.
	 *
	 * @return an array of trace output files.
	 */
	public File[] getTraceFiles() {
		File[] files = new File[_traceFileVector.size()];
		_traceFileVector.copyInto(files);
		return((File[]) files);
	}

	/**
	 * Add a trace output file.
	 *
	 * @param file the file to add to the vector of trace output files.
	 */
	public void addTraceFile(File file) {

		// Tracing implies verbose mode.
		setVerboseMode(true);

		if (!_traceFileVector.contains(file)) {
			_traceFileVector.addElement(file);
		}
	}

	/**
	 * Set the verbosity level.
	 *
	 * @param level the level, from 0 to 4; other values are reported as errors.
	 */
	public void setVerbosityLevel(int level) {
		setVerboseMode(true);
		switch (level) {
		case 0:
			_verbosityLevel[VERBOSE_MODE] = true;
			break;

		case 1:
			_verbosityLevel[AGENCY_MODE] = true;
			break;

		case 2:
			_verbosityLevel[DEBUG_MODE] = true;
			_verbosityLevel[AGENCY_MODE] = false;
			break;

		case 3:
			_verbosityLevel[3] = true;
			break;

		case 4:
			_verboseEverything = true;
			_verbosityLevel[VERBOSE_MODE] = true;
			_verbosityLevel[DEBUG_MODE] = true;
			_verbosityLevel[3] = true;
			_verbosityLevel[AGENCY_MODE] = false;
			break;

		default:
			System.err.println(decodeString(""));
			break;
		}
	}

	/**
	 * Accessor for the array of verbose levels.
	 *
	 * @return the array of verbosity flags.
	 */
	public boolean[] getVerbosityLevel() {
		return(_verbosityLevel);
	}

	/**
	 * Call this method to clear trace output options.
	 */
	public void clearVerboseOptions() {

		// Use verbosity level setting methods.
		initializeVerbose();
		setVerboseMode(false);
		_traceFileVector = new Vector();
	}

	// /////////////////////////////////////////////////////////////
	// Methods for cycle time.
	// /////////////////////////////////////////////////////////////

	/**
	 * Set the cycle time in seconds.
	 *
	 * @param time the time between cycles in seconds.
	 */
	public void setCycleTime(float time) {
		_cycleTimeInSeconds = time;
	}

	/**
	 * Clear the cycle time.
	 */
	public void clearCycleTime() {
		_cycleTimeInSeconds = 0.0;
	}

	/**
	 * Get the cycle time.
	 *
	 * @return the cycle time in seconds.
	 */
	public double getCycleTime() {
		return(_cycleTimeInSeconds);
	}

	// /////////////////////////////////////////////////////////////
	// Methods for various run time states.
	// /////////////////////////////////////////////////////////////

	/**
	 * Set the verbose mode option.
	 */
	public void setVerboseMode(boolean flag) {
		_executionModeFlags[VERBOSE_MODE] = flag;
	}

	/**
	 * Determine whether to use the interpreter in verbose mode.
	 */
	public boolean useVerboseMode() {
		return(_executionModeFlags[VERBOSE_MODE]);
	}

	/**
	 * Set the agency mode option.
	 */
	public void setAgencyMode(boolean flag) {
		_executionModeFlags[AGENCY_MODE] = flag;
	}

	/**
	 * Determine whether to use the interpreter in agency mode.
	 */
	public boolean useAgencyMode() {
		return(_executionModeFlags[AGENCY_MODE]);
	}

	/**
	 * Set the debug mode option.
	 */
	public void setDebugMode(boolean flag) {
		_executionModeFlags[DEBUG_MODE] = flag;
	}

	/**
	 * Determine whether to use the interpreter in debug mode.
	 */
	public boolean useDebugMode() {
		return(_executionModeFlags[DEBUG_MODE]);
	}

	// //////////////////////////////////////////////////////////
	//
	//                 METHODS TO TRANSFORM DATA
	//
	// //////////////////////////////////////////////////////////

	/**
	 * Convert an instance of an OptionList object into a string.
	 *
	 * @return a string containing a complete representation of this OptionList object.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getOptionString());
		return(buffer.toString());
	}

	/**
	 * Convert contents to a string for terminal output.
	 *
	 * @return a brief string listing the RADL files, the options and any requested classpath.
	 */
	public String toOutputString() {
		StringBuffer buffer = new StringBuffer();
		if (_radlFiles != null) {
			for (int i = 0; i < _radlFiles.length; i++) {
				buffer.append(_radlFiles[i].getPath()).append(decodeString(""));
			}
		}
		buffer.append(getOptionString());
		if (_requestedClasspath != null) {
			buffer.append(decodeString("")).append(" ");
			buffer.append(_requestedClasspath).append(decodeString(""));
		}
		return(buffer.toString());
	}

	/**
	 * Convert an instance of an OptionList object into an array of strings.
	 *
	 * @return an array of strings containing a complete representation of this OptionList object.
	 */
	public String[] toStringArray() {

		// See if there is a radl file.
		int profileLength;
		if (_radlFiles != null) {
			profileLength = _radlFiles.length;
		}
		else {
			profileLength = 1;
		}

		// Get length of option string.
		StringTokenizer tokenizer = new StringTokenizer(getOptionString());
		int             optionLength;
		optionLength = tokenizer.countTokens();

		// Declare string array.
		int      i;
		String[] args;
		args = new String[profileLength + optionLength];

		// Add radl profile to string array, if it exists.
		if (_radlFiles != null) {
			for (i = 0; i < _radlFiles.length; i++) {
				args[i] = _radlFiles[i].getPath();
			}
		}
		else {
			args[0] = EMPTY_STRING;
			i       = 1;
		}

		// Add command line options to string array.
		for (int j = i; j < profileLength + optionLength; j++) {
			args[j] = tokenizer.nextToken();
		}

		// Return string array.
		return(args);
	}

	/**
	 * Assemble the various components and condense them into statements that would be used to
	 * produce the equivalent command-line option list.
	 *
	 * @return string containing statements for command-line options list.
	 */
	public String getOptionString() {
		StringBuffer  buffer;
		boolean       flag;
		int           index;
		int           numberOfFiles;
		File          file;

		// Create a string buffer to assemble various components.
		buffer = new StringBuffer();

		// Get verbose flag.
		flag = useVerboseMode();
		if (flag) {

			// Add the verbose option indicator.
			buffer.append(decodeString("")).append(' ');

			if (_verboseEverything) {
				buffer.append(' ');
				index         = 0;
				numberOfFiles = _traceFileVector.size();
			}
			else {

				// Add the defined verbose options.
				flag = _verbosityLevel[0];
				if (flag) {
					buffer.append(VERBOSE_MESSAGE_CHAR);
				}
				flag = _verbosityLevel[1];
				if (flag) {
					buffer.append(VERBOSE_CHANGED_BELIEF_CHAR);
				}
				flag = _verbosityLevel[2];
				if (flag) {
					buffer.append(VERBOSE_ALL_BELIEF_CHAR);
				}
				flag = _verbosityLevel[3];
				if (flag) {
					buffer.append(VERBOSE_FIRED_RULE_CHAR);
				}
				buffer.append(' ');
				index         = 0;
				numberOfFiles = _traceFileVector.size();
			}

			// Add the defined verbose trace options.
			if (numberOfFiles > 0) {
				buffer.append(decodeString("")).append('=');
				buffer.append(((File) _traceFileVector.elementAt(index)).getPath());
				for (int i = index + 1; i < numberOfFiles; i++) {
					file = (File) _traceFileVector.elementAt(i);
					buffer.append(',').append(file.getPath());
				}
				buffer.append(' ');
			}
			buffer.append(' ');
		}

		// Add the agency option indicator.
		flag = useAgencyMode();
		if (flag) {
			buffer.append(decodeString("")).append(' ');
		}

		// Add the debug option indicator.
		flag = useDebugMode();
		if (flag) {
			buffer.append(decodeString("")).append(' ');
		}

		// Add the defined output options.
		int numberOfOutputFiles = _outputFileVector.size();
		if (numberOfOutputFiles > 0) {
			buffer.append(decodeString("")).append(' ');
			buffer.append(((File) _outputFileVector.elementAt(0)).getPath());
			for (int i = 1; i < numberOfOutputFiles; i++) {
				file = (File) _outputFileVector.elementAt(i);
				buffer.append(',').append(file.getPath());
			}
			buffer.append(decodeString(""));
		}

		// Add the defined no output options.
		flag = _noConsole;
		if (flag) {
			buffer.append(decodeString("")).append(decodeString(""));
		}
		flag = _noSystemOut;
		if (flag) {
			buffer.append(decodeString("")).append(decodeString(""));
		}
		flag = _noAgentConsole;
		if (flag) {
			buffer.append(decodeString("")).append(decodeString(""));
		}

		// Add the defined error options.
		int numberOfErrorFiles = _errorFileVector.size();
		if (numberOfErrorFiles > 0) {
			buffer.append(decodeString("")).append(' ');
			buffer.append(((File) _errorFileVector.elementAt(0)).getPath());
			for (int i = 1; i < numberOfErrorFiles; i++) {
				file = (File) _errorFileVector.elementAt(i);
				buffer.append(',').append(file.getPath());
			}
			buffer.append(decodeString(""));
		}
		flag = _noSystemErr;
		if (flag) {
			buffer.append(decodeString("")).append(decodeString(""));
		}

		// Convert and add the defined cycle time options.
		double time = _cycleTimeInSeconds;
		if (time > 0) {

			// Create time string.
			String timeString = Double.toString(time);
			timeString = timeString.substring(0, timeString.indexOf('.') + 2);

			// Add option string.
			buffer.append(decodeString("")).append(" ");
			buffer.append(decodeString("")).append("");
			buffer.append(timeString).append(" ");
		}

		return(buffer.toString());
	}

	//////////////////////////////////////////////////////////////
	//
	//                          HELPER METHODS
	//
	//////////////////////////////////////////////////////////////

	/**
	 * Initialize necessary data members.
	 */
	private void initializeOptionList() {

		// Initialize the RADL files, classpaths and working directory.
		_radlFiles                = new File[0];
		_thisClasspath            = System.getProperty(decodeString(""));
		_requestedClasspath       = null;
		_currentWorkingDirectory  = System.getProperty(decodeString(""));

		// Set the initial values of the run-time state flags.
		_executionModeFlags    = new boolean[3];
		_executionModeFlags[VERBOSE_MODE]  = false;
		_executionModeFlags[AGENCY_MODE]   = false;
		_executionModeFlags[DEBUG_MODE]    = false;

		// Reset the verbosity flags.
		initializeVerbose();

		// Set initial values.
		_outputFileVector    = new Vector();
		_errorFileVector     = new Vector();
		_traceFileVector    = new Vector();
		_noConsole          = false;
		_noSystemOut        = false;
		_noSystemErr        = false;
		_noAgentConsole     = false;
		_cycleTimeInSeconds = 0;
	}

	/**
	 * Split a single string representing an argument list into an array of strings, token by
	 * token, joining back together tokens that belong to the same argument.
	 *
	 * @param argString the argument list.
	 * @return the arguments.
	 */
	private String[] splitIntoArgStrings(String argString) {
		if (argString != null) {
			argString = argString.trim();
		}
		if (argString == null) {
			return(new String[0]);
		}
		int bufferLength = argString.length();
		if (bufferLength > 0) {
			String argumentBuffer[];
			StringTokenizer argTokenizer = new StringTokenizer(argString);
			int tokenCount = argTokenizer.countTokens();
			argumentBuffer = new String[tokenCount];
			int optionCount = 0;
			for (int i = 0; i < tokenCount; i++) {
				String nextToken;
				nextToken = argTokenizer.nextToken();
				if (i > 0) {

					// An option keyword or a completed argument starts a new argument.
					if (nextToken.charAt(0) == OPTION_KEYWORD_MARKER) {
						optionCount += 1;
					}
					else if (argumentBuffer[optionCount].endsWith(decodeString(""))) {
						optionCount += 1;
					}
				}
				String argumentToken;
				argumentToken = argumentBuffer[optionCount];
				if (argumentToken == null) {
					argumentBuffer[optionCount] = nextToken;
				}
				else {
					argumentBuffer[optionCount] =
					    argumentToken + " " + nextToken;
				}
			}
			optionCount += 1;
			String[] args = new String[optionCount];
			System.arraycopy(argumentBuffer, 0, args, 0, optionCount);
			return(args);
		}
		return(new String[0]);
	}

	/**
	 * Initialize the verbose settings.
	 */
	private void initializeVerbose() {
		_verboseEverything   = false;
		_verbosityLevel      = new boolean[_numberOfLevels];
		for (int i = 0; i < Array.getLength(_verbosityLevel); i++) {
			_verbosityLevel[i] = false;
		}
	}

	/**
	 * Parse an array of command-line arguments and store the options found.
	 *
	 * @param args command-line arguments to parse and store.
	 */
	private void parse(String args[]) {
		String  verbosePrefix;
		String  agencyOption;
		String  debugOption;
		String  definePrefix;
		String  outputPrefix;
		String  errorPrefix;
		String  arg;
		String  option;
		int     readIndex;
		int     index;
		int     nextIndex;
		File    file;
		File[]  files;

		// Make sure there are arguments to parse.
		if (args == null) {
			return;
		}
		if (args.length == 0) {
			return;
		}

		// Alternative forms of the option keywords.
		verbosePrefix = decodeString("").substring(0, 2);
		agencyOption  = decodeString("").substring(0, 2);
		debugOption   = decodeString("");
		definePrefix  = decodeString("").substring(0, 2);
		outputPrefix  = decodeString("").substring(0, 2);
		errorPrefix   = decodeString("").substring(0, 2);

		// First, collect the RADL files that precede the options.
		String filename = EMPTY_STRING;
		readIndex       = 0;
		while (readIndex < args.length && args[readIndex].charAt(0) != OPTION_KEYWORD_MARKER) {
			filename = filename + args[readIndex++] + " ";

			// Arguments are joined until they form a complete file name.
			if (!filename.endsWith(decodeString(""))) {
				continue;
			}
			file = new File(filename.trim());
			if (!file.isAbsolute()) {
				file = new File(_currentWorkingDirectory, filename.trim());
			}
			addRadlFile(file);
			filename = EMPTY_STRING;
		}

		// Then parse the options.
		for (; readIndex < args.length; readIndex++) {

			// Get the next argument.
			arg = args[readIndex].toLowerCase().trim();

			// Output and error files.
			if (arg.startsWith(decodeString("")) || arg.startsWith(outputPrefix)
			        || arg.startsWith(decodeString("")) || arg.startsWith(errorPrefix)) {
				index = arg.indexOf(" ");
				if (index < 0 || index > arg.length()) {

					// Inform user and skip the argument.
					System.err.println(decodeString("") + args[readIndex] + decodeString(""));
					continue;
				}

				// Get filenames.
				files = parseFilenames(args[readIndex].substring(index));

				// Record filenames in correct vector.
				if (arg.startsWith(decodeString("")) || arg.startsWith(outputPrefix)) {
					setOutputFiles(files);
				}
				else {
					setErrorFiles(files);
				}
			}

			// Verbose mode, with its levels and trace files.
			else if (arg.startsWith(decodeString("")) || arg.startsWith(verbosePrefix)) {
				setVerboseMode(true);

				// Extract the verbosity string, unless the default is to be used.
				option = null;
				if (!arg.substring(arg.indexOf(" ") + 1).startsWith(decodeString(""))) {
					index     = arg.indexOf(" ");
					nextIndex = arg.indexOf(" ", index + 1);
					if (index > -1) {
						if (nextIndex > index) {
							option = arg.substring(index, nextIndex).trim();
						}
						else {
							option = arg.substring(index).trim();
						}
					}
				}

				// If no value is found, then the default is to be used.
				if (option == null) {
					option = EMPTY_STRING;
				}
				parseVerbosityLevel(option);

				// Check for trace files.
				if (arg.indexOf(decodeString("")) > -1) {
					index = arg.indexOf(decodeString("")) + 6;
					setTraceFiles(parseFilenames(args[readIndex].substring(index)));
				}
			}

			// Agency mode.
			else if (arg.equals(decodeString("")) || arg.equals(agencyOption)) {
				setAgencyMode(true);
			}

			// Debug mode.
			else if (arg.equals(decodeString("")) || arg.equals(debugOption)) {
				setDebugMode(true);
			}

			// Defines.
			else if (arg.startsWith(decodeString("")) || arg.startsWith(definePrefix)) {
				if (arg.startsWith(decodeString(""))) {
					arg = arg.substring(decodeString("").length()).trim();
				}
				else {
					arg = arg.substring(definePrefix.length()).trim();
				}
				index = arg.indexOf("");
				if (index > 0 && index + 1 < arg.length()) {
					parseDefines(arg);
				}
				else {
					System.out.println(decodeString("") + args[readIndex] + decodeString(""));
				}
			}

			// Output suppression.
			else if (arg.equals(decodeString(""))) {
				setNoSystemOut(true);
			}
			else if (arg.equals(decodeString(""))) {
				setNoSystemErr(true);
			}
			else if (arg.equals(decodeString(""))) {
				setNoConsole(true);
			}
			else if (arg.equals(decodeString(""))) {
				setAgentConsole(true);
			}

			// Classpath.
			else if (arg.startsWith(decodeString(""))) {
				index = arg.indexOf(" ");
				if (index < 0) {

					// Inform user and skip the argument.
					System.err.println(decodeString("") + args[readIndex] + decodeString(""));
					continue;
				}
				_requestedClasspath = args[readIndex].substring(index);
			}
		}
	}

	/**
	 * Determine whether a string contains the option keyword marker.
	 *
	 * @param option string to test.
	 * @return true if the marker is present, false otherwise.
	 */
	private boolean isOptionKeyword(String option) {
		int i = option.indexOf(OPTION_KEYWORD_MARKER);
		return(i >= 0);
	}

	/**
	 * Parse a list of file names into files, resolving relative names against the working
	 * directory.
	 *
	 * @param filenames the list of file names.
	 * @return the files.
	 */
	private File[] parseFilenames(String filenames) {

		// Get the file names.
		StringTokenizer fileTokenizer;
		fileTokenizer = new StringTokenizer(filenames, "");

		int   numberOfFiles;
		numberOfFiles = fileTokenizer.countTokens();

		File[] files;
		files = new File[numberOfFiles];

		// These property values are not used.
		System.getProperty(decodeString(""));
		System.getProperty(decodeString(""));

		boolean testFile;
		for (int i = 0; i < numberOfFiles; i++) {

			// Get the next filename.
			String nextFilename;
			nextFilename    = fileTokenizer.nextToken().trim();

			// Resolve relative names against the working directory.
			testFile = false;
			File localFile;
			localFile = new File(nextFilename);
			testFile  = localFile.isAbsolute();
			if (!testFile) {
				localFile = new File(_currentWorkingDirectory, nextFilename);
			}

			// Check an existing file for write access.
			testFile = localFile.exists();
			if (testFile) {

				// Check to see if file can be written.
				testFile = localFile.canWrite();
				if (!testFile) {

					// If file is not usable, then inform user.
					System.err.println(decodeString("") + localFile.getPath());
				}
			}

			// Load the file.
			files[i] = localFile;
		}

		// Success.
		return(files);
	}

	/**
	 * Parse a string of verbosity characters.
	 *
	 * @param verboseOptionList the verbosity characters.
	 */
	private void parseVerbosityLevel(String verboseOptionList) {
		char nextOption;
		verboseOptionList = verboseOptionList.toLowerCase();
		_verbosityLevel   = new boolean[_numberOfLevels];
		for (int i = 0; i < _numberOfLevels; i++) {
			_verbosityLevel[i] = false;
		}
		for (int i = 0; i < verboseOptionList.length(); i++) {

			// Find out which if any options were indicated.
			nextOption = verboseOptionList.charAt(i);
			switch (nextOption) {

			// Accepted but sets nothing.
			case 'a':
				break;

			// Use normal message level.
			case VERBOSE_MESSAGE_CHAR:
				_verbosityLevel[VERBOSE_MODE] = true;
				break;

			// Use beliefs that changed level.
			case VERBOSE_CHANGED_BELIEF_CHAR:
				_verbosityLevel[1] = true;
				break;

			// Use all beliefs level, clearing the changed beliefs level.
			case VERBOSE_ALL_BELIEF_CHAR:
				_verbosityLevel[2] = true;
				_verbosityLevel[1] = false;
				break;

			// Use fired rules level.
			case VERBOSE_FIRED_RULE_CHAR:
				_verbosityLevel[3] = true;
				break;

			// Use all verbosity levels.
			case VERBOSE_EVERYTHING_CHAR:
				_verbosityLevel[VERBOSE_MODE] = true;
				_verbosityLevel[DEBUG_MODE] = true;
				_verbosityLevel[3] = true;
				_verbosityLevel[AGENCY_MODE] = false;
				break;

			// Unknown character. Inform user and ignore.
			default:
				System.err.println(decodeString("") + nextOption +
				                   decodeString(""));
				break;
			}
		}
	}

	/**
	 * Parse a string of statements that define agent-specific variables. These statements are in
	 * the form: "<name> <value> <name> <value> ..."
	 *
	 * @param defines string containing the list of defines.
	 */
	private void parseDefines(String defines) {

		// Delimiters between names and values.
		String delimiters = decodeString("");

		// Extract the set of tokens.
		StringTokenizer definesTokens = new StringTokenizer(defines, delimiters);

		// Make sure the tokens come in pairs.
		int numberOfTokens = definesTokens.countTokens();
		if ((numberOfTokens / 2 * 2) != definesTokens.countTokens()) {

			// Inform user and exit.
			System.out.println(decodeString("") + defines + decodeString(""));
			return;
		}

		// For each define, parse into data members.
		while (definesTokens.hasMoreTokens()) {
			try {
				String variableNames = definesTokens.nextToken();
				String variableValue = definesTokens.nextToken();
				double valueNumber = new Double(variableValue).doubleValue();

				// Add define to data members.
				if (variableNames.equalsIgnoreCase(decodeString(""))) {
					_cycleTimeInSeconds = valueNumber;
				}
			}
			catch (NoSuchElementException exception) {
				System.out.println(decodeString(""));
			}
			catch (NumberFormatException exception) {
				System.out.println(decodeString("") + defines + decodeString(""));
			}
		}
	}

	////////////////////////////////////////////////////////////
	//
	//                    UTILITY METHODS
	//
	////////////////////////////////////////////////////////////

	/**
	 * Decode a string.
	 * 
	 * @param str		The string to decode.
	 */
	private static String decodeString(String str) {
		char[] characters = str.toCharArray();
		int i;
		for (i=0; i< characters.length; i++) {
			switch(i%5) {
				case 0:
					characters[i] ^= 0x1f;
					break;
				case 1:
					characters[i] ^= 0x79;
					break;
				case 2:
					characters[i] ^= 0x1e;
					break;
				case 3:
					characters[i] ^= 0x5c;
					break;
				case 4:
					characters[i] ^= 0x25;
					break;
			};
		}
		return new String(characters);
	}	
}
