/*
 * A window showing one engine's output above its errors in two read-only text areas, and the
 * Console the engine's writers append to. displayOutput and displayError pass each append to the
 * Swing event thread, so engine threads can call them. Every menu item routes to actionPerformed,
 * which matches the command text; Reset and Kill run on threads of their own. The launcher
 * replaces the engine: launchEngineFromConsole shuts the old one down without exiting the JVM and
 * starts a new one bound to this frame.
 */
package com.mivotia.agentBuilder.agent.engine;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Observable;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The console of a single agent engine: its output above its errors, with
 * menus to save and clear them, reset or kill the engine, and start another
 * one through the EngineLauncher.
 */
public class ConsoleFrame extends RSIJFrame implements Console, ActionListener
{
	private static final int FRAME_WIDTH = 650;
	private static final int FRAME_HEIGHT = 600;

	/**
	 * The labels double as action commands: actionPerformed compares them with the same constants.
	 */
	private static final String SAVE_OUTPUT = "Save Output...";
	private static final String CLEAR_OUTPUT = "Clear Output";
	private static final String SAVE_ERRORS = "Save Errors...";
	private static final String CLEAR_ERRORS = "Clear Errors";
	private static final String CLOSE = "Close";
	private static final String RESET = "Reset";
	private static final String KILL = "Kill";
	private static final String LAUNCHER = "Engine Launcher...";
	private static final String ABOUT = "About...";

	private AgentEngine _agentEngine;
	private OptionList _optionList;
	private JTextArea _outputTextArea;
	private JTextArea _errorTextArea;

	/**
	 * Shows itself at once and registers with the window manager; close() unregisters it.
	 */
	public ConsoleFrame(AgentEngine agentEngine, OptionList optionList)
	{
		super();
		_agentEngine = agentEngine;
		_optionList = optionList;
		_outputTextArea = new ConsoleOutputTextArea(this, "");
		_outputTextArea.setEditable(false);
		_errorTextArea = new ConsoleErrorTextArea(this, "");
		_errorTextArea.setEditable(false);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenu("File", new String[] {SAVE_OUTPUT, CLEAR_OUTPUT, SAVE_ERRORS, CLEAR_ERRORS, CLOSE}));
		menuBar.add(createMenu("Exec", new String[] {RESET, KILL, LAUNCHER}));
		menuBar.add(createMenu("Help", new String[] {ABOUT}));
		setJMenuBar(menuBar);

		JSplitPane panes = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				createPane(_outputTextArea, "Output"), createPane(_errorTextArea, "Errors"));
		// The output pane takes two thirds of any extra height.
		panes.setResizeWeight(0.67);
		getContentPane().add(panes);
		setTitle("Agent Engine Console");
		setSize(FRAME_WIDTH, FRAME_HEIGHT);
		Shared.windowManager.addWindow(this);
		setVisible(true);
	}

	private JMenu createMenu(String label, String[] items)
	{
		JMenu menu = new JMenu(label);
		menu.setFont(boldFont);
		for (int i = 0; i < items.length; i++) {
			JMenuItem item = new JMenuItem(items[i]);
			item.setFont(boldFont);
			item.addActionListener(this);
			menu.add(item);
		}
		return menu;
	}

	private JScrollPane createPane(JTextArea area, String title)
	{
		JScrollPane pane = new JScrollPane(area);
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}

	public void displayOutput(final String msg)
	{
		// Appends run on the event thread, in the order of the calls.
		SwingUtilities.invokeLater(() -> _outputTextArea.append(msg));
	}

	public void displayError(final String msg)
	{
		SwingUtilities.invokeLater(() -> _errorTextArea.append(msg));
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (command.equals(SAVE_OUTPUT))
			saveToFile(_outputTextArea.getText(), SAVE_OUTPUT);
		else if (command.equals(CLEAR_OUTPUT))
			_outputTextArea.setText("");
		else if (command.equals(SAVE_ERRORS))
			saveToFile(_errorTextArea.getText(), SAVE_ERRORS);
		else if (command.equals(CLEAR_ERRORS))
			_errorTextArea.setText("");
		else if (command.equals(CLOSE))
			close();
		else if (command.equals(RESET))
			new RestartThread(_agentEngine).start();
		else if (command.equals(KILL))
			new ShutdownThread(_agentEngine, getTitle()).start();
		else if (command.equals(LAUNCHER))
			new EngineLauncher(this, _optionList).run();
		else if (command.equals(ABOUT))
			new AboutDialog(this).setVisible(true);
	}

	private void saveToFile(String text, String title)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		// A cancelled dialog writes nothing.
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		// A chosen file is overwritten; a write failure is shown in a dialog.
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		} catch (IOException x) {
			JOptionPane.showMessageDialog(this, x.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/** The EngineLauncher's OK: this console's engine is replaced by one for the new options. */
	public void launchEngineFromConsole(OptionList optionList)
	{
		// Example: with a single engine the flag is false; it is true only during shutdownEngine,
		// so System.exit is skipped, and then false again.
		boolean multiAgent = AgentEngine.isMultiAgent;
		AgentEngine.isMultiAgent = true; // the JVM goes on with the new engine
		_agentEngine.shutdownEngine(getTitle());
		AgentEngine.isMultiAgent = multiAgent;
		_optionList = optionList;
		// This frame is passed as the console, so the new engine writes here and opens no console
		// of its own.
		_agentEngine = new AgentEngine(optionList, this);
		new Thread(_agentEngine).start();
	}

	/** The EngineLauncher's Cancel: back to this console and its engine. */
	public void resumeAfterEngineLauncher()
	{
		setVisible(true);
		toFront();
	}

	/**
	 * Hides and unregisters the window; its engine keeps running.
	 */
	public void close()
	{
		setVisible(false);
		Shared.windowManager.deleteWindow(this);
	}

	public void update(Observable observable, Object arg)
	{
	}
}
