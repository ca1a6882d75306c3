package com.mivotia.agentBuilder.agencyTool.agency;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Queue
implements Cloneable, Serializable{	
	
	private Vector queue = new Vector();
	
	/**
	 * Constructor.
	 */
	public Queue(){
		super();
	}
	
	/**
	 * Adds an element to the tail of the queue.
	 * 
	 * @param o The element to add.
	 */
	public void push(Object o){
		queue.addElement(o);
	}

	/**
	 * Removes an element from the head of the queue. This element has
	 * been longest on the queue without being removed and for this
	 * reason the oldest element on the queue. If the queue is empty,
	 * null is returned.
	 * 
	 * @return The oldest element on the queue.
	 */
	public Object pop(){
		Object o = null;
		
		if (!(isEmpty())){
			o = queue.elementAt(0);
			queue.removeElementAt(0);
		}
		return o;
	}
	
	/**
	 * Checks if this queue is empty.
	 * 
	 * @return	True if the queue is empty.
	 */
	public boolean isEmpty(){
		return queue.isEmpty();
	}
	
	/**
	 * Returns the number of elements in the queue.
	 * 
	 * @return the number of elements in the queue.
	 */
	public int size(){
		return queue.size();
	}

	/**
	 * Returns an Enumeration of all elements in the queue.
	 * 
	 * @return An Enumeration of all elements in the queue.
	 */
	public Enumeration elements(){
		return queue.elements();
	}
	
	/**
	 * @see Object#clone().
	 */
	public Object clone(){
		return queue.clone();
	}
	
	/**
	 * @see Object#toString().
	 */
	public String toString(){
	   boolean deblu = AgencyInfo.flag;
	   StringBuffer s = new StringBuffer();
	   s.append(zkmToString(""));
	   int i = 0;
	   while (size() > i){
		   s.append(queue.elementAt(i).toString());
		   if ((deblu)) continue;
		   if (i+1 < size()){
			   s.append(zkmToString(""));
		   }
		   i++;
	   }
	   s.append(zkmToString(""));
	   return s.toString();
	}
// Decodes an obfuscated string literal by XOR with a repeating key.
private static String zkmToString(String value) {
      int ZKM_PARMS = 5;
      char[] valueChars = value.toCharArray();
      for (int i = 0, len = valueChars.length; i < len; i++) {
	  int b = 104;
	  switch (i % ZKM_PARMS) {
	      case 0: b = 125; break;
	      case 1: b = 81; break;
	      case 2: b = 54; break;
	      case 3: b = 5; break;
	      default: b = 104; break;
	  }
	  valueChars[i] = (char) (valueChars[i] ^ b);
      }
      return new String(valueChars);
    } 

}
