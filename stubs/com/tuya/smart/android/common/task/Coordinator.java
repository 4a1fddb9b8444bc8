// Stand-in for the platform's start-up task coordinator: posted tasks run on the shared pool.
package com.tuya.smart.android.common.task;

public class Coordinator {
    public abstract static class TaggedRunnable implements Runnable {
        protected final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    public static void postTask(TaggedRunnable runnable) {
        TuyaExecutor.getInstance().getExecutorService().execute(runnable);
    }

    public static void runTask(TaggedRunnable runnable) {
        runnable.run();
    }
}
