/*
 * Result page for gateway sub-device binding that only swaps in GWSubBindDeviceSuccessPresenter,
 * which reads its lists from GWSubBindDeviceManager.
 */
package com.tuya.smart.deviceconfig.sub.fragment;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.sub.presenter.GWSubBindDeviceSuccessPresenter;

/**
 * 展示配网结果的页面
 */

public class GWSubBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context,IBindDeviceSuccessView view) {
        return new GWSubBindDeviceSuccessPresenter(context,view);
    }


}
