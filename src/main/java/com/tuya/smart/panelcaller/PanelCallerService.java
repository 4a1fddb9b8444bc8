package com.tuya.smart.panelcaller;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.ClickDealFactory;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuyasmart.stencil.event.type.DevControlPanelOpenedEventModel;
import com.tuyasmart.stencil.event.type.GroupJumpEventModel;

/**
 * The panel caller: runs the device's (or group's) pre-open checks, which end in the panel route
 * for it. It also opens the panel that a page asks for by event (a device just added, a group just
 * made), from the page in front.
 */
public class PanelCallerService extends AbsPanelCallerService {

    private BaseClickDeal mDeal;

    @Override
    public void onCreate() {
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        // A new click replaces a flow that still waits (for a download, say).
        if (mDeal != null) {
            mDeal.cancel();
        }
        mDeal = ClickDealFactory.generateDeviceDeal(activity, deviceBean, null, null);
        mDeal.deal(deviceBean);
    }

    public void onEventMainThread(DevControlPanelOpenedEventModel model) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(model.getDevId());
        if (device != null) {
            goPanel(ActivityStackUtil.getForeActivity(), device);
        }
    }

    public void onEventMainThread(GroupJumpEventModel model) {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(model.getGroupId());
        if (group != null) {
            if (mDeal != null) {
                mDeal.cancel();
            }
            AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(family.getCurrentHomeId());
            mDeal = ClickDealFactory.generateGroupClickDeal(ActivityStackUtil.getForeActivity(), group, home != null && home.isAdmin(), null, null);
            mDeal.deal(group);
        }
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mDeal != null) {
            mDeal.cancel();
            mDeal = null;
        }
    }
}
