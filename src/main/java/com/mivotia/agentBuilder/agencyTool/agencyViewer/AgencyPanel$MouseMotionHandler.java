/*
 * Moves the selected agent node while the left button drags, shifting it by the mouse movement
 * since the previous event, and sets the drag flag so that mouseReleased adjusts the scrollbars
 * and marks the panel modified.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

class AgencyPanel$MouseMotionHandler extends MouseMotionAdapter {

    private final AgencyPanel panel;

    AgencyPanel$MouseMotionHandler(AgencyPanel panel) {
        this.panel = panel;
    }

    public void mouseDragged(MouseEvent me) {

        // A selected index of -1 means no node is selected, so nothing moves.
        if (panel.selected != -1 && SwingUtilities.isLeftMouseButton(me)) {
            AgentRuntimeNode ctn = (AgentRuntimeNode) panel.agentNodeVector.elementAt(panel.selected);
            // The new position is the old one plus the movement since the last event: node X 100,
            // oldX 50 and event x 60 give x 110.
            int x = ctn.X + (me.getX() - panel.oldX);
            int y = ctn.Y + (me.getY() - panel.oldY);

            // Ensure that the node finishes in a quadrant that has non-negative
            // x,y coordinates.
            if (x < 0)
                x = 0;

            if (y < 0)
                y = 0;

            ctn.X = x;
            ctn.Y = y;
            // Resetting the reference point makes each event apply only its own step; without it
            // every event would add the whole drag distance again.
            panel.oldX = me.getX();
            panel.oldY = me.getY();
            panel.dragged = true;
            // repaint graph
            panel.repaint();
        }
    }
}
