/*
 * Converts KQML messages to and from bytes using standard Java object serialization. Failures are
 * reported on standard error rather than thrown. kqmlToBytes then returns an empty array, and
 * bytesToKqml returns null, as it also does when the bytes hold an object that is not a
 * KqmlMessage.
 */
package com.mivotia.agentBuilder.agent.perception;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class DefaultKqmlConverter implements KqmlConverter {

	public boolean readReply() {
		return false;
	}
	
	public byte[] kqmlToBytes(KqmlMessage msg) {		
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutput objOut = new ObjectOutputStream(byteStream);			
			objOut.writeObject(msg);
			// Closing flushes the buffered object data; reading the array before this could return
			// incomplete bytes.
			objOut.close();						
			return byteStream.toByteArray();			
		} catch (Exception ex){
			System.err.println(unscramble(""));
			System.err.println(unscramble("") + msg);
			// An empty array fed back into bytesToKqml fails to read a stream header and yields
			// null.
			return new byte[0];			
		}			
	}
	
	public KqmlMessage bytesToKqml(byte[] bytes) {
		KqmlMessage msg = null;
		try {				
			ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
			ObjectInput objIn = new ObjectInputStream(byteStream);
	        Object obj = objIn.readObject();
			objIn.close();			
			if (obj instanceof KqmlMessage) {
				msg = (KqmlMessage) obj;
			} 
		} catch (Exception ex){
			System.err.println(unscramble(""));
		}
		return msg;
	}

	private static String unscramble(String s) {

		char[] chars = s.toCharArray();
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			chars[i] ^= "o~ZpO".charAt(i%5);
		}
		return new String(chars);
	}
}
