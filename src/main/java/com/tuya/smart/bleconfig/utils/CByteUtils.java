package com.tuya.smart.bleconfig.utils;

public class CByteUtils {

    /** Two upper-case hex digits per byte, e.g. {0x0a, 0xff} gives "0AFF". */
    public static String byteToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
