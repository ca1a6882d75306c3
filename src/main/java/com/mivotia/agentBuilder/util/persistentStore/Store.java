package com.mivotia.agentBuilder.util.persistentStore;

import com.mivotia.agentBuilder.util.basic.Constants;
import com.mivotia.agentBuilder.util.io.RSIObjectInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 *  An object of this class represents multiple resources. Each pair's key must
 * be an instance of class <Code> String </Code> and its value must be an
 * instance of class <Code> Info </Code>.
 */
public class Store {
    private static final boolean DEBUG = true;

    File _fileRef = null;

    Hashtable _data = null;

    boolean _isWritable = true;

    Store() {
        _fileRef = null;
        _data = new Hashtable();
    }

    /**
     *  Creates a <Code> Store </Code> backed by the specified
     * <Code> File </Code> object, loading its content if the file exists.
     * 
     * @param theFile
     *            the target file location
     * @exception StoreException
     *                if target file reference is null, is a directory or
     *                holds data that cannot be read
     */
    public Store(File theFile) throws StoreException {
        this();
        if (theFile == null) {
            throw new StoreException(decodeString(""));
        } else if (theFile.isDirectory()) {
            throw new StoreException(decodeString(""));
        }
        _fileRef = theFile;
        if (_fileRef.exists()) {
            try {
                FileInputStream aFileInputStream = new FileInputStream(
                        _fileRef);
                BufferedInputStream aBufferedInputStream = new BufferedInputStream(
                        aFileInputStream, 2048);
                GZIPInputStream aGZIPInputStream = new GZIPInputStream(
                        aBufferedInputStream);
                try {
                    ObjectInputStream aObjectInputStream = new ObjectInputStream(
                            aGZIPInputStream);
                    _data = (Hashtable) aObjectInputStream.readObject();
                    aObjectInputStream.close();
                } catch (IOException ioe) {
                    if (DEBUG) {
                        System.err.println(decodeString("") + ioe.getMessage());
                    }

                    aFileInputStream.close();

                    // Retry reading with RSIObjectInputStream
                    aFileInputStream = new FileInputStream(_fileRef);
                    aBufferedInputStream = new BufferedInputStream(
                            aFileInputStream, 2048);
                    aGZIPInputStream = new GZIPInputStream(aFileInputStream);
                    RSIObjectInputStream aRSIObjectInputStream = new RSIObjectInputStream(
                            aGZIPInputStream);
                    _data = (Hashtable) aRSIObjectInputStream.readObject();
                    aRSIObjectInputStream.close();

                    /* Write the data back with a plain ObjectOutputStream, beside the
                       file first, so that a failure leaves the old file as it was */
                    File aRewrittenFile = new File(_fileRef.getPath() + ".new");
                    try {
                        FileOutputStream aFileOutputStream = new FileOutputStream(
                                aRewrittenFile);
                        BufferedOutputStream aBufferedOutputStream = new BufferedOutputStream(
                                aFileOutputStream, 2048);
                        GZIPOutputStream aGZIPOutputStream = new GZIPOutputStream(
                                aBufferedOutputStream);
                        ObjectOutputStream aObjectOutputStream = new ObjectOutputStream(
                                aGZIPOutputStream);
                        aObjectOutputStream.writeObject(_data);
                        aObjectOutputStream.flush();
                        aObjectOutputStream.close();
                        Files.move(aRewrittenFile.toPath(), _fileRef.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        aRewrittenFile.delete();
                    }
                } catch (ClassNotFoundException e) {
                    throw new StoreException(e.getMessage());
                }
            } catch (ClassNotFoundException cnfe) {
                throw new StoreException(cnfe.getMessage());
            } catch (IOException ioe2) {
                ioe2.printStackTrace();
                throw new StoreException(decodeString(""));
            }
            _isWritable = _fileRef.canWrite() ? true : false;
        } else {
            save();
        }
    }

    /**
     *  Returns <Code> true </Code> if the target file location is writable.
     * 
     * @return <Code> true </Code> if corresponding file is writable;
     *         <Code> false </Code> otherwise
     */
    public boolean isWritable() {
        return _isWritable;
    }

    /**
     *  Sets this <Code> Store </Code> object's file location to be specified
     * <Code> File </Code> object.
     * 
     * @param theFile
     *            the target file location
     * @exception StoreException
     *                if target file reference is a directory
     */
    public synchronized void setFile(File theFile) throws StoreException {
        if (theFile.isDirectory()) {
            throw new StoreException(decodeString(""));
        }
        _fileRef = theFile;
    }

    /**
     *  Sets this store's file reference to the new location and saves this
     * <Code> Store </Code> and its content there.
     * 
     * @param targetFile
     *            the new target file location
     * @exception StoreException
     *                if target file location is null or is a directory or is
     *                not writable or if information cannot be saved
     */
    public synchronized void saveAs(File targetFile) throws StoreException {
        if (targetFile == null) {
            throw new StoreException(decodeString(""));
        }
        if (targetFile.isDirectory()) {
            throw new StoreException(decodeString(""));
        }
        if (targetFile.exists() && !targetFile.canWrite()) { // cannot save
            throw new StoreException(decodeString(""));
        }
        _fileRef = targetFile;
        save();
    }

    /**
     *  Removes and deletes all Infos in this store.
     */
    public synchronized void clear() throws StoreException {
        Enumeration en = _data.elements();
        while (en.hasMoreElements()) {
            Info aInfo = (Info) en.nextElement();
            aInfo.setStore(this);
            if (aInfo != null) {
                aInfo.delete();
            }
        }
        _data.clear();
        save();
    }

    /**
     *  Returns a copy of the Info with the given name, or null if there is
     * none.
     * 
     * @param aName
     *            the name of the Info
     */
    public synchronized Info getInfo(String aName) throws StoreException {
        if (_data.containsKey(aName)) {
            Info aInfo = null;
            try {
                aInfo = (Info) ((Info) _data.get(aName)).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                throw new StoreException(decodeString(""));
            }
            StringBuffer aBuffer = new StringBuffer(_fileRef.getAbsolutePath());
            aBuffer.setLength(aBuffer.toString().indexOf(_fileRef.getName()));
            aInfo.setFile(new File(aBuffer.toString(), aInfo.getName()));
            aInfo.setStore(this);
            aInfo.setIsWritable(_isWritable);
            return aInfo;
        }
        return null;
    }

    /**
     *  Returns <Code> true </Code> if this store contains the specified info
     * 
     * @param aInfo
     *            an info
     * @return <Code> true </Code> if this store contains the specified info
     */
    public synchronized boolean contains(Info aInfo) {
        String aName = aInfo.getName();
        if (_data.containsKey(aName)) {
            try {
                return aInfo.equals(getInfo(aName));
            } catch (StoreException e) {
                return false;
            }
        }
        return false;
    }

    /**
     *  Same as containsKey.
     */
    public synchronized boolean contains(String aInfoName) {
        return this.containsKey(aInfoName);
    }

    /**
     *  Returns <Code> true </Code> if this store contains a key
     */
    public synchronized boolean containsKey(String aInfoName) {
        return _data.containsKey(aInfoName);
    }

    /**
     *  Returns an enumeration of the values in this table. Use the
     * <Code> nextElement </Code> and <Code> hasMoreElements </Code> methods
     * on the returned object to fetch the elements sequentially.
     */
    public synchronized Enumeration elements() {
        return _data.elements();
    }

    /**
     *  Returns an enumeration of the keys in this table. Use the <Code>
     * nextElement </Code> and <Code> hasMoreElements </Code> methods on the
     * returned object to fetch the keys sequentially.
     */
    public synchronized Enumeration keys() {
        return _data.keys();
    }

    /**
     *  Returns an array of the keys
     */
    public synchronized String[] getKeys() {
        String[] values = new String[this.size()];
        Enumeration en = this.keys();
        int count = 0;
        while (en.hasMoreElements()) {
            values[count] = new String((String) en.nextElement());
            count++;
        }
        return values;
    }

    /**
     *  Returns <Code> true </Code> if this store holds no infos
     */
    public boolean isEmpty() {
        return _data.isEmpty();
    }

    /**
     *  Returns and removes an Info with the given name
     * 
     * @param aName
     *            the name of the Info to remove
     */
    public synchronized Info removeInfo(String aName) throws StoreException {
        if (containsKey(aName)) {
            Info aInfo = (Info) _data.remove(aName);
            aInfo.setStore(this);
            save();
            return aInfo;
        }
        return null;
    }

    /**
     *  Removes an info corresponding to aInfo's name
     * 
     * @param aInfo
     *            the Info whose name is removed
     */
    public synchronized Info removeInfo(Info aInfo) throws StoreException {
        return removeInfo(aInfo.getName());
    }

    /**
     *  Returns number of this store's values contained within
     */
    public int size() {
        return _data.size();
    }

    /**
     *  Copies the specified Info to this <Code> Store </Code> and its
     * content.
     * 
     * @param aInfo
     *            the target info
     * @exception StoreException
     *                if store is non-writable or cannot save into specified
     *                file
     */
    public synchronized Info putInfo(Info aInfo) throws StoreException {
        aInfo.setStore(this);
        String aName = aInfo.getName();
        if (aName == null) {
            throw new StoreException(decodeString(""));
        }
        File aFile = aInfo.getFile();
        String aParent = _fileRef.getParent();
        if (aFile == null || (!aParent.equals(aFile.getParent()))
                || (!aName.equals(aFile.getName()))) {
            aInfo.setFile(new File(aParent, aName));
        }
        Info aClone = null;
        try {
            aClone = (Info) aInfo.clone();
            _data.put(aClone.getName(), aClone);
            save();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new StoreException(decodeString(""));
        }
        return aClone;
    }

    public synchronized boolean delete() throws StoreException {
        if (!isEmpty()) {
            return false;
        }
        if (_fileRef == null) {
            throw new StoreException(decodeString(""));
        }
        return _fileRef.exists() ? _fileRef.delete() : true;
    }

    /**
     *  Save this <Code> Store </Code> and its content.
     * 
     * @exception StoreException
     *                if store is non-writable or cannot save
     */
    public synchronized void save() throws StoreException {
        if (_fileRef == null) {
            throw new StoreException(decodeString(""));
        } else if (_fileRef.exists() && (!_fileRef.canWrite())) {
            if (_fileRef.exists() && (!Constants.isWindowsPlatform())) {
                throw new StoreException(decodeString(""));
            }
        } else { // it is writable or does not exist yet
            try {
                FileOutputStream aFileOutputStream = new FileOutputStream(
                        _fileRef);
                BufferedOutputStream aBufferedOutputStream = new BufferedOutputStream(
                        aFileOutputStream, 2048);
                GZIPOutputStream aGZIPOutputStream = new GZIPOutputStream(
                        aBufferedOutputStream);
                ObjectOutputStream aObjectOutputStream = new ObjectOutputStream(
                        aGZIPOutputStream);
                /* File's content is the Hashtable of Infos */
                aObjectOutputStream.writeObject(_data);
                aObjectOutputStream.flush();
                aObjectOutputStream.close();
            } catch (IOException e) {
                throw new StoreException(decodeString("") + e.getMessage());
            }
        }
    }

    /**
    * Rename an info and its corresponding 
    * linked storable (like a file)
    * @param oldName the current info name
    * @param newName the new info name
    * @return InfoStatus
    * @throws StoreException
    */
    public synchronized InfoStatus rename(String oldName, String newName)
            throws StoreException {
        Info info = getInfo(oldName);
        Storable storable = null;
        File newFile = null;
        InfoStatus infoStatus = info.isValidName(newName);
        if (!infoStatus.isCorrect()) {
            return infoStatus; // error occured
        }
        try {
            storable = info.getStorable();
            File infoFile = info.getFile();
            newFile = new File(infoFile.getParent(), newName);
        } catch (StoreException e) {
            infoStatus.setCorrect(false);
            infoStatus.setErrorMessage(e.getMessage());
            return infoStatus;
        }
        try {
            info.delete();
            info.setName(newName);
            info.setFile(newFile);
            putInfo(info);
            // means that specified Info is linked to a storable; now it's been renamed
            if (storable != null) {
                storable.setInfo(info);
                storable.save();
            }
        } catch (StoreException e) {
            infoStatus.setCorrect(false);
            infoStatus.setErrorMessage(e.getMessage());
            return infoStatus;
        }
        return infoStatus;
    }

    /**
     *  Returns this store's associated file reference
     */
    synchronized File getFile() {
        return _fileRef;
    }

    private static String decodeString(String encodedString) {
        char workCharArray[] = encodedString.toCharArray();
        int workLength = workCharArray.length;
        char chx;
        int n;
        int mode;
        for (int i = 0; i < workLength; i++) {
            mode = (i % 5);
            n = 9;
            switch (mode) {
            case 0:
                n = 9;
                break;
            case 1:
                n = 19;
                break;
            case 2:
                n = 56;
                break;
            case 3:
                n = 78;
                break;
            default:
                n = 123;
                break;
            }
            chx = (char) (workCharArray[i] ^ n);
            workCharArray[i] = chx;
        }
        return new String(workCharArray);
    }
}
