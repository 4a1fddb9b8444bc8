/*
 * Watches the application for configuration changes and ends the app when the system locale no
 * longer matches the locale of the dynamic resources. registerConfigurationChangedListener hooks
 * two callbacks onto the application. Activity create and destroy events keep a static list of
 * weak references to activities, and the configuration callback compares language and country. On
 * a mismatch, restartApp finishes the tasks of the tracked activities and then kills the process.
 * If no application is available when it is registered, nothing is hooked and nothing is
 * monitored.
 */
package com.tuya.smart.dynamic.resource.configuration;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.resource.DynamicResource;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class LanguageSwitchMonitor {
    /**
     * Weak references keep this static list from holding activities in memory. Entries are added
     * when an activity is created and removed when it is destroyed.
     */
    private static LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();

    /**
     * Should be called once, because each call registers another pair of callbacks on the
     * application.
     */
    public static void registerConfigurationChangedListener() {
        Application application = MicroContext.getApplication();
        if (application != null) {
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // The old locale comes from the dynamic resources' own configuration, not from
                    // the incoming newConfig, so the check compares what the resources were built
                    // with against the new system setting.
                    Configuration configuration = DynamicResource.getTyResources(DynamicResource.getBaseOriginContext()).getConfiguration();
                    Locale oldLocale = configuration.locale;
                    // The app is restarted unless all three checks match. For example, if the
                    // resources use en-US and the new config is en-GB, the country differs and the
                    // app restarts. If the new config is en-US and the default locale language is
                    // en, nothing happens.
                    if (!(TextUtils.equals(Locale.getDefault().getLanguage(), newConfig.locale.getLanguage())
                            && TextUtils.equals(oldLocale.getLanguage(), newConfig.locale.getLanguage())
                            && TextUtils.equals(oldLocale.getCountry(), newConfig.locale.getCountry()))) {
                        restartApp();
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LanguageSwitchMonitor.attachActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LanguageSwitchMonitor.detachActivity(activity);
                }
            });
        }
    }

    /**
     * Called for every created activity, wrapping it in a new weak reference before adding it to
     * the list.
     */
    private static void attachActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        int index = activityStack.indexOf(activityWeakReference);
        if (index == -1) {
            activityStack.add(activityWeakReference);
        }
    }

    /**
     * Removes every entry whose referent is this exact activity instance, compared by identity.
     * Entries whose referent is already cleared are not touched here.
     */
    private static void detachActivity(Activity activity) {
        Iterator<WeakReference<Activity>> weakActivities = activityStack.iterator();
        while (weakActivities.hasNext()) {
            WeakReference<Activity> weakReference = weakActivities.next();
            if (weakReference != null && weakReference.get() != null && weakReference.get() == activity) {
                weakActivities.remove();
            }
        }
    }

    /**
     * Skips entries whose activity is gone, finishing or destroyed. finishAffinity also finishes
     * the activities below it in the same task that share its affinity.
     */
    private static void finishAllActivity() {
        for (WeakReference<Activity> activityWeakReference : activityStack) {
            if (activityWeakReference != null && activityWeakReference.get() != null
                    && !activityWeakReference.get().isFinishing()
                    && !activityWeakReference.get().isDestroyed()
            ) {
                activityWeakReference.get().finishAffinity();
            }
        }
    }

    private static void restartApp() {
        //关闭所有打开的activity，兜底退出App
        finishAllActivity();
        //杀掉当前进程
        Process.killProcess(Process.myPid());
        // Runs only if the process is still alive after killProcess returns.
        System.exit(0);
    }
}
