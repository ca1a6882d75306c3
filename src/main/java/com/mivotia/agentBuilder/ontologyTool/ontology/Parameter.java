package com.mivotia.agentBuilder.ontologyTool.ontology;

import java.io.Serializable;

/**
* A parameter of an object model method: its name and its type.
*/
public class Parameter
  implements Serializable, Cloneable
{
  private String name;

  private String type;

  public Parameter( String name, String type )
  {
    this.name = name;
    this.type = type;
  }

  public String getName()
  {
    return name;
  }

  public String getType()
  {
    return type;
  }

  public void setType( String type )
  {
    this.type = type;
  }

  /**
  * @return "type name", as the parameter stands in a Java method's declaration.
  */
  public String toString()
  {
    return type + " " + name;
  }

  /**
   * A shallow copy. Both fields are Strings, so the copy shares them.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch ( CloneNotSupportedException e )
    {
      // Cannot happen, since this class implements Cloneable.
      throw new InternalError( e.toString() );
    }
  }
}
