package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The OntologiesDialog provides selection of the ontologies the agentBuilder
 * will receive.
 */
public final class OntologiesDialog extends JDialog
                                    implements ActionListener {

    private Frame parent;
    private static final String TITLE = "";

    private AgentPropertiesDialog agentPropertiesDialog;
    private Repository repository;
    private Vector    selectedOntologies;

    protected JButton okay,cancel,help;
    protected JTable ontologyTable;
    protected OntologyTableModel ontologyTableModel;
    protected static final String OK_LABEL     = "";
    protected static final String CANCEL_LABEL = "";
    protected static final String HELP_LABEL   = "";

    public OntologiesDialog(Frame parent,AgentPropertiesDialog agentPropertiesDialog,
                            Repository repository,Vector selectedOntologies) {

        super(parent,decodeString(TITLE),true);
        this.parent     = parent;
        this.agentPropertiesDialog = agentPropertiesDialog;
        this.repository = repository;
        this.selectedOntologies = selectedOntologies;

        GridBagConstraints constraints = new GridBagConstraints();

        Container contentPane = getContentPane();
        contentPane.setBackground(agentPropertiesDialog.backgroundColor);
        contentPane.setLayout( new GridBagLayout() );
        contentPane.setFont(agentPropertiesDialog.plainFont);

        constraints.gridx  = 0;
        constraints.gridy  = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10,10,10,10);

        //Main Panel
        JPanel mainPanel =  createMainPanel();
        mainPanel.setBackground(agentPropertiesDialog.backgroundColor);
        contentPane.add(mainPanel,constraints);

        //Responce Panel
        constraints.gridx  = GridBagConstraints.RELATIVE;
        constraints.gridy  = GridBagConstraints.RELATIVE;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0,10,10,10);
        constraints.fill   = GridBagConstraints.HORIZONTAL;

        JPanel responsePanel = createResponsePanel();
        responsePanel.setBackground(agentPropertiesDialog.backgroundColor);
        contentPane.add(responsePanel,constraints);

        addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                setVisible(false);
            }
        });

        pack();

    }

    //*****************************
    //PUBLIC METHODS
    //*****************************

    /** 
     * Provides the functionalty to make a dialog both visible or invisible. When
     * making the dialog visible, it is properly positioned.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            setOntologyTable();
            Shared.centerComponent(parent,this);
        }
        super.setVisible(visible);
    }

    /**
     * ActionListener implementation that stores the selected ontologies on OK
     * and closes the dialog on OK or Cancel.
     * 
     * @see java.awt.event.ActionListener
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if ( command.equals( decodeString(OK_LABEL) )) {
            updateOntologies();
            setVisible(false);
        }
        else if ( command.equals( decodeString(CANCEL_LABEL) )) {
            //Close the Dialog without saving
            setVisible(false);
        }
    }

    //************************************
    // PRIVATE METHODS
    //************************************

   /** 
    * Creates a <code>JPanel</code> with a <code>OntologyTable</code>.
    * 
    * @return A <code>JPanel</code> with a <code>OntologyTable</code>.
    */
private JPanel createMainPanel() {
        GridBagConstraints constraints = new GridBagConstraints();

        JPanel topPanel = new JPanel( new GridBagLayout() );

        constraints.gridx  = 0;
        constraints.gridy  = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill   = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0,0,0,0);

        //Scrollpane for table
        ontologyTableModel = new OntologyTableModel();
        ontologyTable = new JTable(ontologyTableModel);
        ontologyTable.setCellSelectionEnabled(false);
        ontologyTable.setColumnSelectionAllowed(false);
        ontologyTable.setRowSelectionAllowed(false);

        JScrollPane scrollPane = new JScrollPane(ontologyTable);
        scrollPane.setPreferredSize( new Dimension(300,100) );
        topPanel.add(scrollPane,constraints);
        return topPanel;
    }

    /** Creates a <code>JPanel</code> with response buttons for the
      * <code>OntologiesDialog</code>.
      * 
      * @return A panel with OK, Cancel, and Help buttons.
      */
    private JPanel createResponsePanel() {
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel bottomPanel = new JPanel();

        okay = new JButton( decodeString(OK_LABEL) );
        okay.setFont(agentPropertiesDialog.plainFont);
        okay.setBackground(agentPropertiesDialog.backgroundColor);
        okay.setForeground(agentPropertiesDialog.foregroundColor);
        okay.addActionListener(this);
        bottomPanel.add(okay);

        cancel = new JButton( decodeString(CANCEL_LABEL) );
        cancel.setFont(agentPropertiesDialog.plainFont);
        cancel.setBackground(agentPropertiesDialog.backgroundColor);
        cancel.setForeground(agentPropertiesDialog.foregroundColor);
        cancel.addActionListener(this);
        bottomPanel.add(cancel);

        help = new JButton( decodeString(HELP_LABEL) );
        help.setFont(agentPropertiesDialog.plainFont);
        help.setBackground(agentPropertiesDialog.backgroundColor);
        help.setForeground(agentPropertiesDialog.foregroundColor);
        help.addActionListener(this);
        help.setEnabled(false); //Not yet implemented
        bottomPanel.add(help);        
        return bottomPanel;
    }

    /** 
     * Creates the contents of the ontology table (i.e. all the available
     * ontologies and a check mark for those selected onjologies for this agent.
     */
    public void setOntologyTable() {
        String ontologyName;
        Vector ontologyRow;

        //Copy all the ontologies from store and sort them appropriately.
        Vector ontologies = new Vector();
        for ( Enumeration e = repository.getOntologyStore().keys();e.hasMoreElements(); ) {
            ontologyName = (String) e.nextElement();

            ontologyRow = new Vector(2);
            ontologyRow.addElement(ontologyName);
            //A check mark is in the column if the agent has already been configured
            //to handle the current ontology we are looking at
            ontologyRow.addElement( (selectedOntologies.contains(ontologyName)) ? new Boolean(true) : new Boolean(false) );

            int i = 0;
            for (int size = ontologies.size(); i < size; i++) {
                //Insert this ontology in appropriate (asc) location
                if ( ontologyName.compareTo((String) (((Vector)ontologies.elementAt(i)).elementAt(0))) < 0 ) {
                    break;
                }
            }
            ontologies.insertElementAt(ontologyRow, i);
        }

        //Set table model data if there are any ontologies
        int count = ontologies.size();

        if ( count > 0 ) {
            ontologyTableModel.setDataVector(ontologies);
            ontologyTable.revalidate();
        }
    }

    /** This clears the ontologyVector in the agentPropertiesDialog
      * and adds all of the selected ontologies
      * which is represented by a check mark in one of the boxes.
      * 
      * @see com.mivotia.agentBuilder.util.persistentStore.Repository
      */
    private void updateOntologies() {
        String ontology;
        agentPropertiesDialog.ontologyVector.removeAllElements();
        for (int i = 0, limit = ontologyTableModel.getRowCount(); i < limit; i++) {
            if ( ((Boolean)ontologyTableModel.getValueAt(i, 1)).equals( new Boolean(true)) ) {
                ontology = (String) ontologyTableModel.getValueAt(i, 0);
                agentPropertiesDialog.ontologyVector.addElement(ontology);
            }
        }
    }

    private static String decodeString( String s ) {
        char[] temp = s.toCharArray();
        int    len = temp.length;

        for ( int i = 0; i < len; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:  key = 86;  break;
                case 1:  key = 114; break;
                case 2:  key = 117; break;
                case 3:  key = 58;  break;
                default: key = 90;  break;
            }
            temp[i] ^= key;
        }
        return new String( temp );
    }

    /**
     * The TableModel for the ontologies table found in the OntologiesDialog.
     * 
     * @see com.mivotia.agentBuilder.util.shared.OntologiesDialog
     */
    class OntologyTableModel extends AbstractTableModel {
        private final String ONTOLOGY_HEADING   = decodeString("");
        private final String ADD_TO_LIST_HEADING = decodeString("");

        private final String[] headers = { ONTOLOGY_HEADING, ADD_TO_LIST_HEADING };
        private Vector dataVector;
        
        public OntologyTableModel() {
            dataVector = new Vector();
            dataVector.addElement( new Vector() );

        }

        public void setDataVector(Vector newDataVector) {
            dataVector = newDataVector;
        }

        public int getColumnCount() {
            return headers.length;
        }

        public int getRowCount() {
            return dataVector.size();
        }

        public Object getValueAt(int row, int col) {
            Vector rowVector = (Vector)dataVector.elementAt(row);
            return (rowVector == null) ? null : rowVector.elementAt(col);
        }

        public String getColumnName(int col) {
            return headers[col];
        }

        public Class getColumnClass(int col) {
            Object result = getValueAt(0,col);
            return result.getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return col != 0;
        }

        public void setValueAt(Object value,int row,int col) {
            Vector rowVector = (Vector)dataVector.elementAt(row);
            rowVector.setElementAt(value,col);
        }

        // The table headings use their own key, separate from the dialog's.
        private String decodeString( String s ) {
            char[] temp = s.toCharArray();
            int    len = temp.length;

            for ( int i = 0; i < len; i++ ) {
                int key;
                switch ( i % 5 ) {
                    case 0:  key = 118; break;
                    case 1:  key = 64;  break;
                    case 2:  key = 115; break;
                    case 3:  key = 97;  break;
                    default: key = 50;  break;
                }
                temp[i] ^= key;
            }
            return new String( temp );
        }
    }


}
