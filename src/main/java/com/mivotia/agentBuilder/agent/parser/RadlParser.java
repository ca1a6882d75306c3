/*
 * Builds an agent's initial mental state from a sectioned text definition, all during
 * construction. The main loop reads up to ten sections from one shared reader. Each section is a
 * header line found after a run of start characters, followed by delimited descriptor strings.
 * Each section name selects a helper parser, and the results are held in locals or fields.
 * Sections see only what earlier sections produced: the name table, the merged actions and the
 * agency name. After the loop, the object sets are merged into a BeliefBase, the agency beliefs
 * are asserted, and a MentalState is assembled; the getters expose the results.
 */
package com.mivotia.agentBuilder.agent.parser;

import com.mivotia.agentBuilder.agent.mentalState.Action;
import com.mivotia.agentBuilder.agent.mentalState.Agent;
import com.mivotia.agentBuilder.agent.mentalState.Belief;
import com.mivotia.agentBuilder.agent.mentalState.BeliefBase;
import com.mivotia.agentBuilder.agent.mentalState.BoundElement;
import com.mivotia.agentBuilder.agent.mentalState.Capability;
import com.mivotia.agentBuilder.agent.mentalState.Commitment;
import com.mivotia.agentBuilder.agent.mentalState.Intention;
import com.mivotia.agentBuilder.agent.mentalState.MentalState;
import com.mivotia.agentBuilder.agent.mentalState.Rule;
import com.mivotia.agentBuilder.agent.mentalState.RuleBase;
import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.util.basic.NameTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Uses printError and getTokens from Parser for error reporting and for splitting descriptors.
 */
public class RadlParser extends Parser {

	public static final boolean DEBUG = false;

	/**
	 * Size of the single char buffer shared by header reading and descriptor reading; each header
	 * line and each descriptor string must fit within it.
	 */
	private static final int BUFFER_LENGTH = 8192;
	/**
	 * Always compared after a cast to char, so it matches the 0xFFFF value that casting read()'s
	 * -1 produces.
	 */
	private static final int END_OF_FILE = -1;
	private static final boolean DEBUG_READ_DESCRIPTOR = false;

	private BufferedReader _bufferedReader;
	private char[] _buffer;
	private Action[] _builtinActions;
	private Action[] _actions;
	private Belief[] _agencyBeliefs;
	private AgentInfo _agencyToolAgentInfo;
	private AgentInfo _debuggerAgentInfo;
	private MentalState _mentalState;
	/**
	 * Stays 0 unless the initial-object section supplies a Float between 0.1 and 60 inclusive
	 * under the time name.
	 */
	private float _cycleTimeInSeconds;
	private Commitment[] _initialCommitments;
	private Intention[] _initialIntentions;
	/**
	 * Collects, in order, the entries reported by each InitialObjectParser and RuleParser run.
	 */
	private Vector _pacCommSystemVector;


	/**
	 * All parsing happens here, and the reader is closed before the constructor returns, so the
	 * getters only return stored results.
	 */
	public RadlParser(Reader reader,
					  Action[] builtinActions) {

		_bufferedReader = new BufferedReader(reader);
		initializeRadlParser(builtinActions);
		parseAgentDefinition();
	}

	/**
	 * Takes the name from the first agency belief, whose content must be an Agent; before the
	 * agency-belief section has been read, the decoded default is returned.
	 */
	public String getAgentName() {
		String agencyName = decodeText("");
		if (_agencyBeliefs != null &&
				Array.getLength(_agencyBeliefs) > 0) {
			Agent agency = (Agent)(_agencyBeliefs[0].getBeliefContent());
			agencyName = agency.getName();
		}
		return agencyName;
	}

	public Action[] getActions() {
		return _actions;
	}

	public Belief[] getAgencyBeliefs() {
		return _agencyBeliefs;
	}

	public AgentInfo getAgencyToolAgentInfo() {
		return _agencyToolAgentInfo;
	}

	public AgentInfo getDebuggerAgentInfo() {
		return _debuggerAgentInfo;
	}

	public MentalState getMentalState() {
		return _mentalState;
	}

	public float getCycleTime() {
		return _cycleTimeInSeconds;
	}

	public Commitment[] getInitialCommitments() {
		return _initialCommitments;
	}

	public Intention[] getInitialIntentions() {
		return _initialIntentions;
	}

	public Vector getPacCommSystemVector() {
		return _pacCommSystemVector;
	}

	/**
	 * Sections may appear in any order, but each helper receives whatever nameTable and _actions
	 * hold at that moment, so later sections depend on earlier ones.
	 */
	private void parseAgentDefinition() {

		Object[] intentionBasedObjects =null;
		Object[] intentionParsedObjects = null;
		String[] intentionBasedObjectNames = null;
		String[] intentionParsedObjectNames = null;
		Capability[] capabilities= null;

		RuleBase ruleBase = null;
		NameTable nameTable= null;
		int descriptorGroupNumber;
		boolean sectionExists;
		String nextSectionName;
		String[] descriptorStrings;
		int descriptorStringCount;
		
		// The first character of the start marker opens a header; the length of the end marker
		// sets how long that run must be.
		String descriptorStart = decodeText("");
		char startChar = descriptorStart.charAt(0);
		String descriptorEnd = decodeText("");
		int descriptorEndLength = descriptorEnd.length();
		
		// Labeled so that reaching end of input while scanning for a header ends all section
		// parsing at once.
		sections:
		for (descriptorGroupNumber=0;
			 descriptorGroupNumber<10;
			 descriptorGroupNumber++) {

			int bufferCharIndex = 0;
			try {
				char c = (char)_bufferedReader.read();

				while (true) {

					// Skips body text until the next start character.
					while (c != startChar) {
						// a file with fewer sections ends here
						if (c == (char)END_OF_FILE) {
							break sections;
						}
						c = (char)_bufferedReader.read();
					}

					int numberCharsSkipped = 0;
					// Counts consecutive start characters; c ends on the first character after the
					// run.
					while (c == startChar) {
						numberCharsSkipped++;
						c = (char)_bufferedReader.read();
					}

					// A shorter run of start characters does not begin a section header
					if (numberCharsSkipped >= descriptorEndLength - 5) {
						break;
					}
				}
				// Skips the separator after the run, then copies the header up to the newline into
				// the shared buffer.
				while (! Character.isLetter(c)) {
					c = (char)_bufferedReader.read();
				}
				while (c != '\n') {
					_buffer[bufferCharIndex++] = c;
					c = (char)_bufferedReader.read();
				}
			}
			catch (IOException e) {
				printError(decodeText(""),
						decodeText(""));
			}
			// The name must be taken out of _buffer before readDescriptorStrings reuses the same
			// buffer.
			nextSectionName = new String(_buffer, 0, bufferCharIndex).trim();
			descriptorStrings = readDescriptorStrings();
			descriptorStringCount = Array.getLength(descriptorStrings);

			sectionExists = false;

			if (nextSectionName.equals(decodeText(""))) {
				sectionExists = true;
				nameTable = parseAbbreviatedNames(descriptorStrings, descriptorStringCount);
			}
			else if (nextSectionName.equals(decodeText(""))) {
				// Objects are built in the same order as the descriptors, so object i, name i and
				// descriptorStrings[i] refer to the same entry.
				InitialObjectParser initialObjectParser = new InitialObjectParser(nameTable);
				intentionBasedObjects = new Object[descriptorStringCount];
				intentionBasedObjectNames = new String[descriptorStringCount];
				initialObjectParser.makeObjects(descriptorStrings,
						descriptorStringCount,
						intentionBasedObjects,
						intentionBasedObjectNames);
				addToPacCommSystemVector(initialObjectParser.getPacCommSystemVector());
				sectionExists = true;
				// Reset first so that a missing, non-Float or out-of-range time value leaves the
				// cycle time at 0.
				_cycleTimeInSeconds = 0;
				boolean found = false;
				int i = 0;
				String timeString = decodeText("");

				// Linear search; if the time name is absent, i ends equal to the array length and
				// nothing is removed.
				while (i < intentionBasedObjectNames.length &&
						! found) {

					if (! found &&
							intentionBasedObjectNames[i] != null &&
							intentionBasedObjectNames[i].equals(timeString)) {
						found = true;
					}
					if (! found) {
						i++;
					}
				}

				if (i < intentionBasedObjectNames.length) {
					// Looked up once through reflection and cached in a static field shared by all
					// parser instances.
					Class floatClass = floatClassCache;
					if (floatClass == null) {
						floatClass = classLiteral(decodeText(""));
						floatClassCache = floatClass;
					}
					if (intentionBasedObjects[i].getClass().equals(floatClass)) {
						float f = ((Float)(intentionBasedObjects[i])).floatValue();
						// For example, 0.05 and 75.0 are reported and ignored, while 2.5 becomes
						// the cycle time.
						if (f <  0.1F ) {
							System.err.println(
								decodeText("")
									+ f
									+ decodeText("")
									+ 0.1F);
						}
						else if (f > 60.0F) {
							System.err.println(
								decodeText("")
									+ f
									+ decodeText("")
									+ 0.1F);
						}
						else {
							_cycleTimeInSeconds = f;
						}
					}
					else {
						System.err.println(
							decodeText("")
								+ descriptorStrings[i] );
					}
					// Drops entry i from both parallel arrays so the time setting is not treated
					// as an initial object; with length 4 and i = 1, entries 0, 2 and 3 remain at
					// indices 0, 1 and 2.
					Object[] newIntentionBasedObjects = new Object[intentionBasedObjects.length - 1];
					String[] newIntentionBasedObjectNames = new String[intentionBasedObjects.length-1];
					System.arraycopy(intentionBasedObjects, 0, newIntentionBasedObjects, 0, i);
					System.arraycopy(intentionBasedObjects, i + 1, newIntentionBasedObjects, i, newIntentionBasedObjects.length - i);
					System.arraycopy(intentionBasedObjectNames, 0, newIntentionBasedObjectNames, 0, i);
					System.arraycopy(intentionBasedObjectNames, i + 1, newIntentionBasedObjectNames, i, newIntentionBasedObjectNames.length - i);
					intentionBasedObjects = newIntentionBasedObjects;
					intentionBasedObjectNames = newIntentionBasedObjectNames;
				}
			}
			else if (nextSectionName.equals(decodeText(""))) {
				sectionExists = true;
			}
			else if (nextSectionName.equals(decodeText(""))) {
				// Built-in actions come first, so their indices stay the same in the merged array
				// used by the later sections.
				ActionParser actionParser =
						new ActionParser(nameTable, intentionBasedObjects,
								intentionBasedObjectNames);
				Action[] parsedActions = actionParser.makeActions(
					descriptorStrings, descriptorStringCount);
				_actions = mergeActions(_builtinActions, parsedActions);
				sectionExists = true;
			}
			else if (nextSectionName.equals(decodeText(""))) {
				if (_actions == null) {

				}
				// Receives _actions as merged so far; it is still null if the action section has
				// not been read yet.
				capabilities =
						new CapabilityParser(nameTable, _actions).makeCapabilities(
							descriptorStrings, descriptorStringCount);
				sectionExists = true;
			}
			else if (nextSectionName.equals(decodeText(""))) {
				// This second object set is kept apart and appended after the intention-based
				// objects once the loop ends.
				InitialObjectParser initialObjectParser = new InitialObjectParser(nameTable);
				intentionParsedObjects = new Object[descriptorStringCount];
				intentionParsedObjectNames = new String[descriptorStringCount];
				initialObjectParser.makeObjects(descriptorStrings,
						descriptorStringCount,
						intentionParsedObjects,
						intentionParsedObjectNames);
				sectionExists = true;
			}
			else if (nextSectionName.equals(decodeText(""))) {
				// Besides the beliefs, this parser also yields the two AgentInfo records exposed
				// by the getters.
				AgencyBeliefParser agencyBeliefParser = new AgencyBeliefParser(nameTable);
				_agencyBeliefs = agencyBeliefParser.makeBeliefs(
					descriptorStrings, descriptorStringCount);
				_agencyToolAgentInfo = agencyBeliefParser.getAgencyToolAgentInfo();
				_debuggerAgentInfo = agencyBeliefParser.getDebuggerAgentInfo();

				sectionExists = true;
			}
			else if (nextSectionName.equals(decodeText(""))) {
				if (_actions == null) {

				}
				// The agent name comes from the agency beliefs, so this section sees a real name
				// only if the agency section preceded it.
				InitialCommitmentParser initialCommitmentParser =
					new InitialCommitmentParser(getAgentName(), nameTable, _actions);
				_initialCommitments = initialCommitmentParser.makeCommitments(
					descriptorStrings, descriptorStringCount);

				sectionExists = true;
			}
			else if (nextSectionName.equals(decodeText(""))) {
				sectionExists = true;
			}
			else if (nextSectionName.equals(decodeText(""))) {
				if (_actions == null) {

				}
				// Replaces any earlier rule base; entries reported by this parser are added to the
				// shared vector.
				RuleParser ruleParser = new RuleParser(nameTable, _actions);
				Rule[] rules = ruleParser.makeRules(descriptorStrings,
						descriptorStringCount);
				ruleBase = new RuleBase(rules);
				addToPacCommSystemVector(ruleParser.getPacCommSystemVector());
				sectionExists = true;
			}

			// An unrecognised header is reported, and the loop still moves on to the next section.
			if (! sectionExists) {
				printError(decodeText(""),
						decodeText("")
							+ nextSectionName);
			}
		}
		// Reached both after ten sections and after the end-of-input break.
		try {
			_bufferedReader.close();
		}
		catch (IOException e) {
			printError(decodeText(""),
					decodeText(""));
		}
		// Objects and names are merged in the same order so that their indices stay parallel;
		// mergeArrays returns a String[] when either input is one, which makes the cast valid.
		intentionBasedObjects = mergeArrays(intentionBasedObjects,
				intentionParsedObjects);
		String[] capabilityBasedObjectNames =
				(String[])mergeArrays(intentionBasedObjectNames,
						intentionParsedObjectNames);
		BeliefBase beliefBase = new BeliefBase(
				intentionBasedObjects, capabilityBasedObjectNames, capabilities, nameTable);
		// Every agency belief is asserted under its own name before the belief base is
		// reorganized.
		for (int i=0; i<Array.getLength(_agencyBeliefs); i++) {
			beliefBase.assertAction(_agencyBeliefs[i].getBeliefContent(),
					_agencyBeliefs[i].getName()
								);
		}
		beliefBase.reorganize();
		// Combines the belief base, the rule base, the merged actions and the name table.
		_mentalState = new MentalState(beliefBase, ruleBase, _actions, nameTable);
	}

	/**
	 * Each descriptor should split into exactly two tokens, which are added as one name pair; any
	 * other count is reported through printError.
	 */
	private NameTable parseAbbreviatedNames(String[] descriptorStrings,
			int descriptorStringCount) {

		NameTable nameTable = new NameTable(descriptorStringCount);
		for (int i=0; i<descriptorStringCount; i++) {
			String[] tokens = getTokens(descriptorStrings[i]);
			if (Array.getLength(tokens) != 2) {
				printError(decodeText(""),
						decodeText(""),
							descriptorStrings[i]);
			}
			nameTable.addNamePair(tokens[0], tokens[1]);
		}

		return nameTable;
	}

	private void initializeRadlParser(Action[] builtinActions) {

		_buffer = new char[BUFFER_LENGTH];
		_builtinActions = builtinActions;
		_actions = null;
		_mentalState = null;
		_initialCommitments = null;
		_initialIntentions = null;
		_agencyBeliefs = null;
		_agencyToolAgentInfo = null;
		_debuggerAgentInfo = null;
		_pacCommSystemVector = new Vector();
	}

	/**
	 * Collects top-level delimited strings until the end character appears at depth zero or input
	 * runs out. The outer delimiters are dropped and nested ones are kept. With B and E as the
	 * begin and end characters, input B a B b E c E yields the single string "a B b E c". At depth
	 * zero, a comment character skips to the end of the line.
	 */
	private String[] readDescriptorStrings() {

		Vector stringVector = new Vector();
		char c = '\0';
		String stringEnd = decodeText("");
		char endChar = stringEnd.charAt(0);
		char commentBegin = "".charAt(0);
		char descriptorBegin = "".charAt(0);
		char descriptorEnd = "".charAt(0);
		int descriptorBeginCount = 0;
		int bufferIndex = 0;

		while (c != (char)END_OF_FILE) {
			try {
				c = (char)_bufferedReader.read();
			}
			catch (IOException e) {
				printError(decodeText(""),
						decodeText(""));
			}

			if (descriptorBeginCount == 0 &&
					c == endChar) {
				break;
			}
			if (descriptorBeginCount == 0 &&
					c == commentBegin) {
				while (c != (char)END_OF_FILE &&
						c != '\n') {
					try {
						c = (char)_bufferedReader.read();
					}
					catch (IOException e) {
						printError(decodeText(""),
								decodeText(""));
					}
				}
			}
			else if (c == descriptorBegin) {
				// The post-increment tests the old depth, so only a nested begin character is
				// stored.
				if (descriptorBeginCount++ > 0) {
					_buffer[bufferIndex++] = c;
				}
				continue;
			}
			else if (c == descriptorEnd) {
				// Returning to depth zero completes one string and rewinds the buffer for the
				// next.
				descriptorBeginCount--;
				if (descriptorBeginCount == 0) {
					stringVector.addElement(new String(_buffer, 0, bufferIndex));
					bufferIndex = 0;
				}
				else if (descriptorBeginCount > 0) {
					_buffer[bufferIndex++] = c;
				}
				// A negative depth means an end character had no matching begin; the most recently
				// collected string is printed for context.
				if (descriptorBeginCount < 0) {
					printError(decodeText(""),
							decodeText(""));
					String badString = (String)stringVector.lastElement();
					printError(decodeText(""),
							badString);
				}
				continue;
			}
			// Characters outside any descriptor, such as whitespace between descriptors, are
			// discarded.
			if (descriptorBeginCount > 0) {
				_buffer[bufferIndex++] = c;
			}
		}    // end while character

		// A non-zero depth here means input ended inside a descriptor.
		if (descriptorBeginCount != 0) {
			printError(decodeText(""),
					decodeText(""));
		}

		return convertToStringArray(stringVector);
	}

	private String[] convertToStringArray(Vector stringVector) {

		String[] stringArray = new String[stringVector.size()];
		stringVector.copyInto(stringArray);
		return stringArray;
	}

	/**
	 * Concatenates the two arrays in order: lengths 3 and 2 give 5 entries, with the second array
	 * at indices 3 and 4.
	 */
	private Action[] mergeActions(Action[] actions1, Action[] actions2) {

		int length1 = Array.getLength(actions1);
		int length2 = Array.getLength(actions2);
		Action[] mergedActions = new Action[length1 + length2];
		for (int i=0; i<length1; i++) {
			mergedActions[i] = actions1[i];
		}
		for (int i=0; i<length2; i++) {
			mergedActions[i + length1] = actions2[i];
		}
		return mergedActions;
	}

	/**
	 * A null input counts as empty; a null and a two-element String[] give a new String[2].
	 */
	private Object[] mergeArrays(Object[] objects1, Object[] objects2) {

		int length1 = 0;
		if (objects1 != null) {
			length1 = Array.getLength(objects1);
		}
		int length2 = 0;
		if (objects2 != null) {
			length2 = Array.getLength(objects2);
		}
		int newLength = length1 + length2;
		Object[] newArray = null;
		if (objects1 instanceof String[] ||
				objects2 instanceof String[]) {
			newArray = new String[newLength];
		}
		else {
			newArray = new Object[newLength];
		}
		if (objects1 != null) {
			System.arraycopy(objects1, 0, newArray, 0, length1);
		}
		if (objects2 != null) {
			System.arraycopy(objects2, 0, newArray, length1, length2);
		}
		return newArray;
	}

	/**
	 * Appends the elements in their original order, keeping entries from earlier sections ahead of
	 * later ones.
	 */
	private void addToPacCommSystemVector(Vector pacCommSystemVector) {

		for (int i=0; i<pacCommSystemVector.size(); i++) {
			_pacCommSystemVector.addElement(pacCommSystemVector.elementAt(i));
		}
	}

	/**
	 * Prints one line per action, giving its index and name; an empty array prints nothing.
	 */
	private void printActions(Action[] actions) {

		int length = Array.getLength(actions);
		if (length == 0) {
			return;
		}
		System.out.println();
		System.out.println(decodeText(""));
		System.out.println(decodeText(""));
		for (int i=0; i<Array.getLength(actions); i++) {
			System.out.println(i + " " + actions[i].getName());
		}
	}

	/**
	 * Class names are shortened through the name table before printing; each line shows the index,
	 * class, name and object text.
	 */
	private void printInitialObjects(NameTable nameTable,
			Object[] objects, String[] objectNames) {

		int length = Array.getLength(objects);
		if (length == 0) {
			return;
		}
		System.out.println();
		System.out.println(decodeText(""));
		System.out.println(decodeText(""));
		for (int i=0; i<Array.getLength(objectNames); i++) {
			String className = nameTable.getShortName(objects[i].getClass().getName());
			String objectString = BoundElement.getObjectString(objects[i]);
			System.out.println(i
					+ " "
					+ className
					+ ""
					+ objectNames[i]
					+ ""
					+ " "
					+ objectString);
		}
	}

	/**
	 * Prints nothing for an empty array, and otherwise delegates each entry to Capability.print.
	 */
	private void printCapabilities(Capability[] capabilities) {

		int length = Array.getLength(capabilities);
		if (length == 0) {
			return;
		}
		System.out.println();
		System.out.println(decodeText(""));
		System.out.println(decodeText(""));
		for (int i=0; i<Array.getLength(capabilities); i++) {
			capabilities[i].print();
		}
		System.out.println();
	}

	/**
	 * Prints nothing for an empty array, and otherwise delegates each entry to Commitment.print.
	 */
	private void printCommitments(Commitment[] commitments) {

		int length = Array.getLength(commitments);
		if (length == 0) {
			return;
		}
		System.out.println();
		System.out.println(decodeText(""));
		System.out.println(decodeText(""));
		for (int i=0; i<Array.getLength(commitments); i++) {
			commitments[i].print();
		}
		System.out.println();
	}

	/**
	 * Returns silently for a null or empty table.
	 */
	private void printNameTable(NameTable nameTable) {

		if (nameTable == null || nameTable.size() == 0) {
			return;
		}
		System.out.println();
		System.out.println(decodeText(""));
		System.out.println(decodeText(""));
		nameTable.print();
	}
	static Class floatClassCache;
	/**
	 * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no
	 * catch.
	 */
	static Class classLiteral(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * XORs each character with a key that cycles through five values by position (i % 5); applying
	 * the same function twice restores the input.
	 */
	private static String decodeText(String encryptedText) {
		char[] buffer = encryptedText.toCharArray();
		int length = buffer.length;
		for (int i = 0; i < length; i++) {
			int n =  ((i % 5) == 0)
						? 0x26
						: ((i % 5) == 1)
							? 0x1A
							: ((i % 5) == 2)
								? 0x5B
								: ((i % 5) == 3)
									? 0x0F
									: 0x50;
			buffer[i] = (char) (buffer[i] ^  n);
		}
		return new String(buffer);
	}
}
