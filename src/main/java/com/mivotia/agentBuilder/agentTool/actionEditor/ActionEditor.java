package com.mivotia.agentBuilder.agentTool.actionEditor;

import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.ReadOnlyTextField;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * A window to add, edit and delete actions.
 * 
 */
public class ActionEditor extends RSIJFrame 
implements Runnable, Observer {

	/** The window width. */
	private static final int WIDTH = 450;
	/** The window height. */
	private static final int HEIGHT = 450;
    /** The title of this window. */
    private static final String title = "";
    
    private Thread actionEditorThread;
    
	/** The label for the File menu. */
	private static final String FILE_LABEL = "";

	/** The label for the Edit menu. */
	private static final String EDIT_LABEL = "";

	/** The label for the Windows menu. */
	private static final String WINDOWS_LABEL = "";

	/** The contents of the Add button. */
	private static final String ADD_LABEL = "";

	/** The contents of the Enter button. */
	private static final String ENTER_LABEL = "";

	/** The label for an action's name. */
	private static final String NAME_LABEL = "";

	/** The label for the method selection. */
	private static final String METHOD_LABEL = "";

	/** The title of the action properties panel. */
	private static final String ACTION_PROPERTIES_TITLE = "";

	/** The title of the defined actions panel. */
	private static final String DEFINED_ACTIONS_TITLE = "";

	/** The label for an action's description. */
	private static final String DESCRIPTION_LABEL = "";

	/** The label for running the action on its own thread. */
	private static final String SEPARATE_THREAD_LABEL = "";

	/** The label for preconditions and effects. */
	private static final String PRECONDITIONS_AND_EFFECTS_LABEL = "";

	/** The label to start a new action. */
	static final String NEW_ACTION_LABEL = "";

	/** The label to save changes. */
	static final String SAVE_LABEL = "";

	/** The label to close the Action Editor. */
	static final String CLOSE_LABEL = "";

	/** The label to quit the Action Editor. */
	static final String QUIT_LABEL = "";

	/** The label to delete a defined action. */
	static final String DELETE_LABEL = "";

	/** The action command for adding an action name. */
	static final String ADD_ACTION_NAME_COMMAND = "";

	/** The action command for adding an action. */
	static final String ADD_ACTION_COMMAND = "";

	/** The action command for deleting an action. */
	static final String DELETE_ACTION_COMMAND = "";

	/** The action command for preconditions and effects. */
	static final String PRECONDITIONS_AND_EFFECTS_COMMAND = "";

	/** The label for the package selection. */
	static final String PACKAGE_LABEL = "";

	/** The label for the PAC selection. */
	static final String PAC_LABEL = "";

	/** The label for the PAC instance selection. */
	static final String PAC_INSTANCE_LABEL = "";

	//
	// Fields.
	//

	Repository repository;

	/** The current agent store. */
	Store agentStore = null;

	/** The current agency store. */
	Store agencyStore = null;

	/** The current ontology store. */
	Store ontologyStore = null;

	/** The current agent's profile. */
	AgentProfile agentProfile = null;

	/** The name of the opened agent profile. */
	String agentName = null;

	/** Used for inputing an action name. */
	JTextField actionNameField;

	/** Button used to create this action's properties. */
	JButton addActionProperties;

	/** An action's description. */
	JTextArea actionDescription;

	/** The dropdown list of PAC instances the user can choose from. */
	JComboBox pacInstances;

	/** The dropdown list of PACs the user can choose from. */
	JComboBox pacs;

	/** The dropdown list of methods the user can choose from. */
	JComboBox methods;

	/** Checkbox to indicate the action should run on its own thread. */
	JCheckBox runOnThread;

	/** Used to show the created preconditions and effects. */
	JButton preConditionsEffects;

	/** The action's field for viewing. */
	ReadOnlyTextField actionField;

	/** The button used to add an action. */
	JButton addAction;

	/** The button used to delete an action. */
	JButton deleteAction;

	/** The actual list of actions. */
	JList actionList;

	/** The list model that actionList represents */
	DefaultListModel actionListModel = new DefaultListModel();

	/** The set of actions currently defined. */
	Hashtable actions = new Hashtable();

	/** The action currently being edited. */
	Action currentAction = new Action();

	/** Holds PAC objects for the selected agent. */
	Hashtable pacTable = new Hashtable();

	/** Holds PAC instance objects for the selected agent. */
	Hashtable pacInstanceTable = new Hashtable();

	/** True if the action list has been modified. */
	boolean isModified = false;

	public static int guard; // control-flow flag, normally zero
	
	public ActionEditor(Repository repository) {
		super();
		
		int tempLooper = guard;
		
		this.repository = repository;
		agentStore = repository.getAgentStore();
		agencyStore = repository.getAgencyStore();
		ontologyStore = repository.getOntologyStore();

		JMenuBar mb = new JMenuBar();
		mb.setFont(boldFont);
		mb.setBackground(backgroundColor);
		mb.setForeground(foregroundColor);
		mb.add(createFileMenu());
		mb.add(createEditMenu());
		mb.add(createWindowsMenu());
		JMenu helpMenu = createHelpMenu();
		mb.add(Box.createGlue());
		mb.add(helpMenu);
		this.setJMenuBar(mb);

		GridBagConstraints gbc = new GridBagConstraints();

		Container container = getContentPane();
		container.setLayout(new GridBagLayout());
		container.setBackground(backgroundColor);
		container.setForeground(foregroundColor);

		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.fill = GridBagConstraints.BOTH;

		JPanel propertiesPanel = createPropertiesPanel();
		propertiesPanel.setBackground(backgroundColor);
		propertiesPanel.setForeground(foregroundColor);
		container.add(propertiesPanel, gbc);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 10, 10, 10);

		JPanel actionsPanel = createDefinedActionsPanel();
		actionsPanel.setBackground(backgroundColor);
		actionsPanel.setForeground(foregroundColor);
		container.add(actionsPanel, gbc);

		setTitle(decodeText(""));
		
		if (tempLooper != 0) {
			RSIJFrame.guard++;
		}
		
		return;
	}

	/**
	 * Set the agent store.
	 *
	 * @param agentStore the agent store
	 */
	public void setAgentStore(Store agentStore) {
		this.agentStore = agentStore;
	}

	/**
	 * Return the agent store.
	 *
	 * @return the agent store
	 */
	public Store getAgentStore() {
		return this.agentStore;
	}

	/**
	 * Return the agency store.
	 *
	 * @return the agency store
	 */
	public Store getAgencyStore() {
		return this.agencyStore;
	}

	/**
	 * Set the ontology store.
	 *
	 * @param ontologyStore the ontology's store
	 */
	public void setOntologyStore(Store ontologyStore) {
		this.ontologyStore = ontologyStore;
	}

	/**
	 * Return the ontology store.
	 *
	 * @return the ontology's store
	 */
	public Store getOntologyStore() {
		return this.ontologyStore;
	}

	/**
	 * Get the agent profile.
	 *
	 * @return an agent profile
	 */
	public AgentProfile getAgentProfile() {
		return this.agentProfile;
	}

	/**
	 * Set the agent profile.
	 *
	 * @param agentProfile an agent profile
	 */
	public void setAgentProfile(AgentProfile agentProfile) {
		if (this.agentProfile != null) {
			// stop listening to current agent profile, if any
			this.agentProfile.deleteObserver(this);
		}
		this.agentProfile = agentProfile;
		agentProfile.addObserver(this);

		// Update pacs and pac instances tables
		this.pacTable = agentProfile.getPacs();
		this.pacInstanceTable = agentProfile.getPacInstances();

		setAgentName(((AgentProfileInfo)agentProfile.getInfo()).getName());

		loadPacs();
		loadActions();
	}

	/**
	 * Get the agent name.
	 *
	 * @return the agent name
	 */
	public String getAgentName() {
		return agentName;
	}

	/**
	 * Set the agent name.
	 *
	 * @param agentName the agent name
	 */ 
	public void setAgentName(String agentName) {
		if (agentName == null || agentName.equals("")) {
			return;
		}
		this.agentName = agentName;
		String newTitle = decodeText("") + agentName;
		Shared.windowManager.setWindowTitle(this, newTitle);
	}

	/**
	 * Selects an action in the list.
	 *
	 * @param name the action's name to be selected
	 */ 
	public void selectAction(String name) {
		int tempLooper = guard;
		
		actionList.clearSelection();
		// Iterate through actions list looking for equal names
		int size = actionListModel.size();
		int i = 0;
		while (i < size) {
			Action action = (Action) actionListModel.elementAt(i);
			if (tempLooper == 0) {
				if (action.getName().equals(name)) {
					// Select the action
					actionList.setSelectedIndex(i);
					if (tempLooper == 0) {
						return;
					}
				}
				++i;
			}
		}
	}

	/**
	 * Implements java.util.Observer.update.
	 */ 
	public void update(Observable o, Object arg) {
		if (arg instanceof AgentProfile) {
			this.setAgentProfile((AgentProfile) arg);
		}
	}

	/**
	 * Get the thread running in this class.
	 */
	public Thread getThread() {
		return actionEditorThread;
	}

	/**
	 * Shows or hides the window, restoring or storing its size and
	 * position in the preferences.
	 */
	public void setVisible(boolean b) {
		int tempLooper = guard;
		boolean restore;

		// Restore the stored bounds when the window gets shown;
		// otherwise store the current ones
		if (tempLooper == 0) {
			restore = b && !this.isShowing();
		} else {
			restore = !b;
		}
		if (restore) {
			String w = Shared.preferences.getProperty(decodeText(""));
			String h = Shared.preferences.getProperty(decodeText(""));
			String xAt = Shared.preferences.getProperty(decodeText(""));
			String yAt = Shared.preferences.getProperty(decodeText(""));
			try {
				int x = Integer.parseInt(xAt);
				int y = Integer.parseInt(yAt);
				this.setSizeAndPosition(
						Integer.parseInt(w),Integer.parseInt(h),x,y);
			} catch (NumberFormatException e) {
				this.pack();
			}
			Shared.windowManager.addWindow(this);
			if (tempLooper == 0) {
				super.setVisible(b);
				return;
			}
		}
		Dimension dim = this.getSize();
		Point p = this.getLocationOnScreen();
		Shared.preferences.put(decodeText(""),String.valueOf(dim.width));
		Shared.preferences.put(decodeText(""),String.valueOf(dim.height));
		Shared.preferences.put(decodeText(""),String.valueOf(p.x));
		Shared.preferences.put(decodeText(""),String.valueOf(p.y));
		Shared.preferences.save();
		super.setVisible(b);
	}

	/**
	 * Close this window.
	 */
	public void close() {
		// Check if will lose data and ask to save it
		int checkReturn = checkIsEmpty();
		// Check for No
		if (checkReturn == JOptionPane.NO_OPTION) {
			return;
		}

		// Check if will lose data and ask to save it
		checkReturn = checkModified();
		// Check for Cancel
		if (checkReturn == JOptionPane.CANCEL_OPTION) {
			return;
		}
		// Check for Save
		if (checkReturn == JOptionPane.YES_OPTION) {
			// If Save not pressed, cancel
			if (!save()) {
				return;
			}
		}
		// Clean up
		if (this.agentProfile != null) {
			this.agentProfile.deleteObserver(this);
		}
		if (this.getThread() != null) {
			this.stop();
		}
		Shared.windowManager.deleteWindow(this);
		setVisible(false); // hide the Frame
		if (Shared.windowManager.getWindows().size() <= 0) {
			System.exit(0);
		}
	}

	/**
	 * Save the action list.
	 */
	public boolean save() {
		if (!isModified) {
			return true;
		}

		if (agentProfile == null) {
			JOptionPane.showMessageDialog(
					this,
					decodeText(""),
					decodeText(""),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			setBusy(true);
			agentProfile.setActions(this.actions);
			agentProfile.save();
		} catch (StoreException e) {
			ErrorDialog.show(this, e.getMessage(), e);
			return false;
		} finally {
			setBusy(false);
		}
		// All done
		isModified = false;
		return true;
	}

	/**
	 * Asks about the action being edited, if any; returns YES_OPTION
	 * if the current action is empty.
	 */
	public int checkIsEmpty() {
		int result = JOptionPane.YES_OPTION;
		if (currentAction.isEmpty()) {
			return JOptionPane.YES_OPTION;
		}

		result = JOptionPane.showConfirmDialog(
				this,
				decodeText(""),
				decodeText(""),
				JOptionPane.YES_NO_OPTION);

		// a question closed unanswered counts as No
		return (result == JOptionPane.CLOSED_OPTION) ? JOptionPane.NO_OPTION : result;
	}

	/**
	 * Asks whether to save unsaved changes; returns NO_OPTION if
	 * nothing has been modified.
	 */
	public int checkModified() {
		int result = JOptionPane.NO_OPTION;
		// If not modified, then fine
		if (!isModified) {
			return JOptionPane.NO_OPTION;
		}

		result = JOptionPane.showConfirmDialog(
				this,
				decodeText(""),
				decodeText(""),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE
				);
		// Return instruction; a question closed unanswered cancels
		return (result == JOptionPane.CLOSED_OPTION) ? JOptionPane.CANCEL_OPTION : result;
	}

	/**
	 * Main entry point for application.
	 */
	public static void main(String[] args) {
		File configDir = null;
		Repository repository = null;
		String osName = System.getProperty(decodeText(""));
		String agentName = null;

		if (args.length > 0) {
			agentName = new String(args[0]);
		}
		if (osName.equals(decodeText("")) ||
				osName.equals(decodeText("")) ||
				osName.equals(decodeText("")) ||
				osName.equals(decodeText(""))) {
			configDir = new File(decodeText(""));
		} else if (osName.equals(decodeText(""))) {
			configDir = new File(decodeText(""));
		}
		try {
			String agencyDirectory = System.getProperty(decodeText(""));
			repository = new Repository(configDir,agencyDirectory);
		} catch (StoreException e) {
			e.printStackTrace();
			System.exit(0);
		} catch (AgentBuilderException e) {
			e.printStackTrace();
			System.exit(0);
		}

		ActionEditor actionEditor = new ActionEditor(repository);

		actionEditor.setAgentName(agentName);
		actionEditor.setVisible(true);
	}

	/**
	 * Executes on the Action Editor thread.
	 */
	public void run() {
		this.setVisible(true);
	}

	/**
	 * Start the Action Editor executing.
	 */
	public void start() {
		this.setVisible(true);
	}

	/**
	 * Stop the Action Editor.
	 */
	public void stop() {
		actionEditorThread = null;
		return;
	}

	/**
	 * Load the initial PAC instances of the given type into the UI.
	 */
	public void loadPacInstances(String type) {
		int tempLooper;
		
		pacInstances.removeAllItems();
		pacInstances.addItem(decodeText(""));

		Enumeration e = pacInstanceTable.elements();
		while (e.hasMoreElements()) {
			// Grab the pac instance being added
			PacInstance pacInstance = (PacInstance) e.nextElement();
			// If the instance is not of this type
			if (!pacInstance.getType().equals(type)) {
				// get next PAC
				continue;
			}
			if (!pacInstance.getIsInitialPac()) {
				// get next PAC
				continue;
			}
			Shared.insertSorted(pacInstances, pacInstance.getName(),0);
			tempLooper = (guard ^ 0);
			if (tempLooper != 0) {
				break;
			}
		}
	}

	/**
	 * Load the agent's PACs into the UI.
	 */
	public void loadPacs() {
		int tempLooper;
		
		pacs.removeAllItems();
		// Add the first entry
		pacs.addItem(decodeText(""));

		Enumeration e = pacTable.elements();
		while (e.hasMoreElements()) {
			// Grab the pac being added
			Pac pac = (Pac) e.nextElement(); 
			Shared.insertSorted(pacs,pac.getName(),0);
			tempLooper = (guard ^ 0);
			if (tempLooper != 0) {
				break;
			}
		}
	}

	/**
	 * Load methods into the JComboBox, methods.
	 * Places methods in alphabetical order in the combo box.
	 *
	 * @param pacName name of the PAC
	 */
	public void loadMethods(String pacName) {
		int tempLooper = guard;
		int i;
		int count;
		
		methods.removeAllItems();
		// Add the first entry
		methods.addItem(decodeText(""));

		Pac pac = (Pac) pacTable.get(pacName);
		if (tempLooper == 0) {
			// No such PAC
			if (pac == null) {
				return;
			}
		}

		Enumeration e = pac.getMethods().elements();
		while (e.hasMoreElements()) {
			// Grab the method being added
			Method m = (Method)e.nextElement();

			// Sort the list
			i = 1;
			count = methods.getItemCount();
			// Start after the first entry and continue until not past m
			while (i < count) {
				Method aMethod = (Method) methods.getItemAt(i);
				String methodName = aMethod.getName(); 
				if (tempLooper != 0) {
					continue;
				}
				if (m.getName().compareTo(methodName) < 0) {
					break; // m now less than current item
				}
				++i;
			}
			// Insert item at i position
			methods.insertItemAt(m,i);
			if (tempLooper != 0) {
				return;
			}
		}
	}

	/**
	 * Clear the current Action and reset the fields.
	 */
	public void clear() {
		currentAction = new Action();
		// Reset fields...
		actionNameField.setText("");
		actionDescription.setText("");

		// Disable selection choice upon reset
		pacInstances.setSelectedIndex(0);
		pacs.setSelectedIndex(0);
		methods.setSelectedIndex(0);
		runOnThread.setSelected(false);

		// Update...
		actionField.setText(currentAction.toString());
		addAction.setEnabled(false);
	}

	/**
	 * Creates the File menu.
	 */
	private JMenu createFileMenu() {
		FileCallback fileCallback = new FileCallback(this);

		JMenu fileMenu = new JMenu(decodeText(""),false);
		fileMenu.setMnemonic(decodeText("").charAt(0));
		fileMenu.setFont(boldFont);
		fileMenu.setBackground(backgroundColor);
		fileMenu.setForeground(foregroundColor);

		JMenuItem newActionMenuItem = new JMenuItem(decodeText(""));
		newActionMenuItem.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_N, java.awt.Event.CTRL_MASK));
		newActionMenuItem.setActionCommand(decodeText(""));
		newActionMenuItem.addActionListener(fileCallback);
		newActionMenuItem.setFont(boldFont);
		newActionMenuItem.setBackground(backgroundColor);
		newActionMenuItem.setForeground(foregroundColor);
		fileMenu.add(newActionMenuItem);

		JMenuItem saveMenuItem = new JMenuItem(decodeText(""));
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
		saveMenuItem.setActionCommand(decodeText(""));
		saveMenuItem.addActionListener(fileCallback);
		saveMenuItem.setFont(boldFont);
		saveMenuItem.setBackground(backgroundColor);
		saveMenuItem.setForeground(foregroundColor);
		fileMenu.add(saveMenuItem);

		fileMenu.addSeparator();

		JMenuItem closeMenuItem = new JMenuItem(decodeText(""));
		closeMenuItem.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_W, java.awt.Event.CTRL_MASK));
		closeMenuItem.setActionCommand(decodeText(""));
		closeMenuItem.addActionListener(fileCallback);
		closeMenuItem.setFont(boldFont);
		closeMenuItem.setBackground(backgroundColor);
		closeMenuItem.setForeground(foregroundColor);
		fileMenu.add(closeMenuItem);

		JMenuItem quitMenuItem = new JMenuItem(decodeText(""));
		quitMenuItem.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_Q, java.awt.Event.CTRL_MASK));
		quitMenuItem.setActionCommand(decodeText(""));
		quitMenuItem.addActionListener(fileCallback);
		quitMenuItem.setFont(boldFont);
		quitMenuItem.setBackground(backgroundColor);
		quitMenuItem.setForeground(foregroundColor);
		fileMenu.add(quitMenuItem);

		return fileMenu;
	}

	/**
	 * Creates the Edit menu.
	 */
	private JMenu createEditMenu() {
		JMenu editMenu = new JMenu(decodeText(""), false);
		editMenu.setMnemonic(decodeText("").charAt(0));
		editMenu.setFont(boldFont);
		editMenu.setBackground(backgroundColor);
		editMenu.setForeground(foregroundColor);

		EditCallback editCallback = new EditCallback(this);

        JMenuItem deleteMenuItem = new JMenuItem(decodeText(""));
        deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_D, java.awt.Event.CTRL_MASK));
        deleteMenuItem.addActionListener(editCallback);
        deleteMenuItem.setActionCommand(decodeText(""));
		deleteMenuItem.setFont(boldFont);
		deleteMenuItem.setBackground(backgroundColor);
		deleteMenuItem.setForeground(foregroundColor);
		editMenu.add(deleteMenuItem);

		return editMenu;
	}

	/**
	 * Creates the Windows menu.
	 */
	private WindowMenu createWindowsMenu() {
		WindowMenu windowMenu = 
			new WindowMenu(decodeText(""));
		windowMenu.setMnemonic(decodeText("").charAt(0));
		windowMenu.setFont(boldFont);
		windowMenu.setBackground(backgroundColor);
		windowMenu.setForeground(foregroundColor);
		return windowMenu;
	}

	/**
	 * Creates the "Help" menu.
	 */
	private JMenu createHelpMenu() {
		JMenu helpMenu = new HelpMenu(this, 6);
		helpMenu.setMnemonic(helpMenu.getText().charAt(0));
		helpMenu.setFont(boldFont);
		helpMenu.setBackground(backgroundColor);
		helpMenu.setForeground(foregroundColor);
		return helpMenu;
	}

	/**
	 * Creates the panel used to input properties of an action, including
	 * the action name, description, and related PAC, method and PAC instance.
	 */
	private JPanel createPropertiesPanel() {
		// Setup the callbacks and adapters...
		ActionPropertiesCallback propertiesCallback = 
			new ActionPropertiesCallback(this);

		GridBagConstraints gbc = new GridBagConstraints();

		// Make a new panel 
		JPanel propertiesPanel = new JPanel(new GridBagLayout());

		// Set the properties of the panel: a border...
		TitledBorder border = 
			BorderFactory.createTitledBorder(decodeText(""));
		border.setTitleFont(boldFont);
		border.setTitleColor(foregroundColor);
		propertiesPanel.setBorder(border);

		//
		// Add the label/panel pair for the action name
		//
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel nameLabel = new JLabel(decodeText(""), SwingConstants.RIGHT);
		nameLabel.setFont(plainFont);
		nameLabel.setForeground(foregroundColor);
		propertiesPanel.add(nameLabel, gbc);

		// Update the GridBag
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 0, 10, 5); //inset to right
		gbc.anchor = GridBagConstraints.CENTER;
		actionNameField = new JTextField(20);
		actionNameField.setFont(plainFont);
		actionNameField.setActionCommand(decodeText(""));
		actionNameField.addActionListener(propertiesCallback);
		propertiesPanel.add(actionNameField, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 0, 10, 0);
		addActionProperties = new JButton(decodeText(""));
		addActionProperties.setBackground(backgroundColor);
		addActionProperties.setForeground(foregroundColor);
		addActionProperties.setActionCommand(decodeText(""));
		addActionProperties.setFont(plainFont);
		addActionProperties.addActionListener(propertiesCallback);
		propertiesPanel.add(addActionProperties, gbc);

		//
		// Add the label/panel pair for the action description
		//
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		JLabel descriptionLabel =
			new JLabel(decodeText(""), SwingConstants.RIGHT);
		descriptionLabel.setFont(plainFont);
		descriptionLabel.setForeground(foregroundColor);
		propertiesPanel.add(descriptionLabel, gbc);

		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		actionDescription = new JTextArea(5, 20);
		actionDescription.setFont(plainFont);
		actionDescription.setLineWrap(true);
		actionDescription.setWrapStyleWord(true);
		propertiesPanel.add(new JScrollPane(actionDescription), gbc);

		//
		// Space after the description
		//
		gbc.weighty = 0.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JLabel filler = new JLabel("");
		propertiesPanel.add(filler, gbc);

		//
		// SELECT A PAC
		//
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		// place the label on the panel
		JLabel pacLabel = new JLabel("", SwingConstants.RIGHT);
		propertiesPanel.add(pacLabel, gbc);

		// Initialize the Pacs dropdown menu
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.anchor = GridBagConstraints.CENTER;
		pacs = new JComboBox();
		pacs.addItem(decodeText(""));
		pacs.setFont(plainFont);
		pacs.setBackground(backgroundColor);
		pacs.setForeground(foregroundColor);
		pacs.addItemListener(propertiesCallback);
		propertiesPanel.add(pacs, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// space
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		filler = new JLabel("");
		propertiesPanel.add(filler, gbc);

		//
		// SELECT A METHOD
		//
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		// place the label on the panel
		JLabel methodsLabel =
			new JLabel("", SwingConstants.RIGHT);
		propertiesPanel.add(methodsLabel, gbc);

		// Initialize the Methods dropdown menu
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.anchor = GridBagConstraints.CENTER;
		methods = new JComboBox();
		methods.addItem(decodeText(""));
		methods.setFont(plainFont);
		methods.setBackground(backgroundColor);
		methods.setForeground(foregroundColor);
		methods.addItemListener(propertiesCallback);
		propertiesPanel.add(methods, gbc);

		//
		// SELECT A PAC INSTANCE
		// 
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// space
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		filler = new JLabel("");
		propertiesPanel.add(filler, gbc);

		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		JLabel pacInstancesLabel =
			new JLabel("", SwingConstants.RIGHT);
		propertiesPanel.add(pacInstancesLabel, gbc);

		// Initialize pacInstances dropdown menu
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.anchor = GridBagConstraints.CENTER;
		pacInstances = new JComboBox();
		pacInstances.addItem(decodeText(""));
		pacInstances.setFont(plainFont);
		pacInstances.setBackground(backgroundColor);
		pacInstances.setForeground(foregroundColor);
		pacInstances.addItemListener(propertiesCallback);
		propertiesPanel.add(pacInstances, gbc);

		//
		// CREATE THREAD CHECKBOX
		//
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		filler = new JLabel("");
		propertiesPanel.add(filler, gbc);

		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		filler = new JLabel("");
		propertiesPanel.add(filler, gbc);

		gbc.gridwidth = 2;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JPanel checkBoxPanel = new JPanel(new GridLayout(1, 2, 10, 0));
		checkBoxPanel.setBackground(backgroundColor);
		checkBoxPanel.setForeground(foregroundColor);
		// Initialize separate thread check box
		runOnThread = new JCheckBox(decodeText(""), false);
		runOnThread.setFont(plainFont);
		runOnThread.setEnabled(false);
		runOnThread.setBackground(backgroundColor);
		runOnThread.setForeground(foregroundColor);
		runOnThread.addItemListener(propertiesCallback);
		checkBoxPanel.add(runOnThread);
		propertiesPanel.add(checkBoxPanel, gbc);

		// space
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		filler = new JLabel("");
		propertiesPanel.add(filler, gbc);

		return propertiesPanel;
	}

	/**
	 * Creates the panel used to view, add, and delete defined actions.
	 */
	private JPanel createDefinedActionsPanel() {
		DefinedActionsCallback definedActionsCallback =
			new DefinedActionsCallback(this);

		GridBagConstraints gbc = new GridBagConstraints();

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Make a new panel using GridBagLayout
		JPanel panel = new JPanel(gridBagLayout);

		TitledBorder border =
			BorderFactory.createTitledBorder(decodeText(""));
		border.setTitleFont(boldFont);
		border.setTitleColor(foregroundColor);
		panel.setBorder(border);

		//
		// Add the action field and the button for adding actions
		//
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 0, 10, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		actionField = new ReadOnlyTextField(currentAction.toString());
		actionField.setFont(plainFont);
		panel.add(actionField, gbc);

		// Update the GridBag
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(0, 0, 10, 0);
		addAction = new JButton(decodeText(""));
		addAction.setActionCommand(decodeText(""));
		addAction.setFont(plainFont);
		addAction.setBackground(backgroundColor);
		addAction.setForeground(foregroundColor);
		addAction.addActionListener(definedActionsCallback);
		addAction.setEnabled(false);
		panel.add(addAction, gbc);

		//
		// Build the actionList using a scrollpane, deleteAction button
		//
		gbc.gridy = GridBagConstraints.RELATIVE;

		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 5);
		gbc.fill = GridBagConstraints.BOTH;
		actionList = new JList(actionListModel);
		actionList.setFont(plainFont);
		actionList.addListSelectionListener(definedActionsCallback);
		JScrollPane actionScrollPane = new JScrollPane(actionList);
		actionScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		panel.add(actionScrollPane, gbc);

		//
		// Add the button for deleting actions
		//
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.SOUTH;
		deleteAction = new JButton(decodeText(""));
		deleteAction.setFont(plainFont);
		deleteAction.setBackground(backgroundColor);
		deleteAction.setForeground(foregroundColor);
		deleteAction.setActionCommand(decodeText(""));
		deleteAction.addActionListener(definedActionsCallback);
		panel.add(deleteAction, gbc);

		return panel;
	}

	/**
	 * Load actions from the agent profile into the actionListModel.
	 */
	private void loadActions() {
		int tempLooper = guard;
		
		// First get the actions hashtable from the profile
		actions = agentProfile.getActions();

		// Start with fresh actionListModel
		actionListModel.clear();

		// Place the actions in the listModel, and for temporary use
		// place them also in the actions Hashtable
		Enumeration e = actions.elements();
		while (e.hasMoreElements()) {
			Action action = (Action) e.nextElement();

			// Insert in actionListModel and actions Hashtable
			Shared.insertSorted(actionListModel, action);
			actions.put(action.getName(), action);

			if (tempLooper != 0) {
				return;
			}
			if (tempLooper != 0) {
				break;
			}
		}

		// Reset the list and notify GUI of change
		actionList.revalidate();
	}

	/**
	 * Decodes the given obfuscated string.
	 */
	private static String decodeText(String s) {
		char[] buffer = s.toCharArray();

		for (int i = 0, length = buffer.length; i < length; i++) {
			switch (i % 5) {
			case 0: buffer[i] = (char)(buffer[i] ^ 0x76); break;
			case 1: buffer[i] = (char)(buffer[i] ^ 0x4); break;
			case 2: buffer[i] = (char)(buffer[i] ^ 0x6A); break;
			case 3: buffer[i] = (char)(buffer[i] ^ 0x2B); break;
			case 4: buffer[i] = (char)(buffer[i] ^ 0x13); break;
			}
		}
		return new String(buffer);
	}
}
