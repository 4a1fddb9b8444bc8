package com.tuya.smart.lighting.sdk.util;

import com.tuya.smart.android.device.bean.ValueSchemaBean;

/**
 * The value ranges of the standard lighting dps.
 */
public class Constant {

    public static final int BRIGHT_MIN = 10;
    public static final int BRIGHT_MAX = 1000;
    public static final int TEMPERATURE_MIN = 0;
    public static final int TEMPERATURE_MAX = 1000;

    /**
     * A new bean on each call, so a caller changing it cannot change the range for others.
     */
    public static ValueSchemaBean getBrightSchemaProperty() {
        return new ValueSchemaBean(BRIGHT_MIN, BRIGHT_MAX);
    }

    public static ValueSchemaBean getTempratureSchemaProperty() {
        return new ValueSchemaBean(TEMPERATURE_MIN, TEMPERATURE_MAX);
    }
}
