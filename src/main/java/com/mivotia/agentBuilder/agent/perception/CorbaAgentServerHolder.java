/*
 * Wraps a CorbaAgentServer reference so it can be passed as a streamable value, with reading,
 * writing and the type code all handed to CorbaAgentServerHelper.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CorbaAgentServerHolder implements Streamable
{
    /**
     * Public and mutable, and stays null until it is set or filled by _read.
     */
    public CorbaAgentServer value = null;
    public CorbaAgentServerHolder ()
    {
    }
    public CorbaAgentServerHolder (CorbaAgentServer initial)
    {
        value = initial;
    }
    public void _read (InputStream i)
    {
        value = CorbaAgentServerHelper.read (i);
    }
    public void _write (OutputStream o)
    {
        CorbaAgentServerHelper.write (o, value);
    }
    public TypeCode _type ()
    {
        return CorbaAgentServerHelper.type ();
    }
}
