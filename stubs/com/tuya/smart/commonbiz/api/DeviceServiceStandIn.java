// Stand-in for the device-list micro-service: passes the device and group changes it is told of, and
// what every device reports, to its listeners (the pages that show devices).
package com.tuya.smart.commonbiz.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceServiceStandIn extends AbsDeviceService {
    private final List<OnDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final List<OnDeviceStatusListener> statusListeners = new CopyOnWriteArrayList<>();

    /** The service hears what every device reports and passes it on to its status listeners. */
    public DeviceServiceStandIn() {
        com.tuya.smart.home.sdk.DeviceStandIn.listenToAll(new com.tuya.smart.sdk.api.IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                for (OnDeviceStatusListener listener : statusListeners) {
                    listener.onDpUpdate(devId, dpStr);
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                for (OnDeviceStatusListener listener : statusListeners) {
                    listener.onStatusChanged(devId, online);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                for (OnDeviceStatusListener listener : statusListeners) {
                    listener.onDevInfoUpdate(devId);
                }
            }
        });
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener listener, String tag) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener listener, String tag) {
        statusListeners.remove(listener);
    }

    /** The switch is the first dp holding a boolean; toggling it sends the opposite value. */
    @Override
    public DeviceParseBean updateDeviceParseData(com.tuya.smart.sdk.bean.DeviceBean deviceBean) {
        DeviceParseBean bean = new DeviceParseBean();
        bean.setSwitchStatus(DeviceParseBean.SWITCH_NONE);
        bean.setSwitchDpParseBean(new DeviceParseBean.SwitchDpParseBean());
        if (deviceBean != null && deviceBean.getDps() != null) {
            for (java.util.Map.Entry<String, Object> dp : deviceBean.getDps().entrySet()) {
                if (dp.getValue() instanceof Boolean) {
                    boolean on = (Boolean) dp.getValue();
                    bean.setSwitchStatus(on ? DeviceParseBean.SWITCH_ON : DeviceParseBean.SWITCH_OFF);
                    com.alibaba.fastjson.JSONObject dps = new com.alibaba.fastjson.JSONObject();
                    dps.put(dp.getKey(), !on);
                    bean.getSwitchDpParseBean().setDps(dps.toJSONString());
                    break;
                }
            }
        }
        return bean;
    }

    @Override
    public void publishDps(final String devId, final String dps, final com.tuya.smart.sdk.api.IResultCallback callback) {
        if (dps == null) {
            if (callback != null) {
                callback.onError("DPS_EMPTY", "DPS_EMPTY");
            }
            return;
        }
        com.tuya.smart.home.sdk.TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean isMesh) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onDevicesAdd(devIds, isMesh);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onGroupDissolved(groupId);
        }
    }

    @Override
    public void onGroupAdd(long groupId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupNameChanged(long groupId, String name) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onGroupNameChanged(groupId, name);
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onDeviceRemoved(devId);
        }
    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        for (OnDeviceServiceListener listener : listeners) {
            listener.onDeviceNameChanged(devId, name);
        }
    }
}
