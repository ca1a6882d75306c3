package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree Node that hosts a Repository. This will be a Folder, whose
 * child Nodes will be the Protocols contained inside this Repository.
 */
public class RepositoryFolder extends DefaultMutableTreeNode {
	private ProtocolManager parent;
	private String label;
	private Repository repository;
	private boolean isWritable;

	/**
	 * Constructor, saves parent and Repository over this folder. Saves
	 * Repository label and writable value.
	 * @param parent - ProtocolManager that keeps this Tree.
	 * @param r - Repository saved over folder.
	 * @param label - Label assigned to folder and Repository.
	 * @param isWritable - Boolean value representing whether contents in
	 * Repository can be changed or not.
	 */
	public RepositoryFolder(ProtocolManager parent, Repository r, String label,
			boolean isWritable) {
		super(label);
		this.repository = r;
		this.label = label;
		this.parent = parent;
		this.isWritable = isWritable;
	}

	/**
	 * Set Repository saved over this folder.
	 * @param r Repository object to assign for this folder.
	 */
	public void setRepository(Repository r) {
		repository = r;
	}

	/**
	 * Obtain current Repository saved over this folder.
	 * @return Repository object.
	 */
	public Repository getRepository() {
		return repository;
	}

	/**
	 * Assign boolean value indicating Repository is writable or not.
	 * @param _isWritable May be false. If true means Repository is writable.
	 */
	public void setIsWritable(boolean _isWritable) {
		isWritable = _isWritable;
	}

	/**
	 * True if contents inside Repository may be changed, false if may only be
	 * read and may not change.
	 * @return boolean value stating if this Repository is writable.
	 */
	public boolean isWritable() {
		return isWritable;
	}

	/**
	 * Set label for customized visual name of Repository.
	 * @param _label Name of label. 
	 */
	public void setLabel(String _label) {
		label = _label;
	}

	/**
	 * Return label of customized visual name of Repository.
	 * @return String with label.
	 */
	public String getLabel() {
		return label;
	}
}
