/*
 * Keeps the times of the last three crashes as a JSON array of strings in global preferences and
 * uses them to decide whether crashes come too often. addCrashTime runs before isCrashTooMuch, so
 * the current crash is counted.
 */
package com.tuya.smart.crashcaught.tuya.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil

fun getCacheCrashTime(): String {
    return PreferencesGlobalUtil.getString(KEY_CRASH_TIME)
}

fun setCacheCrashTime(cacheCrashTime: String) {
    PreferencesGlobalUtil.set(KEY_CRASH_TIME, cacheCrashTime)
}

fun addCrashTime(time: Long) {
    try {
        // A null parse result starts an empty list. Any exception skips recording this crash.
        val timeLong = JSONObject.parseArray(getCacheCrashTime(), String::class.java) ?: ArrayList()
        // Removing the oldest entry keeps at most three, for example [t1,t2,t3] plus t4 becomes
        // [t2,t3,t4].
        if (timeLong.size >= 3) {
            timeLong.removeAt(0);
        }
        timeLong.add(time.toString())
        L.i(TAG, "crash time:  $time")
        val json = JSON.toJSONString(timeLong)
        setCacheCrashTime(json)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

// True when the last three recorded crashes all happened within ten minutes.
fun isCrashTooMuch(): Boolean {
    try {
        val timeLong = JSONObject.parseArray(getCacheCrashTime(), String::class.java) ?: return false
        if (timeLong.size == 3) {
            val firstNum = timeLong[0].toLong()
            // 10 * 60 * 1000 is 600000 ms. An oldest entry 300000 ms old returns true, and one
            // 700000 ms old returns false.
            if (System.currentTimeMillis() - firstNum < 10 * 60 * 1000) {
                L.i(TAG, "crash too much within 10 min")
                return true;
            }
        }
    } catch (e: Exception) {
        // Bad stored data, such as a non-numeric entry, ends up here and counts as not too many.
        e.printStackTrace()
    }
    L.i(TAG, "crash times not arrive max num")
    return false
}

private const val TAG = "CacheUtils"
private const val KEY_CRASH_TIME = "key_crash_time"
