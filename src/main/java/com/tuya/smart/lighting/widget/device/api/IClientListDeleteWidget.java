/*
 * Device-list widget in delete mode, adding a listener for per-device deletion.
 */
package com.tuya.smart.lighting.widget.device.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface IClientListDeleteWidget extends IClientListWidget<DeviceBean> {

    void setOnDeleteModeDevListener(OnDeleteModeDevListener listener);
}
