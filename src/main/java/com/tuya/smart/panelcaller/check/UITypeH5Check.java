/*
 * Opens H5 device panels, downloading the UI first when it is missing. onDeal caches the device,
 * checks the local folder for its ui string, and either opens the page with gotoH5Activity,
 * returning 1, or starts a download and returns 0. When loading ends, the listener calls deal
 * again on the cached device.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;
import com.tuyasmart.stencil.utils.WebViewUtils;

/**
 * H5类面板处理，下载 更新处理
 */
public class UITypeH5Check extends BaseClickDeal<DeviceBean> {
    /**
     * -1 means no group, and only the two-argument constructor sets a real id.
     */
    private long mGroupId = -1;
    private DeviceBean mClickBeanCache;
    private PanelLoadManager mPanelLoadManager;
    private Activity mActivity;

    public UITypeH5Check(Activity activity, long groupId) {
        this(activity);
        this.mGroupId = groupId;
    }

    public UITypeH5Check(Activity activity) {
        mActivity = activity;
        init(activity);
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String devid, Long groupId, int taskType) {
                // Download events match only by device id, whatever the task type or group.
                return mClickBeanCache.getDevId().equals(devid);
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean clickBeanCache, long groupId, String uiId, String uiVersion) {
                PanelCallerUtils.updateUi(clickBeanCache, groupId, uiId, uiVersion);
            }

        }, activity);
    }

    @Override
    int onDeal(DeviceBean data) {
        mClickBeanCache = data;
        String ui = data.getUi();
        // The ui string splits on underscores, so "abc_1.0" gives uiId "abc" and version "1.0".
        // The full string still names the H5 folder.
        final String[] s = ui.split("_");
        final String uiId = s[0];
        final String uiVersion = s[1];

        TYRCTFileUtil.checkTheUi(ui, false);

        // When the files exist the panel opens at once. Otherwise the download starts and the
        // listener re-enters deal.
        if (WebViewUtils.isH5UIExists(ui)) {
            PanelCallerUtils.gotoH5Activity(mActivity, data, mGroupId);
            return 1;
        }
        mPanelLoadManager.startDownload(data, mGroupId, uiId, uiVersion);
        return 0;
    }

    @Override
    void onCancel() {
        mPanelLoadManager.onCancel();
    }
}
