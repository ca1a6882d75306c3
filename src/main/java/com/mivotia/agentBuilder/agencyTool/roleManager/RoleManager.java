/*
 * A window that lists the roles of one protocol and shows the description, agent class names and
 * instance number of the selected role. The constructor builds the menus and a split pane;
 * setProtocol then picks a protocol out of a name-to-Protocol table and loadRoles fills the sorted
 * list from its role table. Selection events from RoleManagerCallback call showRoleDescription,
 * while setAgency, called directly or through the Observer update, supplies the agency that save
 * writes to. setProtocol and setAgency must both have run before save, because save writes the
 * role table back into the protocol, the protocol into the table and the table into the agency.
 * close asks about unsaved changes and ends the JVM once no managed windows remain.
 */
package com.mivotia.agentBuilder.agencyTool.roleManager;

import com.mivotia.agentBuilder.agencyTool.agency.Agency;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * RoleManager shows the roles associated with a protocol.
 */

public class RoleManager extends RSIJFrame implements Observer {
	public static boolean a;


    /**
     * Fallback frame size, used by setVisible only when the stored size or position cannot be
     * parsed.
     */
    private final int WIDTH = 700, HEIGHT = 450;
    private static String title =
        unscramble("");
    private static final String
        FILE_LABEL = unscramble(""),
        EDIT_LABEL = unscramble(""),
        OPTIONS_LABEL = unscramble(""),
        WINDOWS_LABEL = unscramble("");
    /**
     * Observer registered through setAgencyManager; the code here only stores it.
     */
    Observer agencyManager = null;
    /**
     * Each label doubles as the action command of its menu item, so the callbacks can tell items
     * apart by comparing the command with these constants.
     */
    static final String SAVE_LABEL = unscramble(
        "" ),QUIT_LABEL = unscramble(""),
        CLOSE_LABEL = unscramble(""),
        PROPERTIES_LABEL             =
        unscramble(""),
        ASSIGN_AGENT_LABEL  = unscramble(""),
        UPDATE_AGENT_LABEL =
        unscramble(""),
        UPDATE_ALL_AGENTS_LABEL =
        unscramble("");
    static final boolean DEBUG = false;
    Repository repository;
    Store agentStore = null;
    Store agencyStore = null;
    Store ontologyStore = null;
    Store preferencesStore = null;
    /**
     * Backing model of roleList, holding role names (the keys of roleTable) in the order
     * Shared.insertSorted gives them.
     */
    DefaultListModel roleListModel = new DefaultListModel();
    JList roleList;
    JTextArea roleDescription;
    Protocol protocol = null;
    /**
     * Maps protocol names to Protocol objects; setProtocol replaces it with the caller's table,
     * and save puts the edited protocol back into it before handing the whole table to the agency.
     */
    Hashtable protocolTable = new Hashtable();
    /**
     * Maps role names to Role objects for the current protocol; list selections and double clicks
     * look roles up here by the displayed name.
     */
    Hashtable roleTable = new Hashtable();
    Agency agency = null;
    // vector of available agents,classnames
    Vector agentVector = new Vector();
    /**
     * Set back to false by save after agency.save returns; checkModified only prompts while it is
     * true.
     */
    boolean isModified = false;

    /**
     * RoleManager shows the roles associated with a protocol
     * @param repository, already open, contains desired stores
     */
    public RoleManager(Repository repository) {
        this.repository = repository;
        // The store references are read once here, so the repository must already be open when the
        // frame is built.
        agentStore = repository.getAgentStore();
        agencyStore = repository.getAgencyStore();
        ontologyStore = repository.getOntologyStore();
        GridBagConstraints constraints = new GridBagConstraints();
        Container contentPane = getContentPane();
        contentPane.setFont(plainFont);
        contentPane.setBackground(backgroundColor);
        contentPane.setForeground(foregroundColor);
        JMenuBar menuBar = new JMenuBar();
        menuBar.setFont(boldFont);
        menuBar.setBackground(backgroundColor);
        menuBar.setForeground(foregroundColor);
        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createOptionsMenu());
        menuBar.add(createWindowsMenu());
        JMenu helpMenu = createHelpMenu();
        // Glue takes up the spare width of the menu bar, pushing the help menu to its right edge.
        menuBar.add(Box.createGlue());
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        contentPane.add(createRolesPanel());
        setTitle(title);
    }

    /** Sets the observer that manages the agency.
      */
    public void setAgencyManager(Observer observer) {
        agencyManager = observer;
    }

    /**
     * Observer callback: arguments that are not an Agency are ignored, and an Agency is handled
     * exactly as a direct setAgency call.
     */
    public void update(Observable o,Object arg) {
        // notify me if agency has changed
        if(arg instanceof Agency) {
            setAgency((Agency)arg);
        }
    }

    /** Restores the saved size and position when the window is first shown;
     * otherwise stores the current size and position in the preferences.
     * */
    public void setVisible(boolean state) {
        // Hiding, or a call while already on screen, records the current geometry and saves the
        // preferences before delegating; only a show of a hidden window reads the stored values.
        if (!state || isShowing()) {
            Dimension size = getSize();
            Point location = getLocationOnScreen();
            Shared.preferences.put(unscramble(""),
                            String.valueOf(size.width));
            Shared.preferences.put(unscramble(""),
                            String.valueOf(size.height));
            Shared.preferences.put(unscramble(""),
                            String.valueOf(location.x));
            Shared.preferences.put(unscramble(""),
                            String.valueOf(location.y));
            Shared.preferences.save();
            super.setVisible(state);
            return;
        }
        String x = Shared.preferences.getProperty(unscramble(""));
        String y = Shared.preferences.getProperty(unscramble(""));
        String width = Shared.preferences.getProperty(unscramble(""));
        String height = Shared.preferences.getProperty(unscramble(""));
        // A missing preference reaches parseInt as null, which throws NumberFormatException, so a
        // first run with no stored geometry falls through to pack and the 700 by 450 default.
        try {
            int iwidth = Integer.parseInt(width);
            int iheight = Integer.parseInt(height);
            setSizeAndPosition(Integer.parseInt(x),
                               Integer.parseInt(y),iwidth,iheight);
        } catch(NumberFormatException e) {
            pack();
            setSize(WIDTH, HEIGHT);
        }
        // make sure this window is in the window manager
        Shared.windowManager.addWindow(this);
        super.setVisible(state);
    }

    /**
     * Replaces the protocol table, then looks up the named protocol; on success the role list is
     * rebuilt from that protocol's role table.
     */
    public void setProtocol(String protocolName,Hashtable pt) {
        protocolTable = pt;
        protocol =(Protocol)protocolTable.get(protocolName);
        if(protocol != null) {
            roleTable = protocol.getRoleTable();
            loadRoles();
        } else {
            System.err.println(unscramble("") +
                               protocolName);
            JOptionPane.showMessageDialog(this,
                                          unscramble("")+
                                          protocolName +
                                          unscramble(""),
                                          unscramble(""),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * setup variables from agency
     */
    public void setAgency(Agency agency) {
        this.agency = agency;
        // The agency's info is cast to AgencyInfo, so an agency whose info is another type fails
        // here with a ClassCastException.
        AgencyInfo info = (AgencyInfo)((Agency)agency).getInfo();
        agentVector = info.getAgentVector();
        String name = info.getName();
        // A null or empty agency name leaves the window title unchanged.
        if(name != null && !name.equals("")) {
            String winTitle = title + unscramble("") + name;
            Shared.windowManager.setWindowTitle(this, winTitle);
        }
    }

    /**
     * close the role manager
     */
    public void close() {
        // checkModified returns NO_OPTION when nothing has changed, so an unmodified window closes
        // straight away without a prompt.
        int value = checkModified();
        // user has opted to stay around
        if(value == JOptionPane.CANCEL_OPTION) {
            return;
        }
        // offer to save file if system has changed
        if(value == JOptionPane.YES_OPTION && !save()) {
            return;
        }
        // The window is removed from the manager before counting, so closing the last window
        // counts zero and exits the JVM.
        Shared.windowManager.deleteWindow(this);
        setVisible(false);
        // are there any windows left?
        if(Shared.windowManager.getWindows().size() <= 0) {
            System.exit(0);
        }
    }

    /**
     * stores the role table in the protocol and saves the agency
     */
    public boolean save() {
        try {
            // The busy state is cleared in the finally block, so it is reset whether the save
            // succeeds or throws a StoreException.
            setBusy(true);
            // store our role table in the protocol
            protocol.setRoleTable(roleTable);
            // replace old protocol
            protocolTable.put(protocol.getName(),protocol);
            // save our protocol table
            agency.setProtocols(protocolTable);
            agency.save();
            isModified = false;
        } catch (StoreException e) {
            ErrorDialog.show(this, e.getMessage(), e);
            // The error is shown to the user and false is returned, which close uses to keep the
            // window open.
            return false;
        } finally {
            setBusy(false);
        }
        return true;
    }

    /**
     * Checks if the roles have been modified and, if so, asks the user
     * to save, quit, or cancel. Returns the selected option.
     */
    public int checkModified() {
        // The result is one of JOptionPane's YES, NO or CANCEL values; closing the dialog without
        // a choice returns CLOSED_OPTION, which close treats like no.
        int optionSelected = JOptionPane.NO_OPTION;
        if (isModified) {
            optionSelected = JOptionPane.showConfirmDialog(this,
                     unscramble(""),
                     unscramble(""),
                     JOptionPane.YES_NO_CANCEL_OPTION,
                     JOptionPane.QUESTION_MESSAGE);
        }
        return optionSelected;
    }

    public void showRoleDescription(String roleName) {
        // A name missing from roleTable gets a one-line message with the name in place of the
        // description.
        Role role =(Role)roleTable.get(roleName);
        if(role == null) {
            roleDescription.setText(unscramble("")+ roleName);
            return;
        }
        roleDescription.setText(unscramble("") + role.getDescription()
                                +unscramble(""));
        roleDescription.append(unscramble(""));
        Vector v = role.getAgents();
        // Agent class names are listed one per line; a role with no agent vector gets an empty
        // section.
        if(v != null) {
            Enumeration e = v.elements();
            while(e.hasMoreElements()) {
                String agentClassName =(String)e.nextElement();
                roleDescription.append(agentClassName+ "\n");
            }
        }
        roleDescription.append("\n");
        roleDescription.append(unscramble(""));
        // The instance numbers -1 and -2 each get their own fixed text and end the output; any
        // other value, such as 3, is appended as its digits.
        if(role.getInstanceNumber()== -1) {
            roleDescription.append(unscramble(""));
            return;
        }
        else if(role.getInstanceNumber() == -2) {
            roleDescription.append(unscramble(""));
            return;
        }
        roleDescription.append(new Integer(role.getInstanceNumber()).toString());
    }

    /**
     * create file menu
     */
    private JMenu createFileMenu() {
        // One FileCallback instance serves all three items; Ctrl+S, Ctrl+W and Ctrl+Q reach it
        // through the accelerators with the same action commands as clicks.
        FileCallback callback = new FileCallback(this);
        JMenu fileMenu = new JMenu(FILE_LABEL,false);
        fileMenu.setMnemonic(FILE_LABEL.charAt(0));
        fileMenu.setFont(boldFont);
        fileMenu.setBackground(backgroundColor);
        fileMenu.setForeground(foregroundColor);
        JMenuItem mi = new JMenuItem(SAVE_LABEL);
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                                 InputEvent.CTRL_MASK));
        mi.setActionCommand(SAVE_LABEL);
        mi.addActionListener(callback);
        mi.setFont(boldFont);
        mi.setBackground(backgroundColor);
        mi.setForeground(foregroundColor);
        fileMenu.add(mi);
        fileMenu.addSeparator();
        mi = new JMenuItem( CLOSE_LABEL);
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                                                 InputEvent.CTRL_MASK));
        mi.setActionCommand(CLOSE_LABEL);
        mi.addActionListener(callback);
        mi.setFont(boldFont);
        mi.setBackground(backgroundColor);
        mi.setForeground(foregroundColor);
        fileMenu.add(mi);
        mi = new JMenuItem(QUIT_LABEL);
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                                                 InputEvent.CTRL_MASK));
        mi.setActionCommand(  QUIT_LABEL);
        mi.addActionListener(callback);
        mi.setFont(boldFont);
        mi.setBackground(backgroundColor);
        mi.setForeground(foregroundColor);
        fileMenu.add(mi);
        return fileMenu;
    }

    /**
     * Create Edit menu
     */
    private JMenu createEditMenu() {
        JMenu editMenu = new JMenu(EDIT_LABEL,false);
        editMenu.setMnemonic(EDIT_LABEL.charAt(0));
        editMenu.setFont(boldFont);
        editMenu.setBackground(backgroundColor);
        editMenu.setForeground(foregroundColor);
        JMenuItem mi;
        // The properties item reaches EditCallback with PROPERTIES_LABEL as its action command.
        EditCallback callback = new EditCallback(this);
        mi =new JMenuItem(PROPERTIES_LABEL);
        mi.addActionListener(callback);
        mi.setActionCommand(PROPERTIES_LABEL);
        mi.setFont(boldFont);
        mi.setBackground(backgroundColor);
        mi.setForeground(foregroundColor);
        editMenu.add(mi);
        return editMenu;
    }

    /**
     * create the options menu
     */
    private JMenu createOptionsMenu() {
        // All three options items share one OptionsCallback and differ only in their action
        // command.
        OptionsCallback callback = new OptionsCallback(this);
        JMenu optionsMenu = new JMenu(OPTIONS_LABEL,false);
        optionsMenu.setFont(boldFont);
        optionsMenu.setBackground(backgroundColor);
        optionsMenu.setForeground(foregroundColor);
        optionsMenu.setMnemonic(OPTIONS_LABEL.charAt(0));
        JMenuItem mi = new JMenuItem(ASSIGN_AGENT_LABEL);
        mi.addActionListener(callback);
        mi.setActionCommand(ASSIGN_AGENT_LABEL);
        mi.setFont(boldFont);
        mi.setBackground(backgroundColor);
        mi.setForeground(foregroundColor);
        optionsMenu.add(mi);
        mi = new JMenuItem(UPDATE_AGENT_LABEL);
        mi.addActionListener(callback);
        mi.setActionCommand(UPDATE_AGENT_LABEL);
        mi.setFont(boldFont);
        mi.setBackground(backgroundColor);
        mi.setForeground(foregroundColor);
        mi.setEnabled(true);
        optionsMenu.add(mi);
        mi = new JMenuItem(UPDATE_ALL_AGENTS_LABEL);
        mi.addActionListener(callback);
        mi.setActionCommand(UPDATE_ALL_AGENTS_LABEL);
        mi.setFont(boldFont);
        mi.setBackground(backgroundColor);
        mi.setForeground(foregroundColor);
        mi.setEnabled(true);
        optionsMenu.add(mi);
        return optionsMenu;
    }

    /**
     * create the windows menu
     */
    private WindowMenu createWindowsMenu() {
        WindowMenu windowsMenu = new WindowMenu(WINDOWS_LABEL);
        windowsMenu.setMnemonic(WINDOWS_LABEL.charAt(0));
        windowsMenu.setFont(boldFont);
        windowsMenu.setBackground(backgroundColor);
        windowsMenu.setForeground(foregroundColor);
        return windowsMenu;
    }

    /**
     * create the help menu
     */
    private JMenu createHelpMenu() {
        JMenu helpMenu = new HelpMenu(this,13);
        helpMenu.setFont(boldFont);
        helpMenu.setBackground(backgroundColor);
        helpMenu.setForeground(foregroundColor);
        helpMenu.setMnemonic(helpMenu.getText().charAt(0));
        return helpMenu;
    }

    /*
     * creates the split pane holding the role list and the role description
     */
    private JSplitPane createRolesPanel() {
        // Two mouse listeners are attached: RoleManagerCallback handles selection changes and
        // opens a properties dialog on a double click, and MouseHandler also sees every click.
        RoleManagerCallback callback = new RoleManagerCallback(this);
        roleList = new JList(roleListModel);
        roleList.addListSelectionListener(callback);
        roleList.addMouseListener(callback);
        roleList.addMouseListener(new MouseHandler(this));
        roleList.setFont(plainFont);
        JScrollPane roleListScroller = new JScrollPane(roleList);
        roleListScroller.setBorder(BorderFactory.createLoweredBevelBorder());
        // Zero minimum sizes let the split pane divider move all the way to either side; the
        // preferred widths of 100 and 300 set its starting position.
        roleListScroller.setMinimumSize(new Dimension(0, 0));
        roleListScroller.setPreferredSize(new Dimension(100,200));
        // role description
        roleDescription = new JTextArea();
        roleDescription.setFont(plainFont);
        roleDescription.setEditable(false);
        roleDescription.setLineWrap(true);
        roleDescription.setWrapStyleWord(true);
        // place text area in a scroll pane
        JScrollPane roleDescriptionScrollPane =
            new JScrollPane(roleDescription);
        roleDescriptionScrollPane.setMinimumSize(new Dimension(0, 0));
        roleDescriptionScrollPane.setPreferredSize(new Dimension(300, 200));
        return new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                              roleListScroller,
                              roleDescriptionScrollPane);
    }


    /**
     * load roles into role list
     */
    private void loadRoles() {
        // Clearing first lets a second setProtocol rebuild the list without duplicate entries.
        roleListModel.clear();
        Enumeration roles = roleTable.keys();
        while(roles.hasMoreElements() ) {
            String role =(String)roles.nextElement();
            // Hashtable key order is unspecified, so names are placed by Shared.insertSorted
            // instead of being appended in enumeration order.
            Shared.insertSorted(roleListModel,role);
        }
        // Revalidating after the model changes makes the list lay itself out again for the new
        // entries.
        roleList.revalidate();

    }


    // string scrambler
    private static String unscramble(String string) {
        char [] character = string.toCharArray();
        for (int i=0, n=character.length; i<n; i++) {
            character[i] = (char) (character[i] ^ key[i % key.length]);
        }
        return new String(character);
    }

    /**
     * The five key values are reused in turn, in step with the character index in unscramble.
     */
    private static int [] key =
    new int[] {0x28, 0x15, 0x0f, 0x06, 0x68};

    private static class MouseHandler extends MouseAdapter   {
        private final RoleManager manager;

        MouseHandler(RoleManager roleManager) {
            manager = roleManager;
        }

        public void mouseClicked(MouseEvent mouseEvent) {
                Object source = mouseEvent.getSource();
                if(SwingUtilities.isLeftMouseButton(mouseEvent)&&
                mouseEvent.getClickCount()== 2) {
                    if(((JList)manager.roleList).locationToIndex(mouseEvent.getPoint()) == -1) {
                        return;
                    }
                    String value = (String)(manager.roleList.getSelectedValue());
                    Role rl =(Role)manager.roleTable.get(value);
                    if(rl == null) {
                        return;
                    }
                }
        }
    }
}
