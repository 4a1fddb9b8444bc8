/*
 * Converts between colour temperature, HSV arrays, Android colour ints and fixed-width hex
 * strings. A temperature value passes through tempToKelvin to a Kelvin figure, kelvin2RGB
 * approximates an RGB colour for it with piecewise curves, and Color.RGBToHSV turns that into hue,
 * saturation and value. The hex helpers build and split strings of two- and four-digit lowercase
 * fields, so the layouts written by hsvToRGBHSV and hsvToString match the offsets that rgbHSVToHSV
 * and stringToHSV read.
 */
package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour Temperature
 */
public class ColorTemperatureUtils {

    /**
     * 获得HSV数组
     *
     * @param rgbHSVString RGB + hsv
     * @return rgbHsvArray
     */
    public static float[] rgbHSVToHSV(String rgbHSVString) {
        // Reads the 14-character layout hsvToRGBHSV writes: six RGB hex digits, then hue in four
        // hex digits and saturation and value in two each. The numbers are returned raw, not
        // scaled. Shorter or non-hex input prints the stack trace and returns null.
        try {
            String hueHex = rgbHSVString.substring(6, 10);
            String saturationHex = rgbHSVString.substring(10, 12);
            String valueHex = rgbHSVString.substring(12, 14);

            float hue = Integer.valueOf(hueHex, 16);
            float saturation = Integer.valueOf(saturationHex, 16);
            float value = Integer.valueOf(valueHex, 16);

            float[] rgbhsvArray = {hue, saturation, value};

            return rgbhsvArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * hsv to rgb_hsv
     *
     * @param hsv    HSV数组
     * @param rgbHsv hsv的rgb表示
     * @return string
     */
    public static String hsvToRGBHSV(float[] hsv, int[] rgbHsv) {

        // Writes the adjusted value back into the caller's array before converting, so hsv is
        // changed after the call.
        hsv[2] = hsv[2] * 0.9f + 10.0f;

        int color = Color.HSVToColor(hsv);
        String rgb = colorToHexRGB(color);
        // The appended fields come from rgbHsv, not from hsv, giving 6 + 4 + 2 + 2 = 14
        // characters.
        String hsvHex = (numToHex4(rgbHsv[0])
                + numToHex2(rgbHsv[1])
                + numToHex2(rgbHsv[2]));

        return rgb + hsvHex;
    }

    /**
     * @param rgb string
     * @return color
     */
    public static int hexStringToColor(String rgb) {

        // Accepts the colour with or without a leading '#'; Color.parseColor throws on text it
        // cannot parse.
        if (!TextUtils.isEmpty(rgb)) {
            if (rgb.startsWith("#")) {
                return Color.parseColor(rgb);
            } else {
                return Color.parseColor("#" + rgb);
            }
        }
        // Null or empty input returns -1, which as an ARGB int is opaque white.
        return -1;
    }

    public static String hsvToHexArgb(float[] hsv) {
        // Formats through colorToHexRGB, so the result has six digits and no alpha.
        return colorToHexRGB(Color.HSVToColor(hsv));
    }

    public static String colorToHexARGB(int color) {
        return numToHex2(Color.alpha(color))
                + numToHex2(Color.red(color))
                + numToHex2(Color.green(color))
                + numToHex2(Color.blue(color));
    }

    public static String colorToHexRGB(int color) {
        return numToHex2(Color.red(color))
                + numToHex2(Color.green(color))
                + numToHex2(Color.blue(color));
    }

    public static String numToHex2(int number) {
        // Pads to at least two lowercase digits; the fixed-width layouts depend on inputs from 0
        // to 255.
        return String.format("%02x", number);
    }

    public static String numToHex4(int number) {
        return String.format("%04x", number);
    }

    /**
     * 色盘字符串protocol
     *
     * @return float [3]
     */
    public static float[] stringToHSV(String hsvSt) {
        // Expects twelve hex digits as three four-digit fields, the layout hsvToString writes;
        // shorter input throws StringIndexOutOfBoundsException and non-hex input throws
        // NumberFormatException.
        return new float[]{
                Integer.valueOf(hsvSt.substring(0, 4), 16),
                Integer.valueOf(hsvSt.substring(4, 8), 16),
                Integer.valueOf(hsvSt.substring(8, 12), 16)
        };
    }

    public static String hsvToString(int[] hsv) {
        return numToHex4(hsv[0]) + numToHex4(hsv[1]) + numToHex4(hsv[2]);
    }

    public static int hsvToColor(float[] floatHsv) {
        return Color.HSVToColor(floatHsv);
    }

    public static float[] tempToHSV(int temp) {
        double kelvin = tempToKelvin(temp);
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        // Fills hsv with hue in degrees and with saturation and value as fractions from 0 to 1.
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        return hsv;
    }

    public static float[] tempBrightToHSV(int temp, int brightness) {
        double kelvin = tempToKelvin(temp);
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);

        // Replaces value with brightness / 10, computed in int arithmetic before widening, so 755
        // gives 75.0.
        hsv[2] = brightness / 10;
        return hsv;
    }

    public static float[] kelvinToHsv(int kelvin, int brightness) {
        // Skips tempToKelvin, so kelvin is used as given.
        int[] rgb = kelvin2RGB(kelvin);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);

        hsv[2] = brightness / 10;
        return hsv;
    }

    private static double tempToKelvin(int temp) {

        // Maps temp from 0 to 1000 linearly onto 2500 to 9000 Kelvin; for example 500 gives 2500 +
        // 6500 * 0.5 = 5750.
        return calcPosition(2500, 9000, temp / 1000D);
    }

    private static double calcPosition(int minVal, int maxVal, double percent) {
        return minVal + (maxVal - minVal) * percent;
    }

    private static int[] kelvin2RGB(double kelvin) {

        double r, g, b;

        // The curves below work in hundreds of Kelvin, so 5750 K becomes 57.5, which takes the
        // branches at or below 66: red is 255 and blue comes from its logarithmic curve.
        kelvin = kelvin / 100;

        if (kelvin <= 66) {
            r = 255;
        } else {
            r = kelvin - 55;
            r = 351.97690566805693 +
                    0.114206453784165 * r
                    - 40.25366309332127 * Math.log(r);

            // Each computed channel is clamped to 0 to 255 before rounding to int.
            if (r < 0) {
                r = 0;
            }
            if (r > 255) {
                r = 255;
            }
        }

        if (kelvin <= 66) {
            g = kelvin - 2;
            g = -155.25485562709179 -
                    0.44596950469579133 * g
                    + 104.49216199393888 * Math.log(g);

            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        } else {
            g = kelvin - 50;
            g = 325.4494125711974 + 0.07943456536662342 * g
                    - 28.0852963507957 * Math.log(g);

            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        }

        // Blue is full at 66 or above and zero at 20 or below; only the range between uses the
        // curve.
        if (kelvin >= 66) {
            b = 255;
        } else if (kelvin <= 20) {
            b = 0;
        } else {
            b = kelvin - 10;
            b = -254.76935184120902 +
                    0.8274096064007395 * b +
                    115.67994401066147 * Math.log(b);

            if (b < 0) {
                b = 0;
            }
            if (b > 255) {
                b = 255;
            }
        }

        return new int[]{(int)Math.round(r), (int)Math.round(g), (int)Math.round(b)};
    }

    /**
     * Same curves as kelvin2RGB, but takes an int and switches red and green at strictly below 66,
     * so exactly 6600 K takes the upper branches here.
     */
    private static int[] kelvin2RGBAccurate(int kelvin) {

        double r, g, b;

        double temp = kelvin / 100f;

        if (temp < 66) {
            r = 255;
        } else {
            r = temp - 55;
            r = 351.97690566805693 +
                    0.114206453784165 * r
                    - 40.25366309332127 * Math.log(r);

            if (r < 0) {
                r = 0;
            }
            if (r > 255) {
                r = 255;
            }
        }

        if (temp < 66) {
            g = temp - 2;
            g = -155.25485562709179 -
                    0.44596950469579133 * g
                    + 104.49216199393888 * Math.log(g);

            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        } else {
            g = temp - 50;
            g = 325.4494125711974 + 0.07943456536662342 * g
                    - 28.0852963507957 * Math.log(g);

            if (g < 0) {
                g = 0;
            }
            if (g > 255) {
                g = 255;
            }
        }

        if (temp >= 66) {
            b = 255;
        } else if (temp <= 20) {
            b = 0;
        } else {
            b = temp - 10;
            b = -254.76935184120902 +
                    0.8274096064007395 * b +
                    115.67994401066147 * Math.log(b);

            if (b < 0) {
                b = 0;
            }
            if (b > 255) {
                b = 255;
            }
        }

        return new int[]{(int)Math.round(r), (int)Math.round(g), (int)Math.round(b)};
    }

    /**
     * Maps 0 to 1 linearly onto 0.2 to 1, so 0 becomes 0.2 and 0.5 becomes 0.6.
     */
    public static float vImprovePercent(float percent) {
        float percentMin = 0.2f;
        float percentMax = 1f;
        return percentMin + (percentMax - percentMin) * percent;
    }

}
