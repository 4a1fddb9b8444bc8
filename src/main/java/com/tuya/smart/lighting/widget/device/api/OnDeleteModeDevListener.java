/*
 * Callback fired with the device a delete-mode list removes.
 */
package com.tuya.smart.lighting.widget.device.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface OnDeleteModeDevListener {


    void onDeleteDev(DeviceBean bean);
}
