/*
 * Tree over a ComplexAttributeFolder root that drives the fields of a DefaultAttributesDialog.
 * Selecting a node copies its name and type into the dialog, and value entry is enabled only for
 * AttributeFolder nodes. selectNextRow moves forward to the next row that is not a folder,
 * expanding folders on the way.
 */
package com.mivotia.agentBuilder.util.shared;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DefaultAttributeTree extends JTree implements TreeSelectionListener {

	private DefaultAttributesDialog parent;

	private ComplexAttributeFolder attributeRoot;

	private Color backgroundColor = Color.white;

	private Font plainFont = new Font(zkmToString(""), Font.PLAIN, 12);

	public DefaultAttributeTreeModel treeModel;

	public DefaultAttributeTree(final DefaultAttributesDialog parent,
			final ComplexAttributeFolder attributeRoot) {
		super(attributeRoot);
		this.parent = parent;
		this.attributeRoot = attributeRoot;
		addTreeSelectionListener(this);
		setShowsRootHandles(true);
		setEditable(false);
		setFont(plainFont);
		setBackground(backgroundColor);
		setCellRenderer(new DefaultAttributeTreeCellRenderer());
		// Replaces the model set up by the superclass constructor, and reload works through this
		// treeModel.
		treeModel = new DefaultAttributeTreeModel(this.attributeRoot);
		setModel(treeModel);
		validate();
	}

	public void reload() {
		// Drops every node under the root, so only the root is left once the model reloads.
		attributeRoot.removeAllChildren();
		treeModel.reload();
	}

	public DefaultMutableTreeNode getSelected() {
		final TreePath path = getSelectionPath();
		if (path == null) {
			return null;
		}
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public void valueChanged(final TreeSelectionEvent event) {
		// what is the new path?
		final TreePath total = event.getNewLeadSelectionPath();
		if (total == null) {
			return;
		}
		final Object comp = total.getLastPathComponent();
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) comp;
		if (node instanceof ComplexAttributeFolder) {
			final ComplexAttributeFolder folder = (ComplexAttributeFolder) node;
			final String name = folder.getAttributeName();
			final String type = folder.getAttributeType();
			parent.nameField.setText(name);
			parent.typeField.setText(type);
			parent.valueField.setText("");
			parent.valueField.setEnabled(false);
			parent.addValue.setEnabled(false);
		} else if (node instanceof AttributeFolder) {
			final AttributeFolder folder = (AttributeFolder) node;
			final String name = folder.getAttributeName();
			final String type = folder.getAttributeType();
			final Object value = folder.getAttributeValue();
			parent.nameField.setText(name);
			parent.typeField.setText(type);
			parent.valueField.setEnabled(true);
			if (value != null) {
				// The stored value is cast to String, so attribute values must be strings;
				// selecting the whole text lets typing replace it.
				parent.valueField.setText((String) value);
				parent.valueField.selectAll();
			} else {
				parent.valueField.setText("");
			}
			parent.addValue.setEnabled(true);
			parent.valueField.requestFocus();
		}
	}

	public void selectNextRow() {
		// Needs a current selection, because it starts from the row after the first selected one.
		// Each setSelectionRow fires valueChanged, so the dialog follows every row visited.
		// Expanding a folder adds its children as the next rows, and the row count is read again
		// on each pass. Example: with row 3 selected and row 4 a folder, row 4 expands and row 5,
		// its first child, is selected if it is not itself a folder.
		final int start = getSelectionRows()[0] + 1;
		for (int i = start; i <= (getRowCount() - 1); i++) {
			setSelectionRow(i);
			scrollRowToVisible(i);
			final DefaultMutableTreeNode n = getSelected();
			if (n instanceof ComplexAttributeFolder) {
				expandRow(i);
			}
			if (!(n instanceof ComplexAttributeFolder)) {
				return;
			}
		}
		clearSelection();
	}

	private static String zkmToString(final String fString) {
		final char[] rep = fString.toCharArray();
		for (int i = 0, q = rep.length; i < q; i++) {
			switch (i % 5) {
			case 0:
				rep[i] ^= 26;
				break;
			case 1:
				rep[i] ^= 15;
				break;
			case 2:
				rep[i] ^= 65;
				break;
			case 3:
				rep[i] ^= 39;
				break;
			default:
				rep[i] ^= 113;
			}
		}
		return new String(rep);
	}
}
