// Stand-in for the platform's network layer settings.
package com.tuya.smart.android.network;

public class TuyaSmartNetWork {
    /** True only in SDK builds; this app is not one. */
    public static boolean mSdk = false;
}
