package DradeZa;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one text value per record store: the best score, the device user agent.
 */
public final class RecordStorage {

    /**
     * Returns the first record of the named store as text, or "" when there is none.
     */
    public static String read(String name) {
        byte[] data = SettingsScreen.readRecord(name);
        if (data == null) {
            return "";
        }
        return new String(data);
    }

    /**
     * Replaces the named store's record with value.
     */
    public static void write(String name, String value) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            byte[] data = value.getBytes();
            if (recordStore.getNumRecords() > 0) {
                RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                try {
                    recordStore.setRecord(re.nextRecordId(), data, 0, data.length);
                } finally {
                    re.destroy();
                }
            } else {
                recordStore.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            System.out.println("Exception in RecordStorage.write " + e);
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException e) {
            }
        }
    }
}
