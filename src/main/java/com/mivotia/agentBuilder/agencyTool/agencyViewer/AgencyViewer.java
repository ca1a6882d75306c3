/*
 * A Swing frame that shows one agency from a repository in an AgencyPanel and lets the user open,
 * run, log and save it through menus wired to FileCallback, EditCallback, ExecCallback and
 * OptionsCallback. The constructor first builds every menu, which also fills the menu-item fields
 * that later methods toggle, and then lays out the panel with an optional read-only message area
 * below it. setAgency loads an AgencyInfo from the agency store into the panel, and update()
 * reloads it whenever an Agency or AgentProfile is observed. setVisible(true) restores the saved
 * size and position and starts the panel. setVisible(false) stores the geometry and the
 * message-checkbox state in Shared.preferences, stops the panel, and asks whether to save unsaved
 * runtime or agency data. Each user-facing string is passed through decodeString before use.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agencyTool.agency.Agency;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class AgencyViewer extends RSIJFrame implements Runnable, Observer {
  private Thread agencyViewerThread;

  private static final String TITLE = "";

  /**
   * Name of the agency loaded into the panel. setAgency changes it only after a successful load,
   * clearPanel resets it, and update() reloads by this name.
   */
  private String currentAgency;

  /**
   * The repository and the four stores below are set together by setRepository, and the getters
   * hand these same references to other classes.
   */
  private Repository repository;
  private Store agentStore;
  private Store agencyStore;
  private Store ontologyStore;
  private Store agencyRuntimeStore;

  /**
   * Fallback size, used only when the saved width, height or position preferences are missing or
   * not numeric.
   */
  private int width = 650;
  private int height = 550;

  /**
   * Whether the message area is shown. The constructor sets it from preferences and
   * toggleMessagesCheckBox later copies it from the checkbox.
   */
  private boolean _showMessages = false;
  JCheckBoxMenuItem log;
  JMenuItem open_run;
  JMenuItem properties;
  JMenuItem agentProperties;
  JMenuItem register;
  JMenuItem begin;
  JMenuItem stop;
  JCheckBoxMenuItem pause;
  JMenuItem reset;
  JMenuItem runAll;
  JCheckBoxMenuItem messages;
  JMenuItem statusMenu;
  JMenuItem bufferSizeMenu;

  private static final String FILE_LABEL = "";
  private static final String EDIT_LABEL = "";
  private static final String OPTIONS_LABEL = "";
  private static final String EXEC_LABLE = "";
  private static final String WINDOWS_LABEL = "";

  /**
   * Open only between a successful startLogging and stopLogging, and null otherwise; it appends to
   * the chosen file and flushes on each println.
   */
  PrintWriter outputLog;

  AgencyPanel agencyPanel;

  JScrollPane textScroll;

  JTextArea kqmlWindow;

  JScrollPane scroller;

  private static final String DEFAULT_LOG_FILENAME = "";

  /**
   * Created in createFileMenu and shared by every File item; verifyAgencyRuntimeSave also calls
   * it, so the File menu must be built before the window is hidden.
   */
  FileCallback fileCallback;

  public AgencyViewer(Repository repository) {
    super();
    // Must run before anything else in the constructor, because setAgency and the other
    // store-based methods read the cached stores.
    setRepository(repository);
    currentAgency = new String(decodeString(""));
    setTitle(decodeString(""));

    setFont(boldFont);
    setForeground(foregroundColor);
    setBackground(backgroundColor);

    // Enable processing of window events.
    setBounds(100, 80, 800, 600);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    //add the menu bar
    JMenuBar bar = new JMenuBar();
    bar.setFont(boldFont);
    bar.setForeground(foregroundColor);
    bar.setBackground(backgroundColor);
    // Besides adding the menus from left to right, these helpers assign register, messages, log,
    // fileCallback and the other item fields, so the constructor code further down can use them.
    bar.add(createFileMenu());
    bar.add(createEditMenu());
    bar.add(createExecMenu());
    bar.add(createOptionsMenu());
    bar.add(createWindowsMenu());
    JMenu helpMenu = createHelpMenu();
    helpMenu.setFont(boldFont);
    helpMenu.setForeground(foregroundColor);
    helpMenu.setBackground(backgroundColor);
    // The glue takes up the free width of the bar, which pushes the help menu to the right edge.
    bar.add(Box.createGlue());
    bar.add(helpMenu);
    setJMenuBar(bar);

    Container contentPane = getContentPane();
    contentPane.setForeground(foregroundColor);
    contentPane.setBackground(backgroundColor);
    GridBagLayout layout = new GridBagLayout();
    contentPane.setLayout(layout);
    GridBagConstraints constraints = new GridBagConstraints();

    //put the agency panel in the main window
    agencyPanel = new AgencyPanel(this);
    // The scroll pane lets the panel grow beyond the viewport; clearPanel calls adjustScrollbars
    // after a reset so the bars match the emptied content.
    scroller = new JScrollPane(agencyPanel);
    scroller.setDoubleBuffered(false);
    scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    // The panel spans rows 0 to 3 with weight 3, against weight 1 for the message area in row 4,
    // so it takes most of any extra height.
    constraints.weighty = 3.0;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridheight = 4;
    constraints.insets = new Insets(10, 10, 10, 10);
    layout.setConstraints(scroller, constraints);
    contentPane.add(scroller);

    //put the kqml message window in the main window if messages are shown
    kqmlWindow = new JTextArea("", 3, 20);
    kqmlWindow.setEditable(false);
    kqmlWindow.setFont(plainFont);
    textScroll = new JScrollPane(kqmlWindow);
    textScroll.setDoubleBuffered(false);
    textScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    textScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    String showMessages = Shared.preferences.getProperty(decodeString(""));
    // Boolean(String) yields true only for "true" in any letter case; a missing preference (null)
    // or any other text gives false.
    _showMessages = new Boolean(showMessages).booleanValue();
    // The checkbox was built in createOptionsMenu while _showMessages still held its default of
    // false, so it is set again here from the preference value.
    messages.setState(_showMessages);
    // When messages are off, textScroll is never added, and nothing in the constructor adds it
    // later.
    if (_showMessages) {
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
      constraints.gridx = 0;
      constraints.gridy = 4;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.insets = new Insets(0, 10, 10, 10);
      contentPane.add(textScroll, constraints);
    }
  }

  Observer launcher = null;

  /**
   * Caches the repository's four stores in fields. It does not reload the panel, so an agency that
   * is already shown keeps data from the previous stores.
   */
  public void setRepository(Repository rep) {
    agentStore = rep.getAgentStore();
    agencyStore = rep.getAgencyStore();
    ontologyStore = rep.getOntologyStore();
    agencyRuntimeStore = rep.getAgencyRuntimeStore();
    this.repository = rep;
  }

  public Repository getRepository() {
    return repository;
  }

  Observer agencyManager = null;
  public void setAgencyManager(Observer m) {
    agencyManager = m;
  }
  public void setLauncher(Observer l) {
    launcher = l;
  }

  public void setAgencyInfo(AgencyInfo info) {
    agencyPanel.setAgencyInfo(info);
  }

  public String getAgencyName() {
    return currentAgency;
  }

  /**
   * Loads the named agency only if the agency store has that key. The panel is cleared first,
   * which disables the run menu, and after a successful load only Register is enabled again; the
   * other run items wait for enableExecMenu. If getInfo throws, the method returns with the panel
   * cleared, currentAgency reset and Register still disabled. An unknown name shows an error
   * dialog and leaves the current panel and name unchanged.
   */
  public void setAgency(String agency) {
    if (agencyStore.containsKey(agency)) {
      clearPanel();
      try {
        AgencyInfo info = (AgencyInfo) agencyStore.getInfo(agency);
        agencyPanel.loadAgency(info);
      } catch (StoreException e) {
        System.err.println(decodeString("") + e.getMessage());
        return;
      }
      currentAgency = agency;
      register.setEnabled(true);
      String title = decodeString("") + agency;
      Shared.windowManager.setWindowTitle(this, title);
    } else {
      JOptionPane.showMessageDialog(this,
                              decodeString("") +
                              agency + decodeString(""),
                              decodeString(""),
                              JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Any change to an Agency or AgentProfile reloads the current agency completely. If that name is
   * no longer in the agency store, the error dialog from setAgency appears instead of a reload.
   */
  public void update(Observable observable, Object obj) {
    if (obj instanceof Agency || obj instanceof AgentProfile) {
      setAgency(currentAgency);
    }
  }

  /**
   * Renames the agent in the agent store, then, for each agency listed in the renamed agent's
   * profile, swaps the old name for the new one and saves that agency. A rename status that is not
   * correct is returned at once. If a StoreException occurs partway through the loop, the agencies
   * already handled stay saved with the new name and the rest keep the old one. The returned
   * status is then flagged as incorrect and carries the exception message.
   */
  public InfoStatus renameAgent(String oldName, String newName) {
    InfoStatus status = new InfoStatus();
    try {
      status = agentStore.rename(oldName, newName);
      if (!status.isCorrect()) return status;
      AgentProfileInfo agentInfo = (AgentProfileInfo) agentStore.getInfo(newName);
      Enumeration agencies = agentInfo.getAgencies().elements();
      while (agencies.hasMoreElements()) {
        String agencyName = (String) agencies.nextElement();
        AgencyInfo info = (AgencyInfo) agencyStore.getInfo(agencyName);
        info.removeAgent(oldName);
        info.addAgent(newName);
        info.save();
      }
    } catch (StoreException e) {
      System.err.println(decodeString("") +
                         newName);
      System.err.println(decodeString(""));
      status.setCorrect(false);
      status.setErrorMessage(e.getMessage());
    }
    return status;
  }

  public Store getAgencyStore() {
    return agencyStore;
  }

  public Store getAgentStore() {
    return agentStore;
  }

  public Store getOntologyStore() {
    return ontologyStore;
  }

  public Store getAgencyRuntimeStore() {
    return agencyRuntimeStore;
  }

  public Thread getThread() {
    return agencyViewerThread;
  }

  /**
   * All six run items, Register included, are switched on or off together.
   */
  public void enableExecMenu(boolean enabled) {
    begin.setEnabled(enabled);
    stop.setEnabled(enabled);
    pause.setEnabled(enabled);
    reset.setEnabled(enabled);
    register.setEnabled(enabled);
    runAll.setEnabled(enabled);
  }

  public void enableEditMenu(boolean enabled) {
    properties.setEnabled(enabled);
    agentProperties.setEnabled(enabled);
  }

  /**
   * The run menu is disabled before the panel is reset so its actions cannot act on a half-cleared
   * agency; the scrollbars are adjusted after the reset so they fit the empty panel.
   */
  public void clearPanel() {
    enableExecMenu(false);
    kqmlWindow.setText("");
    agencyPanel.reset();
    agencyPanel.adjustScrollbars();
    currentAgency = decodeString("");
  }

  /**
   * Starts the panel only when the frame is not yet on screen, then shows the frame through the
   * overridden setVisible.
   */
  public void start() {
    if (!isShowing()) {
      agencyPanel.start();
    }
    setVisible(true);
  }

  /**
   * Only drops the thread reference; close uses getThread() != null to decide whether to call
   * this.
   */
  public void stop() {
    agencyViewerThread = null;
  }

  public static final boolean debug = false;
  /**
   * Showing acts only when the frame is not already on screen. If any of the four saved values
   * fails Integer.parseInt, including a missing value (null), the frame falls back to pack() and
   * then 650 by 550. Hiding must happen while the frame is showing, because getLocationOnScreen
   * requires it. Preferences are written before the save prompts, and super.setVisible runs last,
   * so those dialogs appear while the frame is still visible.
   */
  public void setVisible(boolean b) {
    if (b) {
      if (!isShowing()) {
        String xLocation = Shared.preferences.getProperty(decodeString(""));
        String yLocation = Shared.preferences.getProperty(decodeString(""));
        String w = Shared.preferences.getProperty(decodeString(""));
        String h = Shared.preferences.getProperty(decodeString(""));
        try {
          int savedWidth = Integer.parseInt(w);
          int savedHeight = Integer.parseInt(h);
          int savedX = Integer.parseInt(xLocation);
          int savedY = Integer.parseInt(yLocation);
          setSizeAndPosition(savedX, savedY, savedWidth, savedHeight);
        } catch (NumberFormatException e) {
          pack();
          setSize(width, height);
        }
        agencyPanel.start();
        Shared.windowManager.addWindow(this);
      }
    } else {
      Dimension d = getSize();
      Point p = getLocationOnScreen();
      Shared.preferences.put(decodeString(""), String.valueOf(d.width));
      Shared.preferences.put(decodeString(""), String.valueOf(d.height));
      Shared.preferences.put(decodeString(""), String.valueOf(p.x));
      Shared.preferences.put(decodeString(""), String.valueOf(p.y));
      boolean ms = messages.getState();
      // The checkbox state is stored as the text "true" or "false", which the constructor reads
      // back through Boolean.
      Shared.preferences.put(decodeString(""), ms+"");
      Shared.preferences.save();
      agencyPanel.stop();
      verifyAgencyRuntimeSave();
      verifyAgencyInfoSave();
    }
    super.setVisible(b);
  }

  /**
   * The window is removed from the window manager before it is hidden, so the count below excludes
   * it. When that count reaches zero the JVM exits, after setVisible(false) has saved preferences
   * and offered to save data.
   */
  public void close() {
    if (getThread() != null) stop();
    agencyPanel.stop();
    Shared.windowManager.deleteWindow(this);
    setVisible(false);
    if (Shared.windowManager.getWindows().size() <= 0) {
      System.exit(0);
    }
  }

  /**
   * Always returns true, whatever saveAgency does.
   */
  public boolean save() {
    agencyPanel.saveAgency();
    return true;
  }

  /**
   * Asks for a log file with a save dialog. When the user approves and the file opens, a header
   * with the date, an operating-system property and the agency name is appended, and the method
   * returns with the Log checkbox still ticked. A cancel or an IOException falls through to untick
   * the checkbox and clear outputLog.
   */
  public void startLogging() {
    JFileChooser chooser = new JFileChooser();
    File defaultLogFile = new File(decodeString(""));
    chooser.setSelectedFile(defaultLogFile);
    int option = chooser.showSaveDialog(this);
    if (option == JFileChooser.APPROVE_OPTION) {
      try {
        File theFile = chooser.getSelectedFile();
        // The true argument makes FileWriter append, so each session adds a new header after any
        // earlier ones instead of overwriting the file.
        FileWriter fw = new FileWriter(theFile.toString(), true);
        outputLog = new PrintWriter(fw, true);
        Date dateObject = new Date();
        String date = dateObject.toString();
        String os_name = System.getProperty(decodeString(""));
        String agencyname = getAgencyName();
        outputLog.println();
        outputLog.println(decodeString(""));
        outputLog.println(date + decodeString("") + os_name +
                          decodeString("") + agencyname);
        outputLog.println();
        return;
      } catch (IOException e) {
        String os_lineSep = System.getProperty(decodeString(""));
        JOptionPane.showMessageDialog(this,
                                      decodeString("") +
                                      os_lineSep + decodeString(""),
                                      decodeString(""),
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    // setSelected fires an ItemEvent to fileCallback's listener when the state actually changes.
    log.setSelected(false);
    outputLog = null;
  }

  /**
   * Does nothing when no log is open, so it can be called after a failed or cancelled
   * startLogging.
   */
  public void stopLogging() {
    if (outputLog != null) {
      outputLog.close();
      outputLog = null;
    }
  }

  /**
   * Reports the checkbox, not whether outputLog is open; because startLogging unticks the box on
   * failure, the two normally agree.
   */
  public boolean isLogging() {
    return log.getState();
  }

  /**
   * Asks about saving only when the panel has a readMessages object whose runtime data is unsaved.
   * Yes calls fileCallback.saveRunAs. With null options the dialog shows the standard Yes and No
   * buttons, and closing it counts as No.
   */
  public void verifyAgencyRuntimeSave() {
    if (agencyPanel.readMessages != null &&
        !agencyPanel.readMessages.agencyRuntime.isSaved()) {
      int answer = JOptionPane.showOptionDialog(this,
                                                decodeString(""),
                                                decodeString(""),
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null,
                                                null,
                                                null);
      if (answer == JOptionPane.YES_OPTION) {
        fileCallback.saveRunAs();
      }
    }
   }

  /**
   * Same prompt pattern for the agency definition: only when the panel's isModified flag is set,
   * and only Yes saves.
   */
  public void verifyAgencyInfoSave() {
    if (agencyPanel.isModified) {
      int answer = JOptionPane.showOptionDialog(this,
                                                decodeString(""),
                                                decodeString(""),
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null,
                                                null,
                                                null);
      if (answer == JOptionPane.YES_OPTION) {
        agencyPanel.saveAgency();
      }
    }
  }

  /**
   * Standalone entry point expecting exactly three arguments: the system repository path, the user
   * repository path and the agency name; any other count prints a message and returns. The agency
   * is loaded before the frame is shown, so the panel is filled on first display. Any exception is
   * only printed.
   */
  public static void main(String[] args) {
    try {
      if (args.length != 3) {
        System.err.println(decodeString("")); 
        return;
      }
      String systemRepName = args[0];
      String userRepName = args[1];
      String agencyName = args[2];
      // The agent builder paths are set to the file separator alone.
      Shared.setAgentBuilderPaths(new StringBuffer().append(File.separator).toString());
      File f = new File(systemRepName);
      // The system repository is registered in Shared before the user repository and the viewer
      // are built.
      Shared.setSystemRepository(new Repository(f, decodeString("")));
      f = new File(userRepName);
      Repository repository = new Repository(f, System.getProperty(decodeString("")));
      AgencyViewer viewer = new AgencyViewer(repository);
      viewer.setAgency(agencyName);
      viewer.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runnable entry point: starts the panel and shows the frame; setVisible(true) also starts the
   * panel when the frame is not yet showing.
   */
  public void run() {
    agencyPanel.start();
    setVisible(true);
  }

  /**
   * A single fileCallback listens to every item here, and items are told apart by their action
   * commands. The print item is added only when the printing classes can be loaded.
   */
  private JMenu createFileMenu() {
    JMenu fileMenu = new JMenu(decodeString(""), false);
    fileMenu.setMnemonic(decodeString("").charAt(0));
    fileMenu.setFont(boldFont);
    fileMenu.setForeground(foregroundColor);
    fileMenu.setBackground(backgroundColor);
    fileCallback = new FileCallback(this);
    JMenuItem item;
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                               ActionEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(fileCallback);
    item.setFont(boldFont);
    item.setForeground(foregroundColor);
    item.setBackground(backgroundColor);
    fileMenu.add(item);
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                               ActionEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(fileCallback);
    item.setFont(boldFont);
    item.setForeground(foregroundColor);
    item.setBackground(backgroundColor);
    fileMenu.add(item);
    try {
      // The returned job is discarded; the call only triggers NoClassDefFoundError when the
      // printing API cannot be loaded.
      PrinterJob.getPrinterJob();
      item = new JMenuItem(decodeString(""));
      item.setActionCommand(decodeString(""));
      item.addActionListener(fileCallback);
      item.setFont(boldFont);
      item.setForeground(foregroundColor);
      item.setBackground(backgroundColor);
      fileMenu.add(item);
    } catch (NoClassDefFoundError jdk12Error) {
      // printing support is unavailable; the item is left out
    }
    // Log uses an item listener, so fileCallback sees each tick or untick, whether it comes from
    // the user or from startLogging.
    log = new JCheckBoxMenuItem(decodeString(""), false);
    log.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                              ActionEvent.CTRL_MASK));
    log.setFont(boldFont);
    log.addItemListener(fileCallback);
    log.setFont(boldFont);
    log.setForeground(foregroundColor);
    log.setBackground(backgroundColor);
    fileMenu.add(log);
    fileMenu.addSeparator();
    // Kept in a field, unlike the other File items, so other code can reach it.
    open_run = new JMenuItem(decodeString(""));
    open_run.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                                   ActionEvent.CTRL_MASK));
    open_run.setActionCommand(decodeString(""));
    open_run.addActionListener(fileCallback);
    open_run.setFont(boldFont);
    open_run.setForeground(foregroundColor);
    open_run.setBackground(backgroundColor);
    open_run.setEnabled(true);
    fileMenu.add(open_run);
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                               ActionEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(fileCallback);
    item.setFont(boldFont);
    item.setForeground(foregroundColor);
    item.setBackground(backgroundColor);
    item.setEnabled(true);
    fileMenu.add(item);
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                                               ActionEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(fileCallback);
    item.setFont(boldFont);
    item.setForeground(foregroundColor);
    item.setBackground(backgroundColor);
    item.setEnabled(true);
    fileMenu.add(item);
    fileMenu.addSeparator();
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                                               ActionEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(fileCallback);
    item.setFont(boldFont);
    item.setForeground(foregroundColor);
    item.setBackground(backgroundColor);
    fileMenu.add(item);
    item = new JMenuItem(decodeString(""));
    item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                                               ActionEvent.CTRL_MASK));
    item.setActionCommand(decodeString(""));
    item.addActionListener(fileCallback);
    item.setFont(boldFont);
    item.setForeground(foregroundColor);
    item.setBackground(backgroundColor);
    fileMenu.add(item);
    return fileMenu;
  }

  /**
   * Properties starts enabled and Agent Properties disabled; enableEditMenu switches both
   * together.
   */
  private JMenu createEditMenu() {
    JMenu editMenu = new JMenu(decodeString(""));
    editMenu.setMnemonic(decodeString("").charAt(0));
    editMenu.setFont(boldFont);
    editMenu.setForeground(foregroundColor);
    editMenu.setBackground(backgroundColor);
    EditCallback editCallback = new EditCallback(this);
    properties = new JMenuItem(decodeString(""));
    properties.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                     ActionEvent.CTRL_MASK));
    properties.setActionCommand(decodeString(""));
    properties.addActionListener(editCallback);
    properties.setEnabled(true);
    properties.setFont(boldFont);
    properties.setForeground(foregroundColor);
    properties.setBackground(backgroundColor);
    editMenu.add(properties);
    agentProperties = new JMenuItem(decodeString(""));
    agentProperties.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                      ActionEvent.CTRL_MASK));
    agentProperties.setActionCommand(decodeString(""));
    agentProperties.addActionListener(editCallback);
    // Stays disabled until something calls enableEditMenu(true).
    agentProperties.setEnabled(false);
    agentProperties.setFont(boldFont);
    agentProperties.setForeground(foregroundColor);
    agentProperties.setBackground(backgroundColor);
    editMenu.add(agentProperties);
    return editMenu;
  }

  /**
   * Every run item starts disabled: setAgency enables Register, and enableExecMenu enables the
   * rest. None of them sets an action command, so Swing reports each item's text as its command to
   * execCallback.
   */
  private JMenu createExecMenu() {
    JMenu execMenu = new JMenu(decodeString(""), true);
    execMenu.setMnemonic(decodeString("").charAt(0));
    execMenu.setFont(boldFont);
    execMenu.setForeground(foregroundColor);
    execMenu.setBackground(backgroundColor);
    ExecCallback execCallback = new ExecCallback(this);
    register = new JMenuItem(decodeString(""));
    register.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
                                               ActionEvent.CTRL_MASK));
    register.setFont(boldFont);
    register.setForeground(foregroundColor);
    register.setBackground(backgroundColor);
    register.addActionListener(execCallback);
    register.setEnabled(false);
    execMenu.add(register);
    runAll = new JMenuItem(decodeString(""));
    runAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
                                               ActionEvent.CTRL_MASK));
    runAll.setFont(boldFont);
    runAll.setForeground(foregroundColor);
    runAll.setBackground(backgroundColor);
    runAll.addActionListener(execCallback);
    runAll.setEnabled(false);
    execMenu.add(runAll);
    begin = new JMenuItem(decodeString(""));
    begin.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
                                                ActionEvent.CTRL_MASK));
    begin.setFont(boldFont);
    begin.setForeground(foregroundColor);
    begin.setBackground(backgroundColor);
    begin.addActionListener(execCallback);
    begin.setEnabled(false);
    execMenu.add(begin);
    // Pause is a checkbox with an item listener, so execCallback receives its selected and
    // deselected states, not an action event.
    pause = new JCheckBoxMenuItem(decodeString(""), false);
    pause.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
                                                ActionEvent.CTRL_MASK));
    pause.setFont(boldFont);
    pause.setForeground(foregroundColor);
    pause.setBackground(backgroundColor);
    pause.addItemListener(execCallback);
    pause.setEnabled(false);
    execMenu.add(pause);
    reset = new JMenuItem(decodeString(""));
    reset.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                                ActionEvent.CTRL_MASK));
    reset.setFont(boldFont);
    reset.setForeground(foregroundColor);
    reset.setBackground(backgroundColor);
    reset.addActionListener(execCallback);
    reset.setEnabled(false);
    execMenu.add(reset);
    stop = new JMenuItem(decodeString(""));
    stop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,
                                               ActionEvent.CTRL_MASK));
    stop.setFont(boldFont);
    stop.setForeground(foregroundColor);
    stop.setBackground(backgroundColor);
    stop.addActionListener(execCallback);
    stop.setEnabled(false);
    execMenu.add(stop);
    return execMenu;
  }

  private JMenu createOptionsMenu() {
    JMenu optionsMenu = new JMenu(decodeString(""));
    optionsMenu.setMnemonic(decodeString("").charAt(0));
    optionsMenu.setFont(boldFont);
    optionsMenu.setForeground(foregroundColor);
    optionsMenu.setBackground(backgroundColor);
    OptionsCallback optionsCallback = new OptionsCallback(this);
    // _showMessages still holds its default here, since the preference is read later in the
    // constructor, which then corrects the checkbox state.
    messages = new JCheckBoxMenuItem(decodeString(""), _showMessages);
    messages.setFont(boldFont);
    messages.addItemListener(optionsCallback);
    messages.setFont(boldFont);
    messages.setForeground(foregroundColor);
    messages.setBackground(backgroundColor);
    optionsMenu.add(messages);
    statusMenu = new JMenuItem(decodeString(""));
    statusMenu.setFont(boldFont);
    statusMenu.addActionListener(optionsCallback);
    statusMenu.setFont(boldFont);
    statusMenu.setForeground(foregroundColor);
    statusMenu.setBackground(backgroundColor);
    optionsMenu.add(statusMenu);
    bufferSizeMenu = new JMenuItem(decodeString(""));
    bufferSizeMenu.setFont(boldFont);
    bufferSizeMenu.addActionListener(optionsCallback);
    bufferSizeMenu.setFont(boldFont);
    bufferSizeMenu.setForeground(foregroundColor);
    bufferSizeMenu.setBackground(backgroundColor);
    optionsMenu.add(bufferSizeMenu);
    return optionsMenu;
  }

  private WindowMenu createWindowsMenu() {
    WindowMenu windowsMenu = new WindowMenu(decodeString(""));
    windowsMenu.setMnemonic(decodeString("").charAt(0));
    windowsMenu.setFont(boldFont);
    windowsMenu.setForeground(foregroundColor);
    windowsMenu.setBackground(backgroundColor);
    return windowsMenu;
  }

  /**
   * The help menu's mnemonic is the first character of the text HelpMenu gives itself.
   */
  private JMenu createHelpMenu() {
    JMenu helpMenu = new HelpMenu(this, 0);
    helpMenu.setFont(boldFont);
    helpMenu.setMnemonic(helpMenu.getText().charAt(0));
    return helpMenu;
  }

  /**
   * Only copies the checkbox state into the field; it does not add or remove the message area.
   */
  public void toggleMessagesCheckBox() {
    _showMessages = messages.getState();
  }

  static final String SAVE_LABEL = "";
  static final String PRINT_AGENCYPANEL_LABEL = "";
  static final String PRINTPREVIEW_LABEL = "";
  static final String CLOSE_LABEL = "";
  static final String QUIT_LABEL = "";
  static final String OPEN_RUN_LABEL = "";
  static final String SAVE_RUN_LABEL = "";
  static final String SAVE_RUN_AS_LABEL = "";
  static final String LOG_LABEL = "";
  static final String PROPERTIES_LABEL = "";
  static final String AGENT_PROPERTIES_LABEL = "";
  static final String STOP_LABEL = "";
  static final String PAUSE_LABEL = "";
  static final String RESET_LABEL = "";
  static final String BEGIN_LABEL = "";
  static final String REGISTER_LABEL = "";
  static final String RUN_ALL_LABEL = "";
  static final String SHOW_MESSAGES_LABEL = "";
  static final String STATUS_MENU_LABEL = "";
  static final String DEFAULT_AGENCY_NAME = "";
  static final String BUFFER_SIZE_LABEL = "";


  public static int guard = 0;

  public static final String IS_TRUE = "";
  public static final String IS_FALSE = "";

  /**
   * XORs each character with one of five fixed values picked by its index modulo 5, so the key
   * repeats every five characters and the output has the same length as the input. Because XOR
   * undoes itself, applying the method twice returns the original text.
   */
  private static String decodeString(String input) {
    char[] decodeChars = input.toCharArray();
    int x = decodeChars.length;
    char c;
    for (int i = 0; i < x; i++) {
      switch (i % 5) {
        case 0: c = 75; break;
        case 1: c = 84; break;
        case 2: c = 77; break;
        case 3: c = 37; break;
        default: c = 114; break;
      }
      decodeChars[i] ^= c;
    }
    return new String(decodeChars);
  }
}
