/*
 * Draws tree rows with the default renderer, then sets the icon according to the node type and
 * colours read-only nodes red. Both icons are loaded once in the constructor from the shared tool
 * icon path and are reused for every row.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class OntologyTreeCellRenderer extends DefaultTreeCellRenderer {

   private ImageIcon           repositoryFolderIcon = null;

   private ImageIcon           ontologyItemIcon     = null;

   private static final String repositoryFolderGif  = "";

   private static final String ontologyItemGif      = "";

   public OntologyTreeCellRenderer( final OntologyManager parent ) {
      // Each icon path is the shared tool icon directory followed by a decoded file name.
      repositoryFolderIcon = new ImageIcon( Shared.getToolIconPath() + decode( repositoryFolderGif ) );
      ontologyItemIcon = new ImageIcon( Shared.getToolIconPath() + decode( ontologyItemGif ) );

      this.setFont( parent.frame.plainFont );
   }

   @Override
   public Component getTreeCellRendererComponent( final JTree tree,
                                                  final Object value,
                                                  final boolean selected,
                                                  final boolean expanded,
                                                  final boolean leaf,
                                                  final int row,
                                                  final boolean hasFocus ) {
      // DefaultTreeCellRenderer returns itself, so one label is shared by every row; any property
      // changed here must be set on each call, which is why other nodes get a null icon.
      final Component c = super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
      final JLabel renderer = (JLabel) c;

      if ( value instanceof RepositoryFolder ) {
         renderer.setIcon( repositoryFolderIcon );
      }
      else if ( value instanceof OntologyFolder ) {
         renderer.setIcon( ontologyItemIcon );
      }
      else {
         renderer.setIcon( null );
      }

      // A read-only ontology or repository is drawn in red. Writable nodes keep the foreground
      // that the superclass call has just reset, so the red never carries over to the next row.
      final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      if ( node instanceof OntologyFolder ) {
         if ( ( (OntologyFolder) ( node ) ).isWritable() == false ) {
            renderer.setForeground( Color.red );
            return c;
         }
      }
      else if ( ( node instanceof RepositoryFolder ) && ( ( (RepositoryFolder) ( node ) ).isWritable() == false ) ) {
         renderer.setForeground( Color.red );
         return c;
      }

      return c;
   }

   // XOR decoding of the stored strings with a repeating five-value key
   private static String decode( final String s ) {
      final char[] chars = s.toCharArray();
      for ( int index = 0; index < chars.length; ++index ) {
         final int key;
         switch ( index % 5 ) {
            case 0:
               key = 5;
               break;
            case 1:
               key = 55;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 84;
               break;
         }
         chars[index] = (char) ( chars[index] ^ key );
      }
      return new String( chars );
   }
}
