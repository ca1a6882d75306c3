package com.mivotia.agentBuilder.ontologyTool.ontology;

import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.persistentStore.ClassTable;
import com.mivotia.agentBuilder.util.persistentStore.Repository;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.Serializable;
import java.util.Enumeration;

/** 
 * This class represents an ontology which
 * consists of user-defined object types and the domain they are defined
 * in. This class may be extended to suit your own requirements.
 *
 */
public class Ontology extends Storable implements Serializable, Cloneable {
  /** 
   * This is the term mapping of object types in the ontology 
   */
  ConceptMap conceptMap = new ConceptMap();
  /** 
   * The object types defined in the ontology 
   */
  ObjectModel objectModel = new ObjectModel();

  public Ontology() {
    super(null);
  }

  public Ontology(OntologyInfo info) {
    super(info);
  }

  /**
   * Add any object types defined in this ontology to the global class table for the
   * repository.
   * 
   * @param repository The repository to add the class names to.
   */
  public void addToClassTable(Repository repository) {
    ClassTable table = null;
    try {
      table = repository.getClassTable();
    } catch (StoreException e) {
      e.printStackTrace();
    }
    if (table == null) return;
    Enumeration enumeration = objectModel.getObjects().elements();
    while (enumeration.hasMoreElements()) {
      ObjectInfo info = (ObjectInfo) enumeration.nextElement();
      table.setClass(
        Constants.getFullClassName(info.getPackageName(),info.getName()),getInfo().getName());
    }
    try {
      repository.setClassTable(table);
    } catch (StoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Remove any entries in the global class table that relate to this ontology from the
   * specified repository
   * 
   * @param repository The repository that contains the table.
   */
  public void removeFromClassTable(Repository repository) {
    ClassTable table = null;
    try {
      table = repository.getClassTable();
    } catch (StoreException e) {
      e.printStackTrace();
    }
    if (table == null) return;
    Enumeration enumeration = objectModel.getObjects().elements();
    while (enumeration.hasMoreElements()) {
      ObjectInfo info = (ObjectInfo) enumeration.nextElement();
      table.delete(Constants.getFullClassName(info.getPackageName(),info.getName()));
    }
    try {
      repository.setClassTable(table);
    } catch (StoreException e) {
      e.printStackTrace();
    }
  }

  /**
   * Get the term mapping for this ontology.
   * 
   * @return The <B>ConceptMap</B> object.
   */
  public ConceptMap getConceptMap() {
    return (ConceptMap) conceptMap.clone();
  }

  /**
   * Set the term mapping for the ontology.
   * 
   * @param conceptMap The <B>ConceptMap</B> object.
   */
  public void setConceptMap(ConceptMap conceptMap) {
    this.conceptMap = conceptMap;
  }

  /**
   * Get the object model (user-defined object types) for this ontology.
   * 
   * @return The <B>ObjectModel</B> object.
   */
  public ObjectModel getObjectModel() {
    return (ObjectModel) objectModel.clone();
  }

  /**
   * Set the object model for this ontology.
   * 
   * @param objectModel The <B>ObjectModel</B> object.
   */
  public void setObjectModel(ObjectModel objectModel) {
    this.objectModel = objectModel;
  }

  /**
   * Clone method to deep clone objects of this class.
   */
  public Object clone() throws CloneNotSupportedException {
    Ontology ontology = null;
    try {
      ontology = (Ontology) super.clone();
    } catch (OutOfMemoryError e) {
      System.out.println("Exception in cloning object.");
      e.printStackTrace();
    }

    ontology.setObjectModel((ObjectModel) Cloner.cloneObject(objectModel));
    ontology.setConceptMap((ConceptMap) Cloner.cloneObject(conceptMap));
    return ontology;
  }
}
