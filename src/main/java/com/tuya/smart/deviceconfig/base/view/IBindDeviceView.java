package com.tuya.smart.deviceconfig.base.view;

/**
 * Implemented by BindDeviceFragment; the presenter calls it to start the ring and tick each
 * pairing step.
 */
public interface IBindDeviceView {
    void showProgressAnimation();

    void showDeviceFindTip(String devId);

    void showBindDeviceSuccessTip();

    void showSuccessView();

    void showConfigSuccessTip();
}
