/*
 * Keeps one record store open for the whole program behind a lazily made shared instance. Every
 * lookup scans all records and compares the name at the head of each. load rebuilds the object by
 * reflection, so each stored class needs a public no-argument constructor. save and update both
 * serialize through encode, and every RecordStoreException comes out as an IOException carrying
 * its text.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings kept on the phone: one record store, "robber", holding Persistable objects by name
 * ("config", "fight"). Each record is the name, the class name of the object, then what the
 * object's write produced; load makes a new object of that class and lets it read the rest.
 */
public final class Storage {
    /**
     * Stays null after a failed open, so the next getInstance call tries again.
     */
    private static Storage instance = null;

    private RecordStore store;

    private Storage(RecordStore store) {
        this.store = store;
    }

    /**
     * Opens the record store on the first call. Null when it cannot be opened.
     */
    public static synchronized Storage getInstance() {
        if (instance == null) {
            try {
                instance = new Storage(RecordStore.openRecordStore("robber", true));
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns the id of the record stored under name, or -1 when there is none.
     */
    public final int findRecord(String name) throws IOException {
        try {
            // No filter and no order are given, so every record is visited in an order the store
            // chooses; if two records share a name, either may be found.
            RecordEnumeration records = this.store.enumerateRecords(null, null, false);
            try {
                while (records.hasNextElement()) {
                    int id = records.nextRecordId();
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(id)));
                    if (name.equals(in.readUTF())) {
                        return id;
                    }
                }
            } finally {
                // Freed in finally, so an early return on a match also releases the enumeration.
                records.destroy();
            }
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
        return -1;
    }

    /**
     * Returns a new object read from the record stored under name, or null when there is none.
     */
    public final Object load(String name) throws IOException {
        int id = findRecord(name);
        if (id == -1) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(id)));
            // Skips the name, which findRecord has already matched.
            in.readUTF();
            // The class name comes from the record; a class that does not implement Persistable
            // fails with an uncaught ClassCastException.
            Persistable object = (Persistable) Class.forName(in.readUTF()).newInstance();
            object.read(in);
            return object;
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        } catch (ClassNotFoundException e) {
            throw new IOException(e.toString());
        } catch (InstantiationException e) {
            throw new IOException(e.toString());
        } catch (IllegalAccessException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Adds a new record holding object under name.
     */
    public final void save(Persistable object, String name) throws IOException {
        // Always adds a new record, even when the name is already stored; update replaces an
        // existing one instead.
        byte[] data = encode(object, name);
        try {
            this.store.addRecord(data, 0, data.length);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Replaces the record stored under key with object, stored under name.
     */
    public final void update(Persistable object, String name, String key) throws IOException {
        // name and key may differ, so an entry can be renamed as it is replaced.
        byte[] data = encode(object, name);
        try {
            // A key with no record gives id -1, which setRecord rejects with an
            // InvalidRecordIDException that is reported here as an IOException.
            this.store.setRecord(findRecord(key), data, 0, data.length);
        } catch (RecordStoreException e) {
            throw new IOException(e.toString());
        }
    }

    private static byte[] encode(Persistable object, String name) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeUTF(name);
        out.writeUTF(object.getClass().getName());
        object.write(out);
        // Closing flushes the data stream into the buffer before its bytes are taken.
        out.close();
        return buffer.toByteArray();
    }
}
