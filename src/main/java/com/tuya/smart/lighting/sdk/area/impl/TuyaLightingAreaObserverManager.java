package com.tuya.smart.lighting.sdk.area.impl;

import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.OnAreaChangeObserver;
import com.tuya.smart.lighting.sdk.api.OnAreaSettingChangeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide area observers. The triggers pass each event to every observer registered at that
 * moment; an observer is registered once however often it is added.
 */
public class TuyaLightingAreaObserverManager implements ILightingAreaObserverManager {
    private static final TuyaLightingAreaObserverManager INSTANCE = new TuyaLightingAreaObserverManager();

    private final List<OnAreaChangeObserver> mAreaChangeObservers = new CopyOnWriteArrayList<>();
    private final List<OnAreaSettingChangeObserver> mAreaSettingObservers = new CopyOnWriteArrayList<>();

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
    public void registerAreaChangeObserver(OnAreaChangeObserver observer) {
        if (observer != null && !mAreaChangeObservers.contains(observer)) {
            mAreaChangeObservers.add(observer);
        }
    }

    @Override
    public void unregisterAreaChangeObserver(OnAreaChangeObserver observer) {
        mAreaChangeObservers.remove(observer);
    }

    @Override
    public void registerAreaSettingChangeObserver(OnAreaSettingChangeObserver observer) {
        if (observer != null && !mAreaSettingObservers.contains(observer)) {
            mAreaSettingObservers.add(observer);
        }
    }

    @Override
    public void unregisterAreaSettingChangeObserver(OnAreaSettingChangeObserver observer) {
        mAreaSettingObservers.remove(observer);
    }

    @Override
    public OnAreaChangeObserver getAreaChangeTrigger() {
        return mAreaChangeTrigger;
    }

    @Override
    public OnAreaSettingChangeObserver getAreaSettingChangeTrigger() {
        return mAreaSettingTrigger;
    }
}
