/*
 * Specialises the mesh add dialog presenter for SIG-mesh devices. Both initMode overrides give the
 * parent an AddSigMeshNewModel built with the parent's context and handler. One builds it from the
 * found devices alone, the other also passes the earlier success, fail and try lists. checkMesh
 * looks up the current home's SIG mesh and stores it in the parent's mBlueMeshBean.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.model.AddSigMeshNewModel;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh add dialog for SIG-mesh devices: the SIG model, and the home's SIG mesh.
 */
public class AddSigMeshDeviceDialogPresenter extends AddMeshDeviceDialogPresenter {

    public AddSigMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices) {
        super(activity, view, foundDevices);
    }

    public AddSigMeshDeviceDialogPresenter(Activity activity, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevices, ArrayList<DeviceBean> successDevice, ArrayList<String> failDevice, ArrayList<String> tryDevice) {
        super(activity, view, foundDevices, successDevice, failDevice, tryDevice);
    }

    @Override
    protected void initMode(ArrayList<SearchDeviceBean> foundDevices) {
        mModel = new AddSigMeshNewModel(mContext, mHandler, foundDevices);
    }

    @Override
    protected void initMode(ArrayList<SearchDeviceBean> foundDevices, ArrayList<DeviceBean> successDevice, ArrayList<String> failDevice, ArrayList<String> tryDevice) {
        // The success, fail and try lists are handed to the model as given.
        mModel = new AddSigMeshNewModel(mContext, mHandler, foundDevices, successDevice, failDevice, tryDevice);
    }

    /** The home's first SIG mesh; with none, the model finds or creates one and answers with message 17. */
    @Override
    public String checkMesh() {
        // A fresh home instance is made for the current home id on each call.
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        // A null home bean is treated the same as a home with no SIG mesh.
        List<SigMeshBean> meshes = home.getHomeBean() == null ? null : home.getHomeBean().getSigMeshList();
        if (meshes == null || meshes.isEmpty()) {
            mModel.queryAndCreateMeshList(getMeshName());
            // The empty string means no mesh id is known yet; mBlueMeshBean keeps whatever it held
            // before.
            return "";
        }
        // When there are several SIG meshes, only the first is used.
        mBlueMeshBean = meshes.get(0);
        return mBlueMeshBean.getMeshId();
    }
}
