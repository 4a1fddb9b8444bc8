package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.panel.newota.view.IOTAView;

/**
 * The OTA model of a device updated through the cloud.
 */
public class OTANormalModel extends OTABaseModel {

    public OTANormalModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel controlModel) {
        super(context, handler, devId, controlModel);
    }
}
