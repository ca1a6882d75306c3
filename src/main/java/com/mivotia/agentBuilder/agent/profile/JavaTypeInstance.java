package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;

import java.io.Serializable;
import java.util.Vector;

// Contains information about a Java type instance

public class JavaTypeInstance 
    implements Cloneable, Serializable {

    // name of the java instance
    String name = "";

    // type of the java instance
    String type = "";
        
    // description of the java instance
    String description = "";

    /** This Java type is initialized at the startup. */
    boolean isInitialInstance = false;

    /** This Java instance is a named one. */
    boolean isNamed = false;
        
    // complex attribute
    ComplexAttribute attributes = new ComplexAttribute();

    /**
     * Usual constructor.
     */
    public JavaTypeInstance(){}

    /**
     * Constructor with a name and a type name.
     * @param name the name of this instance.
     * @param type the type name of this instance.
     */
    public JavaTypeInstance(String name, String type) {
        this();
        this.name = name;
        this.type = type;
    }

    public String toString() {
        if(AgentProfile.mode == 0){
            StringBuffer s = new StringBuffer();
            String name;
            name = new String(decrypt(""));

            if (isInitialInstance)
                name = decrypt("");

            if (isNamed)
                s.append(this.name + decrypt("") + type);
            else
                s.append(type);
        
            if(attributes.getAttributes().size() == 1){
                
                if(AgentProfile.mode == 0){
                    s.append(decrypt("") +
                             ((Attribute)(attributes.getAttributes().elementAt(0))).getValue().toString());
                }
                
                return s.toString();
            }
            
            if(attributes.getAttributes().size() != 0){
                System.err.println(decrypt(""));
            }
                
            return s.toString();
        }
        else {
            StringBuffer s = new StringBuffer();
            String name;
            name = new String(decrypt(""));

            if (isInitialInstance) {
                s.append(this.name + decrypt("") + type);
                s.append(type);
            }
            else
                s.append(type);
  
            if (attributes.getAttributes().size() != 0){
                System.err.println(decrypt(""));
            }

            return s.toString();
        }

    }
        
    /**
     * Conver the attributes to the BNF-like format
     */
    public String toBNFString() {
        if(AgentProfile.mode == 0){
            StringBuffer buf = new StringBuffer(1024);
            buf.append(decrypt("") + type + " " + "" +
                       this.name + "" + " " + decrypt("") + " ");

            Object obj = attributes.getAttributes();
            Attribute blt = null;

            if(AgentProfile.mode == 0){
            
                if (((Vector)obj).size() != 1) {
                    System.err.println(decrypt(""));
                    buf.append(decrypt(""));
                    return buf.toString();
                } else {
                    obj = attributes.getAttributes().elementAt(0);		
                }
            }
            blt = (Attribute)obj;

            buf.append(blt.toConstructorArg() + " ");
            
            buf.append(decrypt(""));
            return buf.toString();
        } else {
            StringBuffer buf = new StringBuffer(1024);
            buf.append(decrypt("") + type + " " + "" +
                       this.name + "" + " " + decrypt("") + " ");

            Object obj = attributes.getAttributes();
            Attribute blt = null;

            if(AgentProfile.mode == 0){
            
                if (((Vector)obj).size() != 1) {
                    System.err.println(decrypt(""));
                    buf.append(decrypt(""));
                    return buf.toString();
                } else {
                    obj = attributes.getAttributes().elementAt(0);		
                }
            }
            blt = (Attribute)obj;

            buf.append(blt.toConstructorArg() + " ");

            if(AgentProfile.mode != 0){
                System.err.println(decrypt(""));
            }
            
            buf.append(decrypt(""));
            return buf.toString();
        }
    }

    /**
     * Return true if none of the fields has been set yet.
     */
    public boolean isEmpty() {
        if(!name.equals(""))
            return false;
	    
        if(!description.equals(""))
            return false;
	
        if(!type.equals(""))
            return false;
		
        return true;
    }
        
    /**
     * Set the user name flag
     * @param an user name flag
     */
    public void setIsNamed(boolean value){
        isNamed = value;
    }

    /**
     * Get the user name flag
     * @return the user name flag
     */
    public boolean getIsNamed(){
        return isNamed;
    }

    /**
     * Set the name
     * @param a name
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
     * Get the name
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the isInitialInstance property.
     * @param the flag indicating the initial instance.
     */
    public void setIsInitialInstance(boolean value) {
        isInitialInstance = value;
        if (! value) {
            attributes = new ComplexAttribute();
        }
    }

    /**
     * Return the isInitialInstance property.
     */
    public boolean getIsInitialInstance() {
        return isInitialInstance;
    }

    /**
     * Set the type
     * @param a type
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
     * Get the type
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Set the attributes for this instance.
     * @param a complex attribute containing the attributes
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
     * Get the attributes for this Instance
     * @return the complex attribute
     */
    public ComplexAttribute getAttributes() {
        return attributes;
    }

    /**
     * Set the description field for the Instance
     * @param a description 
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
     * Get the description for this Instance
     * @return the description of this instance
     */
    public String getDescription() {
        return description;
    }
        
    /**
     * Clone method
     */
    public Object clone() {
        JavaTypeInstance o = null;
        try {
            o = (JavaTypeInstance)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return o;
    }

    private static String decrypt(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0, len = chars.length; i < len; i++) {
            chars[i] = (char)(chars[i] ^ (i % 5 == 0 ? 'p' : i % 5 == 1 ? '~' : i % 5 == 2 ? '^' : i % 5 == 3 ? 'd' : 'l'));
        }
        return new String(chars);
    }
}
