// Stand-in for the device SDK's one-device interface.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback);

    void getDp(String dpId, IResultCallback callback);

    void getDeviceProperty(com.tuya.smart.android.device.api.IPropertyCallback<java.util.Map> callback);

    void saveDeviceProperty(String code, String value, IResultCallback callback);

    /** The device reports the current values of the listed dps. */
    void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback);

    void onDestroy();
}
