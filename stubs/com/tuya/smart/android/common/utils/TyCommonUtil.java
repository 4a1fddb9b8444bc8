// Stand-in for the platform's common helpers: dp to pixels.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {
    /** The device's country (ISO abbreviation) from its SIM or network, else its locale, else def. */
    public static String getCountryCode(Context context, String def) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        if (code == null || code.isEmpty()) {
            code = tm == null ? null : tm.getNetworkCountryIso();
        }
        if (code == null || code.isEmpty()) {
            code = context.getResources().getConfiguration().locale.getCountry();
        }
        return code == null || code.isEmpty() ? def : code.toUpperCase(java.util.Locale.ROOT);
    }

    /** The dial code of the country the device's time zone lies in ("" when the zone has none). */
    public static String getCountryNumberCodeByTimeZone() {
        String region = android.icu.util.TimeZone.getRegion(java.util.TimeZone.getDefault().getID());
        int code = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        return code == 0 ? "" : String.valueOf(code);
    }

    /** The id of the phone's time zone, e.g. "Europe/Berlin". */
    public static String getTimeZoneId() {
        return java.util.TimeZone.getDefault().getID();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
