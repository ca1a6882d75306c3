package com.mivotia.agentBuilder.util.basic;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The table of short (abbreviated) class names and the fully qualified
 * names they stand for, as the abbreviated-names section of an agent
 * definition file lists them.
 */
public class NameTable implements Serializable {

    /** short name to fully qualified name */
    private Hashtable _longNames;
    /** fully qualified name to short name */
    private Hashtable _shortNames;

    public NameTable() {
        this(20);
    }

    public NameTable(int size) {
        // At least 1, so a zero or negative size still gives a usable table.
        _longNames = new Hashtable(Math.max(size, 1));
        _shortNames = new Hashtable(Math.max(size, 1));
    }

    /** Strips the package qualifiers from a class name (and from the class name before an '@'). */
    public static String makeStandardShortName(String name) {
        int end = name.indexOf('@');
        if (end < 0) {
            end = name.length();
        }
        int dot = name.lastIndexOf('.', end - 1);
        return (dot < 0) ? name : name.substring(dot + 1);
    }

    public void addNamePair(String shortName, String longName) {
        // Both tables are written together so that each one maps back through the other.
        _longNames.put(shortName, longName);
        _shortNames.put(longName, shortName);
    }

    /** The short name of a class name; a name the table does not hold is its own short name. */
    public String getShortName(String name) {
        String shortName = (String) _shortNames.get(name);
        return (shortName != null) ? shortName : name;
    }

    /**
     * Registers the class of the given package and returns its short name:
     * the plain class name, or the fully qualified name when that class
     * name already stands for a class of another package.
     */
    public String getShortName(String packageName, String className) {
        // A null or empty package leaves the bare class name as the long name.
        String longName = (packageName == null || packageName.length() == 0)
                ? className : packageName + "." + className;
        String shortName = (String) _shortNames.get(longName);
        if (shortName == null) {
            // "Foo" of package a gets "Foo". A later "Foo" of package b gets "b.Foo". Asking for
            // a.Foo again returns the stored "Foo".
            shortName = isShortNameUsed(className) ? longName : className;
            addNamePair(shortName, longName);
        }
        return shortName;
    }

    /** The fully qualified name of a short name; a name the table does not hold is its own long name. */
    public String getLongName(String shortName) {
        String longName = (String) _longNames.get(shortName);
        return (longName != null) ? longName : shortName;
    }

    public boolean isShortNameUsed(String shortName) {
        return _longNames.containsKey(shortName);
    }

    /** The other short names (fully qualified ones) under which a class of the same name is held. */
    public Vector getDuplicates(String shortName) {
        Vector duplicates = new Vector();
        // The order follows Hashtable enumeration, which is unspecified.
        Enumeration e = _longNames.keys();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            if (!name.equals(shortName) && makeStandardShortName(name).equals(shortName)) {
                duplicates.addElement(name);
            }
        }
        return duplicates;
    }

    /** Moves the short name from the class of the old package to the class of the new one. */
    public void replace(String oldPackage, String newPackage, String shortName) {
        // A short name the table does not hold is its own long name here.
        String oldLong = getLongName(shortName);
        String className = makeStandardShortName(oldLong);
        // The old reverse entry is dropped only when it belongs to oldPackage. The new pair then
        // takes the short name over.
        if (oldPackage != null && oldLong.equals(oldPackage + "." + className)) {
            _shortNames.remove(oldLong);
        }
        addNamePair(shortName, (newPackage == null || newPackage.length() == 0)
                ? className : newPackage + "." + className);
    }

    public int size() {
        return _longNames.size();
    }

    public void print() {
        System.out.print(toString());
    }

    /** One "(short long)" descriptor a line. */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // The line order is unspecified.
        Enumeration e = _longNames.keys();
        while (e.hasMoreElements()) {
            String shortName = (String) e.nextElement();
            buffer.append('(').append(shortName).append(' ')
                  .append(_longNames.get(shortName)).append(")\n");
        }
        return buffer.toString();
    }
}
