/*
 * Handles web-view bridge actions that switch the device pairing mode, mapping each recognized
 * action name to one navigation step. AP and EZ actions go through startRootActivity, which reads
 * a cached device-type JSON from preferences. When that JSON's link modes include 1 or 2, it
 * either fetches an activator token and opens the matching Wi-Fi pairing screen, or opens
 * ConfigAllDMSActivity on the older path. Bluetooth and QR actions instead finish the hosting
 * activity and post a Wi-Fi choose-page event. Every path relies on mActivity, which initialize
 * takes from the second element of the params array.
 */
package com.tuya.smart.deviceconfig.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.constant.TuyaConfigTypeEnum;
import com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiBindActivity;
import com.tuya.smart.deviceconfig.wifi.activity.WifiHotspotTipActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.component.webview.jsbridge.ApiPlugin;
import com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.List;

/**
 * @Description 配网相关代理
 */
public class TuyaConfigDeviceProxy extends ApiPlugin {

    /**
     * Host activity used to launch screens, show loading views and toasts, and finish; it stays
     * null until initialize runs, and every navigation method dereferences it.
     */
    private Activity mActivity;

    @Override
    public void initialize(Context ctx, TuyaWebView webView, Object params[]) {
        mContext = ctx;
        // Assumes params holds at least two elements and that the second is an Activity; otherwise
        // the index or the cast throws.
        mActivity = (Activity) params[1];
    }

    @Override
    public boolean execute(String action, String params, final CallBackContext callBackContext) {
        // The event is sent for every action, including names this plugin does not match, before
        // any matching happens.
        TuyaConfigEventSender.sendJsBridgeEvent(action);
        if ("pushActivatorAPModeView".equals(action)) {
            //切换AP模式
            gotoAPNextFragment();
            // Returning true marks the action as handled even when startRootActivity ends without
            // changing screens, for example when no config is cached.
            return true;
        } else if ("pushActivatorEZModeView".equals(action)) {
            //切换EZ模式
            gotoEZNextFragment();
            return true;
        } else if ("pushBLEActivatorView".equals(action)) {
            //切换蓝牙模式
            gotoBleFragment();
            return true;
        } else if ("pushActivatorQCModeView".equals(action)) {
            //切换二维码模式
            gotoQRCodeNextFragment();
            return true;
        }
        // Only unknown actions reach this line.
        return false;
    }


    /**
     * Finishes the host activity and posts the choose-page event tagged EZ; gotoQRCodeNextFragment
     * follows the same pattern but tags it QC.
     */
    private void gotoBleFragment() {
        mActivity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.EZ);
    }

    private void gotoAPNextFragment() {
        startRootActivity(TuyaConfigTypeEnum.AP);
    }

    private void gotoEZNextFragment() {
        startRootActivity(TuyaConfigTypeEnum.EZ);
    }

    private void gotoQRCodeNextFragment() {
        mActivity.finish();
        TuyaConfigEventSender.sendWifiChoosePage(TuyaConfigTypeEnum.QC);
    }

    private void startRootActivity(final TuyaConfigTypeEnum type) {
        // The default is an empty string, so a missing preference skips the whole method body and
        // nothing happens.
        String config = PreferencesUtil.getString("wrapper_device_type_config_json", "");
        L.d("DeviceStatusModel", "config=" + config);
        if (!TextUtils.isEmpty(config)) {
            DeviceTypeBean deviceTypeBean = JSONObject.parseObject(config, DeviceTypeBean.class);
            List<Integer> linkModes = deviceTypeBean.getLinkModes();
            // Only link modes 1 or 2 lead to a pairing screen; a config listing only [3], for
            // example, finishes the activity instead.
            if (linkModes.contains(1) || linkModes.contains(2)) {
                // The flag picks the token-based flow; when it is false, the older configuration
                // activity is opened with the enum passed as the "type" extra.
                if (ConfigConstant.isIsUseNewInterAction()) {
                    AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                    long homeId = absFamilyService.getCurrentHomeId();
                    // The loading view is hidden first thing in both token callbacks, so a success
                    // or a failure always dismisses it.
                    ProgressUtils.showLoadingViewFullPage(mActivity);
                    TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
                        @Override
                        public void onSuccess(String token) {
                            ProgressUtils.hideLoadingViewFullPage();
                            // An empty token stops here with a toast, so startConfig only ever
                            // receives a non-empty token.
                            if (TextUtils.isEmpty(token)) {
                                ToastUtil.showToast(mActivity, "token is null");
                                return;
                            }
                            startConfig(token, type);
                        }

                        @Override
                        public void onFailure(String code, String error) {
                            ProgressUtils.hideLoadingViewFullPage();
                            // Shows the error text passed to the callback; code is not used.
                            ToastUtil.showToast(mActivity, error);
                        }
                    });
                } else {
                    //旧版配网
                    Intent intent = new Intent(mActivity, ConfigAllDMSActivity.class);
                    intent.putExtra("type", type);
                    mActivity.startActivity(intent);
                }
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * Picks the screen by comparing enum type codes: AP opens the hotspot tip screen, and any
     * other type, EZ included, opens the Wi-Fi bind screen in EZ mode. Both screens receive the
     * token plus the current SSID and password from ConfigConstant, and the host activity is
     * finished afterwards.
     */
    private void startConfig(String token, TuyaConfigTypeEnum type) {
        if (type.getType() == TuyaConfigTypeEnum.AP.getType()) {
            WifiHotspotTipActivity.Companion.actionStart(mActivity, token, ConfigConstant.getCurrentSsid(),
                    ConfigConstant.getCurrentPass());
        } else {
            DeviceWifiBindActivity.actionConfig(mActivity, ConfigConstant.getCurrentSsid(),
                    ConfigConstant.getCurrentPass(), token, ConfigModeEnum.EZ);
        }
        mActivity.finish();
    }

}
