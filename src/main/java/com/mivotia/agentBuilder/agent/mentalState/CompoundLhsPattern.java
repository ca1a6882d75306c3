/*
 * Evaluates a compound left-hand-side pattern made of one or two subpatterns, passing setup calls
 * on to each subpattern. convertIndependentVariables must run first. The call made with null marks
 * this pattern as the top level, and its subpatterns add their independent variables to a shared
 * vector. At evaluation the top level either evaluates its subpatterns once or steps through every
 * combination of the variables' matching values. Each success is reported through
 * continueRuleEvaluation, with a flag saying whether a new belief took part. Subclasses supply the
 * subpattern test and the quantified-pattern checks.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Hashtable;
import java.util.Vector;

public abstract class CompoundLhsPattern extends LhsPattern
{
   protected LhsPattern[] _subpatterns;
   protected int _numberOfSubpatterns;
   protected String _keyword;

   /**
    * These are filled only on the top-level pattern: the collected variables, how many matching
    * beliefs each has, and which of those values (1-based, 0 when none) is bound now.
    */
   protected IndependentVariable[] _indepVars;
   protected int[] _indepVarValueCounts;
   protected int[] _currentCounts;
   protected int _numberOfIndepVars;
   protected boolean _isTopLevelCompoundPattern;
   /**
    * Read to decide whether testQuantVarsForNewBelief is consulted; this class never assigns it.
    */
   protected boolean _containsQuantifiedPattern;

   protected CompoundLhsPattern(LhsPattern pattern1, LhsPattern pattern2, String keyword)
   {
      _numberOfSubpatterns = 2;
      _subpatterns = new LhsPattern[_numberOfSubpatterns];
      _subpatterns[0] = pattern1;
      _subpatterns[1] = pattern2;
      _keyword = keyword;
      _isTopLevelCompoundPattern = false;
   }

   protected CompoundLhsPattern(LhsPattern pattern)
   {
      _numberOfSubpatterns = 1;
      _subpatterns = new LhsPattern[_numberOfSubpatterns];
      _subpatterns[0] = pattern;
      _keyword = null;
      _isTopLevelCompoundPattern = false;
   }

   /**
    * A null argument creates the shared vector and makes this the top level. Nested compound
    * patterns get the parent's vector and only pass it down, so the arrays are built once, sized
    * to the final count.
    */
   public void convertIndependentVariables(Vector indepVars)
   {
      if (indepVars == null)
      {
         _isTopLevelCompoundPattern = true;
         indepVars = new Vector();
      }
      for (int i = 0; i < _numberOfSubpatterns; i++)
      {
        _subpatterns[i].convertIndependentVariables(indepVars);
      }

      if (_isTopLevelCompoundPattern)
      {
         _numberOfIndepVars = indepVars.size();
         _indepVars = new IndependentVariable[_numberOfIndepVars];
         _indepVarValueCounts = new int[_numberOfIndepVars];
         _currentCounts = new int[_numberOfIndepVars];
         indepVars.copyInto(_indepVars);
      }
   }

   /**
    * The top level always returns true and signals matches only through continueRuleEvaluation.
    * Nested patterns return their subpatterns' result for the enclosing pattern to use.
    */
   public boolean evaluate(boolean monitor)
   {
      boolean result = false;

      if (_isTopLevelCompoundPattern)
      {
         if (_numberOfIndepVars > 0)
         {
            bindIndepVarsAndEvaluate(monitor);
            return true;
         }
         else
         {
            result = evaluateSubpatterns(monitor);
         }

         if (result == true)
         {
            // When not monitoring, the quantified patterns decide whether
            // the match involves a new belief.
            boolean differentMatchFound = monitor;
            if (!monitor && _containsQuantifiedPattern)
            {
               differentMatchFound = testQuantVarsForNewBelief();
            }
            continueRuleEvaluation(differentMatchFound);
         }
         result = true;
      }
      else
      {
         result = evaluateSubpatterns(monitor);
      }

      return result;
   }

   public void setBeliefBase(BeliefBase beliefBase)
   {
      for (int i = 0; i < _numberOfSubpatterns; i++)
      {
        _subpatterns[i].setBeliefBase(beliefBase);
      }
   }

   public void setNextPattern(LhsPattern nextPattern)
   {
      _nextPattern = nextPattern;
      for (int i = 0; i < _numberOfSubpatterns; i++)
      {
        _subpatterns[i].setNextPattern(_subpatterns[i]);
      }
   }

   public void setRule(Rule rule)
   {
      _rule = rule;
      for (int i = 0; i < _numberOfSubpatterns; i++)
      {
         _subpatterns[i].setRule(rule);
      }
   }

   public void initializeEvaluationTable(Hashtable evaluationTable,
                                         Rule rule)
   {
      for (int i = 0; i < _numberOfSubpatterns; i++)
      {
         _subpatterns[i].initializeEvaluationTable(evaluationTable,
                                                   rule);
      }
   }

   /**
    * Joins both subpattern strings around the keyword and ends with a closing parenthesis, so both
    * slots of _subpatterns are read.
    */
   public String toString(boolean shouldTranslate)
   {
      return decryptString("") + _subpatterns[0].toString(shouldTranslate) + " " + _keyword + " " +
             _subpatterns[1].toString(shouldTranslate) + " " + ")";
   }

   protected abstract boolean testForQuantifiedPattern();
   protected abstract boolean evaluateSubpatterns(boolean monitor);
   protected abstract boolean testQuantVarsForNewBelief();

   /**
    * Works like an odometer, with the last variable advancing fastest. When a variable has used
    * all its values, the index moves left to the first one with values left, advances it, and
    * rewinds every variable to its right. With counts {2,2} the order is (1,1), (1,2), (2,1),
    * (2,2); then index drops below 0 and the loop ends.
    */
   private void bindIndepVarsAndEvaluate(boolean monitor)
   {
      boolean result = false;
      boolean differentMatchFound = false;
      int index = 0;
      // matchCount first holds each variable's match count, then is reused as the done flag.
      int matchCount = -1;
      int valueCount = 0;
      for (int i = 0; i < _numberOfIndepVars; i++)
      {
         // The first matching value is bound at once, so the first combination is ready before the
         // loop.
         matchCount = _indepVars[i].findMatchingBeliefs();
         _indepVarValueCounts[i] = matchCount;
         if (matchCount > 0)
         {
            _indepVars[i].getNextValue();
            _currentCounts[i] = 1;
         }
         else
         {
            _currentCounts[i] = 0;
         }
      }
      index = _numberOfIndepVars - 1;
      matchCount = 0;

      // Steps through every combination of independent variable values;
      // matchCount becomes 1 once all combinations have been tried.
      while (matchCount == 0)
      {
         result = evaluateSubpatterns(monitor);
         if (result == true)
         {
            // In monitor mode every match counts as different. Otherwise a match counts only if
            // some bound independent variable, or else a quantified pattern, used a new belief.
            differentMatchFound = monitor;
            for (int i = 0; !differentMatchFound && i < _numberOfIndepVars; i++)
            {
               if (_indepVars[i].isNewBelief(0))
               {
                  differentMatchFound = true;
               }
            }
            if (!differentMatchFound && _containsQuantifiedPattern)
            {
               differentMatchFound = testQuantVarsForNewBelief();
            }
            continueRuleEvaluation(differentMatchFound);
         }

         if ((_currentCounts[index] == _indepVarValueCounts[index]) ||
             (index < 0))
         {
            while ((index >= 0) &&
                   (_currentCounts[index] == _indepVarValueCounts[index]))
            {
               index--;
            }
            if (index < 0)
            {
               matchCount = 1;
               continue;
            }
            else
            {
               _indepVars[index].getNextValue();
               _currentCounts[index]++;
               index++;
            }
         }
         else
         {
            _indepVars[index].getNextValue();
            _currentCounts[index]++;
            index++;
         }

         // Rewinds each variable right of the advanced one to its first value, or to count 0 when
         // it has no matches.
         for (int j = index; j < _numberOfIndepVars; j++)
         {
            _indepVars[j].resetMatchingBeliefs();
            valueCount = _indepVarValueCounts[j];
            if (valueCount > 0)
            {
               _indepVars[j].getNextValue();
               _currentCounts[j] = 1;
            }
            else
            {
               _currentCounts[j] = 0;
            }
         }
         index = _numberOfIndepVars - 1;
      }
   }

   // Decodes a string literal by XOR with a repeating five-value key.
   private static String decryptString(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0, n = chars.length; i < n; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 59;
               break;
            case 1:
               key = 31;
               break;
            case 2:
               key = 14;
               break;
            case 3:
               key = 59;
               break;
            default:
               key = 14;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars);
   }
}
