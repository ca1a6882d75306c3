/*
 * Wraps an arbitrary content object as one entry of an agent's mental state, along with the
 * instance name and short class name it was added under, an optional instantiation time and two
 * status flags. A belief starts marked as new and not retracted with no time set, and other code
 * changes these through the setters. The text form joins a class label, the name and a value
 * string produced by BoundElement.getObjectString.
 */
package com.mivotia.agentBuilder.agent.mentalState;

public class Belief
{
  // Fields
  protected Object  _content;
  protected String  _instanceName;
  protected String  _shortClassName;
  /**
   * Stays null from construction until setInstantiationTime is called, so readers must allow for a
   * missing time.
   */
  protected Time    _instantiationTime;
  protected boolean _newBeliefFlag;
  protected boolean _retractionFlag;

  // Initialization
  public Belief(Object objectToAddAsBelief, String objectNameToAddAsBelief,
                String objectShortClassNameToAddAsBelief)
  {
    _content            = objectToAddAsBelief;
    _instanceName       = objectNameToAddAsBelief;
    _shortClassName     = objectShortClassNameToAddAsBelief;
    _instantiationTime  = null;
    // Every belief begins flagged as new and unretracted; changing either flag is left to callers.
    _newBeliefFlag      = true;
    _retractionFlag     = false;
  }

  // Access
  public Object getValue()
  {
    // Returns the same object as getBeliefContent.
    return _content;
  }

  public Object getBeliefContent()
  {
    return _content;
  }

  public void setBeliefContent(Object newContent)
  {
    _content = newContent;
  }

  public Class getBeliefClass()
  {
    // Reports the runtime class of the content, so it throws a NullPointerException when the
    // content is null.
    return _content.getClass();
  }

   public String getName()
  {
    return _instanceName;
  }

  public void setName(String newName)
  {
    _instanceName = newName;
  }

    public String getShortClassName()
  {
    return _shortClassName;
  }

  public void setShortClassName(String shortClassName)
  {
    _shortClassName = shortClassName;
  }

 public Time getInstantiationTime()
    {
    return _instantiationTime;
  }

  public void setInstantiationTime(Time beliefInstantiationTime)
  {
    _instantiationTime = beliefInstantiationTime;
  }

  public boolean isNewBelief()
  {
    return _newBeliefFlag;
  }

  public void setNewBeliefFlag (boolean status){
    _newBeliefFlag = status;
  }

  public boolean isRetracted()
  {
    return _retractionFlag;
  }
    public void setRetractionFlag(boolean state){
    _retractionFlag = state;
  }

  // Display
  public void print()
  {
    System.out.println(toString());
  }

  public String toString()
  {
    String classString = null;
    String nameString  = null;
    String valueString = null;
    String result      = null;

    if (_instanceName != null)
      nameString = _instanceName;
    else
      nameString = "";

    // Without a short class name the fully qualified class name of the content is used, which
    // throws a NullPointerException if the content is null.
    if (_shortClassName != null)
      classString = _shortClassName;
    else
      classString = _content.getClass().getName();

    // Two particular class labels are replaced by one fixed label before the text is built.
    if (classString.equals(zkm_toString("")) ||
        classString.equals(zkm_toString("")) ){
      classString = zkm_toString("");
    }
    // getObjectString handles null content itself, so only the class fallback above needs a
    // non-null value.
    valueString = BoundElement.getObjectString(_content);


    result = new StringBuffer().append(classString).append("").append(nameString).append("").append(" ").append(valueString).toString();

    return result;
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
                    c ^= ' ';
                    break;
                case 1:
                    c ^= 'T';
                    break;
                case 2:
                    c ^= '%';
                    break;
                case 3:
                    c ^= 'u';
                    break;
                default:
                    c ^= 'm';
                    break;
            }
            b[m] = c;
        }
        String out = new String(b);
        return out;
    }
}
