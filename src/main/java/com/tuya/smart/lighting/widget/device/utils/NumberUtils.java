/*
 * Accepts digits with an optional decimal part: "12" and "3.5", not "-1" or ".5".
 */
package com.tuya.smart.lighting.widget.device.utils;

public class NumberUtils {

    public static boolean isNumber(String str) {
        String reg = "^[0-9]+(\\.[0-9]+)?$";
        return str.matches(reg);
    }
}
