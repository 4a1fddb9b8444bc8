/*
 * Opens native camera panels directly for devices whose UI type is "NA" and stops the chain there;
 * any other device is handed to the next handler. A null bean, or a device missing from the SDK
 * data cache, fails with a toast. For "NA" devices the UI name picks one of four camera routes,
 * each started through UrlRouter, and a panel-open event is then sent. An unmatched UI name fails
 * with a toast chosen by an attribute bit.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

public class DevTypeCheck extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;
    /**
     * This bit is tested against getAttribute only when an "NA" device has no matching camera UI
     * name.
     */
    private static final long ATTR_ZZ_CAMERA_FLAG = 0x20L;

    public DevTypeCheck(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    int onDeal(DeviceBean source) {
        // The device is looked up by id in the shared SDK cache, not just taken from the passed
        // bean, so a bean for a device no longer cached is rejected.
        if (source == null
                || TuyaHomeSdk.getDataInstance().getDeviceBean(source.getDevId()) == null) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            return DEAL_OPEN_ERROR;
        }
        int result;
        // Any UI type other than "NA", including null, sets DEAL_WAITING_NEXT.
        if ("NA".equals(source.getUiType())) {
            if (!TextUtils.isEmpty(source.getUiName()) && source.getUiName().equals("commonCamera")) {
                result = DEAL_OVER_OPEN_PANEL;
                gotoCameraPanel(source);
            } else if (!TextUtils.isEmpty(source.getUiName()) && source.getUiName().equals("CameraPbList")) {
                result = DEAL_OVER_OPEN_PANEL;
                gotoDoorBellCameraPanel(source);
            } else if (!TextUtils.isEmpty(source.getUiName()) && source.getUiName().equals("TOSEECamera")) {
                result = DEAL_OVER_OPEN_PANEL;
                gotoTocoCameraPanel(source);
            } else if (!TextUtils.isEmpty(source.getUiName()) && source.getUiName().equals("commonCamera2")) {
                result = DEAL_OVER_OPEN_PANEL;
                gotoCameraPanel2(source);
            } else {
                long flag = source.getAttribute();
                // Attribute 0x21 gives 0x21 & 0x20 = 0x20, so the camera-version toast shows.
                // Attribute 0x11 gives 0, so the upgrade tip shows. Either way the chain stops
                // with an error.
                if ((flag & ATTR_ZZ_CAMERA_FLAG) != 0) {
                    ToastUtil.shortToast(mActivity.getBaseContext(), "camera version not support.");
                } else {
                    ToastUtil.shortToast(mActivity.getBaseContext(), R.string.ty_app_upgrade_tips);
                }
                result = DEAL_OPEN_ERROR;
            }
        } else {
            result = DEAL_WAITING_NEXT;
        }
        // Only the four camera branches set DEAL_OVER_OPEN_PANEL, so the event fires only after a
        // route has been executed.
        if (result == DEAL_OVER_OPEN_PANEL) {
            EventSender.notifyPanelOpen(source.getDevId(), -1L);
        }
        return result;
    }

    /**
     * The toco and doorbell routes receive only the device id.
     */
    private void gotoTocoCameraPanel(DeviceBean bean) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "toco_camera_panel")
                .putString("extra_camera_uuid", bean.getDevId()));
    }

    /**
     * Passes id, name, product id, share flag and local key. gotoCameraPanel2 builds the same
     * bundle and differs only in the route name.
     */
    private void gotoCameraPanel(DeviceBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", bean.getDevId());
        bundle.putString("extra_camera_name", bean.getName());
        bundle.putString("extra_camera_product_id", bean.getProductId());
        bundle.putBoolean("extra_camera_is_share", bean.getIsShare());
        bundle.putString("extra_camera_local_key", bean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel").putExtras(bundle));
    }

    private void gotoCameraPanel2(DeviceBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", bean.getDevId());
        bundle.putString("extra_camera_name", bean.getName());
        bundle.putString("extra_camera_product_id", bean.getProductId());
        bundle.putBoolean("extra_camera_is_share", bean.getIsShare());
        bundle.putString("extra_camera_local_key", bean.getLocalKey());
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "camera_panel_2").putExtras(bundle));
    }

    private void gotoDoorBellCameraPanel(DeviceBean bean) {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "doorbell_camera_panel")
                .putString("extra_camera_uuid", bean.getDevId()));
    }

    @Override
    public void onCancel() {
    }
}
