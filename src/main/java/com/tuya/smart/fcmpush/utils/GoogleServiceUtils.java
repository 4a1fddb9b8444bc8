/*
 * Reports whether Google Play services can be used on this device.
 */
package com.tuya.smart.fcmpush.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Play services checks for FCM.
 */
public class GoogleServiceUtils {

    /**
     * Any result other than SUCCESS counts as unavailable, including a services install that is
     * outdated, disabled or missing.
     */
    public static boolean checkPlayServices(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
