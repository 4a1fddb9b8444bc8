/*
 * Drives the free-scan configuration flow: it holds the scanned devices, sends the chosen one to a
 * configuration screen picked by its device type, and gathers outcomes into success and error
 * lists. Each route is started for result through UrlRouter or ActivityUtils with one of the
 * BACK_FROM_* request codes. The public on...Result methods take an outcome per config id. They
 * replace the success or error list with it, then either open ConnectedDevicesActivity through
 * gotoConfigCompleteActivity or show a failure dialog with a help link. mContext is cast to
 * Activity throughout, and view updates from SDK callbacks are posted to its UI thread.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.auto.view.IFreeScanConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.deviceconfig.wired.presenter.GWBindDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeScanConfigPresenter extends BasePresenter {

    protected Context mContext;

    protected IFreeScanConfigView mView;

    /**
     * Set to null at the start of each gotoScanConfigFindDeviceActivity call; no other method here
     * reads or writes it.
     */
    protected DeviceScanConfigBean mNeedResetDevice = null;

    /**
     * Devices from the latest outcome. Most callbacks clear it before adding, so it holds one
     * round only, and gotoConfigCompleteActivity opens nothing while it is empty.
     */
    protected List<DeviceBean> mConfigSuccessDevs = new ArrayList<>();

    /**
     * Scan results, looked up and updated by config id. No method here adds entries to it.
     */
    protected List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();

    /**
     * Failed or already-bound devices; it is replaced, not appended, on each failure outcome that
     * fills it.
     */
    protected List<ConfigErrorRespBean> mConfigErrorDevs = new ArrayList<>();

    /**
     * Request codes attached to the configuration screens started below; BACK_FROM_DEVICE_BIND is
     * also used for FreeScanDeviceBindActivity.
     */
    public static final int BACK_FROM_DEVICE_BIND = 2046;
    public static final int BACK_FROM_DEVICE_BIND_BLE = 2047;
    public static final int BACK_FROM_DEVICE_BIND_SUB_MESH = 2048;
    public static final int BACK_FROM_DEVICE_BIND_GW_MESH = 2049;
    public static final int BACK_FROM_GATEWAY_CHOOSE_CONFIG = 2050;
    public static final int BACK_FROM_WIFI_CONFIG = 2051;
    public static final int BACK_FROM_DEVICE_BIND_BLE_WIFI = 2052;

    public FreeScanConfigPresenter(Context context, IFreeScanConfigView view) {
        super(context);
        mContext = context;
        mView = view;
    }

    /**
     * Starts the "single_ble_config" route for result, passing only the scanned config id as
     * key_uuid.
     */
    public void startBleConfig(DeviceScanConfigBean deviceScanConfigBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", deviceScanConfigBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "single_ble_config", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_BLE));
    }

    public void startBleWifiConfig(DeviceScanConfigBean deviceScanConfigBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", deviceScanConfigBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "wifi_ble_config", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_BLE));
    }

    /**
     * Opens the mesh dialog with type 0 and the bean's data serialized to JSON. When called from
     * gotoScanConfigFindDeviceActivity, meshType is "bluemesh" for device type 5 and "sigmesh" for
     * type 7.
     */
    public void startSubMeshConfig(DeviceScanConfigBean deviceScanConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        String json = JSON.toJSONString(deviceScanConfigBean.getData());
        bundle.putString("config_id", deviceScanConfigBean.getDeviceConfigId());
        bundle.putString("data", json);
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));
    }

    /**
     * Same dialog with type 1, but it passes the bean's stored extra string instead of serialized
     * data; onMeshSubConfigResult saves that extra for the config id.
     */
    public void showSubMeshResult(DeviceScanConfigBean deviceScanConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", deviceScanConfigBean.getDeviceConfigId());
        bundle.putString("data", deviceScanConfigBean.getExtra());
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));
    }

    /**
     * Gateway mesh route: like startSubMeshConfig but on "meshGwDialogConfig", with no type or
     * mesh type.
     */
    public void startGwMeshConfig(DeviceScanConfigBean deviceScanConfigBean) {
        Bundle bundle = new Bundle();
        String json = JSON.toJSONString(deviceScanConfigBean.getData());
        bundle.putString("config_id", deviceScanConfigBean.getDeviceConfigId());
        bundle.putString("data", json);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshGwDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_GW_MESH));
    }

    public void gotoBindGatewayDeviceActivity(DeviceScanConfigBean deviceScanConfigBean) {
        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        // The whole scan bean travels as a JSON string, so the bind activity receives the bean's
        // state at call time, not a shared object.
        intent.putExtra("configBean", JSONObject.toJSONString(deviceScanConfigBean));
        ActivityUtils.startActivityForResult((Activity) mContext, intent, BACK_FROM_DEVICE_BIND, 0, false);
    }

    /**
     * Binds one scanned device to the current home. A bean that already carries an error response
     * skips the SDK: that error becomes the only entry of mConfigErrorDevs. Otherwise, SDK success
     * makes the bean's device the only success entry and opens the completion screen, and an SDK
     * error is shown as a toast. Every exit path hides the loading indicator.
     */
    public void bindNewConfigDevs(final DeviceScanConfigBean deviceScanConfigBean) {
        long currentHomeId = ((AbsFamilyService) MicroServiceManager.getInstance().
                findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        // A home id of -1 or a null bean binds nothing and only dismisses the loading indicator.
        if (currentHomeId != -1 && deviceScanConfigBean != null) {
            ConfigErrorRespBean errorRespBean = deviceScanConfigBean.getErrorRespBean();
            if (errorRespBean != null) {
                mConfigErrorDevs.clear();
                mConfigErrorDevs.add(errorRespBean);
                updateLoading();
                gotoConfigCompleteActivity(1);
                return;
            }
            List<String> devIds = new ArrayList<>();
            devIds.add(deviceScanConfigBean.getDeviceBean().getDevId());
            TuyaHomeSdk.newHomeInstance(currentHomeId).bindNewConfigDevs(devIds, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    updateLoading();
                    ToastUtil.shortToast(mContext, error);
                }

                @Override
                public void onSuccess() {
                    updateLoading();
                    mConfigSuccessDevs.clear();
                    mConfigSuccessDevs.add(deviceScanConfigBean.getDeviceBean());
                    gotoConfigCompleteActivity(1);
                }
            });
        } else {
            updateLoading();
        }
    }

    /**
     * Posts hideLoading through runOnUiThread so SDK callbacks can call it from any thread; a null
     * view is skipped.
     */
    private void updateLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mView) {
                    mView.hideLoading();
                }
            }
        });
    }

    /**
     * Renames every scan bean whose config id matches, then updates the view on the UI thread. The
     * view call happens even when no bean matched.
     */
    protected void updateFreeDeviceName(final String configId, final String devName) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean deviceScanConfigBean : mScanedDevBeans) {
                if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                    deviceScanConfigBean.setDeviceConfigName(devName);
                }
            }
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.updateDeviceName(configId, devName);
            }
        });
    }

    /**
     * Shows a confirm/cancel dialog with a failure icon. The cancel button carries the help label
     * and opens a help page picked by type: types 2, 4 and 6 use the "mesh4" key, and any other
     * type uses "network". Both handlers return true.
     */
    public void showFailureTip(final int type) {
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.ty_ez_help),
                mContext.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object data) {
                        if (type != 2 && type != 4 && type != 6) {
                            goHelpUrl("faq", "network");
                        } else {
                            goHelpUrl("faq", "mesh4");
                        }
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Looks up the help page address for the business code and key, then opens it on the "tuyaweb"
     * route with a bottom-to-top transition. An empty address opens nothing, and a failed lookup
     * shows a toast with the error.
     */
    private void goHelpUrl(String bizCode, String key) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", url);
                    bundle.putString("transition_type", "bottom_to_top");
                    bundle.putInt("leftMenuId", R.string.complete_submit);
                    bundle.putBoolean("enableLeftArea", false);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, "query domain error, errorMsg: " + error);
            }
        });
    }

    /**
     * On success, each list is copied from GWBindDeviceManager only when the manager returns a
     * non-null list, so a null keeps the previous round's entries. Failure shows the type-3
     * dialog, which links to the "network" help key.
     */
    public void onGatewayConfigResult(final String configId, boolean isSuccess) {
        if (isSuccess) {
            List<DeviceBean> successDevBeans = GWBindDeviceManager.getInstance().getDevList();
            if (successDevBeans != null) {
                mConfigSuccessDevs.clear();
                mConfigSuccessDevs.addAll(successDevBeans);
            }
            List<ConfigErrorRespBean> errorDevBeans = GWBindDeviceManager.getInstance().getErrorList();
            if (errorDevBeans != null) {
                mConfigErrorDevs.clear();
                mConfigErrorDevs.addAll(errorDevBeans);
            }
            gotoConfigCompleteActivity(3);
        } else {
            showFailureTip(3);
        }
    }

    public void onBleConfigResult(final String configId, String devId, String devName, boolean isSuccess) {
        if (isSuccess) {
            // If the SDK has no cached device for this id, a bean with only the id and name is
            // used instead. This keeps the success list non-empty, so gotoConfigCompleteActivity
            // opens.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            mConfigSuccessDevs.clear();
            mConfigSuccessDevs.add(deviceBean);
            gotoConfigCompleteActivity(2);
        } else {
            showFailureTip(2);
        }
    }

    /**
     * An already-bound device: its details become the only error entry and the success list is
     * emptied. The type-2 failure dialog then appears, linking to the "mesh4" help key.
     */
    public void onBleConfigHasBindResult(String configId, String code, String error, String devId, String iconUrl, String name) {
        ConfigErrorRespBean respBean = new ConfigErrorRespBean();
        respBean.setErrorCode(code);
        respBean.setErrorMsg(error);
        respBean.setId(devId);
        respBean.setIconUrl(iconUrl);
        respBean.setName(name);
        mConfigErrorDevs.clear();
        mConfigErrorDevs.add(respBean);
        mConfigSuccessDevs.clear();
        showFailureTip(2);
    }

    /**
     * Same steps as onBleConfigResult with type 4, followed by updateScanedDevBean, which marks
     * the scan bean with the outcome whichever branch ran.
     */
    public void onMeshGatewayConfigResult(final String configId, String devId, String devName, boolean isSuccess) {
        if (isSuccess) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(devId);
                deviceBean.setName(devName);
            }
            mConfigSuccessDevs.clear();
            mConfigSuccessDevs.add(deviceBean);
            gotoConfigCompleteActivity(4);
        } else {
            showFailureTip(4);
        }
        updateScanedDevBean(configId, isSuccess);
    }

    /**
     * Shares the success list through ConfigDeviceListManager and opens ConnectedDevicesActivity
     * for result with request code 911. An empty or null list opens nothing.
     */
    public void gotoConfigCompleteActivity(int devType) {
        if (mConfigSuccessDevs == null || mConfigSuccessDevs.isEmpty()) {
            return;
        }
        Intent intent = new Intent(mContext, ConnectedDevicesActivity.class);
        ConfigDeviceListManager.setDeviceList(mConfigSuccessDevs);
        intent.putExtra("isContinueUpdating", false);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 911, 0, true);
    }

    @Override
    public void onDestroy() {
        // Clears the success and scan lists after the base teardown.
        super.onDestroy();
        if (null != mConfigSuccessDevs) {
            mConfigSuccessDevs.clear();
        }

        if (null != mScanedDevBeans) {
            mScanedDevBeans.clear();
        }
    }

    /**
     * Builds a fresh success list from the sub-device ids the SDK has cached, skipping repeated
     * ids and ids with no cached bean. The extra is saved on the matching scan bean so that
     * showSubMeshResult can replay it. For example, ids [A, A, B] with only A cached give one
     * success device. A null list does nothing.
     */
    public void onMeshSubConfigResult(final String configId, List<String> subDevIds, String extra) {
        if (subDevIds == null) {
            return;
        }
        mConfigSuccessDevs.clear();
        for (String devId : subDevIds) {
            if (isHasConfigSuccess(devId)) {
                continue;
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                mConfigSuccessDevs.add(deviceBean);
            }
        }
        DeviceScanConfigBean configBean = getScanDevBeanByConfigId(configId);
        if (configBean != null) {
            configBean.setExtra(extra);
        }

        // An empty id list marks the scan bean with 4098 instead of opening the completion screen.
        if (subDevIds.size() == 0) {
            updateScanedDevBean(configId, false);
        } else {
            gotoConfigCompleteActivity(5);
        }
    }

    /**
     * Linear search of the current success list by device id; used above to drop repeated
     * sub-device ids.
     */
    private boolean isHasConfigSuccess(String devId) {
        for (DeviceBean bean : mConfigSuccessDevs) {
            if (TextUtils.equals(bean.getDevId(), devId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first scan bean with this config id, or null when there is none.
     */
    public DeviceScanConfigBean getScanDevBeanByConfigId(String configId) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean deviceScanConfigBean : mScanedDevBeans) {
                if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                    return deviceScanConfigBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first scan bean with status 4097 and device type 5.
     * gotoScanConfigFindDeviceActivity checks the same pair to start a "bluemesh" sub-mesh run.
     */
    public DeviceScanConfigBean getMeshSubScanBeginConfigBean() {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean deviceScanConfigBean : mScanedDevBeans) {
                if (deviceScanConfigBean.getConfigStatus() == 4097
                        && deviceScanConfigBean.getDeviceType() == 5) {
                    return deviceScanConfigBean;
                }
            }
        }
        return null;
    }

    /**
     * Same search for device type 7, which gotoScanConfigFindDeviceActivity routes as "sigmesh".
     */
    public DeviceScanConfigBean getSigMeshSubScanBeginConfigBean() {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean deviceScanConfigBean : mScanedDevBeans) {
                if (deviceScanConfigBean.getConfigStatus() == 4097
                        && deviceScanConfigBean.getDeviceType() == 7) {
                    return deviceScanConfigBean;
                }
            }
        }
        return null;
    }

    /**
     * Every bean with this config id gets status 4099 when hasData is true and 4098 otherwise.
     */
    public void updateScanedDevBean(String configId, boolean hasData) {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean deviceScanConfigBean : mScanedDevBeans) {
                if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                    deviceScanConfigBean.setConfigStatus(hasData ? 4099 : 4098);
                }
            }
        }
    }

    public boolean containDevice(String configId) {
        if (null != mScanedDevBeans && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean deviceScanConfigBean : mScanedDevBeans) {
                if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With more than one scanned device, the whole list goes to ScanConfigFindDeviceActivity. With
     * exactly one, that device is routed by its device type, and unknown types do nothing.
     */
    public void gotoScanConfigFindDeviceActivity() {
        mNeedResetDevice = null;
        if (mScanedDevBeans == null) {
            return;
        }
        if (mScanedDevBeans.size() > 1) {
            Intent intent = new Intent(mContext, ScanConfigFindDeviceActivity.class);
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references, so each entry parses on its own.
            String json = JSON.toJSONString(mScanedDevBeans, SerializerFeature.DisableCircularReferenceDetect);
            intent.putExtra("scanFindBeansJson", json);
            ActivityUtils.startActivity((Activity) mContext, intent, 0, true);
        } else {
            DeviceScanConfigBean configBean = mScanedDevBeans.get(0);
            // Loading is shown first because bindNewConfigDevs hides it on every exit path.
            if (configBean.getDeviceType() == 1) {
                mView.showLoading();
                bindNewConfigDevs(configBean);
            } else if (configBean.getDeviceType() == 2) {
                startBleConfig(configBean);
            } else if (configBean.getDeviceType() == 3) {
                gotoBindGatewayDeviceActivity(configBean);
            } else if (configBean.getDeviceType() == 4) {
                startGwMeshConfig(configBean);
            } else if (configBean.getDeviceType() == 5 ||
                    configBean.getDeviceType() == 7) {
                String meshType = "bluemesh";
                if (configBean.getDeviceType() == 7) {
                    meshType = "sigmesh";
                }
                // A bean still at status 4097 starts a sub-mesh run; any other status replays the
                // stored result.
                if (configBean.getConfigStatus() == 4097) {
                    startSubMeshConfig(configBean, meshType);
                } else {
                    showSubMeshResult(configBean, meshType);
                }
            } else if (configBean.getDeviceType() == 6) {
                startBleWifiConfig(configBean);
            } else if (configBean.getDeviceType() == 8) {
                // Type 8 goes straight to the completion screen with the bean's own device as the
                // only success entry.
                List<DeviceBean> subDevBeans = new ArrayList<>();
                subDevBeans.add(configBean.getDeviceBean());
                startGatewaySubDevs(subDevBeans);
            }
        }
    }

    /**
     * Replaces the success list with the given devices and opens the completion screen; a null or
     * empty list changes nothing.
     */
    public void startGatewaySubDevs(List<DeviceBean> subDevBeans) {
        if (subDevBeans == null || subDevBeans.size() == 0) {
            return;
        }
        mConfigSuccessDevs.clear();
        mConfigSuccessDevs.addAll(subDevBeans);
        gotoConfigCompleteActivity(8);
    }

}
