package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;

/**
 * What a web page runs in: the screen currently showing it, if any.
 */
public class HybridContext {

    private Activity mCurrentActivity;

    public HybridContext(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }
}
