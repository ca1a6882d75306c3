/*
 * Tree model that turns a change to a node's value into a rename in that repository's ontology
 * store, then moves the node in the tree. Only ontology nodes react; a change on any other node is
 * dropped and leaves the model unchanged.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.util.persistentStore.InfoStatus;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class OntologyTreeModel extends DefaultTreeModel {

   /**
    * Back-reference used to reposition the renamed node and to reach the manager's window and
    * description area.
    */
   private final OntologyTree tree;

   public OntologyTreeModel( final OntologyTree ontoTree, final TreeNode root ) {
      super( root );
      this.tree = ontoTree;
   }

   public void valueForPathChanged( final TreePath path, final Object newValue ) {
      // The new value is cast to a String, so it must be one.
      final String newName = (String) newValue;
      final DefaultMutableTreeNode selected = (DefaultMutableTreeNode) ( path.getLastPathComponent() );

      if ( selected instanceof OntologyFolder ) {
         final OntologyFolder ontologyFolder = (OntologyFolder) selected;
         final RepositoryFolder repositoryFolder = (RepositoryFolder) ( ontologyFolder.getParent() );
         final Repository repository = repositoryFolder.getRepository();
         // The old name comes from the user object, which renameOntology keeps equal to the label.
         final String oldName = (String) ( ontologyFolder.getUserObject() );

         try {
            final InfoStatus status = repository.getOntologyStore().rename( oldName, newName );

            // If the store reports an unsuccessful rename, an error dialog is shown and both the
            // store and the tree keep the old name.
            if ( status.isCorrect() == false ) {

               JOptionPane.showMessageDialog( tree.parent, status.getErrorMessage(), decode( "" ), JOptionPane.ERROR_MESSAGE );
               return;
            }
         }
         catch ( final StoreException exc ) {
            System.err.println( decode( "" ) + newName );
            System.err.println( decode( "" ) );
         }

         // The node is removed and reinserted in sorted order under its new name, and the
         // now-stale description is cleared.
         tree.renameOntology( ontologyFolder, oldName, newName );
         tree.parent.ontologyDescription.setText( "" );
      }
   }

   // XOR decoding of the stored strings with a repeating five-value key
   private static String decode( final String s ) {
      final char[] chars = s.toCharArray();
      for ( int index = 0; index < chars.length; ++index ) {
         final int key;
         switch ( index % 5 ) {
            case 0:
               key = 91;
               break;
            case 1:
               key = 50;
               break;
            case 2:
               key = 22;
               break;
            case 3:
               key = 96;
               break;
            default:
               key = 46;
               break;
         }
         chars[index] = (char) ( chars[index] ^ key );
      }
      return new String( chars );
   }
}
