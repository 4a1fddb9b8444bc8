/*
 * Fans lighting area events out from one shared object to whoever registered for them. Other code
 * obtains the triggers through the getters and calls them, and each trigger method loops over the
 * matching observer list. The lists are CopyOnWriteArrayLists, so each loop walks a snapshot:
 * observers added or removed during a dispatch do not change that pass and cause no
 * ConcurrentModificationException. Status listeners are fed differently: one internal listener is
 * attached to TuyaAreaModule when a status listener is added, and detached once the last status
 * listener is removed.
 */
package com.tuya.smart.lighting.sdk.area.impl;

import com.tuya.sdk.device.area.TuyaAreaModule;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.sdk.api.IAreaStatusChangedListener;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.OnAreaChangeObserver;
import com.tuya.smart.lighting.sdk.api.OnAreaSettingChangeObserver;
import com.tuya.smart.sdk.api.area.IAreaListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide area observers. The triggers pass each event to every observer registered at that
 * moment; an observer is registered once however often it is added.
 */
public class TuyaLightingAreaObserverManager implements ILightingAreaObserverManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same lists.
     */
    private static final TuyaLightingAreaObserverManager INSTANCE = new TuyaLightingAreaObserverManager();

    /**
     * Copy-on-write lists let dispatch loops run without the lock held by the register methods, at
     * the cost of copying the array on every add or remove.
     */
    private final List<OnAreaChangeObserver> mAreaChangeObservers = new CopyOnWriteArrayList<>();
    private final List<OnAreaSettingChangeObserver> mAreaSettingObservers = new CopyOnWriteArrayList<>();
    private final List<IAreaStatusChangedListener> mAreaStatusListeners = new CopyOnWriteArrayList<>();

    /** Listens to the area module while any status listener is registered. */
    private final IAreaListener mAreaModuleListener = new IAreaListener() {
        @Override
        public void onDpUpdate(long areaId, String dps) {
            // Passes the area id and dps string through unchanged to each status listener, in
            // registration order.
            for (IAreaStatusChangedListener listener : mAreaStatusListeners) {
                listener.onDpUpdate(areaId, dps);
            }
        }
    };

    /**
     * The same trigger object is returned on every call to getAreaChangeTrigger, and each of its
     * three methods reaches every change observer registered at call time.
     */
    private final OnAreaChangeObserver mAreaChangeTrigger = new OnAreaChangeObserver() {
        @Override
        public void onCreateArea(long projectId, long parentId, SimpleAreaBean simpleAreaBean) {
            for (OnAreaChangeObserver observer : mAreaChangeObservers) {
                observer.onCreateArea(projectId, parentId, simpleAreaBean);
            }
        }

        @Override
        public void onRemoveArea(long projectId, long parentId, long areaId) {
            for (OnAreaChangeObserver observer : mAreaChangeObservers) {
                observer.onRemoveArea(projectId, parentId, areaId);
            }
        }

        @Override
        public void onAreaInfoChanged(long projectId, long parentId, SimpleAreaBean simpleAreaBean) {
            for (OnAreaChangeObserver observer : mAreaChangeObservers) {
                observer.onAreaInfoChanged(projectId, parentId, simpleAreaBean);
            }
        }
    };

    /**
     * Works like the area change trigger, but over the setting observers, and passes the area id
     * and new status or brightness value unchanged.
     */
    private final OnAreaSettingChangeObserver mAreaSettingTrigger = new OnAreaSettingChangeObserver() {
        @Override
        public void onAreaCollectionStatusChanged(long areaId, int collectionStatus) {
            for (OnAreaSettingChangeObserver observer : mAreaSettingObservers) {
                observer.onAreaCollectionStatusChanged(areaId, collectionStatus);
            }
        }

        @Override
        public void onAreaCurrentBrightnessChanged(long areaId, int currentBrightness) {
            for (OnAreaSettingChangeObserver observer : mAreaSettingObservers) {
                observer.onAreaCurrentBrightnessChanged(areaId, currentBrightness);
            }
        }

        @Override
        public void onAreaQuickSwitchStatusChanged(long areaId, int quickSwitchStatus) {
            for (OnAreaSettingChangeObserver observer : mAreaSettingObservers) {
                observer.onAreaQuickSwitchStatusChanged(areaId, quickSwitchStatus);
            }
        }
    };

    public static TuyaLightingAreaObserverManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void registerAreaChangeObserver(OnAreaChangeObserver observer) {
        // Null is ignored, and duplicates are detected with equals. The lock makes the contains
        // check and the add one step, so two threads adding the same observer cannot both get past
        // the check.
        if (observer != null && !mAreaChangeObservers.contains(observer)) {
            mAreaChangeObservers.add(observer);
        }
    }

    @Override
    public void unregisterAreaChangeObserver(OnAreaChangeObserver observer) {
        // Not synchronized; removing an observer that was never added, or null, leaves the list
        // unchanged.
        mAreaChangeObservers.remove(observer);
    }

    @Override
    public synchronized void registerAreaSettingChangeObserver(OnAreaSettingChangeObserver observer) {
        if (observer != null && !mAreaSettingObservers.contains(observer)) {
            mAreaSettingObservers.add(observer);
        }
    }

    @Override
    public void unregisterAreaSettingChangeObserver(OnAreaSettingChangeObserver observer) {
        mAreaSettingObservers.remove(observer);
    }

    @Override
    public synchronized void registerAreaStatusChangedListener(IAreaStatusChangedListener listener) {
        if (listener != null && !mAreaStatusListeners.contains(listener)) {
            mAreaStatusListeners.add(listener);
            // Runs for each newly added listener, including when others are already registered. It
            // does not run for duplicates or null.
            TuyaAreaModule.getInstance().registerAreaListener(mAreaModuleListener);
        }
    }

    @Override
    public synchronized void unregisterAreaStatusChangedListener(IAreaStatusChangedListener listener) {
        // The module listener stays attached while any status listener remains. For example, with
        // two registered, removing one keeps it attached and removing the second detaches it. The
        // detach call also runs when the list was already empty.
        mAreaStatusListeners.remove(listener);
        if (mAreaStatusListeners.isEmpty()) {
            TuyaAreaModule.getInstance().unRegisterAreaListener(mAreaModuleListener);
        }
    }

    @Override
    public OnAreaChangeObserver getAreaChangeTrigger() {
        // The trigger is a field, so callers may cache it.
        return mAreaChangeTrigger;
    }

    @Override
    public OnAreaSettingChangeObserver getAreaSettingChangeTrigger() {
        return mAreaSettingTrigger;
    }

    /**
     * Declared here rather than with the other lists, but it works the same way: filled by
     * registerDeviceAreaObserver and read by the triggers that getDeviceAreaTrigger returns.
     */
    private final List<com.tuya.smart.lighting.sdk.api.DeviceAreaObserver> mDeviceAreaObservers = new CopyOnWriteArrayList<>();

    @Override
    public synchronized void registerDeviceAreaObserver(com.tuya.smart.lighting.sdk.api.DeviceAreaObserver observer) {
        if (observer != null && !mDeviceAreaObservers.contains(observer)) {
            mDeviceAreaObservers.add(observer);
        }
    }

    @Override
    public void unregisterDeviceAreaObserver(com.tuya.smart.lighting.sdk.api.DeviceAreaObserver observer) {
        mDeviceAreaObservers.remove(observer);
    }

    @Override
    public com.tuya.smart.lighting.sdk.api.DeviceAreaObserver getDeviceAreaTrigger() {
        // Returns a new trigger object on every call, so two calls give objects that are not
        // identical. Each one reads the shared list at dispatch time, so any of them reaches the
        // observers registered at that moment.
        return new com.tuya.smart.lighting.sdk.api.DeviceAreaObserver() {
            @Override
            public void onDeviceAreaChanged(List<String> devIds, String optType, long targetAreaId) {
                for (com.tuya.smart.lighting.sdk.api.DeviceAreaObserver observer : mDeviceAreaObservers) {
                    observer.onDeviceAreaChanged(devIds, optType, targetAreaId);
                }
            }
        };
    }
}
