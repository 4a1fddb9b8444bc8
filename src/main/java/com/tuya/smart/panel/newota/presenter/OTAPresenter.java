package com.tuya.smart.panel.newota.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;

/**
 * The presenter of the firmware update page: each kind of device supplies its OTA model, which
 * reports back through IOTAControlModel.
 */
public abstract class OTAPresenter extends BasePresenter implements IOTAView.IOTAControlModel {
    protected final String mDevId;
    protected IOtaUpdateView iView;
    protected OTABaseModel mModel;

    public OTAPresenter(Context context, String devId, IOtaUpdateView iView) {
        super(context);
        mDevId = devId;
        this.iView = iView;
        mModel = getModel(context, devId, iView);
    }

    public abstract OTABaseModel getModel(Context context, String devId, IOtaUpdateView iView);

    /** Whether the device's module (and not only its firmware) can be checked for updates. */
    public abstract boolean moduleCheckSupport();

    @Override
    public void onStatusChanged(int status, int otaType, String devId, Object data) {
        if (status == 0) {
            otaStart(otaType, devId, data);
        } else if (status == 1) {
            otaProgress(otaType, devId, data);
        } else if (status == 2) {
            otaFailed(otaType, devId, data);
        } else if (status == 3) {
            otaSuccess(otaType, devId, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }
}
