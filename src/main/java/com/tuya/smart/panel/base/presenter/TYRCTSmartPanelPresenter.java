/*
 * Builds the launch bundle a single device's React Native panel starts with. It holds a devInfo
 * bundle filled from the SDK's cached device bean, the current home and room, app and time values,
 * and the network type. The constructor reads the virtual-device flag and the group id from the
 * launching activity's intent once. The three protected converters turn the bean's schema, dp and
 * UI-config maps and its panel config text into nested Bundles, and subclasses can reuse them.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * Launch options of a Wi-Fi (or other single, non-mesh) device's React Native panel. The panel's
 * intent says whether it is a virtual (demo) device and which group it was opened for (-1: none).
 */
public class TYRCTSmartPanelPresenter extends TYRCTPanelPresenter {

    protected final String mDevId;
    protected final boolean mIsTasteData;
    /**
     * -1 when the context is not an activity, has no intent, or the extra is absent.
     */
    protected final long mGroupId;
    private final Context mPanelContext;

    public TYRCTSmartPanelPresenter(Context context, String devId) {
        mPanelContext = context;
        mDevId = devId;
        boolean taste = false;
        long groupId = -1;
        // Only an Activity has an intent to read; any other context keeps the defaults false and
        // -1.
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            taste = ((Activity) context).getIntent().getBooleanExtra("isVDevice", false);
            groupId = ((Activity) context).getIntent().getLongExtra("extra_group_id", -1);
        }
        mIsTasteData = taste;
        mGroupId = groupId;
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle devInfo = new Bundle();
        // When the device is not cached, devInfo holds only networkType, since every other key is
        // filled inside this branch.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            devInfo.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
            devInfo.putBoolean("isOnline", deviceBean.getIsOnline());
            devInfo.putBundle("dps", dpsListToBundle(deviceBean.getDps()));
            devInfo.putLong("attribute", deviceBean.getAttribute());
            // capability is left out, not defaulted, when the bean has no product bean.
            if (deviceBean.getProductBean() != null) {
                devInfo.putInt("capability", deviceBean.getProductBean().getCapability());
            }
            devInfo.putInt("ability", deviceBean.getAbility());
            devInfo.putString("icon", deviceBean.getIconUrl());
            devInfo.putString("devId", deviceBean.getDevId());
            devInfo.putString("gwId", deviceBean.getDevId());
            devInfo.putString("name", deviceBean.getName());
            devInfo.putString("ui", deviceBean.getUi());
            devInfo.putString("verSw", deviceBean.getVerSw());
            devInfo.putBoolean("isShare", deviceBean.getIsShare());
            devInfo.putBundle("uiConfig", dpsListToBundle(deviceBean.getUiConfig()));
            devInfo.putBoolean("isVDevice", mIsTasteData);
            // uiId is the ui string up to its first underscore, so "ab_12" gives "ab"; a ui with
            // no underscore is kept whole, and an empty or null ui gives "".
            devInfo.putString("uiId", TextUtils.isEmpty(deviceBean.getUi()) ? "" : deviceBean.getUi().split("_")[0]);
            devInfo.putString("bv", deviceBean.getBv());
            devInfo.putString("uiPhase", deviceBean.getUiPhase());
            devInfo.putString("productId", deviceBean.getProductId());
            devInfo.putString("uuid", deviceBean.getUuid());
            devInfo.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
            devInfo.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            devInfo.putInt("appId", mPanelContext.getResources().getInteger(R.integer.appId));
            devInfo.putString("appKey", TuyaSmartNetWork.mAppId);
            devInfo.putDouble("activeTime", deviceBean.getTime());
            devInfo.putString("timezoneId", TyCommonUtil.getTimeZoneId());
            // homeId and roomId stay 0 without the family service, and roomId also stays 0 when
            // the device is in no room; with homeId 0 the home lookup below is still made.
            long homeId = 0L;
            long roomId = 0L;
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(mDevId);
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            // isAdmin is left out entirely when the home is not cached.
            if (homeBean != null) {
                devInfo.putBoolean("isAdmin", homeBean.isAdmin());
            }
            // pcc is always sent as an empty string, and nodeId as "" rather than null.
            devInfo.putString("pcc", "");
            devInfo.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
            devInfo.putDouble("homeId", homeId);
            devInfo.putDouble("roomId", roomId);
            devInfo.putString("parentId", deviceBean.getMeshId());
            devInfo.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        }
        // Added outside the device branch, so the JS receives the network type even for an
        // uncached device.
        devInfo.putString("networkType", PanelUtils.getNetworkType());
        Bundle launchOptions = new Bundle();
        launchOptions.putBundle("devInfo", devInfo);
        return launchOptions;
    }

    /**
     * One bundle per dp id; an empty schema gives an empty bundle.
     */
    protected Bundle schemaToBundle(Map<String, SchemaBean> schemaMap) {
        // Each entry becomes a sub-bundle of seven string fields, stored under its map key.
        Bundle bundle = new Bundle();
        if (schemaMap != null) {
            for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                SchemaBean bean = entry.getValue();
                Bundle sub = new Bundle();
                sub.putString("id", bean.getId());
                sub.putString("code", bean.getCode());
                sub.putString("name", bean.getName());
                sub.putString("mode", bean.getMode());
                sub.putString("type", bean.getType());
                sub.putString("schemaType", bean.getSchemaType());
                sub.putString("property", bean.getProperty());
                bundle.putBundle(entry.getKey(), sub);
            }
        }
        return bundle;
    }

    /**
     * Strings, booleans and numbers (an Integer stays an int, other numbers become doubles); null
     * and other values are left out.
     */
    protected Bundle dpsListToBundle(Map<String, Object> values) {
        // A null map yields an empty bundle rather than null, so callers can store the result
        // directly.
        Bundle bundle = new Bundle();
        if (values == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            }
        }
        return bundle;
    }

    /**
     * The product's panel settings (JSON text), each value as JSON text; a null value becomes "".
     */
    protected Bundle panelConfigToBundle(String panelConfig) {
        Bundle bundle = new Bundle();
        // Empty or null text skips parsing; malformed JSON makes fastjson throw.
        JSONObject config = TextUtils.isEmpty(panelConfig) ? null : JSON.parseObject(panelConfig);
        if (config != null) {
            for (Map.Entry<String, Object> entry : config.entrySet()) {
                // Each value is serialized again, so strings keep their quotes:
                // {"a":{"b":1},"c":"x"} gives a = {"b":1} and c = "x" with the quotes included.
                bundle.putString(entry.getKey(), entry.getValue() == null ? "" : JSON.toJSONString(entry.getValue()));
            }
        }
        return bundle;
    }
}
