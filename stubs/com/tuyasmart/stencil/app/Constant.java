// Stand-in for the base activity kit's app constants and helpers (com.tuyasmart.stencil.app.Constant).
package com.tuyasmart.stencil.app;

import com.tuya.smart.utils.ActivityStackUtil;

public class Constant {

    /** Finishes every activity of the app except the one in front. */
    public static void finishOtherActivity() {
        ActivityStackUtil.finishOtherActivity();
    }

    /** Finishes every activity of the app. */
    public static void finishActivity() {
        ActivityStackUtil.finishAllActivity();
    }

    /** Finishes the newest {@code count} activities of the app. */
    public static void finishLastActivity(int count) {
        ActivityStackUtil.finishLastActivity(count);
    }
}
