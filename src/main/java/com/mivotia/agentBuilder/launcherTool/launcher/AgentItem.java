/*
 * Leaf tree node for one agent, holding the same repository, label and writable state as a folder
 * node but refusing children.
 */
package com.mivotia.agentBuilder.launcherTool.launcher;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;

public class AgentItem extends DefaultMutableTreeNode {

    private Launcher parent;
    private String label;
    private Repository repository;
    private boolean isWritable;

    public AgentItem(Frame parent, Repository repository, String label,
                     boolean isWritable) {
        // As in the folder node, the constructor label becomes the user object shown by toString;
        // setLabel does not change it.
        super(label);
        this.label = label;
        // Any Frame that is not a Launcher makes this cast throw ClassCastException.
        this.parent = (Launcher) parent;
        this.repository = repository;
        this.isWritable = isWritable;
        // With children disallowed, DefaultMutableTreeNode.insert and add on this node throw
        // IllegalStateException, so agents can only sit under folders.
        setAllowsChildren(false);
    }

    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public Repository getRepository() {
        return repository;
    }

    public void setIsWritable(boolean isWritable) {
        this.isWritable = isWritable;
    }

    public boolean isWritable() {
        return isWritable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
