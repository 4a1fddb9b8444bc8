// Stand-in for the home SDK's entry point.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.UserStandIn;
import com.tuya.smart.android.user.api.ITuyaUser;

public class TuyaHomeSdk {
    private static final UserStandIn USER = new UserStandIn();
    private static final HomeManagerStandIn HOME_MANAGER = new HomeManagerStandIn();

    public static HomeManagerStandIn getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    private static final ActivatorStandIn ACTIVATOR = new ActivatorStandIn();

    public static ActivatorStandIn getActivatorInstance() {
        return ACTIVATOR;
    }

    private static final HomeDataStandIn DATA = new HomeDataStandIn();

    public static HomeDataStandIn getDataInstance() {
        return DATA;
    }

    private static final PushStandIn PUSH = new PushStandIn();
    private static final SceneManagerStandIn SCENE_MANAGER = new SceneManagerStandIn();

    public static SceneManagerStandIn getSceneManagerInstance() {
        return SCENE_MANAGER;
    }

    public static PushStandIn getPushInstance() {
        return PUSH;
    }

    private static final BleManagerStandIn BLE_MANAGER = new BleManagerStandIn();

    public static BleManagerStandIn getBleManager() {
        return BLE_MANAGER;
    }

    /** One home: its bean holds the mesh networks the data cache keeps for it. */
    public static com.tuya.smart.home.sdk.api.ITuyaHome newHomeInstance(final long homeId) {
        return new com.tuya.smart.home.sdk.api.ITuyaHome() {
            @Override
            public com.tuya.smart.home.sdk.bean.HomeBean getHomeBean() {
                // the home as the SDK holds it (name, control mode, ...), else a bare one
                com.tuya.smart.home.sdk.bean.HomeBean bean = com.tuya.sdk.device.presenter.TuyaHomeDataManager.getInstance().getHomeBean(homeId);
                if (bean == null) {
                    bean = new com.tuya.smart.home.sdk.bean.HomeBean();
                }
                bean.setHomeId(homeId);
                bean.setMeshList(getDataInstance().getMeshList(homeId));
                bean.setSigMeshList(getDataInstance().getSigMeshList(homeId));
                return bean;
            }
        };
    }

    /** One group: dismissing it drops it from the data cache. */
    public static com.tuya.smart.sdk.api.ITuyaGroup newGroupInstance(final long groupId) {
        return new com.tuya.smart.sdk.api.ITuyaGroup() {
            @Override
            public void dismissGroup(final com.tuya.smart.sdk.api.IResultCallback callback) {
                final boolean removed = getDataInstance().removeGroup(groupId);
                // Unlike the SDK, which asks the cloud to dismiss the group, this stub only drops
                // it from the local data cache and answers on the main thread.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (removed) {
                            callback.onSuccess();
                        } else {
                            callback.onError("GROUP_NOT_EXIST", "group " + groupId + " does not exist");
                        }
                    }
                });
            }

            @Override
            public void registerGroupListener(com.tuya.smart.sdk.api.IGroupListener listener) {
                GroupStandIn.register(groupId, this, listener);
            }

            @Override
            public void unRegisterGroupListener() {
                GroupStandIn.unregister(groupId, this);
            }

            @Override
            public void publishDps(String dps, com.tuya.smart.sdk.api.IResultCallback callback) {
                GroupStandIn.publishDps(groupId, dps, callback);
            }

            @Override
            public void onDestroy() {
                GroupStandIn.unregister(groupId, this);
            }

            @Override
            public void renameGroup(String name, com.tuya.smart.sdk.api.IResultCallback callback) {
                GroupStandIn.rename(groupId, name, callback);
            }
        };
    }

    private static final com.tuya.smart.android.blemesh.MeshClientStandIn BLUE_MESH_CLIENT = new com.tuya.smart.android.blemesh.MeshClientStandIn();
    private static final com.tuya.smart.android.blemesh.MeshClientStandIn SIG_MESH_CLIENT = new com.tuya.smart.android.blemesh.MeshClientStandIn();

    private static final com.tuya.smart.android.blemesh.MeshInstanceStandIn MESH = new com.tuya.smart.android.blemesh.MeshInstanceStandIn();

    public static com.tuya.smart.android.blemesh.MeshInstanceStandIn getMeshInstance() {
        return MESH;
    }

    private static final com.tuya.smart.android.blemesh.SigMeshInstanceStandIn SIG_MESH = new com.tuya.smart.android.blemesh.SigMeshInstanceStandIn();

    public static com.tuya.smart.android.blemesh.SigMeshInstanceStandIn getSigMeshInstance() {
        return SIG_MESH;
    }

    private static final com.tuya.smart.android.blemesh.MeshActivatorStandIn MESH_CONFIG = new com.tuya.smart.android.blemesh.MeshActivatorStandIn();

    public static com.tuya.smart.android.blemesh.MeshActivatorStandIn getTuyaBlueMeshConfig() {
        return MESH_CONFIG;
    }

    public static com.tuya.smart.android.blemesh.MeshClientStandIn getTuyaBlueMeshClient() {
        return BLUE_MESH_CLIENT;
    }

    public static com.tuya.smart.android.blemesh.MeshClientStandIn getTuyaSigMeshClient() {
        return SIG_MESH_CLIENT;
    }

    /** A Bluetooth mesh network: its nodes are the devices of the data cache in that mesh. */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newBlueMeshDeviceInstance(final String meshId) {
        return new com.tuya.smart.android.blemesh.MeshDeviceStandIn(meshId);
    }

    /** A SIG mesh network: its nodes are the devices of the data cache in that mesh. */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newSigMeshDeviceInstance(final String meshId) {
        return new com.tuya.smart.android.blemesh.MeshDeviceStandIn(meshId);
    }

    /** A mesh group of the data cache. */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new com.tuya.smart.android.blemesh.MeshGroupStandIn(groupId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return new com.tuya.smart.android.blemesh.MeshGroupStandIn(groupId);
    }

    public static com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String devId) {
        return new GatewayStandIn(devId);
    }

    /** One device of the data cache: renamed or removed there (its listeners are told), answered on the main thread. */
    public static com.tuya.smart.sdk.api.ITuyaDevice newDeviceInstance(final String devId) {
        return new DeviceStandIn(devId) {
            @Override
            public void renameDevice(final String name, final com.tuya.smart.sdk.api.IResultCallback callback) {
                // Unlike the SDK, which sends the new name to the cloud, this stub only sets it on
                // the cached device bean; a device missing from the cache, or a null or empty
                // name, gets the error code instead.
                final com.tuya.smart.sdk.bean.DeviceBean device = getDataInstance().getDeviceBean(devId);
                if (device != null && name != null && !name.isEmpty()) {
                    device.setName(name);
                }
                answer(callback, device != null && name != null && !name.isEmpty(), "DEVICE_NOT_EXIST_OR_NAME_EMPTY");
            }

            @Override
            public void removeDevice(com.tuya.smart.sdk.api.IResultCallback callback) {
                boolean exists = getDataInstance().getDeviceBean(devId) != null;
                // Unlike the SDK, whose removeDevice asks the cloud to unbind the device, removal
                // here only touches the local data cache and LightingCloud.
                getDataInstance().removeDevice(devId);
                com.tuya.smart.android.network.cloud.LightingCloud.getInstance().forgetDevice(devId);
                answer(callback, exists, "DEVICE_NOT_EXIST");
                if (exists) {
                    report(devId, listener -> listener.onRemoved(devId));
                }
            }
        };
    }

    /** One room: a device added to it is recorded in the data cache. */
    public static com.tuya.smart.home.sdk.api.ITuyaRoom newRoomInstance(final long roomId) {
        return new com.tuya.smart.home.sdk.api.ITuyaRoom() {
            @Override
            public void addDevice(String devId, com.tuya.smart.sdk.api.IResultCallback callback) {
                boolean exists = getDataInstance().getDeviceBean(devId) != null;
                if (exists) {
                    getDataInstance().setDeviceRoom(devId, roomId);
                }
                answer(callback, exists, "DEVICE_NOT_EXIST");
            }
        };
    }

    private static void answer(final com.tuya.smart.sdk.api.IResultCallback callback, final boolean ok, final String code) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    // The code is passed as both arguments, so callers get no separate readable
                    // message, unlike SDK errors, which carry a code and a message text.
                    callback.onError(code, code);
                }
            }
        });
    }

    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String devId) {
        return new OtaStandIn(devId);
    }

    /** A ZigBee sub-device's upgrade, reached through its gateway. */
    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String meshId, String devId, String nodeId) {
        // meshId and nodeId are ignored in this stub, so this gives the same OtaStandIn as the
        // one-argument overload, whereas the SDK uses them for the sub-device upgrade.
        return new OtaStandIn(devId);
    }

    private static final TimerManagerStandIn TIMER_MANAGER = new TimerManagerStandIn();

    public static TimerManagerStandIn getTimerManagerInstance() {
        return TIMER_MANAGER;
    }

    /** A firmware transfer to the mesh node the builder names. */
    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta newMeshOtaManagerInstance(com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder builder) {
        return new com.tuya.smart.android.blemesh.MeshOtaStandIn(builder);
    }
}
