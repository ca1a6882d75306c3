package com.mivotia.agentBuilder.ontologyTool.ontology;

import com.mivotia.agentBuilder.util.basic.Cloner;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class stores all the information required to represent
 * an object model method. An object model method is associated
 * with any object model class so that it may be
 * parsed or generated at a later time.
 */
public class Method 
  implements Serializable, Cloneable
{
  // Name of the method
  String name = null;

  // Parameters of the method
  Vector parameters = new Vector(5,1);

  // Return type
  String type = new String("");


  /**
  * Constructor method.
  */
  public Method()
  {
  }

  /**
  * Constructor method with specified method name.
  * @param name Specify the name of the method.
  */
  public Method( String name )
  {
    this.name = name;
  }

  /**
  * Default access method to set the name of the method.
  * @param name The name of the method.
  */
  public void setName( String name )
  {
    this.name = name;
  }

  /**
  * Default access method to return the name of the method.
  * @return Return the name of the method.
  */
  public String getName()
  {
    return name;
  }

  /**
  * Default access method to set all parameters in the method.
  * @param parameters The parameters to set in the method.
  */
  public void setParameters( Vector parameters )
  {
    // Stores the caller's Vector itself, with no copy.
    this.parameters = parameters;
  }

  /**
  * Add a parameter into this method.
  * @param parameter The parameter to add into the method.
  */
  public void addParameter( Parameter parameter )
  {
    parameters.addElement( parameter );
  }

  /**
  * Default access method to return all parameters stored in the method.
  * @return Return all parameters stored in the method.
  */
  public Vector getParameters()
  {
    return parameters;
  }

  /**
  * Return the requested parameter identified by the specified index.
  * @param index The index to the desire parameter.
  * @return Return the requested parameter.
  */
  public Parameter getParameter( int index )
  {
    // Throws ArrayIndexOutOfBoundsException when index is outside 0 to size minus 1.
    return (Parameter) parameters.elementAt( index );
  }

  /**
  * Default access method to set the return type instance variable.
  * @param type The return type to set in the instance variable.
  */
  public void setType( String type )
  {
    this.type = type;
  }

  /**
  * Default access method to return the type instance variable.
  * @return Return the return type for this method.
  */
  public String getType()
  {
    return type;
  }

  /**
  * Override the default toString method to return the string representation
  * for the method.
  * @return Return the string representation for the method.
  */
  public String toString()
  {
     // For a method with type int, name add and two parameters, the result is "int add(p1, p2)",
     // where p1 and p2 are each parameter's toString.
     String methodSignature = new String( "" );

     if( type != null && !type.equals( "" ) )
     {
       methodSignature = methodSignature.concat( type + " " );
     }

     if( name != null && !name.equals( "" ) )
     {
       methodSignature = methodSignature.concat( name );
     }

     methodSignature = methodSignature.concat( "(" );

     Parameter param;

     for( Enumeration paramKeys = parameters.elements();
        paramKeys.hasMoreElements(); )
     {
       param = (Parameter) paramKeys.nextElement();

       // The text ends with "(" only before the first parameter, so a separator goes in front of
       // every parameter after it.
       if ( !methodSignature.endsWith( "(" ) )
         methodSignature = methodSignature.concat( ", " );

       methodSignature = methodSignature.concat( param.toString() );
     }
     methodSignature = methodSignature.concat( ")" );

     return methodSignature;
  }

  /**
  * Return a deep copy of itself.
  */
  public Object clone()
  {
    Method m=null;

    try
    {
      m = (Method) super.clone();
    } catch( CloneNotSupportedException e )
    {
      System.out.println("Method is not cloneable.");
      e.printStackTrace();
    } catch( OutOfMemoryError e ) 
    {
      System.out.println("Out of memory in cloning Method.");
      e.printStackTrace();
    } 
    // If super.clone failed, m is null and this call throws NullPointerException.
    m.setParameters( Cloner.cloneVector( parameters ) );

    return m;
  }

  /**
  * override the equals method and compare two method instances that 
  * have the same name type and has the same parameters. 
  */
  public boolean equals( Object m ) 
  {
    if( (m == null) || ( !( m instanceof Method) ) ) 
    {
      return false;
    }
    else
    {
       Method mObj = (Method) m;
     
       // Throws NullPointerException when the other method's name is null.
       if( mObj.getName().equals( name ) ) 
       {
         // Because && binds tighter than ||, a null or empty type on both sides matches. Otherwise
         // the other type must equal this one, and a null other type with a non-empty type here
         // throws.
         if ((mObj.getType() == null || mObj.getType().equals("")) &&
          (type == null || type.equals("")) || 
          (mObj.getType().equals(type))) 
         {
           Vector mObjParameters = mObj.getParameters(); 

           int objParamSize = mObjParameters.size(); 

           //there are different number of parameters in the obj                
           if( objParamSize != parameters.size()) 
           {
             return false;
           }
           else
           {
             //step through the objects and compare the parameters
             for( int i = 0; i<objParamSize; i++) 
             {
               Parameter mObjParam = (Parameter) mObjParameters.elementAt(i);
               Parameter thisParam = (Parameter) parameters.elementAt(i);
               
               // Only parameter types are compared, in order, so parameter names have no effect on
               // equality. No hashCode is overridden next to this equals.
               if ( !(mObjParam.getType().equals( 
                    thisParam.getType() ) )) 
               {
                 return false;
               }
             } 
           }
         }
         else
         {
           return false;
         }
       } 
       else
       {
         return false;
       }
    }
    //all parameter types passed so return true
    return true;
  }
}
