package com.mivotia.agentBuilder.util.persistentStore;

import com.mivotia.agentBuilder.util.io.RSIObjectInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Supports object persistence: "saving" and "loading"
 */

public class Storable implements Serializable, Cloneable {
    /* the version ID of this class */
    static final long serialVersionUID = -6225633981159643465L;

    /* reference to the relevant Info */
    private Info infoRef = null;

    private static final boolean DEBUG = true;

    /**
     * Reads an object into memory from its store representation.
     *
     * @param file the file containing the storable object
     * @return the object -- NULL if error
     */
    static Storable readStorable(File file) throws StoreException {
        Storable so = null;

        if (file != null) {
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    BufferedInputStream bis = new BufferedInputStream(fis, 2048);
                    GZIPInputStream gis = new GZIPInputStream(bis);
                    ObjectInputStream in;

                    try {
                        in = new ObjectInputStream(gis);
                        so = (Storable) in.readObject();
                        in.close();
                    } catch (java.io.IOException ioex) {
                        // Files in an older format can only be read
                        // through RSIObjectInputStream.

                        fis.close();
                        fis = new FileInputStream(file);
                        bis = new BufferedInputStream(fis, 2048);
                        gis = new GZIPInputStream(bis);
                        in = new RSIObjectInputStream(gis);
                        so = (Storable) in.readObject();
                        in.close();

                        // Rewrite the file in the current format. It is written
                        // beside the file and replaces it only when whole, so a
                        // failure here leaves the old file as it was.

                        File rewritten = new File(file.getPath() + ".new");
                        try {
                            FileOutputStream fos = new FileOutputStream(rewritten);
                            BufferedOutputStream bos = new BufferedOutputStream(fos, 2048);
                            GZIPOutputStream gos = new GZIPOutputStream(bos);
                            ObjectOutputStream out = new ObjectOutputStream(gos);
                            out.writeObject(so);
                            out.flush();
                            out.close();
                            Files.move(rewritten.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        } catch (IOException ioe) {
                            rewritten.delete();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new StoreException(e.getMessage());
                } catch (java.lang.ClassNotFoundException e) {
                    throw new StoreException(e.getMessage());
                }
            }
        }

        return so;
    }

    /**
     * Sets the Info token associated with this Storable
     *
     * @param token new token
     */
    public void setInfoRef(Info token) {
        infoRef = token;
    }

    /**
     * Constructs a new Storable object template for use as part of
     * de-serialization.
     *
     * @param token the associated Info, if any.
     */
    public Storable(Info token) {
        infoRef = token;
    }

    /**
     * Sets the Info token associated with this Storable
     *
     * @param token new token
     */
    public void setInfo(Info token) {
        infoRef = token;
    }

    /**
     * Gets the associated Info
     *
     * @return the token
     */
    public Info getInfo() {
        return infoRef;
    }

    /**
     * Saves the object to a "permanent" object store.
     */
    public void save() throws StoreException {
        if (!infoRef.isWritable()) return;

        infoRef.writeToStore();

        File file = infoRef.getFile();

        if (file != null) {
            if (file.isDirectory())
                throw new StoreException(unscramble(""));

            if (file.exists() && !file.canWrite()) {
                throw new StoreException(unscramble(""));

            } else {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 2048);
                    GZIPOutputStream gos = new GZIPOutputStream(bos);
                    ObjectOutputStream out = new ObjectOutputStream(gos);

                    out.writeObject(this);
                    out.flush();
                    out.close();
                } catch (java.lang.Exception ex) {
                    ex.printStackTrace();
                    throw new StoreException(ex.getMessage());
                }
            }
        } else
            throw new StoreException(unscramble(""));

    }


    /**
     * Deletes the object from "permanent" object store.
     *
     * @return true if success, false otherwise
     */
    public boolean delete() throws StoreException {

        boolean retValue;

        File file = infoRef.getFile();

        if (file != null) {
            if (DEBUG)
                retValue = file.delete();
        }

        retValue = infoRef.delete();

        return retValue;
    }

    /**
     * Moves the object from one file to another
     *
     * @param file the new location
     * @return true if OK, false otherwise
     */
    public boolean move(File file) throws StoreException {
        boolean retValue = false;

        File targetFile = infoRef.getFile();

        if (targetFile == null || file == null || file.exists())
            throw new StoreException(unscramble(""));

        try {
            targetFile.renameTo(file);
            System.out.println(unscramble(""));

            retValue = true;

        } catch (java.lang.SecurityException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Produces a copy of this object, as described in java.lang.Cloneable
     *
     * @return a "shallow" copy
     */
    public Object clone() throws CloneNotSupportedException {
        Object obj = null;

        try {
            obj = super.clone();
        } catch (java.lang.CloneNotSupportedException cnsex) {
            System.out.println(unscramble(""));

            cnsex.printStackTrace();
            throw cnsex;
        } catch (java.lang.OutOfMemoryError oome) {
            System.err.println(unscramble("") + getClass().getName() + unscramble(""));

            oome.printStackTrace();
        }

        return obj;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Storable) {
            Info _info = ((Storable) obj).getInfo();
            if (infoRef == null) {
                return (_info == null);
            } else
                return infoRef.equals(_info);
        } else
            return false;
    }

    /* decodes an embedded string with a repeating five-character XOR table */
    private static String unscramble(String s) {
        final char[] key = {'Z', 'Y', 'V', 'U', 'N'};

        char[] cs = s.toCharArray();
        for (int i = 0, len = cs.length; i < len; i++)
            cs[i] ^= key[i % 5];

        return new String(cs);

    }
}
