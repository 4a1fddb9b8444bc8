/*
 * Runs a React Native control panel for a Bluetooth mesh group, using the device whose id is
 * passed in for the mesh id, category, schema and cached dps. Panel commands reach send, which
 * multicasts them to the group's local address and, on success, echoes them to the panel and
 * merges them into the device's cached dps. Dp reports that the mesh listener receives for that
 * device's node are filtered against its schema and published to the panel. The group listener
 * shows a dialog that closes the panel when this group is removed, and onDestroy releases both
 * listeners, the SDK instances and any open dialog.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.GroupNameEditEvent;
import com.tuyasmart.stencil.event.type.GroupNameEditEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshGroupPanelPresenter extends RNPanelPresenter implements GroupNameEditEvent, IGroupListener {

    private static String TAG = "BlueMeshRNGroup huohuo";
    private final String mDevId;
    private long groupId;
    private AlertDialog mRemovedDialog = null;
    private GroupBean groupBean;
    /**
     * Stays null when the group is missing from the SDK cache at construction, which makes
     * checkGroupInit fail.
     */
    private ITuyaBlueMeshGroup mGroup;
    private DeviceBean firstDevBean;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Holds the device category, or null when the device bean is not cached.
     */
    private String mVendorId;
    /**
     * Never null after the constructor: an empty string replaces a missing mesh id.
     */
    private String mMeshId;

    private ITuyaDevice iTuyaDevice;

    /**
     * The mesh listener is registered before requestDeviceInfo sends its local status query, so dp
     * reports from that point on go through onDpUpdate below.
     */
    public BlueMeshGroupPanelPresenter(Activity activity, String deviceId, long groupId) {
        super(activity);
        this.mDevId = deviceId;
        this.groupId = groupId;
        this.firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
        }
        // Covers both an uncached device and a device without a mesh id, so
        // newBlueMeshDeviceInstance never gets null.
        if (mMeshId == null) {
            mMeshId = "";
        }
        this.mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        this.iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if (firstDevBean != null) {
            mVendorId = firstDevBean.getCategory();
        }
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId + "  mVendorId:" + mVendorId);
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onRemoved(String meshId) {

            }

            @Override
            public void onStatusChanged(List<String> devIds, List<String> offlineDevIds, String meshId) {

            }

            @Override
            public void onNetworkStatusChanged(String nodeId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String nodeId) {

            }

            // Only reports for this device's node reach the panel. Local reports are always
            // forwarded, but other reports only while the device is not locally online. For
            // example, with the device locally online, a report with localOnly false is dropped.
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean localOnly) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                if (firstDevBean != null && nodeId.equals(firstDevBean.getNodeId())) {
                    if (localOnly) {
                        publishDpsToPanel(dps);
                    } else {
                        if (!firstDevBean.getIsLocalOnline()) {
                            publishDpsToPanel(dps);
                        }
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }
        });

        initGroup();
        requestDeviceInfo();
    }

    /**
     * No callback is passed, so nothing here handles the query's outcome. It does nothing when the
     * device bean was not found.
     */
    private void requestDeviceInfo() {
        if (firstDevBean == null) {
            return;
        }
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId, firstDevBean.getNodeId(), null);
    }

    /**
     * If the group is not cached, both mGroup and the listener stay unset, so send later reports
     * the device as offline and onGroupRemoved never fires.
     */
    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return;
        }
        this.mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
        mGroup.registerGroupListener(this);
    }
    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), groupId);
    }

    /**
     * Only logs: the callback is never invoked.
     */
    @Override
    public void getDp(String dpCode, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpCode);
    }

    /**
     * Parses the JSON dps into an ordered map so that its keys (the dp ids) and the device
     * category pick the vendor id. It then multicasts the raw JSON to the group's local id. On
     * success the caller's callback runs first and updateCache follows. On error the panel and the
     * cache are left untouched.
     */
    @Override
    public void send(String data, final IResultCallback callback) {
        L.e(TAG, "rn send:" + data);
        if (!checkGroupInit()) return;
        LinkedHashMap<String, Object> linkedHashMap = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        mTuyaBlueMeshDevice.multicastDps(groupBean.getLocalId(), ParseMeshUtils.getVenderIdFromDp(linkedHashMap.keySet(), firstDevBean.getCategory()), data, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                updateCache(data);
            }
        });
    }

    /**
     * Empty, so the callback is never invoked.
     */
    @Override
    public void sendByInternet(String data, IResultCallback callback) {
    }

    /**
     * Only logs: nothing is sent and the callback is never invoked.
     */
    @Override
    public void sendByIntranet(String data, IResultCallback callback) {
        L.d(TAG, "rn sendByIntranet:" + data);
    }

    /**
     * Besides returning false, it tells the panel manager the device is offline whenever the group
     * instance was not created.
     */
    public boolean checkGroupInit() {
        if (mGroup == null) {
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    /**
     * Publishes the sent dps to the panel as they were sent, then overwrites the matching keys in
     * the cached dps map in place. For example, sending {"1":true} publishes {"1":true} and sets
     * key "1" to true in the cache. The publish still happens when the cached map is null.
     */
    private void updateCache(String data) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> linkedHashMap = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> dps = deviceRespBean.getDps();
        JSONObject devDps = new JSONObject(linkedHashMap);
        mManager.publishDps(devDps.toJSONString());
        if (dps != null) {
            dps.putAll(linkedHashMap);
        }
    }

    @Override
    public void gotoAlarmActivity(String dpId) {

    }

    @Override
    public void gotoDpAlarmActivity(String dpCode, String dpName, int dpType, int bottomColor) {
        // The gateway and device extras both carry mDevId; the group id and mesh id let the alarm
        // screen address the group.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dpCode);
        intent.putExtra("extra_task_name", dpName);
        intent.putExtra("extra_repeat_mode", dpType);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", bottomColor);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> propertyUpdate) {
        iTuyaDevice.getDeviceProperty(propertyUpdate);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(key, value, callback);
    }


    /**
     * The mesh listener is unregistered before the mesh device instance is destroyed. The removal
     * dialog is dismissed so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null)
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        if (mTuyaBlueMeshDevice != null)
            mTuyaBlueMeshDevice.onDestroy();
        if (mGroup != null) {
            mGroup.unRegisterGroupListener();
        }
        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        iTuyaDevice.onDestroy();
    }

    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        return 7;
    }

    /**
     * Reads the group from the cache on every call, so a rename shows up, and returns an empty
     * string once the group is gone.
     */
    @Override
    public String getTitle() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            return groupBean.getName();
        }
        return "";
    }

    @Override
    public Object getDevInfo() {
        // Returns null when the device is no longer cached, instead of building a partial map.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) return null;
        return getDevInfo(deviceBean);
    }

    /**
     * Device fields fill most of the map, but "name" comes from the group, and it is left out when
     * the group is not cached. "devId" and "gwId" both carry the device id, and "meshId" and
     * "sigmeshId" share the same mesh id.
     */
    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        L.d(TAG, "rn getDevInfo");
        WritableMap writableMap = Arguments.createMap();
        WritableArray schemas = TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap());
        WritableMap dps = TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps());
        writableMap.putArray("schema", schemas);
        writableMap.putMap("dps", dps);
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("devId", deviceBean.getDevId());
        writableMap.putString("gwId", deviceBean.getDevId());
        if (deviceBean.getProductBean() != null) {
            writableMap.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        writableMap.putDouble("attribute", deviceBean.getAttribute());
        writableMap.putInt("ability", deviceBean.getAbility());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            writableMap.putString("name", groupBean.getName());
        }
        writableMap.putString("ui", deviceBean.getUi());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", false);
        // Takes the part of the ui string before the first underscore, so "abc_123" gives "abc",
        // and a string with no underscore is used whole.
        writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        writableMap.putString("productId", deviceBean.getProductId());

        writableMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());

        writableMap.putString("pcc", deviceBean.getCategory());
        writableMap.putString("nodeId", deviceBean.getNodeId());
        writableMap.putString("meshId", deviceBean.getMeshId());
        writableMap.putString("sigmeshId", deviceBean.getMeshId());
        writableMap.putBoolean("isOnline", deviceBean.getIsOnline());
        // Both ids default to 0 when the family service is not found, and the room id also stays 0
        // when no room holds this group.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomId = 0;
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
            RoomBean roomBean = absFamilyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        // The long ids are stored as doubles because the map is written with putDouble rather than
        // a long setter.
        writableMap.putDouble("roomId", roomId);
        writableMap.putDouble("homeId", homeId);
        return writableMap;
    }

    /**
     * Does nothing when the device has no schema map. For example, with a schema holding only "1",
     * the report {"1":true,"99":5} is published as {"1":true}. Key order is not kept because the
     * filtered values go into a HashMap.
     */
    private void publishDpsToPanel(String dpsStr) {
        Map<String, SchemaBean> schemaBeanMap = firstDevBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> linkedHashMap = JSONObject.parseObject(dpsStr, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            // Keep only the dps that the device schema defines
            Map<String, Object> tempMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : linkedHashMap.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    tempMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject JSONData = new JSONObject(tempMap);
            mManager.publishDps(JSONData.toJSONString());
        }

    }


    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        mManager.deviceChanged();
    }

    /**
     * Group-level updates are ignored here: the panel receives dps only from the node reports in
     * the constructor's listener and from updateCache.
     */
    @Override
    public void onGroupInfoUpdate(long gId) {

    }

    @Override
    public void onGroupRemoved(long gId) {
        L.d(TAG, "onRemoved" + gId);
        // Reacts only to this group, and skips the dialog when the activity is already finishing.
        // The dialog is kept in mRemovedDialog so onDestroy can dismiss it.
        if (groupId == gId && !mContext.isFinishing()) {
            mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.group_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closePanel();
                }
            });
        }
    }

    /**
     * Finishing the activity ends the panel, and onDestroy then runs the cleanup.
     */
    private void closePanel() {
        mContext.finish();
    }

    @Override
    public void onDpUpdate(long gId, String dps) {

    }

    @Override
    public void onDpCodeUpdate(long gId, Map<String, Object> dps) {
    }
}
