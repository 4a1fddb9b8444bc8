/*
 * Runs the SDK's gateway sub-device activator for one gateway and relays its callbacks to the base
 * bind presenter and the GWSubBindDeviceManager singleton. Each success and error is recorded in
 * the manager, which the result page reads later. Failures other than one error code stop the
 * activator and send an event that makes DeviceGWSubConfigPresenter show its failure dialog;
 * jumpToFirstPage sends an event that makes it leave the flow.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class GatewaySubDevBindPresenter extends BindDevicePresenter {

    private final static String TAG = "GatewaySubDevBindPresenter";


    /**
     * Step names compared against the step argument in onStep.
     */
    public final static String DEVICE_BIND = "device_bind_success";

    public final static String DEVICE_FIND = "device_find";

    private ITuyaActivator mTuyaGWActivator;

    private String mDevId;

    public GatewaySubDevBindPresenter(Activity context, Fragment fragment, IBindDeviceView deviceView) {
        super(context, fragment, deviceView);
        // Needs fragment arguments holding "devid", as set by
        // DeviceGWSubConfigPresenter.addGatewaySubFragment; if the fragment has no arguments, this
        // line throws a NullPointerException.
        mDevId = fragment.getArguments().getString("devid");
        isContinueUpdating = true;
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // The activator is built with the gateway id, a timeout of 120 and a listener; every
        // callback returns at once after stopConfig has set mStop.
        TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                .setDevId(mDevId)
                .setTimeOut(120)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (mStop) return;
                        GWSubBindDeviceManager.getInstance().configDevError(errorCode, errorMsg);
                        onConfigFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        if (mStop) return;
                        GWSubBindDeviceManager.getInstance().configDevSuccess(devResp);
                        // The device is recorded in the manager before the base success handling
                        // runs, so the manager already holds it.
                        onConfigSuccess(devResp.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        if (mStop) return;
                        // DEVICE_FIND data is cast to a String id and DEVICE_BIND data to a
                        // DeviceBean; any other step is ignored.
                        switch (step) {
                            case DEVICE_FIND:
                                onFindDevSuccess((String) data);
                                break;
                            case DEVICE_BIND:
                                //绑定设备成功
                                onBindSuccess(((DeviceBean) data).getDevId());
                                break;
                        }
                    }
                });
        mTuyaGWActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator()
                .newSubDevActivator(builder);
        mTuyaGWActivator.start();
    }

    @Override
    public void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
    }

    @Override
    public void onConfigFailure(String errorCode, String errorMsg) {
        super.onConfigFailure(errorCode, errorMsg);
        // Error code "1007" gets only the base handling: the activator keeps running and no
        // failure page event is sent.
        if ("1007".equals(errorCode)) {
            return;
        }
        stopConfig();
        TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_FAILTURE);
    }

    @Override
    public void stopConfig() {
        // Set before stopping, so listener callbacks that arrive during or after the stop are
        // ignored.
        mStop = true;
        if (mTuyaGWActivator != null)
            mTuyaGWActivator.stop();
    }

    @Override
    public void onDestroy() {
        // The activator is null if startConfig never ran; it is released before the base cleanup.
        if (mTuyaGWActivator != null) {
            mTuyaGWActivator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void jumpToFirstPage() {
        // DeviceGWSubConfigPresenter handles this by closing the activity and cancelling the
        // config.
        TuyaConfigEventSender.sendDevConfigChangePage(DeviceGWSubConfigPresenter.SWITCH_TO_GW_CHILD_CONFIG_PAGE);
    }


}
