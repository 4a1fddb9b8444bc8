// Stand-in for the micro-service framework's start-up: application, logger, executor and the
// module pipeline.
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;

import java.util.concurrent.ExecutorService;

public class SmartInitializer {
    private static boolean debug;
    /** The same flag as isDebug(), read as a field by some modules. */
    public static boolean isDebug;
    private static ExecutorService executor;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        SmartInitializer.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void init(Application application, ILogger logger, ExecutorService executorService) {
        MicroContext.setApplication(application);
        LogUtil.setLogger(logger);
        executor = executorService;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /** Modules here start on their first route (UrlRouter), so there is nothing left to start. */
    public static void startPipeLine() {
    }
}
