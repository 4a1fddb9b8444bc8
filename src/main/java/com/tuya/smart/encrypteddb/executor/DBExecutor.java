package com.tuya.smart.encrypteddb.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One background thread for every encrypted-database task, so tasks run one at a time in the
 * order they were submitted.
 */
public class DBExecutor {
    private static volatile DBExecutor sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "encrypted-db");
        thread.setDaemon(true);
        return thread;
    });

    private DBExecutor() {
    }

    public static DBExecutor getInstance() {
        if (sInstance == null) {
            synchronized (DBExecutor.class) {
                if (sInstance == null) {
                    sInstance = new DBExecutor();
                }
            }
        }
        return sInstance;
    }

    public Future<?> submit(Runnable task) {
        return mExecutor.submit(task);
    }
}
