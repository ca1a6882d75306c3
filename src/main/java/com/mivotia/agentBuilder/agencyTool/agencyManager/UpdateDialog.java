/*
 * Modal dialog that lets the user pick protocols from the owning AgencyManager's protocol table,
 * reload them from the protocol store, and carry over the agents of roles that still exist after
 * the reload. The constructor builds a list panel and a button row and registers the dialog as
 * listener on every button, so all clicks arrive in actionPerformed. Each showing refreshes the
 * list from parent.protocolTable before the dialog becomes visible. The reload branch writes its
 * results back into that same table, marks the parent modified, and wraps the work in the parent
 * frame's busy flag, which a finally block clears.
 */
package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.RSIJFrame;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class UpdateDialog extends JDialog implements ActionListener {
    private static final String TITLE = "";
    private static final String SELECT_ALL_COMMAND = "";
    private static final String OK_LABEL = "";
    private static final String CANCEL_LABEL = "";
    private static final String HELP_LABEL = "";
    private static final String PROTOCOLS_TITLE = "";
    private AgencyManager parent;
    private JList protocolList;
    private DefaultListModel protocolListModel = new DefaultListModel();
    private JButton selectAll;
    private JButton okay;
    private JButton cancel;
    private JButton help;

    public UpdateDialog(AgencyManager parent) {
        // The final argument makes the dialog modal, so it blocks input to the parent frame while
        // shown.
        super(parent.frame, unscramble(""), true);
        this.parent = parent;

        Container c = getContentPane();
        GridBagConstraints constraints = new GridBagConstraints();
        c.setLayout(new GridBagLayout());
        c.setFont(RSIJFrame.plainFont);
        c.setBackground(RSIJFrame.backgroundColor);

        constraints.gridx = 0;
        constraints.gridy = 0;
        // The main panel spans the whole first row, and weighty 1 gives it all extra vertical
        // space when the dialog is resized.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.insets = new Insets(10,10,10,10);
        constraints.fill = GridBagConstraints.BOTH;
        JPanel panel = createMainPanel();
        panel.setBackground(RSIJFrame.backgroundColor);
        c.add(panel, constraints);

        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        // With weighty 0 the button row keeps its preferred height and goes on the row below the
        // main panel.
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        panel = createResponsePanel();
        panel.setBackground(RSIJFrame.backgroundColor);
        c.add(panel, constraints);

        // Hide the dialog when the window is closed
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Hiding rather than disposing keeps this instance reusable, and the next
                    // setVisible(true) rebuilds the list.
                    setVisible(false);
                }               
            });
        pack();
    }

    public void setVisible(boolean show) {
        if (show) {
            // The refresh must come before super.setVisible, because for a modal dialog that call
            // blocks until the dialog is hidden.
            setInformation();
            Shared.centerComponent(parent, this);
        }
        super.setVisible(show);
    }

    public void setInformation() {
        // Clearing first drops protocols removed from the table since the last showing.
        protocolListModel.clear();
        for (Enumeration e=parent.protocolTable.keys(); e.hasMoreElements(); ) {
            String protocolName = (String)e.nextElement();         
            // Hashtable key order is arbitrary, so each key goes through Shared.insertSorted
            // instead of being appended.
            Shared.insertSorted(protocolListModel, (Object)protocolName);           
        }
        protocolList.revalidate();
    }

    public void actionPerformed(ActionEvent ev) {
        String command = ev.getActionCommand();

        if (command.equals(unscramble(""))) {

            // Select all protocols
            int num = protocolListModel.size();
            // With one entry only index 0 is selected, an empty list returns with nothing
            // selected, and with four entries the interval below is 0 to 3.
            if (num == 1) {
                protocolList.setSelectedIndex(0);
                protocolList.revalidate();
                return;
            }
            if (num <=1)
                return;
            protocolList.setSelectionInterval(0, num-1);
            protocolList.revalidate();
            return;
        }else if (command.equals(unscramble(""))) {
            try {

                // The busy flag is set before any store access, and the finally block below clears
                // it even on the early return or an exception.
                parent.frame.setBusy(true);

                Object[] selectedInstances = protocolList.getSelectedValues();

                // For all selected protocols, reload them from the store and
                // copy the agents of any role that exists in both the old
                // and new protocol.
                if (selectedInstances != null) {
                    for (int i=0; i < selectedInstances.length; i++) {
                        // List entries are the table keys loaded by setInformation, so the same
                        // string is used to look up the current protocol.
                        String protocolURL = (String) selectedInstances[i];
                        try {
                            // The old role table is captured before reloading so agents can be
                            // looked up by role name afterwards.
                            Hashtable oldRoleTable 
                                = ((Protocol)parent.protocolTable.get(protocolURL))
                                .getRoleTable();

                            ProtocolInfo pinfo = (ProtocolInfo)parent.repository.getProtocolStore().getInfo(protocolURL);
                            // A missing store entry shows an error and returns from the whole
                            // method, which skips any remaining selected protocols, leaves
                            // isModified unchanged and keeps the dialog open.
                            if (pinfo == null) {
                                JOptionPane.showMessageDialog(parent, unscramble(""),unscramble(""),JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            Protocol protocol = pinfo.getProtocol();
                            Hashtable roleTable = protocol.getRoleTable();
                            for (Enumeration e = roleTable.elements(); 
                                 e.hasMoreElements(); ) {
                                Role role = (Role)e.nextElement();
                                String roleName = role.getName();
                                // Roles are matched only by name. Roles found only in the old
                                // protocol are dropped, and roles found only in the reloaded one
                                // keep whatever agents the store gave them.
                                Role oldRole = (Role)oldRoleTable.get(roleName);
                                if (oldRole != null){
                                    System.out.println(unscramble("")+oldRole.getName());
                                    role.setAgents(((Role)oldRole).getAgents());
                                    roleTable.put(roleName, role);
                                    }
                                else System.out.println(unscramble("")+roleName);

                            }
                            // The clone receives the updated role table and is stored under its
                            // own name. If that name differs from the selected key, the entry
                            // under the old key stays and a second entry is added.
                            Protocol updatedProtocol = (Protocol)protocol.clone();
                            updatedProtocol.setRoleTable(((Hashtable)roleTable));
                            parent.protocolTable.put(updatedProtocol.getName(),
                                                     updatedProtocol);
                        }
                        catch (StoreException sex) {
                            // A store failure for one protocol is only printed, and the loop goes
                            // on with the next selection.
                            sex.printStackTrace(System.err);
                        }
                    }
                }
                
                // This flag is set even when nothing was selected or every reload failed.
                parent.isModified = true;
            }
            finally {
                parent.frame.setBusy(false);
            }
            // Reached only after the loop completes, so the dialog closes only on that path.
            setVisible(false);
            return;
        }else if (command.equals(unscramble(""))) {
            // The third branch hides the dialog without touching the table. Commands that match no
            // branch, such as any from the disabled help button, do nothing.
            setVisible(false);
            return;
        }
    }

    /**
     * Assigns the protocolList field, which setInformation and actionPerformed use, so this must
     * run during construction before the dialog is first shown.
     */
    private JPanel createMainPanel() {
        JPanel panel;
        GridBagConstraints constraints = new GridBagConstraints();
        panel = new JPanel(new GridBagLayout());
        panel.setBackground(RSIJFrame.backgroundColor);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(unscramble(""));
        titledBorder.setTitleFont(RSIJFrame.boldFont);
        titledBorder.setTitleColor(RSIJFrame.foregroundColor);
        panel.setBorder(titledBorder);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(0,0,0,5);
        constraints.fill = GridBagConstraints.BOTH;
        protocolList = new JList(protocolListModel);
        protocolList.setFont(RSIJFrame.plainFont);
        JScrollPane scrollPane = new JScrollPane(protocolList);
        panel.add(scrollPane, constraints);

        constraints.weightx = 1.0d;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = GridBagConstraints.RELATIVE;
        // The earlier weightx of 1 is overridden to 0, so the list takes all the extra width and
        // the button sits beside it, anchored to the bottom.
        constraints.weightx = 0.0d;
        constraints.weighty = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0,0,0,0);
        constraints.anchor = GridBagConstraints.SOUTH;
        selectAll = new JButton(unscramble(""));
        selectAll.setFont(RSIJFrame.plainFont);
        selectAll.setBackground(RSIJFrame.backgroundColor);
        selectAll.setForeground(RSIJFrame.foregroundColor);
        selectAll.addActionListener(this);
        panel.add(selectAll, constraints);
        
        return panel;
    }

    private JPanel createResponsePanel() {
        JPanel panel;
        GridBagConstraints constraints = new GridBagConstraints();
        panel = new JPanel();

        okay = new JButton(unscramble(""));
        okay.setFont(RSIJFrame.plainFont);
        okay.setBackground(RSIJFrame.backgroundColor);
        okay.setForeground(RSIJFrame.foregroundColor);
        okay.addActionListener(this);
        panel.add(okay);

        cancel = new JButton(unscramble(""));
        cancel.setFont(RSIJFrame.plainFont);
        cancel.setBackground(RSIJFrame.backgroundColor);
        cancel.setForeground(RSIJFrame.foregroundColor);
        cancel.addActionListener(this);
        panel.add(cancel);

        help = new JButton(unscramble(""));
        help.setFont(RSIJFrame.plainFont);
        help.setBackground(RSIJFrame.backgroundColor);
        help.setForeground(RSIJFrame.foregroundColor);
        help.addActionListener(this);
        // Help is added but disabled, so it never fires an action.
        help.setEnabled(false);
        panel.add(help);
        return panel;
    }
    /**
     * Each character is XORed with one of five constants chosen by its index mod 5, and the output
     * has the same length as the input. Because XOR undoes itself, applying the method twice
     * returns the original string.
     */
    private static String unscramble(String s) {
	char[] C = s.toCharArray();
	for (int j = 0; j < C.length; j++) {
	    char c = C[j];
	    switch (j%5) {
	    case 0:
		C[j] = (char)(c ^ 24);
		break;
	    case 1:
		C[j] = (char)(c ^ 89);
		break;
	    case 2:
		C[j] = (char)(c ^ 63);
		break;
	    case 3:
		C[j] = (char)(c ^ 42);
		break;
	    default:
		C[j] = (char)(c ^ 86);
		break;
	    }
	}
	return new String(C);
    }
}
