package com.mivotia.agentBuilder.util.io;

import java.lang.reflect.Field;

/**
 * Describes a single serialized field: its name, type code, offset and value.
 */
class RSIObjectStreamField {
    //--- Private Attributes ---------------------------------------------
    private String typeString;
    private String name;

    /** The Character encoding of the primitve type, '[' for arrays or
     *  'L' for objects.
     */
    private char type;

    /** The offset of the field within the serialized data.*/
    private int offset = 0;

    /** This is the actual object value used for reflection when possible */
    private Object value;

    //--- Debugging/Switches -----------------------------------------------
    private boolean LOCAL_DEBUG = false;

    /**
     * Create a field with its name, type code, offset and full type string.
     */
    RSIObjectStreamField(String name, char type, int offset, String typeString) {
	this.name = name;
	this.type = type;
	this.offset = offset;
	this.typeString = typeString;
    }

	//--- Public Properties ---------------------------------------------

    /**
     * Set the value of the field.
     */
    public void setValue(Object o) {
    	this.value = o;
    }

    /**
     * Get the value of the field.
     */
    public Object getValue() { return value; }

    /**
     * Get the encoding of the field's type character (as above).
     */
    public char getType() {
	return (type);
    }

    /**
     * Get full typeString -- usefull to tell the difference between
     * object and arrays.  At a minimum it will read something like
     * soemthing like [Ljava.lang.Object;
     */
    public String getTypeString() {
    	return typeString;
    }

    /**
     * Get the name of the field.
     */
    public String getName() {
	return (name);
    }

    //--- Package Methods --------------------------------------------------

    /**
     * Empty constructor.
     */
    RSIObjectStreamField() { }

    /**
     * Return true if the flied has a primitive type
     */
    boolean isPrimitive() {
    return type != '[' && type != 'L';
    }

    int compare(RSIObjectStreamField f) {
    if ((typeString == null) != (f.typeString == null)) {
        return (typeString != null) ? 1 : -1;
    } else {
        return (name.compareTo (f.name));
    }
    }

    /**
     * True if the field's type matches this fields type.
     */
    boolean typeEquals(RSIObjectStreamField f) {
        System.out.flush();

       	if (f == null || this.type != f.type) {
    		return false;
    	} else if(this.typeString == null && f.typeString == null) {
    		return true;
    	} else {
    	  return this.typeString.equals(f.typeString);
    	}
    }

    /**
     * True if the field's type matches this fields type.  But class.forname is careless
     * with primitive types.  So we have to be a little careful here.
     */
    public boolean typeEquals(Field f) {
    	if(f == null) {
    		return false;
    	}
    	if(this.typeString == null && f.getType().isPrimitive()) {
    		return true;
    	}
    	String fieldClassName = f.getType().getName();
    	if(this.typeString.equals(fieldClassName)) {
    		return true;
    	}
    	return false;
    }

	public String toString() {
		if(typeString != null) {
		   return typeString + " " + name + decodeText("") + offset;
		}
		return type + " " + name + decodeText("") + offset;
	}

	private static String decodeText(String text) {
			 char a[] = text.toCharArray();
			 for (int i = 0; i < a.length; i++) {
			    char c = a[i];
				switch(i%5) {
				   case 0: c = (char)(c ^ 125) ;break;
				   case 1: c = (char)(c ^ 18) ;break;
				   case 2: c = (char)(c ^ 124) ;break;
				   case 3: c = (char)(c ^ 30) ;break;
				   default: c = (char)(c ^ 56) ;break;
				}
				a[i] = c;
			}
			return new String(a);
	}
}
