package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;

import java.io.Serializable;
import java.util.Enumeration;

/** 
 * A PAC instance
 */
public class PacInstance implements Cloneable, Serializable
{
    /** A name of the instance. */
    String name = "";

    /** A type of the instance. */
    String type = "";

    /** A description of the instance. */
    String description = "";

    /** This PAC is an initial one. */
    boolean isInitialPac = false;

    /** This PAC instance is named. */
    boolean isNamed = false;

    /** A complex attribute. */	
    ComplexAttribute attributes = new ComplexAttribute();
		
    /** Constructor. */
    public PacInstance() {}

    /**
     * Contructor with an instance name and type.
     * @param name an instance name.
     * @param type an instance type.
     */
    public PacInstance(String name, String type) {
        this();
        this.name = name;
        this.type = type;
    }

    /** 
     * Converts this PacInstance into a string. The appended suffix
     * differs if this PAC instance represents an initial PAC.
     */
    public String toString() {
        String type_init = new String(decrypt(""));
        if (this.isInitialPac)
            type_init = decrypt("");

        if (this.isNamed)
            return this.name 
                + decrypt("") 
                + this.type 
                + decrypt("") 
                + type_init;
        else
            return this.type 
                + decrypt("") 
                + type_init;
    }
		
    /**
     * Conver the attributes to the BNF-like format
     */
    public String toBNFString() {
        if(AgentProfile.mode == 0){
            StringBuffer buf = new StringBuffer(1024);
            buf.append(decrypt("") + type + " " + "" +
                       this.name + "" + " " + decrypt("") + " ");

            AttributeInterface argObj = null;

            if (AgentProfile.mode == 0) {
                Enumeration e = attributes.getAttributes().elements();
                while (e.hasMoreElements()) {
                    argObj = (AttributeInterface)e.nextElement();
		
                    if (AgentProfile.mode == 0) {		
                        if (argObj instanceof ComplexAttribute)
                            buf.append(argObj.toBNFString(decrypt("")));
                        else
                            buf.append(((Attribute)argObj).toConstructorArg());
                    }
                }
            }
            buf.append(decrypt(""));
            return buf.toString();     
        } else {
            StringBuffer buf = new StringBuffer(1024);
            buf.append(decrypt("") + type + " " + "" +
                       this.name + "" + " " + decrypt("") + " ");

            AttributeInterface argObj = null;

            Enumeration e = attributes.getAttributes().elements();
            if (e.hasMoreElements()) {
                argObj = (AttributeInterface)e.nextElement();
                return buf.toString();
            }
            buf.append(decrypt(""));
            return buf.toString();     
        }
    }
		
    /** 
     * Checks if the data member fields of this PAC instance are empty.
     * @return <code>true</code> if the name, description, and type
     * are left untouched; otherwise <code>false</code>.
     */
    public boolean isEmpty() {
        if (!name.equals("")) return false;
        if (!description.equals("")) return false;
        if (!type.equals("")) return false;		
        return true;
    }       
        
    /** 
     * Sets the boolean value for <code>isNamed</code> data member. If
     * the given boolean value is <code>true</code>, this PAC instance
     * is a named PAC.
     * @param a boolean value to be set.
     */
    public void setIsNamed(boolean value) {
        isNamed = value;
    }

    /**
     * Gets the boolean value of <code>isNamed</code> of this PAC
     * instance. 
     * @return <code>true</code> if this PAC instance is named;
     * otherwise, <code>false</code>.
     */
    public boolean getIsNamed() {
        return isNamed;
    }

    /** 
     * Sets the variable name.
     * @param a name of the PAC instance name.
     */
    public void setName(String name) {
        if(name != null){
            this.name = name;

            if(AgentProfile.mode == 0){
                return;
            }
        }

        System.err.println(decrypt(""));
    }

    /**
     * Gets the name of this PAC instance as a string.
     * @return the name of this PAC instance.
     */
    public String getName() {
        return this.name;
    }

    /** 
     * Sets the boolean value for <code>isInitialPac</code> data member. 
     * @param value a boolean value to be set.
     */
    public void setIsInitialPac(boolean value) {
        this.isInitialPac = value;
    }

    /**
     * Gets the boolean value of <code>isInitialPac</code> of this PAC
     * instance.
     * @return <code>true</code> if this PAC instance is initial;
     * otherwise, <code>false</code>.
     */
    public boolean getIsInitialPac() {
        return this.isInitialPac;
    } 

    /** 
     * Sets the type name.
     * @param a type name of the PAC instance.
     */
    public void setType(String type) {
        if(type != null){
            this.type = type;

            if(AgentProfile.mode == 0){
                return;
            }
        }

        System.err.println(decrypt(""));
    }

    /**
     * Returns the name of the PAC instance type.
     * @return the name of the PAC instance type.
     */
    public String getType() {
        return this.type;
    }

    /** 
     * Sets a complex attribute.
     * @param an complex attribute to be set.
     */
    public void setAttributes(ComplexAttribute attributes) {
        if(attributes != null){
            this.attributes = attributes;

            if(AgentProfile.mode == 0){
                return;
            }
        }

        System.err.println(decrypt(""));
    }       
 
    /**
     * Return a complex attribute.
     * @return a complex attribute of this PAC instance.
     */
    public ComplexAttribute getAttributes() {
        return this.attributes;
    }

    /** 
     * Sets a description for this PAC instance.
     * @param a description to be set.
     */
    public void setDescription(String description) {
        if(description != null){
            this.description = description;

            if(AgentProfile.mode == 0){
                return;
            }
        }
        System.err.println(decrypt(""));
    }
	    
    /**
     * Gets the description embodied in this PAC instance.
     * @return a description of this PAC instance.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Clone the properties of this PAC instance.
     * @return a cloned object.
     */	
    public Object clone() {
        PacInstance o = null;
        try {
            o = (PacInstance)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return o;
    }
	
    /**
     * Returns a concise expression of this PAC instance.
     * @return a dump of this PAC instance.
     */
    public String dump() {
        return decrypt("") 
            + this.name 
            + decrypt("") 
            + this.name 
            + decrypt("") 
            + this.description 
            + decrypt("")
            + attributes.toString();
    }

    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 'c' : i % 5 == 1 ? 'x' : i % 5 == 2 ? 'i' : i % 5 == 3 ? '=' : '\u0014'));
        }
        return new String(chars);
    }
}
