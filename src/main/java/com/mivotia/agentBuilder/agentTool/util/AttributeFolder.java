/*
 * Represents one attribute in a Swing tree as a node holding a name, a type and an optional value,
 * and tracks whether that value has been specified. Changes to the specified state spread upward
 * through ComplexAttributeFolder ancestors. Setting a node specified marks each parent specified
 * once all of its children are. Clearing it unmarks each specified ancestor. Every method reads
 * the shared static ComplexAttributeFolder.flag on each call, and the paths described here are
 * those taken while it is false.
 */
package com.mivotia.agentBuilder.agentTool.util;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class AttributeFolder extends DefaultMutableTreeNode {
	private String name;
	private String type;
	private Object value;
	private boolean specified = false;

	/**
	 * With flag false, name "age", type "int" and value 5 give the label "age(int):5" and a
	 * specified node, while a null value gives "age(int)" and an unspecified one. A new node has
	 * no parent yet, so the propagation that setSpecified starts here stops at once.
	 */
	public AttributeFolder(String name, String type, Object value) {
		super();
		
		boolean flag = ComplexAttributeFolder.flag;
		String object = name + "(" + type + ")";
		
		if(!flag) {
		
			if (value == null) {
				setSpecified(false);
			} else {
				object = object.concat(":" + String.valueOf(value));
				setSpecified(true);
			}
			
		}
		
		if(flag) {
			setSpecified(false);
		}
		
		// JTree draws text through toString, which reads the current value, so this stored label
		// is not refreshed when setAttributeValue changes the value later.
		super.setUserObject(object);
		this.name = name;
		this.type = type;
		this.value = value;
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

	/**
	 * With flag false, the value is stored first and then drives the specified state: null clears
	 * it and anything else sets it, and either change propagates to ancestors through
	 * setSpecified.
	 */
	public void setAttributeValue(Object value) {
		boolean flag = ComplexAttributeFolder.flag;
		AttributeFolder attributeFolder = this;
		if(!flag) {
			attributeFolder.value = value;
			if (value == null) {
				attributeFolder.setSpecified(false);
				return;
			} else {
				attributeFolder = this;
			}
		}
		
		attributeFolder.setSpecified(true);
	}

	public Object getAttributeValue() {
		return value;
	}

	public boolean isSpecified() {
		return specified;
	}

	public void setSpecified(boolean specified) {
		boolean flag = ComplexAttributeFolder.flag;
		AttributeFolder attributeFolder = this;
		if(!flag) {
			// The field is written before propagation because the parent's scan of its children
			// reads this node's isSpecified.
			attributeFolder.specified = specified;

			if (specified == true) {
				attributeFolder = this;
				attributeFolder.updateUnspecifiedParent(this);
				return;
			} else {
				attributeFolder = this;
			}
		}
		
		attributeFolder.updateSpecifiedParent(this);
	}

	
	/**
	 * Without a value the result is name and type in parentheses. With a value, the value's string
	 * is appended after the xorChars result.
	 */
	public String toString() {
		String object = name + "(" + type;

		if (value == null) {
			return object + ")";
		} else {
			object = object.concat(xorChars("") + value);
		}

		return object;
	}

	
	// Marks the parent as specified once all of its children are specified
	private void updateUnspecifiedParent(DefaultMutableTreeNode cstFolder) {
		
		// The walk goes upward one parent at a time and ends at the root or at the first parent
		// that still has an unspecified child. Only ComplexAttributeFolder and AttributeFolder
		// children are checked. The cast requires every parent to be a ComplexAttributeFolder.
		boolean flag = ComplexAttributeFolder.flag;
		boolean allSpecified = true;
		ComplexAttributeFolder parentCstFolder = (ComplexAttributeFolder) cstFolder.getParent();
		
		if(!flag) {
			if (parentCstFolder == null) {
				return;
			}
		}
		
		Enumeration children = parentCstFolder.children();
		
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			
			if (child instanceof ComplexAttributeFolder) {
				if (!((ComplexAttributeFolder) child).isSpecified()) {
					allSpecified = false;
				}
			} else if (child instanceof AttributeFolder) {
				if (!((AttributeFolder) child).isSpecified()) {
					allSpecified = false;
				}
			}
		}
		
		if (allSpecified == false)
			return;

		parentCstFolder.setSpecified(true);
		updateUnspecifiedParent((DefaultMutableTreeNode) parentCstFolder);
	}

	
	// Marks every specified ancestor as unspecified
	private void updateSpecifiedParent(DefaultMutableTreeNode cstFolder) {
		// This walk ends at the root or at the first ancestor that is already unspecified. For
		// example, clearing a leaf under a specified folder inside a specified root unmarks both
		// of them.
		ComplexAttributeFolder parentCstFolder;

		parentCstFolder = (ComplexAttributeFolder) cstFolder.getParent();

		if (parentCstFolder == null || parentCstFolder.isSpecified() == false)
			return;

		parentCstFolder.setSpecified(false);
		updateSpecifiedParent((DefaultMutableTreeNode) parentCstFolder);
	}
	
	
	
	/**
	 * Each character is XORed with one of five keys picked by its index modulo 5, so index 7 uses
	 * the same key as index 2. The result is a new String.
	 */
	private static String xorChars(final String s) {

		final char[] e = s.toCharArray();
		
		final int length = e.length;

		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 7;
				break;
			}
			int k = key;
			e[i] ^= k;
		}
		return (new String(e));
	}
	
}
