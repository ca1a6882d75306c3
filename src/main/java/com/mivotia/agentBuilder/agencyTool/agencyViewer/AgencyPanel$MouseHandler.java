package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class AgencyPanel$MouseHandler extends MouseAdapter {

    private final AgencyPanel panel;

    AgencyPanel$MouseHandler(AgencyPanel panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent me) {

        if ((SwingUtilities.isLeftMouseButton(me) ||
             (SwingUtilities.isRightMouseButton(me)) && panel.agentNodeVector.size() != 0)) {
            panel.findSelectedNode(me.getX(), me.getY(), SwingUtilities.isRightMouseButton(me));
        }

        panel.oldX = me.getX();
        panel.oldY = me.getY();
    }

    /**
     * This method handles a mouse release event and updates the Viewport
     * if window was dragged (moved).
     */
    public void mouseReleased(MouseEvent me) {

        if (panel.dragged) {
            panel.adjustScrollbars();
            panel.dragged = false;
            panel.isModified = true;
        }
    }

    /**
     * If a node was double clicked, the agent properties dialog is displayed.
     * 
     * @param me
     */
    public void mouseClicked(MouseEvent me) {

        if (SwingUtilities.isLeftMouseButton(me) && me.getClickCount() >= 2) {
            if (panel.agentNodeVector.size() != 0)
                panel.displayAgentProperties();
        }
    }
}
