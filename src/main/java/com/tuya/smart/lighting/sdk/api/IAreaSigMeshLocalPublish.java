/*
 * Each method targets one sig-mesh group id together with an AreaBean and reports through an
 * IResultCallback.
 */
package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.enums.AreaDpMode;
import com.tuya.smart.lighting.sdk.enums.LightDefaultSceneType;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Multicasts an area's dps to its sig-mesh groups over local Bluetooth.
 */
public interface IAreaSigMeshLocalPublish {

    /**
     * The typed methods cover switch, brightness and temperature percents, an hsv colour string
     * and scene choices; publish takes the dps as a raw string instead.
     */
    void publishSwitch(long groupId, AreaBean areaBean, boolean isOpen, IResultCallback resultCallback);

    void publishBrightness(long groupId, AreaBean areaBean, int percent, IResultCallback resultCallback);

    void publishAreaTemp(long groupId, AreaBean areaBean, int percent, IResultCallback resultCallback);

    void publishColorData(long groupId, AreaBean areaBean, String hsv, IResultCallback resultCallback);

    void publishSceneStatus(long groupId, AreaBean areaBean, LightDefaultSceneType lightDefaultSceneType, IResultCallback resultCallback);

    void publishSceneMode(long groupId, AreaBean areaBean, AreaDpMode areaDpMode, IResultCallback resultCallback);

    /**
     * Unlike the other methods, this one takes dps before areaBean.
     */
    void publish(long groupId, String dps, AreaBean areaBean, IResultCallback resultCallback);
}
