package com.mivotia.agentBuilder.agentTool.ruleEditor;

import com.mivotia.agentBuilder.util.shared.Shared;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Class that represents a Tree Cell Renderer. It is used when the IDE wants to
 * generate a new node in the tree. Extends DefaultTreeCellRenderer and its
 * purpose is to modify its behaviour when appears in tree.
 * 
 */
public class DialogTreeCellRenderer extends DefaultTreeCellRenderer {

	private ImageIcon collapsedFolderIcon;
	private ImageIcon expandedFolderIcon;

	static private final String collapsedIconGif = "";
	static private final String expandedIconGif = "";

	/**
	 * This constructor creates the tree cell renderer. It speficies that
	 * collapsed and expanded tree nodes have a type of folder icon. This is also
	 * used to decrypte path of the folder icons.
	 */
	public DialogTreeCellRenderer() {
		collapsedFolderIcon = new ImageIcon(Shared.getToolIconPath() + decode(collapsedIconGif));
		expandedFolderIcon = new ImageIcon(Shared.getToolIconPath() + decode(expandedIconGif));
		setFont(RuleEditor.plainFont);
		this.setLeafIcon(null);
		this.setOpenIcon(expandedFolderIcon);
		this.setClosedIcon(collapsedFolderIcon);
	}
	
	/* XOR-decodes a string obfuscated with a repeating five-character key. */
	private static String decode(String in) {
		char[] array = in.toCharArray();
		for (int i = 0, n = array.length; i < n; ++i) {
			char c2 = array[i];
			char c3;
			switch (i % 5) {
			case 0: {
				c3 = '~';
				break;
			}
			case 1: {
				c3 = 'S';
				break;
			}
			case 2: {
				c3 = 'N';
				break;
			}
			case 3: {
				c3 = 'D';
				break;
			}
			default: {
				c3 = 'j';
				break;
			}
			}
			char c4 = (char) (c2 ^ c3);
			array[i] = c4;
		}
		return new String(array);
	}
}
