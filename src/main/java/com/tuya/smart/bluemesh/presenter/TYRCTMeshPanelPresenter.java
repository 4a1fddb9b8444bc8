/*
 * Builds the React Native launch options for a mesh device panel, or for its group when the intent
 * carries a group id. The constructor reads the intent extras and the current home, then registers
 * on the SDK event bus. It listens for page-close events, which finish the activity, and for scene
 * events, which it forwards to the React context. onDestroy unregisters it. getLaunchOptions turns
 * the cached device bean, schema, DPs and configs into nested Bundles under the key "devInfo".
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.Map;

/**
 * 主设备面板
 */
public class TYRCTMeshPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {

    private static final String TAG = "TYRCTMeshPanelPresenter huohuo";

    /**
     * Cast to Activity in initData and the page-close handler, so callers must pass an Activity.
     */
    private final Context mContext;

    private String mDeviceId;

    /**
     * Read from the "isVDevice" intent extra and passed to the panel unchanged.
     */
    private boolean mIsTasteData;

    /**
     * -1 means no group. A real id switches the displayed name, the room lookup and adds the
     * groupId key.
     */
    private long mGroupId;

    /**
     * Stays -1 when no family service exists; used to look up the home for the isAdmin flag.
     */
    private long mHomeId = -1;

    public TYRCTMeshPanelPresenter(Context context, String devId) {
        L.d(TAG, "TYRCTMeshPanelPresenter create");
        mContext = context;
        mDeviceId = devId;
        initData();
        // Registered after initData, so event handlers see the fields already set; onDestroy
        // undoes this.
        TuyaSdk.getEventBus().register(this);
    }

    private void initData() {
        mIsTasteData = ((Activity) mContext).getIntent().getBooleanExtra("isVDevice", false);
        mGroupId = ((Activity) mContext).getIntent().getLongExtra("extra_group_id", -1);
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            mHomeId = familyService.getCurrentHomeId();
        }

    }

    @Override
    public Bundle getLaunchOptions() {
        // Device fields are filled only when the device is cached; networkType, isUniversalPanel
        // and isAdmin are added regardless.
        Bundle devInfo = new Bundle();
        DeviceBean mDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        if (mDevice != null) {
            L.e(TAG, "productBean:" + mDevice.getProductBean());
            if (mDevice.getProductBean() != null) {
                L.e(TAG, "getSchemaInfo:" + mDevice.getProductBean().getSchemaInfo());
            }

            devInfo.putBundle("schema", schemaToBundle(mDevice.getSchemaMap()));
            boolean isOnline = false;
            // Virtual devices always count as online, mesh-over-WiFi devices use cloud status, and
            // the rest use getIsOnline.
            if (mDevice.isVirtual()) {
                isOnline = true;
            } else {
                if (mDevice.isBlueMeshWifi()) {
                    isOnline = mDevice.isCloudOnline();
                } else {
                    isOnline = mDevice.getIsOnline();
                }
            }
            devInfo.putBoolean("isOnline", isOnline);
            devInfo.putBundle("dps", dpsListToBundle(mDevice.getDps()));
            devInfo.putInt("ability", mDevice.getAbility());
            devInfo.putDouble("attribute", mDevice.getAttribute());
            if (mDevice.getProductBean() != null) {
                devInfo.putInt("capability", mDevice.getProductBean().getCapability());
            }
            devInfo.putString("icon", mDevice.getIconUrl());
            devInfo.putString("devId", mDevice.getDevId());
            devInfo.putString("gwId", mDevice.getDevId());
            devInfo.putString("ui", mDevice.getUi());
            devInfo.putBoolean("isShare", false);
            devInfo.putBundle("uiConfig", dpsListToBundle(mDevice.getUiConfig()));
            devInfo.putBoolean("isVDevice", mIsTasteData);
            devInfo.putString("uiId", mDevice.getUi().split("_")[0]);
            devInfo.putString("uiPhase", mDevice.getUiPhase());
            devInfo.putString("productId", mDevice.getProductId());
            // The panel config string is parsed into a map, and each value is re-serialized by
            // panelConfigToBundle.
            devInfo.putBundle("panelConfig", panelConfigToBundle(JSONObject.parseObject(mDevice.getPanelConfig())));
            // Reports the main vendor id derived by ParseMeshUtils rather than the raw category.
            devInfo.putString("pcc", ParseMeshUtils.getDeviceMainVenderId(mDevice.getCategory()));
            devInfo.putString("nodeId", mDevice.getNodeId());
            devInfo.putString("meshId", mDevice.getMeshId());
            devInfo.putString("sigmeshId", mDevice.getMeshId());
            devInfo.putDouble("devAttribute", mDevice.getDevAttribute());
            devInfo.putString("uuid", mDevice.getUuid());
            long homeId = 0l;
            long roomId = 0l;
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = null;
                // With a group, the room is found by group id; otherwise it is found by device id.
                if (mGroupId != -1) {
                    roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
                } else {
                    roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(mDevice.getDevId());
                }
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }

            // Defaults to the device name and is overwritten by the group name when the group is
            // found in the cache.
            devInfo.putString("name", mDevice.getName());
            if (mGroupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                if (groupBean != null) {
                    devInfo.putString("name", groupBean.getName());
                }
                devInfo.putString("groupId", String.valueOf(mGroupId));
            }
            devInfo.putBoolean("isLocalOnline", mDevice.getIsLocalOnline());
            devInfo.putDouble("roomId", roomId);
            devInfo.putDouble("homeId", homeId);
        }
        devInfo.putString("networkType", "WIFI");
        // Read from a per-device preference key, defaulting to false.
        devInfo.putBoolean("isUniversalPanel", PreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        if (homeBean != null) {
            devInfo.putBoolean("isAdmin", homeBean.isAdmin());
        }
        Bundle bundle = new Bundle();
        bundle.putBundle("devInfo", devInfo);
        return bundle;
    }

    /**
     * One sub-Bundle per DP id; passive is added only when non-null, since Bundle booleans cannot
     * hold null.
     */
    private Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        Bundle bundle = new Bundle();
        if (schemaMap != null && !schemaMap.isEmpty()) {
            for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                String dpsId = entry.getKey();
                SchemaBean bean = entry.getValue();
                Bundle subBundle = new Bundle();
                subBundle.putString("id", bean.getId());
                subBundle.putString("code", bean.getCode());
                subBundle.putString("name", bean.getName());
                subBundle.putString("mode", bean.getMode());
                subBundle.putString("type", bean.getType());
                subBundle.putString("iconname", bean.getIconname());
                subBundle.putString("schemaType", bean.getSchemaType());
                if (bean.getPassive() != null) {
                    subBundle.putBoolean("passive", bean.getPassive());
                }
                subBundle.putString("property", bean.getProperty());
                bundle.putBundle(dpsId, subBundle);
            }
        }
        return bundle;
    }

    /**
     * Null values are skipped. Integers stay ints and other numbers become doubles, so a Long 5
     * becomes 5.0. Values of any other type, such as lists or maps, are dropped.
     */
    private Bundle dpsListToBundle(Map<String, Object> menu) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : menu.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Number) {
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                }
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            }

        }
        return bundle;
    }

    /**
     * Every value is JSON-serialized, so a string "a" is stored as "\"a\"" and null becomes an
     * empty string.
     */
    private Bundle panelConfigToBundle(Map<String, Object> panelConfig) {
        Bundle configBundle = new Bundle();
        if (panelConfig != null) {
            for (Map.Entry<String, Object> entry : panelConfig.entrySet()) {
                String configKey = entry.getKey();
                Object configValue = entry.getValue();
                configBundle.putString(configKey, configValue == null ? "" : JSONObject.toJSONString(configValue));
            }
        }
        return configBundle;
    }


    @Override
    public void onEvent(PageCloseEventModel openModel) {
        ((Activity) mContext).finish();
    }

    /**
     * Forwards the scene status to React as a "createScene" event; this is done only when hosted
     * by a BasePanelReactActivity, which supplies the React context.
     */
    public void onEvent(ScenEvent event) {
        WritableMap params = Arguments.createMap();
        params.putBoolean("creatScene", event.status);
        if (mContext instanceof BasePanelReactActivity) {
            TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mContext).getReactContext(),
                    "createScene", params);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus registered in the constructor.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

}
