/*
 * Draws every tree cell with one reused opaque JLabel. Expanded nodes get the expanded folder
 * icon, collapsed ComplexAttributeFolder nodes get the collapsed one, and other nodes get no icon.
 * A selected cell is white on dark blue. Other cells are black when specified and red when not.
 * getTreeCellRendererComponent records the selection state in a field so that paint can choose the
 * background color.
 */
package com.mivotia.agentBuilder.agentTool.util;

import com.mivotia.agentBuilder.util.shared.Shared;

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

	private Font font;
	private ImageIcon collapsedFolderIcon;
	private ImageIcon expandedFolderIcon;
	private Color selectedColor;
	private boolean selected = false;
	private static final String collapsedIconGif = "";
	private static final String expandedIconGif = "";

	public DefaultAttributeTreeCellRenderer() {
		super();
		font = new Font(xorChars(""), Font.PLAIN, 12);
		// The icon paths join Shared.getToolIconPath with a file name produced by xorChars.
		collapsedFolderIcon = new ImageIcon(Shared.getToolIconPath() + xorChars(""));
		expandedFolderIcon = new ImageIcon(Shared.getToolIconPath() + xorChars(""));
		selectedColor = new Color(0, 0, 185);
		setBackground(Color.white);
		setOpaque(true);
		
	}

	
	/**
	 * The text comes from convertValueToText, which uses the node's toString. The expanded test
	 * comes first, so any expanded node gets the expanded icon whatever its type. Selected cells
	 * return early, so they skip the red and black coloring.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		
		boolean flag = ComplexAttributeFolder.flag;
		setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
		
		if (!flag && expanded) {
			setIcon(expandedFolderIcon);
		} else if (!flag && value instanceof ComplexAttributeFolder) {
			setIcon(collapsedFolderIcon);
		} else {
			setIcon(null);
		}
		
		if(!flag) {
		
			if (selected == true) {
				setBackground(selectedColor);
				setForeground(Color.white);
				setFont(font);
				// The renderer instance is reused for each cell, so this field holds the state of
				// the cell most recently configured, and paint reads it.
				this.selected = selected;
				
				return this;
			} else {
				setBackground(Color.white);
			}

			// Unspecified attributes are shown in red
			if (value instanceof ComplexAttributeFolder) {
				ComplexAttributeFolder ai = (ComplexAttributeFolder) value;
				
				if (ai.isSpecified()) {
					setForeground(Color.black);
				} else {
					setForeground(Color.red);
				}
			} else if (value instanceof AttributeFolder) {
				AttributeFolder ai = (AttributeFolder) value;
	
				if (ai.isSpecified()) {
					setForeground(Color.black);
				} else {
					setForeground(Color.red);
				}
			}
		}
		
		setFont(font);
		this.selected = selected;
		
		return this;
	}

	
	/**
	 * The background rectangle is filled only when the cell has both an icon and text, which
	 * happens for folder rows. super.paint then draws the icon and text over it.
	 */
	public void paint(Graphics g) {
		// Draw background around selected branches
		
		boolean flag = ComplexAttributeFolder.flag;
		Icon existingIcon = getIcon();
		Color bgColor;
		
		if(!flag) {
		
			if (this.selected) {
				bgColor = selectedColor;
			} else if (getParent() != null) {
				bgColor = getParent().getBackground();
			} else {
				bgColor = getBackground();
			}
		} else {
			bgColor = getBackground();
		}
				
		g.setColor(bgColor);

		if(!flag) {
		
			if (existingIcon != null && getText() != null) {
				g.fillRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
			}
	
			super.paint(g);
		}

	}

	/**
	 * The key for each character is chosen by its index modulo 5 from five constants, and the
	 * character is XORed with it before a new String is built.
	 */
	private static String xorChars(final String s) {

		final char[] e = s.toCharArray();
		
		final int length = e.length;

		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 103;
				break;
			}
			int k = key;
			e[i] ^= k;
		}
		return (new String(e));
	}
}
