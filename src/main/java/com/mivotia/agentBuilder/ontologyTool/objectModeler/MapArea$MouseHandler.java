/*
 * Turns mouse presses, releases and double clicks on a MapArea into selection changes, context
 * popups, paste placement and new links between nodes. It keeps no state of its own and works
 * through the map's package fields: selected, selectedNodes, oldX/oldY, xLoc/yLoc, drawTempLink
 * and actionCommand. A press records the pointer and selects the node under it. While the cursor
 * is a crosshair, the motion handler draws a red rubber-band line, and a release over a second
 * node turns that drag into an ObjectLink.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MapArea$MouseHandler extends MouseAdapter {
    private final MapArea mapArea;

    public MapArea$MouseHandler(MapArea mapArea) {
        this.mapArea = mapArea;
    }

    /**
     * Runs in three stages: keep or clear the selection depending on the button and Ctrl, then
     * show a popup and stop for the right button, then select what lies under the pointer for the
     * left button.
     */
    public void mousePressed(MouseEvent e) {
        //first clear all selected areas
        Point p = e.getPoint();
        // getComponentAt tests nodes before links and falls back to the MapArea itself, so c is
        // never null and one of the instanceof branches below applies.
        Component c = mapArea.getComponentAt(p);

        // Stored before any early return so the drag handler measures its first step from this
        // press point.
        mapArea.oldX = p.x;
        mapArea.oldY = p.y;

        if (SwingUtilities.isLeftMouseButton(e)) {

            //left mouse button
            if (!(c instanceof ObjectNode)) {
                //if not on an object node, deselect all
                mapArea.clearSelected();
                mapArea.clearSelectedNodes();
                mapArea.repaint();
                //ctrl is held down: only deselect all if a link is selected
            } else if (e.isControlDown()) {
                // With Ctrl held on a node, the node selection is kept for multi-select, but a
                // selected link is dropped because selectedNodes holds only nodes.
                if (mapArea.selected instanceof ObjectLink) {
                    mapArea.clearSelected();
                    mapArea.clearSelectedNodes();
                    mapArea.repaint();
                }
            } else { //since ctrl is not held down, deselect all
                mapArea.clearSelected(); //make sure as default, the objects are deselected
                mapArea.clearSelectedNodes();
                mapArea.repaint();
            }
        } else {
            //for other mouse buttons, always clear
            mapArea.clearSelected();
            mapArea.clearSelectedNodes();
            mapArea.repaint();
        }

        if(SwingUtilities.isRightMouseButton(e)) {
            //right mouse button

            mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.repaint();

            //save location
            mapArea.xLoc = p.x;
            mapArea.yLoc = p.y;

            if (c instanceof ObjectNode) {
                //set the node to highlighted
                mapArea.clearSelected();

                // The node becomes the single selected item and is highlighted, but it is not
                // added to selectedNodes.
                mapArea.selected = c;

                ((ObjectNode)mapArea.selected).setHighlight(true);
                mapArea.repaint();

                mapArea.objectPopup.show(mapArea, mapArea.xLoc, mapArea.yLoc);
                return;
            } else if (c instanceof ObjectLink) {
                //set the link to highlighted
                mapArea.clearSelected();

                mapArea.selected = c;

                ((ObjectLink)mapArea.selected).setHighlight(true);
                mapArea.repaint();

                mapArea.linkPopup.show(mapArea, mapArea.xLoc, mapArea.yLoc);
                return;
            } else {
                mapArea.mapPopup.show(mapArea, mapArea.xLoc, mapArea.yLoc);
                return;
            }
        }

        Cursor oldCursor = mapArea.getCursor();
        Cursor newCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

        if (c instanceof ObjectNode) {
            //deal with selection of nodes
            if (SwingUtilities.isLeftMouseButton(e)) {
                ObjectNode selectedonode = (ObjectNode)c;
                mapArea.selected = selectedonode;

                // Without Ctrl, the branch above has already emptied selectedNodes, so this node
                // becomes the only member. With Ctrl and a non-empty list, addSelectedNode toggles
                // it, so Ctrl-clicking a node that is already selected removes it from the list
                // while selected still points at it.
                if (mapArea.selectedNodes.size() == 0) {
                    mapArea.addSelectedNode(selectedonode);
                } else if (mapArea.selectedNodes.size() > 0) {
                    //use control + click to select multiple nodes
                    if (e.isControlDown()) {
                        // toggle the current state of this node (add to, or remove from, selected)
                        mapArea.addSelectedNode(selectedonode);
                    }
                }

                mapArea.repaint();
            }
        } else if (c instanceof ObjectLink) {
            if (SwingUtilities.isLeftMouseButton(e)) {
                mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                mapArea.repaint();

                mapArea.getGraphics();

                mapArea.clearSelected();

                // If this link was the selected item, the clearing above switched its highlight
                // off, so the toggle below ends with it highlighted.
                mapArea.selected = c;

                // toggle the link
                ((ObjectLink)mapArea.selected).toggleHighlight();
                mapArea.repaint();
            }
        } else if (c instanceof MapArea) {
            //click blank space of map area
            if (mapArea.getCursor() == Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)) {
                String command = mapArea.actionCommand;
                if (command.equals(unscramble(""))) {
                	//in crosshair mode with the matching command, paste at the clicked location
                    mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    mapArea.xLoc = p.x;
                    mapArea.yLoc = p.y;
                    mapArea.editCallback.paste();
                    mapArea.repaint();
                    return;
                }
            }

            if (mapArea.selected != null) {
            	mapArea.clearSelected();
                mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                mapArea.repaint();
                return;
            }

            // Any other press on blank space also leaves crosshair mode.
            mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.repaint();
        }

    } // end mousePressed

    /**
     * Finishes a drag that began with a crosshair-cursor press on a node. The checks below reject,
     * in this order, a release off a node, a button other than the left, a missing or
     * non-crosshair cursor, a start that is not a node, a self-loop and a duplicate pair. Each
     * rejection restores the default cursor and hides the rubber-band line.
     */
    public void mouseReleased(MouseEvent event) {
        Point p = event.getPoint();
        Component c = mapArea.getComponentAt(p);

        if (!(c instanceof ObjectNode)) {
        	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }

        if (!SwingUtilities.isLeftMouseButton(event)) {
        	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }

        if (mapArea.getCursor() == null) {
        	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }
        //if the mode is set to draw links
        int type = mapArea.getCursor().getType();
        // The crosshair cursor marks link-drawing mode, and the motion handler shows the
        // rubber-band line under the same condition.
        if (type != Cursor.CROSSHAIR_CURSOR) {
        	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }

        if (!(mapArea.selected instanceof ObjectNode)) {
            mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }

        // The start is the node selected by the preceding press, and the end is the node under the
        // release point.
        ObjectNode startNode = (ObjectNode)mapArea.selected;
        ObjectNode endNode = (ObjectNode)c;

        //make sure this is a valid link
        if (startNode == null) {
        	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }
        if (endNode == null) {
        	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }
        //if it is looping back on itself
        if (startNode.equals(endNode)) {
        	mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }

        //check to see whether link exists
        boolean linkExists = mapArea.linkExists(startNode.getLabel(), endNode.getLabel());
        if (linkExists) {
            JOptionPane.showMessageDialog(mapArea.parent,
            							  unscramble("")+startNode.getLabel() + unscramble("") + endNode.getLabel() + "",
                                          unscramble(""),
                                          JOptionPane.ERROR_MESSAGE);
            mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            mapArea.drawTempLink = false;
            mapArea.repaint();
            return;
        }
        // Cleared before the link is built so the next repaint shows the real link in place of the
        // red line.
        mapArea.drawTempLink = false;

        //find the edges
        Point p1 = startNode.getLocation();
        Point p2 = endNode.getLocation();

        ObjectLink link = new ObjectLink(mapArea.parent,startNode, endNode);

      //set the type of the link
      if (mapArea.actionCommand.equals(unscramble(""))){
      	link.setType(1);
      } else if (mapArea.actionCommand.equals("")){
      	link.setType(3);
      } else if (mapArea.actionCommand.equals(unscramble(""))){
      	link.setType(4);
      } else if (mapArea.actionCommand.equals(unscramble(""))){
      	link.setType(5);
      } else if (mapArea.actionCommand.equals("")){
      	link.setType(6);
      } else if (mapArea.actionCommand.equals(unscramble(""))){
          link.setType(7);
      }

        // tell the start node about the link
        startNode.addLink(link);
        // tell the end node about the link
        endNode.addLink(link);
        // add a link to the vector
        mapArea.addLink(link);
        // After each created link the map is flagged as modified and leaves link-drawing mode
        // through the cursor reset.
        mapArea.parent.isModified = true;
        mapArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        mapArea.repaint();
    }

    /**
     * Events for one gesture arrive as press, release, then click, so when a double click reaches
     * this method mousePressed has already updated selected. The command from unscramble is stored
     * on the map before showProperties is called.
     */
    public void mouseClicked(MouseEvent event) {
        Point cursorPoint = event.getPoint();

        Component component = mapArea.getComponentAt(cursorPoint);

        if (SwingUtilities.isLeftMouseButton( event ) ) {
            if (event.getClickCount() == 2) {
                mapArea.setActionCommand(unscramble(""));
                mapArea.parent.mapCallback.showProperties();
            }
        }
    }

    //decodes the scrambled string literals
    private static String unscramble(String s) {
        char[] ca = s.toCharArray();
        for ( int i = 0; i < ca.length; i++ ) {
            switch (i%5) {
                case 0:
                    ca[i] ^= 6;
                    break;
                case 1:
                    ca[i] ^= 7;
                    break;
                case 2:
                    ca[i] ^= 69;
                    break;
                case 3:
                    ca[i] ^= 66;
                    break;
                case 4:
                    ca[i] ^= 27;
                    break;
            }
        }
        return new String(ca);
    }
}
