package com.mivotia.agentBuilder.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An object input stream that reads objects whose class changed its
 * serialVersionUID since they were stored: such a stored class
 * descriptor is replaced by the local one.
 */
public class RSIObjectInputStream extends ObjectInputStream {

    public RSIObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass stored = super.readClassDescriptor();
        RSIObjectStreamClass rsiClass = new RSIObjectStreamClass(stored.getName(),
                stored.getSerialVersionUID());
        ObjectStreamClass local = rsiClass.localClassDescriptor();
        // The local descriptor replaces the stored one when the class exists here and its
        // serialVersionUID differs; otherwise the stored descriptor is kept.
        if (local != null && local.getSerialVersionUID() != stored.getSerialVersionUID()) {
            return local;
        }
        return stored;
    }
}
