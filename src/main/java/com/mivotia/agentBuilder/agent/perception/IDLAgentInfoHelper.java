/*
 * Marshals IDLAgentInfo for CORBA. write puts the name, the address, an element count and each
 * IDLCommInfo on a stream, and read rebuilds them in the same order. insert and extract move
 * values through an Any. type builds the struct TypeCode once, with IDLCommInfoHelper's TypeCode
 * nested in a sequence, and caches it for later calls.
 */
package com.mivotia.agentBuilder.agent.perception;

public abstract class IDLAgentInfoHelper {
	/**
	 * Repository id, used both for the struct TypeCode and for the recursive TypeCode returned
	 * during a nested build.
	 */
	private static String _id = decodeString("");
	private static org.omg.CORBA.TypeCode __typeCode = null;
	/**
	 * True while type() is building; a re-entrant call that sees it set returns a recursive
	 * TypeCode by id instead of recursing without end.
	 */
	private static boolean __active = false;

	/**
	 * The Any's type is set before writing, then the written bytes are read back into the Any
	 * under that type.
	 */
	public static void insert(org.omg.CORBA.Any a, IDLAgentInfo that) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		a.type(type());
		write(out, that);
		a.read_value(out.create_input_stream(), type());
	}

	public static IDLAgentInfo extract(org.omg.CORBA.Any a) {
		return read(a.create_input_stream());
	}

	/**
	 * The whole method is synchronized on this helper class, and the build also locks the class
	 * loaded through classForName. __typeCode is checked a second time inside that lock before the
	 * three members are built.
	 */
	public synchronized static org.omg.CORBA.TypeCode type() {
		if (__typeCode == null) {
			Class var_class;
			if (typeCodeClass == null) {
				var_class = classForName(decodeString(""));
				typeCodeClass = var_class;
			} else {
				var_class = typeCodeClass;
			}
			synchronized (var_class) {
				if (__typeCode == null) {
					if (__active) {
						return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
					}
					__active = true;
					org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[3];
					org.omg.CORBA.TypeCode _tcOf_members0 = null;

					// First member: string

					_tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members0[0] = new org.omg.CORBA.StructMember(decodeString(""), _tcOf_members0, null);
					// Second member: string

					_tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members0[1] = new org.omg.CORBA.StructMember(decodeString(""), _tcOf_members0, null);

					// Third member: sequence of IDLCommInfo

					_tcOf_members0 = IDLCommInfoHelper.type();
					// A bound of 0 makes the sequence unbounded, just as create_string_tc(0) makes
					// the two string members unbounded.
					_tcOf_members0 = org.omg.CORBA.ORB.init().create_sequence_tc(0, _tcOf_members0);

					_members0[2] = new org.omg.CORBA.StructMember(decodeString(""), _tcOf_members0, null);
					__typeCode = org.omg.CORBA.ORB.init().create_struct_tc(com.mivotia.agentBuilder.agent.perception.IDLAgentInfoHelper.id(), decodeString(""), _members0);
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
	 * Fields are read in exactly the order write uses. The count read first sizes the array, so a
	 * count of 2 reads two IDLCommInfo structs, and a negative count throws
	 * NegativeArraySizeException. When CommInfo.a is true the loop stops and the remaining slots
	 * stay null.
	 */
	public static IDLAgentInfo read(org.omg.CORBA.portable.InputStream istream) {
		IDLAgentInfo value = new IDLAgentInfo();
		value.name = istream.read_string();
		value.ipAddress = istream.read_string();
		// Start type is a sequence

		int _l_result0 = istream.read_long();
		value.commInfoArray = new IDLCommInfo[_l_result0];
		for (int _o1 = 0; _o1 < value.commInfoArray.length; ++_o1) {
			if (CommInfo.a)
				break;

			value.commInfoArray[_o1] = IDLCommInfoHelper.read(istream);

		}

		return value;
	}

	/**
	 * commInfoArray must not be null, since its length is written before any element. CommInfo.a
	 * is checked only after an element has been written.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, IDLAgentInfo value) {
		ostream.write_string(value.name);
		ostream.write_string(value.ipAddress);
		// Start type is a sequence

		// Start element length

		ostream.write_long(value.commInfoArray.length);

		for (int _i1 = 0; _i1 < value.commInfoArray.length; ++_i1) {
			// Start type is a struct

			IDLCommInfoHelper.write(ostream, value.commInfoArray[_i1]);

			if (CommInfo.a)
				break;

		}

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
			case 0:
				k = 0x44;
				break;
			case 1:
				k = 0x76;
				break;
			case 2:
				k = 0x25;
				break;
			case 3:
				k = 0x1c;
				break;
			default:
				k = 0x29;
				break;
			}
			data[i] = (char) (data[i] ^ k);
		}
		return new String(data);
	}

}
