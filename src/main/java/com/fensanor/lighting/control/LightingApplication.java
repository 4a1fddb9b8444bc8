package com.fensanor.lighting.control;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import androidx.core.content.ContextCompat;

import com.tuya.android.tracker.core.ActivityTracker;
import com.tuya.app.Dead;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.apm.sdk.lifecycle.StatActivityLifecycleCallbacks;
import com.tuya.smart.crashcaught.tuya.SmartCrashReportInit;
import com.tuya.smart.crashcaught.tuya.SmartJavaCrashCallback;
import com.tuya.smart.initializer.AppInitializer;
import com.tuya.smart.initializer.ResourceInitializer;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.push.api.RegisterChannels;
import com.tuya.smart.push.pushalarm.PushAlarmApp;
import com.tuya.smart.push.pushmanager.utils.NotificationUtils;
import com.tuyasmart.stencil.app.ApiConfig;

/**
 * Starts the app: the crash guard and page statistics, the framework and its environment, the
 * SDK, router and Mist, the theme, notification and tab resources, the risk check over every
 * activity, then the notification channels, the push channel the phone implies, click tracking and
 * the panel caller, which opens the panels that pages ask for.
 */
public class LightingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SmartCrashReportInit.init(this, new SmartJavaCrashCallback(this));
        registerActivityLifecycleCallbacks(new StatActivityLifecycleCallbacks());
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ApiConfig apiConfig = AppInitializer.getEnv(isDebug, this);
        AppInitializer.init(this, getString(R.string.app_id), getString(R.string.app_secret), apiConfig,
                getString(R.string.app_scheme), getString(R.string.app_channel), isDebug);
        ResourceInitializer.initResource(this, R.style.AppTheme, R.drawable.ic_push_small, R.drawable.ic_launcher,
                R.string.service_notification_title, R.string.service_notification_text);
        ResourceInitializer.initTabConfig(this, R.string.home_tab_home, R.string.home_tab_scene, R.string.home_tab_mall,
                R.string.home_tab_profile, 0, ContextCompat.getColor(this, R.color.tab_selected));
        Dead.detectRisk(null);
        NotificationUtils.createNotificationChannels();
        new PushAlarmApp().registerCallBack();
        RegisterChannels.registPhoneChannel(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        SmartCrashReportInit.initAppSuccess = true;
    }
}
