/*
 * Matches a single variable, held as the inherited first pattern element, as one left-hand-side
 * pattern of a rule. evaluate asks that element how many beliefs match, pulls each value in turn
 * and hands every non-null value on to the rest of the rule through continueRuleEvaluation,
 * passing along whether a new belief is involved. Used as a subpattern it only reports whether a
 * first value exists, and makeCommitmentPrecondition produces no pattern.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class BindPattern extends SimpleLhsPattern
{

    // Initialization
  public BindPattern(Variable variableToMatch)
  {
    super((LhsPatternElement) variableToMatch);
  }

  // Pattern Matching Operation
  public boolean evaluate(boolean newBelief)
  {
    boolean result = true;
    // The count bounds the loop below, so getNextValue is called once per matching belief.
    int     numberOfBeliefs = _patternElements[0].findMatchingBeliefs();
    Object  beliefContent;

    // With zero matches a subpattern fails at once; otherwise only a trace notice is printed and
    // the empty loop leaves the result true.
    if (numberOfBeliefs == 0)
    {
      if (isSubpattern())
        return false;
      if (_rule.patternTrace())
        printFailureNotice();
    }

    for (int i = 1; i <= numberOfBeliefs; i++)
    {
      // Because the subpattern return below sits inside the loop, a subpattern inspects only the
      // first value.
      beliefContent = _patternElements[0].getNextValue();
      // A subpattern only checks whether a value is available.
      if (isSubpattern())
        return beliefContent != null;
      if (beliefContent != null)
      {
        // The rule sees a new belief if the caller already had one or if the element reports its
        // belief at index 0 as new.
        boolean newBeliefAvailable = newBelief;

        if (!newBelief)
          if (_patternElements[0].isNewBelief(0))
            newBeliefAvailable = true;

        continueRuleEvaluation(newBeliefAvailable);
      }
      else
      {
        boolean patternTraceFlag = _rule.patternTrace();
        if (patternTraceFlag)
          printFailureNotice();
      }

    }

    // Never changed from true, so outside subpattern use the matching outcome is carried by
    // continueRuleEvaluation, not by this value.
    return result;
  }

  // Commitment
  public LhsPattern makeCommitmentPrecondition(Variable[] processParameters,
                                               Object[]   evokingObjects,
                                               Vector     localBeliefVector)
  {
    LhsPattern result = null;
    return result;
  }

  // Display
  public String toString(boolean sourceFormat)
  {
    String result = null;
    String elementString = "";
    String inverseString = "";

    elementString = _patternElements[0].toString(sourceFormat);

    // inverseString stays empty, so the text ends with the element text and a trailing space.
    result = zkm_toString("") + elementString + " " + inverseString;
    return result;
  }

  // Informative Strings
  protected void printErrorInfo(Object conflictingValue,
                                String evaluationAttempted)
  {
    // Writes a diagnostic to standard error: the attempted evaluation, the rule name, this
    // pattern's text, then the conflicting value's class and text or a fixed line when it is null.
    System.err.println(zkm_toString("") + evaluationAttempted);
    System.err.println(zkm_toString("") + _rule.getName());
    System.err.println(zkm_toString("") + toString(false));
    if (conflictingValue == null)
    {
      System.err.println(zkm_toString(""));
    }
    else
    {
      System.err.println(zkm_toString("") +
                         conflictingValue.getClass().getName() +
                         " " +
                         conflictingValue.toString());
    }
  }

    /**
     * Decodes a string obfuscated with a repeating five-value XOR key.
     * @param s the obfuscated string.
     * @return the decoded string.
     */
    private static String zkm_toString(String s)
    {
        char[] b = s.toCharArray();
        int n = b.length;
        for (int i = 0; i < n; i++)
        {
            int m = i;
            char c = b[i];
            switch (i % 5)
            {
                case 0:
                    c ^= 'E';
                    break;
                case 1:
                    c ^= 27;
                    break;
                case 2:
                    c ^= 127;
                    break;
                case 3:
                    c ^= '`';
                    break;
                default:
                    c ^= 'u';
                    break;
            }
            b[m] = c;
        }
        String out = new String(b);
        return out;
    }
}
