package com.mivotia.agentBuilder.agent.mentalState;

import com.mivotia.agentBuilder.util.basic.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Variable is a partial implementation of a class representing the
 * notion of a variable an agent constructs by using any method with no
 * arguments on its knowledge base.  The current design encompasses
 * "normal" variables, independent variables, named instance
 * variables, and return values on methods invoked on named instance
 * variables.
 */
public abstract class Variable{
    protected Class _variableClass;
    protected String _variableName;
    protected Method[] _methodArray;
    protected int _numberOfMethods;
    protected Class _valueClass;
    protected String _shortClassName;

    /**
     * Constructor.
     * @param varClass the class of an agent who is searching for a
     * variable
     * @param varName the name of the class of an agent who is
     * searching for a variable
     * @param mArray the methods on the knowledge base (beliefs) used
     * to construct the variable
     * @param defaultValueClass if not null, the class used for the
     * value of this variable instead of the computed one
     * @param shortClassName the simple name of the class of the
     * objects built on this class
     */
    public Variable(Class varClass, String varName, Method[] mArray,
		    Class defaultValueClass, String shortClassName)
    {
			find: {
				this._variableClass = varClass;
				this._variableName = varName;
				this._shortClassName = shortClassName;

				if(mArray != null)
				{
					if(mArray.length > 0)
					{
						this._numberOfMethods = mArray.length;
						this._methodArray = mArray;
						Class returnClass =
										this._methodArray[
														this._numberOfMethods - 1].getReturnType();
						this._valueClass = returnClass;
						if(Constants.isJavaPrimitive(this._valueClass))
						{
							this._valueClass =
											Constants.convertToWrapperClass(this._valueClass);
							break find;
						}
					}
					else
					{
						this._methodArray = new Method[0];
						this._numberOfMethods = 0;
						this._valueClass = this._variableClass;
						break find;
					}
				}
				else
				{
					this._methodArray = new Method[0];
					this._numberOfMethods = 0;
					this._valueClass = this._variableClass;
					break find;
				}
			}

			if(defaultValueClass != null)
				this._valueClass = defaultValueClass;
    }

    /**
     * Extracts the object described by this variable using the
     * methods used to construct this variable and the knowledge base
     * for the agent.
     * @param object the knowledge base used to construct this variable
     * @return uses the methods used to construct this variable and
     * the knowledge base for the agent in searching for the object
     * represented by this variable
     */
    public Object extractSubobject(Object object)
    {
			Object returnObject = object;
			if(returnObject == null)
				return null;
			Class currClass = returnObject.getClass();
			for(int i=0;i < this._numberOfMethods;i++)
			{
				Method theMethod = null;
				try{
					if(!(currClass.equals(this._methodArray[i].getDeclaringClass())))
						theMethod = currClass.getMethod(this._methodArray[i].getName());
					else
						theMethod = this._methodArray[i];
				}
				catch(NoSuchMethodException e)
				{
					this.printErrorInfo(zkmToString(""), returnObject,
							theMethod);
				}
				catch(SecurityException e)
				{
					this.printErrorInfo(zkmToString(""), returnObject,
							theMethod);
				}
				if(theMethod == null)
					return null;
				try{
					returnObject = theMethod.invoke(returnObject, null);
				}
				catch(InvocationTargetException e)
				{
					this.printErrorInfo(zkmToString(""),
							returnObject, theMethod);
				}
				catch(IllegalAccessException e)
				{
					this.printErrorInfo(zkmToString(""),
							returnObject, theMethod);
				}
				catch(IllegalArgumentException e)
				{
					this.printErrorInfo(zkmToString(""),
							returnObject, theMethod);
				}
				if(returnObject == null)
					return returnObject;
				currClass = returnObject.getClass();
			}
			return returnObject;
    }

    public Class getVariableClass()
    { return this._variableClass; }
    
    public String getVariableName()
    { return this._variableName; }

    public String getShortClassName()
    { return this._shortClassName; }

    public Class getValueClass()
    { return _valueClass; }
  
    public Method convertToReplacementTarget()
    {
      Method retractTarget = this.getSetMethod();
      if(this._numberOfMethods <= 0)
	return retractTarget;
      String methodName =
	this._methodArray[this._numberOfMethods-1].getName();
      String theNewMethodBody = methodName.substring(1);
      methodName = "";
      methodName += theNewMethodBody;
      this._numberOfMethods--;
      if(this._numberOfMethods == 0)
      {
	this._valueClass = this._variableClass;
	return retractTarget;
      }
      this._valueClass = 
	this._methodArray[this._numberOfMethods-1].getReturnType();
      return retractTarget;
    }

    public void initializeEvaluationTable(Hashtable evaluationTable,
      Rule rule)
    {
      Vector rulesRefreshedByThisVariable = (Vector)evaluationTable.get(
         this._variableClass);
      if(rulesRefreshedByThisVariable == null)
      {
	rulesRefreshedByThisVariable = new Vector();
	rulesRefreshedByThisVariable.addElement(rule);
	evaluationTable.put(this._variableClass,
			    rulesRefreshedByThisVariable);
      }
      else if(!(rulesRefreshedByThisVariable.contains(rule)))
      {
	rulesRefreshedByThisVariable.addElement(rule);
      }
    }

    public Object getValue()
    {return null;}

    public abstract Belief getCurrentBelief();
  
    public abstract String toString(boolean valueFlag);
  
    public String toString()
    {return this.toString(false);}

    public String getGenericVariableString()
    {
      String valueString = this._shortClassName + "" +
      	this._variableName + "";
      for(int i=0;i<this._numberOfMethods;i++)
      {
				String methodName = this._methodArray[i].getName();
				if(methodName.length() > 3)
					methodName = this._methodArray[i].getName().substring(3);
				valueString += "" + methodName;
      };
      return valueString;
    }

    public void print(boolean valueFlag)
    {
      System.out.println(this.toString(valueFlag));
    }

    public void printVariable()
    {
      String actualVariableClassName = zkmToString("");
      if(this._variableClass != null)
				actualVariableClassName = this._variableClass.getName();
      String actualVariableName = zkmToString("");
      if(this._variableName != null)
				actualVariableName = this._variableName;
      String actualVariableValueClass = zkmToString("");
      if(this._valueClass != null)
				actualVariableValueClass = this._valueClass.getName();
      System.out.println(this.getClass().getName() + zkmToString("") + actualVariableClassName +
				zkmToString("") + actualVariableName + zkmToString("") + actualVariableValueClass + "\n");
    }

    public Method[] getMethodArray()
    {
      return this._methodArray;
    }

    /**
     * Looks up, on the declaring class of the last method, the method
     * whose name is derived from that method's name and which takes
     * its return type as the only argument.
     * @return the retraction target if there is one (null otherwise)
     */
    private Method getSetMethod()
    {
      Method setMethod = null;
      if(this._numberOfMethods > 0)
      {
				Method lastMethod = this._methodArray[this._numberOfMethods-1];
				Class invocationClass = lastMethod.getDeclaringClass();
				String methodName = "";
				methodName += lastMethod.getName().substring(1);
				Class[] argumentTypes = new Class[1];
				argumentTypes[0] = lastMethod.getReturnType();
				try{
					setMethod = invocationClass.getMethod(methodName, argumentTypes);
				}
				catch(NoSuchMethodException e)
				{
					System.out.println(zkmToString("") + invocationClass.getName() + "" +
							methodName);
				}
				catch(SecurityException e)
				{
					System.out.println(zkmToString(""));
				}
      }
      return setMethod;
    }

    // The error information for errors that occurred when using reflection
    // is printed here.
    protected void printErrorInfo(String problemType, Object beliefContent,
				  Method currentMethod)
    {
      String variableTypeString = this.getVariableType();
      System.err.println(zkmToString("") + variableTypeString + zkmToString("") +
      	problemType);
      System.err.println(zkmToString("") + this._variableClass.getName() + "" +
				this._variableName + "");
      if(beliefContent == null)
				System.err.println(zkmToString(""));
      else
				System.err.println(zkmToString("") + beliefContent.getClass().getName() + " " + beliefContent.toString());
      if(currentMethod == null)
				System.err.println(zkmToString(""));
      else
				System.err.println(zkmToString("") + currentMethod.getDeclaringClass().getName() + zkmToString("") + currentMethod.getName());
    }
  
    // The error information for errors that occurred when building
    // named instance variable is printed here.
    protected void printErrorInfo(String problemType,
				  Class invocationClass, String classString)
    {
      String variableTypeString = this.getVariableType();
      System.err.println(zkmToString("") + variableTypeString
	  + " " +  problemType);
      System.err.println(zkmToString("") + this._variableClass.getName()
	  + "" + this._variableName + "");
      System.err.println(zkmToString("") + invocationClass.getName());
      System.err.println(zkmToString("") + classString);
    }
  
    private String getVariableType()
    {
      String variableTypeString = null;

      if(this instanceof IndependentVariable)
      {
				variableTypeString = zkmToString("");
      }
      else if(this instanceof DependentVariable)
      {
				variableTypeString = zkmToString("");
      }
      else if(this instanceof NamedInstanceVariable)
      {
				variableTypeString = zkmToString("");
      }
      else if(this instanceof ReturnVariable)
      {
				variableTypeString = zkmToString("");
      };
 
      return variableTypeString;
    }

    protected void printVariable(String variableName, Object variableBinding)
    {
      String actualVariableClassName = zkmToString("");
      if(this._variableClass != null)
				actualVariableClassName = this._variableClass.getName();
      String actualVariableName = zkmToString("");
      if(this._variableName != null)
				actualVariableName = this._variableName;
      String actualVariableValueClass = zkmToString("");
      if(this._valueClass != null)
				actualVariableValueClass = this._valueClass.getName();
      String actualVariableValue = zkmToString("");
      if(variableBinding!= null)
				actualVariableValue = variableBinding.toString();
      System.out.println(variableName + zkmToString("") + actualVariableClassName + 
								zkmToString("") + actualVariableName + zkmToString("") + actualVariableValueClass + 
								zkmToString("") + actualVariableValue + "\n");
    }	

		private static String zkmToString(String zkmString) {
  		char[] chars = zkmString.toCharArray();
    	int len = chars.length;
    	for (int i = 0; i < len; i++) {
      	switch (i % 5) {
        	case 0: chars[i] ^= 0x5b;
        	break;
        	case 1: chars[i] ^= 0x24;
        	break;
        	case 2: chars[i] ^= 0x07;
        	break;
        	case 3: chars[i] ^= 0x6c;
        	break;
        	default: chars[i] ^= 0x6d;
        	break;
      	}
    	}
    	return new String(chars);
 		}

}
