/*
 * Callback that passes the list of devices to confirm for an area.
 */
package com.tuya.smart.lighting.widget.device.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface OnVerifyAreaListener {

    void onVerifyArea(List<DeviceBean> list);
}
