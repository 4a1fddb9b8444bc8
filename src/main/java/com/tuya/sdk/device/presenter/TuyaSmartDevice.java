package com.tuya.sdk.device.presenter;

import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device SDK's MQTT dispatch: each message bean that arrives goes to the listeners registered
 * for its class.
 */
public class TuyaSmartDevice {
    private static final TuyaSmartDevice INSTANCE = new TuyaSmartDevice();
    private final Map<Class<?>, List<IDeviceMqttProtocolListener>> mMqttListeners = new ConcurrentHashMap<>();

    public static TuyaSmartDevice getInstance() {
        return INSTANCE;
    }

    public void registerDeviceMqttListener(Class<?> beanClass, IDeviceMqttProtocolListener listener) {
        List<IDeviceMqttProtocolListener> listeners = mMqttListeners.get(beanClass);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mMqttListeners.put(beanClass, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterDeviceMqttListener(Class<?> beanClass, IDeviceMqttProtocolListener listener) {
        List<IDeviceMqttProtocolListener> listeners = mMqttListeners.get(beanClass);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** A message from the MQTT channel. */
    public void onMqttMessage(Object bean) {
        if (bean == null) {
            return;
        }
        List<IDeviceMqttProtocolListener> listeners = mMqttListeners.get(bean.getClass());
        if (listeners != null) {
            for (IDeviceMqttProtocolListener listener : listeners) {
                listener.onResult(bean);
            }
        }
    }
}
