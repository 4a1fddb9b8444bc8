// Stand-in for the device SDK's entry: application, keys, event bus and the need-login listener.
// The cloud behind it is not rebuilt.
package com.tuya.smart.sdk;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.sdk.api.INeedLoginListener;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    private static Application application;
    private static String appId;
    private static String appSecret;
    private static INeedLoginListener needLoginListener;
    private static String appRnVersion = "";

    public static void init(Application app, String id, String secret, String channel, String rnVersion, ApiUrlProvider provider) {
        application = app;
        appRnVersion = rnVersion;
        appId = id;
        com.tuya.smart.android.network.TuyaSmartNetWork.mAppId = id;
        appSecret = secret;
    }

    private static String latitude;
    private static String longitude;

    /** The phone's last position, sent along with cloud requests. */
    public static void setLatAndLong(String lat, String lon) {
        latitude = lat;
        longitude = lon;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    /** A foreign account is one not registered under China's dial code 86. */
    public static boolean isForeginAccount() {
        com.tuya.smart.android.user.bean.User user = com.tuya.smart.home.sdk.TuyaHomeSdk.getUserInstance().getUser();
        return user == null || !"86".equals(user.getPhoneCode());
    }

    public static Application getApplication() {
        return application != null ? application : TuyaSmartSdk.getApplication();
    }

    /** The version of the panel runtime the app was started with. */
    public static String getRnVersion() {
        return appRnVersion;
    }

    public static String getAppId() {
        return appId;
    }

    public static EventBus getEventBus() {
        return TuyaSmartSdk.getEventBus();
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /** Called where the session is found invalid. */
    public static void needLogin(Context context) {
        if (needLoginListener != null) {
            needLoginListener.onNeedLogin(context);
        }
    }
}
