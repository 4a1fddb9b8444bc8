/*
 * Callback for a switch change, giving the device id, the new state and the dp code.
 */
package com.tuya.smart.lighting.widget.device.api;

public interface OnSwitchListener {
    void onSwitch(String devId, boolean isOpen,String dpCode);
}
