package com.mivotia.agentBuilder.util.io;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.io.ObjectStreamClass;

/**
 * RSI object stream class descriptor.
 * The RSIObjectStreamClass class describes a class that can be serialized to a
 * stream or a class that was serialized to a stream.  It contains the name and
 * the serialVersionUID of the class.  
 */
public class RSIObjectStreamClass
{
	/**
	 * Object stream class name.
	 */
	private String name;
	/**
	 * Object stream class hash.
	 */
	private long hash;
	/**
	 * Boolean variable indicating Version Difference.
	 */
	private boolean diffVersion;
	/**
	 * Object stream class "hasWriteObject Method".
	 */
	private boolean hasWriteObjectMethod;
	/**
	 * Object stream class serializable.
	 */
	private boolean serializable;
	/**
	 * Object stream class externalizable
	 */
	private boolean externalizable;
	/**
	 * Object stream class field serialized.
	 */
	private RSIObjectStreamField[] serializedFields;
	/**
	 * Object stream super class.
	 */
	private RSIObjectStreamClass superClass;
	/**
	 * Object stream class field sequence.
	 */
	private int fieldSequence[];
	/**
	 * Instance of java.io.ObjectStreamClass.
	 */
	private ObjectStreamClass osc;
	/**
	 * Class loaded for the class name.
	 */
	private Class cl;
	/**
	 * Create an RSIObjectStreamClass Instance.
	 * @param	name		Class name
	 * @param	hash		Class hash
	 */
	public RSIObjectStreamClass(String name,long hash)	{
		int a = MultiPrintStream.a;
		this.name = name;

		try	{
			cl=Class.forName(name);
			osc = ObjectStreamClass.lookup(cl);
		}catch(ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		if(a == 0)
		{
			if (osc == null)	{
				// No local descriptor: treat the class as neither serializable nor externalizable
				serializable=false;
				externalizable=false;
				System.out.println(unscramble("") + this.name + unscramble(""));
				superClass=null;
				diffVersion = false;
				return;
			}
		}

		if(a == 0)
		{
			long compResult = (osc.getSerialVersionUID() - hash);
			if(compResult == 0)	{
				this.hash = hash;

				if(a == 0)
				{
					if (_debug)	{
						System.out.println(unscramble("") + cl.getName() + unscramble(""));
					}

					diffVersion = false;
				}
			}
			else
			{
				diffVersion = true;
				this.hash = hash;

				if (_debug)	{
					System.out.println(unscramble("") + cl.getName() + unscramble(""));
				}
			}
		}
		else
		{
			long compResult = (osc.getSerialVersionUID() - hash);
			if(compResult != 0)	{
				System.out.println(unscramble("") + cl.getName() + unscramble(""));
			}
		}
	}
	/**
	 * Get class corresponding to this class descriptor.
	 * @return	ObjectStreamClass	The corresponding class.
	 */
	public ObjectStreamClass localClassDescriptor()	{
		return osc;
	}
	/**
	 * Returns array of ObjectStreamFields.
	 * @return RSIObjectStreamField[]	Array of ObjectStreamFields
	 */
	public RSIObjectStreamField[] getSerializedFields()	{
		return serializedFields;
	}
	/**
	 * Return Class name with full package form.
	 * @return String	Class name with full package form
	 */
	public String getName()	{
		return name;
	}
	/**
	 * Set flag whether the class has a writeObject method.
	 * @return None
	 */
	public void setHasWriteObjectMethod(boolean hasWriteObject)	{
		hasWriteObjectMethod = hasWriteObject;
	}
	/**
	 * Set flag with value of serializable for the class to be true or false.
	 * @return None
	 */
	public void setSerializable(boolean serial)	{
		serializable = serial;
	}
	/**
	 * Determine whether object of this class is serializable.
	 * @return	boolean	True if serializable, false otherwise
	 */
	public boolean isSerializable()	{
		return serializable;
	}
	/**
	 * Set flag with value of externalizable for the class to be true or false.
	 * @return None
	 */
	public void setExternalizable(boolean exter)	{
		externalizable = exter;
	}
	/**
	 * Determine whether object of this class is externalizable.
	 * @return	boolean	True if it is externalizable, false otherwise
	 */
	public boolean isExternalizable()	{
		return externalizable;
	}
	/**
	 * Determine whether object of this class has "writeObject" method.
	 * @return	boolean	True if it has writeObject method, false otherwise
	 */
	public boolean hasWriteMethod()	{
		return hasWriteObjectMethod;
	}
	/**
	 * Set an array of fields with description of serializable fields of this class.
	 * @return	None
	 */
	public void setSerializedFields(RSIObjectStreamField[] field)	{
		serializedFields=new RSIObjectStreamField[field.length];
		for(int i=0;i<field.length;i++)	{
			serializedFields[i]=field[i];
			if(MultiPrintStream.a != 0)
				break;
		}
	}
	/**
	 * Set a reference to a class descriptor.
	 * @param	classDesc	Class descriptor
	 * @return	None
	 */
	public void setSuperclass(RSIObjectStreamClass classDesc)	{
		superClass = classDesc;
	}
	/**
	 * Retrieve class descriptor for the super Class.
	 * @return	RSIObjectStreamClass		The class descriptor for super Class
	 */
	public RSIObjectStreamClass getSuperclass()	{
		return superClass;
	}
	/**
	 * Return this Class.
	 * @return	Class	This Class
	 */
	public Class forClass()	{
		return osc.forClass();
	}
	/**
	 * Return array of int representing index of fields.
	 * @return	int[]	Array of field index
	 */
	public int[] getFieldSequence()	{
		return fieldSequence;
	}
	/**
	 * String representation of Object stream class.
	 * @return String	String representation of this ObjectStreamField
	 */
	public String toString()	{
		int a = MultiPrintStream.a;

		StringBuffer buff=new StringBuffer();
		buff.append(unscramble("") + name + unscramble(""));

		if(a == 0)
		{
			if (superClass != null)	{
				buff.append(unscramble("") + superClass.getName() + unscramble(""));

				if(a != 0)
					buff.append(unscramble(""));
			} else {
				buff.append(unscramble(""));
			}
		}

		if (serializedFields != null)	{
			buff.append(unscramble(""));
			for(int i=0;i<serializedFields.length;i++)	{
				buff.append(serializedFields[i].toString() + unscramble(""));

				if(a != 0)
					break;
			}
		} else {
			buff.append(unscramble(""));
		}

		String val = buff.toString();

		if(RSIJFrame.a != 0)
			MultiPrintStream.a = ++a;

		return val;
	}

	/**
	 * Flag variable.
	 */
	private static final boolean _debug=false;


	private static String unscramble(String str)	{
		char chars[]=str.toCharArray();
		for(int i=0;i<chars.length; i++)	{
			int no=0;
			switch(i%5)	{
				case 0:
					no=111;
					break;
				case 1:
					no=65;
					break;
				case 2:
					no=54;
					break;
				case 3:
					no=103;
					break;
				default:
					no=10;
					break;
			}
			chars[i]^=no;
		}
		return new String(chars);
	}

}
//------------------------------<END>-----------------------------
