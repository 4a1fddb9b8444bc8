// Stand-in for the platform's activity stack helper.
package com.tuya.smart.utils;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackUtil {
    private static final List<Activity> STACK = new ArrayList<>();
    private static Activity foreActivity;

    public static synchronized void push(Activity activity) {
        STACK.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        STACK.remove(activity);
        if (foreActivity == activity) {
            foreActivity = null;
        }
    }

    public static synchronized void setForeActivity(Activity activity) {
        foreActivity = activity;
    }

    public static synchronized Activity getForeActivity() {
        return foreActivity;
    }

    /** Finishes every activity but the newest one. */
    public static synchronized void finishOtherActivity() {
        for (int i = 0; i < STACK.size() - 1; i++) {
            STACK.get(i).finish();
        }
    }

    /** Finishes the newest {@code count} activities. */
    public static synchronized void finishLastActivity(int count) {
        for (int i = STACK.size() - 1; i >= 0 && i >= STACK.size() - count; i--) {
            STACK.get(i).finish();
        }
    }

    public static synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(STACK)) {
            activity.finish();
        }
    }

    public static void finishActivityAndKillProcess() {
        synchronized (ActivityStackUtil.class) {
            for (Activity activity : new ArrayList<>(STACK)) {
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
    }
}
