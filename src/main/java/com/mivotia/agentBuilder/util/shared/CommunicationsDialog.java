package com.mivotia.agentBuilder.util.shared;

import com.mivotia.agentBuilder.agent.perception.AgentInfo;
import com.mivotia.agentBuilder.agent.perception.CorbaCommInfo;
import com.mivotia.agentBuilder.agent.perception.ESpeakCommInfo;
import com.mivotia.agentBuilder.agent.perception.RmiCommInfo;
import com.mivotia.agentBuilder.agent.perception.SocketCommInfo;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Dialog to select the communications for an agent. This dialog is opened from the
 * agent properties dialog.
 */
public final class CommunicationsDialog extends JDialog implements ActionListener, ItemListener {
    // private members.
    private Frame parent;
    private Dialog agentPropertiesDialog;
    // localize constants.
    private static final String TITLE = "";
    private static final String COMMUNICATION_PROPERTIES_TITLE = "";
    // localize constants.
    private static final String MATCH_COMM_TYPE_LABEL = "";
    private static final String IP_ADDRESS_LABEL = "";
    // return value from the OK button.
    private String address;
    // fonts and colors.
    private static Font plainFont;
    private static Font boldFont;
    private static Color backgroundColor;
    private static Color foregroundColor;
    // set when the cancel button is clicked.
    private boolean isCancel;
    // instance variables.
    protected JButton okay;
    protected JButton cancel;
    protected JButton help;
    protected JTable communicationsTable;
    protected CommunicationsTableModel dataModel;
    protected JCheckBox matchCommType;
    protected JComboBox ipAddress;
    // button labels.
    protected static final String OK_LABEL = "";
    protected static final String CANCEL_LABEL = "";
    protected static final String HELP_LABEL = "";
    // table row labels and indices.
    protected static final String RMI_LABEL = "";
    protected static final int RMI_ROW = 0;
    protected static final String SOCKET_LABEL = "";
    protected static final int SOCKET_ROW = 1;
    protected static final String CORBA_LABEL = "";
    protected static final int CORBA_ROW = 2;
    protected static final String ESPEAK_LABEL = "";
    protected static final int ESPEAK_ROW = 3;
    // table column indices.
    protected static final int TYPE_COLUMN = 0;
    protected static final int SUPPORT_COLUMN = 1;
    protected static final int PORT_COLUMN = 2;
    protected static final int DEFAULT_COLUMN = 3;
    AgentInfo perceptionConfig = null;

    /**
     * Constructor.
     * @param aParent the parent frame.
     */
    public CommunicationsDialog(Frame aParent, Dialog aAgentPropertiesDialog, AgentInfo aPerceptionConfig) {
        super(aParent, decode(TITLE), true);
        // save the parent and perception configuration for later use.
        parent = aParent;
        agentPropertiesDialog = aAgentPropertiesDialog;
        perceptionConfig = aPerceptionConfig;
        // set the local variables according to the user preferences.
        setGlobalProperties();
        // get a constraints so everything can be positioned.
        GridBagConstraints constraints = new GridBagConstraints();
        // get the content pane added to the dialog.
        Container contentPane = getContentPane();
        // set the layout manager for the "main panel."
        contentPane.setLayout(new GridBagLayout());
        // set the font for the content pane
        contentPane.setFont(plainFont);
        // set the background of the content pane.
        contentPane.setBackground(backgroundColor);
        // prepare to put the main part in the dialog.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 10, 10, 10);
        // get the main panel.
        JPanel panel = createMainPanel();
        // set the background color.
        panel.setBackground(backgroundColor);
        // constraints and add the panel.
        contentPane.add(panel, constraints);
        // add the response panel.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 10, 10, 10);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        JPanel panel1 = createResponsePanel();
        panel1.setBackground(backgroundColor);
        contentPane.add(panel1, constraints);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                // hide the dialog.
                setVisible(false);
            }
        });
        // pack the dialog.
        pack();
    }

    public void setVisible(boolean b) {
        // see if we are going visible.
        if (b) {
            // load the correct information into the table.
            setCommunicationTable();
            // center the dialog on the parent.
            Shared.centerComponent(parent, this);
        }
        // now set the dialog visible.
        super.setVisible(b);
    }

    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // see if they originated from the okay button.
        if (actionCommand.equals(decode(OK_LABEL))) {
            // get the address from the combo box.
            address = (String) ipAddress.getSelectedItem();
            // make sure the address is not null.
            if (address == null) {
                // show a message.
                JOptionPane.showMessageDialog(parent, decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // make sure the IP address is not the default IP address.
            if (address.equals(decode(IP_ADDRESS_LABEL))) {
                // show a message.
                JOptionPane.showMessageDialog(parent, decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // make sure at least one is checked default.
            if (!checkDefaultSelection()) {
                // show a message.
                JOptionPane.showMessageDialog(parent, decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // check for a port conflict.
            if (checkPortConflict()) {
                // show a message.
                JOptionPane.showMessageDialog(parent, decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // see if the perception config is null.
            if (perceptionConfig == null) {
                // build a new perception config to be sent back.
                perceptionConfig = new AgentInfo();
            }
            // get the values into the config.
            if (!updatePerceptionConfig()) {
                return;
            }
            // hide the dialog.
            setVisible(false);
            isCancel = false;
            return;
        }
        // see if it is the cancel button.
        if (actionCommand.equals(decode(CANCEL_LABEL))) {
            // hide the dialog.
            setVisible(false);
            // set so the caller can tell.
            isCancel = true;
        }
    }

    /**
     * See if the cancel button was clicked.
     * @return true if the cancel button was clicked, false otherwise.
     */
    public boolean isCancel() {
        return isCancel;
    }

    public void itemStateChanged(ItemEvent event) {
        // get the object that originated the event.
        Object object = event.getSource();
        // only listen when it is checked.
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
    }
    /**
     * Load the fonts and colors by reading the user saved preferences
     */
    private void setGlobalProperties() {
        // get the font property from the preferences.
        String fontName = Shared.preferences.getProperty(decode(""));
        // get the font size.
        String fontSize = Shared.preferences.getProperty(decode(""));
        // get the background color properties.
        String backgroundRed = Shared.preferences.getProperty(decode(""));
        String backgroundGreen = Shared.preferences.getProperty(decode(""));
        String backgroundBlue = Shared.preferences.getProperty(decode(""));
        // get the foreground color properties.
        String foregroundRed = Shared.preferences.getProperty(decode(""));
        String foregroundGreen = Shared.preferences.getProperty(decode(""));
        String foregroundBlue = Shared.preferences.getProperty(decode(""));
        // convert the size to an integer.
        int size = Integer.parseInt(fontSize);
        // set the plain font.
        plainFont = new Font(fontName, Font.PLAIN, size);
        boldFont = new Font(fontName, Font.BOLD, size);
        // set the background color.
        backgroundColor = new Color(Integer.parseInt(backgroundRed), Integer.parseInt(backgroundGreen), Integer.parseInt(backgroundBlue));
        // set the foreground color.
        foregroundColor = new Color(Integer.parseInt(foregroundRed), Integer.parseInt(foregroundGreen), Integer.parseInt(foregroundBlue));
    }
    /**
     * Method to load the Supported Communications table from the agent's perception configuration.
     */
    private void setCommunicationTable() {
        // don't do anything if the perception configuration is null.
        if (perceptionConfig == null) {
            return;
        }
        // RMI
        Boolean checked = Boolean.FALSE;
        String port = "";
        Boolean isDefault = Boolean.FALSE;
        // get the information from the perception config, if available.
        RmiCommInfo rmiCommInfo = perceptionConfig.getRmiCommInfo();
        if (rmiCommInfo != null) {
            // get available attributes.
            checked = new Boolean(rmiCommInfo.getIsSupported());
            port = String.valueOf(rmiCommInfo.getRmiRegistryPort());
            isDefault = new Boolean(perceptionConfig.getPrimaryCommInfo().equals(rmiCommInfo));
        }
        // set the values.
        dataModel.setValueAt(checked, RMI_ROW, SUPPORT_COLUMN);
        dataModel.setValueAt(port, RMI_ROW, PORT_COLUMN);
        dataModel.setValueAt(isDefault, RMI_ROW, DEFAULT_COLUMN);
        // Socket
        checked = Boolean.FALSE;
        port = "";
        isDefault = Boolean.FALSE;
        // get the information from the perception config, if available.
        SocketCommInfo socketCommInfo = perceptionConfig.getSocketCommInfo();
        if (socketCommInfo != null) {
            // get available attributes.
            checked = new Boolean(socketCommInfo.getIsSupported());
            port = String.valueOf(socketCommInfo.getPort());
            isDefault = new Boolean(perceptionConfig.getPrimaryCommInfo().equals(socketCommInfo));
        }
        // set the values.
        dataModel.setValueAt(port, SOCKET_ROW, PORT_COLUMN);
        dataModel.setValueAt(checked, SOCKET_ROW, SUPPORT_COLUMN);
        dataModel.setValueAt(isDefault, SOCKET_ROW, DEFAULT_COLUMN);
        // Corba
        checked = Boolean.FALSE;
        port = "";
        isDefault = Boolean.FALSE;
        // get the information from the perception config, if available.
        CorbaCommInfo corbaCommInfo = perceptionConfig.getCorbaCommInfo();
        if (corbaCommInfo != null) {
            // get available attributes.
            checked = new Boolean(corbaCommInfo.getIsSupported());
            port = String.valueOf(corbaCommInfo.getPort());
            isDefault = new Boolean(perceptionConfig.getPrimaryCommInfo().equals(corbaCommInfo));
        }
        // set the values.
        dataModel.setValueAt(port, CORBA_ROW, PORT_COLUMN);
        dataModel.setValueAt(checked, CORBA_ROW, SUPPORT_COLUMN);
        dataModel.setValueAt(isDefault, CORBA_ROW, DEFAULT_COLUMN);
        // ESpeak
        checked = Boolean.FALSE;
        port = "";
        isDefault = Boolean.FALSE;
        // get the information from the perception config, if available.
        ESpeakCommInfo eSpeakCommInfo = perceptionConfig.getESpeakCommInfo();
        if (eSpeakCommInfo != null) {
            // get available attributes.
            checked = new Boolean(eSpeakCommInfo.getIsSupported());
            port = String.valueOf(eSpeakCommInfo.getPort());
            isDefault = new Boolean(perceptionConfig.getPrimaryCommInfo().equals(eSpeakCommInfo));
        }
        // set the values.
        dataModel.setValueAt(port, ESPEAK_ROW, PORT_COLUMN);
        dataModel.setValueAt(checked, ESPEAK_ROW, SUPPORT_COLUMN);
        dataModel.setValueAt(isDefault, ESPEAK_ROW, DEFAULT_COLUMN);
        // redraw the table.
        communicationsTable.revalidate();
        // set the IP address.
        ipAddress.setSelectedItem(perceptionConfig.getIPAddress());
    }

    /**
     * Method to store the Supported Communications table values in the agent's perception configuration.
     */
    private boolean updatePerceptionConfig() {
        // RMI
        Boolean checked = (Boolean) dataModel.getValueAt(RMI_ROW, SUPPORT_COLUMN);
        String port = (String) dataModel.getValueAt(RMI_ROW, PORT_COLUMN);
        Boolean isDefault = (Boolean) dataModel.getValueAt(RMI_ROW, DEFAULT_COLUMN);
        // create a new info; a row with no port gets one made without a port.
        RmiCommInfo rmiCommInfo = port.trim().length() == 0 ? new RmiCommInfo() : new RmiCommInfo(Integer.parseInt(port));
        // set the checked flag.
        rmiCommInfo.setIsSupported(checked);
        // check to see if need to set the default.
        if (isDefault == null) {
            // store in the perception configuration.
            perceptionConfig.setRmiCommInfo(rmiCommInfo);
        } else {
            if (isDefault.equals(Boolean.TRUE)) {
                perceptionConfig.setPrimaryCommInfo(rmiCommInfo);
            } else {
                perceptionConfig.setRmiCommInfo(rmiCommInfo);
            }
        }
        // Socket
        checked = (Boolean) dataModel.getValueAt(SOCKET_ROW, SUPPORT_COLUMN);
        port = (String) dataModel.getValueAt(SOCKET_ROW, PORT_COLUMN);
        isDefault = (Boolean) dataModel.getValueAt(SOCKET_ROW, DEFAULT_COLUMN);
        // create a new info.
        SocketCommInfo socketCommInfo = port.trim().length() == 0 ? new SocketCommInfo() : new SocketCommInfo(Integer.parseInt(port));
        // set the checked flag.
        socketCommInfo.setIsSupported(checked);
        // check to see if need to set the default.
        if (isDefault == null) {
            // store in the perception configuration.
            perceptionConfig.setSocketCommInfo(socketCommInfo);
        } else {
            if (isDefault.equals(Boolean.TRUE)) {
                perceptionConfig.setPrimaryCommInfo(socketCommInfo);
            } else {
                perceptionConfig.setSocketCommInfo(socketCommInfo);
            }
        }
        // Corba
        checked = (Boolean) dataModel.getValueAt(CORBA_ROW, SUPPORT_COLUMN);
        port = (String) dataModel.getValueAt(CORBA_ROW, PORT_COLUMN);
        isDefault = (Boolean) dataModel.getValueAt(CORBA_ROW, DEFAULT_COLUMN);
        // create a new info.
        CorbaCommInfo corbaCommInfo = port.trim().length() == 0 ? new CorbaCommInfo() : new CorbaCommInfo(Integer.parseInt(port));
        // set the checked flag.
        corbaCommInfo.setIsSupported(checked);
        // check to see if need to set the default.
        if (isDefault == null) {
            perceptionConfig.setCorbaCommInfo(corbaCommInfo);
        } else {
            if (isDefault.equals(Boolean.TRUE)) {
                perceptionConfig.setPrimaryCommInfo(corbaCommInfo);
            } else {
                perceptionConfig.setCorbaCommInfo(corbaCommInfo);
            }
        }
        // ESpeak
        checked = (Boolean) dataModel.getValueAt(ESPEAK_ROW, SUPPORT_COLUMN);
        port = (String) dataModel.getValueAt(ESPEAK_ROW, PORT_COLUMN);
        isDefault = (Boolean) dataModel.getValueAt(ESPEAK_ROW, DEFAULT_COLUMN);
        // create a new info.
        ESpeakCommInfo eSpeakCommInfo = port.trim().length() == 0 ? new ESpeakCommInfo() : new ESpeakCommInfo(Integer.parseInt(port));
        // set the checked flag.
        eSpeakCommInfo.setIsSupported(checked);
        // check to see if need to set the default.
        if (isDefault == null) {
            // store in the perception configuration.
            perceptionConfig.setESpeakCommInfo(eSpeakCommInfo);
            // store the selected IP address.
            perceptionConfig.setIPAddress((String) ipAddress.getSelectedItem());
            // return success.
            return true;
        } else {
            if (isDefault.equals(Boolean.TRUE)) {
                perceptionConfig.setPrimaryCommInfo(eSpeakCommInfo);
            } else {
                perceptionConfig.setESpeakCommInfo(eSpeakCommInfo);
            }
        }
        // store the selected IP address.
        perceptionConfig.setIPAddress((String) ipAddress.getSelectedItem());
        // return success.
        return true;
    }

    /**
     * Access the perception configuration after the dialog is closed.
     */
    public AgentInfo getPerceptionConfig() {
        // just return the member variable.
        return perceptionConfig;
    }

    /**
     * Check to see that at least one communication protocol was checked to be default.
     */
    private boolean checkDefaultSelection() {
        // get the number of rows and column.
        int rowCount = dataModel.getRowCount();
        // see if any are checked default.
        for (int row = 0; row < rowCount; row++) {
            // get the default value for this row/column.
            Boolean isDefault = (Boolean) dataModel.getValueAt(row, DEFAULT_COLUMN);
            // see if not null.
            if (isDefault != null) {
                // see if is checked.
                boolean isDefaultLocal = isDefault.equals(Boolean.TRUE);
                // see if is true.
                if (isDefaultLocal) {
                    // return success.
                    return true;
                }
            }
        }
        // return failure.
        return false;
    }

    /**
     * Check to see if more than one communication protocol has the same port value.
     * @return false if there is no port conflict, true otherwise.
     */
    private boolean checkPortConflict() {
        // get the number of rows.
        int rowCount = dataModel.getRowCount();
        // check all rows.
        for (int row = 0; row < rowCount; row++) {
            // get the support column value.
            Boolean supported = (Boolean) dataModel.getValueAt(row, SUPPORT_COLUMN);
            // see if supported.
            if (supported) {
                // get the port from this row.
                int port = Integer.parseInt((String) dataModel.getValueAt(row, PORT_COLUMN));
                // check the rest of the rows.
                for (int innerRow = row + 1; innerRow < rowCount; innerRow++) {
                    // get the supported flag.
                    supported = (Boolean) dataModel.getValueAt(innerRow, SUPPORT_COLUMN);
                    // see if supported.
                    if (supported) {
                        // get the port.
                        int innerPort = Integer.parseInt((String) dataModel.getValueAt(innerRow, PORT_COLUMN));
                        // compare.
                        if (port == innerPort) {
                            // report the conflict.
                            return true;
                        }
                    }
                }
            }
        }
        // no conflict found.
        return false;
    }

    /**
     * Method to create the main panel.
     */
    private JPanel createMainPanel() {
        // create a constraints.
        GridBagConstraints constraints = new GridBagConstraints();
        // create a panel.
        JPanel panel = new JPanel(new GridBagLayout());
        // set standard border.
        TitledBorder border = BorderFactory.createTitledBorder(decode(COMMUNICATION_PROPERTIES_TITLE));
        border.setTitleFont(boldFont);
        border.setTitleColor(foregroundColor);
        // set the border on the panel.
        panel.setBorder(border);
        // set the background color.
        panel.setBackground(backgroundColor);
        // set the column identifiers text.
        String[] columnIdentifiers = {decode(""), decode(""), decode(""), decode("")};
        // make the appropriate size.
        dataModel = new CommunicationsTableModel(columnIdentifiers, columnIdentifiers.length);
        // create the communications table.
        communicationsTable = new CommunicationsTable(this, dataModel);
        communicationsTable.setCellSelectionEnabled(false);
        communicationsTable.setColumnSelectionAllowed(false);
        communicationsTable.setRowSelectionAllowed(false);
        communicationsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // prepare to add the communications table to this panel.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(10, 10, 10, 10);
        constraints.fill = GridBagConstraints.BOTH;
        // create a scroll pane.
        JScrollPane scrollPane = new JScrollPane(communicationsTable);
        // set the size of the scroll panel.
        scrollPane.setPreferredSize(new Dimension(350, 100));
        // make the viewport white.
        scrollPane.getViewport().setBackground(Color.white);
        // add to this panel.
        panel.add(scrollPane, constraints);
        // add the match communication type checkbox.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(0, 10, 10, 10);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        // create the match communication type checkbox.
        matchCommType = new JCheckBox(decode(MATCH_COMM_TYPE_LABEL));
        matchCommType.setBackground(backgroundColor);
        // set the font appropriately.
        matchCommType.setFont(plainFont);
        // make the background appropriately.
        matchCommType.setBackground(backgroundColor);
        matchCommType.setForeground(foregroundColor);
        // listen for changes.
        matchCommType.addItemListener(this);
        // disable for now, but this needs to be implemented!
        matchCommType.setEnabled(false);
        // add to the panel.
        panel.add(matchCommType, constraints);
        // prepare to add the IP address combo box.
        constraints.insets = new Insets(0, 10, 10, 10);
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1.0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // create the combobox.
        ipAddress = new JComboBox();
        ipAddress.setBackground(backgroundColor);
        ipAddress.setForeground(foregroundColor);
        // set the font.
        ipAddress.setFont(plainFont);
        // make it editable.
        ipAddress.setEditable(true);
        // add the default items.
        ipAddress.addItem(decode(IP_ADDRESS_LABEL));
        ipAddress.addItem(decode(""));
        // get the IP address from localhost.
        try {
            InetAddress localhost = InetAddress.getLocalHost();
            // add this address to the list.
            ipAddress.addItem(localhost.getHostAddress());
        } catch (UnknownHostException ex) {
        }
        // listen for events.
        ipAddress.addItemListener(this);
        // add it to the panel.
        panel.add(ipAddress, constraints);
        // return the panel.
        return panel;
    }

    /**
     * Create the response panel with the OK and Cancel buttons at the bottom of the dialog.
     * @return JPanel the response panel.
     */
    private JPanel createResponsePanel() {
        // create a panel with a grid layout.
        JPanel panel = new JPanel(new GridLayout(1, 3, 5, 5));
        // set the background color.
        panel.setBackground(backgroundColor);
        // create the OK button.
        okay = new JButton(decode(OK_LABEL));
        // set the font appropriately.
        okay.setFont(plainFont);
        // make the background appropriately.
        okay.setBackground(backgroundColor);
        okay.setForeground(foregroundColor);
        // add the action listener.
        okay.addActionListener(this);
        // add to the panel.
        panel.add(okay);
        // create the Cancel button.
        cancel = new JButton(decode(CANCEL_LABEL));
        // set the font appropriately.
        cancel.setFont(plainFont);
        // make the background appropriately.
        cancel.setBackground(backgroundColor);
        cancel.setForeground(foregroundColor);
        // add the action listener.
        cancel.addActionListener(this);
        // add to the panel.
        panel.add(cancel);
        // create the help button.
        help = new JButton(decode(HELP_LABEL));
        // set the font appropriately.
        help.setFont(plainFont);
        // make the background appropriately.
        help.setBackground(backgroundColor);
        help.setForeground(foregroundColor);
        // add the action listener.
        help.addActionListener(this);
        // help is disabled.
        help.setEnabled(false);
        // add to the panel.
        panel.add(help);
        // put the panel in another panel so it won't stretch to fit dialog.
        JPanel outerPanel = new JPanel();
        outerPanel.setBackground(backgroundColor);
        outerPanel.add(panel);
        // return the panel.
        return outerPanel;
    }

    /**
     * Access the parent frame for the communications table.
     */
    Frame getParentFrame() {
        return parent;
    }

    /**
     * Decodes an encoded string.
     */
    private static String decode(String strKey) {
        char[] cpa = strKey.toCharArray();
        int len = cpa.length;
        for (int i = 0; i < len; i++) {
            int j = i % 5;
            char c = cpa[i];
            switch(j) {
                case 0:
                    {
                        c ^= 63;
                        break;
                    }
                case 1:
                    {
                        c ^= 67;
                        break;
                    }
                case 2:
                    {
                        c ^= 75;
                        break;
                    }
                case 3:
                    {
                        c ^= 115;
                        break;
                    }
                default:
                    {
                        c ^= 13;
                        break;
                    }
            }
            cpa[i] = c;
        }
        return new String(cpa);
    }
}
