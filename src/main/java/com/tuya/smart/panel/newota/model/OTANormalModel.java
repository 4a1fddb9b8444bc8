/*
 * Drives a device's cloud OTA through the SDK's OTA instance, which init() creates and which must
 * exist before checkOTAInfo or startOTA is called. checkOTAInfo hands the fetched upgrade list, or
 * the error, to the given parser. The listener set in init turns each progress, success, failure
 * or timeout into a status code for the control model's onStatusChanged: 1 progress, 2 failure, 3
 * success.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/**
 * The OTA model of a device updated through the cloud. After init() the device's OTA instance
 * answers the upgrade info and runs the upgrade, whose course goes to the control model.
 */
public class OTANormalModel extends OTABaseModel {
    /**
     * Set only by init(); null until then.
     */
    private ITuyaOta mOta;

    public OTANormalModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel controlModel) {
        super(context, handler, devId, controlModel);
    }

    protected void init() {
        mOta = TuyaHomeSdk.newOTAInstance(mDevId);
        mOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                report(3, otaType, null);
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                report(2, otaType, new Result(code, error));
            }

            @Override
            public void onProgress(int otaType, int progress) {
                // Progress goes out as status 1, with the percent boxed as the data.
                report(1, otaType, progress);
            }

            @Override
            public void onTimeout(int otaType) {
                // A timeout is reported as a failure (status 2) with error code TIMEOUT, so it
                // reaches the control model the same way as any other failure.
                report(2, otaType, new Result("TIMEOUT", "ota timeout"));
            }
        });
    }

    private void report(int status, int otaType, Object data) {
        // After onDestroy mModel is null, so a status that arrives late is dropped.
        if (mModel != null) {
            mModel.onStatusChanged(status, otaType, mDevId, data);
        }
    }

    @Override
    public void checkOTAInfo(final IUpdateInfoParse iUpdateInfoParse) {
        mOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                iUpdateInfoParse.onReceivedInfo(list);
            }

            @Override
            public void onFailure(String code, String error) {
                iUpdateInfoParse.onError(code, error);
            }
        });
    }

    @Override
    public void startOTA() {
        mOta.startOta();
    }

    @Override
    public void onDestroy() {
        // super clears mModel first, so any callback the SDK still makes is dropped by report;
        // mOta is null here if init never ran.
        super.onDestroy();
        if (mOta != null) {
            mOta.onDestroy();
        }
    }
}
