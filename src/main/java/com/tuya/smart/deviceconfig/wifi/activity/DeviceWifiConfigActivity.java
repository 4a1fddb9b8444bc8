/*
 * Lets the user pick the light-state row that matches the device, fetches a configuration token
 * for the current home, and hands SSID, password and token to the next page. initViewData reads
 * the device's link modes, hides rows for unsupported modes and records support in isSupportEZ and
 * isSupportAP. Tapping a row calls createConfigToken, whose success callback calls startConfig;
 * that opens the hotspot tip page for AP or DeviceWifiBindActivity otherwise, then finishes this
 * page. SSID and password come from the extras set by actionStart, and the support flags choose
 * which help URL gotoConfigHelp opens.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.wifi.utils.UrlUtil;
import com.tuya.smart.deviceconfig.wifi.utils.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ViewUtil;

import java.util.List;

import kotlin.Pair;

/**
 * 设备wifi配网界面
 */
public class DeviceWifiConfigActivity extends DeviceBaseConfigActivity {

    private String mToken;
    private String mPass;
    private String mSsid;

    /**
     * Both flags start true and only initViewData clears them, so they stay true when link modes
     * are missing.
     */
    private boolean isSupportEZ = true;
    private boolean isSupportAP = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewData();
        // initWifiData runs after initViewData, but the click handlers read mSsid only when
        // tapped, by which time it has been set.
        initWifiData();
    }

    private void initWifiData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSsid = intent.getStringExtra("ssid");
            mPass = intent.getStringExtra("password");
        }
    }

    private void initViewData() {
        // With no link modes, only the help row is hidden; the quick and slow rows stay visible
        // but this class gives them no click handler.
        if (mDeviceTypeBean == null || mDeviceTypeBean.getLinkModes() == null || mDeviceTypeBean.getLinkModes().size() == 0) {
            hideBlockView();
            return;
        }
        List<Integer> linkModes = mDeviceTypeBean.getLinkModes();

        // AP mode maps to the slow-blink row and EZ mode to the quick-blink row.
        if (!linkModes.contains(ConfigModeEnum.AP.getType())) {
            hideSlowView();
            isSupportAP = false;
        } else {
            ViewUtil.preventRepeatedClick(slowLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里直接生成配网 token 并传递给下一个页面
                    createConfigToken(ConfigModeEnum.AP);
                    ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog(new Pair<String, Object>("light_status", "slow"));
                }
            });
        }

        if (!linkModes.contains(ConfigModeEnum.EZ.getType())) {
            hideQuickView();
            isSupportEZ = false;
        } else {
            ViewUtil.preventRepeatedClick(quickLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 这里直接生成配网 token 并传递给下一个页面
                    if (Wifi.INSTANCE.is245G(mSsid)) {
                        check5GMixingWifi();
                    } else {
                        createConfigToken(ConfigModeEnum.EZ);
                    }
                    ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog(new Pair<String, Object>("light_status", "quick"));
                }
            });
        }
    }

    private void check5GMixingWifi() {
        // Confirming opens the AP help page, and cancelling continues with EZ token creation.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                getString(R.string.config_wifi_5g_mixing_check), getString(R.string.config_wifi_245g_yes), getString(R.string.config_wifi_245g_no),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // AP模式
                        UrlUtil.gotoHelpUrl(DeviceWifiConfigActivity.this, mDeviceTypeBean.getDisplay() != null ? mDeviceTypeBean.getDisplay().getApHelpUrl() : null);
                    }

                    @Override
                    public void onCancelClick() {
                        createConfigToken(ConfigModeEnum.EZ);
                    }
                });
    }

    private void createConfigToken(final ConfigModeEnum mode) {
        ProgressUtils.showLoadingViewFullPage(this);
        // The current home id from the family service is what the token request is made with.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyService.getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The loading view is hidden in both outcomes. An empty token shows a toast and
                // the user stays on this page.
                ProgressUtils.hideLoadingViewFullPage();

                if (TextUtils.isEmpty(token)) {
                    ToastUtil.showToast(getApplicationContext(), "token is null");
                    return;
                }
                mToken = token;
                // mode is final, so the callback starts the mode whose row was tapped.
                startConfig(mode);
            }

            @Override
            public void onFailure(String s, String s1) {
                ToastUtil.showToast(getApplicationContext(), s1);
                ProgressUtils.hideLoadingViewFullPage();
            }
        });
    }

    @Override
    public void startConfig(ConfigModeEnum mode) {
        if (mode.getType() == ConfigModeEnum.AP.getType()) {
            WifiHotspotTipActivity.Companion.actionStart(this, mToken, mSsid, mPass);
        } else {
            DeviceWifiBindActivity.actionConfig(this, mSsid, mPass, mToken, mode);
        }

        // This page finishes after handing off, so pressing back on the next page does not return
        // here.
        finish();
    }

    public static void actionStart(Activity activity, String ssid, String pass) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DeviceWifiConfigActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", pass);
        activity.startActivity(intent);
    }


    @Override
    public void gotoConfigHelp() {
        // Picks the help URL: AP-only support gives the AP URL and EZ-only support gives the EZ
        // URL. Otherwise is245G decides; for example, a device listing both modes on an SSID where
        // is245G is true gets the AP URL. A missing display object passes null to gotoHelpUrl.
        if (isSupportAP && !isSupportEZ) {
            UrlUtil.gotoHelpUrl(DeviceWifiConfigActivity.this, mDeviceTypeBean.getDisplay() != null ? mDeviceTypeBean.getDisplay().getApHelpUrl() : null);
        } else if (isSupportEZ && !isSupportAP) {
            UrlUtil.gotoHelpUrl(DeviceWifiConfigActivity.this, mDeviceTypeBean.getDisplay() != null ? mDeviceTypeBean.getDisplay().getEzHelpUrl() : null);
        } else {
            if (Wifi.INSTANCE.is245G(mSsid)) {
                UrlUtil.gotoHelpUrl(DeviceWifiConfigActivity.this, mDeviceTypeBean.getDisplay() != null ? mDeviceTypeBean.getDisplay().getApHelpUrl() : null);
            } else {
                UrlUtil.gotoHelpUrl(DeviceWifiConfigActivity.this, mDeviceTypeBean.getDisplay() != null ? mDeviceTypeBean.getDisplay().getEzHelpUrl() : null);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
