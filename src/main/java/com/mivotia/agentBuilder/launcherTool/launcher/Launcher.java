/*
 * Builds and runs the main window: a menu bar over a tabbed pane that holds a project tree with a
 * description pane, tool panels for ontologies and agents, and either agency and protocol managers
 * or placeholder panels. main resolves a home directory from the first argument or a system
 * property, loads the system and user repositories into static fields, copies a storable between
 * their ontology stores, then creates the frame, shows it and calls constructTools. Each tab
 * change runs stateChanged, which asks the agent or agency tool to save pending edits when leaving
 * it, swaps the frame's menu bar for the selected tool's and records the tab in currentPanel. The
 * static repository field is shared by every instance and read by the store getters,
 * getRepositories and constructTools.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.agencyTool.agency.Agency;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agencyTool.agencyManager.AgencyManager;
import com.mivotia.agentBuilder.agencyTool.agencyViewer.AgencyViewer;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.agentTool.agentManager.AgentManager;
import com.mivotia.agentBuilder.ontologyTool.ontology.Ontology;
import com.mivotia.agentBuilder.ontologyTool.ontologyManager.OntologyManager;
import com.mivotia.agentBuilder.protocolTool.protocolManager.ProtocolManager;
import com.mivotia.agentBuilder.util.help.HelpMenu;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.StyledText;

import java.io.File;
import java.util.Observer;

import javax.swing.event.ChangeListener;

/**
 * A frame that also receives model notifications through update and tab selection changes through
 * stateChanged.
 */
public final class Launcher extends RSIJFrame
                      implements Observer, ChangeListener
{
  /**
   * Root node of the project tree; created in createMainPanel and passed to ProjectTree.
   */
  private ProjectStoreFolder projectRoot;
  /**
   * The launcher's own menu bar, put back on the frame whenever the project tab is selected.
   */
  private javax.swing.JMenuBar menubar;
  /**
   * Fallback frame size used by setVisible when the stored size and position preferences cannot be
   * parsed, giving a 700 by 450 window.
   */
  private final int       WIDTH = 700;
  private final int      HEIGHT = 450;
  private final java.lang.String     TITLE = decrypt("");
  private final java.lang.String FILE_LABEL = decrypt("");
  private final java.lang.String OPTIONS_LABEL = decrypt("");
  private final java.lang.String TOOLS_LABEL = decrypt("");
  private final java.lang.String WINDOWS_LABEL = decrypt("");
  private final java.lang.String PROJECT_NAME_LABEL = decrypt("");
  private final java.lang.String DESCRIPTION_LABEL = decrypt("");
  private final java.lang.String AGENCY_NAME_LABEL = decrypt("");
  private final java.lang.String AGENT_NAME_LABEL = decrypt("");
  private final java.lang.String AGENCIES_LABEL = decrypt("");
  private final java.lang.String ONTOLOGIES_LABEL = decrypt("");
  private final java.lang.String LOCATION_LABEL = decrypt("");
  private final java.lang.String START_TIME_LABEL = decrypt("");
  private final java.lang.String VENDOR_LABEL = decrypt(""), AUTHOR_LABEL = decrypt(""),STORE_LOCATION_LABEL = decrypt("");
    /**
     * User repository, static so main can load it before any frame exists; set by main and
     * setUserRepository, and null if loadRepository failed.
     */
    static Repository repository = null;
    private final static java.lang.String         SYSTEM_REPOSITORY_NAME = "";
    /**
     * Repository loaded from the resources directory under the home path; getRepositories always
     * places it second, after the user repository.
     */
    static Repository     systemRepository = null;
    /** the user repository the tool tabs work on */
    private Repository toolsRepository = null;
    /**
     * Tab selected before the current change; stateChanged uses it to pick which tool to close,
     * and it is null before any selection and after a placeholder tab.
     */
    private javax.swing.JComponent currentPanel;
/**
 * Tool panels and their menu bars are created in the constructor; agencyTool and protocolTool stay
 * null when the placeholder branch is built, which is why constructTools and update test them for
 * null.
 */
AgentManager        agentTool = null;
      javax.swing.JMenuBar  agentManagerMenubar;
AgencyManager       agencyTool = null;
      javax.swing.JMenuBar  agencyManagerMenubar;
ProtocolManager     protocolTool = null;
      javax.swing.JMenuBar  protocolManagerMenubar;
AgencyViewer        agencyViewer = null;
OntologyManager     ontologyTool = null;
      javax.swing.JMenuBar  ontologyManagerMenubar;
      /**
       * Built only in the placeholder branch of the constructor; stateChanged recognises them by
       * identity to show dummyMenuBar.
       */
      javax.swing.JPanel    agencyManagerDumbPanel = null;
      javax.swing.JPanel    protocolManagerDumbPanel = null;
      javax.swing.JMenuBar  dummyMenuBar = null;
      javax.swing.JTabbedPane tabbedPane;
      javax.swing.JComponent  projectManager;
      final java.lang.String  PROJECT_MANAGER_LABEL = decrypt("");
      final java.lang.String  ONTOLOGY_MANAGER_LABEL = decrypt("");
      final java.lang.String  AGENT_MANAGER_LABEL = decrypt("");
      final java.lang.String  AGENCY_VIEWER_TOOL = decrypt("");
      final java.lang.String  AGENCY_MANAGER_LABEL = decrypt("");
      final java.lang.String  PROTOCOL_MANAGER_LABEL = decrypt("");
      final java.lang.String  AGENT_ENGINE_LABEL = decrypt("");
      final java.lang.String  QUIT_LABEL = decrypt("");
      final java.lang.String  RUN_LABEL = decrypt("");
      final java.lang.String  RUN_AGENCY_LABEL = decrypt("");
      final java.lang.String  RUN_AGENT_LABEL = decrypt("");
      final java.lang.String  EDIT_LABEL = decrypt("");
      final java.lang.String  EDIT_AGENT_LABEL = decrypt("");
      final java.lang.String  EDIT_AGENCY_LABEL = decrypt("");
      final java.lang.String  DELETE_AGENCY_LABEL = decrypt("");
      final java.lang.String  CUT_LABEL = decrypt("");
      final java.lang.String  COPY_LABEL = decrypt("");
      final java.lang.String  PASTE_LABEL = decrypt("");
      final java.lang.String  DELETE_LABEL = decrypt("");
      final java.lang.String  NEW_LABEL = decrypt("");
      final java.lang.String  NEW_PROJECT_LABEL = decrypt("");
      final java.lang.String  NEW_AGENCY_LABEL = decrypt("");
      final java.lang.String  NEW_AGENT_LABEL = decrypt("");
      final java.lang.String  PASTE_AGENT_LABEL = decrypt("");
      final java.lang.String  PREFERENCES_LABEL = decrypt("");
      final java.lang.String  PROPERTIES_LABEL = decrypt("");
      final java.lang.String  RADL_LABEL = decrypt("");
      /**
       * Tree of projects and their items; openAgent and openAgency read its selection to decide
       * what to load.
       */
      ProjectTree             projectTree;
      /**
       * Read-only pane whose document showDescription replaces on every call and update clears.
       */
      javax.swing.JTextPane   description;
      static final boolean    DEBUG = false;
  public static boolean flag = false;
  public Launcher()
  {
          super();

       // The content pane is used as a JComponent so it can be laid out and styled directly.
       javax.swing.JComponent p
      = (javax.swing.JComponent) this.getContentPane();
    p.setFont(plainFont);
    p.setBackground(backgroundColor);

    //***********************************************
    // Menu bar
    //***********************************************

    menubar = new javax.swing.JMenuBar();
    menubar.setFont(boldFont);
    menubar.setBackground(backgroundColor);
    menubar.setForeground(foregroundColor);

    javax.swing.JMenu fileMenu = createFileMenu();
    menubar.add(fileMenu);

    javax.swing.JMenu editMenu = createEditMenu();
    menubar.add(editMenu);

    javax.swing.JMenu optionsMenu = createOptionsMenu();
    menubar.add(optionsMenu);

    javax.swing.JMenu toolsMenu = createToolsMenu();
    menubar.add(toolsMenu);

    com.mivotia.agentBuilder.util.shared.WindowMenu windowsMenu = createWindowsMenu();
    menubar.add(windowsMenu);

    javax.swing.JMenu helpMenu = createHelpMenu();
    // The glue takes up the free width of the bar, pushing the help menu to its right end.
    menubar.add(javax.swing.Box.createGlue());
    menubar.add(helpMenu);

    this.setJMenuBar(menubar);

    //***********************************************
    //Tabbed pane with one of:
    //   - ProjectManager
    //   - OntologyManager
    //   - AgencyManager
    //   - AgentManager
    //   - ProtocolManager
    //***********************************************

    tabbedPane = new javax.swing.JTabbedPane(javax.swing.JTabbedPane.TOP);
    tabbedPane.setBackground(backgroundColor.darker());
    tabbedPane.setForeground(foregroundColor);
    // Registered before any tab is added, so when the first tab is added and becomes selected
    // stateChanged already runs and sets the project menu bar and currentPanel.
    tabbedPane.addChangeListener(this);

    // Must run before the other tools are built, since it creates projectTree and description,
    // which stateChanged and the describe methods use.
    projectManager = createMainPanel();
    tabbedPane.addTab(decrypt(""),projectManager);

    // Records the repository the tools below are built on, so a later constructTools call with an
    // unchanged repository does nothing.
    toolsRepository = repository;
    // The ontology manager gets both repositories, user first and system second.
    ontologyTool = new OntologyManager(this,getRepositories());
    ontologyManagerMenubar = ontologyTool.getMenubar();
    tabbedPane.addTab(decrypt(""),ontologyTool);

    // The agent manager only gets the user repository; openAgent may later switch it to the
    // repository of a selected tree item.
    agentTool = new AgentManager(this,repository);
    agentManagerMenubar = agentTool.getMenubar();
    tabbedPane.addTab(decrypt(""),agentTool);

    // The deployment environment decides which of the remaining tools are available
    if(decrypt("").equals(decrypt("")))
    {
    	// Five disabled menus, shown while a placeholder tab is selected so no tool commands can
    	// be reached there.
    	dummyMenuBar = new javax.swing.JMenuBar();
    	dummyMenuBar.setBackground(backgroundColor);
    	dummyMenuBar.setFont(boldFont);
    	javax.swing.JMenu dummyMenu = new javax.swing.JMenu(decrypt(""));
    	dummyMenu.setFont(boldFont);
    	dummyMenu.setBackground(backgroundColor);
    	dummyMenu.setEnabled(false);
    	dummyMenuBar.add(dummyMenu);
    	dummyMenu = new javax.swing.JMenu(decrypt(""));
    	dummyMenu.setFont(boldFont);
    	dummyMenu.setBackground(backgroundColor);
    	dummyMenu.setEnabled(false);
    	dummyMenuBar.add(dummyMenu);
    	dummyMenu = new javax.swing.JMenu(decrypt(""));
    	dummyMenu.setFont(boldFont);
    	dummyMenu.setBackground(backgroundColor);
    	dummyMenu.setEnabled(false);
    	dummyMenuBar.add(dummyMenu);
    	dummyMenu = new javax.swing.JMenu(decrypt(""));
    	dummyMenu.setFont(boldFont);
    	dummyMenu.setBackground(backgroundColor);
    	dummyMenu.setEnabled(false);
    	dummyMenuBar.add(dummyMenu);
    	dummyMenu = new javax.swing.JMenu(decrypt(""));
    	dummyMenu.setBackground(backgroundColor);
    	dummyMenu.setFont(boldFont);
    	dummyMenu.setEnabled(false);
    	dummyMenuBar.add(dummyMenu);

        agencyManagerDumbPanel = new javax.swing.JPanel(new java.awt.FlowLayout());
        agencyManagerDumbPanel.add(new javax.swing.JLabel(
        		decrypt("")));
        tabbedPane.addTab(decrypt(""),agencyManagerDumbPanel);

        protocolManagerDumbPanel = new javax.swing.JPanel(new java.awt.FlowLayout());
        protocolManagerDumbPanel.add(new javax.swing.JLabel(
        		decrypt("")));
        tabbedPane.addTab(decrypt(""),protocolManagerDumbPanel);
    }
    else if(decrypt("").equals(decrypt(""))
            || decrypt("").equals(decrypt("")))
    {
        agencyTool = new AgencyManager(this,repository);
        agencyManagerMenubar = agencyTool.getMenubar();
        tabbedPane.addTab(decrypt(""),agencyTool);
        protocolTool = new ProtocolManager(this,getRepositories());
        protocolManagerMenubar = protocolTool.getMenubar();
        tabbedPane.addTab(decrypt(""),protocolTool);
    }
    else
    {
        System.err.println(decrypt(""));
    }

    // Runs after every branch has added its tabs, so the colours reach however many tabs were
    // created.
    for(int j = 0; j < tabbedPane.getTabCount(); j++)
    {
        tabbedPane.setForegroundAt(j,foregroundColor);
        tabbedPane.setBackgroundAt(j,backgroundColor.darker());
    }

    //***********************************************
    // Main panel
    //***********************************************

    p.setLayout(new java.awt.BorderLayout());
    // The decoded string is the BorderLayout constraint for the tabbed pane.
    p.add(tabbedPane, decrypt(""));
    this.setTitle(decrypt(""));
  }

  //**********************************************************************
  // Implementing Change Listener for tabbed pane
  //**********************************************************************
  /**
   *  This is called when a tab is selected.
   */
  public void stateChanged(javax.swing.event.ChangeEvent e)
  {
      // Only changes from the tabbed pane are handled; the listener is not registered elsewhere in
      // this class.
      if (e.getSource().equals(tabbedPane))
      {
          int i;
                // Leaving the agent or agency tab runs its close method, which may prompt to save;
                // those methods return nothing, so the newly chosen tab is shown whatever the user
                // answers.
                if (currentPanel != null)
                {
                    if (currentPanel.equals(agentTool))
                    {
                        closeAgent();
                    }
                    else if (currentPanel.equals(agencyTool))
                    {
                        closeAgency();
                    }
                  i = tabbedPane.getSelectedIndex();
                }
                else
                {
                  i = tabbedPane.getSelectedIndex();
                }

            // Components are matched by reference against the tool fields; a null agencyTool or
            // protocolTool simply never matches.
            java.awt.Component c = tabbedPane.getSelectedComponent();
            if (c.equals(projectManager))
            {
                setJMenuBar(menubar);
                com.mivotia.agentBuilder.util.shared.Shared.windowManager.setWindowTitle(this,decrypt(""));
                currentPanel = projectManager;
                return;
            }
            else if (c.equals(ontologyTool))
            {
                //ONTOLOGIES
                setJMenuBar(ontologyManagerMenubar);
                com.mivotia.agentBuilder.util.shared.Shared.windowManager.setWindowTitle(this,ontologyTool.getTitle());
                currentPanel = ontologyTool;
                return;
            }
            else if (c.equals(agentTool))
            {
                //AGENTS
                openAgent();
                setJMenuBar(agentManagerMenubar);
                com.mivotia.agentBuilder.util.shared.Shared.windowManager.setWindowTitle(this,agentTool.getTitle());
                // Clears the tree selection after openAgent has read it.
                projectTree.clearSelection();
                currentPanel = agentTool;
                return;
            }
            else if (c.equals(agencyTool))
            {
                //AGENCIES
                openAgency();
                setJMenuBar(agencyManagerMenubar);
                com.mivotia.agentBuilder.util.shared.Shared.windowManager.setWindowTitle(this,agencyTool.getTitle());
                projectTree.clearSelection();
                currentPanel = agencyTool;
                return;
            }
            else if (c.equals(protocolTool))
            {
                //PROTOCOLS
                setJMenuBar(protocolManagerMenubar);
                com.mivotia.agentBuilder.util.shared.Shared.windowManager.setWindowTitle(this,protocolTool.getTitle());
                currentPanel = protocolTool;
                return;
            }
            else if ((c.equals(protocolManagerDumbPanel)) || (c.equals(agencyManagerDumbPanel)))
            {
                //DUMMY MENU FOR PROTOCOLS OR AGENCIES
                setJMenuBar(dummyMenuBar);
                currentPanel = null;
                return;
            }
        }
    }
  /**
   * Loads the agent selected in the project tree into the agent tool and shows its tab, after
   * first asking the tool to deal with unsaved edits.
   */
  public void openAgent()
    {
        // checkModified answers with a JOptionPane option: CANCEL stops here, YES saves first and
        // stops if saving fails, any other answer goes on without saving.
        int k = agentTool.checkModified();

        if (k == javax.swing.JOptionPane.CANCEL_OPTION)
        {
            return;
        }
        if (k == javax.swing.JOptionPane.YES_OPTION)
        {
            boolean saveOK = agentTool.save();
            if (!saveOK)
                return;           // Abort the load.
        }

        try
        {
            // The busy state is cleared in the finally block, so it is reset even if loading
            // throws.
            setBusy(true);

            // A null selection or one that is not an AgentItem leaves the agent tool's repository
            // and agent name unchanged and only shows the tab.
            javax.swing.tree.DefaultMutableTreeNode selection = (javax.swing.tree.DefaultMutableTreeNode)
                    projectTree.getSelected();
            String name = null;
            if(selection instanceof AgentItem)
            {
                AgentItem item
                        = (AgentItem)selection;
                // This local shadows the static user repository: the agent is edited in the
                // repository of the tree item, which may differ from the user one.
                Repository repository = item.getRepository();
                agentTool.setRepository(repository);
                name = item.getLabel();
            }
            agentTool.setLauncher(this);
            if(name != null) agentTool.setAgentName(name);

            // If another tab is selected, this fires stateChanged, which closes the previous tool
            // and calls openAgent again with the same tree selection.
            tabbedPane.setSelectedComponent(agentTool);
        }
        catch (Exception e)
        {
            // Any failure while loading is reported in an error dialog that carries the exception.
            com.mivotia.agentBuilder.util.shared.ErrorDialog.show(this,
                    decrypt(""),
                    e);
        }
        finally
        {
            setBusy(false);
        }
    }

    /**
     * Gives the agent tool the same save prompt as openAgent without loading anything; a cancelled
     * prompt or failed save is not reported to the caller.
     */
    public void closeAgent()
    {
        int k = agentTool.checkModified();

        if (k == javax.swing.JOptionPane.CANCEL_OPTION)
        {
            return;
        }
        if (k == javax.swing.JOptionPane.YES_OPTION)
        {
            boolean saveOK = agentTool.save();
            if (!saveOK)
                return;            // Abort the close.
        }
    }

    /**
     * Loads the agency selected in the project tree into the agency tool and shows its tab,
     * prompting about unsaved edits first; it expects agencyTool to be non-null.
     */
    public void openAgency()
    {
        int k = agencyTool.checkModified();

        if (k == javax.swing.JOptionPane.CANCEL_OPTION)
        {
            return;
        }
        if (k == javax.swing.JOptionPane.YES_OPTION)
        {
            boolean saveOK = agencyTool.save();
            if(!saveOK)
                return;            // Abort the load.
        }
        try
        {
            setBusy(true);

            javax.swing.tree.DefaultMutableTreeNode selection
            = (javax.swing.tree.DefaultMutableTreeNode) projectTree.getSelected();

            // Only an AgencyFolder selection reconfigures the tool; the repository comes from its
            // parent, which must be a ProjectFolder or the cast throws and the catch below shows
            // the error dialog.
            if(selection instanceof AgencyFolder)
            {
                AgencyFolder child
                = (AgencyFolder)selection;
                ProjectFolder parent
                = (ProjectFolder)child.getParent();
                Repository repository = parent.getRepository();
                agencyTool.setRepository(repository);
                // Unlike openAgent, the launcher is passed to the tool only when an agency folder
                // is selected.
                agencyTool.setLauncher(this);
                agencyTool.setAgencyName(child.getLabel());
            }

            tabbedPane.setSelectedComponent(agencyTool);

        }
        catch(Exception e)
        {
            // The stack trace goes to standard error while the user only sees a fixed error
            // message.
            e.printStackTrace(System.err);

            javax.swing.JOptionPane.showMessageDialog(this,
                                                decrypt("")
                                                       ,decrypt("")
                                                       ,javax.swing.JOptionPane.ERROR_MESSAGE
                                                 );
        }
        finally
        {
            setBusy(false);
        }
    }

    public void closeAgency()
    {
        int k = agencyTool.checkModified();

        if (k == javax.swing.JOptionPane.CANCEL_OPTION)
        {
            return; // Abort the close.
        }

        if (k == javax.swing.JOptionPane.YES_OPTION)
        {
            boolean saveOK = agencyTool.save();
            if (!saveOK)
                return; // Abort the close.
        }
    }

    /**
     * Opens a repository rooted at the given directory, creating the directory if it is missing;
     * it returns null after showing an error dialog when Repository construction throws either
     * exception type.
     */
    public static Repository loadRepository(String repositoryPath,String repositoryName)
    {
        File repositoryRoot
        = new File(repositoryPath);
        Repository repository = null;

        if(repositoryRoot == null)
        {
            System.err.println(decrypt(""));
            javax.swing.JOptionPane.showMessageDialog(
                                    null
                                    ,decrypt("")
                                    ,decrypt("")
                                    ,javax.swing.JOptionPane.ERROR_MESSAGE
                                 );
            return repository;
        }

        // If the given file does not exist, make it.
        if(! repositoryRoot.exists())
        {
            // mkdirs also creates any missing parent directories of the path.
            repositoryRoot.mkdirs();
        }

        try
        {
            // Either failure below leaves the result null, so callers such as main get null
            // instead of an exception.
            repository = new Repository(repositoryRoot,repositoryName);
        }
        catch (com.mivotia.agentBuilder.util.persistentStore.StoreException e)
        {
            javax.swing.JOptionPane.showMessageDialog(
                                    null
                                    ,decrypt("")
                                    ,decrypt("")
                                    ,javax.swing.JOptionPane.ERROR_MESSAGE
                                 );
            repository = null;
        }
        catch (com.mivotia.agentBuilder.util.exception.AgentBuilderException e)
        {
            javax.swing.JOptionPane.showMessageDialog(
                                    null,e.getMessage()
                                  ,decrypt("")
                                  ,javax.swing.JOptionPane.ERROR_MESSAGE
                                 );
            repository = null;
        }
      return repository;
    }
    /**
     *  Provides a reference to the given repository; a null repository is ignored.
     */
    public void setUserRepository(
                                     Repository repository)
    {
    // A null argument only prints a message and keeps the current user repository.
    if(repository == null)
    {
    	System.err.println(decrypt(""));
    	return;
    }
        // The field is static, so every launcher sees the change; the tool tabs are only repointed
        // when constructTools is called afterwards.
        Launcher.repository = repository;
        return;
    }

    /**
     * Builds a new two-element array on each call, user repository first and system repository
     * second; either entry may be null.
     */
    public Repository[] getRepositories()
    {
        Repository[] r
        = {repository,systemRepository};
        return r;
    }

    /**
     *  Points the tool tabs at the current repositories: the agent and agency
     *  managers through their setters, the ontology and protocol managers,
     *  which have none, rebuilt in their tabs. Nothing is done while the tabs
     *  already work on the current user repository.
     */
    public void constructTools()
    {
        // A reference comparison, so an equal but distinct repository object still causes a
        // rebuild.
        if(toolsRepository == repository)
            return;
        toolsRepository = repository;
        agentTool.setRepository(repository);
        if(agencyTool != null)
            agencyTool.setRepository(repository);
        // The index is looked up while the old component is still in the pane, since
        // indexOfComponent finds tabs by reference.
        int index = tabbedPane.indexOfComponent(ontologyTool);
        ontologyTool = new OntologyManager(this,getRepositories());
        ontologyManagerMenubar = ontologyTool.getMenubar();
        // setComponentAt keeps the tab in the same position with its title, so only its content
        // changes.
        tabbedPane.setComponentAt(index,ontologyTool);
        if(protocolTool != null)
        {
            index = tabbedPane.indexOfComponent(protocolTool);
            protocolTool = new ProtocolManager(this,getRepositories());
            protocolManagerMenubar = protocolTool.getMenubar();
            tabbedPane.setComponentAt(index,protocolTool);
        }
    }
    //*******************************************************
    //DEFINITIONS OF GETSTORE PATHS
    //*******************************************************
    public Store getProjectStore()
    {
        // These getters dereference the static user repository and throw NullPointerException
        // while it is null.
        return repository.getProjectStore();
    }
    public Store getAgencyStore()
    {
        return repository.getAgencyStore();
    }
    public Store getAgentStore()
    {
        return repository.getAgentStore();
    }
    public Store getOntologyStore()
    {
        return repository.getOntologyStore();
    }
    /**
     * Delegates to Shared, which holds the paths for the whole program.
     */
    public static void setAgentBuilderPaths(
                                   String agentBuilderHome)
    {
        // Set the Shared class variables with the local file system paths.
        com.mivotia.agentBuilder.util.shared.Shared.setAgentBuilderPaths(agentBuilderHome);
    }
    //*******************************************************************************
    //Observers to show selected item's attributes
    //*******************************************************************************
    public void showProjectDescription(Project project)
    {
        // Each row is a heading and a value; showDescription shows the rows in array order.
        String[][] attributes = {{decrypt(""),project.getName()}
                                ,{decrypt(""),project.getDescription()}
                                ,{decrypt(""),project.getStoreLocation()}
                                };
        this.showDescription(attributes);
    }
    public void showAgencyDescription(AgencyInfo agencyInfo)
    {
        String[][] attributes = {{decrypt(""),agencyInfo.getName()}
                                ,{decrypt(""),agencyInfo.getDescription()}
                                ,{decrypt(""),agencyInfo.getStoreLocation()}
                                };
        this.showDescription(attributes);
    }
    public void showAgentDescription(AgentProfileInfo agentInfo)
    {
        String[][] attributes = null;
        // With no agent, a single heading with an empty value is shown, which showDescription
        // renders as a blank line under the heading.
        if (agentInfo == null)
        {
            String[][] a =
            {{decrypt(""),""}
            };
            attributes = a;
            this.showDescription(attributes);
            return;
        }
        String[][] a = {{decrypt(""),agentInfo.getName()}
                                ,{decrypt(""),agentInfo.getDescription()}
                                ,{decrypt(""),this.vectorToString(agentInfo.getAgencies())}
                                ,{decrypt(""),this.vectorToString(agentInfo.getOntologies())}
                                ,{decrypt(""),agentInfo.getLocation()}
                                ,{decrypt(""),agentInfo.getCreationDate()+""}
                                ,{decrypt(""),agentInfo.getVendor()}
                                ,{decrypt(""),agentInfo.getAuthor()}
                                ,{decrypt(""),agentInfo.getStoreLocation()}
                               };
        attributes = a;
        this.showDescription(attributes);
    }

    /**
     * Observer callback: a changed agent or agency clears the description and reloads the tree,
     * since their shown attributes may be out of date.
     */
    public void update(
                       java.util.Observable observable
                      ,Object e)
    {
        if((e instanceof AgentProfile) || (e instanceof Agency))
        {
            description.setText("");
            projectTree.reload();
        }
        if(   (e instanceof AgentProfile)
           && (agencyTool != null)
           && (agencyTool.isShowing())
          )
        {
            // Setting the agency name to its own value makes the showing agency tool reload the
            // agency, picking up the changed agent.
            String name = agencyTool.getAgencyName();
            agencyTool.setAgencyName(name);
        }
    }

    public void setVisible(boolean status)
    {
    	// The stored bounds are applied only when the frame is being shown and is not on screen
    	// yet; a true call on a showing frame falls through to the final super call.
    	if(status && (! isShowing()))
    	{
    		String firstProperty;
    		String secondProperty;
    		String thirdProperty;
    		String fourthProperty;

    		// The four preference values are read while holding the preferences object's lock, so
    		// they are read together.
    		synchronized(com.mivotia.agentBuilder.util.shared.Shared.preferences)
    		{
    			firstProperty
    				= com.mivotia.agentBuilder.util.shared.Shared.preferences.getProperty(decrypt(""));
    			secondProperty
    				= com.mivotia.agentBuilder.util.shared.Shared.preferences.getProperty(decrypt(""));
    			thirdProperty
    				= com.mivotia.agentBuilder.util.shared.Shared.preferences.getProperty(decrypt(""));
    			fourthProperty
    				= com.mivotia.agentBuilder.util.shared.Shared.preferences.getProperty(decrypt(""));
    		}

    		try
    		{
    			// Integer.parseInt throws NumberFormatException for a null or non-numeric value,
    			// so one missing or bad preference skips setSizeAndPosition and the frame gets the
    			// 700 by 450 fallback.
    			int third = Integer.parseInt(thirdProperty);
    			int fourth = Integer.parseInt(fourthProperty);
    			this.setSizeAndPosition(Integer.parseInt(firstProperty),Integer.parseInt(secondProperty),third,fourth);
    		}
    		catch(java.lang.NumberFormatException e)
    		{
    			this.pack();
    			this.setSize(WIDTH,HEIGHT);
    		}
    		// The frame is registered with the window manager before it is made visible.
    		com.mivotia.agentBuilder.util.shared.Shared.windowManager.addWindow(this);
    		super.setVisible(status);
    		return;
    	}
    	if(!status)
    	{
            // Remember the frame's size and position instead of hiding it
            java.awt.Dimension dim      = this.getSize();
            // getLocationOnScreen throws IllegalComponentStateException unless the frame is on
            // screen, so this branch needs a showing frame.
            java.awt.Point location = this.getLocationOnScreen();
            com.mivotia.agentBuilder.util.shared.Shared.preferences.put(decrypt("")
                                                             ,String.valueOf(dim.width));
            com.mivotia.agentBuilder.util.shared.Shared.preferences.put(decrypt("")
                                                             ,String.valueOf(dim.height));
            com.mivotia.agentBuilder.util.shared.Shared.preferences.put(decrypt("")
                                                             ,String.valueOf(location.x));
            com.mivotia.agentBuilder.util.shared.Shared.preferences.put(decrypt("")
                                                             ,String.valueOf(location.y));
            // The values are written to disk right away instead of at program exit.
            com.mivotia.agentBuilder.util.shared.Shared.preferences.save();
    		return;
    	}
    	super.setVisible(status);
    }

    public void close(){};

    /**
     * Closing the window is routed to exit() instead of the default close handling; all other
     * window events go to the superclass.
     */
    protected void processWindowEvent(java.awt.event.WindowEvent e)
    {
    	if(e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING)
    	{
    		exit();
    		return;
    	}
    	super.processWindowEvent(e);
    }

    public static void main(String[] args)
    {
    	// The first argument is compared with two option strings; a match prints a message and
    	// ends the program before any repository is loaded.
    	if(args.length > 0)
    	{
    		String option = args[0];
    		if(option.equals(decrypt("")))
    		{
    			System.out.println(decrypt(""));
    			System.exit(0);
    		}
    		else if(option.equals(decrypt("")))
    		{
    			System.out.println(decrypt(""));
    			System.exit(0);
    		}
    	}

    	boolean isUnix = com.mivotia.agentBuilder.util.basic.Constants.isUnixPlatform();
    	String agentBuilderHome = null;
    	String agentBuilderResources = null;

    	// On Unix the home directory is taken from the same first argument and is required;
    	// elsewhere it comes from a system property, and a file separator is appended in both
    	// cases.
    	if(isUnix)
    	{
    		if(args.length > 0)
    		{
    			agentBuilderHome = new String(args[0] + java.io.File.separator);
    		}
    		else
    		{
    			System.err.println(decrypt(""));
    			System.exit(0);
    		}
    	}
    	else
    	{
    		agentBuilderHome = new String(System.getProperty(decrypt("")) + java.io.File.separator);
    	}

    	File homeDirectory
    	= new File(agentBuilderHome);
    	// A home path that is missing or is not a directory prints a message and exits with status
    	// 0.
    	if(homeDirectory.exists())
    	{
    		if(homeDirectory.isDirectory())
    		{
    			// Shared's paths are set only when the home path differs from the decoded string
    			// it is compared with.
    			if(!(agentBuilderHome.equals(decrypt(""))))
    			{
    				com.mivotia.agentBuilder.util.shared.Shared.setAgentBuilderPaths(agentBuilderHome);
    			}
    		}
    		else
    		{
    			System.err.println(decrypt(""));
    			System.exit(0);
    		}
    	}
    	else
    	{
    		System.err.println(decrypt(""));
    		System.exit(0);
    	}
    	// The resources path is the home from Shared followed by two decoded path segments, each
    	// ending with a file separator.
    	agentBuilderResources
    	= new String(com.mivotia.agentBuilder.util.shared.Shared.getAgentBuilderHome() + decrypt("")+File.separator
    	+ decrypt("")+File.separator);

    	//*************************************************************
    	//Instantiate repositories
    	//*************************************************************

    	systemRepository = loadRepository(agentBuilderResources,new String(decrypt("")));
    	// The user repository's location comes from the stored preferences.
    	String repositoryPath =
    	com.mivotia.agentBuilder.util.shared.Shared.preferences.getProperty(
    			decrypt(""));
    	repository = loadRepository(repositoryPath,decrypt(""));
    	// The system repository is also given to Shared, which the copy below reads it back from.
    	com.mivotia.agentBuilder.util.shared.Shared.setSystemRepository(systemRepository);
    	com.mivotia.agentBuilder.util.basic.Status launchStatus = null;

    	//*************************************************************
    	//Copy from system to user repository
    	//*************************************************************

    	launchStatus = com.mivotia.agentBuilder.util.shared.Shared.copyStorable(
    	    com.mivotia.agentBuilder.util.shared.Shared.getSystemRepository().getOntologyStore()
    	   ,repository.getOntologyStore()
    	   ,decrypt(""));
    	if(launchStatus.isCorrect())
    	{
    		System.out.println(decrypt(""));
    		try
    		{
    			// The copied ontology is read back from the user store and adds its classes to the
    			// user repository's class table; a store failure only prints a stack trace.
    			Ontology ontology = (Ontology)repository.getOntologyStore().getInfo(decrypt(""))
    				.getStorable();
    			ontology.addToClassTable(repository);
    		}
    		catch (StoreException e)
    		{e.printStackTrace();}
    	}

    //*************************************************************
    //Show Launcher
    //*************************************************************
    Launcher launcher = new Launcher();
    launcher.setVisible(true);
    // A preferences error is shown once and main returns before constructTools.
    if(com.mivotia.agentBuilder.util.shared.Shared.preferences.getIsError())
    {
        String errorMessage
        = com.mivotia.agentBuilder.util.shared.Shared.preferences.getErrorMessage();
    javax.swing.JOptionPane.showMessageDialog(launcher
                                 ,decrypt("")
                                 	+ errorMessage
                                 	+ decrypt("")
                                 ,decrypt("")
                                 		,javax.swing.JOptionPane.ERROR_MESSAGE);
        return;
    }
    // Unless the user repository changed since the constructor recorded it in toolsRepository,
    // this returns at once.
    launcher.constructTools();
}

    //*************************************************
    // Private methods
    //*************************************************

    private void showDescription(String[][] pairs)
    {
        // Rebuilds the description from scratch: each pair adds its heading in header style, then
        // its value in normal style, and the finished document replaces the pane's previous one.
        javax.swing.text.DefaultStyledDocument doc
        = new javax.swing.text.DefaultStyledDocument(StyledText.STYLE_CONTEXT);
        try
        {
            for(int k=0; k<pairs.length; k++)
                {
                    // Inserting at the document's current length appends, so rows keep their array
                    // order.
                    doc.insertString(doc.getLength(),pairs[k][0]+"\n",StyledText.HEADER_STYLE);
                    String v = pairs[k][1];
                    // A null or blank value becomes a single newline, so the heading keeps an
                    // empty line below it.
                    if(v == null)
                    {
                        doc.insertString(doc.getLength(),"\n",StyledText.NORMAL_STYLE);
                    }
                    else
                    {
                        v = v.trim();
                        if (v.length() > 0)
                            {
                            // Only the trimmed copy is tested; the untrimmed value is inserted, so
                            // a value such as two spaces, x, a space is shown with its spaces,
                            // followed by a decoded suffix.
                            doc.insertString(doc.getLength(),pairs[k][1]+decrypt("")
                                    ,StyledText.NORMAL_STYLE);
                            }
                        else doc.insertString(doc.getLength(),"\n"
                        		,StyledText.NORMAL_STYLE);
                    }
            }
        }
        catch (javax.swing.text.BadLocationException e)
        {
            // On an insert failure the rows inserted so far are still set on the pane below.
            e.printStackTrace();
        }
        description.setDocument(doc);
    }

    /**
     *  Given a vector, get a string that separates the elements with newlines.
     */
    public String vectorToString(java.util.Vector v)
    {
        // Elements are joined with newlines and none is added at the end, so a vector of a, b and
        // c gives a, newline, b, newline, c, and an empty vector gives an empty string.
        StringBuffer s = new StringBuffer();
        java.util.Enumeration e = v.elements();
        boolean moreThings = e.hasMoreElements();
        if (moreThings)
            s.append(e.nextElement()+"");
        while (e.hasMoreElements())
        {
            s.append("\n"+e.nextElement());
        }
        return s.toString();
    }

  private javax.swing.JMenu createFileMenu()
  {
      // Each menu's mnemonic is the first character of a decoded string; one callback object
      // serves every item of the menu.
      javax.swing.JMenu menu = new javax.swing.JMenu(decrypt(""), false);
      menu.setMnemonic(decrypt("").charAt(0));
      menu.setFont(boldFont);
      menu.setBackground(backgroundColor);
      menu.setForeground(foregroundColor);

      FileCallback callback = new FileCallback(this);
      javax.swing.JMenuItem menuItem;

      // This item sets no action command, so Swing reports its label text as the command to the
      // callback.
      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.addActionListener(callback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);
      menu.addSeparator();

      menuItem = new javax.swing.JMenuItem(decrypt(""));
      // Ctrl+Q triggers the second item without opening the menu.
      menuItem.setAccelerator(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q,
                java.awt.event.InputEvent.CTRL_MASK));
      menuItem.setActionCommand(decrypt(""));
      menuItem.addActionListener(callback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      return menu;
  }

  private javax.swing.JMenu createEditMenu()
  {
      javax.swing.JMenu menu = new javax.swing.JMenu(decrypt(""), false);
      menu.setMnemonic(decrypt("").charAt(0));
      menu.setFont(boldFont);
      menu.setBackground(backgroundColor);
      menu.setForeground(foregroundColor);

      // Cut, copy, paste and delete get Ctrl+X, Ctrl+C, Ctrl+V and Ctrl+D; the two items after the
      // separator report their label text as their action command.
      EditCallback callback = new EditCallback(this);
      javax.swing.JMenuItem menuItem;

      // Editing actions, such as copy/paste etc.
      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.setAccelerator(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X,
                java.awt.event.InputEvent.CTRL_MASK));
      menuItem.addActionListener(callback);
      menuItem.setActionCommand(decrypt(""));
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.setAccelerator(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C,
                java.awt.event.InputEvent.CTRL_MASK));
      menuItem.addActionListener(callback);
      menuItem.setActionCommand(decrypt(""));
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.setAccelerator(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V,
                java.awt.event.InputEvent.CTRL_MASK));
      menuItem.addActionListener(callback);
      menuItem.setActionCommand(decrypt(""));
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.setAccelerator(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D,
                java.awt.event.InputEvent.CTRL_MASK));
      menuItem.addActionListener(callback);
      menuItem.setActionCommand(decrypt(""));
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      menu.addSeparator();

      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.addActionListener(callback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.addActionListener(callback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      return menu;
  }

  private javax.swing.JMenu createOptionsMenu()
  {
      // The options menu has no items and is disabled, so it only shows its title.
      javax.swing.JMenu menu = new javax.swing.JMenu(decrypt(""), false);
      menu.setMnemonic(decrypt("").charAt(0));
      menu.setFont(boldFont);
      menu.setBackground(backgroundColor);
      menu.setForeground(foregroundColor);
      menu.setEnabled(false);

      return menu;
  }

  private javax.swing.JMenu createToolsMenu()
  {
      javax.swing.JMenu menu = new javax.swing.JMenu(decrypt(""), false);
      menu.setMnemonic(decrypt("").charAt(0));
      menu.setFont(boldFont);
      menu.setBackground(backgroundColor);
      menu.setForeground(foregroundColor);

      // The tools menu holds a single item, handled by a ToolsCallback.
      ToolsCallback callback = new ToolsCallback(this);
      javax.swing.JMenuItem menuItem;

      menuItem = new javax.swing.JMenuItem(decrypt(""));
      menuItem.addActionListener(callback);
      menuItem.setFont(boldFont);
      menuItem.setBackground(backgroundColor);
      menuItem.setForeground(foregroundColor);
      menu.add(menuItem);

      return menu;
  }

  private com.mivotia.agentBuilder.util.shared.WindowMenu createWindowsMenu()
  {
      // Only the WindowMenu is built and styled here; no items are added to it in this class.
      com.mivotia.agentBuilder.util.shared.WindowMenu menu = new com.mivotia.agentBuilder.util.shared.WindowMenu(decrypt(""));
      menu.setMnemonic(decrypt("").charAt(0));
      menu.setFont(boldFont);
      menu.setBackground(backgroundColor);
      menu.setForeground(foregroundColor);
      return menu;
  }

  private javax.swing.JMenu createHelpMenu()
  {
    // The help menu takes its mnemonic from its own text, which HelpMenu sets.
    javax.swing.JMenu menu = new HelpMenu(this, javax.swing.SwingConstants.LEFT);
    menu.setMnemonic(menu.getText().charAt(0));
    menu.setFont(boldFont);
    menu.setBackground(backgroundColor);
    menu.setForeground(foregroundColor);
    return menu;
  }
  //*******************************************************
  // Main panel
  //*******************************************************
  private javax.swing.JComponent createMainPanel()
  {
      // Creates projectRoot, projectTree and description, the fields the tree selection and
      // describe methods rely on.
      projectRoot = new ProjectStoreFolder(this,decrypt(""));

      projectTree = new ProjectTree(this
      ,projectRoot);
      javax.swing.JScrollPane scrollPane1 = new javax.swing.JScrollPane(projectTree);

      description = new javax.swing.JTextPane();
      description.setEditable(false);
      javax.swing.JScrollPane scrollPane2 = new javax.swing.JScrollPane(description);

      // The tree sits on the left of the split and the description on the right, each in its own
      // scroll pane.
      javax.swing.JSplitPane splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, scrollPane1, scrollPane2);

      javax.swing.JPanel mainPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
      mainPanel.setBackground(backgroundColor);
      // The empty border leaves a 5 pixel margin on every side.
      mainPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
      mainPanel.add(splitPane, decrypt(""));
      return mainPanel;
  }

    /**
     * XORs each character with one of five constants picked by its index modulo 5; XOR undoes
     * itself, so running the result through again gives the input back, and the length never
     * changes.
     */
    private static String decrypt(java.lang.String dataString)
    {
    	char dataArray[]
    	= dataString.toCharArray();

    	int dataSize = dataArray.length;
    	for(int counter
    		= 0; counter < dataSize; counter++)
    	{
            // For example the character at index 7 uses case 2, since 7 modulo 5 is 2, and index
            // 10 starts the cycle again at case 0.
            switch(counter % 5)
            {
            case 0:
                dataArray[counter] ^= 0x18;
                break;
            case 1:
                dataArray[counter] ^= 0x43;
                break;
            case 2:
                dataArray[counter] ^= 0x3f;
                break;
            case 3:
                dataArray[counter] ^= 0x2d;
                break;
            default:
                dataArray[counter]
                		^= 0x40;
            break;
            }
    	}
    	dataString = new java.lang.String(dataArray);
    	return dataString;
    }

}
