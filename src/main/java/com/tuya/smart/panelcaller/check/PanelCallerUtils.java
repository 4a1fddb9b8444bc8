/*
 * Static helpers that start panel UI and translation downloads and open device panels through the
 * router. needUpdateI18n decides whether updateI18n must run before a panel opens. gotoRNActivity
 * and gotoH5Activity each first send a panel-open event, then fill a Bundle from the DeviceBean
 * and route to a named page. A groupId of -1 means no group, and only other values are put in the
 * Bundle.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.global.model.I18nUpdateModel;
import com.tuyasmart.stencil.global.model.TuyaUIDownloadManager;
import com.tuyasmart.stencil.utils.StorageUtil;
import com.tuyasmart.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.util.List;

public final class PanelCallerUtils {

    /**
     * The private constructor keeps the class a holder of static methods.
     */
    private PanelCallerUtils() {

    }

    /**
     * Hands the download to the shared TuyaUIDownloadManager singleton with task type 1, which
     * RNDownloadCheck's panelDownloadPreDeal treats as a device panel task matched by device id.
     */
    public static void updateUi(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {
        TuyaUIDownloadManager tuyaUIDownloadManager = TuyaUIDownloadManager.getInstance();
        // 1: panel download task
        tuyaUIDownloadManager.startDownloader(deviceBean, groupId, 1, uiId, uiVersion);
    }

    /**
     * The fetch starts before the model is returned, so the caller attaches its listener to a
     * request that is already in flight.
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId, long i18nTime) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, i18nTime);
        return i18nUpdateModel;
    }

    /**
     * True only when the device has a positive i18n timestamp and no local file exists for that
     * product and timestamp, so a time of 0 never triggers a fetch.
     */
    public static boolean needUpdateI18n(DeviceBean deviceBean) {
        return deviceBean.getI18nTime() > 0 && !TYRCTFileUtil.isI18nExists(deviceBean.getProductId(), deviceBean.getI18nTime());
    }

    public static void gotoRNActivity(Activity activity, DeviceBean deviceBean, long groupId, String uiId, String uiVersion, boolean isSplit, Bundle extraInfo) {
        EventSender.notifyPanelOpen(deviceBean.getDevId(), groupId);
        // extraInfo is copied in first, so the fixed keys below overwrite any same-named keys it
        // carries.
        Bundle bundle = new Bundle();
        if (extraInfo != null) {
            bundle.putAll(extraInfo);
        }
        bundle.putString("gwId", deviceBean.getDevId());
        bundle.putString("devId", deviceBean.getDevId());
        // uiPath is the directory name built from uiId, uiVersion and the app RN version, the same
        // triple that RNDownloadCheck tests for existence.
        bundle.putString("uiPath", TYRCTFileUtil.generateRNFileDirName(uiId, uiVersion, deviceBean.getAppRnVersion()));
        bundle.putBoolean("share", deviceBean.getIsShare());
        bundle.putBoolean("is_split", isSplit);
        bundle.putString("uiID", uiId);
        bundle.putString("uiVERSION", uiVersion);

        // Bluetooth devices also get their uuid passed as the BLE address.
        if (deviceBean.isBluetooth()) {
            bundle.putString("ble_address", deviceBean.getUuid());
        }


        if (-1 != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        // Looks up the current home through the family service and passes the first mesh id of
        // that home. A null home bean or an empty or null mesh list leaves meshId out.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId());
        if (tuyaHome.getHomeBean() != null) {
            List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
            if ((meshList != null) && (!meshList.isEmpty())) {
                String meshId = meshList.get(0).getMeshId();
                bundle.putString("meshId", meshId);
            }
        }

        // Category "sp" routes to the camera RN page with needCamera set, and every other category
        // opens the plain RN panel page.
        if (deviceBean.getProductBean().getCategory().equals("sp")) {
            bundle.putBoolean("needCamera", true);
            UrlRouter.execute(UrlRouter
                    .makeBuilder(activity, "rn_camera_panel").putExtras(bundle));
        } else {
            UrlRouter.execute(UrlRouter
                    .makeBuilder(activity, "panel_rn").putExtras(bundle));
        }
    }

    public static void gotoH5Activity(Activity activity, DeviceBean deviceBean, long groupId) {
        EventSender.notifyPanelOpen(deviceBean.getDevId(), groupId);
        String devId = deviceBean.getDevId();
        Bundle bundle = new Bundle();
        bundle.putString("Title", deviceBean.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", devId);
        bundle.putString("devId", devId);
        bundle.putString("version", deviceBean.getVerSw());
        bundle.putBoolean("supportGroup", deviceBean.isSupportGroup());
        bundle.putString("productId", deviceBean.getProductId());
        bundle.putBoolean("share", deviceBean.getIsShare());

        // The page loads index.html from the h5 folder under the deletable cache directory, in a
        // subfolder named by the device's ui string. For example, ui "abc_1.0" gives
        // .../h5/abc_1.0/index.html.
        bundle.putString("Uri",
                "file://" + StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + deviceBean.getUi() + File.separator + "index.html");

        if (-1 != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        UrlRouter.execute(UrlRouter
                .makeBuilder(activity, "panel_h5").putExtras(bundle));
    }

}
