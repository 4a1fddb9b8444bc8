/*
 * Runs the Bluetooth-assisted Wi-Fi pairing for one device UUID on top of the shared bind
 * presenter. startConfig hands the inherited SSID, password and token to SingleBleServiceManager
 * with this object as listener. The success and failure callbacks are turned into config-process
 * events carrying the UUID. Stopping, whether confirmed by the user or requested directly, stops
 * the manager's config for that UUID and finishes the activity.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.action.SingleBleServiceManager;
import com.tuya.smart.bleconfig.event.EventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * @className: WifiBindDevicePresenter
 * @decription: 配网
 */
public class WifiBindDevicePresenter extends BindDevicePresenter implements ITuyaBleConfigListener {

    private String mDeviceUUID;
    private static final String TAG = "WifiBindDevicePresenter";

    public WifiBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView bindDeviceView, String mDeviceUUID) {
        super(activity, fragment, bindDeviceView);
        this.mDeviceUUID = mDeviceUUID;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Runs after the superclass setup; the outcome arrives later through onSuccess or onFail
        // on this object.
        SingleBleServiceManager.startWifiConfig(mDeviceUUID, mSsid, mPassword, mToken, this);
        mView.showDeviceFindTip(mDeviceUUID);
    }

    @Override
    public void onSuccess(final DeviceBean bean) {
        L.i(TAG, "onSuccess: bean = " + bean.getDevId()
                + ",uuid = " + bean.getUuid()
                + ", name = " + bean.getName()
        );
        mView.showBindDeviceSuccessTip();
        mView.showSuccessView();
        // The success view stays visible for 2500 ms before the event with status code 1, device
        // id, UUID and name is sent from the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendConfigProcess(bean.getDevId(), mDeviceUUID, bean.getName(), 1, "", "", null);
            }
        }, 2500);
    }

    /**
     * Empty: this presenter reports failures only through the event sent in onFail.
     */
    @Override
    protected void onConfigFailure(String code, String msg) {

    }

    @Override
    protected void jumpToFirstPage() {
    }

    @Override
    public void onFail(String code, String msg, Object handle) {
        L.d(TAG, "onFail() called with: code = [" + code + "], msg = [" + msg + "], handle = [" + handle + "]");
        // A failure event carries no device id or name, only the UUID, status code 2 and the error
        // code and message.
        EventSender.sendConfigProcess("", mDeviceUUID, "", 2, code, msg, null);
    }

    @Override
    public void confirmStopConfig() {
        // Once the user has confirmed stopping, the flag stays set so later calls show no dialog;
        // the cancel button leaves configuration running.
        if (!mCancelConfigDialog) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_add_stop),
                mActivity.getString(R.string.ty_confirm),
                mActivity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        SingleBleServiceManager.stopConfig(mDeviceUUID);
                        mCancelConfigDialog = true;
                        mActivity.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
            );
        }
    }

    @Override
    public void stopConfig() {
        SingleBleServiceManager.stopConfig(mDeviceUUID);
        mActivity.finish();
    }


}
