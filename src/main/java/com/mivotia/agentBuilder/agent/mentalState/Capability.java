/*
 * Describes something an agent can do: an action, its argument variables, left-hand-side patterns
 * as preconditions and right-hand-side patterns as effects. The constructor copies each input
 * array into a new array of the same length, so later changes to the caller's arrays do not reach
 * this object, while the elements themselves are shared. The getters hand out these internal
 * arrays directly, and print writes the action, arguments, preconditions and effects to standard
 * output.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;

public class Capability
{
  // Fields
  private Action _action;

  private Variable[] _argumentVariables;
  /**
   * Each count equals the length of its array and bounds every loop over it.
   */
  private int        _numberOfArguments;

  private LhsPattern[] _preconditions;
  private int          _numberOfPreconditions;

  private RhsPattern[] _effects;
  private int          _numberOfEffects;

  // Initialization
  public Capability(Action    action,
                    Variable[]  arguments,
                    LhsPattern[] preconditions,
                    RhsPattern[] effects)
  {
    int i;

    _action = action;

    // Array.getLength fails on a null array, so all three arrays must be supplied, even if empty.
    _numberOfArguments = Array.getLength(arguments);
    _argumentVariables = new Variable[_numberOfArguments];
    for (i = 0;  i < _numberOfArguments;  i = i + 1)
    {
      _argumentVariables[i] = arguments[i];
    }

    _numberOfPreconditions = Array.getLength(preconditions);
    _preconditions         = new LhsPattern[_numberOfPreconditions];
    for (i = 0;  i < _numberOfPreconditions;  i = i + 1)
    {
      _preconditions[i] = preconditions[i];
    }

    _numberOfEffects = Array.getLength(effects);
    _effects         = new RhsPattern[_numberOfEffects];
    for (i = 0;  i < _numberOfEffects;  i = i + 1)
    {
      _effects[i] = effects[i];
    }
  }

  // Access Operations
  public String getActionName()
  {
    return _action.getName();
  }

  public Variable[] getArgumentVariables()
  {
    // Returns the internal array, so a caller's edits change this capability.
    return _argumentVariables;
  }

  public LhsPattern[] getPreconditions()
  {
    return _preconditions;
  }

  public RhsPattern[] getEffects()
  {
    return _effects;
  }

  public Object clone()
  {
    // The constructor copies the arrays again, so the clone gets its own arrays but shares the
    // action, variables and patterns.
    return new Capability(_action,
                          _argumentVariables,
                          _preconditions,
                          _effects);
  }

  // Display
  public void print()
  {
    int i;

    System.out.print(_action.getName() + zkm_toString(""));
    for (i = 0;  i < _numberOfArguments;  i = i + 1)
    {
      // Arguments are printed on one line, each followed by a space, before the precondition and
      // effect sections.
      _argumentVariables[i].print(false);
      System.out.print(" ");
    }
    System.out.println("");
    System.out.println(zkm_toString(""));
    for (i = 0;  i < _numberOfPreconditions;  i = i + 1)
    {
      System.out.print(zkm_toString(""));
      _preconditions[i].print(false);
      System.out.println();
    }
    System.out.println(zkm_toString(""));
    for (i = 0;  i < _numberOfEffects;  i = i + 1)
    {
      System.out.print(zkm_toString(""));
      _effects[i].print(false);
      System.out.println();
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
                    c ^= '[';
                    break;
                case 1:
                    c ^= 'W';
                    break;
                case 2:
                    c ^= 31;
                    break;
                case 3:
                    c ^= '9';
                    break;
                default:
                    c ^= '0';
                    break;
            }
            b[m] = c;
        }
        String out = new String(b);
        return out;
    }
}
