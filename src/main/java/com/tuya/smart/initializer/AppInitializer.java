/*
 * Starts up the app's SDK stack in a fixed order. init turns logging on or off, sets the router
 * scheme and calls initStencil, which sets up the base SDK, main-process-only hooks, a background
 * device-ID task, Wgine and TuyaSdk. It then sets up both Mist engines and finally starts the
 * SmartInitializer pipeline. getEnv builds the ApiConfig that init expects, and it runs
 * initFramework before looking up the debug config service. Several steps check isMainProcess, so
 * other processes get the SDKs but no lifecycle observers, language switch or Litho engine.
 */
package com.tuya.smart.initializer;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.facebook.soloader.SoLoader;
import com.tuya.android.mist.api.MistCore;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.mistbase.MistConfigLoader;
import com.tuya.smart.mistbase.config.DemoConfig;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.app.ApiConfig;
import com.tuyasmart.stencil.app.CrossActivityLifecycleObserver;
import com.tuyasmart.stencil.app.GlobalConfig;
import com.tuyasmart.stencil.app.TuyaActivityLifecycleObserver;
import com.tuyasmart.stencil.app.Wgine;
import com.tuyasmart.stencil.debug.AbstractDebugConfigService;

public class AppInitializer {

    private static final String TAG = "SmartApplication";


    /**
     * isDebug drives both the log switch here and the GlobalConfig debug flag inside initMain. The
     * pipeline starts only after every other step has finished.
     */
    public static void init(Application application, String appId, String appSecret, ApiConfig apiConfig, String scheme, String channel, boolean isDebug) {

        L.setLogSwitcher(isDebug);
        UrlRouter.setScheme(scheme);
        initStencil(application, appId, appSecret, apiConfig, channel, isDebug);

        initMist(application);
        initMistLitho(application);

        SmartInitializer.startPipeLine();
    }

    /**
     * Uses the environment chosen by the debug config service when one is registered; otherwise it
     * falls back to the ONLINE environment.
     */
    public static ApiConfig getEnv(boolean isDebug, Application application) {
        initFramework(isDebug, application);
        ApiConfig apiConfig;
        AbstractDebugConfigService debugConfigService = MicroContext.findServiceByInterface(AbstractDebugConfigService.class.getName());
        if (null != debugConfigService) {
            apiConfig = new ApiConfig(debugConfigService.getEnv());
        } else {
            L.d(TAG, "envName:" + ApiConfig.EnvConfig.ONLINE.name());
            apiConfig = new ApiConfig(ApiConfig.EnvConfig.ONLINE);
        }
        return apiConfig;
    }

    /**
     * Gives SmartInitializer a logger and the shared TuyaExecutor thread pool, along with the
     * debug flag.
     */
    public static void initFramework(boolean isDebug, Application application) {
        SmartInitializer.setDebug(isDebug);
        SmartInitializer.init(application, new SmartLogger(), TuyaExecutor.getInstance().getExecutorService());
    }

    /**
     * Builds and applies the Mist config, then loads "mist_style_config.json" through
     * MistConfigLoader.
     */
    private static void initMist(Context context) {
        DemoConfig cc = new DemoConfig();
        cc.create();
        MistCore.getInstance().init(cc);
        MistConfigLoader.getInstance().init(context, "mist_style_config.json");
    }

    /**
     * Mist Litho 初始化
     */
    private static void initMistLitho(Context context) {
        // SoLoader is set up before the Litho-based MistCore because Litho loads native libraries
        // through it.
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            SoLoader.init(context, false);
            com.tuya.smart.litho.mist.config.DemoConfig demoConfig = new com.tuya.smart.litho.mist.config.DemoConfig();
            demoConfig.create();
            com.tuya.smart.litho.mist.api.MistCore.getInstance().init(demoConfig, context);
        }
    }

    /**
     * TuyaSmartSdk.init runs first, because initMain and the tasks after it read the application
     * through MicroContext.
     */
    private static void initStencil(Application application, final String appId, final String appSecret, ApiConfig serverConf, String channel, boolean isDebug) {
        TuyaSmartSdk.init(application);

        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            initMain(channel, isDebug);
        }
        // The device ID is fetched on a background task so startup is not blocked; a failure is
        // only printed.
        Coordinator.postTask(new Coordinator.TaggedRunnable("initDeviceId") {
            @Override
            public void run() {
                try {
                    PhoneUtil.getDeviceID(MicroContext.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // In SDK mode the passed channel is replaced. For example, flavor "x" and appId "a1" give
        // "sdk_x@a1", and that value goes to both Wgine and TuyaSdk.
        if (TuyaSmartNetWork.mSdk) {
            channel = "sdk_" + GlobalConfig.getFlavor() + "@" + appId;
        }

        Wgine.init(application, appId, appSecret, channel, serverConf);

        // rnVersion comes from the app_rn_version string resource, or is "" when that resource is
        // not defined.
        initSdk(appId, appSecret, channel, getString(application, "app_rn_version"));
    }

    /**
     * Registers the session-expiry listener before TuyaSdk.init. Each expiry logs a
     * "session_invalid" event with location "wgine" to the server, then asks the login event
     * service to log in again. If no such service is registered, it only writes a local log.
     */
    private static void initSdk(final String appId, final String appSecret, final String channel, final String rnVersion) {

        //设置登录过期监听
        TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                JSONObject params = new JSONObject();
                params.put("location", "wgine");
                L.logServer("session_invalid", params.toJSONString());
                L.i("reloginTag", params.toJSONString());
                AbsLoginEventService loginEventService = MicroContext.findServiceByInterface(AbsLoginEventService.class
                        .getName());
                if (null != loginEventService) {
                    loginEventService.reLogin(context);
                } else {
                    L.logInLocal(TAG, "No login event service found");
                }

            }
        });
        AbstractDebugConfigService debugConfigService = (AbstractDebugConfigService) MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
        // The URL provider stays null unless a debug config service exists, in which case it
        // supplies the API hosts.
        ApiUrlProvider apiUrlProvider = null;
        if (null != debugConfigService) {
            apiUrlProvider = debugConfigService.getApiUrlProvider(MicroContext.getApplication());
        }

        TuyaSdk.init(MicroContext.getApplication(), appId, appSecret, channel, rnVersion, apiUrlProvider);

    }

    /**
     * Runs only in the main process. It registers the cross-activity and per-activity lifecycle
     * observers and asks the "panelAction" route to run initFresco. It applies the language saved
     * under TY_LANG, which defaults to 0 when unset, and then initialises GlobalConfig.
     */
    private static void initMain(String channel, boolean isDebug) {
        MicroContext.getLauncherApplicationAgent().registerCrossActivityLifecycleCallback(new CrossActivityLifecycleObserver());
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new TuyaActivityLifecycleObserver());

        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "panelAction")
                .putString("action", "initFresco"));

        CommonUtil.switchLanguage(MicroContext.getApplication(), StorageHelper.getIntValue("TY_LANG", 0));
        GlobalConfig.init(MicroContext.getApplication(), channel, isDebug);
    }

    /**
     * Looks up a string resource by name at runtime in the app's own package. getIdentifier
     * returns 0 when the name is missing, so the method returns "" instead of throwing.
     */
    private static String getString(Context context, String name) {
        String pkName = context.getPackageName();
        String packageName = pkName + ":string/" + name;
        int id = context.getResources().getIdentifier(packageName, null, null);
        return id > 0 ? context.getResources().getString(id) : "";
    }

}
