package com.tuya.smart.personal.sys.alarm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Alarm times as the list shows them.
 */
public class TimeUtils {

    /** A time in milliseconds as "yyyy-MM-dd HH:mm" in the device's time zone. */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
