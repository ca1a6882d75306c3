/*
 * A cloneable, serializable belief record with a name, a type, a description, an attribute set and
 * flags for being named and being an initial belief. toString picks its layout from the two flags,
 * while toBNFString writes the type, name and the attributes' BNF form. The setters reject null by
 * printing to standard error and keeping the old value. clone is shallow, so a copy shares its
 * ComplexAttribute with the original.
 */
package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;

import java.io.Serializable;

public class BeliefInstance implements Cloneable, Serializable {
    boolean isInitialBelief = false;
    boolean isNamed = false;
    String name = "";
    String type = "";
    ComplexAttribute attributes = new ComplexAttribute();
    String description = "";

    public BeliefInstance() {
    }

    public BeliefInstance(String bname, String btype) {
        this();
        this.name = bname;
        this.type = btype;
    }

    /**
     * With isNamed set, the text puts the name before the type; otherwise it starts with the type.
     * isInitialBelief chooses which zkmToString result fills the trailing description part.
     */
    public String toString() {
        String descriptionString = new String(zkmToString(""));

        if (this.isInitialBelief)
            descriptionString = zkmToString("");

        if (this.isNamed)
            return zkmToString("") + this.name + zkmToString("") + this.type + zkmToString("") + zkmToString("") + descriptionString;
        else
            return "" + this.type + zkmToString("") + zkmToString("") + descriptionString;
    }

    /**
     * Writes the type and name separated by a space, followed by the attributes' own BNF rendering
     * built with a zkmToString argument.
     */
    public String toBNFString() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append(zkmToString("") + this.type + " " + "" + this.name + "");

        strBuf.append(zkmToString("") + this.attributes.toBNFString(zkmToString("")) + " " + "" + zkmToString(""));

        return strBuf.toString();
    }

    /**
     * The null check keeps name non-null, so no string built from it reads "null". The
     * two-argument constructor assigns name and type without this check.
     */
    public void setName(String bname) {
        if (bname != null)
            this.name = bname;
        else
            System.err.println(zkmToString(""));
    }

    public String getName() {
        return this.name;
    }

    public void setIsInitialBelief(boolean value) {
        this.isInitialBelief = value;
    }

    public boolean getIsInitialBelief() {
        return this.isInitialBelief;
    }

    public void setIsNamed(boolean value) {
        this.isNamed = value;
    }

    public boolean getIsNamed() {
        return this.isNamed;
    }

    public void setType(String t) {
        if (t != null)
            this.type = t;
        else
            System.err.println(zkmToString(""));
    }

    public String getType() {
        return this.type;
    }

    /**
     * Keeping attributes non-null matters because toBNFString and dump call methods on it.
     */
    public void setAttributes(ComplexAttribute as) {
        if (as != null)
            this.attributes = as;
        else
            System.err.println(zkmToString(""));
    }

    public ComplexAttribute getAttributes() {
        return this.attributes;
    }

    public void setDescription(String d) {
        if (d != null)
            this.description = d;
        else
            System.err.println(zkmToString(""));
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Object.clone copies references, so the copy and the original share one ComplexAttribute, and
     * an edit through either shows in both.
     */
    public Object clone() {
        BeliefInstance bi = null;
        try {
            bi = (BeliefInstance) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bi;
    }

    /**
     * Lists the name twice, then the description and the attribute set's toString, with
     * zkmToString results between them.
     */
    public String dump() {
        return zkmToString("") + name + zkmToString("") + name + zkmToString("") + description + zkmToString("") + attributes.toString();
    }

    /**
     * Uses the same XOR scheme as the other zkmToString but with its own five keys. Example: the
     * character at index 4 uses 4 % 5 = 4, key 123.
     */
    private static String zkmToString(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; ++index) {
            int position = index;
            char current = chars[position];
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[position] = (char) (current ^ key);
        }
        return new String(chars);
    }
}
