// Stand-in for the async library's schedulers (com.tuya.smart.asynclib.schedulers.ThreadEnv): a shared IO thread pool.
package com.tuya.smart.asynclib.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadEnv {
    private static final ExecutorService IO = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadEnv-io");
        thread.setDaemon(true);
        return thread;
    });

    private static final ExecutorService COMPUTATION = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), runnable -> {
                Thread thread = new Thread(runnable, "ThreadEnv-computation");
                thread.setDaemon(true);
                return thread;
            });
    private static android.os.HandlerThread globalThread;

    /** The executor for CPU-bound work. */
    public static Executor computation() {
        return COMPUTATION;
    }

    /** The looper of one shared background thread, started on first use. */
    public static synchronized android.os.Looper getGlobalThreadLooper() {
        if (globalThread == null) {
            globalThread = new android.os.HandlerThread("ThreadEnv-global");
            globalThread.start();
        }
        return globalThread.getLooper();
    }

    /** The executor that runs on the main (UI) thread. */
    public static Executor ui() {
        return runnable -> new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    /** The executor for blocking work (disk, network). */
    public static Executor io() {
        return IO;
    }
}
