/*
 * Fans out data-point updates to registered IAreaListener objects from two sources:
 * MQ_47_GroupDpsUpdateBean MQTT messages and GroupDpsUpdateEventModel events on the SDK event bus.
 * One shared instance registers for both sources in its constructor, so the first getInstance call
 * wires it up. onDestroy undoes the registration, clears listeners and drops the instance, so the
 * next getInstance builds and registers a fresh one. Listeners live in a copy-on-write list, so
 * they can be added or removed while an update is being delivered.
 */
package com.tuya.sdk.device.area;

import com.tuya.sdk.device.event.GroupDpsUpdateEvent;
import com.tuya.sdk.device.event.GroupDpsUpdateEventModel;
import com.tuya.sdk.device.presenter.TuyaSmartDevice;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.confusebean.MQ_47_GroupDpsUpdateBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.area.IAreaListener;
import com.tuya.smart.sdk.api.area.ITuyaAreaModule;

import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaAreaModule implements ITuyaAreaModule, IDeviceMqttProtocolListener, GroupDpsUpdateEvent {

    private static TuyaAreaModule instance;

    private CopyOnWriteArrayList<IAreaListener> mListenerCache = new CopyOnWriteArrayList<>();

    public static TuyaAreaModule getInstance(){
        synchronized (TuyaAreaModule.class) {
            if (instance == null) {
                instance = new TuyaAreaModule();
            }
        }
        return instance;
    }

    private TuyaAreaModule() {
        TuyaSmartDevice.getInstance().registerDeviceMqttListener(MQ_47_GroupDpsUpdateBean.class, this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void registerAreaListener(IAreaListener listener) {
        // Duplicates are ignored, so a listener registered twice gets each update once.
        if (!mListenerCache.contains(listener)) {
            mListenerCache.add(listener);
        }
    }

    @Override
    public void unRegisterAreaListener(IAreaListener listener) {
        if (mListenerCache.contains(listener)) {
            mListenerCache.remove(listener);
        }
    }

    @Override
    public void onResult(Object object) {
        if (object instanceof MQ_47_GroupDpsUpdateBean) {
            onMqtt47((MQ_47_GroupDpsUpdateBean) object);
        }
    }

    private synchronized void onMqtt47(MQ_47_GroupDpsUpdateBean bean) {
        if (bean == null) {
            return;
        }
        if (mListenerCache.isEmpty()) {
            return;
        }
        for (IAreaListener l : mListenerCache) {
            // Only messages with group id 0 are forwarded, keyed by area id; messages that name a
            // group are dropped here.
            if (bean.getGroupId() == 0) {
                l.onDpUpdate(bean.getAreaId(), bean.getDp());
            }
        }
    }

    @Override
    public void onEventMainThread(GroupDpsUpdateEventModel eventModel) {
        if (mListenerCache.isEmpty()) {
            return;
        }
        for (IAreaListener l : mListenerCache) {
            // Event-bus updates have no such filter and are keyed by the event's group id.
            l.onDpUpdate(eventModel.getGroupId(), eventModel.getDps());
        }
    }

    @Override
    public void onDestroy() {
        TuyaSmartDevice.getInstance().unRegisterDeviceMqttListener(MQ_47_GroupDpsUpdateBean.class, this);
        TuyaSdk.getEventBus().unregister(this);
        mListenerCache.clear();
        instance = null;
    }
}
