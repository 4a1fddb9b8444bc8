/*
 * Binds one BLE device found by uuid and returns the outcome to the calling activity. startConfig
 * hands the uuid and this listener to SingleBleServiceManager. A successful callback records the
 * device's id, name and uuid, shows the success view, then reports after 2.5 s. A failure reports
 * at once. Both paths end in onConfigResult, which sets the result intent and finishes the
 * activity. The stop paths also stop the manager's config for the same uuid.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The presenter is also the SDK config listener, so onSuccess and onFail below are the SDK's
 * callbacks.
 */
public class SingleBleBindDevicePresenter extends BindDevicePresenter implements ITuyaBleConfigListener {

    public SingleBleBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView, String uuid) {
        super(activity, fragment, iBindDeviceView);
        // Starts as the uuid the caller passed in and is replaced by the device bean's uuid on
        // success.
        mDeviceUUID = uuid;
    }

    @Override
    protected void jumpToFirstPage() {

    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Runs after the base startConfig, with this presenter as the callback.
        SingleBleServiceManager.startConfig(mDeviceUUID, this);

        mView.showDeviceFindTip(mDeviceUUID);
    }

    @Override
    protected void onConfigFailure(String errorCode, String s) {
    }

    /**
     * mDeviceId and mDeviceName are set only in onSuccess, so a failure result carries null for
     * both.
     */
    private String mDeviceId, mDeviceName, mDeviceUUID;

    @Override
    public void onSuccess(DeviceBean deviceBean) {
        mDeviceId = deviceBean.getDevId();
        mDeviceName = deviceBean.getName();
        mDeviceUUID = deviceBean.getUuid();

        mView.showBindDeviceSuccessTip();
        mView.showSuccessView();

        // A main-looper handler makes the delayed result run on the UI thread whatever thread the
        // callback came from. The 2500 ms delay leaves the success view visible before the
        // activity finishes.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigResult(true, "", "config success", null);
            }
        }, 2500);
    }

    @Override
    public void onFail(String errorCode, String errorMsg, Object handle) {
        // The handle is used only when it is a ConfigErrorBean; any other object is treated as no
        // error details.
        onConfigResult(false, errorCode, errorMsg, handle instanceof ConfigErrorBean ? (ConfigErrorBean) handle : null);
    }

    /**
     * 通过 Intent 返回配网结果：uuid、deviceName、msg，成功时带 deviceId，设备已被绑定时带错误详情。
     */
    private void onConfigResult(boolean success, String errorCode, String errorMsg, ConfigErrorBean configErrorBean) {
        Intent intent = new Intent();
        intent.putExtra("key_uuid", mDeviceUUID);
        intent.putExtra("key_deviceName", mDeviceName);
        intent.putExtra("key_msg", errorMsg);
        // Both outcomes return RESULT_OK. The caller tells them apart by key_deviceId being
        // present on success, or the key_error_* extras on an already-bound failure.
        if (success) {
            intent.putExtra("key_deviceId", mDeviceId);
        } else if (configErrorBean != null) {
            // Only DEVICE_ALREADY_BIND adds the detail extras; other error beans leave just uuid,
            // name and message.
            if (TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND")) {
                intent.putExtra("key_error_code", configErrorBean.errorCode);
                intent.putExtra("key_error_devId", configErrorBean.devId);
                intent.putExtra("key_error_msg", configErrorBean.errorMsg);
                intent.putExtra("key_error_iconUrl", configErrorBean.iconUrl);
                intent.putExtra("key_error_name", configErrorBean.name);
            }
        }

        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void confirmStopConfig() {
        // mCancelConfigDialog becomes true after a confirmed stop, so the prompt is never shown
        // again for this presenter.
        if (!mCancelConfigDialog) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                    mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                    mActivity.getString(R.string.ty_add_stop), mActivity.getString(R.string.ty_confirm),
                    mActivity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            SingleBleServiceManager.stopConfig(mDeviceUUID);
                            mCancelConfigDialog = true;
                            mActivity.finish();
                        }

                        @Override
                        public void onCancelClick() {
                            // nothing
                        }
                    });
        }
    }

    @Override
    public void stopConfig() {
        // Config is stopped before finishing, and finish() is skipped when the activity is already
        // finishing.
        SingleBleServiceManager.stopConfig(mDeviceUUID);

        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
