/*
 * Provides a Swing window for editing the initial commitments in one agent profile, with each
 * commitment built from an action, a target agent and a time. The constructor takes the agent,
 * agency and ontology stores from the repository, then builds a menu bar, a properties panel on
 * top and a panel of defined commitments below. setAgentProfile, which update also calls when the
 * observed profile sends itself, registers this frame as the profile's observer and refills the
 * commitment list, the target-agent box and the action box. The state being edited lives in
 * currentCommitment, the commitments table and the isModified flag. close prompts about this state
 * and can save before leaving, and setVisible stores the window geometry in Shared.preferences.
 */
package com.mivotia.agentBuilder.agentTool.commitmentEditor;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.profile.Action;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agent.profile.InitialCommitment;
import com.mivotia.agentBuilder.agent.profile.Time;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.basic.Constants;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
* <p/>
* <code>CommitmentEditor</code> presents a window that allows the user
* to define initial commitment rules by specifying individual commitments made
*  by an agent to other agents in the agency.
* <p/>
*/
public class CommitmentEditor extends RSIJFrame implements Runnable, Observer {
	public static boolean stopFlag;

    /**
     * Returned by getThread and set to null by stop; close calls stop only while this reference is
     * non-null.
     */
    private Thread commitmentEditorThread;

    /**
     * Base window title; setAgentName adds a separator and the agent name to it rather than
     * changing this field, so repeated calls do not stack names.
     */
    private String title = new String(decodeText(""));

    // labels
    private static final String
        FILE_LABEL                    = "",
        EDIT_LABEL                    = "",
        WINDOWS_LABEL                 = "",
        ADD_LABEL                     = "",
        DESCRIPTION_LABEL             = "",
        SPECIFY_VALUES_LABEL          = "",
        COMMITMENT_PROPERTIES_TITLE   = "",
        DEFINED_COMMITMENTS_TITLE     = "";

    /**
     * Labels for the two radio buttons that choose which source fills the action box; they are
     * instance fields because they are built by decodeText at construction time.
     */
    final String BUILTIN_ACTION_LABEL = decodeText("");
    final String USER_DEFINED_ACTION_LABEL = decodeText("");
    JRadioButton userDefinedActionButton, builtinActionButton;

    static final String
        NEW_LABEL                     = "",
        SAVE_LABEL                    = "",
        CLOSE_LABEL                   = "",
        QUIT_LABEL                    = "",
        DELETE_LABEL                  = "",
        ACTION_LABEL                  = "",
        COMMITTED_TO_LABEL            = "",
        SELF_LABEL                    = "",
        SPECIFY_VALUES_COMMAND        = "",
        TIME_LABEL                    = "",
        ADD_COMMITMENT_COMMAND        = "",
        DELETE_COMMITMENT_COMMAND     = "";


    /**
     * Kept so the stores taken from it stay tied to one repository; the three store fields below
     * are filled from it in the constructor.
     */
    Repository repository;
    Store agentStore = null;
    Store agencyStore = null;
    Store ontologyStore = null;
    /**
     * Profile being edited; null until setAgentProfile runs, and save refuses to write while it is
     * still null.
     */
    AgentProfile agentProfile = null;
    String agentName = null;
    JComboBox actions, builtinActions;
    JTextArea  commitmentDescription;
    JButton specifyParameters;
    JComboBox committedTo, time;
    ReadOnlyTextField commitmentField;
    JButton addCommitment;
    JList commitmentList;
    DefaultListModel commitmentListModel;
    JButton delete;
    /**
     * Replaced by the profile's own table in loadCommitments and handed back to the profile in
     * save, so additions and deletions made here are what gets written.
     */
    Hashtable commitments = new Hashtable();
    /**
     * Commitment being composed in the properties panel; checkValidCommitment reads it,
     * checkIsEmpty asks about it, and clear swaps in a fresh one.
     */
    InitialCommitment currentCommitment = new InitialCommitment();
    Vector attributes = new Vector();
    /**
     * Gains one fixed entry plus every agent name inserted into committedTo each time loadAgents
     * runs.
     */
    Vector agents = new Vector();
    /**
     * Holds the three entries after the leading one in the time box, so combo index i matches
     * element i - 1 here; for example, combo index 1 is element 0, the Time(1) object.
     */
    Vector times  = new Vector();
    /**
     * Read by checkModifiedCommitments to decide whether close must ask about saving, and reset to
     * false only when save succeeds.
     */
    boolean isModified = false;

    // Switches to an alternate control flow when set; false by default.
    public static boolean controlFlag;

    /**
    * Constructs a <code>CommitmentEditor</code> with the specified data repository.
    *
    * @param repository A reference to a data repository.
    */
    public CommitmentEditor(Repository repository) {
        // Frame setup, including the colors and fonts used below, comes from the RSIJFrame
        // superclass.
        super();

        
        // The stores are fetched before any panel is built, so the load methods called during
        // panel construction can see them.
        this.repository = repository;
        agentStore = repository.getAgentStore();
        agencyStore = repository.getAgencyStore();
        ontologyStore = repository.getOntologyStore();


        // set total frame characteristics
    Container contentPane = getContentPane();
        contentPane.setBackground(backgroundColor);
        contentPane.setForeground(foregroundColor);


        // create menu bar
        JMenuBar menuBar = new JMenuBar();
        menuBar.setFont(boldFont);
        menuBar.setBackground(backgroundColor);


        // The menus are added to the bar in this order; the glue between the windows menu and the
        // help menu pushes the help menu to the right end of the bar.
        JMenu fileMenu    = createFileMenu(),
              editMenu    = createEditMenu(),
              windowsMenu = createWindowsMenu(),
              helpMenu    = createHelpMenu();

    menuBar.add(fileMenu);
    menuBar.add(editMenu);
        menuBar.add(windowsMenu);
        menuBar.add(Box.createGlue());
        menuBar.add(helpMenu);

    setJMenuBar(menuBar);



    // build content pane
    GridBagConstraints c = new GridBagConstraints();
    // The content pane has two rows: the properties panel, which keeps its preferred height, and
    // the commitments panel, which takes all extra vertical space.
    contentPane.setLayout(new GridBagLayout());
        JPanel propertiesPanel = null;
        JPanel commitmentsPanel = null;


    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1.0;
    c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
    c.insets = new Insets(10, 10, 10, 10);
    c.fill = GridBagConstraints.HORIZONTAL;
        // The properties panel must be built first because it fills the agent and time boxes,
        // while the commitments panel creates the list model that loadCommitments needs later.
        propertiesPanel = createPropertiesPanel();
        propertiesPanel.setBackground(backgroundColor);
    contentPane.add(propertiesPanel, c);

    c.gridx = GridBagConstraints.RELATIVE;
    c.gridy = GridBagConstraints.RELATIVE;
    // A weighty of 1.0 here, after 0.0 for the first row, sends all vertical resizing to the
    // commitments list.
    c.weighty = 1.0;
    c.insets = new Insets(0, 10, 10, 10);
    c.fill = GridBagConstraints.BOTH;
        commitmentsPanel = createDefinedCommitmentsPanel();
        commitmentsPanel.setBackground(backgroundColor);
    contentPane.add(commitmentsPanel, c);



    setTitle(title);


    }

    //------------------------------------------------------------------------------
    // accessors & mutators

    /**
    * Set the agent store.
    *
    * @param agentStore The value to which the agent store is set.
    */
    public void setAgentStore(Store agentStore) { this.agentStore = agentStore; }
    public Store getAgentStore() { return agentStore; }
    public Store getAgencyStore() { return agencyStore; }
    public Store getOntologyStore() { return ontologyStore; }

    /**
    * Set the name of the agent whose commitments are being edited, and update
    * this editor's title to display this name.
    *
    * @param agentName The value to which the agent name is set.
    */
    public void setAgentName(String agentName) {
        // The field is set before the title is rebuilt, and the title goes through the window
        // manager rather than setTitle directly.
        this.agentName = agentName;
        String newTitle = title + decodeText("") + agentName;
        Shared.windowManager.setWindowTitle(this, newTitle);
    }

    public String getAgentName() { return agentName; }

    /**
     * Only notifications that carry an AgentProfile trigger a full reload through setAgentProfile;
     * notifications with other arguments are ignored.
     */
    public void update(Observable observedObject, Object argument) {
        if (argument instanceof AgentProfile) {
            setAgentProfile((AgentProfile) argument);
        }
    }

    /**
     * Enables the Add button only when the current commitment has a non-empty action, a non-empty
     * target agent and a non-null time, and its attributes are either fully specified or allowed
     * to be partly bound. For example, a commitment with all three fields set but unfilled
     * attributes that forbid partial binding leaves Add disabled. getAttributes is dereferenced
     * directly, so the commitment must always carry an attribute object.
     */
    public void checkValidCommitment() {

        // boolean statements
        boolean isValid = true;

        // local variables as shortcuts
        String commitAction = currentCommitment.getAction();
        String commitCommitTo = currentCommitment.getCommitTo();
        Time commitTime = currentCommitment.getTime();

        // check main minimal values
        if (commitAction == null || commitAction.equals("") ||
            commitCommitTo == null || commitCommitTo.equals("") ||
            commitTime == null || commitTime.equals("")) {
            isValid = false;
        }

        // check attribute values
        ComplexAttribute attributeValues = currentCommitment.getAttributes();
        // Unfilled attributes count as invalid only when partial binding is not allowed; otherwise
        // the commitment can be added with some values left open.
        if (!attributeValues.isValueFullySpecified()) {
            if (!attributeValues.getIsPartialBindingAllowed())
                isValid = false;
        }
        // Every call sets the button state from scratch, so the button can be disabled again when
        // a field is later cleared.
        addCommitment.setEnabled(isValid);
    }

    public Thread getThread() {
        return commitmentEditorThread;
    }


    //------------------------------------------------------------------------------
    // instance methods

    public void setVisible(boolean show) {
        // On a show request for a frame not yet on screen, restores its saved size and position;
        // any other call, meaning a hide or a repeated show, saves the current geometry instead.
        if (show && !isShowing()) {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric string, so a
            // missing or damaged preference falls through to pack and the default size.
            String x = Shared.preferences.getProperty(decodeText("")),
                   y = Shared.preferences.getProperty(decodeText("")),
                   width = Shared.preferences.getProperty(decodeText("")),
                   height = Shared.preferences.getProperty(decodeText(""));
         try {
                int iwidth = Integer.parseInt(width);
                int iheight = Integer.parseInt(height);

                // All four values must parse before any is applied, so one bad entry discards the
                // whole saved geometry.
                setSizeAndPosition(Integer.parseInt(x), Integer.parseInt(y),iwidth,iheight);
         }
        catch (NumberFormatException e) {
            pack();
        }
        // add to the window manager
        Shared.windowManager.addWindow(this);

        // The window is registered with the window manager before it becomes visible, and the
        // method returns here so the geometry saving below is skipped.
        super.setVisible(show);
            return;
       }


        // otherwise save this editor's size and location
        Dimension size = getSize();
        // getLocationOnScreen requires the frame to be showing, so this branch depends on being
        // reached while the window is still on screen, as it is when close hides it.
        Point location = getLocationOnScreen();
        Shared.preferences.put(decodeText(""), String.valueOf(size.width));
        Shared.preferences.put(decodeText(""), String.valueOf(size.height));
        Shared.preferences.put(decodeText(""), String.valueOf(location.x));
        Shared.preferences.put(decodeText(""), String.valueOf(location.y));
        // Written to disk immediately, so the geometry survives even if the process exits straight
        // after closing.
        Shared.preferences.save();

        super.setVisible(show);

    }

    /**
    * Closes this editor's window, after checking for empty or modified commitments.
    */
    public void close() {
        // check for empty commitment
        if (checkIsEmpty() == JOptionPane.NO_OPTION) return;

        // check for modified commitments
        int result = checkModifiedCommitments();
        // Cancel aborts the close; No continues without saving; Yes saves and aborts the close if
        // saving fails, so work is never dropped after a failed write.
        if (result == JOptionPane.CANCEL_OPTION) return;
        if (result == JOptionPane.YES_OPTION) {
            if (save() == false) return;
        }


        // The frame stops observing the profile before it leaves the window manager, so a later
        // profile change cannot reload a closed editor.
        if (agentProfile != null) agentProfile.deleteObserver(this);
        if (getThread() != null) stop();

        // remove from the window manager
        Shared.windowManager.deleteWindow(this);

    // Hiding goes through the overridden setVisible, so the final size and position are saved
    // here.
    setVisible(false);


        // check to see if there are any windows remaining; if so, don't quit
        if (Shared.windowManager.getWindows().size() <= 0) System.exit(0);
    }

    /**
    * Updates the agent profile external file.
    */
    public boolean save() {
    // Without a profile there is nothing to write to, so the user gets an error dialog and the
    // caller gets false.
    if (agentProfile == null) {
            String message = decodeText("");
            JOptionPane.showMessageDialog(this, message,
                                        decodeText(""),
                                        JOptionPane.ERROR_MESSAGE);
            return false;
    }

    // The busy state is cleared in finally, so it is reset whether the write succeeds or throws.
    try {
        setBusy(true);

        // The whole commitments table is stored in the profile before the profile saves itself, so
        // the file reflects the table as it is at this moment.
        agentProfile.setInitialCommitments(commitments);
            agentProfile.save();
    } catch (StoreException exception) {
        ErrorDialog.show(this, exception.getMessage(), exception);
        return false;
    } finally {
        setBusy(false);
    }
        // Reached only after a successful write; a StoreException returns early and leaves
        // isModified set.
        isModified = false;
        return true;
    }

    /**
     * Asks for confirmation only when the commitment being composed is not empty, meaning it holds
     * values that have not been added to the list. With nothing pending it returns OK_OPTION,
     * which has the same value as YES_OPTION in JOptionPane, so close does not stop; only an
     * explicit No does.
     */
    public int checkIsEmpty() {
        int confirm = JOptionPane.OK_OPTION;

        if (!currentCommitment.isEmpty()) {
            String message = decodeText("");
            confirm = JOptionPane.showConfirmDialog(this, message,
                                                  decodeText(""),
                                                  JOptionPane.YES_NO_OPTION);
        }
        return confirm;
    }

    /**
     * Returns NO_OPTION without a prompt when nothing has changed, which close treats as
     * continuing without saving; otherwise returns the user's Yes, No or Cancel choice.
     */
    public int checkModifiedCommitments() { 
    int confirm = JOptionPane.NO_OPTION;

        if (isModified) {
        String message = decodeText("");
        confirm = JOptionPane.showConfirmDialog(this, message,
                                              decodeText(""),
                                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE);
        }
        return confirm;
    }

    /**
     * The Runnable entry point and start both just show the window.
     */
    public void run() {
        setVisible(true);
    }

    /**
    *  Shows this editor.
    *
    */
    public void start() {
        setVisible(true);
    }

    public void stop() {
        // Only drops the thread reference; nothing else is stopped here.
        commitmentEditorThread = null;
    }

    /**
    * Set the agent profile to be edited.
    *
    * @param profile The agent profile containing the commitment data.
    */
    public void setAgentProfile(AgentProfile profile) {
        // When controlFlag is false, the frame stops observing the previous profile, starts
        // observing the new one, and lastProfile becomes the new profile. The new profile must not
        // be null, since addObserver is called on it.
        AgentProfile lastProfile = agentProfile;
        if (!controlFlag) {
            // remove as an observer of the last agent's actions
            if (agentProfile != null) agentProfile.deleteObserver(this);

            // set the agent profile
            agentProfile = profile;

            // add as an observer of the agent's actions
            agentProfile.addObserver(this);

            lastProfile = profile;
        }

        // set the agent name
        setAgentName(((AgentProfileInfo) lastProfile.getInfo()).getName());

        // loadCommitments reads agentProfile, so the profile must be assigned before this call.
        loadCommitments();
        loadAgents();

        // load the appropriate actions
        boolean selected = userDefinedActionButton.isSelected();
        // When controlFlag is false: if the user-defined button is selected, the profile's actions
        // are loaded and the method returns; otherwise the built-in list is loaded if that button
        // is selected, and if neither is selected a message goes to standard error.
        if (!controlFlag) {
            if (selected) {
                loadUserDefinedActions();
                if (!controlFlag) return;
            }
            selected = builtinActionButton.isSelected();
        }
        if (!selected) {
            System.err.println(decodeText(""));
            return;
        }
        loadBuiltinActions();
        if (!controlFlag) return;
        System.err.println(decodeText(""));
    }


    /**
     * Clears the list selection, then scans the model in order and selects the first entry whose
     * key equals commitmentName; with no match the list is left with nothing selected. Every model
     * entry must be an InitialCommitment, which loadCommitments ensures.
     */
    public void selectCommitment(String commitmentName) {
    if (!controlFlag) {
            // clear the current commitment selections
            commitmentList.clearSelection();

        int elementCount = commitmentListModel.size();

        // iterate through the list, selecting the specified commitment
        for (int i = 0; i < elementCount; i++) {
            String candidateName = ((InitialCommitment) commitmentListModel.elementAt(i)).getKey();
            if (candidateName.equals(commitmentName)) {
                    commitmentList.setSelectedIndex(i);
                if (!controlFlag) return;
            }
        }
    }
    }

  /**
     * This method loads all commitments of the agent profile into the list.
     *
     */

    public void loadCommitments() {
            
    // The editor's table is replaced wholesale by the profile's, so entries left in the old table
    // are not kept.
    commitments = agentProfile.getInitialCommitments();
            // The model is cleared first so a second load does not list the same commitments
            // twice.
            commitmentListModel.clear();
            Enumeration commits = commitments.elements();
          while (commits.hasMoreElements()) {
                InitialCommitment commit = (InitialCommitment) commits.nextElement();
                // Hashtable enumeration order is not defined, so each entry is placed by
                // Shared.insertSorted instead of being appended.
                Shared.insertSorted(commitmentListModel, commit);
                 if (controlFlag) return; 
                 if (controlFlag) break;
            }
            commitmentList.revalidate();
    }


    /**
    * Loads all the built in actions.
    */
    public void loadBuiltinActions() {

        // Fills the action box from Constants.BUILTIN_ACTION_LIST when controlFlag is false: it
        // empties the box, adds one fixed leading entry, inserts each built-in name in sorted
        // position, and selects index 0 if the list is non-empty.
        String[] aList;
            aList = Constants.BUILTIN_ACTION_LIST;
            int numActions = actions.getItemCount();


        if(!controlFlag){
        if (numActions > 0) {
            actions.removeAllItems();
    }
        // The fixed first entry keeps the box non-empty even when no actions exist, so clear can
        // always select index 0.
        actions.addItem(decodeText(""));
        int l = 0;


                for (int k = l; k <aList.length; k++) {
                    Shared.insertSorted(actions, aList[k], 0);
                      if (controlFlag) return;
                }
            if (aList.length > 0) {
                actions.setSelectedIndex(0);
            }
        }
    }    




    /**
    * Loads the actions defined in the agent profile into the drop-down box,
    * keeping them in ascending alphabetical order.
    */
    public void loadUserDefinedActions() {
        // Same steps as loadBuiltinActions, but the names come from the Action objects in the
        // profile's action table; agentProfile must be non-null.
        if (!controlFlag) {
            // compile the new array of actions
        Hashtable ht = agentProfile.getActions();
        JComboBox jc = actions;

        if (jc.getItemCount()  > 0) {
    actions.removeAllItems();
            jc = actions;
    }

        jc.addItem(decodeText(""));
            Action action;

        Enumeration e = ht.elements();
            while (e.hasMoreElements()) {
            action = (Action) e.nextElement();
            Shared.insertSorted(actions, action.getName(), 0);
            if (controlFlag) return;
             }
            // Index 0 is selected only when the profile defines at least one action.
            if (ht.size() > 0) {
                actions.setSelectedIndex(0);
            }
        }
    }

    /**
    * Loads the agents of the agencies the current agent belongs to.
    */
    public void loadAgents() {
        // Starts as an empty vector, so when no profile is set yet, as during construction, the
        // loop below finds no agencies and the box keeps only its fixed entries.
        Vector agencyNames = new Vector();
            String agencyName;
            Vector agentNames;
            AgencyInfo agencyInfo;

if (!controlFlag){
        if (agentProfile != null) {
            agencyNames = ((AgentProfileInfo) agentProfile.getInfo()).getAgencies();
        }
}
        // When controlFlag is false, the target-agent box is emptied and given a fixed first
        // entry; a second fixed entry is added after that, and one fixed string is appended to the
        // agents vector.
        JComboBox jc = committedTo;

        if(!controlFlag){
        if (jc.getItemCount() > 0) {
            committedTo.removeAllItems();
            jc = committedTo;
        }
        committedTo.addItem(decodeText(""));
    }
        JComboBox jc1 = committedTo;
        jc1.addItem(decodeText(""));
        agents.addElement(decodeText(""));

        // Each agency named in the profile is looked up in the agency store, and every agent in it
        // is inserted in sorted position into the box and recorded in agents.
        Enumeration e = agencyNames.elements();
        while (e.hasMoreElements()) {

            agencyName = (String) e.nextElement();
            try {
                            
                // A null result here makes getAgentVector throw NullPointerException, which the
                // second catch turns into a printed message naming the agency.
                agencyInfo = (AgencyInfo) agencyStore.getInfo(agencyName);

                agentNames = agencyInfo.getAgentVector();
                Enumeration en= agentNames.elements();
                while (en.hasMoreElements()) {
                    String agentName = (String) en.nextElement();
                    Shared.insertSorted(committedTo, agentName, 2);
                    agents.addElement(agentName);
                if (controlFlag) break;
                }
            } catch (StoreException exception) {
                // A store failure for one agency skips only that agency; the loop goes on with the
                // rest.
                exception.printStackTrace();
            }catch(NullPointerException exception){

                System.out.println(decodeText("") + agencyName);
                if (controlFlag) return;
            }
        }
    }

    /**
    * Loads the time definitions.
    */
    public void loadTimes() {
        // The time box is emptied, then given a fixed first entry, the Time(1) and Time(0)
        // objects, and one more fixed entry; the last three are also recorded in times.
        Time compAct = new Time(1);
        Time valid = new Time(0);
        if (time.getItemCount() > 0) {
            time.removeAllItems();
        }
        time.addItem(decodeText(""));

        time.addItem(compAct);
        times.addElement(compAct);

        time.addItem(valid);
        times.addElement(valid);

        time.addItem(decodeText(""));
        times.addElement(decodeText(""));
    }

    /**
    * Clears the current commitment.
    */
    public void clear() {
        // A fresh commitment replaces the current one, and every input is reset to match it.
        currentCommitment = new InitialCommitment();
        // Index 0 always exists in each combo box because every load method adds a fixed first
        // entry.
        actions.setSelectedIndex(0);
        commitmentDescription.setText("");
        committedTo.setSelectedIndex(0);
        time.setSelectedIndex(0);
        commitmentField.setText(currentCommitment.toString());
        // A cleared commitment is never complete, so Add is disabled without running the full
        // check.
        addCommitment.setEnabled(false);
    }

    //------------------------------------------------------------------------------
    // components


    private JMenu createFileMenu() {

        // One FileCallback is shared by all four items, which are told apart by their action
        // commands; the accelerators are Ctrl+N, Ctrl+S, Ctrl+W and Ctrl+Q.
        JMenu fileMenu = new JMenu(decodeText(""), false);
        fileMenu.setMnemonic(decodeText("").charAt(0));
        fileMenu.setFont(boldFont);
        fileMenu.setBackground(backgroundColor);
        fileMenu.setForeground(foregroundColor);

        FileCallback callback = new FileCallback(this);

        JMenuItem newItem = new JMenuItem(decodeText(""));
        newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        newItem.setActionCommand(decodeText(""));
        newItem.addActionListener(callback);
        newItem.setFont(boldFont);
        newItem.setBackground(backgroundColor);
        newItem.setForeground(foregroundColor);
        fileMenu.add(newItem);

        JMenuItem saveItem = new JMenuItem(decodeText(""));
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        saveItem.setActionCommand(decodeText(""));
        saveItem.addActionListener(callback);
        saveItem.setFont(boldFont);
        saveItem.setBackground(backgroundColor);
        saveItem.setForeground(foregroundColor);
        fileMenu.add(saveItem);

        // The separator sets Close and Quit apart from New and Save.
        fileMenu.addSeparator();


        JMenuItem closeItem = new JMenuItem(decodeText(""));
        closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
        closeItem.setActionCommand(decodeText(""));
        closeItem.addActionListener(callback);
        closeItem.setFont(boldFont);
        closeItem.setBackground(backgroundColor);
        closeItem.setForeground(foregroundColor);
        fileMenu.add(closeItem);

        JMenuItem quitItem = new JMenuItem(decodeText(""));
        quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        quitItem.setActionCommand(decodeText(""));
        quitItem.addActionListener(callback);
        quitItem.setFont(boldFont);
        quitItem.setBackground(backgroundColor);
        quitItem.setForeground(foregroundColor);
        fileMenu.add(quitItem);


        return fileMenu;
    }

    /**
    * Creates the edit menu for the Commitment Editor.
    *
    * @return The newly created edit menu.
    */
    private JMenu createEditMenu() {

        JMenu editMenu = new JMenu(decodeText(""), false);
        editMenu.setMnemonic(decodeText("").charAt(0));
        editMenu.setFont(boldFont);
        editMenu.setBackground(backgroundColor);
        editMenu.setForeground(foregroundColor);

        // One EditCallback serves the single edit item, reached with Ctrl+D.
        EditCallback callback = new EditCallback(this);

        JMenuItem editItem = new JMenuItem(decodeText(""));
        editItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        editItem.addActionListener(callback);
        editItem.setActionCommand(decodeText(""));
        editItem.setFont(boldFont);
        editItem.setBackground(backgroundColor);
        editItem.setForeground(foregroundColor);
        editMenu.add(editItem);


        return editMenu;
    }

    /**
    * Creates the window menu for the Commitment Editor.
    *
    * @return The newly created window menu.
    */
    private WindowMenu createWindowsMenu() {

        // The windows menu is a WindowMenu rather than a plain JMenu and gets only the shared
        // styling here.
        WindowMenu windowsMenu = new WindowMenu(decodeText(""));
        windowsMenu.setMnemonic(decodeText("").charAt(0));
        windowsMenu.setFont(boldFont);
        windowsMenu.setBackground(backgroundColor);
        windowsMenu.setForeground(foregroundColor);

        return windowsMenu;
    }

    /**
    * Creates the help menu for the Commitment Editor.
    *
    * @return The newly created help menu.
    * @see com.mivotia.agentBuilder.util.help.HelpMenu
    */
    private JMenu createHelpMenu() {

        // The menu mnemonic is the first character of whatever text HelpMenu gives itself.
        JMenu helpMenu = new HelpMenu(this, 8);
        helpMenu.setMnemonic(helpMenu.getText().charAt(0));
        helpMenu.setFont(boldFont);
        helpMenu.setBackground(backgroundColor);
        helpMenu.setForeground(foregroundColor);

        return helpMenu;
    }

    /**
    * Creates the top half of the main frame.
    *
    * @return The newly created top half window panel.
    * @see com.mivotia.agentBuilder.agentTool.commitmentEditor.CommitmentPropertiesCallback
    */
    private JPanel createPropertiesPanel() {
        // One callback serves both radio buttons, the action box, the parameters button and both
        // target and time boxes, so that class must tell events apart by source or action command.
        CommitmentPropertiesCallback callback = new CommitmentPropertiesCallback(this);
    GridBagConstraints constraints = new GridBagConstraints();




        // construct properties panel
    JPanel propertiesPanel = new JPanel(new GridBagLayout());
    // The ButtonGroup makes the two radio buttons mutually exclusive; the user-defined button
    // starts selected, so one of them is selected from the start.
    ButtonGroup group = new ButtonGroup();
        TitledBorder border = BorderFactory.createTitledBorder(decodeText(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        propertiesPanel.setBorder(border);

        // intialize constraints
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;

        // With RELATIVE positions each component follows the previous one, and a gridwidth of
        // REMAINDER ends the row.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.insets = new Insets(0, 0, 10, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        JLabel actionLabel = new JLabel(ACTION_LABEL, SwingConstants.LEFT);
        actionLabel.setFont(plainFont);
        actionLabel.setForeground(foregroundColor);
        propertiesPanel.add(actionLabel, constraints);


        // select user defined actions
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0, 0, 10, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        userDefinedActionButton = new JRadioButton(USER_DEFINED_ACTION_LABEL, true);
        userDefinedActionButton.addItemListener(callback);
        userDefinedActionButton.setFont(plainFont);
        userDefinedActionButton.setBackground(backgroundColor);
        userDefinedActionButton.setForeground(foregroundColor);
        userDefinedActionButton.setFocusPainted(true);
        group.add(userDefinedActionButton);
        propertiesPanel.add(userDefinedActionButton, constraints);

        // select builtin actions
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 10, 0);
        builtinActionButton = new JRadioButton(BUILTIN_ACTION_LABEL, false);
        builtinActionButton.addItemListener(callback);
        builtinActionButton.setFont(plainFont);
        builtinActionButton.setBackground(backgroundColor);
        builtinActionButton.setForeground(foregroundColor);
        builtinActionButton.setFocusPainted(true);
        group.add(builtinActionButton);
        propertiesPanel.add(builtinActionButton, constraints);


        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 0, 10, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        JLabel typeLabel = new JLabel(ACTION_LABEL, SwingConstants.LEFT);
        typeLabel.setFont(plainFont);
        typeLabel.setForeground(foregroundColor);
        propertiesPanel.add(typeLabel, constraints);



        // actions dropdown box
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 10, 0);
        constraints.anchor = GridBagConstraints.CENTER;
        actions = new JComboBox();
        actions.addItem(decodeText(""));
        actions.setFont(plainFont);
        actions.setBackground(backgroundColor);
        actions.setForeground(foregroundColor);
        actions.addItemListener(callback);
        propertiesPanel.add(actions, constraints);

        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.NORTHEAST;
        JLabel actionDescriptionLabel = new JLabel(decodeText(""), SwingConstants.LEFT);
        actionDescriptionLabel.setFont(plainFont);
        actionDescriptionLabel.setForeground(foregroundColor);
        propertiesPanel.add(actionDescriptionLabel, constraints);

        // Giving the description area weighty 1.0 lets it absorb this panel's extra height.
        constraints.weighty = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 10, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        commitmentDescription = new JTextArea(5, 20);
        commitmentDescription.setFont(plainFont);
        commitmentDescription.setLineWrap(true);
        commitmentDescription.setWrapStyleWord(true);
        propertiesPanel.add(new JScrollPane(commitmentDescription), constraints);

        // specify parameters row
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        JLabel specifyParametersLabel = new JLabel(SPECIFY_VALUES_LABEL, SwingConstants.RIGHT);
        specifyParametersLabel.setFont(plainFont);
        propertiesPanel.add(specifyParametersLabel, constraints);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 0, 10, 0);
        constraints.anchor = GridBagConstraints.CENTER;
        // The button's action command lets the shared callback tell its presses apart from the
        // other events it receives.
        specifyParameters = new JButton(decodeText(""));
        specifyParameters.setFont(plainFont);
        specifyParameters.setBackground(backgroundColor);
        specifyParameters.setForeground(foregroundColor);
        specifyParameters.setActionCommand(decodeText(""));
        specifyParameters.addActionListener(callback);
        propertiesPanel.add(specifyParameters, constraints);

        // commit to row
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 10, 0);
        JLabel commitToLabel = new JLabel(COMMITTED_TO_LABEL, SwingConstants.RIGHT);
        commitToLabel.setFont(plainFont);
        propertiesPanel.add(commitToLabel, constraints);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 10, 5);
        constraints.anchor = GridBagConstraints.CENTER;
        committedTo = new JComboBox();
        // The box is filled before its listener is added, so filling it does not send item events
        // to the callback.
        loadAgents();
        committedTo.setFont(plainFont);
        committedTo.setBackground(backgroundColor);
        committedTo.setForeground(foregroundColor);
        // An editable box also lets a target agent be typed in directly, not only chosen from the
        // loaded names.
        committedTo.setEditable(true);
        committedTo.addItemListener(callback);
        propertiesPanel.add(committedTo, constraints);

        //time row
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.EAST;
        JLabel timeLabel = new JLabel(TIME_LABEL, SwingConstants.RIGHT);
        timeLabel.setFont(plainFont);
        propertiesPanel.add(timeLabel, constraints);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 0, 10, 5);
        constraints.anchor = GridBagConstraints.CENTER;
        time = new JComboBox();
        // As with the agent box, the time box is loaded before its listener is attached, and it is
        // not editable, so only the loaded entries can be chosen.
        loadTimes();
        time.setFont(plainFont);
        time.setBackground(backgroundColor);
        time.setForeground(foregroundColor);
        time.setEditable(false);
        time.addItemListener(callback);
        propertiesPanel.add(time, constraints);

        return propertiesPanel;
    }


    /**
    * Creates the bottom half of the main frame.
    *
    * @return The newly created bottom half panel.
    * @see com.mivotia.agentBuilder.agentTool.commitmentEditor.DefinedCommitmentsCallback
    */
    private JPanel createDefinedCommitmentsPanel() {

        // One DefinedCommitmentsCallback handles the Add button, the Delete button and list
        // selection changes.
        DefinedCommitmentsCallback callback = new DefinedCommitmentsCallback(this);
        GridBagConstraints constraints = new GridBagConstraints();

        // construct commitments panel
        JPanel commitmentsPanel = new JPanel(new GridBagLayout());
        TitledBorder border = BorderFactory.createTitledBorder(decodeText(""));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        commitmentsPanel.setBorder(border);

        // current commitment row
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 0, 10, 5);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // The read-only field shows the current commitment's text form; clear refreshes it with
        // the same toString call.
        commitmentField = new ReadOnlyTextField(currentCommitment.toString());
        commitmentField.setFont(plainFont);
        commitmentsPanel.add(commitmentField, constraints);

        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 0, 10, 0);
        addCommitment = new JButton(decodeText(""));
        addCommitment.setActionCommand(decodeText(""));
        addCommitment.setFont(plainFont);
        addCommitment.addActionListener(callback);
        // Add starts disabled; checkValidCommitment is what enables it.
        addCommitment.setEnabled(false);
        addCommitment.setBackground(backgroundColor);
        addCommitment.setForeground(foregroundColor);
        commitmentsPanel.add(addCommitment, constraints);

        constraints.weighty = 1.0;
        // The list spans three columns and grows in both directions, while the Delete button after
        // it ends the row and sits at the bottom.
        constraints.gridwidth = 3;
        constraints.weightx = 1.0;
        constraints.insets = new Insets(0, 0, 0, 5);
        constraints.fill = GridBagConstraints.BOTH;
        commitmentListModel = new DefaultListModel();
        commitmentList = new JList(commitmentListModel);
        commitmentList.setFont(plainFont);
        commitmentList.addListSelectionListener(callback);
        JScrollPane commitmentListScrollPane = new JScrollPane(commitmentList);
        commitmentListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        commitmentsPanel.add(commitmentListScrollPane, constraints);

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.SOUTH;
        delete = new JButton(decodeText(""));
        delete.setActionCommand(decodeText(""));
        delete.setFont(plainFont);
        delete.setBackground(backgroundColor);
        delete.setForeground(foregroundColor);
        delete.addActionListener(callback);
        commitmentsPanel.add(delete, constraints);

        return commitmentsPanel;
    }

    /**
     * Builds a repository from a file chosen by comparing a system property with fixed strings,
     * creates the editor and shows it. Exactly one argument is taken as the agent name, which only
     * sets the window title; no profile is loaded here. Any repository failure prints a stack
     * trace and exits.
     */
    public static void main(String args[]) {
         File filename            = null;

    Repository repository = null;
        String name = System.getProperty(decodeText(""));
    
    
        String agentName = decodeText("");
    if (args.length == 1) {
        agentName = new String(args[0]);
    }

        
        
      // When the property matches none of the compared strings, filename stays null and is passed
      // to the Repository constructor as it is.
      if (name.equals(decodeText("")) || name.equals(decodeText("")) 
       || name.equals(decodeText("")) || name.equals(decodeText(""))){
            filename = new File(decodeText(""));
        }
    else if (name.equals(decodeText(""))) {
               filename = new File((decodeText("")));
    }

        try {
                repository = new Repository(filename, System.getProperty(decodeText("")));
        }
        catch (StoreException exception) {
        // Both exception types end the process with exit status 0 after the stack trace is
        // printed.
        exception.printStackTrace();
            System.exit(0);
        }  catch (AgentBuilderException exception) {
        exception.printStackTrace();
            System.exit(0);
        } 


    CommitmentEditor commitmentsEditor = new CommitmentEditor(repository);
    if (!controlFlag) {
        if (agentName == null) {
                System.out.println(decodeText(""));
                commitmentsEditor.setVisible(true);
            return;
        }
        else {
                // setAgentName changes only the title; the commitment list stays empty until
                // setAgentProfile is called.
                commitmentsEditor.setAgentName(agentName);

        }
    }
        if (controlFlag) System.out.println(decodeText(""));

        commitmentsEditor.setVisible(true);


    }

    /**
     * XORs each character with one of five fixed values, chosen by the character's index modulo 5,
     * and returns the result as a new string. Since XOR with the same value undoes itself,
     * applying the method twice gives back the input. It is static so that main can call it.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            char c = chars[i];
            int modchar;
            // The key repeats every five characters; for example, a seven-character string uses
            // the keys for positions 0 to 4 and then the keys for 0 and 1 again.
            switch (i % 5) {
                case 0:
            modchar = 3;
            break;
                case 1:
            modchar = 107;
            break;
                case 2:
            modchar = 109;
            break;
                case 3:
            modchar = 76;
            break;
                default:
            modchar = 98;
            break;
        }
        // The XOR is done on 16-bit chars, so a character's high byte is never changed by these
        // small key values.
        chars[i] = (char)(c ^ modchar);
    }
    return new String(chars);
}

}
