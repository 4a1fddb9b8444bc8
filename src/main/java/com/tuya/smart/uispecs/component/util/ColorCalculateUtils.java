/*
 * Blends two ARGB colours channel by channel, either as ints or as '#AARRGGBB' strings; the int
 * form formats both colours to hex strings, blends those and parses the result back.
 */
package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;

public class ColorCalculateUtils {

    /**
     * 计算渐变色
     */
    public static int caculateColor(int beginColor, int endColor, float percent) {

        String stringStartColor = "#" + Integer.toHexString(beginColor);
        String stringEndColor = "#" + Integer.toHexString(endColor);

        String result = caculateColor(stringStartColor, stringEndColor, percent);

        return Color.parseColor(result);
    }

    /**
     * 计算渐变色
     */
    public static String caculateColor(String startColor, String endColor, float percent) {
        // Expects '#' followed by eight hex digits in AARRGGBB order. Each channel becomes begin +
        // percent * (end - begin), truncated toward zero; for example #ff000000 to #ffffffff at
        // 0.5 gives red 127.5, stored as 127, so the result is #ff7f7f7f.
        String beginA = startColor.substring(1, 3);
        String beginR = startColor.substring(3, 5);
        String beginG = startColor.substring(5, 7);
        String beginB = startColor.substring(7);

        String endA = endColor.substring(1, 3);
        String endR = endColor.substring(3, 5);
        String endG = endColor.substring(5, 7);
        String endB = endColor.substring(7);

        int mixA = (int) (percent * (Integer.parseInt(endA, 16) - Integer.parseInt(beginA, 16)) + Integer.parseInt(beginA, 16));
        int mixR = (int) (percent * (Integer.parseInt(endR, 16) - Integer.parseInt(beginR, 16)) + Integer.parseInt(beginR, 16));
        int mixG = (int) (percent * (Integer.parseInt(endG, 16) - Integer.parseInt(beginG, 16)) + Integer.parseInt(beginG, 16));
        int mixB = (int) (percent * (Integer.parseInt(endB, 16) - Integer.parseInt(beginB, 16)) + Integer.parseInt(beginB, 16));

        String stringA = getHexString(mixA);
        String stringR = getHexString(mixR);
        String stringG = getHexString(mixG);
        String stringB = getHexString(mixB);

        return "#" + stringA + stringR + stringG + stringB;
    }

    /**
     * Pads single-digit values to two lowercase hex digits so each channel keeps its two-character
     * slot.
     */
    public static String getHexString(int a) {
        String hexString = Integer.toHexString(a);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        return hexString;
    }
}
