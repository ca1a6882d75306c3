package com.mivotia.agentBuilder.agent.mentalState;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* The <b><code>RuleBase</code></b> class is a container for <code>Rule</code> objects.  This class maintains 
* two structures: a <code>Vector</code> that contains all the rules that have been asserted to the <code>RuleBase</code>,
* and a <code>Hashtable</code> containing all the belief classes that occur in rules in the rule base. Each entry in 
* the <code>Hashtable</code> maps a belief class to rules which take arguments of that particular belief class.
*
**/
public class RuleBase {
  private Vector _ruleVector;
  private Hashtable _evaluationTable;
  private BeliefBase _beliefBase;

  public static final boolean DEBUG_MARK_RULES = false;

  /**
  * Creates a new RuleBase.  This method also accepts an array of <code>Rules</code> as input, which, upon initialization, 
  * are added into the Rule Base.
  *
  * @param rules an array containing the rules to be added to the <code>RuleBase</code> object.
  **/ 
  public RuleBase(Rule[] rules) {
    _evaluationTable = new Hashtable();
    _ruleVector = new Vector();
    for (int i=0; i<rules.length; i++) {
      rules[i].initializeEvaluationTable(_evaluationTable);
      _ruleVector.addElement(rules[i]);
    }
  }

  /**
  * Initializes the rules.  This method calls an initialization method for each <code>Rule</code> object. 
  *
  * @param beliefBase the <code>BeliefBase</code> that contains the belief for the agent with this <code>RuleBase</code>
  **/
  public void initializePatternMatching(BeliefBase beliefBase) {

   _beliefBase = beliefBase;
    for (int i=0; i<_ruleVector.size(); i++)
      ((Rule)_ruleVector.elementAt(i)).initializePatternMatching(_beliefBase);

  }

  /**
  * Evaluates each rule in the <code>RuleBase</code>.  This method evaluates each rule in the <code>RuleBase</code> and adds an 
  * activation record for each rule that passes.
  *
  * @return an array of <code>ActivationRecord</code> objects representing all the rules in the <code>RuleBase</code> that pass. 
  * Returns an empty array if no rules pass.
  **/

  public ActivationRecord[] evaluate() {
    Vector activationRecordVector = new Vector();
    for (int i=0; i<_ruleVector.size(); i++)
      ((Rule)_ruleVector.elementAt(i)).evaluate(activationRecordVector);
    ActivationRecord[] activationRecordArray = new ActivationRecord[activationRecordVector.size()];

    activationRecordVector.copyInto(activationRecordArray);
    return activationRecordArray;
  }

  /**
  * Marks rules for evaluation.  During each cycle of agent execution, new beliefs are generated.
  * This method determines which <code>Rules</code> contain a pattern that matches the newly generated beliefs
  * and marks those <code>Rules</code> for re-evaluation during the next cycle.
  *
  * @param newBeliefClasses the <code>Hashtable</code> containing all the belief classes of newly generated beliefs.
  **/
  public void markRulesForEvaluation(Hashtable newBeliefClasses) {

    Enumeration beliefClassEnumeration = newBeliefClasses.keys();

    while (beliefClassEnumeration.hasMoreElements()) {

      Class beliefClass = (Class)beliefClassEnumeration.nextElement();

      Vector evaluatableRuleVector = (Vector)_evaluationTable.get(beliefClass);

      if (evaluatableRuleVector == null)
        continue;  

      for (int i=0; i<evaluatableRuleVector.size(); i++) {
        ((Rule)evaluatableRuleVector.elementAt(i)).setEvaluationFlag();
      }
    }

  }



  // Adds a rule after the rule base has been initialized.
  public void add(Rule rule) {
    rule.initializePatternMatching(_beliefBase);
    rule.initializeEvaluationTable(_evaluationTable);
    _ruleVector.addElement(rule);
  }



  // Removes the first rule with the given name; returns whether one was found.
  public boolean remove(String ruleName) {

    boolean removed = false;
    Enumeration ruleEnum = _ruleVector.elements();
    while (ruleEnum.hasMoreElements() && !removed) {
      Rule rule = (Rule)ruleEnum.nextElement();

      if (rule.getName().equals(ruleName)) {

        removed = true;

        removeFromEvaluationTable(rule);

        _ruleVector.removeElement(rule);
      }
    }

    return removed;

  }



  /**
  * Writes the name, all belief patterns, and the test pattern of each <code>Rule</code> to 
  * standard output.
  **/
  public void print() {
    print(new PrintWriter(System.out, true));
  }

  public void print(PrintWriter out) {
    out.println(unmask(""));

    Enumeration ruleEnum = _ruleVector.elements();
    while (ruleEnum.hasMoreElements()) {
      ((Rule)ruleEnum.nextElement()).print(out, false);
    }
    out.println(unmask(""));

  }



  public String toString() {
    String s = unmask("");

    for (Enumeration ruleEnum = _ruleVector.elements(); ruleEnum.hasMoreElements();) {
        Rule rule = (Rule)ruleEnum.nextElement();
        s += rule.toString(false);
    }

    s += unmask("");
    return s;
  }



  private void removeFromEvaluationTable(Rule rule) {

    Enumeration classEnum = _evaluationTable.keys();

    while (classEnum.hasMoreElements()) {
      Class cls = (Class)classEnum.nextElement();

      Vector classRuleVector = (Vector)_evaluationTable.get(cls);

      if (classRuleVector.contains(rule)) {
        classRuleVector.removeElement(rule);
        if (classRuleVector.isEmpty()) {
          _evaluationTable.remove(cls);
        }
      }
    }
  }



  private int countEvaluatableRules() {
    int count = 0;
    Enumeration ruleEnum = _ruleVector.elements();
    while (ruleEnum.hasMoreElements()) {
      boolean flag = ((Rule)ruleEnum.nextElement()).getEvaluationFlag();
      if (flag == true)
        count++;
    }
    return count;
  }



  private void printEvaluatableRules(boolean namesOnly) {
    System.out.println(unmask(""));

    Enumeration ruleEnum = _ruleVector.elements();
    while (ruleEnum.hasMoreElements()) {
      Rule rule = (Rule)ruleEnum.nextElement();
      boolean flag = rule.getEvaluationFlag();
      if (flag == true) {
        if (namesOnly)
          System.out.println(rule.getName());
        else
          rule.print(false);
      }
    }
    System.out.println();
  }



  private static void printNewBeliefClasses(Hashtable newBeliefClasses) {

    System.out.println(unmask(""));

    Enumeration beliefClassEnum = newBeliefClasses.keys();
    while (beliefClassEnum.hasMoreElements()) {
      Class beliefClass = (Class)beliefClassEnum.nextElement();
      System.out.println(beliefClass.getName());
    }
  }



  private void printEvaluationTable() {
    System.out.println(unmask(""));
    Enumeration classEnum = _evaluationTable.keys();
    while (classEnum.hasMoreElements()) {
      Class cls = (Class)classEnum.nextElement();
      System.out.println(unmask("") + cls.getName());
      Vector ruleVector = (Vector)_evaluationTable.get(cls);
      Enumeration ruleEnum = ruleVector.elements();
      while (ruleEnum.hasMoreElements()) {
        Rule rule = (Rule)ruleEnum.nextElement();
        System.out.println(unmask("") + rule.getName());
      }
    }
    System.out.println();
  }


  private static String unmask(String obf) {

     char[] chars = obf.toCharArray();
     for (int i = 0, len=chars.length; i < len; i++) { 
        char ch = chars[i];
        int bb = 0;
        switch(i % 5) {
           case 0:
              bb = 0x36; break;
           case 1:
              bb = 0x70; break;
           case 2:
              bb = 0x61; break;
           case 3:
              bb = 0x45; break;
           default:
              bb = 0x2F; break;
        } 
        chars[i] = (char)(ch ^ bb);
     }  

     return new String(chars); 


  }

}
