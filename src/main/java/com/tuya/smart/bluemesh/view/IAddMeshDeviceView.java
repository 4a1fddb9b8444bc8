/*
 * Callbacks the mesh add page's presenter drives: the mesh creation result, the device rows and
 * status text, and the end of a local config with the added devices. They also cover fragments and
 * message tips shown on top of the page, and closing it with or without a result.
 */
package com.tuya.smart.bluemesh.view;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

public interface IAddMeshDeviceView {
    void createMeshResult(boolean success);

    void setRename(boolean rename);

    /** A null list keeps the rows (a row was renamed in place). */
    void updateView(ArrayList<MeshUiBean> devices, String content);

    void localConfigFinish(List<DeviceBean> addDevices);

    void finishActivity(Intent intent, boolean success);

    void addFragmentWithDefaultAnimation(Fragment fragment);

    void showBgViewWithoutAnimation();

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void finishBackMode(int result);

    void showSuccess(ArrayList<MeshUiBean> devices);
}
