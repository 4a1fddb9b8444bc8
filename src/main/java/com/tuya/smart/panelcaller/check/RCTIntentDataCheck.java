/*
 * Final RN step of the chain. It rebuilds the split flag the same way as RCTBundleSplitCheck,
 * wraps the launch and context extras into one Bundle, and opens the RN panel through
 * PanelCallerUtils.gotoRNActivity, returning 1. Non-RN panels return 2 without opening anything.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {
    /**
     * -1 means no group, and only the four-argument constructor sets a real id.
     */
    private long mGroupId = -1;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;
    private Activity mActivity;

    public RCTIntentDataCheck(Activity activity, Bundle launchExtraData, Bundle contextExtraData, long groupId) {
        this(activity, launchExtraData, contextExtraData);
        this.mGroupId = groupId;
    }

    public RCTIntentDataCheck(Activity activity, Bundle launchExtraData, Bundle contextExtraData) {
        this.mLaunchExtraData = launchExtraData;
        this.mContextExtraData = contextExtraData;
        this.mActivity = activity;
    }

    @Override
    int onDeal(DeviceBean data) {

        // Product and UI info are read without null checks here, so the device must carry both.
        if (!TextUtils.equals("RN", data.getProductBean().getUiInfo().getType())) {
            return 2;
        }

        final String[] s = data.getProductBean().getUiInfo().getUi().split("_");
        final String uiId = s[0];
        final String uiVersion = s[1];

        // The flag is computed the same way as in RCTBundleSplitCheck, so both steps agree on
        // split mode for the same device.
        boolean isSplit = (PreferencesGlobalUtil.getBoolean(uiId + data.getProductBean().getUiInfo().getPhase() + "split") && !PreferencesUtil.getBoolean(RCTBundleSplitCheck.TYRCT_IS_RN_DEBUG, false));

        // The extras are nested under "extraInfo" and "panel_transmission" rather than merged, and
        // each is added only when its Bundle is non-null.
        Bundle extraBundle = new Bundle();
        if (mLaunchExtraData != null) {
            extraBundle.putBundle("extraInfo", mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            extraBundle.putBundle("panel_transmission", mContextExtraData);
        }

        PanelCallerUtils.gotoRNActivity(mActivity, data, mGroupId, uiId, uiVersion, isSplit, extraBundle);
        return 1;
    }

    @Override
    void onCancel() {
    }

}
