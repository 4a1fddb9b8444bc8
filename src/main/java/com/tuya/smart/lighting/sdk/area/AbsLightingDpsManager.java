/*
 * Provides area switch, brightness, temperature, colour, scene and mode handling on top of two
 * hooks that a subclass must supply: getDps returns the area's current DP string, and control
 * sends a DP string. Each getter reads getDps, parses it with StandardDpsHelper and falls back to
 * a default when it is empty. Each request builds a DP string with StandardDpsHelper and passes
 * it, with the caller's callback, to control. Brightness and temperature are exchanged as
 * percentages and converted in both directions against the schema ranges from Constant.
 */
package com.tuya.smart.lighting.sdk.area;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.lighting.sdk.api.ILightingStandardAreaDpsManager;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.lighting.sdk.util.Constant;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.sdk.api.IResultCallback;

public abstract class AbsLightingDpsManager implements ILightingStandardAreaDpsManager {

    private static final String TAG = "LightingStandardAreaDpsManager";

    @Override
    public boolean getSwitchStatus() {
        String dpsString = getDps();
        // An empty DP string means there is no state yet, so the area reads as off without any
        // parsing.
        if (TextUtils.isEmpty(dpsString)) {
            return false;
        }
        return StandardDpsHelper.getAreaSwitchStatus(dpsString);
    }

    @Override
    public void requestSwitchStatus(boolean switchStatus, IResultCallback callback) {
        String dpsString = StandardDpsHelper.getAreaSwitchDps(switchStatus);
        control(dpsString, callback);
    }

    @Override
    public void requestMode(AreaDpMode areaDpMode, IResultCallback callback) {
        String dpsString = StandardDpsHelper.getModeDps(areaDpMode);
        control(dpsString, callback);
    }

    @Override
    public int getBrightPercent() {
        String dpsString = getDps();
        if (TextUtils.isEmpty(dpsString)) {
            return 0;
        }
        int brightValue = StandardDpsHelper.getAreaBrightValue(dpsString);
        ValueSchemaBean valueProperty = Constant.getBrightSchemaProperty();
        // Converts the raw value to a percentage over the schema's min and max.
        // requestBrightPercent uses the same schema for the reverse step, so reads and writes
        // share one scale.
        int percent = PercentUtils.valueToPercent(brightValue, valueProperty.getMin(), valueProperty.getMax());
        return percent;

    }

    @Override
    public void requestBrightPercent(int brightPercent, IResultCallback callback) {

        ValueSchemaBean valueProperty = Constant.getBrightSchemaProperty();
        // There is no range check here; the percentage goes straight to PercentUtils to become a
        // device value.
        int brightValue = PercentUtils.percentToValue(brightPercent, valueProperty.getMin(), valueProperty.getMax());

        String dpsString = StandardDpsHelper.getAreaBrightDps(brightValue);
        control(dpsString, callback);
    }

    @Override
    public int getTemperaturePercent() {
        String dpsString = getDps();
        if (TextUtils.isEmpty(dpsString)) {
            return 0;
        }
        int tempValue = StandardDpsHelper.getAreaTempValue(dpsString);

        // Temperature uses its own schema range, separate from brightness.
        ValueSchemaBean valueProperty = Constant.getTempratureSchemaProperty();

        int percent = PercentUtils.valueToPercent(tempValue, valueProperty.getMin(), valueProperty.getMax());
        return percent;
    }

    @Override
    public void requestTemperaturePercent(int temperaturePercent, IResultCallback callback) {
        ValueSchemaBean valueProperty = Constant.getTempratureSchemaProperty();
        int temperatureValue = PercentUtils.percentToValue(temperaturePercent, valueProperty.getMin(), valueProperty.getMax());

        String dpsString = StandardDpsHelper.getAreaTempratureDps(temperatureValue);
        control(dpsString, callback);
    }

    @Override
    public String getColorData() {

        String dpsString = getDps();
        if (TextUtils.isEmpty(dpsString)) {
            // Returns an empty string, not null, when there is no state.
            return "";
        }
        return StandardDpsHelper.getAreaColorValue(dpsString);
    }

    @Override
    public void requestSetColorData(String colorData, IResultCallback callback) {
        String dpsString = StandardDpsHelper.getAreaColorDps(colorData);
        control(dpsString, callback);
    }

    @Override
    public LightDefaultSceneType getSceneStatus() {
        String dpsString = getDps();
        // Starts empty, so with no DP state the scene is whatever LightDefaultSceneType.translate
        // returns for an empty value.
        String sceneValue = "";
        if (!TextUtils.isEmpty(dpsString)) {
            sceneValue = StandardDpsHelper.getSceneValue(dpsString);
        }
        return LightDefaultSceneType.translate(sceneValue);
    }

    @Override
    public void requestSceneStatus(LightDefaultSceneType sceneType, IResultCallback callback) {
        String dpsString = StandardDpsHelper.getSceneDps(sceneType);
        control(dpsString, callback);
    }

    @Override
    public AreaDpMode getCurrentMode() {
        String dpsString = getDps();
        // Uses the same empty-value fallback as the scene, here handed to AreaDpMode.translate.
        String modeValue = "";
        if (!TextUtils.isEmpty(dpsString)) {
            modeValue = StandardDpsHelper.getAreaModeValue(dpsString);
        }
        return AreaDpMode.translate(modeValue);
    }

    /**
     * Sends an already built DP string; every request method in this class passes through here.
     */
    @Override
    public abstract void control(String dpsMap, IResultCallback callback);

    /**
     * Source of the state that every getter parses. It may be empty, which the getters treat as no
     * state.
     */
    @Override
    public abstract String getDps();

    /**
     * Nothing to release here; subclasses that hold control resources override it.
     */
    @Override
    public void onDestroy() {

    }
}
