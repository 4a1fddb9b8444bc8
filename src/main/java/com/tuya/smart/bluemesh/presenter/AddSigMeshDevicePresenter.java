package com.tuya.smart.bluemesh.presenter;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.model.AddSigMeshDeviceModel;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh add page for SIG-mesh devices: the SIG model, and the home's SIG mesh.
 */
public class AddSigMeshDevicePresenter extends AddMeshDevicePresenter {

    public AddSigMeshDevicePresenter(Context context, IAddMeshDeviceView activity, ArrayList<SearchDeviceBean> deviceBeans, int configType) {
        super(context, activity, deviceBeans, configType);
    }

    @Override
    protected void initModel(ArrayList<SearchDeviceBean> deviceBeans) {
        mModel = new AddSigMeshDeviceModel(mContext, mHandler, deviceBeans);
    }

    /** The home's first SIG mesh; with none, the model finds or creates one and answers with message 17. */
    @Override
    public String checkMesh() {
        ITuyaHome home = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        List<SigMeshBean> meshes = home.getHomeBean() == null ? null : home.getHomeBean().getSigMeshList();
        if (meshes == null || meshes.isEmpty()) {
            mModel.queryAndCreateMeshList(getMeshName());
            return "";
        }
        mBlueMeshBean = meshes.get(0);
        return mBlueMeshBean.getMeshId();
    }
}
