/*
 * Base presenter for a device-pairing screen: it reads the Wi-Fi and token arguments from the
 * hosting fragment, leaves the actual pairing and its stopping to subclasses, and turns their
 * callbacks into view updates. The first successful device triggers the find, bind and success
 * tips, stores the Wi-Fi credentials and, after a short delay, opens the connected-devices screen.
 * Later successes are only broadcast on the event bus. Failures, stopping and destroy write
 * business log entries, and mCancelConfigDialog tracks whether a run is active, which decides how
 * confirmStopConfig behaves.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;
import com.tuyasmart.stencil.global.model.TuyaUIDownloadManager;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BindDevicePresenter extends BasePresenter {

    private static final String TAG = "BindDevicePresenter";

    /**
     * 2 * 60 evaluates to 120.
     */
    protected static final long CONFIG_TIME_OUT = 2 * 60;

    protected String mSsid, mPassword, mToken, mUuid;

    protected final Activity mActivity;

    protected final IBindDeviceView mView;

    /**
     * One-shot flags, so each tip is shown once per presenter however many devices report.
     */
    protected boolean isNotifyFind, isNotifyBind, isNotifyActiveSuccess;

    /**
     * Devices confirmed in this run, in arrival order; handed to the connected-devices screen and
     * checked when stopping or destroying.
     */
    protected List<DeviceBean> mDevList;

    /**
     * Failure entries parsed from a "1007" error payload; replaced as a whole on each such error.
     */
    protected List<ConfigErrorRespBean> errorList;

    protected boolean isContinueUpdating;

    /**
     * True while no run is in progress; startConfig clears it and a confirmed stop sets it again.
     */
    protected boolean mCancelConfigDialog = true;

    protected boolean mStop = false;

    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView bindDeviceView) {
        mView = bindDeviceView;
        mActivity = activity;
        mDevList = new ArrayList<>();
        errorList = new ArrayList<>();
        initBundleData(fragment);
    }

    private void initBundleData(Fragment fragment) {
        // getArguments() must be non-null here or construction throws; a missing key leaves the
        // field null.
        mSsid = fragment.getArguments().getString("INTENT_CONFIG_DEV_SSID");
        mPassword = fragment.getArguments().getString("INTENT_CONFIG_DEV_PASSWORD");
        mToken = fragment.getArguments().getString("INTENT_CONFIG_DEV_TOKEN");
        mUuid = fragment.getArguments().getString("INTENT_CONFIG_DEV_UUID");
        L.d(TAG, "ssid: " + mSsid + "token: " + mToken);
    }

    /**
     * start config
     */
    public void startConfig() {
        // Marks the run as active so that confirmStopConfig will stop it instead of doing nothing.
        mCancelConfigDialog = false;
        mView.showProgressAnimation();
    }

    /**
     * stop config
     */
    public abstract void stopConfig();

    /**
     * find device success
     */
    protected void onFindDevSuccess(String devId) {
        if (!isNotifyFind) {
            isNotifyFind = true;
            mView.showDeviceFindTip(devId);
        }
    }

    /**
     * bind device success
     */
    protected void onBindSuccess(String devId) {
        if (!isNotifyBind) {
            isNotifyBind = true;
            mView.showBindDeviceSuccessTip();
        }
    }

    /**
     * config success
     */
    protected void onConfigSuccess(String devId) {
        // Only devices already present in the SDK's data cache are handled; an unknown id is
        // dropped with no view change.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }

        ConfigBusinessLogUpdate business  = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (business.isUpdateStart()){
            Map<String, Object> map = new HashMap<>();
            map.put("device_id", deviceBean.getDevId());
            map.put("device_name", deviceBean.getName());
            map.put("product_id", deviceBean.getProductId());
            // The category falls back to the literal string "null" when the product bean is
            // absent.
            map.put("product_category", deviceBean.getProductBean()!=null?deviceBean.getProductBean().getCategory():"null");
            business.trackUpdateBusinessLog(map);
        }

        // 预取UI资源缓存
        TuyaUIDownloadManager.getInstance().startDownloader(deviceBean.getUi(),
                deviceBean.getUiType(), deviceBean.getUiPhase(), deviceBean.getDevId(),
                -1L, 3);

        // Added before the branch so that both the first and later successes appear in the list
        // passed to the next screen.
        mDevList.add(deviceBean);

        // After the first success the view and navigation are already under way, so later devices
        // are only announced to event-bus listeners.
        if (isNotifyActiveSuccess) {
            //update success
            DevConfigSuccessUpdateEventModel model = new DevConfigSuccessUpdateEventModel();
            model.setDevId(devId);
            TuyaSmartSdk.getEventBus().post(model);
        } else {
            // Set before the tips and navigation so that any further success takes the event-bus
            // path.
            isNotifyActiveSuccess = true;
            //bind success
            onBindSuccess(devId);
            //find device success
            onFindDevSuccess(devId);

            mView.showSuccessView();

            // With an empty or null SSID no credentials are stored.
            if (!TextUtils.isEmpty(mSsid)) {
                // The preference key joins the prefix and the SSID, so SSID "Home" gives key
                // "TY_WIFI_PASSWDHome"; the password is stored here only in encrypted form.
                StorageHelper.setStringValue("TY_WIFI_PASSWD" + mSsid, AES.encryptString(mPassword, "YOUR_16BYTE_KEY_"));
                Map<String, String> configInfo = new HashMap<>();
                configInfo.put("wifiSsid", mSsid);
                configInfo.put("wifiPass", AES.encryptString(mPassword, "YOUR_16BYTE_KEY_"));
                File cacheFile = new File(CacheUtil.getCachePath());
                // Creates the cache directory first so the file write below has a parent
                // directory.
                cacheFile.mkdirs();
                // Writes the SSID and encrypted password as JSON; if the write fails, the whole
                // cache directory is deleted.
                boolean saveInfo = FileUtil.byteToFile(JSON.toJSONBytes(configInfo), CacheUtil.getCacheFile(mActivity, "ez_wifi_config_info"));
                if (!saveInfo) {
                    FileUtil.delete(cacheFile);
                }
            }
            // The jump to the connected-devices screen runs 500 ms later on mHandler, after the
            // success view has been requested.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoConnectedDevicesActivity();
                }
            }, 500L);
        }

    }

    protected void gotoConnectedDevicesActivity() {
        // Does nothing when the list is empty; the list travels through a static holder rather
        // than inside the intent.
        if (mDevList != null && !mDevList.isEmpty()) {
            Intent intent = new Intent(mActivity, ConnectedDevicesActivity.class);
            ConfigDeviceListManager.setDeviceList(mDevList);
            intent.putExtra("isContinueUpdating", isContinueUpdating);
            // Started with request code 911 so the activity can match the returned result.
            ActivityUtils.startActivityForResult(mActivity, intent, 911, 0,
                    !isContinueUpdating);
        }
    }

    protected void onConfigFailure(String errorCode, String errorMsg) {
        // Only code "1007" has its errorMsg parsed as a JSON array of per-device failures; any
        // other code closes the business log with a "failure" result.
        if ("1007".equals(errorCode)) {
            errorList = JSONArray.parseArray(errorMsg, ConfigErrorRespBean.class);
            //log
            ConfigBusinessLogUpdate business  = ConfigBusinessLogUpdate.getInstanceUiFullLink();
            if (business.isUpdateStart()){
                Map<String, Object> map = new HashMap<>();
                for (ConfigErrorRespBean bean:errorList){
                    map.put("device_id", bean.getId());
                    map.put("device_name", bean.getName());
                    map.put("device_bind_info", bean.getErrorMsg());
                }
                business.trackUpdateBusinessLog(map);
            }
        } else {
            //log
            ConfigBusinessLogUpdate business  = ConfigBusinessLogUpdate.getInstanceUiFullLink();
            if (business.isUpdateStart()){
                Map<String, Object> map = new HashMap<>();
                map.put("config_result", "failure");
                business.endUpdateBusinessLog(map);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When logging is active, the log is closed as soon as either list holds an entry; with
        // both lists empty it stays open.
        ConfigBusinessLogUpdate business  = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (business.isUpdateStart()){
            Map<String, Object> map = new HashMap<>();
            if (mDevList != null  && mDevList.size() > 0){
                map.put("config_result", "success");
                business.endUpdateBusinessLog(map);
                return;
            }
            if (errorList != null  && errorList.size() > 0){
                map.put("config_result", "success");
                business.endUpdateBusinessLog(map);
                return;
            }
        }
    }

    public void confirmStopConfig() {
        if (!mCancelConfigDialog) {
            // Once any device has succeeded or failed, the run stops and the activity finishes at
            // once without asking.
            if (mDevList != null && mDevList.size() > 0 || (errorList != null && errorList.size() > 0)) {
                stopConfig();
                mCancelConfigDialog = true;
                jumpToFirstPage();
                mActivity.finish();
            } else {
                // With no results yet, the user must confirm. Only confirming stops the run,
                // returns to the first page and logs a "cancel" result; cancelling keeps the run
                // going.
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                        mActivity.getString(R.string.ty_add_stop),
                        mActivity.getString(R.string.ty_confirm), mActivity.getString(R.string.cancel),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                stopConfig();
                                mCancelConfigDialog = true;
                                jumpToFirstPage();
                                mActivity.finish();
                                //log
                                ConfigBusinessLogUpdate business  = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                                if (business.isUpdateStart()){
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("config_result", "cancel");
                                    business.endUpdateBusinessLog(map);
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        }
    }

    /**
     * True when no run is active, that is before startConfig or after a confirmed stop.
     */
    public boolean isCancel() {
        return mCancelConfigDialog;
    }

    protected abstract void jumpToFirstPage();
}
