package com.tuya.smart.lighting.homepage.ui.view;

/**
 * Taps on a row of the device list.
 */
public interface IDeviceAdapterClickListener {

    void onItemClickListener(String devId, int position);

    void onItemChooseListener(String devId, int position, boolean isChoose);

    void onSwitchClickListener(String devId, int position);

    void onErrorClickListener(String devId, int position);
}
