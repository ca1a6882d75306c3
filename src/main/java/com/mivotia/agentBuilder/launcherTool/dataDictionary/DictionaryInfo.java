package com.mivotia.agentBuilder.launcherTool.dataDictionary;

import com.mivotia.agentBuilder.util.persistentStore.Info;
import com.mivotia.agentBuilder.util.persistentStore.InfoNotEqualException;
import com.mivotia.agentBuilder.util.persistentStore.Storable;
import com.mivotia.agentBuilder.util.persistentStore.StoreException;

import java.io.File;
import java.io.Serializable;

/** Extended information for the project portion of the LAD
<br><br>
*/

public class DictionaryInfo extends Info
            implements Serializable, Cloneable {


    /** The location of this system on disk.*/
    private String location = null;


    /** This constructor needs no action at the moment. */
    public DictionaryInfo(){
        super();
    }


    /** This method instantiates a class type of Storable that corresponds
  to the this classes InfoBase information object.
  A storable made here, when none is stored yet, is saved.
    @see Storable
    @see Info
    @return Storable object
    @exception StoreException
    @exception InfoNotEqualException
        */
  public Storable getStorable() throws StoreException, InfoNotEqualException {
    Storable stor = super.getStorable();

    if( stor == null ) {
      stor = new Storable(this);
      stor.save();
    }

    return stor;
  }


  /** Sets the location of the Storable object maintained on disk.
    @param nlocation new location
    */
    public void setLocation(String nlocation) {
        location = nlocation;
    }


    /** returns the location of the Storable object.
      @return location
      */
    public String getLocation() {
        return location;
    }


  /** This conforms to Java's Cloneable interface and produces an
  exact clone of this object. The clone is not deep beyond a
  level of one, that is this is the sole object cloned. However,
  Strings are treated as a special case, and are cloned even though
  they are immutable.
    @see Cloneable
  */
  public Object clone() {
    DictionaryInfo base = new DictionaryInfo();
    if (name != null)
      base.name = new String(name);
    if (description != null)
      base.description = new String(description);
    if (storedObject != null)
      base.storedObject = new File(storedObject.toString());
    base.store = store;
    if (location != null)
      base.location = new String(location);
    return base;
  }


    /** Is this class equal to the object passed.
      @param obj object to compare
      @return true if objects are equal, returns false otherwise
    */
    public boolean equals(Object obj) {
        if (!(obj instanceof DictionaryInfo) || !super.equals(obj))
            return false;
        DictionaryInfo base = (DictionaryInfo)obj;
        if ((location != null || base.location != null) &&
                (location == null || !location.equals(base.location)))
            return false;
        return true;
    }


}
