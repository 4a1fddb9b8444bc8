/*
 * Small time helpers: seconds to and from hour-minute-second arrays, a today-or-next-day label,
 * and a GMT offset label for a time zone id.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;

import com.tuya.smart.uispecs.R;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {

    public static int[] sToHms(long second) {
        // Hours are not wrapped at 24; 3725 seconds gives {1, 2, 5}.
        int[] hms = {0, 0, 0};
        // hms[0] [1] [2]表示 小时 分钟 秒
        hms[0] = (int) (second / 3600);
        hms[1] = (int) (second / 60 % 60);
        hms[2] = (int) (second % 60);
        return hms;
    }

    public static long hmsToS(int hms[]) {
        return (60 * 60 * hms[0] + 60 * hms[1] + hms[2]);
    }

    public static String judgeDay(Context context,String iniTimeTemp, String fireTimeTemp) {
        // Plain lexicographic string comparison, which follows clock order only for equal-length
        // zero-padded times such as '23:00' versus '01:00'.
        if (fireTimeTemp.compareTo(iniTimeTemp) < 0) {
            return context.getResources().getString(R.string.scene_next_day);
        }
        return context.getResources().getString(R.string.scene_today);
    }

    public static String displayTimeZone(String timeZoneId){
        String timeZoneDisplay;
        final TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // The raw offset excludes daylight saving. For -3.5 hours, toHours truncates to -3 and the
        // minute part is |-210 + 180| = 30, giving (GMT-03:30), where %03d prints -3 as -03.
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) -  TimeUnit.HOURS.toMinutes(hours));
        if (hours >= 0){
            timeZoneDisplay = String.format("(GMT+%02d:%02d)", hours, minutes);
        }else {
            timeZoneDisplay = String.format("(GMT%03d:%02d)", hours, minutes);
        }
        return timeZoneDisplay;
    }
}
