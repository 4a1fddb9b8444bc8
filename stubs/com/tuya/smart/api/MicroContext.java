// Stand-in for the micro-service framework's context: the application, its process and the
// service registry.
package com.tuya.smart.api;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tuya.smart.api.service.MicroServiceManager;

public class MicroContext {
    private static Application application;
    private static final LauncherApplicationAgent AGENT = new LauncherApplicationAgent();

    static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static <T> T findServiceByInterface(String name) {
        return MicroServiceManager.getInstance().findServiceByInterface(name);
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return AGENT;
    }

    public static class LauncherApplicationAgent {
        public String getPackageName() {
            return application.getPackageName();
        }

        /** True where the current process carries the package's own name. */
        public boolean isMainProcess() {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null || am.getRunningAppProcesses() == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return application.getPackageName().equals(info.processName);
                }
            }
            return true;
        }

        public void registerCrossActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
            application.registerActivityLifecycleCallbacks(callback);
        }
    }
}
