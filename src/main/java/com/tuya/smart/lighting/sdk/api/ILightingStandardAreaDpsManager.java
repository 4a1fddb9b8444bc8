/*
 * Declares the standard-dp controls of one area. Switch, brightness, temperature, colour and scene
 * each have a getter that reads the area's present state and a request method that sends a new
 * value and reports through an IResultCallback. Mode, a raw dps string and the current dps string
 * complete the set, and onDestroy ends the manager.
 */
package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Reads an area's light state from its standard dps and sends standard dps to its lights.
 */
public interface ILightingStandardAreaDpsManager {

    boolean getSwitchStatus();

    void requestSwitchStatus(boolean switchStatus, IResultCallback callback);

    void requestMode(AreaDpMode areaDpMode, IResultCallback callback);

    int getBrightPercent();

    void requestBrightPercent(int brightPercent, IResultCallback callback);

    int getTemperaturePercent();

    void requestTemperaturePercent(int temperaturePercent, IResultCallback callback);

    String getColorData();

    void requestSetColorData(String colorData, IResultCallback callback);

    LightDefaultSceneType getSceneStatus();

    void requestSceneStatus(LightDefaultSceneType sceneType, IResultCallback callback);

    AreaDpMode getCurrentMode();

    void control(String dpsMap, IResultCallback callback);

    String getDps();

    void onDestroy();
}
