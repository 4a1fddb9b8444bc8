/*
 * Raises a timeout when a running upgrade reports no progress for TIME_LIMIT. start() arms a
 * delayed check on the shared handler, and each setProgressTime() call pushes the deadline back.
 * The check then either reports UPGRADE_TIME_OUT through resultSuccess or re-arms itself for the
 * time that is left. cancel(), which onDestroy also runs, stops it.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Watches a running upgrade: when the device reports no progress for a minute, the upgrade has
 * timed out (message UPGRADE_TIME_OUT).
 */
public class UpgradeTimeOutCheckModel extends BaseModel {

    public static final int UPGRADE_TIME_OUT = 16;
    public static final long TIME_LIMIT = 60 * 1000L;

    private long mProgressTime;
    private boolean mRunning;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            // Example: started at 0 s, progress at 40 s and the check at 60 s give idle 20 s, so
            // the check runs again 40 s later, at 100 s, when idle is 60 s and the timeout fires.
            long idle = System.currentTimeMillis() - mProgressTime;
            if (idle >= TIME_LIMIT) {
                mRunning = false;
                resultSuccess(UPGRADE_TIME_OUT, null);
            } else {
                mHandler.postDelayed(this, TIME_LIMIT - idle);
            }
        }
    };

    public UpgradeTimeOutCheckModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void start() {
        mHandler.removeCallbacks(mCheck);
        mRunning = true;
        mProgressTime = System.currentTimeMillis();
        mHandler.postDelayed(mCheck, TIME_LIMIT);
    }

    public void setProgressTime() {
        mProgressTime = System.currentTimeMillis();
    }

    public void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mCheck);
    }

    @Override
    public void onDestroy() {
        cancel();
    }
}
