package com.tuya.smart.lighting.sdk.enums;

import android.text.TextUtils;

/**
 * The built-in light scenes of an area, as the value of its "scene_data" dp.
 */
public enum LightDefaultSceneType {
    NONE(""),
    READING("reading"),
    WORKING("working"),
    LEISURE("leisure"),
    SOFT("soft");

    private final String value;

    LightDefaultSceneType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * An unknown or empty value reads as NONE.
     */
    public static LightDefaultSceneType translate(String value) {
        for (LightDefaultSceneType type : values()) {
            if (TextUtils.equals(type.value, value)) {
                return type;
            }
        }
        return NONE;
    }
}
