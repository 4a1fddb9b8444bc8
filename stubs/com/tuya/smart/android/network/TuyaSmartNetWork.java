// Stand-in for the platform's network layer settings.
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
    /** True only in SDK builds; this app is not one. */
    public static boolean mSdk = false;

    /** The application context, set when the base SDK starts. */
    public static android.content.Context mAppContext;

    /** The app key the SDK was started with (TuyaSdk.init). */
    public static String mAppId;

    /** The application the network layer runs in. */
    public static android.content.Context getAppContext() {
        return com.tuya.smart.android.base.TuyaSmartSdk.getApplication();
    }

    /** The cloud region the app is served from: the one its environment's address names. */
    public static String getRegion() {
        com.tuyasmart.stencil.app.ApiConfig config = com.tuyasmart.stencil.app.Wgine.getApiConfig();
        return config == null ? "" : config.getEnv().name();
    }
}
