package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The app's cache directory, which may be cleared, with a trailing separator.
     */
    public static String getTuyaDeletableCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "tuya");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
