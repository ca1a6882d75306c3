package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;

/**
 * Wraps an array so that it can be used where an <code>Object</code> is expected.
 */
public class ArrayWrapper implements Cloneable {

    private Object _arrayObject;
    private Class _componentType;

    /**
     * Creates a new array.
     *
     * @param componentType the type of the array's elements
     * @param length        the requested length of the array
     */
    public ArrayWrapper(Class componentType, int length) {
        if (componentType == null) {
            System.err.println(zkmToString(""));
            return;
        }

        try {
            _arrayObject = Array.newInstance(componentType, length);
            _componentType = componentType;
        } catch (NegativeArraySizeException e) {
            System.err.println(zkmToString(""));
        }
    }

    /**
     * Wraps an existing array.
     *
     * @param arrayObject an array
     */
    public ArrayWrapper(Object arrayObject) {
        if (arrayObject == null) {
            System.err.println(zkmToString(""));
            return;
        }

        // Check to determine if the object is an array
        if (!(arrayObject.getClass().isArray())) {
            System.err.println(zkmToString(""));
            return;
        }

        _arrayObject = arrayObject;
        _componentType = _arrayObject.getClass().getComponentType();
    }

    /**
     * Returns the array's length.
     *
     * @return the array's length
     */
    public int getLength() {
        return Array.getLength(_arrayObject);
    }

    public Class getComponentType() {
        return _componentType;
    }

    /**
     * Returns the wrapped array.
     *
     * @return the wrapped array
     */
    public Object getArrayObject() {
        return _arrayObject;
    }

    /**
     * Returns the component specified by the index value.
     *
     * @param index a value between 0 and the array's length
     * @return the component specified by the index
     */
    public Object elementAt(int index) {
        Object returnObject = null;

        try {
            returnObject = Array.get(_arrayObject, index);
        } catch (IllegalArgumentException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
            System.err.println(zkmToString("") + index + zkmToString(""));
        }

        return returnObject;
    }

    /**
     * Assigns an object to the component specified by the index value.
     *
     * @param newObject an object that is consistent with the array's component type
     * @param index     a value between 0 and the array's length
     */
    public void setElementAt(Object newObject, int index) {
        try {
            Array.set(_arrayObject, index, newObject);
        } catch (IllegalArgumentException e) {
            System.err.println(zkmToString("") +
                    _componentType.getName() + zkmToString("") +
                    (newObject == null ? "null" : newObject.getClass().getName()));
        } catch (ArrayIndexOutOfBoundsException e) {
            System.err.println(zkmToString("") + index + zkmToString(""));
        }
    }

    public Object clone() {
        ArrayWrapper copy = new ArrayWrapper(_componentType, getLength());
        System.arraycopy(_arrayObject, 0, copy._arrayObject, 0, getLength());
        return copy;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(_componentType.getName());

        // Count the leading '[' characters of the class name to determine the array's dimension
        int dimension = 0;
        String arrayName = _arrayObject.getClass().getName();
        for (int i = 0; i < arrayName.length(); i++) {
            if (arrayName.charAt(i) == '[') {
                dimension++;
            } else {
                break;
            }
        }

        for (int i = 1; i <= dimension; i++) {
            buffer.append(zkmToString(""));
        }

        buffer.append(zkmToString("")).append(this.getLength());

        return buffer.toString();
    }

    // Decodes a string constant stored in obfuscated form
    private static String zkmToString(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
