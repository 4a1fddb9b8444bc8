/*
 * Holds the shared state and reactions of a device pairing screen, and leaves mode-specific start,
 * stop, failure handling and navigation to subclasses. Subclass handlers call onFindDevSuccess,
 * onBindSuccess and onConfigSuccess as stage messages arrive. The has* flags keep each
 * first-device tip from showing more than once, and mDevList collects every configured device id.
 * On the first config success the view shows success and the success screen opens; each success
 * also sends an update event.
 */
package com.tuya.smart.deviceconfig.wifi.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.AES;
import com.tuyasmart.stencil.global.model.TuyaUIDownloadManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public abstract class DeviceBaseBindPresenter extends BasePresenter {

    /**
     * Timeout handed to the model's start methods in both modes.
     */
    protected static final long CONFIG_TIME_OUT = 120L;
    protected Context mContext;
    protected IBindDeviceView mView;
    protected boolean hasConfigSuccess;
    protected boolean isConfigFailure;
    protected boolean hasFindSuccess;
    protected boolean hasBindSuccess;
    protected boolean mStop;
    /**
     * Ids of devices whose config succeeded. While it is empty, the find and bind tips can still
     * appear.
     */
    protected List<String> mDevList = new ArrayList<>();

    public DeviceBaseBindPresenter(Context context, IBindDeviceView view) {
        mContext = context;
        mView = view;
    }

    public void startAnimation() {
        mView.showProgressAnimation();
    }

    public abstract void startConfig(String ssid, String password, String homeName, int configMode);

    public boolean isHasConfigSuccess() {
        return hasConfigSuccess;
    }

    public boolean isConfigFailure() {
        return isConfigFailure;
    }

    public abstract void stopConfig();

    protected void onFindDevSuccess(String devId) {
        // The tip is shown only for the first device, and only once, before any config success has
        // been added to the list.
        if (mDevList.isEmpty() && !hasFindSuccess) {
            hasFindSuccess = true;
            mView.showDeviceFindTip(devId);
        }
    }

    protected void onBindSuccess(String devId) {
        if (mDevList.isEmpty() && !hasBindSuccess) {
            mView.showBindDeviceSuccessTip();
            hasBindSuccess = true;
        }
    }

    protected void onConfigSuccess(String devId) {
        // UI resources are downloaded for every configured device whose bean is in the SDK cache,
        // not only the first.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            TuyaUIDownloadManager.getInstance().startDownloader(deviceBean.getUi(), deviceBean.getUiType(), deviceBean.getUiPhase(), deviceBean.getDevId(), -1L, 3);
        }
        // On the first success the find and bind tips are forced, in case their step messages
        // never arrived, and the success screen opens after a 500 ms pause. hasConfigSuccess is
        // set only after that.
        if (mDevList.isEmpty() && !hasConfigSuccess) {
            onBindSuccess(devId);
            onFindDevSuccess(devId);
            mView.showSuccessView();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            openSuccessResultView();
            hasConfigSuccess = true;
        }
        // The id is added after the first-success check, so by the time of the check below the
        // flag is already true even for the first device, and an update event is sent for every
        // success.
        mDevList.add(devId);
        if (hasConfigSuccess) {
            TuyaConfigEventSender.sendDevConfigSuccessUpdate();
        }
        // On each success, the current network password is stored AES-encrypted under a key built
        // from a fixed prefix plus the current SSID.
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ConfigConstant.getCurrentSsid(), AES.encryptString(ConfigConstant.getCurrentPass(), "AES_KEY_PLACEHOLDER"));
    }

    protected abstract void onConfigFailure(String errorCode, String errorMsg);

    public abstract void openSuccessResultView();

    public abstract void openConfigFailureView();

    /**
     * On confirm, config is stopped before the activity finishes and a cancel result is logged;
     * cancel leaves everything as it was.
     */
    public void confirmStopConfig() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_add_stop), mContext.getString(R.string.ty_confirm), mContext.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        stopConfig();
                        ((Activity) mContext).finish();
                        ConfigBusinessLogUpdate.getNewConfigBuryInstance().endUpdateBusinessLog(new Pair<String, Object>("config_result", "cancel"));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
