// Stand-in for the packaging configuration: values the build sets, read from the app's
// <meta-data android:name="pack_config:KEY"> entries; the default where none is set.
package com.tuya.smart.tuyapackconfig;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;

public class PackConfig {
    public static boolean getBoolean(String key, boolean def) {
        Application app = MicroContext.getApplication();
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null && meta.containsKey("pack_config:" + key) ? meta.getBoolean("pack_config:" + key) : def;
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}
