package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.deviceconfig.wifi.ext.ExtensionFunctionKt;

import java.util.List;

/**
 * Device hotspots: a hotspot name is the device's prefix (from getSuitableAPList, "SmartLife_XXXX"
 * and the like) followed by "_" and its own suffix.
 */
public class BindDeviceUtils {

    public static boolean isSuitableAP(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        List<String> patterns = ExtensionFunctionKt.getSuitableAPList(context);
        for (String pattern : patterns) {
            String prefix = pattern.endsWith("XXXX") ? pattern.substring(0, pattern.length() - 4) : pattern;
            if (ssid.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the phone is joined to a device's hotspot rather than to a router.
     */
    public static boolean isAPMode(Context context) {
        if (!NetUtil.isWifiConnected(context)) {
            return false;
        }
        return isSuitableAP(context, WiFiUtil.getCurrentSSID(context));
    }
}
