/*
 * Client-side CORBA stub for CorbaAgentServer. receiveMessage marshals an IDLKqmlMessage into a
 * two-way request, sends it through the stub's delegate and reads back one boolean. For Java
 * serialization, writeObject stores the object reference as a string, and readObject turns that
 * string back into a reference and takes its delegate. Each of these two methods initialises a
 * default ORB to do the conversion.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/*
*
* This code implements the client stub for CorbaAgentServer
*/


public class _CorbaAgentServerStub
    extends org.omg.CORBA.portable.ObjectImpl
    implements com.mivotia.agentBuilder.agent.perception.CorbaAgentServer
{

    public _CorbaAgentServerStub()
    {
    }

    // Type-specific CORBA::Object operations
    private static String[] __ids = {
        decodeString("")};

    /**
     * Returns a clone, so callers cannot change the shared id array.
     */
    public String[] _ids()
    { return (String[])__ids.clone(); }

    /**
     * Binds the stub to the given delegate so requests can be sent; the no-argument constructor
     * leaves the delegate unset.
     */
    public _CorbaAgentServerStub(org.omg.CORBA.portable.Delegate del)
    {
        super();
        _set_delegate(del);
    }

    // com/mivotia/agentBuilder/agent/perception/CorbaAgentServer/receiveMessage
    public boolean receiveMessage(IDLKqmlMessage msg)
    {
            InputStream $in = null;
            try {
                // The second argument true makes this a two-way request, because a boolean reply
                // is read back.
                OutputStream $out = _request(decodeString(""), true);
                IDLKqmlMessageHelper.write($out, msg);
                $in = _invoke($out);
                boolean $result = $in.read_boolean();
                return $result;
            } catch (ApplicationException $ex) {
                $in = $ex.getInputStream();
                String _id = $ex.getId();
                // This operation declares no user exceptions, so a server exception id is rethrown
                // as MARSHAL.
                throw new MARSHAL(_id);
            } catch (RemarshalException $rm) {
                // RemarshalException asks for the request to be sent again, so the call repeats
                // with the same message, one stack frame per retry.
                return receiveMessage(msg);
            } finally {
                // Releases the reply stream on every path, including when $in is still null.
                _releaseReply($in);
            }
    }

    // Read the class object state information
    private void readObject(ObjectInputStream istream)
    {
          try
          {
              // Turns the string written by writeObject back into a reference and takes its
              // delegate; an IOException is swallowed, and the stub is left without a delegate.
              String referenceString = istream.readUTF();
              org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
              org.omg.CORBA.Object referenceObject = orb.string_to_object(referenceString);
            _set_delegate(((org.omg.CORBA.portable.ObjectImpl) referenceObject)._get_delegate());
          }
          catch (java.io.IOException ioe)
          {
          }
    }

    // Write the class object state information
    private void writeObject(ObjectOutputStream ostream)
    {
          try
          {
              // Only the stringified reference is stored, so the receiving side must have an ORB
              // that can resolve it.
              String referenceString = org.omg.CORBA.ORB.init().object_to_string(this);
              ostream.writeUTF(referenceString);
          }
          catch (java.io.IOException ioe)
          {
          }
    }

    /**
     * XORs each character with one of five values selected by index modulo 5, so index 0 uses
     * 0x36; applying it twice gives back the input.
     */
    private static String decodeString(String string)
    {
        char[] chars = string.toCharArray();

        for (int i = 0, len = chars.length; i < len; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] = (char)(chars[i] ^ 0x36);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ 0x14);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ 0x43);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ 0x3c);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ 0x26);
                    break;
            }
        }

        return new String(chars);
    }
}
