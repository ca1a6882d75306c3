package com.mivotia.agentBuilder.ontologyTool.ontologyManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that hides its OntologyPropertiesDialog when the window is closed from its
 * frame, leaving the edited info unchanged.
 */
class DialogCloseListener extends WindowAdapter {

	private final OntologyPropertiesDialog dialog;

	DialogCloseListener(OntologyPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent evt) {
		this.dialog.setVisible(false);
	}
}
