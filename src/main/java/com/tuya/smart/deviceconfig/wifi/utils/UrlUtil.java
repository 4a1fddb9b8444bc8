/*
 * Opens a help web page in ConfigDeviceWebViewActivity, passing the address and fixed display
 * flags as intent extras.
 */
package com.tuya.smart.deviceconfig.wifi.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

public class UrlUtil {
    private UrlUtil() {
    }

    public static void  gotoHelpUrl(Activity context, String url) {
        // A null or empty address opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        // The page address travels in the Uri extra; the other three extras are constant booleans.
        intent.putExtra("Uri", url);
        ActivityUtils.startActivity(context, intent, 3, false);
    }
}
