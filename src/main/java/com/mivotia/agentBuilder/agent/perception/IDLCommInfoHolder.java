/*
 * Streamable holder for one IDLCommInfo, the usual CORBA shape for out and inout parameters. Every
 * stream and type call is delegated to IDLCommInfoHelper.
 */
package com.mivotia.agentBuilder.agent.perception;

public final class IDLCommInfoHolder implements org.omg.CORBA.portable.Streamable
{
  public IDLCommInfo value = null;

  public IDLCommInfoHolder ()
  {
  }

  public IDLCommInfoHolder (IDLCommInfo initialValue)
  {
    value = initialValue;
  }

  /**
   * Replaces value with a new object read from the stream; the previous value is not modified.
   */
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = com.mivotia.agentBuilder.agent.perception.IDLCommInfoHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.mivotia.agentBuilder.agent.perception.IDLCommInfoHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.mivotia.agentBuilder.agent.perception.IDLCommInfoHelper.type ();
  }

}
