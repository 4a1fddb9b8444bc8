// Stand-in for the stencil's runtime-permission helper (com.tuyasmart.stencil.utils.CheckPermissionUtils).
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /** True when the app's manifest declares the permission. */
    public static boolean checkIsRegistPer(android.content.Context context, String permission) {
        try {
            String[] declared = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (declared != null) {
                for (String p : declared) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /** True when the permission is granted; otherwise asks the user for it and returns false. */
    public boolean checkSinglePermission(String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
