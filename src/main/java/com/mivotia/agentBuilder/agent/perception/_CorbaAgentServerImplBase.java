/*
 * Server-side CORBA skeleton for CorbaAgentServer. The ORB calls _invoke with an operation name,
 * which a static table maps to a case number. That case unmarshals an IDLKqmlMessage, calls the
 * receiveMessage that a subclass supplies, and writes its boolean result into the reply. _ids
 * reports the repository id this servant answers to.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.OutputStream;

/*
*
* This code implements the server version of CorbaAgentServer
*/


abstract public class _CorbaAgentServerImplBase
    extends org.omg.CORBA.portable.ObjectImpl
    implements com.mivotia.agentBuilder.agent.perception.CorbaAgentServer,
               org.omg.CORBA.portable.InvokeHandler
{
    public _CorbaAgentServerImplBase ()
    {
    }

    /**
     * Maps each operation name to its case in _invoke; filled once by the static block and only
     * read afterwards.
     */
    private static java.util.Hashtable _methods = new java.util.Hashtable();
    static
    {
        _methods.put(decodeString(""), new java.lang.Integer(0));
    }

    public OutputStream _invoke (final String $method,
                                 org.omg.CORBA.portable.InputStream in,
                                 org.omg.CORBA.portable.ResponseHandler $rh)
    {
        OutputStream out = null;
        java.lang.Integer __method = (java.lang.Integer)_methods.get($method);
        // An unknown operation name is rejected before anything is read from the input stream.
        if (__method == null)
            throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);

        switch (__method.intValue())
        {
            // receiveMessage
            case 0: 
            {  // com/mivotia/agentBuilder/agent/perception/CorbaAgentServer/receiveMessage
                IDLKqmlMessage msg = IDLKqmlMessageHelper.read(in);
                boolean $result = false;
                $result = this.receiveMessage(msg);
                // The reply is created only after receiveMessage returns, so an exception from it
                // goes to the ORB and no boolean is written.
                out = $rh.createReply();
                out.write_boolean($result);
                break;
            }

            default:
                throw new org.omg.CORBA.BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
        }

        return out;
    }

    // Type-specific CORBA::Object operations
    private static String[] __ids = {
        decodeString("")};

    /**
     * Returns the shared static array itself, whereas the stub hands out a clone.
     */
    public String[] _ids ()
    { return __ids; }

    /**
     * Same per-character XOR as in the other classes, with its own five values picked by index
     * modulo 5; index 4 falls to the default and uses 0x45.
     */
    private static String decodeString(String string)
    {
        char[] chars = string.toCharArray();

        for (int i = 0, len = chars.length; i < len; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] = (char)(chars[i] ^ 0x55);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ 0x7c);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ 0x75);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ 0x52);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ 0x45);
                    break;
            }
        }

        return new String(chars);
    }
}
