package com.tuya.smart.deviceconfig.base.view;

/**
 * Implemented by WifiChooseFragment; the presenter reads the SSID, password and location
 * permission through it and pushes the network name and password back.
 */
public interface IWifiChooseView {
    String getSSID();

    String getPwd();

    boolean getIsInitativeCheck();

    boolean getLocationPermission();

    void setWifiPass(String pass);

    void showButtonLoading(boolean loading);

    void showNoWifi();

    void showSSID(String ssid);

    void useOtherWifi();
}
