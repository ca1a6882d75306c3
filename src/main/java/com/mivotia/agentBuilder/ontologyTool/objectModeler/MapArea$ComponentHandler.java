/*
 * Recomputes the MapArea's preferred size and refreshes its scroll pane through adjustScrollbars
 * each time the map is resized.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MapArea$ComponentHandler extends ComponentAdapter {
    private final MapArea mapArea;

    MapArea$ComponentHandler(MapArea mapArea) {
        this.mapArea = mapArea;
    }

    public void componentResized(ComponentEvent e) {
        mapArea.adjustScrollbars();
    }
}
