/*
 * Records a request that an agent perform a named action with given argument values at a given
 * time, where the time is either a Time object or a keyword string. Both constructors go through
 * initialize, which sorts the time argument into one of two fields, copies the arguments and sets
 * fixed starting values for status and reply-with; the shorter constructor fills in a fixed
 * executer name. Status and reply-with can be changed later through setters, and toString renders
 * the whole commitment on one line.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.io.Serializable;
import java.lang.reflect.Array;

public class Commitment implements Cloneable, Serializable
{
  // Fields
  private String _requesterAgentName;
  private String _executerAgentName;
  /**
   * initialize sets exactly one of _time and _timeKeyword when the time argument has a supported
   * type.
   */
  private Time   _time;
  private String _timeKeyword;
  private String _actionName;
  private Object[] _argumentValues;
  private int      _numberOfArguments;
  private String   _status;
  private String   _replyWith;

  // Initialization
  public Commitment(String  requesterAgentName,
                    String  executerAgentName,
                    Object  timeOrTimeKeyword,
                    String  actionName,
                    Object[] arguments)
  {
    initialize(requesterAgentName,
               executerAgentName,
               timeOrTimeKeyword,
               actionName,
               arguments);
  }

  public Commitment(String  requesterAgentName,
                    Object  timeOrTimeKeyword,
                    String  actionName,
                    Object[] arguments)
  {
    // Without an explicit executer, a fixed executer name is used.
    initialize(requesterAgentName,
               zkm_toString(""),
               timeOrTimeKeyword,
               actionName,
               arguments);
  }


  // Access Operations
  public String getRequesterAgentName()
  {
    return _requesterAgentName;
  }


  public String getExecuterAgentName()
  {
    return _executerAgentName;
  }

  public void setExecuterAgentName(String executerAgentName)
  {
     _executerAgentName = executerAgentName;
  }


  public Time getTime()
  {
    return _time;
  }


  public String getTimeKeyword()
  {
    return _timeKeyword;
  }


  public String getActionName()
  {
    return _actionName;
  }


  public Object[] getArgumentValues()
  {
    // Returns the internal copy made by initialize, so edits here change this commitment.
    return _argumentValues;
  }


  public String getStatus()
  {
    return _status;
  }

  public void setStatus(String status)
  {
    _status = status;
  }

  public String getReplyWith()
  {
    return _replyWith;
  }

  public void setReplyWith(String replyWith)
  {
     _replyWith = replyWith;
  }

  // Display
  public Object clone()
  {
    Object result = null;

    try
    {
      // A field-by-field copy, so the clone shares the argument array and its values with this
      // object. Since the class implements Cloneable the first catch is not expected to run; after
      // either caught failure the method returns null.
      result = super.clone();
    }
    catch (java.lang.CloneNotSupportedException cloneNotSupported)
    {
      System.out.println(zkm_toString(""));
      cloneNotSupported.printStackTrace();
    }
    catch (java.lang.OutOfMemoryError outOfMemoryError)
    {
      System.out.println(zkm_toString(""));
      outOfMemoryError.printStackTrace();
    }

    return result;
  }

  public String toString()
  {
    StringBuffer result = new StringBuffer();
    String       argumentString;
    int          i;

    result.append(zkm_toString("")).append(_requesterAgentName);
    // The keyword is preferred; if neither time field was set, _time.getString() throws a
    // NullPointerException.
    if (_timeKeyword != null)
    {
      result.append(zkm_toString("")).append(_timeKeyword);
    }
    else
    {
      result.append(zkm_toString("")).append(_time.getString());
    }
    result.append(zkm_toString("")).append(_actionName).append(zkm_toString(""));
    // The first argument is written alone and each later one is preceded by a separator, so n
    // arguments produce n-1 separators.
    if (_numberOfArguments > 0)
      result.append(BoundElement.getObjectString(_argumentValues[0]));
    for (i = 1;  i < _numberOfArguments;  i = i + 1)
    {
      argumentString = BoundElement.getObjectString(_argumentValues[i]);
      result.append(zkm_toString("")).append(argumentString);
    }
    result.append(zkm_toString("")).append(_status);

    return result.toString();
  }

  public void print()
  {
    System.out.println(toString());
  }

  // Utility Operations
  private void initialize(String  requesterAgentName,
                          String  executerAgentName,
                          Object  timeOrTimeKeyword,
                          String  actionName,
                          Object[] arguments)
  {
    int i;

    _requesterAgentName = requesterAgentName;
    _executerAgentName  = executerAgentName;

    // A Time goes into _time and a String into _timeKeyword, with the other field set to null.
    if (timeOrTimeKeyword instanceof Time)
    {
      _time        = (Time) timeOrTimeKeyword;
      _timeKeyword = null;
    }
    else if (timeOrTimeKeyword instanceof String)
    {
      _time        = null;
      _timeKeyword = (String) timeOrTimeKeyword;
    }
    else
    {
      // Any other type leaves both time fields null after an error message; a null time argument
      // throws a NullPointerException here because getClass is called on it.
      System.err.println(zkm_toString("") + timeOrTimeKeyword.getClass().getName());
    }

    _actionName = actionName;
    // A null argument array is treated as zero arguments.
    if (arguments != null)
      _numberOfArguments = Array.getLength(arguments);
    else
      _numberOfArguments = 0;
    _argumentValues = new Object[_numberOfArguments];
    for (i = 0;  i < _numberOfArguments;  i = i + 1)
    {
      _argumentValues[i] = arguments[i];
    }

    _status    = zkm_toString("");
    _replyWith = zkm_toString("");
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
                    c ^= '~';
                    break;
                case 1:
                    c ^= 'd';
                    break;
                case 2:
                    c ^= 'a';
                    break;
                case 3:
                    c ^= 'r';
                    break;
                default:
                    c ^= 'L';
                    break;
            }
            b[m] = c;
        }
        String out = new String(b);
        return out;
    }
}
