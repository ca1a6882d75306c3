package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Custom CellRenderer. Displays a Folder icon for every Repository, and an
 * item icon for every Protocol found in current Repository.
 */
public class ProtocolTreeCellRenderer extends DefaultTreeCellRenderer {
	private ImageIcon repositoryFolderIcon = null;

	private ImageIcon protocolItemIcon = null;

	private static final String repositoryFolderGif = "";

	private static final String protocolItemGif = "";

	/**
	 * Constructor, creates Icons needed to paint Folders and Items.
	 * 
	 * @param parent -
	 *            ProtocolManager that holds the ProtocolTree for where this
	 *            CellRenderer is to be used.
	 */
	public ProtocolTreeCellRenderer(ProtocolManager parent) {
		// Repository Icon
		repositoryFolderIcon = new ImageIcon(Shared.getToolIconPath()
				+ decodeString(""));
		protocolItemIcon = new ImageIcon(Shared.getToolIconPath()
				+ decodeString(""));
		setFont(parent.frame.plainFont);
	}

	/**
	 * This function is called whenever a Node will be painted on the tree. This
	 * algorithm will return a JComponent that will be later used by the
	 * ProtocolTree to show in the UI. Personalize for every type of Node
	 * 
	 * @param tree -
	 *            JTree that will paint this Component.
	 * @param value -
	 *            Object to color and use.
	 * @param sel -
	 *            Value indicates whether Component is selected.
	 * @param expanded -
	 *            If Component is expanded.
	 * @param leaf -
	 *            If Node is a leaf, this is true.
	 * @param row -
	 *            indicates on which row this Node is.
	 * @param hasFocus -
	 *            If Component has some focus over it, this will be true.
	 * @return the label used to paint the Node.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// super call to trigger default Renderer functionality.
		JLabel component = (JLabel) super.getTreeCellRendererComponent(tree,
				value, sel, expanded, leaf, row, hasFocus);

		if (value instanceof RepositoryFolder) // Show Repository Icon
			component.setIcon(repositoryFolderIcon);
		else if (value instanceof ProtocolFolder)
			component.setIcon(protocolItemIcon);
		else
			component.setIcon(null);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		if (node instanceof ProtocolFolder) {
			boolean writable = ((ProtocolFolder) node).isWritable();

			if (!writable)
				component.setForeground(Color.red);
			return component;
		}
		if (node instanceof RepositoryFolder) {
			boolean writableFolder = ((RepositoryFolder) node).isWritable();
			if (!writableFolder)
				component.setForeground(Color.red);
		}
		return component;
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
                case 0: c=(char)('\u0007'); break;
                case 1: c=(char)('J'); break;
                case 2: c=(char)('u'); break;
                case 3: c=(char)('7'); break;
                default: c=(char)('Z'); break;
            }
            a[i]=(char)(a[i]^c);
        }
        return new String(a);
    }
}
