/*
 * Runs QR-code pairing for one device UUID through the SDK's QR-code activator and maps its
 * callbacks onto the base bind-device flow. startConfig builds the activator for the current home
 * and starts it. Each listener callback first checks mStop, so nothing is reported once stopConfig
 * has run. Results are also recorded in the shared BindDeviceManager singleton, which
 * QRCodeBindDeviceSuccessPresenter reads later. Success and most failures stop the activator, and
 * onDestroy releases it.
 */
package com.tuya.smart.deviceconfig.qr.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class QRCodeBindDevicePresenter extends BindDevicePresenter {

    /**
     * Null until startConfig runs, which is why stopConfig and onDestroy check it first.
     */
    protected ITuyaActivator mTuyaActivator;

    public QRCodeBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
    }

    @Override
    public void startConfig() {
        super.startConfig();
        AbsFamilyService absDeviceService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = absDeviceService.getCurrentHomeId();
        // Uses mUuid from the base presenter, the current home id and a timeout of 120 handed to
        // the builder.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder()
                .setUuid(mUuid)
                .setHomeId(homeId)
                .setContext(mActivity)
                .setTimeOut(120L)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (mStop) return;
                        // The error is recorded in BindDeviceManager before onConfigFailure
                        // decides whether pairing ends.
                        BindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        onConfigFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (mStop) return;
                        BindDeviceManager.getInstance().configDevSuccess(devResp);
                        onConfigSuccess(devResp.getDevId());
                    }

                    @Override
                    public void onStep(String s, Object o) {
                        if (mStop) return;
                        // Only two step names are acted on, and the payload is cast by step: a
                        // String for device_find and a DeviceBean for device_bind_success. A
                        // mismatched payload type would throw, and any other step is ignored.
                        switch (s) {
                            case "device_find":
                                // Search device
                                onFindDevSuccess((String) o);
                                break;
                            case "device_bind_success":
                                // Binding device
                                onBindSuccess(((DeviceBean) o).getDevId());
                                break;
                            default:
                                break;
                        }
                    }
                }));
        mTuyaActivator.start();
    }

    @Override
    protected void onConfigFailure(String err, String msg) {
        super.onConfigFailure(err, msg);
        // Code "1007" gets only the base handling and leaves the activator running. Any other code
        // stops pairing, sends page-change event 17 and shows a confirm dialog whose confirm
        // button finishes the activity, while cancel keeps it open.
        if (!"1007".equals(err)) {
            stopConfig();
            TuyaConfigEventSender.sendDevConfigChangePage(17);
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title), msg, new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    mActivity.finish();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    @Override
    public void stopConfig() {
        // Set before the activator is stopped, so callbacks arriving during or after the stop are
        // dropped by the listener guards.
        mStop = true;
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }

    @Override
    protected void jumpToFirstPage() {
        //Nothing to do here
    }

    @Override
    protected void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // Stops after the base success handling, so later activator callbacks are dropped by the
        // mStop check.
        stopConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaActivator != null){
            mTuyaActivator.onDestroy();
        }
    }
}
