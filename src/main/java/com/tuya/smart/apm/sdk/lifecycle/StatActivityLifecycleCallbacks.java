/*
 * Sends analytics events from activity lifecycle callbacks. A started activity is recorded in a
 * static map with its start time and simple class name. When it stops, its entry is removed and a
 * "PageView" event is sent under that class name with the elapsed seconds. When the map goes to a
 * single entry, a startup event is sent. The first time it carries the time since
 * ApmClient.startTimeMills, and later times it carries no params. The map and counter are static,
 * so every instance of this class shares them.
 */
package com.tuya.smart.apm.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.tuya.smart.apm.sdk.ApmClient;
import com.tuya.smart.statsdk.AnalysisManager;

import java.util.HashMap;
import java.util.Map;

public class StatActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "StatActivityLifecycleCa";
    /**
     * Key is the activity's hashCode; value pairs the start time in millis with the class's simple
     * name.
     */
    private static HashMap<Integer, Pair<Long, String>> sAliveActivityMap = new HashMap<>();
    /**
     * Counts how often the map reached exactly one entry on a start; 0 means the first such start
     * since the class was loaded.
     */
    private static int count = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        addAliveActivity(activity);
        // Size 1 right after adding means no other started activity is tracked, as when the app
        // comes back to the foreground.
        if (sAliveActivityMap.size() == 1) {
            if (count == 0) {
                reportSplashStart();
            } else {
                AnalysisManager.reportEvent("0b2cca8f89350ce0e83ae38c9a8eda54"
                        , "Event", null);
            }
            count++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        removeAliveActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    private static void addAliveActivity(Object activity) {
        if (activity != null) {
            sAliveActivityMap.put(activity.hashCode(), new Pair<>(System.currentTimeMillis(), activity.getClass().getSimpleName()));
        }
    }

    private static void removeAliveActivity(Object activity) {
        if (activity != null) {
            Pair pair = sAliveActivityMap.remove(activity.hashCode());
            if (pair != null) {
                // Whole seconds, truncated: an entry added at 10000 ms and removed at 13500 ms
                // gives 3.
                Long time = (System.currentTimeMillis() - (Long) pair.first) / 1000;
                Map<String, Object> params = new HashMap<>();
                params.put("duration", String.valueOf(time));
                AnalysisManager.reportEvent((String) pair.second, "PageView", params);
            }
        }
    }

    private void reportSplashStart() {
        long time = System.currentTimeMillis() - ApmClient.startTimeMills;
        // Skips the report when the clock reads at or before the recorded start time.
        if (time > 0) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("startupTime", time);
            AnalysisManager.reportEvent("0b2cca8f89350ce0e83ae38c9a8eda54", "Event", params);
        }
    }
}
