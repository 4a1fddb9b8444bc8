package com.tuya.smart.fcmpush;

import android.content.Context;

import com.tuya.smart.fcmpush.fcm.FcmManager;
import com.tuya.smart.push.api.CheckPackageExistUtils;

/**
 * The FCM push module's entry; its presence is what CheckPackageExistUtils.fcmPackageExist probes
 * for. Starting it gives FcmManager the manifest's SENDER_ID and registers the token.
 */
public class FcmApp {

    public void onCreate(Context context) {
        FcmManager.getInstance().init(context, CheckPackageExistUtils.getMetaString("SENDER_ID", context));
        FcmManager.getInstance().getFCMToken();
    }
}
