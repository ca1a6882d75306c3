package com.mivotia.agentBuilder.agencyTool.roleManager;

import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/** <p>AssignAgentDialog is an assigning agents window for the Agency Role Manager.
 *
 * @see JDialog
 * @see ActionListener
 * @see WindowAdapter
 */
public class AssignAgentDialog extends JDialog implements ActionListener {

  //---------------------------------------------------------------------------//
  // INSTANCE VARIABLES
  //---------------------------------------------------------------------------//

  /**
   * Instance variable for a reference to the parent frame.
   */
  private RoleManager parent;

  /**
   * Instance variable for a reference to the JList for the available agents.
   */
  private JList availableAgentList;

  /**
   * Instance variable for a reference to the DefaultModel for the available agents.
   */
  private DefaultListModel availableAgentListModel = new DefaultListModel();

  /**
   * Instance variable for a reference to the add agent button.
   */
  private JButton addAgent;

  /**
   * Instance variable for a reference to the add all agents button.
   */
  private JButton addAllAgents;

  /**
   * Instance variable for a reference to the JList for the selected agents.
   */
  private JList selectedAgentList;

  /**
   * Instance variable for a reference to the DefaultListModel for the selected agents.
   */
  private DefaultListModel selectedAgentListModel = new DefaultListModel();

  /**
   * Instance variable for a reference to the delete agent button.
   */
  private JButton deleteAgent;

  /**
   * Instance variable for a reference to the 'Ok' button.
   */
  private JButton okay;

    /**
   * Instance variable for a reference to the 'Cancel' button.
   */
  private JButton cancel;

  /**
   * Instance variable for a reference to the 'Help' button.
   */
  private JButton help;

  /**
   * Instance variable for the role being modified.
   */
  private Role role = null;

  //---------------------------------------------------------------------------//
  // AWT VARIABLES
  //---------------------------------------------------------------------------//

  /**
   * Variable for the window title label.
   */
  private static final String TITLE = "";


    /**
   * Variable for the ok button label.
   */
  private static final String OK_LABEL = "";


    /**
   * Variable for the cancel button label.
   */
  private static final String CANCEL_LABEL = "";

  /**
   * Variable for the help button label.
   */
  private static final String HELP_LABEL = "";

  /**
   * Variable for the add agent button label.
   */
  private static final String ADD_LABEL = "";

  /**
   * Variable for the add all agents button label.
   */
  private static final String ADD_ALL_LABEL = "";

  /**
   * Variable for the delete button label.
   */
  private static final String DELETE_LABEL = "";

  /**
   * Variable for the available agents title.
   */
  private static final String AVAILABLE_AGENTS_TITLE = "";

  /**
   * Variable for the selected agents label.
   */
  private static final String SELECTED_AGENTS_TITLE = "";

  /**
   * Variable for the role label.
   */
  private static final String ROLE_LABEL = "";



  //---------------------------------------------------------------------------//
  // CONSTRUCTOR
  //---------------------------------------------------------------------------//

  /** Constructor for creating the window with no information.
   * @param parent RoleManager The parent frame.
   * @param role Role The role to assign agents to.
   */
  public AssignAgentDialog(Frame parent, Role role)
  {
    // Instantiate the super-class
    super(parent, xorString(TITLE), true);

    // Get the parent pointer
    this.parent = (RoleManager) parent;

    // Store the role pointer
    this.role = role;

    // Get the content pane and layout the components in there
    Container contentPane = getContentPane();

    GridBagConstraints constraints;
    constraints  = new GridBagConstraints();
    contentPane.setLayout(new GridBagLayout());
    contentPane.setFont(this.parent.plainFont);
    contentPane.setBackground(this.parent.backgroundColor);

    // Constraints for the role label
    constraints.gridx  = 0;
    constraints.gridy  = 0;
    constraints.gridwidth  = 1;
    constraints.gridheight = 1;
    constraints.weightx  = 0.0;
    constraints.weighty  = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(10,10,10,5);

    // Create the role label
    JLabel label = new JLabel(xorString(ROLE_LABEL), SwingConstants.LEFT);
    label.setFont(this.parent.boldFont);
    label.setBackground(this.parent.backgroundColor);
    label.setForeground(this.parent.foregroundColor);
    contentPane.add(label, constraints);

    // Create the role name
    constraints.gridx  = GridBagConstraints.RELATIVE;
    constraints.gridy  = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(10,0,10,10);

    String roleName = this.role.getName();
    label = new JLabel(roleName, SwingConstants.LEFT);
    label.setFont(this.parent.plainFont);
    label.setBackground(this.parent.backgroundColor);
    label.setForeground(this.parent.foregroundColor);
    contentPane.add(label, constraints);

    // Constraints for the dialog panel
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    constraints.gridheight=1;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(0,10,10,10);
    constraints.fill = GridBagConstraints.BOTH;

    // Create the dialog panel
    JPanel availablePanel = createAvailablePanel();
    availablePanel.setBackground(this.parent.backgroundColor);
    contentPane.add(availablePanel, constraints);

    // Create the dialog panel
    constraints.insets = new Insets(0,10,10,10);
    JPanel selectedPanel = createSelectedPanel();
    selectedPanel.setBackground(this.parent.backgroundColor);
    contentPane.add(selectedPanel, constraints);

    // Create the response panel
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    JPanel responsePanel = createResponsePanel();
    responsePanel.setBackground(this.parent.backgroundColor);
    contentPane.add(responsePanel, constraints);

    // Add a window closing listener
    this.addWindowListener(new WindowAdapter()
    {
      /** Method for managing window closing events.
       * Window closing events are treated as Cancel events.
       * @param we WindowEvent The catched event.
       */
      public void windowClosing(WindowEvent we)
      { setVisible(false);}
    });

    // Cosmetic
    pack();
    int flag = RSIJFrame.a;
    if (flag != 0) RoleManager.a = !RoleManager.a;
  }


  //---------------------------------------------------------------------------//
  // METHODS
  //---------------------------------------------------------------------------//

  /** Method for setting if the dialog is visible or not.
   * This method is used to update information shown on the dialog window
   * so that it is appropriate for the current role and others to be assigned.
   * @param b boolean If true, dialog is shown, otherwise, dialog is hide.
   */
  public void setVisible(boolean b)
  {
    // Set the values of the dialog before it is shown
    if (b)
    {
      setInformation();
      Shared.centerComponent((Frame) this.parent, (Container) this);
    }
    super.setVisible(b);
  }




  /** Method to set the dialog information.
   * This method updated the dialog information to reflect the current
   * agents in the system and agents in the selected role.
   * Previous values are cleared.
   */
  public void setInformation()
  {
   
    
    boolean flag = RoleManager.a;

    // Clear the current values
    availableAgentListModel.clear();

    // Pick the agent values and add them in a sorted order
    Enumeration enu = parent.agentVector.elements();
    while (enu.hasMoreElements())
    {
      String hostName = (String) enu.nextElement();
      Shared.insertSorted(availableAgentListModel, hostName);
      if (flag) return;
    }
    availableAgentList.revalidate();

    // Clear the current values
    selectedAgentListModel.clear();
    if (flag) return;

    // Pick the agent values and add them in a sorted order
    Vector agents = role.getAgents();
    if (agents != null)
    {
      enu = agents.elements();
      while (enu.hasMoreElements())
      {
	String hostName = (String) enu.nextElement();
	Shared.insertSorted(selectedAgentListModel, hostName);
    if (flag) break;


      }
    }
    selectedAgentList.revalidate();

    
  }

  /** Callback method to respond to user requests.
   * This method sets the values for the agency role.
   * If an error occurs, a message is shown and the dialog remains open.
   *
   * @param ae ActionEvent The triggered event.
   */
  public void actionPerformed(ActionEvent ae)
  {
    boolean flag = RoleManager.a;
    // Check which button was pressed
    String buttonLabel = ae.getActionCommand();

    // Check if the add agent button was pressed
    if (!flag)
    {
      if ( buttonLabel.equals(xorString(ADD_LABEL)) )
    {
      addSelectedAgents();
    }
      if (flag) return;
    }
    

    // Check is the add all agents button was pressed
        if (!flag)
    {
  if ( buttonLabel.equals(xorString(ADD_ALL_LABEL)) )
    {
      int lastItem = availableAgentListModel.getSize() - 1;
      if (lastItem > 0)
        {
     availableAgentList.setSelectionInterval(0, lastItem); }
      if (lastItem == 0)
	   {
        availableAgentList.setSelectedIndex(0);
      }
      addSelectedAgents();
    }
  if (flag) return;

    }

          // Check is the delete agents button was pressed
    if (!flag)
        {
    if ( buttonLabel.equals(xorString(DELETE_LABEL)) )
    {
      boolean finished = false;
      while(finished == false)
      {
	int value = selectedAgentList.getSelectedIndex();
	if (value != -1)
	{
	  selectedAgentListModel.remove(value);
      if (flag) return;

	}
	else
	{ finished = true;}
  if (flag) return;

      }
      selectedAgentList.revalidate();
    }
        }
  
    
    // Check is the ok button was pressed
    if (!flag){
     if ( buttonLabel.equals(xorString(OK_LABEL)) )
    {
      Vector values = new Vector();
      Enumeration enu = selectedAgentListModel.elements();
      while (enu.hasMoreElements())
      {
	String agentName = (String) enu.nextElement();

	values.addElement(agentName);
    if (flag) return;

      if (flag) break;
      }

      int size = values.size();
      int instances = role.getInstanceNumber();

      // Check if the number of instances is correct from model
      // (-1 and -2 are special instance numbers that accept any count)
      if (instances != -1)
      {
	if ( (instances == -2) || (size <= instances) )
	{
      role.setAgents(values);
	parent.showRoleDescription(role.getName());
        parent.isModified = true;
	  setVisible(false);
	}
	else // Show an error message
	 {
	   String message = xorString("")
             + String.valueOf(instances)
             + xorString("");

	  JOptionPane.showMessageDialog(this,
			       message,
			       xorString(""),
			       JOptionPane.ERROR_MESSAGE);

	}
      }
      else
      {
	role.setAgents(values);
	parent.showRoleDescription(role.getName());
        parent.isModified = true;
	setVisible(false);
      }
       if (flag) return;
    }
    if (flag) return;
    }

    // Check is the cancel button was pressed
    if (!flag){
        if ( buttonLabel.equals(xorString(CANCEL_LABEL)) )
          setVisible(false);
    }


  }

  /** Method to create the available agents panel.
   * <br>This method lays out the components.
   * <pre>
   *         -----------------------------
   *         | agentListPanel            |
   *         -----------------------------
   *         |     |      |              |
   *         |     |  b1  |              |
   *         |  l1 | ---- |              |
   *         |     |  b2  |              |
   *         |     |      |              |
   *         -----------------------------
   * </pre>
   *
   * @return JPanel The composed agent list panel.
   */
  private JPanel createAvailablePanel()
  {
    // Create the supporting elements
    GridBagConstraints constraints = new GridBagConstraints();

    JPanel agentListPanel  = new JPanel(new GridBagLayout());
    agentListPanel.setBackground(parent.backgroundColor);
    TitledBorder agentListPanelBorder = BorderFactory.createTitledBorder(xorString(AVAILABLE_AGENTS_TITLE));
    agentListPanelBorder.setTitleFont(parent.boldFont);
    agentListPanelBorder.setTitleColor(parent.foregroundColor);
    agentListPanel.setBorder(agentListPanelBorder);

    // Create the available agent list with a scroller
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridheight = 1;
    constraints.gridwidth  = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets = new Insets(0,0,0,5);

    availableAgentList = new JList(availableAgentListModel);
    availableAgentList.setFont(parent.plainFont);
    agentListPanel.add(new JScrollPane(availableAgentList), constraints);

    // Create the buttons and add them to the panel too
    // beside the list of agents
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(0,0,0,0);
    constraints.anchor = GridBagConstraints.SOUTH;
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;

    JPanel buttonsPanel = new JPanel(new GridLayout(2, 1, 0, 5));
    buttonsPanel.setBackground(parent.backgroundColor);

    addAgent= new JButton(xorString(ADD_LABEL));
    addAgent.setFont(parent.plainFont);
    addAgent.setBackground(parent.backgroundColor);
    addAgent.setForeground(parent.foregroundColor);

    addAgent.addActionListener(this);
    buttonsPanel.add(addAgent);

    addAllAgents = new JButton(xorString(ADD_ALL_LABEL));
    addAllAgents.setFont(parent.plainFont);
    addAllAgents.setBackground(parent.backgroundColor);
    addAllAgents.setForeground(parent.foregroundColor);
    addAllAgents.addActionListener(this);
    buttonsPanel.add(addAllAgents);

     // Buttons panel
     agentListPanel.add(buttonsPanel, constraints);

    return agentListPanel;
  }

  /** Method to create the selected agents panel.
   * <br>This method lays out the components.
   * <pre>
   *          -----------------------------
   *         | agentListPanel            |
   *         -----------------------------
   *         |     |      |              |
   *         | l2  |  b3  |              |
   *         |     |      |              |
   *         |     |      |              |
   *         |     |      |              |
   *         -----------------------------
   * </pre>
   *
   * @return JPanel The composed agent list panel.
   */
  private JPanel createSelectedPanel()
  {
    // Create the supporting elements
    GridBagConstraints constraints = new GridBagConstraints();

    JPanel agentListPanel  = new JPanel(new GridBagLayout());
    agentListPanel.setBackground(parent.backgroundColor);
    TitledBorder agentListPanelBorder = BorderFactory.createTitledBorder(xorString(SELECTED_AGENTS_TITLE));
    agentListPanelBorder.setTitleFont(parent.boldFont);
    agentListPanelBorder.setTitleColor(parent.foregroundColor);
    agentListPanel.setBorder(agentListPanelBorder);

    // Create the selected agent list with a scroller
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.gridheight = 1;
    constraints.gridwidth  = 1;
    constraints.insets = new Insets(0,0,0,5);
    constraints.fill = GridBagConstraints.BOTH;

    selectedAgentList = new JList(selectedAgentListModel);
    selectedAgentList.setFont(parent.plainFont);
    agentListPanel.add(new JScrollPane(selectedAgentList), constraints);

    // Create the delete button and add it to the panel too
    // beside the list of agents
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(0,0,0,0);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.SOUTH;

    deleteAgent= new JButton(xorString(DELETE_LABEL));
    deleteAgent.setFont(parent.plainFont);
    deleteAgent.setBackground(parent.backgroundColor);
    deleteAgent.setForeground(parent.foregroundColor);
    deleteAgent.addActionListener(this);
    agentListPanel.add(deleteAgent, constraints);

    return agentListPanel;
  }


  /** Method to create the response panel.
   * <br>This method lays out the components for the response panel.
   * <pre>
   *   ----------------------------------------------
   *   |      b1        b2      b3                       |
   *   ----------------------------------------------
   * </pre>
   *
   * @return JPanel The composed response panel.
   */
  private JPanel createResponsePanel()
  {
    // Create the panel
    GridBagConstraints constraints = new GridBagConstraints();
    JPanel responsePanel = new JPanel();

    // Create the 'okay' button
    okay = new JButton(xorString(OK_LABEL));
    okay.setFont(parent.plainFont);
    okay.setBackground(parent.backgroundColor);
    okay.setForeground(parent.foregroundColor);
    okay.addActionListener(this);
    responsePanel.add(okay);


    // Create the 'Cancel' button
    cancel = new JButton(xorString(CANCEL_LABEL));
    cancel.setFont(parent.plainFont);
    cancel.setBackground(parent.backgroundColor);
    cancel.setForeground(parent.foregroundColor);
    cancel.addActionListener(this);
    responsePanel.add(cancel);

    // Create the 'help' button
    help = new JButton(xorString(HELP_LABEL));
    help.setFont(parent.plainFont);
    help.setBackground(parent.backgroundColor);
    help.setForeground(parent.foregroundColor);
    help.addActionListener(this);
    help.setEnabled(false);
    responsePanel.add(help);

    return responsePanel;
  }


  /** Method to add the selected agents from the available agent list
   * to the list of selected agents.
   * Only those agents that are not already added
   * are included in the list, in sorted order.
   */
  private void addSelectedAgents()
  {
    boolean flag = RoleManager.a;
    Object temp[] = availableAgentList.getSelectedValues();
    int size = temp.length;
    if (!flag){
      if (size <= 0) return;
    }

    for(int n=0;n<size; n++)
    {
      String value = (String) temp[n];
      if ((!flag) && (selectedAgentListModel.contains(value) == false))
        {
	Shared.insertSorted(selectedAgentListModel, value);
if (flag) break;


      }

    }
    selectedAgentList.revalidate();
  }

  private static String xorString(String message) {
    char[] chars = message.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0:
          chars[i] ^= 102;
          break;
        case 1:
          chars[i] ^= 1;
          break;
        case 2:
          chars[i] ^= 52;
          break;
        case 3:
          chars[i] ^= 69;
          break;
        default:
          chars[i] ^= 125;
          break;
      }
    }
    return new String(chars);
  }



}  // End of AssignAgentDialog class
