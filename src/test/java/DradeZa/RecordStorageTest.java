/*
 * Checks RecordStorage against the emulator's RMS: a store never written reads as "", and a second
 * write replaces the first.
 */
package DradeZa;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * One text value kept per record store.
 */
public class RecordStorageTest {

    @Test
    public void aStoreReadsEmptyUntilWrittenAndAWriteReplacesItsRecord() throws Exception {
        Host.start();
        assertEquals("", RecordStorage.read("NeverWritten"));
        RecordStorage.write("Kept", "first");
        RecordStorage.write("Kept", "second value");
        assertEquals("second value", RecordStorage.read("Kept"));
        // Opened without create: one record shows the write replaced rather than added.
        RecordStore store = RecordStore.openRecordStore("Kept", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }
}
