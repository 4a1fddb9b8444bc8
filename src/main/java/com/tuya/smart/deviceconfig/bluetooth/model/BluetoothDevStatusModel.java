/*
 * Supplies the Bluetooth variant of the shared device-status model. Each text, help-link and icon
 * getter returns the Bt-prefixed field of the config bean held by the base class, so screens built
 * on the model show Bluetooth wording and links.
 */
package com.tuya.smart.deviceconfig.bluetooth.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class BluetoothDevStatusModel extends DeviceStatusModel {

    public BluetoothDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        // The next-step button text comes from the Bt add-button field, while getAddBtText below
        // returns the Bt tip field.
        return mDeviceTypeConfigBean.getBtAddBtText();
    }

    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getBtTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getBtHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getBtHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getBtTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        // Returns the base-class bean field directly, so callers work on the same instance the
        // getters above read.
        return mDeviceTypeConfigBean;
    }
}
