/*
 * A Swing window for editing one rule of an agent profile: the left-hand tab composes conditions
 * and lists message and mental conditions, and the right-hand tab composes actions and lists the
 * defined right-hand-side elements. The constructor pulls the stores from a Repository, builds the
 * operator lists, the menus and both tabs, and registers the window with the shared window
 * manager. setAgentProfile must come before setRuleName, because it attaches this editor as the
 * profile's Observer and fills the combo boxes from the profile, and setRuleName does nothing
 * without a profile. setRuleName copies a stored rule's patterns into the three list models, which
 * the separate callback classes then edit. save copies the list models back into the Rule, stores
 * the Rule in the profile and writes the profile, with isModified deciding whether saving or
 * prompting is needed.
 */
package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agent.rule.LhsPattern;
import com.mivotia.agentBuilder.agent.rule.Pattern;
import com.mivotia.agentBuilder.agent.rule.RhsPattern;
import com.mivotia.agentBuilder.agent.rule.Rule;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.BorderLayout;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Rules are used to specify the behavior of an agent.  Each rule consists of a left hand side and a right hand
 * side.  The left hand side specifies the conditions that need to be true in order for a rule to fire.  If a
 * rule is executed, the right hand side describes the actions that should take place.
 *
 */
public class RuleEditor extends RSIJFrame implements Runnable, Observer, ChangeListener {
	public static int flag;
	final String TIME_TAG = decodeString("");
	final String TIME_YEAR_TAG = decodeString("");
	final String TIME_MONTH_TAG = decodeString("");
	final String TIME_DAY_TAG = decodeString("");
	final String TIME_HOUR_TAG = decodeString("");
	final String TIME_MINUTES_TAG = decodeString("");
	final String TIME_SECONDS_TAG = decodeString("");

final private String RULE_PROPERTIES_TITLE      = decodeString("");
final private String MESSAGE_CONDITIONS_TITLE   = decodeString("");
final private String CONDITIONS_TITLE           = decodeString("");
final private String MENTAL_CONDITIONS_TITLE    = decodeString("");
final private String DEFINED_RHS_TITLE          = decodeString("");
final private String ACTION_TITLE               = decodeString("");
final private String FILE_LABEL                 = decodeString("");
final private String EDIT_LABEL                 = decodeString("");
final private String WINDOWS_LABEL              = decodeString("");

    /** Maximum number of values to display in loadable combo boxes without scrolling */
    public static final int MAX_VALUE_ITEMS = 13;
    /**
     * Filled once by initializeOperatorLists before any panel is built, then copied into the
     * operator combo boxes; getMentalList and getActionList hand out these same arrays, so a
     * caller that changes an element changes the editor's list.
     */
    private String[] _mentalConditionOperatorList;
    private String[] _actionOperatorList;

    /**
     * One instance serves the Edit menu items and the focus events of both pattern areas, so the
     * constructor creates it before it builds the menus and panels that register it.
     */
    private EditCallback editCallback;
    private Thread ruleEditorThread;
    /**
     * upMessageCondition and downMessageCondition are assigned twice, once in
     * createMessageConditions and once in createDefinedRHSElements, so they hold whichever buttons
     * were created last; the constructor builds the right-hand panel first.
     */
    private JButton upMessageCondition, downMessageCondition,
    		upMentalCondition, downMentalCondition,
    		upRHSElement, downRHSElement, newCondition, newAction,
    		newMentalChange;

    /**
     * Name the rule had when it was loaded.  If the rule is saved under a different name,
     * the rule with the old name is removed from the agent profile.
     */
    String oldName = new String("");
    /**
     * The four stores are read from the repository once in the constructor; only agentStore can be
     * replaced later, through setAgentStore.
     */
    Repository repository;
    Store agentStore = null;
    Store agencyStore = null;
    Store ontologyStore = null;
    Store protocolStore = null;
    /**
     * Stays null until setAgentProfile is called; setRuleName and save check for null before they
     * touch it.
     */
    AgentProfile agentProfile = null;
    /**
     * Set only through setAgentName and kept apart from agentProfile; loadAgents declares a local
     * of the same name and leaves this field alone.
     */
    String agentName = null;
    JTabbedPane tabbedPane;
    JPanel lhsPanel, rhsPanel;
 /***************************************************************************************************************
  *                         Message Conditions
  **************************************************************************************************************/
    JButton deleteMessageCondition;
    JList messageConditionList;
    /**
     * Holds LhsPattern objects in display order; getMessagePatterns casts every element back to
     * LhsPattern, so only that type may be added.
     */
    DefaultListModel messageConditionsListModel			= new DefaultListModel();
 /***************************************************************************************************************
  *                         Mental Conditions
  **************************************************************************************************************/
    JList mentalConditionList;
    /**
     * Holds LhsPattern objects for the mental-condition list; getMentalPatterns casts each element
     * back when saving.
     */
    DefaultListModel mentalConditionsListModel			= new DefaultListModel();
    JComboBox mentalConditionIntentions, mentalConditionActions, mentalConditionOperators;
    JButton mentalConditionInstances, mentalConditionNewVariable;
    JButton mentalConditionBoundVariable;
    JComboBox mentalConditionCommitments;
    JButton mentalConditionMessageContent;
    JComboBox literals;
    /**
     * Shows the text of lhsPattern, the condition being composed; clearConditionsPanel rewrites it
     * from a fresh pattern.
     */
    ReadOnlyPatternArea mentalConditionField;
    JButton addMentalCondition, deleteMentalCondition;
 /***************************************************************************************************************
  *                        Actions
  **************************************************************************************************************/
    JComboBox actionOperators, privateActions, builtInActions;
    JButton returnVariable, definedVariables, actionInstances,
    		newParameter;
    JComboBox actionLiterals;
    ReadOnlyPatternArea actionField;
    JButton addAction;
 /***************************************************************************************************************
  *                        DefinedRhsElements
  **************************************************************************************************************/
	JList rhsList;
	/**
	 * Filled by loadRHS from the rule's stored right-hand-side patterns and read back by
	 * getRhsPatterns when saving.
	 */
	DefaultListModel rhsListModel		= new DefaultListModel();
    JButton deleteMentalChanges;
	JCheckBoxMenuItem rhsCheckboxItem;
	JCheckBoxMenuItem lhsCheckboxItem;

	/**
	 * Default frame size; setVisible declares String locals with the same names, so these fields
	 * play no part in restoring the window size there.
	 */
	int width = 550,
        height = 650;
    /**
     * The rule being edited. clear and setRuleName replace it, and save writes the three list
     * models into it before handing it to the profile.
     */
    Rule rule = new Rule();
    /**
     * agentVector is emptied and refilled by loadAgents with the agent names of every agency the
     * profile lists; loadOntologies replaces ontologyVector with the profile's own vector.
     */
    Vector agentVector = new Vector();
    Vector ontologyVector = new Vector();
    /**
     * Overwritten from the profile by loadActions and loadCommitments; only their keys are shown
     * in the combo boxes.
     */
    Hashtable actionTable = new Hashtable();
    Hashtable commitmentTable = new Hashtable();
    /**
     * Gates both save and checkModified; clear and a successful save set it back to false.
     */
    boolean
        isModified = false;
    /**
     * The condition and action currently being composed. checkIsEmpty inspects both before
     * closing, and the clear methods replace them with new, empty patterns.
     */
    LhsPattern lhsPattern = null;
    RhsPattern actionPattern = null;
    Vector mentalConditionVariables = new Vector();
 //----**************----  MESSAGE PATTERNS AND INTERNAL KQML MESSAGE ATTRIBUTES ----**************----
	final String TITLE = decodeString("");
	/**
	 * These keywords are added as the first entry of their combo boxes, so resetting a combo to
	 * index 0 in the clear methods shows the keyword again.
	 */
	final String OPERATOR_KEYWORD = decodeString("");
	final String ACTION_KEYWORD = decodeString("");
	final String PRIVATE_ACTION_KEYWORD = decodeString("");
	final String BUILTIN_ACTION_KEYWORD = decodeString("");
	final String INTENTION_KEYWORD = decodeString("");
	final String VARIABLE_LIST_KEYWORD = decodeString("");
	final String KQML_PROPERTIES_KEYWORD = decodeString("");
	final String COMMITMENT_KEYWORD = decodeString("");
	final String LITERAL_KEYWORD = decodeString("");
	final String VALUE_KEYWORD = decodeString("");
	final String RETURN_VARIABLE_KEYWORD = decodeString("");
	final String NULL_KEYWORD = decodeString("");
	final String CLASS_KEYWORD = decodeString("");
	final String TIME_KEYWORD = decodeString("");
	final String KQML_MESSAGE_ITEM = decodeString("");
	final String NEW_VARIABLE_KEYWORD = decodeString("");
 //----**************----  MESSAGE PATTERNS AND INTERNAL KQML MESSAGE ATTRIBUTES ----**************----

	final String INSTANCE_LABEL = decodeString("");
	final String RETURN_VARIABLE_LABEL = decodeString("");
	final String NEW_PARAMETER_LABEL = decodeString("");
	final String NEW_VARIABLE_LABEL = decodeString("");
	final String DEFINED_VARIABLE_LABEL = decodeString("");
	final String VALUES_LABEL = decodeString("");
	final String RHS_RADIO_LABEL = decodeString("");
	final String LHS_RADIO_LABEL = decodeString("");
	final String ADD_LABEL = decodeString("");
	final String UP_LABEL = decodeString("");
	final String DOWN_LABEL = decodeString("");
	final String CUT_LABEL = decodeString("");
	final String COPY_LABEL = decodeString("");
	final String PASTE_LABEL = decodeString("");
	final String DELETE_LABEL = decodeString("");
	final String INSERT_LABEL = decodeString("");
	final String PROPERTIES_LABEL = decodeString("");
	final String DEFAULT_ATTRIBUTE_TYPE = decodeString("");
	final String NEW_LABEL = decodeString("");
	final String NEW_RULE_LABEL = decodeString("");
	final String NEW_CONDITION_LABEL = decodeString("");
	final String NEW_ACTION_LABEL = decodeString("");
	final String OPEN_LABEL = decodeString("");
	final String SAVE_LABEL = decodeString("");
	final String CLOSE_LABEL = decodeString("");
	final String QUIT_LABEL = decodeString("");

	/**
	 * Action commands for the New buttons of the condition and action panels; the File menu's New
	 * items set no command, so they report their labels.
	 */
	final String NEW_CONDITION_COMMAND = decodeString("");
	final String NEW_ACTION_COMMAND = decodeString("");

    // Flag checked by the loops below; stays zero in normal use
    public static int toggle = 0;

    /**
     * Builds the File menu; one FileCallback listens to every item, so it receives New Rule, New
     * Condition, New Action, Open, Save, Close and Quit and tells them apart by action command.
     */
    private JMenu createFileMenu() {
        JMenu menu = new JMenu(FILE_LABEL, false);
        menu.setMnemonic(FILE_LABEL.charAt(0));
        menu.setFont(boldFont);
        menu.setBackground(backgroundColor);
        menu.setForeground(foregroundColor);
        FileCallback editFileCallback = new FileCallback(this);
        // These three items never get setActionCommand, and a Swing button with no command reports
        // its text, so FileCallback sees NEW_RULE_LABEL, NEW_CONDITION_LABEL and NEW_ACTION_LABEL.
        JMenu newMenu = new JMenu(NEW_LABEL, false);
        newMenu.setFont(boldFont);
        newMenu.setBackground(backgroundColor);
        newMenu.setForeground(foregroundColor);
        JMenuItem ruleMenuItem = new JMenuItem(NEW_RULE_LABEL);
        ruleMenuItem.addActionListener(editFileCallback);
        ruleMenuItem.setFont(boldFont);
        ruleMenuItem.setBackground(backgroundColor);
        ruleMenuItem.setForeground(foregroundColor);
        newMenu.add(ruleMenuItem);
        JMenuItem conditionItem = new JMenuItem(NEW_CONDITION_LABEL);
        conditionItem.addActionListener(editFileCallback);
        conditionItem.setFont(boldFont);
        conditionItem.setBackground(backgroundColor);
        conditionItem.setForeground(foregroundColor);
        newMenu.add(conditionItem);
        JMenuItem actionItem = new JMenuItem(NEW_ACTION_LABEL);
        actionItem.addActionListener(editFileCallback);
        actionItem.setFont(boldFont);
        actionItem.setForeground(foregroundColor);
        actionItem.setBackground(backgroundColor);
        newMenu.add(actionItem);
        menu.add(newMenu);
        JMenuItem openItem = new JMenuItem(OPEN_LABEL);
        // The modifier 2 is InputEvent.CTRL_MASK, so the shortcuts in this menu and the Edit menu
        // are Ctrl plus the letter.
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 2));
        openItem.setActionCommand(OPEN_LABEL);
        openItem.addActionListener(editFileCallback);
        openItem.setFont(boldFont);
        openItem.setForeground(foregroundColor);
        openItem.setBackground(backgroundColor);
        menu.add(openItem);
        JMenuItem saveItem = new JMenuItem(SAVE_LABEL);
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 2));
        saveItem.setActionCommand(SAVE_LABEL);
        saveItem.addActionListener(editFileCallback);
        saveItem.setFont(boldFont);
        saveItem.setBackground(backgroundColor);
        saveItem.setForeground(foregroundColor);
        menu.add(saveItem);
        menu.addSeparator();
        JMenuItem closeItem = new JMenuItem(CLOSE_LABEL);
        closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 2));
        closeItem.setActionCommand(CLOSE_LABEL);
        closeItem.addActionListener(editFileCallback);
        closeItem.setFont(boldFont);
        closeItem.setBackground(backgroundColor);
        closeItem.setForeground(foregroundColor);
        menu.add(closeItem);
        JMenuItem quitItem = new JMenuItem(QUIT_LABEL);
        quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 2));
        quitItem.setActionCommand(QUIT_LABEL);
        quitItem.addActionListener(editFileCallback);
        quitItem.setFont(boldFont);
        quitItem.setBackground(backgroundColor);
        quitItem.setForeground(foregroundColor);
        menu.add(quitItem);
        return menu;
    }

    /**
     * Builds the Edit menu, whose active items all report to editCallback; the field therefore has
     * to be set before this runs.
     */
    private JMenu createEditMenu() {
        JMenu editMenu = new JMenu(EDIT_LABEL, false);
        editMenu.setMnemonic(EDIT_LABEL.charAt(0));
        editMenu.setFont(boldFont);
        editMenu.setBackground(backgroundColor);
        editMenu.setForeground(foregroundColor);
     // cut, copy and paste items, created disabled and not added to the menu
        JMenuItem cutItem = new JMenuItem(CUT_LABEL);
        cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 2));
        cutItem.setEnabled(false);
        cutItem.setFont(boldFont);
        cutItem.setBackground(backgroundColor);
        cutItem.setForeground(foregroundColor);
        JMenuItem copyItem = new JMenuItem(COPY_LABEL);
        copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 2));
        copyItem.setEnabled(false);
        copyItem.setFont(boldFont);
        copyItem.setBackground(backgroundColor);
        copyItem.setForeground(foregroundColor);
        JMenuItem pasteItem = new JMenuItem(PASTE_LABEL);
        pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, 2));
        pasteItem.setEnabled(false);
        pasteItem.setFont(boldFont);
        pasteItem.setBackground(backgroundColor);
        pasteItem.setForeground(foregroundColor);
     // insert and delete operations
        JMenuItem insertItem = new JMenuItem(INSERT_LABEL);
        insertItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, 2));
        insertItem.setActionCommand(INSERT_LABEL);
        insertItem.addActionListener(editCallback);
        insertItem.setFont(boldFont);
        insertItem.setBackground(backgroundColor);
        insertItem.setForeground(foregroundColor);
        insertItem.setEnabled(false);
        editMenu.add(insertItem);
        JMenuItem deleteItem = new JMenuItem(DELETE_LABEL);
        deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, 2));
        deleteItem.setActionCommand(DELETE_LABEL);
        deleteItem.addActionListener(editCallback);
        deleteItem.setFont(boldFont);
        deleteItem.setBackground(backgroundColor);
        deleteItem.setForeground(foregroundColor);
        deleteItem.setEnabled(false);
        editMenu.add(deleteItem);
        editMenu.addSeparator();
        // The Properties item reports RULE_PROPERTIES_TITLE rather than its label, so EditCallback
        // has to match on that title to open the rule properties.
        JMenuItem propertiesItem = new JMenuItem(PROPERTIES_LABEL);
        propertiesItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 2));
        propertiesItem.addActionListener(editCallback);
        propertiesItem.setActionCommand(RULE_PROPERTIES_TITLE);
        propertiesItem.setFont(boldFont);
        propertiesItem.setBackground(backgroundColor);
        propertiesItem.setForeground(foregroundColor);
        editMenu.add(propertiesItem);
        return editMenu;
    }

    /**
     * Returns a WindowMenu titled and styled like the other menus, using the first letter of its
     * label as the mnemonic.
     */
    private WindowMenu createWindowsMenu() {
        WindowMenu windowMenu = new WindowMenu(WINDOWS_LABEL);
        windowMenu.setMnemonic(WINDOWS_LABEL.charAt(0));
        windowMenu.setFont(boldFont);
        windowMenu.setBackground(backgroundColor);
        windowMenu.setForeground(foregroundColor);
        return windowMenu;
    }

    /**
     * The mnemonic comes from the HelpMenu's own text, since that menu sets its label itself.
     */
    private JMenu createHelpMenu() {
        JMenu helpMenu = new HelpMenu(this, 10);
        helpMenu.setMnemonic(helpMenu.getText().charAt(0));
        helpMenu.setFont(boldFont);
        helpMenu.setBackground(backgroundColor);
        helpMenu.setForeground(foregroundColor);
        return helpMenu;
    }

 /***************************************************************************************************************
  *                         Begin Initialize Left Hand Side Panel
  **************************************************************************************************************/
    /**
     * Initializes the panel where message conditions are defined
     */
    private JPanel createMessageConditions() {
        // One callback instance takes both the list's selection events and the three buttons'
        // clicks, so it sees this panel's selection and buttons together.
        MessageConditionsCallback messageConditionsCallback = new MessageConditionsCallback(this);
        GridBagConstraints gridbagConstraints = new GridBagConstraints();
        JPanel messageConditionsPanel = new JPanel(new GridBagLayout());
        TitledBorder messageConditionsBorder = BorderFactory.createTitledBorder(MESSAGE_CONDITIONS_TITLE);
        messageConditionsBorder.setTitleFont(boldFont);
        messageConditionsBorder.setTitleColor(foregroundColor);
        messageConditionsPanel.setBorder(messageConditionsBorder);
        // The list sits in the first cell with both weights at 1.0 and BOTH fill, so it absorbs
        // every extra width and height when the window is resized.
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        gridbagConstraints.weightx = 1.0;
        gridbagConstraints.weighty = 1.0;
        gridbagConstraints.gridheight = 1;
        gridbagConstraints.gridwidth = 1;
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        gridbagConstraints.insets = new Insets(0, 0, 0, 5);
        gridbagConstraints.anchor = GridBagConstraints.CENTER;
        messageConditionList = new JList(messageConditionsListModel);
        messageConditionList.setFont(plainFont);
        messageConditionList.addListSelectionListener(messageConditionsCallback);
        messageConditionList.setVisibleRowCount(5);
        JScrollPane messageConditionListScrollPane = new JScrollPane(messageConditionList);
        messageConditionListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        messageConditionsPanel.add(messageConditionListScrollPane, gridbagConstraints);
        // The button column takes the rest of the row, keeps its preferred size and is anchored
        // NORTH, so the buttons stay at the top of a tall list.
        gridbagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridbagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridbagConstraints.weightx = 0.0;
        gridbagConstraints.weighty = 0.0;
        gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagConstraints.fill = GridBagConstraints.NONE;
        gridbagConstraints.insets = new Insets(0, 0, 0, 0);
        gridbagConstraints.anchor = GridBagConstraints.NORTH;
        JPanel buttonPanel = new JPanel(new GridLayout(4, 1, 0, 3));
        buttonPanel.setBackground(backgroundColor);
        // These assignments are later overwritten by createDefinedRHSElements unless this panel is
        // built after it, as the constructor's order arranges.
        upMessageCondition = new JButton(UP_LABEL);
        upMessageCondition.setFont(plainFont);
        upMessageCondition.setBackground(backgroundColor);
        upMessageCondition.setForeground(foregroundColor);
        upMessageCondition.addActionListener(messageConditionsCallback);
        buttonPanel.add(upMessageCondition);
        downMessageCondition = new JButton(DOWN_LABEL);
        downMessageCondition.setFont(plainFont);
        downMessageCondition.setBackground(backgroundColor);
        downMessageCondition.setForeground(foregroundColor);
        downMessageCondition.addActionListener(messageConditionsCallback);
        buttonPanel.add(downMessageCondition);
        deleteMessageCondition = new JButton(DELETE_LABEL);
        deleteMessageCondition.setFont(plainFont);
        deleteMessageCondition.setBackground(backgroundColor);
        deleteMessageCondition.setForeground(foregroundColor);
        deleteMessageCondition.addActionListener(messageConditionsCallback);
        buttonPanel.add(deleteMessageCondition);
        messageConditionsPanel.add(buttonPanel, gridbagConstraints);
        return messageConditionsPanel;
    }

    /**
     * Initializes the panel where conditions are composed
     */
   private JPanel createConditions() {
	   // A separate MentalConditionsCallback from the one createMentalConditions makes, so any
	   // state one instance keeps is not seen by the other.
	   MentalConditionsCallback mentalConditionsCallback = new MentalConditionsCallback(this);
	   GridBagConstraints gridbagConstraints = new GridBagConstraints();
	   // Create panel containing condition controls (JComboBoxes on the top row and
	   //   JButtons on the bottom row), and add it at row 0

	   JPanel conditionPanel = new JPanel(new GridBagLayout());
	   TitledBorder conditionBorder = BorderFactory.createTitledBorder(CONDITIONS_TITLE);
	   conditionBorder.setTitleFont(boldFont);
	   conditionBorder.setTitleColor(foregroundColor);
	   conditionPanel.setBorder(conditionBorder);

	   // Row 0 takes the controls left to right: operators, instances, new variable, defined
	   // variable, then literals, which closes the row.
	   gridbagConstraints.gridx = 0;
	   gridbagConstraints.gridy = 0;
	   gridbagConstraints.weightx = 1.0;
	   gridbagConstraints.weighty = 0.0;
	   gridbagConstraints.gridheight = 1;
	   gridbagConstraints.gridwidth = 1;
	   gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
	   gridbagConstraints.insets = new Insets(0, 0, 10, 10);

	   // operators combo box
	   mentalConditionOperators = new JComboBox();
	   mentalConditionOperators.setFont(plainFont);
	   mentalConditionOperators.setBackground(backgroundColor);
	   mentalConditionOperators.setForeground(foregroundColor);
	   // Index 0 holds the operator keyword and the operators follow in the order
	   // initializeOperatorLists built them, so the list has to exist before this panel.
	   mentalConditionOperators.addItem(OPERATOR_KEYWORD);
	   for (int operatorIndex=0; operatorIndex<_mentalConditionOperatorList.length; operatorIndex++) {
	      mentalConditionOperators.addItem(_mentalConditionOperatorList[operatorIndex]);
	      if (toggle != 0) break;
	   }
	   // The selection is set before the listener is added, so setting it up fires no event at the
	   // callback.
	   mentalConditionOperators.setSelectedIndex(0);
	   mentalConditionOperators.addItemListener(mentalConditionsCallback);
	   conditionPanel.add(mentalConditionOperators, gridbagConstraints);

	   // From here on each add goes into the next cell of the same row, until a gridwidth of
	   // REMAINDER ends the row.
	   gridbagConstraints.gridx = GridBagConstraints.RELATIVE;
	   gridbagConstraints.gridy = GridBagConstraints.RELATIVE;

	   // intentions combo box, initially not displayed
	   mentalConditionIntentions = new JComboBox();
	   // Although set up and wired to the callback, this combo and the two after it are not added
	   // to conditionPanel here.
	   mentalConditionIntentions.setFont(plainFont);
	   mentalConditionIntentions.setBackground(backgroundColor);
	   mentalConditionIntentions.setForeground(foregroundColor);
	   mentalConditionIntentions.addItem(INTENTION_KEYWORD);
	   mentalConditionIntentions.addItemListener(mentalConditionsCallback);
	   mentalConditionIntentions.setEnabled(false);

	   // actions combo box, initially not displayed
	   mentalConditionActions = new JComboBox();
	   mentalConditionActions.setFont(plainFont);
	   mentalConditionActions.setBackground(backgroundColor);
	   mentalConditionActions.setForeground(foregroundColor);
	   mentalConditionActions.addItem(ACTION_KEYWORD);
	   mentalConditionActions.addItemListener(mentalConditionsCallback);
	   mentalConditionActions.setEnabled(false);

	   // commitments combo box, initially not displayed
	   mentalConditionCommitments = new JComboBox();
	   mentalConditionCommitments.setFont(plainFont);
	   mentalConditionCommitments.setBackground(backgroundColor);
	   mentalConditionCommitments.setForeground(foregroundColor);
	   mentalConditionCommitments.addItem(COMMITMENT_KEYWORD);
	   mentalConditionCommitments.addItemListener(mentalConditionsCallback);
	   mentalConditionCommitments.setEnabled(false);

	   // instances button
	   mentalConditionInstances = new JButton(INSTANCE_LABEL);
	   mentalConditionInstances.setFont(plainFont);
	   mentalConditionInstances.setBackground(backgroundColor);
	   mentalConditionInstances.setForeground(foregroundColor);
	   mentalConditionInstances.addActionListener(mentalConditionsCallback);
	   conditionPanel.add(mentalConditionInstances, gridbagConstraints);

	   // new variables button
	   mentalConditionNewVariable = new JButton(NEW_VARIABLE_LABEL);
	   mentalConditionNewVariable.setFont(plainFont);
	   mentalConditionNewVariable.setBackground(backgroundColor);
	   mentalConditionNewVariable.setForeground(foregroundColor);
	   mentalConditionNewVariable.addActionListener(mentalConditionsCallback);
	   conditionPanel.add(mentalConditionNewVariable, gridbagConstraints);

	   // defined variables button
	   mentalConditionBoundVariable = new JButton(DEFINED_VARIABLE_LABEL);
	   mentalConditionBoundVariable.setFont(plainFont);
	   mentalConditionBoundVariable.setBackground(backgroundColor);
	   mentalConditionBoundVariable.setForeground(foregroundColor);
	   mentalConditionBoundVariable.addActionListener(mentalConditionsCallback);
	   conditionPanel.add(mentalConditionBoundVariable, gridbagConstraints);

	   // REMAINDER makes the literals combo the last cell of row 0 and sends fieldPanel onto the
	   // next row.
	   gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	   gridbagConstraints.insets = new Insets(0, 0, 10, 0);

	   literals = new JComboBox();
	   literals.setFont(plainFont);
	   literals.setBackground(backgroundColor);
	   literals.setForeground(foregroundColor);
	   // loadLiterals refills the box from Constants.JAVA_CLASS_LIST and appends TIME_KEYWORD; the
	   // keyword is then put in again at index 1.
	   loadLiterals(literals);
	   literals.insertItemAt(LITERAL_KEYWORD, 1);
	   literals.addItemListener(mentalConditionsCallback);
	   // Shows up to MAX_VALUE_ITEMS (13) entries before the drop-down starts to scroll.
	   literals.setMaximumRowCount(MAX_VALUE_ITEMS);
	   conditionPanel.add(literals, gridbagConstraints);

	   // These constraints place fieldPanel on its own full-width row; weighty stays 0, so this
	   // row keeps its preferred height inside the conditions panel.
	   gridbagConstraints.weightx = 1.0;
	   gridbagConstraints.weighty = 0.0;
	   gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
	   gridbagConstraints.insets = new Insets(0, 0, 0, 0);

	   GridBagConstraints fieldPanelGridbagConstraints = new GridBagConstraints();
	   JPanel fieldPanel = new JPanel(new GridBagLayout());
	   fieldPanel.setBackground(backgroundColor);
	   fieldPanelGridbagConstraints.gridx = 0;
	   fieldPanelGridbagConstraints.gridy = 0;
	   fieldPanelGridbagConstraints.weightx = 1.0;
	   fieldPanelGridbagConstraints.weighty = 1.0;
	   fieldPanelGridbagConstraints.gridheight = 1;
	   fieldPanelGridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	   fieldPanelGridbagConstraints.fill = GridBagConstraints.BOTH;
	   fieldPanelGridbagConstraints.insets = new Insets(0, 0, 5, 0);

	   // Seeded with the text of the empty lhsPattern the constructor creates, which is why that
	   // pattern must exist before this panel is built.
	   mentalConditionField = new ReadOnlyPatternArea(this, lhsPattern.toString(), 1);
	   mentalConditionField.setFont(plainFont);
	   mentalConditionField.addMouseListener(mentalConditionsCallback);
	   mentalConditionField.addFocusListener(editCallback);
	   JScrollPane mentalConditionScrollPane = new JScrollPane(mentalConditionField);
	   mentalConditionScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
	   // The minimum size keeps the text area usable when GridBagLayout shrinks the panel below
	   // its preferred size.
	   mentalConditionScrollPane.setMinimumSize(new Dimension(200, 75));
	   fieldPanel.add(mentalConditionScrollPane, fieldPanelGridbagConstraints);

	   fieldPanelGridbagConstraints.gridx = GridBagConstraints.RELATIVE;
	   fieldPanelGridbagConstraints.gridy = GridBagConstraints.RELATIVE;
	   fieldPanelGridbagConstraints.weightx = 1.0;
	   fieldPanelGridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
	   fieldPanelGridbagConstraints.insets = new Insets(0, 0, 0, 0);

	   // The New Condition and Add buttons share a BorderLayout panel under the text area; the
	   // region strings come from decodeString.
	   JPanel messageControlsPanel = new JPanel(new BorderLayout());
	   messageControlsPanel.setBackground(backgroundColor);

	   newCondition = new JButton(NEW_CONDITION_LABEL);
	   newCondition.setFont(plainFont);
	   newCondition.setBackground(backgroundColor);
	   newCondition.setForeground(foregroundColor);
	   newCondition.setActionCommand(NEW_CONDITION_COMMAND);
	   newCondition.addActionListener(mentalConditionsCallback);
	   messageControlsPanel.add(newCondition, decodeString(""));

	   addMentalCondition = new JButton(ADD_LABEL);
	   addMentalCondition.addActionListener(mentalConditionsCallback);
	   addMentalCondition.setFont(plainFont);
	   addMentalCondition.setBackground(backgroundColor);
	   addMentalCondition.setForeground(foregroundColor);
	   messageControlsPanel.add(addMentalCondition, decodeString(""));

	   fieldPanel.add(messageControlsPanel, fieldPanelGridbagConstraints);
	   conditionPanel.add(fieldPanel, gridbagConstraints);
	   return conditionPanel;
   }

    /**
     * Initializes the panel where mental conditions are listed
     */
    private JPanel createMentalConditions() {
        // Created apart from the instance in createConditions; it takes the mental-condition
        // list's selection events and its Up, Down and Delete buttons.
        MentalConditionsCallback mentalConditionsCallback = new MentalConditionsCallback(this);
        GridBagConstraints gridbagConstraints = new GridBagConstraints();
        JPanel mentalConditionsPanel = new JPanel(new GridBagLayout());
        TitledBorder mentalConditionsBorder = BorderFactory.createTitledBorder(MENTAL_CONDITIONS_TITLE);
        mentalConditionsBorder.setTitleFont(boldFont);
        mentalConditionsBorder.setTitleColor(foregroundColor);
        mentalConditionsPanel.setBorder(mentalConditionsBorder);
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        gridbagConstraints.gridheight = 1;
        gridbagConstraints.gridwidth = 1;
        gridbagConstraints.weightx = 1.0;
        gridbagConstraints.weighty = 1.0;
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        gridbagConstraints.insets = new Insets(0, 0, 0, 5);
        // The list shows mentalConditionsListModel directly, so loadMentalConditions and
        // getMentalPatterns work on the model, not the JList.
        mentalConditionList = new JList(mentalConditionsListModel);
        mentalConditionList.setFont(plainFont);
        mentalConditionList.addListSelectionListener(mentalConditionsCallback);
        JScrollPane mentalConditionListScrollPane = new JScrollPane(mentalConditionList);
        mentalConditionListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        mentalConditionsPanel.add(mentalConditionListScrollPane, gridbagConstraints);
        // Same column layout as the message-condition panel: the list stretches and the buttons
        // sit unstretched at the top right.
        gridbagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridbagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridbagConstraints.weightx = 0.0;
        gridbagConstraints.weighty = 0.0;
        gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagConstraints.fill = GridBagConstraints.NONE;
        gridbagConstraints.insets = new Insets(0, 0, 0, 0);
        gridbagConstraints.anchor = GridBagConstraints.NORTH;
        JPanel mentalConditionButtonPanel = new JPanel(new GridLayout(4, 1, 0, 3));
        mentalConditionButtonPanel.setBackground(backgroundColor);
        upMentalCondition = new JButton(UP_LABEL);
        upMentalCondition.setFont(plainFont);
        upMentalCondition.setBackground(backgroundColor);
        upMentalCondition.setForeground(foregroundColor);
        upMentalCondition.addActionListener(mentalConditionsCallback);
        mentalConditionButtonPanel.add(upMentalCondition);
        downMentalCondition = new JButton(DOWN_LABEL);
        downMentalCondition.setFont(plainFont);
        downMentalCondition.setBackground(backgroundColor);
        downMentalCondition.setForeground(foregroundColor);
        downMentalCondition.addActionListener(mentalConditionsCallback);
        mentalConditionButtonPanel.add(downMentalCondition);
        deleteMentalCondition = new JButton(DELETE_LABEL);
        deleteMentalCondition.setFont(plainFont);
        deleteMentalCondition.setBackground(backgroundColor);
        deleteMentalCondition.setForeground(foregroundColor);
        deleteMentalCondition.addActionListener(mentalConditionsCallback);
        mentalConditionButtonPanel.add(deleteMentalCondition);
        mentalConditionsPanel.add(mentalConditionButtonPanel, gridbagConstraints);
        return mentalConditionsPanel;
    }

 /***************************************************************************************************************
  *                         End Initialize Left Hand Side Panel
  **************************************************************************************************************/




 /***************************************************************************************************************
  *                         Begin Initialize Right Hand Side Panel
  **************************************************************************************************************/

    /**
      * Initializes the panel where the actions are defined
      */
    private JPanel createActions() {
        // One ActionsCallback serves every combo, button and the text area of the action panel.
        ActionsCallback actionsCallback = new ActionsCallback(this);
        GridBagLayout gridbagLayout = new GridBagLayout();
        GridBagConstraints gridbagConstraints = new GridBagConstraints();
	   // Create panel containing action controls (JComboBoxes on the top row and
	   //   JButtons on the bottom row), and add it at row 0
        JPanel actionPanel = new JPanel(gridbagLayout);
        TitledBorder actionBorder = BorderFactory.createTitledBorder(ACTION_TITLE);
        actionBorder.setTitleFont(boldFont);
        actionBorder.setTitleColor(foregroundColor);
        actionPanel.setBorder(actionBorder);
        // Row 0 holds operators, private actions, built-in actions and the return-variable button;
        // row 1 holds defined variables, instances, new parameter and literals.
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy = 0;
        gridbagConstraints.weightx = 1.0;
        gridbagConstraints.gridheight = 1;
        gridbagConstraints.gridwidth = 1;
        gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagConstraints.insets = new Insets(0, 0, 10, 10);
        actionOperators = new JComboBox();
        actionOperators.addItem(OPERATOR_KEYWORD);
        actionOperators.setFont(plainFont);
        actionOperators.setBackground(backgroundColor);
        actionOperators.setForeground(foregroundColor);
        // Index 0 is selected and the listener added before loadOperators appends the operators;
        // appending to a combo that already has a selection does not change it, so loading fires
        // no event.
        actionOperators.setSelectedIndex(0);
        actionOperators.addItemListener(actionsCallback);
        loadOperators(actionOperators, _actionOperatorList);
        actionPanel.add(actionOperators, gridbagConstraints);
        gridbagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridbagConstraints.gridy = GridBagConstraints.RELATIVE;
        // Only the keyword is added here; the profile's action names arrive later, when
        // setAgentProfile calls loadActions on this box.
        privateActions = new JComboBox();
        privateActions.addItem(PRIVATE_ACTION_KEYWORD);
        privateActions.setFont(plainFont);
        privateActions.setBackground(backgroundColor);
        privateActions.setForeground(foregroundColor);
        privateActions.addItemListener(actionsCallback);
        actionPanel.add(privateActions, gridbagConstraints);
        builtInActions = new JComboBox();
        // Built-in actions come from Constants, so they can be loaded now, before the listener is
        // attached and without a profile.
        loadBuiltInActions();
        builtInActions.setFont(plainFont);
        builtInActions.setBackground(backgroundColor);
        builtInActions.setForeground(foregroundColor);
        builtInActions.addItemListener(actionsCallback);
        actionPanel.add(builtInActions, gridbagConstraints);
        gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagConstraints.insets = new Insets(0, 0, 10, 0);
        // Starts disabled; code outside this method must enable it before a return variable can be
        // chosen.
        returnVariable = new JButton(RETURN_VARIABLE_LABEL);
        returnVariable.setFont(plainFont);
        returnVariable.setBackground(backgroundColor);
        returnVariable.setForeground(foregroundColor);
        returnVariable.addActionListener(actionsCallback);
        returnVariable.setEnabled(false);
        actionPanel.add(returnVariable, gridbagConstraints);
        // Resetting gridwidth to 1 starts row 1, whose last cell, actionLiterals, closes it with
        // REMAINDER.
        gridbagConstraints.gridwidth = 1;
        gridbagConstraints.insets = new Insets(0, 0, 10, 10);
        definedVariables = new JButton(DEFINED_VARIABLE_LABEL);
        definedVariables.setFont(plainFont);
        definedVariables.setBackground(backgroundColor);
        definedVariables.setForeground(foregroundColor);
        definedVariables.addActionListener(actionsCallback);
        actionPanel.add(definedVariables, gridbagConstraints);
        actionInstances = new JButton(INSTANCE_LABEL);
        actionInstances.setFont(plainFont);
        actionInstances.setBackground(backgroundColor);
        actionInstances.setForeground(foregroundColor);
        actionInstances.addActionListener(actionsCallback);
        actionPanel.add(actionInstances, gridbagConstraints);
        newParameter = new JButton(NEW_PARAMETER_LABEL);
        newParameter.setFont(plainFont);
        newParameter.setBackground(backgroundColor);
        newParameter.setForeground(foregroundColor);
        newParameter.addActionListener(actionsCallback);
        actionPanel.add(newParameter, gridbagConstraints);
        gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridbagConstraints.insets = new Insets(0, 0, 10, 0);
        actionLiterals = new JComboBox();
        actionLiterals.setFont(plainFont);
        actionLiterals.setBackground(backgroundColor);
        actionLiterals.setForeground(foregroundColor);
        loadLiterals(actionLiterals);
        actionLiterals.insertItemAt(LITERAL_KEYWORD, 1);
        actionLiterals.addItemListener(actionsCallback);
        actionLiterals.setMaximumRowCount(MAX_VALUE_ITEMS);
        actionPanel.add(actionLiterals, gridbagConstraints);
        // weighty 1.0 and BOTH fill give the field row all the extra height of the action panel,
        // unlike the combo rows above it.
        gridbagConstraints.weighty = 1.0;
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        gridbagConstraints.insets = new Insets(0, 0, 0, 0);
        gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        GridBagConstraints gbc2 = new GridBagConstraints();
        /**
         * Create panel containing button panel and text field, and add it at row 1
         */
        JPanel fieldPanel = new JPanel(new GridBagLayout());
        fieldPanel.setBackground(backgroundColor);
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.weightx = 1.0;
        gbc2.weighty = 1.0;
        gbc2.gridheight = 1;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.NORTH;
        gbc2.insets = new Insets(0, 0, 5, 0);
        // Seeded with the text of the constructor's empty actionPattern; mouse events go to the
        // actions callback and focus events to editCallback.
        actionField = new ReadOnlyPatternArea(this, actionPattern.toString(), 2);
        actionField.setFont(plainFont);
        actionField.addMouseListener(actionsCallback);
        actionField.addFocusListener(editCallback);
        JScrollPane actionScrollPane = new JScrollPane(actionField);
        actionScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        actionScrollPane.setMinimumSize(new Dimension(200, 75));
        fieldPanel.add(actionScrollPane, gbc2);
        gbc2.gridx = GridBagConstraints.RELATIVE;
        gbc2.gridy = GridBagConstraints.RELATIVE;
        gbc2.weightx = 0.0;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.insets = new Insets(0, 0, 0, 0);
        // The New Action and Add buttons share one BorderLayout panel, placed by region strings
        // from decodeString.
        JPanel actionControlsPanel = new JPanel(new BorderLayout());
        actionControlsPanel.setBackground(backgroundColor);
        newAction = new JButton(NEW_ACTION_LABEL);
        newAction.setFont(plainFont);
        newAction.setBackground(backgroundColor);
        newAction.setForeground(foregroundColor);
        newAction.setActionCommand(NEW_ACTION_COMMAND);
        newAction.addActionListener(actionsCallback);
        actionControlsPanel.add(newAction, decodeString(""));
        addAction = new JButton(ADD_LABEL);
        addAction.setFont(plainFont);
        addAction.setBackground(backgroundColor);
        addAction.setForeground(foregroundColor);
        addAction.addActionListener(actionsCallback);
        actionControlsPanel.add(addAction, decodeString(""));
        fieldPanel.add(actionControlsPanel, gbc2);
        actionPanel.add(fieldPanel, gridbagConstraints);
        return actionPanel;
    }



    /**
    * Initializes the panel where defined RHS elements are listed
    */
   private JPanel createDefinedRHSElements()
   {
       // One DefinedRhsCallback receives both the list's selection changes and the clicks of its
       // buttons.
       DefinedRhsCallback definedRhsCallback = new DefinedRhsCallback(this);
	   GridBagConstraints gridbagConstraints = new GridBagConstraints();
       JPanel definedRHSPanel	= new JPanel(new GridBagLayout());
       TitledBorder definedRHSBorder = BorderFactory.createTitledBorder(
          DEFINED_RHS_TITLE);
       definedRHSBorder.setTitleFont(boldFont);
       definedRHSBorder.setTitleColor(foregroundColor);
       definedRHSPanel.setBorder(definedRHSBorder);
       gridbagConstraints.gridx = 0;
       gridbagConstraints.gridy = 0;
       gridbagConstraints.weightx = 1.0;
       gridbagConstraints.weighty = 1.0;
       gridbagConstraints.gridheight = 1;
       gridbagConstraints.gridwidth = 1;
	   gridbagConstraints.insets = new Insets(0, 0, 10, 10);
	   gridbagConstraints.fill = GridBagConstraints.BOTH;
       // This second insets assignment replaces the first, so the list keeps only a 5-pixel right
       // gap before the button column.
       gridbagConstraints.insets = new Insets(0, 0, 0, 5);
       rhsList	= new JList(rhsListModel);
       rhsList.setFont(plainFont);
       rhsList.addListSelectionListener(definedRhsCallback);
       rhsList.setVisibleRowCount(10);
       JScrollPane rhsListScrollPane = new JScrollPane(rhsList);
       rhsListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
       definedRHSPanel.add(rhsListScrollPane, gridbagConstraints);
       gridbagConstraints.gridx = GridBagConstraints.RELATIVE;
       gridbagConstraints.gridy = GridBagConstraints.RELATIVE;
       gridbagConstraints.weightx = 0.0;
       gridbagConstraints.weighty = 0.0;
       gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
       gridbagConstraints.fill = GridBagConstraints.NONE;
       gridbagConstraints.insets = new Insets(0, 0, 0, 0);
       gridbagConstraints.anchor = GridBagConstraints.NORTH;
       // Buttons are stacked in a single GridLayout column with a 3-pixel vertical gap and are
       // anchored NORTH by the constraints above.
       JPanel buttonPanel = new JPanel(new GridLayout(5, 1, 0, 3));
       buttonPanel.setBackground(backgroundColor);
       // Reassigns the fields first set by createMessageConditions; since the constructor builds
       // this panel first, those fields end up holding the message-condition buttons.
       upMessageCondition = new JButton(UP_LABEL);
       upMessageCondition.setFont(plainFont);
       upMessageCondition.setBackground(backgroundColor);
       upMessageCondition.setForeground(foregroundColor);
       upMessageCondition.addActionListener(definedRhsCallback);
       buttonPanel.add(upMessageCondition);
       downMessageCondition = new JButton(DOWN_LABEL);
       downMessageCondition.setFont(plainFont);
       downMessageCondition.setBackground(backgroundColor);
       downMessageCondition.setForeground(foregroundColor);
       downMessageCondition.addActionListener(definedRhsCallback);
       buttonPanel.add(downMessageCondition);
       // Reports to definedRhsCallback; DefinedRhsCallback gets the Up, Down and Delete clicks of
       // this list.
       deleteMentalChanges = new JButton(DELETE_LABEL);
       deleteMentalChanges.setFont(plainFont);
       deleteMentalChanges.setBackground(backgroundColor);
       deleteMentalChanges.setForeground(foregroundColor);
       deleteMentalChanges.addActionListener(definedRhsCallback);
       buttonPanel.add(deleteMentalChanges);
       definedRHSPanel.add(buttonPanel, gridbagConstraints);


	   return definedRHSPanel;
   }





    /**
     * Stacks the action panel over the defined right-hand-side list in one column; each sub-panel
     * takes the full width because gridwidth is REMAINDER.
     */
    private JPanel createRHSPanel() {
    	GridBagConstraints gridbagConstraints = new GridBagConstraints();
    	JPanel rhsPanel = new JPanel(new GridBagLayout());
    	gridbagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridbagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 0.0;
		gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbagConstraints.gridheight = 1;
		gridbagConstraints.fill = GridBagConstraints.BOTH;
		gridbagConstraints.insets = new Insets(0, 0, 0, 0);
		JPanel subPanel = createActions();
		subPanel.setBackground(backgroundColor);
		rhsPanel.add(subPanel, gridbagConstraints);
		// Only the second sub-panel gets weighty 1.0, so when the window grows the defined list
		// takes the extra height and the action panel keeps its own.
		gridbagConstraints.weighty = 1.0;
		subPanel = createDefinedRHSElements();
		subPanel.setBackground(backgroundColor);
		rhsPanel.add(subPanel, gridbagConstraints);
		return rhsPanel;
    }

 /***************************************************************************************************************
  *                         End Initialize Right Hand Side Panel
  **************************************************************************************************************/

    private JPanel createLHSPanel() {
    	// Stacks the condition composer, the message-condition list and the mental-condition list
    	// in one column, each filling the full width.
    	GridBagConstraints gridbagConstraints = new GridBagConstraints();
    	JPanel lhsPanel = new JPanel(new GridBagLayout());
    	gridbagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridbagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 0.0;
		gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbagConstraints.gridheight = 1;
		gridbagConstraints.fill = GridBagConstraints.BOTH;
		gridbagConstraints.insets = new Insets(0, 0, 0, 0);

		JPanel subPanel = createConditions();

		subPanel.setBackground(backgroundColor);
		lhsPanel.add(subPanel, gridbagConstraints);
		// The composer keeps weighty 0; both lists get 1.0, so they share any extra height
		// equally.
		gridbagConstraints.weighty = 1.0;
		subPanel = createMessageConditions();
		subPanel.setBackground(backgroundColor);
		lhsPanel.add(subPanel, gridbagConstraints);
		subPanel = createMentalConditions();
		subPanel.setBackground(backgroundColor);
		lhsPanel.add(subPanel, gridbagConstraints);
		return lhsPanel;
    }

    /**
     * Builds both operator arrays; it must run before the panels, because createConditions reads
     * the condition list and createActions reads the action list.
     */
    private void initializeOperatorLists() {
       // Size is nine fixed entries plus four constant lists; with 4 arithmetic, 6 relation, 3
       // string and 5 math entries the array holds 27, and the fixed entries take indexes 0 to 8.
       _mentalConditionOperatorList = new String[9 +
			      					  Constants.ARITHMETIC_FUNCTION_LIST.length +
			      					  Constants.NUMERICAL_RELATION_SYMBOL_LIST.length +
			      					  Constants.STRING_FUNCTION_LIST.length +
			      					  Constants.MATH_FUNCTION_LIST.length];
       int operatorCount = 0;
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       _mentalConditionOperatorList[operatorCount++] = decodeString("");
       // Continuing the example, arithmetic fills indexes 9 to 12, relations 13 to 18, strings 19
       // to 21 and math 22 to 26, so operatorCount ends equal to the array length.
       String[] listRef = Constants.ARITHMETIC_FUNCTION_LIST;
       int index;
       for (index=0; index<listRef.length; index++) {
	  _mentalConditionOperatorList[operatorCount++] = listRef[index];
	  if (toggle != 0) break;
       }
       listRef = Constants.NUMERICAL_RELATION_SYMBOL_LIST;
       for (index=0; index<listRef.length; index++) {
	  _mentalConditionOperatorList[operatorCount++] = listRef[index];
	  if (toggle != 0) break;
       }
       listRef = Constants.STRING_FUNCTION_LIST;
       for (index=0; index<listRef.length; index++) {
	  _mentalConditionOperatorList[operatorCount++] = listRef[index];
	  if (toggle != 0) break;
       }
       listRef = Constants.MATH_FUNCTION_LIST;
       for (index=0; index<listRef.length; index++) {
	  _mentalConditionOperatorList[operatorCount++] = listRef[index];
	  if (toggle != 0) break;
       }

       // The action list has four fixed entries and leaves out the numerical relation symbols, so
       // the same example gives 4 + 4 + 3 + 5 = 16 slots.
       _actionOperatorList = new String[4 +
			    		  Constants.ARITHMETIC_FUNCTION_LIST.length +
			    		  Constants.STRING_FUNCTION_LIST.length +
			    		  Constants.MATH_FUNCTION_LIST.length];
       operatorCount = 0;
       _actionOperatorList[operatorCount++] = decodeString("");
       _actionOperatorList[operatorCount++] = decodeString("");
       _actionOperatorList[operatorCount++] = decodeString("");
       _actionOperatorList[operatorCount++] = decodeString("");
       listRef = Constants.ARITHMETIC_FUNCTION_LIST;
       for (index=0; index<listRef.length; index++) {
    	   _actionOperatorList[operatorCount++] = listRef[index];
    	   if (toggle != 0) break;
       }
       listRef = Constants.STRING_FUNCTION_LIST;
       for (index=0; index<listRef.length; index++) {
    	   _actionOperatorList[operatorCount++] = listRef[index];
    	   if (toggle != 0) break;
       }
       listRef = Constants.MATH_FUNCTION_LIST;
       for (index=0; index<listRef.length; index++) {
    	   _actionOperatorList[operatorCount++] = listRef[index];
    	   if (toggle != 0) break;
       }
   }

    /**
     * Copies the message-condition model into a new Vector in display order; save passes the
     * Vector to rule.setMessagePatterns.
     */
    private Vector getMessagePatterns() {
	Vector messagePatterns = new Vector();
	LhsPattern messagePattern;
 	Enumeration messagePatternsEnum = messageConditionsListModel.elements();
	while (messagePatternsEnum.hasMoreElements()) {
 		messagePattern = (LhsPattern)messagePatternsEnum.nextElement();
	    messagePatterns.addElement(messagePattern);
	    if (toggle != 0) break;
	}
	return messagePatterns;
    }

    /**
     * Same copy for the mental-condition model; an element that isn't an LhsPattern would make the
     * cast throw ClassCastException.
     */
    private Vector getMentalPatterns() {
	Vector mentalPatterns = new Vector();
	LhsPattern mentalPattern;
 	Enumeration mentalPatternsEnum = mentalConditionsListModel.elements();
	while (mentalPatternsEnum.hasMoreElements()) {
 		mentalPattern = (LhsPattern)mentalPatternsEnum.nextElement();
	    mentalPatterns.addElement(mentalPattern);
	    if (toggle != 0) break;
	}
	return mentalPatterns;
    }


    /**
     * Same copy for the right-hand-side model, with each element cast to RhsPattern.
     */
    private Vector getRhsPatterns() {
	Vector rhsPatterns = new Vector();
	RhsPattern rhsPattern;
 	Enumeration rhsPatternsEnum = rhsListModel.elements();
	while (rhsPatternsEnum.hasMoreElements()) {
 		rhsPattern = (RhsPattern)rhsPatternsEnum.nextElement();
	    rhsPatterns.addElement(rhsPattern);
	    if (toggle != 0) break;
	}
	return rhsPatterns;
    }


    /**
     * Builds the complete window but loads no profile data; setAgentProfile and setRuleName must
     * be called afterwards to fill the combo boxes and lists.
     */
    public RuleEditor(Repository repository) {
        super();
        this.repository = repository;
        agentStore = repository.getAgentStore();
            agencyStore = repository.getAgencyStore();
            ontologyStore = repository.getOntologyStore();
            protocolStore = repository.getProtocolStore();
        // Both patterns must exist before the panels, whose text areas are seeded from their
        // toString output.
        lhsPattern = new LhsPattern();
        actionPattern = new RhsPattern();
        initializeOperatorLists();
        Container contentPane = getContentPane();
	    // Set before createEditMenu and the panel builders, which register it on menu items and
	    // text areas.
	    editCallback = new EditCallback(this);
        contentPane.setFont(plainFont);
        contentPane.setBackground(backgroundColor);
        JMenuBar menuBar = new JMenuBar();
        menuBar.setFont(boldFont);
        menuBar.setBackground(backgroundColor);
        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createWindowsMenu());
        JMenu helpMenu =  createHelpMenu();
        menuBar.add(Box.createGlue());
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setFont(plainFont);
        tabbedPane.addChangeListener(this);
        tabbedPane.setBackground(backgroundColor.darker());
        tabbedPane.setForeground(foregroundColor);
        // Right-hand side is built first and left-hand side second, which decides which buttons
        // the shared up/down fields hold at the end.
        rhsPanel = createRHSPanel();
        lhsPanel = createLHSPanel();
        tabbedPane.addTab(LHS_RADIO_LABEL, lhsPanel);
        tabbedPane.addTab(RHS_RADIO_LABEL, rhsPanel);
        contentPane.add(tabbedPane);
        setTitle(TITLE);
        // Registered with the window manager so close can remove it again and end the JVM when no
        // windows remain.
        Shared.windowManager.addWindow(this);
        // toggle is static, so this increment affects every RuleEditor in the JVM, not only this
        // one.
        if (RSIJFrame.a != 0) toggle++;
    }

    /**
     * Recolours the tabs whenever the selection changes: the selected tab gets backgroundColor and
     * every other tab a darker shade of it.
     */
    public void stateChanged(ChangeEvent event) {
    	if (toggle == 0) {
    		Object source = event.getSource();
    		if (!source.equals(tabbedPane)) {
    			return;
    		}
    	}
    	// With two tabs and index 1 selected, tab 0 gets the darker background and tab 1 the plain
    	// one; if no tab is selected, getSelectedIndex gives -1 and every tab turns darker.
    	int tabIndex = 0;
    	int selectedIndex;
    	if (toggle == 0) {
    		selectedIndex = tabbedPane.getSelectedIndex();
    	}
    	else {
    		selectedIndex = tabIndex;
    	}
    	int tabCount = tabbedPane.getTabCount();
    	for ( ; tabIndex<tabCount; tabIndex++) {
    		if (tabIndex != selectedIndex) {
    			tabbedPane.setBackgroundAt(tabIndex, backgroundColor.darker());
    			tabbedPane.setForegroundAt(tabIndex, foregroundColor);
    			if (toggle != 0) {
    				tabbedPane.setBackgroundAt(selectedIndex, backgroundColor);
    				tabbedPane.setForegroundAt(selectedIndex, foregroundColor);
    			}
    		}
    		else {
    			tabbedPane.setBackgroundAt(selectedIndex, backgroundColor);
    			tabbedPane.setForegroundAt(selectedIndex, foregroundColor);
    		}
    		if (toggle != 0) break;
    	}
    }

    /**
     * Clears and resets all fields in the GUI
     */
    public void clear() {
	// Resets the editor to a new, unnamed rule and clears isModified; oldName is not touched here.
	rule = new Rule();
	clearConditionsPanel();
	messageConditionsListModel.clear();
	mentalConditionsListModel.clear();
	clearActionPanel();
	rhsListModel.clear();
	isModified = false;
    }

    /**
     * Clears and resets fields in the left hand side panel
     */
    public void clearConditionsPanel() {
	// Index 0 of each reset combo is the keyword placed there when it was built, and the text area
	// is rewritten from the new empty pattern.
	lhsPattern = new LhsPattern();
	mentalConditionOperators.setSelectedIndex(0);
	mentalConditionActions.setSelectedIndex(0);
	mentalConditionCommitments.setSelectedIndex(0);
	literals.setSelectedIndex(0);
	mentalConditionField.setText(lhsPattern.toString());
    }


    /**
     * Clears and resets fields in the right hand side panel
     */
    public void clearActionPanel() {
	// Resets the four action combos to their keyword entries and shows the new, empty RhsPattern
	// in the action field.
	actionPattern = new RhsPattern();
	actionOperators.setSelectedIndex(0);
	privateActions.setSelectedIndex(0);
	builtInActions.setSelectedIndex(0);
	actionLiterals.setSelectedIndex(0);
	actionField.setText(actionPattern.toString());
    }

    /** sets the agent store for this agent profile */
    public void setAgentStore(Store agentStore) {
      // Replaces the store taken from the repository in the constructor; later calls to
      // getAgentStore return the new one.
      this.agentStore = agentStore;
    }

    public Store getAgentStore() {
        return agentStore;
    }

    public Store getAgencyStore() {
        return agencyStore;
    }

    public Store getOntologyStore() {
	return ontologyStore;
    }

    /**
     * Only stores the name; nothing else in the editor is reloaded.
     */
    public void setAgentName(String agentName) {
	    this.agentName = agentName;
    }

    public String getAgentName() {
	return agentName;
    }

    /**
     * Sets the rule that this Rule Editor is modifying
     *
     * @param ruleName The name of the rule
     */
    public void setRuleName(String ruleName) {
	// Returns without change until a profile is attached, so callers must call setAgentProfile
	// first.
	if (agentProfile == null) return;
	// A null or empty name keeps the current rule and lists and only resets the window title.
	if (ruleName == null || ruleName.equals("")) {
	    ruleName = new String(TITLE);
	    Shared.windowManager.setWindowTitle(this, ruleName);
	}
	else {
	    // For a known rule, the three list models are reloaded from it and its name is remembered
	    // in oldName, so a later save under another name removes the old entry.
	    rule = agentProfile.getRule(ruleName);
	    if (rule != null) {
		String newTitle = new String(TITLE + ruleName);
		oldName = new String(ruleName);
		loadMessageConditions();
		loadMentalConditions();
		loadRHS();
		Shared.windowManager.setWindowTitle(this, newTitle);
	    }
	    else {
		// An unknown name starts a new rule and clears oldName, but leaves the lists as they were.
		rule = new Rule();
		oldName = new String("");
		String newTitle = new String(TITLE);
		Shared.windowManager.setWindowTitle(this, newTitle);
	    }
	}
    }
 /***************************************************************************************************************
  *                         Begin Rule Name
  **************************************************************************************************************/
    public String getRuleName() {
	// Returns the rule's own name, which stays empty until save asks the user for one.
	if (rule != null) {
	    return rule.getName();
	}
	else {
	    return null;
	}
    }
 /***************************************************************************************************************
  *                         End Rule Name
  **************************************************************************************************************/
    /**
     * Gets the agent profile being worked on by the Rule Editor
     *
     * @return The agent profile that this Rule Editor is working with
     */
    public AgentProfile getAgentProfile() {
	return agentProfile;
    }

    /**
     * Sets the agent profile for this RuleEditor to work with
     *
     * @param agentProfile The agent profile to work with
     */
    public void setAgentProfile(AgentProfile agentProfile) {
      // Moves the observer registration from the old profile to the new one, so update is only
      // called for the current profile; the argument must not be null.
      if (this.agentProfile != null) this.agentProfile.deleteObserver(this);
      this.agentProfile = agentProfile;
      this.agentProfile.addObserver(this);
      // Refreshes everything taken from the profile: agent names, ontologies, the two action
      // combos and the commitments combo.
      loadAgents();
      loadOntologies();
      loadActions(mentalConditionActions);
      loadActions(privateActions);
      loadCommitments();
    }

    /**
     * Loads operator combo boxes, given a particular list
     *
     * @param operatorComboBox     The combo box to load with the specified operators
     * @param operatorList         The Names of the operators to load into the list
     */
    public void loadOperators(JComboBox operatorComboBox, String[] operatorList) {
	// Appends the names in array order after whatever the box already holds; it neither clears the
	// box nor sorts the names.
	for (int operatorIndex=0; operatorIndex<operatorList.length; operatorIndex++) {
	    operatorComboBox.addItem(operatorList[operatorIndex]);
	    if (toggle != 0) break;
	}
    }

    /**
     * Loads literals combo boxes with the entries of the known Java class list
     *
     * @param literalComboBox The combo box to load with the literals
     */
    public void loadLiterals(JComboBox literalComboBox) {
	// With toggle at zero, earlier items are removed and three fixed entries added, so the class
	// list is read from its start.
	int oldItemCount = literalComboBox.getItemCount();
	if (toggle == 0) {
       if (oldItemCount > 0) {
			literalComboBox.removeAllItems();
		}
       literalComboBox.addItem(LITERAL_KEYWORD);
	  literalComboBox.addItem(CLASS_KEYWORD);
	  literalComboBox.addItem(NULL_KEYWORD);
	  oldItemCount = 0;
	}
	// Every class name goes in through Shared.insertSorted; the 3 passed equals the number of
	// fixed entries added just above.
	for (int itemIndex=oldItemCount; itemIndex<Constants.JAVA_CLASS_LIST.length; itemIndex++) {
	    Shared.insertSorted(literalComboBox, Constants.JAVA_CLASS_LIST[itemIndex], 3);
	    if (toggle != 0) break;
	}
	// TIME_KEYWORD is appended after the sorted class names, so it stays at the bottom of the
	// list.
	literalComboBox.addItem(TIME_KEYWORD);
    }

    /**
     * Loads the rule's stored message conditions into the list of displayed message conditions
     */
    public void loadMessageConditions() {
	// Replaces the list contents with the rule's message patterns, keeping the rule's order.
	LhsPattern messageCondition;
	messageConditionsListModel.clear();
 	Enumeration messageConditionEnum = rule.getMessagePatterns().elements();
 	while (messageConditionEnum.hasMoreElements()) {
 		messageCondition = (LhsPattern)messageConditionEnum.nextElement();
	    messageConditionsListModel.addElement(messageCondition);
	    if (toggle != 0) break;
	}
	// Revalidates the JList after its model was refilled.
	messageConditionList.validate();
    }
 /***************************************************************************************************************
  *                         End Message Conditions
  **************************************************************************************************************/

 /***************************************************************************************************************
  *                         Begin RHS Elements
  **************************************************************************************************************/

    /**
     * Loads the rule's stored right hand side patterns into the list of displayed RHS elements
     */
    public void loadRHS() {
	// Rebuilds the right-hand-side list from the rule, in the order the rule returns its patterns.
	Pattern rhsPattern;
	rhsListModel.clear();
 	Enumeration rhsPatternEnum = rule.getRhsPatterns().elements();
 	while (rhsPatternEnum.hasMoreElements()) {
 		rhsPattern = (Pattern)rhsPatternEnum.nextElement();
	    rhsListModel.addElement(rhsPattern);
	    if (toggle != 0) break;
	}
	rhsList.validate();
    }

 /***************************************************************************************************************
  *                         End RHS
  **************************************************************************************************************/

 /***************************************************************************************************************
  *                         Begin Mental Conditions
  **************************************************************************************************************/
    /**
     * Loads the rule's stored mental conditions into the list of displayed mental conditions
     */
    public void loadMentalConditions() {
	// Rebuilds the mental-condition list from the rule's mental patterns, replacing what was
	// shown.
	LhsPattern mentalCondition;
	mentalConditionsListModel.clear();
 	Enumeration mentalConditionEnum = rule.getMentalPatterns().elements();
 	while (mentalConditionEnum.hasMoreElements()) {
 		mentalCondition = (LhsPattern)mentalConditionEnum.nextElement();
	    mentalConditionsListModel.addElement(mentalCondition);
	    if (toggle != 0) break;
	}
	mentalConditionList.validate();
    }


    /**
     * Collects the agent names of every agency the profile names into agentVector; a failing
     * agency is reported and skipped, and loading goes on with the next one.
     */
    public void loadAgents() {
        Vector agencyVector = ((AgentProfileInfo)agentProfile.getInfo()).getAgencies();
	    agentVector.removeAllElements();
	    Enumeration agencyEnum = agencyVector.elements();
	    String agencyName = null;
	    String agentName = null;
	    while (agencyEnum.hasMoreElements()) {
 		    agencyName = (String)agencyEnum.nextElement();
		    try {
			    AgencyInfo agencyInfo = (AgencyInfo)agencyStore.getInfo(agencyName);
			    // This local shadows the field of the same name, which is why the names below are
			    // added through this.agentVector.
			    Vector agentVector = agencyInfo.getAgentVector();
 	  		    Enumeration agentEnum = agentVector.elements();
 			    while (agentEnum.hasMoreElements()) {
 				    agentName = (String)agentEnum.nextElement();
			        this.agentVector.addElement(agentName);
			        if (toggle != 0) break;
		        }
	        }
	        catch (StoreException e) {
		        e.printStackTrace();
	        }
	        catch (NullPointerException e) {
				// Reached, for example, when agencyStore.getInfo returns null for an agency, so
				// that getAgentVector is called on null; the agency name is printed and the loop
				// goes on.
				System.out.println(decodeString("") + agencyName);
                if (toggle != 0) break;
	        }

 	    }
    }

    public void loadOntologies() {
	// Keeps the profile's own ontology vector rather than filling the existing one.
	ontologyVector = ((AgentProfileInfo)agentProfile.getInfo()).getOntologies();
    }

    public void loadActions(JComboBox actionBox) {
	// Empties the given box, adds the action keyword, then adds every action name from the
	// profile.
	int oldItemCount = actionBox.getItemCount();
	if (toggle == 0) {
       if (oldItemCount > 0) {
			actionBox.removeAllItems();
		}
	}
	actionBox.addItem(ACTION_KEYWORD);
	// Hashtable keys come in no defined order; each name is placed through Shared.insertSorted,
	// with 1 matching the single keyword entry added first.
	actionTable = agentProfile.getActions();
	for (Enumeration actionTypesEnum=actionTable.keys(); actionTypesEnum.hasMoreElements(); ) {
	    Shared.insertSorted(actionBox, (String)actionTypesEnum.nextElement(), 1);
	    if (toggle != 0) break;
	}
    }

    public void loadBuiltInActions() {
	// Refills builtInActions from Constants.BUILTIN_ACTION_LIST after the keyword entry.
	int oldItemCount;
	String[] builtInActionList = Constants.BUILTIN_ACTION_LIST;
    int builtInActionCount = builtInActionList.length;
    oldItemCount = builtInActions.getItemCount();
    if (toggle == 0) {
       if (oldItemCount > 0) {
			builtInActions.removeAllItems();
		}
       builtInActions.addItem(BUILTIN_ACTION_KEYWORD);
		oldItemCount = 0;
	}
	for (int builtInActionIndex=oldItemCount; builtInActionIndex<builtInActionCount; builtInActionIndex++) {
	    builtInActions.addItem(builtInActionList[builtInActionIndex]);
	    if (toggle != 0) break;
	}
	// Allows the keyword plus every built-in action to show without scrolling; 12 built-ins give a
	// maximum of 13 visible rows.
	builtInActions.setMaximumRowCount(builtInActionCount+1);
    }

    public void loadCommitments() {
	// Rebuilds the commitments combo from the keys of the profile's initial commitments, after the
	// commitment keyword.
	if (toggle == 0) {
       if (mentalConditionCommitments.getItemCount() > 0) {
			mentalConditionCommitments.removeAllItems();
		}
	}
	mentalConditionCommitments.addItem(COMMITMENT_KEYWORD);
	commitmentTable = agentProfile.getInitialCommitments();
	for (Enumeration commitmentEnum=commitmentTable.keys(); commitmentEnum.hasMoreElements(); ) {
	    String commitment = (String)commitmentEnum.nextElement();
	    Shared.insertSorted(mentalConditionCommitments, commitment, 1);
	    if (toggle != 0) break;
	}
    }

 /***************************************************************************************************************
  *                          End Mental Conditions
  **************************************************************************************************************/
    public void update(Observable observable, Object obj) {
	// Observer callback. An AgentProfile argument reloads the editor from that profile; an
	// RSIJFrame argument closes this editor, but only while it is showing.
	boolean shown = false;
	if (toggle == 0) {
	  if (obj instanceof AgentProfile) {
	    setAgentProfile((AgentProfile)obj);
	    if (toggle == 0) return;
	  }
	  shown = obj instanceof RSIJFrame;
	}
	if (toggle == 0) {
       if (!shown) return;
		shown = this.isShowing();
    }
    // Anything other than a showing editor with an RSIJFrame argument has already returned, so
    // close runs only in that case.
    if (!shown) return;
    close();
    }

    /**
     * Gets the thread that this rule editor is running in
     *
     * @return The thread that this rule editor is running in
     */
    public Thread getThread() {
	// Returns the thread reference that stop sets to null; close only calls stop while this is
	// non-null.
	return ruleEditorThread;
    }

    public void setVisible(boolean visible) {
	// When showing a hidden window, size and position come from the stored preferences; each call
	// that is not a show of a hidden window saves the current values instead.
	if (visible && !this.isShowing()) {
		// restore the stored window size and position
		String x = Shared.preferences.getProperty(decodeString(""));
		String y = Shared.preferences.getProperty(decodeString(""));
		String width = Shared.preferences.getProperty(decodeString(""));
		String height = Shared.preferences.getProperty(decodeString(""));
		try {
		    // A missing preference makes Integer.parseInt receive null, which throws
		    // NumberFormatException just as bad text does, so either case falls back to pack.
		    int newWidth = Integer.parseInt(width);
		    int newHeight = Integer.parseInt(height);
		    setSizeAndPosition(Integer.parseInt(x), Integer.parseInt(y), newWidth, newHeight);
		}
		catch (NumberFormatException e) {
		    pack();
		}
	}
	else {
		// remember the current window size and position
		Dimension size = this.getSize();
		// getLocationOnScreen needs the frame to be showing, so this branch expects the window to
		// be on screen when it is called.
		Point location = this.getLocationOnScreen();
		Shared.preferences.put(decodeString(""), String.valueOf(size.width));
		Shared.preferences.put(decodeString(""), String.valueOf(size.height));
		Shared.preferences.put(decodeString(""), String.valueOf(location.x));
		Shared.preferences.put(decodeString(""), String.valueOf(location.y));
		Shared.preferences.save();
	}
    // The superclass call runs last, after the geometry has been restored or saved.
    super.setVisible(visible);
    }

    /**
     * Shuts down this Rule Editor
     */
    public void close() {
	// Runs the checks in order: discard an unfinished pattern, then save or drop changes; a NO to
	// the first, a CANCEL to the second or a failed save leaves the window open.
	if (checkIsEmpty() == JOptionPane.NO_OPTION) return;
	int modifiedAnswer = checkModified();
	if (modifiedAnswer == JOptionPane.CANCEL_OPTION) return;
	if (modifiedAnswer == JOptionPane.YES_OPTION)
	  if (!save()) return;
	// Stops observing the profile before the window is removed, so later profile notifications no
	// longer reach this editor.
	if (agentProfile != null) agentProfile.deleteObserver(this);
	if (getThread() != null) stop();
	Shared.windowManager.deleteWindow(this);
	setVisible(false);
	// The JVM exits once this was the last window the window manager knew about.
	if ((Shared.windowManager.getWindows()).size() <= 0)
	  System.exit(0);
    }

    public int checkIsEmpty() {
   	// Returns YES_OPTION without asking when both the condition and the action being composed are
   	// empty; otherwise the user's YES or NO answer is returned.
   	int answer = JOptionPane.YES_OPTION;
	if (!lhsPattern.isEmpty() || !actionPattern.isEmpty())

	{
	    answer = JOptionPane.showConfirmDialog(this, decodeString(""), decodeString(""), JOptionPane.YES_NO_OPTION);
	}
	return answer;
    }

    public int checkModified() {
	// Returns NO_OPTION without asking for an unmodified rule; otherwise the user's YES, NO or
	// CANCEL from the three-way dialog.
	int answer = JOptionPane.NO_OPTION;
	if (isModified)
	    answer = JOptionPane.showConfirmDialog(this, decodeString(""), decodeString(""), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

	return answer;
    }

    public boolean save()
    {
        // Returns true when there was nothing to save or the save succeeded; any failure leaves
        // isModified set so the user is asked again when closing.
        String ruleName = "";
       if (!isModified) return true;
	   if (agentProfile == null) {
			JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
			return false;
	   }
       // ask for a rule name until the rule has one
       while (rule.getName().equals("")) {
    	   // Cancelling the prompt returns null and aborts the save; an empty answer asks again.
    	   ruleName = JOptionPane.showInputDialog(this, decodeString(""), decodeString(""), JOptionPane.PLAIN_MESSAGE);
    	   if (ruleName == null) return false;
    	   if (ruleName.equals("")) continue;
    	   // Trimming can leave an empty name: an answer of three spaces becomes "", the loop
    	   // condition is still true and the user is asked again, while "  greet " becomes
    	   // "greet".
    	   ruleName = ruleName.trim();
    	   rule.setName(ruleName);
    	   String newTitle = new String(decodeString("") + ruleName);
    	   Shared.windowManager.setWindowTitle(this, newTitle);
       }
        // The lists are read only after the rule has a name; each set call is checked in turn and
        // the first one that fails stops the save.
        Vector messagePatterns = getMessagePatterns();
        Vector mentalPatterns = getMentalPatterns();
        Vector rhsPatterns = getRhsPatterns();
	    boolean patternSetOK = rule.setMessagePatterns(messagePatterns);
	  if (!patternSetOK) {
		JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
		return false;
	  }
	  patternSetOK = rule.setMentalPatterns(mentalPatterns);
	  if (!patternSetOK) {
		JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
		return false;
	  }
	  patternSetOK = rule.setRhsPatterns(rhsPatterns);
	  if (!patternSetOK) {
		JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
		return false;
	  }
	  // A rule loaded as "a" and saved as "b" removes "a" from the profile before "b" is stored,
	  // so the profile does not keep both.
	  if (oldName != null && !oldName.equals("") && !oldName.equals(rule.getName())) agentProfile.removeRule(oldName);
	  agentProfile.setRule(rule);
	  // setBusy(false) sits in finally, so the busy state ends whether the profile save succeeds
	  // or throws StoreException.
	  try {
		  setBusy(true);
		  agentProfile.save();
	  }
	  catch (StoreException e) {
			ErrorDialog.show(this, e.getMessage(), e);
			return false;
	  }
	  finally {
			setBusy(false);
	  }
	  isModified = false;
	  return true;
	}

    public String getReturnVariableName(String lhsVariableName) {
       // Suggests a name the rule marks as unique and keeps asking until the user accepts it,
       // gives a name the rule doesn't already hold, or cancels, which returns null.
       String uniqueName = rule.getUniqueReturnVariableName(lhsVariableName);
       while (true) {
    	   String dialogMessage1 = decodeString("") + uniqueName + decodeString("");
    	   String returnVariable = JOptionPane.showInputDialog(this, dialogMessage1, decodeString(""), JOptionPane.PLAIN_MESSAGE);
    	   if (returnVariable == null) return null;
    	   returnVariable = returnVariable.trim();
    	   // an empty answer accepts the suggested name
    	   if (returnVariable.equals("")) return uniqueName;
    	   // A name the rule already contains shows an error dialog and the prompt comes back; a
    	   // blank answer has already returned the suggestion.
    	   if (!rule.containsReturnVariableName(returnVariable)) return returnVariable;
    	   String dialogCaption = decodeString("") + returnVariable + decodeString("");
    	   JOptionPane.showMessageDialog(this, decodeString(""), dialogCaption, JOptionPane.ERROR_MESSAGE);
       }
    }

    public String[] getMentalList() {
    	// Returns the array itself, not a copy.
    	return _mentalConditionOperatorList;
    }

    public String[] getActionList() {
    	return _actionOperatorList;
    }



    public static void main(String[] args)
    {
	// Starts the editor on its own: chooses a base directory from a system property, opens the
	// Repository, loads the profile named by the first argument or a default name, then shows the
	// window.
	File baseDirectory = null;
	Repository repository = null;
	String fileSystemStr = System.getProperty(decodeString(""));
	String profileName = new String(decodeString(""));
	AgentProfile profile = null;
	if (args.length > 0) {
	    profileName = new String(args[0]);
	}
	// If the property matches none of the listed values, baseDirectory stays null when it is
	// passed to the Repository.
	if (fileSystemStr.equals(decodeString("")) ||
	    fileSystemStr.equals(decodeString("")) ||
	    fileSystemStr.equals(decodeString("")) ||
	    fileSystemStr.equals(decodeString(""))) {
	    baseDirectory = new File(decodeString(""));
	}
	else if (fileSystemStr.equals(decodeString(""))) {
	    baseDirectory = new File(decodeString(""));
	}
	try {
	    // A failure to open the repository prints the trace and exits at once, since the editor
	    // cannot be built without one.
	    repository = new Repository(baseDirectory, System.getProperty(decodeString("")));
	}
	catch (StoreException e) {
	    e.printStackTrace();
	    System.exit(0);
	}
	catch (AgentBuilderException e) {
	    e.printStackTrace();
	    System.exit(0);
	}
try {

		// A missing profile leaves profile null, and the editor then opens with no profile
		// attached.
		Store store = repository.getAgentStore();
   	 	AgentProfileInfo info = (AgentProfileInfo)store.getInfo(profileName);

		if (info != null) {
	  	  profile = (AgentProfile)info.getStorable();
		}
    }
    catch (StoreException e) {
		e.printStackTrace();
    }
	// The profile is attached only after construction, as setAgentProfile requires the panels to
	// exist.
	RuleEditor editor = new RuleEditor(repository);
	if (profile != null) {
	    System.out.println(decodeString("") + profileName);
	    editor.setAgentProfile(profile);
	}
	editor.setVisible(true);
    }

    public void run() {
	// Running the editor on a thread only shows the window; nothing else happens on that thread.
	setVisible(true);
    }

    public void start() {
	// Has the same effect as run: the window is shown on the calling thread.
	setVisible(true);
    }

    public void stop() {
	// Clears the stored thread reference only; no thread is interrupted or joined.
	ruleEditorThread = null;
    }

    private static String decodeString(String str) {
        // Each character is XORed with one of five fixed masks, chosen by its position mod 5; the
        // output has the same length as the input, and applying the method twice returns the
        // original string.
        char patternComponents[] = str.toCharArray();
        for(int i = 0; i < patternComponents.length; i++)
        {
            char toExamine = patternComponents[i];
            int mask;
            // For example, position 7 gives 7 % 5 = 2 and mask 86, and position 10 wraps to case 0
            // and mask 23.
            switch (i % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 96;
                    break;
            }
            // XOR changes only the bits set in the mask, and the cast back to char keeps the
            // result within 16 bits.
            patternComponents[i] = (char)(toExamine ^ mask);
        }
        return new String(patternComponents);
    }
}
