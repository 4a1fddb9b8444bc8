package com.tuya.smart.scene.base.utils;

/**
 * Percent and raw value conversion over a value range.
 */
public class PercentUtils {

    public static int percentToValue(int percent, int min, int max) {
        return Math.round(min + (max - min) * percent / 100f);
    }

    public static int valueToPercent(int value, int min, int max) {
        if (max == min) {
            return 100;
        }
        return Math.round((value - min) * 100f / (max - min));
    }
}
