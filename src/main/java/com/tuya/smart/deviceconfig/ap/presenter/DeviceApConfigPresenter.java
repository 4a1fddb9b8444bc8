/*
 * Drives the AP setup flow inside the hosting activity. Fragment-switch events move the user from
 * Wi-Fi choice to the AP Wi-Fi tip, then to the bind fragment, and finally to the success or
 * failure screen. A WifiChoosePageEventModel restarts the flow in AP mode, or moves to EZ mode by
 * launching DeviceEzConfigActivity. Business-log tracking is updated when the flow starts and when
 * binding begins.
 */
package com.tuya.smart.deviceconfig.ap.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.fragment.APBindDeviceFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiChooseFragment;
import com.tuya.smart.deviceconfig.ap.fragment.ApWifiTipFragment;
import com.tuya.smart.deviceconfig.ap.model.ApDevStatusModel;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceApConfigPresenter extends DeviceConfigPresenter implements DevConfigChangeFragmentEvent {
    public DeviceApConfigPresenter(Context mContext, IDeviceConfigView mView) {
        super(mContext, mView);
        // mContext must be an Activity. If the intent carries extra_config_from_change set to
        // true, the same flag startEzConfig puts on the EZ intent, the flow starts at once.
        if (((Activity) mContext).getIntent().getBooleanExtra("extra_config_from_change", false)) {
            startConfig();
        }
    }

    @Override
    public void startConfig() {
        showApWifiChooseFragment();
        // The UI full-link logger is only updated when it has already started. addAPFragment, by
        // contrast, starts its own logger when needed.
        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (instance.isUpdateStart()) {
            Map<String, Object> linkedHashMap = new HashMap<>();
            linkedHashMap.put("config_type", "ap");
            instance.trackUpdateBusinessLog(linkedHashMap);
        }
    }

    public void showApWifiChooseFragment() {
        ApWifiChooseFragment mApWifiChooseFragment = new ApWifiChooseFragment();
        mView.addFragment(mApWifiChooseFragment);
    }

    public void startEzConfig() {
        Intent intent = new Intent(mContext, DeviceEzConfigActivity.class);
        intent.putExtra("extra_config_from_change", true);
        // Launched for a result with request code 911, so that the result can be matched to this
        // launch.
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 911, 0, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new ApDevStatusModel(context);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // Statuses not listed here are ignored.
        switch (event.getSwitchStatus()) {
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_DEV_ADD_SUCCESS://Success
                showSuccessView();
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_DEV_FAILURE://Add failed
                // The failure screen receives both the AP and the EZ help URLs from the status
                // model's bean.
                startFailureActivity(0, mDevStatusModel.getData().getApHelpUrl(), mDevStatusModel.getData().getEzHelpUrl());
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_CONFIG_PAGE://Cancel
                cancelConfig();
                break;
            case DevConfigSwitchFragmentEventModel.AP_WIFI_INFO_NEXT:// Show AP Wi-Fi tip fragment
                showApWifiTipFragment(event.getBundle());
                break;
            case DevConfigSwitchFragmentEventModel.AP_DEVICE_WIFI_CONNECT_NEXT:// showConfig
                showConfig(event.getBundle());
                break;
        }
    }

    private void addAPFragment(Bundle bundle) {
        mView.clearFragments();

        addFragment(new APBindDeviceFragment(), bundle);
        ConfigBusinessLogUpdate instance = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> linkedHashMap = new HashMap<>();
        linkedHashMap.put("config_type", "ap");
        // The non-UI logger is updated if it is already running; otherwise it is started with the
        // fixed key string and the same map.
        if (instance.isUpdateStart()) {
            instance.trackUpdateBusinessLog(linkedHashMap);
        } else {
            instance.startUpdateBusinessLog(linkedHashMap, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void showConfig(Bundle bundle) {
        // Copies the tip page's extra_key_* values into the INTENT_CONFIG_DEV_* keys that are
        // handed to APBindDeviceFragment. A missing key is copied as null.
        Bundle bundle2 = new Bundle();
        bundle2.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        bundle2.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        bundle2.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        addAPFragment(bundle2);
    }


    private void showSuccessView() {
        ApBindDeviceSuccessFragment mApBindDeviceSuccessFragment = new ApBindDeviceSuccessFragment();
        showSuccessFragment(mApBindDeviceSuccessFragment);
    }


    private void showApWifiTipFragment(Bundle bundle) {
        ApWifiTipFragment fragment = new ApWifiTipFragment();
        // The event bundle is passed unchanged as the tip fragment's arguments.
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    @Override
    public void onEvent(final WifiChoosePageEventModel event) {
        // Closes any open failure dialog before the flow restarts.
        if (mFailuerDialog != null) {
            mFailuerDialog.dismiss();
        }

        // The restart runs 50 ms later on mHandler. A type other than AP or EZ only hides the tips
        // view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.hideConfigTipsView();
                if (event.getType() == TuyaConfigTypeEnum.AP) {
                    startConfig();
                } else if (event.getType() == TuyaConfigTypeEnum.EZ) {
                    startEzConfig();
                }
            }
        }, 50);
    }


}
