package com.tuya.smart.scene.base.utils;

import java.util.Locale;

/**
 * Colour value formats of lights. "color2" lights take 12 hex digits hhhhssssvvvv (hue 0-360,
 * saturation and value 0-1000); "color1" lights take 14 hex digits rrggbbhhhhssvv (the RGB colour,
 * then hue 0-360, saturation and value 0-255). A picked colour is an HSV triple (hue 0-360,
 * saturation and value 0-1).
 */
public class ColorTemperatureUtils {

    /** hhhhssssvvvv to {hue, saturation, value}. */
    public static float[] stringToHSV(String hsv) {
        return new float[]{hex(hsv, 0, 4), hex(hsv, 4, 8), hex(hsv, 8, 12)};
    }

    /** rrggbbhhhhssvv to {hue, saturation, value}. */
    public static float[] rgbHSVToHSV(String rgbHsv) {
        return new float[]{hex(rgbHsv, 6, 10), hex(rgbHsv, 10, 12), hex(rgbHsv, 12, 14)};
    }

    /** The picked colour as opaque ARGB hex, e.g. ffff0000 for red; white when nothing was picked. */
    public static String hsvToHexArgb(float[] pointHsv) {
        if (pointHsv == null || pointHsv.length < 3) {
            return "ffffffff";
        }
        return String.format(Locale.US, "ff%06x", rgb(pointHsv) & 0xffffff);
    }

    /** The picked colour and its slider values as rrggbbhhhhssvv. */
    public static String hsvToRGBHSV(float[] pointHsv, int[] valueHsv) {
        int rgb = pointHsv == null ? 0xffffff : rgb(pointHsv);
        int[] value = valueHsv == null ? new int[3] : valueHsv;
        return String.format(Locale.US, "%06x%04x%02x%02x", rgb & 0xffffff, clamp(value[0], 0xffff),
                clamp(value[1], 0xff), clamp(value[2], 0xff));
    }

    /** The slider values as hhhhssssvvvv. */
    public static String hsvToString(int[] valueHsv) {
        int[] value = valueHsv == null ? new int[3] : valueHsv;
        return String.format(Locale.US, "%04x%04x%04x", clamp(value[0], 0xffff), clamp(value[1], 0xffff),
                clamp(value[2], 0xffff));
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    private static float hex(String text, int start, int end) {
        if (text == null || text.length() < end) {
            return 0;
        }
        try {
            return Integer.parseInt(text.substring(start, end), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int rgb(float[] hsv) {
        float h = ((hsv[0] % 360) + 360) % 360;
        float s = Math.max(0, Math.min(1, hsv[1]));
        float v = Math.max(0, Math.min(1, hsv[2]));
        float c = v * s;
        float x = c * (1 - Math.abs((h / 60f) % 2 - 1));
        float m = v - c;
        float r;
        float g;
        float b;
        if (h < 60) {
            r = c; g = x; b = 0;
        } else if (h < 120) {
            r = x; g = c; b = 0;
        } else if (h < 180) {
            r = 0; g = c; b = x;
        } else if (h < 240) {
            r = 0; g = x; b = c;
        } else if (h < 300) {
            r = x; g = 0; b = c;
        } else {
            r = c; g = 0; b = x;
        }
        return (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }
}
