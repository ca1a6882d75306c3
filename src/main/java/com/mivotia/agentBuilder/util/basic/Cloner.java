package com.mivotia.agentBuilder.util.basic;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Cloning operations for Java objects.
 */
public class Cloner {
    
    static Class hashtableClass;
    static Class vectorClass;
    static Class stringClass;
    static Class classClass;
    static Class integerClass;
    static Class longClass;
    static Class shortClass;
    static Class byteClass;
    static Class floatClass;
    static Class doubleClass;
    static Class characterClass;
    static Class booleanClass;
    
    /* -----------------------------------------------------------------------*/
    /* Public                                                                 */
    /* -----------------------------------------------------------------------*/
    
    /**
     * Returns a new, multi-reference safe object for the specified object.
     * If the object doesn't need to be cloned to be multi-reference safe,
     * there is no need to use this method. However, if the object is a
     * a Vector, Hashtable, or another complex object, cloning is needed.
     *
     * @param object the object to clone.
     */
    public static Object cloneObject(Object object) {
        if (object == null) {
            System.err.println(decodeText(""));
            return null;
        } else {
            Object clone = null;
            Class objectClass = object.getClass();
            Method cloneMethod = null;
            
            //===== Simple values =====
            if (isMultiRefSafeJavaClass(objectClass)) {
                clone = object;
            } else if (objectClass.equals(hashtableClass==null?hashtableClass=loadClass(decodeText("")):hashtableClass)) {
                clone = cloneHashtable((Hashtable) object);
            } else if (objectClass.equals(vectorClass==null?vectorClass=loadClass(decodeText("")):vectorClass)) {
                clone = cloneVector((Vector) object);
            } else {
                cloneMethod = getCloneMethod(objectClass);
                
                if (cloneMethod != null) {
                    try {
                        clone = cloneMethod.invoke(object, null);
                    } catch (InvocationTargetException e) {
                        System.out.println(decodeText("") + object.toString());
                    } catch (IllegalAccessException e) {
                        System.out.println(decodeText("") + object.toString());
                    } catch (IllegalArgumentException e) {
                        System.out.println(decodeText("") + object.toString());
                    }
                } else {
                    clone = object;
                }
            }
            
            return clone;
        }
    }
    
    /**
     * Returns a new, multi-reference safe version of the specified Hashtable.
     *
     * @param hashtable the hashtable to clone.
     */
    public static Hashtable cloneHashtable(Hashtable hashtable) {
        Hashtable clone;
        Enumeration enumeration;
        Object key, value;
        Object newkey, newvalue;
        
        if (hashtable.size() == 0) {
            return new Hashtable();
        }
        clone = new Hashtable(hashtable.size());
        
        for (enumeration = hashtable.keys(); enumeration.hasMoreElements();) {
            key = enumeration.nextElement();
            value = hashtable.get(key);
            
            newkey = cloneObject(key);
            newvalue = cloneObject(value);
            
            clone.put(newkey, newvalue);
        }
        
        return clone;
    }
    
    /**
     * Returns a new, multi-reference safe version of the specified Vector.
     *
     * @param vector the vector to clone.
     */
    public static Vector cloneVector(Vector vector) {
        Vector clone = new Vector(vector.size());
        Enumeration enumeration;
        Object value;
        
        for (enumeration = vector.elements(); enumeration.hasMoreElements();) {
            value = enumeration.nextElement();
            clone.addElement(cloneObject(value));
        }
        
        return clone;
    }
    
    /**
     * Returns true if the specified class is considered a "simple" multi-reference
     * safe value (that is, if no cloning is needed to make it multi-reference safe).
     *
     * @param objectClass the class to test.
     */
    public static boolean isMultiRefSafeJavaClass(Class objectClass) {
        return (_multiRefSafeJavaClassTable.containsKey(objectClass));
    }
    
    /**
     * Returns the clone method for the specified Class, or null if none is
     * available.
     *
     * @param objectClass the class to get the clone method for.
     */
    public static Method getCloneMethod(Class objectClass) {
        Method cloneMethod = null;
        
        try {
            cloneMethod = objectClass.getMethod(decodeText(""), null);
        } catch (NoSuchMethodException e) {
            System.err.println(decodeText("") + objectClass.getName() + decodeText(""));
        } catch (SecurityException e) {
            System.err.println(decodeText(""));
        }
        
        return cloneMethod;
    }
    
    //----- Private methods -------------------------------------------------
    
    private static void initializeTable() {
        String dummyValue = "";
        _multiRefSafeJavaClassTable = new Hashtable(15);
        _multiRefSafeJavaClassTable.put(stringClass==null?stringClass=loadClass(decodeText("")):stringClass,dummyValue);
        _multiRefSafeJavaClassTable.put(classClass==null?classClass=loadClass(decodeText("")):classClass,dummyValue);
        _multiRefSafeJavaClassTable.put(integerClass==null?integerClass=loadClass(decodeText("")):integerClass,dummyValue);
        _multiRefSafeJavaClassTable.put(longClass==null?longClass=loadClass(decodeText("")):longClass,dummyValue);
        _multiRefSafeJavaClassTable.put(shortClass==null?shortClass=loadClass(decodeText("")):shortClass,dummyValue);
        _multiRefSafeJavaClassTable.put(byteClass==null?byteClass=loadClass(decodeText("")):byteClass,dummyValue);
        _multiRefSafeJavaClassTable.put(floatClass==null?floatClass=loadClass(decodeText("")):floatClass,dummyValue);
        _multiRefSafeJavaClassTable.put(doubleClass==null?doubleClass=loadClass(decodeText("")):doubleClass,dummyValue);
        _multiRefSafeJavaClassTable.put(characterClass==null?characterClass=loadClass(decodeText("")):characterClass,dummyValue);
        _multiRefSafeJavaClassTable.put(booleanClass==null?booleanClass=loadClass(decodeText("")):booleanClass,dummyValue);
    }
    
    static {
        initializeTable();
    }
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    private static String decodeText(String in) {
        char t[] = in.toCharArray();
        for (int n = 0, N = t.length; n < N; ++n) {
            switch (n%5) {
                case 0: t[n] ^= 0x2d; break;
                case 1: t[n] ^= 0x4; break;
                case 2: t[n] ^= 0x39; break;
                case 3: t[n] ^= 0x5; break;
                default: t[n] ^= 0x1c;
            }
            
        }
        return new String(t);
    }
    private static Hashtable _multiRefSafeJavaClassTable;
    
}
