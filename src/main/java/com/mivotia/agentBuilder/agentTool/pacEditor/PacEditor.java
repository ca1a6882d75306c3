package com.mivotia.agentBuilder.agentTool.pacEditor;

import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agent.profile.JavaTypeInstance;
import com.mivotia.agentBuilder.agent.profile.Pac;
import com.mivotia.agentBuilder.agent.profile.PacInstance;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.NameTable;
import com.mivotia.agentBuilder.util.exception.AgentBuilderException;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.ErrorDialog;
import com.mivotia.agentBuilder.util.shared.ListDialog;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.ReadOnlyTextField;
import com.mivotia.agentBuilder.util.shared.Shared;
import com.mivotia.agentBuilder.util.shared.WindowMenu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * <code>PacEditor</code> is a graphical tool to specify the PACs, the PAC instances
 * and the Java instances of an agent.
 */
public class PacEditor extends RSIJFrame implements Runnable, Observer {
	public static boolean a;

    /** Set to true if debugging messages are enabled */
    private boolean DEBUG = false;
    /** The thread in which this window executes */
    private Thread pacEditorThread;
    /** The width and height of the window */
    private static final int WIDTH = 650, HEIGHT = 750;
    /** The title of the window; the agent name is appended. */
    private String title = new String(decryptString(""));
    /** The list of simple class types that can be used as instances in a pac.*/
    private String[] types = Constants.JAVA_TYPE_LIST;
    // Labels used in menus, panels, dialogs, etc.
    private static final String ADD_LABEL = "";
    static final String ADD_INSTANCE_NAME_COMMAND = "";
    static final String ADD_INSTANCE_COMMAND = "";
    static final String ADD_JAVA_VALUE_COMMAND = "";
    private static final String NAME_LABEL = "";
    private static final String DESCRIPTION_LABEL = "";
    static final String PACKAGE_LABEL = "";
    static final String PAC_LABEL = "";
    static final String JAVA_LABEL = "";
    static final String ONTOLOGY_LABEL = "";
    private static final String PAC_PROPERTIES_TITLE = "";
    private static final String DEFINED_PACS_TITLE = "";
    private static final String INSTANCE_PROPERTIES_TITLE = "";
    private static final String DEFINED_INSTANCES_TITLE = "";
    private static final String JAVA_INSTANCE_PROPERTIES_TITLE = "";
    private static final String DEFINED_JAVA_INSTANCES__TITLE = "";
    private static final String SPECIFY_VALUES_LABEL = "";
    static final String SPECIFY_VALUES_COMMAND = "";
    private static final String INITIAL_PAC_LABEL = "";
    private static final String INITIAL_JAVA_INSTANCE_LABEL = "";
    static final String ATTRIBUTES_LABEL = "";
    static final String METHODS_LABEL = "";
    static final String RADIO_PAC_LABEL = "";
    static final String RADIO_INSTANCES_LABEL = "";
    static final String RADIO_JAVA_INSTANCES_LABEL = "";
    static final String NEW_PAC_LABEL = "";
    static final String NEW_JAVA_INSTANCE_LABEL = "";
    static final String NEW_INSTANCE_LABEL = "";
    static final String DELETE_LABEL = "";
    static final String IMPORT_LABEL = "";
    static final String UPDATE_LABEL = "";
    static final String SAVE_LABEL = "";
    static final String CLOSE_LABEL = "";
    static final String QUIT_LABEL = "";
    private static final String FILE_LABEL = "";
    private static final String EDIT_LABEL = "";
    private static final String WINDOWS_LABEL = "";
    private static final String ENTER_LABEL = "";
    static final String DELETE_INSTANCE_COMMAND = "";
    static final String DELETE_PAC_COMMAND = "";
    
    /** The repository to which this PAC editor is connected. */
    Repository repository;
    /** The agent store */
    Store agentStore = null;
    /** The agency store */
    Store agencyStore = null;
    /** The ontology store */
    Store ontologyStore = null;
    /** The agent profile being edited. */
    AgentProfile agentProfile = null;  // associated agent profile
    /** The name of the current agent. */
    String agentName = null;
    // TabbedPane holding the three panels
    JTabbedPane tabbedPane;
    
    /** The panel to view and enter pacs */
    JPanel pacPanel;
    /** The panel to view and enter pac instances */
    JPanel pacInstancePanel;
    /** The panel to view and enter java instances */
    JPanel javaInstancePanel;
    
    // Components in pacPanel
    
    /** The name of an individual PAC */
    JTextField pacNameField;
    /** A short description entered by the designer */
    JTextArea pacDescription;
    /** The package containing this PAC */
    JTextField packageField;
    /** A button that brings up the attributes dialog */
    JButton pacAttributeButton;
    /** A button that brings up the methods dialog */
    JButton pacMethodButton;
    /** The ontology associated with this PAC */
    JTextField ontologyField;
    /** A vertical list of predefined PAC */
    JList pacList;
    /**
     * The pac list model, for populating the pacList.  Elements are
     * inserted into the ListModel sorted.
     */
    DefaultListModel pacListModel = new DefaultListModel();
    /** A button to delete a pac from the model */
    JButton deletePac;
    
    // Components displayed in pacInstancePanel
    
    /** The name of the pac instance being added */
    JTextField instanceNameField;
    /** The button to add a pac instance */
    JButton addInstanceName;
    /** A short description entered by the designer */
    JTextArea instanceDescription;
    
    // Components displayed in javaInstancePanel
    
    /** The name of the instance */
    JTextField javaInstanceNameField;
    /** The button to add a java instance name */
    JButton addJavaInstanceName;
    /** The description */
    JTextArea javaInstanceDescription;
    /** The combo box of java types */
    JComboBox javaTypes;
    /** Check to indicate this is an initial java instance. */
    JCheckBox initialJavaInstance = new JCheckBox(decryptString(""), false);
    /** Text field for entering an initial value */
    JTextField javaValueField;
    /** Add an initial value to an initial java instance */
    JButton addJavaValue;
    /** Instance of a java class in this pac */
    JTextField javaInstanceField;
    /** Button to add an instance of a java class */
    JButton addJavaInstance;
    /** The model for the java instances */
    DefaultListModel javaListModel = new DefaultListModel();
    /** The list of java instances */
    JList javaList;
    /** Button to delete a java instance */
    JButton deleteJavaInstance;
    
    // Further components displayed in pacInstancePanel
    
    /** Combo box of instance types */
    JComboBox pacs;
    /** Check for an initial pac instance */
    JCheckBox initialInstance;
    /** Button to specify the values of the initial instance */
    JButton specifyInstanceValues;
    /** Display the current pac instance */
    ReadOnlyTextField instanceField;
    /** Button to add a pac instance */
    JButton addInstance;
    /** Display the list of pac instances */
    JList instanceList;
    /** The model for the pac instances */
    DefaultListModel instanceListModel = new DefaultListModel();
    /** Button to delete a pac instance */
    JButton deleteInstance;
    
    /** Has the agent been changed since it was loaded?  Used on deletes */
    boolean isModified = false;
    
    /** The current pac being specified */
    Pac currentPac = new Pac();
    /** The current pac instance being added */
    PacInstance currentInstance = new PacInstance();
    /** The current java instance being defined. */
    JavaTypeInstance currentJavaInstance = new JavaTypeInstance();
    /** A temporary collection of pacs */
    Hashtable pacTable = new Hashtable();
    /** A table of possible short names and their fully qualified long names */
    NameTable nameTable = new NameTable();
    /** A collection of defined pac instances */
    Hashtable instanceTable = new Hashtable();
    /** A collection of java instances */
    Hashtable javaInstanceTable = new Hashtable();
    /** A vector of possible package names */
    Vector packageVector = new Vector();
    
    /**
     * The constructor creates the menubar and the three tabs (panels).
     */
    public PacEditor(Repository repository) {
        super();
        this.repository = repository;
        agentStore = repository.getAgentStore();
        agencyStore = repository.getAgencyStore();
        ontologyStore = repository.getOntologyStore();
        
        Container contentPane = getContentPane();
        contentPane.setBackground(backgroundColor);
        JMenuBar menuBar = new JMenuBar();
        menuBar.setFont(boldFont);
        menuBar.setBackground(backgroundColor);
        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createWindowsMenu());
        JMenu helpMenu = createHelpMenu();
        menuBar.add(Box.createGlue());
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);
        
        // Create the OptionsCallback, notified on tab changes
        OptionsCallback callback = new OptionsCallback(this);
        // Create the main tabbed panel and associate it with the callback
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setFont(plainFont);
        tabbedPane.setBackground(backgroundColor.darker());
        tabbedPane.setForeground(foregroundColor);
        tabbedPane.addChangeListener(callback);
        
        // Create the 3 panels and add them to the tabbedPane
        pacPanel = createPacsPanel();
        pacInstancePanel = createInstancesPanel();
        javaInstancePanel = createJavaInstancesPanel();
        
        tabbedPane.addTab(decryptString(""), pacPanel);
        tabbedPane.addTab(decryptString(""), pacInstancePanel);
        tabbedPane.addTab(decryptString(""), javaInstancePanel);
        contentPane.add(tabbedPane);
        setTitle(title);
    }
    
    /**
     * Set the agent name to a new name and the title of the window
     */
    public void setAgentName(String name) {
        agentName = name;
        String title = this.title + decryptString("") + agentName;
        Shared.windowManager.setWindowTitle(this, title);
    }
    
    /**
     * Returns the agent name
     */
    public String getAgentName() {
        return (agentName);
    }
    
    /**
     * Set the agent profile containing this editor.
     */
    public void setAgentProfile(AgentProfile agentProfile) {
        if (this.agentProfile != null) {
            this.agentProfile.deleteObserver(this);
        }
        this.agentProfile = agentProfile;
        this.agentProfile.addObserver(this);
        setAgentName(((AgentProfileInfo) agentProfile.getInfo()).getName());
        nameTable = this.agentProfile.getNameTable();
        loadPacs();
        loadPacInstances();
        loadJavaInstances();
    }

    /**
     * Display the PAC with the given name in the list,
     * and make it the current pac.
     */
    public void selectPac(String name) {
        tabbedPane.setSelectedComponent(pacPanel);
        pacList.clearSelection();
        int count = pacListModel.size();
        for (int i = 0; i < count; i++) {
            Pac pac = (Pac) pacListModel.elementAt(i);
            if (pac.getName().equals(name)) {
                pacList.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Display the PAC INSTANCE with the given name in the list
     * and set the current instance.
     */
    public void selectPacInstance(String name) {
        tabbedPane.setSelectedComponent(pacInstancePanel);
        instanceList.clearSelection();
        int count = instanceListModel.size();
        for (int i = 0; i < count; i++) {
            PacInstance instance = (PacInstance) instanceListModel.elementAt(i);
            if (instance.getName().equals(name)) {
                instanceList.setSelectedIndex(i);
                break;
            }
        }
    }
    
    public void selectJavaInstance(String name) {
        tabbedPane.setSelectedComponent(javaInstancePanel);
        javaList.clearSelection();
        int count = javaListModel.size();
        for (int i = 0; i < count; i++) {
            JavaTypeInstance instance = (JavaTypeInstance) javaListModel.elementAt(i);
            if (instance.getName().equals(name)) {
                javaList.setSelectedIndex(i);
                break;
            }
        }
    }
    
    /**
     * Set the agent store to the store specified by the designer.
     */
    public void setAgentStore(Store store) { agentStore = store; }
    
    /**
     * Returns the current Store being used to store agents
     */
    public Store getAgentStore() { return (agentStore); }
    
    /**
     * Returns the current Store being used to store agencies
     */
    public Store getAgencyStore() { return (agencyStore); }
    
    /**
     * Returns the current Store being used to store ontologies
     */
    public Store getOntologyStore() { return (ontologyStore); }
    
    /**
     * Return a reference to the thread running this window.
     */
    public Thread getThread() { return (pacEditorThread); }
    
    /**
     * Clear all fields in the pac panel, setting default values
     */
    public void clearPacPanel() {
        currentPac = new Pac();
        pacNameField.setText("");
        pacDescription.setText("");
        packageField.setText("");
        ontologyField.setText("");
    }
    
    /**
     * Clear all fields in the pac instance panel, resetting default values
     */
    public void clearInstancePanel() {
        currentInstance = new PacInstance();
        instanceNameField.setText("");
        instanceDescription.setText("");
        // Reset types to return to top as default
        pacs.setSelectedIndex(0);
        initialInstance.setSelected(false);
        instanceField.setText(currentInstance.toString());
        addInstance.setEnabled(false);
    }
    
    /**
     * Clear all fields in the java instance panel
     */
    public void clearJavaInstancePanel() {
        currentJavaInstance = new JavaTypeInstance();
        javaInstanceNameField.setText("");
        javaInstanceDescription.setText("");
        javaTypes.setSelectedIndex(0);
        initialJavaInstance.setSelected(false);
        javaInstanceField.setText(currentJavaInstance.toString());
        javaValueField.setText("");
        javaValueField.setEnabled(false);
        addJavaInstance.setEnabled(false);
    }
    
    /** Select the pac tab */
    public void selectPacPanel() { tabbedPane.setSelectedComponent(pacPanel); }
    
    /** Make the pac instances panel visible */
    public void selectPacInstancePanel() {
        tabbedPane.setSelectedComponent(pacInstancePanel);
    }
    
    /** Make the java instances panel visible */
    public void selectJavaInstancePanel() {
        tabbedPane.setSelectedComponent(javaInstancePanel);
    }
    
    /**
     * Get a collection of pac definitions for the
     * current agent profile.
     */
    public void loadPacs() {
        pacTable = agentProfile.getPacs();
        pacListModel.clear();
        Enumeration enumeration = pacTable.elements();
        while (enumeration.hasMoreElements()) {
            Pac pac = (Pac) enumeration.nextElement();
            Shared.insertSorted(pacListModel, pac);
        }
        pacList.revalidate();
    }

    /**
     * Load the given table of pacs into the list model
     */
    public void loadPacs(Hashtable table) {
        pacListModel.clear();
        Enumeration enumeration = table.elements();
        while (enumeration.hasMoreElements()) {
            Pac pac = (Pac) enumeration.nextElement();
            Shared.insertSorted(pacListModel, pac);
        }
        pacList.revalidate();
    }
    
    /*
     * Get a collection of pac instances for the
     * current agent profile.
     */
    public void loadPacInstances() {
        instanceTable = agentProfile.getPacInstances();
        instanceListModel.clear();
        Enumeration enumeration = instanceTable.elements();
        while (enumeration.hasMoreElements()) {
            PacInstance instance = (PacInstance) enumeration.nextElement();
            Shared.insertSorted(instanceListModel, instance);
        }
        instanceList.revalidate();
    }
    
    /*
     * Load the Java types defined in the agent profile.
     */
    public void loadJavaInstances() {
        javaInstanceTable = agentProfile.getJavaTypeInstances();
        javaListModel.clear();
        Enumeration enumeration = javaInstanceTable.elements();
        while (enumeration.hasMoreElements()) {
            JavaTypeInstance instance = (JavaTypeInstance) enumeration.nextElement();
            Shared.insertSorted(javaListModel, instance);
        }
        javaList.revalidate();
    }
    
    /**
     * Load the defined pacs hashtable into the pac names combo box.
     */
    public void loadDefinedPacs() {
        pacs.removeAllItems();
        pacs.addItem(decryptString(""));
        Enumeration enumeration = pacTable.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Shared.insertSorted(pacs, key, 1);
        }
    }
    
    /**
     * Show the list of attributes associated with the
     * current pac.
     */
    public void showPacAttributes() {
        Vector vector = this.currentPac.getAttributes().getAttributes();
        ListDialog dialog = new ListDialog(this, decryptString(""),
                null, vector, true);
        dialog.setVisible(true);
        // Block here until the dialog is closed
        vector = null;
    }
    
    /**
     * Show the list of method signatures associated with the
     * current pac
     */
    public void showPacMethods() {
        Vector vector = currentPac.getMethods();
        ListDialog dialog = new ListDialog(this, decryptString(""),
                null, vector, true);
        dialog.setVisible(true);
        vector = null;
    }
    
    /**
     * Handle messages sent via the observer design pattern.
     */
    public void update(Observable observable, Object object) {
        if (object instanceof AgentProfile) {
            setAgentProfile((AgentProfile) object);
        }
    }
    
    /**
     * Check if all values in currentInstance are set.
     * Values are not fully specified until the initial pac
     * and initial values have been checked and set.
     */
    public void checkValidInstance() {
        boolean enable = true;
        String typeName = currentInstance.getType();
        if ((typeName == null) || typeName.equals("")) {
            enable = false;
        }
        if (currentInstance.getIsInitialPac()) {
            ComplexAttribute values = currentInstance.getAttributes();
            if ((!values.isValueFullySpecified() &&
                    !values.getIsPartialBindingAllowed())) {
                enable = false;
            }
        }
        addInstance.setEnabled(enable);
    }
    
    /**
     * Check if all values in currentJavaInstance are set.
     * Values are not fully specified until the initial instance
     * and initial values have been checked and set.
     */
    public void checkValidJavaInstance() {
        boolean enable = true;
        String typeName = currentJavaInstance.getType();
        if ((typeName == null) || typeName.equals("")) {
            enable = false;
        }
        if (currentJavaInstance.getIsInitialInstance()) {
            ComplexAttribute values = currentJavaInstance.getAttributes();
            if ((!values.isValueFullySpecified() &&
                    !values.getIsPartialBindingAllowed())) {
                enable = false;
            }
        }
        addJavaInstance.setEnabled(enable);
    }
    
    /**
     * Set the visibility of this window
     */
    public void setVisible(boolean flag) {
        if (flag && !this.isShowing()) {
            // Retrieve window size and position
            String widthString = Shared.preferences.getProperty(decryptString(""));
            String heightString =
                    Shared.preferences.getProperty(decryptString(""));
            String xString = Shared.preferences.getProperty(decryptString(""));
            String yString = Shared.preferences.getProperty(decryptString(""));
            try {
                int x = Integer.parseInt(xString);
                int y = Integer.parseInt(yString);
                this.setSizeAndPosition(Integer.parseInt(widthString),
                        Integer.parseInt(heightString),
                        x,
                        y);
            } catch (NumberFormatException nfe) {
                pack();
            }
            Shared.windowManager.addWindow(this);
        }
        else {
            // Remember window size and position
            Dimension size = getSize();
            Point point = getLocationOnScreen();
            Shared.preferences.put(decryptString(""), String.valueOf(size.width));
            Shared.preferences.put(decryptString(""), String.valueOf(size.height));
            Shared.preferences.put(decryptString(""), String.valueOf(point.x));
            Shared.preferences.put(decryptString(""), String.valueOf(point.y));
            Shared.preferences.save();
        }
        super.setVisible(flag);
    }
    
    /**
     * Clean up and close all open windows
     */
    public void close() {
        // Is there any data?  If so, warn user.
        if (checkIsEmpty() == JOptionPane.NO_OPTION) {
            return;
        }
        
        // If the pac table is modified, ask to save changes and return
        // if user cancels.
        int selection = checkModifiedPac();
        if (selection == JOptionPane.CANCEL_OPTION) {
            return;
        }
        else if (selection == JOptionPane.YES_OPTION) {
            if (!save()) {
                return;
            }
        }
        
        // If this editor is attached to an agent profile, delete the
        // observer.  Stop this editor's thread.
        if (agentProfile != null) {
            agentProfile.deleteObserver(this);
        }
        if (getThread() != null) {
            stop();
        }
        Shared.windowManager.deleteWindow(this);
        this.setVisible(false);
        if (Shared.windowManager.getWindows().size() <= 0) {
            System.exit(0);
        }
    }
    
    /**
     * Add the predefined pacs to the current agent profile.  A collection
     * of ontologies used by the pacs is also derived and saved.  If the
     * short name of a new pac is already used, the designer is asked to
     * choose among the duplicates.
     */
    private void addPacs() {
        Hashtable ontologies = new Hashtable(), oldPacs = agentProfile.getPacs();
        Hashtable hashtable = new Hashtable(); // new pac definitions
        String shortName = null, pacName = null, packageName = null;
        NameTable table = agentProfile.getNameTable();
        String key = null;
        Enumeration enumeration = pacTable.elements();
        // Sets the className in each PAC to a short name after checking
        // to see if it is unique in the entire table.  If it is a
        // duplicate, the user is prompted for a selection of either
        // the short name or the long name.
        while (enumeration.hasMoreElements()) {
            Pac pac = (Pac) enumeration.nextElement();
            shortName = pac.getShortName();
            // Skip this pac if it has already been processed
            if ((shortName == null) || (hashtable.get(shortName) == null)) {
                // Store the ontology
                String ontology = pac.getOntology();
                if ((ontology == null) || ontology.equals("")) {
                    System.err.println(decryptString("") + pac);
                }
                else {
                    ontologies.put(ontology, ontology);
                }
                if ((shortName != null) && !shortName.equals("")) {
                    Pac temp = (Pac) oldPacs.get(pac.getName());
                    if (temp != null) {
                        packageName = temp.getPackageName();
                        hashtable.put(shortName, pac);
                        // If the package has changed, update the entry in the nametable
                        if (!packageName.equals(pac.getPackageName())) {
                            // Keep entry in nametable, but change package
                            table.replace(packageName, pac.getPackageName(), shortName);
                            if (DEBUG) {
                                System.out.println(decryptString("") + shortName +
                                        decryptString("") + pac.getPackageName());
                            }
                        }
                        continue;
                    }
                    if (DEBUG) {
                        System.out.println(decryptString("") + shortName +
                                decryptString("") + pac.getName());
                    }
                    System.err.println(decryptString("") + pac.getName());
                    continue;
                }
                else {
                    shortName =  Constants.getClassName(pac.getName());
                }
                pacName = shortName;
                // Examine unique names, keep if unique
                if (!table.isShortNameUsed(pacName)) {
                    shortName =
                            table.getShortName(pac.getPackageName(), Constants.getClassName(pac.getName()));
                }
                else {
                    // If the short name is used, let the designer choose among the duplicates
                    Vector matches = table.getDuplicates(pacName);
                    String[] choices;
                    String[] tempChoices = null;
                    if (matches == null) {
                        choices = new String[1];
                    }
                    else {
                        tempChoices = new String[matches.size()];
                        matches.copyInto(tempChoices);
                        choices = new String[matches.size() +
                                1];
                    }
                    choices[0] = pacName + decryptString("") +
                            table.getLongName(pacName) + decryptString("");
                    for (int i = 1; i < choices.length; i++) {
                        choices[i] = tempChoices[i - 1] + decryptString("") +
                                table.getLongName(tempChoices[i - 1]) + decryptString("");
                    }
                    ListDialog dialog = new ListDialog(this, decryptString("") +
                            pac.getPackageName() + "" +
                            pac.getClassName(), decryptString(""), choices, true);
                    dialog.setVisible(true);
                    key = (String)dialog.getSelectedValue();
                    dialog = null;
                    // Cancel or Select
                    if (key != null) {
                        shortName = key.substring(0, key.indexOf(" "));
                        // Replace old entry for this name
                        packageName = Constants.getPackageName(table.getLongName(shortName));
                        table.replace(packageName, pac.getPackageName(), shortName);
                    }
                    else {
                        // The short name was not replaced, so use the name it already has.
                        key = table.getShortName(pac.getPackageName(), Constants.getClassName(pac.getName()));
                        shortName = key;
                    }
                }
                pac.setClassName(pacName);
                pac.setShortName(shortName);
                pac.setName(shortName);
                hashtable.put(pac.getName(), pac);
                if (DEBUG) {
                    System.out.println(decryptString("") + pac.getName());
                    System.out.println(decryptString("") + pac.getName() + decryptString("") + pac.getPackageName());
                    System.out.println(decryptString("") + pac.getShortName());
                }
            }
        }
        // Set the ontologies
        AgentProfileInfo info = (AgentProfileInfo) agentProfile.getInfo();
        Vector ontologiesV = new Vector(5, 5);
        Enumeration ontologyEnum = ontologies.elements();
        while (ontologyEnum.hasMoreElements()) {
            ontologiesV.addElement((String) ontologyEnum.nextElement());
        }
        info.setOntologies(ontologiesV);
        // Set the new nametable and pacs in AgentProfile, then set AgentProfile info
        Pac pac = null;
        agentProfile.setNameTable(table);
        agentProfile.setPacs(hashtable);
        agentProfile.setInfo(info);
        pacTable = hashtable;
        if (DEBUG) {
            System.out.println(decryptString(""));
            enumeration = hashtable.elements();
            while (enumeration.hasMoreElements()) {
                pac = (Pac) enumeration.nextElement();
                System.out.println(decryptString("") + pac.getName() + decryptString("")
                        + pac.dump());
            }
            System.out.println(decryptString(""));
        }
    }
    
    /**
     * Save the predefined pacs, pac instances and java instances
     * for the current agent.
     */
    public boolean save() {
        // Save the pac definitions to the agent profile.
        if (agentProfile == null) {
            JOptionPane.showMessageDialog(this,
                    decryptString(""),
                    decryptString(""),
                    JOptionPane.ERROR_MESSAGE);
            return (false);
        }
        try {
            setBusy(true);
            addPacs();
            pacList.clearSelection();
            loadPacs(pacTable);
            agentProfile.setPacInstances(instanceTable);
            agentProfile.setJavaTypeInstances(javaInstanceTable);
            agentProfile.save();
        }
        catch (StoreException exception) {
            ErrorDialog.show(this, exception.getMessage(), exception);
            return (false);
        }
        finally {
            setBusy(false);
        }
        isModified = false;
        return (true);
    }
    
    // Create and display the PacEditor application
    public static void main(String[] args) {
        File repositoryHome = null;
        Repository repository  = null;
        String os = System.getProperty(decryptString(""));
        String agentName = decryptString("");
        AgentProfile profile = null;
        PacEditor editor = null;
        
        if (args.length != 0) {
            agentName = new String(args[0]);
        }
        if (os.equals(decryptString("")) || os.equals(decryptString("")) ||
                os.equals(decryptString("")) ||
                os.equals(decryptString(""))) {
            repositoryHome = new File(decryptString(""));
        }
        else if (os.equals(decryptString(""))) {
            repositoryHome = new File(decryptString(""));
        }
        try {
            repository = new Repository(repositoryHome, System.getProperty(decryptString("")));
        }
        catch (StoreException storeex) {
            storeex.printStackTrace();
            System.exit(0);
        }
        catch (AgentBuilderException exception) {
            exception.printStackTrace();
            System.exit(0);
        }
        if (agentName != null) {
            try {
                AgentProfileInfo info =
                        (AgentProfileInfo) repository.getAgentStore().getInfo(agentName);
                if (info != null) profile = (AgentProfile)info.getStorable();
            }
            catch (StoreException e) { e.printStackTrace(); }
        }
        editor = new PacEditor(repository);
        if (profile != null) {
            editor.setAgentProfile(profile);
        }
        editor.setSize(WIDTH, HEIGHT);
        editor.setVisible(true);
    }
    
    /** Thread implementation */
    public void run() {
        setVisible(true);
    }
    
    
    /**
     * Size and show the window.
     */
    public void start() {
        setSize(WIDTH, HEIGHT);
        setVisible(true);
    }
    
    /**
     * Clear the reference to the thread running this window.
     */
    public void stop() {
        pacEditorThread = null;
    }
    
    /**
     * Delete the selected PAC from the list, pac table, and model.
     */
    public void deletePac() {
        int index = pacList.getSelectedIndex();
        if (index != -1) {
            Pac pac = (Pac) pacListModel.elementAt(index);
            pacTable.remove(pac.getName());
            pacListModel.remove(index);
            isModified = true;
            clearPacPanel();
        }
    }
    
    /**
     * Delete the selected pac instance from the list, table, and model.
     */
    public void deletePacInstance() {
        int index = instanceList.getSelectedIndex();
        if (index != -1) {
            PacInstance instance = (PacInstance) instanceListModel.getElementAt(index);
            instanceTable.remove(instance.getName());
            instanceListModel.remove(index);
            isModified = true;
            clearInstancePanel();
        }
    }
    
    /**
     * Delete the selected Java value from the list, table, and model.
     */
    public void deleteJavaInstance() {
        int index = javaList.getSelectedIndex();
        if (index != -1) {
            JavaTypeInstance instance =
                    (JavaTypeInstance) javaListModel.getElementAt(index);
            javaInstanceTable.remove(instance.getName());
            javaListModel.remove(index);
            isModified = true;
            clearJavaInstancePanel();
        }
    }
    
    /**
     * Check to see if the current instances are empty.  If they are not,
     * ask the user to confirm.  If empty, do not confirm the operation.
     */
    private int checkIsEmpty() {
        int selection = 0;
        if (!currentInstance.isEmpty() || !currentJavaInstance.isEmpty()) {
            selection = JOptionPane.showConfirmDialog(this,
                    decryptString(""),
                    decryptString(""),
                    JOptionPane.YES_NO_OPTION);
        }
        return (selection);
    }
    
    /**
     * Check if the pacs have been modified and if so,
     * prompt user to save, ignore, or cancel the close.
     */
    private int checkModifiedPac() {
        int selection = JOptionPane.NO_OPTION;
        if (isModified) {
            selection = JOptionPane.showConfirmDialog(this,
                    decryptString(""),
                    decryptString(""),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
        }
        return (selection);
    }
    
    /**
     * Create a "File" menu with an import submenu and the other
     * file commands.
     */
    private JMenu createFileMenu() {
        JMenu menu = new JMenu(decryptString(""), false);
        menu.setMnemonic(decryptString("").charAt(0));
        menu.setFont(boldFont);
        menu.setBackground(backgroundColor);
        menu.setForeground(foregroundColor);
        FileCallback callback = new FileCallback(this);
        JMenu importMenu = new JMenu(decryptString(""), false);
        importMenu.setFont(boldFont);
        importMenu.setBackground(backgroundColor);
        importMenu.setForeground(foregroundColor);
        JMenuItem item = new JMenuItem(decryptString(""));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        importMenu.add(item);
        item = new JMenuItem(decryptString(""));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        importMenu.add(item);
        item = new JMenuItem(decryptString(""));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        importMenu.add(item);
        menu.add(importMenu);
        
        item = new JMenuItem(decryptString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                KeyEvent.CTRL_MASK));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        menu.add(item);
        menu.addSeparator();
        
        item = new JMenuItem(decryptString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
                KeyEvent.CTRL_MASK));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        menu.add(item);
        item = new JMenuItem(decryptString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,
                KeyEvent.CTRL_MASK));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        menu.add(item);
        
        menu.addSeparator();
        item = new JMenuItem(decryptString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                KeyEvent.CTRL_MASK));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        menu.add(item);
        item = new JMenuItem(decryptString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                KeyEvent.CTRL_MASK));
        item.setActionCommand(decryptString(""));
        item.addActionListener(callback);
        item.setFont(boldFont);
        item.setBackground(backgroundColor);
        item.setForeground(foregroundColor);
        menu.add(item);
        return (menu);
    }
    
    /**
     * Create an "Edit" menu with a single item.
     */
    private JMenu createEditMenu() {
        JMenu menu = new JMenu(decryptString(""), false);
        menu.setMnemonic((decryptString("").charAt(0)));
        menu.setFont(boldFont);
        menu.setBackground(backgroundColor);
        menu.setForeground(foregroundColor);
        EditCallback callback = new EditCallback(this);
        JMenuItem item = new JMenuItem(decryptString(""));
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
                KeyEvent.CTRL_MASK));
        item.addActionListener(callback);
        item.setActionCommand(decryptString(""));
        item.setFont(boldFont);
        item.setForeground(foregroundColor);
        item.setBackground(backgroundColor);
        menu.add(item);
        return (menu);
    }
    
    /**
     * Create a "Windows" menu that contains all open agent definition
     * views.
     */
    private WindowMenu createWindowsMenu() {
        WindowMenu menu = new WindowMenu(decryptString(""));
        menu.setMnemonic(decryptString("").charAt(0));
        menu.setFont(boldFont);
        menu.setBackground(backgroundColor);
        menu.setForeground(foregroundColor);
        return (menu);
    }
    
    /**
     * Create the "Help" menu.
     */
    private JMenu createHelpMenu() {
        JMenu menu = new HelpMenu(this, 9);
        menu.setMnemonic(menu.getText().charAt(0));
        menu.setFont(boldFont);
        menu.setBackground(backgroundColor);
        menu.setForeground(foregroundColor);
        return (menu);
    }
    
    /**
     * Create the pacs panel.
     */
    private JPanel createPacsPanel() {
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.weightx = 1;
        cons.weighty = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets = new Insets(0, 0, 10, 10);
        JPanel propsPanel = createPacPropertiesPanel();
        propsPanel.setBackground(backgroundColor);
        panel.add(propsPanel, cons);
        
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.weighty = 1;
        cons.fill = GridBagConstraints.BOTH;
        JPanel definedPacs = createDefinedPacsPanel();
        definedPacs.setBackground(backgroundColor);
        panel.add(definedPacs, cons);
        return (panel);
    }
    
    /**
     * Create the panel used to define the general properties
     * of a class representing a PAC to be used by agents.
     * Attributes and methods are shown in separate dialogs.
     */
    private JPanel createPacPropertiesPanel() {
        PacCallback callback = new PacCallback(this);
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decryptString(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        panel.setBorder(border);
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.weightx = 1;
        cons.weighty = 1;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(0, 0, 10, 0);
        panel.add(createMainInstancePanel(), cons);
        return (panel);
    }
    
    /**
     * Create the panel displaying the main pac field information.
     */
    private JPanel createMainInstancePanel() {
        // Add the panel to the callback for handling events
        PacCallback callback = new PacCallback(this);
        GridBagConstraints cons = new GridBagConstraints();
        JPanel builder = new JPanel(new GridBagLayout());
        builder.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.NORTHEAST;
        JLabel label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        builder.add(label, cons);
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.CENTER;
        pacNameField = new JTextField();
        pacNameField.setFont(plainFont);
        pacNameField.addActionListener(callback);
        pacNameField.setEditable(false);
        builder.add(pacNameField, cons);
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.fill = GridBagConstraints.NONE;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.anchor = GridBagConstraints.EAST;
        label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        builder.add(label, cons);
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.CENTER;
        packageField = new JTextField();
        packageField.setFont(plainFont);
        packageField.setBackground(backgroundColor);
        packageField.setForeground(foregroundColor);
        packageField.setEditable(false);
        builder.add(packageField, cons);
        
        cons.weightx = 0.0;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.NORTHEAST;
        label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        builder.add(label, cons);
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.fill = GridBagConstraints.BOTH;
        cons.anchor = GridBagConstraints.CENTER;
        pacDescription = new JTextArea(5, 20);
        pacDescription.setFont(plainFont);
        pacDescription.setLineWrap(true);
        pacDescription.setWrapStyleWord(true);
        pacDescription.setEnabled(false);
        JScrollPane scrollPane = new JScrollPane(pacDescription);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane.setMinimumSize(new Dimension(200,75));
        builder.add(scrollPane, cons);
        cons.weightx = 0.0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.anchor = GridBagConstraints.EAST;
        label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        builder.add(label, cons);
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.anchor = GridBagConstraints.CENTER;
        ontologyField = new JTextField();
        ontologyField.setFont(plainFont);
        ontologyField.setBackground(backgroundColor);
        ontologyField.setForeground(foregroundColor);
        ontologyField.setEditable(false);
        builder.add(ontologyField, cons);
        cons.weightx = 0.0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.anchor = GridBagConstraints.EAST;
        label = new JLabel("", SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        builder.add(label, cons);
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 0, 5);
        cons.anchor = GridBagConstraints.CENTER;
        pacAttributeButton = new JButton(decryptString(""));
        pacAttributeButton.addActionListener(callback);
        pacAttributeButton.setFont(plainFont);
        pacAttributeButton.setBackground(backgroundColor);
        pacAttributeButton.setForeground(foregroundColor);
        pacAttributeButton.setEnabled(false);
        builder.add(pacAttributeButton, cons);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        pacMethodButton = new JButton(decryptString(""));
        pacMethodButton.addActionListener(callback);
        pacMethodButton.setFont(plainFont);
        pacMethodButton.setBackground(backgroundColor);
        pacMethodButton.setForeground(foregroundColor);
        pacMethodButton.setEnabled(false);
        builder.add(pacMethodButton, cons);
        return (builder);
    }
    
    /**
     * Create the panel displaying the list of pac
     * definitions.
     */
    private JPanel createDefinedPacsPanel() {
        // Add the panel to the callback for handling events
        PacCallback callback = new PacCallback(this);
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decryptString(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        panel.setBorder(border);
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridheight = 1;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        // Empty label as a spacer above the list
        panel.add(new JLabel(), cons);
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 3.0;
        cons.insets = new Insets(0, 0, 0, 5);
        cons.fill = GridBagConstraints.BOTH;
        pacList = new JList(pacListModel);
        pacList.setVisibleRowCount(10);
        pacList.setFont(plainFont);
        pacList.addListSelectionListener(callback);
        JScrollPane scrollPane = new JScrollPane(pacList);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(scrollPane, cons);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.SOUTH;
        deletePac = new JButton(decryptString(""));
        deletePac.setActionCommand(decryptString(""));
        deletePac.setFont(plainFont);
        deletePac.setBackground(backgroundColor);
        deletePac.setForeground(foregroundColor);
        deletePac.addActionListener(callback);
        panel.add(deletePac, cons);
        return (panel);
    }

    /**
     * Create a panel used for adding pac instances.
     */
    private JPanel createInstancesPanel() {
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.weightx = 1;
        cons.weighty = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        JPanel propsPanel = createInstancePropertiesPanel();
        propsPanel.setBackground(backgroundColor);
        panel.add(propsPanel, cons);
        
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.weighty = 1;
        cons.fill = GridBagConstraints.BOTH;
        JPanel definedInstances = createDefinedInstancesPanel();
        definedInstances.setBackground(backgroundColor);
        panel.add(definedInstances, cons);
        return (panel);
    }
    
    /**
     * Create the panel used to specify pac instances.
     */
    private JPanel createInstancePropertiesPanel() {
        // Add the panel to the callback for handling events
        PacInstanceCallback callback = new PacInstanceCallback(this);
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decryptString(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        panel.setBorder(border);
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.EAST;
        JLabel label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        panel.add(label, cons);
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.anchor = GridBagConstraints.CENTER;
        instanceNameField = new JTextField(10);
        instanceNameField.setFont(plainFont);
        instanceNameField.setActionCommand(decryptString(""));
        instanceNameField.addActionListener(callback);
        panel.add(instanceNameField, cons);
        cons.weightx = 0.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        addInstanceName = new JButton(decryptString(""));
        addInstanceName.setActionCommand(decryptString(""));
        addInstanceName.setFont(plainFont);
        addInstanceName.setBackground(backgroundColor);
        addInstanceName.setForeground(foregroundColor);
        addInstanceName.addActionListener(callback);
        panel.add(addInstanceName, cons);
        cons.weightx = 0.0;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.NORTHEAST;
        label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        panel.add(label, cons);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.CENTER;
        instanceDescription = new JTextArea(5, 20);
        instanceDescription.setFont(plainFont);
        instanceDescription.setLineWrap(true);
        instanceDescription.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(instanceDescription);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(scrollPane, cons);
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        // This label is a placeholder
        label = new JLabel("");
        label.setFont(plainFont);
        panel.add(label, cons);
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.anchor = GridBagConstraints.EAST;
        label = new JLabel(PAC_LABEL, SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        panel.add(label, cons);
        cons.insets = new Insets(0, 0, 10, 5);
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.HORIZONTAL;
        pacs = new JComboBox();
        pacs.addItem(decryptString(""));
        pacs.setFont(plainFont);
        pacs.setBackground(backgroundColor);
        pacs.setForeground(foregroundColor);
        pacs.addItemListener(callback);
        panel.add(pacs, cons);
        cons.weightx = 0.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        // This label is a placeholder
        label = new JLabel("");
        label.setFont(plainFont);
        panel.add(label, cons);
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        // This label is a placeholder
        label = new JLabel("");
        label.setFont(plainFont);
        panel.add(label, cons);
        
        GridBagConstraints otherCons = new GridBagConstraints();
        JPanel panel2 = new JPanel(new GridBagLayout());
        panel2.setBackground(backgroundColor);
        otherCons.gridx = 0;
        otherCons.gridy = 0;
        otherCons.weighty = 0;
        otherCons.weightx = 0;
        otherCons.gridwidth = 1;
        otherCons.gridheight = 1;
        otherCons.insets = new Insets(0, 0, 0, 10);
        otherCons.fill = GridBagConstraints.HORIZONTAL;
        otherCons.anchor = GridBagConstraints.WEST;
        initialInstance = new JCheckBox(decryptString(""), false);
        initialInstance.setFont(plainFont);
        initialInstance.setBackground(backgroundColor);
        initialInstance.setForeground(foregroundColor);
        initialInstance.addItemListener(callback);
        initialInstance.setEnabled(false);
        panel2.add(initialInstance, otherCons);
        otherCons.gridx = GridBagConstraints.RELATIVE;
        otherCons.gridy = GridBagConstraints.RELATIVE;
        otherCons.weightx = 0;
        otherCons.insets = new Insets(0, 0, 0, 0);
        otherCons.anchor = GridBagConstraints.WEST;
        specifyInstanceValues = new JButton(decryptString(""));
        specifyInstanceValues.setFont(plainFont);
        specifyInstanceValues.setBackground(backgroundColor);
        specifyInstanceValues.setForeground(foregroundColor);
        specifyInstanceValues.setActionCommand(decryptString(""));
        specifyInstanceValues.addActionListener(callback);
        specifyInstanceValues.setEnabled(false);
        panel2.add(specifyInstanceValues, otherCons);
        otherCons.weightx = 1.0;
        otherCons.gridwidth = GridBagConstraints.REMAINDER;
        panel2.add(new JLabel(""), otherCons);
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 0, 5);
        cons.fill = GridBagConstraints.HORIZONTAL;
        panel.add(panel2, cons);
        
        cons.weightx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        label = new JLabel("");
        label.setFont(plainFont);
        panel.add(label, cons);
        return (panel);
    }
    
    /**
     * Create the panel displaying the list of defined pac
     * instances.
     */
    private JPanel createDefinedInstancesPanel() {
        PacInstanceCallback callback = new PacInstanceCallback(this);
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decryptString(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        panel.setBorder(border);
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.HORIZONTAL;
        instanceField = new ReadOnlyTextField(currentInstance.toString());
        instanceField.setFont(plainFont);
        panel.add(instanceField, cons);
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 0.0;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        addInstance = new JButton(decryptString(""));
        addInstance.setActionCommand(decryptString(""));
        addInstance.setFont(plainFont);
        addInstance.setBackground(backgroundColor);
        addInstance.setForeground(foregroundColor);
        addInstance.addActionListener(callback);
        addInstance.setEnabled(false);
        panel.add(addInstance, cons);
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.insets = new Insets(0, 0, 0, 5);
        cons.fill = GridBagConstraints.BOTH;
        instanceList = new JList(instanceListModel);
        instanceList.setVisibleRowCount(5);
        instanceList.setFont(plainFont);
        instanceList.addListSelectionListener(callback);
        JScrollPane scrollPane = new JScrollPane(instanceList);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(scrollPane, cons);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.SOUTH;
        deleteInstance = new JButton(decryptString(""));
        deleteInstance.setActionCommand(decryptString(""));
        deleteInstance.setFont(plainFont);
        deleteInstance.setBackground(backgroundColor);
        deleteInstance.setForeground(foregroundColor);
        deleteInstance.addActionListener(callback);
        panel.add(deleteInstance, cons);
        return (panel);
    }
    
    /**
     * Create the java instances panel.
     */
    private JPanel createJavaInstancesPanel() {
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.weightx = 1;
        cons.weighty = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        JPanel propsPanel = createJavaInstancePropertiesPanel();
        propsPanel.setBackground(backgroundColor);
        panel.add(propsPanel, cons);
        
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.weighty = 1;
        cons.fill = GridBagConstraints.BOTH;
        JPanel javaInstances = createDefinedJavaInstancesPanel();
        javaInstances.setBackground(backgroundColor);
        panel.add(javaInstances, cons);
        return (panel);
    }
    
    /**
     * Create the panel used to specify java instances.
     */
    private JPanel createJavaInstancePropertiesPanel() {
        // Add the panel to the callback for handling events
        JavaInstanceCallback callback = new JavaInstanceCallback(this);
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decryptString(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        panel.setBorder(border);
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.EAST;
        JLabel label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        panel.add(label, cons);
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.anchor = GridBagConstraints.CENTER;
        javaInstanceNameField = new JTextField(10);
        javaInstanceNameField.setFont(plainFont);
        javaInstanceNameField.setActionCommand(decryptString(""));
        javaInstanceNameField.addActionListener(callback);
        panel.add(javaInstanceNameField, cons);
        cons.weightx = 0.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        addJavaInstanceName = new JButton(decryptString(""));
        addJavaInstanceName.setActionCommand(decryptString(""));
        addJavaInstanceName.setFont(plainFont);
        addJavaInstanceName.setBackground(backgroundColor);
        addJavaInstanceName.setForeground(foregroundColor);
        addJavaInstanceName.addActionListener(callback);
        panel.add(addJavaInstanceName, cons);
        cons.weightx = 0.0;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.NORTHEAST;
        label = new JLabel(decryptString(""), SwingConstants.RIGHT);
        label.setFont(plainFont);
        label.setForeground(foregroundColor);
        panel.add(label, cons);
        cons.weightx = 1.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 10, 5);
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.CENTER;
        javaInstanceDescription = new JTextArea(5, 20);
        javaInstanceDescription.setFont(plainFont);
        javaInstanceDescription.setLineWrap(true);
        javaInstanceDescription.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(javaInstanceDescription);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(scrollPane, cons);
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        // This label is a placeholder
        label = new JLabel("");
        label.setFont(plainFont);
        panel.add(label, cons);
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.anchor = GridBagConstraints.EAST;
        label = new JLabel(JAVA_LABEL, SwingConstants.RIGHT);
        label.setFont(plainFont);
        panel.add(label, cons);
        cons.insets = new Insets(0, 0, 10, 5);
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.HORIZONTAL;
        javaTypes = new JComboBox();
        javaTypes.addItem(decryptString(""));
        javaTypes.setFont(plainFont);
        javaTypes.setBackground(backgroundColor);
        javaTypes.setForeground(foregroundColor);
        javaTypes.addItemListener(callback);
        // Fill the combo box with the known java types
        loadJavaTypes();
        panel.add(javaTypes, cons);
        cons.weightx = 0.0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        // This label is a placeholder
        label = new JLabel("");
        label.setFont(plainFont);
        panel.add(label, cons);
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        // This label is a placeholder
        label = new JLabel("");
        label.setFont(plainFont);
        panel.add(label, cons);
        
        GridBagConstraints otherCons = new GridBagConstraints();
        JPanel panel2 = new JPanel(new GridBagLayout(), false);
        panel2.setBackground(backgroundColor);
        otherCons.gridx = 0;
        otherCons.gridy = 0;
        otherCons.weighty = 0;
        otherCons.weightx = 0;
        otherCons.gridwidth = 1;
        otherCons.gridheight = 1;
        otherCons.insets = new Insets(0, 0, 0, 5);
        otherCons.fill = GridBagConstraints.HORIZONTAL;
        otherCons.anchor = GridBagConstraints.WEST;
        initialJavaInstance.setFont(plainFont);
        initialJavaInstance.setBackground(backgroundColor);
        initialJavaInstance.setForeground(foregroundColor);
        initialJavaInstance.addItemListener(callback);
        initialJavaInstance.setEnabled(false);
        panel2.add(initialJavaInstance, otherCons);
        otherCons.gridx = GridBagConstraints.RELATIVE;
        otherCons.gridy = GridBagConstraints.RELATIVE;
        otherCons.gridwidth = GridBagConstraints.REMAINDER;
        otherCons.weightx = 1;
        otherCons.insets = new Insets(0, 0, 0, 0);
        otherCons.anchor = GridBagConstraints.WEST;
        javaValueField = new JTextField(20);
        javaValueField.setFont(plainFont);
        javaValueField.setActionCommand(decryptString(""));
        javaValueField.addActionListener(callback);
        javaValueField.setEnabled(false);
        panel2.add(javaValueField, otherCons);
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 0, 0, 5);
        cons.fill = GridBagConstraints.HORIZONTAL;
        panel.add(panel2, cons);
        
        cons.weightx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        addJavaValue = new JButton(decryptString(""));
        addJavaValue.setActionCommand(decryptString(""));
        addJavaValue.setFont(plainFont);
        addJavaValue.setBackground(backgroundColor);
        addJavaValue.setForeground(foregroundColor);
        addJavaValue.addActionListener(callback);
        addJavaValue.setEnabled(false);
        panel.add(addJavaValue, cons);
        return (panel);
    }
    
    /**
     * Create the panel displaying the list of defined java
     * instances.
     */
    private JPanel createDefinedJavaInstancesPanel() {
        JavaInstanceCallback callback = new JavaInstanceCallback(this);
        GridBagConstraints cons = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decryptString(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        panel.setBorder(border);
        panel.setBackground(backgroundColor);
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.HORIZONTAL;
        javaInstanceField = new ReadOnlyTextField(currentJavaInstance.toString());
        javaInstanceField.setFont(plainFont);
        panel.add(javaInstanceField, cons);
        cons.gridx = GridBagConstraints.RELATIVE;
        cons.gridy = GridBagConstraints.RELATIVE;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 0.0;
        cons.insets = new Insets(0, 0, 10, 0);
        cons.fill = GridBagConstraints.NONE;
        addJavaInstance = new JButton(decryptString(""));
        addJavaInstance.setActionCommand(decryptString(""));
        addJavaInstance.setFont(plainFont);
        addJavaInstance.setBackground(backgroundColor);
        addJavaInstance.setForeground(foregroundColor);
        addJavaInstance.addActionListener(callback);
        addJavaInstance.setEnabled(false);
        panel.add(addJavaInstance, cons);
        cons.gridwidth = 1;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.insets = new Insets(0, 0, 0, 5);
        cons.fill = GridBagConstraints.BOTH;
        javaList = new JList(javaListModel);
        javaList.setVisibleRowCount(5);
        javaList.setFont(plainFont);
        javaList.addListSelectionListener(callback);
        JScrollPane scrollPane = new JScrollPane(javaList);
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        panel.add(scrollPane, cons);
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.SOUTH;
        deleteJavaInstance = new JButton(decryptString(""));
        deleteJavaInstance.setActionCommand(decryptString(""));
        deleteJavaInstance.setFont(plainFont);
        deleteJavaInstance.setBackground(backgroundColor);
        deleteJavaInstance.setForeground(foregroundColor);
        deleteJavaInstance.addActionListener(callback);
        panel.add(deleteJavaInstance, cons);
        return (panel);
    }
    
    /*
     * Load the list of the possible Java types into the comboBox.
     */
    private void loadJavaTypes() {
        String[] types = Constants.JAVA_CLASS_LIST;
        String type = null;
        javaTypes.removeAllItems();
        javaTypes.addItem(decryptString(""));
        // Insert the java types sorted.
        for (int i = 0; i < types.length; i++) {
            type = types[i];
            Shared.insertSorted(javaTypes, type, 0);
        }
        // Insert the javaPacs types sorted.
        Hashtable jp = Pac.getJavaPacs();
        Enumeration enumeration = jp.keys();
        while (enumeration.hasMoreElements()) {
            Shared.insertSorted(javaTypes, (String) enumeration.nextElement(), 0);
        }
    }
    
    /**
     * Decrypt the incoming message string.
     */
    private static String decryptString(String input) {
        char[] word = input.toCharArray();
        int l = word.length;
        for(int i = 0; i < l; i++) {
            word[i] ^= (i%5 == 0 ? 'E' : (
                    i%5 == 1 ? ' ' : (i%5 == 2 ? 's' : (i%5 == 3 ? '<' :
                    14))));
        }
        return new String(word);
    }
}
