/*
 * Collects the SSID and password for pairing and hands control to a presenter supplied by the
 * subclass. onViewCreated binds the views, gets the presenter, runs the password-field hook, wires
 * Next, other Wi-Fi and 5 GHz help, then asks the presenter for its first data. The presenter
 * reads the inputs through getSSID and getPwd and writes back through showSSID, showNoWifi,
 * setWifiPass and showButtonLoading. onResume and onPause mark the page as front or back and
 * register or unregister the Wi-Fi receiver in pairs.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;
import com.tuya.smart.deviceconfig.base.view.IWifiChooseView;
import com.tuya.smart.deviceconfig.utils.NetUtil;
import com.tuya.smart.deviceconfig.utils.PermissionUtil;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The old flow's Wi-Fi step: the network the phone is on, its password, and Next, which runs the
 * presenter's checks and asks for a pairing token.
 */
public abstract class WifiChooseFragment extends BaseFragment implements IWifiChooseView {
    protected WifiChooseFragmentPresenter mPresenter;
    protected EditText mEtPwd;
    protected ImageView mWifiPassImage;
    protected TextView mTvSsid;
    protected LoadingButton mBtnNext;

    /**
     * Called once in onViewCreated, before any listener or lifecycle call uses mPresenter;
     * onResume relies on it being set already.
     */
    protected abstract WifiChooseFragmentPresenter getPresenter();

    /**
     * Empty hook, run after the views and presenter are set, for subclasses to attach to the
     * password field.
     */
    protected void AddWifiPassTextChangedListener() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvSsid = view.findViewById(R.id.config_wifi_ssid);
        mEtPwd = view.findViewById(R.id.config_wifi_pwd);
        mWifiPassImage = view.findViewById(R.id.config_wifi_pwd_icon);
        mBtnNext = view.findViewById(R.id.config_wifi_next);
        mPresenter = getPresenter();
        AddWifiPassTextChangedListener();
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.confirm();
            }
        });
        view.findViewById(R.id.config_wifi_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useOtherWifi();
            }
        });
        view.findViewById(R.id.config_wifi_5g_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.goto5GExplainHelp();
            }
        });
        // Last, so every view the presenter may write to has been found.
        mPresenter.requestViewData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is undone in onPause, so the receiver is only active while the page is
        // in front.
        mPresenter.setIsBackend(false);
        mPresenter.registerWifiReceiver();
        mPresenter.showLocationError();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.setIsBackend(true);
        mPresenter.unRegisterWifiReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public String getSSID() {
        // Reads the shown text, so after showNoWifi this returns an empty string.
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }

    @Override
    public boolean getIsInitativeCheck() {
        // Always true here; subclasses may override it.
        return true;
    }

    @Override
    public boolean getLocationPermission() {
        return PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity());
    }

    @Override
    public void setWifiPass(String pass) {
        // A null password leaves whatever the field already holds.
        if (pass != null) {
            mEtPwd.setText(pass);
        }
    }

    @Override
    public void showButtonLoading(boolean loading) {
        mBtnNext.setLoading(loading);
    }

    @Override
    public void showNoWifi() {
        mTvSsid.setText("");
    }

    @Override
    public void showSSID(String ssid) {
        mTvSsid.setText(ssid);
    }

    @Override
    public void useOtherWifi() {
        NetUtil.useOtherWifi(getActivity());
    }
}
