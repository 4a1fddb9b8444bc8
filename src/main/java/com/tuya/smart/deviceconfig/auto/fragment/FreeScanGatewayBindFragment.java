/*
 * Fragment for binding a gateway found by free scan. It replaces the inherited bind presenter with
 * a GatewayDevBindPresenter. When a configuration ends, it returns the config id and the outcome
 * to the host activity and then finishes.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.wired.presenter.GatewayDevBindPresenter;

public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new GatewayDevBindPresenter(getActivity(), this, this);
    }

    public void showConfigStatus(Bundle bundle, boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("configId", bundle.getString("configId"));
        intent.putExtra("configStatus", isSuccess);
        Activity parentActivity = getActivity();
        if (null != parentActivity) {
            // Result code 10011 carries the configId and configStatus extras. The result is
            // skipped when the fragment has no activity, but finishActivity still runs.
            parentActivity.setResult(10011, intent);
        }
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
