/*
 * Two session-bound requests against a project: reading its sig-mesh devices and saving devices
 * into one area. Each sets the project as gid and answers asynchronously through the given
 * listener.
 */
package com.tuya.smart.lighting.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceBean;

import java.util.List;

/**
 * Lighting project requests about devices: the project's sig-mesh devices and putting devices
 * into an area.
 */
public class LightingBusiness extends Business {

    /** The same request the home page batches (tuya.m.cl.device.project.mesh.list). */
    public void getSigMeshDeviceList(long projectId, ResultListener<ProjectSigMeshDeviceBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.project.mesh.list", "1.0");
        // Both requests are sent with the signed-in session.
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        asyncRequest(apiParams, ProjectSigMeshDeviceBean.class, listener);
    }

    /**
     * Posts devIds and areaId; the listener gets the answer parsed as a Boolean.
     */
    public void saveDevices2Room(long projectId, long areaId, List<String> devIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.room.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        // The list is posted as given; nothing here removes duplicates or rejects an empty list.
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("areaId", areaId);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
