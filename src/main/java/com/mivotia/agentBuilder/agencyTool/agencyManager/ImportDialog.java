package com.mivotia.agentBuilder.agencyTool.agencyManager;

import com.mivotia.agentBuilder.protocolTool.protocol.Protocol;
import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 *
 * Dialog for importing protocols from the agency repository protocol
 * store into the agency manager.
 */

public class ImportDialog extends JDialog implements ActionListener {
	private final String TITLE = zkmToString("");

	private final String OK_LABEL = zkmToString("");
	private final String CANCEL_LABEL = zkmToString("");
	private final String HELP_LABEL = zkmToString("");

	private DefaultListModel protocolListModel = new DefaultListModel();
	private JList protocolList;

	private AgencyManager parent;

	/**
	 *
	 * Constructor for the class.
	 *
	 * @param parent the agency manager protocol editor of the application
	 * that handles the protocol import operation.
	 */

	public ImportDialog(AgencyManager parent) {
		super(parent.frame, true);
		setTitle(TITLE);
		this.parent = parent;
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
        contentPane.setFont(parent.frame.plainFont);
        contentPane.setBackground(parent.frame.backgroundColor);
		protocolList = new JList(protocolListModel);
		protocolList.setFont(parent.frame.plainFont);
		protocolList.addMouseListener(new MouseHandler(this, parent));
		JScrollPane pane = new JScrollPane(protocolList);
		pane.setBorder(BorderFactory.createLoweredBevelBorder());
		contentPane.add(pane, zkmToString(""));
		contentPane.add(createResponsePanel(), zkmToString(""));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		setSize(250, 350);
	}

	/**
	 *
	 * The callback method for the pressing of a button.
	 *
	 * @param e the button action event.
	 */

	public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals(OK_LABEL)) {
				importProtocols();
				}
				setVisible(false);
	}

	/**
	 *
	 * Sets the protocol list of the dialog and centers the component.
	 * Overrides a basic method of JDialog.
	 *
	 * @param visible the visible status of the component
	 */

	public void setVisible(boolean visible) {
		if (visible) {
			setProtocolList();
			Shared.centerComponent(parent.frame, this);
		}
	super.setVisible(visible);
	}

	/**
	 *
	 * Sets the protocol list to reflect that of the agency repository
	 * protocol store.
	 */

	public void setProtocolList() {
		protocolListModel.clear();
		protocolList.removeAll();
		Enumeration storedProtocols =
				parent.repository.getProtocolStore().keys();
		while (storedProtocols.hasMoreElements()) {
			String protocolName = (String) storedProtocols.nextElement();
			Shared.insertSorted(protocolListModel, protocolName);
		}
		protocolList.revalidate();
	}

	/**
	 *
	 * Imports the protocols selected in the protocol list to the
	 * protocol editor of the agency manager window.
	 */

	public void importProtocols() {
		Object[] selectedObjects = protocolList.getSelectedValues();
		if (selectedObjects != null) {
			parent.frame.setBusy(true);
			try {
				for (int i = 0; i < selectedObjects.length; i++) {
					String protocolName =
						(String) selectedObjects[i];
					if (parent.protocolListModel.contains(
									protocolName)) {
						JOptionPane.showMessageDialog(
							this,
							zkmToString("")
									+ protocolName,
							zkmToString(""),
							JOptionPane.WARNING_MESSAGE);
					}
					try {
						Protocol protocol =
			(Protocol)((ProtocolInfo)parent.repository.
				getProtocolStore().getInfo(protocolName)).
					getProtocol().clone();
						parent.protocolTable.put(
								protocolName, protocol);
						if (!parent.protocolListModel.contains(
									protocolName)) {
							Shared.insertSorted(parent.protocolListModel,
								protocolName);
						}
						parent.protocolList.clearSelection();
						parent.protocolDescription.setText("");
						parent.isModified = true;
					}
					catch (StoreException e) {
						System.out.println(
						zkmToString("")
									+ protocolName);
						e.printStackTrace();
					}
				}
				parent.protocolList.revalidate();
			}
			finally {
				parent.frame.setBusy(false);
			}
		}
	}

	/**
	 *
	 * Creates a response panel for the dialog.
	 *
	 * @return the response panel.
	 */

	private Panel createResponsePanel() {
		Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
		JButton button;
		button = new JButton(OK_LABEL);
        button.setFont(parent.frame.plainFont);
        button.setBackground(parent.frame.backgroundColor);
	    button.setForeground(parent.frame.foregroundColor);
		button.addActionListener(this);
		panel.add(button);
		button = new JButton(CANCEL_LABEL);
        button.setFont(parent.frame.plainFont);
        button.setBackground(parent.frame.backgroundColor);
	    button.setForeground(parent.frame.foregroundColor);
		button.addActionListener(this);
		panel.add(button);
		button = new JButton(HELP_LABEL);
        button.setFont(parent.frame.plainFont);
        button.setBackground(parent.frame.backgroundColor);
	    button.setForeground(parent.frame.foregroundColor);
		button.setEnabled(false);
		button.addActionListener(this);
		panel.add(button);
		return panel;
	}
    private static class MouseHandler extends MouseAdapter {
	
		private ImportDialog dialog;
		private AgencyManager parent;

		public MouseHandler(ImportDialog dialog, AgencyManager parent) {
			this.dialog = dialog;
			this.parent = parent;
		}

		// A double left click on a list entry imports the selection and closes the dialog.
		public void mouseClicked(MouseEvent e) {
			Object source = e.getSource();
			if (SwingUtilities.isLeftMouseButton(e)
							&& e.getClickCount() == 2) {
				if (source.equals(dialog.protocolList)) {
					int clickedIndex =
								dialog.protocolList.locationToIndex(
											e.getPoint());
					if (clickedIndex != -1) {
						dialog.importProtocols();
						dialog.setVisible(false);
					}
				}
			}
		}
    }

    private static String zkmToString(String n) { char[] cc = n.toCharArray();int l = cc.length; for(int i = 0; i < l; i++) {int ii = i; char cs = cc[ii]; int ccs = 63; switch(i % 5){case 0: ccs = 0x7e; break; case 1: ccs = 0x6e; break; case 2: ccs = 0x59; break; case 3: ccs = 0x64; break; case 4: break;} cc[ii] = (char)(cs^ccs);} return new String(cc);}
}
