/*
 * Holds a mutable greeting string, copies itself by shallow clone and prints the greeting joined
 * to a caller-given suffix.
 */
import java.io.Serializable;

public class Hello implements Serializable, Cloneable {
	String greeting;
    
    public Hello (String message){
    	greeting = message;
    }
    public Hello(){
    	greeting = zkmToString("");
    }

    /**
     * The class is Cloneable, so super.clone normally succeeds; if either caught error occurs its
     * trace is printed and null is returned. The copy shares the same greeting reference.
     */
    public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ce) {
			ce.printStackTrace();
		} catch (OutOfMemoryError ome) {
			ome.printStackTrace();
		}
		return o;
	}
    
    
    public void setGreeting(String message){
    	
    	greeting= message;
    }
    
    public String getGreeting(){
    	return greeting;
    }
    public void printGreeting(String apelido){
    	// A null greeting or apelido prints as the text "null".
    	System.out.println(greeting+ zkmToString("")+apelido);
    }

    // Decodes an obfuscated string literal by XOR with a repeating key.
    private static String zkmToString(String value) {
      int ZKM_PARMS = 5;
      char[] valueChars = value.toCharArray();
      for (int i = 0, len = valueChars.length; i < len; i++) {
	  int b = 52;
	  switch (i % ZKM_PARMS) {
	      case 0: b = 100; break;
	      case 1: b = 64; break;
	      case 2: b = 2 ; break;
	      case 3: b = 94; break;
	      default: b = 52; break;
	  }
	  valueChars[i] = (char) (valueChars[i] ^ b);
      }
      return new String(valueChars);
    }
}
