package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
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

public class SigMeshGroupPanelPresenter extends RNPanelPresenter implements GroupNameEditEvent, IGroupListener {

    private static String TAG = "SigMeshRNGroup";

    /**
     * Comes from the member device bean; replaced with an empty string when the bean or its mesh
     * id is null, so newSigMeshDeviceInstance never receives null.
     */
    private String mMeshId;

    private final String mDevId;

    private ITuyaDevice iTuyaDevice;

    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    /**
     * Read once in the constructor; when null, send, requestDeviceInfo and DP forwarding all do
     * nothing.
     */
    private DeviceBean firstDevBean;
    private long groupId;

    /**
     * Set only by initGroup; when the group is not in the cache both this and mGroup stay null.
     */
    private GroupBean groupBean;

    /**
     * Kept so onDestroy can dismiss the removal dialog if it is still showing.
     */
    private AlertDialog mRemovedDialog = null;

    /**
     * Null when the group was not cached at construction; checkGroupInit relies on this.
     */
    private ITuyaBlueMeshGroup mGroup;

    public SigMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        super(activity);
        mDevId = devId;
        this.groupId = groupId;
        firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId);
        // Only onDpUpdate acts; the other callbacks are intentionally empty.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean online) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Reports from other mesh nodes are ignored, so the panel shows only the chosen
                // member's state.
                if (firstDevBean != null && nodeId.equals(firstDevBean.getNodeId())) {
                    // Online reports are always forwarded. Offline ones are forwarded only when
                    // the cached bean is not locally online; for example online=false with
                    // getIsLocalOnline()=true is dropped.
                    if (online) {
                        publishDpsToPanel(dps);
                    } else if (!firstDevBean.getIsLocalOnline()) {
                        publishDpsToPanel(dps);
                    }
                }

            }

            @Override
            public void onRemoved(String nodeId) {

            }

            @Override
            public void onStatusChanged(List<String> onLineList, List<String> offLineList, String sigle) {

            }

            @Override
            public void onNetworkStatusChanged(String nodeId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

        });
        // The listener is registered before these two calls, so the status reply requested next
        // arrives through onDpUpdate.
        initGroup();
        requestDeviceInfo();
    }

    private void requestDeviceInfo() {
        if (firstDevBean == null) {
            return;
        }
        // Passes no callback; the answer comes back as a DP report to the listener above.
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(firstDevBean.getCategory(), firstDevBean.getNodeId(), null);
    }

    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return;
        }
        mGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
        mGroup.registerGroupListener(this);
    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        // Passes groupId so the more-menu screen opens for the group rather than for the single
        // device.
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), groupId);

    }

    @Override
    public void getDp(String dpCode, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpCode);
    }

    @Override
    public void send(String dpCommand, IResultCallback callback) {
        L.e(TAG, "rn send:" + dpCommand);
        // checkGroupInit also reports the panel offline when mGroup is null.
        if (!checkGroupInit() || firstDevBean == null) return;
        // Sends to the group's local address with the member's category, so one mesh message
        // reaches the members together.
        mTuyaBlueMeshDevice.multicastDps(groupBean.getLocalId(), firstDevBean.getCategory(), dpCommand, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.e(TAG, "rn send onError :" + s + "  " + s1);
                callback.onError(s, s1);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                // Publishes the sent command to the panel so it shows the new values; the group
                // listener's onDpUpdate ignores reports.
                mManager.publishDps(dpCommand);
            }
        });
    }

    @Override
    public void sendByInternet(String dpCommand, IResultCallback callback) {
    }

    @Override
    public void sendByIntranet(String dpCommand, IResultCallback callback) {
        L.d(TAG, "rn sendByIntranet:" + dpCommand);
    }

    @Override
    public void gotoAlarmActivity(String dpName) {
    }

    @Override
    public void gotoDpAlarmActivity(String dpName, String dpId, int dpType, int color) {
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        // The member device id fills both the gateway and device extras; the group id and mesh id
        // select the group target.
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dpName);
        intent.putExtra("extra_task_name", dpId);
        intent.putExtra("extra_repeat_mode", dpType);
        intent.putExtra(MeshAlarmActivity.EXTRA_GROUP_ID, groupId);
        intent.putExtra("extra_title_background_color", color);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> map) {

    }

    @Override
    public void onDpUpdate(long groupId, String dps) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // The dialog is shown only for this panel's group and only while the activity is not
        // finishing.
        if (this.groupId == groupId && !mContext.isFinishing()) {
            mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.group_has_unbinded, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    closePanel();
                }
            });
        }
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Device properties are read and saved through the member device, not the group.
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String key, String dps, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(key, dps, callback);
    }

    /**
     * 面板销毁
     */
    @Override
    public void onDestroy() {
        // Unregisters the mesh listener before destroying the mesh handle so no callback reaches a
        // released object.
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }

        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }

        if (mGroup != null) {
            mGroup.unRegisterGroupListener();
            mGroup.onDestroy();
        }

        if (mRemovedDialog != null) {
            mRemovedDialog.dismiss();
        }
        iTuyaDevice.onDestroy();
    }

    /**
     * 获取面板菜单类型
     */
    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        return 7;
    }

    @Override
    public String getTitle() {
        String title = "";
        // Re-read from the cache on each call so a renamed group shows its current name; empty
        // when the group is gone.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            title = groupBean.getName();
        }
        return title;
    }

    @Override
    public Object getDevInfo() {
        DeviceBean mDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (mDevice == null) {
            // Returns null when the device has left the cache.
            return null;
        }
        return getDevInfo(mDevice);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean mDevice) {
        L.d(TAG, "rn getDevInfo");
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(mDevice.getSchemaMap()));
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(mDevice.getDps()));
        writableMap.putString("icon", mDevice.getIconUrl());
        writableMap.putString("devId", mDevice.getDevId());
        // gwId is set to the device's own id.
        writableMap.putString("gwId", mDevice.getDevId());
        if (mDevice.getProductBean() != null) {
            writableMap.putInt("capability", mDevice.getProductBean().getCapability());
        }
        writableMap.putDouble("attribute", mDevice.getAttribute());
        writableMap.putInt("ability", mDevice.getAbility());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            writableMap.putString("name", groupBean.getName());
        }
        writableMap.putString("ui", mDevice.getUi());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(mDevice.getUiConfig()));
        writableMap.putBoolean("isVDevice", false);
        // Takes the part of ui before the first underscore, for example "abc_1" gives "abc".
        writableMap.putString("uiId", mDevice.getUi().split("_")[0]);
        writableMap.putString("uiPhase", mDevice.getUiPhase());
        writableMap.putString("productId", mDevice.getProductId());
        writableMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(mDevice.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", mDevice.getIsLocalOnline());
        writableMap.putString("pcc", mDevice.getCategory());
        writableMap.putString("nodeId", mDevice.getNodeId());
        writableMap.putString("meshId", mDevice.getMeshId());
        // The mesh id is published under both keys.
        writableMap.putString("sigmeshId", mDevice.getMeshId());
        writableMap.putString("groupId", String.valueOf(groupId));
        writableMap.putBoolean("isOnline", mDevice.getIsOnline());

        // Home and room ids stay 0 when the family service or the group's room is missing; both
        // are written as doubles.
        long homeId = 0l;
        long roomId = 0l;
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
            RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        writableMap.putDouble("roomId", roomId);
        writableMap.putDouble("homeId", homeId);
        return writableMap;
    }

    private void publishDpsToPanel(String dps) {
        // Keeps only DP ids present in the member's schema; for example {"1":true,"99":5} with
        // schema key "1" publishes {"1":true}. Nothing is published when the schema is null.
        Map<String, SchemaBean> schemaMap = firstDevBean.getSchemaMap();
        if (schemaMap != null) {
            LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> realDps = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpsMap.entrySet()) {
                if (schemaMap.containsKey(entry.getKey())) {
                    realDps.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(realDps);
            mManager.publishDps(jsonObject.toJSONString());
        }

    }


    private void closePanel() {
        mContext.finish();
    }


    /**
     * group name changed
     *
     * @param event GroupNameEditEventModel
     */
    @Override
    public void onEvent(GroupNameEditEventModel event) {
        // Notifies the panel manager of the change; getTitle and getDevInfo read the group name
        // from the cache each time.
        mManager.deviceChanged();
    }


    /**
     * Returns false and reports the panel offline when initGroup found no group.
     */
    public boolean checkGroupInit() {
        if (mGroup == null) {
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    private void updateCache(String dps) {
        // Parses the DP JSON, publishes it to the panel, then merges it into the cached device
        // response's DP map when that map exists.
        DeviceRespBean mLocalCache = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> devDps = mLocalCache.getDps();
        JSONObject jsonObject = new JSONObject(dpsMap);
        mManager.publishDps(jsonObject.toJSONString());
        if (devDps != null) {
            devDps.putAll(dpsMap);
        }
    }
}
