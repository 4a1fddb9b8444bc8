/*
 * Step in the panel click chain that prepares split RN bundles before the panel opens. When the
 * split preference for the ui id and phase is on and RN debug is off, it first links the bundle
 * path through PanelSplitCallerService, then asks that service to enable the split server. Each
 * async callback stores its result in a field and calls deal again, so onDeal runs up to three
 * times for one click. Non-RN panels, non-split panels and finished preparation return 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;

import java.util.HashMap;
import java.util.Map;

public class RCTBundleSplitCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Null until the split server check reports success, then true.
     */
    private Boolean mPreloadDone;
    private Activity mActivity;
    /**
     * Null before the link attempt, then true or false from the symlink callback. It is never
     * reset, so later calls reuse the first outcome.
     */
    private Boolean mIsLinkSuccess;
    /**
     * Preference key that, when true, turns split mode off here and in RCTIntentDataCheck.
     */
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";

    public RCTBundleSplitCheck(Activity activity) {
        mActivity = activity;
    }

    @Override
    int onDeal(DeviceBean data) {
        ProductBean productBean = data.getProductBean();
        // A missing product or UI info returns 4 without further checks.
        UiInfo uiInfo = productBean != null ? productBean.getUiInfo() : null;
        if (uiInfo == null) {
            return 4;
        }
        if (!TextUtils.equals("RN", uiInfo.getType())) {
            return 2;
        }
        // The ui string is split on underscores into id and version, so "abc_1.2" gives uiId "abc"
        // and uiVersion "1.2".
        final String[] s = data.getProductBean().getUiInfo().getUi().split("_");
        final String uiId = s[0];
        final String uiVersion = s[1];
        // Split mode needs the global flag keyed by uiId + phase + "split" to be true and RN debug
        // to be off.
        boolean isSplit = PreferencesGlobalUtil.getBoolean(uiId + uiInfo.getPhase() + "split") && !PreferencesUtil.getBoolean(TYRCT_IS_RN_DEBUG, false);
        if (isSplit) {
            PanelSplitCallerService splitCallerService = (PanelSplitCallerService) MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
            // On the first pass this links the bundle storage path and returns 0. The callback
            // records the result and re-enters deal with the same device.
            if (mIsLinkSuccess == null) {
                String path = TYRCTFileUtil.rnUIStoragePath(TYRCTFileUtil.generateRNFileDirName(uiId, uiVersion, data.getAppRnVersion()));
                splitCallerService.linkCurrentPath(path, new SymlinkCallback() {
                    @Override
                    public void onSuccess() {
                        mIsLinkSuccess = true;
                        deal(data);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        mIsLinkSuccess = false;

                        // A failure is reported to the stat service, when present, with the ui id
                        // and version, RN version, device, product and error code. deal then runs
                        // again and takes the failure branch.
                        Map<String, String> info = new HashMap<String, String>();
                        info.put("uiId", uiId + "");
                        info.put("uiVersion", uiVersion + "");
                        info.put("rnVersion", data.getAppRnVersion());
                        info.put("dId", data.getDevId());
                        info.put("pId", data.getProductId());
                        info.put("errorCode", errorCode + "");

                        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                        if (statService != null) {
                            statService.event("4A2U4ymHncOgG3fCxLTNN", info);
                        }
                        deal(data);
                    }
                });
                return 0;
            }
            // After a successful link, the split server check runs once and returns 0. Once
            // preloading is done, control falls through to return 2.
            if (mIsLinkSuccess) {
                if (mPreloadDone == null) {
                    splitCallerService.checkEnableRunSplitServer(new EnableSplitCallback() {
                        @Override
                        public void onSuccess() {
                            mPreloadDone = true;
                            deal(data);
                        }
                    });
                    return 0;
                }

            } else {
                // A failed link shows a toast and stops with 4.
                ToastUtil.shortToast(mActivity.getBaseContext(), "split bundle no support");
                return 4;
            }
        }
        return 2;
    }

    @Override
    void onCancel() {

    }
}
