/*
 * Drives the EZ network-config flow inside the config activity, where startConfig shows the Wi-Fi
 * choose page and event-bus events then move the screen on. An EZ_WIFI_INFO_NEXT event carries the
 * SSID, password and token into the bind page. Success and failure events open the success page or
 * the failure activity. A WifiChoosePageEventModel either restarts EZ or switches to the AP
 * activity. Both startConfig and addEZFragment record the EZ step in a business log.
 */
package com.tuya.smart.deviceconfig.ez.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.ez.fragment.EzBindDeviceFragment;
import com.tuya.smart.deviceconfig.ez.fragment.EzBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.ez.fragment.EzWifiChooseFragment;
import com.tuya.smart.deviceconfig.ez.model.EzDevStatusModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceEzConfigPresenter extends DeviceConfigPresenter {

    public DeviceEzConfigPresenter(Context context, IDeviceConfigView deviceConfigView) {
        super(context, deviceConfigView);
    }

    @Override
    public void startConfig() {

        showEzWifiChooseFragment();

        // Logs only when the UI full-link log is already running; if it is not, nothing is
        // recorded here.
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (configBusinessLogUpdate.isUpdateStart()) {
            Map<String, Object> eventBusMap = new HashMap<>();
            eventBusMap.put("config_type", "ez");
            configBusinessLogUpdate.trackUpdateBusinessLog(eventBusMap);
        }
    }

    public void showEzWifiChooseFragment(){
        EzWifiChooseFragment wifiChooseFragment = new EzWifiChooseFragment();
        mView.addFragmentWithDefaultAnimation(wifiChooseFragment);

    }

    public void startApConfig(){
        // The extra flags the AP activity as a switch from another mode. The cast needs mContext
        // to be an Activity, and the result returns under request code 911.
        Intent intent = new Intent(mContext, DeviceApConfigActivity.class);
        intent.putExtra("extra_config_from_change", true);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 911, 0, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new EzDevStatusModel(context);
    }

    /**
     * Status SWITCH_TO_EZ_DEV_ADD_SUCCESS opens the success page, SWITCH_TO_EZ_DEV_FAILURE the
     * failure page, SWITCH_TO_EZ_CONFIG_PAGE cancels and EZ_WIFI_INFO_NEXT opens the bind page.
     * Any other status is ignored.
     */
    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        int status = event.getSwitchStatus();
        switch (status){
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_ADD_SUCCESS:

                showSuccessView();

                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_FAILURE:

                // The failure page gets the AP help URL as its normal link and the EZ help URL as
                // its solution link.
                String normalFailureUri = mDevStatusModel.getData().getApHelpUrl();
                String solutionFailureUri = mDevStatusModel.getData().getEzHelpUrl();
                // Counts EZ failures in global preferences, one per SWITCH_TO_EZ_DEV_FAILURE event, so
                // the count outlives this presenter.
                int failureTime = PreferencesGlobalUtil.getInt("EZ_CONFIG_FAILURE_KEY");
                ++failureTime;
                PreferencesGlobalUtil.set("EZ_CONFIG_FAILURE_KEY", failureTime);

                startFailureActivity(1, normalFailureUri, solutionFailureUri);

                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_CONFIG_PAGE:

                cancelConfig();

                break;
            case DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT:

                // The event's bundle must not be null, or showBindView throws when it reads the
                // keys.
                Bundle bundle = event.getBundle();
                showBindView(bundle);
                break;
            default:
                break;
        }

    }



    /**
     * Copies the Wi-Fi page's extra_key_* values to the INTENT_CONFIG_DEV_* keys handed to the
     * bind fragment. A missing key is passed on as null.
     */
    private void showBindView(Bundle bundle){
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        fragmentBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        fragmentBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));

        addEZFragment(fragmentBundle);
    }


    private void showSuccessView(){
        EzBindDeviceSuccessFragment ezBindDeviceSuccessFragment = new EzBindDeviceSuccessFragment();
        showSuccessFragment(ezBindDeviceSuccessFragment);
    }

    private void addEZFragment(Bundle bundle) {
        // Clears the view's fragments first, so the bind page is not stacked over the Wi-Fi choose
        // page.
        mView.clearFragments();
        EzBindDeviceFragment bindDeviceFragment = new EzBindDeviceFragment();
        addFragment(bindDeviceFragment, bundle);
        // Uses getInstance rather than the UI full-link instance. It tracks the step when that log
        // is running, and otherwise starts the log with the fixed id string.
        ConfigBusinessLogUpdate configBusinessLogUpdate = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> eventBusMap = new HashMap<>();
        eventBusMap.put("config_type", "ez");
        if (configBusinessLogUpdate.isUpdateStart()) {
            configBusinessLogUpdate.trackUpdateBusinessLog(eventBusMap);
        } else {
            configBusinessLogUpdate.startUpdateBusinessLog(eventBusMap,
                    "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    @Override
    public void onEvent(final WifiChoosePageEventModel event) {
        // Dismisses any open failure dialog, then waits 50 ms on mHandler before hiding the tips
        // view. It then starts the chosen mode; types other than AP and EZ only hide the tips.
        if (mFailuerDialog != null) {
            mFailuerDialog.dismiss();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.hideConfigTipsView();
                if (event.getType() == TuyaConfigTypeEnum.AP) {
                    startApConfig();
                } else if (event.getType() == TuyaConfigTypeEnum.EZ) {
                    startConfig();
                }
            }
        }, 50L);
    }
}
