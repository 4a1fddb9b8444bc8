// Stand-in for the mesh SDK's handle of one mesh group (vendor or SIG): membership is the group's device list in the
// data cache; rename and dismiss go to the group itself (TuyaHomeSdk.newGroupInstance). There is no radio here.
package com.tuya.smart.android.blemesh;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class MeshGroupStandIn implements ITuyaBlueMeshGroup {
    private final long groupId;

    public MeshGroupStandIn(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        change(devId, true, callback);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        change(devId, false, callback);
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        TuyaHomeSdk.newGroupInstance(groupId).renameGroup(name, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(callback);
    }

    /**
     * Any cached device can join, whatever its mesh or online state, and adding a member again
     * only moves it to the end of the list. The real group call has to reach the node over the
     * mesh.
     */
    private void change(String devId, boolean add, final IResultCallback callback) {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        final String error = group == null ? "GROUP_NOT_EXIST"
                : (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null ? "DEVICE_NOT_EXIST" : null);
        if (error == null) {
            List<String> ids = group.getDevIds() == null ? new ArrayList<String>() : new ArrayList<>(group.getDevIds());
            ids.remove(devId);
            if (add) {
                ids.add(devId);
            }
            group.setDevIds(ids);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, error);
                }
            }
        });
    }
}
