/*
 * Two session-bound requests, each posting devId and type through Business.asyncRequest. The get
 * request parses its answer as a raw Map, and the save request parses its answer as a Boolean for
 * the listener.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.base.ApiParams;

import java.util.Map;

/**
 * Cloud requests of a React Native panel: the device's (or group's) stored properties.
 * type 0 is a device, 1 a group.
 */
public class RNPanelBusiness extends Business {

    /**
     * Both APIs are called at version 1.0.
     */
    private static final String API_PROPERTY_GET = "tuya.m.device.property.get";
    private static final String API_PROPERTY_SAVE = "tuya.m.device.property.save";

    public void getDeviceProperty(int type, String devId, ResultListener<Map> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_GET, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("type", type);
        params.setSessionRequire(true);
        asyncRequest(params, Map.class, listener);
    }

    /**
     * code names the property to save, and value is posted as a string. type follows the same 0/1
     * rule as in the read.
     */
    public void saveDeviceProperty(int type, String devId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_SAVE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("type", type);
        params.putPostData("code", code);
        params.putPostData("value", value);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }
}
