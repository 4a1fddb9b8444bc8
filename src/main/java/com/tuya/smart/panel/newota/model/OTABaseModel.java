package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.newota.view.IOTAView;

/**
 * The OTA model of one device; it reports the OTA's course to its control model.
 */
public abstract class OTABaseModel extends BaseModel {
    protected final String mDevId;
    protected IOTAView.IOTAControlModel mControlModel;

    public OTABaseModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel controlModel) {
        super(context, handler);
        mDevId = devId;
        mControlModel = controlModel;
    }

    @Override
    public void onDestroy() {
        mControlModel = null;
    }
}
