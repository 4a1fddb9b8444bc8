/*
 * Static checks of the phone's network used by pairing: whether Wi-Fi is switched off, whether the
 * active network is Wi-Fi, mobile or none, and whether the joined Wi-Fi is on 5 GHz. It also has a
 * shortcut to the system Wi-Fi settings. isWifiConnected is built on getNetWorkState.
 */
package com.tuya.smart.deviceconfig.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The phone's network as pairing needs it: Wi-Fi on, joined, its band.
 */
public class NetUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static WifiManager wifi(Context context) {
        // Uses the application context, so the WifiManager is not tied to an activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiDisabled(Context context) {
        WifiManager manager = wifi(context);
        // A missing WifiManager counts as disabled.
        return manager == null || !manager.isWifiEnabled();
    }

    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet for example, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetWorkState(context) == NETWORK_WIFI;
    }

    public static boolean is5GHz(Context context) {
        WifiManager manager = wifi(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        int frequency = info.getFrequency();
        // The frequency is in MHz. For example, 5180 gives true and 2437 gives false, and a
        // non-positive value when not joined gives false.
        return frequency > 4900 && frequency < 5900;
    }

    public static void useOtherWifi(Activity activity) {
        // Opens the system Wi-Fi settings so the user can join another network there. No result
        // comes back.
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
