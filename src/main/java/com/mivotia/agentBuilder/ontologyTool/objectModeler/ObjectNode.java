package com.mivotia.agentBuilder.ontologyTool.objectModeler;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * The abstract superclass for objects that may appear on the object map.
 */
public abstract class ObjectNode extends Canvas {

   /** A reference to the main ObjectModeler component of the agent developer. */
   private ObjectModeler parent;
   /** The width of the border around the text label for the component. */
   protected static final int BORDER = 2;
   /** The total number of pixels of vertical space added around the label. */
   protected static final int VERT_PADDING = 20;   
   /** The total number of pixels of horizontal space added around the label. */
   protected static final int HORZ_PADDING = 15;
   
   /** A String label displayed on this component and associated with the actual value. */
   protected String label;

   /** The x coordinate of the center of this entire component. */
   protected int xCenter; 
   /** The y coordinate of the center of this entire component. */
   protected int yCenter; 
   /** The x coordinate of the left edge of the rectangle. */
   protected int xLoc;
   /** The y coordinate of the top edge of the rectangle. */
   protected int yLoc;
   
   /** Whether the rectangle is highlighted. */
   protected boolean highlight;

   /** The height of the text in the label of the component. */
   protected int textHeight;
   /** The width of the text in the label of the component. */
   protected int textWidth;
   /** The overall height of the component. */
   protected int rectHeight;
   /** The overall width of the component. */
   protected int rectWidth;
  
   /** A list of ObjectLinks to which this ObjectNode is connected. */
   protected Vector links;
   
   /**
    * The main constructor for this Class.
    *
    * @param frame  A reference to the main application.
    * @param label  A String label for this node.
    * @param xCenter  The x coordinate of the center of this component.
    * @param yCenter  The y coordinate of the center of this component.
    */
   public ObjectNode(Frame frame, String label, int xCenter, int yCenter) {
      
      this.parent = (ObjectModeler) frame;
      this.label = label;
      this.xCenter = xCenter;
      this.yCenter = yCenter;
      
      // by default, the rectangle is not highlighted
      highlight = false;
         
      // create a vector for objects to be stored on
      links = new Vector(10,10);

      // determine the start and end point coordinates
      FontMetrics fm = parent.mapArea.getGraphics().getFontMetrics();

      textHeight = fm.getHeight();
      textWidth = fm.stringWidth(Constants.getClassName(label));

      rectHeight = textHeight + VERT_PADDING;
      rectWidth = textWidth + HORZ_PADDING;

      xLoc = this.xCenter - rectWidth/2;
      yLoc = this.yCenter - rectHeight/2;

      setBounds(this.xCenter - rectWidth/2, this.yCenter - rectHeight/2,
                rectWidth, rectHeight);
   }

   /**
    * Add an ObjectLink to the list of links connected to this component.
    *
    * @param ol  Reference to the ObjectLink.
    */
   public void addLink(ObjectLink ol) {
      links.addElement(ol);
   }
   
   /**
    * Remove an ObjectLink from the list of links attached to this component.
    *
    * @param ol  Reference to the ObjectLink.
    */
   public void removeLink(ObjectLink ol) {
      links.removeElement(ol);
   }

   /**
    * Get the list of attached links.
    *
    * @return A vector of ObjectLinks.
    */
   public Vector getLinks() {
      return links;
   }
   
   /**
    * Toggle the highlight variable true/false.
    */
   public void toggleHighlight() {
      highlight = !highlight;
   }
   
   /**
    * Set the highlight variable.
    *
    * @param h  The new value for highlight.
    */
   public void setHighlight(boolean h) {
      highlight = h;
   }

   /**
    * Determine whether or not the component is highlighted.
    *
    * @return True or false.
    */
   public boolean isHighlighted() {
      
      return highlight;
   }
   
   /**
    * Set the label for this component.
    *
    * @param s  The new label.
    */
   public void setLabel(String s) {

      if (s.length() > 0) {

         label = s;

         // determine new start and end points;
         FontMetrics fm = parent.mapArea.getGraphics().getFontMetrics();
         textWidth = fm.stringWidth(Constants.getClassName(label));

         rectWidth = textWidth + HORZ_PADDING;
   
         // set the bounds again in case the length changed
         setBounds(xCenter - rectWidth/2, yCenter - rectHeight/2,
                   rectWidth, rectHeight);
      
         xLoc = xCenter - rectWidth/2;
         yLoc = yCenter - rectHeight/2;
      }
   }

   /**
    * Get the label of this component.
    *
    * @return The current label.
    */
   public String getLabel() {
      return label;
   }

   /**
    * Get the location (center) of this component.
    *
    * @return A Point that gives the center point of this component.
    */
   public Point getLocation() {
      return (new Point(xCenter, yCenter));
   }

   /**
    * Set the location of the center point of the component.
    *
    * @param x  The new x coordinate of the center.
    * @param y  The new y coordinate of the center.
    */
   public void setLocation(int x, int y) {

      if (parent.mapArea.getBounds().contains(new Point(x,y))) {

         xCenter = x;
         yCenter = y;

         setBounds(xCenter - rectWidth/2, yCenter - rectHeight/2,
                   rectWidth, rectHeight);
      
         xLoc = xCenter - rectWidth/2;
         yLoc = yCenter - rectHeight/2;
      }
   }

   public int getWidth() {
      return rectWidth;
   }
   
   public int getHeight() {
      return rectHeight;
   }

   /**
    * Each subclass draws its own kind of object on the object map.
    *
    * @param g  The graphics object.
    */
   public abstract void update(Graphics g);

   /**
    * Paints the component by delegating to update().
    *
    * @param g  The graphics object.
    */
   public void paint(Graphics g) {

      update(g);
   }
}
