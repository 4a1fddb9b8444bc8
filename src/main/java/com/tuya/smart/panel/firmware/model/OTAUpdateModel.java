/*
 * Wraps the Tuya SDK OTA instance for one device: it checks for firmware, sorts the returned
 * entries, starts an upgrade and reports every outcome as a result code through the inherited
 * resultSuccess and resultError calls to the handler it was given. updateCheck and autoCheck both
 * fill infoList and noUpdateList through checkVersion, then pick which code to post. The SDK
 * listener callbacks turn upgrade success, failure and progress into further codes. getCheckResult
 * hands out the live infoList, so a later check clears and refills what an earlier caller holds.
 * For Wi-Fi devices, start, success and failure are also logged to the server.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;
import android.os.Message;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.constant.OtaLog;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OTAUpdateModel extends BaseModel implements IOtaListener, IOTAModel {

    private DeviceBean deviceBean;

    public static final int AUTO_CHECK_UPDATE = 8;
    public static final int UPDATE_SUCCESS = 1;
    public static final int UPDATE_FAILED = 2;
    public static final int UPDATE_PROGRESS = 3;
    public static final int UPDATE_NO_UPDATE = 4;
    public static final int NEW_VERSION_FOUND = 5;
    public static final int UPDATE_UPDATING = 6;
    public static final int NET_ERR = 9;
    public static final int UPGRADE_CHECK_FAILED = 11;
    public static final int FORECE_UPDATE = 10;
    public static int updateType = -1;
    private static final String TAG = "OTA";

    private ITuyaOta iTuyaOta;
    private String mDevId;

    private OtaLog otaLog;

    /**
     * Entries with upgrade status 1. autoCheckResult removes entries from this list in place.
     */
    private volatile List<UpgradeInfoBean> infoList = new ArrayList<>();
    /**
     * Entries with upgrade status 0. checkResult compares its size with the server list to decide
     * whether every entry is up to date.
     */
    private volatile List<UpgradeInfoBean> noUpdateList = new ArrayList<>();

    public OTAUpdateModel(Context context, SafeHandler safeHandler, String mDevId) {
        super(context, safeHandler);
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // A ZigBee sub-device is addressed by mesh id, device id and node id, and any other device
        // by its id alone. Registering this model as listener routes the upgrade callbacks below
        // into result codes.
        if (deviceBean.isZigBeeSubDev()) {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getMeshId(), mDevId, deviceBean.getNodeId());
        } else {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        }
        iTuyaOta.setOtaListener(this);

        otaLog = new OtaLog();
    }

    @Override
    public void onDestroy() {

        if (iTuyaOta != null) {
            // This releases the SDK OTA instance and also destroys the handler passed in by the
            // owning presenter.
            iTuyaOta.onDestroy();
        }
        if (mHandler != null) {
            mHandler.destroy();
        }
    }

    @Override
    public void onSuccess(int otaType) {

        L.d(TAG, "ota success type" + otaType);
        // The OTA type goes out as the payload, and OTAPresenter casts it back to Integer.
        resultSuccess(UPDATE_SUCCESS, otaType);
        if (deviceBean != null && deviceBean.isWifiDevice()) {
            sendLog("wifi_firmware_update", "update_success");
        }
    }

    @Override
    public void onFailure(int otaType, String code, String error) {
        L.d(TAG, "fail type=" + otaType + "--code=" + code + "--error=" + error);
        resultError(UPDATE_FAILED, code, error);
        if (deviceBean != null && deviceBean.isWifiDevice()) {
            sendLog("wifi_firmware_update", "update_failure");
        }
    }

    @Override
    public void onProgress(int otaType, int progress) {
        L.d(TAG, "type=" + otaType + "--progress=" + progress);
        // The progress value is posted as the payload of UPDATE_PROGRESS. The extra Message below
        // carries the type in arg1 and the progress in arg2, and leaves what at its default.
        resultSuccess(UPDATE_PROGRESS, progress);

        Message message = Message.obtain();
        message.arg1 = otaType;
        message.arg2 = progress;
        mHandler.sendMessage(message);
    }

    @Override
    public void onTimeout(int otaType) {
    }

    @Override
    public void updateCheck() {
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A null or empty list posts nothing, so the caller gets no answer for that check.
                if (null != list && list.size() > 0) {
                    L.d(TAG, "UpgradeInfoBean size=" + list.size());
                    checkVersion(list);
                    checkResult(list);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                L.e(TAG, "check error " + code + "----s1=" + error);
                resultError(UPGRADE_CHECK_FAILED, code, error);
            }
        });
    }

    @Override
    public void autoCheck() {

        if (checkDevNetwok()) {

            // When the device is not cloud-online, no request is made. A failed request only hides
            // the loading indicator and posts no code.
            iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> list) {
                    if (null != list && list.size() > 0) {
                        L.d(TAG, "UpgradeInfoBean size=" + list.size());
                        checkVersion(list);
                        autoCheckResult();
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    L.e(TAG, "check error " + code + "----s1=" + error);
                    ProgressUtil.hideLoading();
                }
            });
        }
    }

    /**
     * 检查版本是否有更新
     *
     * @param list 服务器返回的检查列表
     */
    private void checkVersion(List<UpgradeInfoBean> list) {
        // Both lists are cleared first, so each check reflects only the latest server answer. An
        // entry with status 2 posts UPDATE_UPDATING with the whole list, once for each such entry.
        // Statuses other than 0, 1 and 2 are dropped.
        infoList.clear();
        noUpdateList.clear();
        for (UpgradeInfoBean upgradeInfoBean : list) {
            L.d(TAG, "UpgradeStatus=" + upgradeInfoBean.getUpgradeStatus() + "--" + "currentversion" + upgradeInfoBean.getCurrentVersion() + "--version=" + upgradeInfoBean.getVersion());
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                infoList.add(upgradeInfoBean);
            } else if (upgradeInfoBean.getUpgradeStatus() == 0) {
                noUpdateList.add(upgradeInfoBean);
            } else if (upgradeInfoBean.getUpgradeStatus() == 2) {
                resultSuccess(UPDATE_UPDATING, list);
            }
        }
    }

    /**
     * 检查结果
     *
     * @param list 服务器返回的检查列表
     */
    private void checkResult(List<UpgradeInfoBean> list) {
        // Example: statuses [1,0] post NEW_VERSION_FOUND and [0,0] post UPDATE_NO_UPDATE. [0,2]
        // posts neither here and only gets UPDATE_UPDATING from checkVersion, because the sizes 2
        // and 1 differ.
        if (infoList.size() > 0) {
            resultSuccess(NEW_VERSION_FOUND, null);
        } else if (list.size() == noUpdateList.size()) {
            resultSuccess(UPDATE_NO_UPDATE, noUpdateList);
        }
    }

    /**
     * 静默检测的方法
     */
    public void autoCheckResult() {
        // The iterator's remove is used so that entries of upgrade type 3 can be dropped during
        // the walk. The filtered list is what getCheckResult returns afterwards.
        Iterator<UpgradeInfoBean> iterator = infoList.iterator();
        while (iterator.hasNext()) {
            UpgradeInfoBean upgradeInfoBean = iterator.next();
            if (upgradeInfoBean.getUpgradeType() == 3) {
                iterator.remove();
            }
        }

        if (infoList.size() > 0) {
            resultSuccess(AUTO_CHECK_UPDATE, null);
        }
    }

    /**
     * 返回升级的检测结果
     *
     * @return 检测列表
     */
    @Override
    public List<UpgradeInfoBean> getCheckResult() {
        return infoList;
    }

    @Override
    public void otaNow() {
        // The start time is recorded only after startOta is called on an online device. Offline
        // devices get NET_ERR with a localized message instead.
        if (checkDevNetwok()) {
            iTuyaOta.startOta();
            if (deviceBean != null && deviceBean.isWifiDevice()) {
                sendLog("wifi_firmware_update", "start_update");
            }
            otaStartTime = System.currentTimeMillis();
        } else {
            resultError(NET_ERR, null, mContext.getString(R.string.equipment_network_error));
        }
    }

    private long otaStartTime = 0;

    @Override
    public long getOTAStartTimeStamp() {
        return otaStartTime;
    }

    @Override
    public void clearOTAStartTimeStamp() {
        otaStartTime = 0;
    }

    private boolean checkDevNetwok() {
        if (deviceBean != null) {
            // A missing device bean counts as offline.
            return deviceBean.isCloudOnline();
        }
        return false;
    }


    private void sendLog(String type, String value) {
        if (deviceBean == null) {
            return;
        }

        // otaLog is reused across calls. A type other than wifi_firmware_update keeps the previous
        // type, and a value outside the three cases keeps the previous value before the log is
        // sent.
        if ("wifi_firmware_update".equals(type)) {
            otaLog.setType("wifi_firmware_update");
        }

        switch (value) {
            case "start_update": {
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(), "start_update"));
                break;
            }
            case "update_success": {
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(), "update_success"));
                break;
            }
            case "update_failure": {
                otaLog.setValue(new OtaLog.OtaValue(deviceBean.getDevId(), "update_failure"));
                break;
            }
        }
        L.logServer(otaLog.getType(), otaLog.getValue());
    }
}
