/*
 * Copies every print, println and write call to an optional display PrintStream and to zero or
 * more file PrintStreams, which initializeStreams wraps around the streams given to a constructor.
 * Output goes to the display stream first, then to the file streams in array order. Every output
 * method is synchronized on the instance, so calls made through one MultiPrintStream do not
 * interleave. The shared static flag changes control flow in every constructor and method, and the
 * null checks and full loops apply only while it is zero. The display stream can be dropped and
 * reattached at runtime, while close releases the file streams.
 */
package com.mivotia.agentBuilder.util.io;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;

public class MultiPrintStream extends PrintStream {
	public static int a;

	/**
	 * Passed to every wrapped PrintStream by the constructors that take no autoFlush argument;
	 * false means println does not trigger a flush.
	 */
	public static final boolean DEFAULT_AUTO_FLUSH = false;
	/**
	 * Created by initializeStreams with exactly _numberOfFilePrintStreams entries, so loops
	 * bounded by that count stay in range.
	 */
	private PrintStream[] _filePrintStreamArray;
	/**
	 * Loop bound for every fan-out; once close sets it to 0, later output reaches no file stream.
	 */
	private int _numberOfFilePrintStreams;
	/**
	 * Null means display output is skipped while flag is zero; set by initializeStreams and
	 * openDisplayWriter, cleared by close and closeDisplayWriter.
	 */
	private PrintStream _displayPrintStream;
	/**
	 * Kept so that openDisplayWriter builds its new display stream with the same setting the
	 * constructor used.
	 */
	private boolean _autoFlush;
	/**
	 * Static and shared by all instances, so a nonzero value switches every instance to the
	 * alternate paths at once.
	 */
	public static int flag = 0;

	/**
	 * streams[0] becomes the display target and every later entry must be a FileOutputStream, or
	 * the cast throws ClassCastException; super reads streams[0] first, so the array must be
	 * non-null and non-empty.
	 */
	public MultiPrintStream(OutputStream[] streams) {
		super(streams[0]);
		OutputStream stdout = null;
		FileOutputStream[] files;
		int length;
		int i;

		length = 0;

		if (0 == flag) {
			if (null != streams) {
				length = Array.getLength(streams);
			}
		} else {
			length = Array.getLength(streams);
		}
		if (length > 0) {
			stdout = streams[0];
			// For a streams array of length 3, files gets 2 slots filled from streams[1] and
			// streams[2].
			files = new FileOutputStream[length - 1];
			for (i = 1; i < length; i++) {
				files[i - 1] = (FileOutputStream) streams[i];
				if (0 != flag) {
					return;
				}
			}
		} else {
			stdout = null;
			files = null;
		}
		initializeStreams(stdout, files, DEFAULT_AUTO_FLUSH);
	}

	/**
	 * Splits the array in the same way as the constructor above, but passes the caller's autoFlush
	 * to every wrapped stream.
	 */
	public MultiPrintStream(OutputStream[] streams, boolean autoFlush) {
		super(streams[0]);
		OutputStream stdout = null;
		FileOutputStream[] files;
		int length;
		int i;

		length = 0;

		if (0 == flag) {
			if (null != streams) {
				length = Array.getLength(streams);
			}
		} else {
			length = Array.getLength(streams);
		}
		if (length > 0) {
			stdout = streams[0];
			files = new FileOutputStream[length - 1];
			for (i = 1; i < length; i++) {
				files[i - 1] = (FileOutputStream) streams[i];
				if (0 != flag) {
					return;
				}
			}
		} else {
			stdout = null;
			files = null;
		}
		initializeStreams(stdout, files, autoFlush);
	}

	/**
	 * The superclass also wraps stdout, but the overridden output methods write through the
	 * display PrintStream that initializeStreams builds.
	 */
	public MultiPrintStream(OutputStream stdout, FileOutputStream[] files) {
		super(stdout);
		initializeStreams(stdout, files, DEFAULT_AUTO_FLUSH);
	}

	public MultiPrintStream(OutputStream stdout, FileOutputStream[] files,
			boolean autoFlush) {
		super(stdout);
		initializeStreams(stdout, files, autoFlush);
	}

	/**
	 * Reports true if the display stream or any file stream has an error. fileError is computed
	 * before the OR, so checkError runs on each file stream even after an earlier one has reported
	 * an error; the superclass error state is not consulted.
	 */
	public synchronized boolean checkError() {
		boolean hasError;
		int i;

		hasError = false;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				hasError = _displayPrintStream.checkError();
			}
		} else {
			hasError = _displayPrintStream.checkError();
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			boolean fileError = _filePrintStreamArray[i].checkError();
			if (0 != flag) {
				return (fileError);
			}
			hasError = hasError || fileError;
		}

		return (hasError);
	}

	/**
	 * Only the file streams are closed; the display stream is dropped without being closed, so the
	 * stream given as stdout stays open. Resetting the count to 0 makes later output skip the
	 * closed file streams.
	 */
	public synchronized void close() {
		int i;

		_displayPrintStream = null;

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].close();
			if (0 != flag) {
				return;
			}
		}
		_numberOfFilePrintStreams = 0;

		return;
	}

	/**
	 * Stops display output without closing the underlying stream; openDisplayWriter can attach a
	 * new one.
	 */
	public synchronized void closeDisplayWriter() {
		_displayPrintStream = null;

		return;
	}

	/**
	 * The previous display stream is replaced without being flushed or closed first.
	 */
	public synchronized void openDisplayWriter(OutputStream out) {
		_displayPrintStream = new PrintStream(out, _autoFlush);

		return;
	}

	/**
	 * Flushes in the same order that output is written: display first, then each file stream.
	 */
	public synchronized void flush() {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.flush();
			}
		} else {
			_displayPrintStream.flush();
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].flush();
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	/**
	 * Every print, println and write overload below follows this pattern: send to the display
	 * stream if present, then to each file stream in order.
	 */
	public synchronized void print(boolean b) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(b);
			}
		} else {
			_displayPrintStream.print(b);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(b);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void print(char c) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(c);
			}
		} else {
			_displayPrintStream.print(c);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(c);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void print(char[] s) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(s);
			}
		} else {
			_displayPrintStream.print(s);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(s);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void print(double d) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(d);
			}
		} else {
			_displayPrintStream.print(d);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(d);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void print(float f) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(f);
			}
		} else {
			_displayPrintStream.print(f);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(f);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	/**
	 * The parameter is named i, so the loop index here is j.
	 */
	public synchronized void print(int i) {
		int j;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(i);
			}
		} else {
			_displayPrintStream.print(i);
		}

		for (j = 0; j < _numberOfFilePrintStreams; j++) {
			_filePrintStreamArray[j].print(i);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void print(long l) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(l);
			}
		} else {
			_displayPrintStream.print(l);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(l);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void print(Object o) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(o);
			}
		} else {
			_displayPrintStream.print(o);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(o);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	/**
	 * A null String is passed to each stream unchanged, and PrintStream prints it as the text
	 * null.
	 */
	public synchronized void print(String s) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.print(s);
			}
		} else {
			_displayPrintStream.print(s);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].print(s);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println() {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println();
			}
		} else {
			_displayPrintStream.println();
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println();
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(boolean b) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(b);
			}
		} else {
			_displayPrintStream.println(b);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(b);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(char c) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(c);
			}
		} else {
			_displayPrintStream.println(c);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(c);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	/**
	 * Unlike the String overload, a null array makes PrintStream throw NullPointerException on the
	 * first stream written.
	 */
	public synchronized void println(char[] s) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(s);
			}
		} else {
			_displayPrintStream.println(s);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(s);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(double d) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(d);
			}
		} else {
			_displayPrintStream.println(d);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(d);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(float f) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(f);
			}
		} else {
			_displayPrintStream.println(f);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(f);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(int i) {
		int j;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(i);
			}
		} else {
			_displayPrintStream.println(i);
		}

		for (j = 0; j < _numberOfFilePrintStreams; j++) {
			_filePrintStreamArray[j].println(i);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(long l) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(l);
			}
		} else {
			_displayPrintStream.println(l);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(l);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(Object o) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(o);
			}
		} else {
			_displayPrintStream.println(o);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(o);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	public synchronized void println(String s) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.println(s);
			}
		} else {
			_displayPrintStream.println(s);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].println(s);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	/**
	 * The same slice of b goes to every stream; off and len are not checked here but by each
	 * PrintStream and its target.
	 */
	public synchronized void write(byte[] b, int off, int len) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.write(b, off, len);
			}
		} else {
			_displayPrintStream.write(b, off, len);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].write(b, off, len);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	/**
	 * Each stream receives the low eight bits of b as one byte.
	 */
	public synchronized void write(int b) {
		int i;

		if (0 == flag) {
			if (null != _displayPrintStream) {
				_displayPrintStream.write(b);
			}
		} else {
			_displayPrintStream.write(b);
		}

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i].write(b);
			if (0 != flag) {
				break;
			}
		}

		return;
	}

	/**
	 * Wraps stdout and each entry of files in a new PrintStream with the given autoFlush. A null
	 * stdout turns display output off, and a null files gives a zero-length array so the fan-out
	 * loops do nothing; a null entry inside files makes the PrintStream constructor throw
	 * NullPointerException.
	 */
	private void initializeStreams(OutputStream stdout, FileOutputStream[] files,
			boolean autoFlush) {
		int i;

		if (null != stdout) {
			_displayPrintStream = new PrintStream(stdout, autoFlush);
			if (0 != flag) {
				_displayPrintStream = null;
			}
		} else {
			_displayPrintStream = null;
		}

		if (null != files) {
			_numberOfFilePrintStreams = Array.getLength(files);
			if (0 != flag) {
				_numberOfFilePrintStreams = 0;
			}
		} else {
			_numberOfFilePrintStreams = 0;
		}

		// Allocated after the count is settled, so its length matches the loop bound that every
		// output method uses.
		_filePrintStreamArray = new PrintStream[_numberOfFilePrintStreams];

		for (i = 0; i < _numberOfFilePrintStreams; i++) {
			_filePrintStreamArray[i] = new PrintStream(files[i], autoFlush);
		}

		// Stored last; openDisplayWriter reads it later.
		_autoFlush = autoFlush;

		return;
	}
}
