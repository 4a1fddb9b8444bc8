package com.tuya.smart.deviceconfig.auto.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.auto.presenter.FreeScanBindSuccessPresenter;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The free scan's result page: the rows come from the host's JSON extras; leaving it hands the
 * added device ids back (config_success_id_list), which the free scan reads for 21011.
 */
public class FreeScanBindSuccessFragment extends BindDeviceSuccessFragment {
    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new FreeScanBindSuccessPresenter(context, view);
    }

    @Override
    protected void finishAndBackActivity() {
        ArrayList<String> ids = new ArrayList<>();
        for (DeviceBean bean : mPresenter.getSuccessBeanList()) {
            ids.add(bean.getDevId());
        }
        mActivity.setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putStringArrayListExtra("config_success_id_list", ids));
        super.finishAndBackActivity();
    }
}
