/*
 * Supplies the camera (Qc) variant of the shared device-status model. Each text, help-link and
 * icon getter returns the Qc-prefixed field of the config bean held by the base class, so the
 * shared screens show camera wording and links.
 */
package com.tuya.smart.deviceconfig.camera.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class CameraDevStatusModel extends DeviceStatusModel {

    public CameraDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        // The next-step button text comes from the Qc add-button field, while getAddBtText below
        // returns the Qc tip field.
        return mDeviceTypeConfigBean.getQcAddBtText();
    }

    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getQcTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getQcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getQcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getQcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        // Returns the base-class bean field itself, the same instance the getters above read.
        return mDeviceTypeConfigBean;
    }
}
