// Stand-in for the micro-service framework's logger: writes through the logger the app installed.
package com.tuya.smart.api.logger;

import android.util.Log;

public class LogUtil {
    private static ILogger logger;

    public static void setLogger(ILogger l) {
        logger = l;
    }

    public static void d(String tag, String msg) {
        if (logger != null) logger.d(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logger != null) logger.i(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logger != null) logger.w(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (logger != null) logger.e(tag, msg, t); else Log.e(tag, String.valueOf(msg), t);
    }
}
