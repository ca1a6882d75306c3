package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

class MapAreaPrinter implements Printable {
    private final MapArea mapArea;

    MapAreaPrinter(MapArea mapArea) {
        this.mapArea = mapArea;
    }

    /**
     * A page index may be printed more than once, so the layout is worked out only when the index
     * changes. For a 1000x700 map on a 500x600 imageable area there are 2 columns and 2 rows, so 4
     * pages. Page 3 is column 1, row 1, with its origin at (500,600).
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        //if the page index is greater or equal to the maxnumpage
        //send signal to stop printing
        if(pageIndex >= mapArea.maxNumPage) {
            // Resets so the next print job works out page 0 afresh.
            mapArea.currentPage = -1;
            return Printable.NO_SUCH_PAGE;
        }

        //if the current page is not equal to the page index
        if(pageIndex != mapArea.currentPage) {
            //update the current page
            mapArea.currentPage = pageIndex;

            int pageRight = (int)pageFormat.getImageableWidth();
            int pageBottom= (int)pageFormat.getImageableHeight();

            int width = mapArea.getWidth();
            int height = mapArea.getHeight();
            // At least one column and one row, even for an empty area.
            int numCols = Math.max((int)Math.ceil( (double)width/pageRight),1);
            int numRows = Math.max((int)Math.ceil( (double)height/pageBottom),1);
            mapArea.maxNumPage = numCols*numRows;

            //x and y coordinates when printing the current page
            int col = pageIndex%numCols;
            int row = pageIndex/numCols;

            mapArea.xCoord = col*pageRight;
            mapArea.yCoord = row*pageBottom;
        }//end if the current page is not equal to the page index

        //prepare to draw this page
        g.translate((int)(pageFormat.getImageableX()-mapArea.xCoord),(int)(pageFormat.getImageableY()-mapArea.yCoord));
        g.setFont(mapArea.parent.plainFont);
        mapArea.update(g);

        //clean up all images
        System.gc();

        return Printable.PAGE_EXISTS;
    }
}
