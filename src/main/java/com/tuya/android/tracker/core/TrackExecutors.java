package com.tuya.android.tracker.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background threads for tracking work: a small pool for view events and one ordered thread for
 * list and dialog events.
 */
public final class TrackExecutors {

    private static final ExecutorService FIXED = Executors.newFixedThreadPool(3, daemon("track-fixed"));
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(daemon("track-single"));

    private TrackExecutors() {
    }

    public static ExecutorService fixedThreads() {
        return FIXED;
    }

    public static ExecutorService singleThread() {
        return SINGLE;
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }
}
