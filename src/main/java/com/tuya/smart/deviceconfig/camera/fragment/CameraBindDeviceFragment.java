/*
 * Camera version of the bind-device screen. It reuses the base fragment and only swaps in the
 * camera presenter, which drives the SDK camera activator. It also logs a debug line on success
 * and supplies its page name.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceView;
import com.tuya.smart.deviceconfig.camera.presenter.CameraBindDevicePresenter;

public class CameraBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private final static String TAG = "EzBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        // The fragment is passed twice: once as the Fragment and once as the IBindDeviceView that
        // the presenter reports progress to.
        return new CameraBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
        L.d(TAG, "showSuccessView");
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
