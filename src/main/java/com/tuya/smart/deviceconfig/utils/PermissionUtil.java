/*
 * Thin wrappers over ContextCompat and ActivityCompat for one runtime permission, plus a check on
 * the location providers. A permission is requested only when the given context is an Activity.
 */
package com.tuya.smart.deviceconfig.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Location permission and the phone's location switch, which Wi-Fi scanning needs.
 */
public class PermissionUtil {

    public static boolean hasPermission(String permission, Context context) {
        // Granted means checkSelfPermission returns PERMISSION_GRANTED. Anything else counts as
        // not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check-only overload: it never shows a request.
     */
    public static boolean checkSinglePermission(String permission, Context context) {
        return hasPermission(permission, context);
    }

    /**
     * True when granted; otherwise asks for it (an Activity gets the answer under requestCode).
     */
    public static boolean checkSinglePermission(String permission, int requestCode, Context context) {
        if (hasPermission(permission, context)) {
            return true;
        }
        // A non-Activity context gets false with no request made, so the caller must check again
        // later.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    public static boolean shouldShowRequestPermissionRationale(String permission, Context context) {
        // A non-Activity context always gets false.
        return context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static boolean checkSystemGPSLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled is enough. A missing
        // LocationManager gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
