// Stand-in for the platform's hex helper (com.tuya.smart.android.common.utils.HexUtil).
package com.tuya.smart.android.common.utils;

public class HexUtil {
    /** "0aFF" -> {0x0a, 0xff}; null for null, an odd length or a non-hex character. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
