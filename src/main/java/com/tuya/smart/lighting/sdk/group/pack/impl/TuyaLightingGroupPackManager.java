/*
 * Process-wide singleton that starts pack creation chains and fans pack edit events out to
 * registered listeners. Callers register listeners, while other code takes the dispatcher from
 * getGroupPackListener and calls it to notify them all.
 */
package com.tuya.smart.lighting.sdk.group.pack.impl;

import com.tuya.smart.lighting.sdk.api.IGroupPackListener;
import com.tuya.smart.lighting.sdk.api.ILightingGroupPackManager;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.group.pack.transfer.GroupPackDealFactory;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creates group packs through the pack creation chain and passes pack changes to its listeners.
 */
public class TuyaLightingGroupPackManager implements ILightingGroupPackManager {
    private static final TuyaLightingGroupPackManager INSTANCE = new TuyaLightingGroupPackManager();
    /**
     * A CopyOnWriteArrayList, so dispatch walks a snapshot and a listener may register or
     * unregister during a callback without a ConcurrentModificationException.
     */
    private final List<IGroupPackListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Forwards each edit, in registration order, to every listener in the list.
     */
    private final IGroupPackListener mDispatcher = new IGroupPackListener() {
        @Override
        public void onGroupPackEdit(String groupPackId) {
            for (IGroupPackListener listener : mListeners) {
                listener.onGroupPackEdit(groupPackId);
            }
        }
    };

    public static TuyaLightingGroupPackManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void createPackedGroup(long gid, long areaId, String name, List<ComplexDeviceBean> devices, String topCategory,
                                  DefaultDeviceTransferListener listener) {
        List<String> devIds = TuyaLightingGroupPack.ids(devices);
        // Starts the creation chain with the distinct ids, which are also passed to the factory.
        GroupPackDealFactory.newGroupPackDeal(gid, areaId, name, devIds, topCategory, listener).onDeal(devIds);
    }

    @Override
    public void registerGroupPackListener(IGroupPackListener listener) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterGroupPackListener(IGroupPackListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public IGroupPackListener getGroupPackListener() {
        return mDispatcher;
    }
}
