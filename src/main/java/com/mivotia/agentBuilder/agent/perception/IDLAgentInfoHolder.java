/*
 * Streamable holder for one IDLAgentInfo, the usual CORBA shape for passing it as an out or inout
 * parameter. _read, _write and _type all delegate to IDLAgentInfoHelper, so the holder does no
 * marshalling of its own.
 */
package com.mivotia.agentBuilder.agent.perception;

public final class IDLAgentInfoHolder implements org.omg.CORBA.portable.Streamable
{
  public IDLAgentInfo value = null;

  public IDLAgentInfoHolder ()
  {
  }

  public IDLAgentInfoHolder (IDLAgentInfo initialValue)
  {
    value = initialValue;
  }

  /**
   * Replaces value with a newly read object rather than filling in the existing one.
   */
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.mivotia.agentBuilder.agent.perception.IDLAgentInfoHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.mivotia.agentBuilder.agent.perception.IDLAgentInfoHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotia.agentBuilder.agent.perception.IDLAgentInfoHelper.type ();
  }

}
