/*
 * Character writer that collects text in a StringBuffer and sends it to a ConsoleFrame only on
 * flush, the char counterpart of ConsoleOutputStream. Every write overload only appends. flush
 * chooses the display method, passes the whole buffer and then clears it, so no text is sent
 * twice.
 */
package com.mivotia.agentBuilder.agent.engine;

public class ConsoleWriter extends java.io.Writer
{

  private StringBuffer _stringBuffer;
  private ConsoleFrame _consoleFrame;

  // Console.DISPLAY_OUTPUT or Console.DISPLAY_ERROR
  private int _displayType;

  public ConsoleWriter (ConsoleFrame gui, int displayType)
  {
    if (gui == null)
      System.err.println (decodeString (""));

    _consoleFrame = gui;
    _stringBuffer = new StringBuffer();
    _displayType = displayType;
  }



  /** Does nothing. **/

  public void close()
  {
  }



  /** Flush the output to the console.  */

  public void flush()
  {
	int flowFlag = OptionList.a;
    // Text goes to displayOutput only when OptionList.a is 0 and the type is DISPLAY_OUTPUT;
    // otherwise, including for any nonzero OptionList.a, it goes to displayError.
    if ((flowFlag == 0) && (_displayType == 0))
    {
      _consoleFrame.displayOutput (_stringBuffer.toString());
      if (flowFlag != 0) _consoleFrame.displayError (_stringBuffer.toString());
    }
    else
    {
      _consoleFrame.displayError (_stringBuffer.toString());
    }

    _stringBuffer.setLength (0);
  }



  /** Write an Int. **/

  public void write (int b)
  {
    // StringWriter keeps the low 16 bits of b as one char, so 65 appends 'A'.
    java.io.StringWriter theString = new java.io.StringWriter ();
    theString.write (b);
    _stringBuffer.append (theString.toString());
  }



  /** Write a portion of an array of chars. **/

  public void write (char[] cbuf, int off, int len)
  {
    _stringBuffer.append (cbuf, off, len);
  }



  /** Write an array of char. **/

  public void  write (char[] input)
  {
    _stringBuffer.append (input);
  }



  /** Write a portion of a String. **/

  public void write (String source, int off, int len)
  {
    // The whole string is copied first; off and len must lie within it, or append throws
    // IndexOutOfBoundsException.
    char cbuf [] = source.toCharArray();
    _stringBuffer.append (cbuf, off, len);
  }



  /** Write a String **/

  public void  write (String input)
  {
    _stringBuffer.append (input);
  }

	/**
	 * XORs each char with the key for its index mod 5. These keys differ from the other classes'
	 * copies, so the helpers are not interchangeable.
	 */
	private static String decodeString (String in) {
     	char [] out = in.toCharArray();
     	for (int i=0,lim=out.length;i<lim;i++) {
      		switch (i%5) {
        		case 0: out[i] ^= 0x3b;
        	  	break;
        		case 1: out[i] ^= 0x64;
        	  	break;
        		case 2: out[i] ^= 0x21;
        	  	break;
        		case 3: out[i] ^= 0x01;
        	  	break;
        		default: out[i] ^= 0x1f;
      		} // switch
    	} // decode loop
    	return new String(out);
  	}
}
