package com.mivotia.agentBuilder.ontologyTool.ontology;

import com.mivotia.agentBuilder.agent.rule.Attribute;
import com.mivotia.agentBuilder.agent.rule.AttributeInterface;
import com.mivotia.agentBuilder.agent.rule.ComplexAttribute;
import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.basic.Status;
import com.mivotia.agentBuilder.util.persistentStore.ClassTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ObjectInfo class is used to organize information about JAVA
 * classes/objects introspectively. As the objects are read in through Java
 * reflection, their attributes, methods and interfaces are filled into this
 * object.
 */
public class ObjectInfo implements Serializable, Cloneable
{
	/** The name of the class. */
	String name;
	String packageName;
	String description;

	/** All of the fields within the specified Class. */
	Vector attributes = new Vector();

	/** All of the methods within the specified Class. */
	Vector methods = new Vector();

	/** All Interfaces that this object implements. */
	Vector interfaces = new Vector();

	/**
	 * Whether or not the type information is fully qualified (to include package
	 * structure). When unset, isFullyQualified() derives the answer from the
	 * name and package name.
	 */
	private Boolean isFullyQualified;

	/** The default line separator. */
	private static final String NEWLINE = System.getProperty("line.separator");

	/** The constant used for declaring a new JAVA file header. */
	private static final String FILE_HEADER = "/*";

	/** The constant used for declaring a new JAVA file import. */
	private static final String IMPORTS = "import java.io.Serializable;";

	/** The constant used for declaring a comment field within JAVA. */
	private static final String METHOD_HEADER = "   /***************************************************************************/";

	/** The error message used when the generated file could not be determined. */
	private static final String NULL_PARAMETER_ERROR_MESSAGE = "Unable to generate java source file.";

	/** The tab width used when indenting methods and attributes. */
	private static final String INDENT_TAB_WIDTH = "   ";

	/** A list of methods that should be excluded from analysis. */
	private static final String[] EXCLUDED_METHOD_NAMES =
	{ "main", "actionPerformed", "itemStateChanged", "adjustmentValueChanged", "componentHidden", "componentMoved", "componentResized", "componentShown", "componentAdded", "componentRemoved", "focusGained", "focusLost",
			"keyPressed", "keyReleased", "keyTyped", "mouseClicked", "mouseEntered", "mouseExited", "mousePressed", "mouseReleased", "mouseDragged", "mouseMoved", "textValueChanged", "windowActivated",
			"windowClosed", "windowClosing", "windowDeactivated", "windowDeiconified", "windowIconified", "windowOpened", "notify", "notifyAll", "wait", "hashCode", "getClass", "finalize" };

	/**
	 * Default constructor, for creating an empty ObjectInfo object.
	 */
	public ObjectInfo()
	{
	}

	/**
	 * A constructor for an ObjectInfo object with the given class name.
	 * 
	 * @param name
	 *          The name of the class.
	 */
	public ObjectInfo(String name)
	{
		this.name = name;
	}

	/**
	 * Set the name of the ObjectInfo object.
	 * 
	 * @param name
	 *          The name of the ObjectInfo object.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Get the name of the ObjectInfo object.
	 * 
	 * @return The name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Set the package name of the ObjectInfo object.
	 * 
	 * @param packageName
	 *          The package name.
	 */
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	/**
	 * Get the package name of the ObjectInfo object
	 * 
	 * @return The package name.
	 */
	public String getPackageName()
	{
		return packageName;
	}

	/**
	 * Set the description of the ObjectInfo class.
	 * 
	 * @param description
	 *          The description.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Get the description of the ObjectInfo class.
	 * 
	 * @return The description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Set the attributes of the ObjectInfo class.
	 * 
	 * @param attributes
	 *          The attributes.
	 */
	public void setAttributes(Vector attributes)
	{
		this.attributes = attributes;
	}

	/**
	 * Get the attributes of the ObjectInfo class.
	 * 
	 * @return The attributes.
	 */
	public Vector getAttributes()
	{
		return attributes;
	}

	/**
	 * Set the methods for the ObjectInfo class.
	 * 
	 * @param methods
	 *          The methods.
	 */
	public void setMethods(Vector methods)
	{
		this.methods = methods;
	}

	/**
	 * Get the Methods for the ObjectInfo class.
	 * 
	 * @return The methods.
	 */
	public Vector getMethods()
	{
		return methods;
	}

	/**
	 * Set the interfaces for the ObjectInfo class.
	 * 
	 * @param interfaces
	 *          The interfaces.
	 */
	public void setInterfaces(Vector interfaces)
	{
		this.interfaces = interfaces;
	}

	/**
	 * Get the interfaces for the ObjectInfo class.
	 * 
	 * @return The interfaces.
	 */
	public Vector getInterfaces()
	{
		return interfaces;
	}

	/**
	 * Check if this object implements the specified interface.
	 * 
	 * @param interfaceName
	 *          The name of the interface to check.
	 * @return true if this object implements the specified interface.
	 */
	public boolean implementsInterface(String interfaceName)
	{
		boolean result = false;
		Enumeration e = interfaces.elements();

		// The loop stops at the first match. A null interfaceName throws, and an empty vector
		// returns false.
		while (e.hasMoreElements() && !result)
		{
			if (interfaceName.equals((String) e.nextElement()))
			{
				result = true;
			}
		}

		return (result);
	}

	/**
	 * Generate the .java file for this ObjectInfo object.
	 * 
	 * @param path
	 *          The directory in which to store the file. This method will not
	 *          create the path structure specified by 'path' if it isn't
	 *          already defined.
	 * @return A status indicating whether or not the generation was successful.
	 */
	public Status generateFile(File path)
	{
		Status status;
		String fileName = Constants.getClassName(name);

		// Attempt to open up an output stream
		File file = new File(path, fileName + ".java");
		status = new Status();

		// new File never returns null, so this else branch cannot be reached.
		if (file != null)
		{
			// Make sure the specified file isn't a directory
			if (file.isDirectory())
			{
				status.setErrorMessage("Specified file was a directory.");
				return (status);
			}

			// Make sure the specified file can be written to,
			// or if it doesn't exist yet, that it can be created
			else if (file.exists() && !file.canWrite())
			{
				status.setErrorMessage("Unable to write to disk.");
				return (status);
			}

			// Now we can write out to the file.
			try
			{
				// If a write throws, the streams are not closed and the status records only a
				// generic error.
				FileOutputStream fos = new FileOutputStream(file);
				PrintWriter pw = new PrintWriter(fos);

				pw.print(FILE_HEADER + NEWLINE);
				pw.print(" *" + NEWLINE);
				pw.print(" * File: " + fileName + ".java" + NEWLINE);
				pw.print(" * " + NEWLINE);
				pw.print(" * Automatically generated by AgentBuilder (tm). " + NEWLINE);
				pw.print(" */" + NEWLINE);

				// A package line is written only for a non-empty package name. The class name
				// comes from Constants.getClassName, so a qualified name gives a short class
				// declaration.
				if (packageName != null && !packageName.equals(""))
				{
					pw.print(NEWLINE);
					pw.print("package " + packageName + ";" + NEWLINE);
				}

				pw.print(NEWLINE);
				pw.print(IMPORTS + NEWLINE);
				pw.print(NEWLINE);
				pw.print("public class " + fileName + " implements Serializable, Cloneable" + NEWLINE);
				pw.print("{" + NEWLINE);
				pw.print(NEWLINE);
				pw.print("//Attribute list" + NEWLINE);

				// Append the attributes
				pw.print(writeAttributes() + NEWLINE);

				// Append the methods
				pw.print("//Method list" + NEWLINE + NEWLINE);
				pw.print(writeMethods());

				// Close the class definition
				pw.print("}" + NEWLINE + NEWLINE);

				// Append the characteristic JAVA comment for generated files
				// ie:
				// /* End of: Object.java */
				pw.print("/* End of: " + fileName + ".java " + "*/" + NEWLINE);

				// Close the print writer and output stream
				pw.flush();
				pw.close();

				fos.flush();
				fos.close();

				status.setIsCorrect(true);
			}
			catch (Exception e)
			{
				System.err.println("ERROR ObjectInfo::generateFile "
						+ "Exception while trying to generate the" + " StringBuffer to write out to disk.");

				e.printStackTrace();
				status.setErrorMessage("Exception writing to disk.");
			}

		}

		else
		{
			System.err.println("ERROR ObjectInfo::generateFile " + " Null parameter passed");
			status.setErrorMessage(NULL_PARAMETER_ERROR_MESSAGE);
		}

		return (status);
	}

	/**
	 * Write out the attributes, prepended by the type for this ObjectInfo
	 * object. For example, for an attribute named "examplePrivateField" of type
	 * "String"
	 * 
	 * <pre>
	 *    String examplePrivateField;
	 * </pre>
	 * 
	 * Will be returned.
	 * 
	 * @return The string containing the attributes.
	 */
	public String writeAttributes()
	{
		StringBuffer result = new StringBuffer();
		Enumeration e = attributes.elements();
		AttributeInterface attr = null;

		while (e.hasMoreElements())
		{
			attr = (AttributeInterface) e.nextElement();
			result.append(INDENT_TAB_WIDTH + attr.getType() + " " + attr.getName() + ";" + NEWLINE);
		}

		return (result.toString());
	}

	/**
	 * Writes out the method prototypes (no contents), prepended by the types.
	 * 
	 * @return the string containing the prototypes for the methods.
	 */
	public String writeMethodPrototypes()
	{
		StringBuffer result = new StringBuffer();
		Enumeration e = methods.elements();
		Method m = null;

		while (e.hasMoreElements())
		{
			m = (Method) e.nextElement();

			// Constructors have no type, so they are written as "public Name(" with no return
			// type.
			if (m.getType() != null)
			{
				result.append(INDENT_TAB_WIDTH + "public " + m.getType() + " " + m.getName() + "(");

			}
			else
			{
				result.append(INDENT_TAB_WIDTH + "public " + m.getName() + "(");
			}

			// Append the parameter list
			result.append(writeParameters(m.getParameters()));

			// Close up the prototype
			result.append(")" + NEWLINE);
		}

		return (result.toString());
	}

	/**
	 * Writes out the methods, prepended by the method type.
	 * 
	 * @return The string containing the Methods (type, name, prototype, code).
	 */
	public String writeMethods()
	{
		StringBuffer result = new StringBuffer();
		Enumeration e = methods.elements();
		Method m = null;

		while (e.hasMoreElements())
		{
			m = (Method) e.nextElement();

			result.append(METHOD_HEADER + NEWLINE);

			// Append the method type, name and prototype
			if (m.getType() != null)
			{
				result.append(INDENT_TAB_WIDTH + "public " + m.getType() + " " + m.getName() + "(");
			}
			else
			{
				result.append(INDENT_TAB_WIDTH + "public " + m.getName() + "(");
			}

			// Append the parameter list
			result.append(writeParameters(m.getParameters()));

			// Close up the prototype
			result.append(")" + NEWLINE + INDENT_TAB_WIDTH + "{" + NEWLINE);

			// Append the method code.
			result.append(writeMethodCode(m));

			// Append the closing bracket
			result.append(INDENT_TAB_WIDTH + NEWLINE + INDENT_TAB_WIDTH + "}" + NEWLINE + NEWLINE);
		}

		return (result.toString());
	}

	/**
	 * Returns a formatted list of method parameters. This is for a method
	 * prototype.
	 * 
	 * @param parameterList
	 *          The parameters to format.
	 * @return the string containing a parameter list fit for a prototype.
	 */
	public String writeParameters(Vector parameterList)
	{
		StringBuffer result = new StringBuffer();
		Enumeration e = parameterList.elements();
		Parameter p = null;

		while (e.hasMoreElements())
		{
			p = (Parameter) e.nextElement();

			// Separate the parameters with a comma
			if (result.length() != 0)
			{
				result.append(", ");
			}

			result.append(p.toString());
		}

		return (result.toString());
	}

	/**
	 * Writes out the code for the methods we know how to generate: get and set
	 * methods for known attributes, and clone(). Other methods get an empty
	 * body, or only a default return statement when they return a value.
	 * 
	 * @param method
	 *          The method to write the code for.
	 * @return The code in the methods - clone, get, or set.
	 */
	public String writeMethodCode(Method method)
	{
		StringBuffer result = new StringBuffer();
		String smallMethodName = method.getName().toLowerCase();
		String smallAttributeName = null;

		// Write out the code for the get methods
		if (smallMethodName.startsWith("get") && (method.getParameters().size() == 0))
		{
			// Strip off "get", look for the post-fix
			smallAttributeName = smallMethodName.substring("get".length()).toLowerCase();

			// Indent the statement
			result.append("      ");
			Enumeration e = attributes.elements();
			AttributeInterface attr = null;

			// Write out
			while (e.hasMoreElements())
			{
				attr = (AttributeInterface) e.nextElement();

				if ((attr.getName().toLowerCase()).equals(smallAttributeName))
				{
					result.append("return(" + attr.getName() + ");");
				}
			}
		}
		else
		// Write out the code for the set methods
		if (smallMethodName.startsWith("set") && (method.getParameters().size() == 1))
		{
			// Strip off "set", look for the post-fix
			smallAttributeName = smallMethodName.substring("set".length()).toLowerCase();

			// Indent the statement
			result.append("      ");
			Enumeration e = attributes.elements();
			AttributeInterface attr = null;

			// Write out
			while (e.hasMoreElements())
			{
				attr = (AttributeInterface) e.nextElement();

				if ((attr.getName().toLowerCase()).equals(smallAttributeName))
				{
					String attributeName = attr.getName();
					// This reads only the first parameter, which is enough because the branch is
					// entered only for setters that take exactly one parameter.
					String parameterName = method.getParameter(0).getName();

					// Qualify with "this." when the parameter shadows the attribute
					if (attributeName.equals(parameterName))
					{
						result.append("this." + attributeName + " = " + parameterName + ";");
					}
					else
					{
						result.append(attributeName + " = " + parameterName + ";");
					}
				}
			}
		}
		// Write out the code for the clone() method
		else if (smallMethodName.equals("clone"))
		{
			result.append("      ");
			result.append("Object clonedObject = null;" + NEWLINE);
			result.append("      ");
			result.append("try" + NEWLINE);
			result.append("      ");
			result.append("{" + NEWLINE);
			result.append("         ");
			result.append("clonedObject = super.clone();" + NEWLINE);
			result.append("      ");
			result.append("}" + NEWLINE);
			result.append("      ");
			result.append("catch( CloneNotSupportedException exception )" + NEWLINE);
			result.append("      ");
			result.append("{" + NEWLINE);
			result.append("         ");
			result.append("exception.printStackTrace();" + NEWLINE);
			result.append("      ");
			result.append("}" + NEWLINE);
			result.append("      ");
			result.append("catch( OutOfMemoryError exception )" + NEWLINE);
			result.append("      ");
			result.append("{" + NEWLINE);
			result.append("         ");
			result.append("exception.printStackTrace();" + NEWLINE);
			result.append("      ");
			result.append("}" + NEWLINE + NEWLINE);
			result.append("      ");
			result.append("return clonedObject;");
		}

		// Non-void methods without generated return code get a default return value; constructors
		// carry no type and get none.
		if ((method.getType() != null) && !method.getType().equals("") && !method.getType().equals("void") && !smallMethodName.equals("clone") && !result.toString().trim().startsWith("return"))
		{
			result.append(result.toString().trim().length() > 0 ? NEWLINE + "      " : (result.length() == 0 ? "      " : ""));
			result.append("return " + getDefaultReturnValue(method.getType()) + ";");
		}

		return (result.toString());
	}

	/**
	 * Returns the default value literal for the given return type.
	 */
	private String getDefaultReturnValue(String type)
	{
		if (type.equals("boolean"))
		{
			return ("false");
		}
		if (type.equals("byte") || type.equals("short") || type.equals("char") || type.equals("int") || type.equals("long") || type.equals("float") || type.equals("double"))
		{
			return ("0");
		}
		return ("null");
	}

	/**
	 * Overrides toString -- returns the ObjectInfo objects name, or package name
	 * + "." + name if applicable, (ie, if package isn't null, isn't empty "", and
	 * the ObjectInfo's name does not contain a ".".
	 * 
	 * @return This ObjectInfo object's name, or package name + "." + name if
	 *         applicable.
	 */
	public String toString()
	{
		// A name that already contains a dot is taken as qualified and returned as is, so the
		// package is never prefixed twice.
		if ((packageName != null) && (!packageName.equals("")) && (name.indexOf(".") == -1))
		{
			return (new String(packageName + "." + name));
		}
		else
		{
			return (name);
		}
	}

	/**
	 * Creates a copy of this Object. Implements Cloneable.
	 * 
	 * @return a copy of this object.
	 */
	public Object clone()
	{
		ObjectInfo result = null;

		try
		{
			// If super.clone() fails, result stays null and the vector copies below throw a
			// NullPointerException instead of returning a partial copy.
			result = (ObjectInfo) super.clone();
		}

		catch (CloneNotSupportedException exception)
		{
			System.out.println("ObjectInfo is not cloneable.");
			exception.printStackTrace();
		}
		catch (OutOfMemoryError exception)
		{
			System.out.println("Out of memory in cloning ObjectInfo.");
			exception.printStackTrace();
		}

		// Copy the member vectors
		result.attributes = Cloner.cloneVector(attributes);
		result.methods = Cloner.cloneVector(methods);
		result.interfaces = Cloner.cloneVector(interfaces);

		return (result);
	}

	/**
	 * Returns whether or not the type information is fully qualified (to include
	 * package structure). If no value has been set, it is derived from the name
	 * and package name on each call.
	 * 
	 * @return Whether or not the type information is fully qualified.
	 */
	public Boolean isFullyQualified()
	{
		Boolean returnValue;

		// While no value has been set, the answer is worked out again on each call, so it follows
		// changes to the name or package until setIsFullyQualified or makeFullyQualified fixes it.
		if (isFullyQualified == null)
		{
			int lastPeriod;
			String packageFromName;

			// Check the package name.
			if ((packageName != null) && (packageName.length() > 0))
			{
				// Fully qualified here means the part of the name before the last dot equals
				// packageName exactly. For "a.b.Foo" with package "a.b" this is true, and with
				// package "a" it is false.
				lastPeriod = name.lastIndexOf(".");

				if (lastPeriod != -1)
				{
					packageFromName = name.substring(0, lastPeriod);

					if (packageFromName.equals(packageName))
					{
						returnValue = new Boolean(true);
					}
					else
					{
						returnValue = new Boolean(false);
					}
				}
				else
				{
					returnValue = new Boolean(false);
				}
			}
			else
			{
				returnValue = new Boolean(false);
			}
		}
		else
		{
			returnValue = isFullyQualified;
		}

		return (returnValue);
	}

	/**
	 * Sets whether or not the type information is fully qualified (to include
	 * package structure). By making this method available, one can immediately
	 * mark the ontology as fully qualified rather than having
	 * isFullyQualified() check the present state of the object.
	 * 
	 * @param isFullyQualified
	 *          Whether or not the type information is fully qualified.
	 */
	public void setIsFullyQualified(Boolean isFullyQualified)
	{
		this.isFullyQualified = isFullyQualified;
	}

	/**
	 * Qualifies the class name and the user types of the attributes, method
	 * return types and parameters with their package names.
	 * 
	 * @param objectModel
	 *          The present ontology, for reference of type information.
	 * @param classTable
	 *          Another data source to get ontology/type information from --
	 *          Primarily the ontology tool database.
	 * @param userHash
	 *          Maps the user provided class names to their package names.
	 * @return The corresponding Status object.
	 */
	public Status makeFullyQualified(ObjectModel objectModel, ClassTable classTable, Hashtable userHash)
	{
		// Assume we're returning a successful status, unless we find otherwise.
		Status statusObject = new Status();
		statusObject.setIsCorrect(true);

		if (!isFullyQualified().booleanValue())
		{
			AttributeInterface attribute;
			int index;
			String type;
			Hashtable objectList = objectModel.getObjects();
			Method method;
			String returnType;
			Parameter parameter;
			Vector parameterList;
			String typeQualifier;
			int arrayDimensions;
			
			// Update the name of the object itself.
			if ((packageName != null) && (packageName.length() > 0))
			{
				// The name is prefixed before the members so that isFullyQualified(), when
				// derived, would now see the package in the name. For package "a.b" and name "Foo"
				// it becomes "a.b.Foo".
				name = packageName + "." + name;
			}
			
			// Update the name of the objects in the attribute list
			for (index = 0; index < attributes.size(); index++)
			{
				arrayDimensions = 0;
				attribute = (AttributeInterface) attributes.elementAt(index);
				type = attribute.getType();

				// If we are looking at an array, try to update the base type and
				// store the dimension information for later use
				if (Constants.isArrayType(type))
				{
					arrayDimensions = Constants.arrayDimensions(type);
					// The array suffix is stripped so the lookup uses the base type. makeArrayType
					// then restores the dimensions, so "Foo[][]" with qualifier "p" becomes
					// "p.Foo" with 2 dimensions, that is "p.Foo[][]".
					type = Constants.getArrayType(type);
				}

				if (!Constants.isJavaType(type) && !Constants.isJavaPacType(type))
				{
					// A type that already contains a dot is taken as qualified and left alone.
					// Only bare names are looked up in userHash, and a missing or empty qualifier
					// leaves the type unchanged.
					if (type.indexOf(".") == -1)
					{
						typeQualifier = (String) userHash.get(type);

						if ((typeQualifier != null) && (!typeQualifier.equals("")))
						{
							attribute.setType(Constants.makeArrayType(typeQualifier + "." + type, arrayDimensions));
							attributes.setElementAt(attribute, index);
						}
					}
				}
			}
			
			// Update the name of the objects in the method list
			for (index = 0; index < methods.size(); index++)
			{
				method = (Method) methods.elementAt(index);

				// Method return type name.
				arrayDimensions = 0;
				returnType = method.getType();

				// If we are looking at an array, try to update the base type and
				// store the dimension information for later use
				if (Constants.isArrayType(returnType))
				{
					arrayDimensions = Constants.arrayDimensions(returnType);
					returnType = Constants.getArrayType(returnType);
				}

				// Constructors carry no return type, and void needs no package, so both are
				// skipped here.
				if ((returnType != null) && (!returnType.equals("")) && (!returnType.equals("void")))
				{
					if (!Constants.isJavaType(returnType) && !Constants.isJavaPacType(returnType))
					{
						if (returnType.indexOf(".") == -1)
						{
							typeQualifier = (String) userHash.get(returnType);

							if ((typeQualifier != null) && (!typeQualifier.equals("")))
							{
								method.setType(Constants.makeArrayType(typeQualifier + "." + returnType, arrayDimensions));
							}
						}
					}
				}

				// Method parameter list.
				parameterList = method.getParameters();

				for (int parameterIndex = 0; parameterIndex < parameterList.size(); parameterIndex++)
				{
					// Get the current parameter.
					parameter = (Parameter) parameterList.elementAt(parameterIndex);
					arrayDimensions = 0;
					
					// Get the parameter type, and where necessary trim off the array
					// information, storing the dimensions to use later, and converting the type
					// to its base form.
					type = parameter.getType();
					if (Constants.isArrayType(type))
					{
						arrayDimensions = Constants.arrayDimensions(type);
						type = Constants.getArrayType(type);
					}

					if ((type != null) && (!type.equals("")))
					{
						if (!Constants.isJavaType(type) && !Constants.isJavaPacType(type))
						{
							if (type.indexOf(".") == -1)
							{
								typeQualifier = (String) userHash.get(type);

								if ((typeQualifier != null) && (!typeQualifier.equals("")))
								{
									// Update the parameter and method information
									parameter.setType(Constants.makeArrayType(typeQualifier + "." + type, arrayDimensions));
									parameterList.setElementAt(parameter, parameterIndex);
								}
							}
						}
					}
				}

				// Update the method information
				method.setParameters(parameterList);
				methods.setElementAt(method, index);
			}

			// Pinning the flag makes later calls skip the whole pass. This matters because the
			// object's name has already been prefixed, and a second pass would prefix it again,
			// for example "pkg.pkg.Foo".
			isFullyQualified = new Boolean(true);
		}

		return (statusObject);
	}

	/**
	 * Find all of the undefined user types, that exist within this ObjectInfo
	 * object.
	 * 
	 * @param model
	 *          The present model of all of the known types.
	 * @param table
	 *          Another data source that can be used in qualifying type
	 *          information, usually a ClassTable object.
	 * @return A vector of all of the types which aren't defined yet.
	 */
	public Vector returnUndefinedTypes(ObjectModel model, ClassTable table)
	{
		AttributeInterface attribute = null;
		Enumeration attributeEnumeration = attributes.elements();
		Vector resultList = new Vector(5);
		String type = null;

		// Check for the attributes
		while (attributeEnumeration.hasMoreElements())
		{
			attribute = (AttributeInterface) attributeEnumeration.nextElement();
			// The array suffix is removed so that "Foo[]" is checked as "Foo". The same type can
			// be added more than once, because the result is not de-duplicated.
			type = Constants.getArrayType(attribute.getType());

			if (!isValidType(type, model, table))
			{
				resultList.addElement(type);
			}
		}

		// Check for the methods
		Method method = null;
		Enumeration methodEnumeration = methods.elements();

		while (methodEnumeration.hasMoreElements())
		{
			method = (Method) methodEnumeration.nextElement();

			// Check for the method return type
			type = Constants.getArrayType(method.getType());

			if (!isValidType(type, model, table))
			{
				resultList.addElement(type);
			}

			// Check for the method input parameters
			Parameter parameter = null;
			Enumeration parameterEnumeration = method.getParameters().elements();

			while (parameterEnumeration.hasMoreElements())
			{
				parameter = (Parameter) parameterEnumeration.nextElement();

				// Check for the method parameter type
				type = Constants.getArrayType(parameter.getType());

				if (!isValidType(type, model, table))
				{
					resultList.addElement(type);
				}
			}
		}

		return (resultList);
	}

	/**
	 * Checks for the usual suspects: Java types, as well as the types we already
	 * have defined in our base ontology. Also checks for a listing in the
	 * resident class within the database, if the ClassTable passed in is not
	 * null.
	 * 
	 * @param type
	 *          The type name to check.
	 * @param model
	 *          The present ontology.
	 * @param table
	 *          A reference to user and ontology supplied class information,
	 *          like the database.
	 * @return Whether or not this is a valid type.
	 */
	public boolean isValidType(String type, ObjectModel model, ClassTable table)
	{
		boolean result = false;

		// Null, empty, void, Java types, types in the model and the class's own full or short name
		// all count as defined. Only the remaining types are checked against the table.
		if ((type == null) || type.equals("") || Constants.isJavaType(type) || Constants.isJavaPacType(type) || model.getObject(type) != null || type.equals("void") || type.equals(name)
				|| type.equals(Constants.getClassName(name)))
		{
			result = true;
		}
		else
		// Check the database
		if (table != null)
		{
			String ontologyName = table.getOntology(type);

			if ((ontologyName != null) && !(ontologyName.equals("")))
			{
				result = true;
			}
		}
		else
		{
			System.err.println("Unable to query class table.");
		}

		return (result);
	}

	/**
	 * Create an ObjectInfo object from the Class listed by name.
	 * 
	 * @param className
	 *          The name of the class to create the ObjectInfo object from.
	 * @param packageName
	 *          The name of the package the class is part of.
	 * @return A status object indicating whether or not the create was
	 *         successful.
	 */
	public Status generateInfoFromReflection(String className, String packageName)
	{
		Status status = new Status();
		status.setIsCorrect(true);

		Vector attributes = new Vector(5, 5);
		Vector methods = new Vector(5, 5);
		Vector interfaces = new Vector(5, 5);
		Class classObject = null;
		String fullClassName = null;
		Object temp = null;
		String methodName;

		// Construct the full class name, package.name
		if ((packageName != null) && (!packageName.trim().equals("")))
		{
			fullClassName = packageName + "." + className;
		}
		else
		{
			fullClassName = className;
		}

		try
		{
			// Load the class to reflect on
			classObject = Class.forName(fullClassName);

			// Begin the constructor reflection
			Constructor constructorArray[] = classObject.getDeclaredConstructors();

			// Constructors are recorded as Methods named after the short class name, with no type
			// set. The writers then emit them without a return type, as "public Foo(...)".
			if (constructorArray != null)
			{
				// For each constructor found, add a corresponding Method object
				for (int constructorCounter = 0; constructorCounter < constructorArray.length; ++constructorCounter)
				{
					Constructor currentConstructor = constructorArray[constructorCounter];
					String constructorName = new String(Constants.getClassName(currentConstructor.getName()));

					// Fill in the Method object
					Method method = new Method(constructorName);
					int parameterCounter = 0;
					Vector parameters = new Vector(5, 5);

					Class parameterClassArray[] = currentConstructor.getParameterTypes();

					for (int parameterTypeCounter = 0; parameterTypeCounter < parameterClassArray.length; ++parameterTypeCounter)
					{
						Class currentClassType = parameterClassArray[parameterTypeCounter];
						String currentClassName = null;

						// Check for arrays. If we have an array, we want to add brackets
						if (currentClassType.isArray())
						{
							Class singularType = currentClassType.getComponentType();
							String singularName = singularType.getName();
							currentClassName = new String(getClassName(singularName) + "[]");
						}
						else
						{
							currentClassName = new String(getClassName(currentClassType.getName()));
						}

						// Reflection here yields types only, so parameter names are made up in
						// order as param0, param1, and so on.
						String parameterName = new String("param" + (parameterCounter++));

						// Add the parameter name and type
						parameters.addElement(new Parameter(parameterName, currentClassName));
					}

					method.setParameters(parameters);

					methods.addElement(method);
				}
			}

			/********************************************************************************************************************************/
			boolean cloneFound = false;

			// getMethods returns public methods only, inherited ones included. The three-argument
			// overload offers declared public and protected methods instead.
			java.lang.reflect.Method methodArray[] = classObject.getMethods();

			if (methodArray != null)
			{
				// For each method found, add a corresponding Method object
				for (int methodCounter = 0; methodCounter < methodArray.length; methodCounter++)
				{
					Method method = new Method();
					Class currentClassType = methodArray[methodCounter].getReturnType();

					methodName = new String(Constants.getClassName(methodArray[methodCounter].getName()));

					if (!isExcludedMethod(methodName))
					{
						// If the return type is an array, add brackets to the type name
						String currentTypeName = null;

						if (currentClassType.isArray())
						{
							Class arrayClass = currentClassType.getComponentType();
							currentTypeName = new String(getClassName(arrayClass.getName()) + "[]");
						}
						else
						{
							currentTypeName = new String(getClassName(currentClassType.getName()));
						}

						method.setName(methodName);
						method.setType(currentTypeName);

						// Collect the parameter information
						Class parameterClassArray[] = methodArray[methodCounter].getParameterTypes();
						int parameterCounter = 0;
						Vector parameters = new Vector(5, 5);

						// Set up the check for whether or not clone() is in our list.
						if (methodName.equals("clone"))
						{
							// Only the exact zero-argument clone returning Object counts as
							// present. Otherwise addCloneMethod appends one, so every reflected
							// class ends up listing a clone() that writeMethodCode can fill.
							if (currentTypeName.equals("Object"))
							{
								if (parameterClassArray.length == 0)
								{
									cloneFound = true;
								}
							}
						}

						// Parameter detection
						for (int parameterTypeCounter = 0; parameterTypeCounter < parameterClassArray.length; parameterTypeCounter++)
						{
							// Set up a new parameter.
							Class currentParameterType = parameterClassArray[parameterTypeCounter];
							String currentParameterName = null;

							// If the current parameter is an array, add brackets to the
							// stored class
							if (currentParameterType.isArray())
							{
								Class singularType = currentParameterType.getComponentType();
								String singularName = singularType.getName();
								currentParameterName = new String(getClassName(singularName) + "[]");
							}
							else
							{
								currentParameterName = new String(getClassName(currentParameterType.getName()));
							}

							String currentParameterVariableName = new String("param" + (parameterCounter++));

							// Add the parameter type and name
							parameters.addElement(new Parameter(currentParameterVariableName, currentParameterName));
						}

						// Finish the method
						method.setParameters(parameters);
						methods.addElement(method);
					}
				}
			}

			// We weren't able to find a method named clone with zero parameters, so
			// lets add it our selves.
			if (cloneFound == false)
			{
				addCloneMethod(methods);
			}

			/********************************************************************************************************************************/

			// Begin our attribute reflection phase
			Field fieldArray[] = classObject.getDeclaredFields();

			if (fieldArray != null)
			{
				// For each attribute found, add a corresponding Attribute object
				for (int fieldCounter = 0; fieldCounter < fieldArray.length; fieldCounter++)
				{
					Field field = fieldArray[fieldCounter];
					String fieldName = field.getName();

					// Strip a leading underscore from the field name
					if (fieldName.startsWith("_"))
					{
						// A single leading underscore is dropped so that "_foo" matches the
						// accessors getFoo and setFoo, and it is stored without the underscore.
						fieldName = new String(fieldName.substring(1));
					}

					// Fields are kept only when the already collected methods contain a matching
					// getter or setter, which is why methods are gathered before fields.
					// Reordering the phases would drop every field.
					if (isValidAttribute(methods, fieldName))
					{
						// Check for arrays, if we have an array we want to add brackets to
						// the type name
						Class currentClassType = field.getType();
						Object temporaryObject = null;
						String currentTypeName;

						if (currentClassType.isArray())
						{
							Class singularType = currentClassType.getComponentType();
							String singularName = singularType.getName();
							currentTypeName = new String(getClassName(singularName) + "[]");
						}
						else
						{
							currentTypeName = new String(getClassName(field.getType().getName()));
						}

						// Non-array Java base types become plain Attributes. Arrays and all other
						// types become ComplexAttributes with an empty member list.
						if ((!Constants.isArrayType(currentTypeName)) && Constants.isJavaType(currentTypeName))
						{
							attributes.addElement(new Attribute(fieldName, currentTypeName));
						}
						else
						{
							attributes.addElement(new ComplexAttribute(fieldName, currentTypeName, new Vector()));
						}
					}
				}
			}

			/********************************************************************************************************************************/

			// Begin our interface searching phase
			Class interfaceArray[] = classObject.getInterfaces();

			if (interfaceArray != null)
			{
				// For each interface found, add it to our list
				for (int interfaceCounter = 0; interfaceCounter < interfaceArray.length; interfaceCounter++)
				{
					interfaces.addElement(Constants.getClassName(interfaceArray[interfaceCounter].getName()));
				}
			}
		}

		catch (ClassNotFoundException e)
		{
			status.setIsCorrect(false);
			status.setErrorMessage("Could not find the following class: " + fullClassName + NEWLINE
					+ "Check your name and package");
		}

		// Assign the reflected methods, attributes, and interfaces to this object
		this.name = fullClassName;
		this.packageName = packageName;
		this.attributes = attributes;
		this.methods = methods;
		this.interfaces = interfaces;

		return (status);
	}

	/**
	 * Create an ObjectInfo object from the Class listed by name, optionally
	 * using all methods and attributes from its superclasses.
	 * 
	 * @param className
	 *          The name of the class to create the ObjectInfo object from.
	 * @param packageName
	 *          The name of the package the class is part of.
	 * @param getSuperclassAttributes
	 *          Whether or not to get the superclass attributes for this class.
	 *          False results in only attributes from the present class, true
	 *          gathers all inherited attributes from superclasses.
	 * @return A status object indicating whether or not the create was
	 *         successful.
	 */
	public Status generateInfoFromReflection(String className, String packageName, boolean getSuperclassAttributes)
	{
		Status status = new Status();
		status.setIsCorrect(true);

		Vector attributes = new Vector(5, 5);
		Vector methods = new Vector(5, 5);
		Vector interfaces = new Vector(5, 5);
		Class classObject = null;
		Object temp = null;
		String methodName;
		String fullClassName = Constants.getFullClassName(packageName, className);

		try
		{
			// These errors are not exceptions, so the outer ClassNotFoundException handler would
			// not catch them. Each returns early with a failed status before any field of this
			// object changes.
			try
			{
				// Load the class to reflect on
				classObject = Class.forName(fullClassName);
			}
			catch (NoClassDefFoundError ncdfe)
			{
				status.setIsCorrect(false);
				status.setErrorMessage(fullClassName + " not found in classpath.");
				return status;
			}
			catch (IllegalAccessError iae)
			{
				status.setIsCorrect(false);
				status.setErrorMessage(fullClassName + " not found in classpath.");
				return status;
			}

			// Begin the constructor reflection
			Constructor constructorArray[] = classObject.getDeclaredConstructors();

			if (constructorArray != null)
			{
				// For each constructor found, add a corresponding Method object
				for (int constructorCounter = 0; constructorCounter < constructorArray.length; ++constructorCounter)
				{
					Constructor currentConstructor = constructorArray[constructorCounter];
					String constructorName = new String(Constants.getClassName(currentConstructor.getName()));

					// Fill in the Method object
					Method method = new Method(constructorName);
					int parameterCounter = 0;
					Vector parameters = new Vector(5, 5);

					Class parameterClassArray[] = currentConstructor.getParameterTypes();

					for (int parameterTypeCounter = 0; parameterTypeCounter < parameterClassArray.length; ++parameterTypeCounter)
					{
						Class currentClassType = parameterClassArray[parameterTypeCounter];
						String currentClassName = null;

						// Check for arrays. If we have an array, we want to add brackets
						if (currentClassType.isArray())
						{
							Class singularType = currentClassType.getComponentType();
							String singularName = singularType.getName();
							currentClassName = new String(getClassName(singularName) + "[]");
						}
						else
						{
							currentClassName = new String(getClassName(currentClassType.getName()));
						}

						String parameterName = new String("param" + (parameterCounter++));

						// Add the parameter name and type
						parameters.addElement(new Parameter(parameterName, currentClassName));
					}

					method.setParameters(parameters);

					methods.addElement(method);
				}
			}

			/********************************************************************************************************************************/
			boolean cloneFound = false;

			java.lang.reflect.Method methodArray[] = null;

			// Use the method for getting superclass methods, or the one for getting
			// the class methods
			if (getSuperclassAttributes == true)
			{
				methodArray = classObject.getMethods();
			}
			else
			{
				// When superclass members are not wanted, the declared methods are filtered to
				// public and protected only, so private and package-private methods are left out
				// of the method list.
				methodArray = getValidMethods(classObject.getDeclaredMethods());
			}

			if (methodArray != null)
			{
				// For each method found, add a corresponding Method object
				for (int methodCounter = 0; methodCounter < methodArray.length; methodCounter++)
				{
					Method method = new Method();
					Class currentClassType = methodArray[methodCounter].getReturnType();

					methodName = new String(Constants.getClassName(methodArray[methodCounter].getName()));

					if (!isExcludedMethod(methodName))
					{
						// If the return type is an array, add brackets to the type name
						String currentTypeName = null;

						if (currentClassType.isArray())
						{
							Class arrayClass = currentClassType.getComponentType();
							currentTypeName = new String(getClassName(arrayClass.getName()) + "[]");
						}
						else
						{
							currentTypeName = new String(getClassName(currentClassType.getName()));
						}

						method.setName(methodName);
						method.setType(currentTypeName);

						// Collect the parameter information
						Class parameterClassArray[] = methodArray[methodCounter].getParameterTypes();
						int parameterCounter = 0;
						Vector parameters = new Vector(5, 5);

						// Set up the check for whether or not clone() is in our list.
						if (methodName.equals("clone"))
						{
							if (currentTypeName.equals("Object"))
							{
								if (parameterClassArray.length == 0)
								{
									cloneFound = true;
								}
							}
						}

						// Parameter detection
						for (int parameterTypeCounter = 0; parameterTypeCounter < parameterClassArray.length; parameterTypeCounter++)
						{
							// Set up a new parameter.
							Class currentParameterType = parameterClassArray[parameterTypeCounter];
							String currentParameterName = null;

							// If the current parameter is an array, add brackets to the
							// stored class
							if (currentParameterType.isArray())
							{
								Class singularType = currentParameterType.getComponentType();
								String singularName = singularType.getName();
								currentParameterName = new String(getClassName(singularName) + "[]");
							}
							else
							{
								currentParameterName = new String(getClassName(currentParameterType.getName()));
							}

							String currentParameterVariableName = new String("param" + (parameterCounter++));

							// Add the parameter type and name
							parameters.addElement(new Parameter(currentParameterVariableName, currentParameterName));
						}

						// Finish the method
						method.setParameters(parameters);
						methods.addElement(method);
					}
				}
			}

			// We weren't able to find a method named clone with zero parameters, so
			// lets add it our selves.
			if (cloneFound == false)
			{
				addCloneMethod(methods);
			}

			/********************************************************************************************************************************/

			// Begin our attribute reflection phase
			Field fieldArray[] = null;

			// If we're supposed to get the superclass attributes, use our
			// getAllAttributes routine, else just get the declared fields.
			if (getSuperclassAttributes == true)
			{
				// This walks the superclass chain all the way to Object, so inherited fields,
				// private ones included, are candidates. They still pass only if a matching
				// accessor was collected above.
				fieldArray = getAllAttributes(classObject);
			}
			else
			{
				fieldArray = classObject.getDeclaredFields();
			}

			if (fieldArray != null)
			{
				// For each attribute found, add a corresponding Attribute object
				for (int fieldCounter = 0; fieldCounter < fieldArray.length; fieldCounter++)
				{
					Field field = fieldArray[fieldCounter];
					String fieldName = field.getName();

					// Strip a leading underscore from the field name
					if (fieldName.startsWith("_"))
					{
						fieldName = new String(fieldName.substring(1));
					}

					// This depends on the method phase having run first: isValidAttribute matches
					// each field against the methods collected above, so fields without an
					// accessor are dropped.
					if (isValidAttribute(methods, fieldName))
					{
						// Check for arrays, if we have an array we want to add brackets to
						// the type name
						Class currentClassType = field.getType();
						Object temporaryObject = null;
						String currentTypeName;

						if (currentClassType.isArray())
						{
							Class singularType = currentClassType.getComponentType();
							String singularName = singularType.getName();
							currentTypeName = new String(getClassName(singularName) + "[]");
						}
						else
						{
							currentTypeName = new String(getClassName(field.getType().getName()));
						}

						if ((!Constants.isArrayType(currentTypeName)) && Constants.isJavaType(currentTypeName))
						{
							attributes.addElement(new Attribute(fieldName, currentTypeName));
						}
						else
						{
							attributes.addElement(new ComplexAttribute(fieldName, currentTypeName, new Vector()));
						}
					}
				}
			}

			/********************************************************************************************************************************/

			// Begin our interface searching phase
			Class interfaceArray[] = classObject.getInterfaces();

			if (interfaceArray != null)
			{
				// For each interface found, add it to our list
				for (int interfaceCounter = 0; interfaceCounter < interfaceArray.length; interfaceCounter++)
				{
					interfaces.addElement(Constants.getClassName(interfaceArray[interfaceCounter].getName()));
				}
			}
		}

		catch (ClassNotFoundException e)
		{
			status.setIsCorrect(false);
			status.setErrorMessage("Could not find the following class: " + fullClassName + NEWLINE
					+ "Check your name and package");
		}

		// Assign the reflected methods, attributes, and interfaces to this object
		this.name = fullClassName;
		this.packageName = packageName;
		this.attributes = attributes;
		this.methods = methods;
		this.interfaces = interfaces;

		return (status);
	}

	/**
	 * Get the attributes for a class and from each superclass, all of the way up
	 * to and including Object. The attributes are formatted into an array of
	 * field objects.
	 * 
	 * @param objectClass
	 *          The base object for fetching attribute information
	 * @return An entire list of all declared fields, both from the object and
	 *         all of its superclasses.
	 */
	public Field[] getAllAttributes(Class objectClass)
	{
		Vector list = new Vector();
		Class currentClass = objectClass;

		while (currentClass != null)
		{
			// Each class visited in the hierarchy is printed to standard out.
			System.out.println("class = " + currentClass.getName());
			Field[] fields = currentClass.getDeclaredFields();

			for (int i = 0; i < fields.length; i++)
			{
				list.addElement(fields[i]);
			}

			currentClass = currentClass.getSuperclass();
		}

		// Fields come out in order from the subclass upward to Object. A field shadowed in a
		// subclass appears once for each class that declares it.
		Field array[] = new Field[list.size()];
		list.copyInto(array);
		return (array);
	}

	/**
	 * Returns the short class name for Java base types, otherwise the type as
	 * given.
	 * 
	 * @param type
	 *          The name of the type to check.
	 * @return The short name if the type is a Java type, else the type
	 *         unchanged.
	 */
	private String getClassName(String type)
	{
		String shortNameBaseType = Constants.getClassName(type);

		// Java base types are shortened to their simple name, for example "java.lang.String"
		// becomes "String". Any other type keeps its full name so it can still be resolved later.
		if ((Constants.isJavaType(shortNameBaseType)) || (Constants.isJavaPacType(shortNameBaseType)))
		{
			return (shortNameBaseType);
		}
		else
		{
			return (type);
		}
	}

	/**
	 * Returns a list of only the public and protected Methods provided.
	 * 
	 * @param methods
	 *          List of methods to check for validity.
	 * @return List of methods that were valid.
	 */
	public java.lang.reflect.Method[] getValidMethods(java.lang.reflect.Method methods[])
	{
		if (methods == null)
			return null;

		Vector list = new Vector();

		for (int i = 0; i < methods.length; ++i)
		{
			java.lang.reflect.Method method = methods[i];
			int modifiers = method.getModifiers();

			// Both public and protected methods pass, so generated lists can include protected
			// members.
			if (((Modifier.isPublic(modifiers)) || (Modifier.isProtected(modifiers))))
			{
				list.addElement(method);
			}
		}

		java.lang.reflect.Method array[] = new java.lang.reflect.Method[list.size()];
		list.copyInto(array);

		return (array);
	}

	/**
	 * Determines if an attribute is valid or not. Returns true if a get or set
	 * method exists for the passed attribute, else false.
	 * 
	 * @param methods
	 *          List of all of the available methods for an object.
	 * @param currentFieldName
	 *          The attribute name to check.
	 * @return Whether or not this attribute was valid.
	 */
	private boolean isValidAttribute(Vector methods, String currentFieldName)
	{
		// Compare case-insensitively
		currentFieldName = currentFieldName.toLowerCase();

		// Strip the beginning underscore
		currentFieldName = stripUnderscores(currentFieldName);

		int methodsCount = methods.size();
		int counter;
		String currentMethodName;
		Method currentMethod;
		boolean getMethodFound;
		boolean setMethodFound;
		int modifierPosition;
		String modifierString;

		for (counter = 0, getMethodFound = false, setMethodFound = false; counter < methodsCount; ++counter)
		{
			currentMethod = (Method) methods.elementAt(counter);
			currentMethodName = currentMethod.getName().toLowerCase();

			// We found a match for the attribute
			if (currentMethodName.endsWith(currentFieldName))
			{
				// indexOf finds the first occurrence, so a method name that contains the field
				// name earlier as well as at the end yields a longer prefix that is neither "get"
				// nor "set" and is not counted. Only an exact "get" or "set" prefix, compared in
				// lower case, makes the field an attribute.
				modifierPosition = currentMethodName.indexOf(currentFieldName);

				// There is a method with this name. Get the character range up to the
				// modifier
				if (modifierPosition != -1)
				{
					modifierString = currentMethodName.substring(0, modifierPosition);

					if (modifierString.equals("get"))
					{
						getMethodFound = true;
						break;
					}
					else if (modifierString.equals("set"))
					{
						setMethodFound = true;
						break;
					}
				}
			}
		}

		if ((getMethodFound == true) || (setMethodFound == true))
		{
			return (true);
		}
		else
		{
			return (false);
		}
	}

	/**
	 * Determines if a method is excluded from analysis (ie main, notify etc)
	 */
	private boolean isExcludedMethod(String currentMethod)
	{
		// Names are compared exactly and case-sensitively, so only these exact names are skipped,
		// whatever their parameters.
		for (int i = 0; i < EXCLUDED_METHOD_NAMES.length; i++)
		{
			if (currentMethod.equals(EXCLUDED_METHOD_NAMES[i]))
			{
				return (true);
			}
		}

		return (false);
	}

	/**
	 * Removes a single leading underscore from an attribute name.
	 */
	private String stripUnderscores(String currentFieldName)
	{
		// Strips the first character from the beginning of the string if it is an
		// underscore
		if (currentFieldName.charAt(0) == '_')
		{
			currentFieldName = currentFieldName.substring(1, currentFieldName.length());
		}

		return (currentFieldName);
	}

	/**
	 * Add the clone() method to the given method list.
	 * 
	 * @param methods
	 *          A reference to the method vector.
	 */
	private void addCloneMethod(Vector methods)
	{
		// Fill in a clone method
		Method method = new Method("clone");
		// The added clone has no parameters and returns Object, which matches the form the
		// reflection check looks for.
		method.setType("Object");

		methods.addElement(method);
	}
}
