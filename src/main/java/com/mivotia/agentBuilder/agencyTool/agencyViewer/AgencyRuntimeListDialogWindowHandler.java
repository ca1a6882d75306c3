/*
 * Hides AgencyRuntimeListDialog through its own setVisible when its window is closed, ending the
 * modal dialog the same way as its buttons.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AgencyRuntimeListDialogWindowHandler extends WindowAdapter {

    private final AgencyRuntimeListDialog dialog;

    AgencyRuntimeListDialogWindowHandler(AgencyRuntimeListDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent we) {
        dialog.setVisible(false);
    }
}
