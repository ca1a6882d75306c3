/*
 * Parses an agent's definition into its mental state, sets up its communications, and then runs
 * its cycle until it is shut down. run() records its thread and initialises once: console and
 * writers, then parsing with fresh builtin actions, then communications and initial commitments.
 * It then loops cycle() or restart(), each followed by waitForNextCycle, until _isShutdown is set.
 * cycle() takes control messages first, then (unless paused) feeds new agents and incoming KQML
 * messages to the mental state, executes the fired rules through the schedule and sends the
 * messages queued meanwhile. Other threads reach the loop only through the volatile flags and a
 * notify on _sleepLock.
 */
package com.mivotia.agentBuilder.agent.engine;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.ActivationRecord;
import com.mivotia.agentBuilder.agent.mentalState.Agent;
import com.mivotia.agentBuilder.agent.mentalState.Belief;
import com.mivotia.agentBuilder.agent.mentalState.Commitment;
import com.mivotia.agentBuilder.agent.mentalState.MentalState;
import com.mivotia.agentBuilder.agent.mentalState.NewObjectPatternElement;
import com.mivotia.agentBuilder.agent.parser.RadlParser;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.agent.perception.PacCommSystem;
import com.mivotia.agentBuilder.agent.perception.Perception;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.io.MultiPrintWriter;
import com.mivotia.agentBuilder.util.io.NonPrintingOutputStream;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import javax.swing.SwingUtilities;

/**
 * Runs one agent from its definition (RADL) file: parses it into the
 * agent's mental state, sets up the agent's communications, and then runs
 * the agent's cycle (control messages, incoming messages, rule analysis,
 * the schedule of fired rules, outgoing messages) until it is shut down.
 */
public class AgentEngine implements Runnable
{
	/** True when several engines share this JVM: shutting one down does not exit the JVM. */
	public static boolean isMultiAgent = false;

	/** Cycle time in seconds when neither the options nor the definition give one. */
	private static final float DEFAULT_CYCLE_TIME = 1.0f;

	/** How often a sleeping engine looks for messages, in milliseconds. */
	private static final long POLL_MILLIS = 50;

	/** The process's own standard streams, the console of an engine that has none. */
	private static final PrintStream STANDARD_OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true);
	private static final PrintStream STANDARD_ERR = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
	private static final Console STANDARD_CONSOLE = new Console() {
		public void displayOutput(String msg) {
			STANDARD_OUT.print(msg);
		}

		public void displayError(String msg) {
			STANDARD_ERR.print(msg);
		}
	};

	/**
	 * Null until initializeConsoleAndWriters runs; initializeAgentEngine uses that to tell a first
	 * start from a restart, and shutdownEngine uses it to skip closing.
	 */
	public MultiPrintWriter _outputWriter;
	public MultiPrintWriter _errorWriter;
	/**
	 * Shares the display writer of _outputWriter, but writes its own trace files.
	 */
	private MultiPrintWriter _verboseWriter;

	private OptionList _optionList;
	private ConsoleFrame _consoleFrame;
	/**
	 * Set only by startNewAgentFromString; when not null it is parsed in place of the option
	 * list's RADL file.
	 */
	private String _definition;
	/**
	 * In seconds. The option list's value wins, then the definition's, then DEFAULT_CYCLE_TIME.
	 */
	private float _cycleTime;
	/**
	 * Makes initializeAgentEngine run once; restart clears it before initialising again.
	 */
	private boolean _isInitialized;

	private BuiltinActions _builtinActions;
	private MentalState _mentalState;
	private Action[] _actions;
	private Commitment[] _initialCommitments;
	private String _agentName;
	private Perception _commSystem;
	private Schedule _schedule;

	private Thread _engineThread;
	/**
	 * Monitor for waitForNextCycle's wait; wakeUp notifies it to end the wait early.
	 */
	private final Object _sleepLock = new Object();
	private volatile boolean _isShutdown;
	private volatile boolean _isPaused;
	private volatile boolean _restartRequested;
	private volatile boolean _messagesQueued;
	private volatile boolean _sleepUntilMessage;
	private volatile boolean _sleepWhenIdle;
	/**
	 * Absolute time in epoch milliseconds set by sleep(); 0 means no request, and waitForNextCycle
	 * resets it after each wait.
	 */
	private volatile long _sleepUntil;
	/**
	 * True when the last cycle produced no activation records; read by waitForNextCycle when
	 * sleepWhenIdle has been asked.
	 */
	private boolean _wasIdle;

	/** An engine for the RADL file and options of a command line (EngineLauncher). */
	public AgentEngine(String[] args, ConsoleFrame console)
	{
		this(new OptionList(args), console);
	}

	/** An engine for the RADL file of the option list (MultiAgentConsole). */
	public AgentEngine(OptionList optionList, ConsoleFrame console)
	{
		_optionList = optionList;
		_consoleFrame = console;
	}

	// ------------------------------------------------------------------
	// Initialisation
	// ------------------------------------------------------------------

	/** Parses the agent's definition and sets up its console, writers and communications; once. */
	public synchronized void initializeAgentEngine()
	{
		if (_isInitialized)
			return;
		// Set before the work, so a call that fails below is not retried by later calls; only
		// restart clears it.
		_isInitialized = true;
		if (_outputWriter == null) // a restart keeps the console and writers
			initializeConsoleAndWriters();
		try {
			// Parsing comes first because the communications are built from the parser's agency
			// beliefs. A failure is printed and then thrown, which ends run() on the engine
			// thread.
			initializeCommunications(parseDefinition());
		} catch (AgentBuilderException | IOException e) {
			_errorWriter.println(e.getMessage());
			throw new IllegalStateException(e.getMessage(), e);
		}
		// Null means the definition has no initial commitments; they are added only once
		// communications exist.
		Commitment[] commitments = _initialCommitments;
		for (int i = 0; commitments != null && i < commitments.length; i++)
			_builtinActions.addCommitment(commitments[i]);
	}

	private void initializeConsoleAndWriters()
	{
		// runOnEventThread waits for CreateConsole to finish, so the check of _consoleFrame below
		// comes after it.
		if (_consoleFrame == null && _optionList.useConsole())
			runOnEventThread(new CreateConsole(this, this));

		Writer output, error;
		if (_consoleFrame != null) {
			output = new ConsoleWriter(_consoleFrame, Console.DISPLAY_OUTPUT);
			error = new ConsoleWriter(_consoleFrame, Console.DISPLAY_ERROR);
		} else {
			// With no console, output and errors go to the process streams or are discarded, as
			// the options say.
			output = new OutputStreamWriter(_optionList.useSystemOut() ? System.out : new NonPrintingOutputStream());
			error = new OutputStreamWriter(_optionList.useSystemErr() ? System.err : new NonPrintingOutputStream());
		}
		// Each writer sends to its display writer and to all of its option files; the verbose
		// writer reuses output, not error.
		_outputWriter = new MultiPrintWriter(output, fileWriters(_optionList.getOutputFiles()), true);
		_errorWriter = new MultiPrintWriter(error, fileWriters(_optionList.getErrorFiles()), true);
		_verboseWriter = new MultiPrintWriter(output, fileWriters(_optionList.getTraceFiles()), true);
	}

	/**
	 * Each file that cannot be opened is reported on System.err and skipped, so the array may be
	 * shorter than files; null gives an empty array.
	 */
	private FileWriter[] fileWriters(File[] files)
	{
		Vector writers = new Vector();
		for (int i = 0; files != null && i < files.length; i++) {
			try {
				writers.addElement(new FileWriter(files[i]));
			} catch (IOException e) {
				System.err.println(files[i] + ": " + e.getMessage());
			}
		}
		FileWriter[] array = new FileWriter[writers.size()];
		writers.copyInto(array);
		return array;
	}

	private RadlParser parseDefinition() throws IOException
	{
		// New builtin actions on each parse, so a restart does not reuse those of the old mental
		// state.
		_builtinActions = new BuiltinActions(this);
		Action[] builtins = _builtinActions.initializeActions();
		Reader reader = (_definition != null)
				? (Reader) new StringReader(_definition)
				: new FileReader(_optionList.getRadlFile());
		RadlParser parser;
		// The reader is closed even when the parser throws.
		try {
			parser = new RadlParser(reader, builtins);
		} finally {
			reader.close();
		}
		_mentalState = parser.getMentalState();
		_actions = parser.getActions();
		_initialCommitments = parser.getInitialCommitments();
		_agentName = parser.getAgentName();
		// Example: option 0 and definition 2.5 give 2.5 s; option 0 and definition 0 give 1.0 s.
		if (_optionList.getCycleTime() > 0)
			_cycleTime = (float) _optionList.getCycleTime();
		else if (parser.getCycleTime() > 0)
			_cycleTime = parser.getCycleTime();
		else
			_cycleTime = DEFAULT_CYCLE_TIME;
		// The schedule's threads are grouped under the agent's name.
		_schedule = new Schedule(new ThreadGroup(_agentName));
		_schedule.setVerboseWriter(_verboseWriter);
		_mentalState.setVerboseWriter(_verboseWriter);
		// Records a starting point, so the first cycle's printChangedBeliefs has one; cycle
		// records again after each print.
		if (_optionList.getVerbosityLevel()[1])
			_mentalState.recordChangedBeliefs();
		return parser;
	}

	private void initializeCommunications(RadlParser parser) throws AgentBuilderException
	{
		// The first agency belief supplies the Perception's own agent info, which sendToAgencyTool
		// later sends as content; each further belief adds a known agent.
		Belief[] agency = parser.getAgencyBeliefs();
		_commSystem = new Perception(((Agent) agency[0].getBeliefContent()).getAgentInfo());
		for (int i = 1; i < agency.length; i++)
			_commSystem.addAgent(((Agent) agency[i].getBeliefContent()).getAgentInfo());

		// The agency-tool and debugger modes are set only when the definition names those agents;
		// the options then decide whether each mode is on.
		AgentInfo agencyTool = parser.getAgencyToolAgentInfo();
		if (agencyTool != null) {
			_commSystem.setAgencyToolAgentInfo(agencyTool);
			_commSystem.setAgencyMode(_optionList.useAgencyMode());
		}
		AgentInfo debugger = parser.getDebuggerAgentInfo();
		if (debugger != null) {
			_commSystem.setDebuggerAgentInfo(debugger);
			_commSystem.setDebugMode(_optionList.useDebugMode());
		}

		// Each element of the two handled types is given this agent's communications; any other
		// element is left alone.
		Vector pacCommSystems = parser.getPacCommSystemVector();
		for (int i = 0; i < pacCommSystems.size(); i++) {
			Object element = pacCommSystems.elementAt(i);
			if (element instanceof NewObjectPatternElement)
				((NewObjectPatternElement) element).setAgentCommSystem(_commSystem);
			else if (element instanceof PacCommSystem)
				((PacCommSystem) element).setAgentCommSystem(_commSystem);
		}

		// In agency mode the agent registers with the agency tool and waits for it to say run.
		_isPaused = _commSystem.inAgencyMode();
		if (_commSystem.inAgencyMode())
			sendToAgencyTool(Constants.REGISTER_MSSG_PERFORMATIVE);
	}

	/**
	 * Sends at once instead of at the end of a cycle; the content is this agent's own info.
	 */
	private void sendToAgencyTool(String performative)
	{
		KqmlMessage message = new KqmlMessage();
		message.setSender(_agentName);
		message.setReceiver(_commSystem.getAgencyToolAgentInfo().getName());
		message.setPerformative(performative);
		message.setContent(_commSystem.getAgentInfo());
		_commSystem.queueKqmlMessage(message);
		_commSystem.sendKqmlMessages();
	}

	/**
	 * invokeAndWait cannot be called from the event thread itself, so the runnable runs directly
	 * there. An interrupt returns without waiting, with the flag set again; an exception in the
	 * runnable comes back as IllegalStateException.
	 */
	private void runOnEventThread(Runnable runnable)
	{
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	// ------------------------------------------------------------------
	// The cycle
	// ------------------------------------------------------------------

	public void run()
	{
		// Kept so restartEngine can tell whether the loop is running and shutdownEngine can join
		// it.
		_engineThread = Thread.currentThread();
		initializeAgentEngine();
		// Named after the agent, which is known only once the definition has been parsed.
		setThreadAttributes(_engineThread, _agentName, Thread.NORM_PRIORITY);
		while (!_isShutdown) {
			long cycleStart = System.currentTimeMillis();
			if (_restartRequested)
				restart();
			else
				cycle();
			// A restart is followed by the same wait as a cycle.
			waitForNextCycle(cycleStart);
		}
	}

	private void cycle()
	{
		// Control messages come first, so a pause, reset or shutdown acts before any incoming
		// message is taken.
		handleControlMessages();
		if (_isPaused || _isShutdown || _restartRequested)
			return;

		AgentInfo[] newAgents = _commSystem.getNewAgentInfoList();
		if (newAgents.length > 0)
			_mentalState.addNewAgentBeliefs(newAgents);

		// Verbosity flags: 0 incoming messages, 1 changed beliefs, 2 all beliefs, 3 fired rules
		// and actions.
		KqmlMessage[] messages = _commSystem.getKqmlMessageList();
		boolean[] verbosity = _optionList.getVerbosityLevel();
		if (verbosity[0]) {
			for (int i = 0; i < messages.length; i++)
				_verboseWriter.println(messages[i]);
		}

		_mentalState.setCurrentTime(System.currentTimeMillis());
		ActivationRecord[] records = _mentalState.analyze(messages);
		_wasIdle = records.length == 0;
		_schedule.create(records);
		_schedule.execute();
		if (verbosity[3]) {
			_schedule.printFiredRules();
			_schedule.printFiredActions();
		}
		if (verbosity[1]) {
			_mentalState.printChangedBeliefs();
			_mentalState.recordChangedBeliefs();
		}
		if (verbosity[2])
			_mentalState.printAllBeliefs();
		_mentalState.reorganize();

		// The flag is cleared before sending, so a message queued during the send sets it again
		// and goes out next cycle.
		if (_messagesQueued) {
			_messagesQueued = false;
			_commSystem.sendKqmlMessages();
		}
		// Messages that could not be sent are reported on the error writer in each cycle that
		// returns them.
		KqmlMessage[] unsent = _commSystem.getUnableToSendList();
		for (int i = 0; i < unsent.length; i++)
			_errorWriter.println("Could not send: " + unsent[i]);
	}

	/** Control messages from the agency tool: pause, unpause, run, reset and shutdown. */
	private void handleControlMessages()
	{
		KqmlMessage[] controls = _commSystem.getControlMessageList();
		for (int i = 0; i < controls.length; i++) {
			String performative = controls[i].getPerformative();
			if (performative == null)
				continue;
			if (performative.equals(Constants.PAUSE_MSSG_PERFORMATIVE))
				_isPaused = true;
			else if (performative.equals(Constants.UNPAUSE_MSSG_PERFORMATIVE)
					|| performative.equals(Constants.RUN_MSSG_PERFORMATIVE))
				_isPaused = false;
			else if (performative.equals(Constants.RESET_MSSG_PERFORMATIVE))
				_restartRequested = true;
			else if (performative.equals(Constants.SHUTDOWN_MSSG_PERFORMATIVE))
				new ShutdownThread(this, controls[i].getSender()).start();
		}
	}

	/** Sleeps the rest of the cycle, or as the sleep builtins asked; wakes early for control. */
	private void waitForNextCycle(long cycleStart)
	{
		// Example: a 1.0 s cycle started at t, with sleep(3) called 200 ms in, gives _sleepUntil
		// t+3200 and so end t+3200.
		long end = Math.max(cycleStart + (long) (_cycleTime * 1000), _sleepUntil);
		// A sleep-until-message request, or an idle cycle after sleepWhenIdle, waits for an
		// incoming message instead of the time.
		boolean untilMessage = _sleepUntilMessage || (_sleepWhenIdle && _wasIdle);
		synchronized (_sleepLock) {
			// Message arrivals do not notify _sleepLock, so each wait lasts at most POLL_MILLIS
			// and the counts are read again. Example: 30 ms before end, the wait is 30 ms.
			while (!_isShutdown && !_restartRequested && _commSystem != null
					&& _commSystem.getNumberOfControlMessages() == 0) {
				long now = System.currentTimeMillis();
				if (untilMessage ? _commSystem.getNumberOfIncomingMessages() > 0 : now >= end)
					break;
				try {
					_sleepLock.wait(untilMessage ? POLL_MILLIS : Math.min(POLL_MILLIS, end - now));
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		// These requests last one wait only; _sleepWhenIdle stays set.
		_sleepUntilMessage = false;
		_sleepUntil = 0;
	}

	private void wakeUp()
	{
		synchronized (_sleepLock) {
			_sleepLock.notifyAll();
		}
	}

	// ------------------------------------------------------------------
	// Restart and shutdown
	// ------------------------------------------------------------------

	/** Parses the definition again and resumes; the cycle does it when it runs. */
	public void restartEngine()
	{
		// If no engine thread runs, the restart happens on the caller's thread. Otherwise the loop
		// wakes and restarts at the top of its next pass.
		_restartRequested = true;
		if (_engineThread == null || !_engineThread.isAlive())
			restart();
		else
			wakeUp();
	}

	/**
	 * Synchronized with initializeAgentEngine. The old mental state and communications are shut
	 * down before the definition is parsed again; the writers are kept.
	 */
	private synchronized void restart()
	{
		_restartRequested = false;
		stopComponents();
		_isInitialized = false;
		initializeAgentEngine();
	}

	private void stopComponents()
	{
		if (_mentalState != null)
			_mentalState.shutdown();
		if (_commSystem != null)
			_commSystem.shutdown();
	}

	/** Stops the cycle, tells the agency tool, closes the writers; exits the JVM unless several agents share it. */
	public void shutdownEngine(String invoker)
	{
		// The flag is tested and set under the lock, so only the first call goes on.
		synchronized (this) {
			if (_isShutdown)
				return;
			_isShutdown = true;
		}
		wakeUp();
		// Gives the loop up to 10 s to see the flag. The join is skipped on the engine thread
		// itself, which cannot wait for itself.
		if (_engineThread != null && _engineThread != Thread.currentThread()) {
			try {
				_engineThread.join(10000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// The agency tool is told before stopComponents shuts the communications down.
		if (_commSystem != null && _commSystem.inAgencyMode())
			sendToAgencyTool(Constants.SHUTDOWN_MSSG_PERFORMATIVE);
		if (_outputWriter != null)
			_outputWriter.println("Agent " + _agentName + " shut down by " + invoker);
		stopComponents();
		if (_outputWriter != null) {
			_outputWriter.flush();
			_outputWriter.close();
			_errorWriter.flush();
			_errorWriter.close();
			_verboseWriter.flush();
			_verboseWriter.close();
		}
		if (!isMultiAgent)
			System.exit(0);
	}

	public boolean isShutdown()
	{
		return _isShutdown;
	}

	// ------------------------------------------------------------------
	// What the rest of the run-time asks of the engine
	// ------------------------------------------------------------------

	public Perception getCommSystem()
	{
		return _commSystem;
	}

	public MentalState getMentalState()
	{
		return _mentalState;
	}

	/** The agent's own console, or the process's standard streams where it has none. */
	public Console getConsole()
	{
		return (_consoleFrame != null) ? _consoleFrame : STANDARD_CONSOLE;
	}

	/** Messages were queued: they are sent at the end of the cycle. */
	public void setMessagesQueuedFlag()
	{
		_messagesQueued = true;
	}

	public static void setThreadAttributes(Thread thread, String name, int priority)
	{
		thread.setName(name);
		thread.setPriority(priority);
	}

	static void setConsoleFrame(AgentEngine engine, ConsoleFrame consoleFrame)
	{
		engine._consoleFrame = consoleFrame;
	}

	static OptionList getConsoleOptions(AgentEngine engine)
	{
		return engine._optionList;
	}

	// ------------------------------------------------------------------
	// Builtin actions (BuiltinActions looks them up by reflection)
	// ------------------------------------------------------------------

	public float getCycleTime()
	{
		return _cycleTime;
	}

	/**
	 * Whole seconds only; the new value is used from the next wait on.
	 */
	public void setCycleTime(int seconds)
	{
		_cycleTime = seconds;
	}

	public void sleepUntilMessage()
	{
		_sleepUntilMessage = true;
	}

	/**
	 * Stays set, so every later idle cycle waits for a message.
	 */
	public void sleepWhenIdle()
	{
		_sleepWhenIdle = true;
	}

	/**
	 * On another thread, so the builtin returns and its cycle finishes while shutdownEngine waits
	 * for the engine thread.
	 */
	public void shutdownEngine()
	{
		new ShutdownThread(this, _agentName).start();
	}

	/**
	 * Builds the console and attaches it as display writer to output and errors; the verbose
	 * writer keeps the display it had.
	 */
	public void openConsole()
	{
		if (_consoleFrame == null) {
			runOnEventThread(new CreateConsole(this, this));
			_outputWriter.openDisplayWriter(new ConsoleWriter(_consoleFrame, Console.DISPLAY_OUTPUT));
			_errorWriter.openDisplayWriter(new ConsoleWriter(_consoleFrame, Console.DISPLAY_ERROR));
		}
		_consoleFrame.setVisible(true);
	}

	/** Starts another agent, from its definition file, in this JVM. */
	public void startNewAgentFromFile(String radlFileName)
	{
		// A clone, so the new engine has this one's settings except the RADL file; a null console
		// lets it open its own if the options ask.
		OptionList options = (OptionList) _optionList.clone();
		options.setRadlFile(new File(radlFileName));
		startNewAgent(new AgentEngine(options, null));
	}

	/** Starts another agent, from a definition held in a string, in this JVM. */
	public void startNewAgentFromString(String definition)
	{
		AgentEngine engine = new AgentEngine((OptionList) _optionList.clone(), null);
		engine._definition = definition;
		startNewAgent(engine);
	}

	private static void startNewAgent(AgentEngine engine)
	{
		// Once set, it stays set, so no later shutdown of any engine exits the JVM.
		isMultiAgent = true;
		new Thread(engine).start();
	}

	public void sleep(float seconds)
	{
		// A deadline, not a delay: waitForNextCycle takes the later of it and the cycle end, so
		// sleep(0.5) in a 1.0 s cycle changes nothing.
		_sleepUntil = System.currentTimeMillis() + (long) (seconds * 1000);
	}
}
