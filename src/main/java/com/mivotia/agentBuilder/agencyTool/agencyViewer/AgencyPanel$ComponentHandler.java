/*
 * Keeps the panel's scrollbars in step with its size by calling AgencyPanel.adjustScrollbars each
 * time the component is resized.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class AgencyPanel$ComponentHandler extends ComponentAdapter {

    private final AgencyPanel panel;

    AgencyPanel$ComponentHandler(AgencyPanel panel) {
        this.panel = panel;
    }

    public void componentResized(ComponentEvent ce) {
        panel.adjustScrollbars();
    }
}
