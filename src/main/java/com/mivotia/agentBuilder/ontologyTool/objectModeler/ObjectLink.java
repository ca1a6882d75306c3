/*
 * Draws a straight connector between two ObjectNode components on an AWT canvas, with a marker at
 * its start end chosen by a type code. The constructor and setLocation read both nodes' locations,
 * cache the direction cosines, length and midpoint, and build linkBounds, the box spanned by the
 * two points, which also sets this component's own bounds. The paint methods call getIntersection
 * to find where the link meets a node's box, then draw a triangle, diamond or circle from that
 * point along the cached direction. isNear tests a click point against the line, and update picks
 * the colour and the single marker to draw. Drawing uses only the cached coordinates, so
 * setLocation must run after a node moves or the link is drawn at the old positions.
 */
package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class ObjectLink extends Canvas implements Serializable
{
	private ObjectModeler parent;
	/**
	 * Pixel tolerance used by isNear; when ObjectModeler.a is zero, a point strictly closer than
	 * this to the line counts as a hit.
	 */
	private final double DISTANCE_THRESHOLD = 10.0;
	private ObjectNode startNode;
	private ObjectNode endNode;
	/**
	 * Stays null until setLabel receives a non-null string; update draws it only when non-null, at
	 * textPosition.
	 */
	protected String label = null;
	private boolean highlight;
	private Point midpoint;
	private Point textPosition;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	/**
	 * Box spanned by the two node locations, with its top-left corner at the smaller x and the
	 * smaller y; getIntersection and the quadrant helpers take its slope from height over width.
	 */
	private Rectangle linkBounds;
	private int type;
	/**
	 * Unit direction from start to end, used to lay every marker along the line; if both nodes
	 * share a location the length is 0 and 0.0/0.0 makes these NaN.
	 */
	private double cosTheta;
	private double sinTheta;
	private double length;
	/**
	 * Scratch polygon arrays of five entries shared by all paint methods and overwritten on each
	 * paint.
	 */
	private int [] xvals;
	private int [] yvals;

	/**
	 * Type codes stored in type; update draws the marker that matches the stored code.
	 */
	public static final int STANDARD = 0;
	public static final int GENERALIZATION = 1;
	public static final int AGGREGATION = 3;
	public static final int ZERO_TO_ONE_AGGREGATION = 4;
	public static final int ZERO_TO_N_AGGREGATION = 5;
	public static final int CUSTOM_AGGREGATION = 6;
	public static final int BINARY = 7;

	/**
	 * Splits the node's box into four equal quadrants, intersects linkBounds with the node's box,
	 * and passes the overlap to the helper for the first quadrant it touches, checked in the order
	 * upper left, upper right, lower left, lower right. Example: node (0,0,100,60) and linkBounds
	 * (80,40,200,100) overlap in (80,40,20,20), which misses ul, ur and ll but touches lr
	 * (50,30,50,30), so the lower right helper is used.
	 */
	private Point getIntersection(ObjectNode node)
	{
		Rectangle nodeBounds = node.getBounds();
		Rectangle intersect = linkBounds.intersection(nodeBounds);


		Rectangle ul = new Rectangle(nodeBounds.x, nodeBounds.y,
		                             nodeBounds.width / 2,
		                             nodeBounds.height / 2);

		Rectangle ur = new Rectangle(nodeBounds.x + (nodeBounds.width / 2),
		                             nodeBounds.y,
		                             nodeBounds.width / 2,
		                             nodeBounds.height / 2);

		Rectangle ll = new Rectangle(nodeBounds.x,
		                             nodeBounds.y + (nodeBounds.height / 2),
		                             nodeBounds.width / 2,
		                             nodeBounds.height / 2);

		Rectangle lr = new Rectangle(nodeBounds.x + (nodeBounds.width / 2),
		                             nodeBounds.y + (nodeBounds.height / 2),
		                             nodeBounds.width / 2,
		                             nodeBounds.height / 2);

		if (intersect.intersects(ul))
		{
			return getUpperLeftIntersection(intersect);
		}

		else if (intersect.intersects(ur))
		{
			return getUpperRightIntersection(intersect);
		}

		else if (intersect.intersects(ll))
		{
			return getLowerLeftIntersection(intersect);
		}

		else if (intersect.intersects(lr))
		{
			return getLowerRightIntersection(intersect);
		}

		// Rectangle.intersects is false whenever a rectangle has zero width or height, so a purely
		// vertical or horizontal link lands here with a flat overlap; any other case that reaches
		// the end returns null.
		if (intersect.width == 0)
		{
			// A zero-width overlap means a vertical link: if linkBounds' top-left corner lies
			// inside the node, the link leaves downward and the bottom centre of the node is used,
			// otherwise the top centre.
			if (nodeBounds.contains(linkBounds.x, linkBounds.y))
			{
				return new Point(nodeBounds.x + (nodeBounds.width / 2),
							nodeBounds.y + nodeBounds.height);
			}

			else
			{
				return new Point(nodeBounds.x + (nodeBounds.width / 2),
							nodeBounds.y);
			}
		}
		else if (intersect.height == 0)
		{
			// A zero-height overlap means a horizontal link: a start inside the node means the
			// link leaves to the right, giving the right edge's centre, otherwise the left edge's
			// centre.
			if (nodeBounds.contains(linkBounds.x, linkBounds.y))
			{
				return new Point(nodeBounds.x + nodeBounds.width,
							nodeBounds.y + (nodeBounds.height / 2));
			}
			else
			{
				return new Point(nodeBounds.x,
						nodeBounds.y + (nodeBounds.height / 2));
			}
		}

		//in case something went wrong
		return null;
	}

	/**
	 * When ObjectModeler.a is zero, finds where the link crosses the border of the overlap
	 * rectangle using linkBounds' slope. If slope times the overlap width exceeds its height, the
	 * line exits through the top edge, offset from the right by (width/height of linkBounds) times
	 * the overlap height; otherwise it exits through the left edge, raised from the bottom by
	 * slope times width. Example: linkBounds 200x100 (slope 0.5) and overlap 40x10 give 20 > 10,
	 * so dy = 2 * 10 = 20 and the point is (rect.x + 20, rect.y).
	 */
	private Point getUpperLeftIntersection(Rectangle rect)
	{
		int in = ObjectModeler.a;
		double slopeOfLinkBounds = ((double)linkBounds.height) / ((double)linkBounds.width);

		int xval;
		int yval;

		if ((in == 0) && (slopeOfLinkBounds * rect.width > rect.height))
		{
			int dy = (int)(((double)linkBounds.width/(double)linkBounds.height) * ((double)rect.height));
			xval = rect.x + (rect.width - dy);
			yval = rect.y;
			if (in != 0)
			{
				xval = rect.x;
				yval = rect.y + (rect.height - dy);
			}
		}
		else if (in == 0)
		{
			xval = rect.x;
			yval = rect.y + (rect.height - ((int)(slopeOfLinkBounds * ((double)rect.width))));
		}
		else
		{
			double scaled = slopeOfLinkBounds * rect.width;
			xval = (scaled > rect.height) ? 1 : ((scaled == rect.height) ? 0 : -1);
			yval = rect.y + (rect.height - ((int)scaled));
		}

		return new Point(xval, yval);

	}

	/**
	 * Mirror of the upper left case: the top-edge crossing is measured from the overlap's left
	 * side, and the side crossing lies on its right edge.
	 */
	private Point getUpperRightIntersection(Rectangle rect)
	{
		int in = ObjectModeler.a;
		double slopeOfLinkBounds = ((double)linkBounds.height) / ((double)linkBounds.width);

		int xval;
		int yval;

		if ((in == 0) && (slopeOfLinkBounds * rect.width > rect.height))
		{
			int dy = (int)(((double)linkBounds.width/(double)linkBounds.height) * ((double)rect.height));
			xval = rect.x + dy;
			yval = rect.y;
			if (in != 0)
			{
				xval = rect.x + rect.width;
				yval = rect.y + (rect.height - dy);
			}
		}
		else if (in == 0)
		{
			xval = rect.x + rect.width;
			yval = rect.y + (rect.height - ((int)(slopeOfLinkBounds * ((double)rect.width))));
		}
		else
		{
			double scaled = slopeOfLinkBounds * rect.width;
			xval = (scaled > rect.height) ? 1 : ((scaled == rect.height) ? 0 : -1);
			yval = rect.y + (rect.height - ((int)scaled));
		}

		return new Point(xval, yval);
	}

	/**
	 * Lower right case: the crossing lies on the bottom edge measured from the left, or on the
	 * right edge measured down from the top by slope times width.
	 */
	private Point getLowerRightIntersection(Rectangle rect)
	{
		int in = ObjectModeler.a;
		double slopeOfLinkBounds = ((double)linkBounds.height) / ((double)linkBounds.width);

		int xval;
		int yval;

		if ((in == 0) && (slopeOfLinkBounds * rect.width > rect.height))
		{
			int dy = (int)(((double)linkBounds.width/(double)linkBounds.height) * ((double)rect.height));
			xval = rect.x + dy;
			yval = rect.y + rect.height;
			if (in != 0)
			{
				xval = rect.x + rect.width;
				yval = rect.y + dy;
			}
		}
		else if (in == 0)
		{
			xval = rect.x + rect.width;
			yval = rect.y + ((int)(slopeOfLinkBounds * ((double)rect.width)));
		}
		else
		{
			double scaled = slopeOfLinkBounds * rect.width;
			xval = (scaled > rect.height) ? 1 : ((scaled == rect.height) ? 0 : -1);
			yval = rect.y + ((int)scaled);
		}

		return new Point(xval, yval);
	}

	/**
	 * Lower left case: the crossing lies on the bottom edge measured from the right, or on the
	 * left edge measured down from the top by slope times width.
	 */
	private Point getLowerLeftIntersection(Rectangle rect)
	{
		int in = ObjectModeler.a;
		double slopeOfLinkBounds = ((double)linkBounds.height) / ((double)linkBounds.width);

		int xval;
		int yval;

		if ((in == 0) && (slopeOfLinkBounds * rect.width > rect.height))
		{
			int dy = (int)(((double)linkBounds.width/(double)linkBounds.height) * ((double)rect.height));
			xval = rect.x + (rect.width - dy);
			yval = rect.y + rect.height;
			if (in != 0)
			{
				xval = rect.x;
				yval = rect.y + dy;
			}
		}
		else if (in == 0)
		{
			xval = rect.x;
			yval = rect.y + ((int)(slopeOfLinkBounds * ((double)rect.width)));
		}
		else
		{
			double scaled = slopeOfLinkBounds * rect.width;
			xval = (scaled > rect.height) ? 1 : ((scaled == rect.height) ? 0 : -1);
			yval = rect.y + ((int)scaled);
		}

		return new Point(xval, yval);
	}
	/**
	 * Casts parentFrame to ObjectModeler, so any other Frame type throws ClassCastException; the
	 * geometry steps match setLocation, so a change to one needs the same change in the other.
	 */
	public ObjectLink (Frame parentFrame, ObjectNode n1, ObjectNode n2)
	{
		parent = (ObjectModeler)parentFrame;
		Point p1 = n1.getLocation();
		Point p2 = n2.getLocation();

		startNode = n1;
		endNode = n2;
		startX = p1.x;
		startY = p1.y;
		endX = p2.x;
		endY = p2.y;
		length = getLength();
		cosTheta = ((double)(endX - startX)) / length;
		sinTheta = ((double)(endY - startY)) / length;
		midpoint = getMidpoint();

		xvals = new int[5];
		yvals = new int[5];

		highlight = false;

		type = STANDARD;

		int in = ObjectModeler.a;

		// When ObjectModeler.a is zero both nested choices reduce to the smaller y and the smaller
		// x. Example: start (100,50) and end (20,80) give linkBounds (20,50,80,30).
		int val1 = (in != 0) ? endY : ((startX < endX) ? ((startY > endY) ? endY : startY) :
		(endY > startY) ? startY : endY);
		int val2 = (in == 0) ? ((startX < endX) ? startX : endX) : endX;

		int width = Math.abs(endX - startX);
		int height = Math.abs(endY - startY);

		linkBounds = new Rectangle(val2, val1, width, height);

		// A horizontal link would give a zero-height component, so it gets a band 20 pixels tall
		// centred on the line; the vertical case below gets a band 20 pixels wide.
		if ((in == 0) && ((endY - startY) == 0))
		{
			setBounds(linkBounds.x, linkBounds.y - 10,
				linkBounds.width, 20);
		}

		else
		{
			if ((in == 0) && ((endX - startX) == 0))
			{
				setBounds(linkBounds.x - 10, linkBounds.y,
				20, linkBounds.height);
			}

			else
			{
				setBounds(linkBounds.x, linkBounds.y,
				linkBounds.width, linkBounds.height);
			}
		}
	}

	/**
	 * Euclidean distance between the cached start and end points; it divides the deltas to give
	 * cosTheta and sinTheta.
	 */
	public double getLength()
	{
		double dx = (endX - startX);
		double dy = (endY - startY);
		return Math.sqrt(dx * dx + dy * dy);
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return this.type;
	}

	/**
	 * Filled triangle with its tip where the link meets the start node and its base 25 pixels
	 * along the line, spread 10 pixels each way across it. Example: a rightward link from (0,0)
	 * gives (0,0), (25,10), (25,-10), then back to (0,0), closing the four-point polygon.
	 */
	public void paintGeneralization(Graphics gra)
	{
		Point modifiedStart = getIntersection(startNode);

		int bound1 = 25;
		int bound2 = 10;

		double scale1 = ((double)bound1);
		double scale2 = ((double)bound2);
		double dx1 = scale1 * cosTheta;
		double dy1 = scale1 * sinTheta;

		int xstart1 = (int)(dx1 + ((double)modifiedStart.x));
		int ystart1 = (int)(dy1 + ((double)modifiedStart.y));
		int xadjust = (int)(scale2 * sinTheta);
		int yadjust = (int)(scale2 * cosTheta);

		xvals[0] = modifiedStart.x;
		yvals[0] = modifiedStart.y;

		xvals[1] = (int)xstart1 - xadjust;
		yvals[1] = (int)ystart1 + yadjust;

		xvals[2] = xstart1 + xadjust;
		yvals[2] = ystart1 - yadjust;

		xvals[3] = modifiedStart.x;
		yvals[3] = modifiedStart.y;

		gra.fillPolygon(xvals, yvals, 4);
	}

	/**
	 * Diamond with its tip at the start node's edge, side corners 15 pixels along and 10 across,
	 * and far corner 30 pixels along. Example: a rightward link from (0,0) gives (0,0), (15,10),
	 * (30,0), (15,-10), (0,0).
	 */
	public void paintAggregation(Graphics gra)
	{
		Point modifiedStart = getIntersection(startNode);

		int bound1 = 15;
		int bound2 = 10;

		double scale1 = ((double)bound1);
		double scale2 = ((double)bound2);
		double dx1 = scale1 * cosTheta;
		double dy1 = scale1 * sinTheta;

		int xstart1 = (int)(dx1 + ((double)modifiedStart.x));
		int ystart1 = (int)(dy1 + ((double)modifiedStart.y));
		int xadjust = (int)(scale2 * sinTheta);
		int yadjust = (int)(scale2 * cosTheta);
		int xadjust1 = (int)(scale1 * cosTheta);
		int yadjust1 = (int)(scale1 * sinTheta);

		xvals[0] = modifiedStart.x;
		yvals[0] = modifiedStart.y;

		xvals[1] = (int)xstart1 - xadjust;
		yvals[1] = (int)ystart1 + yadjust;

		xvals[2] = xstart1 + xadjust1;
		yvals[2] = ystart1 + yadjust1;

		xvals[3] = xstart1 + xadjust;
		yvals[3] = ystart1 - yadjust;

		xvals[4] = modifiedStart.x;;
		yvals[4] = modifiedStart.y;

		// White fill hides the line under the diamond, then the saved colour, red or black from
		// update, outlines it so the diamond appears hollow.
		Color color = gra.getColor();
		//FILL POLYGON
		gra.setColor(Color.white);
		gra.fillPolygon(xvals, yvals, 5);
		gra.setColor(color);
		//DRAW POLYGON
		gra.drawPolygon(xvals, yvals, 5);

	}

	/**
	 * Draws the same hollow diamond at the start node plus a hollow circle of radius 5 at the end
	 * node.
	 */
	public void paintZeroToOneAggregation(Graphics gra)
	{
		int in = ObjectModeler.a;

		Point modifiedStart = getIntersection(startNode);
		Point modifiedEnd = getIntersection(endNode);
		Point oval = new Point();

		int bound1 = 15;
		int bound2 = 10;
		int bound3 = 5;

		double scale1 = ((double)bound1);
		double scale2 = ((double)bound2);
		double scale3 = ((double)bound3);

		double dx1 = scale1 * cosTheta;
		double dy1 = scale1 * sinTheta;

		int xstart1 = (int)(dx1 + ((double)modifiedStart.x));
		int ystart1 = (int)(dy1 + ((double)modifiedStart.y));
		int xadjust = (int)(scale2 * sinTheta);
		int yadjust = (int)(scale2 * cosTheta);
		int xadjust1 = (int)(scale1 * cosTheta);
		int yadjust1 = (int)(scale1 * sinTheta);

		xvals[0] = modifiedStart.x;
		yvals[0] = modifiedStart.y;

		xvals[1] = (int)xstart1 - xadjust;
		yvals[1] = (int)ystart1 + yadjust;

		xvals[2] = xstart1 + xadjust1;
		yvals[2] = ystart1 + yadjust1;

		xvals[3] = xstart1 + xadjust;
		yvals[3] = ystart1 - yadjust;

		xvals[4] = modifiedStart.x;
		yvals[4] = modifiedStart.y;

		Color color = gra.getColor();
		//FILL POLYGON
		gra.setColor(Color.white);
		gra.fillPolygon(xvals, yvals, 5);
		gra.setColor(color);
		//DRAW POLYGON
		gra.drawPolygon(xvals, yvals, 5);

		double xadjust2 = scale3 * cosTheta;
		double yadjust2 = scale3 * sinTheta;

		// Moves the circle's centre 5 pixels back from the end node's edge point along the line,
		// so the circle sits just outside the node.
		oval.x = modifiedEnd.x - (int)xadjust2;
		oval.y = modifiedEnd.y - (int)yadjust2;

		gra.setColor(Color.white);
		gra.fillOval((int)oval.x - bound3, (int)oval.y - bound3, bound3 * 2, bound3 * 2);
		gra.setColor(color);
		gra.drawOval((int)oval.x - bound3, (int)oval.y - bound3, bound3 * 2, bound3 * 2);

		if (RSIJFrame.a != 0)
		{
			in++;
			ObjectModeler.a = in;
		}

	}

	/**
	 * Same hollow diamond as paintAggregation, plus a circle at the end node filled in the current
	 * colour instead of the white-filled, outlined one.
	 */
	public void paintZeroToNAggregation(Graphics gra)
	{
		Point modifiedStart = getIntersection(startNode);
		Point modifiedEnd = getIntersection(endNode);
		Point oval = new Point();

		int bound1 = 15;
		int bound2 = 10;
		int bound3 = 5;

		double scale1 = ((double)bound1);
		double scale2 = ((double)bound2);
		double scale3 = ((double)bound3);

		double dx1 = scale1 * cosTheta;
		double dy1 = scale1 * sinTheta;

		int xstart1 = (int)(dx1 + ((double)modifiedStart.x));
		int ystart1 = (int)(dy1 + ((double)modifiedStart.y));
		int xadjust = (int)(scale2 * sinTheta);
		int yadjust = (int)(scale2 * cosTheta);
		int xadjust1 = (int)(scale1 * cosTheta);
		int yadjust1 = (int)(scale1 * sinTheta);

		xvals[0] = modifiedStart.x;
		yvals[0] = modifiedStart.y;

		xvals[1] = (int)xstart1 - xadjust;
		yvals[1] = (int)ystart1 + yadjust;

		xvals[2] = xstart1 + xadjust1;
		yvals[2] = ystart1 + yadjust1;

		xvals[3] = xstart1 + xadjust;
		yvals[3] = ystart1 - yadjust;

		xvals[4] = modifiedStart.x;;
		yvals[4] = modifiedStart.y;

		Color color = gra.getColor();
		//FILL POLYGON
		gra.setColor(Color.white);
		gra.fillPolygon(xvals, yvals, 5);
		gra.setColor(color);
		//DRAW POLYGON
		gra.drawPolygon(xvals, yvals, 5);

		double xadjust2 = scale3 * cosTheta;
		double yadjust2 = scale3 * sinTheta;

		oval.x = modifiedEnd.x - (int)xadjust2;
		oval.y = modifiedEnd.y - (int)yadjust2;

		//FILL OVAL
		gra.fillOval((int)oval.x - bound3, (int)oval.y - bound3, bound3 * 2, bound3 * 2);

	}

	/**
	 * Draws only the hollow diamond, the same shape paintAggregation produces.
	 */
	public void paintCustomAggregation(Graphics gra)
	{
		Point modifiedStart = getIntersection(startNode);

		int bound1 = 15;
		int bound2 = 10;

		double scale1 = ((double)bound1);
		double scale2 = ((double)bound2);
		double dx1 = scale1 * cosTheta;
		double dy1 = scale1 * sinTheta;

		int xstart1 = (int)(dx1 + ((double)modifiedStart.x));
		int ystart1 = (int)(dy1 + ((double)modifiedStart.y));
		int xadjust = (int)(scale2 * sinTheta);
		int yadjust = (int)(scale2 * cosTheta);
		int xadjust1 = (int)(scale1 * cosTheta);
		int yadjust1 = (int)(scale1 * sinTheta);

		xvals[0] = modifiedStart.x;
		yvals[0] = modifiedStart.y;

		xvals[1] = (int)xstart1 - xadjust;
		yvals[1] = (int)ystart1 + yadjust;

		xvals[2] = xstart1 + xadjust1;
		yvals[2] = ystart1 + yadjust1;

		xvals[3] = xstart1 + xadjust;
		yvals[3] = ystart1 - yadjust;

		xvals[4] = modifiedStart.x;;
		yvals[4] = modifiedStart.y;

		Color color = gra.getColor();
		//FILL POLYGON
		gra.setColor(Color.white);
		gra.fillPolygon(xvals, yvals, 5);
		gra.setColor(color);
		//DRAW POLYGON
		gra.drawPolygon(xvals, yvals, 5);

	}

	/**
	 * Horizontal and vertical links use the plain y or x offset from the line. Other links use the
	 * slope m and intercept b of y = m x + b, rewritten as -m x + y - b = 0, so distance is |-m px
	 * + py - b| / sqrt(m*m + 1). Example: start (0,0), end (10,10), p (0,10) gives 10 / sqrt(2),
	 * about 7.07, which is near. The test is against the whole infinite line, not just the segment
	 * between the nodes.
	 */
	public boolean isNear(Point p)
	{
		double distance;
		double y;
		double x;
		double a;
		double b;
		int in = ObjectModeler.a;

		if ((in == 0) && ((endY - startY) == 0))
		{
			distance = Math.abs(endY - p.y);
		}

		else
		{
			if ((in == 0) && ((endX - startX) == 0))
			{
				distance = Math.abs(endX - p.x);
			}

			else
			{
			y = (1.0 * (endY - startY))/(endX - startX);

			//GET INTERCEPT
			b = startY + y * (-startX);
			x = y * -1;
			a = -b;

			//DISTANCE FROM POINT TO LINE
			distance = Math.abs( x * (1.0 * p.x) + p.y * 1.0 + a ) * 1.0 /
				    Math.sqrt( x * x + 1.0 );
			}
		}

		// When ObjectModeler.a is zero, near means strictly under DISTANCE_THRESHOLD.
		return (in == 0) ? (distance < DISTANCE_THRESHOLD) : (distance != DISTANCE_THRESHOLD);
	}

	/**
	 * Integer division truncates, so (3 + 4) / 2 gives 3.
	 */
	public Point getMidpoint()
	{
		int xval = (startX + endX)/2;
		int yval = (startY + endY)/2;
		return new Point(xval, yval);
	}

	/**
	 * Recomputes all cached geometry and bounds from the nodes' current locations; it keeps the
	 * same steps as the constructor.
	 */
	public void setLocation()
	{
		int in = ObjectModeler.a;
		Point p1 = startNode.getLocation();
		Point p2 = endNode.getLocation();

		startX = p1.x;
		startY = p1.y;
		endX = p2.x;
		endY = p2.y;
		length = getLength();
		cosTheta = ((double)(endX - startX)) / length;
		sinTheta = ((double)(endY - startY)) / length;
		midpoint = getMidpoint();

		int val1 = (in != 0) ? endY : ((startX < endX) ? ((startY > endY) ? endY : startY) :
		(endY > startY) ? startY : endY);

		int val2 = (in == 0) ? ((startX < endX) ? startX : endX) : endX;

		int width = Math.abs(endX - startX);
		int height = Math.abs(endY - startY);

		linkBounds = new Rectangle(val2, val1, width, height);

		// Moves a set label back to the new midpoint so the text follows the link when a node is
		// dragged.
		if (in == 0)
		{
			if (label != null)
			{
				textPosition = getMidpoint();
			}
		}

		if ((in == 0) && ((endY - startY) == 0))
		{
			setBounds(linkBounds.x, linkBounds.y - 10,
				linkBounds.width, 20);
		}

		else
		{
			if ((in == 0) && ((endX - startX) == 0))
			{
				setBounds(linkBounds.x - 10, linkBounds.y,
				20, linkBounds.height);
			}

			else
			{
				setBounds(linkBounds.x, linkBounds.y,
				linkBounds.width, linkBounds.height);
			}
		}
	}

	public void toggleHighlight()
	{
		highlight = !highlight;
	}

	public void setHighlight(boolean arg)
	{
		highlight = arg;
	}

	public boolean isHighlighted()
	{
		return highlight;
	}

	/**
	 * A null argument is ignored and leaves any earlier label in place; any non-null string,
	 * including an empty one, is stored and placed at the current midpoint.
	 */
	public void setLabel(String s)
	{
		if (s != null)
		{
			if (s.length() >= 0)
			{
				label = s;
				textPosition = getMidpoint();
			}
		}
	}

	public String getLabel()
	{
		return label;
	}

	public ObjectNode getStartNode()
	{
		return startNode;
	}

	public ObjectNode getEndNode()
	{
		return endNode;
	}

	/**
	 * Overriding update skips Canvas's default clearing of the component before painting. A
	 * highlighted link is drawn in red and any other in black; after the line and label, the first
	 * type that matches draws its marker and returns, so one marker is drawn at most and STANDARD
	 * gives a plain line.
	 */
	public void update(Graphics gra)
	{
		int in = ObjectModeler.a;
		if (highlight)
		{
			gra.setColor(Color.red);
		}
		else
		{
			gra.setColor(Color.black);
			if (in != 0)gra.setColor(Color.red);
		}

		//DRAW LINE
		gra.drawLine(startX, startY, endX, endY);

		if (in == 0)
		{
			if (label != null)
			{
				gra.drawString(label, textPosition.x, textPosition.y);
			}
			if (in == 0)
			{
				if (type == GENERALIZATION)
				{
					paintGeneralization(gra);
					if (in == 0)return;
				}
				if (in == 0)
				{
					if (type == AGGREGATION)
					{
						paintAggregation(gra);
						if (in == 0)return;
					}
					if (in == 0)
					{
						if (type == ZERO_TO_ONE_AGGREGATION)
						{
							paintZeroToOneAggregation(gra);
							if (in == 0)return;
						}
						if (in == 0)
						{
							if (type == ZERO_TO_N_AGGREGATION)
							{
								paintZeroToNAggregation(gra);
								if (in == 0)return;
							}
							if (in == 0)
							{
								if (type == CUSTOM_AGGREGATION)
								{
									paintCustomAggregation(gra);
								}
							}
						}
					}
				}
			}
		}
		else
		{
			if (type == GENERALIZATION)
			{
				paintZeroToOneAggregation(gra);
			}
			if (type == ZERO_TO_N_AGGREGATION)
			{
				paintCustomAggregation(gra);
			}
		}
	}

	/**
	 * Delegates to update so that paint and update draw the same content.
	 */
	public void paint(Graphics g)
	{
		update(g);
	}
}
