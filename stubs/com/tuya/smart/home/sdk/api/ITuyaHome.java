// Stand-in for the home SDK's one-home interface (com.tuya.smart.home.sdk.api.ITuyaHome).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;

public interface ITuyaHome {
    HomeBean getHomeBean();

    /** The listener hears devices, groups and meshes added to or removed from this home. */
    default void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        ITuyaHomeStatusListener.Registry.register(getHomeBean().getHomeId(), listener);
    }

    default void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        ITuyaHomeStatusListener.Registry.unregister(getHomeBean().getHomeId(), listener);
    }

    /** The home's rooms, on the main thread. */
    default void queryRoomList(final com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback callback) {
        final java.util.List<com.tuya.smart.home.sdk.bean.RoomBean> rooms = getHomeBean().getRooms();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(rooms != null ? rooms : new java.util.ArrayList<com.tuya.smart.home.sdk.bean.RoomBean>());
            }
        });
    }

    /** A new SIG mesh of this home, kept in the data cache; answered on the main thread. */
    default void createSigMesh(final com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.SigMeshBean> callback) {
        long homeId = getHomeBean().getHomeId();
        final com.tuya.smart.sdk.bean.SigMeshBean mesh = new com.tuya.smart.sdk.bean.SigMeshBean();
        mesh.setMeshId("sigmesh" + homeId + "n" + (com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getSigMeshList(homeId).size() + 1));
        mesh.setName(mesh.getMeshId());
        com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().addSigMesh(homeId, mesh);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(mesh);
            }
        });
    }

    /** A new vendor mesh of this home with that name as its code, kept in the data cache; answered on the main thread. */
    default void createBlueMesh(String name, final com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.BlueMeshBean> callback) {
        long homeId = getHomeBean().getHomeId();
        final com.tuya.smart.sdk.bean.BlueMeshBean mesh = new com.tuya.smart.sdk.bean.BlueMeshBean();
        mesh.setMeshId("mesh" + homeId + "n" + (com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getMeshList(homeId).size() + 1));
        mesh.setName(name);
        mesh.setCode(name);
        com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().addMesh(homeId, mesh);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(mesh);
            }
        });
    }

    /** Binds devices that were just activated (and are in the data cache) to this home; answered on the main thread. */
    default void bindNewConfigDevs(final java.util.List<String> devIds, final com.tuya.smart.sdk.api.IResultCallback callback) {
        long homeId = getHomeBean().getHomeId();
        String unknown = null;
        for (String devId : devIds) {
            com.tuya.smart.sdk.bean.DeviceBean device = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device == null) {
                unknown = devId;
            } else {
                com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().addDevice(homeId, device);
            }
        }
        final String missing = unknown;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (missing == null) {
                    callback.onSuccess();
                } else {
                    callback.onError("DEVICE_NOT_FOUND", "no activated device " + missing);
                }
            }
        });
    }
}
