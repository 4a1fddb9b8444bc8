/*
 * Runs the GPRS branch of device configuration. Starting configuration opens DeviceScanActivity
 * for a result and, when the full-link UI log has started, records an entry tagged config_type
 * "gprs". The screen's status texts come from GprsDevStatusModel.
 */
package com.tuya.smart.deviceconfig.gprs.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.gprs.activity.DeviceScanActivity;
import com.tuya.smart.deviceconfig.gprs.model.GprsDevStatusModel;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceGPRSConfigPresenter extends DeviceConfigPresenter {

    /**
     * Request code for the scan screen launch; the result of that launch comes back with this
     * code.
     */
    private static final int REQUEST_CHOOSE_WIFI = 811;

    public DeviceGPRSConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        // Navigation happens first. The log entry is added only when isUpdateStart() reports that
        // the log is running, otherwise nothing is tracked.
        gotoNextActivity();
        ConfigBusinessLogUpdate logUpdate = ConfigBusinessLogUpdate.getInstanceUiFullLink();
        if (logUpdate.isUpdateStart()) {
            Map<String, Object> params = new HashMap<>();
            params.put("config_type", "gprs");
            logUpdate.trackUpdateBusinessLog(params);
        }
    }

    protected void gotoNextActivity() {
        Intent intent = new Intent(mContext, DeviceScanActivity.class);
        // mContext is cast to Activity, so this presenter must be built with an Activity context
        // or the cast throws ClassCastException.
        ActivityUtils.startActivityForResult((Activity) mContext, intent, REQUEST_CHOOSE_WIFI, 0, true);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        return new GprsDevStatusModel(context);
    }
}
