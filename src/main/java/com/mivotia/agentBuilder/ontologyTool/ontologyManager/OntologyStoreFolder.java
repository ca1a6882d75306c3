/*
 * Tree node that builds the ontology browser. Its constructor adds one RepositoryFolder child per
 * repository of the OntologyManager, in array order. Under each repository folder it places an
 * OntologyFolder for every key of that repository's ontology store, added through
 * Shared.insertSorted. Each repository's writability is passed to both kinds of folder.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class OntologyStoreFolder extends DefaultMutableTreeNode {

	private OntologyManager parent;
	private String label;

	public OntologyStoreFolder(OntologyManager parent, String name) {
		super(name);
		this.parent = parent;
		for (int i = 0; i < this.parent.repositories.length; i++) {
			loadRepository(this.parent.repositories[i]);
		}
	}

	/**
	 * Public, so another repository can be appended after construction. The repository folder is
	 * added even when the repository has no ontology store, in which case it stays empty. Each
	 * store key is cast to String and used as the ontology name.
	 */
	public void loadRepository(Repository repository) {
		Store store = repository.getOntologyStore();
		RepositoryFolder repositoryFolder = new RepositoryFolder(parent, repository, repository.getName(),
				repository.isWritable());
		add(repositoryFolder);
		if (store == null)
			return;

		Enumeration keys = store.keys();
		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			OntologyFolder folder = new OntologyFolder(parent, repository, name, repository.isWritable());
			Shared.insertSorted(repositoryFolder, folder);
		}
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
