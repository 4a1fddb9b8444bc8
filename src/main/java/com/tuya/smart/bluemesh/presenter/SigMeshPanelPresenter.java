/*
 * Connects one sig mesh device to a React Native control panel. The constructor loads the device
 * bean and creates mesh and device instances, plus a gateway instance when the device is a sig
 * mesh Wi-Fi gateway. It registers listeners whose callbacks pass data-point updates, online and
 * offline changes, removals and sub-device events to the panel through mManager. Panel commands
 * arrive in send and getDp, which write data points as JSON and publish them to the device's mesh
 * node. getDevInfo builds the map the panel reads, and gateway events reuse it for sub-devices.
 * onDestroy unregisters the listeners the constructor added, so it must run when the panel closes.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.manager.FamilyManager;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the inherited mContext (the hosting activity) and mManager (the channel to the panel).
 */
public class SigMeshPanelPresenter extends RNPanelPresenter {
    /**
     * Fixed at construction; callbacks compare incoming device ids against it to decide whether an
     * event concerns this panel.
     */
    private final String mDevId;
    /**
     * Keyed by mMeshId; every publish and the local status query go through this instance.
     */
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Assigned only in initGateWay, so it stays null for devices that are not sig mesh Wi-Fi
     * gateways; onDestroy checks for null before using it.
     */
    private ITuyaGateway mGateWayDevice;
    /**
     * Kept so that onDestroy can dismiss the removal dialog if it is still showing.
     */
    private AlertDialog mRemovedDialog = null;
    private ITuyaDevice iTuyaDevice;
    /**
     * Snapshot taken once in the constructor. send, getDp, getMenuType and requestDeviceInfo read
     * it directly, so they rely on the device having been found at construction. The status and
     * title code reads the cache again to get current values.
     */
    private DeviceBean devBean;
    /**
     * Set to an empty string when there is no bean or no mesh id, so the mesh instance is never
     * created with null.
     */
    private String mMeshId;
    /**
     * Limits the local status query to once per online period. requestDeviceInfo sets it, and an
     * offline report for this node clears it.
     */
    private boolean isAlreadyRequestStatus = false;
    /**
     * Holds the home whose status listener was registered. 0 means no home was selected and no
     * listener exists, and onDestroy uses the same test.
     */
    private long mCurrentHomeId = 0;

    public SigMeshPanelPresenter(Activity context, String devId) {
        super(context);
        this.mDevId = devId;
        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        L.d("RNPanelPresenter","devId:"+mDevId + "  mMeshId:"+mMeshId);
        mCurrentHomeId = FamilyManager.getInstance().getCurrentHomeId();
        // The listener is registered only for a real home id, and onDestroy unregisters it from
        // the same id.
        if (mCurrentHomeId != 0) {
            TuyaHomeSdk.newHomeInstance(mCurrentHomeId).registerHomeStatusListener(homeStatusListener);
        }
        // The mesh listener receives events for every node in the mesh, so each callback filters
        // by node id, mesh id or device id before it reaches the panel.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {

            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isLocal) {
                if (devBean == null) {
                    return;
                }
                L.d("RNPanelPresenter","nodeId:"+nodeId+" now nodeId:"+devBean.getNodeId()+"  dps:"+dps);
                // Only updates from this device's node are forwarded, and publishDpsToPanel then
                // drops any keys missing from the schema.
                if (devBean.getNodeId().equals(nodeId)) {//current device
                    publishDpsToPanel(dps);
                }
            }

            @Override
            public void onStatusChanged(List<String> onlineNodes, List<String> offlineNodes, String meshId) {
                L.e("RNPanelPresenter", "status change");
                // The bean is read again so the online flag sent to the panel reflects the cache
                // now, not the constructor snapshot.
                DeviceBean tempDev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (tempDev == null) {
                    return;
                }
                if (onlineNodes != null) {
                    for (String onlineNodeId : onlineNodes) {
                        if (TextUtils.equals(tempDev.getNodeId(), onlineNodeId)) {
                            L.d("RNPanelPresenter","notify panel online:"+tempDev.getIsOnline());
                            mManager.notifyDevOnline(tempDev.getIsOnline());
                            // The first online report after construction, or after an offline
                            // report, starts one local status query; later online reports only
                            // refresh the flag.
                            if (!isAlreadyRequestStatus) {
                                requestDeviceInfo();
                            }
                        }
                    }
                }
                if (offlineNodes != null) {
                    for (String offlineNodeId : offlineNodes) {
                        if (TextUtils.equals(tempDev.getNodeId(), offlineNodeId)) {
                            L.d("RNPanelPresenter","notify panel online:"+tempDev.getIsOnline());
                            // Cleared so the next time this node comes online its status is
                            // queried again.
                            isAlreadyRequestStatus = false;//reset
                            mManager.notifyDevOnline(tempDev.getIsOnline());
                        }
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean status) {
                // Events from other meshes are ignored; only this device's mesh changes the
                // panel's network state.
                if (TextUtils.equals(meshId, mMeshId)) {
                    mManager.networkChanged(status);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mDevId.equals(devId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String removeId) {
                L.e("RNPanelPresenter","onRemoved currentId:"+mDevId+"  removeId"+removeId);
                // When this device itself is removed, a dialog is shown unless the activity is
                // already finishing; confirming it finishes the activity through closePanel.
                if (removeId.equals(mDevId)) {//mesh device removed
                    if (!context.isFinishing()) {
                        mRemovedDialog = PanelUtils.removeDeviceDialog(mContext
                                , R.string.device_has_unbinded, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closePanel();
                                    }
                                });
                    }
                } else {//sub device removed
                    // Any other removed id is reported as a sub-device removal, but only when this
                    // device is a sig mesh Wi-Fi gateway.
                    if (devBean != null && devBean.isSigMeshWifi()) {
                        L.e("RNPanelPresenter","publishSubDevAddOrRemove "+removeId);
                        mManager.publishSubDevAddOrRemove(removeId, "rm", null);
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }
        });
        // Sends the initial online state. An online device is queried right away, which also sets
        // isAlreadyRequestStatus, so the first online status event does not query a second time.
        if (devBean != null) {
            L.e("RNPanelPresenter","requestDeviceInfo  "+devBean.getIsOnline());
            mManager.notifyDevOnline(devBean.getIsOnline());
            if (devBean.getIsOnline()) {
                requestDeviceInfo();
            }
        }
        // The upgrade check starts only when the constructor runs on the thread named "main";
        // initUpgrade still posts its work to the UI thread.
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            initUpgrade();
        }
        // Sub-device listening is set up only for sig mesh Wi-Fi gateways.
        if (devBean != null && devBean.isSigMeshWifi()) {
            initGateWay();
        }
    }

    /**
     * Only onDeviceAdded acts. It reports a newly added home device to the panel as a sub-device
     * of this gateway.
     */
    ITuyaHomeStatusListener homeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            if (devBean != null) {
                if (devBean.isSigMeshWifi()) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    // A new device counts as a sub-device only if it is sig mesh and its parent id
                    // equals this gateway's id. For example, a device whose parent id is mDevId is
                    // published as "add" with its info map, and any other device is ignored.
                    if(deviceBean != null && deviceBean.isSigMesh() && mDevId.equals(deviceBean.getParentId()) ) {
                        L.e("RNPanelPresenter","publishSubDevAdd "+devId);
                        mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(deviceBean));
                    }
                }
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {

        }

        @Override
        public void onGroupAdded(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onMeshAdded(String meshId) {

        }
    };

    /**
     * Runs the automatic firmware check. In the UPDATING state, gateways open the OTA screen
     * directly. In the READY state, an online device shows the upgrade dialog, and confirming it
     * opens the gateway or mesh OTA screen. The error callbacks leave the panel unchanged.
     */
    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This bean is captured by the nested callbacks, so their online and gateway
                // checks use its state at the moment run started.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    return;
                }

                OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                        if (checkStatusEnum == OTABaseCheckManager.CheckStatusEnum.UPDATING) {
                            // When an update is already running, only gateways are sent to the OTA
                            // screen; plain mesh nodes stay on the panel.
                            if (deviceBean.isSigMeshWifi()) {
                                OTAUpdateActivity.gotoOTAActivity(mContext, mDevId,false);
                            }
                        } else if (checkStatusEnum == OTABaseCheckManager.CheckStatusEnum.READY) {
                            // Offline devices get no upgrade prompt even when an upgrade is ready.
                            if (deviceBean.getIsOnline()) {//update device online
                                // Mesh nodes open the mesh OTA screen with mMeshId, and gateways
                                // open the general OTA screen.
                                OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, new OTABaseCheckManager.ICheckResult() {
                                    @Override
                                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                                        if (deviceBean.isSigMeshWifi()) {
                                            OTAUpdateActivity.gotoOTAActivity(mContext, mDevId,false);
                                        } else {
                                            MeshOtaUpdateActivity.gotoOTAActivity(mContext, mDevId,mMeshId, false);
                                        }
                                    }

                                    @Override
                                    public void onError(String s, String s1) {

                                    }
                                });
                            }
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
     * Registers a sub-device listener on a gateway instance for this device. It is called only
     * from the constructor, and only for sig mesh Wi-Fi gateways.
     */
    private void initGateWay() {
        mGateWayDevice = TuyaHomeSdk.newGatewayInstance(mDevId);

        ISubDevListener iSubDevListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String subDevId, String dpStr) {
                L.d("RNPanelPresenter", "onSubDevDpUpdate() called with: cid = [" + subDevId + "], dpStr = [" + dpStr + "]");
                // The gateway reports sub-devices by node id, so each id is mapped to the
                // sub-device bean under this gateway before its device id is forwarded.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, subDevId);
                if (deviceBean != null) {//获取  正常都能获取到
                    String devId = deviceBean.getDevId();
                    // Gateways flagged as 433 use the Wi-Fi sub-device channel; all others use
                    // publishSubDevDps.
                    if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).is433Wifi()) {
                        //433 收到子设备dp数据 ， 数据格式一致
                        mManager.publishWifiSubDevDpDataChange(devId, dpStr);
                    } else {
                        mManager.publishSubDevDps(devId, dpStr);
                    }
                }

            }

            @Override
            public void onSubDevRemoved(String devId) {
                L.d("RNPanelPresenter", "onSubDevRemoved() called with: devId = [" + devId + "]");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // The bean comes from the cache by device id and is turned into the panel's info
                // map for the "rm" event.
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevAdded(String devId) {
                L.d("RNPanelPresenter", "onSubDevAdded() called with: devId = [" + devId + "]");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // Same shape as the removal event, with the "add" action.
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {
                //子设备信息更新
                L.d("RNPanelPresenter", "onSubDevInfoUpdate() called with: devId = [" + devId + "]");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubInfoUpdate(devId, getDevInfo(deviceBean));

            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineCids, List<String> offlineCids) {

                L.d("RNPanelPresenter", "onSubDevStatusChanged() called with: onlineList = [" + onlineCids + "], offlineList = [" + offlineCids + "]");
                // Online and offline node ids are handled the same way. Each one is mapped to its
                // bean and republished as an info update, and that info map carries the bean's
                // isOnline flag, which tells the panel the new state.
                for (String onlineDeviceId : onlineCids) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, onlineDeviceId);

                    if (deviceBean != null) {//获取  正常都能获取到
                        mManager.publishSubInfoUpdate(deviceBean.getDevId(), getDevInfo(deviceBean));
                    }

                }
                for (String offlineDeviceId : offlineCids) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, offlineDeviceId);

                    if (deviceBean != null) {//获取  正常都能获取到
                        mManager.publishSubInfoUpdate(deviceBean.getDevId(), getDevInfo(deviceBean));
                    }
                }
            }
        };
        // The listener is attached only if the SDK returned a gateway instance.
        if (null != mGateWayDevice) {
            mGateWayDevice.registerSubDevListener(iSubDevListener);
        }
    }

    /**
     * Virtual devices send nothing; the command is echoed back to the panel as a data-point
     * report. Otherwise a repeated work_mode value is reported locally and dropped before the rest
     * is published to the node.
     */
    @Override
    public void send(String data, final IResultCallback callback) {
        L.d("RNPanelPresenter","rn sendCommand:"+data + "  nodeId"+devBean.getNodeId());
        if (devBean.isVirtual()) {
            L.d("RNPanelPresenter","control vdevo");
            mManager.publishDps(data);
            return;
        }
        // A LinkedHashMap keeps the data points in the order the panel sent them.
        LinkedHashMap<String, Object> sendMap = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, SchemaBean> schemaMap = devBean.getSchemaMap();
        // The loop skips entries until it finds the first one whose schema code is "work_mode" and
        // stops at it, so at most one entry is checked.
        for(Map.Entry<String, Object> entry : sendMap.entrySet()) {
            String dpCode = entry.getKey();
            // The schema map is keyed by data-point id, and the code is read from the schema bean.
            // For example, if the panel sends {"2":"scene"}, data point 2 has the code work_mode,
            // and the cached value of "2" is already "scene", then {"2":"scene"} is published to
            // the panel and removed, which leaves an empty map.
            SchemaBean schemaBean = schemaMap.get(dpCode);
            if (!TextUtils.equals("work_mode", schemaBean.getCode())) {
                continue;
            }
            DeviceBean nowDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if(nowDevice == null) {
                break;
            }
            // Both values are compared as strings, so work_mode values are expected to be strings.
            String oldValue = (String) nowDevice.getDps().get(dpCode);
            if (TextUtils.equals((String) entry.getValue(), oldValue)) {
                //相同的情况，先上报
                LinkedHashMap<String, Object> beforeMap = new LinkedHashMap<>();
                beforeMap.put(dpCode, entry.getValue());
                JSONObject beforeObj = new JSONObject(beforeMap);
                mManager.publishDps(beforeObj.toJSONString());
                //去掉 dp
                sendMap.remove(dpCode);
            }
            // The loop ends here whether or not the entry was removed.
            break;
        }
        // When nothing is left to send, the caller gets success and no mesh traffic is generated.
        if (sendMap.size() == 0) {
            L.d("RNPanelPresenter","no effective data send");
            callback.onSuccess();
            return;
        }

        // WriteMapNullValue keeps null-valued entries in the JSON instead of dropping them.
        String sendJson = JSONObject.toJSONString(sendMap, SerializerFeature.WriteMapNullValue);
        mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), sendJson, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("RNPanelPresenter","rn send onError :"+code + "  "+error);
                // The caller's error callback runs before the panel is told the device is offline.
                callback.onError(code, error);
                if (code.equals("13002")) {//设备不在线，通知pannel 设备离线
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e("RNPanelPresenter","rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    /**
     * Sets the flag before querying, so status events that arrive meanwhile do not start a second
     * query. No result callback is passed to the query.
     */
    private void requestDeviceInfo() {
        isAlreadyRequestStatus = true;
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(devBean.getCategory(), devBean.getNodeId(), null);
    }

    /**
     * Parses the JSON into an ordered map and publishes it to the panel as a data-point report,
     * without sending anything to the device.
     */
    private void updateCache(String data) {
        LinkedHashMap<String, Object> sendMap = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        JSONObject obj = new JSONObject(sendMap);
        mManager.publishDps(obj.toJSONString());
    }


    /**
     * Forwards only data points the schema knows. For example, {"1":true,"99":5} with only "1" in
     * the schema becomes {"1":true}. With no schema map, the whole update is dropped. The HashMap
     * does not keep the incoming key order.
     */
    private void publishDpsToPanel(String data) {
        Map<String, SchemaBean> schemaMap = devBean.getSchemaMap();
        if (null == schemaMap) {
            return;
        }
        LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map tmpMap = new HashMap();
        for(Map.Entry<String, Object> entry : dpsMap.entrySet()) {
            String tmpKey = entry.getKey();
            if (schemaMap.containsKey(tmpKey)) {
                tmpMap.put(entry.getKey(), entry.getValue());
            }
        }
        JSONObject updateObj = new JSONObject(tmpMap);
        mManager.publishDps(updateObj.toJSONString());
    }

    /**
     * Releases in this order: parent cleanup, the mesh listener and instance, the removal dialog,
     * the gateway listener, the device instance, pending toasts, and the home listener registered
     * for mCurrentHomeId.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        iTuyaDevice.onDestroy();
        ToastUtil.cancel();
        if (mCurrentHomeId != 0) {
            TuyaHomeSdk.newHomeInstance(mCurrentHomeId).unRegisterHomeStatusListener(homeStatusListener);
        }
    }

    /**
     * Asks the node for one data point by publishing it with a null value. For example, dpCode "3"
     * is sent as {"3":null}. WriteMapNullValue is needed, because without it the payload would be
     * {}.
     */
    @Override
    public void getDp(String dpCode, IResultCallback callback) {
        L.d("RNPanelPresenter","rn sendCommand:");
        LinkedHashMap<String, Object> sendMap = new LinkedHashMap<>();
        sendMap.put(dpCode, null);
        mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), JSONObject.toJSONString(sendMap, SerializerFeature.WriteMapNullValue), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("RNPanelPresenter","rn send onError :"+code + "  "+error);
                callback.onError(code, error);
                if (code.equals("13002")) {//设备不在线，通知pannel 设备离线
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e("RNPanelPresenter","rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    @Override
    public int getMenuType() {
        L.d("RNPanelPresenter","rn getMenuType");
        if (devBean.isSupportGroup()) {//group
            return 6;
        }
        return 8;

    }

    @Override
    public void gotoMoreActivity() {
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), -1L);
    }

    @Override
    public String getTitle() {
        // The name is read from the cache each time, so renames are picked up; an empty string is
        // returned if the device is gone.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            return deviceBean.getName();
        }
        return "";
    }

    @Override
    public Object getDevInfo() {
        // Returns null when the device is no longer in the cache; otherwise it builds the map with
        // getDevInfo(DeviceBean).
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public void gotoAlarmActivity(String dpCode) {

    }

    @Override
    public void gotoDpAlarmActivity(String dpCode, String title, int repeatMode, int titleBackgroundColor) {
        // Both the gateway and device extras carry mDevId, and the mesh id comes along for the
        // alarm screen.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dpCode);
        intent.putExtra("extra_task_name", title);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", titleBackgroundColor);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    /**
     * Builds the map the panel reads for a device, for this device as well as for sub-devices in
     * gateway and home events. Most fields are copied straight from the bean, and home and room
     * come from the family service.
     */
    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        L.d("RNPanelPresenter","rn getDevInfo");
        WritableMap target = Arguments.createMap();
        target.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        target.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        target.putString("icon", deviceBean.getIconUrl());
        target.putString("devId", deviceBean.getDevId());
        // gwId holds the device's own id.
        target.putString("gwId", deviceBean.getDevId());
        if (deviceBean.getProductBean() != null) {
            // capability is written only when the bean has a product bean.
            target.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        target.putDouble("attribute", deviceBean.getAttribute());
        target.putInt("ability", deviceBean.getAbility());
        target.putString("name", deviceBean.getName());
        target.putString("ui", deviceBean.getUi());

        target.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        target.putBoolean("isVDevice", false);//关键字段  控制类型
        // uiId is the part of ui before the first underscore; for example, "abc_1.0" gives "abc",
        // and a value without an underscore is used whole.
        target.putString("uiId", deviceBean.getUi().split("_")[0]);
        target.putString("uiPhase", deviceBean.getUiPhase());
        target.putString("productId", deviceBean.getProductId());
        target.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        target.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        target.putString("pcc", deviceBean.getCategory());
        target.putString("nodeId", deviceBean.getNodeId());
        // meshId and parentId both take the bean's parent id, and sigmeshId holds its mesh id.
        target.putString("meshId", deviceBean.getParentId());
        target.putString("parentId", deviceBean.getParentId());
        target.putString("sigmeshId", deviceBean.getMeshId());
        target.putDouble("devAttribute", deviceBean.getDevAttribute());
        target.putString("uuid", deviceBean.getUuid());
        // Virtual devices are always reported as online; other devices report the bean's flag.
        target.putBoolean("isOnline", deviceBean.isVirtual()? true: deviceBean.getIsOnline());//vgw 判断
        // homeId and roomId stay 0 when the family service is unavailable or the device has no
        // room in the current family.
        AbsFamilyService homeService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomID = 0;
        if (homeService != null) {
            homeId = homeService.getCurrentHomeId();
            RoomBean roomBean = homeService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
            if (roomBean != null) {
                roomID = roomBean.getRoomId();
            }
        }
        // The ids are stored as doubles because the React Native writable map has no long setter.
        target.putDouble("roomId", roomID);
        target.putDouble("homeId", homeId);


        return target;
    }

    /**
     * Finishes the hosting activity; the removal dialog's button calls it.
     */
    private void closePanel() {
        mContext.finish();
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {
        // Property reads and writes are delegated to the plain device instance created in the
        // constructor.
        iTuyaDevice.getDeviceProperty(iPropertyCallback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback iResultCallback) {
        iTuyaDevice.saveDeviceProperty(key, value, iResultCallback);
    }


    @Override
    public void sendByInternet(String data, IResultCallback iResultCallback) {

    }

    @Override
    public void sendByIntranet(String data, IResultCallback iResultCallback) {

    }
}
