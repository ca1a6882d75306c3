/*
 * A two-operand function that returns its second operand's value converted to the class held as
 * the first operand's value. The constructor checks the operands, prints any problem to standard
 * error and carries on, keeping the target in _specifiedClass. getNextValue and getValue take the
 * raw value from the second operand and pass it through convertToSpecifiedClass. That method
 * chooses a conversion by comparing the target with the classes cached in stringClass,
 * numberClass, characterClass and booleanClass. bindPatternElement and convertVariables rebuild
 * the function around transformed operands, which repeats the constructor checks.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.util.Vector;

public class ConversionFunction extends Function
{
   /**
    * Stays null when the first operand is not a BoundElement or its value class differs from
    * classClass.
    */
   private Class _specifiedClass = null;

   public ConversionFunction(PatternElement[] operands)
   {
      super(decryptString(""),
            operands);
      int numOperands = operands.length;
      if (numOperands != 2)
      {
         System.err.println(decryptString("") +
                            operands.length + decryptString(""));
      }
      if (! (operands[0] instanceof BoundElement))
      {
         System.err.println(decryptString(""));
      }
      else
      {
         Class clazz = ((BoundElement) operands[0]).getValueClass();
         // The ternary looks the class up by name only while the static cache is null, then reuses
         // it; the same idiom recurs for every cached class below.
         if (! clazz.equals(classClass ==
                                   null ? classClass =
                                   classForName(decryptString("")) :
                                   classClass))
         {
            System.err.println(decryptString(""));
         }
         else
         {
            _specifiedClass = (Class)
                                 ((BoundElement) operands[0]).getValue();
            if (_specifiedClass == null)
            {
               System.err.println(decryptString(""));
            }
         }
      }
   }

   /**
    * Clears every operand's matching beliefs and counter, so getNextValue starts over.
    */
   public void resetMatchingBeliefs()
   {
      for (int i = 0; i < _numberOfOperands; i++)
      {
        ( (LhsPatternElement) _operands[i]).resetMatchingBeliefs();
        _currentValueCounts[i] = 0;
      }
   }

   /**
    * Only the second operand is enumerated; the first just names the target. Once
    * _currentValueCounts[1] reaches _operandValueCounts[1], no value is fetched and null comes
    * back, because convertToSpecifiedClass passes null through.
    */
   public Object getNextValue()
   {
      Object nextValue = null;

      if (_currentValueCounts[1] <
                 _operandValueCounts[1])
      {
         nextValue = ( (LhsPatternElement)
                        _operands[1]).getNextValue();
         _currentValueCounts[1]++;
      }
      return convertToSpecifiedClass(nextValue);
   }

   /**
    * The new ConversionFunction re-reads the target class from the bound first operand in its
    * constructor.
    */
   public RhsPatternElement bindPatternElement()
   {
      PatternElement[] boundOperands = new PatternElement[
         this._numberOfOperands];
      for (int i = 0; i < this._numberOfOperands; i++)
      {
         boundOperands[i] = ( (RhsPatternElement)
                              _operands[i]).bindPatternElement();
      }
      RhsPatternElement boundElement = new ConversionFunction(boundOperands);
      return boundElement;
   }

   /**
    * Converts the second operand's current value afresh on each call; nothing is cached.
    */
   public Object getValue()
   {
      return convertToSpecifiedClass(((RhsPatternElement)
                                           _operands[1]).getValue());
   }

   public Class getValueClass()
   {
      return _specifiedClass;
   }

   /**
    * Operands are converted with the same variables, counters and independent-variable vector,
    * then wrapped in a fresh ConversionFunction.
    */
   public PatternElement convertVariables(Variable[]
      lhsVariables,
      Object[] counters,
      Vector indepVars)
   {
      PatternElement[] rhsOperands = this.convertOperands(
         lhsVariables,
         counters,
         indepVars);
      PatternElement rhsElement = new ConversionFunction(rhsOperands);
      return rhsElement;
   }

   /**
    * Null passes through unchanged. Otherwise the branches are tried in order. A target equal to
    * stringClass gives toString(). A target assignable to numberClass goes to
    * convertToNumericalClass. A target equal to characterClass or booleanClass goes to the
    * matching helper. Any other target, or a helper returning null, prints a message and yields
    * null.
    */
   private Object convertToSpecifiedClass(Object value)
   {
      Object convertedValue = null;
      if (value == null)
      {
         return null;
      }
      else
      {
         Class valueClass = value.getClass();
         if (_specifiedClass.equals(stringClass ==
                                             null ? stringClass =
                                             classForName(decryptString("")) :
                                             stringClass))
         {
            convertedValue = value.toString();
         }
         else if ( (numberClass ==
                    null ? numberClass =
                                        classForName(decryptString("")) :
                                        numberClass).isAssignableFrom(_specifiedClass))
         {
            convertedValue = convertToNumericalClass(value);
         }
         else if (_specifiedClass.equals(characterClass ==
                                                  null ? characterClass =
                                                  classForName(decryptString("")) :
                                                  characterClass))
         {
            convertedValue = convertToCharacterClass(value);
         }
         else if (_specifiedClass.equals(booleanClass ==
                                                  null ? booleanClass =
                                                  classForName(decryptString("")) :
                                                  booleanClass))
         {
            convertedValue = convertToBooleanClass(value);
         }
         if (convertedValue == null)
         {
            System.err.println(decryptString("") +
                               value.toString() + decryptString("") +
                               _specifiedClass.getName());
         }
         return convertedValue;
      }
   }

   /**
    * Works in two stages. The value first becomes an intermediate Number: used directly when
    * assignable to numberClass, parsed when its class equals stringClass, or 1/0 from a Boolean
    * when it equals booleanClass. That Number is then narrowed to the target. For example, Boolean
    * true gives Integer 1, then Short 1 for a target equal to shortClass.
    */
   public Number convertToNumericalClass(Object value)
   {
      Class valueClass = value.getClass();
      Number intermediateValue = null;
      Number convertedValue = null;

      if ( (numberClass ==
             null ? numberClass =
                                 classForName(decryptString("")) :
                                 numberClass).isAssignableFrom(valueClass))
      {
         intermediateValue = (Number) value;
      }
      else if (valueClass.equals(stringClass ==
                                          null ? stringClass =
                                          classForName(decryptString("")) :
                                          stringClass))
      {
         // The indexOf test chooses between parsing as Double and as Long. A parse failure only
         // prints a message, so intermediateValue stays null and the method returns null.
         try
         {
            if ( ( (String) value).indexOf("") >= 0)
            {
               intermediateValue = new Double( (String) value);
            }
            else
            {
               intermediateValue = new Long( (String) value);
            }
         }
         catch (NumberFormatException nfe)
         {
            System.err.println(decryptString("") +
                               value.toString());
         }
      }
      else if (valueClass.equals(booleanClass ==
                                           null ? booleanClass =
                                           classForName(decryptString("")) :
                                           booleanClass))
      {
         if ( ( (Boolean) value).booleanValue() == true)
         {
            intermediateValue = new Integer(1);
         }
         else
         {
            intermediateValue = new Integer(0);
         }
      }
      // Narrowing uses Number's primitive accessors, so out-of-range values wrap or truncate: Long
      // 300 for a target equal to byteClass gives byteValue 44. A target matching none of the six
      // branches leaves the result null.
      if (intermediateValue != null)
      {
         if (_specifiedClass.equals(integerClass ==
                                             null ? integerClass =
                                             classForName(decryptString("")) :
                                             integerClass))
         {
            convertedValue = new Integer(intermediateValue.intValue());
         }
         else if (_specifiedClass.equals(longClass ==
                                                   null ? longClass =
                                                   classForName(decryptString("")) :
                                                   longClass))
         {
            convertedValue = new Long(intermediateValue.longValue());
         }
         else if (_specifiedClass.equals(shortClass ==
                                                   null ? shortClass =
                                                   classForName(decryptString("")) :
                                                   shortClass))
         {
            convertedValue = new Short(intermediateValue.shortValue());
         }
         else if (_specifiedClass.equals(byteClass ==
                                                  null ? byteClass =
                                                  classForName(decryptString("")) :
                                                  byteClass))
         {
            convertedValue = new Byte(intermediateValue.byteValue());
         }
         else if (_specifiedClass.equals(doubleClass ==
                                                  null ? doubleClass =
                                                  classForName(decryptString("")) :
                                                  doubleClass))
         {
            convertedValue = new Double(intermediateValue.doubleValue());
         }
         else if (_specifiedClass.equals(floatClass ==
                                                  null ? floatClass =
                                                  classForName(decryptString("")) :
                                                  floatClass))
         {
            convertedValue = new Float(intermediateValue.floatValue());
         }
      }
      return (Number) convertedValue;
   }

   /**
    * Converts only when the value's class equals stringClass and its length is exactly 1, giving
    * that single character; anything else yields null.
    */
   public Character convertToCharacterClass(Object value)
   {
      Class valueClass = value.getClass();
      Character convertedValue = null;

      if (valueClass.equals(stringClass ==
                                     null ? stringClass =
                                     classForName(decryptString("")) :
                                     stringClass) &&
          ( ( (String) value).length() == 1))
      {
         convertedValue = new Character( ( (String) value).charAt(0));
      }
      return convertedValue;
   }

   /**
    * A string converts only when it equals one of two fixed literals, and a number only when its
    * intValue is exactly 1 or 0. Because intValue truncates, Double 1.9 becomes true. Everything
    * else returns null, which the caller reports.
    */
   public Boolean convertToBooleanClass(Object value)
   {
      Class valueClass = value.getClass();
      Boolean convertedValue = null;

      if (valueClass.equals(stringClass ==
                                     null ? stringClass =
                                     classForName(decryptString("")) :
                                     stringClass))
      {
         if (value.equals(decryptString("")))
         {
            convertedValue = new Boolean(true);
         }
         else if (value.equals(decryptString("")))
         {
            convertedValue = new Boolean(false);
         }
      }
      else if ( (numberClass ==
                 null ? numberClass =
                                     classForName(decryptString("")) :
                                     numberClass).isAssignableFrom(valueClass))
      {
         if ( ( (Number) value).intValue() == 1)
         {
            convertedValue = new Boolean(true);
         }
         else if ( ( (Number) value).intValue() == 0)
         {
            convertedValue = new Boolean(false);
         }
      }
      return convertedValue;
   }
   /**
    * Static caches for the classes compared above, each filled the first time its ternary finds it
    * null.
    */
   static Class classClass;
   static Class stringClass;
   static Class numberClass;
   static Class characterClass;
   static Class booleanClass;
   static Class integerClass;
   static Class longClass;
   static Class shortClass;
   static Class byteClass;
   static Class doubleClass;
   static Class floatClass;

   /**
    * Turns a missing class into an Error, so a bad name fails at first use instead of returning
    * null.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // Decodes a string literal by XOR with a repeating five-value key.
   private static String decryptString(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0, n = chars.length; i < n; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 3;
               break;
            case 1:
               key = 3;
               break;
            case 2:
               key = 125;
               break;
            case 3:
               key = 62;
               break;
            default:
               key = 76;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars);
   }
}
