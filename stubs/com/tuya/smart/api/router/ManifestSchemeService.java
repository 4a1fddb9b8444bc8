// Stand-in for the router's route table: the app declares each route in its manifest as
// <meta-data android:name="route:TARGET" android:value="ACTIVITY_OR_MODULE_APP_CLASS"/>.
package com.tuya.smart.api.router;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.SchemeService;

public class ManifestSchemeService extends SchemeService {
    @Override
    public String getModuleClassByTarget(String target) {
        Application app = MicroContext.getApplication();
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("route:" + target);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
