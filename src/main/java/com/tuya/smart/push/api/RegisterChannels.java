package com.tuya.smart.push.api;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.fcmpush.FcmApp;
import com.tuya.smart.fcmpush.fcm.FcmManager;
import com.tuya.smart.fcmpush.utils.GoogleServiceUtils;
import com.tuya.smart.push.UmengApp;
import com.tuya.smart.push.manager.UmengManager;
import com.tuya.smart.push.oppo.OppoManager;
import com.tuya.smart.push.vivo.VivoManager;

/**
 * The push channel the phone implies, registered at start and after each sign-in (its token reaches
 * the cloud once a user is signed in) and dropped at logout; and the fallback channels a vendor
 * channel downgrades to. XG push is a separate module that this app does not hold, so its calls
 * only log.
 */
public class RegisterChannels {
    private static final String TAG = "RegisterChannels";

    /**
     * Of the channels whose key is set: the phone maker's own (vivo, OPPO), FCM where Google Play
     * services run, else Umeng; null for none.
     */
    static String phoneChannel(Context context) {
        if ("vivo".equalsIgnoreCase(Build.MANUFACTURER) && !CheckPackageExistUtils.vivoKeyEmpty()) {
            return "vivo";
        }
        if ("oppo".equalsIgnoreCase(Build.MANUFACTURER) && !CheckPackageExistUtils.oppoKeyEmpty()) {
            return "oppo";
        }
        if (GoogleServiceUtils.checkPlayServices(context) && CheckPackageExistUtils.fcmPackageExist() && !CheckPackageExistUtils.senderIdEmpty()) {
            return "fcm";
        }
        return CheckPackageExistUtils.umengPackageExist() && !CheckPackageExistUtils.umengKeyEmpty() ? "umeng" : null;
    }

    public static void registPhoneChannel(Context context) {
        String channel = phoneChannel(context);
        if ("vivo".equals(channel)) {
            VivoManager.getInstance().checkVivoChannelIsOk(context);
        } else if ("oppo".equals(channel)) {
            OppoManager.getInstance().checkOppoChannelIsOk(context);
        } else if ("fcm".equals(channel)) {
            new FcmApp().onCreate(context);
        } else if ("umeng".equals(channel)) {
            new UmengApp().onCreate();
        }
    }

    public static void unRegistPhoneChannel(Context context) {
        String channel = phoneChannel(context);
        if ("vivo".equals(channel)) {
            VivoManager.getInstance().unRegister(context);
        } else if ("oppo".equals(channel)) {
            OppoManager.getInstance().unRegister(context);
        } else if ("fcm".equals(channel)) {
            FcmManager.getInstance().removeFCMToken();
        } else if ("umeng".equals(channel)) {
            unRegistUmeng();
        }
    }

    public static void registUmeng() {
        UmengManager.getInstance().initUmeng();
    }

    public static void unRegistUmeng() {
        UmengManager.getInstance().unUmengRegister();
    }

    public static void registXG() {
        L.w(TAG, "XG push module is not in this app");
    }

    public static void unRegistXG() {
        L.w(TAG, "XG push module is not in this app");
    }
}
