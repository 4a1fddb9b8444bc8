// Stand-in for the platform's logger (com.tuya.smart.android.common.utils.L): writes to android.util.Log.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {
    private static boolean logOn = true;

    public static void setLogSwitcher(boolean on) {
        logOn = on;
    }

    public static void d(String tag, String msg) {
        if (logOn) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logOn) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logOn) Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (logOn) Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logInLocal(String tag, String msg) {
        i(tag, msg);
    }

    /** The log server is not rebuilt: the event is only logged here. */
    public static void logServer(String event, String msg) {
        i(event, msg);
    }
}
