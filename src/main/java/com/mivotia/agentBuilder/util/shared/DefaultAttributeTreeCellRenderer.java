/*
 * Renders each attribute tree row with one reused label. The text comes from the tree's conversion
 * of the node, the icon marks folders, and the colors show selection and whether the attribute is
 * specified. The selected flag stored here is read later by paint to fill the background behind
 * the icon and text.
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class DefaultAttributeTreeCellRenderer extends JLabel implements
		TreeCellRenderer {

	private Font font = new Font(zkmToString(""), Font.PLAIN, 12);

	private ImageIcon collapsedFolderIcon = new ImageIcon(Shared
			.getToolIconPath()
			+ zkmToString(""));

	private ImageIcon expandedFolderIcon = new ImageIcon(Shared.getToolIconPath()
			+ zkmToString(""));

	private Color selectedColor = new Color(0, 0, 185);

	private boolean selected = false;

	private static final String collapsedIconGif = "";

	private static final String expandedIconGif = "";

	public DefaultAttributeTreeCellRenderer() {
		setBackground(Color.white);
		setOpaque(true);
	}

	public Component getTreeCellRendererComponent(final JTree tree,
			final Object value, final boolean selected, final boolean expanded,
			final boolean isLeaf, final int row, final boolean hasFocus) {

		// For a ComplexAttributeFolder this text is its toString, the type followed by the name.
		setText(tree.convertValueToText(value, selected, expanded, isLeaf, row,
				hasFocus));

		// Any expanded node gets the open icon; only a collapsed ComplexAttributeFolder gets the
		// closed icon, and every other node gets none.
		if (expanded) {
			setIcon(expandedFolderIcon);
		} else if (value instanceof ComplexAttributeFolder) {
			setIcon(collapsedFolderIcon);
		} else {
			setIcon(null);
		}

		// Selection takes priority over the specified state, so a selected row is always white
		// text on blue.
		if (selected) {
			setBackground(selectedColor);
			setForeground(Color.white);
			setFont(font);
			this.selected = selected;
			return this;
		}
		setBackground(Color.white);

		// An unselected row shows red text while its folder or attribute is not yet specified, and
		// black once it is.
		if (value instanceof ComplexAttributeFolder) {
			final ComplexAttributeFolder folder = (ComplexAttributeFolder) value;
			if (folder.isSpecified()) {
				setForeground(Color.black);
				setFont(font);
				this.selected = selected;
				return this;
			}
			setForeground(Color.red);
			setFont(font);
			this.selected = selected;
			return this;
		}
		if (value instanceof AttributeFolder) {
			final AttributeFolder folder = (AttributeFolder) value;
			if (folder.isSpecified()) {
				setForeground(Color.black);
			} else {
				setForeground(Color.red);
			}
		}
		setFont(font);
		this.selected = selected;
		return this;
	}

	public void paint(final Graphics g) {
		final Icon image = this.getIcon();
		// Set the color based on whether or not this node is selected.
		final Color bColor = selected ? selectedColor
				: ((getParent() != null) ? getParent().getBackground()
						: getBackground());

		g.setColor(bColor);
		// The background rectangle is filled only when both an icon and text are set.
		if ((image != null) && (getText() != null)) {
			g.fillRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
		}
		super.paint(g);
	}

	private static String zkmToString(final String fString) {
		final char[] rep = fString.toCharArray();
		for (int i = 0, q = rep.length; i < q; i++) {
			switch (i % 5) {
			case 0:
				rep[i] ^= 63;
				break;
			case 1:
				rep[i] ^= 97;
				break;
			case 2:
				rep[i] ^= 65;
				break;
			case 3:
				rep[i] ^= 37;
				break;
			default:
				rep[i] ^= 78;
			}
		}
		return new String(rep);
	}
}
