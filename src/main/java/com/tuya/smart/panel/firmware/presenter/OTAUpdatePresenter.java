/*
 * Drives a device firmware-upgrade screen: it asks the OTA model to check for or start an upgrade,
 * then turns the results into loading indicators, dialogs, a progress view, page routes and
 * analytics events. The OTA model and the upgrade timeout checker are both built with the
 * presenter's mHandler, and handleMessage switches on msg.what to update the progress view and the
 * timeout checker together. Starting an upgrade calls start and setProgressTime on the timeout
 * checker, each progress message calls them again, and success, failure or timeout cancels it. The
 * context is cast to Activity on the forced-update cancel path and in the check-failure dialog, so
 * it must be an Activity there.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTAUpdatePresenter extends BasePresenter implements IFirmwareUpgrade {
    private static final String TAG = "OTA";
    //显示升级进度窗口
    private static final int SHOW_PROGRESS_DIALOG = 10;
    //相机升级Activity的Result标记
    private static final int IPC_RESULT_OK = 20;

    private OTAUpdateModel iotaModel;
    /**
     * Same checker object is started in startOTA and updating and cancelled in success and error;
     * its UPGRADE_TIME_OUT message is handled like a failure.
     */
    private UpgradeTimeOutCheckModel mTimeOutCheckModel;
    private String mDevId;
    /**
     * Public channel-type codes for a device or gateway (WiFi, Bluetooth, GPRS, Zigbee, MCU); this
     * class does not read them.
     */
    public static final int DEV_OR_GW_WIFI = 0;

    public static final int DEV_OR_GW_BLUETOOTH = 1;

    public static final int DEV_OR_GW_GPRS = 2;

    public static final int DEV_OR_GW_ZIGBEE = 3;
    public static final int DEV_OR_GW_MCU = 9;

    protected FirmwareUpgradeProgressView firmwareUpgradeProgressView;
    private Context mContext;
    /**
     * Holds the dialog from showUpgradeConfimDiaolg so success and updating can dismiss it; its
     * dismiss listener sets the field back to null.
     */
    private AlertDialog mAlertDialog;
    /**
     * Keys are device ids; a key is present once an analytics event has been sent for that device,
     * which blocks any further event until onConfirm removes the key for a new upgrade.
     */
    private Map<String, Boolean> logMap = new HashMap<>();
    private StatService statService;

    /**
     * attr is used as the device id for the OTA model, for device lookups and for the logMap keys.
     * statService may be null if no StatService is registered, which handleLog checks before
     * sending.
     */
    public OTAUpdatePresenter(Context context, String attr) {
        this.mContext = context;
        mTimeOutCheckModel = new UpgradeTimeOutCheckModel(context, mHandler);
        firmwareUpgradeProgressView = new FirmwareUpgradeProgressView(context);
        iotaModel = new OTAUpdateModel(context, mHandler, attr);
        this.mDevId = attr;
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public void autoCheck() {
        iotaModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        // The loading indicator is hidden by whichever result message arrives: no update, update
        // available, new version found or check failed.
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        iotaModel.updateCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (firmwareUpgradeProgressView != null) {
            firmwareUpgradeProgressView.onDestroy();
            firmwareUpgradeProgressView = null;
        }
        if (iotaModel != null) {
            iotaModel.onDestroy();
        }
        if (mAlertDialog != null) {
            mAlertDialog = null;
        }
        // Called after the null checks without a guard, so mTimeOutCheckModel must have been
        // created, which the constructor always does.
        mTimeOutCheckModel.onDestroy();
    }

    private void success() {
        mTimeOutCheckModel.cancel();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        firmwareUpgradeProgressView.showSuccessView();
    }

    private void updating(int progress) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        showProgressDialog();
        L.d(TAG, "presenter---mprogress" + progress);
        firmwareUpgradeProgressView.showProgress(progress);
    }

    private void error() {
        firmwareUpgradeProgressView.showFailureView();
        mTimeOutCheckModel.cancel();
    }

    /**
     * Sends at most one analytics event per upgrade run. It needs the model's start timestamp and
     * clears that timestamp right away, so a second terminal message in the same run finds 0 and
     * returns early. The duration is whole seconds: a start 12,500 ms ago gives 12. If the device
     * bean is not found, the event is still sent, but with an empty map.
     */
    private void handleLog(int eventType) {
        if (iotaModel.getOTAStartTimeStamp() == 0) {
            L.d("OTA", "OTAStartTime =0 cannot record log");
            return;
        }
        Map<String, String> map = new HashMap<>();
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        String eventId = "";
        if (bean != null) {
            map.put("devid", bean.getDevId());
            map.put("pid", bean.getProductBean().getId());
            map.put("upgradeTimeLimit", "60");
            map.put("duration", ((int) ((System.currentTimeMillis() - iotaModel.getOTAStartTimeStamp()) / 1000L)) + "");
        }
        switch (eventType) {
            // upgrade timed out
            case UpgradeTimeOutCheckModel.UPGRADE_TIME_OUT:
                eventId = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
            // upgrade failed
            case OTAUpdateModel.UPDATE_FAILED:
                eventId = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            // upgrade succeeded
            case OTAUpdateModel.UPDATE_SUCCESS:
                eventId = "facd282afba47b1ba81f15549d4b0d86";
                break;
        }
        iotaModel.clearOTAStartTimeStamp();
        if (statService != null && !logMap.containsKey(mDevId)) {
            statService.event(eventId, map);
            logMap.put(mDevId, true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // upgrade failed
            case OTAUpdateModel.UPDATE_FAILED:
                ProgressUtil.hideLoading();
                error();
                resetUI();
                handleLog(OTAUpdateModel.UPDATE_FAILED);
                break;
            // upgrade succeeded
            case OTAUpdateModel.UPDATE_SUCCESS:
                ProgressUtil.hideLoading();
                success();
                resetUI();
                handleLog(OTAUpdateModel.UPDATE_SUCCESS);
                break;
            // upgrade progress
            case OTAUpdateModel.UPDATE_PROGRESS:
                Result result2 = (Result) msg.obj;
                // Unboxes the Result payload, so the model must post an Integer here.
                int progress = (int) result2.getObj();
                L.d(TAG, "presenter---mprogress" + progress);
                updating(progress);
                break;
            // upgrade timed out
            case UpgradeTimeOutCheckModel.UPGRADE_TIME_OUT:
                ProgressUtil.hideLoading();
                error();
                resetUI();
                handleLog(UpgradeTimeOutCheckModel.UPGRADE_TIME_OUT);
                break;
            // no firmware upgrade available
            case OTAUpdateModel.UPDATE_NO_UPDATE:
                ProgressUtil.hideLoading();
                //版本号已是最新版本，dialog相应解释
                Result result = (Result) msg.obj;
                // Unchecked cast; the model is expected to post a List<UpgradeInfoBean> in this
                // message.
                List<UpgradeInfoBean> currentVersionInfos = (List<UpgradeInfoBean>) result.getObj();
                showCurrentVersionDialog(currentVersionInfos);
                break;
            // firmware upgrade available
            case OTAUpdateModel.AUTO_CHECK_UPDATE:
                ProgressUtil.hideLoading();
                List<UpgradeInfoBean> checkResult = iotaModel.getCheckResult();
                showUpgradeInfoDialog(checkResult);
                break;
            // open the firmware update page
            case OTAUpdateModel.NEW_VERSION_FOUND:
                ProgressUtil.hideLoading();
                List<UpgradeInfoBean> upgradeInfos = iotaModel.getCheckResult();
                // A null or empty result routes nowhere; otherwise the list is serialized to a
                // JSON array string and passed to the update_firmware page with the device id.
                if (upgradeInfos != null && upgradeInfos.size() > 0) {
                    String upgradeInfosStr = JSONArray.toJSONString(upgradeInfos);
                    Bundle bundle = new Bundle();
                    bundle.putString("devId", mDevId);
                    bundle.putString("upgrade_info", upgradeInfosStr);
                    UrlRouter.execute(new UrlBuilder(mContext, "update_firmware").putExtras(bundle));
                }
                break;
            // upgrade started
            case OTAUpdateModel.UPDATE_UPDATING:
                String bluetoothUpdatingTip = mContext.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade);
                firmwareUpgradeProgressView.showTip(bluetoothUpdatingTip);
                break;
            // failed to get upgrade info
            case OTAUpdateModel.NET_ERR:
                Result wait_failure_result = (Result) msg.obj;
                String failureTip = wait_failure_result.getError();
                ToastUtil.shortToast(mContext, failureTip);
                break;
            // Posted by onConfirm 500 ms after the upgrade starts, so the progress dialog appears
            // even before the first progress message.
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            // update check failed
            case OTAUpdateModel.UPGRADE_CHECK_FAILED:
                Result failure = (Result) msg.obj;
                String errorTip = failure.getError();
                ProgressUtil.hideLoading();
                updateCheckFailTip(errorTip);
                break;

        }
        return super.handleMessage(msg);
    }

    private void resetUI() {

        firmwareUpgradeProgressView.reset();
    }

    private void showProgressDialog() {
        // Recreates the view when onDestroy has already released it. The isShow check keeps
        // repeated progress messages from reopening the dialog or resetting its tip.
        if (firmwareUpgradeProgressView == null)
            firmwareUpgradeProgressView = new FirmwareUpgradeProgressView(mContext);

        if (!firmwareUpgradeProgressView.isShow()) {
            firmwareUpgradeProgressView.showDialog();
            firmwareUpgradeProgressView.showTip(mContext.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade));
        }
    }

    protected void showCurrentVersionDialog(List<UpgradeInfoBean> upgradeInfoBeens) {
        StringBuilder content = new StringBuilder();
        // One "typeDesc:currentVersion" line for each entry, each ending in a newline. Two modules
        // give two lines; an empty list gives an empty message. The confirm button only closes the
        // dialog.
        for (UpgradeInfoBean info : upgradeInfoBeens) {
            content.append(info.getTypeDesc());
            content.append(":");
            content.append(info.getCurrentVersion());
            content.append("\n");
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.firmware_no_update_title),
                content.toString(),
                new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                    }
                });
    }

    private void showUpgradeInfoDialog(List<UpgradeInfoBean> upgradeInfoBeens) {
        StringBuilder content = new StringBuilder();
        // Same layout as the current-version dialog, but it uses each entry's upgrade description
        // instead of its version.
        for (UpgradeInfoBean info : upgradeInfoBeens) {
            content.append(info.getTypeDesc());
            content.append(":");
            content.append(info.getDesc());
            content.append("\n");
        }
        L.d(TAG, "waitForUpgrade size :" + upgradeInfoBeens.size());
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.firmware_has_upgrade_title),
                content.toString(),
                mContext.getString(R.string.firmware_upgrade_now),
                mContext.getString(R.string.cancel),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        //相机OTA
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                        if (deviceBean == null) {
                            ToastUtil.showToast(mContext, "device not exist");
                            return true;
                        }
                        // Camera devices (category "sp") are sent to a separate camera OTA page,
                        // and startOTA is not called for them, so no timeout is started and no
                        // event is logged here.
                        if (deviceBean.getProductBean().getCategory().equals("sp")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_camera_uuid", mDevId);
                            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "camera_ota", bundle, IPC_RESULT_OK));
                            return true;
                        }
                        // Clearing the device's entry lets the result of this new run be logged
                        // again by handleLog.
                        if (logMap.containsKey(mDevId)) {
                            logMap.remove(mDevId);
                        }
                        startOTA();
                        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_DIALOG, 500);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        // If any entry is hardware-forced, declining closes the hosting Activity,
                        // so the user cannot stay on this screen while skipping the upgrade.
                        if (isForceUpdate(upgradeInfoBeens)) {
                            ((Activity) mContext).finish();
                        }
                        return true;
                    }
                });
    }

    /**
     * The model call comes before the timeout checker is armed, and it runs the same
     * start/setProgressTime pair that each progress message repeats.
     */
    private void startOTA() {
        iotaModel.otaNow();
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
    }

    /**
     * Uses a null listener for the cancel button, so only the confirm action is supplied by the
     * caller. Cancelable is set after show, so back-press and outside taps cannot dismiss it while
     * an upgrade is pending.
     */
    protected void showUpgradeConfimDiaolg(String tip, DialogInterface.OnClickListener listener) {
        mAlertDialog = DialogUtil.customDialog(mContext,
                mContext.getString(R.string.firmware_has_upgrade_title)
                , tip,
                mContext.getString(R.string.firmware_upgrade_now),
                mContext.getString(R.string.cancel),
                null,
                listener);

        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
    }

    /**
     * Returns true as soon as one entry is hardware-forced; an empty list returns false.
     */
    private boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeens) {
        //带硬件升级，强制升级
        for (UpgradeInfoBean info : upgradeInfoBeens) {
            if (FirmwareUtils.isHardwareForced(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only shows the error text; both buttons have no action.
     */
    private void updateCheckFailTip(String content) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(com.tuya.ota.R.string.ty_simple_confirm_title),
                content,
                mContext.getString(com.tuya.ota.R.string.ty_confirm),
                mContext.getString(com.tuya.ota.R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

}
