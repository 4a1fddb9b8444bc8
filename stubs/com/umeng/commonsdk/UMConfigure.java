// Stand-in for Umeng's common SDK configuration (com.umeng.commonsdk.UMConfigure): keeps the app key, channel and
// push secret that the push agent registers with.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Here init only stores its values for the push agent to read and ignores the context, unlike
 * Umeng's SDK, which initializes from it.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static String pushSecret;
    private static int deviceType;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPushSecret() {
        return pushSecret;
    }

    public static int getDeviceType() {
        return deviceType;
    }
}
