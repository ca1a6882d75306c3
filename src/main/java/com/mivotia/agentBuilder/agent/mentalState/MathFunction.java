/*
 * Evaluates a numeric function of zero, one or two operands inside a pattern, choosing the
 * operation by _functionCode and the result wrapper by _returnType. getNextValue steps through
 * every combination of the operands' matching values, one call at a time, keeping the current
 * first operand in _op0Number and a per-operand count. getValue instead computes a single result
 * from bound operands. Both pick the long or double overload of execute from the operands' runtime
 * types, then convert the result to the return type. resetMatchingBeliefs restarts the stepping,
 * and bindPatternElement and convertVariables build new instances that keep the return type
 * already chosen.
 */
package com.mivotia.agentBuilder.agent.mentalState;

import java.lang.reflect.Array;
import java.util.Vector;

public class MathFunction extends Function
{
	public MathFunction(String functionKeyword, PatternElement[] operands, Class returnType)
	{
		super(functionKeyword, operands);
		_op0Number = null;
		// With no explicit type, the type is inferred from the operands, and getReturnType reads
		// _functionCode as it stands after the super call, so this must come after it.
		if(returnType == null)
			_returnType = getReturnType(operands);
		else
			_returnType = returnType;
		// The integer code looked up here is what convertToReturnType switches on, so it is fixed
		// once per instance.
		_returnTypeCode = ((Integer)_returnTypeCodeTable.get(_returnType)).intValue();
	}

	/**
	 * Clearing _op0Number also lets the zero-operand case draw a fresh random number on its next
	 * getNextValue call.
	 */
	public void resetMatchingBeliefs()
	{
		_op0Number = null;
		for(int i = 0; i < _numberOfOperands; i++)
		{
			((LhsPatternElement)_operands[i]).resetMatchingBeliefs();
			// Zeroed counts make the next getNextValue fetch the first operand again, as if no
			// values had been read.
			_currentValueCounts[i] = 0;
		}

	}

	public Object getNextValue()
	{
		Object rv = null;
		switch(_numberOfOperands)
		{
		case 1: // '\001'
			if(_currentValueCounts[0] < _operandValueCounts[0])
			{
				// Each call takes the operand's next matching value, so successive calls yield
				// f(v1), f(v2) and so on, up to _operandValueCounts[0] results.
				_op0Number = (Number)((LhsPatternElement)_operands[0]).getNextValue();
				_currentValueCounts[0]++;
			} else
			{
				System.err.println(decryptString(""));
			}
			if(_op0Number == null)
			{
				rv = null;
				break;
			}
			// Code 24 turns the number into its text form and bypasses execute entirely.
			if(_functionCode == 24)
			{
				rv = _op0Number.toString();
				break;
			}
			// Integer, Long, Short and Byte go through the long overload; any other Number, such
			// as a Float or Double, goes through the double overload.
			if(isIntegralType(_op0Number))
				rv = execute(_op0Number.longValue());
			else
				rv = execute(_op0Number.doubleValue());
			break;

		case 2: // '\002'
			// The first operand is fetched only on the first call after a reset; later calls keep
			// it in _op0Number until the second operand runs out.
			if(_currentValueCounts[0] == 0)
			{
				_op0Number = (Number)((LhsPatternElement)_operands[0]).getNextValue();
				_currentValueCounts[0] = 1;
			}
			// step through the second operand's values; when they run out, advance the first operand and restart the second
			Number op1Number = null;
			if(_currentValueCounts[1] < _operandValueCounts[1])
			{
				op1Number = (Number)((LhsPatternElement)_operands[1]).getNextValue();
				_currentValueCounts[1]++;
			} else
			if(_currentValueCounts[0] < _operandValueCounts[0])
			{
				// Worked example with value counts 2 and 3: calls 1 to 3 pair a1 with b1, b2 and
				// b3; on call 4 count1 is 3, so a2 is fetched, operand 1 is reset and b1 is read
				// again, giving six pairs in all.
				_op0Number = (Number)((LhsPatternElement)_operands[0]).getNextValue();
				_currentValueCounts[0]++;
				((LhsPatternElement)_operands[1]).resetMatchingBeliefs();
				op1Number = (Number)((LhsPatternElement)_operands[1]).getNextValue();
				_currentValueCounts[1] = 1;
			} else
			{
				System.err.println(decryptString(""));
			}
			if(_op0Number == null || op1Number == null)
			{
				rv = null;
				break;
			}
			// Mixed types take the double path, so 3 (Integer) and 2.5 (Double) are added as 3.0 +
			// 2.5 = 5.5.
			if(isIntegralType(_op0Number) && isIntegralType(op1Number))
				rv = execute(_op0Number.longValue(), op1Number.longValue());
			else
				rv = execute(_op0Number.doubleValue(), op1Number.doubleValue());
			break;

		case 0: // '\0'
			// a random number is produced only once until the beliefs are reset
			if(_op0Number == null)
			{
				rv = new Double(Math.random());
				_op0Number = (Number)rv;
			}
			break;
		}
		if(rv != null)
		{
			// Exact class comparison, so a Long result with a return type of the class cached in
			// integerClassCache is converted, for example Long 7 becomes Integer 7.
			Class rvClass = rv.getClass();
			if(rvClass != _returnType)
				rv = convertToReturnType((Number)rv);
		}
		return rv;
	}

	public RhsPatternElement bindPatternElement()
	{
		// Each operand is bound on its own, and the copy is given _returnType so its type is not
		// inferred again from the bound operands.
		PatternElement operands[] = new PatternElement[_numberOfOperands];
		for(int i = 0; i < _numberOfOperands; i++)
			operands[i] = ((RhsPatternElement)_operands[i]).bindPatternElement();

		return new MathFunction(_functionKeyword, operands, _returnType);
	}

	public Object getValue()
	{
		Object rv = null;
		switch(_numberOfOperands)
		{
		case 1: // '\001'
			// Unlike getNextValue, this reads each operand's single bound value and keeps no
			// counts between calls.
			_op0Number = (Number)((RhsPatternElement)_operands[0]).getValue();
			if(_op0Number == null)
			{
				System.err.println(decryptString("") + toString(false) + decryptString(""));
				return null;
			}
			if(_functionCode == 24)
				rv = _op0Number.toString();
			else
			if(isIntegralType(_op0Number))
				rv = execute(_op0Number.longValue());
			else
				rv = execute(_op0Number.doubleValue());
			break;

		case 2: // '\002'
			_op0Number = (Number)((RhsPatternElement)_operands[0]).getValue();
			// A missing operand value is reported on standard error and makes the whole result
			// null rather than throwing.
			if(_op0Number == null)
			{
				System.err.println(decryptString("") + toString(false) + decryptString(""));
				return null;
			}
			Number op1Number = (Number)((RhsPatternElement)_operands[1]).getValue();
			if(op1Number == null)
			{
				System.err.println(decryptString("") + toString(false) + decryptString(""));
				return null;
			}
			if(isIntegralType(_op0Number) && isIntegralType(op1Number))
				rv = execute(_op0Number.longValue(), op1Number.longValue());
			else
				rv = execute(_op0Number.doubleValue(), op1Number.doubleValue());
			break;

		case 0: // '\0'
			// A new random number is drawn on every call here, whereas getNextValue keeps one
			// until reset.
			rv = new Double(Math.random());
			break;
		}
		if(rv != null && rv.getClass() != _returnType)
			rv = convertToReturnType((Number)rv);
		return rv;
	}

	public Class getValueClass()
	{
		return _returnType;
	}

	/**
	 * Operands are converted through the shared convertOperands and wrapped in a new instance,
	 * leaving this one unchanged.
	 */
	public PatternElement convertVariables(Variable keyVariables[], Object keyValues[], Vector newKeyValues)
	{
		PatternElement newOperands[] = convertOperands(keyVariables, keyValues, newKeyValues);
		return new MathFunction(_functionKeyword, newOperands, _returnType);
	}

	private Class getReturnType(PatternElement operands[])
	{
		Class rv = null;
		// One-operand functions mostly have a fixed result class per code; a function code not
		// listed leaves rv null.
		if(Array.getLength(operands) == 1)
		{
			switch(_functionCode)
			{
			case 4: // '\004'
			case 5: // '\005'
			case 6: // '\006'
			case 16: // '\020'
			case 17: // '\021'
			case 18: // '\022'
			case 19: // '\023'
			case 20: // '\024'
			case 21: // '\025'
				// Each class is loaded on first use and then kept in its static cache, so later
				// calls skip Class.forName.
				rv = doubleClassCache != null ? doubleClassCache : (doubleClassCache = loadClass(decryptString("")));
				break;

			case 22: // '\026'
				rv = integerClassCache != null ? integerClassCache : (integerClassCache = loadClass(decryptString("")));
				break;

			case 24: // '\030'
				rv = stringClassCache != null ? stringClassCache : (stringClassCache = loadClass(decryptString("")));
				break;

			case 23: // '\027'
				rv = floatClassCache != null ? floatClassCache : (floatClassCache = loadClass(decryptString("")));
				break;

			case 8: // '\b'
			case 14: // '\016'
			case 15: // '\017'
				rv = longClassCache != null ? longClassCache : (longClassCache = loadClass(decryptString("")));
				break;

			case 11: // '\013'
				// the result type is the operand's own type
				rv = operands[0].getValueClass();
				break;
			}
		} else
		if(Array.getLength(operands) == 2)
		{
			// the wider of the two operand types wins
			Class op0Type = operands[0].getValueClass();
			Class op1Type = operands[1].getValueClass();
			if(op0Type == (doubleClassCache != null ? doubleClassCache : (doubleClassCache = loadClass(decryptString("")))) || op1Type == (doubleClassCache != null ? doubleClassCache : (doubleClassCache = loadClass(decryptString("")))))
				rv = doubleClassCache != null ? doubleClassCache : (doubleClassCache = loadClass(decryptString("")));
			else if(op0Type == (floatClassCache != null ? floatClassCache : (floatClassCache = loadClass(decryptString("")))) || op1Type == (floatClassCache != null ? floatClassCache : (floatClassCache = loadClass(decryptString(""))))) 
				rv = floatClassCache != null ? floatClassCache : (floatClassCache = loadClass(decryptString("")));
			else if(op0Type == (longClassCache != null ? longClassCache : (longClassCache = loadClass(decryptString("")))) || op1Type == (longClassCache != null ? longClassCache : (longClassCache = loadClass(decryptString(""))))) 
				rv = longClassCache != null ? longClassCache : (longClassCache = loadClass(decryptString("")));
			else if(op0Type == (integerClassCache != null ? integerClassCache : (integerClassCache = loadClass(decryptString("")))) || op1Type == (integerClassCache != null ? integerClassCache : (integerClassCache = loadClass(decryptString(""))))) 
				rv = integerClassCache != null ? integerClassCache : (integerClassCache = loadClass(decryptString("")));
			else if(op0Type == (shortClassCache != null ? shortClassCache : (shortClassCache = loadClass(decryptString("")))) || op1Type == (shortClassCache != null ? shortClassCache : (shortClassCache = loadClass(decryptString(""))))) 
				rv = shortClassCache != null ? shortClassCache : (shortClassCache = loadClass(decryptString("")));
			else if(op0Type == (byteClassCache != null ? byteClassCache : (byteClassCache = loadClass(decryptString("")))) || op1Type == (byteClassCache != null ? byteClassCache : (byteClassCache = loadClass(decryptString(""))))) 
				rv = byteClassCache != null ? byteClassCache : (byteClassCache = loadClass(decryptString("")));
		} else
		if(Array.getLength(operands) == 0)
		{
			// With no operands only the random function applies, so the double cache's class is
			// used.
			rv = doubleClassCache != null ? doubleClassCache : (doubleClassCache = loadClass(decryptString("")));
		}
		return rv;
	}

	private Object convertToReturnType(Number op)
	{
		Object rv = null;
		// Codes 0 to 6 select Double, Float, Long, Integer, Short, Byte or text. For example,
		// pow(2, 3) yields Double 8.0, and code 2 turns it into Long 8. Narrowing uses the
		// standard Number conversions, so fractions are truncated.
		switch(_returnTypeCode)
		{
		case 0: // '\0'
			rv = new Double(op.doubleValue());
			break;

		case 1: // '\001'
			rv = new Float(op.floatValue());
			break;

		case 2: // '\002'
			rv = new Long(op.longValue());
			break;

		case 3: // '\003'
			rv = new Integer(op.intValue());
			break;

		case 4: // '\004'
			rv = new Short(op.shortValue());
			break;

		case 5: // '\005'
			rv = new Byte(op.byteValue());
			break;

		case 6: // '\006'
			rv = op.toString();
			break;
		}
		return rv;
	}

	private Number execute(long op0, long op1)
	{
		Number rv = null;
		switch(_functionCode)
		{
		case 0: // '\0'
			rv = new Long(op0 + op1);
			break;

		case 1: // '\001'
			rv = new Long(op0 - op1);
			break;

		case 2: // '\002'
			rv = new Long(op0 * op1);
			break;

		case 3: // '\003'
			// Integer division truncates toward zero, so 7 / 2 gives 3; a zero divisor throws
			// ArithmeticException, unlike the double overload, which gives infinity or NaN.
			rv = new Long(op0 / op1);
			break;

		case 9: // '\t'
			rv = new Long(op0 % op1);
			break;

		case 10: // '\n'
			// Power always yields a Double even for long operands; getNextValue and getValue
			// convert it afterwards when the return type differs.
			rv = new Double(Math.pow(op0, op1));
			break;

		case 12: // '\f'
			rv = new Long(Math.max(op0, op1));
			break;

		case 13: // '\r'
			rv = new Long(Math.min(op0, op1));
			break;
		}
		return rv;
	}

	private Number execute(double op0, double op1)
	{
		Number rv = null;
		switch(_functionCode)
		{
		case 0: // '\0'
			rv = new Double(op0 + op1);
			break;

		case 1: // '\001'
			rv = new Double(op0 - op1);
			break;

		case 2: // '\002'
			rv = new Double(op0 * op1);
			break;

		case 3: // '\003'
			rv = new Double(op0 / op1);
			break;

		case 9: // '\t'
			rv = new Double(op0 % op1);
			break;

		case 10: // '\n'
			rv = new Double(Math.pow(op0, op1));
			break;

		case 12: // '\f'
			rv = new Double(Math.max(op0, op1));
			break;

		case 13: // '\r'
			rv = new Double(Math.min(op0, op1));
			break;
		}
		return rv;
	}

	private Number execute(long op0)
	{
		Number rv = null;
		switch(_functionCode)
		{
		case 11: // '\013'
			rv = new Long(Math.abs(op0));
			break;

		case 4: // '\004'
			rv = new Double(Math.sqrt(op0));
			break;

		case 5: // '\005'
			rv = new Double(Math.log(op0));
			break;

		case 6: // '\006'
			rv = new Double(Math.exp(op0));
			break;

		case 22: // '\026'
			// Keeps only the low 32 bits, so 4294967297 becomes 1.
			rv = new Integer(new Long(op0).intValue());
			break;

		case 23: // '\027'
			rv = new Float((double)op0);
			break;

		case 14: // '\016'
			// Codes 14, 15 and 8 round in the double overload, but a long is already whole, so the
			// value is returned unchanged.
			rv = new Long(op0);
			break;

		case 15: // '\017'
			rv = new Long(op0);
			break;

		case 8: // '\b'
			rv = new Long(op0);
			break;

		case 16: // '\020'
			rv = new Double(Math.sin(op0));
			break;

		case 17: // '\021'
			rv = new Double(Math.cos(op0));
			break;

		case 18: // '\022'
			rv = new Double(Math.tan(op0));
			break;

		case 19: // '\023'
			rv = new Double(Math.asin(op0));
			break;

		case 20: // '\024'
			rv = new Double(Math.acos(op0));
			break;

		case 21: // '\025'
			rv = new Double(Math.atan(op0));
			break;
		}
		return rv;
	}

	private Number execute(double op0)
	{
		Number rv = null;
		switch(_functionCode)
		{
		case 11: // '\013'
			rv = new Double(Math.abs(op0));
			break;

		case 4: // '\004'
			rv = new Double(Math.sqrt(op0));
			break;

		case 5: // '\005'
			rv = new Double(Math.log(op0));
			break;

		case 6: // '\006'
			rv = new Double(Math.exp(op0));
			break;

		case 22: // '\026'
			rv = new Integer(new Double(op0).intValue());
			break;

		case 23: // '\027'
			rv = new Float(op0);
			break;

		case 14: // '\016'
			rv = new Double(Math.floor(op0));
			break;

		case 15: // '\017'
			rv = new Double(Math.ceil(op0));
			break;

		case 8: // '\b'
			// Math.rint rounds halves to the even neighbour, so 2.5 gives 2.0 and 3.5 gives 4.0.
			rv = new Double(Math.rint(op0));
			break;

		case 16: // '\020'
			rv = new Double(Math.sin(op0));
			break;

		case 17: // '\021'
			rv = new Double(Math.cos(op0));
			break;

		case 18: // '\022'
			rv = new Double(Math.tan(op0));
			break;

		case 19: // '\023'
			rv = new Double(Math.asin(op0));
			break;

		case 20: // '\024'
			rv = new Double(Math.acos(op0));
			break;

		case 21: // '\025'
			rv = new Double(Math.atan(op0));
			break;
		}
		return rv;
	}

	private boolean isIntegralType(Number op)
	{
		return op instanceof Integer || op instanceof Long || op instanceof Short || op instanceof Byte;
	}

	/**
	 * ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so the cache
	 * expressions need no checked-exception handling.
	 */
	static Class loadClass(String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Each char is XORed with a key that cycles through 66, 49, 106, 33 and 4 by index mod 5, so
	 * index 5 uses 66 again. XOR is its own inverse, so applying it twice returns the input, and
	 * an empty input gives an empty result.
	 */
	private static String decryptString(String encryptedString)
	{
		char[] encryptedCharArr = encryptedString.toCharArray();
		for(int arrIndex = 0; arrIndex < encryptedCharArr.length; arrIndex++)
		{
			int charXorKey;
			switch(arrIndex % 5)
			{
			case 0:
				charXorKey = 66;
				break;
			case 1:
				charXorKey = 49;
				break;
			case 2:
				charXorKey = 106;
				break;
			case 3:
				charXorKey = 33;
				break;
			default:
				charXorKey = 4;
				break;
			}
			encryptedCharArr[arrIndex] = (char) (encryptedCharArr[arrIndex] ^ charXorKey);
		}
		return new String(encryptedCharArr);
	}

	/**
	 * In getNextValue this holds the current first operand between calls so that it can be paired
	 * with each second-operand value; for zero operands it holds the random number already
	 * produced.
	 */
	protected Number _op0Number;
	protected Class _returnType;
	protected int _returnTypeCode;
	/**
	 * Static caches shared by all instances, filled lazily by loadClass on first use.
	 */
	static Class doubleClassCache;
	static Class longClassCache;
	static Class floatClassCache;
	static Class integerClassCache;
	static Class stringClassCache;
	static Class shortClassCache;
	static Class byteClassCache;
}
