/*
 * Defines the handler message codes that Wi-Fi bind models post for each config stage (device
 * found, device bound, config succeeded, config failed), which presenters switch on in
 * handleMessage.
 */
package com.tuya.smart.deviceconfig.wifi.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public abstract class DeviceBaseBindModel extends BaseModel {

    public static final int DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS=1;
    public static final int DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS=2;
    public static final int DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS=3;
    public static final int DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE=4;

    public DeviceBaseBindModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }
}
