/*
 * Lets the caller handle a click on a device's error icon and report the outcome through a
 * ResultCallback.
 */
package com.tuya.smart.lighting.widget.device.api;

import com.tuya.smart.lighting.sdk.api.ResultCallback;
import com.tuya.smart.lighting.widget.device.bean.IClientUiBean;

public interface OnErrorDevListener {

    /**
     * 设备异常图标被点击时，通知调用者处理
     *
     * @param data     异常设备的数据
     * @param callback 处理结果回调
     */
    void onDevErrorIconClick(IClientUiBean data, ResultCallback callback);

}
