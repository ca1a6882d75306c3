/*
 * Tree cell renderer that picks an icon by node class (project folder, agency folder or agent
 * item) and paints nodes that are not writable in red. The three icons are loaded once per
 * renderer from the tool icon path. Other node types, such as the root, get no icon and keep the
 * default colour.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <p>Project Tree Cell Renderer
 * </p>
 */
 public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {
	private ImageIcon projectFolderIcon = new ImageIcon(Shared.getToolIconPath()+decodeString(""));
	private ImageIcon agencyFolderIcon = new ImageIcon(Shared.getToolIconPath()+decodeString(""));
	private ImageIcon agentItemIcon = new ImageIcon(Shared.getToolIconPath()+decodeString(""));
	private static final String projectFolderGif = "";
	private static final String agencyFolderGif = "";
	private static final String agentItemGif = "";
	
	public ProjectTreeCellRenderer() {
		// Launcher.plainFont is read statically, so no launcher instance is needed here.
		setFont(Launcher.plainFont);
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
	  boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call resets the foreground to the normal selected or unselected colour on
		// every call; since the same label is reused for each cell, the red set below applies only
		// to this cell.
		JLabel renderer = (JLabel)super.getTreeCellRendererComponent(tree,value,sel,expanded,
		  leaf,row,hasFocus);
		if (value instanceof ProjectFolder) renderer.setIcon(projectFolderIcon);
		else if (value instanceof AgencyFolder) renderer.setIcon(agencyFolderIcon);
		else if (value instanceof AgentItem) renderer.setIcon(agentItemIcon);
		else renderer.setIcon(null);
		// value must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		// writable defaults to true, so nodes of other types keep the default colour.
		boolean writable = true;
		if (node instanceof ProjectFolder) {
			writable = ((ProjectFolder)node).isWritable();
			if (!writable) {
				renderer.setForeground(Color.red);
				return renderer;
			}
		}
		if (node instanceof AgencyFolder) {
			writable = ((AgencyFolder)node).isWritable();
			if (!writable) {
				renderer.setForeground(Color.red);
				return renderer;
			}
		}
		// Agent items have no early return and use the common check below.
		if (node instanceof AgentItem) {
			writable = ((AgentItem)node).isWritable();
		}
		if (writable) return renderer;
		else {
			renderer.setForeground(Color.red);
		}	
		return renderer;
	}
	/**
	 * XORs each character with one of five constants that repeat by index modulo 5; index 5 reuses
	 * the first constant, and applying the method twice returns the input.
	 */
	private static String decodeString(String string) {
		char[] s = string.toCharArray();
		for (int i = 0,n = s.length; i < n; i++) {
			char c = s[i];
			switch(i%5) {
				case 0: c = (char)((int)c^115); break;
				case 1: c = (char)((int)c^63); break;
				case 2: c = (char)((int)c^75); break;
				case 3: c = (char)((int)c^73); break;
				default: c = (char)((int)c^63); break;
			}
			s[i] = c;
		}
		return new String(s);
	}
}
