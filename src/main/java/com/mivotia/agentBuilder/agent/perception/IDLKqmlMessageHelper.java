/*
 * Marshals IDLKqmlMessage to and from CORBA streams and Any values. write and read handle the
 * fourteen fields in one fixed order: twelve strings, the Any, then one more string. That order
 * must match in both methods and in the member list built by type(). insert and extract go through
 * the same pair by way of the Any's own streams. type() builds the struct TypeCode once and keeps
 * it in static state shared by all callers.
 */
package com.mivotia.agentBuilder.agent.perception;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IDLKqmlMessageHelper
{

    public IDLKqmlMessageHelper()
    {
    }

    /**
     * Serialises the value into an output stream created from the Any, then loads those bytes back
     * into the Any under the struct TypeCode. The Any's type is set before read_value so that both
     * calls use the same description.
     */
    public static void insert(Any a, IDLKqmlMessage that)
    {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
     * Reads straight from the Any's input stream without comparing its TypeCode to type(). It
     * depends on the stream having the layout that write produces.
     */
    public static IDLKqmlMessage extract(Any a)
    {
        return read(a.create_input_stream());
    }

    /**
     * Built lazily by type() and then reused by every later call, including
     * IDLKqmlMessageHolder._type.
     */
    private static TypeCode typeCodeCache = null;
    /**
     * Set while type() assembles the members. A re-entrant call made during construction then gets
     * a recursive TypeCode for repositoryId instead of starting the build again.
     */
    private static boolean recursionActive = false;

    /**
     * The method is synchronized and also locks on a class object loaded on first use, with a
     * second null check inside that lock, so the TypeCode is built only once. Members 0 to 11 and
     * member 13 are unbounded strings (create_string_tc(0)), and member 12 is tk_any, matching the
     * field order used by read and write.
     */
    public static synchronized TypeCode type()
    {
        if(typeCodeCache == null)
        {
            if(typeCodeClassCache == null)
                typeCodeClassCache = classForName(decode(""));
            synchronized(typeCodeClassCache)
            {
                if(typeCodeCache == null)
                {
                    if(recursionActive)
                        return ORB.init().create_recursive_tc(repositoryId);
                    recursionActive = true;
                    // There are fourteen members, one per field of IDLKqmlMessage. Adding or
                    // reordering a field means changing this list, read and write together.
                    org.omg.CORBA.StructMember members[] = new org.omg.CORBA.StructMember[14];
                    TypeCode tck = null;
                    tck = ORB.init().create_string_tc(0);
                    members[0] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[1] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[2] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[3] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[4] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[5] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[6] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[7] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[8] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[9] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[10] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[11] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().get_primitive_tc(TCKind.tk_any);
                    members[12] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    tck = ORB.init().create_string_tc(0);
                    members[13] = new org.omg.CORBA.StructMember(decode(""), tck, null);
                    // The struct is created under id(), so the cached TypeCode and the repository
                    // id that callers see stay consistent.
                    typeCodeCache = ORB.init().create_struct_tc(id(), decode(""), members);
                    recursionActive = false;
                }
            }
        }
        return typeCodeCache;
    }

    /**
     * Initialised once when the class loads. It is returned by id() and used by the
     * recursive-TypeCode branch in type().
     */
    private static String repositoryId = decode("");

    public static String id()
    {
        return repositoryId;
    }

    /**
     * Reads the fields in exactly the order write emits them. A stream written in any other order
     * would put values into the wrong fields without raising an error.
     */
    public static IDLKqmlMessage read(InputStream istream)
    {
        IDLKqmlMessage value = new IDLKqmlMessage();
        value.performative = istream.read_string();
        value.sender = istream.read_string();
        value.senderURL = istream.read_string();
        value.receiver = istream.read_string();
        value.from = istream.read_string();
        value.to = istream.read_string();
        value.replyWith = istream.read_string();
        value.inReplyTo = istream.read_string();
        value.sentTime = istream.read_string();
        value.language = istream.read_string();
        value.ontology = istream.read_string();
        value.protocol = istream.read_string();
        // The content is the only non-string field and is read as a self-describing Any.
        value.content = istream.read_any();
        value.contentType = istream.read_string();
        return value;
    }

    /**
     * Emits the fields in the order read expects. No field is checked for null before it is handed
     * to the stream.
     */
    public static void write(OutputStream ostream, IDLKqmlMessage value)
    {
        ostream.write_string(value.performative);
        ostream.write_string(value.sender);
        ostream.write_string(value.senderURL);
        ostream.write_string(value.receiver);
        ostream.write_string(value.from);
        ostream.write_string(value.to);
        ostream.write_string(value.replyWith);
        ostream.write_string(value.inReplyTo);
        ostream.write_string(value.sentTime);
        ostream.write_string(value.language);
        ostream.write_string(value.ontology);
        ostream.write_string(value.protocol);
        ostream.write_any(value.content);
        ostream.write_string(value.contentType);
    }

    /**
     * Filled lazily by type() and used there only as the object to lock on.
     */
    static Class typeCodeClassCache;

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
     * such as type() need no throws clause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Reverses the XOR obfuscation of string literals.
    private static String decode(String s)
    {
        // The XOR key is chosen by the character's position modulo 5, so it repeats every five
        // characters. Because XOR is its own inverse, applying this routine twice returns the
        // input.
        char chars[] = s.toCharArray();
        int l = chars.length;
        for(int i = 0; i < l; i++)
            switch(i % 5)
            {
            default:
                chars[i] ^= 0x53;
                break;

            case 0:
                chars[i] ^= 0x37;
                break;

            case 1:
                chars[i] ^= 9;
                break;

            case 2:
                chars[i] ^= 4;
                break;

            case 3:
                chars[i] ^= 0x30;
                break;
            }

        return new String(chars);
    }


}
