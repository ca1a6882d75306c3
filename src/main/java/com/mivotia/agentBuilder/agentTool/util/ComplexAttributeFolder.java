/*
 * Represents a composite attribute in the tree as a node with a name and a type but no value of
 * its own. It counts as specified once all of its children are, and it uses the same upward
 * propagation as AttributeFolder. It also holds the static flag that AttributeFolder,
 * DefaultAttributeTree and DefaultAttributeTreeCellRenderer read on each call.
 */
package com.mivotia.agentBuilder.agentTool.util;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class ComplexAttributeFolder extends DefaultMutableTreeNode {
	private String name;
	private String type;
	private boolean specified = false;
	/**
	 * This field is shared by all nodes, trees and renderers and is read on every call rather than
	 * cached, so changing it alters the behaviour of nodes that already exist.
	 */
	public static boolean flag;
	
	public ComplexAttributeFolder(String name, String type) {
		// The user object and toString both give name(type), for example "address(Address)".
		super.setUserObject(name + "(" + type + ")");
		this.name = name;
		this.type = type;
	}
	
	public String getAttributeName() {
		return name;
	}

	public void setAttributeName(String name) {
		this.name = name;
	}

	public String getAttributeType() {
		return type;
	}

	public boolean isSpecified() {
		return specified;
	}

	/**
	 * With flag false, setting true asks whether the parent is now complete, and setting false
	 * unmarks the specified ancestors. The field is stored before either walk so that sibling
	 * scans see the new state.
	 */
	public void setSpecified(boolean specified) {
		boolean flag = ComplexAttributeFolder.flag;
		ComplexAttributeFolder complexAttributeFolder = this;
		if(!flag) {
			complexAttributeFolder.specified = specified;
	
			if (specified == true) {
				updateUnspecifiedParent(this);
				return;
			}
			complexAttributeFolder = this;
		}
		
		complexAttributeFolder.updateSpecifiedParent(this);
	}

	public String toString() {
		return name + "(" + type + ")";
	}

	// Marks the parent as specified once all of its children are specified
	private void updateUnspecifiedParent(DefaultMutableTreeNode cstFolder) {
		// For example, if a folder has children A (specified) and B (not specified), marking B
		// specified makes the scan find no unspecified child. The folder is then marked specified
		// and the check repeats one level higher.
		boolean flag = ComplexAttributeFolder.flag;
		DefaultMutableTreeNode child = null;
		ComplexAttributeFolder parentCstFolder = (ComplexAttributeFolder) cstFolder
				.getParent();
		boolean allSpecified = true;
		
		Enumeration e = null;
		
		if(!flag) {
			if (parentCstFolder == null)
				return;
		}
		e = parentCstFolder.children();
			
		while (e.hasMoreElements()) {
			child = (DefaultMutableTreeNode) e.nextElement();
			
			if (child instanceof ComplexAttributeFolder) {
				if (!((ComplexAttributeFolder) child).isSpecified())
					allSpecified = false;
			} else if (child instanceof AttributeFolder) {
				if (!((AttributeFolder) child).isSpecified())
					allSpecified = false;
			}
		}
		
		if (allSpecified == false)
			return;
	
		parentCstFolder.setSpecified(true);
		updateUnspecifiedParent(parentCstFolder);
	}

	// Marks every specified ancestor as unspecified
	private void updateSpecifiedParent(DefaultMutableTreeNode cstFolder) {
		// Unspecified ancestors end the walk, so clearing a node only touches the chain of
		// specified folders above it.
		ComplexAttributeFolder parentCstFolder;

		parentCstFolder = (ComplexAttributeFolder) cstFolder.getParent();

		if (parentCstFolder == null || parentCstFolder.isSpecified() == false)
			return;

		parentCstFolder.setSpecified(false);
		updateSpecifiedParent(parentCstFolder);
	}
}
