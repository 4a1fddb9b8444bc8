package com.tuya.smart.deviceconfig.gprs.view;

/**
 * The GPRS/NB device page: the uuid scanned from the device's code, then binding it.
 */
public interface IDeviceScanView {
    void updateUUid(String uuid);

    /** A uuid is there: binding may be confirmed. */
    void updateConfirm();

    void hideLoading();

    /** The device is bound: show the result page for it. */
    void gotoSucc(String devId);
}
