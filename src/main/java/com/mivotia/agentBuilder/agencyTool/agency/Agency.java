/*
 * Persists an agency's protocol and JVM tables through Storable and tells registered observers
 * after each save. Observers live in a transient AgencyUpdateInfo created on the first addObserver
 * call, so they are not serialized, and no one is notified before one is added.
 */
package com.mivotia.agentBuilder.agencyTool.agency;

import com.mivotia.agentBuilder.util.basic.Cloner;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.util.Hashtable;
import java.util.Observer;

public class Agency extends Storable {

    static final long serialVersionUID = -3501963053768932389L;

    /**
     * Null until addObserver runs; save and deleteObserver skip their work while it is null.
     */
    private transient AgencyUpdateInfo updateInfo;

	static final boolean debug = true;
        private Hashtable _protocols = null;
        private Hashtable _jvmTable;
	/**
	 * Empty Constructor
	 */
	 public Agency() {
                super(null);
                _protocols = new Hashtable();
                _jvmTable = new Hashtable();

	}

	/**
	 * Constructor
	 */
	public Agency(AgencyInfo i) {
	    super(i);
            _protocols = new Hashtable();
            _jvmTable = new Hashtable();
	}

	// ----- setter and getter methods -----

        public Hashtable getProtocols() {
            
             return Cloner.cloneHashtable(_protocols);
        }
        
        public void setProtocols(Hashtable p) {
            if (p ==null)  {
                _protocols = new Hashtable();
                // With AgencyInfo.flag false, a null argument leaves a new empty table; otherwise
                // control falls through and stores p as given.
                if (!AgencyInfo.flag) return ;
            }
             _protocols  = p ;
        }
        
        public void setJvmTable(Hashtable t) {
             if (t==null) t = new Hashtable();
            _jvmTable = t;
        }
        
        public Hashtable getJvmTable() {
         // Returns the stored table itself, so changes by the caller alter this agency.
         if (_jvmTable==null) _jvmTable = new Hashtable();
            return _jvmTable ;
        }

	/**
	 * Checks if an agency is equal to another one.
	 * 
	 * @param o
	 *            The agency to compare.
	 * @return True, if the agencies are equal. False, otherwise.
	 */
	public boolean equals(Object o) {
		if (o instanceof Agency) {
			Agency a = (Agency) o;
			// Equality is decided wholly by Storable.equals; no field of this class is compared.
			if (super.equals(a)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void save() throws StoreException {
		super.save();
		if (updateInfo != null) {
			// setChanged must come before notifyObservers or Observable sends nothing, and
			// clearChanged resets the flag afterwards. Observers run only after super.save returns
			// without throwing.
			updateInfo.setChanged();
			updateInfo.notifyObservers(this);
			updateInfo.clearChanged();
		}
	}

	public void addObserver(Observer o) {
		if (updateInfo == null) {
			updateInfo = new AgencyUpdateInfo();
		}
		updateInfo.addObserver(o);
	}

	public void deleteObserver(Observer o) {
		if (updateInfo != null) {
			updateInfo.deleteObserver(o);
		}
	}

	public String toString() {
	    return ((AgencyInfo) getInfo()).toString();
	}
}
