package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A transition link drawn between two state nodes of the protocol editor.
 */
public class TransitionLink extends Canvas implements Serializable
{
    private ProtocolEditor parent;
    private StateNode startNode, endNode;  // nodes at start/end of link
    private String label = new String("");
    private boolean highlight;
    private Point textPosition;  // location of label text
    private int startX, startY, endX, endY;  // coordinates of link ends
    private Rectangle linkBounds;  // area enclosing the link
    private int type;  // link type (directed, back, circular)
    private double cosTheta, sinTheta, length;
    private int[] xvals, yvals;  // x,y coords for the arrowhead
    private final int arrowLength = 20;
    private final int arrowBase = 5;
    private double baseCenterX, baseCenterY;
    private final double DISTANCE_THRESHOLD = 10.0;
    private final int TEXT_PADDING = 20;
    private Point intersectionPoint;  // position link crosses node boundary
    private final static int NORTH=0, WEST=1, EAST=2, SOUTH=3, NORTHWEST=4,
      NORTHEAST=5, SOUTHWEST=6, SOUTHEAST=7;
    private final static Font FONT_LABEL = new Font(decodeString(""),Font.PLAIN,10);

    public static final int DIRECTED = 1;
    public static final int BACK = 2;
    public static final int CIRCULAR = 3;

    /**
    * Constructor for a new (forward) transition link connecting <code>start</code>
    * and <code>end</code> nodes <b>from</b> one state <b>to</b> another.
    *
    * @param parent the parent frame containing this transitionLink
    * @param start the state node where this transition link starts
    * @param end the state node where this transition link ends
    */
    public TransitionLink(Frame parent, StateNode start, StateNode end)
    {
        super();
        this.parent = (ProtocolEditor) parent;
        Point startLoc = start.getLocation(), endLoc = end.getLocation();
        startNode = start;
        endNode = end;
        startX = startLoc.x;
        startY = startLoc.y;
        endX = endLoc.x;
        endY = endLoc.y;
        length = getLength();
        cosTheta = (endX - startX)/length;
        sinTheta = (endY - startY)/length;
        xvals = new int[5];
        yvals = new int[5];
        highlight = false;
        type = DIRECTED;

        // compute the bounding rectangle
        int x, y;
        if (startX < endX) {
            x = startX;
            y = startY < endY ? startY : endY;
        }
        else {
            x = endX;
            y = startY < endY ? startY : endY;
        }

        int dx = Math.abs (endX - startX);
        int dy = Math.abs (endY - startY);
        linkBounds = new Rectangle (x, y, dx, dy);

        // bounding rectangle height is 0
        if (endY - startY == 0)
        {
          setBounds(linkBounds.x, linkBounds.y-10, linkBounds.width, 20);
          return;
        }
        // bounding rectangle width is 0
        else if (endX - startX == 0)
        {
          setBounds(linkBounds.x-10, linkBounds.y, 20, linkBounds.height);
          return;
        }
        setBounds(linkBounds.x, linkBounds.y, linkBounds.width, linkBounds.height);
    }  // TransitionLink constructor

    /**
     * Constructor for a new transition link from the <code>startNode</code> to
     * the <code>endNode</code> with the designated <code>linkType</code>
     * (TransitionLink.DIRECTED, TransitionLink.BACK or TransitionLink.CIRCULAR).
     *
     * @param parent the parent frame containing this transitionLink
     * @param startNode the state node where this transition link starts
     * @param endNode the state node where this transition link ends
     * @param linkType the transition type of this link
     */
    public TransitionLink(Frame parent, StateNode startNode, StateNode endNode, int linkType)
    {
        this(parent, startNode, endNode);
        setType(linkType);
        if (linkType == CIRCULAR) {
          Point startLoc = startNode.getLocation();
          startX = startLoc.x;
          startY = startLoc.y;

          // set bounds at approximately North, North East position
          int x = startX + (startNode.getWidth()/4);
          int y = startY - (startNode.getHeight()/2);
          int width = startNode.getWidth();
          int height = startNode.getHeight();
          linkBounds = new Rectangle(x, y, width, height);
          setBounds (linkBounds.x, linkBounds.y, linkBounds.width, linkBounds.height);

          textPosition = new Point(x+width+6, y + height/2 + 5);
        }  // circular link
    }  // TransitionLink (with link type) constructor

    /**
     * Computes the length of this transition link (regardless of link type.)
     * @return the length of this transition link
     */
    public double getLength()
    {
        double dx = endX - startX, dy = endY - startY;
        return Math.sqrt ((dx * dx) + (dy * dy));
    }  // getLength method

    /**
     * Assigns a new transition type for this link (TransitionLink.DIRECTED,
     * TransitionLink.BACK or TransitionLink.CIRCULAR.)
     * @param linkType the new transition link type
     */
    public void setType(int linkType)
    {
      type = linkType;
    }  // setType method

    /**
     * Returns the transition type for this link.
     * @return the transition type
     */
    public int getType()
    {
      return type;
    }  // getType method

    /**
     * Determines whether <code>point</code> is located near this transition link.
     * @param point the (x,y) coordinates of the point to test
     * @return true if <code>point</code> is near this link, false otherwise
     */
    public boolean isNear(Point point)
    {
        int startXLoc=0, startYLoc=0, endXLoc=0, endYLoc=0;
        Point endXY=null, midXY=null;
        double a, b, c, distance;

        // compute line linearEquation based on start & end points of link
        int deltaY = endY - startY;
        int deltaX = endX - startX;

        // a circular link is near when the point lies inside its bounds but
        // outside the end node itself
        if (type == CIRCULAR) {
          return !endNode.getBounds().contains(point) && linkBounds.contains(point);
        }

        // if there is a reverse link, only the half of this link between its
        // midpoint and its end node is considered
        TransitionLink reverseLink = parent.diagramArea.getReverseTransition
                      (startNode.getLabel(), endNode.getLabel());
        if (reverseLink != null) {
          endXY = endNode.getLocation();
          midXY = getMidpoint();
          if (deltaX == 0) {
            if (endXY.y < midXY.y) {
              startYLoc = endXY.y;
              endYLoc = midXY.y;
            }
            else {
              startYLoc = midXY.y;
              endYLoc = endXY.y;
            }
            if (!(point.y >= startYLoc && point.y < endYLoc)) return false;
          }  // same start and end x values
          else {
            if (endXY.x < midXY.x) {
              startXLoc = endXY.x;
              endXLoc = midXY.x;
            }
            else {
              startXLoc = midXY.x;
              endXLoc = endXY.x;
            }
            if (!(point.x >= startXLoc && point.x < endXLoc)) return false;
          }  // different start and end x values
        }  // has a reverse link

        // distance from the point to the line through the link
        if (deltaY == 0)
          distance = Math.abs(endY - point.y);
        else if (deltaX == 0)
          distance = Math.abs (endX - point.x);
        else {
          a = (deltaY * 1.0) / deltaX;
          b = (a * (-startX)) + startY;
          a = -a;
          c = Math.sqrt((a*a) + 1);  // B is always 1, per normalization
          distance = Math.abs (a*point.x + point.y - b) / c;
        }
        return distance < DISTANCE_THRESHOLD;
    }  // isNear method

    /**
     * Calculates the midpoint of this transition link, regardless of link type.
     * @return the midpoint for this link
     */
    public Point getMidpoint()
    {
      int x=(startX+endX)/2, y=(startY+endY)/2;
      return new Point(x, y);
    }  // getMidpoint method

    /**
    * Sets the location of this transition link based on its end points and
    * recomputes its bounds and label position.
    */
    public void setLocation()
    {
        Point startLoc = startNode.getLocation(), endLoc = endNode.getLocation();
        startX = startLoc.x;
        startY = startLoc.y;
        endX = endLoc.x;
        endY = endLoc.y;

        length = getLength();
        cosTheta = (endX - startX)/length;
        sinTheta = (endY - startY)/length;

        int width=0, height=0, x, y;
        if (type == DIRECTED || type == BACK) {
          x = Math.min (startX,endX);
          y = Math.min (startY,endY);
          width = Math.abs (endX - startX);
          height = Math.abs (endY - startY);
          linkBounds = new Rectangle (x, y, width, height);

          // Offset the transition label associated with this link (if available)
          if (label != null) {
            TransitionLink r = parent.diagramArea.getReverseTransition
                        (startNode.getLabel(), endNode.getLabel());
            if (r == null) textPosition = getMidpoint();
            else {
              int offset = 40;
              x = (int) (intersectionPoint.x - (offset*cosTheta));
              y = (int) (intersectionPoint.y -  (offset*sinTheta));
              textPosition = new Point(x, y);
            }
          }

          // bounding rectangle height is 0
          if (endY - startY == 0)
          {
            setBounds(linkBounds.x, linkBounds.y-10, linkBounds.width, 20);
            return;
          }
          // bounding rectangle width is 0
          else if (endX - startX == 0)
          {
            setBounds(linkBounds.x-10, linkBounds.y, 20, linkBounds.height);
            return;
          }
          setBounds(linkBounds.x, linkBounds.y, linkBounds.width, linkBounds.height);
        }  // link is DIRECTED or BACK
        else if (type == CIRCULAR) {
          // set bounds at approximately North, North East position
          x = startX + (startNode.getWidth()/4);
          y = startY - (startNode.getHeight()/2);
          width = startNode.getWidth();
          height = startNode.getHeight();
          linkBounds = new Rectangle(x, y, width, height);
          setBounds (linkBounds.x, linkBounds.y, linkBounds.width, linkBounds.height);

          textPosition = new Point(x+width+6, y + height/2 + 5);
        }
    }  // setLocation

    public void toggleHighlight()
    {
      highlight = !highlight;
    }  // toggleHighlight method

    public void setHighlight(boolean h)
    {
      highlight = h;
    }  // setHighlight method

    public boolean isHighlighted()
    {
      return highlight;
    }  // isHighlighted method

    /**
     * Assigns a new label to this link and positions it.  For a directed link
     * with a reverse link, the label position of the reverse link is adjusted
     * as well.
     *
     * @param label the new label to assign to this link
     */
    public void setLabel(String label)
    {
      if (label == null || label.length() < 0) return;
      this.label = label;

      // without a reverse link the label sits at the midpoint; otherwise it is
      // placed near this link's end and the reverse link's label near its start
	  if (type == DIRECTED || type == BACK)
	  {
	    TransitionLink reverseLink = parent.diagramArea.getReverseTransition
					(startNode.getLabel(), endNode.getLabel());

		if (reverseLink == null) {
		  textPosition = getMidpoint();
		  return;
		}
		if (intersectionPoint == null)
		  intersectionPoint = getIntersection(endNode);

		// offset same as in setLocation
		int offset = 40;
		int x = (int) (intersectionPoint.x - (offset*cosTheta));
		int y = (int) (intersectionPoint.y -  (offset*sinTheta));
		textPosition = new Point(x, y);

		// set label for the reverse link
		Point intersect = getIntersection(startNode);
		x = (int) (intersect.x - (offset*reverseLink.cosTheta));
		y = (int) (intersect.y - (offset*reverseLink.sinTheta));
		reverseLink.textPosition = new Point(x, y);
	  }
	  else if (type == CIRCULAR)
	    textPosition = new Point (linkBounds.x + linkBounds.width + 6,
		   linkBounds.y + linkBounds.height/2 + 5);
    }  // setLabel method

    public String getLabel()
    {
        return label;
    }  // getLabel method

    public StateNode getStartNode()
    {
        return (startNode);
    }  // getStartNode method

    public StateNode getEndNode()
    {
        return (endNode);
    }  // getEndNode method

    /**
     * Draws the arrowhead for a non-circular transition link.
     * @param g the graphical surface on which to draw the arrowhead
     */
    public void paintArrow(Graphics g)
    {
        intersectionPoint = getIntersection (endNode);

        // compute the center of the arrow's "base"
        baseCenterX = intersectionPoint.x - arrowLength * cosTheta;
        baseCenterY = intersectionPoint.y - arrowLength * sinTheta;

        // base coordinates
        xvals[0] = intersectionPoint.x;
        yvals[0] = intersectionPoint.y;
        xvals[1] = (int) baseCenterX - (int) (arrowBase * sinTheta);
        yvals[1] = (int) baseCenterY + (int) (arrowBase * cosTheta);
        xvals[2] = (int) baseCenterX + (int) (arrowBase * sinTheta);
        yvals[2] = (int) baseCenterY - (int) (arrowBase * cosTheta);
        xvals[3] = intersectionPoint.x;
        yvals[3] = intersectionPoint.y;

        // draw triangle for arrow and fill with color
        g.fillPolygon (xvals, yvals, 4);
    }  // paintArrow method

    /**
     * Draws an arrow indicating direction for a circular link.
     * @param g the graphical surface on which to draw the circular arrowhead
     */
    public void paintCircular(Graphics g)
    {
      // draw the circle and label
      int x = linkBounds.x;
      int y = linkBounds.y;
      int width = linkBounds.width;
      int height = linkBounds.height;
      g.drawArc (x, y, width, height, NORTH, 360);
      if (label != null && !label.equals(""))
        g.drawString(label, textPosition.x, textPosition.y);

      // compute arrow offset from link bounds
      Point arrowPoint = new Point(x+width, y+height/4);
      int yOffset = 20;
      int xOffset=4;
      baseCenterX = arrowPoint.x;
      baseCenterY = y + yOffset;
      xvals[0] = arrowPoint.x;
      yvals[0] = arrowPoint.y;
      xvals[1] = (int) baseCenterX + xOffset;
      yvals[1] = (int) baseCenterY;
      xvals[2] = (int) baseCenterX - xOffset;
      yvals[2] = (int) baseCenterY;
      xvals[3] = arrowPoint.x;
      yvals[3] = arrowPoint.y;

      // draw the arrow for the circular link
      g.fillPolygon (xvals, yvals, 4);
    }

    public void update (Graphics g)
    {
        // Determine whether or not to highlight the link
        Color lineColor;
        if (highlight) lineColor = Color.red;
        else lineColor = Color.black;
        g.setColor (lineColor);
        TransitionLink w;

        if (type == DIRECTED) {
          w = parent.diagramArea.getReverseTransition(startNode.getLabel(), endNode.getLabel());

          if (w == null) {
            g.drawLine (startX, startY, endX, endY);
            paintArrow(g);
            w = this;
          }
          else if (w == null) {
            paintArrow(g);
            w = this;
          }
          else {
            if (!w.isHighlighted()) g.drawLine (startX, startY, endX, endY);
            paintArrow(g);
            w = this;
          }

          // paint the label for this directed link
          w.paintLabel(g, lineColor);
        }
        else if (type == BACK) {
          if (highlight)
          {
            g.drawLine (startX, startY, endX, endY);
            w = parent.diagramArea.getReverseTransition (startNode.getLabel(),
				  endNode.getLabel());
            // the reverse link's arrow stays black
            if (w != null) {
              g.setColor(Color.black);
              w.paintArrow(g);
              g.setColor(lineColor);
            }
            paintArrow(g);
            w = this;
          }
          else
          {
            paintArrow(g);
            w = this;
          }

          // paint the label for this directed link
          w.paintLabel(g, lineColor);
        }
        else  {
          paintCircular(g);
        }
    }  // update method

    /**
     * Paints the label for this link, offset according to the compass position
     * where the link meets its end node.
     * @param g the graphical surface on which to draw the label
     * @param lineColor the color to use in drawing the label
     */
    public void paintLabel(Graphics g, Color lineColor)
    {
      if (label == null) return;
      if (!label.equals("")) {
        g.setFont (FONT_LABEL);
        int transitionIndex = this.getIntersectPosition();
        FontMetrics fm = g.getFontMetrics();
        int width = fm.stringWidth (label);
        int height = fm.getAscent();

        // compute an offset position for the label text based on the
        // text position that was computed when the label was set.
        Point textLoc = new Point(textPosition);

        switch (transitionIndex)
        {
          case NORTH:
            textLoc.x -= width/2;
            break;
          case WEST:
            textLoc.x -= (int) (width * .9);
            textLoc.y += (height + 3);
            break;
          case EAST:
            textLoc.x -= (int) (width * .1);
            textLoc.y -= 3;
            break;
          case SOUTH:
            textLoc.x -= (width/2);
            textLoc.y += height;
            break;
          case NORTHWEST:
            textLoc.x -= (int) (width * .75);
            textLoc.y -= (int) (height *.25);
            break;
          case NORTHEAST:
            textLoc.x -= (int) (width * .25);
            textLoc.y -= (int) (height * .5);
            break;
          case SOUTHWEST:
            textLoc.x -= (int) (width * .8);
            textLoc.y += (int) (height *2);
            break;
          case SOUTHEAST:
            textLoc.x -= (int) (width * .15);
            textLoc.y += height;
            break;
          default:
        }

        // paint the transition label text
        g.setColor(Color.white);
        g.fillRect(textLoc.x, textLoc.y-height, width, height);
        g.setColor(lineColor);
        g.drawString(label, textLoc.x, textLoc.y);
      }  // not a NULL string
    }  // paintLabel method

    /**
     * Returns the compass position (one of the eight direction constants) used
     * to offset the label, derived from the angle at which the link crosses the
     * end node's boundary.
     * @return the compass position of the link as it crosses the end node's boundary
     */
    public int getIntersectPosition()
    {
        Point startXY = getIntersection (endNode);

        // quadrant of the intersection point relative to the end node's location
        int quadrant;
        if (startXY.x > endX)
          quadrant = (startXY.y > endY) ? 3 : 0;
        else
          quadrant = (startXY.y > endY) ? 2 : 1;

        double deltaX = Math.abs (endY - startXY.y);
        double deltaY = Math.abs (endX - startXY.x);
        double angle = 0.0;

        if (quadrant == 0 || quadrant == 2)
          angle = Math.toDegrees(Math.atan (deltaX / deltaY));
        else
          angle = Math.toDegrees(Math.atan (deltaY / deltaX));
        angle += (quadrant * 90);

        if (angle > 10)
        {
          if (angle <= 45)  // 11 <= angle <= 45
            return NORTHEAST;
          else if (angle > 45)
          {
            if (angle <= 135)  // 46 <= angle <= 135
              return NORTH;
            else if (angle > 135)
            {
              if (angle <= 170)  // 136 <= angle <= 170
                return NORTHWEST;
              else if (angle > 170)
                if (angle <= 190)  // 171 <= angle <= 190
                  return WEST;
                else if (angle > 190)
                {
                  if (angle <= 225)  // 191 <= angle <= 225
                    return SOUTHWEST;
                  else if (angle > 225)
                    if (angle <= 315)  // 226 <= angle <= 315
                      return SOUTH;
                    else if (angle > 315)
                      if (angle <= 350)  // 316 <= angle <= 350
                        return SOUTHEAST;
                      else if (angle > 350)
                        return EAST;
                }
            }
          }
        }
        return EAST;
    }  // getIntersectPosition method

    public void paint (Graphics g)
    {
        update(g);
    }  // paint method

    /**
     * Finds the intersection point for this link with the specified node's boundary.
     * @param node the endpoint node for this link
     * @result the point where this link intersects the node's boundary
     */
    private Point getIntersection (StateNode node)
    {
      Rectangle n = node.getBounds();
      Rectangle i = linkBounds.intersection(n);
      Rectangle nw, ne, sw, se;

      // determine divisions of the node's boundaries
      nw = new Rectangle (n.x, n.y, n.width/2, n.height/2);
      ne = new Rectangle (n.x + n.width/2, n.y, n.width/2, n.height/2);
      sw = new Rectangle (n.x, n.y + n.height/2, n.width/2, n.height/2);
      se = new Rectangle (n.x + n.width/2, n.y + n.height/2, n.width/2, n.height/2);

      // find out which division contains the intersection of the bounding rectangles
      if (i.intersects(nw))  // upper left (NORTHwest)
        return getUpperLeftIntersection (i);
      else if (i.intersects(ne))  // upper right (NORTHeast)
        return getUpperRightIntersection (i);
      else if (i.intersects(sw))  // lower left (SOUTHwest)
        return getLowerLeftIntersection (i);
      else if (i.intersects(se))  // lower right (SOUTHeast)
        return getLowerRightIntersection (i);
      else if (i.width == 0)
        if (n.contains(linkBounds.x, linkBounds.y))
          return (new Point(n.x + n.width/2, n.y + n.height));
        else
          return (new Point(n.x + n.width/2, n.y));
      else if (i.height == 0)
        if (n.contains(linkBounds.x, linkBounds.y))
          return (new Point(n.x + n.width, n.y + n.height/2));
        else
          return (new Point(n.x , n.y + n.height/2));

      return null;
    }  // getIntersection method

    /**
     * Returns the intersection point that lies inside the node's upper-left rectangular
     * area.
     * @param i the bounding rectangle for the intersection area between this link and
     * the associated endpoint node
     * @return the intersection point in the node's upper-left (i.e., NORTHwest) area
     */
    private Point getUpperLeftIntersection (Rectangle i)
    {
      int x, y;

      // if the link's slope carries it past the height of the intersection
      // area, it crosses the horizontal edge; otherwise the vertical edge
      if ((linkBounds.height/(linkBounds.width * 1.0)) * i.width > i.height)
      {
        x = i.x + (i.width -
              (int) ((linkBounds.width/(linkBounds.height * 1.0)) * i.height));
        y = i.y;
      }
      else
      {
        x = i.x;
        y = i.y + (i.height -
              (int) ((linkBounds.height/(linkBounds.width * 1.0)) * i.width));
      }
      return (new Point (x, y));
    }  // getUpperLeftIntersection method

    /**
     * Returns the intersection point that lies inside the node's upper-right rectangular
     * area.
     * @param i the bounding rectangle for the intersection area between this link and
     * the associated endpoint node
     * @return the intersection point in the node's upper-right (i.e., NORTHeast) area
     */
    private Point getUpperRightIntersection (Rectangle i)
    {
      int x, y;

      // if the link's slope carries it past the height of the intersection
      // area, it crosses the horizontal edge; otherwise the vertical edge
      if ((linkBounds.height/(linkBounds.width * 1.0)) * i.width > i.height)
      {
        x = i.x + (int) ((linkBounds.width/(linkBounds.height * 1.0))
					  * i.height);
        y = i.y;
      }
      else
      {
        x = i.x + i.width;
        y = i.y + (i.height -
              (int) ((linkBounds.height/(linkBounds.width * 1.0)) * i.width));
      }
      return (new Point (x, y));
    }  // getUpperRightIntersection method

    /**
     * Returns the intersection point that lies inside the node's lower-right rectangular
     * area.
     * @param i the bounding rectangle for the intersection area between this link and
     * the associated endpoint node
     * @return the intersection point in the node's lower-right (i.e., SOUTHeast) area
     */
    private Point getLowerRightIntersection (Rectangle i)
    {
      int x, y;

      // if the link's slope carries it past the height of the intersection
      // area, it crosses the horizontal edge; otherwise the vertical edge
      if ((linkBounds.height/(linkBounds.width * 1.0)) * i.width > i.height)
      {
        x = i.x + (int) ((linkBounds.width/(linkBounds.height * 1.0))
					  * i.height);
        y = i.y + i.height;
      }
      else
      {
        x = i.x + i.width;
        y = i.y + (int) ((linkBounds.height/(linkBounds.width * 1.0)) * i.width);
      }
      return (new Point (x, y));
    }  // getLowerRightIntersection method

    /**
     * Returns the intersection point that lies inside the node's lower-left rectangular
     * area.
     * @param i the bounding rectangle for the intersection area between this link and
     * the associated endpoint node
     * @return the intersection point in the node's lower-left (i.e., SOUTHwest) area
     */
    private Point getLowerLeftIntersection (Rectangle i)
    {
      int x, y;

      // if the link's slope carries it past the height of the intersection
      // area, it crosses the horizontal edge; otherwise the vertical edge
      if ((linkBounds.height/(linkBounds.width * 1.0)) * i.width > i.height)
      {
        x = i.x + (i.width -
              (int) ((linkBounds.width/(linkBounds.height * 1.0)) * i.height));
        y = i.y + i.height;
      }
      else
      {
        x = i.x;
        y = i.y + (int) ((linkBounds.height/(linkBounds.width * 1.0)) * i.width);
      }
      return (new Point (x, y));
    }  // getLowerLeftIntersection method

    /**
     * Method to decode an encoded string.
     *
     * @param encString the string to decode
     * @return the decoded string of the encoded input
     */
    private static String decodeString (String encString)
    {
       char[] raw = encString.toCharArray();
       char currentRawChar;
       int charLength = raw.length;
       int xorMask;
       for (int i=0; i<charLength; i++)
       {
         currentRawChar = raw[i];
         switch (i%5)
         {
           case 0: xorMask = 0x1F; break;
           case 1: xorMask = 0x07; break;
           case 2: xorMask = 0x2B; break;
           case 3: xorMask = 0x5E; break;
           default: xorMask=0x55; break;
         }
         // use the XOR operation to decode
         raw[i] = (char) (currentRawChar ^ xorMask);
       }
       return new String(raw);
    }
}
