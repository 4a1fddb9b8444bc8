// Stand-in for the stencil's shared fixed-size thread pool.
package com.tuyasmart.stencil.component.webview.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FixedThreadPool {
    private static final FixedThreadPool INSTANCE = new FixedThreadPool();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static FixedThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
