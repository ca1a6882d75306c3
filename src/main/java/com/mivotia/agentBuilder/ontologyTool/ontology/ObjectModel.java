package com.mivotia.agentBuilder.ontologyTool.ontology;

import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.ClassTable;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Store;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides all the methods required to represent
 * an object model that is associated with an ontology.
 */
public class ObjectModel 
  implements Serializable, Cloneable
{
  // System new line separator
  private static final String NEWLINE =
    System.getProperty("line.separator");


  /**
   * The layout vectors refer to objects by name. makeFullyQualified rewrites those names to
   * package plus name, and they then have to match the object table keys.
   */
  Hashtable objectInfoTable = new Hashtable(10);

  Hashtable linkInfoTable = new Hashtable(10);

  Vector objectLayoutVector = new Vector(10);

  Vector linkLayoutVector = new Vector(10);

  // Separator line written around the header of the generated file
  private static final String HEADER =
    "***************************************************************************";
  /**
  * Boolean flag to indicate whether this object model is fully qualified
  * or not.
  */
  private Boolean isFullyQualified;

  /**
  * Process through all the objects in this object model and 
  * return all the types that are used in the composition of the object
  * model's attributes and methods that are not defined within this
  * object model.
  * @param classTable The ClassTable defining the known types.
  * @return Return a vector containing the undefined types that are used
  *         within the object model.
  */
  public Vector getUndefinedTypes( ClassTable classTable )
  {
    Vector undefinedTypes = new Vector();

    // The output is flat: a "Class: name" line, followed by each undefined type of that class
    // indented by three spaces.
    for( Enumeration classKeys = objectInfoTable.elements();
      classKeys.hasMoreElements(); )
    {
      ObjectInfo oInfo = (ObjectInfo) classKeys.nextElement();

      Vector undefTypes = oInfo.returnUndefinedTypes( this, classTable );

      if( undefTypes.size() > 0 )
      {
        // Add the object to the vector.

        undefinedTypes.addElement( "Class: " + oInfo.getName() );

        // Add each undefined type under the class

        for( int i = 0; i < undefTypes.size(); i++ )
        {
          undefinedTypes.addElement( "   " + undefTypes.elementAt( i ) );
        }
      }
    }
    return undefinedTypes;
  }

  /**
  * Return true if a fully qualified class in the object model has a name
  * whose part before the last . (dot) equals its package. The first call
  * caches its result for all later calls.
  */
  public Boolean isFullyQualified()
  {
    if( isFullyQualified == null )
    {
      isFullyQualified = new Boolean( false );

      for( Enumeration classKeys = objectInfoTable.elements();
        classKeys.hasMoreElements(); )
      {
        ObjectInfo oInfo = null;

        oInfo = (ObjectInfo) classKeys.nextElement();

        if( oInfo != null && oInfo.isFullyQualified() )
        {
          String packageName = oInfo.getPackageName();
                 
          String className = oInfo.getName();

          // Only check classes with a name and a non blank package

          if( packageName != null && className != null && 
            packageName.length() > 0 )
          {
            int dotIndex = className.lastIndexOf( "." );

            if( dotIndex != -1 )
            {
              // For a class named a.b.Foo in package a.b, the part before the last dot is a.b, so
              // it matches. The first match ends the method returning true, and keeps it.
              if( className.substring( 0, dotIndex ).equals( packageName ) )
              {
                // Object is fully qualified.
                isFullyQualified = new Boolean( true );
                return isFullyQualified;
              }
              else
              {
                System.err.println( "ERROR ObjectModel::isFullyQualified " +
                  "bad data structure in ObjectInfo." );
              }
            }
          }  // End if (packageName != null ...
        }  // End if (oInfo != null ...
      }  // End for (Enum
      return isFullyQualified;
    }  // End if( isF...
    else
    {
      return isFullyQualified;
    }
  }

  /**
  * Set the isFullyQualified variable.
  */
  public void setIsFullyQualified( Boolean isFullyQualified )
  {
    this.isFullyQualified = isFullyQualified;
  }

  /**
  * Make the entire object model fully qualified. Fully qualified means
  * to go through each Class of each attribute and method in the object
  * model and prepend the entire package.class representation.
  * @param rep The repository supplying the ClassTable and the ontology
  *        store.
  * @return Return a Status object detailing whether the method was 
  *         successful or not.
  */
  public Status makeFullyQualified( Repository rep )
  {
    ClassTable classTable = null;

    Store ontStore = null;

    // Get a reference to the ClassTable and ontology store 
    try
    {
      classTable = rep.getClassTable();

      // If the repository throws, classTable and ontStore stay null. Using ontStore.getInfo below
      // then throws a NullPointerException, which that catch does not handle.
      ontStore = rep.getOntologyStore();

    } catch( StoreException se )
    {
      // System error occured.

      se.printStackTrace();
    }

    Status status = new Status();

    status.setIsCorrect( true );
  
    // This Hashtable will contain the key/value pairing between the 
    // baseClass name and the fully qualified package name of all objects in
    // this object model

    Hashtable htInModelClasses = new Hashtable();

    // Place the baseClass name and class name in the hashtable
    for( Enumeration classKeys = objectInfoTable.elements();
        classKeys.hasMoreElements(); )
    {
      ObjectInfo oInfo = (ObjectInfo) classKeys.nextElement();

      // Each class is entered under both its full name and its base name, so lookups below succeed
      // whether a name is already qualified or not. When base names repeat, the class stored last
      // wins.
      htInModelClasses.put( oInfo.getName(), oInfo.getPackageName() );

      // Also put the basename in the list
      htInModelClasses.put( Constants.getBaseClassName( 
          oInfo.getName() ), oInfo.getPackageName() );
    }

    // Retreive a reference to the Default Ontology
    OntologyInfo defOntInfo = null;

    // The hashtable that will contain the object model from the default
    // ontology
    Hashtable defOntObjTable = new Hashtable();

    try
    {
      defOntInfo = (OntologyInfo) 
          ontStore.getInfo( "DefaultOntology" );

      // Entries from the default ontology go in after this model's entries, so for a shared name
      // they override this model's package.
      defOntObjTable = 
        defOntInfo.getOntology().getObjectModel().getObjects();

    } catch( StoreException se )
    {
      se.printStackTrace();
    }

    // Add all the objects from the default ontology to htInModelClasses
    for( Enumeration classKeys = defOntObjTable.elements();
        classKeys.hasMoreElements(); )
    {
      ObjectInfo oInfo = (ObjectInfo) 
          classKeys.nextElement();

      htInModelClasses.put( oInfo.getName(), oInfo.getPackageName() );

      // Also put the basename in the list
      htInModelClasses.put( Constants.getBaseClassName( 
          oInfo.getName() ), oInfo.getPackageName() );
    }

    // This hashtable will contain the fully qualified ObjectInfo.
    Hashtable fullyQualifiedObjTable = new Hashtable(); 

    // Call makeFullyQualified on each ObjectInfo.
    for( Enumeration objKeys = objectInfoTable.keys(); 
        objKeys.hasMoreElements(); )
    {
      ObjectInfo updatedObjInfo = null;

      try
      {
        String extObjNameKey = (String) objKeys.nextElement();

        updatedObjInfo = (ObjectInfo) objectInfoTable.get( extObjNameKey );
  
        if ( updatedObjInfo != null )
        {
          // Objects already fully qualified are copied over unchanged, so this conversion runs at
          // most once per object.
          if( !updatedObjInfo.isFullyQualified() )
          {
            // If this object has already been made fully qualified we 
            // don't want to call it again.

            updatedObjInfo.makeFullyQualified( this, classTable,
                htInModelClasses );

            // The new table is keyed by the name as it stands after conversion, which may differ
            // from the old key.
            fullyQualifiedObjTable.put( updatedObjInfo.getName(),
                updatedObjInfo );
          }
          else
          {
            // If isFullyQualified == true for an object.
            fullyQualifiedObjTable.put( updatedObjInfo.getName(), 
              updatedObjInfo );
          }
        }
        else
        {
          System.err.println( "Error ObjectModeler::makeFullyQualified  " );
        }

      } catch( Exception se )
      {
        se.printStackTrace();

        // updatedObjInfo is null if nextElement or the cast failed, and this line then throws
        // NullPointerException.
        System.err.println( "Error ObjectModeler::makeFullyQualified " +
            "Unable to update class " + updatedObjInfo.getName() );

        fullyQualifiedObjTable.put( updatedObjInfo.getName(), updatedObjInfo );

        status.setIsCorrect( false );
      }
    }
    
    // Set the objectInfoTable to the set of objectInfo's containing
    // fully qualified information.

    objectInfoTable = fullyQualifiedObjTable;

    // The Vector containing the fully qualified ObjectLayoutInfo's
    Vector fullyQualifiedObjLayoutVector = new Vector();

    for( Enumeration layoutKeys = objectLayoutVector.elements();
        layoutKeys.hasMoreElements(); )
    {
      ObjectLayoutInfo objLayout = (ObjectLayoutInfo) layoutKeys.nextElement();

      // Search for the key and add package + name to it
      String packageName = (String) htInModelClasses.get( 
          objLayout.getName() ); 

      if( packageName != null &&
        !objLayout.getName().startsWith( packageName + "." ) )
      {
        // For the name Foo mapped to package a.b, this gives a.b.Foo. A name that already
        // starts with its package is left as it is.
        objLayout.setName( packageName + "." + objLayout.getName() );
      }
      // Add the new objLayout to the vector.
      fullyQualifiedObjLayoutVector.addElement( objLayout );
    }

    objectLayoutVector = fullyQualifiedObjLayoutVector;

    // The Vector containing the fully qualified ConceptLinkLayoutInfo's
    Vector fullyQualifiedObjLinkLayoutVector = new Vector();


    for( Enumeration layoutKeys = linkLayoutVector.elements();
        layoutKeys.hasMoreElements(); )
    {
      ConceptLinkLayoutInfo objLinkLayout = (ConceptLinkLayoutInfo) layoutKeys.nextElement();

      // Writes every link to standard output each time this method runs.
      System.out.println("linkLayoutObj startNode = " + 
        objLinkLayout.getStartNode() + 
        " endNode = " + objLinkLayout.getEndNode() );

      // Search for the start node if fully qualifed package name + name
      String packageName = (String) htInModelClasses.get(
          objLinkLayout.getStartNode() );

      if( packageName != null &&
        !objLinkLayout.getStartNode().startsWith( packageName + "." ) )
      {
        objLinkLayout.setStartNode( packageName + "." + objLinkLayout.getStartNode() );
      }

      // Search for the end node if fully qualifed package name + name
      packageName = (String) htInModelClasses.get(
          objLinkLayout.getEndNode() );

      if( packageName != null &&
        !objLinkLayout.getEndNode().startsWith( packageName + "." ) )
      {
        objLinkLayout.setEndNode( packageName + "." + objLinkLayout.getEndNode() );
      }

      // Add the new objLinkLayout to the vector.
      fullyQualifiedObjLinkLayoutVector.addElement( objLinkLayout );
    }

    linkLayoutVector = fullyQualifiedObjLinkLayoutVector;

    // Set to true even if some objects failed above.
    isFullyQualified = new Boolean( true );

    return status;
  }

  /**
  * Add the specified object into the object model.
  * @param name The object to be added into the object model.
  * @param description The description about the object.
  * @param packageName The package identified to be associated with this
  *        object.
  * @param attributes All the attributes associated with this object stored
  *        in a Vector.
  * @param methods All the methods associated with this object stored in
  *        a Vector.
  */
  public void addObject( String name, String description, String packageName,
    Vector attributes, Vector methods )
  {
    ObjectInfo oInfo = new ObjectInfo( name );

    oInfo.setDescription( description );

    oInfo.setPackageName( packageName );

    oInfo.setAttributes( attributes );

    oInfo.setMethods( methods );

    objectInfoTable.put( name, oInfo );
  }

  /**
  * Add the specified object into the hashtable.
  * @param objectInfo The ObjectInfo you want to add to the object model.
  */
  public void addObjectInfo( ObjectInfo objectInfo )
  {
     // Throws NullPointerException if objectInfo or its name is null. A duplicate name replaces
     // the earlier object.
     objectInfoTable.put( objectInfo.getName(), objectInfo );
  }

  /**
  * Remove the requested object from the object model.
  * @param key The name of the object you want to remove.
  */
  public void removeObject( String key )
  {
    objectInfoTable.remove( key );
  }

  /**
  * Set the objectInfoTable contained in the object model.
  * @param objectInfoTable Set all the objectInfo's represented by this
  *        object model.
  */  
  public void setObjectInfoTable( Hashtable objectInfoTable )
  {
    this.objectInfoTable = objectInfoTable;
  }

  /**
  * Return the requested ObjectInfo from the object model.
  * @param key The name of the ObjectInfo you want to retrieve.
  * @return Return the requested ObjectInfo.
  */
  public ObjectInfo getObject( String key )
  {
    return (ObjectInfo) objectInfoTable.get( key );
  }

  /**
  * Return the table of ObjectInfo's in this object model.
  */
  public Hashtable getObjects()
  {
    return objectInfoTable;
  }

  /**
  * Remove all objects from the object model.
  */
  public void removeAllObjects()
  {
    objectInfoTable.clear();
  }

  /**
  * Add an object link to the object model.
  * @param key The name of the object link you want to add to the model.
  * @param description The description of the object link you want to add.
  */
  public void addLink( String key, String description ) 
  {
    ConceptInfo oli = new ConceptInfo();
    
    oli.setName( key );

    oli.setDescription( description );

    linkInfoTable.put( key, oli );
  }

  /**
  * Remove the inputted object link from the object model.
  * @param key The name of object link to be removed from the table.
  */
  public void removeLink( String key )
  {
    linkInfoTable.remove( key );
  }

  /**
  * Default access method to set all object links into the object model.
  * @param linkInfoTable The complete object link information table to set.
  */
  public void setLinks( Hashtable linkInfoTable )
  {
    this.linkInfoTable = linkInfoTable;
  }

  /**
  * Default access method to set the link information table in this class.
  * @param linkInfoTable the hashtable that contains the object link
  *        information.
  */
  public void setLinkInfoTable( Hashtable linkInfoTable )
  {
    this.linkInfoTable = linkInfoTable;
  }

  /**
  * Default access method to return all object links set in the object
  * information table.
  * @return Return the complete link information table.
  */
  public Hashtable getLinks()
  {
    return linkInfoTable;
  }

  /**
  * Remove all object links from the object information table.
  */
  public void removeAllLinks()
  {
    linkInfoTable.clear();
  }

  /**
  * Default access method to return the requested object link information
  * from the link information table.
  * @param key The name of object link to return from link information
  *        table.
  * @return Return the requested object link from the table.
  */
  public ConceptInfo getLink( String key )
  {
    return (ConceptInfo) linkInfoTable.get( key );
  }

  /**
  * Default access method to set the layout for the objects defined in this
  * ontology.
  * @param objectLayoutVector A vector containing the layout information for
  *        the objects in this ontology.
  */
  public void setObjectLayoutVector( Vector objectLayoutVector )
  {
    this.objectLayoutVector = objectLayoutVector;
  }

  /**
  * Return the graph layout for the object defined in this object model.
  * @return Return the graph layout for the object defined in this object
  * model.
  */
  public Vector getObjectLayoutVector()
  {
    return objectLayoutVector;
  }

  /**
  * Default access method to set the layout for the object links defined
  * in this ontology.
  * @param linkLayoutVector A vector containing the layout information for the 
  *        object links in this ontology.
  */
  public void setLinkLayoutVector( Vector linkLayoutVector )
  {
    this.linkLayoutVector = linkLayoutVector;
  }

  /**
  * Return the graph layout for the object links defined in this ontology.
  * @return Return the graph layout for the object links defined in this
  *         ontology.
  */
  public Vector getLinkLayoutVector()
  {
    return linkLayoutVector;
  }

  /**
  * Return a deep copy of itself.
  */
  public Object clone()
  {
    ObjectModel om=null;

    try
    {
      om = (ObjectModel) super.clone();
    } catch( CloneNotSupportedException e )
    {
      System.out.println("ObjectModel is not cloneable.");
      e.printStackTrace();
    } catch( OutOfMemoryError e ) 
    {
      System.out.println("Out of memory in cloning ObjectModel.");
      e.printStackTrace();
    } 
    // If super.clone failed, om is null and this call throws. isFullyQualified is copied by
    // reference, which is harmless since a Boolean never changes.
    om.setObjectInfoTable( Cloner.cloneHashtable( objectInfoTable ) );

    om.setLinkInfoTable( Cloner.cloneHashtable( linkInfoTable ) );

    om.setObjectLayoutVector( Cloner.cloneVector( objectLayoutVector ) );

    om.setLinkLayoutVector( Cloner.cloneVector( linkLayoutVector ) );

    return om;
  }

  /**
  * Writes a header and the name, description, package, attributes and
  * method prototypes of every class in the object model to an ASCII file.
  * @return A Status that is correct if the file was written, otherwise
  *         carrying an error message.
  * @param directory the directory to write the file to.
  * @param fileName the filename to give to the newly specified file.
  * @param ontologyName the name of the ontology written in the header.
  */
  public Status generateFile( String directory, String fileName, 
    String ontologyName )
  {
    File ontologyFile = new File( directory, fileName );

    Status status = new Status();

    // First, ensure that a file has been specified.

    if ( ontologyFile != null )
    {
      // If the file exists, make sure it can be written over.
      if ( ontologyFile.isDirectory() )
      {
        status.setErrorMessage("Specified file was a directory.");
      }
      else if ( ontologyFile.exists() && !ontologyFile.canWrite() )
      {
        status.setErrorMessage("Unable to write to disk.");
      }
      else
      {
        try
        {
          FileOutputStream fos = new FileOutputStream( ontologyFile );
          PrintWriter pw = new PrintWriter( fos );

          // Write out the header for the object model file.

          pw.println( HEADER + NEWLINE );
          pw.println( "Object Model for the \"" + ontologyName + "\" ontology." +
             NEWLINE );
          pw.println( HEADER + NEWLINE );

          // Hashtable order is unspecified, so classes may appear in any order in the file.
          for(Enumeration e = this.getObjects().elements(); 
            e.hasMoreElements(); )
          {
            ObjectInfo oInfo = (ObjectInfo) e.nextElement();

            pw.println("Class Name: " + oInfo.getName() );
            pw.println("Description: " + oInfo.getDescription() );
            pw.println("Package: " + oInfo.getPackageName() );
            pw.println("Attributes:");
            pw.print(oInfo.writeAttributes() );
            pw.println("Methods:");
         
            pw.print( oInfo.writeMethodPrototypes() + NEWLINE + NEWLINE );
          }

          // Ensure all data gets sent to disk.
          pw.flush();
          // Closing pw also closes fos. On an exception the stream is left open.
          pw.close();
          fos.flush();
          fos.close();

          status.setIsCorrect( true );

        } catch( Exception ex )
        {
          // The message names ConceptMap although this is ObjectModel.
          System.err.println( "ERROR ConceptMap::generateFile "
            + "Exception while trying to generate the StringBuffer to "
            + "write out to disk." );
          ex.printStackTrace();

          status.setErrorMessage( "Exception writing to disk." );
        }
      }
    }
    else
    {
      System.err.println( "ERROR ConceptMap::generateFile  Null parameter passed" );
      status.setErrorMessage( "Invalid filename specified." );
    }
    return status;
  }

}
