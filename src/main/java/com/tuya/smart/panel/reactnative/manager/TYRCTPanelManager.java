/*
 * Bridges JS calls for device info, dp sends and reads, device properties and the more and alarm
 * pages to the RNPanelPresenter of the current BasePanelReactActivity. Each call first resolves
 * that presenter through presenter(), which fetches and caches it and hands it the React context.
 * The methods that take callbacks report a missing panel as a NO_PANEL error, while the navigation
 * methods just do nothing. Results come back as a bare success call or as an errorCode/errorMsg
 * map. Host resume and pause are passed on, and host destroy drops the cached presenter.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The panel's device module for JS: device info, dp commands and reads, device properties, and the
 * more and timer pages. It is served by the panel presenter of the panel screen it runs in
 * (BasePanelReactActivity, which makes it with PanelManagerPresenterFactory and ends it).
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * Cached on first use by presenter(); null until a panel activity is current, and reset on
     * host destroy.
     */
    private RNPanelPresenter mPresenter;

    public TYRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here is what lets onHostResume, onHostPause and onHostDestroy below follow
        // the panel screen.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "TYRCTPanelManager";
    }

    /**
     * Nothing is cached while the current activity is not a BasePanelReactActivity or has no
     * presenter, so every call retries; once found, the presenter is kept, and the React context
     * is set on it only at that moment.
     */
    private RNPanelPresenter presenter() {
        if (mPresenter == null) {
            Activity activity = getCurrentActivity();
            if (!(activity instanceof BasePanelReactActivity)) {
                return null;
            }
            mPresenter = ((BasePanelReactActivity) activity).getPanelPresenter();
            if (mPresenter != null) {
                mPresenter.setReactContext(getReactApplicationContext());
            }
        }
        return mPresenter;
    }

    /**
     * Adapts the JS callback pair to IResultCallback: success is invoked with no arguments,
     * failure with the map from error().
     */
    private static IResultCallback answer(final Callback success, final Callback fail) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(error(code, error));
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        };
    }

    /**
     * Every failure takes this shape on the JS side; for example, code "NO_PANEL" gives
     * {errorCode: "NO_PANEL", errorMsg: "no panel is open"}.
     */
    private static WritableMap error(String code, String message) {
        WritableMap map = Arguments.createMap();
        map.putString("errorCode", code);
        map.putString("errorMsg", message);
        return map;
    }

    /**
     * Reports a missing panel through fail and returns true so the caller stops; when it returns
     * false, presenter() has just set mPresenter, which is why callers use the field directly
     * afterwards.
     */
    private boolean noPanel(Callback fail) {
        if (presenter() == null) {
            fail.invoke(error("NO_PANEL", "no panel is open"));
            return true;
        }
        return false;
    }

    @ReactMethod
    public void getDevInfo(Callback success, Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        Object devInfo = mPresenter.getDevInfo();
        // A null device info is answered as error 11002 and is not passed on to JS.
        if (devInfo == null) {
            fail.invoke(error("11002", "device is removed"));
        } else {
            success.invoke(devInfo);
        }
    }

    /**
     * Sends the dps (e.g. {"1": true}) the way the device can take them.
     */
    @ReactMethod
    public void putDpData(ReadableMap command, Callback success, Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        // toHashMap turns the ReadableMap into plain Java values and fastjson writes them as JSON
        // text, so {"1": true} is sent as the string {"1":true}.
        mPresenter.send(JSON.toJSONString(command.toHashMap()), answer(success, fail));
    }

    /**
     * Differs from putDpData only in the presenter method called; the command is serialized the
     * same way, as is the one in putDpDataByIntranet.
     */
    @ReactMethod
    public void putDpDataByInternet(ReadableMap command, Callback success, Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        mPresenter.sendByInternet(JSON.toJSONString(command.toHashMap()), answer(success, fail));
    }

    @ReactMethod
    public void putDpDataByIntranet(ReadableMap command, Callback success, Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        mPresenter.sendByIntranet(JSON.toJSONString(command.toHashMap()), answer(success, fail));
    }

    /**
     * Asks the device for a dp; its value comes back as a dp change event.
     */
    @ReactMethod
    public void getDp(String dpId, Callback success, Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        mPresenter.getDp(dpId, answer(success, fail));
    }

    @ReactMethod
    public void getDpsInfo(ReadableArray dpIds, Callback success, Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        // Each entry is read as an int, so JS passes the dp ids as numbers such as [1, 2], and
        // they keep their order in the list.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < dpIds.size(); i++) {
            ids.add(dpIds.getInt(i));
        }
        mPresenter.getDpsInfo(ids, answer(success, fail));
    }

    @ReactMethod
    public void getDeviceProperty(final Callback success, final Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        mPresenter.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onSuccess(Map properties) {
                // The property map is converted with TYRCTCommonUtil before it crosses the bridge.
                success.invoke(TYRCTCommonUtil.parseToWritableMap(properties));
            }

            @Override
            public void onError(String code, String error) {
                fail.invoke(error(code, error));
            }
        });
    }

    @ReactMethod
    public void saveDeviceProperty(String code, String value, Callback success, Callback fail) {
        if (noPanel(fail)) {
            return;
        }
        mPresenter.saveDeviceProperty(code, value, answer(success, fail));
    }

    @ReactMethod
    public void gotoDeviceMore() {
        // The navigation methods take no callback, so a missing panel is ignored rather than
        // reported.
        if (presenter() != null) {
            mPresenter.gotoMoreActivity();
        }
    }

    @ReactMethod
    public void gotoDeviceAlarm(String dp) {
        if (presenter() != null) {
            mPresenter.gotoAlarmActivity(dp);
        }
    }

    @ReactMethod
    public void gotoDpAlarm(String dp, String dpName, int repeatMode, int titleBackgroundColor) {
        if (presenter() != null) {
            mPresenter.gotoDpAlarmActivity(dp, dpName, repeatMode, titleBackgroundColor);
        }
    }

    @Override
    public void onHostResume() {
        // Only a presenter that has already been fetched hears about resume or pause; these events
        // never fetch one.
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // Dropping the cache makes the next call look up the presenter of whichever panel screen
        // is current then; the presenter itself is not ended here.
        mPresenter = null;
    }
}
