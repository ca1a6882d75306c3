package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

/**
*
* The <b><code>SimpleLhsPattern</code></b> abstract class extends <code>LhsPattern</code> and represents a pattern
* made of pattern elements joined by a relation symbol.  
*
* This class provides methods to initialize and operate on objects that extend this abstract class.  
*
*/
public abstract class SimpleLhsPattern extends LhsPattern {
  protected String _relationSymbol;
  protected LhsPatternElement[] _patternElements;
  protected int _numberOfPatternElements;

  protected SimpleLhsPattern(LhsPatternElement left, LhsPatternElement right, String symbol) {
    _numberOfPatternElements = 2;
    _patternElements = new LhsPatternElement[_numberOfPatternElements];
    _patternElements[0] = left;
    _patternElements[1] = right;
    _relationSymbol = symbol;
  }

  protected SimpleLhsPattern(LhsPatternElement element) {
    _numberOfPatternElements = 1;
    _patternElements = new LhsPatternElement[_numberOfPatternElements];
    _patternElements[0] = element;
    _relationSymbol = null;
  }

  protected SimpleLhsPattern(LhsPatternElement[] elements, String symbol) {
    _numberOfPatternElements = Array.getLength(elements);
    _patternElements = new LhsPatternElement[_numberOfPatternElements];
    for (int i=0; i<_numberOfPatternElements; i++)
      _patternElements[i] = elements[i];
    _relationSymbol = symbol;
  }

  /**
  * Sets the belief base for this pattern.  This method also calls the <code>setBeliefBase()</code>
  * method of each of the <code>LhsPatternElements</code> that make up the <code>SimpleLhsPattern</code>.
  *
  * @see              LhsPatternElement        
  * @param beliefBase the <code>BeliefBase</code> object for this pattern. This is the belief base
  * associated with this agent.
  **/
  public void setBeliefBase(BeliefBase beliefBase) {
    for (int i=0; i<_numberOfPatternElements; i++) {
      _patternElements[i].setBeliefBase(beliefBase);
    }
  }

  /** 
  * Sets the pattern that follows this pattern.  The pattern set by this method represents
  * the pattern object that follows this pattern in a <code>Rule</code> object.  
  * 
  *
  * @see  Rule  
  * @param nextPattern the <code>LhsPattern</code> object that follows this pattern.
  **/
  public void setNextPattern(LhsPattern nextPattern) {
    _nextPattern = nextPattern;
  }

  /** 
  * Sets the rule this <code>LhsPattern</code> belongs to.
  *
  * @see Rule        
  * @param rule the rule this <code>LhsPattern</code> belongs to.
  **/
  public void setRule(Rule rule) {
    _rule = rule;
  }

  /**
  * Initialize the evaluation table for this <code>LhsPattern</code>.  The evaluation table maps all the belief classes
  * in this rule to a <code>Vector</code> object that contains a reference to this rule. Note that this method also calls the
  * <code>initializeEvaluationTable()</code> of the <code>LhsPatternElement</code> objects that make up this pattern.
  *
  * @see LhsPatternElement        
  * @param evaluationTable the <code>Hashtable</code> this <code>Rule</code> is mapped to in the rule base.
  * @param rule            the <code>Rule</code> object that contains this <code>LhsPattern</code>
  **/
  public void initializeEvaluationTable(Hashtable evaluationTable, Rule rule){
    for (int i=0; i<_numberOfPatternElements; i++) {
      _patternElements[i].initializeEvaluationTable(evaluationTable, rule);
    }
  }

  /**
  * Converts the <code>IndependentVariables</code> in these <code>LhsPatternElements</code> into 
  * <code>DependentVariables</code> and adds the <code>IndependentVariables</code> to the 
  * <code>Vector</code> of <code>Variables</code> given.  <code>Function</code> elements convert
  * their own variables.
  *
  * @see IndependentVariable
  * @see DependentVariable  
  * @param variableVector the <code>Vector</code> of <code>Variables</code>
  **/
  public void convertIndependentVariables(Vector variableVector) {
    for (int i=0; i<_numberOfPatternElements; i++) {
      if (_patternElements[i] instanceof IndependentVariable) {
        IndependentVariable indVar = (IndependentVariable)_patternElements[i];
        _patternElements[i] = new DependentVariable(indVar);
        indVar.removeExtractionMethods();
        variableVector.addElement(indVar);
      }
      else if (_patternElements[i] instanceof Function) {
        ((Function)_patternElements[i]).convertIndependentVariables(variableVector);
      }
    }
  }

  /**
  * Returns the string representation for this <code>SimpleLhsPattern</code>.  
  * 
  *
  * @param showPacBinding boolean value passed on to the <code>toString()</code> method
  *                       of each pattern element.
  * @return               the string representation of this <code>SimpleLhsPattern</code>.
  **/
  public String toString(boolean showPacBinding) {
    String s = unmask("");

    s += _patternElements[0].toString(showPacBinding);

    s += " " + _relationSymbol + " " + _patternElements[1].toString(showPacBinding);

    s += " " + ")";

    return s;
  }

  private static String unmask(String obf) {

     char[] chars = obf.toCharArray();
     for (int i = 0, len=chars.length; i < len; i++) { 
        char ch = chars[i];
        int bb = 0;
        switch(i % 5) {
           case 0:
              bb = 0x69; break;
           case 1:
              bb = 0x4f; break;
           case 2:
              bb = 0x3a; break;
           case 3:
              bb = 0x33; break;
           default:
              bb = 0x57; break;
        } 
        chars[i] = (char)(ch ^ bb);
     }  

     return new String(chars); 

  }




}
