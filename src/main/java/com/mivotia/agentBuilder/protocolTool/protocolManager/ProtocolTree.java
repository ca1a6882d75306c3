package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.protocolTool.protocol.ProtocolInfo;
import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProtocolTree extends JTree implements TreeSelectionListener, ActionListener {

	private JPopupMenu protocolTreePopup;
	private JPopupMenu protocolStorePopup;
	private JPopupMenu protocolPopup;
	private ProtocolStoreFolder protocolRoot;
	private ProtocolManager parent;
	private int protocolCounter;
	private Color backgroundColor = Color.white;
	ProtocolTreeModel treeModel;

	/**
	 * Constructor, creates the TreeModel
	 * 
	 * @param parent
	 *            - ProtocolManager that holds this ProtocolTree
	 * @param root
	 *            - protocolRoot of ProtocolTree
	 */
	public ProtocolTree(ProtocolManager parent, ProtocolStoreFolder root) {
		super(root);
		protocolRoot = root;
		this.parent = parent;
		this.addTreeSelectionListener(this);
		setShowsRootHandles(true);
		setEditable(false);
		setFont(parent.frame.plainFont);
		TreeCellRenderer renderer = new ProtocolTreeCellRenderer(this.parent);
		setCellRenderer(renderer);
		setBackground(backgroundColor);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		treeModel = new ProtocolTreeModel(this, protocolRoot);
		setModel(treeModel);

		protocolTreePopup = createProtocolTreePopup();
		this.add(protocolTreePopup);
		protocolStorePopup = createProtocolStorePopup();
		this.add(protocolStorePopup);
		protocolPopup = createProtocolPopup();
		this.add(protocolPopup);
		protocolCounter = 0;
	}

	/**
	 * Method that loads all existing Repositorys to the tree.
	 * Loop through each Repository in ProtocolManager.repositories. Load them
	 * into this tree by calling ProtocolStoreFolder.loadRepository(Repository).
	 */
	public void reload() {
		int i = 0;
		protocolRoot.removeAllChildren();
		while (i < parent.repositories.length) {
			protocolRoot.loadRepository(parent.repositories[i]);
			i++;
		}
		treeModel.reload();
	}

	/**
	 * Method that gets current active Node on the tree.
	 * 
	 * @return DefaultMutableTreeNode - Currently selected Node.
	 */
	public DefaultMutableTreeNode getSelected() {
		TreePath treePath = getSelectionPath();

		if (treePath == null)
			return null;

		return (DefaultMutableTreeNode) treePath.getLastPathComponent();
	}

	/**
	 * Method that removes currently selected Protocol from ProtocolStore and
	 * Tree. It does this by getting the current selected Node. If the Node is a
	 * Repository, nothing is done. If it is a ProtocolFolder and the user
	 * confirms, this selected Protocol is removed by calling the
	 * removeProtocolFolder method.
	 *  
	 */
	public void removeSelected() {
		TreeNode node = (TreeNode) getSelected();
		if (node == null || node == protocolRoot)
			return;
		if (node instanceof ProtocolFolder) {
			if (JOptionPane.showConfirmDialog(parent.frame,
					decodeString(""),
					decodeString(""),
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				removeProtocolFolder((ProtocolFolder) node);
		}
	}

	/**
	 * Builds a new Protocol for selected Repository. Checks current Node,
	 * retrieves the Repository and adds ProtocolFolder to Repositories.
	 */
	public void createNewProtocol() {
		//get selected Node
		DefaultMutableTreeNode node = getSelected();
		if (!(node instanceof RepositoryFolder)) {
			return;
		}
		RepositoryFolder repFolder = (RepositoryFolder) node;
		Repository repository = repFolder.getRepository();
		if (repository.getProtocolStore() == null) {
			return;
		}

		ProtocolPropertiesDialog dialog = new ProtocolPropertiesDialog(parent,
				repository, null);
		dialog.setVisible(true);

		ProtocolInfo newProtocol = dialog.getInfo();
		if (newProtocol == null) {
			return;
		}
		ProtocolFolder newProtocolFolder = new ProtocolFolder(parent,
				repository, newProtocol.getName(), newProtocol.isWritable());
		Shared.insertSorted(treeModel, repFolder, newProtocolFolder);
		expandRow(this.getLeadSelectionRow());
	}

	/**
	 * Method called when the User renames a ProtocolFolder. It retrieves the
	 * parent RepositoryFolder, and sets new Label for ProtocolFolder. Also
	 * re-inserts the folder sorted into the tree.
	 * 
	 * @param folder
	 *            - Folder recently changed.
	 * @param oldName
	 *            - previous name of Protocol.
	 * @param newName
	 *            - new Protocol name.
	 */
	public void renameProtocol(ProtocolFolder folder, String oldName,
			String newName) {
		RepositoryFolder parent = (RepositoryFolder) folder.getParent();
		folder.setLabel(newName);
		folder.setUserObject(newName);
		treeModel.removeNodeFromParent(folder);
		Shared.insertSorted(treeModel, parent, folder);
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath selPath = e.getNewLeadSelectionPath();

		if (selPath == null)
			return;

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
				.getLastPathComponent();
		if (!(node instanceof ProtocolFolder)) {
			parent.protocolDescription.setText("");
			return; // Nothing to display
		}

		RepositoryFolder repFolder = (RepositoryFolder) node.getParent();
		Store protocolStore = repFolder.getRepository().getProtocolStore();
		if (protocolStore == null) {
			parent.protocolDescription.setText(decodeString(""));
			return;
		}
		try {
			ProtocolInfo protocol = (ProtocolInfo) protocolStore
					.getInfo(((ProtocolFolder) node).getLabel());
			parent.showProtocolDescription(protocol);
		} catch (StoreException exc) {
			exc.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(decodeString("")))
			createNewProtocol();
		else if (command.equals(decodeString("")))
			removeSelected();
		else if (command.equals(decodeString("")))
			parent.showProtocolProperties();
	}

	protected void processMouseEvent(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			super.processMouseEvent(e);
			return;
		}

		if (!SwingUtilities.isRightMouseButton(e))
			return;

		int x = e.getX();
		int y = e.getY();

		int row = getRowForLocation(x, y);
		Rectangle rect = getRowBounds(row);
		if (rect != null && rect.contains(x, y)) {
			setSelectionRow(row);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
			if (node instanceof RepositoryFolder)
				protocolStorePopup.show(this, x, y);
			else if (node instanceof ProtocolFolder)
				protocolPopup.show(this, x, y);
		} else
			protocolTreePopup.show(this, x, y);
	}

	private JPopupMenu createProtocolTreePopup() {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem addProtocol = new JMenuItem(decodeString(""));
		addProtocol.setBackground(parent.frame.backgroundColor);
		addProtocol.setForeground(parent.frame.foregroundColor);
		addProtocol.setFont(parent.frame.plainFont);
		popup.add(addProtocol);
		addProtocol.addActionListener(this);
		popup.addSeparator();

		JMenuItem removeProtocol = new JMenuItem(decodeString(""));
		removeProtocol.setBackground(parent.frame.backgroundColor);
		removeProtocol.setForeground(parent.frame.foregroundColor);
		removeProtocol.setFont(parent.frame.plainFont);
		popup.add(removeProtocol);
		removeProtocol.addActionListener(this);
		return popup;
	}

	private JPopupMenu createProtocolStorePopup() {
		JPopupMenu popup = new JPopupMenu();
		EditCallback ec = new EditCallback(parent);
		JMenuItem addProtocol = new JMenuItem(decodeString(""));
		addProtocol.setBackground(parent.frame.backgroundColor);
		addProtocol.setForeground(parent.frame.foregroundColor);
		addProtocol.setFont(parent.frame.plainFont);
		popup.add(addProtocol);
		addProtocol.addActionListener(this);
		JMenuItem removeProtocol = new JMenuItem(decodeString(""));
		removeProtocol.setBackground(parent.frame.backgroundColor);
		removeProtocol.setForeground(parent.frame.foregroundColor);
		removeProtocol.setFont(parent.frame.plainFont);
		popup.add(removeProtocol);
		removeProtocol.addActionListener(ec);
		return popup;
	}

	private JPopupMenu createProtocolPopup() {
		JPopupMenu popup = new JPopupMenu();
		EditCallback ec = new EditCallback(parent);
		JMenuItem s1 = new JMenuItem(decodeString(""));
		s1.setBackground(parent.frame.backgroundColor);
		s1.setForeground(parent.frame.foregroundColor);
		s1.setFont(parent.frame.plainFont);
		s1.addActionListener(ec);
		popup.add(s1);

		JMenuItem s2 = new JMenuItem(decodeString(""));
		s2.setBackground(parent.frame.backgroundColor);
		s2.setForeground(parent.frame.foregroundColor);
		s2.setFont(parent.frame.plainFont);
		s2.addActionListener(ec);
		popup.add(s2);

		JMenuItem s3 = new JMenuItem(decodeString(""));
		s3.setBackground(parent.frame.backgroundColor);
		s3.setForeground(parent.frame.foregroundColor);
		s3.setFont(parent.frame.plainFont);
		s3.addActionListener(this);
		popup.add(s3);
		popup.addSeparator();

		JMenuItem deleteProtocol = new JMenuItem(decodeString(""));
		deleteProtocol.setBackground(parent.frame.backgroundColor);
		deleteProtocol.setForeground(parent.frame.foregroundColor);
		deleteProtocol.setFont(parent.frame.plainFont);
		deleteProtocol.addActionListener(this);
		popup.add(deleteProtocol);
		return popup;
	}

	private void removeProtocolFolder(ProtocolFolder folder) {
		// Get the Store of the parent Repository from the folder
		RepositoryFolder repFolder = (RepositoryFolder) folder.getParent();
		Store store = repFolder.getRepository().getProtocolStore();
		if (store == null)
			return;
		try {
			ProtocolInfo phi = (ProtocolInfo) store.getInfo(folder.getLabel());
			phi.delete();

		} catch (StoreException exc) {
			JOptionPane.showMessageDialog(parent.frame, exc.getMessage(),
					decodeString(""), JOptionPane.ERROR_MESSAGE);
			return;
		} catch (NullPointerException ex) {
			// the store holds no info for this label; the node is still removed
			System.err.println(decodeString("") +
				folder.getLabel() + decodeString(""));
		}
		treeModel.removeNodeFromParent(folder);
		parent.protocolDescription.setText("");
	}

	/**
	 * Character manipulations
	 * @param string String to be decoded
	 * @return decoded string
	 */
    private static String decodeString(String string) {
        char c;
        char[] a = string.toCharArray();
        int l = a.length;
        for (int i=0;i<l;i++) {
            switch (i%5) {
                case 0: c=(char)('A'); break;
                case 1: c=(char)('1'); break;
                case 2: c=(char)('y'); break;
                case 3: c=(char)('['); break;
                default: c=(char)('R'); break;
            }
            a[i]=(char)(a[i]^c);
        }
        return new String(a);
    }

	/**
	 * Special class that extends DefaultTreeModel needed to catch changes done to a
	 * node label, adding specific functionality.
	 */
	static class ProtocolTreeModel extends DefaultTreeModel {
		private final ProtocolTree tree;

		public ProtocolTreeModel(ProtocolTree tree, TreeNode root) {
			super(root);
			this.tree = tree;
		}

		/*
		 * (non-Javadoc)
		 *
		 * This method is called when the user finishes editing the Protocol name
		 * for a ProtocolFolder. Renames the Protocol in the ProtocolStore of its
		 * Repository, and updates tree.
		 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath,
		 *      java.lang.Object)
		 */
		public void valueForPathChanged(TreePath path, Object newValue) {
			String newName = (String) newValue;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
					.getLastPathComponent();

			if (!(node instanceof ProtocolFolder))
				return;
			ProtocolFolder changedFolder = (ProtocolFolder) node;
			RepositoryFolder folderParent = (RepositoryFolder) changedFolder
					.getParent();

			Repository repository = folderParent.getRepository();
			String oldName = (String) changedFolder.getUserObject();
			try {
				InfoStatus status = repository.getProtocolStore().rename(oldName,
						newName);
				if (!status.isCorrect()) {
					JOptionPane.showMessageDialog(tree.parent.frame,
							status.getErrorMessage(),
							decodeString(""),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			} catch (StoreException e) {
				System
						.err.println(decodeString(
							"")
						+ newName);
				System.err.println(decodeString(""));
			}
			tree.renameProtocol(changedFolder, oldName, newName);

			tree.parent.protocolDescription.setText("");
		}

		/**
		 * Character manipulations
		 * @param string String to be decoded
		 * @return decoded string
		 */
	    private static String decodeString(String string) {
	        char c;
	        char[] a = string.toCharArray();
	        int l = a.length;
	        for (int i=0;i<l;i++) {
	            switch (i%5) {
	                case 0: c=(char)('B'); break;
	                case 1: c=(char)('4'); break;
	                case 2: c=(char)('P'); break;
	                case 3: c=(char)('N'); break;
	                default: c=(char)(':'); break;
	            }
	            a[i]=(char)(a[i]^c);
	        }
	        return new String(a);
	    }
	}
}
