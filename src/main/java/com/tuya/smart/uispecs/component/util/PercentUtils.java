/*
 * Converts between raw values in a min..max range and fractions or percentages, including a
 * variant whose percent scale runs from 1 to 100. It also checks whether a schema entry's
 * inputType marks a code as percent or percent1.
 */
package com.tuya.smart.uispecs.component.util;

import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.Map;

public class PercentUtils {

    public static final String INPUT_TYPE_PERCENT_1 = "percent1";

    /**
     * 去掉多余的0和小数点
     */
    public static String subZeroAndDot(int num, int n){
        // Divides by 10^n and trims trailing zeros and then a bare dot; 1500 with n 2 gives
        // '15.0', then '15.', then '15', while 125 with n 1 stays '12.5'.
        double d = (double) num;
        String s = String.valueOf(d/Math.pow(10, n));
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");// 去掉后面无用的零
            s = s.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
        }
        return s;
    }

    /**
     * 将value值转换为百分比
     */
    public static float valueToPoint(int value, int min, int max) {
        // Float division, so min equal to max yields NaN or infinity rather than an exception.
        float point = (value - min) / Float.valueOf(max - min);
        return point;
    }

    /**
     * 将value值转换为百分比
     */
    public static int valueToPercent(int value, int min, int max) {
        // Rounds to the nearest percent; value 55 in 10..100 gives 45 * 100 / 90 = 50.
        int point = Math.round((value - min) * 100.0f / Float.valueOf(max - min));
        return point;
    }

    /**
     * 将value值转换为百分比
     */
    public static String getPercent(int value, int min, int max) {
        int point = valueToPercent(value, min, max);
        return point + "%";
    }

    /**
     * 将百分比转换为实际的值
     */
    public static int percentToValue(int percent, int min, int max) {
        // Integer arithmetic truncates; 50 in 10..100 gives 10 + 90 * 50 / 100 = 55.
        return min +  (max - min) * percent / 100;
    }

    public static boolean isPercent(Map<String, SchemaExt> mapper, String code) {
        if (mapper != null) {
            SchemaExt schemaExt = mapper.get(code);
            if (schemaExt != null && "percent".equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }

    public static int percentToValueFromOne(int percent, int min, int max) {
        // Percent 1 maps to min and 100 to max, with the 99 steps between truncated by integer
        // division.
        return min +  (max - min) * (percent - 1) / 99;
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        // Inverse of percentToValueFromOne: min gives 1 and max gives 100, while 55 in 10..100
        // gives 45 * 99 / 90 + 1 = 50.5, rounded to 51.
        int point = Math.round((value - min) * 99.0f / Float.valueOf(max - min) + 1);
        return point;
    }

    public static String getPercentFromOne(int value, int min, int max) {
        int point = valueToPercentFromOne(value, min, max);
        return point + "%";
    }


    public static boolean isPercent1(Map<String, SchemaExt> mapper, String code) {
        if (mapper != null) {
            SchemaExt schemaExt = mapper.get(code);
            if (schemaExt != null && PercentUtils.INPUT_TYPE_PERCENT_1.equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }

    public static int pointToValue(float point, int min, int max) {
        // Truncates toward zero, so 0.55 in 0..10 gives 5.
        int value = (int) (min + (max - min) * point);
        return value;
    }

}
