/*
 * Reads the app's own package info, including the requested permissions, to tell whether a
 * permission is declared. It does not check whether that permission was granted.
 */
package com.tuya.smart.bluemesh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Permission checks of the mesh module.
 */
public class PermissionUtil {

    /** Whether the app declares the permission in its manifest. */
    public static boolean checkIsRegistPer(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // When the app declares no permissions, this array is null, not empty.
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String requested : info.requestedPermissions) {
                // The whole permission name must match exactly, case included.
                if (requested.equals(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup counts as not declared.
            return false;
        }
        return false;
    }
}
