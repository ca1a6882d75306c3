/*
 * Prints the agency panel tiled over as many pages as its size needs, with each page showing one
 * page-sized window of the panel painted in printer mode.
 */
package com.mivotia.agentBuilder.agencyTool.agencyViewer;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

class AgencyPanelPrinter implements Printable {

    private final AgencyPanel panel;
    
    AgencyPanelPrinter(AgencyPanel panel) {
        this.panel = panel;
    }
    
    public int print(Graphics g, PageFormat pf, int pageNum) {
        
        // A page index at or past the count from an earlier call ends the job, and lastPageNum
        // goes back to -1 so the first page of the next job recomputes the tiling.
        if (pageNum >= panel.maxPageNum) {
            panel.lastPageNum = -1;
            return Printable.NO_SUCH_PAGE;
        }
        
        // The printing system may ask for the same page more than once, so the tiling is
        // recomputed only when the page index changes.
        if (pageNum != panel.lastPageNum) {
            panel.lastPageNum = pageNum;
            int pszX = (int)pf.getImageableWidth();
            int pszY = (int)pf.getImageableHeight();
            int width = panel.getWidth();
            int height = panel.getHeight();

            // Example: a 1000x700 panel on a 468x648 imageable area gives 3 columns, 2 rows and 6
            // pages; page 4 is column 1, row 1, clipped from (468,648).
            int cols = (int) Math.ceil((double) width / pszX );
            int rows = (int) Math.ceil((double) height / pszY );
            
            // A zero width or height gives zero columns or rows, and clamping to 1 keeps the
            // modulo and division below from dividing by zero.
            if (cols < 1)
                cols = 1;
            
            if (rows < 1)
                rows = 1;
                             
            panel.maxPageNum = cols * rows;

            int column = pageNum % cols;
            int row = pageNum / cols;
            
            panel.clipX = column * pszX;
            panel.clipY = row * pszY;

            int clipWidth = Math.min(pszX, width - panel.clipX);
            int clipHeight = Math.min(pszY, height - panel.clipY);
        }

        // Shifting by the clip origin puts that panel point at the imageable corner of the page.
        g.translate((int)(pf.getImageableX() - panel.clipX), 
                    (int)(pf.getImageableY() - panel.clipY));
        panel.setPrinterMode();

        g.setFont(AgencyViewer.plainFont);
        panel.paintComponent(g);
        System.gc();
        
        return Printable.PAGE_EXISTS;
    }
}
