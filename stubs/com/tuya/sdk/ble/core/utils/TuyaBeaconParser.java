// Stand-in for the BLE library's advertisement parser: reads the AD structures (length, type, value)
// of a scan record.
package com.tuya.sdk.ble.core.utils;

import java.io.ByteArrayOutputStream;

public class TuyaBeaconParser {

    /** All values of the AD structures of this type, joined in order; null when there is none. */
    public static byte[] parserBeanMerge(int type, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean found = false;
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xff;
            // A zero length ends the data; a field running past the end is cut off and dropped.
            if (length == 0 || index + length >= scanRecord.length) {
                break;
            }
            int fieldType = scanRecord[index + 1] & 0xff;
            if (fieldType == type) {
                out.write(scanRecord, index + 2, length - 1);
                found = true;
            }
            index += length + 1;
        }
        return found ? out.toByteArray() : null;
    }
}
