package com.mivotia.agentBuilder.ontologyTool.ontology;

import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.InfoNotEqualException;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.File;
import java.io.Serializable;

/**
 * An Info object for ontology descriptions.
 *
 * @see com.mivotia.agentBuilder.util.persistentStore.Info
 */
public class OntologyInfo extends Info implements Serializable, Cloneable {
  static final long serialVersionUID = 8583646377217062687L;

  // lists of ontology dependencies
  private String children = null;
  private String parent = null;
  private String axioms = null;

  /**
   * Get the object that can be saved for this Info object. If nothing is stored
   * yet, a new Ontology is created for this Info object and saved.
   * 
   * @see com.mivotia.agentBuilder.util.persistentStore.Info#getStorable()
   */
  public Storable getStorable() throws StoreException, InfoNotEqualException {
    Storable storable = super.getStorable();
    if (storable == null) {
      storable = new Ontology(this);
      storable.save();
    }

    return storable;
  }

  /**
   * Get the ontology that can be saved for this Info object. Use this method instead
   * of getStorable() to get the correct storable object for OntologyInfo objects.
   * 
   * @return The <B>Ontology</B> that can be saved for this Info object.
   * @see com.mivotia.agentBuilder.util.persistentStore.Info#getStorable()
   */
  public Ontology getOntology() throws StoreException, InfoNotEqualException {
    return (Ontology) getStorable();
  }

  /**
   * Set the ontologies that list this one as their direct parent.
   * 
   * @param children List of children described by a string.
   */
  public void setChildren(String children) {
    this.children = children;
  }

  /**
   * Get the ontologies that list this one as their direct parent.
   * 
   * @return List of children described by a string.
   */
  public String getChildren() {
    return children;
  }

  /**
   * Set the ontology that is the direct parent to this one.
   * 
   * @param parent Parent described by a string.
   */
  public void setParent(String parent) {
    this.parent = parent;
  }

  /**
   * Get the ontology that is the direct parent to this one.
   * 
   * @return Parent described by a string.
   */
  public String getParent() {
    return parent;
  }

  /**
   * Set the axioms for this ontology.
   * 
   * @param axioms	List of axioms in ontology described by a string.
   */
  public void setAxioms(String axioms) {
    this.axioms = axioms;
  }

  /**
   * Get the axioms for this ontology.
   * 
   * @return List of axioms in ontology described by a string.
   */
  public String getAxioms() {
    return axioms;
  }

  public Object clone() {
    OntologyInfo info = new OntologyInfo();
    // fields from super class
    if (name != null)
      info.name = new String(name);
    if (description != null)
      info.description = new String(description);
    if (storedObject != null)
      info.storedObject = new File(storedObject.toString());
    info.store = store;
    // specific fields for this class
    if (children != null)
      info.children = new String(children);
    if (parent != null)
      info.parent = new String(parent);
    if (axioms != null)
      info.axioms = new String(axioms);

    return info;
  }

  /**
   * Tests the specified object for equality with this <b>OntologyInfo</b> object.
   * In addition to testing the Info elements of each object via a call to the
   * super.equals(obj) method, this implementation checks that the <b>OntologyInfo</b>
   * specific variables are also equal.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof OntologyInfo) || !super.equals(obj))
      return false;
    OntologyInfo ontologyInfo = (OntologyInfo) obj;

    if (children == null ? ontologyInfo.children == null : children.equals(ontologyInfo.children)) {
      if (parent == null ? ontologyInfo.parent == null : parent.equals(ontologyInfo.parent)) {
        if (axioms == null ? ontologyInfo.axioms == null : axioms.equals(ontologyInfo.axioms)) {
          return true;
        }
      }
    }
    return false;
  }
}
