/*
 * Builds a Swing panel for editing one agency: a tabbed pane with a properties page and
 * list/description split panes for agents, protocols and JVM entries, plus a menu bar that the
 * hosting frame fetches through getMenubar. setAgency, usually reached through setAgencyName after
 * a lookup in the repository's agency store, registers this panel, any agency viewer and the
 * launcher as observers of the agency and refills every page. The isModified flag is raised
 * through the inner Observable, cleared after loading and after a successful save, and read by
 * close. close may save, then records the tab placement in the shared preferences before exiting
 * the frame. Label constants pass through decodeText before they are shown or compared.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.agencyTool.agency.Agency;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agencyTool.agencyViewer.AgencyViewer;
import com.mivotia.agentBuilder.agencyTool.roleManager.RoleManager;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.basic.Cloner;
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
import java.awt.event.ActionEvent;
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
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * The purpose of the AgencyManager class is to provide the user
 * with a development environment for building agencies. From this
 * interface, the user is able to configure the agency's overall
 * properties, as well as editing the roles that each agent plays
 * in the agency.
 * <p>
 * From the AgencyManager window, the user can start the AgencyViewer
 * window or the RoleManager window.
 */
public class AgencyManager extends JPanel implements Observer
{
	// ------------------------------------------------------------------------
	//                           Inner Classes
	// ------------------------------------------------------------------------

	// ========================================================================
	// class AgencyManager.AgencyManagerUpdateInfo
	// ========================================================================

	public class AgencyManagerUpdateInfo extends Observable
	{
		/**
		 * Widens Observable's protected setChanged to public and marks the outer AgencyManager as
		 * unsaved first. Every change flag raised on this object, including the one set inside
		 * setChange, therefore also counts as an unsaved edit.
		 */
		public void setChanged()
		{
			isModified = true;
			super.setChanged();
		}
		
		/**
		 * Marks the manager modified and notifies every observer with a null argument. Observable
		 * delivers only while its changed flag is set, which is why setChanged must run before
		 * notifyObservers.
		 */
		public void setChange()
		{
			isModified = true;
			setChanged();
			notifyObservers();
		}
		
		/**
		 * Always marks the manager modified, but notifies observers only when the object is an
		 * Agency or an AgentProfile. For example, setChange with a String raises isModified and
		 * sends no notification.
		 */
		public void setChange(Object object)
		{
			isModified = true;
			
			if (object instanceof Agency || object instanceof AgentProfile)
			{
				setChanged();
				notifyObservers(object);
			}
		}
	}

	// ------------------------------------------------------------------------
	//                              Members
	// ------------------------------------------------------------------------

	// ----------------------
	// Presentation variables
	// ----------------------

	/**
	 * Contains access to update notification from the AgencyManager.
	 */
	private AgencyManagerUpdateInfo updateInfo = new AgencyManagerUpdateInfo();
	/**
	 * The strings used by various methods to initialize window titles, labels, etc.
	 */
	private final int WIDTH = 700, HEIGHT = 450;
	/**
	 * Title prefix. title starts as its decoded form, and setAgencyName later rebuilds title as
	 * this prefix followed by the agency name.
	 */
	private        static final String BASE_TITLE            = "";
    private        String title = new String(AgencyManager.decodeText(BASE_TITLE));
    
	/**
	 * Tab, menu and description-header labels. Wherever this class uses one, it passes it through
	 * decodeText first and never shows it as stored.
	 */
	private static final String PROPERTY_LABEL      = "";
	private static final String AGENT_LABEL         = "";
	private static final String PROTOCOL_LABEL      = "";
	private static final String JVM_LABEL           = "";

	private static final String FILE_LABEL          = "";
	private static final String EDIT_LABEL          = "";
	private static final String OPTIONS_LABEL       = "";
	private static final String TOOLS_LABEL         = "";
	private static final String WINDOWS_LABEL       = "";

	private static final String DESCRIPTION_LABEL    = "";
	private static final String AGENCY_NAME_LABEL    = "";
	private static final String AGENT_NAME_LABEL     = "";
	private static final String AGENCIES_LABEL       = "";
	private static final String ONTOLOGIES_LABEL     = "";
	private static final String LOCATION_LABEL       = "";
	private static final String STORE_LOCATION_LABEL = "";
	private static final String START_TIME_LABEL     = "";
	private static final String VENDOR_LABEL         = "";
	private static final String AUTHOR_LABEL         = "";
	private static final String TAB_PLACEMENT_LABEL  = "";

	/**
	 * The <code>JFrame</code> object owning this instance.
	 */
	RSIJFrame frame;
    
    /**
    * A reference to the coordinator that handles update
    * information between this instance and all other tools.
    */
    Observer launcher = null;
    
    /**
	 * The <code>AgencyViewer</code> object associated with this
	 * pane.
	 */
	AgencyViewer agencyViewer = null;
    
    /**
	 * The <code>RoleManager</code> object associated with this
	 * pane.
	 */
	RoleManager roleManager = null;

	// -----------------
	// Callback commands
	// -----------------

	static final String NEW_AGENT_LABEL       = "";
	/**
	 * Menu texts and commands. Every item built here ends up with the decoded label as both its
	 * text and its action command. LEFT_LABEL through BOTTOM_LABEL also serve as the stored
	 * preference values for tab placement.
	 */
	static final String OPEN_LABEL            = "";
	static final String SAVE_LABEL            = "";
	static final String IMPORT_LABEL          = "";
	static final String UPDATE_LABEL          = "";
	static final String ASSIGN_JVM_LABEL      = "";
	static final String CREATE_JVM_LABEL      = "";
	static final String CLOSE_LABEL           = "";
	static final String QUIT_LABEL            = "";
	static final String CUT_LABEL             = "";
	static final String COPY_LABEL            = "";
	static final String PASTE_LABEL           = "";
	static final String DELETE_LABEL          = "";
	static final String PROPERTIES_LABEL      = "";
	static final String AGENCY_VIEWER_LABEL   = "";
	static final String ROLE_MANAGER          = "";
	static final String LEFT_LABEL            = "";
	static final String RIGHT_LABEL           = "";
	static final String TOP_LABEL             = "";
	static final String BOTTOM_LABEL          = "";
	static final String PROTOCOL_NAME_LABEL   = "";
	static final String RADL_LABEL            = "";
	static final String RUN_AGENCY_LABEL      = "";

	// -----------------------------
	// Input / Output data structures
	// -----------------------------

	/**
	 * The <code>Repository</code> object used by this AgencyManager.
	 */
	Repository repository;

	/**
	 * The <code>Store</code> object where agent profiles will be loaded
	 * and saved.
	 */
	Store agentStore = null;

	/**
	 * The <code>Store</code> object where agencys will be loaded
	 * and saved.
	 */
	Store agencyStore = null;

	/**
	 * The <code>Agency</code> object currently being operated on.
	 */
	Agency agency = null;

	/**
	 * The name of the Agency associated with this AgencyManager.
	 */
    String agencyName = null;

	/**
	 * Keeps a list of the protocols used in this agency (and their roles).
	 * Note that the agency thinks that only the protocols that are used in
	 * this agency are included in its definition. When the user is done with
	 * the AgencyManager, the editor will update the agency's protocol table
	 * with this information.
	 */
	Hashtable protocolTable = new Hashtable();

	/**
	 * Caches whether the AgencyManager needs to be saved or not.
	 */
	boolean isModified = false;

	/**
	 * Holds the list of JVM descriptions that the user can select
	 * to assign to agents in this agency.
	 */
	Hashtable jvmTable;

	// -------------------------------
	// Presentation data structures
	// -------------------------------

	JTabbedPane tabbedPane;
	
	/**
	 * Properties page. description is the read-only pane that showAgencyDescription replaces on
	 * each call.
	 */
	JPanel agencyPanel;
	JTextPane description;	

	/**
	 * Agent page: a split pane of the agent-name list and a read-only description pane. The list
	 * model is created as a field, so it already exists when the constructor body runs
	 * createAgentPanel and wraps it in the JList.
	 */
	JSplitPane agentPanel;
	JList     agentList;
	DefaultListModel agentListModel = new DefaultListModel();
	JTextPane agentDescription;
	
	/**
	 * Protocol page, with the same layout. Its list holds the keys of protocolTable, and
	 * showProtocolDescription looks selected names up there.
	 */
	JSplitPane protocolPanel;
	JList     protocolList;
	DefaultListModel protocolListModel = new DefaultListModel();
	JTextPane protocolDescription;
	
	/**
	 * JVM page, with the same layout. Its list holds the keys of jvmTable, whose values are String
	 * arrays shown one per line.
	 */
	JSplitPane jvmPanel;
	JList     jvmList;
	DefaultListModel jvmListModel = new DefaultListModel();
	JTextPane jvmDescription;
	
	
	static final boolean DEBUG = false;

	// ------------------------------------------------------------------------
	//                       Constructors / Initializers
	// ------------------------------------------------------------------------

	/**
	 * Creates a new AgencyManager with the specified repository.
	 */
	public AgencyManager(RSIJFrame frame, Repository repository)
	{		
		// Configure this AgencyManager.

		this.frame      = frame;
		// Both stores are taken from the repository here. setRepository refreshes both stores,
		// while setAgentStore replaces only agentStore.
		this.repository = repository;
		agentStore      = repository.getAgentStore();
		agencyStore     = repository.getAgencyStore();
		
		// Configure the presentation.
		
		setBackground(RSIJFrame.backgroundColor);
		setForeground(RSIJFrame.foregroundColor);
		
		// The colours are set before the menus and tabs are built. The menu bar is not added to
		// this panel; it is kept for the hosting frame, which fetches it through getMenubar.
		JMenuBar menubar = createMenuBar();
		this.menubar = menubar;

		// createTabbedPane assigns the tabbedPane field itself and, through the panel builders,
		// every JList and description pane that the load and show methods use. Those methods
		// therefore depend on construction having finished.
		JTabbedPane tabbedPane = createTabbedPane();
		this.tabbedPane = tabbedPane;

		setLayout(new BorderLayout());
		// The tabbed pane is the only child, added with a decoded BorderLayout constraint string.
		add(tabbedPane, AgencyManager.decodeText(""));
	}
	
	public String getTitle()
	{
	    return title;
	}
	
	public JMenuBar getMenubar()
	{
	    return menubar;
	}
	
	/**
	 * Set once by the constructor and handed out unchanged by getMenubar.
	 */
	private JMenuBar menubar;	
	
	/**
	* Adds an observer to this AgencyManager that will be notified
	* when the state of the data changes within this AgencyManager.
	* The observer can access the update information from the
	* <code>updateInfo</code> object of this class.
	*/
	public void addObserver(Observer observer)
	{
		// Observers registered here watch updateInfo, not the agency, and are notified only
		// through the setChange methods.
		updateInfo.addObserver(observer);
	}
	
	public void setLauncher(Observer launcher)
	{
		// The launcher is attached to the agency only by later calls to setAgency and
		// setAgencyViewer, so it must be set before those calls to receive agency updates.
		this.launcher = launcher;
	}

	/**
	* Sets the repository used by this AgencyManager to supply
	* agent profiles.
	*/
	public void setRepository(Repository repository)
	{
		// Re-reads both stores from the new repository. The current agency is not reloaded. Later
		// openAgencyViewer and openRoleManager calls pass this repository to the tools they
		// create.
		this.repository = repository;
		agentStore      = this.repository.getAgentStore();
		agencyStore     = this.repository.getAgencyStore();
	}

	/**
	* Sets the <code>Store</code> to be used by this AgencyManager.
	*/
	public void setAgentStore(Store agentStore)
	{
		// Only this field changes. renameAgent uses this field, while showAgentDescription reads
		// through repository.getAgentStore() and is not affected.
		this.agentStore = agentStore;
	}

	/**
	* Gets the <code>Store</code> to be used by this AgencyManager.
	*/
	public Store getAgentStore()
	{
		return agentStore;
	}
	
	/**
	* Gets the <code>Store</code> to be used by this AgencyManager.
	*/
	public Store getAgencyStore()
	{
		return agencyStore;
	}

	/**
	 * Switches the panel to another agency, which must not be null because observers are added to
	 * it unconditionally. Observers move from the old agency to the new one, all four pages are
	 * reloaded, and the unsaved flag is cleared.
	 */
	public void setAgency(Agency agency)
	{
	    // If this is a change, don't listen to the old agency
	    // anymore (if there was one).
	    
	    if (this.agency != null)
	    {
	        // Detaching from the previous agency stops this panel, the viewer and the launcher
	        // from still reacting to an agency that is no longer shown. The viewer and launcher
	        // are detached only if they are set now.
	        this.agency.deleteObserver(this);
	        if (agencyViewer != null) this.agency.deleteObserver(agencyViewer);
	        if (launcher != null) this.agency.deleteObserver(launcher);
	    }
	    
		this.agency = agency;
		
		// Propagate updates (if any) from the agency.
		
		this.agency.addObserver(this);
		if (agencyViewer != null) this.agency.addObserver(agencyViewer);
		if (launcher != null) this.agency.addObserver(launcher);
		
		// Load the agency's internal components from the described data.

		showAgencyDescription();
		// Each loader clears its list and description pane before reading the new agency, so
		// nothing from the previous agency remains.
		loadAgents();
		loadProtocols();
		loadJVMs();
		
		// Cleared last because filling the views is not an edit. This also drops any unsaved flag
		// left from the previous agency.
		isModified = false;
	}

	public void showAgencyDescription()
	{
	    // Needs a current agency. The creation date becomes text through concatenation, so an
	    // absent date shows as the word null.
	    AgencyInfo description = (AgencyInfo)agency.getInfo();

        showDescription
        (
            new String[][] {
                { AgencyManager.decodeText(AGENCY_NAME_LABEL),     description.getName() },
                { AgencyManager.decodeText(DESCRIPTION_LABEL),     description.getDescription() },
                { AgencyManager.decodeText(LOCATION_LABEL),       description.getLocation() },
                { AgencyManager.decodeText(START_TIME_LABEL),     description.getCreationDate() + "" },
                { AgencyManager.decodeText(VENDOR_LABEL),         description.getVendor() },
                { AgencyManager.decodeText(AUTHOR_LABEL),         description.getAuthor() }
            },
            this.description
        );
	}
	
	public void showAgentDescription(String name)
	{
		try
		{
		    String[][] tableDescription = null;
		    
			// Looks the name up in the repository's agent store. An unknown name yields null and
			// produces a single name row with an empty value.
			AgentProfileInfo description = (AgentProfileInfo)repository.getAgentStore().getInfo(name);
			
			if (description == null)
			{
			    tableDescription = new String[][] {
					{ AgencyManager.decodeText(AGENT_NAME_LABEL),    "" }
	                };
			}
			else
			{
			    tableDescription = new String[][] {
					{ AgencyManager.decodeText(AGENT_NAME_LABEL),   description.getName() },
	                { AgencyManager.decodeText(DESCRIPTION_LABEL),  description.getDescription() },
					{ AgencyManager.decodeText(AGENCIES_LABEL),     vectorToString(description.getAgencies()) },
					{ AgencyManager.decodeText(ONTOLOGIES_LABEL),   vectorToString(description.getOntologies()) },
	                { AgencyManager.decodeText(LOCATION_LABEL),     description.getLocation() },
					{ AgencyManager.decodeText(START_TIME_LABEL),   description.getCreationDate() + "" },
					{ AgencyManager.decodeText(VENDOR_LABEL),       description.getVendor() },
					{ AgencyManager.decodeText(AUTHOR_LABEL),       description.getAuthor() },
					{ AgencyManager.decodeText(STORE_LOCATION_LABEL),      description.getStoreLocation() }
	                }; 
            }
            
            showDescription(tableDescription, this.agentDescription);
		}
		catch (StoreException exception)
		{
			// A StoreException from the lookup leaves the agent pane unchanged and only prints the
			// message to standard error.
			System.err.println(AgencyManager.decodeText("") +
                               exception.getMessage());
		}
	}

	public void showProtocolDescription(String name)
	{
		// Names are looked up in protocolTable, the working table filled by loadProtocols. A name
		// not in it leaves the pane unchanged.
		Protocol protocol = (Protocol)protocolTable.get(name);
		
		if (protocol == null) return;
		
		ProtocolInfo description = (ProtocolInfo)protocol.getInfo();

		String desc = description.getDescription();
		Vector ontologies = description.getOntologies();

		// Three rows: the name as given, the protocol description, and its ontologies joined one
		// per line by vectorToString.
		showDescription
        (
            new String[][] {
    			{ AgencyManager.decodeText(PROTOCOL_NAME_LABEL), name },
                { AgencyManager.decodeText(DESCRIPTION_LABEL),    description.getDescription() },
    			{ AgencyManager.decodeText(ONTOLOGIES_LABEL),     vectorToString(description.getOntologies()) }
    		},
            protocolDescription
        );
	}
	
	public void showJVMDescription(String name)
	{
		// jvmTable maps a JVM name to its String array of values. A name with no entry leaves the
		// pane unchanged.
		String[] values = (String[])jvmTable.get(name);
	
		if (values == null) return;
		
		// Join the JVM's values into one text, one value per line.
		
		StringBuffer jvm = new StringBuffer();
		// Every value is followed by a newline. For example, values a and b become a, newline, b,
		// newline, and show as one row with two lines.
		for (int i = 0; i < values.length; i++)
		{
			jvm.append(values[i] + "\n");
		}
		
		showDescription
        (
            new String[][] { { AgencyManager.decodeText(JVM_LABEL), jvm.toString() } },
            this.jvmDescription
        );
	}
	
	public void loadAgents()
	{
		// The list and pane are emptied before the null check, so with no agency the page is left
		// blank rather than showing stale names.
		agentDescription.setText("");
	    agentListModel.clear();

		if (agency == null) return;
	    
	    Enumeration enumAgents = ((AgencyInfo)agency.getInfo()).getAgentVector().elements();
	    while (enumAgents.hasMoreElements())
	    {
	       	// Names come from the agency's agent vector and are inserted with Shared.insertSorted
	       	// rather than appended.
	       	Shared.insertSorted(agentListModel, (String)enumAgents.nextElement());
	    }
	    // After the model changes, the list is revalidated and the divider is reset to the
	    // preferred sizes of the list and the description.
	    agentList.revalidate();
	    agentPanel.resetToPreferredSizes();
	}
	
	public void loadProtocols()
	{
		protocolDescription.setText("");
	    protocolListModel.clear();

		if (agency == null) return;

		// protocolTable is replaced with what Cloner.cloneHashtable returns for the agency's
		// protocols. The protocol page and openRoleManager work with this table, and save writes
		// it back through setProtocols.
		protocolTable = Cloner.cloneHashtable(agency.getProtocols());
	    
	    Enumeration enumProtocols = protocolTable.keys();
	    while (enumProtocols.hasMoreElements())
	    {
			Shared.insertSorted(protocolListModel, (String)enumProtocols.nextElement());
	    }
	    protocolList.revalidate();
	    protocolPanel.resetToPreferredSizes();
	}
	
	public void loadJVMs()
	{
		jvmDescription.setText("");
	    jvmListModel.clear();
		
		if (agency == null) return;
		
		// jvmTable is taken as the agency returns it, and showJVMDescription reads it by name.
		jvmTable = agency.getJvmTable();
		
	    Enumeration enumJVMs = jvmTable.keys();
	    while (enumJVMs.hasMoreElements())
	    {
			Shared.insertSorted(jvmListModel, (String)enumJVMs.nextElement());
	    }
	    jvmList.revalidate();
	    jvmPanel.resetToPreferredSizes();
	}
	
	public InfoStatus renameAgent(String fromTitle, String toTitle)
	{
		// This default status is returned only if the rename call itself throws.
		InfoStatus status = new InfoStatus();
		
		try
		{
			status = agentStore.rename(fromTitle, toTitle);
			
			// On a successful rename, the current agency is reloaded from the store through
			// setAgencyName. A failed status is returned at once, and no agency is touched.
			if (status.isCorrect())
			{
				setAgencyName(agencyName);
			}
			else
			{
				return status;
			}
			
			// Update all associated agencys to reflect this change.
			
			Enumeration enumAgencys = ((AgentProfileInfo)agentStore.getInfo(toTitle)).getAgencies().elements();
			// For each agency listed in the renamed profile, the old agent name is removed, the
			// new one is added, and the agency info is saved. For example, renaming a to b when
			// b's profile lists X and Y updates and saves X, then Y.
			while (enumAgencys.hasMoreElements())
			{
			    String name = (String)enumAgencys.nextElement();			    
				AgencyInfo agency = (AgencyInfo)agencyStore.getInfo(name);
				
				agency.removeAgent(fromTitle);
				agency.addAgent(toTitle);
				
				agency.save();
			}
		}
		catch (StoreException exception)
		{
			// A StoreException at any step ends the loop and prints the target name. The status
			// from rename is still returned, so a correct status does not show that every agency
			// was updated.
			System.err.println(AgencyManager.decodeText(     "") +
			    toTitle);
			System.err.println(AgencyManager.decodeText(     ""));
		}
		
		return status;
	}
	
	public void setAgencyName(String agencyName)
	{
	    // Stores its own String of the name, and null clears it. Only a non-empty name goes on to
	    // rebuild title, load the agency from agencyStore through setAgency, and retitle the
	    // frame.
	    this.agencyName = (agencyName != null) ? new String(agencyName) : null;
	    if ((agencyName != null) && (!agencyName.equals("")))
	    {		
	        title = new String(AgencyManager.decodeText(BASE_TITLE) + agencyName);
			
			try
			{
			    // setAgency runs before the window title is set. A StoreException here therefore
			    // skips the frame retitle, although the title field has already changed.
			    setAgency(((AgencyInfo)agencyStore.getInfo(agencyName)).getAgency());
    		    Shared.windowManager.setWindowTitle(frame, title);
			}
			catch (StoreException exception)
			{
				exception.printStackTrace();
			}
	    }
	}
	
	public String getAgencyName()
	{
	    return agencyName;
	}
	
	public void update(Observable observed, Object argument)
	{
		// Registered on the current agency by setAgency. An Agency or AgentProfile argument
		// reloads the same agency by name, which refills every page and clears isModified. Other
		// arguments, including null, are ignored.
		if (argument instanceof Agency || argument instanceof AgentProfile)
	    {
	        setAgencyName(agencyName);
	    }
	}
	
	public void openAgencyViewer()
	{
	    try 
	    {
	        // The busy flag is cleared in finally, so it is reset on success, on the early return
	        // from the catch, and on any exception.
	        frame.setBusy(true);

			if (agencyViewer != null)
			{
				// A previous viewer stops observing before the new one is registered, so only the
				// newest viewer follows the agency.
				agency.deleteObserver(agencyViewer);
			}
	        agencyViewer = new AgencyViewer(repository);
			agency.addObserver(agencyViewer);
	        // The viewer receives the agency name, not the object, and resolves it through the
	        // repository it was built with.
	        agencyViewer.setAgency(agencyName);
	        agencyViewer.setVisible(true);
	    } 
	    catch (Exception exception)
        {
		    ErrorDialog.show(this, AgencyManager.decodeText(""), exception);
		    return;
        }
		finally
		{
			frame.setBusy(false);
		}
	}
	
	public void setAgencyViewer(AgencyViewer agencyViewer)
	{
		// Unlike openAgencyViewer, this does not register the viewer on the agency; setAgency does
		// that if it runs after this call. The launcher is passed on only if it was set first.
		this.agencyViewer = agencyViewer;
		
		this.agencyViewer.setAgencyManager(this);
		
	    if (launcher != null) this.agencyViewer.setLauncher(launcher);
	}
	
	public void openRoleManager()
	{    
		// Three preconditions each end with an error dialog and no role manager: an agency is set,
		// protocolTable has entries, and a protocol is selected in the protocol list.
		if (agency == null)
		{
			JOptionPane.showMessageDialog(this.frame,
											  AgencyManager.decodeText(""),
											  AgencyManager.decodeText(""),
											  JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The selection is read before the size test, but it is used only when protocolTable has
		// entries.
		String selectedProtocol = (String)protocolList.getSelectedValue();
		
		if (protocolTable.size() > 0)
		{
			if (selectedProtocol == null) 
			{
				JOptionPane.showMessageDialog(this.frame,
												  AgencyManager.decodeText(""),
												  AgencyManager.decodeText(""),
												  JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this.frame,
											  AgencyManager.decodeText(""),
											  AgencyManager.decodeText(""),
											  JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (roleManager != null)
		{
			// The old role manager stops observing the agency before its replacement is created.
			agency.deleteObserver(roleManager);
		}
		
		try
		{
			this.frame.setBusy(true);
			roleManager = new RoleManager(repository);
			agency.addObserver(roleManager);
			roleManager.setAgency(agency);
			// The role manager gets the whole working protocolTable together with the selected
			// name.
			roleManager.setProtocol(selectedProtocol, protocolTable);
			roleManager.setVisible(true);
		}
	    catch (Exception exception)
        {
		    ErrorDialog.show(this, AgencyManager.decodeText(""), exception);
		    return;
        }
		finally
		{
			frame.setBusy(false);
		}
	}
	
	// Detect changes, and allow the user to accept or reject changes if the
	// AgencyManager has been modified. If the AgencyManager needs to
	// be saved and the user cancelled the operation, discontinue the closing
	// operation in this panel. Otherwise, proceed as normal.
	
	public void close()
	{
	    String tabPlacement = null;
	    
		// checkModified returns NO_OPTION without asking when nothing changed, so an unmodified
		// manager goes straight to saving preferences and exiting.
		int checkModifiedValue = checkModified();

	    if (checkModifiedValue == JOptionPane.CANCEL_OPTION) return;
	    if (checkModifiedValue == JOptionPane.YES_OPTION)
	    {
		    // A failed save keeps the window open; save has already reported its own error.
		    if (save() == false) return;
	    }
	   
		// Locks the shared preferences, the same object createTabbedPane locks while reading,
		// while the placement is written and saved.
		synchronized (Shared.preferences)
		{	
			// Maps the current tab placement to its decoded label. These are the values
			// createTabbedPane compares against on the next start.
			switch (tabbedPane.getTabPlacement())
			{
				case JTabbedPane.LEFT:
				{
					tabPlacement = AgencyManager.decodeText(LEFT_LABEL);
					break;
				}
				case JTabbedPane.RIGHT:
				{
					tabPlacement = AgencyManager.decodeText(RIGHT_LABEL);
					break;
				}
				case JTabbedPane.TOP:
				{
					tabPlacement = AgencyManager.decodeText(TOP_LABEL);
					break;
				}
				case JTabbedPane.BOTTOM:
				{
					tabPlacement = AgencyManager.decodeText(BOTTOM_LABEL);
					break;
				}
			}
			
			Shared.preferences.put(AgencyManager.decodeText(TAB_PLACEMENT_LABEL), tabPlacement);

			Shared.preferences.save();
		}	
	    
	    // The frame exits only after the preferences have been saved.
	    frame.exit();
	}
	
	// Saves any open viewer and role manager, puts the protocol table
	// into the agency and then saves the agency using the
	// <code>Store</code> interface.
	
	public boolean save()
	{	    
		// If there is no agency, quit before anything destructive happens.
		
		if (agency == null)
		{
			// Without an agency nothing is written, and returning false makes close keep the
			// window open.
			JOptionPane.showMessageDialog(this.frame,
											  AgencyManager.decodeText(""),
											  AgencyManager.decodeText(""),
		 									  JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		try
		{
			frame.setBusy(true);
			
			// Synchronize the contents with this AgencyManager in
			// case they are open.
			
			if ((agencyViewer != null) && (agencyViewer.isShowing())) agencyViewer.save();
			// Tools that are still showing save first, then protocolTable is set on the agency and
			// the agency is saved. The tools therefore write before this manager writes the
			// agency.
			if ((roleManager != null)  && (roleManager.isShowing()))  roleManager.save();
			
			// Set this protocol group in the agency.
			
			agency.setProtocols(protocolTable);
			
			// Save the agency to the <code>Store</code> interface.
			
			agency.save();
			
		}
		catch (StoreException exception)
		{
			// On a StoreException the error is shown and false is returned with isModified still
			// set, so the user can try again.
			ErrorDialog.show(frame, AgencyManager.decodeText(""), exception);
			return false;
		}
		finally
		{
			frame.setBusy(false);
		}
		
		// Cleared only after agency.save() has returned without an exception.
		isModified = false;

		return true;
	}
	
	public int checkModified()
	{
	    // Starts at NO_OPTION, so when isModified is false no dialog appears and callers treat the
	    // result as declining to save.
	    int n = JOptionPane.NO_OPTION;
		
		if (isModified)
		{
			n = JOptionPane.showConfirmDialog(frame,
											AgencyManager.decodeText(""),
	                                        AgencyManager.decodeText(""),
									   	    JOptionPane.YES_NO_CANCEL_OPTION,
									   	    JOptionPane.QUESTION_MESSAGE);
		}
	    
	    // a question closed unanswered cancels, as Cancel does
	    return (n == JOptionPane.CLOSED_OPTION) ? JOptionPane.CANCEL_OPTION : n;
	}
	
	// ------------------------------------------------------------------------
	//                         Application Entry Point
	// ------------------------------------------------------------------------

	public static void main(String[] args) 
	{
	}
	
	// ------------------------------------------------------------------------
	//                              Utilities
	// ------------------------------------------------------------------------

	private void showDescription(String[][] values, JTextPane description)
	{
		// A fresh document is built on each call and swapped into the pane at the end, so the
		// previous text is replaced in full.
		DefaultStyledDocument document = new DefaultStyledDocument(StyledText.STYLE_CONTEXT);
		
	    try 
	    {
			for (int i=0; i < values.length; i++)
			{
				// Each row becomes a header line in header style, followed by its value in normal
				// style.
				document.insertString(document.getLength(),
									   values[i][0] +
									   "\n", StyledText.HEADER_STYLE);
				String text = values[i][1];
	
				// A null or blank value becomes a lone newline, so every header is still followed
				// by one value line. For example, a value of two spaces shows the header and an
				// empty line.
				if (text == null)
				{
					document.insertString(document.getLength(),
										   "\n", StyledText.NORMAL_STYLE);
				}
				else
				{
					text = text.trim();
					if (text.length() > 0)
					{
						// A value with text is inserted as given, followed by a decoded suffix;
						// the trimmed copy is used only for the emptiness test.
						document.insertString(document.getLength(),
										      values[i][1] + AgencyManager.decodeText(""), StyledText.NORMAL_STYLE);
					}
					else
					{
						document.insertString(document.getLength(),
										      "\n", StyledText.NORMAL_STYLE);
					}
				}
			}
	    }
	    catch (BadLocationException exception)
	    {
	    	// Every insert goes at getLength(), which is a valid offset. If one still fails, the
	    	// trace is printed and the partial document is installed anyway.
	    	exception.printStackTrace();
	    }
	    
	    description.setDocument(document);
	}

	private String vectorToString(Vector vector)
	{
	    StringBuffer string = new StringBuffer();
	    // Joins the elements with newlines and no trailing newline, converting each to a string.
	    // For example, elements a, b and c give three lines, and an empty vector gives an empty
	    // string.
	    Enumeration enumeration = vector.elements();
		
		if (enumeration.hasMoreElements())
		{
		    // Special case, if this is the first string, don't append newline.
		    
		    string.append(enumeration.nextElement() + "");
		}

		while (enumeration.hasMoreElements())
	    {
		    string.append("\n" + enumeration.nextElement());
	    }
	    return string.toString();
	}
	
	// ------------------------------------------------------------------------
	//                             Menu Creation
	// ------------------------------------------------------------------------

	private JMenuBar createMenuBar()
	{
		// Menus are added left to right in this order, and the glue before the help menu pushes it
		// to the right edge.
		JMenuBar menuBar = new JMenuBar();
		menuBar.setBackground(RSIJFrame.backgroundColor);
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createOptionsMenu());
		menuBar.add(createToolsMenu());
		menuBar.add(createWindowsMenu());
		JMenu helpMenu = createHelpMenu();
		menuBar.add(Box.createGlue());
		menuBar.add(helpMenu);
		return menuBar;
	}
	
	private JMenu createFileMenu()
	{
		// One FileCallback serves every File item; the items differ only by action command.
		FileCallback fileCallback = new FileCallback(this);
		
		JMenu fileMenu = new JMenu(AgencyManager.decodeText(FILE_LABEL), false);
		JMenuItem menuItem;
		fileMenu.setFont(RSIJFrame.boldFont);
		fileMenu.setBackground(RSIJFrame.backgroundColor);
		fileMenu.setForeground(RSIJFrame.foregroundColor);
		// The mnemonic is the first character of the decoded label, so that label must not be
		// empty.
		fileMenu.setMnemonic(AgencyManager.decodeText(FILE_LABEL).charAt(0));
		
		// Each File item gets a Ctrl-plus-letter accelerator and uses its decoded label as both
		// its text and its action command.
		menuItem =  new JMenuItem(AgencyManager.decodeText(OPEN_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(OPEN_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		menuItem =  new JMenuItem(AgencyManager.decodeText(SAVE_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(SAVE_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		fileMenu.addSeparator();

		menuItem =  new JMenuItem(AgencyManager.decodeText(NEW_AGENT_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(NEW_AGENT_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		menuItem =  new JMenuItem(AgencyManager.decodeText(IMPORT_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(IMPORT_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		menuItem =  new JMenuItem(AgencyManager.decodeText(UPDATE_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(UPDATE_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		fileMenu.addSeparator();

		menuItem =  new JMenuItem(AgencyManager.decodeText(CLOSE_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(CLOSE_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		menuItem =  new JMenuItem(AgencyManager.decodeText(ASSIGN_JVM_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(ASSIGN_JVM_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		fileMenu.addSeparator();

		menuItem =  new JMenuItem(AgencyManager.decodeText(QUIT_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,ActionEvent.CTRL_MASK));
		menuItem.setActionCommand(AgencyManager.decodeText(QUIT_LABEL));
		menuItem.addActionListener(fileCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		fileMenu.add(menuItem);

		return fileMenu;
	}

	private JMenu createEditMenu()
	{
		JMenu editMenu = new JMenu(AgencyManager.decodeText(EDIT_LABEL), false);
		editMenu.setMnemonic(AgencyManager.decodeText(EDIT_LABEL).charAt(0));
		editMenu.setFont(RSIJFrame.boldFont);
		editMenu.setBackground(RSIJFrame.backgroundColor);
		editMenu.setForeground(RSIJFrame.foregroundColor);
		
		// One EditCallback handles Cut, Copy, Paste, Delete and Properties. Properties is the only
		// Edit item without an accelerator.
		EditCallback editCallback = new EditCallback(this);
	
		JMenuItem menuItem = new JMenuItem(AgencyManager.decodeText(CUT_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		menuItem.addActionListener(editCallback);
		menuItem.setActionCommand(AgencyManager.decodeText(CUT_LABEL));
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		editMenu.add(menuItem);

		menuItem = new JMenuItem(AgencyManager.decodeText(COPY_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		menuItem.addActionListener(editCallback);
		menuItem.setActionCommand(AgencyManager.decodeText(COPY_LABEL));
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		editMenu.add(menuItem);

		menuItem = new JMenuItem(AgencyManager.decodeText(PASTE_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		menuItem.addActionListener(editCallback);
		menuItem.setActionCommand(AgencyManager.decodeText(PASTE_LABEL));
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		editMenu.add(menuItem);

		menuItem = new JMenuItem(AgencyManager.decodeText(DELETE_LABEL));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		menuItem.addActionListener(editCallback);
		menuItem.setActionCommand(AgencyManager.decodeText(DELETE_LABEL));
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		editMenu.add(menuItem);

		editMenu.addSeparator();

		menuItem = new JMenuItem(AgencyManager.decodeText(PROPERTIES_LABEL));
		menuItem.addActionListener(editCallback);
		menuItem.setActionCommand(AgencyManager.decodeText(PROPERTIES_LABEL));
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		editMenu.add(menuItem);

		return editMenu;
	}

	private JMenu createOptionsMenu()
	{
		// One OptionsCallback handles the two top-level option items and the four submenu items.
		OptionsCallback optionsCallback = new OptionsCallback(this);
		
		JMenu optionsMenu = new JMenu(AgencyManager.decodeText(OPTIONS_LABEL), false);
		optionsMenu.setFont(RSIJFrame.boldFont);
		optionsMenu.setBackground(RSIJFrame.backgroundColor);
		optionsMenu.setForeground(RSIJFrame.foregroundColor);
		optionsMenu.setMnemonic(AgencyManager.decodeText(OPTIONS_LABEL).charAt(0));
		
		JMenuItem menuItem;

		menuItem = new JMenuItem(AgencyManager.decodeText(""));
		menuItem.addActionListener(optionsCallback);
		menuItem.setActionCommand(AgencyManager.decodeText(""));
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		optionsMenu.add(menuItem);

		menuItem = new JMenuItem(AgencyManager.decodeText(""));
		menuItem.addActionListener(optionsCallback);
		menuItem.setActionCommand(AgencyManager.decodeText(""));
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		optionsMenu.add(menuItem);

		optionsMenu.addSeparator();

		JMenu subOptionMenu = new JMenu(AgencyManager.decodeText(""));
		subOptionMenu.setFont(RSIJFrame.boldFont);
		subOptionMenu.setBackground(RSIJFrame.backgroundColor);
		subOptionMenu.setForeground(RSIJFrame.foregroundColor);

		// The submenu items set no action command, so Swing reports each item's text as its
		// command.
		menuItem = new JMenuItem(AgencyManager.decodeText(""));
		menuItem.addActionListener(optionsCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		subOptionMenu.add(menuItem);

		menuItem = new JMenuItem(AgencyManager.decodeText(""));
		menuItem.addActionListener(optionsCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		subOptionMenu.add(menuItem);

		menuItem = new JMenuItem(AgencyManager.decodeText(""));
		menuItem.addActionListener(optionsCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		subOptionMenu.add(menuItem);

		menuItem =  new JMenuItem(AgencyManager.decodeText(""));
		menuItem.addActionListener(optionsCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		subOptionMenu.add(menuItem);

		optionsMenu.add(subOptionMenu);
	
		return optionsMenu;
	}

	private JMenu createToolsMenu()
	{
		JMenu toolsMenu = new JMenu(AgencyManager.decodeText(TOOLS_LABEL), false);
		toolsMenu.setMnemonic(AgencyManager.decodeText(TOOLS_LABEL).charAt(0));
		toolsMenu.setFont(RSIJFrame.boldFont);
		toolsMenu.setBackground(RSIJFrame.backgroundColor);
		toolsMenu.setForeground(RSIJFrame.foregroundColor);
		
		// ToolsCallback is the only listener. As in the options submenu, these items rely on their
		// text as the action command.
		ToolsCallback toolsCallback = new ToolsCallback(this);
	
		JMenuItem menuItem;

		menuItem =  new JMenuItem(AgencyManager.decodeText(AGENCY_VIEWER_LABEL));
		menuItem.addActionListener(toolsCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		toolsMenu.add(menuItem);

		menuItem =  new JMenuItem(AgencyManager.decodeText(ROLE_MANAGER));
		menuItem.addActionListener(toolsCallback);
		menuItem.setFont(RSIJFrame.boldFont);
		menuItem.setBackground(RSIJFrame.backgroundColor);
		menuItem.setForeground(RSIJFrame.foregroundColor);
		toolsMenu.add(menuItem);

		return toolsMenu;
	}
	
	private WindowMenu createWindowsMenu()
	{
		// The Windows menu is built as a WindowMenu rather than a plain JMenu.
		WindowMenu windowsMenu = new WindowMenu(AgencyManager.decodeText(WINDOWS_LABEL));
		windowsMenu.setMnemonic(AgencyManager.decodeText(WINDOWS_LABEL).charAt(0));
		windowsMenu.setFont(RSIJFrame.boldFont);
		windowsMenu.setBackground(RSIJFrame.backgroundColor);
		windowsMenu.setForeground(RSIJFrame.foregroundColor);
		return windowsMenu;
	}
	
	private JMenu createHelpMenu()
	{
 		// HelpMenu is built with this panel and a fixed argument. Its mnemonic is the first
 		// character of its own text.
 		JMenu helpMenu = new HelpMenu(this, 7);
		helpMenu.setFont(RSIJFrame.boldFont);
		helpMenu.setBackground(RSIJFrame.backgroundColor);
		helpMenu.setForeground(RSIJFrame.foregroundColor);
		helpMenu.setMnemonic(helpMenu.getText().charAt(0));
        return helpMenu;
  	}

	// ------------------------------------------------------------------------
	//                         Panel Creation Methods
	// ------------------------------------------------------------------------

	private JTabbedPane createTabbedPane()
	{
		// Assigns the field directly and starts with tabs on the left. This placement stays when
		// no preference is stored or the stored value matches none of the four labels.
		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setFont(RSIJFrame.plainFont);
		tabbedPane.setBackground(RSIJFrame.backgroundColor);
		tabbedPane.setForeground(RSIJFrame.foregroundColor);
		
		
		// Read under the same lock that close holds when writing the placement.
		synchronized (Shared.preferences)
		{	
			String tabPlacement = Shared.preferences.getProperty(AgencyManager.decodeText(TAB_PLACEMENT_LABEL));
			if ((tabPlacement == null) || (tabPlacement.equals(AgencyManager.decodeText(LEFT_LABEL))))
			{
				tabbedPane.setTabPlacement(JTabbedPane.LEFT);
			}
			else if (tabPlacement.equals(AgencyManager.decodeText(TOP_LABEL)))
			{
				tabbedPane.setTabPlacement(JTabbedPane.TOP);
			}
			else if (tabPlacement.equals(AgencyManager.decodeText(BOTTOM_LABEL)))
			{
				tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
			}
			else if (tabPlacement.equals(AgencyManager.decodeText(RIGHT_LABEL)))
			{
				tabbedPane.setTabPlacement(JTabbedPane.RIGHT);
			}
		}
		
		// Tabs are added as properties, agents, protocols, JVMs, so their indices run from 0 to 3
		// in that order.
		agencyPanel = createPropertyPanel();
		tabbedPane.addTab(AgencyManager.decodeText(PROPERTY_LABEL), agencyPanel);
		
		agentPanel = createAgentPanel();
		tabbedPane.addTab(AgencyManager.decodeText(AGENT_LABEL), agentPanel);

		protocolPanel = createProtocolPanel();
		tabbedPane.addTab(AgencyManager.decodeText(PROTOCOL_LABEL), protocolPanel);

		jvmPanel = createJVMPanel();
		tabbedPane.addTab(AgencyManager.decodeText(JVM_LABEL), jvmPanel);
	
		// Every tab gets the frame's foreground and a darker shade of its background.
		for (int i=0; i < tabbedPane.getTabCount(); i++)
		{
			tabbedPane.setForegroundAt(i, RSIJFrame.foregroundColor);
			tabbedPane.setBackgroundAt(i, RSIJFrame.backgroundColor.darker());
		}
	
		return tabbedPane;
	}
	
	private JPanel createPropertyPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setForeground(RSIJFrame.foregroundColor);
		panel.setBackground(RSIJFrame.backgroundColor);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		description = new JTextPane();
		description.setEditable(false);
		JScrollPane descriptionScroller = new JScrollPane(description);
		panel.add(descriptionScroller, AgencyManager.decodeText(""));
		
		return panel;
	}
	
	private JSplitPane createAgentPanel()
	{
		// Each list page has its own AgencyManagerCallback, registered for both mouse and
		// selection events on that list.
		AgencyManagerCallback callback = new AgencyManagerCallback(this);
		agentList = new JList(agentListModel);
		agentList.setFont(RSIJFrame.plainFont);
		agentList.addMouseListener(callback);
		agentList.addListSelectionListener(callback);
		JScrollPane listScroller = new JScrollPane(agentList);
		// Zero minimum sizes let the split divider move all the way to either side.
		listScroller.setMinimumSize(new Dimension(0, 0));
		
		agentDescription = new JTextPane();
		agentDescription.setEditable(false);
		JScrollPane descriptionScroller = new JScrollPane(agentDescription);
		descriptionScroller.setMinimumSize(new Dimension(0, 0));
		
		// Horizontal split, with the list on the left and the description on the right.
		JSplitPane agentPanel = new JSplitPane
        (
            JSplitPane.HORIZONTAL_SPLIT, listScroller, descriptionScroller
        );
		agentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		return agentPanel;
	}

	public JSplitPane createProtocolPanel()
	{
		// Same construction as the agent page, applied to the protocol list and its description
		// pane.
		AgencyManagerCallback callback = new AgencyManagerCallback(this);
		protocolList = new JList(protocolListModel);
		protocolList.setFont(RSIJFrame.plainFont);
		protocolList.addMouseListener(callback);
		protocolList.addListSelectionListener(callback);
		JScrollPane listScroller = new JScrollPane(protocolList);
		listScroller.setMinimumSize(new Dimension(0, 0));
		
		protocolDescription = new JTextPane();
		protocolDescription.setEditable(false);
		JScrollPane descriptionScroller = new JScrollPane(protocolDescription);
		descriptionScroller.setMinimumSize(new Dimension(0, 0));
		
		JSplitPane protocolPanel = new JSplitPane
        (
            JSplitPane.HORIZONTAL_SPLIT, listScroller, descriptionScroller
        );
		protocolPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		return protocolPanel;
	}
	
	public JSplitPane createJVMPanel()
	{
		// Same construction as the agent page, applied to the JVM list and its description pane.
		AgencyManagerCallback callback = new AgencyManagerCallback(this);
		jvmList = new JList(jvmListModel);
		jvmList.setFont(RSIJFrame.plainFont);
		jvmList.addMouseListener(callback);
		jvmList.addListSelectionListener(callback);
		JScrollPane listScroller = new JScrollPane(jvmList);
		listScroller.setMinimumSize(new Dimension(0, 0));
		
		jvmDescription = new JTextPane();
		jvmDescription.setEditable(false);
		JScrollPane descriptionScroller = new JScrollPane(jvmDescription);
		descriptionScroller.setMinimumSize(new Dimension(0, 0));
		
		JSplitPane jvmPanel = new JSplitPane
        (
            JSplitPane.HORIZONTAL_SPLIT, listScroller, descriptionScroller
        );
		jvmPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		return jvmPanel;
	}

	// Decodes the XOR-masked label strings.
	private static String decodeText(String input)
	{
		// Each character is XORed with one of five fixed keys, chosen by its index modulo 5, so
		// the key pattern repeats every five characters; index 7, for example, uses the same key
		// as index 2. The output has the input's length, and applying the method twice returns the
		// input.
		char[] text = input.toCharArray();
		int n = text.length;
		for (int i = 0; i < n; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 27;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 75;
					break;
			}
			// All five keys fit in the low byte, so the high byte of each character is kept and
			// only its low byte changes.
			text[i] = (char)(text[i] ^ key);
		}
		
		return new String(text);
	}
}
