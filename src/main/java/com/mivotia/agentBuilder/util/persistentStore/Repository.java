package com.mivotia.agentBuilder.util.persistentStore;

import com.mivotia.agentBuilder.util.exception.AgentBuilderException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Repository is a "structuring" primarily of the Store. A Store is just a
 * directory (and FileSystem) that stores various kinds of JAM files. A
 * Repository imposes some structure atop be able to store particular to the JAM
 * environments (e.g., Agents, Projects, Agencies, Ontologies, Words
 * Dictionaries, Agencies, and Protocols).
 */
public class Repository {
    /* directories */
    private static final String projectDir = "";

    /* directories */
    private static final String ontologyDir = "";

    /* directories */
    private static final String agencyDir = "";

    private static final String agentDir = "";

    private static final String dictionaryDir = "";

    /* directories */
    private static final String agencyRuntimeDir = "";

    /* directories */
    private static final String protocolDir = "";

    /* store names inside the directories */
    private static final String projectName = "";

    private static final String ontologyName = "";

    private static final String agencyName = "";

    private static final String agentName = "";

    private static final String dictionaryName = "";

    private static final String agencyRuntimeName = "";

    private static final String protocolName = "";

    /* ClassTable file name */
    private static final String CLASS_TABLE_FILENAME = "";

    private Store projectStore = null;
    private Store ontologyStore = null;
    private Store agencyStore = null;
    private Store agentStore = null;
    private Store dictionaryStore = null;
    private Store agencyRuntimeStore = null;
    private Store protocolStore = null;

    private File _dir = null;
    private String name = new String("");
    private boolean _isWritable;
    private ClassTable _classTable = new ClassTable();

    /**
     * Constructs a new, unamed repository.
     */
    public Repository() {
    }

    /**
     * Constructs a new repository in the given directory location.
     *
     * @param dir location for the new repository
     */
    public Repository(File dir) throws AgentBuilderException {
        if (dir == null)
            throw new AgentBuilderException(unscramble(""));

        if (!dir.exists())
            throw new AgentBuilderException(unscramble("") + dir.toString() + unscramble(""));

        if (!dir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        _dir = dir;

        File projectStoreDir = new File(dir, projectDir);
        if (!projectStoreDir.exists()) {
            projectStoreDir.mkdir();
        } else if (!projectStoreDir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        projectStoreDir = new File(projectStoreDir, projectName);

        projectStore = new Store(projectStoreDir);

        File agencyStoreDir = new File(dir, agencyDir);

        if (!agencyStoreDir.exists()) {
            agencyStoreDir.mkdir();
        } else if (!agencyStoreDir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        agencyStoreDir = new File(agencyStoreDir, agencyName);

        agencyStore = new Store(agencyStoreDir);

        File agentStoreDir = new File(dir, agentDir);

        if (!agentStoreDir.exists()) {
            agentStoreDir.mkdir();
        } else if (!agentStoreDir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        agentStoreDir = new File(agentStoreDir, agentName);

        agentStore = new Store(agentStoreDir);

        File ontologyStoreDir = new File(dir, ontologyDir);

        if (!ontologyStoreDir.exists()) {
            ontologyStoreDir.mkdir();
        } else if (!ontologyStoreDir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        ontologyStoreDir = new File(ontologyStoreDir, ontologyName);

        ontologyStore = new Store(ontologyStoreDir);

        File dictionaryStoreDir = new File(dir, dictionaryDir);

        if (!dictionaryStoreDir.exists()) {
            dictionaryStoreDir.mkdir();
        } else if (!dictionaryStoreDir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        dictionaryStoreDir = new File(dictionaryStoreDir, dictionaryName);

        dictionaryStore = new Store(dictionaryStoreDir);

        File agencyRuntimeStoreDir = new File(dir, agencyRuntimeDir);

        if (!agencyRuntimeStoreDir.exists()) {
            agencyRuntimeStoreDir.mkdir();
        } else if (!agencyRuntimeStoreDir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        agencyRuntimeStoreDir = new File(agencyRuntimeStoreDir, agencyRuntimeName);

        agencyRuntimeStore = new Store(agencyRuntimeStoreDir);

        File protocolStoreDir = new File(dir, protocolDir);

        if (!protocolStoreDir.exists()) {
            protocolStoreDir.mkdir();
        } else if (!protocolStoreDir.isDirectory())
            throw new AgentBuilderException(unscramble(""));

        protocolStoreDir = new File(protocolStoreDir, protocolName);

        protocolStore = new Store(protocolStoreDir);

        _isWritable = false;
        if (!dir.canWrite())
            return;

        if (projectStore == null)
            return;

        if (!projectStoreDir.canWrite())
            return;

        if (agencyStoreDir == null)
            return;

        if (!agencyStoreDir.canWrite())
            return;

        if (agentStoreDir == null)
            return;

        if (!agentStoreDir.canWrite())
            return;

        if (ontologyStoreDir == null)
            return;

        if (!ontologyStoreDir.canWrite())
            return;

        if (dictionaryStoreDir == null)
            return;

        if (!dictionaryStoreDir.canWrite())
            return;

        if (agencyRuntimeStoreDir == null)
            return;

        if (!agencyRuntimeStoreDir.canWrite())
            return;

        if (protocolStoreDir == null)
            return;

        _isWritable = protocolStoreDir.canWrite();
    }

    /**
     * Constructs a new repository in the given directory location, with a given
     * name.
     *
     * @param dir  location for the new repository
     * @param name name for new repository
     */
    public Repository(File dir, String name) throws AgentBuilderException {
        this(dir);
        this.name = new String(name);
    }

    /**
     * Sets a new ClassTable for the repository. The ClassTable is used to map
     * class-names into Files, so that the user need not cope with the current
     * install location the of the agentBuilder system. The user always specifies
     * the source file location abstractly, and JAM finds it.
     *
     * @param classTable the new ClassTable
     */
    public void setClassTable(ClassTable classTable) throws StoreException {
        _classTable = classTable;

        File classFile = new File(_dir, CLASS_TABLE_FILENAME);

        if (classFile != null) {
            if (classFile.isDirectory())
                throw new StoreException(unscramble(""));
            try {
                FileOutputStream fos = new FileOutputStream(classFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
                ObjectOutputStream out = new ObjectOutputStream(bos);

                out.writeObject(_classTable);
                out.flush();
                out.close();
            } catch (java.lang.Exception ex) {
                ex.printStackTrace();
                throw new StoreException(ex.getMessage());
            }
        } else
            throw new StoreException(unscramble(""));

    }

    /**
     * Gets the ClassTable associated with the JAM repository.
     *
     * @return the associated ClassTable
     */
    public ClassTable getClassTable() throws StoreException {
        ClassTable ct = null;

        File f = new File(_dir, CLASS_TABLE_FILENAME);

        if (f != null && f.exists()) {
            try {
                FileInputStream fis = new FileInputStream(f);
                BufferedInputStream bis = new BufferedInputStream(fis, 1024);
                ObjectInputStream in = new ObjectInputStream(bis);

                ct = (ClassTable) in.readObject();
            } catch (java.io.IOException e) {
                throw new StoreException(e.getMessage());
            } catch (java.lang.ClassNotFoundException e) {
                throw new StoreException(e.getMessage());
            }
        }
        if (ct == null) {
            ct = new ClassTable();
        }

        _classTable = ct;

        return _classTable;
    }

    /**
     * Does the repository permit writing into ?
     *
     * @return true iff it does
     */
    public boolean isWritable() {
        return _isWritable;
    }

    /**
     * Sets whether or not the repository should be "readonly" or not
     *
     * @param writable are we writable ?
     */
    public void setIsWritable(boolean writable) {
        if (writable) {
            if (_dir.canWrite()) {
                _isWritable = true;
                return;
            }
        }
        if (!writable) {
            _isWritable = writable;
        }
    }

    /**
     * Gets the name of the store.
     *
     * @return the name of the store
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the location of the store.
     *
     * @return the location of the store
     */
    public File getLocation() {
        return _dir;
    }

    public Store getProjectStore() {
        return projectStore;
    }

    public Store getOntologyStore() {
        return ontologyStore;
    }

    public Store getAgencyStore() {
        return agencyStore;
    }

    public Store getAgentStore() {
        return agentStore;
    }

    public Store getDictionaryStore() {
        return dictionaryStore;
    }

    public Store getAgencyRuntimeStore() {
        return agencyRuntimeStore;
    }

    public Store getProtocolStore() {
        return protocolStore;
    }


    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof Repository)) return false;

        if (((Repository) obj).getLocation().equals(_dir)) return true;

        return false;
    }

    /* decodes an embedded string with a repeating five-character XOR table */
    private static String unscramble(String s) {
        final char[] key = {'I', 'v', 't', '{', '\"'};

        char[] cs = s.toCharArray();
        for (int i = 0, len = cs.length; i < len; i++)
            cs[i] ^= key[i % 5];

        return new String(cs);

    }
}
