package com.tuya.smart.panel.newota.manager;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * The firmware check of a device: the device's upgrade info from the cloud gives its status (an
 * upgrade running, one ready, or none); callers decide which OTA screen opens.
 */
public class OTABaseCheckManager {

    public enum CheckStatusEnum {
        NO_UPDATE, READY, UPDATING
    }

    public interface ICheckResult {
        void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, CheckStatusEnum checkStatusEnum);

        void onError(String code, String error);
    }

    /** Upgrade status 2 (upgrading) on any part wins over 1 (ready); anything else means no update. */
    public static CheckStatusEnum getStatus(List<UpgradeInfoBean> upgradeInfoBeans) {
        CheckStatusEnum status = CheckStatusEnum.NO_UPDATE;
        if (upgradeInfoBeans != null) {
            for (UpgradeInfoBean bean : upgradeInfoBeans) {
                if (bean.getUpgradeStatus() == 2) {
                    return CheckStatusEnum.UPDATING;
                }
                if (bean.getUpgradeStatus() == 1) {
                    status = CheckStatusEnum.READY;
                }
            }
        }
        return status;
    }

    /** The check run when a panel opens: the result goes to the caller only. */
    public static void autoCheck(Context context, String devId, ICheckResult result) {
        check(context, devId, result);
    }

    /** The check from the settings page: a ready upgrade is offered, then the device's OTA screen opens. */
    public static void check(final Context context, final String devId) {
        check(context, devId, new ICheckResult() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, CheckStatusEnum checkStatusEnum) {
                if (checkStatusEnum == CheckStatusEnum.UPDATING) {
                    OTAUpdateActivity.gotoOTAActivity(context, devId, false);
                } else if (checkStatusEnum == CheckStatusEnum.READY) {
                    showUpgradeInfoDialog(context, devId, upgradeInfoBeans, new ICheckResult() {
                        @Override
                        public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans, CheckStatusEnum checkStatusEnum) {
                            OTAUpdateActivity.gotoOTAActivity(context, devId, false);
                        }

                        @Override
                        public void onError(String code, String error) {
                        }
                    });
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.firmware_no_update_title));
                }
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, error);
            }
        });
    }

    public static void check(Context context, String devId, final ICheckResult result) {
        TuyaHomeSdk.newOTAInstance(devId).getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                result.onSuccess(list, getStatus(list));
            }

            @Override
            public void onFailure(String code, String error) {
                result.onError(code, error);
            }
        });
    }

    /** One "typeDesc:desc" line per part that has an upgrade; confirming answers READY. */
    public static void showUpgradeInfoDialog(Context context, String devId, final List<UpgradeInfoBean> upgradeInfoBeans, final ICheckResult result) {
        StringBuilder content = new StringBuilder();
        for (UpgradeInfoBean info : upgradeInfoBeans) {
            if (info.getUpgradeStatus() == 1) {
                content.append(info.getTypeDesc()).append(":").append(info.getDesc()).append("\n");
            }
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.firmware_has_upgrade_title),
                content.toString(), new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        result.onSuccess(upgradeInfoBeans, CheckStatusEnum.READY);
                    }
                });
    }
}
