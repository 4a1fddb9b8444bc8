/*
 * Keeps one Bluetooth mesh connection for the current home and fans its events out to per-device
 * listeners. startClient is gated on a resource flag and Bluetooth permissions. It lazily binds
 * the home's first mesh through initMesh, then, if that mesh has devices, starts the SDK client
 * after a one-second delay. SDK events arrive at iMeshDevListener, which maps node ids to device
 * beans and forwards to the listener registered for that device id in mListenerMap. onDestroy
 * undoes the binding and cancels any pending delayed start, so a later startClient rebinds from
 * scratch.
 */
package com.tuya.smart.bluemesh.manager;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.app.GlobalConfig;
import com.tuyasmart.stencil.manager.FamilyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshClientManager {

    private static final long BLE_SEARCH_TIME = 120000;

    /**
     * The mesh currently bound. Null means nothing is bound, which makes startClient call initMesh
     * and makes dp updates be ignored.
     */
    private BlueMeshBean mBlueMeshBean;
    public static final String TAG = "MeshClientManager";

    /**
     * One listener per device id. Registering again for the same id replaces the earlier one.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();

    private ITuyaBlueMeshDevice mTuyaBlueMesh;

    /**
     * Created with the no-arg constructor, so it posts to the looper of whichever thread first
     * builds the singleton.
     */
    private Handler mHandler = new Handler();
    private static final long HANDLER_DELAY_MILLIS = 1000;

    public static MeshClientManager getInstance() {
        return ViewHolder.instance;
    }

    /**
     * 开启 蓝牙搜索
     */
    public void startSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    public void initMesh(BlueMeshBean blueMeshBean) {
        L.d(TAG, "initMesh");
        // When switching meshes, an existing binding is torn down before the new one is set up. A
        // null argument leaves everything as it was.
        if (mBlueMeshBean != null && blueMeshBean != null) {
            onDestroy();
        }
        if (blueMeshBean != null) {

            // An empty mesh id aborts here, but any teardown above has already happened.
            if (TextUtils.isEmpty(blueMeshBean.getMeshId())) {
                return;
            }
            mBlueMeshBean = blueMeshBean;

            mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());

            mTuyaBlueMesh.registerMeshDevListener(iMeshDevListener);

            TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(mBlueMeshBean.getMeshId(), GlobalConfig.DEBUG);
        }
    }

    public void onDestroy() {
        if (mBlueMeshBean != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh(mBlueMeshBean.getMeshId());
        }
        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.unRegisterMeshDevListener();
            mTuyaBlueMesh.onDestroy();
        }
        mBlueMeshBean = null;
        // Drops the pending delayed client start, so a start queued before teardown cannot fire
        // against a cleared mesh.
        mHandler.removeCallbacksAndMessages(null);
        stopClient();
    }

    public void registerMeshDevListener(String devId, IDevListener listener) {
        mListenerMap.put(devId, listener);
    }


    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        IDevListener mDevListener = mListenerMap.get(devId);
        // Removes only when the stored listener equals the one given, so an old screen
        // unregistering cannot remove a newer listener for the same device. listener must be
        // non-null whenever one is stored.
        if (mDevListener != null && listener.equals(mDevListener)) {
            mListenerMap.remove(devId);
        }
    }

    /**
     * 开启client
     */
    public void startClient() {
        L.e(TAG, "startClient");

        // A boolean resource turns mesh support off entirely; then nothing is initialized or
        // started.
        if (!TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            L.e(TAG, "mesh not support");
            return;
        }

        BlueMeshBean blueMeshBean = null;

        if (PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN)
                && PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH)) {

            if (mBlueMeshBean == null) {
                // A home id of 0 is treated as no current home, which leaves blueMeshBean null and
                // ends the method below.
                if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                    ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                    if (tuyaHome.getHomeBean() == null) {
                        return;
                    }
                    List<BlueMeshBean> blueMeshBeans = tuyaHome.getHomeBean().getMeshList();
                    if (blueMeshBeans != null && !blueMeshBeans.isEmpty()) {
                        // Only the first mesh of the home is used; any others are not connected.
                        blueMeshBean = blueMeshBeans.get(0);
                    }
                }
                if (blueMeshBean == null) {
                    L.e(TAG, "blueMeshBean is null");
                    return;
                }

                initMesh(blueMeshBean);
            }

            List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mBlueMeshBean.getMeshId());
            // A mesh with no devices stays bound, but its client is not started.
            if (deviceBeanList == null || deviceBeanList.isEmpty()) {

                return;
            }

            // The runnable reads mBlueMeshBean when it runs one second later, not at posting time.
            // onDestroy removes it if teardown comes first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.getTuyaBlueMeshClient().startClient(mBlueMeshBean, BLE_SEARCH_TIME);
                }
            }, HANDLER_DELAY_MILLIS);


        } else {
            L.e(TAG, "bluetooth permission not define");
        }


    }


    public void stopClient() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeIds, String data, boolean ble) {

            if (mBlueMeshBean != null) {
                // Node ids are translated to device beans by the per-mesh device object. Nodes
                // without a bean, or devices with no registered listener, are dropped.
                DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeIds);
                if (deviceBean != null) {

                    IDevListener listener = mListenerMap.get(deviceBean.getDevId());
                    if (listener != null) {
                        listener.onDpUpdate(deviceBean.getDevId(),data);
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(List<String> onLines, List<String> offLines, String groupId) {
            if (onLines != null) {
                L.d(TAG, "onStatusChanged  onLine:" + onLines.toString());
            }
            if (offLines != null) {
                L.d(TAG, "onStatusChanged  offline:" + offLines.toString());
            }

            // Both lists are handled the same way: the online flag sent is the bean's own
            // getIsOnline, not which list the node was in.
            if (onLines != null) {
                for (String nodeId : onLines) {
                    DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean,deviceBean.getIsOnline());
                    }
                }
            }

            if (offLines != null) {
                for (String nodeId : offLines) {
                    DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean,deviceBean.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean b) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            IDevListener listener = mListenerMap.get(devId);
            if (listener != null) {
                listener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved:" + devId);
            IDevListener listener = mListenerMap.get(devId);
            if (listener != null) {
                listener.onRemoved(devId);
            }
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {

        }
    };

    /**
     * Devices for which isBleMeshWifi is true notify themselves and then every sub-device of the
     * bound mesh, each with its own online flag.
     */
    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean online) {
        // 通知mesh 子设备状态变化
        if (deviceBean.isBleMeshWifi()) {
            // 如果当前是主＋子设备,则主子设备都刷新
            IDevListener listener = mListenerMap.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), online);
            }
            if (mBlueMeshBean != null) {
                List<DeviceBean> subBeanList = TuyaHomeSdk.getDataInstance().getSubDeviceBean(mBlueMeshBean.getMeshId());
                for (DeviceBean b : subBeanList) {
                    IDevListener l = mListenerMap.get(b.getDevId());
                    if (l != null) {
                        l.onStatusChanged(b.getDevId(), b.getIsOnline());
                    }
                }
            }
        } else {
            // 通知纯mesh产品
            IDevListener listener = mListenerMap.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), online);
            }
        }
    }

    public void requestMeshStatus() {
        // When connected, online states are queried locally and the callback ignores the outcome.
        // Otherwise the client is started instead.
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mTuyaBlueMesh != null) {
                mTuyaBlueMesh.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }

        } else {
            startClient();
        }
    }


    private static class ViewHolder {
        private static MeshClientManager instance = new MeshClientManager();
    }

}
