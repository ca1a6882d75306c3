/*
 * Root tree node of the protocol manager's store view. The constructor adds one RepositoryFolder
 * per repository of the parent, in array order, and fills each with a ProtocolFolder for every key
 * of that repository's protocol store, placed by Shared.insertSorted.
 */
package com.mivotia.agentBuilder.protocolTool.protocolManager;

import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.shared.Shared;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Organization of the protocol store in the protocol manager.
 */

public class ProtocolStoreFolder extends DefaultMutableTreeNode 
{
  private ProtocolManager parent;
  private String label;

  public ProtocolStoreFolder( ProtocolManager p, String label )
  {
    super(label);
    parent = p;

    for(int i = 0; i < parent.repositories.length; i++)
      {
	    loadRepository( parent.repositories[i] );
      }
  }

  /**
   * Each call appends a new repository folder, so loading the same repository twice gives two
   * folders.
   */
  public void loadRepository( Repository repository )
  {
    Store s = repository.getProtocolStore();

    RepositoryFolder rf = new RepositoryFolder( parent, repository,
	 					                               repository.getName(),
	 					                               repository.isWritable() );
    add( rf );
    // The folder is added before this check, so a repository without a protocol store still shows
    // as an empty folder.
    if( s == null )
      return;

    Enumeration e = s.keys();

    while( e.hasMoreElements() )
      {
        String protocolName = (String)e.nextElement();
        // Each protocol node gets the repository's writable flag.
        ProtocolFolder pf = new ProtocolFolder( parent, repository,
						                                    protocolName,
						                                    repository.isWritable() );
        Shared.insertSorted( rf, pf );
      }
  }

  /**
   * This field is separate from the user object passed to super, so setting it does not change the
   * text the tree node shows.
   */
  public void setLabel ( String label ) {
    this.label = label; 
  }

  public String getLabel() {
    return this.label; 
  } 
}
