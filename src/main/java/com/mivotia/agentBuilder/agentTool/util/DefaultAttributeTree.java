/*
 * Displays a tree of attribute folders and keeps a DefaultAttributesDialog in step with the
 * selection. Selecting a node copies its name and type into the dialog's fields. The value field
 * and addValue button are enabled only for AttributeFolder nodes, and the value field is filled
 * from the node. selectNextRow steps the selection forward, expanding composite folders on the
 * way, until it reaches an attribute, so the dialog can move through values in order. The tree
 * uses DefaultAttributeTreeCellRenderer and a DefaultAttributeTreeModel built on the same root.
 */
package com.mivotia.agentBuilder.agentTool.util;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;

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
	/**
	 * The font is plain at size 12, and its family name comes from xorChars.
	 */
	private Font plainFont = new Font(xorChars(""), Font.PLAIN, 12);
	public DefaultAttributeTreeModel treeModel;

	
	public DefaultAttributeTree(DefaultAttributesDialog parent, ComplexAttributeFolder attributeRoot) {
		// The default model that super builds is replaced by the DefaultAttributeTreeModel
		// installed below.
		super(attributeRoot);
		
		boolean flag = ComplexAttributeFolder.flag;
		
		// Construct the attributeRoot folder as the JTree root node
		this.parent = parent;
		this.attributeRoot = attributeRoot;
		addTreeSelectionListener(this);
		
		// Setup tool the way it needs to be
		setShowsRootHandles(true);
		setEditable(false);
		setFont(plainFont);
		setBackground(backgroundColor);
		setCellRenderer(new DefaultAttributeTreeCellRenderer());
		treeModel = new DefaultAttributeTreeModel(this.attributeRoot);
		setModel(treeModel);
		validate();
		
		// When RSIJFrame.a is nonzero, each construction flips the shared static flag, and that
		// changes behaviour for all nodes and renderers from then on.
		if(RSIJFrame.a != 0) ComplexAttributeFolder.flag = !flag;
	}

	
	/**
	 * The model is notified only after the children are removed, so the view shows just the root.
	 * Children added afterwards need another model notification before they appear.
	 */
	public void reload() {
		attributeRoot.removeAllChildren();
		treeModel.reload();
	}

	
	/**
	 * Returns the last node of the first selected path, or null when nothing is selected.
	 */
	public DefaultMutableTreeNode getSelected() {
		TreePath selectionPath = getSelectionPath();
		
		if (selectionPath == null) {return null;}
		else {
			DefaultMutableTreeNode selected = 
				(DefaultMutableTreeNode) selectionPath.getLastPathComponent();
			
			return selected;
		}
	}

	
	/**
	 * A cleared selection has a null lead path and is ignored. Composite folders have no value of
	 * their own, so for them the value field is emptied and disabled. For attributes, the value
	 * field is filled and all of its text is selected, so typing replaces it. The stored value is
	 * cast to String, so attribute values must be Strings.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		boolean flag = ComplexAttributeFolder.flag;
		TreePath path = e.getNewLeadSelectionPath();
		Object object = path;
		if(!flag) {
			if (object == null) return;
			else object = path.getLastPathComponent();
		}
		
		if(!flag) {
			DefaultMutableTreeNode selected = (DefaultMutableTreeNode) object;
			boolean treeNode = selected instanceof ComplexAttributeFolder;
			if(!flag) {
				if (treeNode) {
					ComplexAttributeFolder cstFolder = (ComplexAttributeFolder) selected;
					String name = cstFolder.getAttributeName();
					String type = cstFolder.getAttributeType();
					parent.nameField.setText(name);
					parent.typeField.setText(type);
					parent.valueField.setText("");
					parent.valueField.setEnabled(false);
					parent.addValue.setEnabled(false);
					return;
				}
				treeNode = selected instanceof AttributeFolder;
			}
			if (treeNode) {
				AttributeFolder attrFolder = (AttributeFolder) selected;
				String name = attrFolder.getAttributeName();
				String type = attrFolder.getAttributeType();
				Object value = attrFolder.getAttributeValue();
				parent.nameField.setText(name);
				parent.typeField.setText(type);
				
				if(!flag) {
					parent.valueField.setEnabled(true);
					if (value != null) {
						parent.valueField.setText((String) value);
						parent.valueField.selectAll();
					} else {
						parent.valueField.setText("");
					}
				}
				if(flag) {
					parent.valueField.setText("");
				}
				
				parent.addValue.setEnabled(true);
				parent.valueField.requestFocus();
			}
		}
	}

	
	// Moves the selection down to the next row, expanding and skipping complex folders
	public void selectNextRow() {
		// This requires a current selection, because it reads the first selected row. Landing on a
		// composite folder expands it so that its children become the next rows to try. For
		// example, with 4 rows and row 3 selected, nextRow 4 is past the last row and the
		// selection is cleared.
		int row = getSelectionRows()[0];
		int nextRow = row + 1;
		DefaultMutableTreeNode node;
		
		while (true) {
			if (nextRow > (getRowCount() - 1)) {
				clearSelection();
				return;
			}
			
			setSelectionRow(nextRow);
			scrollRowToVisible(nextRow);
			node = getSelected();
			
			if (node instanceof ComplexAttributeFolder) {expandRow(nextRow);}
			if (node instanceof ComplexAttributeFolder == false) {break;}
			nextRow += 1;
		}
	}

	
	/**
	 * Each character is XORed with a key that cycles over five values by index modulo 5, and the
	 * result is returned as a new String.
	 */
	private static String xorChars(final String s) {

		final char[] e = s.toCharArray();
		
		final int length = e.length;

		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 71;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 126;
				break;
			}
			int k = key;
			e[i] ^= k;
		}
		return (new String(e));
	}
}
