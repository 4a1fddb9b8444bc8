// Stand-in for the mesh SDK's handle of one Bluetooth (vendor or SIG) mesh network: its nodes are the devices of the
// data cache in that mesh. A dp command to a node or to a group's local id goes to those devices (they keep and report
// it, see DeviceStandIn); their reports reach the mesh listener by node id. There is no radio here.
package com.tuya.smart.android.blemesh;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeshDeviceStandIn implements ITuyaBlueMeshDevice {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String meshId;
    private final List<ITuyaDevice> watched = new ArrayList<>();
    private IMeshDevListener listener;

    public MeshDeviceStandIn(String meshId) {
        this.meshId = meshId;
    }

    @Override
    public void localSigMeshMulticastDps(String localId, String devId, String categoryCode, String dps, IResultCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, callback);
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
            if (nodeId != null && nodeId.equals(device.getNodeId())) {
                return device;
            }
        }
        return null;
    }

    /** The node with that node id takes the dps (it must be online). */
    @Override
    public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
        DeviceBean device = getMeshSubDevBeanByNodeId(nodeId);
        if (device == null) {
            answer(callback, "DEVICE_NOT_EXIST");
            return;
        }
        TuyaHomeSdk.newDeviceInstance(device.getDevId()).publishDps(dps, callback);
    }

    /** Every online member of the group with that local id takes the dps; an unknown or empty group is an error. */
    @Override
    public void multicastDps(String localId, String pcc, String dps, IResultCallback callback) {
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBeanByLocalId(localId);
        List<DeviceBean> members = group == null ? null : TuyaHomeSdk.getDataInstance().getGroupDeviceList(group.getId());
        int sent = 0;
        if (members != null) {
            for (DeviceBean member : members) {
                if (member.getIsOnline()) {
                    TuyaHomeSdk.newDeviceInstance(member.getDevId()).publishDps(dps, NO_ANSWER);
                    sent++;
                }
            }
        }
        answer(callback, group == null ? "GROUP_NOT_EXIST" : (sent == 0 ? "13002" : null));
    }

    /** The node reports its online state and its dps to this mesh's listener. */
    @Override
    public void querySubDevStatusByLocal(String pcc, final String nodeId, IResultCallback callback) {
        final DeviceBean device = getMeshSubDevBeanByNodeId(nodeId);
        final IMeshDevListener l = listener;
        if (device != null && l != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    List<String> node = Collections.singletonList(nodeId);
                    l.onStatusChanged(device.getIsOnline() ? node : null, device.getIsOnline() ? null : node, meshId);
                    if (device.getIsOnline() && device.getDps() != null) {
                        l.onDpUpdate(nodeId, JSON.toJSONString(device.getDps()), device.getIsLocalOnline());
                    }
                }
            });
        }
        answer(callback, device == null ? "DEVICE_NOT_EXIST" : null);
    }

    /** The group goes into the data cache with this mesh id, the local id and the vendor id; a local id this mesh
     *  already uses is refused. */
    @Override
    public void addGroup(String name, String pcc, String localId, final IAddGroupCallback callback) {
        String error = localId == null ? "LOCAL_ID_EMPTY" : null;
        for (GroupBean used : TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId)) {
            if (used.getLocalId() != null && used.getLocalId().equalsIgnoreCase(localId)) {
                error = "LOCAL_ID_USED";
            }
        }
        final GroupBean group = new GroupBean();
        if (error == null) {
            long id = 60000;
            while (TuyaHomeSdk.getDataInstance().getGroupBean(id) != null) {
                id++;
            }
            group.setId(id);
            group.setName(name);
            group.setType(1);
            group.setMeshId(meshId);
            group.setLocalId(localId);
            group.setCategory(pcc);
            group.setDevIds(new ArrayList<String>());
            TuyaHomeSdk.getDataInstance().addGroup(group);
        }
        final String failure = error;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onSuccess(group.getId());
                } else {
                    callback.onError(failure, failure);
                }
            }
        });
    }

    @Override
    public void removeMeshSubDev(String devId, IResultCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).removeDevice(callback);
    }

    /** The listener hears each node of the mesh: dps (marked local when the node is locally online), states, removal. */
    @Override
    public void registerMeshDevListener(final IMeshDevListener meshListener) {
        unRegisterMeshDevListener();
        listener = meshListener;
        for (final DeviceBean node : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(node.getDevId());
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    DeviceBean now = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    meshListener.onDpUpdate(node.getNodeId(), dpStr, now != null && now.getIsLocalOnline());
                }

                @Override
                public void onRemoved(String devId) {
                    meshListener.onRemoved(devId);
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                    List<String> ids = Collections.singletonList(node.getNodeId());
                    meshListener.onStatusChanged(online ? ids : null, online ? null : ids, meshId);
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                    meshListener.onNetworkStatusChanged(devId, status);
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    meshListener.onDevInfoUpdate(devId);
                }
            });
            watched.add(device);
        }
    }

    @Override
    public void unRegisterMeshDevListener() {
        for (ITuyaDevice device : watched) {
            device.unRegisterDevListener();
        }
        watched.clear();
        listener = null;
    }

    private static final IResultCallback NO_ANSWER = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    private static void answer(final IResultCallback callback, final String error) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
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
