package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class MapArea$MouseMotionHandler extends MouseMotionAdapter {
    private final MapArea mapArea;

    public MapArea$MouseMotionHandler(MapArea mapArea) {
        this.mapArea = mapArea;
    }

    public void mouseDragged(MouseEvent e) {
        //save current mouse position
        int eventX = e.getX();
        int eventY = e.getY();

        int type = mapArea.getCursor().getType();
        if (type == Cursor.CROSSHAIR_CURSOR) {
            if (mapArea.selected instanceof ObjectNode) {
                mapArea.drawTempLink = true;

                Point p1 = ((ObjectNode)mapArea.selected).getLocation();
                mapArea.tempLinkStart = p1;

                Point p2 = new Point(eventX, eventY);
                mapArea.tempLinkEnd = p2;

                mapArea.repaint();
                return;
            }

            //if it is not on a node
            mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        if (!(mapArea.selected instanceof ObjectNode)) {
            return;
        }
        //ignore if not left mouse button
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        //make sure the dragged node is part of the selection
        if (!mapArea.selectedNodes.contains(mapArea.selected)) {
            //get rid of the old selection
            if (!e.isControlDown()) {
                //clear selected nodes if not ctrl
                mapArea.clearSelectedNodes();
            }
            mapArea.addSelectedNode((ObjectNode)mapArea.selected);
        }

        //move each node
        int i = 0;
        while (i<mapArea.selectedNodes.size()) {
            ObjectNode currentNode = (ObjectNode)mapArea.selectedNodes.elementAt(i);
            Point pt = currentNode.getLocation();
            pt.translate(eventX - mapArea.oldX, eventY - mapArea.oldY);

            currentNode.setLocation(pt.x, pt.y);
           
            // find the links for this node
            Vector linkVec = currentNode.getLinks();

            // set the new positions of ends of the links
            Enumeration enumers = linkVec.elements();
            while(enumers.hasMoreElements()) {
                ((ObjectLink)enumers.nextElement()).setLocation();
            }
            i++;
        }
        //repaint
        mapArea.repaint();
        //save previous point of the pointer location
        mapArea.oldX = eventX;
        mapArea.oldY = eventY;
        //mark that this thing has changed and must be saved
        mapArea.parent.isModified = true;
    }
}
