package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

/**
 * The OTA model of one device; it reports the OTA's course to its control model.
 */
public abstract class OTABaseModel extends BaseModel {
    protected final String mDevId;
    protected IOTAView.IOTAControlModel mModel;

    public OTABaseModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel controlModel) {
        super(context, handler);
        mDevId = devId;
        mModel = controlModel;
    }

    /** Fetches the device's upgrade info for the parser. */
    public abstract void checkOTAInfo(IUpdateInfoParse iUpdateInfoParse);

    /** Starts the device's upgrade; its course goes to the control model's onStatusChanged. */
    public abstract void startOTA();

    @Override
    public void onDestroy() {
        mModel = null;
    }
}
