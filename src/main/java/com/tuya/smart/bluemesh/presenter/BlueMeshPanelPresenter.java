/*
 * Connects one Bluetooth mesh device to a React Native panel. It builds a mesh-network instance
 * from the device's mesh id and a plain device instance from its id. It registers one mesh
 * listener that sends data-point updates, online and offline changes, info changes and removal on
 * to the panel manager. Panel commands go through send: for a virtual device it echoes them back
 * to the panel, otherwise it publishes them to the device's node and, on success, may echo and
 * cache them. Offline notices are delayed through mHandler so that a quick return online cancels
 * them. onDestroy unregisters the listener and releases both instances.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshPanelPresenter extends RNPanelPresenter {

    //蓝牙
    public static final String BLE_SWITCH = "1";
    /**
     * Data-point ids kept as strings; updateCache matches keys exactly against BLE_SWITCH and
     * BLE_ELE_GET_TIMER, and numerically against the range 42 to 47 covered by the six sub-switch
     * ids.
     */
    public static final String BLE_ELE_SET_TIMER = "48";
    public static final String BLE_ELE_GET_TIMER = "49";
    public static final String BLE_ELE_SUB_SWITCH_1 = "42";
    public static final String BLE_ELE_SUB_SWITCH_2 = "43";
    public static final String BLE_ELE_SUB_SWITCH_3 = "44";
    public static final String BLE_ELE_SUB_SWITCH_4 = "45";
    public static final String BLE_ELE_SUB_SWITCH_5 = "46";
    public static final String BLE_ELE_SUB_SWITCH_6 = "47";

    private static final String TAG = "BlueMeshRN";
    private final String mDevId;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private ITuyaDevice iTuyaDevice;
    private String mMeshId;
    /**
     * Kept so onDestroy can dismiss the removal dialog if the panel is torn down while it is still
     * showing.
     */
    private AlertDialog mRemovedDialog = null;
    /**
     * Fetched once in the constructor and never refreshed; send, getMenuType, publishDpsToPanel
     * and the dp listener read this snapshot, while getTitle, getDevInfo and onStatusChanged fetch
     * a fresh bean each time.
     */
    private DeviceBean devBean;
    /**
     * Holds the device category, which requestDeviceInfo passes as the vendor id of the local
     * status query.
     */
    private String mVendorId;

    public BlueMeshPanelPresenter(final Activity activity, String devId) {
        super(activity);
        mDevId = devId;
        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
            mVendorId = devBean.getCategory();
        }

        // A device missing from the cache, or one without a mesh id, falls back to an empty mesh
        // id so the mesh instance can still be created.
        if (mMeshId == null) {
            mMeshId = "";
        }
        // 初始化MeshInstancece
        mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        L.d(TAG, "devId:" + devId + "  mMeshId:" + mMeshId + " " + mDevId + " mVendorId:" + mVendorId);
        // mHandler is a field initializer, so it already exists here, before any listener callback
        // can use it.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                if (devBean == null) {
                    return;
                }
                L.d(TAG, "nodeId:" + nodeId + " now nodeId:" + devBean.getNodeId() + "  dps:" + dps);
                // Local dps are always forwarded to the panel, others only while the bean captured
                // at construction reports the device as not locally online.
                if (devBean.getNodeId().equals(nodeId)) {
                    if (isFromLocal) {
                        publishDpsToPanel(dps);
                    } else {
                        if (!devBean.getIsLocalOnline()) {
                            publishDpsToPanel(dps);
                        }
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] rawData) {
            }

            @Override
            public void onStatusChanged(List<String> onlineNodeIds, List<String> offNodeIds, String meshId) {
                // Reads the current bean rather than devBean, so the node id compared below
                // reflects the latest cached data.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    return;
                }
                // An online report for this node cancels any offline notice still waiting in
                // mHandler and reports online at once.
                if (onlineNodeIds != null) {
                    for (String nodeId : onlineNodeIds) {
                        if (TextUtils.equals(deviceBean.getNodeId(), nodeId)) {
                            mHandler.removeMessages(MSG_OFFLINE_WHAT);
                            mManager.notifyDevOnline(true);
                        }
                    }
                }
                if (offNodeIds != null) {
                    for (String nodeId : offNodeIds) {
                        if (TextUtils.equals(deviceBean.getNodeId(), nodeId)) {
                            L.d(TAG, "delay 2s to notify offline");
                            // The offline notice goes out only if no online report for this node
                            // removes the message within 2000 ms, which avoids flicker when the
                            // node drops and returns quickly.
                            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_WHAT, 2000);
                        }
                    }
                }

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Updates for other devices on the same mesh are ignored.
                if (mDevId.equals(devId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d(TAG, "onRemoved" + devId);
                if (devId.equals(mDevId)) {
                    // A dialog is not shown on an activity that is already finishing; the panel
                    // simply closes with it.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // Confirming the dialog finishes the hosting activity through closePanel.
                    mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closePanel();
                        }
                    });
                }
            }
        });
        // No callback is given, so nothing in this class handles the reply to this local status
        // query directly.
        requestDeviceInfo();
        // Only a constructor that runs on the thread named main starts the upgrade check; on any
        // other thread the check is skipped entirely.
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            initUpgrade();
        }

    }

    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bean is read when the runnable runs, and its online flag decides whether an
                // upgrade prompt may be shown.
                final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    return;
                }
                OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                        // The prompt appears only when the check reports READY and the device is
                        // online; any other status, and every error, ends silently.
                        if (checkStatusEnum == OTABaseCheckManager.CheckStatusEnum.READY && deviceBean.getIsOnline()) {
                            OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, new OTABaseCheckManager.ICheckResult() {
                                @Override
                                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                                    // The user accepted the upgrade, so the mesh OTA screen opens
                                    // with this device and its mesh id.
                                    MeshOtaUpdateActivity.gotoOTAActivity(mContext, mDevId, mMeshId, false);

                                }

                                @Override
                                public void onError(String s, String s1) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }
                });
            }
        });

    }

    /**
     * Keeps only the dp ids that the device schema defines. For example, dps {"1":true,"200":3}
     * with a schema holding only "1" publishes {"1":true}. If the schema map is null, nothing is
     * published at all. Key order is not kept, because the filtered values go into a HashMap.
     */
    private void publishDpsToPanel(String dpsMap) {
        Map<String, SchemaBean> stringSchemaBeanMap = devBean.getSchemaMap();
        if (stringSchemaBeanMap != null) {
            LinkedHashMap<String, Object> codeDps = JSONObject.parseObject(dpsMap,
                    new TypeReference<LinkedHashMap<String, Object>>() {
                    });
            Map<String, Object> tempMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : codeDps.entrySet()) {
                if (stringSchemaBeanMap.containsKey(entry.getKey())) {
                    tempMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject ojson = new JSONObject(tempMap);
            mManager.publishDps(ojson.toJSONString());
        }
    }

    private void requestDeviceInfo() {
        if (devBean == null) {
            return;
        }
        // Queries by the node id of the constructor-time bean, using the category as the vendor
        // id.
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId, devBean.getNodeId(), null);
    }


    @Override
    public void gotoMoreActivity() {
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), -1L);
    }

    @Override
    public void getDp(String dp, final IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dp);
    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + command + "  nodeId" + devBean.getNodeId());
        // A virtual device has no mesh node, so the command is echoed straight back to the panel
        // as if the device had reported it.
        if (devBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            mManager.publishDps(command);
        } else {
            LinkedHashMap<String, Object> codeDps = JSONObject.parseObject(command,
                    new TypeReference<LinkedHashMap<String, Object>>() {
                    });
            // The vendor id sent with the command is derived from the dp keys being set together
            // with the device category.
            String parentProductId = ParseMeshUtils.getVenderIdFromDp(codeDps.keySet(), devBean.getCategory());
            mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), parentProductId, command, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "rn send onError :" + code + "  " + error);
                    callback.onError(code, error);
                    //设备离线处理
                    if (code.equals("13002")) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "rn send onSuccess ");
                    callback.onSuccess();
                    // Runs after the caller's callback, so the panel first sees success and then
                    // any echoed dps.
                    updateCache(command);
                }
            });
        }
    }

    /**
     * If any key is the main switch, the get-timer dp or a sub-switch from 42 to 47, the whole
     * command is neither echoed nor cached. For example, {"1":true} returns early, while {"101":5}
     * is published to the panel and merged into the cached dps. Because && binds tighter than ||,
     * the range test is one condition. Key 48 falls outside the range and is kept.
     */
    private void updateCache(String command) {
        LinkedHashMap<String, Object> codeDps = JSONObject.parseObject(command,
                new TypeReference<LinkedHashMap<String, Object>>() {
                });
        Map<String, Object> cachedDps = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId).getDps();

        for (Map.Entry<String, Object> entry : codeDps.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, BLE_SWITCH) || TextUtils.equals(key, BLE_ELE_GET_TIMER)
                    || Integer.parseInt(key) >= Integer.parseInt(BLE_ELE_SUB_SWITCH_1)
                    && Integer.parseInt(key) <= Integer.parseInt(BLE_ELE_SUB_SWITCH_6)) {
                return;
            }
        }
        // The panel is told first; the cached dp map is then changed in place only if the device
        // response has one.
        JSONObject ojson = new JSONObject(codeDps);
        mManager.publishDps(ojson.toJSONString());
        if (cachedDps != null) {
            cachedDps.putAll(codeDps);
        }
    }

    @Override
    public void sendByInternet(final String command, final IResultCallback callback) {

    }

    @Override
    public void sendByIntranet(final String command, final IResultCallback callback) {
        L.e(TAG, "rn sendByIntranet:" + command);
    }

    @Override
    public void gotoDpAlarmActivity(String devId, String dp, int pos, int color) {
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        // The gateway and device extras both carry this presenter's device id, and the mesh id
        // travels alongside for the alarm screen.
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", devId);
        intent.putExtra("extra_task_name", dp);
        intent.putExtra("extra_repeat_mode", pos);
        intent.putExtra("extra_title_background_color", color);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String devId) {


    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Property reads and writes go through the plain device instance, not the mesh instance.
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(key, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any pending offline message so the manager is not notified after the panel is
        // gone.
        mHandler.removeMessages(MSG_OFFLINE_WHAT);
        if (mTuyaBlueMeshDevice != null) {
            // The listener is unregistered before the mesh instance is destroyed, so no callback
            // reaches a presenter that is being torn down.
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        iTuyaDevice.onDestroy();
        ToastUtil.cancel();
    }

    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        // Returns 6 when the device supports groups and 8 otherwise; the value also goes to the
        // more-settings screen in gotoMoreActivity.
        if (devBean.isSupportGroup()) {
            return 6;
        }
        return 8;
    }

    @Override
    public String getTitle() {
        // Falls back to an empty title when the device is no longer in the cache.
        final DeviceBean devResp = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devResp == null) {
            return "";
        } else {
            return devResp.getName();
        }
    }

    @Override
    public Object getDevInfo() {
        final DeviceBean devResp = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devResp == null) {
            return null;
        } else {
            return getDevInfo(devResp);
        }
    }

    @Override
    public WritableMap getDevInfo(DeviceBean devResp) {
        L.d(TAG, "rn getDevInfo");
        final WritableMap devInfo = Arguments.createMap();
        devInfo.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(devResp.getSchemaMap()));
        devInfo.putMap("dps", TYRCTCommonUtil.parseToWritableMap(devResp.getDps()));
        devInfo.putString("icon", devResp.getIconUrl());
        devInfo.putString("devId", devResp.getDevId());
        devInfo.putString("gwId", devResp.getDevId());
        if (devResp.getProductBean() != null) {
            // capability is left out of the map when the bean has no product bean.
            devInfo.putInt("capability", devResp.getProductBean().getCapability());
        }
        devInfo.putDouble("attribute", devResp.getAttribute());
        devInfo.putInt("ability", devResp.getAbility());
        devInfo.putString("name", devResp.getName());
        devInfo.putString("ui", devResp.getUi());
        devInfo.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(devResp.getUiConfig()));
        devInfo.putBoolean("isVDevice", false);// virtual device here is false
        devInfo.putString("uiId", devResp.getUi().split("_")[0]);
        devInfo.putString("uiPhase", devResp.getUiPhase());
        devInfo.putString("productId", devResp.getProductId());
        devInfo.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(devResp.getPanelConfig()));
        devInfo.putBoolean("isLocalOnline", devResp.getIsLocalOnline());
        devInfo.putString("pcc", devResp.getCategory());
        devInfo.putString("nodeId", devResp.getNodeId());
        devInfo.putString("meshId", devResp.getMeshId());
        devInfo.putString("sigmeshId", devResp.getMeshId());
        devInfo.putDouble("devAttribute", devResp.getDevAttribute());
        devInfo.putString("uuid", devResp.getUuid());
        boolean isOnline = false;
        if (devResp.isVirtual()) {
            isOnline = true;
        } else {
            isOnline = devResp.getIsOnline();
        }
        devInfo.putBoolean("isOnline", isOnline);
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // homeId and roomId stay 0 when the family service is not found or the device has no room
        // in the current family. They are written as doubles because WritableMap has no long
        // setter.
        long homeId = 0, roomId = 0;
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
            RoomBean roomBean = absFamilyService.getRoomBeanByDevIdFromCurrentFamily(devResp.getDevId());
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        devInfo.putDouble("roomId", roomId);
        devInfo.putDouble("homeId", homeId);
        return devInfo;
    }

    private void closePanel() {
        mContext.finish();
    }

    /**
     * Created with the looper of the thread that constructs the presenter; its only job is the
     * delayed offline notice scheduled by onStatusChanged.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OFFLINE_WHAT:
                    mManager.notifyDevOnline(false);
                    break;
            }
        }
    };
    /**
     * A compile-time constant, which lets it serve as a switch case label in handleMessage.
     */
    private static final int MSG_OFFLINE_WHAT = 241;
}
