/*
 * Handles selection changes and double clicks on the AgentManager's lists. A new selection shows
 * the matching description, and a double click opens the matching editor. Each event is routed by
 * comparing its source with each of the parent's list fields in turn.
 */
package com.mivotia.agentBuilder.agentTool.agentManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AgentManagerCallback extends MouseAdapter implements ListSelectionListener {

	private AgentManager parent;

	public AgentManagerCallback( AgentManager parent ){
		this.parent = parent;
	}

	/**
	 * Selection values are cast to String, so these lists must hold strings.
	 */
	public void valueChanged ( ListSelectionEvent event ){

		Object source = event.getSource();
		boolean isAdjusting = event.getValueIsAdjusting();	  // get rid of "drag" events;
		// Ignores events fired while the selection is still changing, so only the final selection
		// is handled.
		if ( isAdjusting ) return;

		if ( source.equals( parent.ruleList ) ){

			String selected = ( String ) parent.ruleList.getSelectedValue();
			// A null value means the selection was cleared, so there is nothing to describe.
			if ( selected == null ) return;

			parent.showRuleDescription( selected );
		} 
		else if ( source.equals( parent.actionList ) ) {

			String selected = ( String ) parent.actionList.getSelectedValue();
			if ( selected == null ) return;

			parent.showActionDescription( selected );


		}
		else if ( source.equals( parent.commitmentList ) ) {

			String selected = ( String ) parent.commitmentList.getSelectedValue();
			if ( selected == null ) return;

			parent.showCommitmentDescription( selected );
		}

		else if ( source.equals( parent.pacList ) ) {

			String selected = ( String ) parent.pacList.getSelectedValue();
			if ( selected == null ) return;
			parent.showPacDescritpion( selected );

		}
		else if ( source.equals( parent.pacInstanceList ) ) {

			String selected = ( String ) parent.pacInstanceList.getSelectedValue();
			if ( selected == null ) return;

			parent.showPacInstanceDescription( selected );
		}else if ( source.equals( parent.javaInstanceList ) ) {

			String selected = ( String ) parent.javaInstanceList.getSelectedValue();
			if ( selected == null ) return;

			parent.showJavaInstanceDescription( selected );

		}
	}
	/**
	 * Called after a mouse has been clicked.
	 * @param me the mouse event.
	 */
	public void mouseClicked( MouseEvent me )  {
		Object source = me.getSource();
		// Despite its name, this flag only checks for the left button; the click count is tested
		// separately below.
		boolean doubleClicked = SwingUtilities.isLeftMouseButton( me );
		if( ! doubleClicked )  return;  
		int count = me.getClickCount();

		// Only an exact count of 2 continues, so single and triple clicks do nothing.
		if ( count != 2 )  return;	  // get rid of single clicks
		if( source.equals( parent.ruleList ) ){
			int location = parent.ruleList.locationToIndex( me.getPoint() );
			// locationToIndex returns -1 when no cell matches the point, as in an empty list.
			if ( location == -1 ) return;

			parent.openRuleEditor();
		}
		else if( source.equals( parent.actionList ) )  {

			int location = parent.actionList.locationToIndex( me.getPoint() );
			if ( location == -1 ) return;

			parent.openActionEditor();
		}
		else if ( source.equals( parent.commitmentList ) ) {

			int location = parent.commitmentList.locationToIndex( me.getPoint() );
			if ( location == -1 ) return;

			parent.openCommitmentEditor();

		} else if( source.equals( parent.pacList ) || source.equals( parent.pacInstanceList ) || source.equals( parent.javaInstanceList ) ){

			int location;
			if( source.equals( parent.pacList ) ) location = parent.pacList.locationToIndex( me.getPoint() );
			else if( source.equals( parent.pacInstanceList ) ) location = parent.pacInstanceList.locationToIndex( me.getPoint() );
			else location = parent.javaInstanceList.locationToIndex( me.getPoint() );
			if ( location == -1  ) return;
			parent.openPacEditor();
		}
	}

}
