/*
 * Base class for the light state shown for an area or a group pack. AreaBeanWrapper and
 * GroupPackBeanWrapper extend it and add only the bean they wrap. All state sits in private fields
 * behind plain getters and setters, with no checks. Nothing here keeps these fields in step with
 * the raw dps string or with the wrapped bean, so whoever fills one must fill the others.
 */
package com.tuya.smart.lighting.bean;

import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;

/**
 * The light state shown for an area or a group pack: switch, brightness, temperature, colour,
 * scene and mode, as last read from its dps.
 */
public class LightingDpsWrapper {

    /**
     * Until a setter runs, the values are false, 0 and null, so a fresh wrapper shows as off.
     */
    private boolean switchOpen;
    private int brightness;
    private int temperaturePercent;
    private String colorData;
    /**
     * May be null, like currentSceneType and colorData; the getters return them as stored.
     */
    private AreaDpMode areaDpMode;
    private LightDefaultSceneType currentSceneType;
    /**
     * Raw dps text kept beside the parsed fields. setDps does not change them, and their setters
     * do not change it.
     */
    private String dps;
    /**
     * A name of its own, separate from the wrapped bean's.
     */
    private String name;

    public boolean isSwitchOpen() {
        return switchOpen;
    }

    public void setSwitchOpen(boolean switchOpen) {
        this.switchOpen = switchOpen;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getTemperaturePercent() {
        return temperaturePercent;
    }

    public void setTemperaturePercent(int temperaturePercent) {
        this.temperaturePercent = temperaturePercent;
    }

    public String getColorData() {
        return colorData;
    }

    public void setColorData(String colorData) {
        this.colorData = colorData;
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

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
