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

    /** The executor for blocking work (disk, network). */
    public static Executor io() {
        return IO;
    }
}
