/*
 * Profile of one agent action: its identifying strings, the ontology Method it calls, a threaded
 * flag, and hashtables of preconditions and effects. Every setter that takes a reference ignores
 * null and prints to stderr instead, except setPacInstance. toBNFString renders the action as one
 * line. For non-threaded actions that line includes the method name and parameter types; threaded
 * ones use the base object and PAC instance. clone is shallow, so a copy shares the Method and
 * both hashtables with the original.
 */
package com.mivotia.agentBuilder.agent.profile;

import com.mivotia.agentBuilder.ontologyTool.ontology.Method;
import com.mivotia.agentBuilder.ontologyTool.ontology.Parameter;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class Action implements Cloneable, Serializable
{
	 String _name = "";                  // The name of the action
     String _description = "";           // A brief description
     String _baseObject = "";            // Base object required to instantiate this Action
     String _package = "";               // Package of the object 
	 String _pacInstance = "";           // PAC instance name
	
	 /**
	  * Null until setMethod; toString checks for that, but non-threaded toBNFString and dump
	  * require it to be set.
	  */
	 Method _method;              // The method parameter info
	 boolean _isThreaded;         // whether this action is threaded
	 Hashtable _preconditions;    // A hashtable of preconditions for this Action
	 /**
	  * Both tables start empty with initial capacity 10, this one at declaration and
	  * _preconditions in the constructor.
	  */
	 Hashtable _effects = new Hashtable(10);    // A hashtable of effects for this Action

	public Action() 
	{
		_preconditions = new Hashtable(10);
		_isThreaded = false;
	}

	public String toString() 
	{
		// Leaves out the method name when no Method has been set.
		if (_method != null)
			return (decodeString("") + _name + decodeString("") + _baseObject + decodeString("") + _method.getName());
              else
			return (decodeString("") + _name + decodeString("") + _baseObject + decodeString(""));
	}
       
    public String toBNFString()
    {
        StringBuffer actionString = new StringBuffer();
		StringBuffer parmsString = new StringBuffer();

		// setPacInstance accepts null, so the field is reset to an empty string here, which also
		// changes the stored value.
		if (_pacInstance == null) _pacInstance = new String("");

    	if (_isThreaded)
		{
			actionString.append(decodeString("") + _name + " " + decodeString("") + " " +  decodeString("") + " ");
			actionString.append(" " + _baseObject + " ");
			actionString.append("" + _pacInstance + "" + "");
                       actionString.append("\n");
		}
		else
		{
			// Joins parameter types with single spaces, so the types int and String give "int
			// String"; the break after the last element ends the loop one check early.
			Enumeration parmIt = _method.getParameters().elements();
			while (parmIt.hasMoreElements())
			{
				Parameter parm = (Parameter) parmIt.nextElement();
				parmsString.append(parm.getType());
                
				if (parmIt.hasMoreElements())
                  	parmsString.append(" ");
                else
                    break;
			}
						
			actionString.append(decodeString("") + _name + " " + decodeString("") + " " + _package + " ");
			actionString.append(_baseObject + " ");
			actionString.append("" + _pacInstance + "" + " ");
			actionString.append(decodeString("") + " ");
			actionString.append(_method.getName() + " ");
			actionString.append("" + " ");
			actionString.append(parmsString);
			actionString.append("" + "" + "");
			actionString.append("\n");
		}
		
		return actionString.toString();
	}
		
	/**
	 * True only when name, description, base object and PAC instance are all empty and no Method
	 * is set; package, the threaded flag and the two hashtables are not checked.
	 */
	public boolean isEmpty()
	{
		if (!_name.equals("")) return false;
		if (!_description.equals("")) return false;
		if (!_baseObject.equals("")) return false;
		if (_method != null) return false;
		if (!_pacInstance.equals("")) return false;
		
		return true;
	}

	public void setName(String name) 
	{ 
		// On null the previous name is kept and only a message is printed.
		if (name != null)
		    _name = name;
		else
    		System.err.println(decodeString(""));
	}

	public String getName() 
	{ 
		return _name; 
	}

	public void setPacInstance(String instance) 
	{ 
		// The only setter that stores null as given.
		_pacInstance = instance; 
	}

	public String getPacInstance() 
	{ 
		return _pacInstance; 
	}

	public void setPackage(String pac) 
	{ 
		if (pac != null)
			_package = pac;
		else
			System.err.println(decodeString(""));
		
	 }

	public String getPackage() 
	{ 
		return _package; 
	}

	public void setBaseObject(String baseObject) 
	{ 
		if (baseObject != null)
		    _baseObject = baseObject;
		else
   		    System.err.println(decodeString(""));

    }

	public String getBaseObject() 
	{ 
		return _baseObject; 
	}

	public void setMethod(Method method) 
	{ 
		if (method != null)
    		_method = method;
		else
    	    System.err.println(decodeString(""));

    }

	public Method getMethod() 
	{ 
		return _method; 
	}

	public void setDescription(String descr) 
	{ 
		if (descr != null)    
		    _description = descr;
		else
  		System.err.println(decodeString(""));
    }

	public String getDescription() 
	{ 
		return _description; 
	}

	public void setPreconditions(Hashtable preconditions) 
	{ 
		if (preconditions != null)
    		_preconditions = preconditions; 
		else
    		System.err.println(decodeString(""));

    }

	public Hashtable getPreconditions() 
	{ 
		return _preconditions; 
	}

	public void setEffects(Hashtable effects) 
	{ 
		 if (effects != null)
  		 _effects = effects; 
		 else
   		 System.err.println(decodeString(""));

     }

	public Hashtable getEffects() 
	{ 
		return _effects; 
	}

	public boolean getIsThreaded() 
	{
		return _isThreaded;
	}

	public void setIsThreaded(boolean isThreaded) 
	{
 		_isThreaded=isThreaded;
	}

	public Object clone()
	{
		Action clonedAction = null;

    	try
    	{
    		// Returns null only if an OutOfMemoryError is caught and printed below.
    		clonedAction = (Action)super.clone();
    	}
    	catch (CloneNotSupportedException e)
    	{
    		// this should never happen since Action implements Cloneable
    		e.printStackTrace();
    	}
    	catch (OutOfMemoryError ofme)
    	{
    		ofme.printStackTrace();
    	}

    	return clonedAction;
    }

     public String dump()
     {
          return (decodeString("") + _name + decodeString("") + _description + decodeString("") + _baseObject + "" + _method.getName());
     }

    /**
     * XORs each character with one of five fixed values chosen by index modulo 5, so index 3 uses
     * 0x10; running it twice gives back the input.
     */
    private static String decodeString(String string)
    {
        char[] chars = string.toCharArray();

        for (int i = 0, len = chars.length; i < len; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] = (char)(chars[i] ^ 0x7c);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ 0x12);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ 0x17);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ 0x10);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ 0x60);
                    break;
            }
        }

        return new String(chars);
    }

}
