package com.mivotia.agentBuilder.ontologyTool.ontology;

import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.basic.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* This class stores all the information about the ontology concepts and its
* relationship. This class is the main component of the ontology itself.
*/
public class ConceptMap
  implements Serializable, Cloneable
{
  // System new line separator
  private static final String NEWLINE =
    System.getProperty("line.separator");


  /**
   * These initialisers are replaced by the constructor, which assigns the same four fields again
   * with a starting capacity of 10.
   */
  Hashtable conceptInfoTable = new Hashtable();

  Hashtable linkInfoTable = new Hashtable();

  Vector conceptLayoutVector = new Vector();

  Vector linkLayoutVector = new Vector();

  /**
  * Default constructor method initializes the empty concept and link
  * tables and layout vectors.
  */
  public ConceptMap()
  {
    conceptInfoTable = new Hashtable(10); 

    linkInfoTable = new Hashtable(10);

    conceptLayoutVector = new Vector(10);

    linkLayoutVector = new Vector(10);
  }

  /**
  * Add a concept link in the link information table.
  * @param name The name of the concept link.
  * @param description The description of the concept link.
  */
  public void addLink( String name, String description )
  {
    ConceptInfo cli = new ConceptInfo();
    
    cli.setName( name );

    cli.setDescription( description );

    // Keyed by name, so adding a link whose name is already in the table replaces the earlier one.
    // A null name or description makes Hashtable.put throw NullPointerException.
    linkInfoTable.put( name, cli );
  }

  /**
  * Remove the inputted concept link from the link information table.
  * @param key The name of concept link to be removed from the table.
  */
  public void removeLink( String key )
  {
    linkInfoTable.remove( key );
  }

  /**
  * Default access method to set all concept links into the link information
  * table.
  * @param linkInfoTable The complete link information table to set.
  */
  public void setLinks( Hashtable linkInfoTable )
  {
    // Stores the caller's table itself, so later changes made through either reference show up in
    // both. setLinkInfoTable does the same.
    this.linkInfoTable = linkInfoTable;
  }

  /**
  * Default access method to return all concept links set in the link 
  * information table.
  * @return Return the complete link information table.
  */
  public Hashtable getLinks()
  {
    // Hands out the live table; changes made through it alter this map.
    return linkInfoTable;
  }

  /**
  * Remove all concept links from the link information table.
  */
  public void removeAllLinks()
  {
    linkInfoTable.clear();
  }

  /**
  * Default access method to return the requested concept link information
  * from the link information table.
  * @param key The name of concept link to return from link information table.
  * @return Return the requested concept link from the table.
  */
  public ConceptInfo getLink( String key )
  {
    return (ConceptInfo) linkInfoTable.get( key );
  }

  /**
  * Default access method to set the concept information table in this object.
  * @param conceptInfoTable the hashtable that contains the concept
  *        information.
  */
  public void setConceptInfoTable( Hashtable conceptInfoTable )
  {
    this.conceptInfoTable = conceptInfoTable;
  }

  /**
  * Default access method to set the link information table in this object.
  * @param linkInfoTable the hashtable that contains the concept link
  *        information.
  */
  public void setLinkInfoTable( Hashtable linkInfoTable )
  {
    this.linkInfoTable = linkInfoTable;
  }

  /**
  * Add a concept into the concept information table.
  * @param name The name of concept to add into the concept information table.
  * @param description The description of the concept to add into the
  *        table.
  * @param makeObjectFlag The flag whether or not to generate an object model
  *        for this concept.
  */
  public void addConcept( String name, String description, 
    boolean makeObjectFlag ) 
  {
    ConceptInfo conceptInfo = new ConceptInfo( name );

    conceptInfo.setDescription( description );

    conceptInfo.setMakeObjectFlag( makeObjectFlag );

    // Keyed by name, so a duplicate name replaces the earlier concept. A null name makes put
    // throw.
    conceptInfoTable.put( name, conceptInfo );
  }

  /**
  * Remove the requested concept from the concept information table.
  * @param key The name of concept to remove.
  */
  public void removeConcept( String key )
  {
    conceptInfoTable.remove( key );
  }

  /**
  * Default access method to set the concept information table.
  * @param conceptInfoTable The concept information table to set in this class.
  */
  public void setConcepts( Hashtable conceptInfoTable )
  {
    this.conceptInfoTable = conceptInfoTable;
  }

  /**
  * Return the requested concept information from the concept information 
  * table.
  * @param key The name of the concept to return from the table.
  * @return Return the requested concept.
  */
  public ConceptInfo getConcept( String key ) 
  {
    return (ConceptInfo) conceptInfoTable.get( key );
  }

  /**
  * Return the concept information table.
  * @return Return the concepts defined in this class.
  */
  public Hashtable getConcepts()
  {
    return conceptInfoTable;
  }

  /**
  * Remove all concepts defined in this class.
  */
  public void removeAllConcepts()
  {
    conceptInfoTable.clear();
  }

  /**
  * Default access method to set the layout for the concepts defined in this
  * ontology.
  * @param conceptLayoutVector A vector containing the layout information for
  *        the concepts in this ontology.
  */
  public void setConceptLayoutVector( Vector conceptLayoutVector )
  {
    this.conceptLayoutVector = conceptLayoutVector;
  }

  /**
  * Return the graph layout for the concepts defined in this ontology.
  * @return Return the graph layout for the concepts defined in this
  * ontology.
  */
  public Vector getConceptLayoutVector()
  {
    return conceptLayoutVector;
  }

  /**
  * Default access method to set the layout for the concept links defined
  * in this ontology.
  * @param linkLayoutVector A vector containing the layout information for the 
  *        concept links in this ontology.
  */
  public void setLinkLayoutVector( Vector linkLayoutVector )
  {
    this.linkLayoutVector = linkLayoutVector;
  }

  /**
  * Return the graph layout for the concept links defined in this ontology.
  * @return Return the graph layout for the concept links defined in this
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
    ConceptMap cm=null;

    try
    {
      cm = (ConceptMap) super.clone();
    } catch( CloneNotSupportedException e )
    {
      System.out.println("ConceptMap is not cloneable.");
      e.printStackTrace();
    } catch( OutOfMemoryError e ) 
    {
      System.out.println("Out of memory in cloning ConceptMap.");
      e.printStackTrace();
    } 
    // If super.clone failed above, cm is still null here and this call throws
    // NullPointerException. Cloner supplies the copies, so the tables and vectors are not shared
    // with the original.
    cm.setConceptInfoTable( Cloner.cloneHashtable( conceptInfoTable ) );

    cm.setLinkInfoTable( Cloner.cloneHashtable( linkInfoTable ) );

    cm.setConceptLayoutVector( Cloner.cloneVector( conceptLayoutVector ) );

    cm.setLinkLayoutVector( Cloner.cloneVector( linkLayoutVector ) );

    return cm;
  }
 
  /**
  * Writes the name, description and make object flag of every concept
  * to an ASCII file.
  * @return A Status that is correct if the file was written, otherwise
  *         carrying an error message.
  * @param directory the directory to write the file to.
  * @param fileName the filename to give to the newly specified file.
  */
  public Status generateFile( String directory, String fileName )
  {
    // new File never returns null, so only the directory and write checks below can reject the
    // target.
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

          Enumeration e = null;
          // Hashtable enumeration order is unspecified, so the order of concepts in the file may
          // differ from run to run.
          for( e = getConcepts().elements(); e.hasMoreElements(); )
          {
            ConceptInfo  cInfo = (ConceptInfo) e.nextElement();

            pw.println("Concept Name: " + cInfo.getName() );
            pw.println("Description: " + cInfo.getDescription() );
            pw.println("Make Object: " + cInfo.getMakeObjectFlag() + NEWLINE );
          }

          // Ensure all data gets sent to disk.
          pw.flush();
          // Closing the PrintWriter also closes fos, so the flush and close on fos that follow
          // have no further effect.
          pw.close();
          fos.flush();
          fos.close();

          status.setIsCorrect( true );

        } catch( Exception ex )
        {
          System.err.println( "ERROR ConceptMap::generateFile "
            + "Exception while trying to generate the StringBuffer to "
            + "write out to disk." );
          ex.printStackTrace();

          // The stream is not closed on this path, so a file handle can stay open after a failure.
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
