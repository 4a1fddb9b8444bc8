/*
 * Gives React Native panels battery info and a CPU wake lock. It caches the latest
 * BatteryEventModel delivered on the SDK event bus, starting from an empty model. It registers a
 * BatteryReceiver for battery-change broadcasts only when asked to. onDestroy unregisters the
 * receiver, releases the wake lock and leaves the bus.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.reactnative.receiver.BatteryReceiver;
import com.tuyasmart.stencil.event.BatteryChangedEvent;
import com.tuyasmart.stencil.event.type.BatteryEventModel;

public class TYRCTPublicPresenter extends BasePresenter implements BatteryChangedEvent {
    public static final String RECEIVER_BATTERY = "receiver_battery";

    protected final Context mContext;
    protected final Activity mActivity;
    private PowerManager.WakeLock mWakeLock;
    private BatteryEventModel mBatteryInfo;
    private BatteryReceiver mBatteryReceiver;

    public TYRCTPublicPresenter(Activity activity) {
        mContext = activity;
        mActivity = activity;
        mBatteryInfo = new BatteryEventModel();
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void registerReceiver(String action) {
        // Only RECEIVER_BATTERY is recognized. A repeat call while a receiver exists is ignored,
        // so at most one receiver is registered.
        if (TextUtils.equals(action, RECEIVER_BATTERY) && mBatteryReceiver == null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryReceiver = new BatteryReceiver();
            mActivity.registerReceiver(mBatteryReceiver, intentFilter);
        }
    }

    public void unregisterReceiver(String action) {
        // The null check makes repeated calls, and the call from onDestroy, do nothing once the
        // receiver is gone, which avoids an IllegalArgumentException from unregistering twice.
        if (TextUtils.equals(action, RECEIVER_BATTERY) && mBatteryReceiver != null) {
            mActivity.unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
        }
    }

    @Override
    public void onEvent(BatteryEventModel event) {
        // getInfo returns the last model delivered, or the empty model from the constructor if no
        // event has arrived yet.
        mBatteryInfo = event;
    }

    public BatteryEventModel getInfo() {
        return mBatteryInfo;
    }


    /**
     * 保持 CPU 唤醒
     */
    public void cpuAlwaysOn(boolean isAlwaysOn) {
        if (isAlwaysOn) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    private void acquireWakeLock() {
        // Only one lock is ever held, so repeated true calls do not stack acquisitions, and a
        // single false releases it.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TYRCT:PostLocationService");
            if (null != mWakeLock) {
                // The lock is acquired with no timeout, so it stays held until releaseWakeLock
                // runs.
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            // Clearing the field lets a later cpuAlwaysOn(true) create and acquire a fresh lock.
            mWakeLock = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(RECEIVER_BATTERY);
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

}
