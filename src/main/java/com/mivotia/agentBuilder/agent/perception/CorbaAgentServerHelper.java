/*
 * Moves CorbaAgentServer references through CORBA data: insert and extract go through an Any,
 * write and read go through portable streams, and narrow turns a generic reference into this
 * interface. When needed, narrow wraps the reference's delegate in a stub. The type code and the
 * stub class are built on first use and cached in static fields.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class CorbaAgentServerHelper
{
    private static String  _id = decodeString("");
    private static TypeCode __typeCode = null;
    /**
     * Inserts the given CorbaAgentServer into the Any.
     */
    public static void insert (Any any, CorbaAgentServer that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }
    /**
     * Extracts a CorbaAgentServer from the Any and returns it.
     */
    public static CorbaAgentServer extract (Any any)
    {
        return read (any.create_input_stream ());
    }
    public static synchronized TypeCode type ()
    {
        // Synchronized so that concurrent first calls build and cache only one type code.
        if (__typeCode == null)
          __typeCode = ORB.init ().create_interface_tc (id (), decodeString(""));
        return __typeCode;
    } // type
    public static String id ()
    {
        return _id;
    }
    public static CorbaAgentServer read (InputStream istream)
    {
        // The stub class is looked up on the first read and then reused, and the reference read
        // from the stream is narrowed.
        return narrow (istream.read_Object (corbaAgentServerStubClass == null 
                                              ? corbaAgentServerStubClass = classForName(decodeString(""))
                                              : corbaAgentServerStubClass));
    }
    public static void write (OutputStream ostream, CorbaAgentServer value)
    {
        ostream.write_Object (value);
    }
    public static CorbaAgentServer narrow (org.omg.CORBA.Object obj)
    {
        if (obj == null)
          return null;
        else if (obj instanceof CorbaAgentServer)
          return (CorbaAgentServer)obj;
        else if (!obj._is_a (id ()))
            throw new BAD_PARAM ();
        else
        {
          // The new stub reuses the object's delegate, so it reaches the same remote object.
          Delegate delegate = ((ObjectImpl)obj)._get_delegate ();
          return new _CorbaAgentServerStub (delegate);
        }
    }
    
    private static Class corbaAgentServerStubClass;
    
    static Class classForName(String className) {
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error, so callers need not handle a checked
			// exception.
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

	/**
	 * Each character is XORed with one of five keys, chosen by its index modulo 5.
	 */
	private static String decodeString(String toDecode) {
		char[] charArray = toDecode.toCharArray();
		int len = charArray.length;
		
		for (int i = 0; i < len; i++) {
		  	switch (i % 5) {
		  	  case 0: charArray[i] = (char) (charArray[i] ^ 97); break;
		  	  case 1: charArray[i] = (char) (charArray[i] ^ 16); break;
		  	  case 2: charArray[i] = (char) (charArray[i] ^ 92); break;
		  	  case 3: charArray[i] = (char) (charArray[i] ^ 27); break;
		  	  default: charArray[i] = (char) (charArray[i] ^ 62);
		  	}
		}
		
		return new String(charArray);
    }

}
