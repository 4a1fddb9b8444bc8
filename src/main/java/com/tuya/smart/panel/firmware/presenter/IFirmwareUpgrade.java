package com.tuya.smart.panel.firmware.presenter;

/**
 * A firmware upgrade flow of one device.
 */
public interface IFirmwareUpgrade {

    /**
     * Checks quietly; the user hears of it only when an upgrade is found.
     */
    void autoCheck();

    /**
     * Checks on the user's request and shows what was found.
     */
    void upgradeCheck();

    void onDestroy();
}
