/*
 * Runs the camera pairing flow. startConfig opens the Wi-Fi choice screen and logs the start of a
 * camera run. From then on, events that reach onEventMainThread choose the next step: the help
 * screen, the binding screen, the success screen, the failure dialog or a cancel. Steps that take
 * input copy the event bundle's SSID, password and token into the keys the next fragment reads.
 * mView, mContext and mDevStatusModel come from the base presenter and are shared by every step.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConfigFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraConnectHelpFragment;
import com.tuya.smart.deviceconfig.camera.fragment.CameraWifiChooseFragment;
import com.tuya.smart.deviceconfig.camera.model.CameraDevStatusModel;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceCameraConfigPresenter extends DeviceConfigPresenter {

    public DeviceCameraConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {

        // The Wi-Fi choice screen is shown before logging, so it appears even when no business log
        // is running.
        showCameraWifiChooseFragment();
        ConfigBusinessLogUpdate configBusinessLog = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        // Only an existing full-link log is extended with the "camera_qc" type; if none has
        // started, nothing is logged here.
        if (configBusinessLog.isUpdateStart()) {
            Map<String, Object> businessStartMap = new HashMap<>();
            businessStartMap.put("config_type", "camera_qc");
            configBusinessLog.trackUpdateBusinessLog(businessStartMap);
        }
    }

    public void showCameraWifiChooseFragment() {
        CameraWifiChooseFragment qcFragment = new CameraWifiChooseFragment();
        mView.addFragmentWithDefaultAnimation(qcFragment);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        // Supplies the camera status model; its data and help URLs are read later by the help and
        // failure steps.
        return new CameraDevStatusModel(context);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // The base presenter handles the event first. Statuses not listed below do nothing more
        // here.
        super.onEventMainThread(eventModel);
        int status = eventModel.getSwitchStatus();
        switch (status) {
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_QC_DEV_ADD_SUCCESS:
                showSuccessFragment();
                break;
            case DevConfigSwitchFragmentEventModel.QC_INFO_START:
                gotoQRConnectHelpActivity(eventModel.getBundle());
                break;
            case DevConfigSwitchFragmentEventModel.QC_INFO_NEXT:
                showConfig(eventModel.getBundle());
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_QC_DEV_ADD_FAILURE:
                showQRCodeCameraConfigFailure();
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_QC_CONFIG_PAGE:
                cancelConfig();
                break;
            case DevConfigSwitchFragmentEventModel.QC_CODE_CAMERA_IG_PAGE:
                showQRCodeCameraConfigFragment(eventModel.getBundle());
                break;
        }
    }

    protected void showSuccessFragment() {
        mView.addFragmentWithDefaultAnimation(new CameraBindDeviceSuccessFragment());
        // Records result 1 once the success fragment has been added; the failure dialog records 2.
        ConfigBusinessLogUpdate.getInstance().setConfigResult(1);
    }

    /**
     * Renames the event's extra_key_* entries to the INTENT_CONFIG_DEV_* keys. A missing entry
     * becomes null, and a null bundle throws.
     */
    private void showConfig(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        addQCProFragment(newBundle);
    }

    private void addQCProFragment(Bundle bundle) {
        // Clearing first leaves the binding fragment alone on the stack, above the earlier
        // screens.
        mView.clearFragments();
        addFragment(new CameraBindDeviceFragment(), bundle);
        ConfigBusinessLogUpdate configBusinessLog = ConfigBusinessLogUpdate.getInstance();
        Map<String, Object> businessStartMap = new HashMap<>();
        businessStartMap.put("config_type", "qc");
        // Adds to a log that has already started; otherwise it starts a new one with the same "qc"
        // type map.
        if (configBusinessLog.isUpdateStart()) {
            configBusinessLog.trackUpdateBusinessLog(businessStartMap);
        } else {
            configBusinessLog.startUpdateBusinessLog(businessStartMap, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    private void showQRCodeCameraConfigFailure() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View faqView = inflater.inflate(R.layout.config_failure_tips_layout, null);
        // mContext is cast to Activity, so this presenter must be built with an Activity context
        // or the cast throws.
        mFailuerDialog = FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext,
                mContext.getString(R.string.config_failure_title),
                "",
                faqView,
                mContext.getString(R.string.ty_share_details),
                mContext.getString(R.string.config_failure_try_again),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        // The confirm button ends the whole config activity.
                        mView.finishActivity();
                        return true;

                    }

                    @Override
                    public boolean onCancel(Object o) {
                        // The cancel button opens help with both the AP and EZ help URLs taken
                        // from the status model's data.
                        goForHelp(mDevStatusModel.getData().getApHelpUrl(), mDevStatusModel.getData().getEzHelpUrl());
                        return false;
                    }
                });
        ConfigBusinessLogUpdate.getInstance().setConfigResult(2);
    }

    private void showQRCodeCameraConfigFragment(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        newBundle.putString("helpUrl", mDevStatusModel.getHelpUrl());
        addFragment(new CameraConfigFragment(), bundle);
    }

    /**
     * Despite its name, this adds a CameraConnectHelpFragment in the current activity rather than
     * starting a new one. It passes the renamed Wi-Fi values plus the status model's help URL.
     */
    private void gotoQRConnectHelpActivity(Bundle bundle) {
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        newBundle.putString("helpUrl", mDevStatusModel.getHelpUrl());
        addFragment(new CameraConnectHelpFragment(), newBundle);
    }
}
