/*
 * Builds React Native launch options for a group panel, using the group id, the taste-data flag
 * and the bundle helpers inherited from TYRCTSmartPanelPresenter. getLaunchOptions looks up the
 * group and, only for group types 0 and 2, derives a representative DeviceBean through PanelUtils.
 * That device's schema, dps, configs and identifiers fill a "devInfo" bundle, together with the
 * group's name and id, home and room ids from the family micro-service, and app and time values.
 * If no device can be derived, devInfo carries only networkType.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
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
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 群组presenter
 */
public class TYRCTSmartGroupPanelPresenter extends TYRCTSmartPanelPresenter {

    protected final Context mContext;

    public TYRCTSmartGroupPanelPresenter(Context context, String groupId) {
        super(context, groupId);
        mContext = context;
    }


    @Override
    public Bundle getLaunchOptions() {
        Bundle devInfo = new Bundle();
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        DeviceBean deviceBean = null;
        if (groupBean != null) {
            // Any other group type, or a missing group, leaves deviceBean null and skips the whole
            // device section.
            switch (groupBean.getType()) {
                case 0:
                case 2:
                    deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                    break;
            }
        }
        if (deviceBean != null) {
            devInfo.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
            // Online state is set to true here rather than read from the device, as is
            // isLocalOnline further down.
            devInfo.putBoolean("isOnline", true);
            devInfo.putBundle("dps", dpsListToBundle(deviceBean.getDps()));
            devInfo.putLong("attribute", deviceBean.getAttribute());
            if(deviceBean.getProductBean() != null){
                devInfo.putInt("capability", deviceBean.getProductBean().getCapability());
            }
            devInfo.putInt("ability", deviceBean.getAbility());
            devInfo.putString("icon", deviceBean.getIconUrl());
            devInfo.putString("devId", deviceBean.getDevId());
            // gwId is filled with the same device id as devId.
            devInfo.putString("gwId", deviceBean.getDevId());
            devInfo.putString("ui", deviceBean.getUi());
            devInfo.putString("verSw", deviceBean.getVerSw());
            devInfo.putBoolean("isShare", deviceBean.getIsShare());
            devInfo.putBundle("uiConfig", dpsListToBundle(deviceBean.getUiConfig()));
            devInfo.putBoolean("isVDevice", mIsTasteData);
            // uiId is the text before the first underscore; for example, "abc_1.0" gives "abc",
            // and a ui with no underscore is kept whole.
            devInfo.putString("uiId", deviceBean.getUi().split("_")[0]);
            devInfo.putString("bv", deviceBean.getBv());
            devInfo.putString("uiPhase", deviceBean.getUiPhase());
            devInfo.putString("productId", deviceBean.getProductId());
            devInfo.putString("uuid", deviceBean.getUuid());
            devInfo.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
            devInfo.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            devInfo.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
            devInfo.putString("appKey", TuyaSmartNetWork.mAppId);
            devInfo.putDouble("activeTime", deviceBean.getTime());
            devInfo.putString("timezoneId", TyCommonUtil.getTimeZoneId());
            // Both ids stay 0 when the family service is unavailable or the group has no room in
            // the current family; homeId 0 is still used for the home lookup below.
            long homeId = 0L;
            long regionId = 0L;
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
                if (roomBean != null) {
                    regionId = roomBean.getRoomId();
                }
            }
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            if (homeBean != null) {
                // When the home is not found, isAdmin is left out entirely rather than set to
                // false.
                devInfo.putBoolean("isAdmin", homeBean.isAdmin());
            }
            devInfo.putString("pcc", "");
            // An empty or null node id is sent as "".
            devInfo.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
            devInfo.putDouble("homeId", homeId);
            devInfo.putDouble("roomId", regionId);
            devInfo.putString("parentId", deviceBean.getMeshId());
            // The name comes from the group, not from the derived device.
            devInfo.putString("name", groupBean.getName());
            devInfo.putString("groupId", String.valueOf(mGroupId));
            devInfo.putBoolean("isLocalOnline", true);
        }
        // networkType is set even when devInfo has no device data.
        devInfo.putString("networkType", PanelUtils.getGroupNetworkType());
        Bundle launchOptions = new Bundle();
        // The caller receives the device data nested under the single "devInfo" key.
        launchOptions.putBundle("devInfo", devInfo);

        return launchOptions;
    }
}
