/*
 * Non-modal dialog that lists the roles in the owning ProtocolEditor's role table by name. Beside
 * the list is a read-only text pane showing the selected role's description and instance number.
 * The constructor builds File and Edit menus wired to RolesFileCallback and RolesEditCallback, and
 * those callbacks work directly on this dialog's list, list model and description area. Each time
 * the dialog is shown, the list is rebuilt from the shared table. Selecting a name fills the
 * description, and double-clicking a name opens a RolePropertiesDialog for that role.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import com.mivotia.agentBuilder.protocolTool.protocol.Role;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that shows the roles defined for a protocol.
 */
public class RolesDialog extends JDialog implements ListSelectionListener
{
	/**
	 * Owning editor, cast from the constructor's frame; it supplies the fonts, colours, protocol
	 * and role table used throughout.
	 */
	private ProtocolEditor parent;

	private static final String TITLE = "";
	private static final String FILE_LABEL = "";
	private static final String EDIT_LABEL = "";
	static final String NEW_LABEL = "";
	static final String CLOSE_LABEL = "";
	static final String CUT_LABEL = "";
	static final String COPY_LABEL = "";
	static final String PASTE_LABEL = "";
	static final String DELETE_LABEL = "";
	static final String PROPERTIES_LABEL = "";

	/**
	 * Holds role names only, and each Role is looked up in roleTable by the selected name, so list
	 * entries and table keys must stay identical.
	 */
	DefaultListModel roleListModel = new DefaultListModel();
	JList roleList;
	JTextArea roleDescription;

	// table of roles, indexed by their names, containing Roles
	Hashtable roleTable = new Hashtable();

	/**
	 * Throws ClassCastException unless theFrame is a ProtocolEditor. The false argument makes the
	 * dialog non-modal, so the editor stays usable while it is open.
	 */
	public RolesDialog(Frame theFrame) {
		super(theFrame, unscramble(TITLE), false);

		// make a copy of the reference to the roles table;
		// need to make it a visible member to allow mods
		parent = (ProtocolEditor) theFrame;
		// The empty Hashtable from the field initializer is discarded here; from now on roleTable
		// and parent.roleTable are the same object.
		roleTable = parent.roleTable;

		GridBagConstraints gbc = new GridBagConstraints();

		Container contentPane = getContentPane();
		contentPane.setFont(parent.plainFont);
		contentPane.setBackground(parent.backgroundColor);
		contentPane.setForeground(parent.foregroundColor);
		JMenuBar menuBar = new JMenuBar();
		menuBar.setFont(parent.boldFont);
		menuBar.setBackground(parent.backgroundColor);
		menuBar.setForeground(parent.foregroundColor);

		// add the menus
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		setJMenuBar(menuBar);

		// createRolesPanel also creates roleList and roleDescription, which setInformation,
		// showRoleDescription and both callbacks use, so it must run before the dialog is first
		// shown.
		contentPane.add(createRolesPanel());

		// A title-bar close goes through the overridden setVisible(false), which hides the dialog
		// and keeps it for reuse.
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					setVisible(false);
				}
			});

		// Sizes the window from the preferred sizes set in createRolesPanel: 100x200 for the list
		// and 300x200 for the description.
		pack();
	}

	/**
	 * Showing the dialog first refreshes the list from the role table and centres it over the
	 * editor; hiding it skips both steps.
	 */
	public void setVisible(boolean b) {
		if (b) {
			setInformation();
			Shared.centerComponent(parent, this);
		}
		super.setVisible(b);
	}

	// called when the information is to be displayed
	// read info into the panel
	public void setInformation() {
		// With no protocol loaded, the list keeps whatever it showed last.
		if (parent.protocol == null) {
			return;
		}

		// The list is rebuilt from scratch, so names removed from the table elsewhere don't
		// linger. Each name goes in through Shared.insertSorted rather than being appended in the
		// Hashtable's unspecified enumeration order.
		roleListModel.clear();
		for (Enumeration e = roleTable.elements(); e.hasMoreElements();) {
			Role theRole = (Role) e.nextElement();
			Shared.insertSorted(roleListModel, theRole.getName());
		}
		roleList.revalidate();
	}

	// implement ListSelectionListener
	public void valueChanged(ListSelectionEvent e) {
		Object source = e.getSource();
		// Swing sends adjusting events while a selection is still being dragged; only the final
		// event updates the description.
		if (e.getValueIsAdjusting()) {
			return; // ignore events
		}

		if (source.equals(roleList)) {
			String roleName = (String) roleList.getSelectedValue();
			// The value is null when nothing is selected, for example after a paste clears the
			// selection or a delete removes the selected item.
			if (roleName == null) {
				return;
			}

			showRoleDescription(roleName);
		}
	}

	public void showRoleDescription(String roleName) {
		Role r;
		// A name absent from the table leaves the previous text in place.
		if ((r = (Role) roleTable.get(roleName)) == null) {
			return;
		}
		// setText replaces the whole pane, and the instance line is then appended after it.
		roleDescription.setText(unscramble("") + r.getDescription() + "\n");
		roleDescription.append(unscramble(""));
		int i = r.getInstanceNumber();
		// Instance numbers -1 and -2 each get their own fixed text; any other value, such as 3, is
		// printed as the number itself.
		if (i == -1) {
			roleDescription.append(unscramble(""));
		} else if (i == -2) {
			roleDescription.append(unscramble(""));
		} else {
			roleDescription.append(new Integer(r.getInstanceNumber()).toString());
		}
	}

	// put together the menus that go in this window
	private JMenu createFileMenu() {
		// One RolesFileCallback serves both items and tells them apart by the action command set
		// on each item.
		RolesFileCallback rfc = new RolesFileCallback(this);

		JMenu result = new JMenu(unscramble(FILE_LABEL), false);
		// The mnemonic is the first character of the unscrambled label.
		result.setMnemonic(unscramble(FILE_LABEL).charAt(0));
		result.setFont(parent.boldFont);
		result.setBackground(parent.backgroundColor);
		result.setForeground(parent.foregroundColor);

		JMenuItem item;
		item = new JMenuItem(unscramble(NEW_LABEL));
		item.setActionCommand(unscramble(NEW_LABEL));
		item.addActionListener(rfc);
		item.setFont(parent.boldFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		result.add(item);

		item = new JMenuItem(unscramble(CLOSE_LABEL));
		// Ctrl+W is the accelerator for this item.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
				InputEvent.CTRL_MASK));
		item.setActionCommand(unscramble(CLOSE_LABEL));
		item.addActionListener(rfc);
		item.setFont(parent.boldFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		result.add(item);

		return result;
	}

	private JMenu createEditMenu() {
		JMenuItem item;
		JMenu result = new JMenu(unscramble(EDIT_LABEL), false);
		result.setMnemonic(unscramble(EDIT_LABEL).charAt(0));
		result.setFont(parent.boldFont);
		result.setBackground(parent.backgroundColor);
		result.setForeground(parent.foregroundColor);

		// One RolesEditCallback serves all five items. It also gets the editor, so it can reach
		// the role table, the clipboard owner and the modified flag.
		RolesEditCallback sec = new RolesEditCallback(parent, this);
		// Cut, copy, paste and delete take Ctrl+X, Ctrl+C, Ctrl+V and Ctrl+D respectively; the
		// properties item has no accelerator.
		item = new JMenuItem(unscramble(CUT_LABEL));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_MASK));
		item.addActionListener(sec);
		item.setActionCommand(unscramble(CUT_LABEL));
		item.setFont(parent.boldFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		result.add(item);

		item = new JMenuItem(unscramble(COPY_LABEL));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK));
		item.addActionListener(sec);
		item.setActionCommand(unscramble(COPY_LABEL));
		item.setFont(parent.boldFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		result.add(item);

		item = new JMenuItem(unscramble(PASTE_LABEL));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				InputEvent.CTRL_MASK));
		item.addActionListener(sec);
		item.setActionCommand(unscramble(PASTE_LABEL));
		item.setFont(parent.boldFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		result.add(item);

		result.addSeparator();
		item = new JMenuItem(unscramble(DELETE_LABEL));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
				InputEvent.CTRL_MASK));
		item.addActionListener(sec);
		item.setActionCommand(unscramble(DELETE_LABEL));
		item.setFont(parent.boldFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		result.add(item);

		result.addSeparator();
		item = new JMenuItem(unscramble(PROPERTIES_LABEL));
		item.addActionListener(sec);
		item.setActionCommand(unscramble(PROPERTIES_LABEL));
		item.setFont(parent.boldFont);
		item.setBackground(parent.backgroundColor);
		item.setForeground(parent.foregroundColor);
		result.add(item);

		return result;
	}

	private JSplitPane createRolesPanel()
	{
		JScrollPane pane;

		roleList = new JList(roleListModel);
		// Registering this dialog as the selection listener routes every completed selection to
		// valueChanged, which fills the description.
		roleList.addListSelectionListener(this);
		roleList.addMouseListener(new MouseHandler());
		roleList.setFont(parent.plainFont);
		pane = new JScrollPane(roleList);
		pane.setBorder(
			BorderFactory.createLoweredBevelBorder());
		// Zero minimum sizes let the split divider be dragged all the way to either edge.
		pane.setMinimumSize(new Dimension(0,0));
		pane.setPreferredSize(new Dimension(100,200));

		// Read-only and word-wrapped, this pane forms the right side of the split, with the name
		// list on the left.
		roleDescription = new JTextArea();
		roleDescription.setFont(parent.plainFont);
		roleDescription.setEditable(false);
		roleDescription.setLineWrap(true);
		roleDescription.setWrapStyleWord(true);
		JScrollPane leftScroll = new JScrollPane(roleDescription);
		leftScroll.setMinimumSize(new Dimension(0,0));
		leftScroll.setPreferredSize(new Dimension(300,200));

		JSplitPane result =
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pane, leftScroll);

		return result;
	}

	// handle mouse events
	private class MouseHandler extends MouseAdapter {
		/**
		 * Only a left-button double-click acts; single clicks are left to the list's own selection
		 * handling.
		 */
		public void mouseClicked(MouseEvent e) {
			Object o = e.getSource();
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() == 2) {
					// locationToIndex gives -1 when the list is empty. The role itself comes from
					// the current selection, which the first click of the double-click has already
					// set.
					int i = roleList.locationToIndex(e.getPoint());
					if (i == -1) { // nothing at the point
						return;
					}

					Role r;
					String roleName = (String) roleList.getSelectedValue();
					if ((r = (Role) parent.roleTable.get(roleName)) == null) {
						return;
					}
					// The properties dialog gets both the editor and this dialog.
					RolePropertiesDialog pd =
						new RolePropertiesDialog(parent, RolesDialog.this, r);
					pd.setVisible(true);
					pd = null;
				}
			}
		}
	}

	// decodes a string encoded with a repeating five-value XOR key
	private static String unscramble(String s) {
		// Each char is XORed with a key chosen by its position mod 5; for example, index 7 gives 7
		// % 5 = 2 and so key 67. XOR with the same key twice restores the char, so this one
		// routine both encodes and decodes.
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
