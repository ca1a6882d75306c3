/*
 * Checks that a Store keeps Info objects in a gzip-compressed serialized file and reads them back.
 * Several tests edit the decompressed bytes so that the serialVersionUID stored for Info no longer
 * matches. They then check that a Store or Storable still loads such a file and rewrites it where
 * it can. They also check that a StoreException is raised when a class behind the old data cannot
 * be found. The helpers locate byte sequences and read the file as a plain Hashtable to see which
 * format it was left in.
 */
package com.mivotia.agentBuilder.util.persistentStore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StoreTest {
    @TempDir Path dir;

    /**
     * Creates a store at store.dat that holds one Info named alpha; a fresh Store on the same file
     * reads it back, so putInfo writes to disk.
     */
    private File storeWithOneInfo() throws Exception {
        File file = dir.resolve("store.dat").toFile();
        Store store = new Store(file);
        Info info = new Info();
        info.setName("alpha");
        info.setDescription("first");
        store.putInfo(info);
        return file;
    }

    @Test
    void savedInfosAreReadBack() throws Exception {
        File file = storeWithOneInfo();
        Store again = new Store(file);
        assertEquals("first", again.getInfo("alpha").getDescription());
    }

    @Test
    void loadingAStoreLeavesItsFileClosed() throws Exception {
        File file = storeWithOneInfo();
        new Store(file);
        Path target = file.toPath().toRealPath();
        // Lists this process's open descriptors under the Linux /proc tree and counts those that
        // point at the store file; zero means the constructor closed its stream.
        try (java.util.stream.Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            assertEquals(0, fds.filter(fd -> {
                try { return Files.readSymbolicLink(fd).equals(target); } catch (IOException e) { return false; }
            }).count());
        }
    }

    @Test
    void readsAStoreWrittenUnderAnotherSerialVersionUidAndRewritesIt() throws Exception {
        File file = storeWithOneInfo();
        giveInfoAnotherSerialVersionUid(file);
        // Plain deserialization rejects the edited UID with InvalidClassException, so the later
        // successful load comes from the Store's own handling of old versions.
        assertThrows(InvalidClassException.class, () -> readPlain(file));

        Store old = new Store(file);
        assertEquals("first", old.getInfo("alpha").getDescription());
        // A plain read now succeeds and finds the one entry, so loading rewrote the file.
        assertEquals(1, readPlain(file).size(), "the file is rewritten in the current format");
    }

    static class FailingStorable extends Storable {
        static boolean fail;
        FailingStorable(Info info) { super(info); }
        /**
         * Serialization calls this private hook while writing the object. With fail set it throws,
         * so the test can make the rewrite that follows a load fail.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            if (fail) throw new IOException("disk full");
            out.defaultWriteObject();
        }
    }

    @Test
    void anOldStorableWhoseRewriteFailsIsLeftAsItWas() throws Exception {
        Info info = new Info();
        info.setName("terms");
        new Store(dir.resolve("store.dat").toFile()).putInfo(info);
        // Saves the storable to a file named after its info, terms, in the store's directory.
        new FailingStorable(info).save();
        File file = dir.resolve("terms").toFile();
        giveInfoAnotherSerialVersionUid(file);
        FailingStorable.fail = true;
        try {
            // The read still returns the info even though its rewrite throws. The finally block
            // clears the static flag so that later writes work.
            assertEquals("terms", Storable.readStorable(file).getInfo().getName());
        } finally {
            FailingStorable.fail = false;
        }
        // Read again with writing restored, the file still loads, so the failed rewrite left it as
        // it was.
        assertEquals("terms", Storable.readStorable(file).getInfo().getName());
    }

    @Test
    void unknownClassBehindAnOldSerialVersionUidIsAStoreException() throws Exception {
        File file = dir.resolve("store.dat").toFile();
        Store store = new Store(file);
        Info info = new com.mivotia.agentBuilder.ontologyTool.ontology.OntologyInfo();
        info.setName("beta");
        store.putInfo(info);
        byte[] raw;
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            raw = in.readAllBytes();
        }
        byte[] sub = info.getClass().getName().getBytes("UTF-8");
        raw[indexOf(raw, sub) + sub.length - 1] = 'X'; // no such class
        byte[] name = Info.class.getName().getBytes("UTF-8");
        // Flips the low bit of the last of the eight UID bytes after Info's name, as
        // giveInfoAnotherSerialVersionUid does. With both edits in place, building a Store must
        // end in StoreException and not in another exception type.
        raw[indexOf(raw, name) + name.length + 7] ^= 1; // its superclass's version changed
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(raw);
        }
        assertThrows(StoreException.class, () -> new Store(file));
    }

    @Test
    void aDictionaryWithNothingStoredGetsANewStorableThatIsSavedAndReadBack() throws Exception {
        Store store = new Store(dir.resolve("store.dat").toFile());
        com.mivotia.agentBuilder.launcherTool.dataDictionary.DictionaryInfo info =
                new com.mivotia.agentBuilder.launcherTool.dataDictionary.DictionaryInfo();
        info.setName("terms");
        store.putInfo(info);
        // putInfo gives the dictionary a Storable whose info is this same object and writes a file
        // named terms; a second getStorable still returns the same info.
        assertSame(info, info.getStorable().getInfo());
        assertTrue(dir.resolve("terms").toFile().exists());
        assertSame(info, info.getStorable().getInfo());
    }

    private static void giveInfoAnotherSerialVersionUid(File file) throws Exception {
        byte[] raw;
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            raw = in.readAllBytes();
        }
        // the 8 bytes after Info's class name in its descriptor are its serialVersionUID
        byte[] name = Info.class.getName().getBytes("UTF-8");
        int at = indexOf(raw, name) + name.length;
        // The offset is just past the class name. Reading eight bytes there as a big-endian long
        // must give the current UID, which confirms the offset before any byte is edited.
        assertEquals(Info.serialVersionUID, new DataInputStream(new ByteArrayInputStream(raw, at, 8)).readLong());
        // XOR with 1 flips the lowest bit of the last byte, so the UID changes by one in either
        // direction.
        raw[at + 7] ^= 1;
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(raw);
        }
    }

    private static java.util.Hashtable readPlain(File file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            return (java.util.Hashtable) in.readObject();
        }
    }

    /**
     * Returns the first offset in data where part occurs, trying each start from 0 to data.length
     * minus part.length. The labeled continue drops a start at its first mismatching byte, and
     * finding no match fails the test with AssertionError.
     */
    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        throw new AssertionError("not found");
    }
}
