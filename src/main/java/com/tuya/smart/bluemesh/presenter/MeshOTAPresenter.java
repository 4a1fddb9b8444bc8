/*
 * Runs firmware upgrades for a mesh device on top of the normal OTA presenter, using a
 * MeshOtaModel as the model. confirm() picks the bean to upgrade. Type 0 goes straight to the
 * model's startOTA. Type 1 first downloads a package, checks its size and MD5 in fileCheck, then
 * passes the file to the model. The listener built in getModel turns OTA callbacks into
 * onStatusChanged codes (1 with a percent, 2 on failure, 3 on success); after a success it
 * restarts both mesh clients and calls confirm() again while any bean still has upgrade status 1.
 * currentUpdradeBean is the state shared by these callbacks, the download listener and the version
 * and description methods.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.MeshOtaModel;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MeshOTAPresenter extends OTANormalPresenter {

    private static final String TAG = "MeshOTAPresenter";

    private String mMeshId;

    public MeshOTAPresenter(Context context, String devId, String meshId, IOtaUpdateView iView) {
        super(context, devId, iView);
        mMeshId = meshId;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView iView) {
        // Each callback reports the type of currentUpdradeBean when one is set, and otherwise the
        // otaType the callback received.
        return new MeshOtaModel(context, mHandler, devId, this, new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                L.d(TAG, "onUpgrade onSuccess:" + otaType);
                // A success with otaType 1 only shows the reconnection text; it sends no status
                // change and does not continue to the next bean.
                if (otaType == 1) {
                    MeshOTAPresenter.this.iView.setProgressBarLeftText(true, mContext.getText(R.string.bluetooth_reconnection).toString());
                } else {
                    startMeshClient();
                    onStatusChanged(3, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, null);
                    // This chains upgrades: confirm() picks the next bean still marked with status
                    // 1, so several firmware parts upgrade one after another without user action.
                    if (checkContinueOta()) {
                        confirm();
                    }
                }
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                L.d(TAG, "onUpgrade otaType:" + otaType + "   onFailure:" + code + "  " + error);
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, null);
            }

            @Override
            public void onProgress(int otaType, int percent) {
                L.d(TAG, "onUpgrade otaType:" + otaType + "   percent:" + percent);
                onStatusChanged(1, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, percent);
            }

            @Override
            public void onTimeout(int otaType) {
                // Timeouts are acted on only when the current bean is type 0; for any other type,
                // or before confirm() sets a bean, they are ignored.
                if (currentUpdradeBean != null && currentUpdradeBean.getType() == 0) {
                    otaTimeOut();
                }
            }
        });
    }

    @Override
    public boolean moduleCheckSupport() {
        return false;
    }

    /**
     * Returns true as soon as one bean has status 1, and false for a null or empty list.
     */
    private boolean checkContinueOta() {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stays null until confirm() first runs, which is why the callbacks fall back to the
     * callback's type or to -1.
     */
    BLEUpgradeBean currentUpdradeBean;

    Downloader.OnDownloaderListener downloaderListener = new Downloader.OnDownloaderListener() {
        @Override
        public void onDownloadProgress(int progress) {
            L.d(TAG, "onDownloadProgress: " + progress);
        }

        @Override
        public void onDownloadError(int error, String errorMsg) {
            L.e(TAG, "onDownloadError: " + error + "  " + errorMsg);
            onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(error), errorMsg));
        }

        @Override
        public void onDownloadFinish(String filepath) {
            // The model gets the file path only after it passes all of fileCheck's checks; any
            // mismatch reports status 2 with code -1.
            if (fileCheck(filepath, currentUpdradeBean)) {
                L.e(TAG, "onDownloadFinish: " + filepath);
                ((MeshOtaModel) mModel).startOTA(currentUpdradeBean, filepath);
            } else {
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(-1), "download fail"));
            }
        }
    };

    @Override
    public void confirm() {
        // Needs a non-empty list whose entries are BLEUpgradeBean; otherwise get(0) or the cast
        // throws. The loop keeps the last bean with status 1, so statuses [0, 1, 1] select index
        // 2; if none match, index 0 is used.
        currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBeanList.get(0);
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBean;
            }
        }

        if (currentUpdradeBean.getType() == 0) {
            mModel.startOTA();
        } else if (currentUpdradeBean.getType() == 1) {
            // The device bean for mDevId must exist, or this throws. When the device is locally
            // online, the code reports status 0, sets the upgrading text, reports progress 0, and
            // then starts the download.
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId).getIsLocalOnline()) {
                onStatusChanged(0, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, null);
                iView.setProgressBarLeftText(true, mContext.getString(com.tuya.smart.bluemesh.R.string.ota_upgrading_firmware));
                onStatusChanged(1, currentUpdradeBean.getType(), mDevId, 0);
                ((MeshOtaModel) mModel).downloadUpgradePackage(currentUpdradeBean, downloaderListener);
            } else {
                // Offline case: if Bluetooth is on, the mesh clients are restarted and a
                // disconnect tip is shown; if not, the user is asked to turn Bluetooth on. Bean
                // types other than 0 and 1 do nothing.
                if (BluetoothUtils.isBluetoothEnabled()) {
                    startMeshClient();
                    FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_device_disconnect_tip), null);
                } else {
                    FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_please_open_bluetooth), null);
                }
            }
        }
    }

    @Override
    protected void queryProgress(int percent) {

    }

    @Override
    protected String getSingleVerion() {
        // A version is returned only for status 1 or 2; any other status, or no bean, gives an
        // empty string.
        if (currentUpdradeBean != null && (currentUpdradeBean.getUpgradeStatus() == 1 || currentUpdradeBean.getUpgradeStatus() == 2)) {
            return currentUpdradeBean.getVersion();
        }
        return "";
    }

    /**
     * The checks run in order: the file exists, its length equals getFileSize(), and its Base64
     * MD5 equals getMd5(). An IOException counts as failure. upgradeBean must be non-null once the
     * file exists.
     */
    private boolean fileCheck(String fileName, BLEUpgradeBean upgradeBean) {
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        if (file.length() != upgradeBean.getFileSize()) {
            return false;
        }
        try {
            return MD5Util.md5AsBase64(file).equals(upgradeBean.getMd5());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeBeanList) {
        super.newVersionUpdate(upgradeBeanList);
        // After the base handling, the description shown is the upgrading text of the first bean
        // with status 1; later matches are skipped.
        for (UpgradeInfoBean upgradeInfoBean : upgradeBeanList) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                iView.setDescription(upgradeInfoBean.getUpgradingDesc());
                break;
            }
        }

    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> upgradeBeanList) {
        super.updatingUI(upgradeBeanList);
        if (currentUpdradeBean != null) {
            iView.setDescription(currentUpdradeBean.getUpgradingDesc());
        }
    }

    /**
     * Both the mesh client and the sig-mesh client are started, because the device may sit on
     * either kind of network.
     */
    private void startMeshClient() {
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client restart is posted with a 500 ms delay on mHandler rather than run right away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMeshClient();
            }
        }, 500);
    }
}
