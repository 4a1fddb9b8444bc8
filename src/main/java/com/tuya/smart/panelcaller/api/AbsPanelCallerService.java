package com.tuya.smart.panelcaller.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Opens the panel of a device, as the device lists ask it to.
 */
public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanel(Activity activity, DeviceBean deviceBean);
}
