package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

/** 
 * <code>ConceptMapNode</code> represents a single `node' or entity in an
 * concept map.  Nodes are where concepts or simple items appear in the
 * structure.  They have geometric dimension, are placed at a definite
 * location within the concept map's drawing area, and contain a label.
 */

public class ConceptMapNode extends Canvas implements Serializable {
    private ConceptMapper parent;
        private static final int BORDER = 2;
        private static final int VERT_PADDING = 20;
        private static final int HORZ_PADDING = 15;
        private String label, description;
        private boolean makeObject;
        private int xCenter, yCenter;
        private int xLoc, yLoc;
        private boolean highlight;
        private int textHeight, textWidth;
        private int rectHeight, rectWidth;
        private Vector links;
    
    /**
         * Construct a new CMNode with a given label and at a specified
     * location in the concept map drawing area.
         *
     * @param label - label for new node
     * @param xCenter - x coordinate of new node's location
     * @param yCenter - y coordinate of new node's location
     */
        public ConceptMapNode(Frame f, String label, int xCenter, int yCenter) {
        // The frame must be a ConceptMapper, and its mapArea must already be displayable:
        // getGraphics returns null otherwise, which would throw on the next call.
        parent = (ConceptMapper)f;

            // determine label, location, no links yet
            this.label = label;
        description = new String();
            makeObject = false;
        this.xCenter = xCenter;
        this.yCenter = yCenter;
            highlight = false;
            // Links touching this node, which a link's caller adds and removes. Duplicates are not
            // rejected.
            links = new Vector(10, 10);   // initial cap. is 10, increment by 10
            
            // get label's font height and associated information
        FontMetrics f1 = parent.mapArea.getGraphics().getFontMetrics();
            textHeight = f1.getHeight();
            textWidth = f1.stringWidth(label);
        
            // set rectangle to be certain number of pixels larger than label
            rectHeight = textHeight + VERT_PADDING;
            rectWidth = textWidth + HORZ_PADDING;
        
        // The node is stored by its center, and the drawing origin is derived from it. Example:
        // center (100, 50) with width 60 gives xLoc = 70.
        xLoc = xCenter - rectWidth/2;
        yLoc = yCenter - rectHeight/2;
            
            // set this canvas size and bounds
            setBounds(xCenter - rectWidth/2, yCenter - rectHeight/2, rectWidth, rectHeight);
        }
    
    /**
         * Add a link to the node's list of links.
         *
     * @param link - link to add
     */
        public void addLink(ConceptMapLink link) { 
        links.addElement(link); 
    }
    
    /**
         * Remove a link from the node's vector of links.
         *
     * @param link - link to remove
     */
    public void removeLink(ConceptMapLink link) {
        links.removeElement(link);
    }

    /** Retrieve the vector of links for the node. */
    public Vector getLinks() { return links; }
        
        /** Toggle highlight of node. */
        public void toggleHighlight() {
        highlight = !highlight;
        }
        
        /** Set node to highlight accordingly. */
        public void setHighlight(boolean value) {
        highlight = value;
        }
        
        /** Retrieve status of node's highlight. */
        public boolean isHighlighted() { return highlight; }
    
    /** Store textual description of node. */
    public void setDescription(String inputDescription) {
        description = inputDescription;
    }
    
    /** Retrieve the textual description of the node. */
    public String getDescription() { return description; }
    
    /** Set the flag that indicates if the node should be made into an object. */
    public void setMakeObject(boolean value) { makeObject = value; }
    
    /** Retrieve the makeObject flag. */
    public boolean getMakeObject() { return makeObject; }
        
        /**
         * Change the node's label to a new one and reposition it.
         *
     * @param newLabel - new label
     */
        public void setLabel(String newLabel) {
            // An empty label is ignored. A null label throws NullPointerException here.
            if (newLabel.length() > 0) {
            label = newLabel;
            
            // get label's width
        FontMetrics f1 = parent.mapArea.getGraphics().getFontMetrics();
            textWidth = f1.stringWidth(label);
        
            // set rectangle to be certain number of pixels larger than label
            rectWidth = textWidth + HORZ_PADDING;
        
            // reset the size of this node
            setBounds(xCenter - rectWidth/2, yCenter - rectHeight/2, rectWidth, rectHeight);
            xLoc = xCenter - rectWidth/2;
            yLoc = yCenter - rectHeight/2;
            }
        }
    
    /** Retrieve the label as a string. */
    public String getLabel() { return label; }
    
    /** Retrieve the current location of the node in the CMArea. */
    public Point getLocation() { return new Point(xCenter, yCenter); }
    
    /**
         * Create a new location for the node.
         *
     * @param x - x coordinate of new node's location
     * @param y - y coordinate of new node's location
     */
    public void setLocation(int x, int y) { 
            // Moves whose center falls outside the map area's bounds are silently ignored, and the
            // node stays where it was.
            if (parent.mapArea.getBounds().contains(new Point(x, y))) {
        xCenter = x;
        yCenter = y;
        setBounds(xCenter - rectWidth/2, yCenter - rectHeight/2, rectWidth, rectHeight);
                xLoc = xCenter - rectWidth/2;
                yLoc = yCenter - rectHeight/2;
            }
        }
        
        /** Retrieves the width of the bounding box. */
        public int getWidth() { return rectWidth; }
        
        /** Retrieves the height of the bounding box. */
        public int getHeight() { return rectHeight; }
    
    public void update(Graphics g) {
            Color boxColor = Color.black;
            Color fillColor;
            Color textColor;

            // paint bounding oval with boxColor
            g.setColor(boxColor);
            // The black oval is drawn first, and a fill oval inset by BORDER is drawn over it,
            // which leaves a 2 px outline.
            g.fillOval(xLoc, yLoc, rectWidth, rectHeight);

            // choose the fill and text colors by highlight
            if (highlight) {
                fillColor = Color.black;
                textColor = Color.white;
                    } else {
                        fillColor = Color.lightGray;
                        textColor = Color.black;
                    }

            // paint fillColor-filled oval
            g.setColor(fillColor);
            g.fillOval(xLoc + BORDER, yLoc + BORDER, rectWidth - 2*BORDER, rectHeight - 2*BORDER);

            // paint text on top
            g.setColor(textColor);
            // Centers the text horizontally. The y value is the baseline, set half a line below
            // the center.
            g.drawString(label, xCenter - textWidth/2, yCenter + textHeight/2);
    }
    
    public void paint(Graphics g) {
        update(g);
    }
    }
