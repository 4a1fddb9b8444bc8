/*
 * Drives a device Wi-Fi configuration screen. start shows a network-choosing fragment. A switch
 * event carrying the chosen SSID, password and token replaces it with a progress fragment, and a
 * process event for the same device UUID ends the flow. On success the Wi-Fi password is stored
 * encrypted per SSID and the device bean is handed to the connected-devices page. On failure a
 * single dialog offers to leave or to open a help page whose address is queried from the server.
 * The constructor registers on the SDK event bus, and destroy must unregister it and close any
 * open dialog.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bleconfig.activity.BleWifiChooseFragment;
import com.tuya.smart.bleconfig.activity.WifiConfigProgressFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class WiFiConfigPresenter implements IWifiContract.Presenter, DevConfigChangeFragmentEvent, ConfigProcessEvent {

    private final static String TAG = "WiFiConfigPresenter";

    private Activity context;

    private IWifiContract.View mView;

    /**
     * UUID of the device being configured; process events for any other UUID are ignored.
     */
    private String devUUID;

    private boolean mSupport5G;
    /**
     * Saved from the switch event so that a successful configuration can store the password for
     * this SSID.
     */
    private String mSsid;
    private String mPassword;

    private String deviceName;
    private String deviceId;

    /**
     * Set while the failure dialog is up so repeated failure events show it only once; cleared by
     * either dialog button and when new Wi-Fi details start another attempt.
     */
    private boolean isReadyDialog = false;
    private Dialog mDialog;

    public WiFiConfigPresenter(Activity context, IWifiContract.View mView, String devUUID, boolean supportBle) {
        this.context = context;
        this.mView = mView;
        this.devUUID = devUUID;
        // The supportBle argument is stored as the 5G flag that start passes to the choose
        // fragment under key_support_5G.
        this.mSupport5G = supportBle;
        this.mView.setPresenter(this);
        // Unregistration happens only in destroy, so destroy must be called or the presenter keeps
        // receiving bus events after the screen is gone.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle mBundle = new Bundle();
        BleWifiChooseFragment mFragment = new BleWifiChooseFragment();
        mBundle.putBoolean("key_support_5G", mSupport5G);
        mFragment.setArguments(mBundle);
        mBundle.putInt("config_type", TuyaConfigTypeEnum.EZ.getType());
        mView.initFragment(mFragment);
    }

    @Override
    public void destroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Only switch status EZ_WIFI_INFO_NEXT with a non-null bundle moves to the progress fragment.
     * Other statuses are ignored.
     */
    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        if (event.getSwitchStatus() == DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT) {
            Bundle bundle = event.getBundle();
            if (bundle != null) {
                Bundle mBundle = new Bundle();
                // Values under the choose fragment's extra keys are copied to the progress
                // fragment's INTENT_CONFIG keys, together with the device UUID.
                mSsid = bundle.getString("extra_key_ssid");
                mPassword = bundle.getString("extra_key_pwd");
                mBundle.putString("INTENT_CONFIG_DEV_SSID", mSsid);
                mBundle.putString("INTENT_CONFIG_DEV_PASSWORD", mPassword);
                mBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                mBundle.putString("key_device_uuid", devUUID);
                isReadyDialog = false;
                WifiConfigProgressFragment mFragment = new WifiConfigProgressFragment();
                mFragment.setArguments(mBundle);
                mView.replaceFragment(mFragment);
            }
        }
    }


    /**
     * 蓝牙相关的EventBus
     */
    @Override
    public void onEvent(ConfigProcessEventModel event) {
        L.e(TAG, "onEvent: " + event);
        // Events are shared over the bus, so only those whose UUID matches this device go on; a
        // null devUUID matches only a null event UUID.
        if (!TextUtils.equals(devUUID, event.getUUID())) {
            return;
        }
        deviceId = event.getDevId();
        deviceName = event.getDeviceName();
        devUUID = event.getUUID();

        if (event.getConfigStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
            // The password is kept only when both SSID and password are non-empty, encrypted with
            // AES and stored under a fixed prefix plus the SSID, so each network keeps its own
            // entry.
            if (!TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mSsid)) {
                StorageHelper.setStringValue("TY_WIFI_PASSWD" + mSsid,
                        AES.encryptString(mPassword, "AES_KEY_16_CHARS")
                );
            }

            goLightingPage();
        } else {
            showFailureTip(event.getMsg());
        }
    }

    /**
     * 跳灯页面
     */
    private void goLightingPage() {
        // If the local data cache has no bean for the new device id, nothing happens and the user
        // stays on the progress page.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);

        if (deviceBean == null) {
            return;
        }

        List<DeviceBean> list = new ArrayList<>();
        list.add(deviceBean);

        Intent intent = new Intent(context, ConnectedDevicesActivity.class);
        // The one-element list is handed over through the manager rather than the intent, then
        // earlier activities are closed via EventSender.
        ConfigDeviceListManager.setDeviceList(list);
        ActivityUtils.startActivity(context, intent, 0, true);
        EventSender.closeBeforeActivity();
    }

    /**
     * 失败提示
     *
     * @param msg 提示信息
     */
    private void showFailureTip(String msg) {
        if (isReadyDialog) {
            return;
        }
        isReadyDialog = true;
        // The confirm button finishes the activity, while the help button clears the flag and
        // fetches the help URL.
        mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_ez_status_failed_android),
                context.getString(R.string.ty_ez_status_failed_know),
                context.getString(R.string.ty_ez_help),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object param) {
                        isReadyDialog = false;
                        context.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object param) {
                        isReadyDialog = false;
                        getDomainUrl();
                        return false;
                    }
                });
    }

    /**
     * 获取网络帮助地址
     */
    private void getDomainUrl() {
        // The full-page loader is hidden in both callbacks; on error the server's message is shown
        // as a toast and no page opens.
        ProgressUtils.showLoadingViewFullPage(context);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq",
            "mesh4",
                new IQurryDomainCallback() {
                    @Override
                    public void onSuccess(String uri) {
                        ProgressUtils.hideLoadingViewFullPage();
                        goForHelp(uri);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.showToast(context, error);
                    }
                });
    }

    /**
     * 跳网络帮助页面
     */
    private void goForHelp(String uri) {
        // The help page opens in the browser activity without login, with refresh and toolbar
        // enabled and the help string as title.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", context.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", uri);
        context.startActivity(intent);
    }
}
