/*
 * Drives the result side of scan-based device pairing. It starts the router pages for Bluetooth,
 * Wi-Fi plus Bluetooth, mesh gateway and mesh sub-device pairing, and takes each page's outcome
 * through the matching on...Result method. Those methods fill two shared lists, added devices in
 * mSuccessBeans and failures in mConfigErrorDevs, then either open the completion pages or show a
 * failure dialog whose help link depends on a mode number. mScanedDevBeans holds a copy of the
 * scan page's beans so that results can be written back onto them by config id. The context must
 * be an Activity, because activity-result navigation, the dialog and UI-thread posting all cast
 * it.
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
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.ConfigDeviceListManager;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanBindSuccessActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.model.ScanConfigDeviceModel;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity;
import com.tuya.smart.deviceconfig.wired.presenter.GWBindDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanConfigDevicePresenter extends BasePresenter {
    private IScanFindConfigView mView;
    private final ScanConfigDeviceModel mModel;
    protected Context mContext;
    /**
     * 保存配网成功的设备。
     */
    private List<DeviceBean> mSuccessBeans = new ArrayList<>();

    /**
     * 配网失败的原因。
     */
    protected List<ConfigErrorRespBean> mConfigErrorDevs = new ArrayList<>();

    /**
     * 前置页设备列表。可能需要更新状态
     */
    protected List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();


    /**
     * Request code for the result page started in gotoConfigCompleteActivity; the hosting activity
     * sees it in onActivityResult when that page closes.
     */
    public static final int BACK_FROM_CONFIG_SUCCESS = 21011;


    public ScanConfigDevicePresenter(Context context, IScanFindConfigView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model is built with the handler inherited from BasePresenter; resetDevice is the
        // only call made into it here.
        mModel = new ScanConfigDeviceModel(context, mHandler);
    }

    /**
     * Copies the elements into the presenter's own list, so later changes to the caller's list are
     * not seen. The bean objects are shared, though, so a status set by updateScanedDevBean or an
     * extra set by onMeshSubConfigResult shows up on the caller's beans. A null argument throws at
     * addAll.
     */
    public void setScanedDevBeans(List<DeviceScanConfigBean> scanedDevBeans) {
        mScanedDevBeans.clear();
        mScanedDevBeans.addAll(scanedDevBeans);
    }

    /**
     * -- 配网收尾 --
     */

    /**
     * 启动蓝牙配网页
     *
     * @param scanConfigBean 设置进去的bean
     */
    public void startBleConfig(DeviceScanConfigBean scanConfigBean) {
        Bundle bundle = new Bundle();
        // The pairing page is found by route name and gets the bean's config id under key_uuid;
        // its result returns with request code 2047, which startBleWifiConfig also uses.
        bundle.putString("key_uuid", scanConfigBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "single_ble_config", bundle).setRequestCode(2047));
    }

    /**
     * 启动wifi+ble配网页
     *
     * @param deviceScanConfigBean
     */
    public void startBleWifiConfig(DeviceScanConfigBean deviceScanConfigBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_uuid", deviceScanConfigBean.getDeviceConfigId());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "wifi_ble_config", bundle).setRequestCode(2047));
    }

    /**
     * 启动子设备mesh配网
     *
     * @param scanConfigBean 网关bean。
     */
    public void startSubMeshConfig(DeviceScanConfigBean scanConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        // getData() is serialized to JSON for the dialog; type 0 asks the shared meshDialogConfig
        // route to run pairing, while showSubMeshResult reuses the same route and request code
        // 2048 with type 1.
        String dataJson = JSON.toJSONString(scanConfigBean.getData());
        bundle.putString("config_id", scanConfigBean.getDeviceConfigId());
        bundle.putString("data", dataJson);
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle).setRequestCode(2048));
    }

    /**
     * 显示子设备配网结果列表.
     *
     * @param scanConfigBean 搜索到的数据
     */
    public void showSubMeshResult(DeviceScanConfigBean scanConfigBean, String meshType) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", scanConfigBean.getDeviceConfigId());
        // Here data is the extra string rather than serialized getData(), so it carries whatever
        // onMeshSubConfigResult stored on this bean, if anything.
        bundle.putString("data", scanConfigBean.getExtra());
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle).setRequestCode(2048));
    }

    /**
     * 启动网关配网。
     *
     * @param scanConfigBean 网关bean.
     */
    public void startGwMeshConfig(DeviceScanConfigBean scanConfigBean) {
        Bundle bundle = new Bundle();
        String dataJson = JSON.toJSONString(scanConfigBean.getData());
        bundle.putString("config_id", scanConfigBean.getDeviceConfigId());
        bundle.putString("data", dataJson);
        // Gateway pairing has its own route and request code 2049 and sends no type or mesh_type.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshGwDialogConfig", bundle).setRequestCode(2049));
    }

    /**
     * 进入网关子设备绑定界面。
     *
     * @param scanConfigBean 扫描得到的网关bean.
     */
    public void gotoBindGatewayDeviceActivity(DeviceScanConfigBean scanConfigBean) {
        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        // The whole scan bean goes to the bind page as a JSON string under configBean; request
        // code 2046 marks that page's result.
        intent.putExtra("configBean", JSONObject.toJSONString(scanConfigBean));
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 2046, 0, false);
    }

    ////////////////////// 以下配网

    /**
     * 网关配网结束后，回调主页面。
     */
    public void startGatewaySubDevs(List<DeviceBean> devBeans) {
        // A null or empty list does nothing, so the previous success list stays as it was.
        if (devBeans == null || devBeans.size() == 0) {
            return;
        }

        mSuccessBeans.clear();
        mSuccessBeans.addAll(devBeans);
        // Mode 8 with no config id; the failure list is not touched here, so whatever
        // mConfigErrorDevs already holds goes to the result page with these devices.
        gotoConfigCompleteActivity(8, null);
    }

    /**
     * ##WIFI##
     * 绑定新配的设备
     *
     * @param configBeans
     */
    public void bindNewConfigDevs(List<DeviceScanConfigBean> configBeans) {
        // 绑定新配好的设备(WIFI和BLE), 和显示失败设备列表
        long currentHomeId = ((AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName())).getCurrentHomeId();
        // When the family service reports -1 the method returns at once, without clearing the
        // error list or hiding the loading view.
        if (currentHomeId == -1) {
            return;
        }
        // Errors from earlier runs are dropped so the result page and failure tip reflect only
        // this call's beans.
        mConfigErrorDevs.clear();


        final List<String> devIds = new ArrayList<>();
        final List<DeviceBean> finalDevs = new ArrayList<>();
        for (DeviceScanConfigBean devBean : configBeans) {
            if (devBean == null) {
                continue;
            }
            if (!devBean.isSelected()) {
                // 不选择的设备要过滤掉的
            } else {
                // A selected bean with an error bean counts as a failure even if it also has a
                // device bean, and a bean with neither is dropped. Example: selected beans A
                // (error), B and C (device beans) give one failure and devIds [B, C].
                if (devBean.getErrorRespBean() != null) {
                    mConfigErrorDevs.add(devBean.getErrorRespBean());
                } else if (devBean.getDeviceBean() != null) {
                    devIds.add(devBean.getDeviceBean().getDevId());
                    finalDevs.add(devBean.getDeviceBean());
                }
            }
        }
        // bind新配的设备
        if (devIds.size() == 0) {
            // With nothing to bind, the success list is emptied and the loading view hidden; the
            // failure tip, with mode 1 and so the network help key, appears only if at least one
            // selected bean failed.
            updateLoading();
            mSuccessBeans.clear();
            if (mConfigErrorDevs.size() > 0) {
                showFailureTip(1);
            }
        } else {
            // devIds and finalDevs are built in the same order and captured by the callback, which
            // runs after this method has returned.
            TuyaHomeSdk.newHomeInstance(currentHomeId).bindNewConfigDevs(devIds, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // On a bind error the SDK's message is shown as a toast and the success list
                    // keeps its old contents, so no result page opens.
                    updateLoading();
                    ToastUtil.shortToast(mContext, error);
                }

                @Override
                public void onSuccess() {
                    // Only after a successful bind does the success list take the new devices;
                    // mode 1 then opens the result pages with them and with the failures collected
                    // above.
                    mSuccessBeans.clear();
                    mSuccessBeans.addAll(finalDevs);

                    updateLoading();
                    gotoConfigCompleteActivity(1, null);
                }
            });
        }
    }

    /**
     * ##WIFI##
     * 重新配网
     *
     * @param validDevIds
     * @param devIds
     */
    public void resetDevice(List<String> validDevIds, List<String> devIds) {
        // Passes both lists to the model unchanged; the presenter keeps no state for the reset.
        mModel.resetDevice(validDevIds, devIds);
    }


    private void updateLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    private void gotoConfigCompleteActivity(int configMode, String configId) {
        // An empty success list opens nothing, so a run where every device failed leaves the user
        // on the current page.
        if (mSuccessBeans == null || mSuccessBeans.isEmpty()) {
            // 所有的都失败了。 不调转
        } else {
            // The free scan's result page (added and failed devices) stays under the lighting page
            // that puts the added devices in their areas.
            Intent result = new Intent(mContext, FreeScanBindSuccessActivity.class);
            // Both lists go to the result page as JSON strings taken at the moment of this call.
            result.putExtra("activedBeansJson", JSON.toJSONString(mSuccessBeans));
            result.putExtra("unBindBeansJson", JSON.toJSONString(mConfigErrorDevs));
            ((Activity) mContext).startActivityForResult(result, BACK_FROM_CONFIG_SUCCESS);
            Intent intent = new Intent(mContext, ConnectedDevicesActivity.class);
            // The lighting page gets the added devices through ConfigDeviceListManager, set just
            // before it starts, not through its intent; its result returns with request code 911.
            ConfigDeviceListManager.setDeviceList(mSuccessBeans);
            intent.putExtra("isContinueUpdating", false);
            ActivityUtils.startActivityForResult((Activity) mContext, intent, 911, 0, true);
        }
    }

    /**
     * 网关配网的结果
     *
     * @param configId
     * @param success  成功和错误列表已经统计
     */
    public void onGatewayConfigResult(String configId, boolean success) {
        if (success) {
            // The gateway flow has already filled GWBindDeviceManager's lists; a null list leaves
            // the matching presenter list unchanged.
            List<DeviceBean> successBeans = GWBindDeviceManager.getInstance().getDevList();
            if (successBeans != null) {
                mSuccessBeans.clear();
                mSuccessBeans.addAll(successBeans);
            }
            List<ConfigErrorRespBean> errorBeans = GWBindDeviceManager.getInstance().getErrorList();
            if (errorBeans != null) {
                mConfigErrorDevs.clear();
                mConfigErrorDevs.addAll(errorBeans);
            }

            gotoConfigCompleteActivity(3, configId);
        } else {
            // Mode 3 is not 2, 4 or 6, so this failure dialog links to the network help key.
            showFailureTip(3);
        }

    }


    /**
     * 跳转到网页
     *
     * @param bizCode
     * @param key
     */
    private void goHelpUrl(String bizCode, String key) {
        // The help address is looked up by biz code and key; only a non-empty answer opens the
        // tuyaweb route, and a lookup error shows nothing.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", result);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }


    /**
     * 配网失败, 提示配网失败。
     */
    public void showFailureTip(final int configMode) {
        // Title and message are empty strings; the inflated layout forms the dialog body, with the
        // help text on one button and the acknowledge text on the other.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(
                (Activity) mContext,
                "",
                "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.ty_ez_help),
                mContext.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onCancel(Object value) {
                        // The cancel callback opens help. Modes 2, 4 and 6 use the mesh4 key and
                        // anything else the network key; for example, onBleConfigResult's failure
                        // passes 2 and gets mesh4, while bindNewConfigDevs passes 1 and gets
                        // network.
                        if (configMode == 2 || configMode == 4 || configMode == 6) {
                            goHelpUrl("faq", "mesh4");
                        } else {
                            goHelpUrl("faq", "network");
                        }
                        return true;
                    }


                    @Override
                    public boolean onConfirm(Object value) {
                        return true;
                    }
                }
        );
    }

    /**
     * 蓝牙配网结果
     */
    public void onBleConfigResult(String configId, String deviceId, String name, boolean success) {

        if (success) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) { //同步数据未成功,返回空，自行构造deviceBean
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(name);
            }

            // The success list is cut down to this single device, so earlier results never appear
            // with it; mode 2 opens the result pages.
            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            gotoConfigCompleteActivity(2, configId);
        } else {
            showFailureTip(2);
        }
    }

    /**
     * 蓝牙配网失败的情况
     *
     * @param configId
     * @param code
     * @param msg
     * @param devId
     * @param icon
     * @param devName
     */
    public void onBleConfigHasBindResult(String configId, String code, String msg, String devId, String icon, String devName) {

        // The success list is cleared and the error list replaced here, and the failure tip is
        // shown.
        ConfigErrorRespBean bean = new ConfigErrorRespBean();
        bean.setErrorCode(code);
        bean.setErrorMsg(msg);
        bean.setId(devId);
        bean.setIconUrl(icon);
        bean.setName(devName);

        // No result page opens here, since the success list ends up empty; mode 2 sends the
        // dialog's help button to the mesh4 key.
        mConfigErrorDevs.clear();
        mConfigErrorDevs.add(bean);
        mSuccessBeans.clear();
        showFailureTip(2);
    }


    /**
     * Mesh网关配网结果.
     *
     * @param configId
     * @param deviceId
     * @param name
     * @param isSuc
     */
    public void onMeshGatewayConfigResult(String configId, String deviceId, String name, boolean isSuc) {

        if (isSuc) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) { //同步数据未成功,返回空，自行构造deviceBean
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(name);
            }

            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            gotoConfigCompleteActivity(4, configId);
        } else {
            showFailureTip(4);
        }

        // Runs after either branch, so the scan bean with this config id is marked 4099 on success
        // or 4098 on failure whether or not a result page opened.
        updateScanedDevBean(configId, isSuc);
    }

    /**
     * 配网后更新设备列表状态。
     *
     * @param configId
     */
    public void updateScanedDevBean(String configId, boolean isSuc) {
        // 更新列表状态。
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean devBean : mScanedDevBeans) {
                if (TextUtils.equals(devBean.getDeviceConfigId(), configId)) {
                    // Every bean with a matching config id is updated, not only the first;
                    // TextUtils.equals also matches when both ids are null. An empty list does
                    // nothing.
                    devBean.setConfigStatus(isSuc ? 4099 : 4098);
                }
            }
        }
    }

    /**
     * 子设备配网结果.
     *
     * @param configId
     * @param subDevIds
     * @param extra
     */
    public void onMeshSubConfigResult(String configId, List<String> subDevIds, String extra) {
        // A null list returns before the success list is cleared; an empty list clears it and
        // marks the scan bean as failed.
        if (subDevIds == null) {
            return;
        }
        mSuccessBeans.clear();
        for (String deviceId : subDevIds) {
            // The success list was just cleared, so this check only skips an id repeated earlier
            // in subDevIds; ids missing from the local device cache are dropped as well. Example:
            // ids [a, a, b] with b not cached leave the list as [a].
            if (isHasConfigSuccess(deviceId)) {
                continue;
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean != null) {
                mSuccessBeans.add(deviceBean);
            }
        }
        DeviceScanConfigBean scanConfigBean = getScanDevBeanByConfigId(configId);
        if (scanConfigBean != null) {
            // The extra is kept on the scan bean so that showSubMeshResult can later send it as
            // data.
            scanConfigBean.setExtra(extra);
        }
        // 没有一个成功。
        if (subDevIds.size() == 0) {
            updateScanedDevBean(configId, false);
        } else {
            // Even with ids present, none may be in the cache; the list is then empty and
            // gotoConfigCompleteActivity opens nothing.
            gotoConfigCompleteActivity(5, configId);

        }
    }

    /**
     * 查询是否有已经配网成功的设备。
     *
     * @param deviceId
     * @return
     */
    private boolean isHasConfigSuccess(String deviceId) {
        // Compares device ids with TextUtils.equals against the current success list and stops at
        // the first match.
        for (DeviceBean deviceBean : mSuccessBeans) {
            if (TextUtils.equals(deviceBean.getDevId(), deviceId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据ConfigId 定位网关设备。
     *
     * @param configId
     * @return
     */
    public DeviceScanConfigBean getScanDevBeanByConfigId(String configId) {
        // Returns the first bean whose config id matches, or null when the list is empty or
        // nothing matches.
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean devBean : mScanedDevBeans) {
                if (TextUtils.equals(devBean.getDeviceConfigId(), configId)) {
                    return devBean;
                }
            }
        }
        return null;
    }

    /**
     * 删除设备
     */
    public void removeDevList(List<String> devIds) {
        if (devIds == null || devIds.size() == 0) {
            return;
        }
        for (String devId : devIds) {
            // Ids not in the local device cache are skipped. Each remaining device gets its own
            // remove request, and the results are neither awaited nor reported, so the method
            // returns before any removal finishes.
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
                continue;
            }
            ITuyaDevice mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            if (mTuyaDevice != null) {
                mTuyaDevice.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }

    }

}
