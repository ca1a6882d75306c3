package com.mivotia.agentBuilder.util.persistentStore;

import java.io.File;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * This is the Base persistent info class.  Other classes extend this class.  Every thing
 * in the store has an Info object.
 */

public class Info implements Serializable, Cloneable {
	static final long serialVersionUID =  -3705885066167240896L;

	/**
	 * Special characters that are allowed in the name besides letters and digits.
	 */
	private static transient char[] specialChars = {};
	private static transient Hashtable specialCharTable = null;
	/**
	 * Store file object.
	 */
	protected transient File storedObject = null;
	public InfoStatus setName(String name) {
		InfoStatus rv = isValidName(name.trim());
		this.name = name.trim();
		return rv;
	}
	private transient boolean isWritable = true;
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public Store getStore() {
		return this.store;
	}
	/**
	 * @return Returns the isWritable.
	 */
	public boolean isWritable() {
			return this.isWritable;
	}
	/**
	 * @param writable The newValue of isWritable to set.
	 */
	public InfoStatus setIsWritable(boolean writable) {
		boolean currentIsWritable = true;

		InfoStatus is = new InfoStatus();

		if (writable) {
			/**
			 * Check if underline store is writable.
			 */
			if(this.store == null) {
				currentIsWritable = false;
			} else {
				currentIsWritable = this.store.isWritable();
			}
			if(currentIsWritable) {
				this.isWritable = writable;
				is.setCorrect(true);
				return is;
			}
		}
		if(!writable) {
			this.isWritable = writable;
			is.setCorrect(true);
			return is;
		}
		/**
		 * The info can only be made writable if its store is writable.
		 */
		is.setErrorMessage(decodeText(""));
		return is;
	}

	public String getStoreLocation() {
		File storeFile = this.store.getFile();
		if(storeFile != null) {
			return storeFile.getParent();
		}
		return "";
	}

	public boolean isStored() {
		if(this.storedObject != null && this.storedObject.exists()) {
			return true;
		}
		return false;
	}

	public Storable getStorable() throws StoreException, InfoNotEqualException {
		Storable storable = Storable.readStorable(this.storedObject);
		if(storable != null) {
			Info i = storable.getInfo();
			if(i == null) {
				throw new InfoNotEqualException(decodeText(""));
			} else {
				/**
				 * The store is transient so this may be null and needs to be
				 * refreshed.
				 */
				i.setStore(this.store);
				if (!this.equals(i)) {
					System.err.println(decodeText(""));
				}
			}
			storable.setInfo(this);
		}
		return storable;
	}
	public synchronized boolean delete() throws StoreException {
		boolean rv = true;
		/** VAR this.storedObject which may be null, if file was not yet written */
		if(this.storedObject != null) {
			if(!this.storedObject.delete()) {
			rv = false;
			}
		}
		this.store.removeInfo(this);
		return rv;
	}
	public void save() throws StoreException {
		this.writeToStore();
		if(this.storedObject != null && this.storedObject.exists()) {
			Storable storable = Storable.readStorable(this.storedObject);
			storable.setInfo(this);
			/**
			 * If it is an update, we need to re-write the info to file.
			 */
			storable.save();
		}
	}
	public Object clone() throws CloneNotSupportedException {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			System.out.println(decodeText(""));
			ex.printStackTrace();
			throw ex;
		}
		return o;
	}
	public boolean equals(Object o) {
		if(o instanceof Info) {
			Info i = (Info) o;
			if((this.name == null ? i.name == null : this.name.equals(i.name)) && (this.description == null ? i.description == null : this.description.equals(i.description))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This loads the current info object up with changes that may have occured in the Storable.
	 */
	public boolean refreshFromStorable() throws StoreException {
		if(this.storedObject == null) {
			return true;
		}
		Storable storable = Storable.readStorable(this.storedObject);
		if(storable != null) {
			Info i = storable.getInfo();
			if(i != null) {
				/**
				 * We can only copy over certain attributes
				 * becuase Storable and Info are coupled and we
				 * don't want to create an infinate loop.
				 */
				this.name = i.name;
				this.description = i.description;
				return true;
			}
		}
		return false;
	}
	/**
	 * @param name the name to check
	 * @return the result of the check, with an error message if the name is invalid
	 */
	public InfoStatus isValidName(String name) {
		InfoStatus rv = new InfoStatus();

		rv.setCorrect(true);

		if((name != null) && !name.equals("")) {
			char[] nameChars = name.toCharArray();
			/**
			 * Is first char a letter or digit?  If so then check the rest.
			 */
			if(Character.isLetterOrDigit(nameChars[0])) {
				if(specialCharTable == null) {
					buildSpecialCharTable();
				}
				for(int i = 1 ; i < nameChars.length ; i++) {
					/**
					 * Not a letter or digit
					 */
					char thisChar = nameChars[i];
					if(!Character.isLetterOrDigit(thisChar)) {
						/**
						 * Is it a special character that is allowed?
						 */
						if(specialCharTable.get(new Character(thisChar)) == null ) {
							rv.setCorrect(false);
							rv.setErrorMessage(name + decodeText(""));
							return rv;
						}
					}
				}
				return rv;
			} else {
				rv.setCorrect(false);
				rv.setErrorMessage(name + decodeText(""));
				return rv;
			}
		}
		rv.setCorrect(false);
		rv.setErrorMessage("" + name + decodeText(""));
		return rv;
	}
	/**
	 * @param file The store file object.  This is package protected and should normally
	 * 		   never be used externally.
	 */
	void setFile(File file) {
		this.storedObject = file;
	}
	/**
	 * @param store Sets the objects store, there is a pointer back to
	 * 		  the store so that saving can be centrally handled.
	 */
	void setStore(Store store) {
		this.store = store;
	}
	/**
	 * New or updated.
	 * @throws StoreException
	 */
	void writeToStore() throws StoreException {
		if(this.store == null) {
			throw new StoreException(decodeText(""));
		}
		this.store.putInfo(this);
	}
	/**
	 * only package protected, since you should never need to do this.
	 */
	File getFile() {
		return this.storedObject;
	}
	/**
	 * reference to the store object.
	 */
	protected transient Store store = null;
	/**
	 * name of the object, ex Financial Parser
	 */
	protected String name = null;
	/**
	 * Description of the object.
	 */
	protected String description = null;

	/**
	 * Construct a hashtable of all these special chars.  This is constructed only
	 * on demand of the isValidName function.
	 */
	private void buildSpecialCharTable() {
		specialCharTable = new Hashtable();
		for(int i = 0 ; i < specialChars.length ; i++) {
			specialCharTable.put(new Character(specialChars[i]),new Character(specialChars[i]));
		}
	}
	public static int flag;

	private static String decodeText(String text) {
			 char a[] = text.toCharArray();
			 for (int i = 0; i < a.length; i++) {
			    char c = a[i];
				switch(i%5) {
				   case 0: c = (char)(c ^ 9) ;break;
				   case 1: c = (char)(c ^ 27) ;break;
				   case 2: c = (char)(c ^ 102) ;break;
				   case 3: c = (char)(c ^ 28) ;break;
				   default: c = (char)(c ^ 39) ;break;
				}
				a[i] = c;
			}
			return new String(a);
	}
}
