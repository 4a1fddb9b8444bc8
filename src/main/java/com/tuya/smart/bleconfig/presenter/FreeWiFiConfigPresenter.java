/*
 * Runs the Wi-Fi step of pairing a BLE device identified by its UUID. start shows a Wi-Fi chooser;
 * a fragment-switch event from it carrying SSID, password and token swaps in a progress fragment;
 * a config-process event for the same UUID then reports success or failure to the view. The
 * constructor subscribes to the event bus and only destroy unsubscribes. SSID and password are
 * kept between the two events so a successful result can store the password for that SSID
 * encrypted.
 */
package com.tuya.smart.bleconfig.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.bleconfig.activity.FreeWifiConfigProgressFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.AES;

public class FreeWiFiConfigPresenter implements IWifiContract.Presenter, DevConfigChangeFragmentEvent, ConfigProcessEvent {

    private static final String TAG = "FreeWiFiConfigPresenter";

    private IWifiContract.View mView;

    private String mSsid;
    private String mPassword;
    private String deviceId;
    private String deviceName;
    private String devUUID;

    public FreeWiFiConfigPresenter(IWifiContract.View view, String uuid) {
        mView = view;
        devUUID = uuid;
        mView.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        ScanConfigWifiChooseFragment fragment = new ScanConfigWifiChooseFragment();
        // 5 GHz networks are allowed only when the device flag for this UUID is exactly 1.
        bundle.putBoolean("is_support_5g_wifi", SingleBleServiceManager.getConfigDeviceFlag(devUUID) == 1);
        fragment.setArguments(bundle);
        bundle.putInt("config_type", TuyaConfigTypeEnum.EZ.getType());
        mView.initFragment(fragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // EZ_WIFI_INFO_NEXT: Wi-Fi selection finished
        if (DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT == event.getSwitchStatus()) {
            Bundle bundle = event.getBundle();
            if (bundle != null) {
                mSsid = bundle.getString("extra_key_ssid");
                mPassword = bundle.getString("extra_key_pwd");
                Bundle b = new Bundle();
                b.putString("INTENT_CONFIG_DEV_SSID", mSsid);
                b.putString("INTENT_CONFIG_DEV_PASSWORD", mPassword);
                b.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                b.putString("key_device_uuid", devUUID);
                FreeWifiConfigProgressFragment fragment = new FreeWifiConfigProgressFragment();
                fragment.setArguments(b);
                mView.replaceFragment(fragment);
            }
        }
    }

    @Override
    public void onEvent(ConfigProcessEventModel eventModel) {
        L.e(TAG, "onEvent: " + eventModel);
        // Events for other UUIDs are ignored; TextUtils.equals also matches when both are null.
        if (TextUtils.equals(devUUID, eventModel.getUUID())) {
            deviceId = eventModel.getDevId();
            deviceName = eventModel.getDeviceName();
            devUUID = eventModel.getUUID();
            // The encrypted password is stored under "TY_WIFI_PASSWD" plus the SSID, and only when
            // both are non-empty, so an empty password is never saved.
            if (eventModel.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                //存储该ssid对应的加密wifi密码
                if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mSsid))
                    StorageHelper.setStringValue("TY_WIFI_PASSWD" + mSsid, AES.encryptString(mPassword, "YOUR_16_BYTE_KEY"));
                // The view gets an empty message on both outcomes; any status other than SUCCESS
                // counts as failure.
                mView.onConfigResult(true, "", deviceId, devUUID, deviceName);
            } else {
                mView.onConfigResult(false, "", deviceId, devUUID, deviceName);
            }
        }
    }
}
