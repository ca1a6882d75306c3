package com.mivotia.agentBuilder.agencyTool.agency;

import com.mivotia.agentBuilder.agent.perception.KqmlMessage;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * The Agency Runtime provides Storables consisting of information
 * about messages in an agency.
 */
public class AgencyRuntime extends Storable
implements Serializable, Cloneable {

	/**
	 * Constant: Used in case of no buffer size is given.
	 */
	private static final int DEFAULT_LENGTH = 1000;
	
	private Queue queue = new Queue(); 
	private int maxLength = DEFAULT_LENGTH;
	private boolean isSaved = true; 
	
	/**
	 * Constructor
	 * @param i	AgencyRuntimeInfo.
	 */
	public AgencyRuntime(AgencyRuntimeInfo i) {
		super(i);
	}
	
	/**
	 * Adds a new message at the end of the queue. When the buffer is
	 * full, the oldest message will be deleted and given to the method 
	 * caller. Otherwise, null is returned.
	 * 
	 * @param message	The message to add to this agency runtime.
	 * @return	The oldest message if it has been deleted from the queue. 
	 */
	public KqmlMessage addMessage(KqmlMessage message){
		KqmlMessage result = null;
		
		queue.push(message);
		
		// Remove the oldes message if the length is violated.
		if (queue.size() > maxLength){
			result = (KqmlMessage)queue.pop();
		}
		
		isSaved = false;
		return result;
	}
	
	/**
	 * Removes the first element in this AgencyRuntime Storable. This
	 * element has been in the queue for the longest time and has
	 * never been removed.
	 * @return	The oldest message in the queue, or null if the queue is empty.
	 */
	public KqmlMessage removeMessage(){
		isSaved = false;
		return (KqmlMessage)queue.pop();
	}
	
	/**
	 * Sets the maximum length of the queue. If the size of this agency
	 * runtime is more than this length, the beginning elements will
	 * be removed. This is done in the 'addMessage(...)' method!
	 * @param l	The queue's maximum length to set.
	 */
	public void setLength(int l){
		maxLength = l;
	}
	
	/**
	 * Returns the maximum length of this queue.
	 * @return The maximum length of this queue.
	 */
	public int getLength(){
		return maxLength;
	}
	
	/**
	 * Returns the actual size of the queue.
	 * @return The actual size of the queue.
	 */
	public int getSize(){
		return queue.size();
	}

	/**
	 * Checks if this agency runtime storable is already saved.
	 * @return True if the storable instance is already saved.
	 */
	public boolean isSaved(){
		return isSaved;
	}
	
	/**
	 * @see Storable.save().
	 */
	public void save() throws StoreException {
		super.save();
		isSaved = true;
	}

	/**
	 * Returns an Enumeration over all elements of this message
	 * queue.
	 * 
	 * @return An enumeration over all messages.
	 */
	public Enumeration elements(){
		return queue.elements();
	}
}
