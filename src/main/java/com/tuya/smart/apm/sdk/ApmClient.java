package com.tuya.smart.apm.sdk;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Performance monitoring state shared by the apm callbacks.
 */
public class ApmClient {

    /**
     * Wall-clock time (ms) at which the process started, taken from the process start on API 24
     * and above, else from the moment this class is loaded. The application may set it earlier.
     */
    public static long startTimeMills = processStartTime();

    private static long processStartTime() {
        long now = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
            if (sinceStart >= 0) {
                return now - sinceStart;
            }
        }
        return now;
    }
}
