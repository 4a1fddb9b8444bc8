/*
 * Static helpers for device panels. They turn command error codes into localized messages and
 * report the connection type as an uppercase label. They open the feedback or help-center screen
 * through the URL router, passing the device id in a bundle. They also show a confirm dialog
 * before a removal and build a DeviceBean from a group's fields, so that panel code can treat a
 * group as a single device.
 */
package com.tuya.smart.panel.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.app.GlobalConfig;

public class PanelUtils {

    /**
     * Four codes map to strings, and "10201" shares the offline text with "GW_OFFLINE". Any other
     * code, including null, becomes the generic system error in release builds and is returned
     * unchanged when GlobalConfig.DEBUG is set. For example, "UPGRADEING" becomes the
     * firmware-upgrading text.
     */
    public static String checkCommandErrorCode(String s) {
        if (s != null && s.equals("HTTP_ERROR")) {
            s = MicroContext.getApplication().getString(R.string.ty_network_error);
        } else if (s != null && s.equals("UPGRADEING")) {
            s = MicroContext.getApplication().getString(R.string.firmware_upgrading);
        } else if (s != null && s.equals("GW_OFFLINE")) {
            s = MicroContext.getApplication().getString(R.string.title_device_offline);
        } else if (s != null && s.equals("10201")) {
            s = MicroContext.getApplication().getString(R.string.title_device_offline);
        } else {
            if (!GlobalConfig.DEBUG) {
                s = MicroContext.getApplication().getString(R.string.system_error);
            }
        }
        return s;

    }

    /**
     * Only "gprs" and "wifi" are recognized; every other connection type reports "NONE".
     */
    public static String getNetworkType() {
        String type = NetworkUtil.getNetConnType(MicroContext.getApplication());
        switch (type) {
            case "gprs":
                return "GPRS";
            case "wifi":
                return "WIFI";
            default:
                return "NONE";
        }
    }

    /**
     * Maps exactly as getNetworkType does.
     */
    public static String getGroupNetworkType() {
        String type = NetworkUtil.getNetConnType(MicroContext.getApplication());
        switch (type) {
            case "gprs":
                return "GPRS";
            case "wifi":
                return "WIFI";
            default:
                return "NONE";
        }
    }

    /**
     * Routes to "add_feedback" with extra_from set to "choose_feedback". The hdType value 2 is the
     * one the local variable labels as the device FAQ type.
     */
    public static void gotoFeedbackActivity(Context context, String hdId) {
        Bundle b = new Bundle();
        b.putString("hdId", hdId);
        b.putString("extra_from", "choose_feedback");
        int faq_type_device = 2;
        b.putInt("hdType", faq_type_device);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "add_feedback")
                .putExtras(b));
    }

    /**
     * Sends the same id and type as gotoFeedbackActivity, but routes to "helpCenter" with key
     * "categorieLast" and the caller's title.
     */
    public static void gotoFeedbackActivity2(Context context, String hdId, String title) {
        Bundle b = new Bundle();
        b.putString("hdId", hdId);
        b.putString("key", "categorieLast");
        int faq_type_device = 2;
        b.putInt("hdType", faq_type_device);
        b.putString("title", title);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "helpCenter")
                .putExtras(b));
    }

    /**
     * The message comes from the textId resource. The dialog has a single positive button and is
     * not cancelable, so the back key won't close it and only confirm does. The dialog is already
     * showing when it is returned.
     */
    public static AlertDialog removeDeviceDialog(final Context context, final int textId, final DialogInterface.OnClickListener unbindConfirmClickListener) {
        DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before calling the caller's listener. A null listener just closes the
                // dialog.
                dialog.dismiss();
                if (unbindConfirmClickListener != null) {
                    unbindConfirmClickListener.onClick(dialog, which);
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_Alert_NoTitle);
        builder.setPositiveButton(com.tuyasmart.stencil.R.string.ty_confirm, confirmClickListener);
        builder.setMessage(context.getString(textId));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * The group id becomes a string devId, and online is forced to true. The panel config is
     * copied only when the SDK has a product bean for the group's product id; otherwise it stays
     * unset.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean deviceBean) {
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(deviceBean.getProductId());
        DeviceBean device = new DeviceBean();
        device.setDevId(deviceBean.getId()+"");
        device.setDps(deviceBean.getDps());
        device.setIsShare(deviceBean.isShare());
        device.setLocalKey(deviceBean.getLocalKey());
        device.setProductId(deviceBean.getProductId());
        device.setTime(deviceBean.getTime());
        device.setPv(deviceBean.getPv());
        device.setProductBean(productBean);
        device.setIsOnline(true);
        device.setName(deviceBean.getName());
        device.setIconUrl(deviceBean.getIconUrl());
        if (productBean != null) {
            device.setPanelConfig(productBean.getPanelConfig());
        }
        return device;
    }
}
