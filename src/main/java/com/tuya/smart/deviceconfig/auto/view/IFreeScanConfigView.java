package com.tuya.smart.deviceconfig.auto.view;

/**
 * What a free-scan pairing page shows while the devices it found are paired one by one.
 */
public interface IFreeScanConfigView {
    void showLoading();

    void hideLoading();

    /** The device shown for configId is paired (true) or failed (false). */
    void updateDeviceConfigStatus(String configId, boolean resultStatus);

    /** The device shown for configId is now called deviceName. */
    void updateDeviceName(String configId, String deviceName);

    /** successCount of totalCount Bluetooth mesh sub-devices of devConfigId were added. */
    void updateBlueMeshSubDevicesResult(boolean addStatus, String devConfigId, int successCount, int totalCount);
}
