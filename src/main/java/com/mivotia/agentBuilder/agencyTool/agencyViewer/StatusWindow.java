package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** <p>Class: StatusWindow</p>
 *
 * <p>StatusWindow is the status monitor window for the AgencyViewer.
 *
 * @see JDialog
 * @see Container
 * @see ActionListener
 */

public class StatusWindow extends JDialog implements ActionListener, Observer {


  //---------------------------------------------------------------------------//
  // INSTANCE VARIABLES
  //---------------------------------------------------------------------------//

  /**
   * Instance variable for a reference to the parent frame.
   */
  private RSIJFrame parent;

  /**
   * Instance variable for a reference to the table in this screen.
   * It contains the agent nodes.
   */
  private JTable table;

  /**
   * Instance variable for a reference to the table data model.
   */
  private StatusTableModel dataModel;


  //---------------------------------------------------------------------------//
  // AWT VARIABLES
  //---------------------------------------------------------------------------//

  /**
   * Variable for the window title label.
   */
  private static final String TITLE_LABEL = "";


  /**
   * Variable for the ok button label.
   */
  private static final String OK_LABEL = "";

  /**
   * Variable for the help button label.
   */
  private static final String HELP_LABEL = "";



  //---------------------------------------------------------------------------//
  // CONSTRUCTOR
  //---------------------------------------------------------------------------//

  /** Constructor for creating the window.
   *
   * @param parent Frame The parent frame.
   */
  public StatusWindow(Frame parent)
  {
    // Instantiate the super-class
    super(parent, xorString(TITLE_LABEL), false);

    // Initialize the local attributes
    this.parent = (RSIJFrame) parent;

    // Cosmetic
    setForeground(this.parent.foregroundColor);
    setBackground(this.parent.backgroundColor);

    // Build the user interface
    createMainPanel(getContentPane());
    pack();

    // Center the window with respect to its parent
    Shared.centerComponent((Frame) parent, (Container) this);
  }


  //---------------------------------------------------------------------------//
  // METHODS
  //---------------------------------------------------------------------------//

  /** Interface method for updates.
   * Method called by the Observable agent node when a change
   * occurs so that the display could be updated.
   *
   * @param o Observable The observable object.
   * @param arg Object The parameter passed to its observers.
   */
  public void update(Observable o, Object arg)
  {
    if (arg instanceof AgentRuntimeNode)
      updateTable();
  }

  
  /** Callback method to respond to user requests.
   * The window is hidden when the ok button is pressed.
   *
   * @param ae ActionEvent The triggered event.
   */
  public void actionPerformed(ActionEvent ae)
  {
    // Check which button was pressed
    String buttonLabel = ae.getActionCommand();

     if ( buttonLabel.equals(xorString(OK_LABEL)) )
    {
      setVisible(false);
    }

  }


  /** Method to update the table contents.
   * This method updates the contents of the table.
   * This is done by updating the data model of the table.
   * This method should be called when the table is shown
   * to update with current information.
   */
  public void updateTable()
  {
     int n;
    int size;
    int flag = AgencyViewer.a;
    Vector nodeVector = ((AgencyViewer)parent).agencyPanel.agentNodeVector;

    // Update the table with the current reached agents
    size = nodeVector.size();
    dataModel.setNumRows(0);
    for(n=0;n<size;n++)
     {
       if (flag != 0) break;
      AgentRuntimeNode node = (AgentRuntimeNode) nodeVector.elementAt(n);

	// Registers this window as an observer of this node.
      if (node.countObservers() <= 0)
      node.addObserver(this);
      dataModel.addAgentNode(node);
     }

  }

  /** Method to create the main panel.
   * <br>This method lays out the components for the status window.
   * <pre>
   *    -----------------------------------------------------
   *    |                                                   |
   *    |                    tablePanel                     |
   *    |                                                   |
   *    |                                                   |
   *    -----------------------------------------------------
   * |                responsePanel                          |
   * -----------------------------------------------------
   * </pre>
   *
   * @param container Container The container to add the main panel to.
   */
  private void createMainPanel(Container container)
  {
    JPanel mainPanel;
    JComponent tablePanel;
    JPanel responsePanel;

    //Create the tablePanel.
	mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBackground(parent.backgroundColor);
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));

    // Create the agent list panel
    tablePanel = createTablePanel();
    mainPanel.add(tablePanel,   xorString(""));



    // Create the response panel
    container.setLayout(new BorderLayout());
    container.add(mainPanel,     xorString(""));

    responsePanel = createResponsePanel();
    container.add(responsePanel, xorString(""));
  }



  /** Method to create the table panel.
   * <br>This method lays out the table inside a scroller.
   *
   * @return JComponent The composed table panel.
   */

  private JComponent createTablePanel()
  {
    
    JPanel tablePanel;
    JScrollPane scroller;

    // Create the table data model
    dataModel = new StatusTableModel();
    updateTable();

    // Create the table component based on the above model
    table = new JTable(dataModel);

    table.setFont(parent.plainFont);
    table.setCellSelectionEnabled(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTableHeader().setFont(parent.plainFont);

    scroller = new JScrollPane(table);
    scroller.getViewport().setBackground(Color.white);
    scroller.setPreferredSize(new Dimension(300,100));

    tablePanel = new JPanel(new BorderLayout());
    tablePanel.setBackground(table.getBackground());
    tablePanel.add(scroller, xorString(""));

    return tablePanel;
  }



  /** Method to create the response panel.
   * <br>This method lays out the components for the response panel.
   * <pre>
   *   ----------------------------------------------
   *   |      b1        b2                               |
   *   ----------------------------------------------
   * </pre>
   *
   * @return JPanel The composed response panel.
   */
  private JPanel createResponsePanel()
  {
    // Create the panel
    JPanel responsePanel;
    JButton okay;
    JButton help;

    responsePanel = new JPanel();
    responsePanel.setForeground(parent.foregroundColor);
    responsePanel.setBackground(parent.backgroundColor);

    // Create the 'okay' button
    okay = new JButton(xorString(OK_LABEL));
    okay.setFont(parent.plainFont);
    okay.setBackground(parent.backgroundColor);
    okay.setForeground(parent.foregroundColor);
    okay.addActionListener(this);
    responsePanel.add(okay);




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

    private static String xorString(String message) {
    char[] chars = message.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0:
          chars[i] ^= 2;
          break;
        case 1:
          chars[i] ^= 100;
          break;
        case 2:
          chars[i] ^= 105;
          break;
        case 3:
          chars[i] ^= 95;
          break;
        default:
          chars[i] ^= 41;
          break;
      }
    }
    return new String(chars);
  }

  

} // End of StatusWindow class
