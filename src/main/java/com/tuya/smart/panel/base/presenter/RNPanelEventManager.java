/*
 * Turns device, sub-device, network, Bluetooth, lifecycle, scan and general app notifications into
 * named React Native events, each carried in a fresh WritableMap. Every public notifier first
 * checks ready(), which needs a React context set through setReactContext whose catalyst instance
 * is still active. When that check fails the call returns without building a payload, so nothing
 * is queued. onDestroy clears the context, after which all events are dropped until a new one is
 * set.
 */
package com.tuya.smart.panel.base.presenter;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuyasmart.stencil.event.type.ScanEventModel;

/**
 * Hands what the device, the phone and the app report to the panel's JS as device events. Until
 * the panel's React context is set (or once it is gone), events are dropped.
 */
public class RNPanelEventManager {
    /**
     * Names under which the events are sent to the JS; generalEvent is the only sender that uses a
     * name not listed here.
     */
    public static final String EVENT_DP_DATA_CHANGE = "dpDataChange";
    public static final String EVENT_SUB_DEV_DP_DATA_CHANGE = "subDevDpDataChange";
    public static final String EVENT_WIFI_SUB_DEV_DP_DATA_CHANGE = "wifiSubDevDpDataChange";
    public static final String EVENT_SUB_DEV_ADD_OR_REMOVE = "subDevAddOrRemove";
    public static final String EVENT_SUB_DEV_INFO_UPDATE = "subDevInfoUpdate";
    public static final String EVENT_DEVICE_ONLINE = "deviceOnlineChange";
    public static final String EVENT_DEVICE_LOCAL_ONLINE = "deviceLocalOnlineChange";
    public static final String EVENT_NETWORK_CHANGE = "networkStateChange";
    public static final String EVENT_DEVICE_CHANGED = "deviceChanged";
    public static final String EVENT_BLUETOOTH_CHANGE = "bluetoothChange";
    public static final String EVENT_ALARM_TIMER_UPDATE = "alarmTimerUpdate";
    public static final String EVENT_ENTER_BACKGROUND = "enterBackground";
    public static final String EVENT_ENTER_FOREGROUND = "enterForeground";
    public static final String EVENT_SCAN_RESULT = "scanResult";

    /**
     * Null before setReactContext and after onDestroy; every send goes through this context.
     */
    private ReactContext mReactContext;

    public void setReactContext(ReactContext context) {
        mReactContext = context;
    }

    /**
     * The dps arrive as JSON text and are parsed with fastjson before conversion, so "{"1":true}"
     * goes out as dpDataChange with {"dps": {"1": true}}; malformed text makes fastjson throw.
     */
    public void publishDps(String dps) {
        if (!ready()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps)));
        send(EVENT_DP_DATA_CHANGE, map);
    }

    /**
     * Same parsing as publishDps, with the sub-device's id beside the dps so the JS can tell which
     * device changed.
     */
    public void publishSubDevDps(String devId, String dps) {
        if (!ready()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps)));
        send(EVENT_SUB_DEV_DP_DATA_CHANGE, map);
    }

    /**
     * Same payload shape as publishSubDevDps, but under the Wi-Fi sub-device event name.
     */
    public void publishWifiSubDevDpDataChange(String devId, String dps) {
        if (!ready()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps)));
        send(EVENT_WIFI_SUB_DEV_DP_DATA_CHANGE, map);
    }

    /**
     * type is "add" or "rm"; devInfo may be null when the removed device is no longer cached.
     */
    public void publishSubDevAddOrRemove(String devId, String type, WritableMap devInfo) {
        if (!ready()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putString("type", type);
        map.putMap("devInfo", devInfo);
        send(EVENT_SUB_DEV_ADD_OR_REMOVE, map);
    }

    /**
     * devInfo is attached as given, under the sub-device's id.
     */
    public void publishSubInfoUpdate(String devId, WritableMap devInfo) {
        if (!ready()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putMap("devInfo", devInfo);
        send(EVENT_SUB_DEV_INFO_UPDATE, map);
    }

    /**
     * The four boolean notifiers share sendState, so each sends {"state": value};
     * notifyDevOnline(false) sends deviceOnlineChange with {"state": false}.
     */
    public void notifyDevOnline(boolean online) {
        if (!ready()) {
            return;
        }
        sendState(EVENT_DEVICE_ONLINE, online);
    }

    public void notifyDevLocalOnline(boolean online) {
        if (!ready()) {
            return;
        }
        sendState(EVENT_DEVICE_LOCAL_ONLINE, online);
    }

    public void networkChanged(boolean status) {
        if (!ready()) {
            return;
        }
        sendState(EVENT_NETWORK_CHANGE, status);
    }

    public void notifyBluetoothChanged(boolean on) {
        if (!ready()) {
            return;
        }
        sendState(EVENT_BLUETOOTH_CHANGE, on);
    }

    /**
     * Signal-only event: this one and the timer, background and foreground events carry an empty
     * map.
     */
    public void deviceChanged() {
        if (!ready()) {
            return;
        }
        send(EVENT_DEVICE_CHANGED, Arguments.createMap());
    }

    public void alarmTimerUpdate() {
        if (!ready()) {
            return;
        }
        send(EVENT_ALARM_TIMER_UPDATE, Arguments.createMap());
    }

    public void sendEnterBackgroundEvent() {
        if (!ready()) {
            return;
        }
        send(EVENT_ENTER_BACKGROUND, Arguments.createMap());
    }

    public void sendEnterForegroundEvent() {
        if (!ready()) {
            return;
        }
        send(EVENT_ENTER_FOREGROUND, Arguments.createMap());
    }

    /**
     * eventModel is read without a null check, so callers must pass one; result and source both go
     * through as strings.
     */
    public void scanResult(ScanEventModel eventModel) {
        if (!ready()) {
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putString("result", eventModel.getResult());
        map.putString("source", eventModel.getSource());
        send(EVENT_SCAN_RESULT, map);
    }

    /**
     * A general event goes to the JS under its own name, with its values.
     */
    public void generalEvent(GeneralEventModel eventModel) {
        if (!ready()) {
            return;
        }
        // The name comes from the model, so any event name the model carries reaches the JS, not
        // only the constants above.
        send(eventModel.getEventName(), TYRCTCommonUtil.parseToWritableMap(eventModel.getParams()));
    }

    public void onDestroy() {
        // Clearing the context makes ready() false, so later calls return at once instead of
        // touching a torn-down React instance.
        mReactContext = null;
    }

    /**
     * Like send, this does no ready() check; its callers have already made it.
     */
    private void sendState(String eventName, boolean state) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("state", state);
        send(eventName, map);
    }

    private boolean ready() {
        // A context alone is not enough: events are sent only while its catalyst instance is still
        // active.
        return mReactContext != null && mReactContext.hasActiveCatalystInstance();
    }

    private void send(String eventName, WritableMap params) {
        TYRCTCommonUtil.sendEvent(mReactContext, eventName, params);
    }
}
