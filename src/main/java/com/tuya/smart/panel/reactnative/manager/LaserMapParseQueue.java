/*
 * Runs string-tagged Runnables one at a time on the shared executor. enqueue appends a task and
 * starts draining only when no drain is active. deQueue hands off just one task per call and
 * clears the running flag once the queue is empty. The next task therefore runs only when deQueue
 * is called again.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaserMapParseQueue {


    private final static String TAG = LaserMapParseQueue.class.getSimpleName();
    private LinkedList<Pair<String ,Runnable>> taskQueue = new LinkedList<>();
    /**
     * True while a drain is in progress; the compareAndSet in enqueue lets only one caller start
     * it.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    public void enqueue(String command , Runnable runnable){
        boolean start;
        synchronized (this) {
            // Null runnables and empty commands are dropped, but the call can still start draining
            // tasks that are already queued.
            if (runnable != null && !TextUtils.isEmpty(command)) {
                taskQueue.add(new Pair(command , runnable));
                L.d(TAG ,"IN   Command= "+command);
            }
            start = isRunning.compareAndSet(false, true);
        }

        // Called outside the lock; deQueue takes the lock again itself.
        if (start) {
            deQueue();
        }
    }

    public void deQueue() {
        Pair<String , Runnable> runnable;
        synchronized (this) {
            if (isQueueEmpty()) {
                isRunning.set(false);
                L.d(TAG ,"dequeue but queue is empty finish ");
                return;
            }
            isRunning.set(true);
            runnable =  taskQueue.poll();
        }
        L.d(TAG ,"OUT  command="+runnable.first);
        // Run outside the lock so enqueue callers are not held while the task is handed off.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(runnable.second);
    }

    private boolean isQueueEmpty(){
        if (taskQueue == null) {
            return true;
        }

        return taskQueue.isEmpty();
    }

    //可以设置的命令有
    @Retention(RetentionPolicy.SOURCE)
    public @interface Command{
        /**
         * The constants are tags for enqueue; a tag only labels log lines and does not change how
         * its task runs.
         */
        String DO_PLAN_PATH_DATA = "PLAN_PATH";
        String DO_MAP_DATA = "MAP";

        /**
         * 路径
         */
        String DO_PATH_DATA = "PATH";
        /**
         * “虚拟墙”
         */
        String VIRTUAL_WALL = "VIRTUAL_WALL";
        /**
         * “虚拟区域”
         */
        String VIRTUAL_AREA = "VIRTUAL_AREA";
        /**
         * “指点清扫”
         */
        String APPOINT = "APPOINT";
        /**
         * "局部选区"
         */
        String SWEEP_REGION = "SWEEP_REGION";

        String PILE = "PILE";

    }
}
