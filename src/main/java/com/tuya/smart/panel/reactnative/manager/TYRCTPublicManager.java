/*
 * Gives every panel's JS battery reports and CPU wake control through a TYRCTPublicPresenter that
 * presenter() builds on the first call made while an activity is current. That presenter is kept
 * for later calls until the host is destroyed; then it is ended and dropped, so the next call
 * builds a fresh one. Calls made while there is no current activity and no presenter do nothing.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.presenter.TYRCTPublicPresenter;
import com.tuyasmart.stencil.event.type.BatteryEventModel;

/**
 * Phone helpers for every panel: battery state and keeping the CPU awake, served by a
 * TYRCTPublicPresenter of the panel screen (made at the first call, once the screen is current).
 */
public class TYRCTPublicManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * Owned by this module: made in presenter() and ended only in onHostDestroy.
     */
    private TYRCTPublicPresenter mPresenter;

    public TYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }

    private TYRCTPublicPresenter presenter() {
        // The presenter is bound to the activity that is current at its first use; a later change
        // of activity does not rebuild it.
        if (mPresenter == null && getCurrentActivity() != null) {
            mPresenter = new TYRCTPublicPresenter(getCurrentActivity());
        }
        return mPresenter;
    }

    /**
     * Starts ("receiver_battery") following the phone's battery.
     */
    @ReactMethod
    public void registerReceiver(String action) {
        if (presenter() != null) {
            mPresenter.registerReceiver(action);
        }
    }

    @ReactMethod
    public void unregisterReceiver(String action) {
        if (presenter() != null) {
            mPresenter.unregisterReceiver(action);
        }
    }

    /**
     * The last battery state reported: level, scale and whether it is charging.
     */
    @ReactMethod
    public void getBatteryInfo(Callback success) {
        // With no activity and no presenter yet, the callback is not invoked at all.
        if (presenter() == null) {
            return;
        }
        BatteryEventModel info = mPresenter.getInfo();
        WritableMap map = Arguments.createMap();
        map.putInt("level", info.getLevel());
        map.putInt("scale", info.getScale());
        map.putBoolean("charging", info.isCharging());
        success.invoke(map);
    }

    @ReactMethod
    public void cpuAlwaysOn(boolean isAlwaysOn) {
        if (presenter() != null) {
            mPresenter.cpuAlwaysOn(isAlwaysOn);
        }
    }

    /**
     * Resume and pause need no work here; only destroy matters for the presenter.
     */
    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
