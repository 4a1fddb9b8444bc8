/*
 * Handles the help screen's two choices, EZ and AP. Each start method reads a help URL from the
 * launching intent of the hosting Activity, opens the help page only when that URL is non-empty,
 * and then finishes the Activity either way. The stored context must be an Activity, or the casts
 * throw.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;

public class ConfigHelpPresenter extends BasePresenter {

    private Context mContext;

    public ConfigHelpPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void startEZConfig() {
        // A missing extra returns null, which TextUtils.isEmpty counts as empty, so no page opens.
        String helpEZUrl = ((android.app.Activity) mContext).getIntent().getStringExtra("EZ_HELP_URL");
        if (!TextUtils.isEmpty(helpEZUrl)) {
            DeviceConfigPresenter.gotoHelpActivity((Activity) mContext,helpEZUrl,false);
        }
        ((Activity) mContext).finish();
    }

    public void startAPConfig() {
        String helpAPUrl = ((android.app.Activity) mContext).getIntent().getStringExtra("AP_HELP_URL");
        // Same flow as startEZConfig, reading the AP extra instead.
        if (!TextUtils.isEmpty(helpAPUrl)) {
            DeviceConfigPresenter.gotoHelpActivity((Activity) mContext,helpAPUrl,false);
        }
        ((Activity) mContext).finish();

    }


}
