package com.mivotia.agentBuilder.util.io;

import java.io.OutputStream;

/**
 * A non printing output stream - <code>OutputStream</code> that does not print.
 * Extend the <code>java.io.OutputStream</code> class to not print data.
 *
 */
public class NonPrintingOutputStream extends OutputStream	{
	/**
	 * Writes the specified byte to this output stream. The general 
	 * contract for <code>write</code> is that one byte is written 
	 * to the output stream. The byte to be written is the eight 
	 * low-order bits of the argument <code>b</code>. The 24 
	 * high-order bits of <code>b</code> are ignored.
	 * @param      b   the <code>byte</code>.
	 */
	public void write(int b)	{
	}
	/**
	 * Writes <code>b.length</code> bytes from the specified byte array 
	 * to this output stream. The general contract for <code>write(b)</code>
	 * is that it should have exactly the same effect as the call 
	 * <code>write(b, 0, b.length)</code>.
	 *
	 * @param b the data.
	 */
	public void write(byte[] b) {
	}

	/**
	* Writes <code>len</code> bytes from the specified byte array 
	* starting at offset <code>off</code> to this output stream. The 
	* general contract for <code>write(b, off, len)</code> is that 
	* some of the bytes in the array <code>b</code> are written to the 
	* output stream in order; element <code>b[off]</code> is the first 
	* byte written and <code>b[off+len-1]</code> is the last byte 
	* written by this operation.
	* @param      b     the data.
	*/
	public void write(byte[] b, int off, int len)	{
	}
}
//------------------------------<END>-----------------------------
