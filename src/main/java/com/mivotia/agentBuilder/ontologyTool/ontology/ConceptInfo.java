package com.mivotia.agentBuilder.ontologyTool.ontology;

import java.io.Serializable;

/**
* This class stores all the information about a concept as defined by the user
* of the ontology tool.
*/
public class ConceptInfo
  implements Serializable, Cloneable
{
  // Define serialization UID
  static final long serialVersionUID = -9109646400187103698L;
  
  /**
  * Stores the name of this concept.
  */
  private String name;

  /**
  * Stores the description about this concept.
  */
  private String description;

  /**
  * Flag whether or not we are going to generate an object model for this 
  * concept.
  */
  private boolean makeObjectFlag;

  /**
  * Required empty constructor method.
  */
  public ConceptInfo()
  {
  }

  /**
  * Constructor method.
  * @param name The name of the concept.
  */
  public ConceptInfo( String name )
  {
    // The same name is the key under which ConceptMap.addConcept stores this object.
    this.name = name;
  }

  /**
  * Default access method to set the name stored in the instance variable.
  * @param name The name of the concept.
  */
  public void setName( String name )
  {
    this.name = name;
  }

  /**
  * Default access method to return the name stored in the instance variable.
  * @return The name of this concept.
  */
  public String getName()
  {
     return name;
  }

  /**
  * Default access method to set the description stored in the instance 
  * variable.
  * @param description A description about the concept.
  */
  public void setDescription( String description )
  {
    this.description = description;
  }

  /**
  * Default access method to return the description stored in the instance
  * variable.
  * @return Return the description about this concept.
  */
  public String getDescription()
  {
    return description;
  }

  /**
  * Default access method to set the makeObjectFlag instance variable.
  * @param makeObjectFlag Flag whether or not we are going to generate an
  *                       object model for this concept.
  */
  public void setMakeObjectFlag( boolean makeObjectFlag )
  {
    this.makeObjectFlag = makeObjectFlag;
  }

  /**
  * Default access method to return the makeObjectFlag instance variable.
  * @return Return true if we are going to make an object model for this 
  *         concept.
  */
  public boolean getMakeObjectFlag()
  {
    return makeObjectFlag;
  }

  /**
  * Override the default toString method to return just the concept name.
  * @return Returns the name of the concept.
  */
  public String toString()
  {
    // Returns null for a concept built with the empty constructor and never named.
    return name; 
  }

  /**
  * Return a copy of itself.
  */
  public Object clone()
  {
    ConceptInfo co=null;
    
    try 
    {
      // Object.clone makes a field-by-field copy; the three fields are Strings and a boolean, so
      // sharing them with the copy leaves the original unaffected.
      co = (ConceptInfo) super.clone();
    } catch( CloneNotSupportedException e ) 
    {
      System.out.println("ConceptInfo is not cloneable.");
      e.printStackTrace();
    } catch( OutOfMemoryError e ) 
    {
      System.out.println("Out of memory in cloning ConceptInfo.");
      e.printStackTrace();
    }
    // Returns null when either catch block runs, so callers get null rather than an exception.
    return co;
  }
}
