/*
 * Step that makes sure an RN panel's UI files and translations are on the device before the chain
 * moves on. For RN panels it runs an RN update check and returns 4 when the device has no RN
 * match. It starts a download through PanelLoadManager when the split or plain UI folder is
 * missing, and fetches i18n when needed. Each async path returns 0 and later calls deal on the
 * cached device. Native panels show a toast and return 4, and other types return 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.global.model.I18nUpdateModel;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;

/**
 * 面板的相关处理类（RN/NA）
 * RN UI下载成功或者存在后预处理多语言下载
 * NA UI显示不支持消息
 */

public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {
    /**
     * -1 means no group. The value is passed to the load manager and used to match group download
     * events.
     */
    private long mGroupId = -1;
    private static final String UI_TYPE_NATIVE = "NA";
    /**
     * Holds the device from the latest onDeal call. Listener callbacks re-run deal on it and match
     * download events against its id.
     */
    private DeviceBean mClickBeanCache;
    private PanelLoadManager mPanelLoadManager;
    private I18nUpdateModel mI18nUpdateModel;
    private Activity mActivity;


    public RNDownloadCheck(Activity activity) {
        mActivity = activity;
        // The load manager is built once per instance, so onCancel can always reach it.
        init(activity);
    }

    public RNDownloadCheck(Activity activity, long groupId) {
        this(activity);
        this.mGroupId = groupId;
    }

    private void init(Activity activity) {
        // The listener filters download events with panelDownloadPreDeal, re-enters deal when
        // loading ends, and starts the real download through PanelCallerUtils.updateUi.
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String devid, Long groupId, int taskType) {
                return panelDownloadPreDeal(devid, groupId, taskType);
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean clickBeanCache, long groupId, String uiId, String uiVersion) {
                PanelCallerUtils.updateUi(clickBeanCache, mGroupId, uiId, uiVersion);
            }

        }, activity);
    }

    @Override
    int onDeal(DeviceBean data) {
        mClickBeanCache = data;
        ProductBean mProduct = data.getProductBean();
        UiInfo uiInfo = mProduct != null ? mProduct.getUiInfo() : null;

        if (uiInfo == null) {
            return 4;
        }

        // rn
        if (TextUtils.equals("RN", uiInfo.getType())) {
            // Without an RN match the update checker runs and this click stops with 4.
            if (!data.getRnFind()) {
                TYRCTUpdateUtil.getInstance(mActivity).check();
                return 4;
            }
            final String[] s = mProduct.getUiInfo().getUi().split("_");
            final String uiId = s[0];
            final String uiVersion = s[1];

            // The split flag for uiId + phase picks which existence test applies. In either case a
            // missing folder starts a download and returns 0.
            TYRCTFileUtil.checkRNsUI(uiId);
            if (PreferencesGlobalUtil.getBoolean(uiId + uiInfo.getPhase() + "split")) {
                if (!TYRCTFileUtil.isRNSplitUIExists(uiId, uiVersion, data.getAppRnVersion())) {
                    mPanelLoadManager.startDownload(data, mGroupId, uiId, uiVersion);
                    return 0;
                }
            } else {
                if (!TYRCTFileUtil.isRNUIExists(uiId, uiVersion, data.getAppRnVersion())) {
                    mPanelLoadManager.startDownload(data, mGroupId, uiId, uiVersion);
                    return 0;
                }
            }
            // This runs only once the UI is present. On success it hides the full-page loading
            // view and re-enters deal. On failure it hides the view and shows the error without
            // re-entering.
            if (PanelCallerUtils.needUpdateI18n(data)) {
                mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, data.getProductId(), data.getI18nTime());
                mI18nUpdateModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                    @Override
                    public void onSuccess() {
                        ProgressUtils.hideLoadingViewFullPage();
                        deal(mClickBeanCache);
                    }

                    @Override
                    public void onFailure(String gwId, String errMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.showToast(MicroContext.getApplication(), errMsg);
                    }
                });
                return 0;
            }

        } else if (TextUtils.equals(UI_TYPE_NATIVE, mProduct.getUiInfo().getType())) {
            //original UI Type
            ToastUtil.shortToast(mActivity.getBaseContext(), "native panel,version not support.");
            return 4;
        }
        return 2;
    }

    @Override
    void onCancel() {
        // The i18n model exists only if a fetch was started, hence the null check.
        if (mI18nUpdateModel != null) {
            mI18nUpdateModel.onDestroy();
        }
        mPanelLoadManager.onCancel();
    }

    /**
     * Type 1 is a device panel task and matches by device id, and any other type matches by group
     * id. For example, a group task for group 12 passes only when this check was built with
     * groupId 12.
     */
    private boolean panelDownloadPreDeal(String devId, Long groupId, int taskType) {
        // 1: panel download task
        if (taskType == 1) {
            return devId.equals(mClickBeanCache.getDevId());
        } else {
            return groupId.equals(mGroupId);
        }
    }

}
