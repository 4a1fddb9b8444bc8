package com.tuya.smart.deviceconfig.utils;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * Files the pairing screens cache (the catalogue, gateway types, the last Wi-Fi): where they live
 * and whether one is still fresh (a day).
 */
public class CacheUtil {
    public static final int FILE_STATE_VALID = 0x01;
    public static final int FILE_STATE_INVALID = 0x02;
    public static final int FILE_STATE_UNEXIST = 0x03;
    private static final long VALID_TIME = 24 * 60 * 60 * 1000L;

    public static String getCachePath() {
        return new File(TuyaSdk.getApplication().getCacheDir(), "deviceconfig").getAbsolutePath();
    }

    public static File getCacheFile(Context context, String name) {
        return new File(getCachePath(), name);
    }

    public static int getFileState(File file) {
        if (file == null || !file.exists()) {
            return FILE_STATE_UNEXIST;
        }
        return System.currentTimeMillis() - file.lastModified() < VALID_TIME ? FILE_STATE_VALID : FILE_STATE_INVALID;
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
