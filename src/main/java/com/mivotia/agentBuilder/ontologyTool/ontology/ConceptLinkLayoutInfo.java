package com.mivotia.agentBuilder.ontologyTool.ontology;

import java.io.Serializable;

/**
* This class stores all the information about the layout of a certain 
* relationship in the ontology.
*/
public class ConceptLinkLayoutInfo 
  implements Serializable, Cloneable
{
  /**
  * Stores the name of the starting concept for this link. The starting
  * concept is where the arrowtail for the link starts.
  */
  private String startNode;

  /**
  * Stores the name of the ending concept for this link. The ending
  * concept is where the arrowhead for the link is.
  */
  private String endNode;

  /**
  * Stores an integer representing the type of link.
  */
  private int linkType;

  /**
  * Stores the name of the concept link.
  */
  private String name;

  /**
  * Default constructor method.
  */
  public ConceptLinkLayoutInfo()
  {
  }

  /**
  * Constructor method.
  * @param startNode The name of concept to start the link from.
  * @param endNode The name of concept to end the link.
  * @param linkType An integer representing the type of link.
  * @param name The name of the concept link.
  */
  public ConceptLinkLayoutInfo(String startNode, String endNode, int linkType,
    String name)
  {
    // The start and end nodes hold concept names, not references, so renaming a concept leaves
    // this link pointing at the old name.
    this.startNode = startNode;
    this.endNode = endNode;
    this.linkType = linkType;
    this.name = name;
  }

  /**
  * Default access method to return the starting point for the concept link.
  * @return Return the starting point for the concept link.
  */
  public String getStartNode()
  {
    return startNode;
  }

  /**
  * Default access method to return the ending point for the concept link.
  * @return Return the ending point for the concept link.
  */
  public String getEndNode()
  {
    return endNode;
  }

  /**
  * Default access method to set the starting point for the concept link.
  * @param startNode Set the starting point for the concept link.
  */
  public void setStartNode( String startNode )
  {
    this.startNode = startNode;
  }

  /**
  * Default access method to set the ending point for the concept link.
  * @param endNode Set the ending point for the concept link.
  */
  public void setEndNode( String endNode )
  {
    this.endNode = endNode;
  }

  /**
  * Default access method to return the link type.
  * @return Return the link type.
  */
  public int getType()
  {
    // The getter is named getType but the setter is setLinkType; both read and write linkType.
    return linkType;
  }

  /**
  * Default access method to set the link type.
  * @param linkType Set the link type.
  */
  public void setLinkType( int linkType )
  {
    this.linkType = linkType;
  }

  /**
  * Default access method to set the name of the concept link.
  * @param name The name of the concept link.
  */
  public void setName( String name )
  {
    this.name = name;
  }

  /**
  * Default access method to return the name of the concept link.
  * @return Return the name of the concept link.
  */
  public String getName()
  {
    return name;
  } 

  /**
  * Return a copy of itself.
  */
  public Object clone()
  {
    ConceptLinkLayoutInfo co = null;

    try
    {
      // Every field is a String or an int, so the shallow copy from Object.clone is already
      // independent of the original.
      co = (ConceptLinkLayoutInfo) super.clone();
    } catch( CloneNotSupportedException e )
    {
      System.out.println("ConceptLinkLayoutInfo is not cloneable.");
      e.printStackTrace();
    } catch( OutOfMemoryError e ) 
    {
      System.out.println("Out of memory in cloning ConceptLinkLayoutInfo.");
      e.printStackTrace();
    } 
    // Returns null when either catch block runs.
    return co;
  }
}
