// Stand-in for the SDK's Bluetooth mesh plugin (the mesh is not rebuilt): a node joins or leaves a local mesh group
// when it is a sig-mesh device the app holds (kept here by group), mesh commands go to the devices of the data cache,
// and the sig meshes of the current project are those its sig-mesh devices are in.
package com.tuya.smart.interior.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlueMeshPluginStandIn implements ITuyaBlueMeshPlugin {
    private static final Map<Long, Set<String>> LOCAL_GROUPS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The nodes in a local mesh group. */
    public static List<String> localGroupNodes(long groupId) {
        synchronized (LOCAL_GROUPS) {
            Set<String> nodes = LOCAL_GROUPS.get(groupId);
            return nodes == null ? new ArrayList<String>() : new ArrayList<>(nodes);
        }
    }

    /** Forgets every local mesh group (tests reset the mesh with it). */
    public static void clear() {
        synchronized (LOCAL_GROUPS) {
            LOCAL_GROUPS.clear();
        }
    }

    @Override
    public ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
    }

    @Override
    public ITuyaBlueMeshGroup newSigMeshGroupInstance(final long groupId) {
        return new ITuyaBlueMeshGroup() {
            @Override
            public void addDevice(String devId, IResultCallback callback) {
                change(groupId, devId, true, callback);
            }

            @Override
            public void removeDevice(String devId, IResultCallback callback) {
                change(groupId, devId, false, callback);
            }
        };
    }

    /**
     * Unlike the SDK's mesh group, which sends the change to the device over the mesh, this stub
     * only edits an in-memory set, kept until clear() or the process ends.
     */
    private static void change(long groupId, String devId, boolean add, final IResultCallback callback) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        final String error = device == null ? "DEVICE_NOT_EXIST" : (!device.isSigMesh() ? "NOT_SIG_MESH_DEVICE" : null);
        if (error == null) {
            synchronized (LOCAL_GROUPS) {
                Set<String> nodes = LOCAL_GROUPS.get(groupId);
                if (nodes == null) {
                    nodes = new LinkedHashSet<>();
                    LOCAL_GROUPS.put(groupId, nodes);
                }
                if (add) {
                    nodes.add(devId);
                } else {
                    nodes.remove(devId);
                }
            }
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

    @Override
    public SigMeshInstance getSigMeshInstance() {
        return new SigMeshInstance() {
            @Override
            public List<SigMeshBean> getSigMeshList() {
                AbsFamilyService family = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                // Unlike the SDK's list of the home's sig meshes, this one is built from the ids
                // of the current home's sig-mesh devices, so a mesh without such a device is
                // missing and each bean holds only its id.
                Set<String> meshIds = new LinkedHashSet<>();
                if (family != null) {
                    for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(family.getCurrentHomeId())) {
                        if (device.isSigMesh() && !TextUtils.isEmpty(device.getMeshId())) {
                            meshIds.add(device.getMeshId());
                        }
                    }
                }
                List<SigMeshBean> list = new ArrayList<>();
                for (String meshId : meshIds) {
                    SigMeshBean bean = new SigMeshBean();
                    bean.setMeshId(meshId);
                    list.add(bean);
                }
                return list;
            }
        };
    }
}
