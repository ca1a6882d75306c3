/*
 * Describes a commitment: an action committed to a target at an optional Time, with extra
 * attributes. It renders as a readable line, a BNF-style line, or a field dump. The constructor
 * sets every string to a non-null value and setters refuse null, which isEmpty depends on. Fixed
 * text pieces go through a local decodeText using its own five-constant key.
 */
package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;

import java.io.Serializable;

public class InitialCommitment implements Cloneable,Serializable
{
  /**
   * Values meant for actionType; setActionType stores any int without checking it against these.
   */
  public final static int USER_DEFINED_ACTION   = 0;
  public final static int BUILTIN_ACTION        = 1;

  String action;

  int    actionType;

  String description;

  String commitTo;

  /**
   * Null until setTime is called. toString skips it, but toBNFString calls time.toBNFString(), so
   * setTime must come first or a NullPointerException follows.
   */
  Time time;

  ComplexAttribute attributes;

  public InitialCommitment()
  {
    actionType    = USER_DEFINED_ACTION;
    action        = ("");
    description   = "";
    commitTo      = "";

    time          = null;
    attributes    = new ComplexAttribute();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    if ( action != null )
      sb.append(new StringBuffer().append(decodeText("")).append( action ).append(" ").toString());

    if ( commitTo != null )
      sb.append(new StringBuffer().append(decodeText("")).append( commitTo ).append(" ").toString());

    if ( time != null )
      sb.append(new StringBuffer().append(decodeText("")).append( time.toString() ).toString());

    return sb.toString();
  }

  public String toBNFString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append(new StringBuffer().append(decodeText("")).append( commitTo ).append(decodeText("")).append(("")).append( time.toBNFString() ).append(("")).append(" ").append( action ).append(" ").append( attributes.toBNFString( decodeText("") ) ).append(" ").append(( "")).append("\n").toString());

    return sb.toString();
  }

  /**
   * Considers only action, description, commitTo and time; actionType and attributes never affect
   * the result.
   */
  public boolean isEmpty()
  {
    if ( !action.equals("") )
      return false;
    if ( !description.equals("") )
      return false;
    if ( !commitTo.equals("") )
      return false;
    if ( time != null )
      return false;

    return true;
  }

  public void setAction( String action )
  {
    if ( action != null )
      this.action = action;
    else
      System.err.println(decodeText(""));
  }

  public String getAction()
  {
    return this.action;
  }

  public void setActionType(int flag)
  {
    this.actionType = flag;
  }

  public int getActionType()
  {
    return this.actionType;
  }

  public void setCommitTo( String commitTo )
  {
    if ( commitTo != null )
    {
      {
        this.commitTo = commitTo;
      }
    }
    else
    {
      System.err.println(decodeText(""));
    }
  }

  public String getCommitTo()
  {
    return this.commitTo;
  }

  public void setTime( Time ti )
  {
    if ( ti != null )
      this.time = ti;
    else
      System.err.println(decodeText(""));
  }

  public Time getTime()
  {
    return this.time;
  }

  public void setDescription( String description )
  {
    if ( description != null )
      this.description  = description;
    else
      System.err.println(decodeText(""));
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setAttributes(ComplexAttribute attr)
  {
    if ( attr != null )
      this.attributes = attr;
    else
      System.err.println(decodeText(""));
  }

  public ComplexAttribute getAttributes()
  {
    return this.attributes;
  }

  /**
   * Joins action and commitTo with the literal between them; calling it before any setter still
   * works because both start non-null.
   */
  public String getKey()
  {
    return new String(new StringBuffer().append(action).append("").append(commitTo).toString());
  }

  public String dump()
  {
    // StringBuffer.append(Object) turns a null time into the text "null" instead of failing,
    // unlike toBNFString.
    return new StringBuffer().append(decodeText("")).append(action).append(decodeText("")).append(description).append(decodeText("")).append(commitTo).append(decodeText("")).append(time).append(decodeText("")).append(attributes.toString()).toString();
  }

  /**
   * The shallow copy shares the same Time and ComplexAttribute objects with the original; it
   * returns null if either caught error occurs.
   */
  public Object clone()
  {
    InitialCommitment cloned = null;
    try { cloned = (InitialCommitment)super.clone(); }
      catch(CloneNotSupportedException cnse) { cnse.printStackTrace(); }
      catch(OutOfMemoryError oome) { oome.printStackTrace(); }

    return cloned;
  }

  /**
   * Same index mod 5 XOR scheme as BeliefTemplate's decodeText, but with different constants, so
   * texts encoded for one class do not decode in the other.
   */
  private static String decodeText( String str )
  {
    char[]  text  = str.toCharArray();

    for( int i = 0, n = text.length; i < n; i++ )
    {
      int flag;
      switch( i % 5 )
      {
        case 0: flag = 0x57;
          break;
        case 1: flag = 0x2d;
          break;
        case 2: flag = 0x2b;
          break;
        case 3: flag = 0x74;
          break;
        default: flag = 0x4a;
          break;
      }
      text[i] = (char)(text[i] ^ flag);
    }
    return new String(text);
  }

}
