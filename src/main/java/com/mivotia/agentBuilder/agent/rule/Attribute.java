package com.mivotia.agentBuilder.agent.rule;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.io.Serializable;

/**
 * <p>
 * This class holds the attribute information including type and value.
 * An attribute has the structure <type> <name> (Type is compulsory,
 * Name is optional).
 */
public class Attribute implements Serializable, Cloneable, AttributeInterface {

    String name;
    String type;
    Object value;

    /**
     * Default Class Constructor
     */
    public Attribute() {

        name = null;
        type = null;
        value = null;

    }

    /**
     * Class Constructor
     *
     * @param attributeName  The Name of the Attribute
     * @param attributeType  The Atrribute Type
     * @param attributeValue The Value of the Attribute
     */
    public Attribute(String attributeName, String attributeType, Object attributeValue) {

        name = attributeName;
        type = attributeType;
        value = attributeValue;
    }

    /**
     * Class Construcotr
     *
     * @param attributeName The Name of the Attirbute
     * @param attributeType The Type of the Attribute
     */
    public Attribute(String attributeName, String attributeType) {

        name = attributeName;
        type = attributeType;
        value = null;
    }

    /**
     * Returns the String representation of this Attribute
     * based on the JESS code
     *
     * @return String representation of this attribute
     */
    public String toString() {

        // This is just an oparand
        if (name == null) {

            if (value == null) {
                return (decodeString("") + type + decodeString("") );
            }
            else {
                if (!type.equals(decodeString(""))) {
                    return (value.toString() + " ");
                }

                return (decodeString("") + value.toString() + decodeString(""));
            }
        }

        if (value == null) {

            return (new String(" " + type + " " + name));
        }

        return (" " + type + " " + name + decodeString("") + value.toString());

    } // toString

    /**
     * Returns the JessString for this Attribute where
     * the type and value are written as constructor arguments.
     *
     * @return JessString representation of this attribute
     */
    public String toConstructorArg() {

        if ((type.equals(decodeString(""))) || (type.equals(decodeString("")))) {
            return (decodeString("") + type + decodeString("") + value + decodeString(""));
        }
        String type1 = convertWrapperToPrivitive(type);
        return (decodeString("") + type1 + " " + value + " ");

    }

    /**
     * Converts the wrapper class to primitive value
     *
     * @param typeStr - The wrapper value
     * @return primitive value of wrapper
     */
    public String convertWrapperToPrivitive(String typeStr) {

        if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        return (typeStr);
    }

    /**
     * Converts the primitive to wrapper class value
     *
     * @param typeStr - The primitive value
     * @return Wrapper value of primitive
     */
    public String convertPrimtiveToWrapper(String typeStr) {

        if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else if (typeStr.equals(decodeString(""))) {
            typeStr = decodeString("");
        }
        else {

            System.err.println(decodeString("") + typeStr);
        }

        return (typeStr);
    }

    /**
     * Get the BNF String of the Object depending on where its is
     * used, i.e. LHS or RHS.
     *
     * @param usage - if used on LHS or RHS
     * @return the BNF or JessString of the object
     */
    public String toBNFString(String usage) {

        if (usage.equals(decodeString(""))) {
            return (toBoundValueBNFString());
        }

        if (usage.equals(decodeString(""))) {
            return (toConstructorArg());
        }

        return (decodeString(""));
    }

    /**
     * Returns he BNF String for the Attirbute which is used on the LHS
     * This means finally the string will be fully specified
     *
     * @return BNF String for LHS of the attribute
     */
    public String toBoundValueBNFString() {

        StringBuffer sb = new StringBuffer();

        sb.append(decodeString(""));

        String aType = type;

        if (type.equals(decodeString(""))) {

            sb.append(" " + type + decodeString("") + value + decodeString(""));
        }
        else
        {
            if (Constants.isJavaPrimitive(aType)) {     // If its Java primitive type 
                aType = convertPrimtiveToWrapper(aType);
            }

            sb.append(" " + aType + " " + value + " ");
        }

        sb.append(decodeString(""));

        return (sb.toString());
    }

    /**
     * Checkes whether the value is fully specified.
     * It might be the case that it is not fully specified
     * if it is being used on the RHS
     *
     * @return whether the value is fully specified
     */
    public boolean isValueFullySpecified() {

        if (value == null) {
            return (false);
        }
        return (true);
    }

    /**
     * Sets the attribute name
     *
     * @param attrName final attribute name
     */
    public void setName(String attrName) {

        if (attrName != null) {

            name = attrName;
        }
        else {

            System.err.println(decodeString(""));
        }

    }

    /**
     * Gets the attribute name
     *
     * @return the attribute name
     */
    public String getName() {

        return (name);
    }

    /**
     * Sets the type of the attribute
     *
     * @param attrType the type of the value
     */
    public void setType(String attrType) {

        if (attrType != null) {

            type = attrType;
        }
        else {

            System.err.println(decodeString(""));
        }

    }

    /**
     * Gets the type of this attribute
     *
     * @return the type of this attribute
     */
    public String getType() {

        return (type);
    }

    /**
     * Sets the Value of this attribute
     *
     * @param attrValue the value of the attribute
     */
    public void setValue(Object attrValue) {

        if (attrValue == null) {

            System.err.println(decodeString(""));
        }
        else {

            value = attrValue;
        }

    }

    /**
     * Gets the value or expression of this attribute
     *
     * @return the value or expression of this attribute
     */
    public Object getValue() {

        return (value);
    }

    /**
     * Return a shallow copy of this attribute
     *
     * @return a shallow copy of this attribute
     */
    public Object clone() {

        Attribute attribute = null;

        try {

            attribute = (Attribute) super.clone();

        }
        catch (CloneNotSupportedException exp) {

            exp.printStackTrace();

        }
        catch (OutOfMemoryError err) {

            err.printStackTrace();
        }

        return (attribute);
    }

    /**
     * This function takes an encoded string
     * and decodes it into a regular string.
     *
     * @param str the encoded string
     * @return the decoded string
     */
    private static String decodeString(String str){
        StringBuffer sb = new StringBuffer(str);
        int k=0;
        for (int i = 0, j = sb.length(); i < j; i++) {
            switch (i % 5) {
                case 0:
                    k = 0x5f;
                    break;
                case 1:
                    k = 0x57;
                    break;
                case 2:
                    k = 0x31;
                    break;
                case 3:
                    k = 0x0b;
                    break;
                default:
                    k = 0x67;
                    break;
            }
            sb.setCharAt(i, (char) (sb.charAt(i) ^ k));
        }
        return (sb.toString());
    }

} // class
