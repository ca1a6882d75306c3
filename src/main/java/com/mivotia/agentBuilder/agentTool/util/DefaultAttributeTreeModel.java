/*
 * Tree model that adds nothing to DefaultTreeModel except a constructor taking the root node.
 */
package com.mivotia.agentBuilder.agentTool.util;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DefaultAttributeTreeModel extends DefaultTreeModel {
	
	public DefaultAttributeTreeModel(TreeNode root) {
		super(root);
	}
	
}
