/*
 * Connects one device, identified by its id, to a React Native panel. Panel commands and property
 * calls go through an SDK device handle; updates from that handle, and from a gateway's
 * sub-devices when there are any, are forwarded to the inherited mManager. Firmware-check
 * presenters are created in the constructor or onResume and torn down in onPause and onDestroy.
 * getDevInfo turns the cached DeviceBean into the map the panel reads. Removal of the device and
 * clicks on a taste device's menu are handled through a confirm dialog and handler messages.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.action.BLEBusiness;
import com.tuya.smart.panel.base.action.PanelBleBusiness;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.business.RNPanelBusiness;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.DeviceRelinkEvent;
import com.tuyasmart.stencil.event.ScanEvent;
import com.tuyasmart.stencil.event.type.DevRelinkEventModel;
import com.tuyasmart.stencil.event.type.ScanEventModel;
import com.tuyasmart.stencil.global.model.TuyaSmartTasteDevice;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.List;
import java.util.Map;

public class RNDevicePanelPresenter extends RNPanelPresenter implements IDevListener, ScanEvent, DeviceRelinkEvent {

    private static final String TAG = "RNDevicePanelPresenter";
    /**
     * Fixed for the life of the presenter; every lookup in the data cache and every SDK instance
     * uses this id.
     */
    private final String mDevId;

    /**
     * When true, getDevInfo reads from the taste-device store, and the more-menu click shows a
     * toast instead of opening the menu.
     */
    private boolean mIsTasteDevice = false;
    private boolean mShare;
    /**
     * Both message codes are handled in handleMessage, which shows a toast for each.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1010;
    private ISubDevListener mGateWaySubListener;
    protected IFirmwareUpgrade mFirmwareUpgradePresenter;
    /**
     * Created lazily by getDevInfo the first time it sees a device whose ability is 5.
     */
    private BLEBusiness mBLEBusiness = null;
    /**
     * Replaced by updateTuyaDevice on a relink event; the old handle is destroyed first so two
     * handles never stay alive together.
     */
    private ITuyaDevice mDevice;
    private static final int MSG_TASTE = 1011;
    private ITuyaGateway mGateWayDevice;
    private OTAUpdatePresenter otaUpdatePresenter;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing when the presenter goes
     * away.
     */
    private Dialog mRemovedDialog = null;

    public RNDevicePanelPresenter(Activity activity, String mDevId) {
        super(activity);
        this.mDevId = mDevId;
        updateTuyaDevice();
        // The upgrade check starts only when the presenter is built on a thread named "main".
        // Elsewhere it is skipped, though onResume still creates the presenters, without
        // autoCheck.
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            initUpgrade();
        }
    }

    /**
     * The flag is set after this(...) returns, so any read of mIsTasteDevice inside the delegated
     * constructor sees the default false.
     */
    public RNDevicePanelPresenter(Activity activity, String devId, boolean isTasteDevice) {
        this(activity, devId);
        mIsTasteDevice = isTasteDevice;
    }

    /**
     * Rebuilds the device handle from the cached bean. Ability 5 gets a BLE device, and anything
     * else, including a missing bean, gets a standard instance. A missing bean leaves mShare
     * unchanged and skips the gateway setup.
     */
    private void updateTuyaDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            mDevice = new PanelBleBusiness().newBleDevice(mDevId);
        } else {
            mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        }
        if (deviceBean != null) {
            mShare = deviceBean.getIsShare();
        }
        if (!mIsTasteDevice) {
            initDeviceListener();
        }

        // Only 433 or ZigBee gateway devices get a sub-device listener; other devices report
        // sub-device data through onDpUpdate instead.
        if (deviceBean != null && (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi())) {
            initGateWay();
        }

    }

    /**
     * Unregisters the previous gateway's listener before creating a new instance. On a relink this
     * keeps a second listener from forwarding every sub-device event twice.
     */
    private void initGateWay() {

        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        mGateWayDevice = TuyaHomeSdk.newGatewayInstance(mDevId);
        mGateWaySubListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String devId, String dps) {

                // Sub-device callbacks give a node id, which is mapped to a device id through the
                // gateway id. Nodes missing from the cache are dropped silently.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, devId);
                if (deviceBean != null) {
                    String tempId = deviceBean.getDevId();
                    // The publish route depends on whether the gateway (mDevId) is a 433 device,
                    // not on the sub-device itself.
                    boolean subDevIs433Wifi = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).is433Wifi();
                    if (subDevIs433Wifi) {
                        mManager.publishWifiSubDevDpDataChange(tempId, dps);
                    } else {
                        mManager.publishSubDevDps(tempId, dps);
                    }
                }

            }

            @Override
            public void onSubDevRemoved(String devId) {

                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

                // getDevInfo returns null for an unknown id, so the panel may receive a null info
                // map for a device that has already left the cache.
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(bean));
            }

            @Override
            public void onSubDevAdded(String devId) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(bean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubInfoUpdate(devId, getDevInfo(bean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlines, List<String> offlines) {
                // Online and offline nodes are treated the same way: each is republished with full
                // info, and the panel reads the online state from the refreshed bean.
                for (String onlineNodeId : onlines) {
                    DeviceBean bean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, onlineNodeId);
                    if (bean != null) {
                        mManager.publishSubInfoUpdate(bean.getDevId(), getDevInfo(bean));
                    }
                }
                for (String offlineNodeId : offlines) {
                    DeviceBean bean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, offlineNodeId);
                    if (bean != null) {
                        mManager.publishSubInfoUpdate(bean.getDevId(), getDevInfo(bean));
                    }
                }
            }
        };

        mGateWayDevice.registerSubDevListener(mGateWaySubListener);
    }

    /**
     * Posts to the UI thread and returns early if the device is no longer cached. BLE devices use
     * the BLE firmware presenter and the rest use the OTA presenter. Existing presenters are
     * reused, and shared devices get a presenter but no automatic check.
     */
    private void initUpgrade() {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    return;
                }

                if (!isBLEDevice()) {
                    if (otaUpdatePresenter == null) {
                        otaUpdatePresenter = new OTAUpdatePresenter(mContext, mDevId);
                    }

                    if (!mShare) {
                        otaUpdatePresenter.autoCheck();
                    }
                } else {
                    if (mFirmwareUpgradePresenter == null) {
                        mFirmwareUpgradePresenter = new BLEBusiness().getBleFirmwareUpgrade(mContext, mDevId);
                    }

                    if (!mShare) {
                        mFirmwareUpgradePresenter.autoCheck();

                    }
                }

            }
        });

    }

    private boolean isZigbeeSub() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isZigBeeSubDev();
    }

    private boolean isBLEDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isBluetooth();
    }


    private void initDeviceListener() {
        mDevice.registerDevListener(this);
    }

    /**
     * Passes the request straight to the current handle, so after a relink it reaches the new one.
     */
    @Override
    public void getDp(String dps, IResultCallback callback) {
        mDevice.getDp(dps, callback);
    }

    @Override
    public void send(String command, IResultCallback callback) {
        mDevice.publishDps(command, callback);
    }

    /**
     * Forces local-network publishing, while sendByInternet forces the cloud path and send leaves
     * the mode to the SDK default.
     */
    @Override
    public void sendByIntranet(String command, IResultCallback callback) {
        mDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {
        mDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void getDpsInfo(List<Integer> dpsArray, IResultCallback callback) {
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(dpsArray, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String dpName, int mode, int titleBgColor) {
        Intent intent = new Intent(mContext, NewDpAlarmActivity.class);
        // Both the gateway and device extras carry mDevId, so the alarm screen always treats this
        // device as its own gateway.
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", dpName);
        intent.putExtra("extra_repeat_mode", mode);
        intent.putExtra("extra_title_background_color", titleBgColor);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String dp) {
        Intent intent = new Intent(mContext, AlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    private boolean isDevExist() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null;
    }

    /**
     * Answers with error "11002" at once, with no request, when the device is gone from the cache.
     * Otherwise the async request's failure is passed on with the response's own error code and
     * message.
     */
    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
        } else {
            new RNPanelBusiness().getDeviceProperty(0, mDevId, new Business.ResultListener<Map>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Map map, String errorMessage) {
                    if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Map map, String apiName) {
                    if (callback != null) callback.onSuccess(map);
                }
            });
        }
    }

    /**
     * Same pattern as getDeviceProperty: error "11002" is returned locally for a removed device,
     * and on success the callback gets no value.
     */
    @Override
    public void saveDeviceProperty(String propertyCode, String propertyValue, IResultCallback callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
        } else {
            new RNPanelBusiness().saveDeviceProperty(0, mDevId, propertyCode, propertyValue, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean isSuccess, String errorMessage) {
                    if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean isSuccess, String apiName) {
                    if (callback != null) callback.onSuccess();
                }
            });
        }
    }


    /**
     * Shared devices get 4 whatever their group support. Otherwise the result is 2 when the bean
     * supports groups and 1 when it does not or is missing.
     */
    @Override
    public int getMenuType() {
        if (isShare()) {
            return 4;
        } else {
            return isSupportGroup() ? 2 : 1;
        }
    }

    private boolean isSupportGroup() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isSupportGroup();
    }

    /**
     * Posts the toast message as a side effect and returns the flag, so gotoMoreActivity can skip
     * opening the menu screen.
     */
    private boolean isTasteDeviceMoreClick() {
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        }
        return mIsTasteDevice;
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        L.i("<==>", "Report dps：" + dpStr);
        // Updates for mDevId go to the main dps channel, and any other id is treated as a
        // sub-device of this one.
        if (TextUtils.equals(devId, mDevId)) {
            mManager.publishDps(dpStr);
        } else {
            mManager.publishSubDevDps(devId, dpStr);
        }
    }

    /**
     * No dialog appears when the removal came from this app (a SelfRemove event), when the
     * activity is finishing, or when nothing is in the foreground. Confirming routes to "devList".
     */
    @Override
    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved" + devId);
        if (isSelfRemove || mContext.isFinishing()) {
            return;
        }

        if (ActivityStackUtil.getForeActivity() == null) {
            return;
        }

        mRemovedDialog = FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "", mContext.getString(com.tuyasmart.stencil.R.string.device_has_unbinded), new FamilyDialogUtils.ConfirmAndCancelListener() {

            @Override
            public void onConfirmClick() {
                UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Set once by the SelfRemove event and never reset in this class, so all later onRemoved calls
     * are ignored.
     */
    private boolean isSelfRemove;

    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    /**
     * Destroys and clears both upgrade presenters so onResume builds new ones. Presenters rebuilt
     * there do not call autoCheck.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (otaUpdatePresenter != null) {
            otaUpdatePresenter.onDestroy();
            otaUpdatePresenter = null;
        }

        if (mFirmwareUpgradePresenter != null) {
            mFirmwareUpgradePresenter.onDestroy();
            mFirmwareUpgradePresenter = null;
        }
    }

    /**
     * Recreates only the presenter that matches the device type. Returns early when the device has
     * left the cache, leaving both fields null.
     */
    @Override
    public void onResume() {
        super.onResume();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return;
        }

        if (!isBLEDevice()) {
            if (otaUpdatePresenter == null) {
                otaUpdatePresenter = new OTAUpdatePresenter(mContext, mDevId);
            }
        } else {
            if (mFirmwareUpgradePresenter == null) {
                mFirmwareUpgradePresenter = new BLEBusiness().getBleFirmwareUpgrade(mContext, mDevId);
            }
        }
    }

    /**
     * MSG_TASTE passes msg.arg1 to the short toast. Every message, handled here or not, still goes
     * on to the parent handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.showToast(mContext, R.string.taste_device_support);
                break;
            case MSG_TASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(ScanEventModel eventModel) {
        mManager.scanResult(eventModel);
    }

    /**
     * Only a relink of this device is acted on: the panel is told it is online, and non-BLE
     * devices get a fresh handle and listeners. BLE devices keep their current handle.
     */
    @Override
    public void onEvent(DevRelinkEventModel relinkRn) {
        if (relinkRn.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            if (!isBLEDevice()) {
                updateTuyaDevice();
            }
        }
    }

    /**
     * The local-online flag is read from the cache for the reported id, which may be a sub-device,
     * and is sent only when that bean exists.
     */
    @Override
    public void onStatusChanged(String devId, boolean online) {
        mManager.notifyDevOnline(online);
        checkLocalOnline(devId);
    }

    private void checkLocalOnline(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            boolean localOnline = deviceBean.getIsLocalOnline();
            mManager.notifyDevLocalOnline(localOnline);
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        mManager.networkChanged(status);
        checkLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        mManager.deviceChanged();
    }

    /**
     * Releases the handle, the upgrade presenters, the gateway listener and any pending toast. The
     * removal dialog is dismissed here because it was shown on the foreground activity, not
     * necessarily this one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mDevice.onDestroy();

        if (otaUpdatePresenter != null) {
            otaUpdatePresenter.onDestroy();
        }
        // The dialog is dismissed if it is still showing.
        if (mRemovedDialog != null && mRemovedDialog.isShowing()) {
            mRemovedDialog.dismiss();

        }
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }

        if (mFirmwareUpgradePresenter != null) {
            mFirmwareUpgradePresenter.onDestroy();

        }

        ToastUtil.cancel();
    }

    /**
     * Returns an empty string instead of null once the device has been removed from the cache.
     */
    @Override
    public String getTitle() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return "";
        }
        return deviceBean.getName();
    }

    /**
     * Splits long messages into chunks of 3072 characters. For example, 7000 characters are logged
     * as 3072, 3072 and then the remaining 856. An empty tag or message logs nothing.
     */
    public static void e(String tag, String msg) {
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0) {
            return;
        }

        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            L.e(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                L.e(tag, logContent);
            }
            L.e(tag, msg);// 打印剩余日志
        }
    }

    /**
     * Taste devices are read from their own store, and all others from the SDK cache. Either
     * lookup can return null, and so can the result.
     */
    @Override
    public WritableMap getDevInfo() {
        return getDevInfo(mIsTasteDevice ? TuyaSmartTasteDevice.getInstance().getDev(mDevId) : TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
    }

    /**
     * Builds the map the panel reads. Ability 5 is handled as BLE here, so online state and dps
     * come from the BLE business instead of the bean.
     */
    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        WritableMap deviceInfo = Arguments.createMap();
        deviceInfo.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        boolean isBLE = deviceBean.getAbility() == 5;
        if (isBLE) {
            //添加dpData
            if (mBLEBusiness == null) {
                mBLEBusiness = new BLEBusiness();
            }
            // The device counts as online only when the queried BLE status equals 12.
            deviceInfo.putBoolean("isOnline", mBLEBusiness.queryBLEDevOnlineStatus(mDevId) == 12);
            // Locally held panel dps take precedence, and the bean's dps are used only when the
            // BLE layer has none.
            Map<String, Object> localData = mBLEBusiness.getPanelInitDpsPanel(mDevId);
            if (localData == null) {
                deviceInfo.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
            } else {
                deviceInfo.putMap("dps", TYRCTCommonUtil.parseToWritableMap(localData));
            }

        } else {
            deviceInfo.putBoolean("isOnline", deviceBean.getIsOnline());
            deviceInfo.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        }
        // The attribute goes through its string form to become a double, because the map has no
        // long setter.
        deviceInfo.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
        if (deviceBean.getProductBean() != null) {
            deviceInfo.putInt("capability", deviceBean.getProductBean().getCapability());
        }
        deviceInfo.putInt("ability", deviceBean.getAbility());
        deviceInfo.putString("icon", deviceBean.getIconUrl());
        deviceInfo.putString("devId", deviceBean.getDevId());
        // gwId is always the device's own id, the same as devId.
        deviceInfo.putString("gwId", deviceBean.getDevId());
        deviceInfo.putString("name", deviceBean.getName());
        deviceInfo.putString("ui", deviceBean.getUi());
        deviceInfo.putString("verSw", deviceBean.getVerSw());
        deviceInfo.putBoolean("isShare", deviceBean.getIsShare());
        deviceInfo.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        deviceInfo.putBoolean("isVDevice", mIsTasteDevice);
        // uiId is the part of ui before the first underscore; for example "abc_1.0" gives "abc",
        // and a ui with no underscore is used whole.
        deviceInfo.putString("uiId", deviceBean.getUi().split("_")[0]);
        deviceInfo.putString("bv", deviceBean.getBv());
        deviceInfo.putString("uiPhase", deviceBean.getUiPhase());
        deviceInfo.putString("productId", deviceBean.getProductId());
        deviceInfo.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        deviceInfo.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        deviceInfo.putString("pcc", "");
        deviceInfo.putString("nodeId", !TextUtils.isEmpty(deviceBean.getNodeId()) ? deviceBean.getNodeId() : "");
        // homeId and roomId stay 0 when the family service is not registered or the device has no
        // room in the current home. They are stored as doubles because the map has no long setter.
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0L;
        long roomId = 0L;
        if (service != null) {
            homeId = service.getCurrentHomeId();
            RoomBean bean = service.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
            if (bean != null) {
                roomId = bean.getRoomId();
            }
        }
        deviceInfo.putDouble("homeId", homeId);
        deviceInfo.putDouble("roomId", roomId);
        // parentId comes from the bean's mesh id.
        deviceInfo.putString("parentId", deviceBean.getMeshId());
        deviceInfo.putString("uuid", deviceBean.getUuid());
        deviceInfo.putInt("appId", mContext.getResources().getInteger(com.tuya.smart.panel.R.integer.appId));
        deviceInfo.putDouble("activeTime", deviceBean.getTime());
        return deviceInfo;
    }


    /**
     * For taste devices nothing opens and only the toast appears. Otherwise the menu type, id and
     * title are computed when the call is made, and -1L is passed as the final argument.
     */
    @Override
    public void gotoMoreActivity() {
        if (!isTasteDeviceMoreClick()) {
            PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), -1L);
        }
    }

}
