/*
 * Draws one state of a protocol diagram as a 30-by-30 AWT Canvas: a filled circle whose colour and
 * rings depend on the highlight flag and the node type, with the label centred beneath it.
 * Position is kept twice, as a centre point and as the top-left corner of the box, and setLocation
 * keeps both in step with the component bounds. The label width is measured through the parent
 * editor's diagramArea graphics, so that area must return graphics when a node is built or
 * relabelled. The node also keeps the TransitionLink objects attached to it.
 */
package com.mivotia.agentBuilder.protocolTool.protocolEditor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

public class StateNode extends Canvas implements Serializable
{
	// Fields (public)
	public static final String STANDARD = "";
	public static final String INITIAL = "";
	public static final String FINAL   = "";

	// Fields (private)
	private ProtocolEditor parent;
	/**
	 * The font family name is produced by unscramble when the class is loaded.
	 */
	private static final Font LABEL_FONT = new Font(unscramble(""), Font.BOLD, 12);
	private static final Color LABEL_COLOR = Color.black;
	
	/**
	 * Width in pixels of each ring; update steps each inner oval inward by a multiple of it.
	 */
	private static final int BORDER = 2;
	private static final int VERT_PADDING = 10;
	private static final int HORZ_PADDING = 15;
	private String label, description, type;
	private int xCenter, yCenter;	// coordinates for the center of the node
	private int xLoc, yLoc;			// coordinates for the top left corner of the node
	private boolean highlight;
	/**
	 * Font height plus VERT_PADDING; used only to push the label baseline below the circle.
	 */
	private int textHeight;
	private int textWidth;
	/**
	 * The circle size stays 30 by 30 after construction, so a long label never widens the node.
	 */
	private int rectHeight = 30, rectWidth = 30;
	/**
	 * Holds TransitionLink objects, starting with room for 10 and growing by 10.
	 */
	private Vector transitions;

	// Constructors
	public StateNode(Frame frame, String label, String type, int xCenter, int yCenter)
	{
		// The frame must be a ProtocolEditor, or this cast throws ClassCastException.
		parent = (ProtocolEditor)frame;
		this.label = new String(label);
		this.type = new String(type);
		description = new String();
		this.xCenter = xCenter;
		this.yCenter = yCenter;
		highlight = false;
		transitions = new Vector(10, 10);

		// Calculate size
		FontMetrics fm = parent.diagramArea.getGraphics().getFontMetrics();
		textHeight = fm.getHeight() + VERT_PADDING;
		textWidth = fm.stringWidth(label);

		// Example: a centre of (100, 80) gives a top-left corner of (85, 65).
		xLoc = (this.xCenter - this.rectWidth/2);
		yLoc = (this.yCenter - this.rectHeight/2);

		setBounds((this.xCenter - this.rectWidth/2), (this.yCenter - this.rectHeight/2), rectWidth, rectHeight);
	}

	// Methods (public)
	public void setType(String type)
	{
		this.type = new String(type);
	}

	public String getType()
	{
		return type;
	}

	public static String[] getTypes()
	{
		return new String [] {unscramble(""), unscramble(""), unscramble("")};
	}

	public void addTransition(TransitionLink link)
	{
		transitions.addElement(link);
	}

	public void removeTransition(TransitionLink link)
	{
		transitions.removeElement(link);
	}

	public Vector getTransitions()
	{
		return transitions;
	}

	public void toggleHighlight()
	{
		highlight = !highlight;
	}

	public void setHighlight(boolean newValue)
	{
		highlight = newValue;
	}

	public boolean isHighlighted()
	{
		return highlight;
	}

	public void setDescription(String desc)
	{
		description = desc;
	}

	public String getDescription()
	{
		return description;
	}

	public void setLabel(String newLabel)
	{
		// An empty label is ignored, so the old label and its measured width stay.
		if (newLabel.length() > 0)
		{
			label = newLabel;

		    // Calculate size
		    FontMetrics fm = parent.diagramArea.getGraphics().getFontMetrics();
		    textWidth = fm.stringWidth(label);
		}
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Returns the centre point rather than the top-left corner that Component.getLocation reports.
	 */
	public Point getLocation()
	{
		return new Point(xCenter, yCenter);
	}

	public void setLocation(int x, int y)
	{
		// A move is applied only when the new centre lies inside the diagram area's bounds;
		// otherwise the node stays put.
		if (parent.diagramArea.getBounds().contains(new Point(x, y)))
		{
			xCenter = x;
			yCenter = y;
						
			// The bounds and the cached corner must both change, because update draws from xLoc
			// and yLoc.
			setBounds((xCenter - rectWidth/2), (yCenter - rectHeight/2), rectWidth, rectHeight);
			xLoc = xCenter - rectWidth/2;
			yLoc = yCenter - rectHeight/2;
		}
	}

	public int getWidth()
	{
		return rectWidth;
	}

	public int getHeight()
	{
		return rectHeight;
	}

	/**
	 * Paints layered ovals. The first is a black disk, and the fill disk drawn over it is inset by
	 * BORDER. With BORDER 2 that gives a 30-pixel disk and then a 26-pixel fill at offset 2.
	 */
	public void update(Graphics g)
	{
		g.setColor(Color.black);
		g.fillOval(xLoc, yLoc, rectWidth, rectHeight);

		// Highlighted nodes are filled black, some node types white
		Color fillColor = Color.lightGray;
		// Highlighting takes precedence over the type-based white fill.
		if (highlight)
		{
			fillColor = Color.black;
		}
		else if (type.equals(unscramble("")) || type.equals(unscramble("")))
		{
			fillColor = Color.white;
		}
		g.setColor(fillColor);
		g.fillOval(xLoc + BORDER, yLoc + BORDER, rectWidth - BORDER*2, rectHeight - BORDER*2);

		// This type gets an extra black ring of 22 pixels at offset 4 and an inner fill of 18
		// pixels at offset 6, so it shows a double circle.
		if (type.equals(unscramble("")))
		{
			g.setColor(Color.black);
			g.fillOval(xLoc + BORDER * 2, yLoc + BORDER * 2, rectWidth - BORDER*4, rectHeight - BORDER*4);
			g.setColor(fillColor);
			g.fillOval(xLoc + BORDER * 3, yLoc + BORDER * 3, rectWidth - BORDER*6, rectHeight - BORDER*6);
		}

		// Draw the label
		g.setColor(LABEL_COLOR);
		g.setFont(LABEL_FONT);
		// The label is centred by half its measured width. Its baseline sits yCenter + 15 +
		// textHeight/2, so it falls below the circle; with yCenter 80 and textHeight 24, that is
		// 107.
		g.drawString(label, xCenter - (textWidth/2), yCenter + (rectHeight/2) + (textHeight/2));
	}
	
	/**
	 * Delegating keeps paint and update drawing the same picture.
	 */
	public void paint(Graphics g)
	{
		update(g);
	}

	// Unscramble string (private)
	private static String unscramble(String scrambled)
	{
		// Each character is XORed with the five-value mask, cycling every five characters; running
		// the result through again restores the input.
		char charArray[] = scrambled.toCharArray();
		int xorMask[] = new int[] {0x78, 0x2D, 0x79, 0x49, 0x7E};
		int i = 0;

		for (int length = charArray.length ; i < length ; i++)
		{
			charArray[i] = (char)(charArray[i] ^ xorMask[i % 5]);
		}
		return new String(charArray);
	}
}
