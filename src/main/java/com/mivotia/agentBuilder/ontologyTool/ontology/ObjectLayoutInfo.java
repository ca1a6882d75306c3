package com.mivotia.agentBuilder.ontologyTool.ontology;

import java.awt.Point;
import java.io.Serializable;

/**
* This class stores all the information about the layout of an object model
* class in the ontology.
*/
public class ObjectLayoutInfo
  implements Serializable, Cloneable
{
  /**
  * Stores the name of the object model class.
  */
  private String name;

  /**
  * Stores the x location of the object model class.
  */
  private int xLoc;

  /**
  * Stores the y location of the object model class.
  */
  private int yLoc;

  /**
  * Default constructor method.
  */
  public ObjectLayoutInfo()
  {
  }

  /**
  * Default access method to set the name of the object.
  * @param name The name of the object to be set into the instance variable.
  */
  public void setName( String name )
  {
    this.name = name;
  } 

  /**
  * Default access method to set the x location of the object.
  * @param xLoc The x location of the object to be set into the insance
  *        variable.
  */
  public void setXLoc( int xLoc )
  {
    this.xLoc = xLoc;
  }

  /**
  * Default access method to set the y location of the object.
  * @param yLoc The y location of the object to be set into the instance 
  *        variable.
  */
  public void setYLoc( int yLoc )
  {
    this.yLoc = yLoc;
  }

  /**
  * Constructor method.
  * @param name The name of the object model class.
  * @param xLoc The x location of the object model class.
  * @param yLoc The y location of the object model class.
  */
  public ObjectLayoutInfo( String name, int xLoc, int yLoc )
  {
    this.name = name;
    
    this.xLoc = xLoc;

    this.yLoc = yLoc;
  }

  /**
  * Default access method to return the name of the object model.
  * @return Return the name of the object model.
  */
  public String getName()
  {
    return name;
  }

  /**
  * Default access method to return the location of the object model class.
  * @return Return the location of the object model in the format of a Point 
  *         object.
  */
  public Point getPoint()
  {
    // Returns a new Point each call, so changing it does not move this layout.
    return new Point( xLoc, yLoc );    
  }

  /**
  * Return a copy of itself.
  */
  public Object clone()
  {
    ObjectLayoutInfo olo = null;

    try 
    {
      olo = (ObjectLayoutInfo) super.clone();
    } catch( CloneNotSupportedException e ) 
    {
      System.out.println("ObjectLayoutInfo is not cloneable.");
      e.printStackTrace();
    } catch( OutOfMemoryError e ) 
    {
      System.out.println("Out of memory in cloning ObjectLayoutInfo.");
      e.printStackTrace();
    }
    // Returns null when either catch block runs. All fields are a String and ints, so the shallow
    // copy is independent.
    return olo;
  }
}
