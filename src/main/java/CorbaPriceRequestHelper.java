/*
 * Marshals CorbaPriceRequest values to and from CORBA streams and Any values, and builds the
 * matching struct TypeCode once. write and read move the five fields in one fixed order: two
 * strings, a 32-bit long, a float and a string. type() describes the same layout, so all three
 * must change together. insert and extract route an Any through write and read, and the TypeCode
 * is built lazily and cached in a static field shared by all callers.
 */
import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.OutputStream;

public abstract class CorbaPriceRequestHelper {
    private static String _id = zkmToString("");
   

    private static TypeCode __typeCode = null;
   
    private static boolean __active = false;



    /**
     * Sets the Any's type first, then writes the value to a scratch output stream and loads those
     * bytes back into the Any, so the Any holds its own encoded form of the value.
     */
    public static void insert(Any any, CorbaPriceRequest that) {
        OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Reads the Any's contents in write order; the Any's TypeCode is not checked here.
     */
    public static CorbaPriceRequest extract(Any any) {
        return read(any.create_input_stream());
    }

    /**
     * Besides the method lock, the field is tested again inside a lock on the TypeCode class
     * object, so the struct TypeCode is built once and reused.
     */
    public static synchronized TypeCode type() {
        if (__typeCode == null) {
            Class clz = class$org$omg$CORBA$TypeCode;
            if (clz == null) {
                clz = class$org$omg$CORBA$TypeCode = class$(zkmToString(""));
            }
            synchronized (clz) {
                if (__typeCode == null) {
                    // __active is true only while the members below are being built, so a nested
                    // call on the same thread gets a recursive TypeCode by id instead of looping.
                    if (__active)
                        return ORB.init().create_recursive_tc(_id);

                    __active = true;

                    StructMember[] members = new StructMember[5];
                    TypeCode __typeCode1 = null, __typeCode2 = null;
                    // A bound of 0 makes the string TypeCode unbounded.
                    __typeCode2 = ORB.init().create_string_tc(0);
                    members[0] = new StructMember(zkmToString(""), __typeCode2, null);
                    __typeCode2 = ORB.init().create_string_tc(0);
                    members[1] = new StructMember(zkmToString(""), __typeCode2, null);
                    // tk_long is CORBA's 32-bit integer, matching read_long and write_long.
                    __typeCode2 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    members[2] = new StructMember(zkmToString(""), __typeCode2, null);
                    __typeCode2 = ORB.init().get_primitive_tc(TCKind.tk_float);
                    members[3] = new StructMember(zkmToString(""), __typeCode2, null);
                    __typeCode2 = ORB.init().create_string_tc(0);
                    members[4] = new StructMember(zkmToString(""), __typeCode2, null);
                    // The struct is keyed by id(), so it and any recursive placeholder share one
                    // repository id.
                    __typeCode1 = ORB.init().create_struct_tc(id(), zkmToString(""), members);
                    __typeCode = __typeCode1;
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    /**
     * Field order here must mirror write and the members in type(); a mismatch shifts every later
     * field.
     */
    public static CorbaPriceRequest read(org.omg.CORBA.portable.InputStream istream) {
    	int a = CorbaPriceRequest.a;
        CorbaPriceRequest value = new CorbaPriceRequest();
        value.productName = istream.read_string();
        value.unitName = istream.read_string();
        value.quantity = istream.read_long();
        value.price = istream.read_float();
        value.storeName = istream.read_string();
        if (RSIJFrame.a != 0)CorbaPriceRequest.a = ++a; 
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, CorbaPriceRequest value) {
		ostream.write_string(value.productName);
		ostream.write_string(value.unitName);
		ostream.write_long(value.quantity);
		ostream.write_float(value.price);
		ostream.write_string(value.storeName);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so type() need not
     * declare a checked exception.
     */
    static Class class$(String zkmClass) {
        try {
            return Class.forName(zkmClass);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Decodes an obfuscated string literal by XOR with a repeating key.
    private static String zkmToString(String value) {
      int ZKM_PARMS = 5;
      char[] valueChars = value.toCharArray();
      for (int i = 0, len = valueChars.length; i < len; i++) {
	  int b = 72;
	  // The position picks the key value with period five, e.g. index 7 gives 7 % 5 = 2 and uses
	  // the third case.
	  switch (i % ZKM_PARMS) {
	      case 0: b = 97; break;
	      case 1: b = 48; break;
	      case 2: b = 4 ; break;
	      case 3: b = 49; break;
	      default: b = 72; break;
	  }
	  valueChars[i] = (char) (valueChars[i] ^ b);
      }
      return new String(valueChars);
    } 

    /**
     * Holds the looked-up TypeCode class so later calls to type() skip class$; it is also the
     * inner lock in type().
     */
    static Class class$org$omg$CORBA$TypeCode;
}
