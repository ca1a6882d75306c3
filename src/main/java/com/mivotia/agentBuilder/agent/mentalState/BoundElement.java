/*
 * Supplies a fixed value wherever a pattern element is expected, on either side of a rule. On the
 * left side it acts as a match that yields exactly one value: findMatchingBeliefs or
 * resetMatchingBeliefs arm it, the first getNextValue returns the value, and later calls return
 * null. On the right side it binds to itself and returns that value. getObjectString is a shared
 * helper other classes use to render values.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.util.basic.NameTable;

import java.util.Hashtable;
import java.util.Vector;

public class BoundElement implements LhsPatternElement, RhsPatternElement
{
  // Fields
  protected Object _boundValue;
  protected Class  _valueClass;

  /**
   * Records whether the single value has been handed out since the last findMatchingBeliefs or
   * resetMatchingBeliefs; starts false.
   */
  protected boolean _executedGetNextValue;

  // Operation
    protected BoundElement()
  {
    _boundValue         = null;
    _valueClass         = null;
  }

  // Operation
  public BoundElement(Object objectWithStaticValue)
  {
    // A null value is rejected with an error message rather than an exception, leaving both fields
    // null.
    if (objectWithStaticValue == null)
    {
      System.err.println(zkm_toString(""));
    }
    else
    {
      _boundValue = objectWithStaticValue;
      _valueClass = _boundValue.getClass();
    }
  }

  // LhsPatternElement Interface
  public void setBeliefBase(BeliefBase beliefBase)
  {
    // Do nothing.
  }

  public int findMatchingBeliefs()
  {
    _executedGetNextValue = false;
    // A bound value counts as exactly one match, and clearing the flag lets the next getNextValue
    // return it.
    return 1;
  }

  public void resetMatchingBeliefs()
  {
    _executedGetNextValue = false;
  }

  public Object getNextValue()
  {
    Object result = null; // null returned when no match found

    if (!_executedGetNextValue)
    {
      result = _boundValue;
      _executedGetNextValue = true;
    }
    else
    {
      // A second call without a reset yields null and only reports the value on standard error.
      System.err.println(zkm_toString("") + _boundValue.getClass().getName() + " " + _boundValue.toString());
    }

    return result;
  }

  // RhsPatternElement Interface
  public RhsPatternElement bindPatternElement()
  {
    return this;
  }

  public Object getValue()
  {
    return _boundValue;
  }

  // Common interface
  public Class getValueClass()
  {
    return _valueClass;
  }

  // Pattern interface
  public boolean isNewBelief(int beliefNumber)
  {
    // A fixed value is never reported as a new belief, whatever index is asked for.
    boolean result = false;
    return result;
  }

  public PatternElement convertVariables(Variable[] processParameters,
                                         Object[] evokingObjects,
                                         Vector localBeliefVector)
  {
    PatternElement result = null;
    // There are no variables to resolve, so a fresh element with the same value is returned; the
    // value object itself is shared, not copied.
    result = new BoundElement(_boundValue);
    return result;
  }

  public void initializeEvaluationTable(Hashtable evaluationTable,
                                        Rule rule)
  {
    // Do nothing.
  }

  public String toString()
  {
    return toString(false);
  }


  public String toString(boolean sourceFormat)
  {
    return getObjectString(_boundValue);
  }

  public void print(boolean sourceFormat)
  {
    System.out.println(toString(sourceFormat));
  }

  public static String getObjectString(Object object)
  {
    if (object == null)
    {
      return zkm_toString("");
    }
    else
    {
      String objectClassName = NameTable.makeStandardShortName(
                               object.getClass().getName());
      String objectClassAndValueString = object.toString();
      String objectAndValueShortNameString = NameTable.makeStandardShortName(objectClassAndValueString);
      // The shortened form replaces the raw toString text only when that text has the form
      // Name@... and Name equals the shortened class name; for example, if makeStandardShortName
      // gives Foo for the class and Foo@1a2b for the text, the result is Foo@1a2b, while any other
      // text is returned unchanged.
      int    atPosition = objectAndValueShortNameString.indexOf('@');
      if (atPosition >= 0)
      {
        String shortName = objectAndValueShortNameString.substring(0, atPosition);
        if (shortName.equals(objectClassName))
          objectClassAndValueString = objectAndValueShortNameString;
      }
      return objectClassAndValueString;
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
                    c ^= 'Y';
                    break;
                case 1:
                    c ^= 'z';
                    break;
                case 2:
                    c ^= ' ';
                    break;
                case 3:
                    c ^= ',';
                    break;
                default:
                    c ^= 'D';
                    break;
            }
            b[m] = c;
        }
        String out = new String(b);
        return out;
    }
}
