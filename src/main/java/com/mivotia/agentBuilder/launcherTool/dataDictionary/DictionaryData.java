package com.mivotia.agentBuilder.launcherTool.dataDictionary;

import java.io.Serializable;
import java.util.Vector;

/**  The containing class simply holds the data without any type
of graphical representation. It's use is in loading and saving
the data entered in the <a href="DataDictionary.html">
Data Dictionary</a>.
<br><br>
*/

public class DictionaryData implements Serializable{


  /** String to hold entered defintion */
  private String definition = null;


  /** Vector to hold Terms */
  private Vector terms = null;


  /** Constructor */
  public DictionaryData(){
    ;
  }


  /** This method sets the definition string
    @param def definition to set
    @see Serializable
    */
  public void setDefinition(String def){
    definition = def;
  }


  /**
    @return the definition
    */
  public String getDefinition(){
    return definition;
  }


  /** This method sets the terms vector
    @param tq vector to set terms to
    @see java.util.Vector
    @see Serializable
    */
  public void setTerms(Vector tq){
    terms = tq;
  }


  /**
    @return the vector of terms
    */
  public Vector getTerms(){
    return terms;
  }
}
