package com.tuya.smart.panel.newota.presenter;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

import java.util.List;

/**
 * The firmware update page of a device whose OTA model fetches its upgrade info and runs the
 * upgrade: the info shows an upgrade ready (with the button), one under way, or none; confirm()
 * starts it, and the model's status (0 start, 1 progress, 2 failure, 3 success) drives the page.
 */
public abstract class OTANormalPresenter extends OTAPresenter implements IUpdateInfoParse {
    /** The upgrade info of the last check; an upgraded entry is marked done (status 0). */
    protected List<UpgradeInfoBean> upgradeInfoBeanList;

    public OTANormalPresenter(Context context, String devId, IOtaUpdateView iView) {
        super(context, devId, iView);
    }

    /** Asks the model for the device's upgrade info. */
    public void check() {
        mModel.checkOTAInfo(this);
    }

    @Override
    public void onReceivedInfo(List<UpgradeInfoBean> upgradeInfoBeans) {
        upgradeInfoBeanList = upgradeInfoBeans;
        OTABaseCheckManager.CheckStatusEnum status = OTABaseCheckManager.getStatus(upgradeInfoBeans);
        if (status == OTABaseCheckManager.CheckStatusEnum.UPDATING) {
            updatingUI(upgradeInfoBeans);
        } else if (status == OTABaseCheckManager.CheckStatusEnum.READY) {
            newVersionUpdate(upgradeInfoBeans);
        } else {
            iView.hideProgressBar();
            iView.hideOperationButton();
            iView.setSubTitle(mContext.getString(R.string.firmware_no_update_title));
        }
    }

    @Override
    public void onError(String code, String error) {
        iView.hideProgressBar();
        iView.hideOperationButton();
        iView.setDescription(error);
    }

    /** An upgrade is ready: its version(s) and notes, and the button that confirms it. */
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeBeanList) {
        iView.hideProgressBar();
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        iView.setProgressBarLeftText(false, "");
        iView.setProgressBarRightText(false, "");
        StringBuilder tips = new StringBuilder();
        String version = "";
        int ready = 0;
        for (UpgradeInfoBean bean : upgradeBeanList) {
            if (bean.getUpgradeStatus() == 1) {
                tips.append(bean.getTypeDesc()).append(": V").append(bean.getVersion()).append("\n").append(bean.getDesc()).append("\n");
                version = ": V" + bean.getVersion();
                ready++;
            }
        }
        iView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + (ready == 1 ? version : ""));
        iView.setBottomText(tips.toString());
    }

    /** An upgrade is under way: the progress bar instead of the button. */
    public void updatingUI(List<UpgradeInfoBean> upgradeBeanList) {
        iView.showProgressBar();
        iView.hideOperationButton();
        iView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ": V" + getSingleVerion());
        iView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        iView.setOTAStatus(1);
    }

    /** The button: the model runs the upgrade. */
    public void confirm() {
        onStatusChanged(0, -1, mDevId, null);
        mModel.startOTA();
    }

    /** Called with each progress the model reports. */
    protected abstract void queryProgress(int percent);

    /** The version being installed: that of the first entry ready or under way, else "". */
    protected String getSingleVerion() {
        if (upgradeInfoBeanList != null) {
            for (UpgradeInfoBean bean : upgradeInfoBeanList) {
                if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) {
                    return bean.getVersion();
                }
            }
        }
        return "";
    }

    protected void otaTimeOut() {
        onStatusChanged(2, -1, mDevId, new Result("TIMEOUT", "ota timeout"));
    }

    @Override
    public void otaStart(int otaType, String devId, Object data) {
        updatingUI(upgradeInfoBeanList);
        iView.setCurrentProgress(0);
    }

    @Override
    public void otaProgress(int otaType, String devId, Object data) {
        int percent = (Integer) data;
        iView.setCurrentProgress(percent);
        iView.setProgressBarRightText(true, percent + "%");
        queryProgress(percent);
    }

    @Override
    public void otaFailed(int otaType, String devId, Object data) {
        iView.hideProgressBar();
        iView.setProgressBarRightText(false, "");
        iView.showOperationButton();
        iView.setDescription(mContext.getString(R.string.firmware_upgrade_failure)
                + (data instanceof Result ? " (" + ((Result) data).getErrorCode() + ")" : ""));
        iView.setOTAStatus(3);
    }

    /** The entries of the upgraded type now run their new version. */
    @Override
    public void otaSuccess(int otaType, String devId, Object data) {
        if (upgradeInfoBeanList != null) {
            for (UpgradeInfoBean bean : upgradeInfoBeanList) {
                if (bean.getType() == otaType && bean.getUpgradeStatus() != 0) {
                    bean.setUpgradeStatus(0);
                    bean.setCurrentVersion(bean.getVersion());
                }
            }
        }
        iView.setCurrentProgress(100);
        iView.setProgressBarRightText(false, "");
        iView.setProgressBarLeftText(true, mContext.getString(R.string.firmware_upgrade_success));
        iView.setOTAStatus(2);
        iView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
    }
}
