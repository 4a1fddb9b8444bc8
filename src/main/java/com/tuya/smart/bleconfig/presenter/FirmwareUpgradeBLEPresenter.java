/*
 * Checks a BLE device's firmware for updates and acts on the answer. autoCheck and upgradeCheck
 * set the autoCheck flag and then call check, which posts a failure straight to mHandler when the
 * device is not cached or not locally online, and otherwise asks the model, whose reply also lands
 * in handleMessage. In auto mode failures are silent and a reply only raises a dialog for forced
 * or reminder upgrades; in manual mode a loading view is shown, any available upgrade opens
 * BLEOTAActivity, and otherwise a dialog lists current versions. A manual failure for a device
 * that is not locally online also queues a scan-and-link task.
 */
package com.tuya.smart.bleconfig.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.tuya.bleconfig.R;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.activity.BLEOTAActivity;
import com.tuya.smart.bleconfig.bean.BLEUpgradeBean;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleconfig.utils.OTAUpgradeUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpgradeBLEPresenter extends FirmwareUpgradeBasePresenter {
    /**
     * Only the first two codes are handled here; every code, handled or not, is then also passed
     * to the base presenter.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;
    public static final int MSG_FIRMWARE_UPGRADE_SUCCESS = 1006;


    private IFirmwareUpgradeBLEModel mModel;
    /**
     * Read when the reply arrives, so a reply is interpreted with whatever mode the latest call
     * set.
     */
    private boolean autoCheck = false;

    public FirmwareUpgradeBLEPresenter(Context context, String devId) {
        super(context, devId);
        mModel = new FirmwareUpgradeBLEModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;
            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                // Auto checks fail silently, with no toast and no reconnect.
                if (autoCheck) {
                    break;
                }

                if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId)) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_mqtt_connecting));
                    // 重新发起一次蓝牙扫描连接。
                    reconnectBleDeviceAfterUpdate();
                } else {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                }
                break;
        }
        return super.handleMessage(msg);
    }

    private void reconnectBleDeviceAfterUpdate() {
        // Runs 100 ms later on the same handler and registers the device as a one-element JSON
        // array string, e.g. ["devId"], for scanning and linking.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> bleDev = new ArrayList<>();
                bleDev.add(mDevId);
                TuyaHomeSdk.getBleManager().addScanLinkTaskIds(JSONArray.toJSONString(bleDev));
            }
        }, 100);
    }

    private void checkVersionSuccess(Message msg) {
        // Collects the device entry, then the gateway entry, skipping nulls, so the list holds
        // zero to two items; a null reply gives an empty list.
        BLEUpgradeInfoBean upgradeDetailBean = (BLEUpgradeInfoBean) ((Result) msg.obj).getObj();
        List<BLEUpgradeBean> upgradeBeanList = new ArrayList<>();
        if (upgradeDetailBean != null && upgradeDetailBean.getDev() != null) {
            upgradeBeanList.add(upgradeDetailBean.getDev());
        }
        if (upgradeDetailBean != null && upgradeDetailBean.getGw() != null) {
            upgradeBeanList.add(upgradeDetailBean.getGw());
        }
        // In auto mode a forced upgrade takes precedence over a reminder, and with neither nothing
        // is shown.
        if (autoCheck) {
            if (OTAUpgradeUtils.isForceUpgrade(upgradeBeanList)) {
                upgradeDialog(true, upgradeBeanList);
            } else if (OTAUpgradeUtils.isRemindUpgrade(upgradeBeanList)) {
                upgradeDialog(false, upgradeBeanList);
            }

        } else {
            if (OTAUpgradeUtils.isHasUpgrade(upgradeBeanList)) {
                Intent intent = new Intent(mContext, BLEOTAActivity.class);
                intent.putExtra("devId", mDevId);
                mContext.startActivity(intent);
            } else {
                // Builds one "type:version" line per entry; with an empty list the dialog text is
                // empty.
                StringBuilder builder = new StringBuilder();
                for (BLEUpgradeBean upgradeBean : upgradeBeanList) {
                    builder.append(upgradeBean.getTypeDesc() + ":" + upgradeBean.getCurrentVersion() + "\n");
                }
                showNoUpdateDialog(builder.toString());
            }
        }
    }


    private void upgradeDialog(final boolean forceUpgrade, List<BLEUpgradeBean> upgradeBeanList) {
        // Dialogs are shown only for an Activity context; otherwise the result is dropped.
        if (mContext instanceof Activity) {
            StringBuilder builder = new StringBuilder();
            for (BLEUpgradeBean upgradeBean : upgradeBeanList) {
                // Only entries whose upgrade status equals 1 are described, each as type, colon,
                // newline, description.
                if (upgradeBean.getUpgradeStatus() == 1) {
                    builder.append(upgradeBean.getTypeDesc());
                    builder.append(":\n").append(upgradeBean.getDesc()).append("\n");
                }
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title),
                    builder.toString(), mContext.getString(R.string.upgrade_at_once),
                    mContext.getString(R.string.cancel),
                    true, false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            Intent intent = new Intent(mContext, BLEOTAActivity.class);
                            intent.putExtra("devId", mDevId);
                            mContext.startActivity(intent);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            // For a forced upgrade, declining closes the screen instead of leaving
                            // the user on it.
                            if (forceUpgrade) {
                                ((Activity) mContext).finish();
                            }
                            return true;
                        }
                    });
        }
    }

    private void showNoUpdateDialog(String defaultCurrentVersion) {
        if (mContext instanceof Activity) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_no_update_title),
                    defaultCurrentVersion);
        }
    }

    @Override
    public void autoCheck() {
        autoCheck = true;
        check();
    }

    @Override
    public void upgradeCheck() {
        autoCheck = false;
        check();
    }

    private void check() {

        // Loading shows only for manual checks; both reply codes hide it in handleMessage.
        if (!autoCheck) {
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        //DeviceBean为空，或者广播不存在，则不用浪费时间去获取升级信息。
        if (deviceBean == null || !TuyaHomeSdk.getBleManager().isBleLocalOnline(mDevId)) {
            // Posted rather than handled inline so this failure takes the same handleMessage path
            // as a model failure.
            mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
            return;
        }
        mModel.bleFirmwareUpgradeCheck(mDevId, deviceBean.getProductId());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
