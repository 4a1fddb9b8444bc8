/*
 * Builds the map the panel's JS reads from the cached group, filling in a group id and the current
 * home and room. The presenter registers itself as the group's listener when it is constructed.
 * From then on, dp and info changes for this group are passed to mManager, and a removal of the
 * group shows a dialog that finishes the screen. onDestroy must run to unregister that listener,
 * release both SDK handles and close any removal dialog still open.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.Map;

/**
 * Panel presenter of a Wi-Fi group: commands go to the whole group, its state is that of the group
 * as one device (PanelUtils.getDeviceBeanInstance) and its properties are those of the device the
 * panel was opened with.
 */
public class RNGroupPanelPresenter extends RNPanelPresenter implements IGroupListener {

    /**
     * Filter for every group listener callback and the key for the group, room and timer lookups;
     * the timer extras and the more-page call carry it alongside mDevId.
     */
    private final long mGroupId;
    private final String mDevId;
    private final ITuyaGroup mGroup;
    private final ITuyaDevice mDevice;
    /**
     * Held only so onDestroy can dismiss a removal dialog that is still showing.
     */
    private AlertDialog mRemovedDialog;

    public RNGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        mGroupId = groupId;
        mDevId = devId;
        mGroup = TuyaHomeSdk.newGroupInstance(groupId);
        // Registering here means group changes reach the panel from construction on; onDestroy
        // undoes it.
        mGroup.registerGroupListener(this);
        // Separate device handle used by getDp and the property calls, which never go through the
        // group handle.
        mDevice = TuyaHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        WritableMap devInfo = Arguments.createMap();
        devInfo.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        devInfo.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        // Both online flags are fixed to true rather than read from the bean, so the JS always
        // sees the group as reachable.
        devInfo.putBoolean("isOnline", true);
        devInfo.putDouble("attribute", deviceBean.getAttribute());
        devInfo.putInt("ability", deviceBean.getAbility());
        devInfo.putString("icon", deviceBean.getIconUrl());
        devInfo.putString("devId", deviceBean.getDevId());
        // gwId repeats devId, and name comes from getTitle, so it is the group's name (or "" when
        // the group is not cached) rather than the bean's.
        devInfo.putString("gwId", deviceBean.getDevId());
        devInfo.putString("name", getTitle());
        devInfo.putString("ui", deviceBean.getUi());
        devInfo.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        devInfo.putString("uiPhase", deviceBean.getUiPhase());
        devInfo.putString("productId", deviceBean.getProductId());
        devInfo.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        devInfo.putString("groupId", String.valueOf(mGroupId));
        devInfo.putBoolean("isLocalOnline", true);
        // Both ids stay 0 when the family service is not registered, and roomId also stays 0 when
        // the group is in no room of the current family; they are put as doubles because
        // WritableMap has no long type.
        long homeId = 0L;
        long roomId = 0L;
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
            RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
            if (roomBean != null) {
                roomId = roomBean.getRoomId();
            }
        }
        devInfo.putDouble("homeId", homeId);
        devInfo.putDouble("roomId", roomId);
        return devInfo;
    }

    /**
     * The group as one device, or null when the group is not cached.
     */
    @Override
    public WritableMap getDevInfo() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        return groupBean == null ? null : getDevInfo(PanelUtils.getDeviceBeanInstance(groupBean));
    }

    @Override
    public String getTitle() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        return groupBean == null ? "" : groupBean.getName();
    }

    @Override
    public int getMenuType() {
        return 3;
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        mGroup.publishDps(dps, callback);
    }

    /**
     * A group is commanded through the cloud, whichever way the panel asks.
     */
    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mGroup.publishDps(dps, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mGroup.publishDps(dps, callback);
    }

    @Override
    public void gotoMoreActivity() {
        // getMenuType's value is passed as the menu type, together with the device id, the group
        // name and the group id.
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), mGroupId);
    }

    /**
     * The group's timers: the timer list of the group (extra_group_id).
     */
    @Override
    public void gotoAlarmActivity(String dp) {
        // Both the device id and the group id go into the extras, with the dp the timer list is
        // for.
        Intent intent = new Intent(mContext, AlarmActivity.class);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_group_id", mGroupId);
        intent.putExtra("extra_dp", dp);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String dpName, int mode, int titleBgColor) {
        // Same extras as gotoAlarmActivity plus the task name, repeat mode and title colour given
        // by the panel.
        Intent intent = new Intent(mContext, AlarmActivity.class);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_group_id", mGroupId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", dpName);
        intent.putExtra("extra_repeat_mode", mode);
        intent.putExtra("extra_title_background_color", titleBgColor);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    /**
     * A group has no dp to read back; the answer is that of the device the panel was opened with.
     */
    @Override
    public void getDp(String dp, IResultCallback callback) {
        mDevice.getDp(dp, callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        mDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        mDevice.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {
        // Only updates for this panel's group are passed on, as the raw dps JSON text.
        if (groupId == mGroupId) {
            mManager.publishDps(dps);
        }
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        if (groupId == mGroupId) {
            // Carries no data: only a deviceChanged event for this group, with no new info
            // attached.
            mManager.deviceChanged();
        }
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
    }

    @Override
    public void onGroupRemoved(long groupId) {
        // No dialog is shown when the activity is already finishing; otherwise the dialog is kept,
        // and its button finishes the activity.
        if (groupId == mGroupId && !mContext.isFinishing()) {
            mRemovedDialog = PanelUtils.removeDeviceDialog(mContext, R.string.panel_group_removed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mContext.finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering, destroying both SDK handles and dismissing a showing removal dialog undo
        // what the constructor and onGroupRemoved started; a dialog left showing would leak its
        // window once the activity is gone.
        mGroup.unRegisterGroupListener();
        mGroup.onDestroy();
        mDevice.onDestroy();
        if (mRemovedDialog != null && mRemovedDialog.isShowing()) {
            mRemovedDialog.dismiss();
        }
    }
}
