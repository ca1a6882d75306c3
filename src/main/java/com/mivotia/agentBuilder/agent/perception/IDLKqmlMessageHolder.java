/*
 * A Streamable wrapper that holds one IDLKqmlMessage in a public field so it can travel by
 * reference through CORBA calls. All marshalling and the TypeCode are delegated to
 * IDLKqmlMessageHelper.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class IDLKqmlMessageHolder
    implements Streamable
{

    public IDLKqmlMessageHolder()
    {
        value = null;
    }

    public IDLKqmlMessageHolder(IDLKqmlMessage initialValue)
    {
        value = null;
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Replaces value with a newly read instance rather than updating the existing object, so
        // earlier references keep their old contents.
        value = IDLKqmlMessageHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        IDLKqmlMessageHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return IDLKqmlMessageHelper.type();
    }

    public IDLKqmlMessage value;
}
