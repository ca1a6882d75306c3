package com.mivotia.agentBuilder.agent.rule;

/**
 * A VariableInfo object for message variables.
 * <P>
 */
public class MessageVariableInfo extends VariableInfo {
    /** Flag indicating whether this is a message variable. */
    private boolean _isMessageVariable = false;

    /** The content type this message variable is associated with. */
    private String contentType;


    /**
     * Set whether this is a message variable.
     *
     * @param isMessageVariable	Flag indicating whether this is a message
     *				variable.
     */
    public void setIsMessageVariable(boolean isMessageVariable) {
	_isMessageVariable = isMessageVariable;
    }


    /**
     * Get whether this is a message variable.
     *
     * @return true if this is a message variable.
     */
    public boolean isMessageVariable() {
	return(_isMessageVariable);
    }


    /**
     * Set the content type for this message variable.
     *
     * @param contentType	The content type.
     */
    public void setContentType(String contentType) {
	if (contentType != null) {
	    this.contentType = contentType;
	} else {
	    System.err.println(decodeString(""));
	}
    }

    /**
     * Get the content type for this message variable.
     *
     * @return the content type, or null for none.
     */
    public String getContentType() {
	return(contentType);
    }

    private static String decodeString(String s) {
    char[] cs = s.toCharArray();
    int l = cs.length;
    for (int i = 0; i < l; i++) {
        int m = i % 5;
        char key;
        switch (m) {
        case 0: key = (char)25; break;
        case 1: key = (char)47; break;
        case 2: key = (char)84; break;
        case 3: key = (char)12; break;
        default: key = (char)7; break; 
        }  
        cs[i] = (char) (cs[i] ^ key);
	} 
    return new String(cs);
} 
}
