package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.agencyTool.agency.Agency;
import com.mivotia.agentBuilder.agencyTool.agency.AgencyInfo;
import com.mivotia.agentBuilder.agent.profile.AgentProfile;
import com.mivotia.agentBuilder.agent.profile.AgentProfileInfo;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.AgencyPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.AgentPropertiesDialog;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements the project tree.</br>
 * The tree is rendered using the <code>ProjectTreeCellRenderer</code>.
 */
public class ProjectTree extends JTree implements TreeSelectionListener, ActionListener{

	private ProjectTreeModel treeModel;
	
	private JPopupMenu
		projectTreePopup = null,
		projectStorePopup = null,
		projectPopup = null,
		agencyPopup = null,
		agentPopup = null;
	
	private ProjectStoreFolder projectRoot;

	private Launcher parent;
	
	// Projects, agencies and agents counters
	private int projectCounter=0, agencyCounter=0, agentCounter=0;
	private Color backgroundColor = Color.white;

	// They contain commands added to popup menus, used to
	// identify which option fired the event
	private final String
		PROJECT_PROPERTIES_COMMAND = unscramble(""),
		AGENCY_PROPERTIES_COMMAND = unscramble(""),
		AGENT_PROPERTIES_COMMAND = unscramble("");
	
	/**
	* Creates a new <code>ProjectTree</code>.
	* @param	parent	the parent component
	* @param	root the root of the tree
	*/
	public ProjectTree(Frame parent, ProjectStoreFolder root) {

		super(root);

		/* Set root */
		projectRoot = root;
		this.parent = (Launcher) parent;
		/* Add TreeSelectionListener in order to know when
		* a node has been selected.
		*/
		addTreeSelectionListener(this);
		setShowsRootHandles(true);
		
		/* Set it as not-editable */
		setEditable(false);
		setFont(Launcher.plainFont);
		/* Use this cell renderer */
		setCellRenderer(new ProjectTreeCellRenderer());
		setBackground(backgroundColor);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		// Create a tree model
		treeModel = new ProjectTreeModel(projectRoot);
		setModel(treeModel);
		
		// Create popups
		projectTreePopup = createProjectTreePopup();
		projectStorePopup = createProjectStorePopup();
		projectPopup = createProjectPopup();
		agencyPopup = createAgencyPopup();
		agentPopup = createAgentPopup();
	}


	/**
	 * Reloads projects, agencies and agents.
	 */
	public void reload() {
		// Remove all projects from the root
		projectRoot.removeAllChildren();

		// Reload projects from the repositories
		projectRoot.loadRepository(parent.repository);
		projectRoot.loadRepository(parent.systemRepository);
		
		treeModel.nodeStructureChanged(projectRoot);
	}
	
	
	/**
	 * Returns the selected <code>DefaultMutableTreeNode</code> or <code>null</code>
	 * if no object is currently selected.
	 */
	public DefaultMutableTreeNode getSelected() {
		TreePath selPath = getSelectionPath();
		if (selPath == null)
			return null;
	
		return (DefaultMutableTreeNode) selPath.getLastPathComponent();
	}
	
	
	/**
	 * Removes the selected node and all its children, if any.
	 * The user is presented with a confirmation dialog before perform
	 * the removal.
	 */
	public void removeSelected() {
		DefaultMutableTreeNode node = getSelected();
		if (node == null)
			return;

		if (node == projectRoot)
			return;
	
		/* Check if the selected item is a Project or an Agency or an Agent. */
		if (node instanceof ProjectFolder) {
			/* The item to delete is a Project */
			if (JOptionPane.showConfirmDialog(parent,
					unscramble(""),
					unscramble(""),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				removeProjectFolder((ProjectFolder) node);
		}
		else if (node instanceof AgencyFolder) {
			/* The item to delete is an Agency */
			if (JOptionPane.showConfirmDialog(parent,
					unscramble(""),
					unscramble(""),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				removeAgencyFolder((AgencyFolder) node);
		}
		else if (node instanceof AgentItem) {
			int res = JOptionPane.showConfirmDialog(parent,
					unscramble(""),
					unscramble(""),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			
			if (res == JOptionPane.YES_OPTION)
				removeAgentItem((AgentItem) node);
		}
	}

	
	/**
	 * Shows the descriptions of the selected node.
	 * @param	e	the <code>TreeSelectionEvent</code> raised.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Get selected node
		TreePath path = e.getNewLeadSelectionPath();
		DefaultMutableTreeNode node;
		
		if (path == null)
			return;
		else
			node = (DefaultMutableTreeNode) path.getLastPathComponent();
			
		// Display attributes of the selected object
		
		if (node instanceof ProjectFolder) {
			try {
				ProjectFolder folder = (ProjectFolder) node;
				Project project = (Project) folder.getRepository().getProjectStore().
										getInfo(folder.getLabel());
				parent.showProjectDescription(project);
			} catch (StoreException stEx) {
				stEx.printStackTrace();
			}
		}
		else if (node instanceof AgencyFolder) {
			try {
				AgencyFolder agencyFolder = (AgencyFolder) node;
				AgencyInfo info = (AgencyInfo)
									agencyFolder.getRepository().getAgencyStore().
									getInfo(agencyFolder.getLabel());
				parent.showAgencyDescription(info);
			} catch (StoreException stEx ) {
				stEx.printStackTrace();
			}
		}
		else if (node instanceof AgentItem)
			try {
				AgentItem item = (AgentItem) node;
				AgentProfileInfo info = (AgentProfileInfo)
								item.getRepository().getAgentStore().
								getInfo(item.getLabel());
				parent.showAgentDescription(info);
			}
			catch (StoreException stEx) {
				stEx.printStackTrace();
			}
			catch (NullPointerException nuEx) {
				nuEx.printStackTrace();
			}	
	}


	/**
	 * Listens to events of the popup menus elements
	 * @param	e	the <code>ActionEvent fired</code>
	 */
	public void actionPerformed(ActionEvent e) {

		//Need to know who fired this
		String command = e.getActionCommand();
		
		//Create a new project
		if (command.equals(unscramble("")))
			createNewProject();
		
		//Create a new agency
		else if (command.equals(unscramble("")))
			createNewAgency();
		
		//Create a new agent
		else if (command.equals(unscramble("")))
			createNewAgent();
			
		//Remove selected node
		else if (command.equals(unscramble("")))
			removeSelected();
		
		//Show project properties
		else if (command.equals(PROJECT_PROPERTIES_COMMAND))
			showProjectProperties();
		
		//Show agency properties
		else if (command.equals(AGENCY_PROPERTIES_COMMAND))
			showAgencyProperties();
		
		//Show agent properties
		else if (command.equals(AGENT_PROPERTIES_COMMAND))
			showAgentProperties();
	}

	
	/**
	 * Shows the project properties
	 */
	public void showProjectProperties() {
		
		DefaultMutableTreeNode selected = getSelected();
		
		if (selected == null)
			return;

		if (!(selected instanceof ProjectFolder))
			return;

		String projectName = (String) selected.getUserObject();
		ProjectFolder projectFolder = (ProjectFolder) selected;
		Repository repository = projectFolder.getRepository();
		Project project = null;
		
		try {
			project = (Project) repository.getProjectStore().getInfo(projectName);
		} catch (StoreException stEx) {
			stEx.printStackTrace();
			return;
		}
		
		// Editing the project
		ProjectPropertiesDialog dialog =
				new ProjectPropertiesDialog(parent, project, repository);
		dialog.setVisible(true);
		
		project = dialog.getProject();
		if (project == null)
			return;

		/* The user could have changed project's name */
		String oldName = dialog.getOldName();
		String newName = project.getName();

		// If name has change, rename project
		if (!oldName.equals(newName))
			renameProject(projectFolder, oldName, newName);
			
		// Show description
		parent.showProjectDescription(project);
		
		project = null;
	}
	
	
	/**
	 * Shows the agency properties
	 */
	public void showAgencyProperties() {
		
		DefaultMutableTreeNode selected = getSelected();
		
		if (selected == null)
			return;

		if (!(selected instanceof AgencyFolder))
			return;

		String agencyName = (String) selected.getUserObject();
		AgencyFolder agencyFolder = (AgencyFolder) selected;
		Repository repository = agencyFolder.getRepository();
		AgencyInfo info = null;
		
		try {
			info = (AgencyInfo) repository.getAgencyStore().getInfo(agencyName);
		} catch (StoreException stEx) {
			stEx.printStackTrace();
			return;
		}
		
		// Editing its properties
		AgencyPropertiesDialog dialog =
				new AgencyPropertiesDialog(parent, info, repository, true);
		dialog.setVisible(true);
		
		info = dialog.getAgencyInfo();
		if (info == null)
			return;

		/* The user could have changed agency's name */
		String oldName = dialog.getOldName();
		String newName = info.getName();

		// If name has change, rename agency
		if (!oldName.equals(newName))
			renameAgency(agencyFolder, oldName, newName);

		// Show description
		parent.showAgencyDescription(info);


		dialog = null;
		info = null;
	}
	
	
	/**
	 * Shows the agent properties
	 */
	public void showAgentProperties() {
		DefaultMutableTreeNode selected = getSelected();
		
		if (selected == null)
			return;

		if (!(selected instanceof AgentItem))
			return;

		String agentName = (String) selected.getUserObject();
		AgentItem agentFolder = (AgentItem) selected;
		Repository repository = agentFolder.getRepository();
		AgentProfileInfo info = null;
		
		try {
			info = (AgentProfileInfo) repository.getAgentStore().getInfo(agentName);
		} catch (StoreException stEx) {
			stEx.printStackTrace();
			return;
		}
		
		// Editing its properties
		AgentPropertiesDialog dialog =
				new AgentPropertiesDialog(parent, info, repository);
		dialog.setVisible(true);

		info = dialog.getInfo();
		if (info == null)
			return;

		/* The user could have changed agent's name */
		String oldName = dialog.getOldName();
		String newName = info.getName();

		// If name has change, rename agent
	
		if (!newName.equals(oldName)) {
			renameAgent(repository, oldName, newName);
	
			try {
				AgentProfile profile = info.getAgentProfile();
	
				if (parent.agentTool.isVisible())
					profile.addObserver(parent.agentTool);
	
				if (parent.agencyTool != null && parent.agencyTool.isVisible())
					profile.addObserver(parent.agencyTool);
	
				if (parent.agencyViewer != null && parent.agencyViewer.isVisible())
					profile.addObserver(parent.agencyViewer);

				profile.save();
				profile = null;
			}
			catch(StoreException stEx) {
				System.err.println(unscramble("") + stEx.getMessage());
			}
		}

		/* Check if agent "agencies" property changed */
		if (dialog.hasAgenciesChanged()) {
			Vector oldAgencies = (Vector) dialog.getOldAgencies().clone();
			Vector agencies = (Vector) info.getAgencies().clone();
			
			// Remove agent from removed agencies
			removeAgent(repository, oldAgencies, info);
			// Add agent to added agencies
			addNewAgent(repository, agencies, info);
		}
		
		// Show description
		parent.showAgentDescription(info);
		
		dialog = null;
		info = null;
	}
	
	
	/**
	 * Passes left clicks on to the tree and shows the matching
	 * popup menu on right clicks.
	 */
	protected void processMouseEvent(MouseEvent e) {

		// Call the supermethod to activate event propagation
		if (SwingUtilities.isLeftMouseButton(e)) {
			super.processMouseEvent(e);
			return;
		}
		
		else if (!SwingUtilities.isRightMouseButton(e))
			return;
	
		// Else, display a popup
		int xpos = e.getX();
		int ypos = e.getY();
	
		// First we must be on a line
		int row = getRowForLocation(xpos, ypos);
		Rectangle r = getRowBounds(row);
	
		if (r == null || !r.contains(xpos, ypos)) {
			// No row selected. Display the popup to create a new project.
			projectTreePopup.show(this, xpos, ypos);
			return;
		}
	
		// Get the selected row
		setSelectionRow(row);
		DefaultMutableTreeNode node =
				(DefaultMutableTreeNode) getLastSelectedPathComponent();

		if (node instanceof ProjectStoreFolder) {
			projectStorePopup.show(this, xpos, ypos);
			return;
		}
	
		if (node instanceof ProjectFolder) {
			projectPopup.show(this, xpos, ypos);
			return;	
		}
		
		if (node instanceof AgencyFolder) {
			agencyPopup.show(this, xpos, ypos);
			return;	
		}
	
		if (node instanceof AgentItem) {
			agentPopup.show(this, xpos, ypos);
			return;	
		}
	}


	/**
	 * Creates a project
	 * and adds it to the tree.
	 */
	public void createNewProject() {
		/* Obtain a project name and properties */
		ProjectPropertiesDialog dialog =
				new ProjectPropertiesDialog(parent, null, parent.repository);
	
		dialog.setVisible(true);
	
		Project project = dialog.getProject();
		if (project == null)
			return;

		ProjectFolder projectFolder = new ProjectFolder(
			parent, parent.repository, project.getName(), project.isWritable()
		);

		Shared.insertSorted(treeModel, projectRoot, projectFolder);
		expandRow(getLeadSelectionRow());
		project = null;
	}


	/**
	 * Creates a new agency and adds it to the currently selected project.
	 */
	public void createNewAgency() {

		// Remember selected node
		DefaultMutableTreeNode selected = getSelected();
		
		if (!(selected instanceof ProjectFolder))
			return;

		// Obtain an agency name and properties
		ProjectFolder projectFolder = (ProjectFolder) selected;
		Repository repository = projectFolder.getRepository();
		AgencyPropertiesDialog dialog =
				new AgencyPropertiesDialog(parent, null, repository, true);

		dialog.setVisible(true);

		AgencyInfo info = dialog.getAgencyInfo();
		if (info == null)
			return;

		// Add to the current project folder (the one was selected)
		String agencyName = info.getName();
		AgencyFolder agencyFolder = new AgencyFolder(
				parent,
				repository,
				agencyName,
				info.isWritable());

		Shared.insertSorted(treeModel, projectFolder, agencyFolder);
		expandRow(getLeadSelectionRow());

		// Add the agency to the project
		try {
			Project project = (Project) repository.getProjectStore().
									getInfo(projectFolder.getLabel());
			project.addAgency(agencyName);
			project.save();
			project = null;
		} catch (StoreException stEx) {
			stEx.printStackTrace();
		}

		info = null;
		agencyFolder = null;
	}


	/**
	 * Creates a new agent and adds it to the currently selected agency.
	 */
	public void createNewAgent() {

		// Remember selected node
		DefaultMutableTreeNode selected = getSelected();

		if (!(selected instanceof AgencyFolder))
			return;

		/* Obtain an agent name and properties */
		AgencyFolder agencyFolder = (AgencyFolder) selected;
		Repository repository = agencyFolder.getRepository();
		String agencyName = agencyFolder.getLabel();
		AgentPropertiesDialog dialog =
				new AgentPropertiesDialog(parent, null, repository);
	
		/* Add current agency to dialog's property "agencies" and set a default icon */
		Vector agencies = new Vector();
		agencies.addElement(agencyName);
	
		dialog.setAgencies(agencies);
		dialog.setIconFile(unscramble(""));
		dialog.setVisible(true);
	
		/* Perform the update of the store */
		AgentProfileInfo info = dialog.getInfo();
		if (info == null)
			return;

		/* The new agent could have been added to several agencies */
		addNewAgent(repository, info.getAgencies(), info);

		expandRow(getLeadSelectionRow());

		
		try {
			// Notify the open tools and save the profile
			AgentProfile profile = info.getAgentProfile();
			
			if (parent.agencyTool != null && parent.agencyTool.isVisible())
				profile.addObserver(parent.agencyTool);
				
			if (parent.agencyViewer != null && parent.agencyViewer.isVisible())
				profile.addObserver(parent.agencyViewer);
	
			profile.save();
		}
		catch(StoreException stEx) {
			System.err.println(unscramble("") + stEx.getMessage());
		}
		
		dialog = null;
		info = null;
	}


	/**
	 * Adds a new agent to a set of agencies
	 */
	public void addNewAgent(Repository repository,
								Vector agencies,
								AgentProfileInfo info) {
	
		try {
			// Show a busy animation and disable main frame
			parent.setBusy(true);

			/* We will compare each agency if it must have the new
			* agent as a subnode.
			*/
			String agentName = info.getName();
			boolean agentWritable = info.isWritable();
	
			// Check each project
			int projectCount = projectRoot.getChildCount();
	
			for(int curProj=0; curProj<projectCount; curProj++) {

				DefaultMutableTreeNode currProject = (DefaultMutableTreeNode)
												projectRoot.getChildAt(curProj);
	
				// Check each agency in current project
				int agencyCount = currProject.getChildCount();
				for(int curAg=0; curAg<agencyCount; curAg++) {

					DefaultMutableTreeNode currAgency =
							(DefaultMutableTreeNode) currProject.getChildAt(curAg);
				
					Repository agencyRepository = ((AgencyFolder) currAgency).
															getRepository();
					
					String agencyName = (String) currAgency.getUserObject();

					AgencyInfo agencyInfo = (AgencyInfo)
								repository.getAgencyStore().getInfo(agencyName);
	
					if (agencyInfo == null)
						continue;
	
					if (	agencyRepository.equals(repository) &&
							agencies.contains(agencyName)) {

						/* The new agent must belong to this agency  */
						AgentItem newAgent =
								new AgentItem(parent, repository, agentName, agentWritable);

						Shared.insertSorted(treeModel, currAgency, newAgent);
						expandRow(getLeadSelectionRow());
					} /* end of if */
				} /* end of for agencies */
			} /* end of for projects */
		}
		catch (StoreException stEx) {
			stEx.printStackTrace();
		}
		catch (ClassCastException ccEx) {
			ccEx.printStackTrace();
		}
		finally {
			parent.setBusy(false);
		}
	}


	/**
	 * Removes an agent from a set of agencies
	 */
	public void removeAgent(Repository repository,
							Vector agencies,
							AgentProfileInfo info) {
	
		try {
			// Show a busy animation and disable main frame
			parent.setBusy(true);

			String agentName = info.getName();
			
			// Check each project
			int projectCount = projectRoot.getChildCount();
	
			for(int curProj=0; curProj<projectCount; curProj++) {

				DefaultMutableTreeNode currProject = (DefaultMutableTreeNode)
												projectRoot.getChildAt(curProj);
	
				// Check each agency in current project
				int agencyCount = currProject.getChildCount();
	
				for(int curAg=0; curAg<agencyCount; curAg++) {

					DefaultMutableTreeNode currAgency =
							(DefaultMutableTreeNode) currProject.getChildAt(curAg);

					String agencyName = (String) currAgency.getUserObject();
					
					if (agencies.contains(agencyName)) {
						
						/* The agent must no more belong to this agency and
						we will remove it
						*/
						int agentCount = currAgency.getChildCount();
						
						for(int curAgent=0; curAgent<agentCount; curAgent++) {				
							
							AgentItem currAgent =
								(AgentItem) currAgency.getChildAt(curAgent);
							String currAgentName = (String) currAgent.getUserObject();
							
							if (currAgentName.equals(agentName)) {
								/* We found the agent under this agency -- remove it.  */
								treeModel.removeNodeFromParent(currAgent);
								break;
							}
						}
					} /* end of if */
				} /* end of for agencies */
			} /* end of for projects */
		}
		catch (ClassCastException ccEx) {
			ccEx.printStackTrace();
		}
		finally {
			parent.setBusy(false);
		}
	}


	/**
	 * Changes the name of the project
	 * @param	projectFolder	the <code>ProjectFolder</code> to rename
	 * @param	oldName			the previous project's name
	 * @param	newName			the new project's name
	 */
	public void renameProject(ProjectFolder projectFolder, String oldName, String newName) {
		projectFolder.setLabel(newName);
		projectFolder.setUserObject(newName);
		treeModel.nodeStructureChanged(projectFolder);
	}
	

	/**
	 * Changes the name of the agency
	 * @param	agencyFolder	the <code>AgencyFolder</code> to rename
	 * @param	oldName			the previous agency's name
	 * @param	newName			the new agency's name
	 */
	public void renameAgency(AgencyFolder agencyFolder, String oldName, String newName) {

		// Update the parent project
		ProjectFolder parentProject = (ProjectFolder) agencyFolder.getParent();
		
		if (parentProject != null) {
			String parentProjectName = parentProject.getLabel();
	
			try {
				Project project = (Project) parentProject.getRepository().
											getProjectStore().getInfo(parentProjectName);
				
				project.removeAgency(oldName);
				project.addAgency(newName);
				project.save();
				project = null;
			} catch (StoreException stEx) {
				stEx.printStackTrace();
			}
		}
		
		// Update its agents
		try {
			AgencyInfo info = (AgencyInfo)
								agencyFolder.getRepository().getAgencyStore().
								getInfo(newName);
	
			Vector agentVector = info.getAgentVector();
			Enumeration e = agentVector.elements();
		
			while (e.hasMoreElements()) {
				String agentName = (String) e.nextElement();
				AgentProfileInfo agentInfo = (AgentProfileInfo)
								agencyFolder.getRepository().getAgentStore().
								getInfo(agentName);
				
				// Update the agent's AgentProfileInfo
				agentInfo.removeAgency(oldName);
				agentInfo.addAgency(newName);
				agentInfo.getAgentProfile().save();
			}
			
		} catch (StoreException stEx) {
			stEx.printStackTrace();			
		}
		
		// Update the tree node
		agencyFolder.setLabel(newName);
		agencyFolder.setUserObject(newName);
		treeModel.nodeStructureChanged(agencyFolder);
	}
	
	
	/**
	 * Changes the name of the agent
	 * @param	repository	the repository where the agent is located
	 * @param	oldName			the previous agent's name
	 * @param	newName			the new agent's name
	 */
	public void renameAgent(Repository repository, String oldName, String newName) {

		try {
			// Show a busy animation and disable main frame
			parent.setBusy(true);

			String agentName = oldName;

			// Check each project
			int projectCount = projectRoot.getChildCount();

			for(int curProj=0; curProj<projectCount; curProj++) {

				DefaultMutableTreeNode currProject = (DefaultMutableTreeNode)
												projectRoot.getChildAt(curProj);
	
				// Check each agency in current project
				int agencyCount = currProject.getChildCount();
	
				for(int curAg=0; curAg<agencyCount; curAg++) {

					DefaultMutableTreeNode currAgency =
							(DefaultMutableTreeNode) currProject.getChildAt(curAg);

					int agentCount = currAgency.getChildCount();

					// Check each agent in the current agency
					for(int curAgent=0; curAgent<agentCount; curAgent++) {

						DefaultMutableTreeNode currAgent =
								(DefaultMutableTreeNode) currAgency.getChildAt(curAgent);

						AgentItem agentItem = (AgentItem) currAgent;
						String agentItemName = (String) agentItem.getUserObject();

						if (agentItemName.equals(agentName)) {
							// Change name, if not central agent repository
							if (agentItem.isWritable()) {
								// First, correct name in the tree
								agentItem.setLabel(newName);
								agentItem.setUserObject(newName);
								treeModel.removeNodeFromParent(agentItem);
								// Insert in the correct position
								Shared.insertSorted(treeModel, currAgency, currAgent);
							}
						}
					} /* end of for agents */
				} /* end of for agencies */
			} /* end of for projects */
		}
		catch(ClassCastException ccEx) {
			ccEx.printStackTrace();
		}
		finally {
			parent.setBusy(false);
		}
	}


	/*---------------------------------------------------------------------------*
	 *-- Helper methods to create pop-up menus ----------------------------------*
	 *---------------------------------------------------------------------------*/

	/**
	 * Creates a pop-up for the tree panel background.
	 */
	private JPopupMenu createProjectTreePopup() {

		JPopupMenu popup = new JPopupMenu();

		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);
		popup.setFont(parent.plainFont);

		JMenuItem menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);
	
		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);
	
		popup.addSeparator();
		
		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);

		return popup;
	}


	/**
	 * Creates the pop-up for the tree panel when
	 * a "Project Store" is right-clicked.
	 */
	private JPopupMenu createProjectStorePopup() {

		JPopupMenu popup = new JPopupMenu();
		
		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);
		popup.setFont(parent.plainFont);

		EditCallback emptyCallback = new EditCallback(parent);

		JMenuItem menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);
	
		return popup;
	}


	/**
	 * Creates the pop-up for the tree panel when
	 * a "Project" item is right-clicked.
	 */
	private JPopupMenu createProjectPopup() {

		JPopupMenu popup = new JPopupMenu();
		
		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);
		popup.setFont(parent.plainFont);

		EditCallback emptyCallback = new EditCallback(parent);

		JMenuItem menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);
		popup.addSeparator();

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);
		popup.addSeparator();

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setActionCommand(PROJECT_PROPERTIES_COMMAND);
		menuItem.addActionListener(this);
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);

		return popup;
	}


	/**
	 * Creates the pop-up for the tree panel when
	 * a "Agency" item is right-clicked.
	 */
	private JPopupMenu createAgencyPopup() {

		JPopupMenu popup = new JPopupMenu();
		
		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);
		popup.setFont(parent.plainFont);

		EditCallback emptyCallback = new EditCallback(parent);
		ToolsCallback toolsCallback = new ToolsCallback(parent);

		JMenuItem menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(toolsCallback);
		popup.add(menuItem);

		String agenctWindowLabel = unscramble("") + unscramble("");
		
		menuItem = new JMenuItem(agenctWindowLabel);
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(toolsCallback);

		if (unscramble("").equals(unscramble("")))
			menuItem.setEnabled(false);
		
		popup.add(menuItem);
	
		String agencyWindowLabel = unscramble("") + unscramble("");

		menuItem = new JMenuItem(agencyWindowLabel);
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(toolsCallback);
		popup.add(menuItem);

		popup.addSeparator();
	
		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(this);
		popup.add(menuItem);

		popup.addSeparator();

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(emptyCallback);
		
		popup.addSeparator();

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setActionCommand(AGENCY_PROPERTIES_COMMAND);
		menuItem.addActionListener(this);
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);

		return popup;
	}


	/**
	 * Creates the pop-up for the tree panel with agent operations.
	 */
	private JPopupMenu createAgentPopup() {

		JPopupMenu popup = new JPopupMenu();
		
		popup.setFont(parent.plainFont);
		popup.setBackground(parent.backgroundColor);
		popup.setForeground(parent.foregroundColor);

		EditCallback emptyCallback = new EditCallback(parent);
		ToolsCallback toolsCallback = new ToolsCallback(parent);

		JMenuItem menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(toolsCallback);
		popup.add(menuItem);

		String agenctWindowLabel = unscramble("") + unscramble("");

		menuItem = new JMenuItem(agenctWindowLabel);
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		menuItem.setActionCommand(unscramble(""));
		menuItem.addActionListener(toolsCallback);
		popup.add(menuItem);

		popup.addSeparator();
	
		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(emptyCallback);
	
		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(emptyCallback);

		menuItem = new JMenuItem(unscramble(""));
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);
		menuItem.addActionListener(this);
		
		popup.addSeparator();
		
		menuItem = new JMenuItem(unscramble(""));
		menuItem.setActionCommand(AGENT_PROPERTIES_COMMAND);
		menuItem.addActionListener(this);
		menuItem.setFont(parent.plainFont);
		menuItem.setBackground(parent.backgroundColor);
		menuItem.setForeground(parent.foregroundColor);
		popup.add(menuItem);

		return popup;
	}	 

	
	/**
	 * Removes the given project folder and all its agencies.
	 */
	private void removeProjectFolder(ProjectFolder folder) {
		
		try {
			Project project = (Project)
				folder.getRepository().getProjectStore().getInfo(folder.getLabel());

			// Remove each subnode -- must convert first to array to avoid
			// concurrent modification
			Enumeration e = folder.children();
			int count = folder.getChildCount();
			AgencyFolder[] agencies = new AgencyFolder[count];
			int i = 0;

			while (e.hasMoreElements())
				agencies[i++] = (AgencyFolder) e.nextElement();

			i = 0;

			while (i < count)
				removeAgencyFolder(agencies[i++]);

			project.delete();
			e = null;
			agencies = null;
		}
		catch (StoreException stEx) {
			stEx.printStackTrace();
		}
		catch (NullPointerException nuEx) {
			System.err.println(unscramble("")+folder.getLabel()+unscramble(""));
		}

		treeModel.removeNodeFromParent(folder);
		parent.description.setText("");
	}


	/**
	 * Removes the given agency folder and all its agents.
	 */
	private void removeAgencyFolder(AgencyFolder folder) {

		//Remove all agents from this agency
		try {
			AgencyInfo info = (AgencyInfo)
				folder.getRepository().getAgencyStore().getInfo(folder.getLabel());

			// Remove each subnode -- must convert first to array to avoid
			// concurrent modification
			Enumeration e = folder.children();
			int count = folder.getChildCount();
			AgentItem[] agents = new AgentItem[count];
			int i = 0;
	
			while (e.hasMoreElements())
				agents[i++] = (AgentItem) e.nextElement();

			i = 0;
			
			while (i < count) {
				//If an agent is located in this agency,
				//do one of the following
				//	1.- If the agent belongs to other agency
				//		remove it only from this agency
				//	2.- If the agent does only belong to this agency
				//		delete it from the store
				//The method to call is: "removeAgentItem".
				removeAgentItem(agents[i++]);
			}

			info.delete();
			e = null;
			agents = null;
		}
		catch (StoreException stEx) {
			stEx.printStackTrace();
		}
		catch (NullPointerException nuEx) {
			System.err.println(unscramble("")+folder.getLabel()+unscramble(""));
		}

		// Now, remove it from the agency list of the project
		ProjectFolder parentProject = (ProjectFolder) folder.getParent();
		
		try {
			Project project = (Project) parentProject.getRepository().
										getProjectStore().getInfo(parentProject.getLabel());
		
			project.removeAgency(folder.getLabel());
			project.save();
			project = null;
		}
		catch (StoreException stEx) {
			stEx.printStackTrace();
		}
		catch (NullPointerException nuEx) {
			System.err.println(unscramble("")+parentProject.getLabel()+unscramble(""));
		}

		treeModel.removeNodeFromParent(folder);
		parent.description.setText("");
	}


	/**
	 * Removes the selected agent from the agency, also if the agent
	 * does not belong to any other agency it is deleted from the agent store.
	 */
	private void removeAgentItem(AgentItem item) {
	
		AgencyFolder parentAgency = (AgencyFolder) item.getParent();
		
		try {
			AgencyInfo info = (AgencyInfo)
					parentAgency.getRepository().getAgencyStore().
					getInfo(parentAgency.getLabel());

			info.removeAgent(item.getLabel());
			info.save();
			
			Agency agency = info.getAgency();
	
			// Add observers to this agency
			if (parent.agencyTool != null && parent.agencyTool.isVisible())
				agency.addObserver(parent.agencyTool);
				
			if (parent.agencyViewer != null && parent.agencyViewer.isVisible())
				agency.addObserver(parent.agencyViewer);
	
			agency.save();
			agency = null;
		}
		catch (StoreException stEx) {
			stEx.printStackTrace();
		}
		catch (NullPointerException nuEx) {
			System.err.println(unscramble("")+parentAgency.getLabel()+unscramble(""));
		}

	
		// Now, remove it from the agency list of the agent
		try {
			AgentProfileInfo agentInfo = (AgentProfileInfo)
					item.getRepository().getAgentStore().
					getInfo(item.getLabel());

			int agencyCount = agentInfo.getAgencies().size();

			if (agencyCount == 1) {
				/* The agent does only belong to this agency, so
				remove it completly.
				*/
				agentInfo.delete();
			}
			else {
				/* The agent belongs to more than one agency,
				simply remove it from the agency's list of agents
				*/
				agentInfo.removeAgency(parentAgency.getLabel());
				agentInfo.save();
			}
		}
		catch (StoreException stEx) {
			stEx.printStackTrace();
		}
		catch (NullPointerException nuEx) {
			System.err.println(unscramble("")+item.getLabel()+unscramble(""));
		}
	
		treeModel.removeNodeFromParent(item);
		parent.description.setText("");
	}


	/* A DefaultTreeModel that receives notifications for the
	* editing of the tree. We need this to perform the renaming
	* of projects, agencies and agents.
	*/
	class ProjectTreeModel extends DefaultTreeModel {

		/* Constructor with root */
		public ProjectTreeModel(TreeNode root) {
		
			super(root);
		}
		

		/* The new name of the node has been accepted */
		public void valueForPathChanged(TreePath path, Object newValue) {
			
			String newName = (String) newValue;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			
			if (node instanceof ProjectFolder) {
				/* Renaming a project */
				ProjectFolder folder = (ProjectFolder) node;
				Repository repository = folder.getRepository();
				String oldName = (String) folder.getUserObject();
				try {
					InfoStatus res = repository.getProjectStore().rename(oldName, newName);

					if (!res.isCorrect()) {
						JOptionPane.showMessageDialog(parent,
								res.getErrorMessage(),
								unscramble(""),
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					else {
						/* Perform the renaming in the left tree */
						renameProject(folder, oldName, newName);
					}

					Project info = (Project) repository.getProjectStore().getInfo(newName);
					
					// Update the property viewer
					parent.showProjectDescription(info);
				}
				catch (StoreException stEx) {
					stEx.printStackTrace();
				}
			}
			else if (node instanceof AgencyFolder) {
				/* The child being renamed is an Agency */
				AgencyFolder folder = (AgencyFolder) node;
				Repository repository = folder.getRepository(); 
				String oldName = (String) folder.getUserObject();
		
				try {
					InfoStatus res = repository.getAgencyStore().rename(oldName, newName);
					
					if (!res.isCorrect()) {
						JOptionPane.showMessageDialog(parent,
								res.getErrorMessage(),
								unscramble(""),
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					else {
						/* Perform the renaming in the left tree */
						renameAgency(folder, oldName, newName);
					}

					AgencyInfo info = (AgencyInfo)
								repository.getAgencyStore().getInfo(newName);

					// Update the main window
					parent.showAgencyDescription(info);
				}
				catch (StoreException stEx) {
					stEx.printStackTrace();
				}
			}
			else if (node instanceof AgentItem) {
				AgentItem item = (AgentItem) node;
				Repository repository = item.getRepository();
				String oldName = (String) item.getUserObject();
				try {
			
					// Show a busy animation and disable main frame
					parent.setBusy(true);

					InfoStatus res = repository.getAgentStore().rename(oldName, newName);
					
					if (!res.isCorrect()) {
						JOptionPane.showMessageDialog(parent,
								res.getErrorMessage(),
								unscramble(""),
								JOptionPane.ERROR_MESSAGE);
						return;
					}
		
					//If we reach this point the agent has been renamed.
					AgentProfileInfo info = (AgentProfileInfo)
								repository.getAgentStore().getInfo(newName);

					//Update the attached agencies
					Vector agencies = info.getAgencies();
					Enumeration e = agencies.elements();
					
					while (e.hasMoreElements()) {
						String currAgencyName = (String) e.nextElement();
						AgencyInfo agencyInfo = (AgencyInfo)
								repository.getAgencyStore().getInfo(currAgencyName);

						agencyInfo.removeAgent(oldName);
						agencyInfo.addAgent(newName);
						agencyInfo.save();
						agencyInfo = null;
					}
					
					//Update all the occurrences of the agent in the left tree
					renameAgent(repository, oldName, newName);

					// Update the main description viewer
					parent.showAgentDescription(info);
				
					// Notify repository change
					AgentProfile profile = info.getAgentProfile();
					
					if (parent.agentTool.isVisible())
						profile.addObserver(parent.agentTool);
			
					if (parent.agencyTool != null && parent.agencyTool.isVisible())
						profile.addObserver(parent.agencyTool);
			
					if (parent.agencyViewer != null && parent.agencyViewer.isVisible())
						profile.addObserver(parent.agencyViewer);

					profile.save();
					profile = null;
				
					info = null;
				} catch (StoreException stEx) {
					stEx.printStackTrace();
				}
				finally {
					parent.setBusy(false);
				}
			}
		}

		private String unscramble(String s) {
			int length = s.length();
			int idx = 0;
			int key = 0;
			int fudge = 5;
			char[] c = s.toCharArray();
			
			while (idx < length) {
				fudge = idx % 5;
				
				switch(fudge) {
					case 0:{
						key = 62;
						break;
					}
					case 1:{
						key = 72;
						break;
					}
					case 2:{
						key = 40;
						break;
					}
					case 3:{
						key = 25;
						break;
					}
					default:{
						key = 64;
					}
				}
				
				int newKey = idx;
				char newC = c[newKey];
				int newCC = newC ^ key;
				c[newKey] = (char) newCC;
				
				idx++;
			}
			
			String out = new String(c);
			return out;
		}
	}


	private static String unscramble(String s) {
		int length = s.length();
		int idx = 0;
		int key = 0;
		int fudge = 5;
		char[] c = s.toCharArray();
		
		while (idx < length) {
			fudge = idx % 5;
			
			switch(fudge) {
				case 0:{
					key = 70;
					break;
				}
				case 1:{
					key = 31;
					break;
				}
				case 2:{
					key = 3;
					break;
				}
				case 3:{
					key = 127;
					break;
				}
				default:{
					key = 24;
				}
			}
			
			int newKey = idx;
			char newC = c[newKey];
			int newCC = newC ^ key;
			c[newKey] = (char) newCC;
			
			idx++;
		}
		
		String out = new String(c);
		return out;
	}
}
