package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * A tree node representing an ontology within a repository.
 */
public class OntologyFolder extends DefaultMutableTreeNode {
  /**
   * A label to distinguish between each OntologyFolder
   */
  private String label;
  /**
   * The parent OntologyManager for this OntologyFolder
   */
  private OntologyManager parent;
  /**
   * The repository for this folder
   */
  private Repository repository;
  /**
   * Determines whether the current repository containing this OntologyFolder is writable.
   */
  private boolean isWritable;

  /**
   * Construct a new OntologyFolder for the specified OntologyManager.
   * 
   * @param parent The OntologyManager to which this node belongs.
   */
  public OntologyFolder(OntologyManager parent, Repository repository, String label, boolean isWritable) {
    super(label);
    this.label = label;
    this.parent = parent;
    this.repository = repository;
    this.isWritable = isWritable;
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
