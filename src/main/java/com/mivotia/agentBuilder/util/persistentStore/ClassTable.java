package com.mivotia.agentBuilder.util.persistentStore;

import java.io.Serializable;
import java.util.Hashtable;

/**
 *
 * The mapping between java classes and ontologies are held in
 * this file.
 *
 */
public class ClassTable implements Cloneable, Serializable {
  /*
   * classTable :string of the java classname -> corresponding ontology func
   */
  private Hashtable _classTable = new Hashtable();

  public ClassTable() {
      _classTable = new Hashtable();
  }

  /**
   * use this function for a forward look, from java to a given ontology.
   */
  public String getOntology(String javaClass) {
       Object ontology = _classTable.get(javaClass);
       if(ontology != null && ontology instanceof String) {
            return (String) ontology;
      }
      return null;
    }

  /**
   * add the java class to ontology function name mapping
   */
    public void setClass(String javaClassName, String ontologyName) {
    _classTable.put(javaClassName, ontologyName);
  }

  /**
   *  delete the java class to ontology name mapping
  */
  public void delete(String javaClassName) {
    _classTable.remove(javaClassName);
  }

  public Object clone() throws CloneNotSupportedException {
    ClassTable ct = null;
    try {
      ct = (ClassTable) super.clone();
    } catch (CloneNotSupportedException ex) {
      System.out.println(decodeText(""));
        ex.printStackTrace();
      throw ex;
    } catch(OutOfMemoryError ex) {
      System.err.println(decodeText("") + getClass().getName() + decodeText(""));
        ex.printStackTrace();
    }
    return ct;
  }

	private static String decodeText(String text) {
			 char a[] = text.toCharArray();
			 for (int i = 0; i < a.length; i++) {
			    char c = a[i];
				switch(i%5) {
				   case 0: c = (char)(c ^ 49) ;break;
				   case 1: c = (char)(c ^ 91) ;break;
				   case 2: c = (char)(c ^ 103) ;break;
				   case 3: c = (char)(c ^ 68) ;break;
				   default: c = (char)(c ^ 89) ;break;
				}
				a[i] = c;
			}
			return new String(a);
	}
}
