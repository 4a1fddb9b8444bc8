package com.tuya.smart.bluemesh.util;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    /** The bytes as ASCII text; null gives "". */
    public static String byteToAsciiString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /** Lower-case hex without a prefix, e.g. 0x0108 gives "108". */
    public static String intToHex(int value) {
        return Integer.toHexString(value);
    }
}
