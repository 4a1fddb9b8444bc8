package com.tuya.smart.deviceconfig.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Before the QR code: get the camera ready (reset, waiting for a code). Next shows the code (page
 * 18) with this page's Wi-Fi and token.
 */
public class CameraConnectHelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_camera_connect_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.config_camera_help_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaConfigEventSender.sendDevConfigChangePage(18, new Bundle(getArguments()));
            }
        });
    }

    @Override
    protected String getPageName() {
        return "CameraConnectHelpFragment";
    }
}
