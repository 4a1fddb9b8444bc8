package com.tuya.smart.bluemesh.view;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/**
 * The mesh scan header: its state ("mesh_scanning", "mesh_scanned", "bluetooth_closed",
 * "bluetooth_not", "mesh_scan_not_found") and the dialog for the devices found.
 */
public interface IMeshView {
    void updateView(String scanState);

    void showFoundDeviceDialog(ArrayList<SearchDeviceBean> list);

    void showLoading(String message);

    void hideLoading();

    void toastMessage(String message);
}
