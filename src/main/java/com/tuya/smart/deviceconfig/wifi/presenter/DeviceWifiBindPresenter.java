/*
 * Drives Wi-Fi pairing for one screen. startConfig picks EZ or AP mode on the model, and
 * handleMessage routes the model's posted results to the base-class stage handlers. A failure with
 * code 1007 is handled as a success. Any other failure stops config and opens a failure screen
 * with help links taken from the current device type. The chosen mode is kept so that the failure
 * screen knows which way was used.
 */
package com.tuya.smart.deviceconfig.wifi.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.result.activity.ConfigFailureActivity;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceBaseBindSuccessActivity;
import com.tuya.smart.deviceconfig.wifi.model.DeviceBaseBindModel;
import com.tuya.smart.deviceconfig.wifi.model.DeviceWifiBindModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import kotlin.Pair;

public class DeviceWifiBindPresenter extends DeviceBaseBindPresenter {
    private DeviceWifiBindModel mModel;
    /**
     * Set by startConfig and read by openConfigFailureView to choose the failure way; it stays 0
     * until startConfig runs.
     */
    private int configMode;


    public DeviceWifiBindPresenter(Context context, IBindDeviceView view) {
        super(context, view);
        // The model posts to this presenter's handler, so its results come back through
        // handleMessage.
        mModel = new DeviceWifiBindModel(mContext, mHandler);
    }

    @Override
    public void startConfig(String ssid, String password, String homeName, int configMode) {
        this.configMode = configMode;
        // A mode other than EZ or AP starts nothing. The homeName argument is passed on as the
        // activator token.
        if (configMode == ConfigModeEnum.EZ.getType()) {
            mModel.startEZConfig(ssid, password, homeName, CONFIG_TIME_OUT);
            // Each EZ start raises a stored counter by one (for example 2 becomes 3); nothing in
            // this class resets it.
            PreferencesGlobalUtil.set("EZ_CONFIG_FAILURE_KEY", PreferencesGlobalUtil.getInt("EZ_CONFIG_FAILURE_KEY") + 1);
        } else if (configMode == ConfigModeEnum.AP.getType()) {
            mModel.startAPConfig(ssid, password, homeName, CONFIG_TIME_OUT);
        }
    }

    @Override
    public void openSuccessResultView() {
        Intent intent = new Intent(mContext, DeviceBaseBindSuccessActivity.class);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
        ConfigBusinessLogUpdate.getNewConfigBuryInstance().endUpdateBusinessLog(new Pair<String, Object>("config_result", "success"));
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DeviceBaseBindModel.DEVICE_CONFIG_ON_DEVICE_FIND_SUCCESS: {
                // Each case unwraps the Result posted by the model. Its object must be a String
                // id, or the cast throws.
                onFindDevSuccess((String) (((Result) msg.obj).getObj()));

                break;
            }
            case DeviceBaseBindModel.DEVICE_CONFIG_ON_DEVICE_BIND_SUCCESS: {
                onBindSuccess((String) (((Result) msg.obj).getObj()));

                break;
            }
            case DeviceBaseBindModel.DEVICE_CONFIG_ON_DEVICE_CONFIG_SUCCESS: {
                onConfigSuccess(((String) (((Result) msg.obj).getObj())));
                break;
            }
            case DeviceBaseBindModel.DEVICE_CONFIG_ON_DEVICE_CONFIG_FAILURE: {
                onConfigFailure(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            }
        }

        // Every message, whether handled above or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    protected void onConfigFailure(String errorCode, String errorMsg) {
        // Code 1007 takes the success path: the first time it opens the success screen, and after
        // that it only sends an update event. No device id is added to mDevList for it.
        if ("1007".equals(errorCode)) {
            if (hasConfigSuccess) {
                TuyaConfigEventSender.sendDevConfigSuccessUpdate();
            } else {
                hasConfigSuccess = true;
                openSuccessResultView();
            }

        } else {
            // Any other code marks the failure, stops the activator and opens the failure screen.
            isConfigFailure = true;
            stopConfig();
            openConfigFailureView();
        }

    }

    @Override
    public void openConfigFailureView() {
        DeviceTypeBean deviceTypeBean = ConfigConstant.getDeviceTypeBean();
        // Without a current device type bean, no failure screen opens at all.
        if (deviceTypeBean == null) {
            return;
        }
        // EZ uses way 1 and AP uses way 0. Both links are sent in either case, each falling back
        // to an empty string when the display info is null.
        if (configMode == ConfigModeEnum.EZ.getType()) {
            gotoConfigFailure(1, deviceTypeBean.getDisplay() != null ? deviceTypeBean.getDisplay().getApHelpUrl() : ""
                    , deviceTypeBean.getDisplay() != null ? deviceTypeBean.getDisplay().getEzHelpUrl() : "");
        } else if (configMode == ConfigModeEnum.AP.getType()) {
            gotoConfigFailure(0, deviceTypeBean.getDisplay() != null ? deviceTypeBean.getDisplay().getApHelpUrl() : "",
                    deviceTypeBean.getDisplay() != null ? deviceTypeBean.getDisplay().getEzHelpUrl() : "");
        }
    }

    private void gotoConfigFailure(int way, String apUrl, String ezUrl) {
        Intent intent = new Intent(mContext, ConfigFailureActivity.class);
        intent.putExtra("CONFIG_WAY", way);
        intent.putExtra("AP_HELP_URL", apUrl);
        intent.putExtra("EZ_HELP_URL", ezUrl);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, true);
        // The failure result is logged after the failure screen is started.
        ConfigBusinessLogUpdate.getNewConfigBuryInstance().endUpdateBusinessLog(new Pair<String, Object>("config_result", "failure"));
    }

    @Override
    public void stopConfig() {
        // mStop is set even when there is no model to stop.
        mStop = true;
        if (mModel != null) {
            mModel.stopConfig();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}
