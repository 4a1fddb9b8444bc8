/*
 * Writes and reads the standard dp codes of an area's dps. Each builder makes a one-entry JSON
 * object for its code. Each reader parses the whole string and falls back to false, 0 or an empty
 * string when the code is missing or the text does not parse. merge lays newly published codes
 * over the area's stored dps.
 */
package com.tuya.smart.lighting.sdk.area;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;

/**
 * Builds and reads an area's standard dps: a JSON object keyed by dp code.
 */
public class StandardDpsHelper {

    public static final String CODE_SWITCH = "switch_led";
    public static final String CODE_MODE = "work_mode";
    public static final String CODE_BRIGHT = "bright_value";
    public static final String CODE_TEMP = "temp_value";
    public static final String CODE_COLOUR = "colour_data";
    public static final String CODE_SCENE = "scene_data";

    /**
     * Example: dps(CODE_BRIGHT, 500) gives {"bright_value":500}.
     */
    private static String dps(String code, Object value) {
        JSONObject json = new JSONObject();
        json.put(code, value);
        return json.toJSONString();
    }

    /**
     * A dps string that is not a JSON object reads as empty.
     */
    private static JSONObject parse(String dpsString) {
        if (TextUtils.isEmpty(dpsString)) {
            return new JSONObject();
        }
        try {
            JSONObject json = JSONObject.parseObject(dpsString);
            // A null parse result also becomes an empty object, so callers never receive null.
            return json == null ? new JSONObject() : json;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static String getAreaSwitchDps(boolean switchStatus) {
        return dps(CODE_SWITCH, switchStatus);
    }

    public static boolean getAreaSwitchStatus(String dpsString) {
        // A missing code, or dps that do not parse, read as off.
        Boolean value = parse(dpsString).getBoolean(CODE_SWITCH);
        return value != null && value;
    }

    public static String getModeDps(AreaDpMode areaDpMode) {
        // A null mode is written as an empty string rather than being left out, so the key is
        // always present; the scene and colour builders do the same.
        return dps(CODE_MODE, areaDpMode == null ? "" : areaDpMode.getValue());
    }

    public static String getAreaModeValue(String dpsString) {
        String value = parse(dpsString).getString(CODE_MODE);
        return value == null ? "" : value;
    }

    public static String getAreaBrightDps(int brightValue) {
        return dps(CODE_BRIGHT, brightValue);
    }

    public static int getAreaBrightValue(String dpsString) {
        Integer value = parse(dpsString).getInteger(CODE_BRIGHT);
        // A missing brightness reads as 0, so a caller cannot tell it from a stored 0; temperature
        // reads the same way.
        return value == null ? 0 : value;
    }

    public static String getAreaTempratureDps(int tempValue) {
        return dps(CODE_TEMP, tempValue);
    }

    public static int getAreaTempValue(String dpsString) {
        Integer value = parse(dpsString).getInteger(CODE_TEMP);
        return value == null ? 0 : value;
    }

    public static String getAreaColorDps(String colorData) {
        return dps(CODE_COLOUR, colorData == null ? "" : colorData);
    }

    public static String getAreaColorValue(String dpsString) {
        String value = parse(dpsString).getString(CODE_COLOUR);
        return value == null ? "" : value;
    }

    public static String getSceneDps(LightDefaultSceneType sceneType) {
        return dps(CODE_SCENE, sceneType == null ? "" : sceneType.getValue());
    }

    public static String getSceneValue(String dpsString) {
        String value = parse(dpsString).getString(CODE_SCENE);
        return value == null ? "" : value;
    }

    /**
     * The area's dps after the lights took the published ones: the published codes replace their
     * old values, the rest stay.
     */
    public static String merge(String dpsString, String published) {
        JSONObject json = parse(dpsString);
        // Example: {"switch_led":false,"bright_value":10} merged with {"switch_led":true} gives
        // switch_led true and bright_value 10. An unparsable side counts as an empty object.
        json.putAll(parse(published));
        return json.toJSONString();
    }
}
