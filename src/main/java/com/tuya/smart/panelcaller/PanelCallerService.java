package com.tuya.smart.panelcaller;

import android.app.Activity;

import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.ClickDealFactory;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The panel caller: runs the device's pre-open checks, which end in the panel route for it.
 */
public class PanelCallerService extends AbsPanelCallerService {

    private BaseClickDeal mDeal;

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        // A new click replaces a flow that still waits (for a download, say).
        if (mDeal != null) {
            mDeal.cancel();
        }
        mDeal = ClickDealFactory.generateDeviceDeal(activity, deviceBean, null, null);
        mDeal.deal(deviceBean);
    }

    @Override
    public void onDestroy() {
        if (mDeal != null) {
            mDeal.cancel();
            mDeal = null;
        }
    }
}
