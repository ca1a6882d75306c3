package com.mivotia.agentBuilder.agencyTool.agencyManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A mouse and list selection listener for the agency manager.
 */

public class AgencyManagerCallback extends MouseAdapter implements ListSelectionListener {

// variables

	private AgencyManager parent;

// constructor

	public AgencyManagerCallback(AgencyManager parent) { this.parent = parent; }

//	implement the ListSelectionListener interface

	public void valueChanged(ListSelectionEvent event) {		// display information pertaining to a particular element in a list

		Object source = event.getSource();

		if (event.getValueIsAdjusting())
			return;

		if (source.equals(parent.agentList)) {

			String agentName = (String)parent.agentList.getSelectedValue();		// determine which agent is selected

			if (agentName == null)
				return;

			parent.showAgentDescription(agentName);								// retrieve and display the description

		}

		else if (source.equals(parent.protocolList)) {

			String protocolClassName = (String)parent.protocolList.getSelectedValue();	// determine which protocol is selected

			if (protocolClassName == null)
				return;

			parent.showProtocolDescription(protocolClassName);													// retrieve and display the description

		}

		else if (source.equals(parent.jvmList)) {

			String jvmName = (String)parent.jvmList.getSelectedValue();			// determine which machine is selected

			if (jvmName == null)
				return;

			parent.showJVMDescription(jvmName);									// retrieve and display the description

		}

	}

//	implement the MouseListener interface

	public void mouseClicked(MouseEvent event) {

		Object source = event.getSource();

		if (SwingUtilities.isLeftMouseButton(event) && (event.getClickCount() == 2)) {
		}

	}	

}
