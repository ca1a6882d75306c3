/*
 * Models a named, typed node that holds an ordered Vector of child attributes, each either a
 * simple Attribute or another ComplexAttribute, so instances form a tree. Most operations walk
 * that tree recursively: the text builders render each child and descend into complex ones,
 * isValueFullySpecified asks every child, and setAttributeValue finds a child by name and replaces
 * it, delegating to a nested child when given a path. The three flags are only stored and returned
 * here. Cloning copies the node and then installs a copy of the child Vector made by Cloner.
 */
package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Cloner;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class ComplexAttribute implements Serializable,Cloneable, AttributeInterface
{
  String name;
  String type;
  /**
   * Binding flags are kept for callers; no method in this class reads them.
   */
  boolean isBound;
  boolean areAttributesComplete = false;
  boolean isPartialBindingAllowed = false;
  /**
   * Elements are cast to AttributeInterface everywhere, so only such objects may be stored here.
   */
  Vector attributes;
  

  /**
   * Name and type stay null until set, so toString and equals need them set first; the Vector
   * starts with capacity 5 and grows by 5.
   */
  public ComplexAttribute()
    {
      isBound = false;
      attributes = new Vector(5,5);
    }
  /**
   * The given Vector is used as is, not copied, and may be null; addAttribute then creates one
   * lazily.
   */
  public ComplexAttribute(String name,String type,Vector attributes)
    {
      this.name = name;
      this.type = type;
      this.attributes = attributes;
      areAttributesComplete = false;
      isPartialBindingAllowed = false;
      isBound = false;
    }
  public ComplexAttribute(String name,String type)
    {
      this.name = name;
      this.type = type;
      this.attributes = new Vector();
      areAttributesComplete = false;
      isPartialBindingAllowed = false;
      isBound = false;
    }
        
  /**
   * For type "Point" and name "origin" this yields "Point origin".
   */
  public String toString()
    {
      return new StringBuffer().append(type).append(" ").append(name).toString();
    }
  
  /**
   * Writes a header with type, name and child count, then one line per child, recursing so nested
   * complex children expand in place.
   */
  public String dump()
    {
      StringBuffer sb = new StringBuffer();
      sb.append(""+type+" "+name+" "+""+attributes.size());
      Enumeration e = attributes.elements();
      while(e.hasMoreElements())
        {
          AttributeInterface ai = (AttributeInterface)e.nextElement();
          if (ai instanceof ComplexAttribute)
            {
              sb.append("\n"+((ComplexAttribute)ai).dump());
            }
          else
            {
              sb.append("\n"+ai.toString());
            }
        }
      return sb.toString();
    }
  public String toBNFString(String constVal)
    {
      if(constVal.equals(""))
        {
          return toInitialObjectBNFString(constVal);
        }
      else if (constVal.equals(""))
        {
          return toBoundValueBNFString();
        }
      return "";
    }
  public String toBoundValueBNFString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append("");
      Enumeration e = attributes.elements();
      while(e.hasMoreElements()){
	sb.append(((AttributeInterface)e.nextElement()).toBNFString(""));
      }
      sb.append("");
      return sb.toString();
    }    
  /**
   * Simple children are cast to Attribute for toConstructorArg, so any non-complex child must be
   * an Attribute; complex children render through their own toBNFString with the same object name.
   */
  public String toInitialObjectBNFString(String objectName)
    {
      StringBuffer sb = new StringBuffer();      
      sb.append("" + type + " ");
      Enumeration e = attributes.elements();
      while(e.hasMoreElements())
	{
	  AttributeInterface ai = (AttributeInterface)e.nextElement();
	  if(ai instanceof ComplexAttribute)
	    {
	      sb.append(ai.toBNFString(objectName));
	    }
	  else
	    {
	      sb.append(((Attribute)ai).toConstructorArg());
	    }
	}
      sb.append("");
      return sb.toString();
      
    }
  
  /**
   * Like dump but without counts or line breaks; complex children contribute their toString
   * followed by their own children.
   */
  public String dumpAttributes()
    {
      StringBuffer sb = new StringBuffer();
      Enumeration e = attributes.elements();
      int i = 0;
      while(e.hasMoreElements())
        {
          AttributeInterface ai = (AttributeInterface)e.nextElement();
          if (ai instanceof ComplexAttribute)
            {
              sb.append("" + ai.toString()+"" + ((ComplexAttribute)ai).dumpAttributes()+"");
            }
          else
            {
              sb.append(ai.toString());
            }
        }
      return sb.toString();
    }
  public void setAreAttributesComplete(boolean b)
    {
      areAttributesComplete = b;
    }
  public boolean getAreAttributesComplete()
    {
      return areAttributesComplete;
    }
  /**
   * A null name is reported on standard error and the previous name is kept.
   */
  public void setName(String name)
    {
      if(name != null)
        {
          this.name = name;
        }
      else
        {
          System.err.println("");
        }
    }
  public String getName()
    {
      return name;
    }
  public void setIsBound(boolean isBound)
    {
      this.isBound = isBound;
    }
  public boolean getIsBound()
    {
      return isBound;
    }
  
  public void setIsPartialBindingAllowed(boolean isPartialBindingAllowed)
    {
      this.isPartialBindingAllowed = isPartialBindingAllowed;
    }
  public boolean getIsPartialBindingAllowed()
    {
      return isPartialBindingAllowed;
    }
  /**
   * As with setName, null is rejected and the old type stays.
   */
  public void setType(String type)
    {
      if(type != null)
        {
	  this.type = type;
        }
      else
        {
          System.err.println("");
        }
    }
  public String getType()
    {
      return type;
    }
  /**
   * Rejecting null keeps the child Vector non-null once one has been set.
   */
  public void setAttributes(Vector attributes)
    {
      if(attributes == null)
        {
          System.err.println("");
        }
      else
	{
	  this.attributes = attributes;
	}
    }
  public void addAttribute(AttributeInterface attribute)
    {
      if(attribute == null)
        {
          System.err.println("");
        }
      // Covers a node built with a null Vector.
      if (this.attributes == null)
	{
	  attributes = new Vector(5,1);
	}
      attributes.addElement(attribute);
    }
  public Vector getAttributes()
    {
      return this.attributes;
    }
  /**
   * Replaces a child only when the stored child and the new value are the same kind, both
   * Attribute or both ComplexAttribute; otherwise it reports and returns false.
   */
  public boolean setAttributeValue(String valueName, AttributeInterface valueValue)
    {
      if(valueName == null)
	{
	  System.err.println("");
	  return false;
	}
       
      int splitLoc = valueName.indexOf("");
      if(splitLoc != -1)
	{
	  //nested path: delegate the rest of the path to the child attribute named by the head.
	  String head = valueName.substring(0,splitLoc);
	  String tail = valueName.substring(splitLoc+1,valueName.length());
	  Enumeration e = this.attributes.elements();
	  int vectorPos = 0;
          boolean matchFound = false;
          // Linear scan; break leaves vectorPos at the match, e.g. children a, b, c searched for
          // "b" gives 1. Every child must have a non-null name or the comparison throws.
          while(e.hasMoreElements()){
            if(((AttributeInterface)e.nextElement()).getName().equals(head))
              {
                matchFound = true;
                break;
              }
            vectorPos++;
	  }
          if(matchFound)
            {
              return ((ComplexAttribute)this.attributes.elementAt(vectorPos)).setAttributeValue(tail,valueValue);
            }
          else
            {
              System.err.println(""+head);
              return false;
            }
	}
      else
	{//we're setting an immediate attribute in this complex attribute
	  
	  Enumeration e = this.attributes.elements();
	  int vectorPos = 0;
          boolean mathFound = false;
	  // Only the first child with the name is replaced; later duplicates are untouched.
	  while(e.hasMoreElements()){
	    if(((AttributeInterface)e.nextElement()).getName().equals(valueName))
	      {
		mathFound = true;
		break;
	      }
	    vectorPos++;
	  }
          if(mathFound)
	    {
	      AttributeInterface ai = ((AttributeInterface)this.attributes.elementAt(vectorPos));
	      if(ai instanceof Attribute && valueValue instanceof Attribute)
		{
		  this.attributes.setElementAt(valueValue,vectorPos);
		  return true;
		}
	      else if(ai instanceof ComplexAttribute && valueValue instanceof ComplexAttribute)
		{
		  this.attributes.setElementAt(valueValue,vectorPos);
		  return true;
		}
	      else
		{
		  System.err.println("");
		  if(ai instanceof Attribute)
		    {
		      System.err.println("");
		    }
		  else
		    {
		      System.err.println("");
		    }
                  return false;
		}
	    }
	  else
	    {
              System.err.println(""+valueName);
	      return false;
	    }
	}
    }
  /**
   * True for a node with no children; one unspecified descendant makes the whole node false.
   */
  public boolean isValueFullySpecified()
    {
      Enumeration e = this.attributes.elements();
      while(e.hasMoreElements())
	{
	  if((((AttributeInterface)e.nextElement()).isValueFullySpecified()) == false)
	    {
	      return false;
	    }
	}
      return true;
    }
  /**
   * Overloads rather than overrides Object.equals: it matches against this node's name only, so
   * collections using equals(Object) will not call it.
   */
  public boolean equals(String compareAgainst)
    {
      if(this.name.equals(compareAgainst))
	{
	  return true;
	}
      else
	{
	  return false;
	}
    }
  public Object clone()
    {
      ComplexAttribute ca = null;
      try{
	// Object.clone copies fields shallowly, so the copy would share the child Vector until
	// replaced below.
	ca = (ComplexAttribute)super.clone();
      }
      catch(CloneNotSupportedException e)
	{
	  e.printStackTrace();
	}
      catch(OutOfMemoryError e)
	{
	  e.printStackTrace();
	}
      //clone the atttributes.
      ca.setAttributes(Cloner.cloneVector(attributes));
      return ca;
    }



}
