/*
 * Builds the chains of click handlers that decide whether a device or group panel may open.
 * Callers run deal on the returned head, and each handler passes control on by returning
 * DEAL_WAITING_NEXT. Because setNextDeal returns its argument, each chained call appends to the
 * tail. Bluetooth devices get a shorter chain than Wi-Fi ones, and groups start from GroupCheck.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ClickDealFactory {

    private ClickDealFactory() {
    }

    public static BaseClickDeal generateDeviceDeal(Activity activity, DeviceBean deviceBean, Bundle intentExtras, Bundle activityOptions) {
        // The choice rests only on isBluetooth, and every other device takes the Wi-Fi chain.
        if (deviceBean.isBluetooth()) {
            return generateBLEDevClickDeal(activity, intentExtras, activityOptions);
        }
        return generateWifiDevClickDeal(activity, intentExtras, activityOptions);
    }

    private static BaseClickDeal generateWifiDevClickDeal(Activity activity, Bundle intentExtras, Bundle activityOptions) {
        EnvCheck gitFlow = new EnvCheck();
        // Runs in order EnvCheck, DevTypeCheck, HgwVersionCheck, RNDownloadCheck,
        // RCTBundleSplitCheck, RCTIntentDataCheck, UITypeH5Check. A handler returning anything but
        // DEAL_WAITING_NEXT ends the run there.
        gitFlow.setNextDeal(new DevTypeCheck(activity))
                .setNextDeal(new HgwVersionCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, intentExtras, activityOptions))
                .setNextDeal(new UITypeH5Check(activity));
        return gitFlow;
    }

    private static BaseClickDeal generateBLEDevClickDeal(Activity activity, Bundle intentExtras, Bundle activityOptions) {
        EnvCheck gitFlow = new EnvCheck();
        // BLEDevOnlineCheck takes the place of DevTypeCheck and HgwVersionCheck, and no
        // UITypeH5Check follows.
        gitFlow.setNextDeal(new BLEDevOnlineCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, intentExtras, activityOptions));
        return gitFlow;
    }

    public static BaseClickDeal generateGroupClickDeal(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle intentExtras, Bundle activityOptions) {
        GroupCheck gitFlow = new GroupCheck(activity, isAdmin);
        // setEnvCheck returns the EnvCheck, so the handlers below hang off it rather than off
        // GroupCheck. GroupCheck itself has no next handler here; it runs this EnvCheck on a
        // device picked from the group, and later handlers also receive the group id.
        gitFlow.setEnvCheck(new EnvCheck())
                .setNextDeal(new HgwVersionCheck(activity))
                .setNextDeal(new RNDownloadCheck(activity, groupBean.getId()))
                .setNextDeal(new RCTBundleSplitCheck(activity))
                .setNextDeal(new RCTIntentDataCheck(activity, intentExtras, activityOptions, groupBean.getId()))
                .setNextDeal(new UITypeH5Check(activity, groupBean.getId()));
        return gitFlow;
    }
}
