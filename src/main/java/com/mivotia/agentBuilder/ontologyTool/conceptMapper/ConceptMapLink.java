package com.mivotia.agentBuilder.ontologyTool.conceptMapper;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A link between nodes in a concept map.  A link is created between two
 * existing nodes, and when either node is moved the link moves accordingly.
 * The links can be labeled with text.
 * <p>
 * There is a bounding rectangle for each link.  This bounding rectangle is
 * used to find intersections with concept map node bounding rectangles,
 * which determines where arrowheads are painted.  It is recomputed when
 * nodes are moved.
 *
 */

public class ConceptMapLink extends Canvas implements Serializable {
    private ConceptMapper parent;
    private double DISTANCE_THRESHOLD = 10;
    private ConceptMapNode startNode, endNode;
    private String label = null;
    private boolean highlight;
    private Point midpoint;
    private Point textPosition;
    private int startX, startY, endX, endY;
    private Rectangle linkBounds;
    private int type;
    private double cosTheta;
    private double sinTheta;
    private double length;
    private int[] xvals;
    private int[] yvals;

    // type identifiers (static)
    public static final int STANDARD   = 0;
    public static final int DIRECTED   = 1;
    public static final int BIDIRECTED = 2;

    /**
     * Returns where the link's line meets the edge of the node's rectangle, so arrowheads sit on
     * the node boundary instead of at its center. Which quarter of the node the overlap touches
     * picks the corner rule used; a zero-width or zero-height overlap means a vertical or
     * horizontal link.
     */
    private Point getIntersection(ConceptMapNode node) {

        // get intersection of node's bounding rectangle and the link's
        // bounding rectangle
        Rectangle nodeBound = node.getBounds();
        // The overlap box has the node center as one corner, because link endpoints are node
        // centers.
        Rectangle temp = linkBounds.intersection(nodeBound);

        // create bounding rectangles for each of the four corner regions
        // of the bounding rectangle to determine where the link meets
        // the node to properly place the arrowhead
        Rectangle upperLeft = new Rectangle(nodeBound.x, nodeBound.y,
                            nodeBound.width/2, nodeBound.height/2);
        Rectangle upperRight = new Rectangle(nodeBound.x +
                             nodeBound.width/2, nodeBound.y,
                             nodeBound.width/2, nodeBound.height/2);
        Rectangle lowerLeft = new Rectangle(nodeBound.x, nodeBound.y +
                             nodeBound.height/2, nodeBound.width/2,
                             nodeBound.height/2);
        Rectangle lowerRight = new Rectangle(nodeBound.x + nodeBound.width/2,
                             nodeBound.y + nodeBound.height/2,
                             nodeBound.width/2, nodeBound.height/2);

        // The tests run in order, so an overlap touching several quarters goes to the first match.
        // Rectangle.intersects is false for an empty box, which lets straight links fall through
        // to the width and height checks.
        if (temp.intersects(upperLeft))
            return getUpperLeftIntersection(temp);
        else if (temp.intersects(upperRight))
            return getUpperRightIntersection(temp);
        else if (temp.intersects(lowerLeft))
            return getLowerLeftIntersection(temp);
        else if (temp.intersects(lowerRight))
            return getLowerRightIntersection(temp);
        else if (temp.width == 0)
            if (nodeBound.contains(linkBounds.x, linkBounds.y))
                return new Point(nodeBound.x + nodeBound.width/2,
                         nodeBound.y + nodeBound.height);
            else
                return new Point(nodeBound.x + nodeBound.width/2, nodeBound.y);
        else if (temp.height == 0)
            if (nodeBound.contains(linkBounds.x, linkBounds.y))
                return new Point(nodeBound.x + nodeBound.width,
                         nodeBound.y + nodeBound.height/2);
            else
        return new Point(nodeBound.x, nodeBound.y + nodeBound.height/2);

        // Reached only when neither overlap dimension is zero and no quarter intersects.
        return null;    // should never reach this statement
    }

    // there are four possible positions for an intersection:
    // in the upper left, lower left, upper right, or lower
    // right corners of the link bounding rectangle
    private Point getUpperLeftIntersection(Rectangle b) {
        // Compares the link slope scaled across the overlap width with the overlap height to tell
        // whether the line leaves through the top or bottom edge or through the side edge.
        // Example: link 100x50, overlap 40x30 gives 50/100*40 = 20, which is not above 30, so the
        // exit is on the side at y = b.y + 30 - 20. A zero link width or height gives infinity or
        // NaN here.
        if (linkBounds.height/(double)linkBounds.width*b.width > b.height)
            return new Point(b.x + b.width - (int)((double)linkBounds.width/linkBounds.height*b.height), b.y);
        else
            return new Point(b.x, b.y + b.height - (int)((double)linkBounds.height/linkBounds.width*b.width));
    }
    /**
     * Same edge test as the upper-left case, mirrored so the exit is measured from the left of the
     * overlap box.
     */
    private Point getUpperRightIntersection(Rectangle b) {
        if (linkBounds.height/(double)linkBounds.width*b.width > b.height)
            return new Point(b.x + (int)((double)linkBounds.width/linkBounds.height*b.height), b.y);
        else
            return new Point(b.x + b.width, b.y + b.height - (int)((double)linkBounds.height/linkBounds.width*b.width));
    }
    /**
     * Same edge test, with the exit measured from the top-left of the overlap box.
     */
    private Point getLowerRightIntersection(Rectangle b) {
        if (linkBounds.height/(double)linkBounds.width*b.width > b.height)
            return new Point(b.x + (int)((double)linkBounds.width/linkBounds.height*b.height), b.y + b.height);
        else
            return new Point(b.x + b.width, b.y + (int)((double)linkBounds.height/linkBounds.width*b.width));
    }
    /**
     * Same edge test, with the exit measured from the right of the overlap box.
     */
    private Point getLowerLeftIntersection(Rectangle b) {
        if (linkBounds.height/(double)linkBounds.width*b.width > b.height)
            return new Point(b.x + b.width - (int)((double)linkBounds.width/linkBounds.height*b.height), b.y + b.height);
        else
            return new Point(b.x, b.y + (int)((double)linkBounds.height/linkBounds.width*b.width));
    }

        /**
     * Create a new drawable link between two nodes.
     *
     */
    public ConceptMapLink(Frame f, ConceptMapNode node1, ConceptMapNode node2) {
        // The frame must be a ConceptMapper or this cast throws ClassCastException.
        parent = (ConceptMapper)f;

        // get the locations of the two nodes
        Point location1 = node1.getLocation();
        Point location2 = node2.getLocation();

        // set the start and end nodes
        startNode = node1;
        endNode = node2;

        // set the length and slope of the link
        startX = location1.x;
        startY = location1.y;
        endX = location2.x;
        endY = location2.y;
        // If the two nodes share a center, length is 0 and both direction values become NaN, which
        // bends the arrowheads.
        length = getLength();
        // Unit direction from the start node to the end node, used to orient arrowheads.
        cosTheta = (endX - startX)/length;
        sinTheta = (endY - startY)/length;
        midpoint = getMidpoint();

        // arrays holding the arrowhead vertices
        xvals = new int[5];
        yvals = new int[5];

        highlight = false;
        type = STANDARD;

        // get the link's bounding rectangle
        int upperX,upperY;

        // The top-left corner takes the smaller x and the smaller y. When startX equals endX, endX
        // is used, which is the same value.
        if (startX < endX)
            if (startY > endY) { upperX = startX; upperY = endY;   }
            else               { upperX = startX; upperY = startY; }
        else
            if (startY > endY) { upperX = endX; upperY = endY; }
            else               { upperX = endX; upperY = startY; }

        // Width and height are absolute spans, so the box is the same whichever way the link
        // points.
        linkBounds = new Rectangle(upperX, upperY,
                                   Math.abs(endX - startX),
                                   Math.abs(endY - startY));

        // set the size of the component and its position
        if (endY - startY == 0)                 // horizontal line
            setBounds(linkBounds.x, linkBounds.y - (int)DISTANCE_THRESHOLD, linkBounds.width, 2*(int)DISTANCE_THRESHOLD);
        else if (endX - startX == 0)             // vertical line
            setBounds(linkBounds.x - (int)DISTANCE_THRESHOLD, linkBounds.y, 2*(int)DISTANCE_THRESHOLD, linkBounds.height);
    else                                    // angled line
            setBounds(linkBounds.x, linkBounds.y, linkBounds.width, linkBounds.height);
        }

        /**
         * Get the length of this `link'.
         *
     */
    public double getLength() {
    double x = (double)(endX - startX);
    double y = (double)(endY - startY);
    return Math.sqrt(x*x + y*y);
    }

    /**
         * Set the type of link: STANDARD, DIRECTED, or BIDIRECTED.
         *
     */
        public void setType(int type) { this.type = type; }

        /** Retrieve the type of link. */
    public int getType() { return type; }

        /**
         * Determines if a point is ``near'' the link, within a specified
         * threshold distance.
         *
         * @param location - the location
     */
    public boolean isNear(Point location) {

            double distance;

            // determine the distance of the point to the line
            // the link represents
            if (endY - startY == 0)         // horizontal line
                distance = Math.abs(endY - location.y);
            else if (endX - startX == 0)    // vertical line
                distance = Math.abs(endX - location.x);
        else {                          // angled line (have to do math)
                // Only reached when endX differs from startX, so this slope division never divides
                // by zero.
                double m = ((endY - startY)*1.0)/(endX - startX);
                double b = startY - (m*startX);   // y = mx + b --> b = y - mx
                double x = location.x, y = location.y;
                double dist = y - (m*x) - b;
                // Perpendicular distance from a point to y = mx + b is |y - mx - b| / sqrt(m^2 +
                // 1). Example: m = 1, b = 0 and point (0, 10) gives 10/1.414, about 7.07, which is
                // near because it is below 10.
                distance = Math.abs((dist*1.0)/Math.sqrt(m*m + 1));
            }

            // return true if the distance from the point to the line
            // is smaller than the prescribed threshold
            return distance < DISTANCE_THRESHOLD;
        }

        /** Compute the midpoint for the link. */
    public Point getMidpoint() {
        // Integer division rounds toward zero. Example: (3 + 8)/2 = 5.
        return new Point((startX + endX)/2, (startY + endY)/2);
    }

        /**
         * Update the starting and ending locations of the link.
         *
     */
    public void setLocation() {
        // get the locations of the two nodes
        Point location1 = startNode.getLocation();
        Point location2 = endNode.getLocation();

        // set the locations
        startX = location1.x;
        startY = location1.y;
        endX = location2.x;
        endY = location2.y;
        // Must match the constructor: length, direction, box and component bounds are all
        // recomputed whenever a node moves.
        length = getLength();
        cosTheta = (endX - startX)/length;
        sinTheta = (endY - startY)/length;
        midpoint = getMidpoint();

        // get the link's bounding rectangle
        int upperX,upperY;

        if (startX < endX)
            if (startY > endY) { upperX = startX; upperY = endY;   }
            else               { upperX = startX; upperY = startY; }
        else
            if (startY > endY) { upperX = endX; upperY = endY; }
            else               { upperX = endX; upperY = startY; }

        linkBounds = new Rectangle(upperX, upperY, Math.abs(endX - startX), Math.abs(endY - startY));

        // Keeps the label at the new midpoint. An unlabeled link has no text position.
        if (label != null)
            textPosition = getMidpoint();

        // set the size of the component and its position
        if (endY - startY == 0)                 // horizontal line
            setBounds(linkBounds.x, linkBounds.y - (int)DISTANCE_THRESHOLD, linkBounds.width, 2*(int)DISTANCE_THRESHOLD);
        else if (endX - startX == 0)             // vertical line
            setBounds(linkBounds.x - (int)DISTANCE_THRESHOLD, linkBounds.y, 2*(int)DISTANCE_THRESHOLD, linkBounds.height);
        else                                    // angled line
            setBounds(linkBounds.x, linkBounds.y, linkBounds.width, linkBounds.height);
    }

        /** Toggle this link's highlight. */
        public void toggleHighlight() {
        highlight = !highlight;
        }

        /** Set this link's highlight. */
        public void setHighlight(boolean value) {
        highlight = value;
        }

        /** Retrieve this link's highlight. */
        public boolean isHighlighted() { return highlight; }

        /**
     * Create a new label for the link.
         *
     * @param newLabel - the label text
     */
    public void setLabel(String newLabel) {
        // The length test always holds, so any non-null label is accepted, including an empty one.
        // A null label leaves the current label unchanged.
        if (newLabel != null && newLabel.length() >= 0) {
            label = newLabel;
            textPosition = getMidpoint();
        }
    }

    /** Retrieve the label for the link. */
    public String getLabel() { return label; }

    /** Retrieve the start node for the link. */
    public ConceptMapNode getStartNode() { return startNode; }

    /** Retrieve the end node for the link. */
    public ConceptMapNode getEndNode() { return endNode; }

        /** Draw the directed line from the start to the end node. */
    public void paintDirected(Graphics g) {
    // get the point on the bounding rectangle where to draw the arrowhead
    Point point = getIntersection(endNode);
    // The arrowhead is 20 px long from tip to base and 5 px wide on each side of the line.
    int size = 20;
    int radius = 5;
    double baseX = point.x - size*cosTheta;
    double baseY = point.y - size*sinTheta;
        // The tip is repeated as the fourth vertex to close the triangle, and only the first four
        // array slots are filled.
        xvals[0] = point.x;
        yvals[0] = point.y;
        xvals[1] = (int)baseX - (int)(radius*sinTheta);
        yvals[1] = (int)baseY + (int)(radius*cosTheta);
        xvals[2] = (int)baseX + (int)(radius*sinTheta);
        yvals[2] = (int)baseY - (int)(radius*cosTheta);
        xvals[3] = point.x;
        yvals[3] = point.y;
        g.fillPolygon(xvals, yvals, 4);
    }

        /** Draw the bi-directed line between the start and end nodes. */
    public void paintBidirected(Graphics g) {
    // get the point on the bounding rectangle where to draw the arrowhead
    Point point1 = getIntersection(endNode);
    Point point2 = getIntersection(startNode);
    int size = 20;
    int radius = 5;

    // draw the arrowhead at the end
    // arrowhead is drawn by the vertices of a triangle
    // use the cosine and sine of the angle to find the points
    double baseX = point1.x - size*cosTheta;
    double baseY = point1.y - size*sinTheta;
        xvals[0] = point1.x;
        yvals[0] = point1.y;
        xvals[1] = (int)baseX - (int)(radius*sinTheta);
        yvals[1] = (int)baseY + (int)(radius*cosTheta);
        xvals[2] = (int)baseX + (int)(radius*sinTheta);
        yvals[2] = (int)baseY - (int)(radius*cosTheta);
        xvals[3] = point1.x;
        yvals[3] = point1.y;
        g.fillPolygon(xvals, yvals, 4);

    // draw the arrowhead at the start
    // arrowhead is drawn by the vertices of a triangle
    baseX = point2.x + size*cosTheta;
    baseY = point2.y + size*sinTheta;
        xvals[0] = point2.x;
        yvals[0] = point2.y;
        xvals[1] = (int)baseX - (int)(radius*sinTheta);
        yvals[1] = (int)baseY + (int)(radius*cosTheta);
        xvals[2] = (int)baseX + (int)(radius*sinTheta);
        yvals[2] = (int)baseY - (int)(radius*cosTheta);
        xvals[3] = point2.x;
        yvals[3] = point2.y;
        g.fillPolygon(xvals, yvals, 4);
    }

    /**
     * Highlighted links are drawn in red and others in black. paint delegates here.
     */
    public void update(Graphics g) {
        if (!highlight)
            g.setColor(Color.black);
        else
            g.setColor(Color.red);

        g.drawLine(startX, startY, endX, endY);

        if (label != null)
            g.drawString(label, textPosition.x, textPosition.y);

        // draw the appropriate arrows if directed or bidirected
        if (type == DIRECTED)
            paintDirected(g);
        else if (type == BIDIRECTED)
            paintBidirected(g);
    }

    public void paint(Graphics g) {
        update(g);
    }
}
