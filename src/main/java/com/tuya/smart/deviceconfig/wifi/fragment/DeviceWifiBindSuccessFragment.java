/*
 * Shows the Wi-Fi variant of the bind-success screen. It inflates its own layout and runs the
 * parent's toolbar, view and adapter setup on it. On attach it blanks the host activity's toolbar
 * title and background. It supplies a presenter that fills the list from the shared bind manager.
 */
package com.tuya.smart.deviceconfig.wifi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.wifi.presenter.DeviceWifiBindSuccessPresenter;

public class DeviceWifiBindSuccessFragment extends BindDeviceSuccessFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, then each setup step runs
        // on it before it is returned as the fragment's view.
        mContentView = inflater.inflate(R.layout.config_wifi_device_success_layout, container, false);
        initToolbar(mContentView);
        initView(mContentView);
        initAdapter();
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) context;
        tvTitle = mActivity.findViewById(R.id.toolbar_title);
        toolbar = mActivity.findViewById(R.id.main_content);
        // Both views are looked up in the host activity, not in this fragment; if either is
        // missing nothing is changed. The old title is kept in beforeText before it is cleared.
        if (tvTitle != null && toolbar != null) {
            beforeText = tvTitle.getText();
            tvTitle.setText("");
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            // Window.setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActivity.getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }

    @Override
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        return new DeviceWifiBindSuccessPresenter(context, view);
    }
}
