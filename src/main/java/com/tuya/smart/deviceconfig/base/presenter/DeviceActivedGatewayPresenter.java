/*
 * Picks out gateways in the current home by an exact product capability value and hands the
 * matches to the gateway view. It can also give a device's room and open the sub-device config
 * screen for a chosen gateway. Both list methods work the same way. Each gets the current home id
 * from the family micro service, reads that home's device list from the Tuya home SDK data
 * instance, and keeps devices by their capability.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.sub.activity.DeviceGWSubConfigActivity;
import com.tuya.smart.deviceconfig.wired.view.IDeviceGatewayView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivedGatewayPresenter extends BasePresenter {

    private IDeviceGatewayView mView;

    public DeviceActivedGatewayPresenter(Context mContext, IDeviceGatewayView mDeviceGatewayView) {
        mView = mDeviceGatewayView;

    }

    public void updateActiveGatewayList() {
        List<DeviceBean> wifiDeviceList = new ArrayList<>();
        final long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> allDevList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        for (DeviceBean item : allDevList) {
            // Only an exact capability of 4097 keeps the device, so a value with any other bit set
            // is left out.
            if(item.getProductBean().getCapability() == 4097)
            wifiDeviceList.add(item);
        }

        // When nothing matched, the view is not called at all and keeps whatever list it already
        // shows.
        if (wifiDeviceList.size() > 0) {
            mView.updateGateWayList(wifiDeviceList);
        }

    }
    public void updateActive433GatewayList() {
        List<DeviceBean> wifiDeviceList = new ArrayList<>();
        final long homeId = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        List<DeviceBean> allDevList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);

        for (DeviceBean item : allDevList) {
            // Same filter as the list method above, but matching a capability of exactly 16385.
            if(item.getProductBean().getCapability() == 16385)
            wifiDeviceList.add(item);
        }

        if (wifiDeviceList.size() > 0) {
            mView.updateGateWayList(wifiDeviceList);
        }

    }
    /**
     * Looks up the room straight from the SDK data instance; no home id or filtering is involved.
     */
    public RoomBean getRoomBeanByDevId(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }
    public void  gotoSmartGatewayActivity(Context context, String devId) {
        Intent intent = new Intent(context, DeviceGWSubConfigActivity.class);
        // The gateway id is passed under the extra key "devid".
        intent.putExtra("devid", devId);
        // The cast means the caller must pass an Activity; any other Context throws
        // ClassCastException here.
        ActivityUtils.startActivity((Activity) context, intent, 0, true);
    }
}
