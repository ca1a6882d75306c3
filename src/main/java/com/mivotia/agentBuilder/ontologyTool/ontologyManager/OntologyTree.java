/*
 * Shows repositories and their ontologies as a Swing tree and turns mouse clicks and popup-menu
 * commands into ontology store operations. A right click picks one of three popup menus according
 * to what lies under the pointer. Menu items send their command text to actionPerformed, which
 * compares it with the same decoded labels used to build the items, so labels and dispatch must
 * stay in step. Selecting an ontology node looks up its info in the parent repository's ontology
 * store and hands it to the OntologyManager for display. New, renamed and deleted ontologies
 * change both the store and the tree model, and new or renamed nodes are placed through
 * Shared.insertSorted.
 */
package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import com.mivotia.agentBuilder.ontologyTool.ontology.Ontology;
import com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree acts as its own selection listener and as the action listener for most popup items.
 */
public class OntologyTree extends JTree implements TreeSelectionListener, ActionListener {

   private JPopupMenu          ontologyTreePopup;

   private JPopupMenu          ontologyStorePopup;

   private JPopupMenu          ontologyPopup;

   /**
    * Root node whose children reload rebuilds from parent.repositories.
    */
   private OntologyStoreFolder ontologyRoot;

   /**
    * Package-visible so OntologyTreeModel can reach the manager, both as a dialog owner and for
    * its description area, through tree.parent.
    */
   OntologyManager             parent;

   private int                 ontologyCounter;

   private Color               backgroundColor       = Color.white;

   /**
    * Command labels are stored encoded and passed through decode both when menu items are built
    * and when actionPerformed matches a command, so one constant serves both sides.
    */
   private static final String NEW_ONTOLOGY_LABEL    = "";

   private static final String PROPERTIES_LABEL      = "";

   private static final String CUT_LABEL             = "";

   private static final String COPY_LABEL            = "";

   private static final String PASTE_LABEL           = "";

   private static final String DELETE_LABEL          = "";

   /**
    * Package-visible model through which every insert and removal in this class is made, so the
    * view is notified.
    */
   OntologyTreeModel           treeModel;

   public OntologyTree( final OntologyManager parent, final OntologyStoreFolder ontologyRoot ) {
      // The superclass builds a default model from the root, which the custom model replaces a few
      // lines later.
      super( ontologyRoot );
      this.ontologyRoot = ontologyRoot;
      this.parent = parent;
      this.addTreeSelectionListener( this );
      this.setShowsRootHandles( true );
      this.setEditable( false );
      this.setFont( parent.frame.plainFont );
      this.setCellRenderer( new OntologyTreeCellRenderer( parent ) );

      this.setBackground( backgroundColor );

      // Mouse events must be enabled so that processMouseEvent is called and can send right clicks
      // to the popups.
      this.enableEvents( AWTEvent.MOUSE_EVENT_MASK );
      // model
      treeModel = new OntologyTreeModel( this, ontologyRoot );
      this.setModel( treeModel );

      // regular Ontology tree popup menu
      ontologyTreePopup = createOntologyTreePopup();
      // Each popup is added as a child of the tree before it is shown with the tree as its
      // invoker.
      add( ontologyTreePopup );

      // repository(ontology Store) popup menu
      ontologyStorePopup = createOntologyStorePopup();
      add( ontologyStorePopup );

      // ontology(ontology file) popup menu
      ontologyPopup = createOntologyPopup();
      add( ontologyPopup );

      ontologyCounter = 0;
   }

   /**
    * Rebuilds the root's children from scratch, loading repositories in array order; an empty
    * array leaves the root childless, and the final reload is what makes the JTree drop nodes it
    * was still showing.
    */
   public void reload() {
      ontologyRoot.removeAllChildren();
      for ( int index = 0; index < parent.repositories.length; ++index ) {
         ontologyRoot.loadRepository( parent.repositories[index] );
      }
      treeModel.reload();
   }

   /**
    * Returns null when nothing is selected; the cast assumes every node in this tree is a
    * DefaultMutableTreeNode.
    */
   public DefaultMutableTreeNode getSelected() {
      final TreePath selected = this.getSelectionPath();
      if ( selected == null ) {
         return null;
      }
      return (DefaultMutableTreeNode) ( selected.getLastPathComponent() );
   }

   /**
    * Only ontology nodes are deleted; a repository folder, the root or an empty selection does
    * nothing.
    */
   public void removeSelected() {
      final DefaultMutableTreeNode selected = getSelected();

      if ( ( selected != null ) && ( selected != ontologyRoot ) && ( selected instanceof OntologyFolder ) ) {
         // Of the three answers only Yes deletes; No and Cancel both leave the ontology in place.
         if ( JOptionPane.showConfirmDialog( parent,
                                             decode( DELETE_LABEL ),
                                             decode( "" ),
                                             JOptionPane.YES_NO_CANCEL_OPTION,
                                             JOptionPane.QUESTION_MESSAGE ) == JOptionPane.YES_OPTION ) {
            removeOntologyFolder( (OntologyFolder) selected );
         }
      }
   }

   /**
    * Uses the new lead path, which is null when the selection has just been cleared.
    */
   public void valueChanged( final TreeSelectionEvent tse ) {
      final TreePath selectionPath = tse.getNewLeadSelectionPath();

      if ( selectionPath == null ) {
         return;
      }

      final DefaultMutableTreeNode selected = (DefaultMutableTreeNode) ( selectionPath.getLastPathComponent() );

      // Any node other than an ontology clears the description area.
      if ( ( selected instanceof OntologyFolder ) == false ) {
         parent.ontologyDescription.setText( "" );
         return;
      }

      // An ontology node's parent is taken to be a RepositoryFolder, whose store holds the
      // ontology's info under the folder label.
      final DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selected.getParent();
      final Store ontologyStore = ( (RepositoryFolder) ( parentNode ) ).getRepository()
                                                                       .getOntologyStore();

      // A repository without an ontology store shows a fixed message instead of a description.
      if ( ontologyStore == null ) {
         parent.ontologyDescription.setText( decode( "" ) );
         return;
      }

      try {
         final OntologyInfo ontologyInfo2 = (OntologyInfo) ( ontologyStore.getInfo( ( (OntologyFolder) ( selected ) ).getLabel() ) );
         parent.showOntologyDescription( ontologyInfo2 );
      }
      catch ( final StoreException exc ) {
         exc.printStackTrace();
      }
   }

   /**
    * A JMenuItem's default action command is its text, so the command is compared with decoded
    * labels; a command that matches none of them is ignored.
    */
   public void actionPerformed( final ActionEvent ae ) {
      final String cmd = ae.getActionCommand();

      if ( cmd.equals( decode( NEW_ONTOLOGY_LABEL ) ) ) {
         createNewOntology();
      }
      else if ( cmd.equals( decode( DELETE_LABEL ) ) ) {
         removeSelected();
      }
      else if ( cmd.equals( decode( PROPERTIES_LABEL ) ) ) {
         parent.showOntologyProperties();
      }
   }

   /**
    * The left button gets the normal JTree handling for selection and expansion; any other button
    * except the right one is dropped entirely.
    */
   protected void processMouseEvent( final MouseEvent mouseEvent ) {

      boolean takeAction = SwingUtilities.isLeftMouseButton( mouseEvent ) == true;

      if ( takeAction == true ) {
         super.processMouseEvent( mouseEvent );
         return;
      }

      takeAction = SwingUtilities.isRightMouseButton( mouseEvent ) == true;

      if ( takeAction == false ) {
         return;
      }

      final int x = mouseEvent.getX();
      final int y = mouseEvent.getY();

      // Over blank space getRowForLocation returns -1 and getRowBounds then returns null, so the
      // general popup is shown.
      final int row = this.getRowForLocation( x, y );
      final Rectangle bounds = this.getRowBounds( row );
      if ( ( bounds == null ) || ( bounds.contains( x, y ) == false ) ) {
         ontologyTreePopup.show( this, x, y );
      }
      else {
         // The row is selected first because the menu commands act on getSelected, so they apply
         // to the node that was clicked.
         this.setSelectionRow( row );
         final DefaultMutableTreeNode node = (DefaultMutableTreeNode) ( this.getLastSelectedPathComponent() );
         // Nodes that are neither repositories nor ontologies, such as the root, get no menu.
         if ( node instanceof RepositoryFolder ) {
            ontologyStorePopup.show( this, x, y );
         }
         else if ( node instanceof OntologyFolder ) {
            ontologyPopup.show( this, x, y );
         }
      }
   }

   /**
    * Works only while a repository folder with an ontology store is selected. Reading getInfo
    * right after setVisible relies on setVisible blocking until the dialog closes, as a modal
    * dialog does.
    */
   public void createNewOntology() {
      final DefaultMutableTreeNode selectedNode = getSelected();

      if ( ( selectedNode instanceof RepositoryFolder ) == false ) {
         return;
      }

      final RepositoryFolder folder = (RepositoryFolder) selectedNode;
      final Repository repository = folder.getRepository();
      final Store ontologyStore = repository.getOntologyStore();

      if ( ontologyStore == null ) {
         return;
      }

      final OntologyPropertiesDialog dialog = new OntologyPropertiesDialog( parent, repository, null );
      dialog.setVisible( true );

      final OntologyInfo info = dialog.getInfo();

      // A null info means no ontology was defined, and the tree stays unchanged.
      if ( info == null ) {
         return;
      }

      final OntologyFolder newOntologyFolder = new OntologyFolder( parent, repository, info.getName(), info.isWritable() );

      // The lead selection is still the repository folder, so expanding its row makes the newly
      // inserted child visible.
      Shared.insertSorted( treeModel, folder, newOntologyFolder );
      final int row = this.getLeadSelectionRow();
      this.expandRow( row );
   }

   /**
    * Menu for blank tree space; both of its items report to actionPerformed.
    */
   private JPopupMenu createOntologyTreePopup() {
      final JPopupMenu popup = new JPopupMenu();

      final JMenuItem itemNew = new JMenuItem( decode( NEW_ONTOLOGY_LABEL ) );
      itemNew.setBackground( parent.frame.backgroundColor );
      itemNew.setForeground( parent.frame.foregroundColor );
      itemNew.setFont( parent.frame.plainFont );
      popup.add( itemNew );
      itemNew.addActionListener( this );

      popup.addSeparator();

      final JMenuItem itemAction = new JMenuItem( decode( "" ) );
      itemAction.setBackground( parent.frame.backgroundColor );
      itemAction.setForeground( parent.frame.foregroundColor );
      itemAction.setFont( parent.frame.plainFont );
      popup.add( itemAction );
      itemAction.addActionListener( this );

      return popup;
   }

   /**
    * Repository menu: its first item goes to actionPerformed, while Properties goes to an
    * EditCallback and so never reaches the PROPERTIES branch of actionPerformed.
    */
   private JPopupMenu createOntologyStorePopup() {
      final JPopupMenu popup = new JPopupMenu();
      // Each popup gets its own EditCallback built on the same manager.
      final EditCallback action = new EditCallback( parent );

      final JMenuItem itemAction = new JMenuItem( decode( "" ) );
      itemAction.setBackground( parent.frame.backgroundColor );
      itemAction.setForeground( parent.frame.foregroundColor );
      itemAction.setFont( parent.frame.plainFont );
      popup.add( itemAction );
      itemAction.addActionListener( this );

      final JMenuItem itemProperties = new JMenuItem( decode( PROPERTIES_LABEL ) );
      itemProperties.setBackground( parent.frame.backgroundColor );
      itemProperties.setForeground( parent.frame.foregroundColor );
      itemProperties.setFont( parent.frame.plainFont );
      popup.add( itemProperties );
      ( (JMenuItem) ( itemProperties ) ).addActionListener( action );

      return popup;
   }

   /**
    * Ontology menu: Copy and Cut go to an EditCallback, while Delete and Properties go to
    * actionPerformed, which calls removeSelected and showOntologyProperties.
    */
   private JPopupMenu createOntologyPopup() {
      final JPopupMenu popup = new JPopupMenu();
      final EditCallback action = new EditCallback( parent );

      final JMenuItem itemCopy = new JMenuItem( decode( COPY_LABEL ) );
      itemCopy.setBackground( parent.frame.backgroundColor );
      itemCopy.setForeground( parent.frame.foregroundColor );
      itemCopy.setFont( parent.frame.plainFont );
      itemCopy.addActionListener( action );
      popup.add( itemCopy );

      final JMenuItem itemCut = new JMenuItem( decode( CUT_LABEL ) );
      itemCut.setBackground( parent.frame.backgroundColor );
      itemCut.setForeground( parent.frame.foregroundColor );
      itemCut.setFont( parent.frame.plainFont );
      itemCut.addActionListener( action );
      popup.add( itemCut );

      final JMenuItem itemDelete = new JMenuItem( decode( DELETE_LABEL ) );
      itemDelete.setBackground( parent.frame.backgroundColor );
      itemDelete.setForeground( parent.frame.foregroundColor );
      itemDelete.setFont( parent.frame.plainFont );
      itemDelete.addActionListener( this );
      popup.add( itemDelete );

      popup.addSeparator();

      final JMenuItem itemProperties = new JMenuItem( decode( PROPERTIES_LABEL ) );
      itemProperties.setBackground( parent.frame.backgroundColor );
      itemProperties.setForeground( parent.frame.foregroundColor );
      itemProperties.setFont( parent.frame.plainFont );
      itemProperties.addActionListener( this );
      popup.add( itemProperties );

      return popup;
   }

   /**
    * Both the label and the user object are set because the store lookups use the label and the
    * model reads the old name from the user object.
    */
   public void renameOntology( final OntologyFolder ontologyFolder, final String oldName, final String newName ) {
      final RepositoryFolder repositoryFolder = (RepositoryFolder) ( ontologyFolder.getParent() );

      ontologyFolder.setLabel( newName );
      ontologyFolder.setUserObject( newName );

      // *** Ontology removed to be reinserted in the correct sorted position
      treeModel.removeNodeFromParent( ontologyFolder );
      Shared.insertSorted( treeModel, repositoryFolder, ontologyFolder );
   }

   /**
    * The class table is updated, the info deleted and the store saved before the node is removed.
    * A StoreException stops the whole deletion so that the tree still matches the store.
    */
   private void removeOntologyFolder( final OntologyFolder folder ) {
      final RepositoryFolder parentFolder = (RepositoryFolder) ( folder.getParent() );
      final Repository repository = parentFolder.getRepository();
      final Store ontStore = repository.getOntologyStore();

      if ( ontStore == null ) {
         return;
      }

      try {
         final OntologyInfo ontologyInfo = (OntologyInfo) ( ontStore.getInfo( folder.getLabel() ) );
         ( (Ontology) ( ontologyInfo.getStorable() ) ).removeFromClassTable( repository );
         ontologyInfo.delete();
         ontStore.save();
      }
      catch ( final StoreException exc ) {
         JOptionPane.showMessageDialog( parent, exc.getMessage(), decode( "" ), JOptionPane.ERROR_MESSAGE );
         return;
      }
      catch ( final NullPointerException exc ) {
         // In this case a message is logged and the node is still removed from the tree.
         System.err.println( decode( "" ) + folder.getLabel() + decode( "" ) );
      }

      // remove ontology from folder tree
      treeModel.removeNodeFromParent( folder );
      // The description area was showing the ontology that has just been deleted.
      parent.ontologyDescription.setText( "" );
   }

   // XOR decoding of the stored strings with a repeating five-value key
   private static String decode( final String s ) {
      final char[] chars = s.toCharArray();
      for ( int index = 0; index < chars.length; ++index ) {
         final int key;
         switch ( index % 5 ) {
            case 0:
               key = 125;
               break;
            case 1:
               key = 84;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 93;
               break;
            default:
               key = 60;
               break;
         }
         chars[index] = (char) ( chars[index] ^ key );
      }
      return new String( chars );
   }
}
