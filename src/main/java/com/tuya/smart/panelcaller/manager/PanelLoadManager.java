package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.global.model.TuyaUIDownloadManager;

/**
 * Waits for a panel UI package download started by a check. While it runs a full-page loading
 * view shows; when the package of the waiting device or group has arrived the check is dealt
 * again, and a failed download is shown as a toast.
 */
public class PanelLoadManager implements TuyaUIDownloadManager.OnUIDownloadListener {

    public interface OnPanelLoadListener {
        /**
         * Whether a finished task (1: device panel, otherwise group panel) is the one waited for.
         */
        boolean needDealWhenLoad(String devid, Long groupId, int taskType);

        void loadOverDeal();

        void startDownload(DeviceBean clickBeanCache, long groupId, String uiId, String uiVersion);
    }

    private final OnPanelLoadListener mListener;
    private final Activity mActivity;
    private boolean mLoading;

    public PanelLoadManager(OnPanelLoadListener listener, Activity activity) {
        mListener = listener;
        mActivity = activity;
    }

    public void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {
        if (!mLoading) {
            mLoading = true;
            TuyaUIDownloadManager.getInstance().addListener(this);
            ProgressUtils.showLoadingViewFullPage(mActivity);
        }
        mListener.startDownload(deviceBean, groupId, uiId, uiVersion);
    }

    @Override
    public void onDownloadSuccess(String devId, long groupId, int taskType) {
        if (mLoading && mListener.needDealWhenLoad(devId, groupId, taskType)) {
            onCancel();
            mListener.loadOverDeal();
        }
    }

    @Override
    public void onDownloadFailure(String devId, long groupId, int taskType, String errorMsg) {
        if (mLoading && mListener.needDealWhenLoad(devId, groupId, taskType)) {
            onCancel();
            ToastUtil.showToast(mActivity, errorMsg);
        }
    }

    public void onCancel() {
        if (mLoading) {
            mLoading = false;
            TuyaUIDownloadManager.getInstance().removeListener(this);
            ProgressUtils.hideLoadingViewFullPage();
        }
    }
}
