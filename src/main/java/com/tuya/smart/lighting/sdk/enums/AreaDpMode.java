package com.tuya.smart.lighting.sdk.enums;

import android.text.TextUtils;

/**
 * The work mode of an area's lights, as the value of its "work_mode" dp.
 */
public enum AreaDpMode {
    MODE_WHITE_LIGHT("white"),
    MODE_COLOUR_LIGHT("colour"),
    MODE_SCENE("scene");

    private final String value;

    AreaDpMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * An unknown or empty value (lights that reported no mode yet) reads as null.
     */
    public static AreaDpMode translate(String value) {
        for (AreaDpMode mode : values()) {
            if (TextUtils.equals(mode.value, value)) {
                return mode;
            }
        }
        return null;
    }
}
