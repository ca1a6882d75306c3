/*
 * Tree node for an attribute with a type and a name, shown as the type followed by the name, plus
 * a specified flag that is kept consistent up the tree. Setting the flag on marks the parent
 * specified once every ComplexAttributeFolder or AttributeFolder child is specified, and this
 * repeats upward. Clearing the flag clears each specified ancestor, stopping at the first one that
 * is already clear. Every parent must be a ComplexAttributeFolder, because both walks cast it to
 * that type.
 */
package com.mivotia.agentBuilder.util.shared;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class ComplexAttributeFolder extends DefaultMutableTreeNode {

	private String name;

	private String type;

	private boolean specified = false;

	public ComplexAttributeFolder(final String inName, final String inType) {
		super.setUserObject(inType + " " + inName);
		name = inName;
		type = inType;
	}

	public String getAttributeName() {
		return name;
	}

	public void setAttributeName(final String newName) {
		name = newName;
	}

	public String getAttributeType() {
		return type;
	}

	public boolean isSpecified() {
		return specified;
	}

	public void setSpecified(final boolean newValue) {

		specified = newValue;
		if (specified) {
			updateUnspecifiedParent(this);
			return;
		}
		updateSpecifiedParent(this);
	}

	// this is how the name renders in the tree
	public String toString() {
		// Built from the current fields, so a rename through setAttributeName shows here even
		// though the user object set in the constructor keeps the old name.
		return type + " " + name;
	}

	private void updateUnspecifiedParent(final DefaultMutableTreeNode child) {
		final ComplexAttributeFolder parent = (ComplexAttributeFolder) child
				.getParent();
		if (parent == null) {
			return;
		}
		boolean areAllSpecified = true;
		final Enumeration siblings = parent.children();
		while (siblings.hasMoreElements()) {
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) siblings
					.nextElement();
			// Children of any other type are skipped and do not stop the parent from being marked
			// specified.
			if (node instanceof ComplexAttributeFolder) {
				if (!((ComplexAttributeFolder) node).isSpecified()) {
					areAllSpecified = false;
					break;
				}
			} else if (node instanceof AttributeFolder) {
				if (!((AttributeFolder) node).isSpecified()) {
					areAllSpecified = false;
					break;
				}
			}
		}
		if (areAllSpecified) {
			parent.setSpecified(true);
			updateUnspecifiedParent(parent);
		}
	}

	private void updateSpecifiedParent(final DefaultMutableTreeNode child) {
		final ComplexAttributeFolder parent = (ComplexAttributeFolder) child
				.getParent();
		if ((parent != null) && parent.isSpecified()) {
			parent.setSpecified(false);
			updateSpecifiedParent(parent);
		}
	}
}
