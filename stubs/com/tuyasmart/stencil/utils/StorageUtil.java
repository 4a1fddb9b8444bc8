// Stand-in for the stencil's storage paths (com.tuyasmart.stencil.utils.StorageUtil).
package com.tuyasmart.stencil.utils;

import com.tuya.smart.android.base.TuyaSmartSdk;

import java.io.File;

public class StorageUtil {
    /** The app's cache directory, which may be cleared; panels' UI packages live under it. */
    public static String getTuyaDeletableCacheDirectory() {
        File dir = new File(TuyaSmartSdk.getApplication().getCacheDir(), "tuya");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
