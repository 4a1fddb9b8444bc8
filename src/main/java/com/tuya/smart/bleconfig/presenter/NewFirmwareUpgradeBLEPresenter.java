/*
 * Runs a BLE firmware upgrade for one device, moving through check, queue, download, flash, then
 * the next package or finish. check() asks the model for available dev and gw firmware, and the
 * results come back as messages on mHandler, which handleMessage dispatches. A successful check
 * keeps only packages whose upgradeStatus is 1 or 2. The first becomes currentBean and the rest
 * wait in beanList. downloadUpgradePackage fetches currentBean, and a successful download starts
 * startBleOta. The listener posts success or failure back to the handler, where the next package
 * is dequeued or the device is reconnected and the screen closed. isChecking is shared between
 * check() and the handler, so only one check is pending at a time.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.bleconfig.R;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.bean.BLEUpgradeBean;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.utils.CUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reuses the OTAPresenter screen flow but drives the upgrade through its own BLE model and the
 * SDK's startBleOta instead of the base model.
 */
public class NewFirmwareUpgradeBLEPresenter extends OTAPresenter {
    private static final String TAG = "FirmwareBLEUpgrade";

    /**
     * Posted 300 ms after otaSuccess; handleMessage then closes the activity.
     */
    public static final int MSG_OTA_FINISH                          = 1007;
    private final String mDevId;
    /**
     * Built with mHandler, the same handler whose messages handleMessage dispatches.
     */
    private IFirmwareUpgradeBLEModel iFirmwareUpgradeBLEModel;

    private IOtaUpdateView mView;

    /**
     * Package currently being downloaded or flashed, or null before a successful check.
     */
    private BLEUpgradeBean currentBean;
    /**
     * Packages still waiting after currentBean, in dev-then-gw order; the list object built in
     * checkVersionSuccess is kept and drained by remove(0).
     */
    private List<BLEUpgradeBean> beanList;

    public NewFirmwareUpgradeBLEPresenter(Context context, String devId, IOtaUpdateView iOtaUpdateView) {
        super(context, devId, iOtaUpdateView);
        mDevId = devId;
        // mHandler comes from the superclass and is already set once super(...) returns, so it can
        // be handed to the model here.
        iFirmwareUpgradeBLEModel = new FirmwareUpgradeBLEModel(context, mHandler);
        mView = iOtaUpdateView;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView iOtaUpdateView) {
        // Shares mHandler and passes this presenter as the model's callback, so both models report
        // through the same handleMessage.
        return new OTANormalModel(context, mHandler, devId, this);
    }

    @Override
    public boolean moduleCheckSupport() {
        return false;
    }

    /**
     * Last percent pushed to the view; with repeated reports such as 5, 5, 6 the view is updated
     * only twice.
     */
    private int currentProgress = 0;

    /**
     * Only progress touches the view directly; success and failure are turned into handler
     * messages so the queue logic in handleMessage decides what follows.
     */
    private OnBleUpgradeListener mListener = new OnBleUpgradeListener() {
        @Override
        public void onUpgrade(int percent) {
            L.d(TAG, "onUpgrade percent " + percent);
            // 进度有变化时才刷新界面
            if (currentProgress != percent) {
                currentProgress = percent;
                mView.setCurrentProgress(percent);
                mView.setOTAStatus(1);
            }
        }

        @Override
        public void onSuccess() {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onSuccess...");
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_SUCCESS);
        }

        @Override
        public void onFail(String code, String message) {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onFail..." + message);
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_FAILE);
        }
    };

    @Override
    public void otaFailed(int otaError, String requestId, Object data) {
        // The dialog's confirm and dismiss both re-run check(), so a failed flash leads back to a
        // fresh version check.
        showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setOTAStatus(3);
    }

    @Override
    public void otaStart(int otaError, String requestId, Object data) {

    }

    @Override
    public void otaProgress(int otaError, String requestId, Object data) {

    }

    @Override
    public void otaSuccess(int otaError, String requestId, Object data) {
        mView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        mView.setOTAStatus(2);
        mView.setCurrentProgress(100);
        // The short delay gives the success toast and the 100% state a moment on screen before
        // MSG_OTA_FINISH closes the activity.
        mHandler.sendEmptyMessageDelayed(MSG_OTA_FINISH, 300);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message, handled here or not, also reaches super.handleMessage at the end.
        switch (msg.what) {
            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_SUCC:
                // The flag is cleared so check() can run again. Only MSG_CHECK_UPGRADE_SUCC and
                // MSG_CHECK_UPGRADE_FAIL clear it here.
                isChecking.set(false);
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;

            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL:
                isChecking.set(false);
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                checkErrorUpdateUI();
                break;

            // Clears the upgrade UI and offers a retry dialog that leads back to check().
            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL:
                checkErrorUpdateUI();
                showDownloadFailDialog();
                break;
            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC:
                downloadOverRequestFirmwareUpgrade(msg);
                break;

            case FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_FAILE:
                // A flash failure always goes through otaFailed, with -1 as the error and the
                // device id as the request id.
                otaFailed(-1, mDevId, null);
                break;
            case FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_SUCCESS:
                // After each successful flash, the next queued package becomes current and is
                // downloaded. Only an empty queue leads to the reconnect and the success path.
                // With both dev and gw pending, the first MSG_FIRMWARE_UPGRADE_SUCCESS starts gw and
                // the second finishes.
                if (beanList != null && beanList.size() > 0) {
                    currentBean = beanList.remove(0);
                    mView.setOTAStatus(2);
                    downloadUpgradePackage();
                } else {
                    reconnectBleDeviceAfterUpdate();
                    otaSuccess(-1, mDevId, null);
                }
                break;
            case MSG_OTA_FINISH:
                mView.finishActivity();
                break;
        }

        // The superclass sees every message too, including the ones handled above.
        return super.handleMessage(msg);
    }

    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        L.d(TAG, "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");

        // Expects msg.obj to be a Result whose payload is a String.
        Result result = (Result) msg.obj;

        // 结果为以 "#" 分隔的两段
        String sign = (String) result.getObj();
        // Two parts are needed. "a#b" gives ["a","b"], which feeds startBleOta. "a", "a#b#c" or
        // "a#" (Java's split drops the trailing empty part) all fail the length check and post a
        // download failure.
        String[] split = sign.split("#");
        if (split.length == 2 && currentBean != null) {
            final String gwUuid = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).getUuid();
            // A package type of 9 maps to upgrade type 1; every other type maps to 0.
            int upgradeType = currentBean.getType() == 9 ? 1 : 0;
            // Flashing addresses the device by the uuid from its cached DeviceBean, and progress
            // and results go to mListener.
            TuyaHomeSdk.getBleManager().startBleOta(gwUuid, upgradeType, split[0], split[1], mListener);
        } else {
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL);
        }
    }

    private void reconnectBleDeviceAfterUpdate() {
        L.e(TAG, "reconnectBleDeviceAfterUpdate:mDevId =  " + mDevId);
        // 延时后，把设备加入扫描连接任务
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<>();
                list.add(mDevId);
                TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(list));
            }
        }, 100);

    }

    /**
     * Builds the upgrade queue from the check result. dev is added before gw, and each is added
     * only when present with upgradeStatus 1 or 2. An empty queue closes the screen with nothing
     * to do.
     */
    private void checkVersionSuccess(Message msg) {

        Result result = (Result) msg.obj;

        BLEUpgradeInfoBean checkResult = (BLEUpgradeInfoBean) result.getObj();

        List<BLEUpgradeBean> bleUpgradeBeans = new ArrayList<>();

        if (checkResult != null && checkResult.getDev() != null) {
            BLEUpgradeBean bleUpgradeBean = checkResult.getDev();
            if (bleUpgradeBean.getUpgradeStatus() == 1 || bleUpgradeBean.getUpgradeStatus() == 2) {
                // dev 固件有可用更新
                bleUpgradeBeans.add(bleUpgradeBean);
            }
        }

        if (checkResult != null && checkResult.getGw() != null) {
            BLEUpgradeBean bleUpgradeBean = checkResult.getGw();
            if (bleUpgradeBean.getUpgradeStatus() == 1 || bleUpgradeBean.getUpgradeStatus() == 2) {
                // gw 固件有可用更新
                bleUpgradeBeans.add(bleUpgradeBean);
            }
        }

        if (bleUpgradeBeans.size() == 0) {
            // 没有可更新的状态
            mView.finishActivity();
        } else {
            // 有可更新项
            newVersionUpdate(bleUpgradeBeans);
        }

    }

    /**
     * Switches the screen to the "upgrade available" state and splits the queue into currentBean
     * and beanList.
     */
    private void newVersionUpdate(List<BLEUpgradeBean> bleUpgradeBeans) {
        L.d(TAG, "newVersionUpdate");
        mView.hideProgressBar();
        mView.showOperationButton();
        mView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.ty_ota_ble_content));

        if (bleUpgradeBeans.size() == 1) {
            // 如果只有一个更新项，那就显示版本号
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ": V" + bleUpgradeBeans.get(0).getVersion());
        } else {
            // 如果不止一个，显示一堆版本号，就不合适了
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        }

        // The tips must be built before remove(0) below; otherwise the first package would be
        // missing from the bottom text.
        mView.setBottomText(getUpdateTips(bleUpgradeBeans));
        currentBean = bleUpgradeBeans.remove(0);
        beanList = bleUpgradeBeans;
    }

    private void checkErrorUpdateUI() {
        mView.hideProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle("");
        mView.setOperationButtonText("");
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setBottomText(mContext.getString(R.string.ty_no_net_info));
    }

    /**
     * For each package with status 1 or 2, appends "typeDesc:", then " V" plus the version only
     * when there are two or more packages, then a newline, the description and another newline.
     * With two packages this gives "A: V1.0\n<descA>\nB: V2.0\n<descB>\n".
     */
    private String getUpdateTips(List<BLEUpgradeBean> bleUpgradeBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isMulti = bleUpgradeBeans.size() > 1;
        for (BLEUpgradeBean bleUpgradeBean : bleUpgradeBeans) {
            if (bleUpgradeBean.getUpgradeStatus() == 1 || bleUpgradeBean.getUpgradeStatus() == 2) {
                stringBuilder.append(bleUpgradeBean.getTypeDesc());
                stringBuilder.append(":");
                if (isMulti) {
                    stringBuilder.append(" V");
                    stringBuilder.append(bleUpgradeBean.getVersion());
                }
                stringBuilder.append("\n");
                stringBuilder.append(bleUpgradeBean.getDesc());
                stringBuilder.append("\n");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Single-package tips for the upgrading screen: "typeDesc:\n<desc>\n", without a version.
     */
    private String getUpdateTips(BLEUpgradeBean bleUpgradeBean) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(bleUpgradeBean.getTypeDesc());
        stringBuilder.append(":\n");
        stringBuilder.append(bleUpgradeBean.getDesc());
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * 1. 下载升级包
     */
    public void downloadUpgradePackage() {
        // The local-online check runs first, so an offline device gets the prompt even when there
        // is nothing to download.
        if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId)) {
            deviceOfflineTip();
            return;
        }
        if (currentBean == null) return;
        // 开始下载升级包
        iFirmwareUpgradeBLEModel.downloadUpgradePackage(currentBean);
        // The UI switches to the upgrading state right after the download is requested, not when
        // it finishes.
        updatingCurrentUI(currentBean);
    }

    /**
     * If Bluetooth is on, the device is queued for reconnection and the user is told it is
     * disconnected. Otherwise the user is asked to turn Bluetooth on. mContext must be an Activity
     * for the casts to work.
     */
    private void deviceOfflineTip() {
        if (CUtils.isBluetoothEnabled()) {
            reconnectBleDeviceAfterUpdate();
            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                    mContext.getString(R.string.bluemesh_device_disconnect_tip),
                    null);
        } else {
            FamilyDialogUtils.simpleTipDialog((Activity) mContext,
                    mContext.getString(R.string.bluemesh_please_open_bluetooth),
                    null);
        }
    }

    /**
     * The right-hand text counts packages still queued after this one. With dev flashing and gw
     * waiting it shows 1. While gw flashes, beanList is empty and the text is hidden. Progress
     * restarts at 0 for each package.
     */
    private void updatingCurrentUI(BLEUpgradeBean bleUpgradeBean) {
        L.d(TAG, "updatingCurrentUI");
        mView.showProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ": V" + bleUpgradeBean.getVersion());
        mView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));

        if (beanList != null && beanList.size() > 0) {
            String formatStr = String.format(mContext.getString(R.string.ota_need_upgrade_count), beanList.size());
            mView.setProgressBarRightText(true, formatStr);
        } else {
            mView.setProgressBarRightText(false, "");
        }
        mView.setDescription(bleUpgradeBean.getUpgradingDesc());

        mView.setBottomText(getUpdateTips(bleUpgradeBean));

        mView.setCurrentProgress(0);
    }

    /**
     * Set by check() and cleared only when the check success or failure message is handled.
     */
    private AtomicBoolean isChecking = new AtomicBoolean(false);

    /**
     * 1. 检查升级
     */
    public synchronized void check() {
        // getAndSet makes this atomic, so a second call while a check is pending returns without
        // showing the loading dialog again.
        if (isChecking.getAndSet(true)) {
            return;
        }
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            iFirmwareUpgradeBLEModel.bleFirmwareUpgradeCheck(mDevId, deviceBean.getProductId());
        } else {
            // 如果没有获取到 devicebean，一般就是获取不到预期结果了。
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Confirm and dismiss both call check(). When both fire, the second call returns early because
     * isChecking is still true from the first.
     */
    public void showFailDialog(String finalContent) {
        BooleanConfirmAndCancelListener listener = new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // 刷新 check 的结果，并且看是否显示dialog
                check();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        };
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext, null, finalContent,
                mContext.getResources().getString(R.string.ty_confirm), "", false, listener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 刷新 check 的结果，并且看是否显示dialog
                check();
            }
        });
    }

    /**
     * Same retry behaviour as showFailDialog, with the download-failure message.
     */
    private void showDownloadFailDialog() {
        BooleanConfirmAndCancelListener listener = new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // 刷新 check 的结果，并且看是否显示dialog
                check();
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        };
        FamilyDialogUtils.showConfirmAndCancelDialog(
                mContext, null, mContext.getString(R.string.bluetooth_firmware_downloadfailure),
                mContext.getResources().getString(R.string.ty_confirm), "", false, listener)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 刷新 check 的结果，并且看是否显示dialog
                check();
            }
        });
    }

    /**
     * True only when the current package has upgradeStatus 2. With no current package the answer
     * is false.
     */
    public boolean isForceUpdate() {
        if (currentBean == null) return false;
        if (currentBean.getUpgradeStatus() == 2) {
            // 如果设备升级状态是强制升级
            return true;
        }
        return false;
    }
}
