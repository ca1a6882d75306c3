/*
 * A Swing panel that shows one agent profile in seven tabs: properties, PACs, PAC instances, Java
 * instances, actions, commitments and rules. Each list tab pairs a sorted name list with a
 * read-only styled description. The constructor builds the menu bar and the tabs from the frame's
 * fonts and colours. setAgentProfile then registers this panel and the launcher as observers of
 * the profile, takes its six tables and fills every list, so it must run after construction. Each
 * list's mouse and selection events go to an AgentManagerCallback, while the show methods look a
 * key up in the matching table and render its fields. save writes the tables back and stores the
 * profile; close settles unsaved changes, records the tab placement in the shared preferences and
 * exits the frame.
 */
package com.mivotia.agentBuilder.agentTool.agentManager;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agent.profile.InitialCommitment;
import com.mivotia.agentBuilder.agent.profile.JavaTypeInstance;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.agent.rule.Rule;
import com.mivotia.agentBuilder.agentTool.actionEditor.ActionEditor;
import com.mivotia.agentBuilder.agentTool.commitmentEditor.CommitmentEditor;
import com.mivotia.agentBuilder.agentTool.pacEditor.PacEditor;
import com.mivotia.agentBuilder.agentTool.ruleEditor.RuleEditor;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.StyledText;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * As an Observer it reloads itself when notified with an AgentProfile, and as a ChangeListener it
 * recolours tabs when the tabbed pane's selection changes.
 */
public class AgentManager extends JPanel implements Observer,ChangeListener {
  
  /**
   * Read once when the class loads, using a property key produced by decodeString.
   */
  private static final String NEWLINE = System.getProperty(decodeString(""));
  
  private JMenuBar menubar;
  
  /**
   * Observers passed to addObserver are registered here rather than on this panel; openRuleEditor
   * adds each new rule editor this way.
   */
  private AgentManagerUpdateInfo updateInfo = new AgentManagerUpdateInfo();
  
  private final int WIDTH = 700;
  
  private final int HEIGHT = 450;

  /**
   * The fixed prefix of the window title; setAgentName appends a separator and the agent name to a
   * copy of it.
   */
  private static final String BASE_TITLE = new String(decodeString(""));
  
  /**
   * Returned by getTitle and rebuilt by setAgentName whenever it is given a non-empty name.
   */
  private String title = new String(BASE_TITLE);
  
  private static final String PROPERTY_LABEL = "";
  private static final String ACTION_LABEL = "";
  private static final String COMMITMENT_LABEL = "";
  private static final String PAC_LABEL = "";
  private static final String PAC_INSTANCE_LABEL = "";
  private static final String JAVA_INSTANCE_LABEL = "";
  private static final String RULE_LABEL = "";
  private static final String FILE_LABEL = "";
  private static final String EDIT_LABEL = "";
  private static final String OPTIONS_LABEL = "";
  private static final String TOOLS_LABEL = "";
  private static final String WINDOWS_LABEL = "";
  private static final String RULES_TITLE = "";
  private static final String AGENCIES_TITLE = "";
  private static final String ONTOLGOIES_TITLE = "";
  
  private static final String DESCRIPTION_LABEL = "";
  private static final String AGENT_NAME_LABEL = "";
  private static final String AGENCIES_LABEL = "";
  private static final String ONTOLOGIES_LABEL = "";
  private static final String LOCATION_LABEL = "";
  private static final String START_TIME_LABEL = "";
  private static final String VENDOR_LABEL = "";
  private static final String AUTHOR_LABEL = "";
  
  private static final String MESSAGE_PATTERNS_LABEL = "";
  private static final String MENTAL_PATTERNS_LABEL = "";
  private static final String RHS_PATTERNS_LABEL = "";
  
  private static final String TAB_PLACEMENT_LABEL = "";
  private static final String BASE_OBJECT_LABEL = "";
  private static final String BASE_OBJECT_INSTANCE_LABEL = "";
  private static final String PACKAGE_LABEL = "";
  private static final String METHOD_LABEL = "";
  private static final String THREADED_LABEL = "";
  private static final String TRUE_KEYWORD = "";
  private static final String FALSE_KEYWORD = "";
  private static final String ATTRIBUTES_LABEL = "";
  private static final String TYPE_LABEL = "";
  private static final String ONTOLOGY_LABEL = "";
  private static final String SENDABLE_LABEL = "";
  private static final String METHODS_LABEL = "";
  private static final String INITIAL_PAC_LABEL = "";
  private static final String INITIAL_JAVA_LABEL = "";
  
  private static final String COMMITMENT_ACTION_LABEL = "";
  private static final String PARAMETERS_LABEL = "";
  private static final String COMMITTED_TO_LABEL = "";
  private static final String TIME_LABEL = "";
  /**
   * 框架
   */
  RSIJFrame frame;
  /**
   * An extra observer that setAgentProfile registers on each profile next to this panel and that
   * close removes again; null means no second observer is registered.
   */
  Observer launcher = null;
  /**
   * Created on the first openCommitmentEditor call and reused by later calls, which only hand it
   * the current profile and selection.
   */
  CommitmentEditor commitmentEditor = null;
  /**
   * Created lazily by openActionEditor and kept for reuse, like the commitment editor.
   */
  ActionEditor actionEditor = null;
  /**
   * Created lazily by openPacEditor and shared by the PAC, PAC instance and Java instance tabs.
   */
  PacEditor pacEditor = null;
  
  static final String NEW_LABEL = "";
  static final String OPEN_LABEL = "";
  static final String SAVE_LABEL = "";
  static final String PRINT_LABEL = "";
  static final String QUIT_LABEL = "";
  
  static final String CUT_LABEL = "";
  static final String COPY_LABEL = "";
  static final String PASTE_LABEL = "";
  static final String DELETE_LABEL = "";
  static final String PROPERTIES_LABEL = "";
  
  static final String RULE_EDITOR_LABEL = "";
  static final String ACTION_EDITOR_LABEL = "";
  static final String COMMITMENT_EDITOR_LABEL = "";
  static final String PAC_EDITOR_LABEL = "";
  
  static final String GENERATE_AGENT_DEFINITION_LABEL = "";
  static final String GENERATE_CLASS_FILES_LABEL = "";
  static final String RUN_AGENT_LABEL = "";

    
  static final String LEFT_LABEL = "";
  static final String RIGHT_LABEL = "";
  static final String TOP_LABEL = "";
  static final String BOTTOM_LABEL = "";
  
  /**
   * Whether is in debug mode.
   */
  static final boolean DEBUG = false;
  
  /**
   * Set by the constructor and by setRepository; new editors are built from it.
   */
  Repository repository;
  /**
   * Taken from the repository; renameAgent, setAgentName and createAgent read agent entries from
   * it.
   */
  Store agentStore = null;
  /**
   * renameAgent updates and saves the agency entries listed by a renamed agent through this store.
   */
  Store agencyStore = null;
  Store ontologyStore = null;
  Store preferencesStore = null;
  /**
   * Null until setAgentProfile runs; showAgentDescription and showActionDescription dereference it
   * directly, and save refuses to run while it is null.
   */
  AgentProfile agentProfile = null;
  /**
   * Compared with each open rule editor's agent name so that openRuleEditor can reuse an existing
   * window.
   */
  String agentName = null;
  
  /**
   * Read-only pane on the properties tab; showAgentDescription replaces its whole document.
   */
  JTextPane description;
  
  /**  Action pad.  */
  DefaultListModel actionListModel = new DefaultListModel();
  
  /**
   * Holds action names, which showActionDescription then uses as keys into actionTable.
   */
  JList actionList;
  JTextPane actionDescription;
  
  /**  commitment  */
  DefaultListModel commitmentListModel = new DefaultListModel();
  
  JList commitmentList;
  JTextPane commitmentDescription;
  
  /**  PAC Pad.  */
  DefaultListModel pacListModel = new DefaultListModel();
  
    JList pacList;
    JTextPane pacDescription;
    
    /**  PAC instances.  */
    DefaultListModel pacInstanceListModel = new DefaultListModel();
  
  JList pacInstanceList;
  /**  Java instances  */
  DefaultListModel javaInstanceListModel = new DefaultListModel();
  JTextPane pacInstanceDescription;
  JList javaInstanceList;
  JTextPane javaInstanceDescription;
  
  /**
   * Unlike the action, PAC and instance lists, this list and the commitment list show table keys
   * rather than element names.
   */
  JList ruleList;
  DefaultListModel ruleListModel = new DefaultListModel();
  JTextPane ruleDescription;
  
  /**
   * Built by createTabbedPane and reassigned in the constructor to the same instance; stateChanged
   * ignores events from any other source.
   */
  JTabbedPane tabbedPane;
  JPanel propertyPanel;
  JSplitPane actionPanel;
  JSplitPane commitmentPanel;
  JSplitPane pacPanel;
  JSplitPane pacInstancePanel;
  JSplitPane javaInstancePanel;
  JSplitPane rulePanel;
  
  /**  Is there a change not saved?  */
  boolean isModified = false;
  
  /**  Agent's action table.  */
  Hashtable actionTable = new Hashtable();
  /// Agent's commitment table.
  Hashtable commitmentTable = new Hashtable();
  
  /**  pac table.  */
  Hashtable pacTable = new Hashtable();
  /// Hash table of the agent's PAC instances.
  Hashtable pacInstanceTable = new Hashtable();
  /// Hash table of the agent's java instances.
  Hashtable javaInstanceTable = new Hashtable();

  /// Rule table.
  Hashtable ruleTable = new Hashtable();
  
  /** Creates the File menu. */
  private JMenu createFileMenu(){
    // A single FileCallback serves all five items, and the action command set on each one is what
    // lets it tell them apart.
    FileCallback callback = new FileCallback(this);
    JMenuItem item;
    
    // Fonts and colours come from frame, so the constructor has to assign frame before any menu is
    // built.
    JMenu menu = new JMenu(decodeString(""),false);
    menu.setFont(frame.boldFont);
    menu.setBackground(frame.backgroundColor);
    menu.setForeground(frame.foregroundColor);
    menu.setMnemonic(decodeString("").charAt(0));
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(callback);
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(callback);
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(callback);
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    // The separators set Print apart from New, Open and Save, and Quit apart from Print.
    menu.addSeparator();
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(callback);
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    menu.addSeparator();
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(callback);
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    return(menu);
  }
  
  /**
   * Builds the Edit menu: four items with Ctrl+X, Ctrl+C, Ctrl+V and Ctrl+D accelerators, a
   * separator, then one item without a shortcut. One EditCallback handles all five and
   * distinguishes them by their action commands.
   */
  private JMenu createEditMenu(){
    JMenu menu;
    EditCallback callback;
    JMenuItem item;
    
    menu = new JMenu(decodeString(""),false);
    menu.setMnemonic(decodeString("").charAt(0));
    menu.setFont(frame.boldFont);
    menu.setBackground(frame.backgroundColor);
    menu.setForeground(frame.foregroundColor);
    callback = new EditCallback(this);
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
    item.addActionListener(callback);
    item.setActionCommand(decodeString(""));
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
    item.addActionListener(callback);
    item.setActionCommand(decodeString(""));
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK));
    item.addActionListener(callback);
    item.setActionCommand(decodeString(""));
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK));
    item.addActionListener(callback);
    item.setActionCommand(decodeString(""));
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    
    menu.addSeparator();
    
    item = new JMenuItem(decodeString(""));
    item.addActionListener(callback);
    item.setActionCommand(decodeString(""));
    item.setFont(frame.boldFont);
    item.setBackground(frame.backgroundColor);
    item.setForeground(frame.foregroundColor);
    menu.add(item);
    return(menu);
  }
  
  /**
   * Builds the Options menu: two items, a separator, then a submenu of four items. No action
   * command is set on any item, so Swing reports each item's text as the command to the shared
   * OptionsCallback.
   */
  private JMenu createOptionsMenu() {
    JMenu menu1, subMenu;
    JMenuItem menuItem;
    OptionsCallback callback = new OptionsCallback(this);
    
    menu1 = new JMenu(decodeString(""),false);
    menu1.setFont(frame.boldFont);
    menu1.setBackground(frame.backgroundColor);
    menu1.setForeground(frame.foregroundColor);
    menu1.setMnemonic(decodeString("").charAt(0));
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    menu1.add(menuItem);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    menu1.add(menuItem);
    
    menu1.addSeparator();
    
    // This submenu and its four items share the same OptionsCallback as the two top-level items.
    subMenu = new JMenu(decodeString(""));
    subMenu.setFont(frame.boldFont);
    subMenu.setBackground(frame.backgroundColor);
    subMenu.setForeground(frame.foregroundColor);
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    subMenu.add(menuItem);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    subMenu.add(menuItem);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    subMenu.add(menuItem);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    subMenu.add(menuItem);
    
    menu1.add(subMenu);
    return(menu1);
  }
  
  /**
   * Builds the Tools menu of four items sharing one ToolsCallback; without explicit action
   * commands the callback sees each item's text.
   */
  private JMenu createToolsMenu() {
    JMenu menu1;
    JMenuItem menuItem;
    ToolsCallback callback = new ToolsCallback(this);
    
    menu1 = new JMenu(decodeString(""),false);
    menu1.setMnemonic(decodeString("").charAt(0));
    menu1.setFont(frame.boldFont);
    menu1.setBackground(frame.backgroundColor);
    menu1.setForeground(frame.foregroundColor);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    menu1.add(menuItem);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    menu1.add(menuItem);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    menu1.add(menuItem);
    
    menuItem = new JMenuItem(decodeString(""));
    menuItem.addActionListener(callback);
    menuItem.setFont(frame.boldFont);
    menuItem.setBackground(frame.backgroundColor);
    menuItem.setForeground(frame.foregroundColor);
    menu1.add(menuItem);
    return(menu1);
  }
  
  /**
   * Builds the Windows menu as a WindowMenu, styled like the other menus; it gets no items or
   * callback here.
   */
  private WindowMenu createWindowsMenu() {
    WindowMenu windowMenu;
    
    windowMenu = new WindowMenu(decodeString(""));
    windowMenu.setMnemonic(decodeString("").charAt(0));
    windowMenu.setFont(frame.boldFont);
    windowMenu.setBackground(frame.backgroundColor);
    windowMenu.setForeground(frame.foregroundColor);
    return(windowMenu);
  }
  
  /**
   * The help menu is a HelpMenu built with this panel and the value 1; its mnemonic is the first
   * character of whatever text HelpMenu gives it.
   */
  private JMenu createHelpMenu() {
    JMenu help;
    
    help = new HelpMenu(this,1);
    help.setFont(frame.boldFont);
    help.setBackground(frame.backgroundColor);
    help.setForeground(frame.foregroundColor);
    help.setMnemonic(help.getText().charAt(0));
    return(help);
  }
  
  /**
   * Builds the seven tabs in a fixed order: properties, PACs, PAC instances, Java instances,
   * actions, commitments and rules. Tab indices follow that order, and stateChanged recolours tabs
   * by index. Tab placement comes from the shared preferences.
   */
  private JTabbedPane createTabbedPane() {
    String prefTabPlacement;
    
    tabbedPane = new JTabbedPane();
    tabbedPane.setFont(frame.plainFont);
    tabbedPane.addChangeListener(this);
    // Tabs start with the darker shade; stateChanged later gives the selected tab the plain
    // background colour.
    tabbedPane.setBackground(frame.backgroundColor.darker());
    tabbedPane.setForeground(frame.foregroundColor);
    
    // Get the tab placement 获得基本设置项
    synchronized(Shared.preferences){
      // The lock matches the one close holds while it writes the same preference, so reads and
      // writes of the shared object do not interleave.
      prefTabPlacement= Shared.preferences.getProperty(decodeString(""));
      // A missing value also selects LEFT; a value that matches none of the four comparisons
      // leaves the JTabbedPane default, which is TOP.
      if (prefTabPlacement == null || prefTabPlacement.equals(decodeString("")))
        tabbedPane.setTabPlacement(JTabbedPane.LEFT);
      else if (prefTabPlacement.equals(decodeString("")))
        tabbedPane.setTabPlacement(JTabbedPane.TOP);
      else if (prefTabPlacement.equals(decodeString("")))
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
      else if (prefTabPlacement.equals(decodeString("")))
        tabbedPane.setTabPlacement(JTabbedPane.RIGHT);
    };
    
    /** Generate panel */
    propertyPanel = createPropertyPanel();
    // Each create method stores its panel in a field before the tab is added, because the load
    // methods later call resetToPreferredSizes on those fields.
    tabbedPane.addTab(decodeString(""),propertyPanel);
    
    pacPanel = createPacPanel();
    tabbedPane.addTab(decodeString(""),pacPanel);
 
    pacInstancePanel = createPacInstancePanel();
    tabbedPane.addTab(decodeString(""),pacInstancePanel);
    
    javaInstancePanel = createJavaInstancePanel();
    tabbedPane.addTab(decodeString(""),javaInstancePanel);
   actionPanel = createActionPanel();
    tabbedPane.addTab(decodeString(""),actionPanel);
    
    
    commitmentPanel = createCommitmentPanel();
    tabbedPane.addTab(decodeString(""),commitmentPanel);
    
    rulePanel = createRulePanel();
    tabbedPane.addTab(decodeString(""),rulePanel);
    
    return(tabbedPane);
  }
  
  /**
   * The description pane fills the panel through a BorderLayout constraint string, with a 5-pixel
   * empty border around it.
   */
  private JPanel createPropertyPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    description = new JTextPane();
    description.setEditable(false);
    panel.add(new JScrollPane(description),decodeString(""));
    return(panel);
  }
  
  /**
   * Each list panel gets its own AgentManagerCallback registered for both mouse and selection
   * events. Here the scroll panes keep their default minimum sizes, which the split pane divider
   * respects.
   */
  private JSplitPane createActionPanel() {
    AgentManagerCallback callback = new AgentManagerCallback(this);
    actionList = new JList(actionListModel);
    actionList.setFont(frame.plainFont);
    actionList.addMouseListener(callback);
    actionList.addListSelectionListener(callback);
    actionDescription = new JTextPane();
    actionDescription.setEditable(false);
    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,new JScrollPane(actionList),new JScrollPane(actionDescription));
    pane.setBackground(frame.backgroundColor);
    pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    return(pane);
  }
  
  /**
   * Same layout as the action panel, but both scroll panes get a zero minimum size so the divider
   * can be dragged all the way to either edge.
   */
  private JSplitPane createCommitmentPanel() {
    AgentManagerCallback callback = new AgentManagerCallback(this);
    commitmentList = new JList(commitmentListModel);
    commitmentList.setFont(frame.plainFont);
    commitmentList.addMouseListener(callback);
    commitmentList.addListSelectionListener(callback);
    JScrollPane leftPane = new JScrollPane(commitmentList);
    // JSplitPane will not move its divider past a component's minimum size, so a zero size lets
    // either side collapse completely.
    leftPane.setMinimumSize(new Dimension(0,0));
    commitmentDescription = new JTextPane();
    commitmentDescription.setEditable(false);
    JScrollPane rightPane = new JScrollPane(commitmentDescription);
    rightPane.setMinimumSize(new Dimension(0,0));
    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftPane,rightPane);
    pane.setBackground(frame.backgroundColor);
    pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    return(pane);
  }
  
  /**
   * Builds the PAC tab the same way, with zero minimum sizes on both scroll panes.
   */
  private JSplitPane createPacPanel() {
    AgentManagerCallback callback = new AgentManagerCallback(this);
    pacList = new JList(pacListModel);
    pacList.setFont(frame.plainFont);
    pacList.addMouseListener(callback);
    pacList.addListSelectionListener(callback);
    JScrollPane leftPane = new JScrollPane(pacList);
    leftPane.setMinimumSize(new Dimension(0,0));
    pacDescription = new JTextPane();
    pacDescription.setEditable(false);
    JScrollPane rightPane = new JScrollPane(pacDescription);
    rightPane.setMinimumSize(new Dimension(0,0));
    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftPane,rightPane);
    pane.setBackground(frame.backgroundColor);
    pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    return(pane);
  }
  
  /**
   * Builds the PAC instance tab with the same list, description and split pane pattern.
   */
  private JSplitPane createPacInstancePanel() {
    AgentManagerCallback callback = new AgentManagerCallback(this);
    pacInstanceList = new JList(pacInstanceListModel);
    pacInstanceList.setFont(frame.plainFont);
    pacInstanceList.addMouseListener(callback);
    pacInstanceList.addListSelectionListener(callback);
    JScrollPane leftPane = new JScrollPane(pacInstanceList);
    leftPane.setMinimumSize(new Dimension(0,0));
    pacInstanceDescription = new JTextPane();
    pacInstanceDescription.setEditable(false);
    JScrollPane rightPane = new JScrollPane(pacInstanceDescription);
    rightPane.setMinimumSize(new Dimension(0,0));
    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftPane,rightPane);
    pane.setBackground(frame.backgroundColor);
    pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    return(pane);
  }
  
  /**
   * Builds the Java instance tab with the same pattern.
   */
  private JSplitPane createJavaInstancePanel() {
    AgentManagerCallback callback = new AgentManagerCallback(this);
    javaInstanceList = new JList(javaInstanceListModel);
    javaInstanceList.setFont(frame.plainFont);
    javaInstanceList.addMouseListener(callback);
    javaInstanceList.addListSelectionListener(callback);
    JScrollPane leftPane = new JScrollPane(javaInstanceList);
    leftPane.setMinimumSize(new Dimension(0,0));
    javaInstanceDescription = new JTextPane();
    javaInstanceDescription.setEditable(false);
    JScrollPane rightPane = new JScrollPane(javaInstanceDescription);
    rightPane.setMinimumSize(new Dimension(0,0));
    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftPane,rightPane);
    pane.setBackground(frame.backgroundColor);
    pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    return(pane);
  }
  
  /**
   * Builds the rule tab with the same pattern.
   */
  private JSplitPane createRulePanel() {
    AgentManagerCallback callback = new AgentManagerCallback(this);
    ruleList = new JList(ruleListModel);
    ruleList.setFont(frame.plainFont);
    ruleList.addMouseListener(callback);
    ruleList.addListSelectionListener(callback);
    JScrollPane leftPane = new JScrollPane(ruleList);
    leftPane.setMinimumSize(new Dimension(0,0));
    ruleDescription = new JTextPane();
    ruleDescription.setEditable(false);
    JScrollPane rightPane = new JScrollPane(ruleDescription);
    rightPane.setMinimumSize(new Dimension(0,0));
    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,leftPane,rightPane);
    pane.setBackground(frame.backgroundColor);
    pane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    return(pane);
  }
  
  /**
   * Renders rows of {label, value} pairs into a fresh styled document: each label goes in header
   * style on its own line, then its value in normal style. A null value or one that is blank after
   * trimming becomes a single blank line. Any other value is inserted untrimmed, followed by a
   * decoded suffix. For example {"Type", "  alpha "} yields the header line "Type", then "  alpha
   * " with its spaces kept, because the trimmed copy is used only for the test.
   */
  private void showDescription(String[][] data,JTextPane target) {
    DefaultStyledDocument doc;
    String value;
    
    doc = new DefaultStyledDocument(StyledText.STYLE_CONTEXT);
    try {
      for (int i=0;i<data.length;++i){
        // Every insert goes at doc.getLength(), so content is always appended in row order.
        doc.insertString(doc.getLength(),data[i][0] + "\n",StyledText.HEADER_STYLE);
        if ((value = data[i][1]) == null)
          doc.insertString(doc.getLength(),"\n",StyledText.NORMAL_STYLE);
        else if ((value = value.trim()).length() > 0) {
          doc.insertString(doc.getLength(),data[i][1] + decodeString(""),StyledText.NORMAL_STYLE);
        }
        else
          doc.insertString(doc.getLength(),"\n",StyledText.NORMAL_STYLE);
      }
    }
    catch (BadLocationException e) {
      // If an insert fails, the rows added so far are still shown, because setDocument runs after
      // the catch.
      e.printStackTrace();
    }
    target.setDocument(doc);
  }
  
  /**
   * Joins the elements with "\n" and no trailing newline: [a, b, c] becomes "a\nb\nc", an empty
   * vector gives "", and the vector must not be null.
   */
  public String vectorToString(Vector thisVector){
    StringBuffer buffer = new StringBuffer();
    Enumeration e = thisVector.elements();
    
    if (e.hasMoreElements())
      buffer.append(e.nextElement() + "");
    while (e.hasMoreElements())
      buffer.append("\n" + e.nextElement());
    
    return(buffer.toString());
  }
  // Builds a string of the vector's elements, one per line, each preceded by a running number.
  public String vectorToStringCount(Vector v) {
    StringBuffer b = new StringBuffer();
    // counter++ yields its value before incrementing, so the first element is numbered 1; three
    // patterns become "1…a", "2…b" and "3…c", joined by newlines, with the decoded separator
    // between number and element.
    int counter = 1;
    
    Enumeration e = v.elements();
    if (e.hasMoreElements())
      b.append(counter++ + decodeString("") + e.nextElement() + "");
    while (e.hasMoreElements())
      b.append("\n" + counter++ + decodeString("") + e.nextElement());
    return(b.toString());
  }
  
  /**
   * Stores the frame and repository first, because every create method reads fonts and colours
   * from frame. It then builds the menu bar and the tabbed pane, but it loads no profile;
   * setAgentProfile must be called before any show or load method is used.
   */
  public AgentManager(RSIJFrame frame, Repository repository){
    this.frame = frame;
    this.repository = repository;
    agentStore = repository.getAgentStore();
    agencyStore = repository.getAgencyStore();
    ontologyStore = repository.getOntologyStore();
    
    setBackground(frame.backgroundColor);
    setForeground(frame.foregroundColor);
   
    // The menu bar is not attached to this panel; the hosting frame fetches it with getMenubar.
    menubar = new JMenuBar();
    menubar.setBackground(frame.backgroundColor);
    
    JMenu fileMenu = createFileMenu();
    menubar.add(fileMenu);
    
    JMenu editMenu = createEditMenu();
    menubar.add(editMenu);
    
    JMenu optionsMenu = createOptionsMenu();
    menubar.add(optionsMenu);
    
    JMenu toolsMenu = createToolsMenu();
    menubar.add(toolsMenu);
    
    WindowMenu windowMenu = createWindowsMenu();
    menubar.add(windowMenu);
    
    JMenu helpMenu = createHelpMenu();
    // The glue takes up the spare width, pushing the Help menu to the right end of the bar.
    menubar.add(Box.createGlue());
    menubar.add(helpMenu);
    
    GridBagConstraints c = new GridBagConstraints();

    setLayout(new GridBagLayout());
    
    // A single cell spanning every row and column, with BOTH fill and weight 1, makes the tabbed
    // pane take all of the panel's space.
    c.gridx = 0; c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1; c.weighty = 1;
    tabbedPane = createTabbedPane();
    add(tabbedPane,c);
  }

  /**
   * 状态改变
   * @param e
   */
  public void stateChanged(ChangeEvent e) {
    // Only the tabbed pane's own selection changes are handled; other sources are ignored.
    if (!e.getSource().equals(tabbedPane))
      return;
    int selectedIndex = tabbedPane.getSelectedIndex();
    int tabCount = tabbedPane.getTabCount();
    // The selected tab gets the frame's background and every other tab the darker shade used when
    // the pane was built; the foreground is the same for all tabs.
    for (int i=0;i<tabCount;++i)
      if (i != selectedIndex) {
        tabbedPane.setBackgroundAt(i,frame.backgroundColor.darker());
        tabbedPane.setForegroundAt(i,frame.foregroundColor);
      }
      else {
        tabbedPane.setBackgroundAt(selectedIndex,frame.backgroundColor);
        tabbedPane.setForegroundAt(selectedIndex,frame.foregroundColor);
      }
  }
  
  public String getTitle(){
    return(title);
  }
  
  public JMenuBar getMenubar() {
    return(menubar);
  }
  
  /**
   * Delegates to updateInfo, so observers are notified by that object rather than by this panel.
   */
  public void addObserver(Observer o) {
    updateInfo.addObserver(o);
  }
  
  /**
   * Takes effect at the next setAgentProfile, which registers this observer on the new profile.
   */
  public void setLauncher(Observer o) {
    launcher = o;
  }
  
  /**
   * Refreshes the three stores from the new repository; the loaded profile and lists are left as
   * they are.
   */
  public void setRepository(Repository repository) {
    this.repository = repository;
    agentStore = this.repository.getAgentStore();
    agencyStore = this.repository.getAgencyStore();
    ontologyStore = this.repository.getOntologyStore();
  }
  
  /**
   * Replaces only the agent store; the agency and ontology stores keep their current values.
   */
  public void setAgentStore(Store store) {
    agentStore = store;
  }
  
  public Store getAgentStore(){
    return(agentStore);
  }
  
  public Store getAgencyStore(){
    return(agencyStore);
  }
  
  public Store getOntologyStore(){
    return(ontologyStore);
  }
  
  public AgentProfile getAgentProfile(){
    return(agentProfile);
  }
  
  /**
   * The previous profile, if any, loses this panel and the current launcher as observers before
   * the new one gains them, so notifications come only from the current profile. The argument must
   * be non-null. The six tables are taken from the profile before the load calls, because each
   * load iterates its table; the lists are then rebuilt and isModified is cleared.
   */
  public void setAgentProfile(AgentProfile agentProfile){
    if (this.agentProfile != null){
      this.agentProfile.deleteObserver(this);
      if(launcher != null)
        this.agentProfile.deleteObserver(launcher);
    }
    this.agentProfile = agentProfile;
    this.agentProfile.addObserver(this);
    if (launcher != null)
      this.agentProfile.addObserver(launcher);
    
    actionTable = this.agentProfile.getActions();
    commitmentTable = this.agentProfile.getInitialCommitments();
    pacTable = this.agentProfile.getPacs();
    pacInstanceTable = this.agentProfile.getPacInstances();
    javaInstanceTable = this.agentProfile.getJavaTypeInstances();
    ruleTable = this.agentProfile.getRules();
    
    showAgentDescription();
    loadActions();
    loadCommitments();
    loadPacs();
    loadPacInstances();
    loadJavaInstances();
    loadRules();
    
    isModified = false;
  }
  
  /**
   * Looks the name up in the agent store; a StoreException is printed and then handled like a
   * missing entry. If an entry exists, a message naming the agent goes to standard error and the
   * method returns.
   */
  public void createAgent(String newName){
    AgentProfileInfo info = null;
    try {
      info = (AgentProfileInfo)agentStore.getInfo(newName);
    }
    catch(StoreException ex) {
      ex.printStackTrace();
    }
    // Check if the agent already exists.
    if (info != null) {
      System.err.println(decodeString("") + newName + decodeString(""));
      return;
    }
  }
  
  /**
   * Shows eight rows for the current profile's info. Agencies and ontologies are listed one per
   * line through vectorToString, and the creation date is converted by string concatenation, so a
   * null date prints as "null".
   */
  public void showAgentDescription(){
    AgentProfileInfo info = (AgentProfileInfo)agentProfile.getInfo();
    showDescription
    (
     new String[][]
             {
       {decodeString(""),info.getName()},
       {decodeString(""),info.getDescription()},
       {decodeString(""),vectorToString(info.getAgencies())},
       {decodeString(""),vectorToString(info.getOntologies())},
       {decodeString(""),info.getLocation()},
       {decodeString(""),info.getCreationDate() + ""},
       {decodeString(""),info.getVendor()},
       {decodeString(""),info.getAuthor()},
             },
             description
             );
  }
  
  /**
   * An unknown key shows a single row with an empty value. Otherwise six rows are shown, with the
   * sendable flag converted to text and attributes and methods listed one per line.
   */
  public void showPacDescritpion(String key){
    String data[][] = null;
    Pac pac;
    
    pac = (Pac)pacTable.get(key);
    if (pac == null)
      data = new String[][]{{decodeString(""),""}};
    else
      data = new String[][]
                         {
        {decodeString(""),pac.getDescription()},
        {decodeString(""),pac.getPackageName()},
        {decodeString(""),pac.getOntology()},
        {decodeString(""),pac.getIsSendable() + ""},
        {decodeString(""),vectorToString(pac.getAttributes().getAttributes())},
        {decodeString(""),vectorToString(pac.getMethods())},
                         };
    showDescription(data,pacDescription);
  }
  
  /**
   * Same pattern as the PAC view, with four rows: description, type, the initial flag and the
   * attributes.
   */
  public void showPacInstanceDescription(String key){
    String data[][] = null;
    PacInstance pac;
    
    pac = (PacInstance)pacInstanceTable.get(key);
    if (pac == null)
      data = new String[][]{{decodeString(""),""}};
    else
      data = new String[][]
                         {
        {decodeString(""),pac.getDescription()},
        {decodeString(""),pac.getType()},
        {decodeString(""),pac.getIsInitialPac() + ""},
        {decodeString(""),vectorToString(pac.getAttributes().getAttributes())},
                         };
    showDescription(data,pacInstanceDescription);
  }
  
  /**
   * Same pattern with three rows: description, type and the initial-instance flag.
   */
  public void showJavaInstanceDescription(String key){
    String[][] data = null;
    JavaTypeInstance pac;
    
    pac = (JavaTypeInstance)javaInstanceTable.get(key);
    if (pac == null) {
      data = new String[][]{{decodeString(""),""}};
    }
    else {
      data = new String[][]
                         {
        {decodeString(""),pac.getDescription()},
        {decodeString(""),pac.getType()},
        {decodeString(""),pac.getIsInitialInstance() + ""},
                         };
    }
    showDescription(data,javaInstanceDescription);
  }
  
  /**
   * The action's base object is looked up in the profile's own PAC table, not in pacTable. If no
   * PAC matches, the PAC name and package rows show empty strings instead of failing.
   */
  public void showActionDescription(String key){
    Action action;
    String data[][] = null;
    Pac pac;
    String packageName;
    
    action = (Action)actionTable.get(key);
    if (action == null)
      data = new String[][]{{decodeString(""),""}};
    else {
      pac = (Pac)agentProfile.getPacs().get(action.getBaseObject());
      packageName = null;
      // The null assigned just above is always overwritten here, with either an empty string or
      // the PAC's package name.
      packageName = pac == null ? new String() : pac.getPackageName();
      data = new String[][]
                         {
        {decodeString(""),action.getDescription()},
        {decodeString(""),pac == null ? new String() : pac.getName()},
        {decodeString(""),action.getPacInstance()},
        {decodeString(""),packageName},
        {decodeString(""),action.getMethod() + ""},
        {decodeString(""),action.getIsThreaded() + ""},
                         };
    }
    showDescription(data,actionDescription);
  }
  
  /**
   * Shows five rows for an initial commitment: description, action, attributes one per line, the
   * committed-to value and the time.
   */
  public void showCommitmentDescription(String key){
    InitialCommitment action;
    String data[][] = null;
    
    action = (InitialCommitment)commitmentTable.get(key);
    if (action == null)
      data = new String[][]{{decodeString(""),""}};
    else
      data = new String[][]
                         {
        {decodeString(""),action.getDescription()},
        {decodeString(""),action.getAction()},
        {decodeString(""),vectorToString(action.getAttributes().getAttributes())},
        {decodeString(""),action.getCommitTo()},
        {decodeString(""),action.getTime() + ""},
                         };
    showDescription(data,commitmentDescription);
  }
  
  /**
   * The three pattern lists are numbered from 1 through vectorToStringCount, so each pattern can
   * be referred to by position.
   */
  public void showRuleDescription(String key) {
    Rule rule;
    String data[][] = null;
    
    rule = (Rule)ruleTable.get(key);
    if (rule == null)
      data = new String[][]{{decodeString(""),""}};
    else
      data = new String[][]
                         {
        {decodeString(""),rule.getDescription()},
        {decodeString(""),vectorToStringCount(rule.getMessagePatterns())},
        {decodeString(""),vectorToStringCount(rule.getMentalPatterns())},
        {decodeString(""),vectorToStringCount(rule.getRhsPatterns())},
                         };
    showDescription(data,ruleDescription);
  }
  
  /**
   * Clears the description, then rebuilds the list from the action names in table order;
   * Shared.insertSorted places each name, so the list ends up ordered whatever the Hashtable
   * order. resetToPreferredSizes then moves the divider back to fit the new list.
   */
  public void loadActions(){
    actionDescription.setText("");
    actionListModel.clear();
    
    Action action;
    Enumeration e = actionTable.elements();
    while (e.hasMoreElements()){
      action = (Action)e.nextElement();
      Shared.insertSorted(actionListModel,action.getName());
    }
    actionList.revalidate();
    actionPanel.resetToPreferredSizes();
  }
  
  /**
   * Lists the table keys, not element names, through the same sorted insertion.
   */
  public void loadCommitments(){
    commitmentDescription.setText("");
    commitmentListModel.clear();
    
    String key;
    Enumeration e = commitmentTable.keys();
    while (e.hasMoreElements()){
      key = (String)e.nextElement();
      Shared.insertSorted(commitmentListModel,key);
    }
    commitmentList.revalidate();
    commitmentPanel.resetToPreferredSizes();
  }

 
  /**
   * Rebuilds the PAC list from each PAC's name and resets the split pane.
   */
  public void loadPacs() {
    pacDescription.setText("");
    pacListModel.clear();
    
    Pac pac;
    Enumeration e = pacTable.elements();
    while (e.hasMoreElements()) {
      pac = (Pac)e.nextElement();
      Shared.insertSorted(pacListModel,pac.getName());
    }
    pacList.revalidate();
    pacPanel.resetToPreferredSizes();
  }
  
  /**
   * Rebuilds the PAC instance list from element names.
   */
  public void loadPacInstances() {
    pacInstanceDescription.setText("");
    pacInstanceListModel.clear();
    
    PacInstance pac;
    Enumeration e = pacInstanceTable.elements();
    while (e.hasMoreElements()) {
      pac = (PacInstance)e.nextElement();
      Shared.insertSorted(pacInstanceListModel,pac.getName());
    }
    pacInstanceList.revalidate();
    pacInstancePanel.resetToPreferredSizes();
  }
  
  /**
   * Rebuilds the Java instance list from element names.
   */
  public void loadJavaInstances() {
    javaInstanceDescription.setText("");
    javaInstanceListModel.clear();
    
    JavaTypeInstance pac;
    Enumeration e = javaInstanceTable.elements();
    while (e.hasMoreElements()) {
      pac = (JavaTypeInstance)e.nextElement();
      Shared.insertSorted(javaInstanceListModel,pac.getName());
    }
    javaInstanceList.revalidate();
    javaInstancePanel.resetToPreferredSizes();
  }
  
  /**
   * Lists rule keys, which showRuleDescription later uses for lookup.
   */
  public void loadRules(){
    ruleDescription.setText("");
    ruleListModel.clear();
    
    String r;
    Enumeration e = ruleTable.keys();
    while (e.hasMoreElements()) {
      r = (String)e.nextElement();
      Shared.insertSorted(ruleListModel,r);
    }
    ruleList.revalidate();
    rulePanel.resetToPreferredSizes();
  }
  
  /**
   * Renames the agent in the store first; if that fails, its status is returned and nothing else
   * changes. On success, setAgentName reloads the profile and title under the new name. Then each
   * agency listed in the renamed agent's info has the old name swapped for the new one and is
   * saved.
   */
  public InfoStatus renameAgent(String oldName,String newName) {
    InfoStatus status = new InfoStatus();
    try {
      status = agentStore.rename(oldName,newName);
      if (status.isCorrect()) {
        setAgentName(newName);
      }
      else {
        return(status);
      }
      AgencyInfo agencyInfo;
      
      AgentProfileInfo agentInfo = (AgentProfileInfo)agentStore.getInfo(newName);
      String agencyName;
      Enumeration e = agentInfo.getAgencies().elements();
      while (e.hasMoreElements()) {
        agencyName = (String)e.nextElement();
        agencyInfo = (AgencyInfo)agencyStore.getInfo(agencyName);
        agencyInfo.removeAgent(oldName);
        agencyInfo.addAgent(newName);
        agencyInfo.save();
      }
      return(status);
    }
    catch(StoreException e) {
      // After a StoreException the last assigned status is returned: the initial InfoStatus if
      // rename itself threw, or rename's successful result if a later agency step threw.
      System.err.println(decodeString("") + newName);
      System.err.println(decodeString(""));
    }
    return(status);
  }
  public String getAgentName() {
    return(agentName);
  }
  
  /**
   * The name is always stored. Only a non-empty name rebuilds the title and loads that agent's
   * profile. If the lookup throws, the title field has already changed but the window title has
   * not.
   */
  public void setAgentName(String agentName) {
    this.agentName = new String(agentName);
    if (!agentName.equals("")) {
      title = new String(BASE_TITLE + decodeString("") + agentName);
      try {
        setAgentProfile(((AgentProfileInfo)agentStore.getInfo(agentName)).getAgentProfile());
        Shared.windowManager.setWindowTitle(frame,title);
      }
      catch (StoreException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Only AgentProfile arguments are acted on; each one reloads every tab and clears isModified.
   */
  public void update(Observable o, Object arg) {
    if (arg instanceof AgentProfile)
      setAgentProfile((AgentProfile)arg);
  }

  
  /**
   * Open the rule editor.
   */
  public void openRuleEditor() {
    try {
      // The finally block clears the busy state on every exit, including the early return after an
      // existing editor is found.
      frame.setBusy(true);
      
      // See if an editor already exists for the currently selected rule.
      String ruleName = (String)ruleList.getSelectedValue();
      if (ruleName != null) {
        // Searches all managed windows for a RuleEditor with the same agent and rule names; the
        // first match is brought forward instead of opening a duplicate.
        Enumeration e = Shared.windowManager.getWindows().elements();
        RuleEditor editor;
        
        while (e.hasMoreElements()) {
          Frame test = (Frame)e.nextElement();
          if (test instanceof RuleEditor) {
            editor = (RuleEditor)test;
            String thisName = editor.getAgentName();
            String rName = editor.getRuleName();
            if (thisName != null && thisName.equals(agentName)
                && rName != null && rName.equals(ruleName)) {
              editor.setVisible(true);
              return;
            }
          }
        }
      }
      // A new rule editor has to be opened either because the currently
      // selected rule doesn't have an editor, or because no rule is selected,
      // or because no rules exist for this agent.  An agent has to be selected
      // to create a new rule editor because it would otherwise be orphaned.
      RuleEditor ruleEditor = new RuleEditor(repository);
      ruleEditor.setAgentProfile(agentProfile);
      
      if (ruleName != null) {
        ruleEditor.setRuleName(ruleName);
      }
      
      ruleEditor.start();
      
      // When this agent window changes, the rule editor should update.
      this.addObserver(ruleEditor);
    }
    catch (Exception e) {
      // Any exception from lookup, construction or start is shown in an error dialog rather than
      // propagated.
      ErrorDialog.show(frame,decodeString(""),e);
    }
    finally {
      frame.setBusy(false);
    }
  }
  
  /**
   * Open the action editor.
   */
  public void openActionEditor(){
    try {
      this.frame.setBusy(true);
      // Built once and then reused; every open hands it the current profile so it edits whichever
      // agent is loaded now.
      if (actionEditor == null)
        actionEditor = new ActionEditor(this.repository);
      
      actionEditor.setAgentProfile(agentProfile);
      
      
      String actionName = (String)actionList.getSelectedValue();
      if (actionName != null) {
        actionEditor.selectAction(actionName);
      }
      
      actionEditor.start();
    }
    catch (Exception e) {
      ErrorDialog.show(frame,decodeString(""),e);
    }
    finally {
      this.frame.setBusy(false);
    }
  }
  
  /**
   * Open the commitment editor.
   */
  public void openCommitmentEditor() {
    try {
      this.frame.setBusy(true);
      // Reused across opens like the action editor; a selected commitment is preselected before
      // start.
      if (commitmentEditor == null)
        commitmentEditor = new CommitmentEditor(repository);
      
      commitmentEditor.setAgentProfile(agentProfile);

      String commitmentName = (String)commitmentList.getSelectedValue();
      if (commitmentName != null)
        commitmentEditor.selectCommitment(commitmentName);
      
      commitmentEditor.start();
    }
    catch (Exception e) {
      ErrorDialog.show(frame,decodeString(""),e);
    }
    finally {
      this.frame.setBusy(false);
    }
  }
  
  /**
   * Open the PAC editor.
   */
  public void openPacEditor() {
    try {
      this.frame.setBusy(true);
      if (pacEditor == null)
        pacEditor = new PacEditor(repository);
      
      pacEditor.setAgentProfile(agentProfile);
      
      // The three lists are checked in order, and each selection switches the editor's panel
      // before selecting the item. When several lists have a selection, the Java instance calls
      // are made last.
      String name = (String)pacList.getSelectedValue();
      if (name != null) {
        pacEditor.selectPacPanel();
        pacEditor.selectPac(name);
      }
      name = (String)pacInstanceList.getSelectedValue();
      if (name != null) {
        pacEditor.selectPacInstancePanel();
        pacEditor.selectPacInstance(name);
      }
      name = (String)javaInstanceList.getSelectedValue();
      if (name != null) {
        pacEditor.selectJavaInstancePanel();
        pacEditor.selectJavaInstance(name);
      }
      
      pacEditor.start();
    }
    catch (Exception e) {
      ErrorDialog.show(frame,decodeString(""),e);
    }
    finally {
      this.frame.setBusy(false);
    }
  }
  
  public void close(){
    // Cancel stops the close, Yes saves and stops if the save fails, and No continues without
    // saving. Dismissing the dialog returns CLOSED_OPTION, which matches neither test, so it is
    // handled like No.
    int choice=checkModified();
   
    if (choice == JOptionPane.CANCEL_OPTION)
      return;
    if (choice == JOptionPane.YES_OPTION) {
      if (!save())
        return;
    }
    // Removes this panel and the launcher from the profile's observers before the window goes
    // away.
    if (agentProfile != null) {
      agentProfile.deleteObserver(this);
      if (launcher != null){
        agentProfile.deleteObserver(launcher);
      }
        
      }
    // Save the tab placement.
    synchronized(Shared.preferences){
      // Writes the current tab placement back under the same lock createTabbedPane used to read
      // it, then persists the preferences.
      int tabPlacement = tabbedPane.getTabPlacement();
      if (tabPlacement == JTabbedPane.LEFT){
        Shared.preferences.put(decodeString(""),decodeString(""));
      }
      else if (tabPlacement == JTabbedPane.TOP){
        Shared.preferences.put(decodeString(""),decodeString(""));
      }
      else if (tabPlacement == JTabbedPane.BOTTOM){
        Shared.preferences.put(decodeString(""),decodeString(""));
      }
      else if (tabPlacement == JTabbedPane.RIGHT){
        Shared.preferences.put(decodeString(""),decodeString(""));
      }
      Shared.preferences.save();
    }
    frame.exit();
  }
  
  /**
   * Returns true without touching the store when nothing is modified. Otherwise it pushes the six
   * tables back into the profile and saves it. On a StoreException an error dialog is shown, false
   * is returned and isModified stays true; the busy state is cleared in either case.
   */
  public boolean save(){
    if (!isModified)
      return(true);
    
    // With no profile loaded there is nothing to save into, so an error dialog is shown and the
    // caller is told the save failed.
    if (agentProfile == null) {
      JOptionPane.showMessageDialog(frame,decodeString(""),decodeString(""),JOptionPane.ERROR_MESSAGE);
      return(false);
    }
    
    try {
      frame.setBusy(true);
      agentProfile.setActions(actionTable);
      agentProfile.setInitialCommitments(commitmentTable);
      agentProfile.setPacs(pacTable);
      agentProfile.setPacInstances(pacInstanceTable);
      agentProfile.setJavaTypeInstances(javaInstanceTable);
      agentProfile.setRules(ruleTable);
      agentProfile.save();
    }
    catch (StoreException e) {
      ErrorDialog.show(frame,e.getMessage(),e);
      return(false);
    }
    finally {
      frame.setBusy(false);
    }

    isModified = false;
    return(true);
  }
  
  /**
   * Returns NO_OPTION without prompting when nothing changed, which lets close proceed at once.
   * Otherwise it returns the YES, NO or CANCEL answer from the dialog.
   */
  public int checkModified() {
    int choice = JOptionPane.NO_OPTION;
    if (isModified){
      choice = JOptionPane.showConfirmDialog
      (
          frame,decodeString(""),decodeString(""),JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE
      );
    }
    return(choice);
  }
  
  public static void main(String args[]){

  }
	/**
	 * XORs each character with a key chosen by its position modulo 5 from a fixed cycle of five
	 * values. For example, position 7 gives 7 % 5 = 2, so that character is XORed with 0x0a.
	 * Output length equals input length, and applying the method twice returns the input, because
	 * XOR with the same key undoes itself.
	 */
	private static String decodeString(String string){
		char[] cc = string.toCharArray();
		int l = cc.length;
		int k;
		for(int i = 0; i < l; i++){
			cc[i] = (char)(cc[i]^(k = (i%5==0?0x11:i%5==1?0x6f:i%5==2?0xa:i%5==3?0x5a:0x29)));
		}
		return new String(cc);
	}
}
