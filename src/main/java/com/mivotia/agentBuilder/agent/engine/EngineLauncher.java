package com.mivotia.agentBuilder.agent.engine;

import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.shared.ErrorThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

//----------------------------------------------------------------------
public class EngineLauncher extends JDialog implements Runnable, ActionListener, ItemListener
{
	// Text labels for the GUI components:
	public static final String ENGINE_LAUNCHER_TITLE = "";
	public static final String ERROR_DIALOG_TITLE = "";
	public static final int RADL_FILE_TEXT_FIELD_COLS = 60;
	public static final int CLASSPATH_TEXT_FIELD_COLS = 60;
	public static final int COMMAND_TEXT_AREA_ROWS = 2;
	public static final int COMMAND_TEXT_AREA_COLS = 60;
	public static final String EMPTY_STRING = "";
	public static final String RADL_FILE_DIALOG_TITLE = "";
	public static final String OUTPUT_FILE_DIALOG_TITLE = "";
	public static final String ERROR_FILE_DIALOG_TITLE = "";
	public static final String VERBOSE_FILE_DIALOG_TITLE = "";
	public static final String FILE_TEXT_FIELD_LABEL = "";
	public static final String ADD_RADL_FILE_LABEL = "";
	public static final String REMOVE_RADL_FILE_LABEL = "";
	public static final String CLASSPATH_LIST_LABEL = "";
	public static final String CLASSPATH_BUTTON_ADD_FILE = "";
	public static final String CLASSPATH_BUTTON_ADD_DIR = "";
	public static final String CLASSPATH_BUTTON_REM = "";
	public static final String CLASSPATH_BUTTON_UP = "";
	public static final String CLASSPATH_BUTTON_DWN = "";
	public static final String OK_BUTTON_LABEL = "";
	public static final String CANCEL_BUTTON_LABEL = "";
	public static final String HELP_BUTTON_LABEL = "";
	public static final String[] VERBOSE_CHOICE_LIST = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
	};
	public static final String[] JVM_CHOICE_LIST = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
	public static final String[] OUTPUT_CHOICE_LIST = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
	};
	public static final String[] ERROR_CHOICE_LIST = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
	};
	
	public static final String CYCLE_TIME_CHOICE_LABEL = "";
	public static final String CYCLE_TIME_DEFAULT_LABEL = "";
	
	public static final String[] EXEC_MODE_CHOICE_LIST = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
	};
	
	public static final String BUTTON_FONT_NAME = "";
    public static final int BUTTON_FONT_STYLE = Font.BOLD;
    public static final int BUTTON_FONT_SIZE = 12;
	public static final String LABEL_FONT_NAME = "";
    public static final int LABEL_FONT_STYLE = Font.BOLD;
    public static final int LABEL_FONT_SIZE = 12;
	public static final String TEXT_FONT_NAME = "";
    public static final int TEXT_FONT_STYLE = Font.PLAIN;
    public static final int TEXT_FONT_SIZE = 12;
	public static final String AGENT_ENGINE_CLASS_NAME = "";
	public static final String OPTIONS_FILENAME = "";
	
	// Fields:
	private StringBuffer _agentToolOptionBuffer;
	
	private static final int SHELL_SCRIPT = 0;
	private static final int ENGINE_CONSOLE = 1;
	private static final int AGENT_TOOL = 2;
	private int _engineLauncherInvoker;
	private String _agentBuilderHome;  // Used to locate the options file on
									   // non-Unix platforms.
	private String _currentDirectory;
	private Thread _engineLauncherThread;
	private ConsoleFrame _console;
	private JList _radlFileList;
	private JList _classpathList;
	private JButton _cpAddFile;
	private JButton _cpAddDir;
	private JButton _cpRemove;
	private JButton _cpMoveUp;
	private JButton _cpMoveDwn;
	private JComboBox _verboseChoice;
	private JComboBox _outputChoice;       // includes outputFile, noConsole,
									       // and noSysOut options.
	private JComboBox _errorChoice;
	private JComboBox _cycleTimeChoice;    // includes engine's cycle time.
	private JComboBox _execModeChoice;     // includes agencyMode, and other
										   // execution options.
	private JComboBox _jvmChoice;
	private JTextArea _commandTextArea;
	private OptionList _optionList;
	private Font _labelFont;
	private Font _buttonFont;
	private Font _textFont;
	
	private static Hashtable _choiceItemTable;
	
	// Codes of the choice items:
	public final static int VERBOSE_MESSAGES_CODE = 0;
	public final static int VERBOSE_CHANGED_BELIEFS_CODE = 1;
	public final static int VERBOSE_ALL_BELIEFS_CODE = 2;
	public final static int VERBOSE_FIRED_RULES_CODE = 3;
	public final static int VERBOSE_EVERYTHING_CODE = 4;
	public final static int VERBOSE_TRACE_FILE_CODE = 5;
	private final static int OUTPUT_FILE_CODE = 6;
	private final static int NO_CONSOLE_CODE = 7;
	private final static int NO_SYS_OUT_CODE = 8;
	private final static int ERROR_FILE_CODE = 9;
	private final static int NO_SYS_ERR_CODE = 10;
	private final static int JVM_OPTION_CODE = 11;
	private final static int AGENCY_MODE_CODE = 12;
	private final static int DEBUG_MODE_CODE = 13;
	private final static int CHOICE_LABEL_CODE = -1;
	private final static int CLEAR_VERBOSE_OPTIONS_CODE = -2;
	private final static int CLEAR_OUTPUT_OPTIONS_CODE = -3;
	private final static int CLEAR_ERROR_OPTIONS_CODE = -4;
	private final static int CLEAR_EXEC_MODES_CODE = -5;
	private final static int CLEAR_JVM_OPTIONS_CODE = -6;
	private final static int DEFAULT_CYCLE_TIME_CODE = -7;
	private final static int CYCLE_TIME_CODE = 100;

	// File access modes used by verifyFilename():
	private final static int READ_ACCESS = 0;
	private final static int WRITE_ACCESS = 1;

	// This field is static, so it is shared by all EngineLauncher instances.
	private static File _currentCPDirectory;

	// Note: the static initialization block must float after all of the declarations.
	static
	{
		initializeChoiceTable();
		_currentCPDirectory = null;
	}

	// EngineLauncher, main
	public static void main(String[] args)
	{
		EngineLauncher el;
		
		String[] arguments = null;
		
		if (Constants.isUnixPlatform()) {
			el = new EngineLauncher(new Frame(), args);
		} else {
			String propertyValue = System.getProperty(decodeString(""));
			if (args.length <= 0) {
				arguments = new String[1];
				arguments[0] = propertyValue;
			} else {
				arguments = args;
			}
			el = new EngineLauncher(new Frame(), arguments);
		}
		
		el.run();
	}

	// EngineLauncher, constructor 1 - Called from main()
	public EngineLauncher(Frame parent, String[] args)
	{
		super(parent, decodeString(""));

		_engineLauncherInvoker = SHELL_SCRIPT;  /* I.e., "a shell script". */
		_agentToolOptionBuffer = null;

		_console = null;
		if (args.length == 0) {
			System.err.println(decodeString(""));
			return;
		}
		_agentBuilderHome = args[args.length-1];
		_currentDirectory = System.getProperty(decodeString(""));

		String previousOptions = getPreviousOptions();
		_optionList = new OptionList(previousOptions);

		if ( Array.getLength(args) >= 3 )
		{
			// Merge the command-line options (all but the last argument)
			// into the previously saved options.
			StringBuffer tmp = new StringBuffer();
			for ( int iii = 0; iii < args.length - 1; iii++ )
			{
				tmp.append(args[iii] + " ");
			}

			OptionList argsList = new OptionList(tmp.toString());
			_optionList.setAgencyMode(argsList.useAgencyMode());

			// Add/Set RADL files specified on the command-line.
			File[] radlFiles = argsList.getRadlFiles();
			for ( int iii = 0; iii < radlFiles.length; iii++ )
			{
				if ( ! radlFiles[iii].isAbsolute() )
					radlFiles[iii] = new File(_currentDirectory, radlFiles[iii].toString());
			}
			_optionList.setRadlFiles(radlFiles);
		}
	}

	// EngineLauncher, constructor 2 - Called by the Agent Tool
	public EngineLauncher(Frame parent, String radlFileName, StringBuffer
		currentOptions, String agentBuilderHome)
	{
		super(parent, decodeString(""));
		
		_engineLauncherInvoker = AGENT_TOOL;

		_console = null;

		if ( currentOptions == null )
		{
			System.err.println(decodeString(""));
			return;
		}
		_agentToolOptionBuffer = currentOptions;
		if ( agentBuilderHome == null )
		{
			System.err.println(decodeString(""));
			return;
		}
		_agentBuilderHome = agentBuilderHome; // Note: the _agentBuilderHome
											  // and _currentDirectory fields
											  // will be the same, in this case.
		_currentDirectory = agentBuilderHome;

		_optionList = new OptionList(currentOptions.toString());
		
		File radlFile = new File(radlFileName);
		if (! radlFile.isAbsolute()) {
			radlFile = new File(System.getProperty(decodeString("")), radlFileName);
		}
		_optionList.setRadlFile(radlFile);
	}

	// EngineLauncher, constructor 3 - Called by the EngineConsole
	public EngineLauncher(Frame parentFrame, OptionList currentOptions)
	{
		super (parentFrame, decodeString(""));
		setModal(true);
		
		_engineLauncherInvoker = ENGINE_CONSOLE;
		_console = (ConsoleFrame) parentFrame;
		_optionList = currentOptions;
		
		_agentToolOptionBuffer = null;
		_agentBuilderHome = null;
		_currentDirectory = System.getProperty(decodeString(""));
	}

	// Runnable interface method
	public void run()
	{
		_engineLauncherThread = Thread.currentThread();
		initializeInterface();

       	loadOptions(_optionList);

       	setVisible(true);
	}

//------------------------------------------------------------------------------
// ActionListener Interface Method
//------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals(decodeString("")))
		{
			addNewRadlFile();
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			removeRadlFile();
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			Object[] radlFileArray = ((DefaultListModel)_radlFileList.getModel()).toArray();
			if ( radlFileArray.length == 0 )
			{
				// Situation: No RADL files have been entered.

				JOptionPane.showMessageDialog((Frame)getParent(),
					decodeString(""),
					decodeString(""),
					JOptionPane.ERROR_MESSAGE);
				return;
			}
			setVisible(false);

			addRadlFiles(radlFileArray, System.getProperty(decodeString("")));
			setClasspath();

			if ( _optionList.getRadlFile() == null )
			{
				reportError(decodeString(""));
				setVisible(true);
				return;
			}
			saveOptions();

			if ( _console == null )
			{
				launchEngine();
			} else { /* If the Console Exists */
				_console.launchEngineFromConsole(_optionList);
			}

			closeEngineLauncher();
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			if ( _engineLauncherInvoker == SHELL_SCRIPT )
			{
				System.exit(0);
			}
			if ( _console != null )
			{
				_console.resumeAfterEngineLauncher();
			}
			closeEngineLauncher();
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			// Nothing to do; the help button is disabled.
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			addClasspath(true);
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			addClasspath(false);
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			removeClasspath();
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			moveUpClasspath();
		}
		else if ( e.getActionCommand().equals(decodeString("")) )
		{
			moveDownClasspath();
		}
	}

//------------------------------------------------------------------------------
// ItemListener Interface Method
//------------------------------------------------------------------------------
	public void itemStateChanged(ItemEvent event) 
	{
		if (event.getStateChange() == ItemEvent.DESELECTED)
		{
			return;
		}
		
		JComboBox cb = (JComboBox) event.getSource();
		String itemStr = cb.getSelectedItem().toString();
		Integer itemCodeInteger = (Integer) _choiceItemTable.get(itemStr);
		
		if ( itemCodeInteger == null )
		{
			// Situation: The item is not in the choice table.
			
			return;
		}
		
		File tmpFile;
		File verifiedFile;
		String tmpFileName;
		String currentDir;
		
		switch (itemCodeInteger.intValue())
		{
			case CHOICE_LABEL_CODE:
				// Situation: User selected one of the heading entries.
				break;
				
			case VERBOSE_MESSAGES_CODE:
			case VERBOSE_CHANGED_BELIEFS_CODE:
			case VERBOSE_ALL_BELIEFS_CODE:
			case VERBOSE_FIRED_RULES_CODE:
			case VERBOSE_EVERYTHING_CODE:
				_optionList.setVerbosityLevel(itemCodeInteger);
				break;
				
			case VERBOSE_TRACE_FILE_CODE:
				JFileChooser tmpFileChooser = new JFileChooser();
				tmpFileChooser.setDialogTitle(decodeString(""));
				tmpFileChooser.showOpenDialog((Frame)getParent());
				
				tmpFile = tmpFileChooser.getSelectedFile();
				if ( tmpFile == null )
				{
					// Situation: The user has selected the choice-item,
					// but has cancelled the FileChooser.
					break;
				}
				tmpFileName = tmpFile.getName();
				currentDir = tmpFileChooser.getCurrentDirectory().getAbsolutePath();
				
				verifiedFile = verifyFilename(tmpFileName, currentDir, WRITE_ACCESS);
				if ( verifiedFile == null )
				{
					break;
				}
				_optionList.addTraceFile(verifiedFile);
				break;
				
			case CLEAR_VERBOSE_OPTIONS_CODE:
				_optionList.clearVerboseOptions();
				break;
				
			case OUTPUT_FILE_CODE:
				JFileChooser tmpFileChooser2 = new JFileChooser();
				tmpFileChooser2.setDialogTitle(decodeString(""));
				tmpFileChooser2.showOpenDialog((Frame)getParent());
				
				tmpFile = tmpFileChooser2.getSelectedFile();
				if ( tmpFile == null )
				{
					// Situation: The user has selected the choice-item,
					// but has cancelled the FileChooser.
					break;
				}
				tmpFileName = tmpFile.getName();
				currentDir = tmpFileChooser2.getCurrentDirectory().getAbsolutePath();
				
				verifiedFile = verifyFilename(tmpFileName, currentDir, WRITE_ACCESS);
				if ( verifiedFile == null )
				{
					break;
				}
				_optionList.addOutputFile(verifiedFile);
				break;
				
			case NO_CONSOLE_CODE:
				_optionList.setNoConsole(true);
				break;
				
			case NO_SYS_OUT_CODE:
				_optionList.setNoSystemOut(true);
				break;
				
			case CLEAR_OUTPUT_OPTIONS_CODE:
				_optionList.clearOutputOptions();
				break;
				
			case ERROR_FILE_CODE:
				JFileChooser tmpFileChooser3 = new JFileChooser();
				tmpFileChooser3.setDialogTitle(decodeString(""));
				tmpFileChooser3.showOpenDialog((Frame)getParent());
				
				tmpFile = tmpFileChooser3.getSelectedFile();
				if ( tmpFile == null )
				{
					// Situation: The user has selected the choice-item,
					// but has cancelled the FileChooser.
					break;
				}
				tmpFileName = tmpFile.getName();
				currentDir = tmpFileChooser3.getCurrentDirectory().getAbsolutePath();
				
				verifiedFile = verifyFilename(tmpFileName, currentDir, WRITE_ACCESS);
				if ( verifiedFile == null )
				{
					break;
				}
				_optionList.addErrorFile(verifiedFile);
				break;
				
			case NO_SYS_ERR_CODE:
				_optionList.setNoSystemErr(true);
				break;
				
			case CLEAR_ERROR_OPTIONS_CODE:
				_optionList.clearErrorOptions();
				break;
				
			case JVM_OPTION_CODE:
				// No action is taken for the additional JVM options.
				break;
				
			case CLEAR_JVM_OPTIONS_CODE:
				_optionList.clearJvmOptions();
				break;
				
			case AGENCY_MODE_CODE:
				_optionList.setAgencyMode(true);
				break;
				
			case DEBUG_MODE_CODE:
				_optionList.setDebugMode(true);
				break;
				
			case CLEAR_EXEC_MODES_CODE:
				_optionList.setAgencyMode(false);
				_optionList.setDebugMode(false);
				break;
			
			case DEFAULT_CYCLE_TIME_CODE:
				_optionList.clearCycleTime();
				break;
				
			case CYCLE_TIME_CODE:
				String floatMs = itemStr.substring(0, itemStr.indexOf(' '));
				Float cycleTime = new Float(floatMs); 
				_optionList.setCycleTime(cycleTime);
				break;
		}
		
		if ( _commandTextArea == null )
        {
            cb.setSelectedIndex(0);
            return;
        } else if ( _optionList != null ) {
        	_commandTextArea.setText(_optionList.toString());
        }
        cb.setSelectedIndex(0);
	}

	// Centers the dialog on its parent when it is shown.
	public void setVisible(boolean b)
	{
		if (b == true)
			setLocationRelativeTo(this.getParent());
		super.setVisible(b);
	}

//------------------------------------------------------------------------------
// class-handling, Private Methods
//------------------------------------------------------------------------------
/** This method is invoked by the EngineLauncher after it has determined that the
 *  user has pressed the "Add RADL File" button on the GUI interface. */
private void addNewRadlFile()
{
	JFileChooser fileChooser = new JFileChooser();
	fileChooser.setDialogTitle(decodeString(""));
	fileChooser.setFileHidingEnabled(false);  /* Hidden files are shown as well. */
	fileChooser.showOpenDialog(this);
	File tmpRadlFile = fileChooser.getSelectedFile();
	if ( tmpRadlFile != null )
	{
		setRadlFile(tmpRadlFile.getName(), fileChooser.getCurrentDirectory().getAbsolutePath());
	} 
}

/** This method is invoked by the EngineLauncher after it has determined that the
 *  user has pressed the "Remove RADL File" button on the GUI interface. */
private void removeRadlFile()
{
	int index = _radlFileList.getSelectedIndex();
	if ( index == -1 )
	{
		// Situation: No RADL file is selected in the list.
		JOptionPane.showMessageDialog(this, decodeString(""),
			decodeString(""), JOptionPane.ERROR_MESSAGE);
		return;
	}
	((DefaultListModel)_radlFileList.getModel()).removeElementAt(index);
}

//Various Methods
//------------------------------------------------------------------------------
// Although it may be a bit unconventional, the layout of the different
// "panels" is accomplished with a nested set of border layouts.

private void initializeInterface()
{
	_currentDirectory = System.getProperty(decodeString(""));

	_textFont = new Font(decodeString(""), TEXT_FONT_STYLE, TEXT_FONT_SIZE);

	_buttonFont = new Font(decodeString(""), BUTTON_FONT_STYLE, BUTTON_FONT_SIZE);

	_labelFont = new Font(decodeString(""), LABEL_FONT_STYLE, LABEL_FONT_SIZE);

	// Set up the Window's title
	setTitle(decodeString(""));

	// Put the content panel into the content pane.
	JComponent contentPane = (JComponent)getContentPane();
	contentPane.setLayout (new BorderLayout ());
    contentPane.setBorder (BorderFactory.createEmptyBorder(5, 5, 5, 5));
	
	JPanel interiorPanel = new JPanel(new java.awt.BorderLayout());
	interiorPanel.add(createRadlFilesPanel(), decodeString(""));
	interiorPanel.add(createClasspathPanel(), decodeString(""));
	interiorPanel.add(createOptionsPanel(), decodeString(""));
	
	contentPane.add(interiorPanel, decodeString(""));
	if ( _engineLauncherInvoker == ENGINE_CONSOLE )
	{
		_cpAddFile.setEnabled(false);
		_cpAddDir.setEnabled(false);
		_cpRemove.setEnabled(false);
		_cpMoveUp.setEnabled(false);
		_cpMoveDwn.setEnabled(false);
		_jvmChoice.setEnabled(false);
	}
	contentPane.add(createResponseButtonsPanel(), decodeString(""));
	
	addWindowListener(new WindowAdapter()
	{
		public void windowClosing(WindowEvent e)
		{
			if ( _engineLauncherInvoker == SHELL_SCRIPT )
			{
				System.exit(0);
			}
			closeEngineLauncher();
		}
	});
	pack(); // Causes the Window to be sized to fit the preferred
			// size and layouts of its subcomponents.
}

private void closeEngineLauncher()
{
	setVisible(false);
	_engineLauncherThread.stop();
}

private void loadOptions(OptionList optionList)
{
	DefaultListModel tmpModel = (DefaultListModel)_classpathList.getModel();
	tmpModel.clear();
	
	StringTokenizer st = new StringTokenizer(optionList.getClasspath(), System.getProperty(decodeString("")));
	while (st.hasMoreElements())
	{
		tmpModel.addElement(st.nextToken());
	}
	
	tmpModel = (DefaultListModel)_radlFileList.getModel();
	File[] radlFiles = optionList.getRadlFiles();
	for (int iii = 0 ; iii < radlFiles.length ; iii++ )
	{
		tmpModel.addElement(radlFiles[iii]);
	}
	_commandTextArea.setText(optionList.toString());
}

private void setRadlFile(String fileName, String directory)
{
	File aRadlFile = verifyFilename(fileName, directory, READ_ACCESS);
	if ( aRadlFile == null )
    {
		_optionList.setRadlFile(null);
        _commandTextArea.setText(_optionList.toString());
        return;
    } else {
        _optionList.addRadlFile(aRadlFile);
    }

    // --
    DefaultListModel tmpModel = (DefaultListModel)_radlFileList.getModel();
    tmpModel.addElement(aRadlFile);
    // --
    _radlFileList.ensureIndexIsVisible(tmpModel.getSize()-1);
	
	_commandTextArea.setText(_optionList.toString());
}

/** Reminder: This method assumes that the '_optionList' field has already been set.
 *  Once this method has completed, the _commandTextArea will display the contents
 *  of _optionList. */
private void addRadlFiles(final Object[] radlFileArray, String directory)
{
	// Reminder: radlFileArray will always be nonzero in length, when this
	// method is called.
	
    _optionList.setRadlFiles(new File[0]);
    
    File aRadlFile;
    for ( int iii = 0; iii < radlFileArray.length ; iii++ )
    {
        aRadlFile = verifyFilename(radlFileArray[iii].toString(), directory, READ_ACCESS);
        if ( aRadlFile != null )
            _optionList.addRadlFile(aRadlFile);
        _commandTextArea.setText(_optionList.toString());
    }
}

private void setClasspath()
{
	DefaultListModel tmpModel = (DefaultListModel)_classpathList.getModel();
	Enumeration cpEntries = tmpModel.elements();
	
	boolean isFirstElement = true;
	String classpath = EMPTY_STRING;
	
	if ( cpEntries.hasMoreElements() )
	{
		classpath = classpath + (String) cpEntries.nextElement();
	} else {
		isFirstElement = false;
	}
	while ( isFirstElement )
	{
		if ( cpEntries.hasMoreElements() )
		{
			classpath = classpath +
				System.getProperty(decodeString("")) +
				(String) cpEntries.nextElement();
		} else {
			isFirstElement = false;
		}
	}
	if ( ! classpath.trim().equals(EMPTY_STRING) )
	{
		_optionList.setClasspath(classpath);
	} else {
		_optionList.setClasspath(null);
	}
	_commandTextArea.setText(_optionList.toString());
}

private void addChoiceEntries(JComboBox choice, String[] entries)
{
    for ( int jjj = 0; jjj < Array.getLength(entries); jjj++ )
        choice.addItem(entries[jjj]);
}

private static void initializeChoiceTable()
{
	_choiceItemTable = new Hashtable();

	_choiceItemTable.put(VERBOSE_CHOICE_LIST[VERBOSE_MESSAGES_CODE+1],
		new Integer(VERBOSE_MESSAGES_CODE));
	_choiceItemTable.put(VERBOSE_CHOICE_LIST[VERBOSE_CHANGED_BELIEFS_CODE+1],
		new Integer(VERBOSE_CHANGED_BELIEFS_CODE));
	_choiceItemTable.put(VERBOSE_CHOICE_LIST[VERBOSE_ALL_BELIEFS_CODE+1],
		new Integer(VERBOSE_ALL_BELIEFS_CODE));
	_choiceItemTable.put(VERBOSE_CHOICE_LIST[VERBOSE_FIRED_RULES_CODE+1],
		new Integer(VERBOSE_FIRED_RULES_CODE));
	_choiceItemTable.put(VERBOSE_CHOICE_LIST[VERBOSE_EVERYTHING_CODE+1],
		new Integer(VERBOSE_EVERYTHING_CODE));
	_choiceItemTable.put(VERBOSE_CHOICE_LIST[VERBOSE_TRACE_FILE_CODE+1],
		new Integer(VERBOSE_TRACE_FILE_CODE));
	_choiceItemTable.put(VERBOSE_CHOICE_LIST[VERBOSE_CHOICE_LIST.length - 1],
		new Integer(CLEAR_VERBOSE_OPTIONS_CODE));

	_choiceItemTable.put(VERBOSE_CHOICE_LIST[0],
		new Integer(CHOICE_LABEL_CODE));

	_choiceItemTable.put(OUTPUT_CHOICE_LIST[1],
		new Integer(OUTPUT_FILE_CODE));
	_choiceItemTable.put(OUTPUT_CHOICE_LIST[2],
		new Integer(NO_CONSOLE_CODE));
	_choiceItemTable.put(OUTPUT_CHOICE_LIST[3],
		new Integer(NO_SYS_OUT_CODE));
	_choiceItemTable.put(OUTPUT_CHOICE_LIST[OUTPUT_CHOICE_LIST.length - 1],
		new Integer(CLEAR_OUTPUT_OPTIONS_CODE));
		
	_choiceItemTable.put(OUTPUT_CHOICE_LIST[0],
		new Integer(CHOICE_LABEL_CODE));

	_choiceItemTable.put(ERROR_CHOICE_LIST[1],
		new Integer(ERROR_FILE_CODE));
	_choiceItemTable.put(ERROR_CHOICE_LIST[2],
		new Integer(NO_SYS_ERR_CODE));
	_choiceItemTable.put(ERROR_CHOICE_LIST[ERROR_CHOICE_LIST.length - 1],
		new Integer(CLEAR_ERROR_OPTIONS_CODE));
		
	_choiceItemTable.put(ERROR_CHOICE_LIST[0],
		new Integer(CHOICE_LABEL_CODE));
		
	_choiceItemTable.put(decodeString(""),
		new Integer(CHOICE_LABEL_CODE));
	_choiceItemTable.put(decodeString(""),
		new Integer(DEFAULT_CYCLE_TIME_CODE));
	for (int iii = 0 ; iii < Constants.ENGINE_CYCLE_VALUES_LIST.length ; iii++ )
	{
		_choiceItemTable.put(Constants.ENGINE_CYCLE_VALUES_LIST[iii],
			new Integer(CYCLE_TIME_CODE));
	}
	
	_choiceItemTable.put(EXEC_MODE_CHOICE_LIST[0],
		new Integer(CHOICE_LABEL_CODE));
	_choiceItemTable.put(EXEC_MODE_CHOICE_LIST[1],
		new Integer(AGENCY_MODE_CODE));
	_choiceItemTable.put(EXEC_MODE_CHOICE_LIST[2],
		new Integer(CLEAR_EXEC_MODES_CODE));
		
	for ( int iii = 1 ; iii < JVM_CHOICE_LIST.length - 1 ; iii++ )
	{
		_choiceItemTable.put(JVM_CHOICE_LIST[iii], new Integer(JVM_OPTION_CODE));
	}
	_choiceItemTable.put(JVM_CHOICE_LIST[JVM_CHOICE_LIST.length - 1],
		new Integer(CLEAR_JVM_OPTIONS_CODE));
}

/** This method checks the user-entered String representing a file.  If the
 *  String has no absolute path specification, the file is resolved against
 *  the given directory.  Returns null if the file cannot be used with the
 *  desired access. */
private File verifyFilename(final String userEnteredFilename,
	final String directory, int desiredAccess)
{
	if ( userEnteredFilename == null )
		return null;
	
	String trimmedString = userEnteredFilename.trim();
	if ( trimmedString.equals(EMPTY_STRING) )
		return null;

	File possibleFile = new File(trimmedString);
	if ( ! possibleFile.isAbsolute() )
		possibleFile = new File(directory, trimmedString);

	// At this point, the "possibleFile" specification is in an absolute
	// path form.

	if ( desiredAccess == READ_ACCESS )
	{
		if ( ! possibleFile.exists() )
		{
			reportError(decodeString("") +
				trimmedString + decodeString(""));

			possibleFile = null;
		} else if ( ! possibleFile.canRead() )
		{
			reportError(decodeString("") +
				trimmedString + decodeString(""));

			possibleFile = null;
		}
	} else if ( desiredAccess == WRITE_ACCESS ) {
		if (possibleFile.exists())
		{
			if (! possibleFile.canWrite() )
			{
				reportError(decodeString("") +
					trimmedString + decodeString(""));

				possibleFile = null;
			}
		}
	}
	
	return possibleFile;
}

private void reportError(String message)
{
	System.err.println(message);
	JOptionPane.showMessageDialog((Frame)getParent(),
		message,
		decodeString(""),
		JOptionPane.ERROR_MESSAGE);
}

private String getPreviousOptions()
{
	String retVal = null;

	String filename = makeFullFilename();
	File optionsFile = new File(filename);
	if ( optionsFile.exists() && optionsFile.canRead() )
	{
		FileReader fileReader;
       	try {
           	fileReader = new FileReader(optionsFile);
			int numberOfChars = (int) optionsFile.length();
			char[] tmpChars = new char[numberOfChars];
			try {
				int n = fileReader.read(tmpChars, 0, numberOfChars);
				retVal = new String(tmpChars, 0, n);
			} catch (IOException ioe) {
               	// Ignored; no previous options are used.
			}

		} catch (FileNotFoundException fnf) {
			// Ignored; no previous options are used.
		}
	}
	return retVal;
}

private void saveOptions()
{
	if ( _engineLauncherInvoker == AGENT_TOOL )
	{
		if ( _agentToolOptionBuffer != null )
		{
			_agentToolOptionBuffer.setLength(0);
			_agentToolOptionBuffer.append(_optionList.getOptionString());
				
			String userEnteredClasspath = _optionList.getRequestedClasspath();
			if ( userEnteredClasspath != null )
			{
				_agentToolOptionBuffer.append(decodeString(""));
				_agentToolOptionBuffer.append(userEnteredClasspath); 
			}
		} else {
			// Problem: the _agentToolOptionBuffer was null at construction-time.
			System.err.println(decodeString(""));
		}
		return;
	}
	
	saveOptionsToFile(_optionList.toOutputString());
}

/** This method actually saves one or more of the Agent-Engine options to the file. */
private void saveOptionsToFile(String allOptions)
{
	String filename = makeFullFilename();
	File optionsFile = new File(filename);
	if ( optionsFile.exists() && ! optionsFile.canWrite() )
		return;

	try {
		FileWriter fileWriter = new FileWriter(optionsFile);
		fileWriter.write(allOptions);

		fileWriter.close();

    } catch (IOException ioe) {
		// Ignored; the options are simply not saved.
	}
}

private String makeFullFilename()
{
	String retVal = null;
	if (Constants.isUnixPlatform())
	{
		retVal = _currentDirectory + File.separator + EMPTY_STRING +
			decodeString("");
	} else {
		retVal = _agentBuilderHome + File.separator +
			decodeString("");
	}
	return retVal;	
}

/** Starts the engine, either inside this JVM or as a separate process. */
private void launchEngine()
{
	String systemProperty = System.getProperty(decodeString(""));
	
	if ( ( _engineLauncherInvoker == ENGINE_CONSOLE ) ||
		( ( _engineLauncherInvoker == SHELL_SCRIPT ) &&
		( systemProperty.equals(_optionList.getClasspath()) ) ) )
	{
		// Situation: The agent(s) can be run inside this JVM.
		
		System.out.println(
			decodeString(""));
		System.out.println();

		File[] radlFiles = _optionList.getRadlFiles();
		if ( radlFiles.length > 1 )
		{
			// Situation: More than one agent is to be executed, so they
			// are handed to the MultiAgentConsole.
			
			boolean multiAgentFlag = true;
			if ( radlFiles.length > 1 )
			{
				System.out.println(
					decodeString(""));

				multiAgentFlag = true;
			}
			AgentEngine.isMultiAgent = multiAgentFlag;
			
			MultiAgentConsole multiAgentConsole = new MultiAgentConsole(_optionList);
			multiAgentConsole.run();
		} else {
			AgentEngine engine = new AgentEngine(_optionList.toStringArray(), _console);
			Thread engineThread = new Thread(engine);
			engineThread.start();			
		}
		return;
	}

	String taDir = System.getProperty(decodeString("")) +
		File.separator + decodeString("") +
		File.separator + decodeString("");

	File[] radlFiles = _optionList.getRadlFiles();

	String[] cmdLine = new String[7 + radlFiles.length];
	int index = 0;
	
	if (Constants.isUnixPlatform())
	{		
		cmdLine[index++] = taDir;
		cmdLine[index++] = decodeString("");
		cmdLine[index++] = decodeString("");
		cmdLine[index++] = decodeString("");
		cmdLine[index++] = _optionList.getClasspath();
		cmdLine[index++] = decodeString("");
		for (int iii = 0 ; iii < radlFiles.length ; iii++)
		{
			cmdLine[index++] = radlFiles[iii].toString();
		}
		cmdLine[index++] = _optionList.getOptionString();
	} else if (Constants.isMacPlatform())
	{
		cmdLine = new String[radlFiles.length + 2];
		cmdLine[index++] = decodeString("");
		for (int iii = 0 ; iii < radlFiles.length ; iii++)
		{
			cmdLine[index++] = radlFiles[iii].toString();
		}
		cmdLine[index++] = _optionList.getOptionString();
	} else {
		cmdLine[index++] = EMPTY_STRING + taDir + EMPTY_STRING;
		cmdLine[index++] = decodeString("");
		cmdLine[index++] = decodeString("");
		cmdLine[index++] = decodeString("");
		cmdLine[index++] = EMPTY_STRING + _optionList.getClasspath() + EMPTY_STRING;
		cmdLine[index++] = decodeString("");
		for (int iii = 0 ; iii < radlFiles.length ; iii++)
		{
			cmdLine[index++] = EMPTY_STRING + radlFiles[iii].toString() + EMPTY_STRING;
		}
		cmdLine[index++] = _optionList.getOptionString();
	}
	
	System.out.println();
	System.out.println(
		decodeString(""));
	for (int iii = 0 ; iii < cmdLine.length ; iii++ )
	{
		System.out.print(cmdLine[iii] + " ");
	}
	System.out.println();	System.out.println();
	
	try {
		Process process = Runtime.getRuntime().exec(cmdLine);
		ErrorThread errorThread = new ErrorThread(process.getErrorStream());
		errorThread.start();			
		try {
			errorThread.join(1000);
		} catch (InterruptedException ie) {
			// Just go on
		}
		// If the error reader has already finished, the process failed.
		if ( ! errorThread.isAlive() ) {
			throw new IOException(errorThread.getErrorMessage());
		}
	} catch (IOException ioe) {			
		System.err.println(decodeString(""));
		System.err.println(ioe.getMessage());
	}

	if ( _engineLauncherInvoker == SHELL_SCRIPT )
	{
		System.exit(0);
	}
}

//------------------------------------------------------------------------------
// Handling of the CLASSPATH fields
//------------------------------------------------------------------------------

/** This method is invoked by the EngineLauncher after it has determined that the
 * user has pressed the "Add File" or "Add Dir" button on the GUI interface. */
private void addClasspath(boolean addOneFile)
{
	FileFilter classpathFileFilter = new FileFilter()
	{
		public boolean accept(File dirEntry)
		{
			if (dirEntry.isDirectory()) {
				return true;
			}
			if ( dirEntry.getName().endsWith(decodeFilterString(""))
				|| dirEntry.getName().endsWith(decodeFilterString("")) )
			{
				return true;
			}
			return false;
		}
	
		public String getDescription()
		{
			return decodeFilterString("");
		}
		
		private String decodeFilterString(String input)   // Decodes an obfuscated string literal.
		{
		    final char seedChars[] = { '%', 'N', '!', '\u0019', ']' };

		    char[] tmpChars = input.toCharArray();
		    int numberOfChars = tmpChars.length;
		    
		    for (int iii = 0 ; iii < numberOfChars ; iii++)
		    {
		        tmpChars[iii] ^= seedChars[iii % seedChars.length];
		    }
		    return new String(tmpChars);
		}
	};
				
	JFileChooser fileChooser = new JFileChooser();
	fileChooser.setDialogTitle(decodeString(""));
	
	fileChooser.setFileFilter(classpathFileFilter);
	if ( _currentCPDirectory != null )
		fileChooser.setCurrentDirectory(_currentCPDirectory);
	if ( addOneFile )
	{
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	} else {
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}
	if ( fileChooser.showDialog(this, decodeString("")) != JFileChooser.APPROVE_OPTION )
		return;
	
	_currentCPDirectory = fileChooser.getCurrentDirectory();

	File selectedFile = fileChooser.getSelectedFile();
	if ( ! selectedFile.exists() )
	{
		selectedFile = fileChooser.getCurrentDirectory();
	}

	DefaultListModel tmpModel = (DefaultListModel)_classpathList.getModel();
	tmpModel.addElement(selectedFile.getAbsolutePath());
}

/** This method is invoked by the EngineLauncher after it has determined that the
 *  user has pressed the "Remove" button on the GUI interface. */
private void removeClasspath()
{
	int index = _classpathList.getSelectedIndex();
	if ( index < 0 )
		return;

	DefaultListModel tmpModel = (DefaultListModel)_classpathList.getModel();
	tmpModel.remove(index);
}

/** This method is invoked by the EngineLauncher after it has determined that the
 * user has pressed the "Move Up" button on the GUI interface. */
private void moveUpClasspath()
{
	int index = _classpathList.getSelectedIndex();
	int newIndex = index-1;
	
	if ( (index < 0) || (newIndex < 0) )
		return;
	
	if ( newIndex >= _classpathList.getModel().getSize() )
		return;

	DefaultListModel tmpModel = (DefaultListModel)_classpathList.getModel();
	tmpModel.insertElementAt(tmpModel.remove(index), newIndex);
	_classpathList.setSelectedIndex(newIndex);
}

/** This method is invoked by the EngineLauncher after it has determined that the
 * user has pressed the "Move Down" button on the GUI interface. */
private void moveDownClasspath()
{
	int index = _classpathList.getSelectedIndex();
	int newIndex = index+1;
	
	if ( (index < 0) || (newIndex < 0) )
		return;
	
	if ( newIndex >= _classpathList.getModel().getSize() )
		return;

	DefaultListModel tmpModel = (DefaultListModel)_classpathList.getModel();
	tmpModel.insertElementAt(tmpModel.remove(index), newIndex);
	_classpathList.setSelectedIndex(newIndex);
}

//------------------------------------------------------------------------------
// GUI Setup Routines
//------------------------------------------------------------------------------

/**	This method basically sets up the "Agent file/RADL file" fields. */
private JComponent createRadlFilesPanel()
{
	JPanel radlFilesPanel = new JPanel(new BorderLayout());
	radlFilesPanel.setBorder(BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(), (decodeString("")),
		TitledBorder.LEFT, TitledBorder.TOP,
		new Font(decodeString(""), Font.BOLD, 12), Color.black));
	
	_radlFileList = new JList(new DefaultListModel());
	_radlFileList.setFont(_textFont);
	_radlFileList.setVisibleRowCount(3);	
	
	
	JPanel listPanel = new JPanel(new BorderLayout());
	listPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
	listPanel.add(new JScrollPane(_radlFileList), decodeString(""));
	radlFilesPanel.add(listPanel, decodeString(""));
	
	JPanel radlFilesButtons = new JPanel(new GridLayout(1, 0, 3, 3));
	radlFilesButtons.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
	
	JButton addRadlFileButton = new JButton(decodeString(""));
	addRadlFileButton.setFont(_buttonFont);
	addRadlFileButton.setActionCommand(decodeString(""));
	addRadlFileButton.addActionListener(this);
	radlFilesButtons.add(addRadlFileButton);
	
	JButton removeRadlFileButton = new JButton(decodeString(""));
	removeRadlFileButton.setFont(_buttonFont);
	removeRadlFileButton.setActionCommand(decodeString(""));
	removeRadlFileButton.addActionListener(this);
	radlFilesButtons.add(removeRadlFileButton);
	
	JPanel buttonPanel = new JPanel(new BorderLayout());
	buttonPanel.add(radlFilesButtons, decodeString(""));
	radlFilesPanel.add(buttonPanel, decodeString(""));
	
	JPanel containerPanel_1 = new JPanel(new BorderLayout());
	containerPanel_1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	
	containerPanel_1.add(radlFilesPanel);
	return (containerPanel_1);
}

/** Sets up the CLASSPATH list and its buttons. */
private JComponent createClasspathPanel()
{
	JPanel classpathPanel = new JPanel (new BorderLayout());
	classpathPanel.setBorder (BorderFactory.createEmptyBorder(5,5,5,5));

	_classpathList = new JList(new DefaultListModel());
	_classpathList.setFont(_textFont);
	_classpathList.setVisibleRowCount(5);
	classpathPanel.add(new JScrollPane(_classpathList), decodeString(""));
	
	JPanel classpathButtonsPanel = new JPanel(new GridLayout(1, 0, 3, 3));
	
	JButton addFile = new JButton(decodeString(""));
	addFile.setActionCommand(decodeString(""));
	addFile.addActionListener(this);
	classpathButtonsPanel.add(addFile);
	_cpAddFile = addFile;
	
	JButton addDir = new JButton(decodeString(""));
	addDir.setActionCommand(decodeString(""));
	addDir.addActionListener(this);
	classpathButtonsPanel.add(addDir);
	_cpAddDir = addDir;
	
	JButton remove = new JButton(decodeString(""));
	remove.setActionCommand(decodeString(""));
	remove.addActionListener(this);
	classpathButtonsPanel.add(remove);
	_cpRemove = remove;
	
	JButton moveUp = new JButton(decodeString(""));
	moveUp.setActionCommand(decodeString(""));
	moveUp.addActionListener(this);
	classpathButtonsPanel.add(moveUp);
	_cpMoveUp = moveUp;
	
	JButton moveDwn = new JButton(decodeString(""));
	moveDwn.setActionCommand(decodeString(""));
	moveDwn.addActionListener(this);
	classpathButtonsPanel.add(moveDwn);
	_cpMoveDwn = moveDwn;
	
	// Puts the buttons below the list.
	JPanel buttonsPanel = new JPanel(new BorderLayout());
	buttonsPanel.setBorder(BorderFactory.createEmptyBorder(3,0,0,0));
	buttonsPanel.add(classpathButtonsPanel, decodeString(""));
	classpathPanel.add(buttonsPanel, decodeString(""));
	
	JPanel containedClasspathPanel = new JPanel(new BorderLayout());
	containedClasspathPanel.setBorder(BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(), decodeString("")));
	containedClasspathPanel.add(classpathPanel, decodeString(""));

	JPanel containerPanel_2 = new JPanel(new BorderLayout());
	containerPanel_2.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));		// element: top, left, bottom, right

	containerPanel_2.add(containedClasspathPanel, decodeString(""));
	return (containerPanel_2);
}

private JComponent createOptionsPanel()
{	
	JPanel optionsPanel = new JPanel(new BorderLayout());
	optionsPanel.setBorder(BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(), decodeString("")));

	JPanel containedOptionsPanel = new JPanel(new GridLayout(0, 3, 5, 5));
	containedOptionsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	
	_verboseChoice = new JComboBox();
   	_verboseChoice.setFont(_labelFont);
	_verboseChoice.addItemListener(this);
	addChoiceEntries(_verboseChoice, VERBOSE_CHOICE_LIST);
    containedOptionsPanel.add(_verboseChoice); 
   
   	_outputChoice = new JComboBox();
   	_outputChoice.setFont(_labelFont);
	_outputChoice.addItemListener(this);
	addChoiceEntries(_outputChoice, OUTPUT_CHOICE_LIST);
    containedOptionsPanel.add(_outputChoice);

	_errorChoice = new JComboBox();
	_errorChoice.setFont(_labelFont);
	_errorChoice.addItemListener(this);
	addChoiceEntries(_errorChoice, ERROR_CHOICE_LIST);
    containedOptionsPanel.add(_errorChoice);

	_cycleTimeChoice = new JComboBox();
	_cycleTimeChoice.setFont(_labelFont);
	_cycleTimeChoice.addItemListener(this);
	_cycleTimeChoice.setEnabled(true);
	_cycleTimeChoice.addItem(decodeString(""));
	addChoiceEntries(_cycleTimeChoice, Constants.ENGINE_CYCLE_VALUES_LIST);
	_cycleTimeChoice.addItem(decodeString(""));
    containedOptionsPanel.add(_cycleTimeChoice);
	
	_execModeChoice = new JComboBox();
	_execModeChoice.setFont(_labelFont);
	_execModeChoice.addItemListener(this);		
	_execModeChoice.setEnabled(true);
	addChoiceEntries(_execModeChoice, EXEC_MODE_CHOICE_LIST);
	containedOptionsPanel.add(_execModeChoice);
	
	_jvmChoice = new JComboBox();
	_jvmChoice.setFont(_labelFont);
	_jvmChoice.addItemListener(this);		
	_jvmChoice.setEnabled(true);
	addChoiceEntries(_jvmChoice, JVM_CHOICE_LIST);
	containedOptionsPanel.add(_jvmChoice);
	
	optionsPanel.add(containedOptionsPanel, decodeString(""));
	
	_commandTextArea = new JTextArea (EMPTY_STRING,
		COMMAND_TEXT_AREA_ROWS, COMMAND_TEXT_AREA_COLS );  // rows, columns
	_commandTextArea.setEditable(false); // prevent the user from entering any data
	_commandTextArea.setFont(_textFont);

	JPanel textPanel = new JPanel(new BorderLayout());
	textPanel.add(new JScrollPane(_commandTextArea), decodeString(""));
	textPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	
	optionsPanel.add(textPanel, decodeString(""));
	
	// Create a container panel to add the padding.
	JPanel containerPanel_3 = new JPanel(new BorderLayout());
	containerPanel_3.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));
	
	containerPanel_3.add(optionsPanel, decodeString(""));
	return (containerPanel_3);
}

private JComponent createResponseButtonsPanel()
{
	JPanel responseButtonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	
	// Set up the buttons at the bottom of the Window
	JButton tmpButton = new JButton(decodeString(""));
	tmpButton.setFont(_buttonFont);
	tmpButton.setActionCommand(decodeString(""));
	tmpButton.addActionListener(this);
	responseButtonsPanel.add(tmpButton);
	
	tmpButton = new JButton(decodeString(""));
	tmpButton.setFont(_buttonFont);
	tmpButton.setActionCommand(decodeString(""));
	tmpButton.addActionListener(this);
	responseButtonsPanel.add(tmpButton);
	
	tmpButton = new JButton(decodeString(""));
	tmpButton.setEnabled(false);
	tmpButton.setFont(_buttonFont);
	tmpButton.setActionCommand(decodeString(""));
	tmpButton.addActionListener(this);
	responseButtonsPanel.add(tmpButton);
	return (responseButtonsPanel);
}

private static String decodeString(String input)   // Decodes an obfuscated string literal.
{
    final char seedChars[] = { 'x', 'v', 'z', '9', '\u0003' };

    char[] encChars = input.toCharArray();
    int numberOfChars = encChars.length;

    for (int iii = 0 ; iii < numberOfChars ; iii++)
    {
        encChars[iii] ^= seedChars[iii % seedChars.length];
    }
    
    return new String(encChars);
}

}  // End-class---------------------------------------------------------------
