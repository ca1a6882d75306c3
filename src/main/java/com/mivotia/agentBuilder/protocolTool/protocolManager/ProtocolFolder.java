/*
 * Tree node for one protocol that pairs a label with the repository holding it and a writable
 * flag; the label given to the constructor is also the node's user object.
 */
package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProtocolFolder extends DefaultMutableTreeNode{
    private ProtocolManager parent;
    private String label;
    private Repository repository;
    private boolean isWritable;

    public ProtocolFolder(ProtocolManager parent, Repository repository, String label, boolean isWritable)
    {
        super(label);
        this.label = label;
        this.parent = parent;
        this.repository = repository;
        this.isWritable = isWritable;
    }

    public void setRepository(Repository r){
        this.repository = r;
    }
    public Repository getRepository(){
        return repository;
    }
    public void setIsWritable(boolean isWrite){
        this.isWritable = isWrite;
    }
    public boolean isWritable(){
        return this.isWritable;
    }
    /**
     * Only the label field changes; the user object set in the constructor keeps the old text, so
     * the node's toString, and so the tree's display, stays the same.
     */
    public void setLabel(String newLabel){
        this.label = newLabel;
    }
    public String getLabel(){
        return this.label;
    }
}
