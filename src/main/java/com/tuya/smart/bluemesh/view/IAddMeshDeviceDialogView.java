/*
 * Callbacks the mesh add dialog's presenter uses to report mesh creation, refresh the device list
 * with its status text, switch the animation on or off, and close.
 */
package com.tuya.smart.bluemesh.view;

import android.content.Intent;

import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;

import java.util.List;

public interface IAddMeshDeviceDialogView {
    void createMeshResult(boolean success);

    void updateView(List<MeshAddDeviceBean> devices, String configText);

    void openAnimationView(boolean open);

    void finishActivity(Intent intent, boolean success);
}
