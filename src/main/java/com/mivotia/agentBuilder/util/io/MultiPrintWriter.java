package com.mivotia.agentBuilder.util.io;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.lang.reflect.Array;

/**
 * Duplicate the functionality of the java.io.PrintWriter, but write
 * to multiple different output streams concurrently instead of just 
 * one output stream.
 * Also, ignore IOExceptions.
 */
public class MultiPrintWriter extends PrintWriter
{
	/**
	 * Default autoFlush value (false)
	 */
	public static final boolean DEFAULT_AUTO_FLUSH = false;
	/**
	 * Var to write to one display screen (where user is watching).
	 */
	private PrintWriter _displayWriter;
	/**
	 * Array of FileWriters to write to.
	 */
	private PrintWriter[] _fileWriterArray;
	/**
	 * Count of number of FileWriters in Array of FileWriters to write to.
	 */
	private int _numberOfFileWriters;
	/**
	 * Should the buffer automatically be flushed?
	 */
	private boolean _autoFlush;
	/**
	 * Constructor - Print to display and file writers.
	 *
	 * @param	displayWriter		Display writer (single).
	 * @param	fileWriterArray	Array of FileWriters to write to.
	 * @see #flush
	 */
	public MultiPrintWriter(
		Writer displayWriter,
		FileWriter[] fileWriterArray	)
	{
		super(displayWriter);
		initializeWriters(displayWriter, fileWriterArray, DEFAULT_AUTO_FLUSH);
	}
	/**
	 * Constructor - Print to display and file writers.
	 *
	 * @param	displayWriter		Display writer (single).
	 * @param	fileWriterArray	Array of FileWriters to write to.
	 * @param	autoFlush			A boolean; currently true means flush automatically.
	 * @see #flush
	 */
	public MultiPrintWriter(
		Writer displayWriter,
		FileWriter[] fileWriterArray,
		boolean autoFlush	)
	{
		super(displayWriter);
		initializeWriters(displayWriter, fileWriterArray, autoFlush);
	}
	/**
	 * Constructor - Write to multiple output streams.
	 *
	 * @param	outputStream			OutputStream - output "stream".
	 * @param	fileOutputStreamArray	Array of FileOutputStreams to write to.
	 * @see #flush
	 */
	public MultiPrintWriter(
		OutputStream outputStream,
		FileOutputStream[] fileOutputStreamArray	)
	{
		super(outputStream);
		initializeWriters(outputStream, fileOutputStreamArray, false);
	}
	/**
	 * Constructor - Write to multiple output streams.
	 *
	 * @param	outputStream			OutputStream - output "stream".
	 * @param	fileOutputStreamArray	Array of FileOutputStreams to write to.
	 * @param	autoFlush			A boolean; currently true means flush automatically.
	 * @see #flush
	 */
	public MultiPrintWriter(
		OutputStream outputStream,
		FileOutputStream[] fileOutputStreamArray,
		boolean autoFlush	)
	{
		super(outputStream);
		initializeWriters(outputStream, fileOutputStreamArray, autoFlush);
	}
	/** 
	 * Return error status.
	 * A PrintStream never throws an IOException; instead, exceptional 
	 * situations merely set an internal flag that can be tested via 
	 * this method.
	 *
	 * @return True if an error has occurred on this stream.
	 */
	public synchronized boolean checkError()
	{
		int a = MultiPrintStream.a;
		boolean rc = false;

		if(a == 0)
		{
			if ( _displayWriter != null )	{
				rc = _displayWriter.checkError();
			}
		}
		else
		{
			rc = _displayWriter.checkError();
		}

		for (int i = 0; i < _numberOfFileWriters; i++)	{
			boolean fileWriterError = _fileWriterArray[i].checkError();
			rc = rc || fileWriterError;

			if(a != 0)
				break;
		}

		return rc;
	}
	/**
	 * Close the stream.
	 * All file writers are closed and the display writer is detached.
	 *
	 * @see		#_displayWriter
	 * @see		#_fileWriterArray
	 */
	public synchronized void close()
	{
		int a = MultiPrintStream.a;

		_displayWriter = null;
		for (int i = 0; i < _numberOfFileWriters; i++)	{
			_fileWriterArray[i].close();

			if(a != 0)
				return;
		}

		_numberOfFileWriters = 0;
	}
	/**
	 * Close Display Writer.
	 */
	public synchronized void closeDisplayWriter()	{
		_displayWriter = null;
	}
	/**
	 * Open Display Writer.
	 */
	public synchronized void openDisplayWriter(Writer printWriter)	{
		_displayWriter = new PrintWriter(printWriter, _autoFlush);
	}
	/** 
	 * Flush the stream. 
	 * If the stream has saved any characters from the {@link #write(int)} 
	 * method then those characters are written to the output stream.  This 
	 * method is called on all the output streams.
	 *
	 * @see		#_displayWriter
	 * @see		#_fileWriterArray
	 */
	public synchronized void flush()
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.flush();
			}
		}
		else
		{
			_displayWriter.flush();
		}

		for (int i = 0; i < _numberOfFileWriters; i++)	{
			_fileWriterArray[i].flush();

			if(a != 0)
				break;
		}
	}
	/** 
	 * Print a boolean value.
	 * @param b The <code>boolean</code> to be printed
	 */
	public synchronized void print(boolean b)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(b);
			}
		}
		else
		{
			_displayWriter.print(b);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)		{
			_fileWriterArray[i].print(b);

			if(a != 0)
				break;
		}
	}
	/** 
	 * Print a character.
	 * @param c The <code>char</code> to be printed
	 */
	public synchronized void print(char c)
	{
		if ( _displayWriter != null )
		{
			_displayWriter.print(c);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].print(c);

			if(MultiPrintStream.a != 0)
				break;
		}
	}
	/** 
	 * Print an array of characters.
	 * @param s The array of chars to be printed
	 *
	 * @throws  NullPointerException If <code>s</code> is <code>null</code>
	 */
	public synchronized void print(char s[])
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(s);
			}
		}
		else
		{
			_displayWriter.print(s);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].print(s);

			if(a != 0)
				break;
		}
	}
	/** 
	 * Print a double-precision floating-point number.
	 * @param d The <code>double</code> to be printed
	 * @see java.lang.Double#toString(double)
	 */
	public synchronized void print(double d)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(d);
			}
		}
		else
		{
			_displayWriter.print(d);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].print(d);

			if(a != 0)
				break;
		}
	}

	/* (non-Javadoc)
	 * @see java.io.PrintWriter#print(float)
	 */
	public synchronized void print(float f)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(f);
			}
		}
		else
		{
			_displayWriter.print(f);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].print(f);

			if(a != 0)
				break;
		}
	}
	/** 
	 * Print an integer.
	 * @param i The <code>int</code> to be printed
	 * @see     java.lang.Integer#toString(int)
	 */
	public synchronized void print(int i)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(i);
			}
		}
		else
		{
			_displayWriter.print(i);
		}

		for (int j = 0; j < _numberOfFileWriters; j++)
		{
			_fileWriterArray[j].print(i);

			if(a != 0)
				break;
		}
	}
	/** 
	 * Print a long integer.
	 * @param l The <code>long</code> to be printed
	 * @see     java.lang.Long#toString(long)
	 */
	public synchronized void print(long l)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(l);
			}
		}
		else
		{
			_displayWriter.print(l);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].print(l);

			if(a != 0)
				break;
		}
	}
	/** 
	 * Print an object.  
	 * The string produced by the <code>{@link 
	 * java.lang.String#valueOf(Object)}</code> method is printed.
	 *
	 * @param	obj	The <code>Object</code> to be printed
	 * @see		java.lang.Object#toString()
	 */
	public synchronized void print(Object obj)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(obj);
			}
		}
		else
		{
			_displayWriter.print(obj);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].print(obj);

			if(a != 0)
				break;
		}
	}
	/** 
	 * Print a string.
	 * @param s The <code>String</code> to be printed
	 */
	public synchronized void print(String s)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.print(s);
			}
		}
		else
		{
			_displayWriter.print(s);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].print(s);

			if(a != 0)
				break;
		}
	}

	/**
	 * Terminate the current line by writing the line separator string.
	 * The line separator string is defined by the system property 
	 * <code>{@link #java.lang.System.lineSeparator()}</code>, and
	 * is not necessarily a single newline ('\n') character.
	 */
	public synchronized void println()
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println();
			}
		}
		else
		{
			_displayWriter.println();
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println();

			if(a != 0)
				break;
		}
	}

	/**
	 * Print a boolean and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(boolean)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>boolean</code> value to be printed
	 */
	public synchronized void println(boolean x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else 
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}
	/**
	 * Print a character and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(char)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>char</code> value to be printed
	 */
	public synchronized void println(char x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}

	/**
	 * Print an array of characters and then terminate the line.  This method
	 * behaves as though it invokes <code>{@link #print(char[])}</code> and
	 * then <code>{@link #println()}</code>.
	 *
	 * @param x the array of <code>char</code> values to be printed
	 */
	public synchronized void println(char[] x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}

	/**
	 * Print a double and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(double)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>double</code> value to be printed
	 */
	public synchronized void println(double x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}

	/**
	 * Print a float and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(float)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>float</code> value to be printed
	 */
	public synchronized void println(float x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}

	/**
	 * Print an integer and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(int)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>int</code> value to be printed
	 */
	public synchronized void println(int x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}
	/**
	 * Print a long and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(long)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>long</code> value to be printed
	 */
	public synchronized void println(long x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}
	/**
	 * Print an Object and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(Object)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>Object</code> value to be printed
	 */
	public synchronized void println(Object x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}
	/**
	 * Print a String and then terminate the line.  This method behaves as
	 * though it invokes <code>{@link #print(String)}</code> and then
	 * <code>{@link #println()}</code>.
	 *
	 * @param x the <code>String</code> value to be printed
	 */
	public synchronized void println(String x)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.println(x);
			}
		}
		else
		{
			_displayWriter.println(x);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].println(x);

			if(a != 0)
				break;
		}
	}
	/**
	 * Write an array of characters.  This method cannot be inherited from the
	 * <code>{@link Writer}</code> class because it must suppress I/O 
	 * exceptions.
	 */
	public synchronized void write(char buf[])
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.write(buf);
			}
		}
		else
		{
			_displayWriter.write(buf);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].write(buf);

			if(a != 0)
				break;
		}
	}
	/**
	 * Write A Portion Of An Array Of Characters.
	 *
	 * @param	buf		A character array
	 * @param 	off		Offset from which to start writing characters
	 * @param 	len		Number of characters to write
	 * @see		#_displayWriter
	 * @see		#_fileWriterArray
	 */
	public synchronized void write(char buf[], int off, int len)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.write(buf, off, len);
			}
		}
		else
		{
			_displayWriter.write(buf, off, len);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].write(buf, off, len);

			if(a != 0)
				break;
		}
	}
	/**
	 * Write a single character.
	 * @param	c	Int specifying a character to be written
	 * @see			#_displayWriter
	 * @see			#_fileWriterArray
	 */
	public synchronized void write(int c)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.write(c);
			}
		}
		else
		{
			_displayWriter.write(c);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].write(c);

			if(a != 0)
				break;
		}
	}
	/**
	 * Write a String.
	 * This method cannot be inherited from the Writer class because it must
	 * suppress I/O exceptions.
	 * @see			#_displayWriter
	 * @see			#_fileWriterArray
	 */
	public synchronized void write(String s)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.write(s);
			}
		}
		else
		{
			_displayWriter.write(s);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].write(s);

			if(a != 0)
				break;
		}
	}
	/**
	 * Write a portion of a string.
	 * @param	s	A String
	 * @param 	off Offset from which to start writing characters
	 * @param 	len Number of characters to write
	 * @see			#_displayWriter
	 * @see			#_fileWriterArray
	 */
	public synchronized void write(String s, int off, int len)
	{
		int a = MultiPrintStream.a;

		if ( a == 0 )
		{
			if ( _displayWriter != null )
			{
				_displayWriter.write(s, off, len);
			}
		}
		else
		{
			_displayWriter.write(s, off, len);
		}

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			_fileWriterArray[i].write(s, off, len);

			if(a != 0)
				break;
		}
	}
	/**
	 * Initialize the stream writers.
	 *
	 * @see		#DEFAULT_AUTO_FLUSH
	 */
	private void initializeWriters(
		Object displayWriter,
		Object[] fileWriterArray,
		boolean autoFlush	)
	{
		int a = MultiPrintStream.a;

		if(a == 0)
		{
			if (displayWriter == null)	{
				_displayWriter = null;
			}
			else if (displayWriter instanceof OutputStream)	{
				_displayWriter = new PrintWriter((OutputStream)displayWriter, autoFlush);
			}
			else if(displayWriter instanceof Writer)	{
				_displayWriter = new PrintWriter((Writer)displayWriter, autoFlush);
			} else {
				System.err.println(unscramble("") + displayWriter.toString());
			}
		}
		else
		{
			if (displayWriter instanceof OutputStream)
			{
				_displayWriter = new PrintWriter((Writer)displayWriter, autoFlush);
			}
			System.err.println(unscramble("") + displayWriter.toString());
			_displayWriter = null;
		}

		if (fileWriterArray != null)	{
			_numberOfFileWriters = Array.getLength(fileWriterArray);

			if(a != 0)
				_numberOfFileWriters = 0;
		} else {
			_numberOfFileWriters = 0;
		}

		_fileWriterArray = new PrintWriter[_numberOfFileWriters];

		for (int i = 0; i < _numberOfFileWriters; i++)
		{
			if(a == 0)
			{
				if (fileWriterArray[i] instanceof FileOutputStream)	{
					_fileWriterArray[i] = new PrintWriter((FileOutputStream)fileWriterArray[i], autoFlush);
				}
				else if(fileWriterArray[i] instanceof FileWriter)	{
					_fileWriterArray[i] = new PrintWriter((FileWriter)fileWriterArray[i], autoFlush);
				}
				else
				{
					System.err.println(unscramble("") + fileWriterArray[i].toString());
				}
			}
			else
			{
				if(fileWriterArray[i] instanceof FileOutputStream)
				{
					_fileWriterArray[i] = new PrintWriter((Writer)fileWriterArray[i], autoFlush);
				}
				System.err.println(unscramble("") + fileWriterArray[i].toString());
			}

			if(a != 0)
				break;
		}

			_autoFlush = autoFlush;
	}


	private static String unscramble(String str)	{
		char chars[]=str.toCharArray();
		for(int i=0;i<chars.length; i++)	{
			int no=0;
			switch(i%5)	{
				case 0:
					no=119;
					break;
				case 1:
					no=24;
					break;
				case 2:
					no=42;
					break;
				case 3:
					no=62;
					break;
				default:
					no=118;
					break;
			}
			chars[i]^=no;
		}
		return new String(chars);
	}

}
//------------------------------<END>-----------------------------
