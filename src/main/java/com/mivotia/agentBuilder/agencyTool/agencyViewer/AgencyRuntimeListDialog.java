/*
 * Modal dialog that lists the names of runtimes from the parent viewer's runtime store whose
 * agency matches the viewer's current agency. Each time it is shown, it reloads the list and
 * clears the last choice. OK, or a double-click handled by AgencyRuntimeListDialog$MouseHandler,
 * looks up the named runtime's info through setAgencyRuntime and hides the dialog, while Cancel
 * clears the choice. Because the dialog is modal, setVisible(true) blocks until one of these paths
 * hides it, and getAgencyRuntimeInfo then holds the chosen runtime or null.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import com.mivotia.agentBuilder.agencyTool.agency.AgencyRuntimeInfo;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class AgencyRuntimeListDialog extends JDialog implements ActionListener {

    private static final int WIDTH = 250;
    private static final int HEIGHT = 350;
    /**
     * The label strings are built once per instance by decodeString; OK and Cancel are also
     * compared in actionPerformed, because a JButton's action command defaults to its text.
     */
    private final String TITLE = decodeString("");
    private final String OK_LABEL = decodeString("");
    private final String CANCEL_LABEL = decodeString("");
    private final String HELP_LABEL = decodeString("");
    private DefaultListModel agencyListModel;
    JList agencyRuntimeList;
    private AgencyViewer parent;
    private AgencyRuntimeInfo agencyRuntimeInfo;
    
    public AgencyRuntimeListDialog(Frame parentFr) {

        super(parentFr, true);
        setTitle(TITLE);
        // The owner frame must be an AgencyViewer, because its agency name and runtime store feed
        // the list, or this cast throws.
        parent = (AgencyViewer)parentFr;
        agencyListModel = new DefaultListModel();

        {
            Container pane = getContentPane();
            pane.setLayout(new BorderLayout());
            pane.setFont(AgencyViewer.plainFont);
            pane.setBackground(AgencyViewer.backgroundColor);
            agencyRuntimeList = new JList(agencyListModel);
            agencyRuntimeList.setFont(AgencyViewer.plainFont);
            // Double-clicking an entry picks that runtime and hides the dialog without going
            // through the buttons.
            agencyRuntimeList.addMouseListener(new AgencyRuntimeListDialog$MouseHandler(this));
            JScrollPane scrollPane = new JScrollPane(agencyRuntimeList);
            {
                Border etchedBorder = BorderFactory.createLoweredBevelBorder();
                scrollPane.setBorder(etchedBorder);
            }
            pane.add(scrollPane, decodeString(""));
            pane.add(createResponsePanel(), decodeString(""));
        }

        addWindowListener(new AgencyRuntimeListDialogWindowHandler(this));

        setSize(WIDTH, HEIGHT);
    }

    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();

        // OK with nothing selected passes null, which leaves no runtime chosen.
        if (command.equals(OK_LABEL)){
            setAgencyRuntime((String) agencyRuntimeList.getSelectedValue());
        } else if (command.equals(CANCEL_LABEL)) {
            setAgencyRuntime(null);
        }
        // Every command hides the dialog; Help is disabled, so only OK and Cancel arrive here.
        setVisible(false);
    }

    public void setVisible(boolean vis) {
        if (vis) {
            // Refilling and clearing must come before super.setVisible, because for a modal dialog
            // that call blocks until the dialog is hidden.
            setAgencyRuntimeList();
            setAgencyRuntime(null);
            // position the dialog box.
            Shared.centerComponent(parent, this);
        }
        
        super.setVisible(vis);
    }

    public void setAgencyRuntimeList() {

        // Emptying the model drops the entries from the previous showing before the store is
        // scanned again.
        agencyListModel.clear();
        agencyRuntimeList.removeAll();
        String agencyName = parent.getAgencyName();
        for(Enumeration e = parent.getAgencyRuntimeStore().elements(); e.hasMoreElements();){
            AgencyRuntimeInfo vi = (AgencyRuntimeInfo)e.nextElement();
            // Runtimes that belong to another agency are skipped.
            if (!agencyName.equals(vi.getAgency())) {
                continue;
            }
            Shared.insertSorted(agencyListModel, vi.getName());
        }
        agencyRuntimeList.revalidate();
   }

    public AgencyRuntimeInfo getAgencyRuntimeInfo() {
        return agencyRuntimeInfo;
    }

    /**
     * Null clears the choice; otherwise the runtime's info is fetched from the parent's store by
     * name.
     */
    public void setAgencyRuntime(String name) {

        if (name == null) {
            agencyRuntimeInfo = null;
            return;
        }
        
        try {
            agencyRuntimeInfo = (AgencyRuntimeInfo)parent.getAgencyRuntimeStore().getInfo(name);
        } catch (StoreException se) {
            // On a StoreException the message goes to standard error and agencyRuntimeInfo keeps
            // its earlier value, which is null when the dialog was just opened.
            System.err.println(decodeString("") + se.getMessage());
        }
    }

    private Panel createResponsePanel() {

        Panel resPan = new Panel(new FlowLayout(FlowLayout.CENTER));
        JButton button = new JButton(OK_LABEL);
        button.setFont(AgencyViewer.plainFont);
        button.setBackground(AgencyViewer.backgroundColor);
        button.setForeground(AgencyViewer.foregroundColor);
        button.addActionListener(this);
        resPan.add(button);
        
        button = new JButton(CANCEL_LABEL);
        button.setFont(AgencyViewer.plainFont);
        button.setBackground(AgencyViewer.backgroundColor);
        button.setForeground(AgencyViewer.foregroundColor);
        button.addActionListener(this);
        resPan.add(button);
        
        button = new JButton(HELP_LABEL);
        button.setFont(AgencyViewer.plainFont);
        button.setBackground(AgencyViewer.backgroundColor);
        button.setForeground(AgencyViewer.foregroundColor);
        button.addActionListener(this);
        // Help gets this dialog as its listener but starts disabled.
        button.setEnabled(false);
        resPan.add(button);
        
        return resPan;
    }
    
    
    /**
     * Each character is XORed with one of five keys picked by its index mod 5, so index 7 uses the
     * case-2 key; applying it twice returns the input.
     */
    private static String decodeString(String str) {
        char[] cArray = str.toCharArray();
        
        for (int i = 0, length=cArray.length; i < length; i++) {
            int n;
            
            switch(i%5) {
                
                case 0:
                    n = 57;
                    break;
                    
                case 1:
                    n = 'b';
                    break;
                    
                case 2:
                    n = 'Z';
                    break;
                    
                case 3:
                    n = 'V';
                    break;
                    
                default:
                    n = 'z';
                    break;
            }
            cArray[i] = (char) (cArray[i] ^ n);
        }

        return new String(cArray);
    }
}
