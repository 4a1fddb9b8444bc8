package com.tuya.smart.bleconfig.view;

import androidx.fragment.app.Fragment;

/**
 * The BLE+Wi-Fi pairing page: first the Wi-Fi chooser, then the progress of binding.
 */
public interface IWifiContract {

    interface View {
        void setPresenter(Presenter presenter);

        void initFragment(Fragment fragment);

        void replaceFragment(Fragment fragment);

        /** The pairing ended: the device's id (on success), uuid and name go back to the caller. */
        void onConfigResult(boolean success, String msg, String devId, String uuid, String name);
    }

    interface Presenter {
        void start();

        void destroy();
    }
}
