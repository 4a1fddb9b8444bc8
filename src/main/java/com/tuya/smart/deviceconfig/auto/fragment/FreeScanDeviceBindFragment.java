package com.tuya.smart.deviceconfig.auto.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;

/**
 * Activation step for one device picked from the free scan; the subclass names the presenter and
 * reports the outcome to the scan, after which the host closes.
 */
public abstract class FreeScanDeviceBindFragment extends BindDeviceFragment {

    protected void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
