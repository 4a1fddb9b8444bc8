/*
 * Fans area-change events out to device status listeners. It registers itself with the SDK as a
 * device-area observer when the first listener arrives and unregisters when the list empties. For
 * each moved device it calls each listener with the target area, ignoring optType.
 */
package com.tuya.smart.lighting.sdk.presenter;

import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.api.DeviceAreaObserver;
import com.tuya.smart.lighting.sdk.interior.api.IDevStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes device moves between areas to its status listeners: each moved device counts for the
 * area it moved into.
 */
public class TuyaLightingDeviceStatusManager implements DeviceAreaObserver {
    private static final TuyaLightingDeviceStatusManager INSTANCE = new TuyaLightingDeviceStatusManager();

    private final List<IDevStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public static TuyaLightingDeviceStatusManager getInstance() {
        return INSTANCE;
    }

    public void registerDeviceStatusListener(IDevStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            // Checked before the add, so the observer is registered only when the list goes from
            // empty to one listener.
            if (mListeners.isEmpty()) {
                TuyaLightingKitSDK.getInstance().getAreaObserverManager().registerDeviceAreaObserver(this);
            }
            mListeners.add(listener);
        }
    }

    public void unregisterDeviceStatusListener(IDevStatusListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) {
            TuyaLightingKitSDK.getInstance().getAreaObserverManager().unregisterDeviceAreaObserver(this);
        }
    }

    @Override
    public void onDeviceAreaChanged(List<String> devIds, String optType, long targetAreaId) {
        if (devIds == null) {
            return;
        }
        // The outer loop runs over devices: a move of three devices gives each listener three
        // calls, each with the same targetAreaId.
        for (String devId : devIds) {
            for (IDevStatusListener listener : mListeners) {
                listener.onAreaDeviceNumberChanged(devId, targetAreaId);
            }
        }
    }
}
