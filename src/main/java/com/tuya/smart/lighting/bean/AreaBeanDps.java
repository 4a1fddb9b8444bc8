/*
 * Plain holder of one area's light state, filled and read through its setters and getters, with no
 * logic of its own. Its fields match LightingDpsWrapper's, but the names differ
 * (brightnessPercent, switchStatus) and it keeps no raw dps string or name. Nothing here copies
 * values between the two.
 */
package com.tuya.smart.lighting.bean;

import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;

/**
 * The light state of one area as read from its dps manager.
 */
public class AreaBeanDps {

    /**
     * Until a setter runs, the int fields stay 0 and switchStatus false, so a fresh instance reads
     * as off at zero brightness.
     */
    private int brightnessPercent;
    private boolean switchStatus;
    private int temperaturePercent;
    /**
     * Object fields start null and are returned as stored, so readers must handle null.
     */
    private AreaDpMode areaDpMode;
    private LightDefaultSceneType currentSceneType;
    /**
     * Kept as given; no format is checked here.
     */
    private String colorData;

    public int getBrightnessPercent() {
        return brightnessPercent;
    }

    public void setBrightnessPercent(int brightnessPercent) {
        this.brightnessPercent = brightnessPercent;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getTemperaturePercent() {
        return temperaturePercent;
    }

    public void setTemperaturePercent(int temperaturePercent) {
        this.temperaturePercent = temperaturePercent;
    }

    public AreaDpMode getAreaDpMode() {
        return areaDpMode;
    }

    public void setAreaDpMode(AreaDpMode areaDpMode) {
        this.areaDpMode = areaDpMode;
    }

    public LightDefaultSceneType getCurrentSceneType() {
        return currentSceneType;
    }

    public void setCurrentSceneType(LightDefaultSceneType currentSceneType) {
        this.currentSceneType = currentSceneType;
    }

    public String getColorData() {
        return colorData;
    }

    public void setColorData(String colorData) {
        this.colorData = colorData;
    }
}
