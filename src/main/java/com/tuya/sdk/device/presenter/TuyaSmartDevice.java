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

    /** The cloud's record of a cached device (its id and product); null for a device not held. */
    public com.tuya.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            return null;
        }
        com.tuya.smart.interior.device.bean.DeviceRespBean bean = new com.tuya.smart.interior.device.bean.DeviceRespBean();
        bean.setDevId(device.getDevId());
        bean.setProductId(device.getProductId());
        return bean;
    }

    /** A cached device's dps keyed by dp id; null for a device not held. */
    public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchema(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return device == null ? null : device.getSchemaMap();
    }

    /** A cached device's dps keyed by dp code; empty for a device not held. */
    public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getDpCodeSchemaMap(String devId) {
        Map<String, com.tuya.smart.android.device.bean.SchemaBean> byCode = new java.util.LinkedHashMap<>();
        Map<String, com.tuya.smart.android.device.bean.SchemaBean> byId = getSchema(devId);
        if (byId != null) {
            for (com.tuya.smart.android.device.bean.SchemaBean bean : byId.values()) {
                byCode.put(bean.getCode(), bean);
            }
        }
        return byCode;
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
