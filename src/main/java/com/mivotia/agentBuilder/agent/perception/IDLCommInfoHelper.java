/*
 * Marshals IDLCommInfo for CORBA as a string, a boolean and a 32-bit long, in that order, with
 * read and write mirroring each other. insert and extract move values through an Any. type builds
 * the struct TypeCode once and caches it, and IDLAgentInfoHelper nests that TypeCode inside its
 * own sequence member.
 */
package com.mivotia.agentBuilder.agent.perception;

public abstract class IDLCommInfoHelper
{
  /**
   * Repository id, used for the struct TypeCode and for the recursive TypeCode.
   */
  private static String  _id = decodeString("");
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True while the TypeCode is being built; a nested call that sees it set gets a recursive
   * TypeCode by id instead of starting a second build.
   */
  private static boolean __active = false;

  /**
   * Sets the Any's type, writes the value to a new stream, then reads the bytes back into the Any
   * under that type.
   */
  public static void insert (org.omg.CORBA.Any a, IDLCommInfo that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static IDLCommInfo extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  /**
   * Synchronized on this class, with an inner lock on the class from classForName and a second
   * null check inside it, so at most one build completes and later calls return the cached
   * TypeCode.
   */
  public static synchronized org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      Class var_class;
      if (typeCodeClass == null) {
        var_class = (typeCodeClass = classForName (decodeString("")));
      } else {
        var_class = typeCodeClass;
      }
      synchronized (var_class)
      {
        if (__typeCode == null)
        {
          if (__active) {
            return org.omg.CORBA.ORB.init().create_recursive_tc (_id);
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          
		  // First member: string

          _tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (decodeString(""), _tcOf_members0, null);
          
		  // Second member: boolean

          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[1] = new org.omg.CORBA.StructMember (decodeString(""), _tcOf_members0, null);
          
		  // Third member: long

          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (decodeString(""), _tcOf_members0, null);
          // Clearing __active after __typeCode is stored lets later callers take the cached path.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (com.mivotia.agentBuilder.agent.perception.IDLCommInfoHelper.id (), decodeString(""), _members0);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  /**
   * CORBA long is 32 bits, so read_long fits the int port exactly; the fields must be read in the
   * same order write puts them.
   */
  public static IDLCommInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    IDLCommInfo value = new IDLCommInfo ();
    value.commType = istream.read_string ();
    value.isSupported = istream.read_boolean ();
    value.port = istream.read_long ();
    return value;
  }

  /**
   * A null commType is passed straight to write_string, so how it is handled depends on the ORB's
   * stream.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, IDLCommInfo value)
  {
    ostream.write_string (value.commType);
    ostream.write_boolean (value.isSupported);
    ostream.write_long (value.port);
  }
   static Class typeCodeClass;
   /**
    * Turns a missing class into the unchecked NoClassDefFoundError.
    */
   static Class classForName(String s) {
     try {
         return Class.forName(s);
     } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
     }
   }
   
   /**
    * Same position-keyed XOR as the other files, with this class's own five keys.
    */
   private static String decodeString(String src) {
       char[] data = src.toCharArray();
       int len = data.length;
       for (int i = 0; i < len; i++) {
           int k;
           switch (i % 5) {
           case 0: k=0x24; break;
           case 1: k=0x3e; break;
           case 2: k=0xd; break;
           case 3: k=0x30; break;
           default: k=0x04; break;
           }
           data[i] = (char)(data[i] ^ k);
       }
       return new String(data);
   }
   
   
}
