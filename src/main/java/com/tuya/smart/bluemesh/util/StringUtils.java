package com.tuya.smart.bluemesh.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /** Text of a zero-padded byte buffer: the bytes up to the first zero. */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    public static String format(Context context, int resId, Object... args) {
        return String.format(context.getString(resId), args);
    }
}
