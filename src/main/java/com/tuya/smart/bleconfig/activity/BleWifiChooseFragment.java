/*
 * Wi-Fi selection fragment that reads a 5 GHz support flag from its arguments. It builds a
 * presenter whose checkWifiInfo forwards the constant 8 along with the entered ssid and password.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.deviceconfig.base.presenter.WifiChooseFragmentPresenter;

public class BleWifiChooseFragment extends WifiChooseFragment{

    private boolean support5G;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Stays false both when the key is missing and when there are no arguments.
            support5G = getArguments().getBoolean("key_support_5G", false);
        }
    }

    @Override
    protected WifiChooseFragmentPresenter getPresenter() {
       return new WifiChooseFragmentPresenter(getActivity(),this,this, support5G) {

           @Override
           protected void checkWifiInfo() {
               checkWifiInfo(8 ,ssid, passWord);
           }
       };
    }
}
