/*
 * Turns the device-type catalogue that DeviceTypeModel fetches into grid rows for IDeviceTypeView,
 * then routes a tapped device type to the configuration screen for its first link mode.
 * obtainDevicesList asks the model to fetch, and the model answers through the presenter's
 * handler: handleMessage turns the success message into a getDevicesList call. While building the
 * grid, getDevicesList also remembers the first wired, Wi-Fi and capability-16385 gateway types it
 * meets. gotoTipActivity later reads those to offer gateway setup when a sub-device needs a
 * gateway the current home lacks. The static helpers hold the shared dialog and navigation steps.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeOriginBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.model.DeviceTypeModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceTypeView;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.gprs.activity.GPRSTipActivity;
import com.tuya.smart.deviceconfig.nb.activity.DeviceNBConfigActivity;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.deviceconfig.wifi.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTypePresenter extends BasePresenter implements PageCloseEvent {

    /**
     * Created in the constructor with this presenter's handler, so its fetch results come back as
     * messages to handleMessage.
     */
    private IDeviceTypeModel mModel;
    private IDeviceTypeView mView;
    /**
     * Filled by getDevicesList with the first type that has capability 4097 and link mode 1 or 2.
     * It stays null until such a type is seen, and a later list without one leaves the old value
     * in place.
     */
    private DeviceTypeBean wifiGatewayTypeBean;
    /**
     * First type whose link modes are exactly [8], kept for the wired choice in the gateway
     * dialog.
     */
    private DeviceTypeBean cableGatewayTypeBean;
    /**
     * First type with capability 16385, offered by gotoTipActivity for link mode 9 when no such
     * gateway is active.
     */
    private DeviceTypeBean gateway433TypeBean;
    private Context mContext;

    public DeviceTypePresenter(Context context, IDeviceTypeView mView) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        mModel = new DeviceTypeModel(mContext, mHandler);
        // Paired with the unregister in onDestroy, so page-close events stop reaching a destroyed
        // presenter.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast runs before the switch for every message. Only the failure branch reads it,
        // because on success the list is taken from the model.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case DeviceTypeModel.MSG_GET_DEVICE_TYPE_LIST_SUCC:
                getDevicesList(mModel.getConfigTypeList());
                break;
            case DeviceTypeModel.MSG_GET_DEVICE_TYPE_LIST_FAIL:
                mView.getErrMsg(result.getError());
                break;
            case DeviceTypeModel.WHAT_GET_DEVICE_TYPING:
                ProgressUtil.showLoading(mContext, R.string.loading);
                break;
            default:
                // Message codes not handled here go to BasePresenter, and their result is returned
                // unchanged.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * A null or empty list does nothing, so the view is not updated. Otherwise the view gets one
     * category name per map entry, plus a SparseArray whose key at the same index holds that
     * category's rows.
     */
    public void getDevicesList(ArrayList<Map> dataList) {
        if (null != dataList && !dataList.isEmpty()) {
            SparseArray<List<GrideData>> sparseArray = new SparseArray<>();
            List<String> category = new ArrayList<>();
            // These flags are local to each call, so every call searches again. Only the first
            // match of each gateway kind is kept and cached.
            boolean wifiGatewayNotFound = true;
            boolean cableGatewayNotFound = true;
            boolean gateway433NotFound = true;

            for (int i = 0; i < dataList.size(); i++) {
                Map<String, Object> map = dataList.get(i);
                // Every entry of every map becomes its own category, even when two maps repeat a
                // key.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    try {
                        List<GrideData> gridList = new ArrayList<>();
                        // The list is stored under the next free index before parsing, and the key
                        // is added just after. If parsing then throws, the category still lines up
                        // with its index, with an empty or partial list.
                        sparseArray.put(sparseArray.size(), gridList);

                        category.add(entry.getKey());
                        // A value that is not a JSONArray makes the cast throw. The catch below
                        // skips the rest of that entry only.
                        List<DeviceTypeOriginBean> originBeanList = JSONObject.parseArray(
                                ((JSONArray) entry.getValue()).toJSONString(), DeviceTypeOriginBean.class);
                        if (null != originBeanList && originBeanList.size() > 0) {
                            for (DeviceTypeOriginBean gridItem : originBeanList) {
                                String tagName = gridItem.getTagName();
                                // An "undefined" tag gets no header row, but its items are still
                                // added under the previous header.
                                if (!TextUtils.equals(tagName, "undefined")) {
                                    GrideData gridData = new GrideData();
                                    gridData.setTitle(tagName);
                                    // Headers take span 3 with view type 0, and device cells take
                                    // span 1 with view type 1. So three cells share a header-wide
                                    // row.
                                    gridData.setSpanCount(3);
                                    gridData.setViewType(0);
                                    gridList.add(gridData);
                                }

                                // If this parse gives null, the loop throws, and the catch ends
                                // the whole category at this item.
                                List<DeviceTypeBean> typeBeanList = JSONObject.parseArray(gridItem.getSchemeItems(),
                                        DeviceTypeBean.class);
                                for (DeviceTypeBean typeBean : typeBeanList) {
                                    if (null != typeBean) {
                                        GrideData gridData = new GrideData();
                                        gridData.setSpanCount(1);
                                        gridData.setViewType(1);
                                        gridData.setDeviceTypeBean(typeBean);
                                        gridList.add(gridData);

                                        List<Integer> linkModes = typeBean.getLinkModes();
                                        // Types without link modes still appear in the grid but
                                        // are never gateway candidates.
                                        if (null == linkModes || linkModes.size() == 0) {
                                            continue;
                                        }

                                        // Zigbee gateway reachable via EZ (1) or AP (2) mode
                                        if (wifiGatewayNotFound) {
                                            if (typeBean.getCapability() == 4097 &&
                                                    (linkModes.contains(1)
                                                            || linkModes.contains(2))) {
                                                wifiGatewayTypeBean = typeBean;
                                                DeviceTypeModel.cacheGatewayTypeDataBean(mContext, wifiGatewayTypeBean, "wifi_zigbee_gateway_type");
                                                wifiGatewayNotFound = false;
                                            }
                                        }

                                        // Wired-only gateway (link mode 8)
                                        if (cableGatewayNotFound) {
                                            // Needs exactly one mode equal to 8. For example, [8]
                                            // matches, but [1, 8] or [8, 2] do not.
                                            if (linkModes.size() == 1 && linkModes.get(0) == 8) {
                                                cableGatewayTypeBean = typeBean;
                                                DeviceTypeModel.cacheGatewayTypeDataBean(mContext, cableGatewayTypeBean, "cable_zigbee_gateway_type");
                                                cableGatewayNotFound = false;
                                            }
                                        }

                                        // Unlike the two checks above, this one looks only at
                                        // capability and ignores the link modes.
                                        if (gateway433NotFound) {
                                            if (typeBean.getCapability() == 16385) {
                                                gateway433TypeBean = typeBean;
                                                DeviceTypeModel.cacheGatewayTypeDataBean(mContext, gateway433TypeBean, "wifi_433_gateway_type");
                                                gateway433NotFound = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            // Called once, after all maps, with everything parsed so far.
            mView.getDevicesList(category, sparseArray);
        }
    }

    public void obtainDevicesList() {
        // Returns at once. The list arrives later through handleMessage as the success message,
        // and a loading message may come before it.
        mModel.getDeviceConfigTypeList();
    }


    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any PageCloseEventModel closes this page, whatever its content.
        mView.finishActivity();
    }

    /**
     * Picks the screen from only the first link mode. For example, [2, 1] goes to the AP flow and
     * [7] to Bluetooth. Types with no link modes are ignored. context must be an Activity for the
     * modes that start an Activity here.
     */
    public void gotoTipActivity(Context context, DeviceTypeBean item) {
        if (item == null) return;

        List<Integer> linkModes = item.getLinkModes();
        if (null == linkModes || linkModes.size() == 0) {
            return;
        }

        Intent intent = null;
        // The interaction flag is refreshed from config, defaulting to true, only for the package
        // name checked here. Other packages keep whatever ConfigConstant already holds.
        if (TextUtils.equals(CacheUtil.getPackageName(TuyaSdk.getApplication()), "com.tuya.smart")) {
            ConfigConstant.setIsUseNewInterAction(TuyaConfig.path("tuya_device_config:config").valueBoolean("is_use_new_interaction", true));
        }

        // Written before the switch, so the chosen type is stored even when the mode is unknown
        // and nothing opens.
        PreferencesUtil.set("wrapper_device_type_config_json", JSONObject.toJSONString(item));
        //缓存要添加的设备类型
        ConfigConstant.setDeviceTypeBean(item);

        switch (linkModes.get(0)) {
            case 1:
                // EZ模式
                if (ConfigConstant.isIsUseNewInterAction()) {
                    WorkWifiChooseActivity.Companion.actionStart(context);
                    return;
                }
                intent = new Intent(context, DeviceEzConfigActivity.class);
                break;
            case 2:
                // AP模式
                if (ConfigConstant.isIsUseNewInterAction()) {
                    WorkWifiChooseActivity.Companion.actionStart(context);
                    return;
                }
                intent = new Intent(context, DeviceApConfigActivity.class);
                break;
            case 3:
                // Uses mContext, not the context argument. The gateway beans come from the last
                // getDevicesList run, and if both are null the helper shows nothing.
                boolean hasActivedGateway = isHasActivedGateview();
                if (hasActivedGateway) {
                    gotoDeviceGatewayChooseActivity(mContext, ConfigModeEnum.ZIGSUB.getType(), false);
                } else {
                    remindToConfigGateway(mContext, cableGatewayTypeBean, wifiGatewayTypeBean, false);
                }
                return;
            case 4:
                intent = new Intent(context, DeviceCameraConfigActivity.class);
                break;
            case 5:
                // NB模式
                intent = new Intent(context, DeviceNBConfigActivity.class);
                break;
            case 6:
                // GPRS模式
                intent = new Intent(context, GPRSTipActivity.class);
                break;
            case 7:
                // 蓝牙模式
                intent = new Intent(context, DeviceBluetoothConfigActivity.class);
                break;
            case 8:
                //有线设备
                intent = new Intent(context, DeviceWcConfigActivity.class);
                break;
            case 9:
                // Same pattern as mode 3, but it checks for capability 16385 devices and offers
                // only gateway433TypeBean.
                boolean hasActived433Gateview = isHasActived433Gateview();
                if (hasActived433Gateview) {
                    gotoDeviceGatewayChooseActivity(mContext, ConfigModeEnum.SUB433.getType(), false);
                } else {
                    remindToConfigGateway(mContext, gateway433TypeBean, false);
                }
                return;
            default:
                return;
        }
        // Reached only by modes 1, 2 and 4 to 8, which all set intent, so intent is never null
        // here.
        ActivityUtils.startActivityForResult((Activity) context,
                intent, 911
                , 3, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Looks up the family service, then scans the current home's devices. It returns true as soon
     * as any product has capability 4097, and false for an empty list.
     */
    public static boolean isHasActivedGateview() {
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = service.getCurrentHomeId();
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : deviceBeanList) {
            if (deviceBean.getProductBean().getCapability() == 4097) {
                return true;
            }
        }
        return false;
    }


    /**
     * Shows a confirm or cancel dialog. Confirm starts the Wi-Fi gateway flow, which opens
     * DeviceEzConfigActivity, for wrapper, and does nothing if wrapper is null. Cancel can close
     * the calling Activity.
     */
    public static void remindToConfigGateway(Context context, DeviceTypeBean wrapper, boolean isFinish) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context,
                context.getString(R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.ty_config), context.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        if (null != wrapper) {
                            gotoConnectWifiGatewayActivity(context, wrapper, isFinish);
                            ConfigBusinessLogUpdate instanceUiFullLink = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                            if (instanceUiFullLink.isUpdateStart()) {
                                Map<String, Object> busParam = new HashMap<>();
                                // Logs that the user chose to set up a gateway first, and only if
                                // the full-link log was already started.
                                busParam.put("config_gw_first", true);
                                instanceUiFullLink.trackUpdateBusinessLog(busParam);
                            }
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (isFinish) {
                            ((Activity) context).finish();
                        }
                        ConfigBusinessLogUpdate instanceUiFullLink = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                        if (instanceUiFullLink.isUpdateStart()) {
                            // Cancelling ends the running business log instead of tracking to it.
                            instanceUiFullLink.endUpdateBusinessLog((Map<String, Object>) null);
                        }
                    }
                });
    }

    /**
     * Shows both options when both beans exist. With only one bean it falls back to the single
     * confirm dialog, and with none it shows nothing and returns.
     */
    public static void remindToConfigGateway(final Context context, final DeviceTypeBean cableGatewayTypeBean, final DeviceTypeBean wifiGatewayTypeBean, final boolean isFinish) {
        if (null != wifiGatewayTypeBean && null != cableGatewayTypeBean) {
            String[] types = new String[]{context.getString(R.string.ty_activator_config_cable_gateway),
                    context.getString(R.string.ty_activator_config_wifi_gateway)};
            FamilyDialogUtils.showChooseDialog(context, context.getString(R.string.no_activated_gateway),
                    context.getString(R.string.no_activated_gateway_content), types, false, new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int position) {
                            // The positions follow the order of the types array: 0 is wired and 1
                            // is Wi-Fi. The log below is tracked even for any other position.
                            if (position == 0) {
                                gotoConnectWcGatewayActivity(context, cableGatewayTypeBean, isFinish);
                            } else if (position == 1) {
                                gotoConnectWifiGatewayActivity(context, wifiGatewayTypeBean, isFinish);
                            }
                            ConfigBusinessLogUpdate instanceUiFullLink = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                            if (instanceUiFullLink.isUpdateStart()) {
                                Map<String, Object> busParam = new HashMap<>();
                                busParam.put("config_gw_first", true);
                                instanceUiFullLink.trackUpdateBusinessLog(busParam);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (isFinish) {
                                ((Activity) context).finish();
                            }
                            ConfigBusinessLogUpdate instanceUiFullLink = ConfigBusinessLogUpdate.getInstanceUiFullLink();
                            if (instanceUiFullLink.isUpdateStart()) {
                                instanceUiFullLink.endUpdateBusinessLog((Map<String, Object>) null);
                            }
                        }
                    });
        } else if (null != wifiGatewayTypeBean) {
            remindToConfigGateway(context, wifiGatewayTypeBean, isFinish);
        } else if (null != cableGatewayTypeBean) {
            remindToConfigGateway(context, cableGatewayTypeBean, isFinish);
        }

    }


    /**
     * Replaces the stored type JSON under the same key that gotoTipActivity writes, but does not
     * update ConfigConstant's device type. A null item starts nothing.
     */
    public static void gotoConnectWcGatewayActivity(Context context, DeviceTypeBean item, boolean isFinish) {
        if (item == null) return;
        Intent intent = new Intent(context, DeviceWcConfigActivity.class);
        PreferencesUtil.set("wrapper_device_type_config_json", JSONObject.toJSONString(item));

        ActivityUtils.startActivityForResult((Activity) context
                , intent, 911
                , 0, isFinish);
    }


    public static void gotoConnectWifiGatewayActivity(Context context, DeviceTypeBean item, boolean isFinish) {
        if (item == null) return;
        // Always opens the EZ screen, whatever link modes the gateway type lists.
        Intent intent = new Intent(context, DeviceEzConfigActivity.class);
        PreferencesUtil.set("wrapper_device_type_config_json", JSONObject.toJSONString(item));

        ActivityUtils.startActivityForResult((Activity) context
                , intent, 911
                , 0, isFinish);
    }

    /**
     * Passes the ConfigModeEnum type as an extra and starts without waiting for a result, unlike
     * the other navigation helpers.
     */
    public static void gotoDeviceGatewayChooseActivity(Context context, int gatewayType, boolean isFinish) {
        Intent intent = new Intent(context, DeviceGatewayChooseActivity.class);
        intent.putExtra("extra_device_config_type", gatewayType);
        ActivityUtils.startActivity((Activity) context, intent, 3, isFinish);
    }


    /**
     * Same scan as isHasActivedGateview, but it matches capability 16385.
     */
    public static boolean isHasActived433Gateview() {
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = service.getCurrentHomeId();
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean deviceBean : deviceBeanList) {
            if (deviceBean.getProductBean().getCapability() == 16385) {
                return true;
            }
        }

        return false;
    }
}
