/*
 * Fills the bind-success list with only the GPRS device whose id the fragment passed in, looked up
 * in the home SDK's local device cache.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * GPRS 设备绑定成功
 *
 */
public class GprsBindDeviceSuccessPresenter extends BindDeviceSuccessPresenter {
    private String mGprsId;

    public GprsBindDeviceSuccessPresenter(Context context, String gprsId, IBindDeviceSuccessView view) {
        super(context, view);
        this.mGprsId = gprsId;

    }
    @Override
    public void updateDevList() {
        // With a null or empty id, or with a device missing from the cache, updateList is not
        // called at all, so an empty list is never pushed.
        if (!TextUtils.isEmpty(mGprsId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mGprsId);
            List<DeviceBean> deviceBeans = new ArrayList<>();
            if (deviceBean != null) {
                deviceBeans.add(deviceBean);
                updateList(deviceBeans,null);
            }
        }
    }

}
