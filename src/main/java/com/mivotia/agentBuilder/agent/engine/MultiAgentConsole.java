package com.mivotia.agentBuilder.agent.engine;

import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.io.MultiPrintStream;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Multi-agent console. Starts several agents and shows their output and
 * errors; text written from an agent's own thread goes to that agent's
 * private console.
 */
class MultiAgentConsole extends RSIJFrame implements Console, Runnable,
		ActionListener {

	// window size and title

	private static final String FRAME_TITLE = "";

	private static final int FRAME_WIDTH = 650;

	private static final int FRAME_HEIGHT = 600;

	// labels for error dialogs and menu items

	private static final String ERROR_DIALOG_TITLE = "";

	private static final String OUTPUT_FILE_DIALOG_TITLE = "";

	private static final String ERROR_FILE_DIALOG_TITLE = "";

	private static final String FILE_MENU_LABEL = "";

	private static final String FILE_LOAD_LABEL = "";

	private static final String FILE_SAVE_OUTPUT_LABEL = "";

	private static final String FILE_CLEAR_OUTPUT_LABEL = "";

	private static final String FILE_SAVE_ERRORS_LABEL = "";

	private static final String FILE_CLEAR_ERRORS_LABEL = "";

	private static final String FILE_CLOSE_LABEL = "";

	private static final String FILE_QUIT_LABEL = "";

	private static final String EDIT_MENU_LABEL = "";

	private static final String EDIT_COPY_LABEL = "";

	private static final String WINDOWS_LABEL = "";

	private static final String EXEC_MENU_LABEL = "";

	private static final String EXEC_RESET_LABEL = "";

	private static final String EXEC_KILL_LABEL = "";

	private static final String HELP_MENU_LABEL = "";

	private static final String HELP_ABOUT_LABEL = "";

	private static final String HELP_INDEX_LABEL = "";

	private static final String HELP_SEARCH_LABEL = "";

	private static final String HELP_TUTORIAL_LABEL = "";

	private static final String HELP_ABOUT_AB_LABEL = "";

	private static final String HELP_HOMEPAGE_LABEL = "";

	// action commands for console buttons and menu items

	private static final String SAVE_OUTPUT_COMMAND = "";

	private static final String CLEAR_OUTPUT_COMMAND = "";

	private static final String FREEZE_OUTPUT_COMMAND = "";

	private static final String SAVE_ERROR_COMMAND = "";

	private static final String CLEAR_ERROR_COMMAND = "";

	private static final String FREEZE_ERROR_COMMAND = "";

	// labels and text for console buttons and panels

	private static final String INPUT_LABEL = "";

	private static final String OUTPUT_LABEL = "";

	private static final String ERROR_LABEL = "";

	private static final String SAVE_BUTTON_LABEL = "";

	private static final String CLEAR_BUTTON_LABEL = "";

	private static final String FREEZE_BUTTON_LABEL = "";

	private static final String RESUME_BUTTON_LABEL = "";

	// miscellaneous

	private static final String EMPTY_STRING = "";

	private static final int READ_ACCESS = 0;

	private static final int WRITE_ACCESS = 1;

	// private variables

	private JTextArea _outputTextArea = null;

	private JTextArea _errorTextArea = null;

	private Hashtable threads = null;

	private Hashtable agentEngines = null;

	private OptionList _optionList;

	private boolean _isVisible;

	/**
	 * Constructor initializes the console given a list of options.
	 */
	public MultiAgentConsole(OptionList ol) {
		super();
		threads = new Hashtable();
		agentEngines = new Hashtable();

		// build text areas

		_outputTextArea = new JTextArea();
		_outputTextArea.setEditable(false);
		_errorTextArea = new JTextArea();
		_errorTextArea.setEditable(false);

		// set the option list and visibility of the console

		_optionList = ol;
		_isVisible = ol.useConsole();
	}

	/* Implementation of java.awt.event.ActionListener */

	public void actionPerformed(java.awt.event.ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals(unscramble(""))) {
			saveToFile(_outputTextArea.getText(), unscramble(""));
		} else if (command.equals(unscramble(""))) {
			_outputTextArea.setText(EMPTY_STRING);
		} else if (command.equals(unscramble(""))) {
			saveToFile(_errorTextArea.getText(), unscramble(""));
		} else if (command.equals(unscramble(""))) {
			_errorTextArea.setText(EMPTY_STRING);
		} else if (command.equals(unscramble(""))) {
			// close this console window
			setVisible(false);
			Shared.windowManager.deleteWindow(this);
			// quit the application if this was the last window
			int nWindows = Shared.windowManager.getWindows().size();
			if (nWindows > 0) {
				return;
			}
			System.exit(0);
		} else if (command.equals(unscramble(""))) {
			// shutdown and quit
			terminateAllThreads();
			System.exit(0);
		} else if (command.equals(unscramble(""))) {
			// restart all engines
			resetAllEngines();
		} else if (command.equals(unscramble(""))) {
			// shut down all engines
			terminateAllEngines();
		}
	}

	public synchronized void displayOutput(String output) {
		// get agent name and determine if we need
		// to display output in it's private console
		String agentName = Thread.currentThread().getName();
		if (agentEngines.containsKey(agentName)) {
			// direct output to this agents private console
			((AgentEngine) agentEngines.get(agentName)).getConsole()
					.displayOutput(output);
		} else {
			// default - display output in this console
			_outputTextArea.append(output);
		}
	}

	public synchronized void displayError(String error) {
		// get agent name and determine if we need
		// to display output in it's private console
		String agentName = Thread.currentThread().getName();
		if (agentEngines.containsKey(agentName)) {
			// direct output to this agents private console
			((AgentEngine) agentEngines.get(agentName)).getConsole()
					.displayError(error);
		} else {
			// default - display output in this console
			_errorTextArea.append(error);
		}
	}

	/**
	 * Initialize and start all agents provided in the option list.
	 */
	public void run() {
		// initialize this console
		initializeConsole();
		this.setVisible(_isVisible);

		// initialize all agents on separate threads
		if (!_optionList.getAgentConsole()) {
			// disable all private agent consoles
			_optionList.setAgentConsole(false);
			_optionList.setNoConsole(true);
			_optionList.setNoSystemOut(true);
			_optionList.setNoSystemErr(true);
		}

		// get the radl files to start (assume each is a separate agent)
		File[] files = _optionList.getRadlFiles();

		// create the agent engines from the radl files
		for (int i = 0; i < files.length; i++) {
			// start this file as a single agent
			OptionList options = (OptionList) _optionList.clone();
			options.setRadlFile(files[i]);
			startAgent(options);
		}
		// start all threads
		startAllThreads();
	}

	/**
	 * Helper method to create an agent engine (and thread) given an option
	 * list.
	 */
	private void startAgent(OptionList ol) {
		// start the agent engine

		AgentEngine newAgent = new AgentEngine(ol, null);
		newAgent.initializeAgentEngine();
		String agentName = newAgent.getCommSystem().getAgentName();
		System.out.println(unscramble("") + ol.toOutputString());

		// register agent with thread and engine

		agentEngines.put(agentName, newAgent);
		threads.put(agentName, new Thread(newAgent));
	}

	/**
	 * Start all threads
	 */
	private void startAllThreads() {
		Enumeration e = threads.elements();
		while (e.hasMoreElements()) {
			((Thread) e.nextElement()).start();
		}
	}

	/**
	 * Tell all engines to restart.
	 */
	private void resetAllEngines() {
		Enumeration e = agentEngines.elements();
		while (e.hasMoreElements()) {
			synchronized (this) {
				AgentEngine ae = (AgentEngine) e.nextElement();
				if (ae != null)
					ae.restartEngine();
			}
		}
	}

	/**
	 * Tell all agents to shutdown their engines.
	 */
	private void terminateAllEngines() {
		Enumeration e = agentEngines.elements();
		while (e.hasMoreElements()) {
			AgentEngine ae = (AgentEngine) e.nextElement();
			ae.shutdownEngine(unscramble(""));
			System.out
					.println(unscramble("")
							+ ae.isShutdown());
		}
	}

	/**
	 * Shutdown all threads.
	 */
	private void terminateAllThreads() {
		for (Enumeration e = agentEngines.keys(); e.hasMoreElements();) {
			String agentName = (String) e.nextElement();
			((AgentEngine) agentEngines.get(agentName)).shutdownEngine("");
			try {
				((Thread) threads.get(agentName)).join();
			} catch (InterruptedException x) {
				System.err.println(unscramble("") + agentName);
			}
		}
	}

	/**
	 * Method to save the contents of a <code>TextArea</code> object to a
	 * named file.
	 */
	private void saveToFile(String text, String title) {
		// ask user for a filename
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(title);
		fc.setFileHidingEnabled(false);
		fc.showSaveDialog(this);
		File selectedFile = fc.getSelectedFile();
		if (selectedFile == null) {
			return;
		}

		String filename = selectedFile.getName();

		// verify that filename is valid
		{
			File file = verifyFilename(filename, fc.getCurrentDirectory()
					.getAbsolutePath(), WRITE_ACCESS);
			if (file != null) {
				// write the file
				try (FileWriter out = new FileWriter(file)) {
					out.write(text);
					out.flush();
				} catch (IOException x) {
					// report error
					JOptionPane.showMessageDialog(this, unscramble("")
							+ filename, unscramble(""),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Method to verify a filename for read or write access. A relative
	 * filename is resolved against the assumed directory. For read access the
	 * file must exist and be readable. For write access the file may not
	 * exist, but if it exists it must be writable. If the test fails, null is
	 * returned.
	 * 
	 * @param filename
	 *            the name of the file to be checked.
	 * @param assumedDir
	 *            directory used to resolve a relative filename.
	 * @param accessFlag
	 *            either a read access or write access flag.
	 * 
	 * @return a verified file or null if the filename is empty or the access
	 *         check fails.
	 */
	private File verifyFilename(String filename, String assumedDir,
			int accessFlag) {
		// verify filename
		filename = filename.trim();
		// check null
		if (filename == null || filename.equals(EMPTY_STRING)) {
			return null;
		}
		File file = new File(filename);
		// resolve a relative filename against the assumed directory
		if (!file.isAbsolute()) {
			file = new File(assumedDir, filename);
		}
		// check read/write access where if write access it
		// may not exist
		if (accessFlag == READ_ACCESS) {
			// check existence and readable
			if (!file.exists() || !file.canRead()) {
				return null;
			}
		} else if (accessFlag == WRITE_ACCESS) {
			// check that file may not exist
			if (!file.exists()) {
				// ok
			} else {
				// check writable
				if (!file.canWrite()) {
					return null;
				}
			}
		}
		// return the verified file
		return file;
	}

	/**
	 * Method called to initialize the console interface.
	 */
	private void initializeConsole() {
		// create menu bar
		JMenuBar menubar = createMenuBar();
		this.setJMenuBar(menubar);

		// create the main panel

		this.getContentPane().add(createMainPanel());
		this.setTitle(unscramble(""));
		this.setSize(FRAME_WIDTH, FRAME_HEIGHT);
		Shared.windowManager.addWindow(this);

		// redirect standard output and error into this console
		if (_isVisible) {
			MultiPrintStream ps = null;
			ConsoleOutputStream pos = new ConsoleOutputStream(this, 0);
			ps = new MultiPrintStream(pos, null, true);
			System.setOut(ps);
			ConsoleOutputStream eos = new ConsoleOutputStream(this, 1);
			ps = new MultiPrintStream(eos, null, true);
			System.setErr(ps);
		}
	}

	/**
	 * Creates the main panel holding the output panel above the error panel.
	 */
	private JComponent createMainPanel() {
		GridBagConstraints gc = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();

		// create the content panel and set its layout

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(gb);

		// create the output panel, set its constraints and add it

		JPanel outPanel = createOutputPanel();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 2.0;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.gridheight = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(outPanel, gc);
		mainPanel.add(outPanel);

		// create the error panel, set its constraints and add it

		JPanel inPanel = createErrorPanel();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.gridheight = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(inPanel, gc);
		mainPanel.add(inPanel);

		return mainPanel;
	}

	/**
	 * Method to create the output panel for this 2-panel console. The output
	 * panel contains a scrolling output textarea, and button to clear and save
	 * the output.
	 */
	private JPanel createOutputPanel() {
		GridBagConstraints gc = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();

		// create the panel and set its layout

		JPanel panel = new JPanel(gb);
		panel.setBorder(BorderFactory.createTitledBorder(unscramble("")));

		// create the scrollpane and add it to panel

		JScrollPane scrollPane = new JScrollPane(_outputTextArea);
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(scrollPane, gc);
		panel.add(scrollPane);

		// create a panel for the buttons and add the save button to it

		JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		JButton saveButton = new JButton(unscramble(""));
		saveButton.setFont(boldFont);
		saveButton.setActionCommand(unscramble(""));
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);

		// create the clear button and add it

		JButton clearButton = new JButton(unscramble(""));
		clearButton.setFont(boldFont);
		clearButton.setActionCommand(unscramble(""));
		clearButton.addActionListener(this);
		buttonPanel.add(clearButton);

		// add the button panel

		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.SOUTHEAST;
		gc.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(buttonPanel, gc);
		panel.add(buttonPanel);

		return panel;
	}

	/**
	 * Method to create the error panel for this 2-panel console. The error
	 * panel contains a scrolling error textarea, and button to clear and save
	 * the errors.
	 */
	private JPanel createErrorPanel() {
		GridBagConstraints gc = new GridBagConstraints();
		GridBagLayout gb = new GridBagLayout();

		// create the panel and set its layout

		JPanel panel = new JPanel(gb);
		panel.setBorder(BorderFactory.createTitledBorder(unscramble("")));

		// create the scrollpane and add it to panel

		JScrollPane scrollPane = new JScrollPane(_errorTextArea);
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(scrollPane, gc);
		panel.add(scrollPane);

		// create a panel for the buttons and add the save and clear buttons to
		// it

		JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		JButton saveButton = new JButton(unscramble(""));
		saveButton.setFont(boldFont);
		saveButton.setActionCommand(unscramble(""));
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);

		// create the clear button and add it

		JButton clearButton = new JButton(unscramble(""));
		clearButton.setFont(boldFont);
		clearButton.setActionCommand(unscramble(""));
		clearButton.addActionListener(this);
		buttonPanel.add(clearButton);

		// add the button panel

		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.SOUTHEAST;
		gc.insets = new Insets(5, 5, 5, 5);
		gb.setConstraints(buttonPanel, gc);
		panel.add(buttonPanel);

		return panel;
	}

	/**
	 * Method to create the menu bar for this console.
	 */
	private JMenuBar createMenuBar() {
		// create the menu bar
		JMenuBar menuBar = new JMenuBar();

		menuBar.setFont(boldFont);
		// File Menu
		menuBar.add(createFileMenu());
		// Edit Menu
		menuBar.add(createEditMenu());
		// Execution Menu
		menuBar.add(createExecMenu());
		// Windows Menu
		menuBar.add(createWindowsMenu());
		// Help Menu
		menuBar.add(Box.createGlue());
		menuBar.add(createHelpMenu());

		return menuBar;
	}

	/**
	 * Create and return the file menu for this console.
	 */
	private JMenu createFileMenu() {
		// Create the menu
		JMenu fileMenu = new JMenu(unscramble(""), false);
		fileMenu.setMnemonic(fileMenu.getText().charAt(0));

		JMenuItem menuItem;
		menuItem = new JMenuItem(unscramble(""));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		fileMenu.add(menuItem);

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		fileMenu.add(menuItem);

		// separator
		fileMenu.addSeparator();

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		fileMenu.add(menuItem);

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		fileMenu.add(menuItem);

		// separator
		fileMenu.addSeparator();

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
				InputEvent.CTRL_MASK));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		fileMenu.add(menuItem);

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				InputEvent.CTRL_MASK));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		fileMenu.add(menuItem);

		return fileMenu;
	}

	/**
	 * Create and return the edit menu for this console.
	 */
	private JMenu createEditMenu() {
		// Create the menu
		JMenu editMenu = new JMenu(unscramble(""), false);
		editMenu.setMnemonic(editMenu.getText().charAt(0));

		JMenuItem menuItem = new JMenuItem(unscramble(""));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK));
		menuItem.addActionListener(this);
		editMenu.add(menuItem);

		return editMenu;
	}

	/**
	 * Create and return the execution menu for this console.
	 */
	private JMenu createExecMenu() {
		// Create the menu
		JMenu execMenu = new JMenu(unscramble(""), false);
		execMenu.setMnemonic(execMenu.getText().charAt(0));

		JMenuItem menuItem = new JMenuItem(unscramble(""));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				InputEvent.CTRL_MASK));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		execMenu.add(menuItem);

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,
				InputEvent.CTRL_MASK));
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		execMenu.add(menuItem);

		return execMenu;
	}

	/**
	 * Create and return the windows menu for this console.
	 */
	private WindowMenu createWindowsMenu() {
		// Create the menu
		WindowMenu wMenu = new WindowMenu(unscramble(""));
		wMenu.setMnemonic(unscramble("").charAt(0));

		return wMenu;
	}

	/**
	 * Create and return the help menu for this console.
	 */
	private JMenu createHelpMenu() {
		JMenu helpMenu = new HelpMenu(this, 6);
		helpMenu.setMnemonic(helpMenu.getText().charAt(0));
		return helpMenu;
	}

	// TESTING:

	/**
	 * Test method to check a multiagent panel.
	 */
	public static void main(String[] args) {
		MultiAgentConsole multiAgent = new MultiAgentConsole(null);
		multiAgent.run();
	}

	/* Unimplemented Observer Interface */

	/**
	 * Unimplemented.
	 */
	public void update(Observable observable, Object object) {
	}

	// restores a scrambled string by xor with a repeating 5-value key
	private static String unscramble(String str) {
		char[] chars = str.toCharArray();
		int len = chars.length;
		int key;
		for (int i = 0; i < len; i++) {
			switch (i % 5) {
			case 0:
				key = 0x43;
				break;
			case 1:
				key = 0x68;
				break;
			case 2:
				key = 0x1C;
				break;
			case 3:
				key = 0x14;
				break;
			default:
				key = 0x6A;
				break;
			}
			chars[i] = (char) (key ^ (int) chars[i]);
		}
		return new String(chars);
	}
}
