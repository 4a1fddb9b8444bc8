// Stand-in for the platform's network-state helper (com.tuya.smart.android.common.utils.NetworkUtil).
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /** "wifi", "gprs" (mobile data) or "none" for the active connection. */
    public static String getNetConnType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "gprs";
        }
        return "none";
    }

    public static boolean isNetworkAvailable(Context context) {
        return !"none".equals(getNetConnType(context));
    }
}
