/*
 * Tree node for one repository, holding its Repository object, a label and a writable flag that
 * the renderer uses to draw read-only repositories in red.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.util.persistentStore.Repository;

import javax.swing.tree.DefaultMutableTreeNode;

public class RepositoryFolder extends DefaultMutableTreeNode {

   private OntologyManager parent;

   private String          label;

   private Repository      repository;

   private boolean         isWritable;

   public RepositoryFolder( final OntologyManager parent, final Repository repository, final String label, final boolean isWritable ) {
      // The label becomes the displayed user object. setLabel later changes only the label field,
      // so the shown text stays the same unless setUserObject is also called.
      super( label );
      this.repository = repository;
      this.label = label;
      this.parent = parent;
      this.isWritable = isWritable;
   }

   public void setRepository( final Repository rep ) {
      repository = rep;
   }

   public Repository getRepository() {
      return repository;
   }

   public void setIsWritable( final boolean isWritable ) {
      this.isWritable = isWritable;
   }

   public boolean isWritable() {
      return isWritable;
   }

   public void setLabel( final String label ) {
      this.label = label;
   }

   public String getLabel() {
      return label;
   }
}
