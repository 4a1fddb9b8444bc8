package com.tuya.smart.deviceconfig.wired.view;

/**
 * The screen that searches the LAN for wired gateways.
 */
public interface IScanGateway {
    void showToast(String msg);

    /** Whether the screen is still in front (then the found list opens / the retry dialog shows). */
    boolean getRunningState();

    void finishActivity();
}
