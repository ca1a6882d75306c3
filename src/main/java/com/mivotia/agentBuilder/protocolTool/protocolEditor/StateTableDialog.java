/*
 * Modal dialog that lists, for each transition in the editor's state diagram, the sender,
 * receiver, performative, content type and content of its KQML message in a read-only table. Every
 * time it is shown, setVisible rebuilds the rows from the diagram's transition info table and then
 * centres the dialog over the editor. The button handler hides the dialog and runs
 * updateStateDiagram first for the OK command. Rows live in the inner StateTableModel, which
 * setInformation replaces wholesale. The constructor must build both panels before the dialog is
 * shown, because setInformation uses the combo box and table they create.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.protocolTool.protocol.TransitionInfo;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

// Dialog listing the messages of the state diagram's transitions in a table.
public class StateTableDialog extends JDialog implements ActionListener, ItemListener
{
    // Fields (private)
    private ProtocolEditor parent;
    /**
     * The help button is created disabled in createResponsePanel.
     */
    private JButton okay, cancel, help;
    /**
     * Filled by loadRoles with the all-roles item and one more entry; setInformation reselects the
     * all-roles item on each opening.
     */
    private JComboBox roles;
    private JTable stateTable;
    private StateTableModel stateTableModel;

    // Constants
    private static final String TITLE = "";
    private static final String OK_LABEL = "";
    private static final String CANCEL_LABEL = "";
    private static final String HELP_LABEL = "";
    private static final String ROLE_COMBO_LABEL = "";
    private static final String ALL_ROLES_ITEM = "";

    public StateTableDialog(Frame p)
    {
        // The true argument makes the dialog modal, so showing it blocks the caller until it is
        // hidden.
        super(p, TITLE, true);
        // The owner must be a ProtocolEditor, whose fonts, colours and diagram area are read
        // throughout.
        parent = (ProtocolEditor)p;

        GridBagConstraints constraints = new GridBagConstraints();
        JPanel j = null;
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());
        contentPane.setFont(parent.plainFont);
        contentPane.setBackground(parent.backgroundColor);

        constraints.gridx = 0;
        constraints.gridy = 0;
        // The main panel takes the whole first row and all extra space in both directions.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 10, 10, 10);
        j = createMainPanel();
        j.setBackground(parent.backgroundColor);
        contentPane.add(j, constraints);

        // The button row sits below it; with weighty 0, extra height goes to the table.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 10, 10, 10);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        j = createResponsePanel();
        j.setBackground(parent.backgroundColor);
        contentPane.add(j, constraints);

        // Closing the window only hides it, so the same instance can be reopened with fresh data.
        this.addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { StateTableDialog.this.setVisible(false);}});
        this.pack();
    }

    public void setVisible(boolean visible)
    {
        // Rows are rebuilt before super.setVisible, because a modal dialog blocks inside that
        // call.
        if (visible == true)
        {
            setInformation();
            Shared.centerComponent(parent, this);
        }
        super.setVisible(visible);
    }

    // ACTIONLISTENER STUFF

    // Handles the messages from the dialog buttons
    public void actionPerformed(ActionEvent e)
    {
        // For a JButton the action command defaults to its label text, so the labels double as
        // command names.
        String arg = e.getActionCommand();
        if (arg.equals(OK_LABEL))
        {
            updateStateDiagram();
            this.setVisible(false);
        }
        else if (arg.equals(CANCEL_LABEL))
        {
            this.setVisible(false);
        }
    }

    // ITEMLISTENER STUFF

    // Handles the roles combo box
    public void itemStateChanged(ItemEvent e)
    {
    }

    // THE PROTOCOL DIAGRAM

    private void updateStateDiagram()
    {
    }

    // MISCELLANEOUS

    // Fills the table with the messages of all transitions
    private void setInformation()
    {
        roles.setSelectedItem(ALL_ROLES_ITEM);
        roles.repaint();

        Vector vector = new Vector();
        Vector row = null;
        KqmlMessage kqmlMessage = null;

        // Rows follow the enumeration order of the diagram's transition info table.
        for (Enumeration transitions = parent.diagramArea.stateDiagram.getTransitionInfoTable().elements() ; transitions.hasMoreElements() ;)
        {
            TransitionInfo transitionInfo = (TransitionInfo)transitions.nextElement();

            // Sized for seven cells, though five are added.
            row = new Vector(7);
            kqmlMessage = transitionInfo.getKqmlMessage();
            // A transition without a message adds no row, so there can be fewer rows than
            // transitions.
            if (kqmlMessage != null)
            {
                String sender = kqmlMessage.getSender();
                String receiver = kqmlMessage.getReceiver();
                String performative = kqmlMessage.getPerformative();
                String contentType = kqmlMessage.getContentTypeName();
                Object content = kqmlMessage.getContent();
                addRowData(row, sender);
                addRowData(row, receiver);
                addRowData(row, performative);
                addRowData(row, contentType);
                addRowData(row, content);
                vector.addElement(row);
            }
        }

        // When no transition has a message, the model keeps the rows it already had.
        if (vector.size() > 0)
        {
            // Replaces the model's rows; revalidate asks the table to lay itself out again.
            stateTableModel.setDataVector(vector);
            stateTable.revalidate();
        }
    }

    // Appends one cell value to the supplied row
    public void addRowData(Vector row, Object data)
    {
        // A null value becomes an empty string, and any other value is converted with toString.
        String contentString = (data == null?"":data.toString());
		if (contentString.startsWith(""))
		{
			row.addElement(unscramble(""));
		}
		else
		{
	        row.addElement(contentString);
		}
    }

    // CONSTRUCTION STUFF

    private JPanel createMainPanel()
    {
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        // The combo box is anchored left and never stretched.
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 10, 0);
        roles = new JComboBox();
        roles.addItemListener(this);
        roles.setForeground(parent.foregroundColor);
        roles.setBackground(parent.backgroundColor);
        roles.setFont(parent.plainFont);
        loadRoles();

        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        // The table's scroll pane takes all extra space in the panel.
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 0, 0, 0);
        stateTableModel = new StateTableModel();
        stateTable = new JTable(stateTableModel);
        // Columns share the table width, resizing together when the dialog does.
        stateTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // All selection is switched off; together with isCellEditable this keeps the table
        // display-only.
        stateTable.setCellSelectionEnabled(false);
        stateTable.setColumnSelectionAllowed(false);
        stateTable.setRowSelectionAllowed(false);
        JScrollPane tableScrollPane = new JScrollPane(stateTable);
        // Preferred viewport of 500 by 150 pixels, which pack uses to size the dialog.
        tableScrollPane.setPreferredSize(new Dimension(500, 150));
        panel.add(tableScrollPane, constraints);

        return panel;
    }

    private void loadRoles()
    {
        // Added first, so it is the combo box's default selection.
        roles.addItem(ALL_ROLES_ITEM);
        roles.addItem(unscramble(""));
    }

    private JPanel createResponsePanel()
    {
        JPanel panel = new JPanel();

        okay = new JButton(OK_LABEL);
        okay.setFont(parent.plainFont);
        okay.setBackground(parent.backgroundColor);
        okay.setForeground(parent.foregroundColor);
        okay.addActionListener(this);
        panel.add(okay);

        cancel = new JButton(CANCEL_LABEL);
        cancel.setFont(parent.plainFont);
        cancel.setBackground(parent.backgroundColor);
        cancel.setForeground(parent.foregroundColor);
        cancel.addActionListener(this);
        panel.add(cancel);

        help = new JButton(HELP_LABEL);
        help.setFont(parent.plainFont);
        help.setBackground(parent.backgroundColor);
        help.setForeground(parent.foregroundColor);
        help.addActionListener(this);
        help.setEnabled(false);
        panel.add(help);

        return panel;
    }

    private static String unscramble(String scrambled)
    {
        // Same cyclic XOR as the other unscramble helpers, but with this class's own five-value
        // mask.
        char charArray[] = scrambled.toCharArray();
        int xorMask[] = new int[] {0x07, 0x14, 0x4D, 0x21, 0x40};
        int i = 0;

        for (int length = charArray.length ; i < length ; i++)
        {
            charArray[i] = (char)(charArray[i] ^ xorMask[i % 5]);
        }
        return new String(charArray);
    }

    // Table model holding one row of message data per transition
    class StateTableModel extends AbstractTableModel
    {
    	private final String SENDER = unscramble("");
    	private final String RECEIVER = unscramble("");
    	private final String CONTENT_TYPE = unscramble("");
    	private final String CONTENT = unscramble("");
    	private final String PERFORMATIVE_HEADING = unscramble("");
    	/**
    	 * The header array fixes the column count at five, matching the five cells added per row.
    	 */
    	private final String[] headers = new String[] {
    		unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("")
    		};
    	/**
    	 * A Vector of row Vectors, indexed first by row and then by column.
    	 */
    	private Vector dataVector;

    	public StateTableModel()
    	{
    		dataVector = new Vector();
    		// Starts with one empty placeholder row, so getRowCount is 1 before any data is set.
    		dataVector.addElement(new Vector());
    	}

    	public void setDataVector(Vector newVector)
    	{
    		dataVector = newVector;
    	}
    	
    	public int getColumnCount()
    	{
    		return headers.length;
    	}
    	
    	public int getRowCount()
    	{
    		return dataVector.size();
    	}

    	public Object getValueAt(int row, int column)
    	{
    		Object value = null;
    		// A row index is looked up directly, and the column is then read from that row's
    		// Vector.
    		Vector rowVector = (Vector)dataVector.elementAt(row);
    		if (rowVector != null)
    		{
    			value = rowVector.elementAt(column);
    		}
    		return value;
    	}

    	public String getColumnName(int column)
    	{
    		return headers[column];
    	}

    	public Class getColumnClass(int columnIndex)
    	{
    		// The column class is taken from the value in the first row; for rows built by
    		// addRowData this is String.
    		return getValueAt(0, columnIndex).getClass();
    	}
    	
    	public boolean isCellEditable(int row, int column)
    	{
    		return false;
    	}

    	/**
    	 * Writes straight into the stored row Vector, replacing the cell at that column.
    	 */
    	public void setValueAt(Object aValue, int row, int column)
    	{
    		Vector rowVector = (Vector)dataVector.elementAt(row);
    		if (rowVector != null)
    		{
    			rowVector.setElementAt(aValue, column);
    		}
    	}

    	/**
    	 * The inner model has its own mask, separate from the dialog's unscramble.
    	 */
    	private String unscramble(String scrambled)
    	{
    		char charArray[] = scrambled.toCharArray();
    		int xorMask[] = new int[] {0x28, 0x6A, 0x58, 0x39, 0x09};
    		int i = 0;

    		for (int length = charArray.length ; i < length ; i++)
    		{
    			charArray[i] = (char)(charArray[i] ^ xorMask[i % 5]);
    		}
    		return new String(charArray);
    	}
    }
}
