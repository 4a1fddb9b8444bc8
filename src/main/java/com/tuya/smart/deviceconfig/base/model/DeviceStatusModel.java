/*
 * An abstract base that loads device-type display settings once, in its constructor, from the
 * preference key wrapper_device_type_config_json. It parses the stored JSON into a DeviceTypeBean
 * and keeps that bean's display section. It falls back to an empty DeviceTypeConfigBean when the
 * string is empty, the parse gives null, or there is no display section. Subclasses read the
 * result from mDeviceTypeConfigBean.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

public abstract class DeviceStatusModel extends BaseModel implements IDeviceStatusModel {

    /**
     * Never null once the constructor has finished, because every branch below assigns it.
     */
    protected DeviceTypeConfigBean mDeviceTypeConfigBean;

    public DeviceStatusModel(Context context) {
        super(context);

        final String config = PreferencesUtil.getString("wrapper_device_type_config_json", "");
        L.d("DeviceStatusModel", "config=" + config);
        if (TextUtils.isEmpty(config)) {
            mDeviceTypeConfigBean = new DeviceTypeConfigBean();
        } else {
            // Parse errors are not caught here and would propagate out of the constructor.
            DeviceTypeBean deviceTypeBean = JSONObject.parseObject(config, DeviceTypeBean.class);
            if (deviceTypeBean == null || deviceTypeBean.getDisplay() == null) {
                mDeviceTypeConfigBean = new DeviceTypeConfigBean();
            } else {
                mDeviceTypeConfigBean = deviceTypeBean.getDisplay();
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
