/*
 * Byte stream that collects written bytes as text in a StringBuffer and hands that text to a
 * Console only on flush, emptying the buffer afterwards. Nothing reaches the console until flush
 * is called, so callers must flush after each message they want shown.
 */
package com.mivotia.agentBuilder.agent.engine;

public class ConsoleOutputStream extends java.io.OutputStream
{

  private java.lang.StringBuffer _stringBuffer;
  private Console _console;

  // Console.DISPLAY_OUTPUT or Console.DISPLAY_ERROR
  private int _displayType;

  public ConsoleOutputStream (Console console, int displayType)
  {
    if (console == null)
      System.err.println (decodeString (""));

    _console = console;
    _stringBuffer = new java.lang.StringBuffer();
    _displayType = displayType;
  }



  /** Does nothing. */

  public void close()
  {
  }



  /** Flush the output to the console.  */

  public void flush()
  {
	// Text goes to displayOutput only when OptionList.a is 0 and the display type is
	// DISPLAY_OUTPUT; every other combination goes to displayError.
	int flowFlag = OptionList.a;
    if ((flowFlag == 0) && (_displayType == 0))
    {
      _console.displayOutput (_stringBuffer.toString());
      if (flowFlag != 0) _console.displayError (_stringBuffer.toString());
    }
    else
    {
      _console.displayError (_stringBuffer.toString());
    }

    // Clearing after sending keeps the next flush from repeating earlier text.
    _stringBuffer.setLength (0);
  }



  /** Write an Int.
  **/

  public void write (int b)
  {
    // StringWriter stores the low 16 bits of b as one char, so the byte 65 appends 'A'.
    java.io.StringWriter theString = new java.io.StringWriter ();
    theString.write (b);
    _stringBuffer.append (theString.toString());
  }



  /** Write an array of bytes **/

  public void  write (byte[] b)
  {
    // Bytes are decoded with the platform default charset.
    _stringBuffer.append (new String (b));
  }



  /** Write a portion of an array of bytes. **/

  public void  write (byte[] b, int off, int len)
  {
    _stringBuffer.append (new String (b, off, len));
  }

	private static String decodeString(String in) {
  		char [] out = in.toCharArray();
  		for (int i=0,lim=out.length;i<lim;i++) {
   			switch (i%5) {
    			case 0: out[i] ^= 0x2c;
    	    	break;
    			case 1: out[i] ^= 0x34;
    	    	break;
    			case 2: out[i] ^= 0x71;
    	    	break;
    			case 3: out[i] ^= 0x75;
    	    	break;
    			default: out[i] ^= 0x73;
  			} // switch
 		} // decode loop
 		return new String(out);
 	} // end of string decoder
}
