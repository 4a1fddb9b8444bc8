/*
 * Starts a TYRCTUpdateUtil check and stops the device chain with DEAL_WAITING_FOR when either
 * TuyaUtil version test returns true: the gateway version against 3.3 or the device pv against
 * 2.2. When both tests return false, the chain continues with DEAL_WAITING_NEXT.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;

public class HgwVersionCheck extends BaseClickDeal<DeviceBean> {

    private static final float GW_VERSION_FOR_UPDATE = 3.3f;//Hgw Minimum version limit
    private static final float PV_VERSION_FOR_UPDATE = 2.2f;//pv Minimum version limit
    private Activity mActivity;

    public HgwVersionCheck(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * @return DEAL_WAITING_FOR when an update check was started, otherwise DEAL_WAITING_NEXT
     */
    @Override
    int onDeal(DeviceBean source) {
        final HgwBean gwBean = source.getHgwBean();
        String version = null;
        // A device without an HgwBean passes a null version to the gateway test.
        if (gwBean != null) {
            version = gwBean.version;
        }
        if (!TuyaUtil.checkHgwLastVersion(version, GW_VERSION_FOR_UPDATE) && !TuyaUtil.checkPvLastVersion(source.getPv(), PV_VERSION_FOR_UPDATE)) {
            return DEAL_WAITING_NEXT;
        } else {
            TYRCTUpdateUtil upgradeUtil = TYRCTUpdateUtil.getInstance(mActivity);
            upgradeUtil.check();
            // deal returns this code as it is, so no later handler runs for this click.
            return DEAL_WAITING_FOR;
        }
    }

    @Override
    void onCancel() {

    }
}
